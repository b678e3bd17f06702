/*
 * Decides whether a page URL gets a share control and runs the share flow. setupToolbar shows
 * either an overlay top bar (course pages) or a right-side toolbar icon whose tag carries the page
 * path. Tapping either one calls share. The share overloads fill a ShareParams from the URL's
 * query and path prefix, and requestShare sends them to ShareApi, with the result handled by
 * ShareInfoSubscriber. showShareDialog builds the dialog items from those params and routes each
 * tapped item. Parsed URLs are memoised in a static map shared by every method.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.helper.ToolbarHelper;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog.CommonBottomDialogAdapter;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.helper.share_login.ShareLoginHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShareHelper {

    /**
     * Plain substring test, so a match anywhere in the string, including the query, counts.
     */
    public static boolean isCoursePage(String url) {
        return url.contains("course-package-detail") || url.contains("periods-detail");
    }

    /**
     * Filled either by openShare or by the id-only share overload. requestShare and
     * showShareDialog read it.
     */
    public static class ShareParams {
        String url;
        String id;
        String pathKey;
        String title;
        String userId;
        int shareType;

        /**
         * shareType 1 comes from share(context, id, shareKey). In that case title holds shareKey,
         * and the image item opens it as a route.
         */
        boolean isPlainUrl() {
            return shareType == 1;
        }

        public boolean isSimpleShare() {
            return "2".endsWith(pathKey);
        }

        /**
         * True only when pathKey is "4" and u_id does not match the logged-in user's id. That
         * includes the cases where no user is logged in or no u_id was found. It controls whether
         * the report item is added.
         */
        boolean isOwnContent() {
            UserInfoBean userInfo = AccountHelper.getInstance().getUserInfo();
            boolean isSelfMade = userInfo != null && userId != null && userId.equals(String.valueOf(userInfo.getId()));
            boolean isReportable = "4".equals(pathKey);
            return !isSelfMade && isReportable;
        }

        boolean hasTitle() {
            return !TextUtils.isEmpty(title);
        }
    }

    /**
     * Keys are path prefixes matched with startsWith. Values become the pathKey sent to the server
     * and compared in the dialog.
     */
    private static final Map<String, String> pathTitles = new RouteTypeMap();
    /**
     * Keyed by the exact input string, so the same URL written differently is parsed again.
     */
    private static LinkedHashMap<String, URL> urlCache = new UrlLruCache();

    /**
     * A malformed string throws before the put, so it is never cached and is parsed again on every
     * call.
     */
    private static URL parseUrl(String string) throws MalformedURLException {
        URL url = urlCache.get(string);
        if (url == null) {
            url = new URL(string);
            urlCache.put(string, url);

        }

        return url;
    }

    /**
     * True when the URL's path starts with any key of pathTitles. A malformed URL gives false
     * instead of throwing.
     */
    private static boolean hasAllowedPath(String urlStr) {
        try {
            URL url = parseUrl(urlStr);
            if (url.getPath() == null) {
                return false;
            }

            for (String key : pathTitles.keySet()) {
                if (url.getPath().startsWith(key)) {
                    return true;
                }
            }
        } catch (MalformedURLException ignore) {
        }
        return false;
    }

    /**
     * Requires a BaseAppActivity whose content contains multiple_status_view inside a FrameLayout.
     * The content view's tag holds the inflated overlay bar, so the overlay is created once and
     * reused on later calls.
     */
    public static void setupToolbar(final Activity activity, Toolbar toolbarLayout, String path) {
        if (toolbarLayout == null || toolbarLayout.getChildCount() <= 0) {
            return;
        }

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View statusView = contentView.findViewById(R.id.multiple_status_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusView.getLayoutParams();

        // Course pages hide the toolbar's parent and show the overlay bar, whose share button is
        // rebound to the current path on each call.
        if (isCoursePage(path)) {
            ((View) toolbarLayout.getParent()).setVisibility(View.INVISIBLE);

            if (contentView.getTag() == null) {
                View view = LayoutInflater.from(activity).inflate(R.layout.public_layout_top_share, null);
                view.findViewById(R.id.iv_back).setOnClickListener(v -> ((BaseAppActivity) activity).onBackPressedSupport());
                contentView.addView(view);
                contentView.setTag(view);
            }
            ((View) contentView.getTag()).findViewById(R.id.iv_share).setOnClickListener(v -> share(activity, path));
            ((View) contentView.getTag()).setVisibility(View.VISIBLE);

            ((BaseAppActivity) activity).setTranslucentBar();

            // A zero top margin lets the status view extend under the translucent status bar.
            params.topMargin = 0;
            statusView.setLayoutParams(params);
            return;
        }

        // A tag means the overlay was shown earlier. Coming back to a normal page restores the
        // toolbar, hides the overlay and pushes the status view down by toolbar plus status bar
        // height.
        if (contentView.getTag() != null) {
            ((BaseAppActivity) activity).setStatusBar();

            ((View) toolbarLayout.getParent()).setVisibility(View.VISIBLE);
            ((View) contentView.getTag()).setVisibility(View.GONE);

            params.topMargin = toolbarLayout.getHeight() + getStatusBarHeight(activity);
            statusView.setLayoutParams(params);
        }

        boolean hasAllowedPath = hasAllowedPath(path);

        //有分享按钮
        View lastView = toolbarLayout.getChildAt(toolbarLayout.getChildCount() - 1);
        // A tagged ImageView in the last slot is the icon this method added earlier. It is reused
        // and its tag is updated to the new path so no duplicate icon is added. INVISIBLE keeps
        // its space in the toolbar.
        if (lastView instanceof ImageView && lastView.getTag() != null) {
            lastView.setVisibility(hasAllowedPath ? View.VISIBLE : View.INVISIBLE);
            lastView.setTag(path);
            return;
        }

        //登陆后才有分享按钮
        if (hasAllowedPath && AccountHelper.getInstance().isLogin()) {
            try {
                URL url = parseUrl(path);
                String pathTitle = getPathTitle(url.getPath());
                ToolbarHelper.addRightImage(toolbarLayout, "4".equals(pathTitle) ? R.drawable.public_ic_more : R.drawable.public_ic_share,
                        view -> share(activity, view.getTag().toString()));
                // Relies on addRightImage appending the icon as the toolbar's last child, which
                // the check above depends on.
                View shareView = toolbarLayout.getChildAt(toolbarLayout.getChildCount() - 1);
                shareView.setTag(path);
            } catch (Exception e) {
                AppLogger.error("share icon", e);
            }
        }
    }

    /**
     * Adds the report item first, then, for a simple share, replaces the dialog container with the
     * more grid. On a tap, report opens the tip page. For the image item, pathKey "8" opens the
     * clock-in share screen, and a plain-URL share opens title as a route. Every other case goes
     * to ShareLoginHelper.share with the server's share info.
     */
    static void showShareDialog(DataResponse<ShareInfo> response, final Context context, final ShareParams params, final CommonBottomDialogAdapter.OnItemClickListener itemClickListener) {
        final CommonShareDialog dialog = new CommonShareDialog(context, params.hasTitle());
        if (params.isOwnContent()) {
            dialog.getAdapter().addItem(new CommonShareDialog.ShareBean(R.drawable.public_ic_report, "举报", ShareType.REPORT));//举报
        }

        if (params.isSimpleShare()) {
            addMoreItems(dialog, itemClickListener);

        }

        dialog.setOnShareItemClickListener((position, itemView, shareBean) -> {
            if (shareBean.getType() == ShareType.REPORT) {
                // String.valueOf turns a null id into the text "null" rather than failing.
                RouteHelper.open(AppConfig.getH5Url(MessageFormat.format("/tip?type=4&id={0}&appBack=1", String.valueOf(params.id))));
                return;
            }

            if (shareBean.getType() == ShareType.IMG) {
                if ("8".equals(params.pathKey)) {
                    Postcard postcard = ARouter.getInstance().build("/public/clock_in_share");
                    postcard.withParcelable("shareInfo", response.getData());
                    postcard.withString("id", params.id);
                    postcard.navigation();
                    return;
                }

                if (params.isPlainUrl()) {
                    RouteHelper.open(params.title);
                    return;
                }
            }

            ShareLoginHelper.share(context, response.getData(), shareBean, null);
        }).show();
    }

    /**
     * Type 0 with an empty share key. The argument is used as the page URL.
     */
    public static void share(Context context, String idOrUrl) {
        openShare(context, idOrUrl, "", 0);
    }

    public static void share(Context context, String id, String shareKey) {
        openShare(context, id, shareKey, 1);
    }

    /**
     * The page URL is sent as url, with id from its "id" query parameter, userId from "u_id", and
     * pathKey from the matching path prefix. Any exception, including a malformed URL, is logged
     * and no request is sent.
     */
    private static void openShare(Context context, String id, String shareKey, int type) {
        try {
            ShareParams params = new ShareParams();
            params.url = id;
            String queryId = queryParam("id", id);
            params.id = queryId;
            params.userId = queryParam("u_id", id);
            URL url = parseUrl(id);
            params.pathKey = getPathTitle(url.getPath());
            params.title = shareKey;
            params.shareType = type;
            requestShare(context, params, null);
        } catch (Exception e) {
            AppLogger.error("share", e.getCause());
        }
    }

    /**
     * Without a query or without "=", returns the last path segment for any key: ".../detail/15"
     * gives "15". Otherwise the first matching key wins, so "?id=7&u_id=3" gives "7" for id. A
     * missing key gives "".
     */
    private static String queryParam(String key, String url) throws MalformedURLException {
        String query = parseUrl(url).getQuery();
        if (query == null || !query.contains("=")) {
            String substring = url.substring(url.lastIndexOf("/") + 1);
            return substring;
        }

        String[] params = query.split("&");
        for (String param : params) {
            String[] paved = param.split("=");
            String s = paved[0];
            if (key.equals(s)) {
                return paved[1];
            }
        }
        return "";
    }

    /**
     * Returns the value of the first prefix key in the map's iteration order, or "" when none
     * matches.
     */
    public static String getPathTitle(String path) {
        for (String key : pathTitles.keySet()) {
            if (path.startsWith(key)) {
                return pathTitles.get(key);
            }
        }
        return "";
    }

    /**
     * Fixed pathKey "2" and an empty URL. The listener is attached to the grid built by
     * addMoreItems.
     */
    public static void share(final Context context, String id, final CommonBottomDialogAdapter.OnItemClickListener itemClickListener) {
        ShareParams params = new ShareParams();
        params.id = id;
        params.pathKey = "2";
        params.url = "";

        requestShare(context, params, itemClickListener);
    }

    /**
     * The loading view is shown only for BaseAppActivity. The context must also be a
     * LifecycleOwner because of the cast, and the subscription is bound to that lifecycle through
     * RxLifeHelper.
     */
    public static void requestShare(final Context context, ShareParams params, final CommonBottomDialogAdapter.OnItemClickListener itemClickListener) {
        if (context instanceof BaseAppActivity) {
            ((BaseAppActivity) context).showLoadV();
        }

        HttpManager.getInstance().getClient().create(ShareApi.class)
                .share(params.id, params.pathKey, params.url, params.shareType)
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle((LifecycleOwner) context))
                .subscribe(new ShareInfoSubscriber(params, context, itemClickListener));
    }

    /**
     * Clears the dialog container and fills it with a 4-column grid that holds a single other-apps
     * item of type NONE. The listener is attached only when non-null.
     */
    private static void addMoreItems(CommonShareDialog dialog, CommonBottomDialogAdapter.OnItemClickListener itemClickListener) {
        ViewGroup container = dialog.getContainer();
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.public_layout_share_dialog_more, container, false);

        container.removeAllViews();
        container.addView(view);
        RecyclerView rvOpen = view.findViewById(R.id.rv_open);
        rvOpen.setLayoutManager(new GridLayoutManager(rvOpen.getContext(), 4, GridLayoutManager.VERTICAL, false));
        final CommonBottomDialogAdapter clickAdapter = new CommonBottomDialogAdapter(rvOpen.getContext());
        rvOpen.setAdapter(clickAdapter);

        clickAdapter.addItem(new CommonShareDialog.ShareBean(R.drawable.public_ic_share_open_more, "其他应用", ShareType.NONE));//打开

        if (itemClickListener != null) {
            clickAdapter.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * 获取到状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        // 获得通知栏高度
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // The platform status_bar_height dimension, converted to pixels for this device.
        statusBarHeight = res.getDimensionPixelSize(resourceId);

        return statusBarHeight;
    }
}
