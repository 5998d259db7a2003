/*
 * Covers home-screen shortcuts. The edit button opens a popup where a named address is added to a
 * grid; the shortcut is kept for the next opening, opens in WebViewActivity when tapped, and is
 * removed in delete mode. The system tile asks for a long press while it has no address; once one
 * is saved through its long-press popup, tapping the tile opens it. Popups and started activities
 * are read through the application's shadow. After each test the ACache singleton, the PortalPages
 * proxy and the host are reset.
 */
package com.aldetro.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.PortalPages;
import com.aldetro.Activity.R;
import com.aldetro.Activity.WebViewActivity;
import com.aldetro.util.ACache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PortalShortcutsTest {
	private final PortalHost host = new PortalHost().signedIn();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The stub's statistics page, used as the shortcut's target address.
	 */
	private final String stats = host.url + "index.php?app=sch&mod=Statistics&act=userDetailMobile&uid=101&jid=1";

	public PortalShortcutsTest() throws Exception {
	}

	@After
	public void stop() {
		ReflectionHelpers.setStaticField(ACache.class, "aCache", null); // a new device per test
		PortalPages.proxy(null);
		host.stop();
	}

	private View window() {
		// Returns the content of the newest popup in the app, so it must be read again after
		// another popup opens, as the long-press step does.
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private static void type(View w, int id, String text) {
		((EditText) w.findViewById(id)).setText(text);
	}

	/** The address the app opened last in its browser. */
	private String opened() {
		// Each call consumes one recorded start, so consecutive calls read successive launches.
		Intent last = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), last.getComponent().getClassName());
		return last.getStringExtra("url");
	}

	@Test
	public void shortcutIsAddedKeptAndOpenedAndTheSystemTileOpensTheAddressSetByLongPress() throws Exception {
		MainActivity a = PortalPages.main(host.url);
		a.findViewById(R.id.iv_home_app_edit).performClick();
		View w = window();
		w.findViewById(R.id.iv_home_add_app_btn).performClick();
		type(w, R.id.et_home_add_app_name, "学习统计");
		type(w, R.id.et_home_add_app_url, stats);
		w.findViewById(R.id.btn_home_add_apps_submit).performClick();
		// The grid in the still-open popup shows the new shortcut at once.
		assertEquals(1, ((GridView) w.findViewById(R.id.gv_home_add_apps_show)).getCount());

		// Reopening builds a new popup, so one entry there shows the shortcut outlived the first
		// popup.
		a.findViewById(R.id.iv_home_app_edit).performClick();
		PopupWindow again = shadowOf(app).getLatestPopupWindow();
		GridView apps = (GridView) again.getContentView().findViewById(R.id.gv_home_add_apps_show);
		assertEquals(1, apps.getCount());
		// A null view and id 0 still fire the grid's item listener for position 0, which closes
		// the popup and opens the address.
		apps.performItemClick(null, 0, 0);
		assertFalse(again.isShowing());
		assertEquals(stats, opened());

		View tile = a.findViewById(R.id.ll_homefrg_system);
		// The long press opens the tile's settings popup; only the address field is filled before
		// saving.
		tile.performLongClick();
		type(window(), R.id.et_home_add_app_url, host.url);
		window().findViewById(R.id.btn_home_add_apps_submit).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		tile.performClick();
		assertEquals(host.url, opened());
	}

	@Test
	public void emptyTileAsksForLongPressAndDeleteRemovesAShortcut() throws Exception {
		MainActivity a = PortalPages.main(host.url);
		// With no address saved, the tile only shows the hint toast and starts nothing.
		a.findViewById(R.id.ll_homefrg_system).performClick();
		assertEquals("长按进入设置界面", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		a.findViewById(R.id.iv_home_app_edit).performClick();
		View w = window();
		GridView apps = (GridView) w.findViewById(R.id.gv_home_add_apps_show);
		w.findViewById(R.id.iv_home_add_app_btn).performClick();
		type(w, R.id.et_home_add_app_url, stats);
		type(w, R.id.et_home_add_app_name, "学习统计");
		w.findViewById(R.id.btn_home_add_apps_submit).performClick();
		assertEquals(1, apps.getCount());

		// After the delete button, the next item click removes the shortcut instead of opening it.
		w.findViewById(R.id.iv_home_add_app_del).performClick();
		apps.performItemClick(null, 0, 0);
		assertEquals(0, apps.getCount());
		// The removal is persisted as well: the cached shortcut list is an empty JSON array.
		assertEquals("[]", ACache.get(a).getAsString("local_app_key"));
	}
}
