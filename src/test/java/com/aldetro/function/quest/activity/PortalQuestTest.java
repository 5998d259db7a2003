/*
 * Checks the question screen against the portal stub. The course and general tabs each list one
 * question with its solved marker, and a course question opens a page carrying its answer. The ask
 * tab's web page loads with the user's name and class. Without a network, the ask tab shows its
 * retry panel and loads the page once the network is back and retry is pressed. The PortalPages
 * helpers read rows, row texts, the next opened page and the address a tab's WebView loaded.
 */
package com.aldetro.function.quest.activity;

import static com.aldetro.Activity.PortalHost.until;
import static com.aldetro.Activity.PortalHost.page;
import static com.aldetro.Activity.PortalPages.loaded;
import static com.aldetro.Activity.PortalPages.nextPage;
import static com.aldetro.Activity.PortalPages.rows;
import static com.aldetro.Activity.PortalPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldetro.Activity.PortalHost;
import com.aldetro.Activity.R;
import com.aldetro.function.quest.fragment.QuestFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortalQuestTest {
	/**
	 * signedIn can throw a checked exception, which is why the empty constructor below declares
	 * throws Exception.
	 */
	private final PortalHost host = new PortalHost().signedIn();
	private Activity a;

	public PortalQuestTest() throws Exception {
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Shows tab i for the first time; returns its fragment's view. */
	private View tab(int i) throws Exception {
		ViewGroup content = (ViewGroup) a.findViewById(R.id.ll_activity_framework_content);
		int shown = content.getChildCount();
		a.findViewById(i).performClick();
		until(() -> content.getChildCount() > shown);
		return content.getChildAt(shown);
	}

	@Test
	public void courseAndGeneralQuestionsListedOneOpensAndTheAskPageLoads() throws Exception {
		ActivityController<QuestMainActivity> c = Robolectric.buildActivity(QuestMainActivity.class).setup();
		a = c.get();
		// The first tab is shown at setup, so its list is found straight from the activity.
		ListView course = (ListView) a.findViewById(R.id.lv_autolistview);
		assertTrue(until(() -> rows(course) == 1));
		assertEquals("分数的分母可以是 0 吗？", text(course, 0, R.id.text_quse_name));
		assertEquals("[已解决]", text(course, 0, R.id.text_quse_solves));
		// ListView positions count the header row first, so the one question is at position 1.
		course.performItemClick(null, 1, 1);
		assertTrue(nextPage().contains("不可以，分母为 0 没有意义。"));

		ListView general = (ListView) tab(1).findViewById(R.id.lv_autolistview);
		assertTrue(until(() -> rows(general) == 1));
		assertEquals("下周一交古诗背诵录音。", text(general, 0, R.id.text_quse_name));
		assertEquals("[未解决]", text(general, 0, R.id.text_quse_solves));

		// loaded gives the address the ask tab's WebView loaded, and page fetches that address
		// from the stub.
		String ask = page(loaded(tab(2)));
		assertTrue(ask, ask.contains("<h1>提问</h1>") && ask.contains("张小明，一年级一班"));

		// a rotation rebuilds the tabs' fragments: each question list lists its own questions again
		for (Fragment f : c.recreate().get().getSupportFragmentManager().getFragments()) {
			// The ask tab holds a web page rather than a question list, so it is skipped.
			if (!(f instanceof QuestFragment)) continue;
			ListView rebuilt = (ListView) f.getView().findViewById(R.id.lv_autolistview);
			assertTrue(until(() -> rows(rebuilt) == 1));
		}
	}

	@Test
	public void askPageWithoutNetworkShowsItsOwnRetryPanelAndLoadsOnRetry() throws Exception {
		a = Robolectric.buildActivity(QuestMainActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored before retrying.
		NetworkInfo net = cm.getActiveNetworkInfo();
		// A null active network is how the connectivity check sees no connection here.
		shadowOf(cm).setActiveNetworkInfo(null);
		View ask = tab(2);
		assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_layout_not_network).getVisibility());
		// Nothing is loaded while offline.
		assertNull(loaded(ask));

		shadowOf(cm).setActiveNetworkInfo(net);
		ask.findViewById(R.id.iv_layout_not_network).performClick();
		// The retry hides the panel and loads the page at once.
		assertEquals(View.GONE, ask.findViewById(R.id.ll_layout_not_network).getVisibility());
		assertTrue(page(loaded(ask)).contains("<h1>提问</h1>"));
	}
}
