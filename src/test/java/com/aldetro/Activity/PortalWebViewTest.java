package com.aldetro.Activity;

import static com.aldetro.Activity.PortalHost.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PortalWebViewTest {
	/**
	 * Field initialisers start a new signed-in server per test; the empty constructor only
	 * declares their exception.
	 */
	private final PortalHost host = new PortalHost().signedIn();
	/** The statistics page, typed without "http://". */
	private final String stats = host.url.substring(7) + "index.php?app=sch&mod=Statistics&act=userDetailMobile&uid=101&jid=1";

	public PortalWebViewTest() throws Exception {
	}

	@After
	public void stop() {
		host.stop();
	}

	private WebViewActivity open() {
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", stats)).setup().get();
		// Runs work posted during setup before the test reads the web view.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static int icon(WebViewActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.iv_web_refresh)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loadsTheAddressWithHttpAddedFollowsLinksGoesBackAndReloads() throws Exception {
		WebViewActivity a = open();
		WebView wv = (WebView) a.findViewById(R.id.wb_statistical);
		ShadowWebView engine = shadowOf(wv);
		assertEquals("http://" + stats, engine.getLastLoadedUrl());
		String page = page(engine.getLastLoadedUrl());
		assertTrue(page, page.contains("<h1>学习统计</h1>") && page.contains("张小明"));

		// The shadow records no history by itself; pushed entries let goBack and getOriginalUrl
		// behave.
		engine.pushEntryToHistory("http://" + stats);
		// Progress 100 marks a finished load, which must hide the loading panel.
		engine.getWebChromeClient().onProgressChanged(wv, 100);
		assertEquals(View.GONE, a.findViewById(R.id.rl_layout_loading).getVisibility());
		String link = host.url + "index.php?app=sch&mod=Study&act=studyTime";
		// true means the activity loads the link itself, seen next as the last loaded URL.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(wv, link));
		engine.pushEntryToHistory(link);
		assertEquals(link, engine.getLastLoadedUrl());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// View has no getter for its key listener, so it is read by reflection from the private
		// listener info.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(wv, "getListenerInfo"), "mOnKeyListener");
		// With history behind it, back is consumed and goBack is called once.
		assertTrue(keys.onKey(wv, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, engine.getGoBackInvocations());
		assertEquals("http://" + stats, wv.getOriginalUrl());

		engine.getWebChromeClient().onProgressChanged(wv, 100);
		assertEquals(R.drawable.icon_web_refresh, icon(a));
		a.findViewById(R.id.iv_web_refresh).performClick();
		// During a reload the icon shows cancel and the loading panel appears; a second click
		// stops it and restores the refresh icon.
		assertEquals(R.drawable.icon_web_cancel, icon(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_layout_loading).getVisibility());
		a.findViewById(R.id.iv_web_refresh).performClick();
		assertEquals(R.drawable.icon_web_refresh, icon(a));

		// Back is now not consumed, and the goBack count stays at one.
		assertFalse(keys.onKey(wv, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, engine.getGoBackInvocations());
	}

	@Test
	public void withoutNetworkShowsTheRetryPanelThatLoadsOnceNetworkIsBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// A null active network makes the activity treat the device as offline; the saved info is
		// restored afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		WebViewActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_layout_not_network).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_layout_loading).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(net);
		a.findViewById(R.id.iv_layout_not_network).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.ll_layout_not_network).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_layout_loading).getVisibility());
		// The retry loads the same prefixed address.
		assertEquals("http://" + stats, PortalPages.loaded(a.getWindow().getDecorView()));
	}

	@Test
	public void pageRunsAgainWhenTheUserComesBack() {
		ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", stats)).setup();
		ShadowWebView engine = shadowOf((WebView) c.get().findViewById(R.id.wb_statistical));
		// Driving pause, stop, restart and resume through the controller checks that the activity
		// passes onPause and onResume on to its web view.
		c.pause().stop();
		assertTrue(engine.wasOnPauseCalled());
		c.restart().start().resume();
		assertTrue(engine.wasOnResumeCalled());
	}
}
