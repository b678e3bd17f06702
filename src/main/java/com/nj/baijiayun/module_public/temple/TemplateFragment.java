/*
 * Shows its page in an AppWebView that it builds itself, with JavaScript on and a JsBridge
 * registered as "android". The page loads at most once per fragment, through load's flag:
 * onCreateView loads it unless "lazyLoad" is set, and onResume loads it otherwise. An "upload"
 * call runs chooseFiles, the picker's result returns through onActivityResult, and each file's
 * upload goes to its own UploadCallback. "observe" ties a LiveDataBus channel to the view's
 * lifecycle, and every other action goes to JsActionManager.
 */
package com.nj.baijiayun.module_public.temple;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.LiveData;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.BaseWebViewActivity;
import com.nj.baijiayun.module_common.base.BaseWebViewFragment;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.temple.js_manager.JsActionManager;
import com.nj.baijiayun.module_public.helper.ShareHelper;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A tab that shows a web page: the "url" argument, loaded when the tab is first shown if
 * "lazyLoad" is set, or at once; a loaded page that can be shared gets the share icon. The page asks the app for actions through the "android" JS
 * object; "observe" ({"key", "index"}) has JS function index called each time that app channel
 * turns true; "upload" has the user pick files, uploads them and hands the page all their results
 * in one call.
 */
public class TemplateFragment extends BaseWebViewFragment {
    private AppWebView webView;
    /**
     * Set before the first loadUrl and never reset, so later resumes do not reload the page.
     */
    private boolean loaded;
    /**
     * Request code used by chooseFiles; onActivityResult ignores every other code.
     */
    static final int REQUEST_UPLOAD = 1001;
    /**
     * Results of the current batch, keyed by file name and kept in insertion order. It is
     * package-private, like uploadCount, so code in this package can fill and check the batch.
     */
    final Map<String, Object> uploadResults = new LinkedHashMap<>();
    int uploadCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new AppWebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page the app knows how to share gets the share icon in its screen's toolbar.
                if (getActivity() instanceof BaseWebViewActivity) {
                    ShareHelper.setupToolbar(getActivity(), ((BaseWebViewActivity) getActivity()).getToolBar(), url);
                }
            }
        });
        webView.addJavascriptInterface(new JsBridge(), "android");
        // getBoolean defaults to false, so without "lazyLoad" the page loads as soon as the view
        // exists.
        if (!requireArguments().getBoolean("lazyLoad")) {
            load();
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads a lazy tab the first time it is shown; for a tab already loaded, load's flag makes
        // this do nothing.
        load();
    }

    private void load() {
        if (!loaded) {
            loaded = true;
            webView.loadUrl(getUrl());
        }
    }

    protected String getUrl() {
        return requireArguments().getString("url");
    }

    public AppWebView getWebView() {
        return webView;
    }

    /** Has the page run its JS function of that index. */
    void functionInJs(int index) {
        // Passes the index as a string with no response callback; the page decides what that index
        // runs.
        webView.callHandler("functionInJs", String.valueOf(index), null);
    }

    /**
     * The bus channel is untyped, so it is cast to Boolean. Each observation ends when the view is
     * destroyed, and each call adds another observer.
     */
    @SuppressWarnings("unchecked")
    void observe(String key, int index) {
        ((LiveData<Boolean>) (LiveData<?>) LiveDataBus.get().with(key)).observe(getViewLifecycleOwner(),
                new ActionObserver(this, index));
    }

    void uploadSuccess(String key, Object data) {
        uploadResults.put(key, data);
    }

    /** Whether every file of the batch has been uploaded. */
    boolean canUpload() {
        // Example: picking three files sets uploadCount to 3, so this is false after two results
        // and true after the third. With no files, uploadCount is 0 and it is true at once.
        return uploadResults.size() >= uploadCount;
    }

    /** Lets the user pick the files to upload; the activity hands the pick back to this fragment. */
    void chooseFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        requireActivity().startActivityForResult(intent, REQUEST_UPLOAD);
    }

    /** Uploads the picked files, each through its UploadCallback, keyed by its name. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data leaves the previous batch
        // untouched.
        if (requestCode != REQUEST_UPLOAD || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> files = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multi-pick arrives as ClipData. getData is read only when there is no clip.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            files.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            files.add(data.getData());
        }
        // The batch is reset before any upload starts, so earlier results cannot count toward this
        // one.
        uploadResults.clear();
        uploadCount = files.size();
        ShareApi api = HttpManager.getInstance().getClient("upload").create(ShareApi.class);
        ContentResolver resolver = requireContext().getContentResolver();
        for (Uri file : files) {
            // The file is read inside fromCallable, so the read happens on subscription, and
            // try-with-resources closes the stream.
            Observable.fromCallable(() -> {
                try (InputStream in = resolver.openInputStream(file)) {
                    // Each file becomes a multipart field "file", named by its last path segment
                    // and sent as octet-stream. UploadCallback gets that same name.
                    return MultipartBody.Part.createFormData("file", file.getLastPathSegment(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), in.readAllBytes()));
                }
            }).flatMap(api::upload).compose(RxTransformers.applySchedulers())
                    .subscribe(new UploadCallback(this, file.getLastPathSegment()));
        }
    }

    void closeLoadV() {
    }

    void showToastMsg(String message) {
        ToastUtils.show(message);
    }

    /** The "android" object of the page: each call runs one action on the main thread. */
    private class JsBridge {
        @JavascriptInterface
        public void action(String json) {
            JsActionDataBean data = GsonUtils.getGson().fromJson(json, JsActionDataBean.class);
            // Bridge calls may arrive off the main thread, while these actions touch the WebView,
            // LiveData and activity. The JSON is therefore parsed first, and the action is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if ("upload".equals(data.getAction())) {
                    chooseFiles();
                } else if ("observe".equals(data.getAction())) {
                    // data must be an object with a string "key" and an int "index".
                    observe(data.getData().getAsJsonObject().get("key").getAsString(),
                            data.getData().getAsJsonObject().get("index").getAsInt());
                } else {
                    JsActionManager.dispatch(requireActivity(), webView, data);
                }
            });
        }
    }
}
