/*
 * Binds the views of a presentation-menu layout to a PPTViewModel, keeping the hand-raise icon,
 * the hand-raise count label and a start-class button in step with the model's LiveData. The
 * constructor resolves every view into a bindings array through the static id table and passes the
 * views to the superclass. Setting the model, calling invalidateAll, and changes from the three
 * observed LiveData each OR a bit into mDirtyFlags: 0x1 hasRead, 0x2 handsupList, 0x4
 * isClassStarted, 0x8 the model itself, 0x10 a full refresh. executeBindings then takes and clears
 * those bits, recomputes only the affected values and writes them to the views. A click on the
 * button is routed through _internalCallbackOnClick to the model's startClass.
 */
package com.baijiayun.live.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;
import com.baijiayun.live.ui.generated.callback.OnClickListener;

/**
 * Covers the unchecked casts to MutableLiveData in onFieldChange.
 */
@SuppressWarnings("unchecked") 
public class LayoutPptMenuBindingSw480dpImpl extends LayoutPptMenuBinding implements 
OnClickListener.Listener {

	/**
	 * Stays null because the layout has no included layouts to map.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;

	/**
	 * Maps each view id to its index in the bindings array. Indices 0 to 3 are absent here, and
	 * the constructor reads them as the root, an image view, a text view and the button.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// Indices run from 4 to 39 with no gaps, which is why the constructor sizes the array at
		// 40.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rlSpeakWrapper, 4);
		sViewsWithIds.put(R.id.tvCountDown, 5);
		sViewsWithIds.put(R.id.tvSpeakApply, 6);
		sViewsWithIds.put(R.id.llAVideo, 7);
		sViewsWithIds.put(R.id.tvAudio, 8);
		sViewsWithIds.put(R.id.tvVideo, 9);
		sViewsWithIds.put(R.id.ivFullScreen, 10);
		sViewsWithIds.put(R.id.ivNotice, 11);
		sViewsWithIds.put(R.id.qaContainer, 12);
		sViewsWithIds.put(R.id.ivQa, 13);
		sViewsWithIds.put(R.id.tvQaTip, 14);
		sViewsWithIds.put(R.id.ivEyeCare, 15);
		sViewsWithIds.put(R.id.ivOperatePPT, 16);
		sViewsWithIds.put(R.id.ivAsCameraStatus, 17);
		sViewsWithIds.put(R.id.ivStudentHomeworkEntry, 18);
		sViewsWithIds.put(R.id.llPenMenu, 19);
		sViewsWithIds.put(R.id.ivPPTAuth, 20);
		sViewsWithIds.put(R.id.ciSelect, 21);
		sViewsWithIds.put(R.id.ciPenContainer, 22);
		sViewsWithIds.put(R.id.ciPen, 23);
		sViewsWithIds.put(R.id.ciPenPreview, 24);
		sViewsWithIds.put(R.id.ciMarkContainer, 25);
		sViewsWithIds.put(R.id.ciMark, 26);
		sViewsWithIds.put(R.id.ciMarkPreview, 27);
		sViewsWithIds.put(R.id.ciGraphContainer, 28);
		sViewsWithIds.put(R.id.ciGraph, 29);
		sViewsWithIds.put(R.id.ciGraphPreview, 30);
		sViewsWithIds.put(R.id.ciWordContainer, 31);
		sViewsWithIds.put(R.id.ciWord, 32);
		sViewsWithIds.put(R.id.ciWordPreview, 33);
		sViewsWithIds.put(R.id.ciLaser, 34);
		sViewsWithIds.put(R.id.ciPenClear, 35);
		sViewsWithIds.put(R.id.tvPPTFiles, 36);
		sViewsWithIds.put(R.id.ivToolBox, 37);
		sViewsWithIds.put(R.id.view_roll_call_going, 38);
		sViewsWithIds.put(R.id.video_menu_iv, 39);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	/**
	 * This is the start-class button; it gets the click callback and a class-state visibility.
	 */
	@NonNull
	private final android.widget.Button mboundView3;
	// listeners
	@Nullable
	private final android.view.View.OnClickListener mCallback1;

	/**
	 * The 40 passed to mapBindings is the array size, one more than the highest index 39 in
	 * sViewsWithIds.
	 */
	public LayoutPptMenuBindingSw480dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
	}
	private LayoutPptMenuBindingSw480dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 3 is the number of observed fields, matching localFieldId 0 to 2 in onFieldChange
		// and the ids given to updateLiveDataRegistration.
		super(bindingComponent, root, 3
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[29]
			, (android.widget.RelativeLayout) bindings[28]
			, (android.view.View) bindings[30]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[34]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[26]
			, (android.widget.RelativeLayout) bindings[25]
			, (android.view.View) bindings[27]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[23]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[35]
			, (android.widget.RelativeLayout) bindings[22]
			, (android.view.View) bindings[24]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[21]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[32]
			, (android.widget.RelativeLayout) bindings[31]
			, (android.view.View) bindings[33]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[17]
			, (android.widget.ImageView) bindings[15]
			, (android.widget.ImageView) bindings[10]
			, (android.widget.ImageView) bindings[1]
			, (android.widget.ImageView) bindings[11]
			, (android.widget.ImageView) bindings[16]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[20]
			, (android.widget.ImageView) bindings[13]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[18]
			, (com.baijiayun.liveuibase.widgets.common.CheckImageView) bindings[37]
			, (android.widget.LinearLayout) bindings[7]
			, (com.baijiayun.live.ui.widget.DragLayout) bindings[19]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
			, (android.widget.RelativeLayout) bindings[4]
			, (android.widget.CheckedTextView) bindings[8]
			, (com.baijiayun.liveuibase.widgets.common.ProgressCircleView) bindings[5]
			, (android.widget.TextView) bindings[2]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[36]
			, (android.widget.TextView) bindings[14]
			, (android.widget.CheckedTextView) bindings[6]
			, (android.widget.CheckedTextView) bindings[9]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[39]
			, (android.view.View) bindings[38]
			);
		// Clearing the tags that mark bound views leaves them free for other uses once the views
		// have been found.
		this.ivHandsUpImg.setTag(null);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView3 = (android.widget.Button) bindings[3];
		this.mboundView3.setTag(null);
		this.tvHandsUpCount.setTag(null);
		// Stores this binding on the root view so the binding can later be found from that view.
		setRootTag(root);
		// listeners
		mCallback1 = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 1);
		// Forces a first full pass, so the listener is attached and every visibility is set before
		// any data arrives.
		invalidateAll();
	}

	/**
	 * Replaces all pending bits with 0x10 rather than OR-ing. The masks 0x1f, 0x1b, 0x1a and 0x1c
	 * all contain 0x10, so every branch runs, along with the 0x10-only step that sets the
	 * listener. This also replaces the all-ones starting value of mDirtyFlags.
	 */
	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

	/**
	 * True while any change is still waiting for executeBindings to clear the flags.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only BR.pptviewmodel is accepted. Any other id returns false and stores nothing.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (BR.pptviewmodel == variableId) {
			setPptviewmodel((com.baijiayun.live.ui.pptpanel.PPTViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Bit 0x8 belongs to masks 0x1b, 0x1a and 0x1c, so a new model recomputes both the hand-raise
	 * values and the start-button visibility.
	 */
	@Override
	public void setPptviewmodel(@Nullable com.baijiayun.live.ui.pptpanel.PPTViewModel Pptviewmodel) {
		this.mPptviewmodel = Pptviewmodel;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(BR.pptviewmodel);
		super.requestRebind();
	}

	/**
	 * Dispatches by the registration id used in executeBindings: 0 hasRead, 1 handsupList, 2
	 * isClassStarted. Any other id is ignored.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangePptviewmodelHasRead((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
			case 1 :
				return onChangePptviewmodelHandsupList((androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>>) object, fieldId);
			case 2 :
				return onChangePptviewmodelRouterViewModelIsClassStarted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
		}
		return false;
	}
	/**
	 * Only a whole-value change (BR._all) marks the field dirty. Any other fieldId returns false
	 * and schedules nothing.
	 */
	private boolean onChangePptviewmodelHasRead(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PptviewmodelHasRead, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangePptviewmodelHandsupList(androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>> PptviewmodelHandsupList, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangePptviewmodelRouterViewModelIsClassStarted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PptviewmodelRouterViewModelIsClassStarted, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Copies and clears under the lock, so a change that arrives mid-pass sets fresh bits for
		// the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.baijiayun.live.ui.pptpanel.PPTViewModel pptviewmodel = mPptviewmodel;
		androidx.lifecycle.LiveData<java.util.List<com.baijiayun.livecore.models.imodels.IUserModel>> pptviewmodelHandsupList = null;
		java.util.List<com.baijiayun.livecore.models.imodels.IUserModel> pptviewmodelHandsupListValue = null;
		int pptviewmodelHandsupListSize = 0;
		boolean pptviewmodelHandsupListSizeInt0 = false;
		boolean pptviewmodelHandsupListSizeInt99 = false;
		int pptviewmodelHandsupListSizeInt0ViewGONEViewVISIBLE = 0;
		java.lang.String pptviewmodelHandsupListSizeString = null;
		java.lang.String pptviewmodelHandsupListSizeInt99PptviewmodelHandsupListSizeString = null;
		androidx.lifecycle.LiveData<java.lang.Boolean> pptviewmodelHasRead = null;
		boolean pptviewmodelHasReadValue = false;
		boolean pptviewmodelHandsupListSizeInt0PptviewmodelHasRead = false;
		int pptviewmodelHandsupListSizeInt0PptviewmodelHasReadViewGONEViewVISIBLE = 0;
		com.baijiayun.live.ui.base.RouterViewModel pptviewmodelRouterViewModel = null;
		androidx.lifecycle.LiveData<java.lang.Boolean> pptviewmodelRouterViewModelIsClassStarted = null;
		boolean pptviewmodelRouterViewModelIsClassStartedValue = false;
		boolean pptviewmodelCanStartClassNot = false;
		boolean pptviewmodelRouterViewModelIsClassStartedPptviewmodelCanStartClassNot = false;
		int pptviewmodelRouterViewModelIsClassStartedViewGONEViewVISIBLE = 0;

		// 0x1f covers all five input bits. Higher bits set below only record which side of a
		// condition was taken.
		if ((dirtyFlags & 0x1fL) != 0) {


			// 0x1b is hasRead, handsupList, the model or a full refresh. The list size feeds both
			// the count label and its visibility.
			if ((dirtyFlags & 0x1bL) != 0) {
					if (pptviewmodel != null) {
						// read pptviewmodel::handsupList
						pptviewmodelHandsupList = pptviewmodel.getHandsupList();
					}
					// Makes id 1 observe the handsupList LiveData of the current model, so later
					// list changes call onFieldChange.
					updateLiveDataRegistration(1, pptviewmodelHandsupList);


					if (pptviewmodelHandsupList != null) {
						// read pptviewmodel.handsupList.getValue()
						pptviewmodelHandsupListValue = pptviewmodelHandsupList.getValue();
					}


					// A missing model, LiveData or list leaves the size at 0, so all three cases
					// are treated as an empty list.
					if (pptviewmodelHandsupListValue != null) {
						// read pptviewmodel.handsupList.getValue().size()
						pptviewmodelHandsupListSize = pptviewmodelHandsupListValue.size();
					}


					// read pptviewmodel.handsupList.getValue().size() == 0
					pptviewmodelHandsupListSizeInt0 = (pptviewmodelHandsupListSize) == (0);
				// Bit 0x20 marks a non-empty list, and later passes use it as the only trigger for
				// reading hasRead.
				if((dirtyFlags & 0x1bL) != 0) {
					if(pptviewmodelHandsupListSizeInt0) {
							dirtyFlags |= 0x40L;
					}
					else {
							dirtyFlags |= 0x20L;
					}
				}
				if((dirtyFlags & 0x1aL) != 0) {
					if(pptviewmodelHandsupListSizeInt0) {
							dirtyFlags |= 0x4000L;
					}
					else {
							dirtyFlags |= 0x2000L;
					}
				}

				// 0x1a leaves out the hasRead bit 0x1, so a hasRead change alone does not
				// recompute the icon visibility or the count text.
				if ((dirtyFlags & 0x1aL) != 0) {
					// read pptviewmodel.handsupList.getValue().size() == 0 ? View.GONE : View.VISIBLE
					pptviewmodelHandsupListSizeInt0ViewGONEViewVISIBLE = ((pptviewmodelHandsupListSizeInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

					// read pptviewmodel.handsupList.getValue().size() > 99
					pptviewmodelHandsupListSizeInt99 = (pptviewmodelHandsupListSize) > (99);

					// Bit 0x800 (size at most 99) is what later causes the size to be turned into
					// text.
					if((dirtyFlags & 0x1aL) != 0) {
						if(pptviewmodelHandsupListSizeInt99) {
								dirtyFlags |= 0x1000L;
						}
						else {
								dirtyFlags |= 0x800L;
						}
					}
				}
			}

			// 0x1c is isClassStarted, the model or a full refresh. Only the button depends on it.
			if ((dirtyFlags & 0x1cL) != 0) {


					if (pptviewmodel != null) {
						// read pptviewmodel::routerViewModel
						pptviewmodelRouterViewModel = pptviewmodel.getRouterViewModel();
					}

					if (pptviewmodelRouterViewModel != null) {
						// read pptviewmodel.routerViewModel.isClassStarted()
						pptviewmodelRouterViewModelIsClassStarted = pptviewmodelRouterViewModel.isClassStarted();
					}
					// Makes id 2 observe isClassStarted so a change in class state rebinds the
					// button.
					updateLiveDataRegistration(2, pptviewmodelRouterViewModelIsClassStarted);


					// read pptviewmodel.routerViewModel.isClassStarted().getValue()
					pptviewmodelRouterViewModelIsClassStartedValue = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelRouterViewModelIsClassStarted != null ? pptviewmodelRouterViewModelIsClassStarted.getValue() : null);
				// Bit 0x80 (not started) is the only case in which canStartClass is asked.
				if((dirtyFlags & 0x1cL) != 0) {
					if(pptviewmodelRouterViewModelIsClassStartedValue) {
							dirtyFlags |= 0x100L;
					}
					else {
							dirtyFlags |= 0x80L;
					}
				}
			}
		}

		// A size of 12 gives the text "12".
		if ((dirtyFlags & 0x800L) != 0) {
					// read String.valueOf(pptviewmodel.handsupList.getValue().size())
					pptviewmodelHandsupListSizeString = "" + pptviewmodelHandsupListSize;
		}
		// hasRead is read and registered only when the list is non-empty, because an empty list
		// hides the label anyway.
		if ((dirtyFlags & 0x20L) != 0) {

					if (pptviewmodel != null) {
						// read pptviewmodel::hasRead
						pptviewmodelHasRead = pptviewmodel.getHasRead();
					}
					updateLiveDataRegistration(0, pptviewmodelHasRead);

					// read pptviewmodel.hasRead.getValue()
					pptviewmodelHasReadValue = androidx.databinding.ViewDataBinding.safeUnbox(pptviewmodelHasRead != null ? pptviewmodelHasRead.getValue() : null);
		}
		// With no model this stays true, which later hides the button.
		if ((dirtyFlags & 0x80L) != 0) {

					// read !pptviewmodel.canStartClass(), true without a view model
					pptviewmodelCanStartClassNot = true;
					if (pptviewmodel != null) {
						pptviewmodelCanStartClassNot = !pptviewmodel.canStartClass();
					}
		}
		// For example, 3 hands raised with hasRead false gives false, so the label shows. hasRead
		// true, or an empty list, gives true, so the label is hidden.
		if ((dirtyFlags & 0x1bL) != 0) {

					// read pptviewmodel.handsupList.getValue().size() == 0 ? true : pptviewmodel.hasRead.getValue()
					pptviewmodelHandsupListSizeInt0PptviewmodelHasRead = ((pptviewmodelHandsupListSizeInt0) ? (true) : (pptviewmodelHasReadValue));
				if((dirtyFlags & 0x1bL) != 0) {
					if(pptviewmodelHandsupListSizeInt0PptviewmodelHasRead) {
							dirtyFlags |= 0x10000L;
					}
					else {
							dirtyFlags |= 0x8000L;
					}
				}
					pptviewmodelHandsupListSizeInt0PptviewmodelHasReadViewGONEViewVISIBLE = ((pptviewmodelHandsupListSizeInt0PptviewmodelHasRead) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
		}
		// Trace: class started gives GONE. Not started and canStartClass true gives VISIBLE. Not
		// started and canStartClass false, or no model, gives GONE.
		if ((dirtyFlags & 0x1cL) != 0) {

					// read pptviewmodel.routerViewModel.isClassStarted().getValue() ? true : !pptviewmodel.canStartClass()
					pptviewmodelRouterViewModelIsClassStartedPptviewmodelCanStartClassNot = ((pptviewmodelRouterViewModelIsClassStartedValue) ? (true) : (pptviewmodelCanStartClassNot));
				if((dirtyFlags & 0x1cL) != 0) {
					if(pptviewmodelRouterViewModelIsClassStartedPptviewmodelCanStartClassNot) {
							dirtyFlags |= 0x400L;
					}
					else {
							dirtyFlags |= 0x200L;
					}
				}
					pptviewmodelRouterViewModelIsClassStartedViewGONEViewVISIBLE = ((pptviewmodelRouterViewModelIsClassStartedPptviewmodelCanStartClassNot) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
		}
		// A size of 150 gives "···" and a size of 12 gives "12". When the size is over 99 the
		// numeric string is never built and is not needed.
		if ((dirtyFlags & 0x1aL) != 0) {

					// read pptviewmodel.handsupList.getValue().size() > 99 ? "···" : String.valueOf(pptviewmodel.handsupList.getValue().size())
					pptviewmodelHandsupListSizeInt99PptviewmodelHandsupListSizeString = ((pptviewmodelHandsupListSizeInt99) ? ("···") : (pptviewmodelHandsupListSizeString));
		}
		// batch finished

		if ((dirtyFlags & 0x1aL) != 0) {

				// The icon is hidden exactly when the list is empty or missing.
				this.ivHandsUpImg.setVisibility(pptviewmodelHandsupListSizeInt0ViewGONEViewVISIBLE);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHandsUpCount, pptviewmodelHandsupListSizeInt99PptviewmodelHandsupListSizeString);
		}
		// The listener is attached only on full-refresh passes. It reads the model at click time,
		// so a new model needs no reattachment.
		if ((dirtyFlags & 0x10L) != 0) {

			this.mboundView3.setOnClickListener(mCallback1);
		}
		if ((dirtyFlags & 0x1cL) != 0) {

			// The value comes from the class-state trace above, recomputed on every 0x1c pass.
			this.mboundView3.setVisibility(pptviewmodelRouterViewModelIsClassStartedViewGONEViewVISIBLE);
		}
		if ((dirtyFlags & 0x1bL) != 0) {

			// The label's visibility follows hasRead as well as the list, while its text (set
			// under 0x1a) follows only the list.
			this.tvHandsUpCount.setVisibility(pptviewmodelHandsupListSizeInt0PptviewmodelHasReadViewGONEViewVISIBLE);
		}
	}

	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
		com.baijiayun.live.ui.pptpanel.PPTViewModel pptviewmodel = mPptviewmodel;
		// pptviewmodel != null
		boolean pptviewmodelJavaLangObjectNull = false;



		// sourceId is not consulted because mCallback1 is the only callback this class creates.
		// The model is copied to a local first, so a concurrent setPptviewmodel cannot null it
		// between the check and the call.
		pptviewmodelJavaLangObjectNull = (pptviewmodel) != (null);
		if (pptviewmodelJavaLangObjectNull) {


			// A click with no model set does nothing.
			pptviewmodel.startClass();
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
