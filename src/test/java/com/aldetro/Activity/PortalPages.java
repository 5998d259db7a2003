package com.aldetro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import com.aldetro.util.MyProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The tests' part of the device around the portal pages: Robolectric's WebView loads nothing, so the test fetches what
 * a web view was told to load (PortalHost.page); the update check's fixed host reaches a stand-in through the JVM's
 * HTTP proxy setting (loopback addresses stay direct), so no name is looked up.
 */
public class PortalPages {

	/** What the web view in root was last told to load. */
	public static String loaded(View root) {
		return shadowOf((WebView) root.findViewById(R.id.wb_statistical)).getLastLoadedUrl();
	}

	/** The page the next started WebViewActivity shows. */
	public static String nextPage() throws IOException {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!WebViewActivity.class.getName().equals(i.getComponent().getClassName())) throw new AssertionError(i);
		return PortalHost.page(i.getStringExtra("url"));
	}

	/** Data rows of a list with header and footer rows. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Text of view id in data row n (0-based) of the list. */
	public static String text(ListView list, int n, int id) {
		View row = list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** MainActivity of the signed-in user, once its update check (routed to the stand-in at updateUrl) has answered. */
	public static MainActivity main(String updateUrl) throws InterruptedException {
		proxy(Integer.valueOf(updateUrl.replaceAll(".*:(\\d+)/$", "$1")));
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (!PortalHost.until(() -> !MyProgressDialog.newInstance(a).isShowing())) throw new AssertionError("no update check answer");
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the start's own (paint pad)
		return a;
	}

	/** Sends http requests for hosts other than loopback to the stand-in on port (null: direct again). */
	public static void proxy(Integer port) {
		if (port == null) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		} else {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}
}
