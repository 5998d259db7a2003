/*
 * Shows one web page in a WebView, opened through startWebViewActivity with the address in the
 * "url" extra. onCreate normalizes that address and stores it in Constant.ClassActivity. It then
 * wires the back, refresh and no-network views and attaches three handlers: a WebViewClient that
 * keeps link navigation in this view, a WebChromeClient that drives the progress bar, full-screen
 * video and file picking, and a download listener. The isRefresh flag, written by both
 * onProgressChanged and refresh, decides whether the toolbar button reloads or stops. A file pick
 * begun in openFileChooser is finished in onActivityResult through the stored mUploadMessage
 * callback.
 */
package com.aldetro.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.Application.Constant;
import com.aldetro.base.activity.MyBaseActivity;
import com.aldetro.util.KeyBoardUtils;

public class WebViewActivity extends MyBaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private LinearLayout video_fullView;
	private ProgressBar wv_pro_bar;
	private ImageView iv_web_refresh,iv_web_back;
	/**
	 * True once the current load has reached 100 percent, when the toolbar button means reload.
	 * False while loading, when it means stop. Both onProgressChanged and refresh write it.
	 */
	private boolean isRefresh = false;
	/**
	 * The address in view: it starts as the intent extra, is prefixed if needed, and is replaced
	 * on each in-page navigation, so loadingUrl always reloads the latest page.
	 */
	private String url;
    /**
     * Non-null only while a video is full screen; it is set together with xCustomViewCallback in
     * onShowCustomView and cleared in onHideCustomView.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
	
	/**
	 * Stores the address under the "url" key that onCreate reads back. The address may lack a
	 * scheme, since onCreate adds one.
	 */
	public static void startWebViewActivity(Context mContext,String url) {
		Intent i = new Intent(mContext, WebViewActivity.class);
		i.putExtra("url", url);
		mContext.startActivity(i);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the intent carries a non-null "url" extra, as startWebViewActivity
		// supplies, because startsWith is called on it right away.
		url = getIntent().getStringExtra("url");

		// 没有协议头时补上http://
		if (!url.startsWith("http://") && !url.startsWith("https://")){
			url = "http://"+url;
		}
		// Holds the address in the shared static for as long as this activity lives; onDestroy
		// resets it to an empty string.
		Constant.ClassActivity = url;
		
		setContentView(R.layout.activity_statistical);
		mWebView = (WebView) findViewById(R.id.wb_statistical);
		video_fullView = (LinearLayout) findViewById(R.id.webview_sf); 
		wv_pro_bar = (ProgressBar) findViewById(R.id.wv_pro_bar);
		iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
		iv_web_refresh = (ImageView) findViewById(R.id.iv_web_refresh);
		findViewById(R.id.iv_layout_not_network).setOnClickListener(this);
		findViewById(R.id.rl_layout_loading).setVisibility(View.VISIBLE);
		// With a network, this starts a load before the settings and clients below are attached.
		// The load at the end of onCreate requests the same address again once everything is
		// configured.
		loadingUrl();
		iv_web_back.setOnClickListener(this);
		iv_web_refresh.setOnClickListener(this);
		iv_web_refresh.setVisibility(View.VISIBLE);
		WebSettings setting = mWebView.getSettings();
		// Wide viewport plus overview mode fit the page width to the screen. JavaScript is on and
		// file access is off. Pinch zoom works without on-screen zoom buttons.
		setting.setUseWideViewPort(true);   
		setting.setLoadWithOverviewMode(true); 
		setting.setJavaScriptEnabled(true); 
		setting.setAllowFileAccess(false);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false); 
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);   
	    // The initial zoom is given in percent, here 10.
	    mWebView.setInitialScale(10);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				WebViewActivity.this.url = url;
				L.d("调用url ："+url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
				L.d("加载页面出错code : " + errorCode);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				CookieManager cookieManager = CookieManager.getInstance();
				String CookieStr = cookieManager.getCookie(url);
				L.d("Cookies present = " + (CookieStr != null));
				super.onPageFinished(view, url);
			}

		});
		//设置Web客户端
		mWebView.setWebChromeClient(new WebChromeClient() {
			private View xprogressvideo;
			 // 播放网络视频时全屏会被调用的方法   
			@Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                mWebView.setVisibility(View.INVISIBLE);
                // 如果一个视图已经存在，那么立刻终止
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                
                video_fullView.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;
                video_fullView.setVisibility(View.VISIBLE);
            }
			 
			 // 视频播放退出全屏会被调用的  
            @Override
            public void onHideCustomView() {
                if (xCustomView == null)// 不是全屏播放状态  
                    return;

                xCustomView.setVisibility(View.GONE);
                video_fullView.removeView(xCustomView);
                xCustomView = null;
                // xCustomView was just set to null, so this nested call returns at the null check
                // and the steps below still run exactly once.
                onHideCustomView();
                video_fullView.setVisibility(View.GONE);
                // Tells WebView the full-screen view is gone; only then is the page made visible
                // again.
                xCustomViewCallback.onCustomViewHidden();
                mWebView.setVisibility(View.VISIBLE);
            }

		// 视频加载时进程loading  
		@Override
		public View getVideoLoadingProgressView() {  
			// The loading view is inflated on the first video load and reused for later ones.
			if (xprogressvideo == null) {  
				LayoutInflater inflater = LayoutInflater.from(WebViewActivity.this);  
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);  
			}  
			return xprogressvideo;  
		}  


		// 文件上传回调（隐藏方法）
		public void openFileChooser(ValueCallback<Uri> uploadMsg,  
				String acceptType, String capture) {  
			if (mUploadMessage != null) {  
				mUploadMessage.onReceiveValue(null);  
			}  
			mUploadMessage = uploadMsg;  
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
			i.addCategory(Intent.CATEGORY_OPENABLE);  
			i.setType(TextUtils.isEmpty(acceptType) ? "*/*": acceptType);
			WebViewActivity.this.startActivityForResult(  
					Intent.createChooser(i, "File Chooser"),  
					FILECHOOSER_RESULTCODE);  

		}
		
		@Override  
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar and loading layer are hidden and the button shows refresh (isRefresh
			// true). Any lower value shows the bar and cancel icon and clears isRefresh.
			if (newProgress == 100) {
				
				wv_pro_bar.setVisibility(View.INVISIBLE);
				isRefresh = true;
				iv_web_refresh.setImageResource(R.drawable.icon_web_refresh);
				findViewById(R.id.rl_layout_loading).setVisibility(View.GONE);
				findViewById(R.id.ll_show_data_network).setClickable(false);
			} else {
				if (wv_pro_bar.getVisibility() == View.INVISIBLE) {
					wv_pro_bar.setVisibility(View.VISIBLE);
				}
				wv_pro_bar.setProgress(newProgress);
				isRefresh = false;
				iv_web_refresh.setImageResource(R.drawable.icon_web_cancel);
				findViewById(R.id.rl_layout_loading).setVisibility(View.VISIBLE);
			}
			
			super.onProgressChanged(view, newProgress);
		}
	});
		// The page never downloads files itself: each download address is handed as ACTION_VIEW to
		// whatever app handles it.
		mWebView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	

		Util.getstrPrefarence(this, "Uid", "");
		Util.getstrPrefarence(this, "jid", "");
		L.d(url);
		mWebView.loadUrl(url);
		// Back walks the page history while there is any; otherwise it returns false so the
		// activity's own back handling runs.
		mWebView.setOnKeyListener(new View.OnKeyListener() {  
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false; 
				if (event.getAction() == KeyEvent.ACTION_DOWN) { 
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (mWebView.canGoBack()) { 
								mWebView.goBack();
								ret = true;
							}
					}
				}
				return ret; 
			}
		});

	}	
	
	@Override
	protected void initWidget() {
		
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Marks ll_show_data_network clickable until onProgressChanged reaches 100. A network type of
	 * 0 shows the no-network layout and skips loading; any other value reloads the current url.
	 */
	private void loadingUrl() {
		findViewById(R.id.ll_show_data_network).setClickable(true);
		if (Util.getNetworkType(this)==0) {
			findViewById(R.id.ll_layout_not_network).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_layout_loading).setVisibility(View.GONE);
		}else{
			findViewById(R.id.ll_layout_not_network).setVisibility(View.GONE);
			findViewById(R.id.rl_layout_loading).setVisibility(View.VISIBLE);
			mWebView.loadUrl(url);
		}	
	}
	
	
	/**
	 * Screen width as a percentage of 1024 pixels, truncated: a 720-pixel screen gives 0.703 *
	 * 100, returned as 70.
	 */
	private int getScale(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW =dm.widthPixels;

		Double val = new Double(screenW)/new Double(1024);
		val = val * 100d;
		return val.intValue();
	}
	
	
	@Override
	protected void onDestroy() {
		Constant.ClassActivity = "";
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		
			switch (view.getId()) {
			case R.id.iv_layout_not_network:
				loadingUrl();
				break;
			case R.id.iv_web_back:
				KeyBoardUtils.closeKeybord(mWebView,this);
				finish();
				break;
			case R.id.iv_web_refresh:
				refresh();
				break;
			default:
				break;
			}
	}


	/**
	 * If the page has finished, this reloads it and shows cancel; if it is still loading, it stops
	 * and shows refresh. Flipping the flag makes the next tap do the other action, though progress
	 * reports also overwrite it.
	 */
	private void refresh() {
		if(isRefresh){
				loadingUrl();
				iv_web_refresh.setImageResource(R.drawable.icon_web_cancel);
	    }else{
	    	mWebView.stopLoading();
	    	iv_web_refresh.setImageResource(R.drawable.icon_web_refresh);
	    }
		isRefresh=!isRefresh;
	}

	/**
	 * Request code shared by openFileChooser and onActivityResult to recognize the picker's
	 * result.
	 */
	int FILECHOOSER_RESULTCODE = 1;
	ValueCallback<Uri> mUploadMessage;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results with other request codes are ignored here.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)	return;
			Uri result = null;
			// Cancelling or an empty result intent answers the page with null. Clearing
			// mUploadMessage afterwards lets a new pick start.
			if (null != intent && resultCode == RESULT_OK)
				result = intent.getData();
			mUploadMessage.onReceiveValue(result);
			if (result != null)
				L.d("上传图片选着文件"+ result.toString());
			mUploadMessage = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause and onResume exist from Honeycomb on; they pause and resume the page's
		// extra processing along with the activity.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mWebView.onResume();
	}

}
