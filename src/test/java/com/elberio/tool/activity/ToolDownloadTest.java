/*
 * Exercises the download screen. A full download as user 101 fills the course, task, scoring-item
 * and user tables, writes one HTML page per task under ScoreTool, broadcasts "refresh", and its
 * finish button opens the course intro. A second download must update rows in place rather than
 * add them. The last two tests feed the activity's handler by hand through feed to check the item
 * feed sent as a JSON string, empty feeds that still count as read, and error bodies that stop the
 * run.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.pojo.DbTaskModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the download screen fills the four tables for this user, writes the task pages and leads on. */
@RunWith(RobolectricTestRunner.class)
public class ToolDownloadTest {
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
		// Every test starts signed in as student1, whose user id 101 is what the SSJG filters
		// below rely on.
		s.portal("student1@school.example");
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void downloadFillsTablesWritesPagesThenOpensTheTask() throws Exception {
		DownLoadActivity d = s.download("0", "1", "11", "601");

		assertEquals(1, s.count("DbCourseModel", "SSJG='101' AND coursename='1网页设计基础2021' AND pid=11"));
		assertEquals(2, s.count("DbTaskModel", "SSJG='101' AND CID=1"));
		assertEquals(5, s.count("DbScoringitemModel", "SSJG='101'"));
		assertEquals(2, s.count("DbUserModel", "SSJG='101' AND PID='11'"));
		// The user table also holds student2, with CFID 2, so it stores the whole group and not
		// only the signed-in user.
		assertEquals(1, s.count("DbUserModel", "CFID='2' AND email='student2@school.example'"));
		File page = new File(Environment.getExternalStorageDirectory(), "ScoreTool/601.html");
		// The page is read as UTF-8 so the Chinese task text can match.
		String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
		assertTrue(html.contains("用 HTML 制作一个个人主页"));
		// The picture and the link must both be absolute http URLs on the test server's host.
		assertTrue(html.contains("<img src=\"http://" + s.host())); // picture and attachment from the server
		assertTrue(html.contains("href=\"http://" + s.host()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ScoreTool/602.html").isFile());
		assertTrue(shadowOf(s.app).getBroadcastIntents().stream().anyMatch(i -> "refresh".equals(i.getAction())));

		d.findViewById(R.id.finish).performClick();
		Intent next = shadowOf(s.app).getNextStartedActivity();
		assertEquals(ClassIntroActivity.class.getName(), next.getComponent().getClassName());
		// The three extras are joined with "|" so that one assertion checks the course, the
		// project and the "isnull" flag.
		assertEquals("1|11|0", next.getStringExtra("cid") + "|" + next.getStringExtra("pid") + "|" + next.getStringExtra("isnull"));
	}

	@Test
	public void downloadAgainUpdatesRowsInPlace() {
		s.download();
		// Changes one stored title, so the second download can be seen to overwrite it.
		new TaskDaoImpl(s.app, new DbTaskModel())
				.executeSql("UPDATE DbTaskModel SET cdetailtitle='old' WHERE CFID='601'");
		s.download();

		// "1=1" counts every row: the counts must not grow, and the title must come back, so a
		// repeat download updates existing rows.
		assertEquals(1, s.count("DbCourseModel", "1=1"));
		assertEquals(2, s.count("DbTaskModel", "1=1"));
		assertEquals(1, s.count("DbTaskModel", "CFID='601' AND cdetailtitle='制作个人主页'"));
		assertEquals(5, s.count("DbScoringitemModel", "1=1"));
		assertEquals(2, s.count("DbUserModel", "1=1"));
	}

	@Test
	public void itemFeedAsJsonStringIsStoredAndErrStopsTheRun() {
		DownLoadActivity d = Robolectric.buildActivity(DownLoadActivity.class,
				new Intent(s.app, DownLoadActivity.class).putExtra("data", "1")).setup().get();
		// Waits for the activity's private DAO field to be set, since the handler's messages store
		// rows through it.
		ToolSession.until(() -> ToolSession.field(d, "dbTaskDao") != null, 5000);
		// A type-0 message with the body "err" stands for a failed request.
		d.handler.sendMessage(feed(0, "err"));
		ToolSession.idle();
		assertTrue(((TextView) d.findViewById(R.id.textView2)).getText().toString().contains("网络错误，请检查网络后重新下载"));
		ImageView again = d.findViewById(R.id.finish);
		// After a failure the finish image switches to the download-again drawable and becomes
		// clickable, so the user can retry.
		assertEquals(R.drawable.download_again, shadowOf(again.getDrawable()).getCreatedFromResId());
		assertTrue(again.isClickable());

		// A type-2 message carries scoring items whose "reald" value is itself a JSON array
		// written as a string, so it must be parsed twice.
		d.handler.sendMessage(feed(2, "{\"reald\":\"[{\\\"id\\\":\\\"7\\\",\\\"vid\\\":\\\"601\\\",\\\"names\\\":\\\"布局\\\","
				+ "\\\"pid\\\":\\\"0\\\",\\\"score\\\":40.0,\\\"resscore\\\":40.0,\\\"fallscore\\\":4.0,\\\"scorestate\\\":\\\"0\\\"}]\"}"));
		// Storing happens asynchronously, so the row is polled for with a timeout; SSJG must be
		// the signed-in user.
		ToolSession.until(() -> s.count("DbScoringitemModel", "CFID='7' AND VID='601' AND SSJG='101' AND FALLSCORE=4") == 1, 5000);
	}

	/** A task without text, item feeds with an empty or null list: each counts as read; a body that is no feed stops the run. */
	@Test
	public void emptyFeedsCountAndABadItemFeedStopsTheRun() {
		DownLoadActivity d = Robolectric.buildActivity(DownLoadActivity.class,
				new Intent(s.app, DownLoadActivity.class).putExtra("data", "1")).setup().get();
		ToolSession.until(() -> ToolSession.field(d, "dbTaskDao") != null, 5000);
		ProgressBar bar = d.findViewById(R.id.progressBar1);
		d.handler.sendMessage(feed(1, "[{\"id\":603,\"cid\":1,\"cdetailtitle\":\"无说明\"}]"));
		d.handler.sendMessage(feed(2, "{\"reald\":\"\"}"));
		d.handler.sendMessage(feed(2, "{\"reald\":null}"));
		// Reaching 75 after these three messages shows that the text-less task and both empty item
		// lists were counted as read and did not stop the run.
		ToolSession.until(() -> bar.getProgress() == 75, 5000);
		ToolSession.until(() -> s.count("DbTaskModel", "CFID='603'") == 1, 5000);

		// Every feed type gets a body that is not JSON, and the run must end with the
		// network-error text and a clickable retry button.
		for (int type = 0; type < 4; type++) d.handler.sendMessage(feed(type, "<html>502 Bad Gateway</html>"));
		ToolSession.idle();
		assertTrue(((TextView) d.findViewById(R.id.textView2)).getText().toString().contains("网络错误，请检查网络后重新下载"));
		assertTrue(d.findViewById(R.id.finish).isClickable());
	}

	/**
	 * Builds the message the handler reads: what is the feed type, and the body sits under
	 * "result" in the data bundle.
	 */
	static Message feed(int type, String body) {
		Message m = new Message();
		m.what = type;
		Bundle b = new Bundle();
		b.putString("result", body);
		m.setData(b);
		return m;
	}
}
