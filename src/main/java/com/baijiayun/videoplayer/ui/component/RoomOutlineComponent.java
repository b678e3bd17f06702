/*
 * Shows a room outline as a list with two row kinds: document headers (type 0) and page rows that
 * show text and a time offset. Tapping a page row stores a seek target, sends a seek request 300
 * ms later and moves the selection highlight 400 ms later. Custom events either replace the whole
 * list or select the page row that matches a document id and a millisecond offset. A component
 * event shows, toggles or hides the list container. The adapter, the seek runnable and both event
 * handlers share `data`, `lastIndex` and `mSeekProgress`.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RoomOutlineComponent extends BaseComponent {
    private RelativeLayout rlPPTRvContainer;
    private RecyclerView rvPPTContainer;
    private PPTListAdapter pptListAdapter;
    /**
     * The adapter reads this list directly, so any replacement must be followed by
     * notifyDataSetChanged, as the outline-data event does.
     */
    private List<RoomOutlineBean> data = new ArrayList<>();
    private LinearLayoutManager manager;
    /**
     * A value of -1 means no seek target has been chosen yet, and the seek runnable returns
     * without doing anything while it is negative.
     */
    private int mSeekProgress = -1;
    /**
     * Position of the page row that is currently selected, or -1 when none is; both selection
     * paths clear the old row before storing the new index here.
     */
    private int lastIndex = -1;

    public RoomOutlineComponent(Context context) {
        super(context);
        initAdapter();
    }

    private void initAdapter() {
        pptListAdapter = new PPTListAdapter(getContext());
    }

    class PPTListAdapter extends RecyclerView.Adapter<PPTListAdapter.PPTListViewHolder> {
        Context context;

        PPTListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The entry type doubles as the view type, so onCreateViewHolder can pick the header
            // layout for 0 and the text layout for anything else.
            return data.get(position).getType();
        }

        @Override
        public void onBindViewHolder(@NonNull PPTListViewHolder viewHolder, int position) {
            if (data.get(position).getType() == 0) {
                viewHolder.tvPPTName.setText(data.get(position).getDocName());
            } else {
                viewHolder.tvPageText.setText(data.get(position).getText());
                // The millisecond offset is used when it is positive; otherwise the seconds offset
                // is formatted, e.g. 0 ms with 75 s is shown through formatDuration(75).
                viewHolder.tvPageTime.setText(data.get(position).getOffsetTimeStampMs() > 0 ? Utils.formatDurationMs(data.get(position).getOffsetTimeStampMs()) : Utils.formatDuration(data.get(position).getOffsetTimeStamp()));
                viewHolder.itemView.setSelected(data.get(position).isSelected());
                viewHolder.itemView.setOnClickListener(v -> {
                    // Seek target in whole seconds, rounded up from the entry's millisecond
                    // offset, e.g. 61001 ms gives 62 and 61000 ms gives 61; like the display, it
                    // falls back to the other offset when the millisecond one is not positive.
                    mSeekProgress = data.get(position).getOffsetTimeStampMs() > 0 ? (int) Math.ceil(data.get(position).getOffsetTimeStampMs() / 1000d) : data.get(position).getOffsetTimeStamp();
                    // Removing the pending runnable before posting it again means several taps
                    // within 300 ms produce one seek, using the last stored target.
                    rlPPTRvContainer.removeCallbacks(mSeekEventRunnable);
                    rlPPTRvContainer.postDelayed(mSeekEventRunnable, 300);
                    // This delayed update is never removed, so every tap runs it; the lastIndex
                    // check skips the work when the row is already selected.
                    rlPPTRvContainer.postDelayed(() -> {
                        if (lastIndex != position) {
                            data.get(position).setSelected(true);
                            pptListAdapter.notifyItemChanged(position);
                            if (lastIndex != -1) {
                                data.get(lastIndex).setSelected(false);
                                pptListAdapter.notifyItemChanged(lastIndex);
                            }
                            lastIndex = position;
                        }
                    }, 400);
                });
            }
        }

        @Override
        public PPTListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // Matches the bind branch: type 0 gets the header layout and any other type gets the
            // text layout.
            if (viewType == 0) {
                itemView = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_ppt_room_outline, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_room_outline_text, parent, false);
            }
            return new PPTListViewHolder(itemView);
        }

        class PPTListViewHolder extends RecyclerView.ViewHolder {
            TextView tvPPTName;
            TextView tvPageText;
            TextView tvPageTime;
            View itemView;

            PPTListViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvPPTName = itemView.findViewById(R.id.bjplayer_tv_ppt_name);
                tvPageText = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name);
                tvPageTime = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time);
            }
        }
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        // Only the toggle-request value inside this event is acted on; a missing key reads as -1
        // and falls through to default.
        if (eventCode == -80023) {
            switch (bundle.getInt("req_toggle_menu", -1)) {
                case -80027:
                    rlPPTRvContainer.setVisibility(View.GONE);
                    break;
                case -80030:
                    // The container becomes visible if it is hidden or if the adapter is not yet
                    // attached, and is hidden otherwise. On the first toggle the adapter is not
                    // set, so the list appears even if the container was already visible.
                    rlPPTRvContainer.setVisibility(rlPPTRvContainer.getVisibility() == View.GONE || rvPPTContainer.getAdapter() != pptListAdapter ? View.VISIBLE : View.GONE);
                    if (rlPPTRvContainer.getVisibility() == View.VISIBLE) {
                        // The adapter is attached when the list is first shown, then the list
                        // scrolls to the selected row if there is one.
                        rvPPTContainer.setAdapter(pptListAdapter);
                        if (lastIndex != -1) {
                            rvPPTContainer.smoothScrollToPosition(lastIndex);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the container's handler after the tap delay and sends the stored whole-second target
     * under "int_data" through requestSeek.
     */
    private Runnable mSeekEventRunnable = () -> {
        if (mSeekProgress < 0) {
            return;
        }
        Bundle data = BundlePool.obtain();
        data.putInt("int_data", mSeekProgress);
        requestSeek(data);
    };

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_room_outline_component, null);
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        if (eventCode == -80031) {
            String pptId = bundle.getString("doc_id");
            // Reads 0 when the key is absent.
            int pptTime = bundle.getInt("offset_timestamp_ms");
            for (int i = 0; i < data.size(); i++) {
                // select the page entry of this document within one second, unless already selected
                if (data.get(i).getType() != 0) {
                    // For example, an entry at 61000 ms matches 60500 (difference 500) but not
                    // 62000 (difference 1000). Each match selects its entry and clears the
                    // previous one, so if several entries match, the last one ends up selected.
                    if (TextUtils.equals(data.get(i).getDocId(), pptId) && Math.abs(data.get(i).getOffsetTimeStampMs() - pptTime) < 1000 && lastIndex != i) {
                        data.get(i).setSelected(true);
                        pptListAdapter.notifyItemChanged(i);
                        if (lastIndex != -1) {
                            data.get(lastIndex).setSelected(false);
                            pptListAdapter.notifyItemChanged(lastIndex);
                        }
                        lastIndex = i;
                    }
                }
            }
        } else if (eventCode == -80029) {
            // The list reference is replaced, not filled in; lastIndex pointed into the old
            // list and is reset here.
            data = (List<RoomOutlineBean>) bundle.getSerializable("room_outline_data");
            lastIndex = -1;
            if (pptListAdapter != null) {
                pptListAdapter.notifyDataSetChanged();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onInitView() {
        // The click handlers and onComponentEvent use these views, so they depend on this lookup
        // having run first.
        rvPPTContainer = (RecyclerView) findViewById(R.id.bjplayer_rv_ppt_room_out_line);
        rlPPTRvContainer = (RelativeLayout) findViewById(R.id.bjplayer_rl_room_outline_container);
        manager = new LinearLayoutManager(getContext());
        rvPPTContainer.setLayoutManager(manager);
    }

    @Override
    protected void setKey() {
        // Name under which this component is registered.
        key = "room_outline_component";
    }
}
