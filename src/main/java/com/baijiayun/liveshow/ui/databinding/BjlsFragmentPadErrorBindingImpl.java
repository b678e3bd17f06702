/*
 * Binds the pad error screen's views to three variables (a checkUnique flag, an ErrorFragmentModel
 * and an ErrorPadFragment) through androidx data binding. Each setter stores its value, sets one
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under
 * the lock and recomputes only the texts and the visibility that depend on the marked variables.
 * The title, reason and retry texts come from checkUnique and the model, the logo visibility comes
 * from the fragment, and the back and retry clicks go to the fragment's onBack and retry.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveshow.ui.BR;
import com.baijiayun.liveshow.ui.R;

/**
 * Implements the callback Listener so that the two click listeners built with ids 1 and 2 report
 * back into _internalCallbackOnClick.
 */
public class BjlsFragmentPadErrorBindingImpl extends BjlsFragmentPadErrorBinding implements com.baijiayun.live.ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 6 of the bindings array is located by this view id; the other slots come from
        // mapBindings' own lookup.
        sViewsWithIds.put(R.id.fragment_error_suggestion, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 is attached to the back view and mCallback2 to the retry view; both are attached
     * only when the 0x8 bit is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public BjlsFragmentPadErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots (0 to 6) are mapped from the root; slot 0 is the root RelativeLayout and
        // slots 1 to 6 are passed to the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BjlsFragmentPadErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so no field of any variable is watched;
        // this matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // The tags on these views are reset once the views have been mapped into the bindings
        // array.
        this.fragmentErrorBack.setTag(null);
        this.fragmentErrorReason.setTag(null);
        this.fragmentErrorRetry.setTag(null);
        this.fragmentErrorTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLogo.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.baijiayun.live.ui.generated.callback.OnClickListener(this, 1);
        // Replaces the initial all-ones mDirtyFlags with only 0x8, so the first executeBindings
        // both installs the click listeners and recomputes every text and the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR. It drops any pending bits, which is harmless because
        // 0x8 belongs to both masks 0xb and 0xc, so every value is recomputed.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left from invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids that are not one of the three variables return false and leave all state unchanged;
        // a value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.checkUnique == variableId) {
            setCheckUnique((java.lang.Boolean) variable);
        }
        else if (BR.errorModel == variableId) {
            setErrorModel((com.baijiayun.liveshow.ui.error.ErrorFragmentModel) variable);
        }
        else if (BR.errorFragment == variableId) {
            setErrorFragment((com.baijiayun.liveshow.ui.error.ErrorPadFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckUnique(@Nullable java.lang.Boolean CheckUnique) {
        // The field is written before the dirty bit is set, so the executeBindings pass that sees
        // the bit also reads the new value.
        this.mCheckUnique = CheckUnique;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.checkUnique);
        super.requestRebind();
    }
    @Override
    public void setErrorModel(@Nullable com.baijiayun.liveshow.ui.error.ErrorFragmentModel ErrorModel) {
        this.mErrorModel = ErrorModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorModel);
        super.requestRebind();
    }
    @Override
    public void setErrorFragment(@Nullable com.baijiayun.liveshow.ui.error.ErrorPadFragment ErrorFragment) {
        this.mErrorFragment = ErrorFragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.errorFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change made inside the model or the fragment is picked up only when a setter is called
        // again or invalidateAll runs, because no field change triggers a rebind here.
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each callback in the constructor: 1 is back and 2 is retry.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // errorFragment
                com.baijiayun.liveshow.ui.error.ErrorPadFragment errorFragment = mErrorFragment;
                // errorFragment != null
                boolean errorFragmentJavaLangObjectNull = false;



                // A click that arrives before setErrorFragment, or after it was set to null, is
                // ignored.
                errorFragmentJavaLangObjectNull = (errorFragment) != (null);
                if (errorFragmentJavaLangObjectNull) {



                    errorFragment.onBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // errorFragment
                com.baijiayun.liveshow.ui.error.ErrorPadFragment errorFragment = mErrorFragment;
                // errorFragment != null
                boolean errorFragmentJavaLangObjectNull = false;



                errorFragmentJavaLangObjectNull = (errorFragment) != (null);
                if (errorFragmentJavaLangObjectNull) {



                    errorFragment.retry();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step; a setter that runs during the
            // binding pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so one pass works on a consistent set of values
        // even if a setter runs meanwhile.
        java.lang.Boolean checkUnique = mCheckUnique;
        java.lang.String errorModelTitle = null;
        java.lang.String titleText = null;
        java.lang.String errorFragmentRetryAndroidStringLiveRetryAndroidStringLiveEnterRoom = null;
        int tvLogoAndroidVisibilityVISIBLEVISIBLEAndroidVisibilityINVISIBLE = 0;
        com.baijiayun.liveshow.ui.error.ErrorFragmentModel errorModel = mErrorModel;
        boolean checkUniqueJavaLangObjectNull = false;
        boolean checkUniqueBooleanTrueBooleanFalse = false;
        java.lang.String errorModelContent = null;
        java.lang.String reasonText = null;
        boolean errorModelShowFinish = false;
        com.baijiayun.liveshow.ui.error.ErrorPadFragment errorFragment = mErrorFragment;
        boolean errorFragmentShowTechSupport = false;

        // 0xb is checkUnique (0x1), errorModel (0x2) and invalidate-all (0x8), which are the
        // inputs of the title, reason and retry texts.
        if ((dirtyFlags & 0xbL) != 0) {

                // read checkUnique
                checkUniqueBooleanTrueBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(checkUnique);
                // safeUnbox turns a null checkUnique into false; showFinish stays false when there
                // is no model.
                if (errorModel != null) {
                    // read errorModel.showFinish
                    errorModelShowFinish = errorModel.showFinish();
                }
            // 0x800 and 0x400 record which side of showFinish is in use; only 0x400 (showFinish
            // false) leads to the enter-room or retry text below.
            if((dirtyFlags & 0xbL) != 0) {
                if(errorModelShowFinish) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // read !checkUnique
            checkUniqueJavaLangObjectNull = !(checkUniqueBooleanTrueBooleanFalse);
            // The 0x10 and 0x20 bits are set here but nothing later in this method tests them.
            if ((dirtyFlags & 0x400L) != 0) {
                if(checkUniqueJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // 0x100 and 0x1000 are set only when checkUnique is true, so the model's title and
            // content are read only in that case; otherwise fixed string resources are used.
            if((dirtyFlags & 0xbL) != 0) {
                if(checkUniqueJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // 0xc is errorFragment (0x4) plus invalidate-all (0x8), the inputs of the logo visibility.
        if ((dirtyFlags & 0xcL) != 0) {

                // With no fragment, showTechSupport stays false and the logo becomes INVISIBLE,
                // which keeps its space in the layout unlike GONE.
                if (errorFragment != null) {
                    // read errorFragment.showTechSupport
                    errorFragmentShowTechSupport = errorFragment.showTechSupport();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(errorFragmentShowTechSupport) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read errorFragment.showTechSupport ? View.VISIBLE : View.INVISIBLE
                tvLogoAndroidVisibilityVISIBLEVISIBLEAndroidVisibilityINVISIBLE = errorFragmentShowTechSupport ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // This text is needed only when showFinish is false, because otherwise it is replaced by
        // live_i_know below.
        if ((dirtyFlags & 0x400L) != 0) {
                // read !checkUnique ? @string/live_enter_room : @string/live_retry
                errorFragmentRetryAndroidStringLiveRetryAndroidStringLiveEnterRoom = checkUniqueJavaLangObjectNull ? fragmentErrorRetry.getResources().getString(R.string.live_enter_room) : fragmentErrorRetry.getResources().getString(R.string.live_retry);
        }
        if ((dirtyFlags & 0x100L) != 0) {
                if (errorModel != null) {
                    // read errorModel.title
                    errorModelTitle = errorModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
                if (errorModel != null) {
                    // read errorModel.content
                    errorModelContent = errorModel.getContent();
                }
        }

        // Example: with checkUnique null (unboxed as false) the title is live_show_teacher_in and
        // the reason is the login conflict tip. With checkUnique true and showFinish false, the
        // title and reason are the model's title and content, and the button reads live_retry.
        if ((dirtyFlags & 0xbL) != 0) {

                // read !checkUnique ? @string/live_show_teacher_in : errorModel.title
                titleText = checkUniqueJavaLangObjectNull ? fragmentErrorTitle.getResources().getString(R.string.live_show_teacher_in) : errorModelTitle;
                // read errorModel.showFinish ? @string/live_i_know : (!checkUnique ? @string/live_enter_room : @string/live_retry)
                errorFragmentRetryAndroidStringLiveRetryAndroidStringLiveEnterRoom = errorModelShowFinish ? fragmentErrorRetry.getResources().getString(R.string.live_i_know) : errorFragmentRetryAndroidStringLiveRetryAndroidStringLiveEnterRoom;
                // read !checkUnique ? @string/live_show_login_enter_conflict_tip : errorModel.content
                reasonText = checkUniqueJavaLangObjectNull ? fragmentErrorReason.getResources().getString(R.string.live_show_login_enter_conflict_tip) : errorModelContent;
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on the invalidate-all bit, meaning after construction or
            // an explicit invalidateAll, not on every variable change.
            this.fragmentErrorBack.setOnClickListener(mCallback1);
            this.fragmentErrorRetry.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Null strings are passed straight to the adapter, for example a null model title when
            // checkUnique is true and there is no model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentErrorReason, reasonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentErrorRetry, errorFragmentRetryAndroidStringLiveRetryAndroidStringLiveEnterRoom);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentErrorTitle, titleText);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Only a change of errorFragment, or an invalidate-all, updates the logo.
            this.tvLogo.setVisibility(tvLogoAndroidVisibilityVISIBLEVISIBLEAndroidVisibilityINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): checkUnique
        flag 1 (0x2L): errorModel
        flag 2 (0x4L): errorFragment
        flag 3 (0x8L): null
        flag 4 (0x10L): !checkUnique ? @string/live_enter_room : @string/live_retry
        flag 5 (0x20L): !checkUnique ? @string/live_enter_room : @string/live_retry
        flag 6 (0x40L): errorFragment.showTechSupport ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): errorFragment.showTechSupport ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): !checkUnique ? @string/live_show_teacher_in : errorModel.title
        flag 9 (0x200L): !checkUnique ? @string/live_show_teacher_in : errorModel.title
        flag 10 (0x400L): errorModel.showFinish ? @string/live_i_know : ...
        flag 11 (0x800L): errorModel.showFinish ? @string/live_i_know : ...
        flag 12 (0x1000L): !checkUnique ? @string/live_show_login_enter_conflict_tip : errorModel.content
        flag 13 (0x2000L): !checkUnique ? @string/live_show_login_enter_conflict_tip : errorModel.content
    flag mapping end*/
}
