/*
 * A titled window that shows a web page inside the class. The teacher types an address, previews
 * it locally and publishes or takes it back through ToolBoxVM.requestOpenWebPage, with status 1 to
 * open and 0 to close. The web-page-info stream then updates the teacher's button label, search
 * bar and page. Students get no footer or close icon and only load the last published address when
 * the window is built. The constructor binds views in initUi before initListener and subscribe use
 * them.
 */
package com.baijiayun.groupclassui.window.toolbox.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseTitledWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.liveuibase.utils.BaseUIUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BrowserWindow extends BaseTitledWindow {

    private final String TAG=BrowserWindow.class.getCanonicalName();

    private LinearLayout flSearch;

    private WebView webView;

    private Button btnPublish;

    private TextView tvTips;

    private EditText etUrl;

    private CompositeDisposable disposables;

    private ImageView ivRefresh;

    /**
     * Teacher-side publish state. The publish button flips it at once, and each web-page-info
     * event then overwrites it with the open status.
     */
    private boolean isPublished;

    public BrowserWindow(Context context) {
        super(context);
        setAllowTouch(true);

        initUi(context);

        initListener(context);

        subscribe(context);

    }

    private void initListener(Context context){
        // Only teachers can close. A published page is closed through the CloseBrowserDialog
        // event. Otherwise the window is hidden by sending false on OpenBrowserWindow, and a fresh
        // model with status 0 is sent so the room state also shows it closed.
        ivClose.setOnClickListener(view -> {
            if(iRouter.getLiveRoom().getCurrentUser().getType()!= LPConstants.LPUserType.Teacher){
                return;
            }
            if(isPublished){
                iRouter.getSubjectByKey(EventKey.CloseBrowserDialog).onNext(true);
            }else {
                iRouter.getSubjectByKey(EventKey.OpenBrowserWindow).onNext(false);

                LPWebPageInfoModel infoModel=new LPWebPageInfoModel();
                infoModel.status=0;
                iRouter.getLiveRoom().getToolBoxVM().requestOpenWebPage(infoModel);
            }
        });

        // Reloads whatever is in the address field; openUrl ignores it when empty.
        ivRefresh.setOnClickListener(view -> {
            openUrl(etUrl.getText().toString().trim());
        });

        etUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Returning true consumes the Go action. Refresh and publish are enabled only after an
        // address has been submitted this way.
        etUrl.setOnEditorActionListener((view, actionId, event) -> {
            if(actionId== EditorInfo.IME_ACTION_GO){
                openUrl(view.getText().toString().trim());

                BaseUIUtils.hideSoftInput(etUrl,context);

                ivRefresh.setEnabled(true);
                btnPublish.setEnabled(true);
                return true;
            }
            return false;
        });

        btnPublish.setOnClickListener(view -> {
            LPWebPageInfoModel infoModel=iRouter.getLiveRoom().getToolBoxVM().getWebPageInfo();
            if(infoModel==null){
                infoModel=new LPWebPageInfoModel();
            }
            if(isPublished){
                infoModel.status=0;
                isPublished=false;
            }else {
                infoModel.status=1;
                String mUrl=etUrl.getText().toString().trim();
                if(!mUrl.startsWith("http://")&&!mUrl.startsWith("https://")){
                    mUrl="https://"+mUrl;
                }
                infoModel.url=mUrl;
                isPublished=true;
            }
            iRouter.getLiveRoom().getToolBoxVM().requestOpenWebPage(infoModel);

            LPLogger.d(TAG,"requestOpen : "+infoModel.url);
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUi(Context context){
        ivRefresh= (ImageView) $.id(R.id.window_publish_browser_iv_refresh).view();
        flSearch = (LinearLayout) $.id(R.id.window_publish_browser_layout_search).view();
        webView = (WebView) $.id(R.id.window_publish_browser_web_view).view();
        btnPublish = (Button) $.id(R.id.window_publish_browser_btn_publish).view();
        tvTips= (TextView) $.id(R.id.window_publish_browser_tv_tips).view();
        etUrl= (EditText) $.id(R.id.window_publish_browser_et_url).view();

        // The clear button empties only the field; the page already loaded stays.
        $.id(R.id.window_publish_browser_clear).clicked(view -> etUrl.setText(""));

        //clear cache
        webView.clearCache(true);
        webView.clearHistory();
        //java script enable
        webView.getSettings().setJavaScriptEnabled(true);

        //cache
        //默认缓存模式
        webView.getSettings().setCacheMode(-1);
        //不使用缓存
        webView.getSettings().setAppCacheEnabled(false);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);

        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);

        // Rendering is forced into a software layer for this WebView.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // allow passive mixed content, block active mixed content
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A user agent without "Mobile" gets "Safari" rewritten to "Mobile Safari", so the browser
        // presents itself as mobile. If the string has no "Safari", replace leaves it as it was.
        String userAgent = webView.getSettings().getUserAgentString();
        if(!userAgent.contains("Mobile")) {
            String newUserAgent = userAgent.replace("Safari", "Mobile Safari");
            webView.getSettings().setUserAgentString(newUserAgent);
        }

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, final String url) {
                super.onPageFinished(webView, url);

                Log.d(TAG, "onPageFinished: "+url);

                try {
                    etUrl.setText(url);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "onPageFinished : "+e.getLocalizedMessage());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d(TAG, "shouldOverrideUrlLoading: "+request.getUrl().toString());

                try {
                    if(!request.getUrl().toString().startsWith("http")){
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(request.getUrl().toString()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                    }else {
                        webView.loadUrl(request.getUrl().toString());
                    }
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "shouldOverrideUrlLoading: "+e.getLocalizedMessage());
                }
                return true;
            }
        });

        showScaleIcon(false);

        // Teachers see the close icon and the address bar. Everyone else loses the footer, which
        // holds the publish controls, and the close icon.
        if(iRouter.getLiveRoom().getCurrentUser().getType()== LPConstants.LPUserType.Teacher) {
            //show close icon && search layouts
            showClose(true);
            flSearch.setVisibility(View.VISIBLE);
        }else {
            //remove footer views
            rlFooterContainer.setVisibility(View.GONE);
            //hide close icon
            showClose(false);
        }

        title(context.getString(R.string.bjysc_browser_title));

        //open the last url
        if(iRouter.getLiveRoom().getCurrentUser().getType()!= LPConstants.LPUserType.Teacher) {
            // Students load the published address only once, at construction; later publish events
            // are handled only for teachers in subscribe.
            LPWebPageInfoModel infoModel =iRouter.getLiveRoom().getToolBoxVM().getWebPageInfo();
            if(infoModel!=null) {
                openUrl(infoModel.url);
            }
        }
    }

    private void openUrl(String target){
        if(TextUtils.isEmpty(target))   return;

        if(webView.getVisibility()==View.GONE){
            webView.setVisibility(View.VISIBLE);
        }

        if(!target.startsWith("http://")&&!target.startsWith("https://")){
            target="https://"+target;
        }

        webView.loadUrl(target);
    }

    private void subscribe(Context context){
        disposables=new CompositeDisposable();

        Disposable disposable= iRouter.getLiveRoom().getToolBoxVM().getObservableOfWebPageInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Students ignore these events. For the teacher, an open page is loaded and
                    // the search bar and tips are hidden; a closed one stops loading and shows
                    // them again, and the button label switches between publish and take back.
                    if(iRouter.getLiveRoom().getCurrentUser().getType()== LPConstants.LPUserType.Teacher) {
                        isPublished = model.isOpenStatus();
                        //update button state
                        btnPublish.setText(context.getString(model.isOpenStatus()
                                ? R.string.bjysc_browser_take_back : R.string.bjysc_browser_publish));

                        if (model.isOpenStatus()) {
                            openUrl(model.url);

                            flSearch.setVisibility(View.GONE);
                            tvTips.setVisibility(View.GONE);
                        } else {
                            webView.stopLoading();
                            flSearch.setVisibility(View.VISIBLE);
                            tvTips.setVisibility(View.VISIBLE);
                        }
                    }
                });

        disposables.add(disposable);
    }

    @Override
    protected void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.window_publish_browser,rlContentContainer);
    }

    @Override
    protected void onCreateFooterView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_group_broswer_fotter,rlFooterContainer);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed first, so no event can reach the WebView after it is
        // destroyed below.
        if(disposables!=null){
            disposables.dispose();
        }
        if(webView!=null) {
            // The WebView is removed from its parent before destroy and then set to null; the null
            // check keeps a second onDestroy from touching it.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
