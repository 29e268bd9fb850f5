/*
 * Shows a customer-service web page in a WebView and lets that page pick files from the device.
 * initView sets the toolbar, configures the WebView, starts the page load and installs a chrome
 * client and a web-view client. When the page asks for a file, the chrome client stores its
 * callback in uploadMessageArray and openFileChooser starts a system chooser under request code
 * 10000. onActivityResult routes the answer to handleFileChooserResult, which hands the picked
 * URIs, or null, to the stored callback and then clears it.
 */
package com.elrovan.app.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import presenters.BasePresenter;

import com.fusion.app.R;
import com.elrovan.app.BaseActivity;

import log.Logger;

public class OnlinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned by OnlinActivity_ViewBinding, which writes the field directly, so this and the
     * other bound fields cannot be private.
     */
    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;

    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;

    @BindView(R.id.web_view)
    public WebView webview;

    @BindView(R.id.ll_base_tool)
    public LinearLayout ll_base_tool;

    @Override
    public int getLayoutId() {
        return R.layout.activity_onlin;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        toolbar_name.setText("在线客服");
        ll_left_back.setOnClickListener(this);


        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//支持放大缩小
        // 设置缓存模式: 这个方法就是缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级


        webSettings.setAllowContentAccess(true);//允许访问 content URL

        webSettings.setBuiltInZoomControls(true); //设置支持缩放

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口

        //缓存
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setDatabaseEnabled(true);// 开启数据库存储

        //内容自适应
        webSettings.setUseWideViewPort(true);
        // With a wide viewport but overview mode off, the page keeps its own viewport width
        // instead of being zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(false);

        // 不加载混合内容：https 页面里的 http 资源一律不加载
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webview.loadUrl("https://web.jiaxincloud.com/onekey.html?id=YOUR_APP_ID&appName=YOUR_APP_NAME&appChannel=20002");

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this class takes the request, so the
                // stored callback must later be called exactly once, with null when nothing is
                // chosen. The accept types in fileChooserParams are not read, because the chooser
                // always asks for any type.
                uploadMessageArray = filePathCallback;
                OnlinActivity.this.openFileChooser();
                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webview != null) {
                    if (!webview.getSettings().getLoadsImagesAutomatically()) {
                        webview.getSettings().setLoadsImagesAutomatically(true);
                    }
                    Logger.log("加载---end ");
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 显示自定义网页错误页面
                view.loadDataWithBaseURL(null, "<span>页面加载失败,请确认网络是否连接</span>", "text/html", "utf-8", null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // proceed is never called, so a page whose certificate fails validation is never
                // shown, and the error is only logged.
                handler.cancel(); // 证书校验失败时不继续加载

                Logger.log("加载---onReceivedSslError " + error);
            }


        });

    }


    /**
     * Pending callback from onShowFileChooser; it is non-null only between a chooser request and
     * its answer.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    public ValueCallback<Uri> uploadMessage;


    // 处理文件选择器(请求码 10000)返回的多个文件
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000 || uploadMessageArray == null)
            return;
        // Stays null on cancel or when no data comes back, which tells the page that nothing was
        // chosen.
        Uri[] resultsArray = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    resultsArray = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        resultsArray[i] = item.getUri();
                    }
                }
                // A data URI, when present, replaces the ClipData array, so the page then gets
                // only that one URI.
                if (dataString != null)
                    resultsArray = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageArray.onReceiveValue(resultsArray);
        // Clearing here means a late or repeated result finds null and returns at the first check.
        uploadMessageArray = null;
    }

    public final void openFileChooser() {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        Intent chooserIntent = Intent.createChooser(contentIntent, "Image Chooser");
        // Request code 10000 must match the checks in onActivityResult and
        // handleFileChooserResult, or the pending callback never gets an answer.
        startActivityForResult(chooserIntent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the chooser's code the array callback wins. The single-URI callback gets
        // data.getData() only on RESULT_OK with data, and null otherwise.
        if (requestCode == 10000) {
            if (uploadMessage == null && uploadMessageArray == null)
                return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK)
                result = data.getData();

            if (uploadMessageArray != null)
                handleFileChooserResult(requestCode, resultCode, data);
            else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // Any other request code answers the pending callback with null, checking the
            // single-URI one first, so the page does not keep waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
