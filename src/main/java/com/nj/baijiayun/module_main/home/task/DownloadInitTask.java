/*
 * Configures the video proxy and the downloader with the app domain, the current user id and a
 * download folder. It then keeps the downloader's user in step with later user info changes
 * published through ObservableData.
 */
package com.nj.baijiayun.module_main.home.task;

import android.os.Environment;
import android.text.TextUtils;

import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.config.DownConfig;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.AccountHelper;
import com.nj.baijiayun.module_public.helper.ObservableData;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.videoplay.VideoProxyActivity;

import java.io.File;

import org.jay.launchstarter.d_2;

public class DownloadInitTask extends d_2 {

  private String getDomainOrDefault(){
    String domain = CacheManager.getInstance().getAppConfig().getDomain();
    // TextUtils.isEmpty covers both a null and an empty domain, so either one falls back to the
    // fixed default.
    if (TextUtils.isEmpty(domain)) {
      domain = "e95813947";
    }
    return domain;
  }

  public String getDownloadPath() {
    String path = null;
    File file = b().getExternalFilesDir("FileDownload");
    if (file != null) {
      path = file.getAbsolutePath();
    }
    // Reached when no app-specific external directory path was obtained; if external storage is
    // not mounted either, the method returns null.
    if (TextUtils.isEmpty(path) && "mounted".equals(Environment.getExternalStorageState())) {
      File dirExtra = Environment.getExternalStorageDirectory();
      path = dirExtra.getPath() + "/Android/data/com.example.learningapp/files/";
    }
    return path;
  }

  @Override
  public void run() {
    VideoProxyActivity.init(getDomainOrDefault());
    DownConfig.Builder builder = new DownConfig.Builder(b());
    if (AccountHelper
        .getInstance()
        .isLogin()) {
      builder.setUid(String.valueOf(AccountHelper
          .getInstance()
          .getUserInfo()
          .getId()));
    } else {
      // Logged-out users get the uid "-1"; a logged-in user with id 42 is set as "42".
      builder.setUid("-1");
    }
    builder.setDomain(getDomainOrDefault());
    DownloadManager.init(builder.setDownloadPath(getDownloadPath()).build());
    // DownloadManager is initialized before the observer is registered, so any switchUser call
    // that the observer triggers reaches a configured manager.
    ObservableData.set(UserInfoBean.class, AccountHelper.getInstance().getUserInfo());
    ObservableData.of(UserInfoBean.class).observe(b(), result -> {
      if (result.getData() != null)
        DownloadManager.switchUser(String.valueOf(result.getData().getId()));
    }, "id");
  }
}
