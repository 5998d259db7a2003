/*
 * Shows a server-hosted page inside a WebView that fills this fragment, and signs the request with
 * the stored Uid and jid. onCreateView sets up the views and the WebView, builds the target
 * address once into the url field, and then calls loadingUrl. loadingUrl either shows the
 * no-network panel or starts the load; tapping the no-network image calls it again with the same
 * url. While a page loads, the WebChromeClient drives the progress bar and a loading overlay, and
 * the WebViewClient keeps each followed link inside the same WebView. The back key walks WebView
 * history before the host activity handles it.
 */
package com.aldetro.function.quest.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.R;
import com.aldetro.base.fragment.BaseFragment;
import com.aldetro.util.ListViewEmptyData;
import com.aldetro.util.Url;

import java.net.URLEncoder;

public class QuesWebFragment extends BaseFragment implements View.OnClickListener{
    private Intent intent;
    private View views;
    private WebView mWebView;
    /**
     * Full address loaded by loadingUrl; it is set once in onCreateView and reused on every retry.
     */
    private  String url;

    private RelativeLayout rela_title;
    private ImageView iv_web_back;
    private View notNetworkView;
    private ProgressBar wv_pro_bar;
    private ListViewEmptyData emptyData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        views=inflater.inflate(R.layout.activity_statistical, null);
        emptyData = new ListViewEmptyData(views);

        mWebView = (WebView) views.findViewById(R.id.wb_statistical);
        wv_pro_bar = (ProgressBar)views.findViewById(R.id.wv_pro_bar);
        //加载页面按钮相关
        views.findViewById(R.id.iv_layout_not_network).setOnClickListener(this);
        // The loading overlay is shown before any load starts; onProgressChanged at 100, or
        // loadingUrl when offline, hides it again.
        views.findViewById(R.id.rl_layout_loading).setVisibility(View.VISIBLE);

        iv_web_back = (ImageView) views.findViewById(R.id.iv_web_back);
        rela_title = (RelativeLayout)views.findViewById(R.id.web_title);
        // The title bar is hidden, but iv_web_back still gets a listener that finishes the host
        // activity.
        rela_title.setVisibility(View.GONE);
        iv_web_back.setOnClickListener(this);
        //设置网络异常 监听
        notNetworkView=views.findViewById(R.id.ll_layout_not_network);
        views.findViewById(R.id.iv_layout_not_network).setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        //双击缩放
        webSettings.setUseWideViewPort(true);
        // Wide viewport plus overview mode lay the page out at its own width and then zoom out to
        // fit the screen; pinch zoom is allowed while the on-screen zoom buttons stay hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setInitialScale(10);

        //设置滚动条样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same WebView and returns true, so it is not handed to
                // another app; each followed link is logged.
                view.loadUrl(url);
                L.d("调用url ："+url);
                return true;
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 获得cookies
                CookieManager cookieManager = CookieManager.getInstance();
                // Only whether cookies exist for the finished page is logged, not their values,
                // and nothing else reads them.
                String CookieStr = cookieManager.getCookie(url);
                L.d( "Cookies present = " + (CookieStr != null));

                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载完成时隐藏进度条和加载页
                if (newProgress == 100) {
                    wv_pro_bar.setVisibility(View.INVISIBLE);
                    views.findViewById(R.id.rl_layout_loading).setVisibility(View.GONE);
                } else{
                    //进度条不可见时设为可见
                    if (wv_pro_bar.getVisibility() == View.INVISIBLE){
                        wv_pro_bar.setVisibility(View.VISIBLE);
                    }
                    //设置进度。
                    wv_pro_bar.setProgress(newProgress);
                    // Any progress below 100 shows the overlay again, so a followed link brings it
                    // back; e.g. 40 sets the bar to 40 and keeps the overlay up until 100 arrives.
                    views.findViewById(R.id.rl_layout_loading).setVisibility(View.VISIBLE);

                }
                super.onProgressChanged(view, newProgress);
            }
        });



        String uid=Util.getstrPrefarence(getActivity(),"Uid","");
        String jid=Util.getstrPrefarence(getActivity(),"jid","");
        String location="index.php?app=sch&mod=Answerlist&act=Release_problem";
        location= Url.API_Ip+"/"+location;
        // The target address is encoded so its own ?, & and = stay inside the locationurl value
        // instead of splitting the outer query into extra parameters.
        String encode = URLEncoder.encode(location);
        //拼接家校的url地址
        url=Url.API_Ip+Url.SKIP_WEBVIEW+"uid="+uid+"&jid="+jid+"&locationurl="+encode;


        L.d(url);
        loadingUrl();

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, and the matching key-up falls through to return
                // false. With no WebView history, back is left unconsumed so the activity handles
                // it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) { // 表示按返回键
                        mWebView.goBack(); // 后退
                        return true; // 已处理
                    }
                }
                return false;
            }
        });
        return views;
    }
    private void loadingUrl(){
        // Network type 0 counts as no connection: the no-network panel replaces the loading
        // overlay and nothing is loaded.
        if(Util.getNetworkType(getActivity()) == 0) {
            views.findViewById(R.id.ll_layout_not_network).setVisibility(View.VISIBLE);
            views.findViewById(R.id.rl_layout_loading).setVisibility(View.GONE);
        }else{
            views.findViewById(R.id.ll_layout_not_network).setVisibility(View.GONE);
            views.findViewById(R.id.rl_layout_loading).setVisibility(View.VISIBLE);
            // Otherwise the panel is hidden and the same url is loaded again, which makes this
            // method the retry path as well.
            mWebView.loadUrl(url);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The no-network image retries the load; the back image closes the whole host
            // activity, not just this fragment.
            case R.id.iv_layout_not_network:
                loadingUrl();
                break;
            case R.id.iv_web_back:
                getActivity().finish();
                break;
        }
    }

}
