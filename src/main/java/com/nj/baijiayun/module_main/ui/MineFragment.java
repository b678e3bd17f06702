/*
 * Inflates the user centre layout, gets its presenter from ScreenInjector, attaches itself, then
 * loads user info, stats and data together, and again on each module update. The presenter answers
 * through UserCenterView, and the nickname, sign status, points and unread count each fill one
 * TextView.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.base.ScreenInjector;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.wx.UserCenterBean;
import com.nj.baijiayun.module_main.mvp.contract.MinePresenter;
import com.nj.baijiayun.module_main.mvp.contract.UserCenterView;
import com.nj.baijiayun.module_public.manager.ModuleManager;

/**
 * The user centre tab: the user, today's sign status, points and unread messages.
 */
public class MineFragment extends BaseFragment implements UserCenterView {
    private MinePresenter presenter;
    private TextView nickname;
    private TextView sign;
    private TextView points;
    private TextView messages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_mine, container, false);
        nickname = view.findViewById(R.id.mine_nickname);
        sign = view.findViewById(R.id.mine_sign);
        points = view.findViewById(R.id.mine_points);
        messages = view.findViewById(R.id.mine_messages);
        // attachView runs before the first load, and detachView in onDestroyView closes the pair.
        presenter = (MinePresenter) ScreenInjector.inject(this);
        presenter.attachView(this);
        load();
        // Registered with the view's lifecycle owner, so a recreated view registers its own
        // observer.
        ModuleManager.getInstance().observeUpdates(getViewLifecycleOwner(), this::load);
        return view;
    }

    /** Loads it all, at first and each time the modules reload (a push message, say). */
    private void load() {
        // Each answer fills a separate TextView, so the order in which these answers arrive does
        // not change the display.
        presenter.loadUserInfo();
        presenter.loadStats();
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showUserCenter(UserCenterBean bean) {
        nickname.setText(bean.getNickname());
    }

    /** The presenter passes today's sign status through this. */
    @Override
    public void showLoading(boolean isShow) {
        // isShow true shows the signed text and false the not-signed text.
        sign.setText(isShow ? R.string.main_signed : R.string.main_not_signed);
    }

    @Override
    public void showCount(int count) {
        // count is the argument of main_points, for example 120 shows as 120 points.
        points.setText(getString(R.string.main_points, count));
    }

    @Override
    public void showMessageCount(int count) {
        messages.setText(getString(R.string.main_messages, count));
    }
}
