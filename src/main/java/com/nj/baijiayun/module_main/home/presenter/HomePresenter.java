/*
 * Drives the home screen. setLoading records whether the loading view is shown, shows it if asked,
 * then starts the banner, navigation and page requests, each handled by its own subscriber.
 * loadData fetches the unread message count, but only for a logged-in user. buildHomeItems
 * flattens the raw channel data into one list of channel headers, each followed by that channel's
 * items. Each channel's items are re-parsed through Gson into the bean type chosen by the
 * channel's type.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.bean.PublicOpenListWrapperBean;
import com.nj.baijiayun.module_main.bean.wx.ChannelInfoBean;
import com.nj.baijiayun.module_main.bean.wx.HomeDataWrapperBean;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.helper.AccountHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomePresenter extends com.nj.baijiayun.module_main.mvp.contract.HomePresenter {

    @Inject
    HomeRequest dataManager;
    @Inject
    ShareApi userDataManager;
    /**
     * HomeBannerSubscriber reads this to decide whether a failed banner load shows the error view.
     */
    boolean loadingShown = false;

    @Inject
    HomePresenter() {
    }

    public void loadBanners() {
        subscribe(dataManager.getHomeBanners(), new HomeBannerSubscriber(this));
    }

    public void loadHomePage() {
        subscribe(dataManager.getHomePage(), new HomePageSubscriber(this));
    }

    public void loadNavigation() {
        subscribe(dataManager.getNavigation(), new NavSubscriber(this));
    }

    @Override
    public void loadData() {
        if (!AccountHelper.getInstance().isLogin()) {
            // A logged-out user has no message count to fetch, so the view is given 0 straight
            // away.
            view.setSelectedTab(0);
            return;
        }
        subscribe(userDataManager.getMessageCount(), new MessageSubscriber(this));
    }

    @Override
    public void setLoading(boolean loading) {
        // Stored before the requests start, so a failing banner response sees the value set by
        // this call.
        loadingShown = loading;
        if (loading) {
            view.showLoadView();
        }
        // The three requests run independently, and their responses may arrive in any order.
        loadBanners();
        loadNavigation();
        loadHomePage();
    }

    // Flattens channels into header + items; open courses are capped at 3,
    // book and course channels at 6, other channels at 4.
    List<Object> buildHomeItems(List<HomeDataWrapperBean> list) {
        List arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ChannelInfoBean channelInfo = ((HomeDataWrapperBean) list.get(i)).getChannelInfo();
            List convertList;
            // An open course channel becomes one PublicOpenListWrapperBean row after its header,
            // not separate rows. For example, 5 open courses give a header plus one wrapper
            // holding the first 3.
            if (channelInfo.isPublicOpenCourse()) {
                convertList = convertList(((HomeDataWrapperBean) list.get(i)).getList(),
                        new PublicOpenCourseTypeToken(this).getType());
                // Gson turns a null item list into JSON null and parses that back to null, so null
                // is checked here along with empty.
                if (convertList != null && convertList.size() > 0) {
                    arrayList.add(channelInfo);
                    if (convertList.size() > 3) {
                        convertList = convertList.subList(0, 3);
                    }
                    arrayList.add(new PublicOpenListWrapperBean(convertList));
                }
            } else {
                convertList = convertList(((HomeDataWrapperBean) list.get(i)).getList(),
                        getTypeToken(channelInfo).getType());
                // For example, a book channel with 8 items adds its header and 6 items, and a
                // teacher channel with 5 adds its header and 4.
                if (channelInfo.isBookType() || channelInfo.isCourseType()) {
                    if (convertList.size() > 6) {
                        convertList = convertList.subList(0, 6);
                    }
                } else if (convertList.size() > 4) {
                    convertList = convertList.subList(0, 4);
                }
                // A channel left with no items adds nothing, not even its header.
                if (convertList.size() > 0) {
                    arrayList.add(channelInfo);
                    arrayList.addAll(convertList);
                }
            }
        }
        return arrayList;
    }

    /**
     * The checks run in order, so a channel matching more than one type gets the first matching
     * token. A channel matching none is parsed as List<Object>.
     */
    private TypeToken getTypeToken(ChannelInfoBean channelInfoBean) {
        if (channelInfoBean.isCourseType()) {
            return new PublicCourseTypeToken(this);
        }
        if (channelInfoBean.isTeacherType()) {
            return new PublicTeacherTypeToken(this);
        }
        if (channelInfoBean.isNewsType()) {
            return new NewsTypeToken(this);
        }
        if (channelInfoBean.isBookType()) {
            return new BookTypeToken(this);
        }
        if (channelInfoBean.isPublicOpenCourse()) {
            return new PublicOpenListTypeToken(this);
        }
        return new ObjectListTypeToken(this);
    }

    private List<Map<String, String>> convertList(List<Object> list, Type type) {
        // Serialises the list to JSON and parses it back as type, which turns the loosely typed
        // items into the target bean type. The cast to the declared return type is not checked.
        return (List) GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(list), type);
    }
}
