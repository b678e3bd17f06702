/*
 * Shows the status bar: the settings, close and help buttons forward to the presenter, while the
 * signal icon and network label open a network panel. The window builds its own presenter, gives
 * it the router, and subscribes or unsubscribes it as the room starts and stops. The presenter
 * calls back to paint the class name, the time text, and one of four network colors on both the
 * label and the signal icon.
 */
package com.baijiayun.groupclassui.window.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

public class StatusBarWindow extends BaseWindow implements StatusBarContract.View {

    private StatusBarContract.Presenter presenter;

    private NetworkPopuwindow networkPopuwindow;

    public StatusBarWindow(Context context) {
        super(context);
        // The presenter is created here with this window as its view.
        presenter = new StatusBarPresenter(this, context);
        $.id(R.id.container_status_bar_setting).visible().clicked($ -> {
            presenter.setting();
        });
        $.id(R.id.container_status_bar_close).clicked($ -> {
            presenter.exit();
        });
        $.id(R.id.container_status_bar_help).clicked($ -> {
            presenter.help();
        });
        $.id(R.id.container_status_bar_class_signal).clicked($ -> {
            showNetworkStatePanel();
        });
        $.id(R.id.container_status_bar_network_status).clicked($ -> {
            showNetworkStatePanel();
        });

        // Starts in the unknown-network state with the placeholder time text until the room
        // reports a start.
        showResetStatusBarText();
        // The router has to be in place before subscribe, which runs later from
        // onRoomStatusChange.
        presenter.setRouter(iRouter);
    }

    private void showNetworkStatePanel(){
        // The panel is created on the first click and reused afterwards, anchored to the signal
        // icon.
        if (networkPopuwindow == null)
            networkPopuwindow = new NetworkPopuwindow(context, iRouter);
        networkPopuwindow.show($.id(R.id.container_status_bar_class_signal).view());
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_status_bar,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter disposes its subscriptions and drops its reference to this view here.
        presenter.destroy();
    }

    @Override
    public boolean onRoomStatusChange(boolean isStarted) {
        // Acts only when the base class accepts the change: a start subscribes the presenter, a
        // stop unsubscribes it and resets the label, icon and time text; the method returns true
        // either way.
        if (super.onRoomStatusChange(isStarted)) {
            if (isStarted) {
                if (presenter != null) {
                    presenter.subscribe();
                }
            } else {
                if (presenter != null) {
                    presenter.unSubscribe();
                    showResetStatusBarText();
                }
            }
        }
        return true;
    }

    @Override
    public void setPresenter(StatusBarContract.Presenter presenter) {
    }

    @Override
    public void showClassName(String name) {
        $.id(R.id.container_status_bar_class_name).text(name);
    }

    @Override
    public void showClassTime(String classTime) {
        TextView tvTime = ((TextView) $.id(R.id.container_status_bar_class_time).view());
        tvTime.setText(classTime);
        // The text turns to the warning color when it begins with the countdown or overtime
        // prefix, and uses the theme text color for the started and ended states.
        tvTime.setTextColor(classTime.startsWith(context.getString(R.string.bjysc_status_bar_distance_from_class))|| classTime.startsWith(context.getString(R.string.bjysc_status_bar_overtime)) ? ContextCompat.getColor(context, R.color.bjysc_warning_color) : ThemeDataUtil.getColorFromThemeConfigByAttrId(context,R.attr.base_theme_window_main_text_color));
    }

    @Override
    public void showDownLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality netQuality) {
        // Up-link and down-link reports feed the same label, so whichever arrived last decides the
        // quality shown.
        updateNetworkStatusLabel(netQuality);
    }

    @Override
    public void showResetStatusBarText() {
        ((TextView) $.id(R.id.container_status_bar_network_status).text("--").view()).setTextColor(ContextCompat.getColor(context, R.color.bjysc_net_unknown));
        showClassTime(context.getString(R.string.bjysc_status_bar_class_time));
        ((ImageView)$.id(R.id.container_status_bar_class_signal).view()).setColorFilter(ContextCompat.getColor(context, R.color.bjysc_net_unknown));
    }

    @Override
    public void showUpLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality netQuality) {
        updateNetworkStatusLabel(netQuality);
    }

    @Override
    public void showDownLinkBitrate(double videoBitrate, double audioBitrate) {

    }

    @Override
    public void showUpLinkBitrate(double videoBitrate, double audioBitrate) {

    }

    private void updateNetworkStatusLabel(LPConstants.MediaNetworkQuality netQuality) {
        // Each quality level sets its own text and color on the label and tints the signal icon
        // with the same color.
        switch (netQuality) {
            case EXCELLENT: {
                $.id(R.id.container_status_bar_network_status).textColor(R.color.bjysc_net_good).text(R.string.bjysc_net_good);
                ((ImageView)$.id(R.id.container_status_bar_class_signal).view()).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_good));
                break;
            }
            case GOOD: {
                $.id(R.id.container_status_bar_network_status).textColor(R.color.bjysc_net_normal).text(R.string.bjysc_net_normal);
                ((ImageView)$.id(R.id.container_status_bar_class_signal).view()).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_normal));
                break;
            }
            case BAD: {
                $.id(R.id.container_status_bar_network_status).textColor(R.color.bjysc_net_bad).text(R.string.bjysc_net_bad);
                ((ImageView)$.id(R.id.container_status_bar_class_signal).view()).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_bad));
                break;
            }
            case TERRIBLE: {
                $.id(R.id.container_status_bar_network_status).textColor(R.color.bjysc_net_terrible).text(R.string.bjysc_net_terrible);
                ((ImageView)$.id(R.id.container_status_bar_class_signal).view()).setColorFilter(ContextCompat.getColor(context,R.color.bjysc_net_terrible));
                break;
            }
        }
    }
}
