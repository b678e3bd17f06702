/*
 * Builds a share dialog and keeps it for as long as the same activity and ShareInfo are passed in.
 * Link shares send a cloned ShareInfo through ShareLoginHelper, adding invite parameters when an
 * invite url was given. Image shares first request a poster through ShareApi, with PosterObserver
 * handling the reply. Once isImageShare is true, ShareImageHelper... rather ImageShareHelper
 * shares imageFile and imagePath instead. The cached state lives in fields shared with the other
 * classes of this package.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.helper.share_login.ShareLoginHelper;

import java.io.File;
import java.text.MessageFormat;

public class ShareHelper2 {

    /**
     * Set to true on a non-empty url; nothing in this class sets it back to false.
     */
    private boolean withInvite = false;
    ShareInfo shareInfo;
    CommonShareDialog shareDialog;
    /**
     * Within this file imageShare, imageFile and imagePath are only reset. shareImage reads the
     * file and path once isImageShare is true.
     */
    boolean imageShare;
    File imageFile;
    String imagePath;
    private Activity activity;
    private ShareInfo sourceInfo;

    final ImageView getShareCover() {
        return shareDialog.findViewById(R.id.iv_share_cover);
    }

    public void share(Activity activity, ShareCallback platform, ShareInfo info) {
        share(activity, platform, info, null);
    }

    public void share(Activity activity, ShareCallback platform, ShareInfo info, String url) {
        if (!TextUtils.isEmpty(url)) {
            withInvite = true;
        }
        // A different activity or ShareInfo resets all cached state, so the dialog and the cloned
        // share info are rebuilt for it; the same activity and ShareInfo reuse them.
        if (this.activity != activity || this.sourceInfo != info) {
            shareDialog = null;
            try {
                shareInfo = (ShareInfo) info.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            imageShare = false;
            imageFile = null;
            imagePath = "";
        }
        this.activity = activity;
        this.sourceInfo = info;
        // The click listener captures the platform and url of the call that built the dialog. A
        // later call with the same activity and info reuses both.
        if (shareDialog == null) {
            shareDialog = new ShareCoverDialog(this, activity, withInvite);
            shareDialog.setShowCancel(false);
            // 设置dialog里面的view的监听
            shareDialog.setOnItemClickListener((position, view, bean) -> {
                if (bean.getType() == ShareType.IMG) {
                    // With no poster yet, the first image click requests one instead of sharing.
                    if (!isImageShare()) {
                        requestPoster(bean, platform, url);
                    } else {
                        shareImage(activity);
                    }
                } else {
                    if (withInvite) {
                        // The invite parameters are written into the cloned shareInfo, so the
                        // caller's ShareInfo keeps its URL.
                        shareInfo.setUrl(buildInviteUrl(shareInfo.getUrl(), bean.getType()));
                    }
                    ShareLoginHelper.share(activity, shareInfo, bean, new ShareResultListener(this, platform));
                    shareDialog.dismiss();
                }
            });
        }
        shareDialog.show();
    }

    private String buildInviteUrl(String url, ShareType type) {
        if (url == null) {
            return "";
        }
        // Both values go through String.valueOf because MessageFormat would otherwise group
        // digits, turning 12345 into "12,345". A null user yields invite_uid=0.
        String param = MessageFormat.format("invite_uid={0}&join_from={1}",
                String.valueOf(AccountHelper.getInstance().getUserInfo() != null ? AccountHelper.getInstance().getUserInfo().getId() : 0),
                String.valueOf(getJoinFrom(type))
        );
        // An existing query string gets "&param" as is; only the "?" branch passes through
        // AppConfig.formatUrl.
        if (url.contains("?")) {
            return url + "&" + param;
        }
        // For example, "/a" with user 12 and WX becomes "/a?invite_uid=12&join_from=2" before
        // formatUrl.
        return AppConfig.formatUrl(url + "?" + param);
    }

    /**
     * WX gives 2, WXP 3, QQ 4 and QQZONE 5; any other type gives 0.
     */
    private int getJoinFrom(ShareType type) {
        if (type == ShareType.WX) {
            return 2;
        } else if (type == ShareType.WXP) {
            return 3;
        } else if (type == ShareType.QQ) {
            return 4;
        } else if (type == ShareType.QQZONE)
            return 5;
        return 0;
    }

    private void shareImage(Activity activity) {
        ImageShareHelper.shareImage(activity, imageFile, imagePath);
    }

    /**
     * The poster is requested for the invite url passed to share, which may be null. The reply
     * goes to PosterObserver with this helper, the platform and the clicked item.
     */
    private void requestPoster(CommonShareDialog.ShareBean bean, ShareCallback platform, String url) {
        ToastUtils.show(BaseApp.getInstance(), "正在生成分享图片");
        HttpManager.getInstance().getClient().create(ShareApi.class)
                .getPoster(url)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new PosterObserver(this, platform, bean));
    }

    public boolean isImageShare() {
        return imageShare;
    }
}
