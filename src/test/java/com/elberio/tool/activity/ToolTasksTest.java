package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a course's tasks with their progress and upload state, and the checked task's page. */
@RunWith(RobolectricTestRunner.class)
public class ToolTasksTest {
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
		s.signIn("student1@school.example");
	}

	@After
	public void tearDown() {
		s.stop();
	}

	static ClassIntroActivity open(ToolSession s, String cid, String pid, String isnull) {
		Intent i = new Intent(s.app, ClassIntroActivity.class).putExtra("cid", cid).putExtra("pid", pid)
				.putExtra("coursename", "课程学习").putExtra("isnull", isnull);
		ClassIntroActivity a = Robolectric.buildActivity(ClassIntroActivity.class, i).setup().get();
		ToolSession.until(() -> ((ListView) a.findViewById(R.id.list_class)).getAdapter() != null || a.isFinishing(), 5000);
		return a;
	}

	static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.taskname, R.id.selftext, R.id.mutual, R.id.upload })
			b.append(((TextView) v.findViewById(id)).getText()).append('|');
		return b.toString();
	}

	@Test
	public void tasksShowProgressAndTheCheckedTasksPage() {
		ClassIntroActivity a = open(s, "1", "11", null);
		ListView list = a.findViewById(R.id.list_class);
		WebView web = a.findViewById(R.id.webView_class);

		assertEquals(2, list.getCount());
		assertEquals("制作个人主页|自评:1/1|互评:1/2|未上传|", row(list, 0));
		assertEquals("样式美化|自评:1/1|互评:0/2|未上传|", row(list, 1));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用 HTML 制作一个个人主页"));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("为个人主页添加 CSS 样式"));
	}

	@Test
	public void courseWithoutTasksOffersTheDownload() {
		shadowOf(s.app).clearNextStartedActivities();
		ClassIntroActivity a = open(s, "2", "12", "0");

		assertTrue(a.isFinishing());
		Intent next = shadowOf(s.app).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0|2|12", next.getStringExtra("data") + "|" + next.getStringExtra("cid") + "|" + next.getStringExtra("pid"));
	}
}
