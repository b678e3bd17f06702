/*
 * RecyclerView adapter that owns its item list and one item click listener. onCreateViewHolder
 * builds each row through onCreateDefaultViewHolder and attaches a click handler that passes the
 * row's current position and item to the listener. Both bind paths go through the payload-aware
 * bindViewAndData, which by default calls the abstract three-argument form. addAll and clear
 * change the items and notify the RecyclerView.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over items of one kind: rows come from {@link #attachLayoutRes()} (or
 * {@link #onCreateDefaultViewHolder}) and are filled by {@link #bindViewAndData}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder holder, int position, View view, T item);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Returns the live list, not a copy; changes made through it send no insert or change
     * notifications.
     */
    public List<T> getAllItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addAll(Collection<? extends T> newItems) {
        // Insertion starts at the old size; for example, adding 3 items to 5 notifies positions 5
        // to 7.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clear() {
        items.clear();
        // Uses a full refresh, because every position is gone.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Defaults to 0; subclasses that rely on the default holder must override it, because there is
     * no layout to inflate for id 0.
     */
    protected int attachLayoutRes() {
        return 0;
    }

    public BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(attachLayoutRes(), parent, false));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // The listener is read at click time, so setting it after rows exist still takes effect.
        holder.itemView.setOnClickListener(v -> {
            // The position is read again on each click because rows are recycled; NO_POSITION
            // means the row is being removed, so the click is dropped.
            int position = holder.getAdapterPositionExcludeHeadViewCount();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, position, v, items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A full bind passes an empty payload list, so the payload overload handles both cases.
        bindViewAndData(holder, items.get(position), position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindViewAndData(holder, items.get(position), position, payloads);
    }

    /**
     * Override this to use partial-update payloads; by default payloads are ignored and the row is
     * fully rebound.
     */
    public void bindViewAndData(BaseViewHolder holder, T item, int position, List<Object> payloads) {
        bindViewAndData(holder, item, position);
    }

    protected abstract void bindViewAndData(BaseViewHolder holder, T item, int position);
}
