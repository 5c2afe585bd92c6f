/*
 * Shows a whiteboard page in a WebView inflated from a layout. A progress bar follows page
 * loading, links open inside the same WebView, and a short tap is passed to OnWhiteBoradClick. A
 * script bridge named "android" passes saveImage calls to WhiteBoradCallBack. Each constructor
 * stores the context and then calls init, which needs that context to inflate the layout. After
 * destoryWhiteBoard the WebView reference is null, so loadUrl does nothing.
 */
package com.bridavio.meetlib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bridavio.meetlib.R;
import com.bridavio.meetlib.callback.OnWhiteBoradClick;
import com.bridavio.meetlib.callback.WhiteBoradCallBack;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.LogUtils;

import java.util.Calendar;

/**
 * 白板
 */
public class WhiteBoradView extends LinearLayout {


    private Context context;
    private OnWhiteBoradClick onWhiteBoradClick;
    private WhiteBoradCallBack whiteBoradCallBack;
    private WebView whiteBoardView;
    private ProgressBar progressBar;
    /**
     * Time of the last ACTION_DOWN in milliseconds, read on ACTION_UP to measure the press.
     */
    private long startClickTime;
    /**
     * A press released in under 200 ms counts as a click.
     */
    private static final int MAX_CLICK_DURATION = 200;

    public WhiteBoradView(Context context) {
        super(context);
        // Must be assigned before init, which inflates the layout with this context.
        this.context = context;
        init();
    }

    public WhiteBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WhiteBoradView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public WhiteBoradView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Loads an empty page, clears history, destroys and drops the WebView; a second call finds
     * null and does nothing.
     */
    public void destoryWhiteBoard() {
        if (whiteBoardView != null) {
            whiteBoardView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            whiteBoardView.clearHistory();
            whiteBoardView.destroy();
            whiteBoardView = null;
        }
    }


    public void init() {
        LayoutInflater.from(context).inflate(R.layout.kty_view_white_board, this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));

        whiteBoardView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = whiteBoardView.getSettings();

        // JavaScript and file access are on unless the CompanyUtil check is true; with JavaScript
        // off, page scripts cannot reach the bridge added below.
        if (!CompanyUtil.isLeiNiao()) {
            settings.setJavaScriptEnabled(true);//支持js
            settings.setAllowFileAccess(true);
        } else {
            settings.setJavaScriptEnabled(false);
            settings.setAllowFileAccess(false);
        }
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件


        //设置是否隐藏缩放控件
        settings.setDisplayZoomControls(false);
        //设置缓存策略
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setDefaultTextEncodingName("utf-8");//字符集编码
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Page scripts see JsInterface as window.android, and only its @JavascriptInterface
        // methods, here saveImage, can be called.
        whiteBoardView.addJavascriptInterface(new JsInterface(), "android");
        //使用软件渲染
        whiteBoardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Both overloads load the link in this WebView and return true, so navigation never leaves
        // the view for another app.
        whiteBoardView.setWebViewClient(new WebViewClient() {
            //链接在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                whiteBoardView.loadUrl(url);
                return true;
            }

            // The request-based overload is the one the system calls from API 24 on.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On the request-based callback, the link is loaded here as well so the
                // navigation is not dropped.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

        });

        whiteBoardView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (progressBar != null) {
                    //设置可见度
                    if (newProgress > 0 && newProgress < 100) {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        whiteBoardView.setFocusable(true);

        whiteBoardView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtils.debugInfo("ccOntouche");
                        // Example: down at 1000 ms and up at 1150 ms gives 150 ms, under 200, so
                        // onClick fires.
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION) {
                            if (onWhiteBoradClick != null) {
                                onWhiteBoradClick.onClick();
                            }
                        }
                        break;
                }
                // Returning false lets the WebView still handle the touch for scrolling, zooming
                // and page input.
                return false;
            }
        });

    }

    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && whiteBoardView != null) {
            whiteBoardView.loadUrl(url);
        }
    }

    public void setOnWebClickListener(OnWhiteBoradClick onWhiteBoradClick) {
        this.onWhiteBoradClick = onWhiteBoradClick;
    }


    public void setWhiteBoradCallBack(WhiteBoradCallBack whiteBoradCallBack) {
        this.whiteBoradCallBack = whiteBoradCallBack;
    }

    /**
     * WebView calls bridge methods on its own background thread, so whiteBoradCallBack.saveImage
     * runs on that thread too.
     */
    public class JsInterface {
        @JavascriptInterface
        public void saveImage(String imgStr) {
            // An exception from the callback is caught here and not thrown back into the script
            // call.
            try {
                if (whiteBoradCallBack != null) {
                    whiteBoradCallBack.saveImage(imgStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
