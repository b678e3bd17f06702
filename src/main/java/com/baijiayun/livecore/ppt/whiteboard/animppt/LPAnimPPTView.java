/*
 * Hosts an HTML5 animated slide page in a WebView and carries messages both ways between the page
 * and the app. Outgoing commands (page and step moves, size changes, the sync flag, data pushes)
 * are built as JSON and go through callJS. callJS runs them on the UI thread as a call to
 * bridge.receive(...) in the page. Commands marked to wait are held until the page reports it has
 * received data, then replayed. Incoming messages arrive through send(), exposed to the page as
 * "bridge", and go to the presenter; the contract callbacks further down mostly forward to the
 * router listener. A 15-second timer started when the page begins loading reports a timeout unless
 * a page-change-finish event or a load error cancels it first.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;

import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTView extends LollipopFixedWebView implements LPAnimPPTContract.View, LPAnimPPTRouterListener {
    private static final String TAG = "LPAnimPPTView";

    /**
     * When true, the four navigation methods return without sending anything and getCanChangePage
     * reports false.
     */
    private boolean isPPTCanState = false;
    /**
     * When true, onPageStarted neither starts the load timeout nor reports a load start.
     */
    private boolean isH5PPT = false;
    /**
     * When false, two-finger touch events are consumed before the WebView sees them, so the page
     * cannot be pinch-zoomed.
     */
    private boolean zoomEnable = false;
    /**
     * Set by onClassRoomConnect. Until then callJS drops every command that is not queued, and
     * load errors are passed to the listener.
     */
    private boolean isJsConnected;
    private LPAnimPPTContract.Presenter presenter;

    //传递数据给h5是否必须等到数据接收了才能发送
    private boolean hasReceiveData;

    private PPTView.WebViewOpenFileChooseListener openFileChooseListener;

    /**
     * Load-timeout subscription. It is disposed on restart, on timeout, on a load error before
     * connection, on a page-change finish and in destroy.
     */
    private Disposable disposableOfAnimPPTWaitTimer;
    private LPAnimPPTRouterCallbackListener listener;
    /**
     * Page and step last reported by onPageChangeFinish. gotoPage uses them to keep the step when
     * the same page is requested again.
     */
    private int currentPage;
    private int currentStep;

    /**
     * JSON commands sent with waitForReceive before hasReceiveData became true, kept in call order
     * for replay. It is created in init.
     */
    private List<String> callJSWaitData;
    /**
     * Error code passed to onAnimPPPTLoadError when the 15-second timer fires.
     */
    public final static int ANIMPPT_LOAD_TIMEOUT_ERROR = -10086;

    /**
     * The presenter is created before init, so it exists before the page can call send().
     */
    public LPAnimPPTView(Context context, LiveRoom liveRoom) {
        super(context);
        presenter = new LPAnimPPTPresenter(this, liveRoom);
        init();
    }

    /**
     * This constructor and the next one do not call init and create no presenter, so the wait list
     * and presenter stay null.
     */
    public LPAnimPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPAnimPPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Errors are reported to the listener only before the page's JS has connected; after that they
     * are just logged. The timer is disposed first so the same load is not reported again as a
     * timeout.
     */
    private void onWebViewReceivedError(int errorCode, String message) {
        if (!isJsConnected) {
            if (listener != null) {
                LPRxUtils.dispose(disposableOfAnimPPTWaitTimer);
                listener.onAnimPPPTLoadError(errorCode, message);
            }
        }
        AliYunLogHelper.getInstance().addDebugLog("onReceivedError code=" + errorCode + ", msg=" + message);

    }

    /**
     * Disposing any earlier timer first makes each page start restart the count from zero. The
     * interval ticks at once with 0, then 1, 2, and so on, once a second. Tick 15 arrives about 15
     * seconds after the start and fires the error once, then disposes itself. If no listener is
     * set at that point, the timer still stops but nothing is reported.
     */
    private void startAnimPPTWaitTimer() {
        LPRxUtils.dispose(disposableOfAnimPPTWaitTimer);
        disposableOfAnimPPTWaitTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    //15秒超时
                    if (aLong >= 15) {
                        if (listener != null) {
                            listener.onAnimPPPTLoadError(ANIMPPT_LOAD_TIMEOUT_ERROR, "PPT动画加载失败！");
                            AliYunLogHelper.getInstance().addErrorLog("PPT动画加载失败！");
                        }
                        LPRxUtils.dispose(disposableOfAnimPPTWaitTimer);
                    }
                });
    }

    @Override
    public void callJS(String json, boolean waitForReceive) {
        AliYunLogHelper.getInstance().addVerboseLog("callJs json -> h5:" + json);
        // Posting to the UI thread keeps the wait list and loadUrl on one thread, whichever thread
        // the caller uses. Example: nextPage before the page has received data is queued;
        // sizeChange in the same state is sent if the JS side has connected, otherwise it is
        // dropped.
        post(() -> {
            try {
                if (waitForReceive && !hasReceiveData) {
                    callJSWaitData.add(json);
                } else {
                    if (isJsConnected) {
                        // The string is parsed again so that a malformed command is caught and
                        // printed instead of being injected. The object's JSON text becomes a
                        // literal argument to the page function.
                        loadUrl("javascript:bridge.receive(" + new JSONObject(json) + ")");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void destroy() {
        // Clearing the listener and presenter stops later page callbacks and send() messages from
        // reaching the app.
        super.destroy();
        if (presenter != null) presenter.destroy();
        presenter = null;
        listener = null;
        openFileChooseListener = null;
        LPRxUtils.dispose(disposableOfAnimPPTWaitTimer);
        if (callJSWaitData != null) callJSWaitData.clear();
    }

    @Override
    public boolean getCanChangePage() {
        return !isPPTCanState;
    }

    @Override
    public void gotoPage(String docId, int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "goto_page");
            jsonObject.put("doc_id", docId);
            jsonObject.put("page", page);
            if (page == currentPage) {
                jsonObject.put("step", currentStep);
            } else {
                jsonObject.put("step", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        //启用javascript
        this.getSettings().setJavaScriptEnabled(true);
        // Lets the page's bridge.send(...) reach send() on this object.
        this.addJavascriptInterface(this, "bridge");
        //设置垂直滚动条是否可见
        this.setVerticalScrollBarEnabled(false);
        //启用DOM存储
        this.getSettings().setDomStorageEnabled(true);
        //对于ppt来说，一般是8m
        this.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // Fixes text scaling at 100 percent so page layout does not follow the system font size.
        this.getSettings().setTextZoom(100);

        String appCachePath = this.getContext().getApplicationContext().getCacheDir().getAbsolutePath();

        //Html5的缓存路径，结合setAppCacheMaxSize一起使用
        this.getSettings().setAppCachePath(appCachePath);

        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setAppCacheEnabled(true);

        //不使用缓存
        this.getSettings().setCacheMode(2);
        this.getSettings().setMediaPlaybackRequiresUserGesture(false);

        callJSWaitData = new ArrayList<>();

        // A transparent background lets whatever is behind the view show through the page.
        setBackgroundColor(0x00000000);

        if (Build.VERSION.SDK_INT >= 21) {
            //允许混合内容
            getSettings().setMixedContentMode(0);
        }
        // Remote debugging of page content is switched on only in debuggable builds.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (openFileChooseListener != null) {
                    openFileChooseListener.onShowFileChooser(filePathCallback);
                }
                // The chooser callback goes to the listener, but the return value still comes from
                // the default implementation.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (openFileChooseListener != null) {
                    openFileChooseListener.openFileChooser(valueCallback);
                }
            }
        });

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the request instead of continuing the load.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with other schemes are handed to the system as a browsable VIEW intent.
                // Component and selector are cleared, so Android resolves the intent from the data
                // and category alone. Returning true keeps the WebView from trying to load the
                // link, and a missing handler is only printed.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M on, the request-based overload below handles errors, so this older
                // callback returns early and each error is reported once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                onWebViewReceivedError(errorCode, description);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors with code -10 are neither reported nor logged; all others go to the
                // shared handler.
                if (error.getErrorCode() != -10) {
                    onWebViewReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                AliYunLogHelper.getInstance().addDebugLog("onPageStarted url=" + s);
                // For non-H5 slides, every page start restarts the timeout and tells the listener
                // that loading has begun.
                if (!isH5PPT) {
                    startAnimPPTWaitTimer();
                    if (listener != null) {
                        listener.onAnimPPTLoadStart();
                    }
                }
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                AliYunLogHelper.getInstance().addDebugLog("onPageFinished url=" + s);
            }
        });
    }

    @Override
    public void nextPage() {
        // Blocked while isPPTCanState is set. Otherwise the command is queued until the page has
        // received data.
        if (isPPTCanState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "next_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), true);
    }

    @Override
    public void nextStep() {
        if (isPPTCanState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "next_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), true);
    }

    @Override
    public void onClassRoomConnect() {
        // From now on callJS delivers commands. Unqueued commands sent before this point were
        // dropped.
        isJsConnected = true;
        AliYunLogHelper.getInstance().addDebugLog("CLASSROOM_CONNECT_TRIGGER");
    }

    @Override
    public void onClassRoomReceiveData() {
        // The flag is set before the replay, so each replayed command passes the wait check and is
        // posted for sending instead of being queued again. The list is cleared now, before those
        // posted tasks run.
        hasReceiveData = true;

        if (!callJSWaitData.isEmpty()) {
            for (String jsStr : callJSWaitData) {
                callJS(jsStr, true);
            }
            callJSWaitData.clear();
        }
    }

    @Override
    public void onH5DataChange(LPJsonModel lpJsonModel) {
        // Wraps presenter data as an "rs_receive" message. It is sent without waiting for the
        // receive signal.
        LPAnimPPTJSWrapperModel lpAnimPPTJSWrapperModel = new LPAnimPPTJSWrapperModel();
        lpAnimPPTJSWrapperModel.name = "rs_receive";
        lpAnimPPTJSWrapperModel.data = lpJsonModel.data;
        callJS(LPJsonUtils.toJsonObject(lpAnimPPTJSWrapperModel).toString(), false);
    }

    @Override
    public void onMaxPageChanged(int pageNumber, boolean canpage, boolean authpage) {
        if (listener != null) {
            listener.onAnimMaxPageChanged(pageNumber, canpage, authpage);
        }
    }

    @Override
    public void onPageChangeFinish(LPAnimPPTPageChangeEndModel endModel) {
        // Page, step and timer are updated only while a listener is set, so a finish that arrives
        // with no listener leaves the timer running.
        if (listener != null) {
            currentPage = endModel.page;
            currentStep = endModel.step;
            AliYunLogHelper.getInstance().addDebugLog("h5-> onPageChangeFinish " + endModel.toString());
            LPRxUtils.dispose(disposableOfAnimPPTWaitTimer);
            listener.onAnimPageChangeFinish(endModel);
        }
    }

    @Override
    public void onPageChangeStart(boolean sync) {
        LPLogger.d(TAG, "h5-> onPageChangeStart");
        if (listener != null) {
            listener.onAnimPageChangeStart(sync);
        }
    }

    @Override
    public void onPageCountChange(String docId, int pageCount) {
        if (listener != null) {
            listener.onPageCountChange(docId, pageCount);
        }
    }

    @Override
    public void onPageSize(int width, int height, boolean canGesture) {
        if (listener != null) {
            listener.onAnimPageSize(width, height, canGesture);
        }
    }

    @Override
    public void onRecordsAllReq() {
        if (listener != null) {
            listener.onRecordsAllReq();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events with three or more pointers still reach the WebView; only exactly two are
        // swallowed.
        if (!zoomEnable && event.getPointerCount() == 2) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void prevPage() {
        if (isPPTCanState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "prev_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), true);
    }

    @Override
    public void prevStep() {
        if (isPPTCanState) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "prev_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), true);
    }

    @JavascriptInterface
    public void send(final String wrapperJsonStr) {
        // The page calls this off the UI thread, so the work is posted. Empty messages, and
        // messages after destroy has cleared the presenter, are ignored.
        post(() -> {
            AliYunLogHelper.getInstance().addVerboseLog("send by h5:" + wrapperJsonStr);
            if (presenter != null && !TextUtils.isEmpty(wrapperJsonStr)) {
                presenter.onJSCallBack(wrapperJsonStr);
            }
        });

    }

    public void setIsH5PPT(boolean isH5PPT) {
        this.isH5PPT = isH5PPT;
    }

    public void setPPTCanState(boolean pptCanState) {
        this.isPPTCanState = pptCanState;
    }

    public void setPPTPresenter(LPAnimPPTReceivePresenter presenter) {
        // Uses the presenter created by the LiveRoom constructor.
        this.presenter.setPPTPresenter(presenter);
    }

    public void setPageChangeSync(boolean sync) {
        // Sends "can_page" with 1 for sync and 0 otherwise, queued until the page has received
        // data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "can_page");
            jsonObject.put("data", sync ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), true);
    }

    public void setPreviewDoc(boolean isPreviewDoc) {
        if (presenter != null) {
            presenter.setPreviewDoc(isPreviewDoc);
        }
    }

    public void setRouterListener(LPAnimPPTRouterCallbackListener listener) {
        this.listener = listener;
    }

    public void setWebViewOpenFileChooseListener(PPTView.WebViewOpenFileChooseListener listener) {
        this.openFileChooseListener = listener;
    }

    @Override
    public void sizeChange() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "size_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString(), false);
    }
}
