/*
 * Inflates the home layout, wires two list adapters from MainAdapterFactory, gets its presenter
 * from ScreenInjector, attaches itself and starts the first load. The presenter answers through
 * the HomeView callbacks. One status text serves loading, content and error. The nav and channel
 * lists are replaced on each answer, and banner titles become plain text lines. Module updates
 * trigger a reload with loading off, and the presenter is detached when the view is destroyed.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.base.ScreenInjector;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.NavBean;
import com.nj.baijiayun.module_main.bean.NewBannerBean;
import com.nj.baijiayun.module_main.mvp.contract.HomePresenter;
import com.nj.baijiayun.module_main.mvp.contract.HomeView;
import com.nj.baijiayun.module_public.manager.ModuleManager;
import com.nj.baijiayun.processor.MainAdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The home tab: banners, navigation entries and the channels with their items.
 */
public class HomeFragment extends BaseFragment implements HomeView {
    /**
     * Created for each view: onCreateView attaches it and onDestroyView detaches it.
     */
    private HomePresenter presenter;
    private TextView status;
    private TextView messages;
    private LinearLayout banners;
    private BaseMultipleTypeRvAdapter navs;
    private BaseMultipleTypeRvAdapter list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_home, container, false);
        status = view.findViewById(R.id.home_status);
        messages = view.findViewById(R.id.home_messages);
        banners = view.findViewById(R.id.home_banners);
        navs = show(view.findViewById(R.id.home_navs), MainAdapterFactory.createEntranceAdapter(getContext()));
        list = show(view.findViewById(R.id.home_list), MainAdapterFactory.createDefaultAdapter(getContext()));
        // The cast expects ScreenInjector to return a HomePresenter for this fragment; any other
        // type throws ClassCastException here.
        presenter = (HomePresenter) ScreenInjector.inject(this);
        presenter.attachView(this);
        // setLoading comes before loadData; the first load passes true, and module-triggered
        // reloads pass false.
        presenter.setLoading(true);
        presenter.loadData();
        // Each time the modules reload (a push message, say), the page loads again in place.
        ModuleManager.getInstance().observeUpdates(getViewLifecycleOwner(), () -> {
            presenter.setLoading(false);
            presenter.loadData();
        });
        return view;
    }

    /**
     * Sets a vertical LinearLayoutManager and the adapter, then returns the adapter, so the field
     * holds the same one the RecyclerView shows.
     */
    private static BaseMultipleTypeRvAdapter show(RecyclerView rv, BaseMultipleTypeRvAdapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // Detaches before the view is torn down, closing the pair opened by attachView in
        // onCreateView.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showLoadView() {
        // Loading and error share this one TextView; only its text and visibility change.
        status.setText(R.string.main_loading);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentView() {
        status.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDataView() {
        status.setText(R.string.main_load_failed);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastMsg(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void loadFinish(boolean success) {
    }

    @Override
    public void showList(List<Object> items) {
        // Clearing first means each call replaces the previous items rather than adding to them.
        list.clear();
        list.addAll(items);
    }

    @Override
    public void showBanners(List<NewBannerBean> items) {
        // Only each banner's title is shown, as one text line; an empty list empties the section.
        TextSections.show(banners, items.stream().map(NewBannerBean::getTitle).collect(Collectors.toList()));
    }

    @Override
    public void showNavs(List<NavBean> items) {
        navs.clear();
        navs.addAll(items);
    }

    /** The presenter marks the home page's message entry with the unread count through this. */
    @Override
    public void setSelectedTab(int index) {
        // The value becomes the argument of main_messages, so 0 is shown as a count too.
        messages.setText(getString(R.string.main_messages, index));
    }
}
