/*
 * Owns its item list and binds items by handing each holder and item to convert. Subclasses supply
 * convert and the layout id. addData and removeData change the list and notify the exact position,
 * so RecyclerView updates one item instead of rebinding all of them.
 */
package com.baijiayun.groupclassui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A recycler adapter whose items are one layout, filled by convert. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    private final int layoutId;
    protected final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /** Whether a tap on an item is handed to an item listener. */
    protected boolean isEnableListener() {
        return true;
    }

    public void addData(T item) {
        mData.add(item);
        // E.g. adding to three items puts the new one at position 3.
        notifyItemInserted(mData.size() - 1);
    }

    public void removeData(int removePosition) {
        // An index out of range throws before any notify, leaving the list unchanged.
        mData.remove(removePosition);
        notifyItemRemoved(removePosition);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
