package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.daoImpl.ScoringitemDaoImpl;
import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.pojo.DbScoringitemModel;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the scorer's records of tasks not yet uploaded are posted; the tasks the server took are marked uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ToolUploadTest {
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private Map<String, Integer> taskstates() {
		Map<String, Integer> m = new TreeMap<>();
		for (DbTaskModel t : new TaskDaoImpl(s.app, new DbTaskModel()).find()) m.put(t.getCfid(), t.getTaskstate());
		return m;
	}

	/** Taps upload and waits for the answer (or the error) to be shown. */
	private String upload(UploadActivity u) {
		u.findViewById(R.id.finish).performClick();
		TextView shown = u.findViewById(R.id.textView2);
		ToolSession.until(() -> shown.getText().length() > 0 || u.findViewById(R.id.img_upload).getVisibility() == View.GONE, 12000);
		return shown.getText().toString();
	}

	@Test
	public void postsTheScoresAndMarksTheTaskUploaded() throws Exception {
		s.signIn("student1@school.example");
		ClassIntroActivity c = ToolMutualScoringTest.tasks(s);
		ToolMutualScoringTest.scoreNew(s, c, 1); // 刘小红 on task 601
		c.findViewById(R.id.course_uplad).performClick();

		assertEquals("制作个人主页 - - - 上传成功\r\n", upload(s.next(UploadActivity.class)));
		assertEquals(4, s.server.scores().size());
		Map<String, String> first = new HashMap<>(s.server.scores().get(0));
		assertTrue(first.remove("instime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("{pid=11, rid=1, score=50, types=2, uid=104, uid2=101}", new TreeMap<>(first).toString());
		assertEquals("{601=1, 602=0}", taskstates().toString());
		View row = ((AbsListView) ToolMutualScoringTest.tasks(s).findViewById(R.id.list_class)).getChildAt(0);
		assertEquals("已上传", ((TextView) row.findViewById(R.id.upload)).getText().toString());
	}

	/** Network error: nothing marked, upload offered again. The server takes task 602 but not task 601 (an item it does
	 *  not know): only 602 is marked, and the next upload posts 601's records alone. */
	@Test
	public void marksOnlyTheTasksTheServerTook() throws Exception {
		s.signIn("student1@school.example");
		record("5", "90");
		DbScoringitemModel local = new DbScoringitemModel();
		local.setCfid("99");
		local.setVid("601");
		local.setSsjg("101");
		new ScoringitemDaoImpl(s.app, local).save(local);
		record("99", "7");

		ConstantApplication.getInstance().setNetserverurl("127.0.0.1:1");
		UploadActivity u = Robolectric.buildActivity(UploadActivity.class).setup().get();
		assertEquals("网络错误，请检查网络重新上传", upload(u));
		assertEquals("{601=0, 602=0}", taskstates().toString());
		TextView shown = u.findViewById(R.id.textView2);
		for (String reply : new String[] { "<html>502 Bad Gateway</html>", "null" }) { // a reply that is no list
			shown.setText("");
			u.handler.sendMessage(ToolDownloadTest.feed(0, reply));
			ToolSession.idle();
			assertEquals("网络错误，请检查网络重新上传", shown.getText().toString());
		}

		ConstantApplication.getInstance().setNetserverurl(s.host());
		assertEquals("样式美化 - - - 上传成功\r\n", upload(u));
		assertEquals("{601=0, 602=1}", taskstates().toString());
		assertEquals(1, s.server.scores().size());

		UploadActivity again = Robolectric.buildActivity(UploadActivity.class).setup().get();
		Map<String, String> posted = ToolSession.field(again, "params");
		assertTrue(posted.get("data"), posted.get("data").matches("\\[\\{\"rid\":\"99\",[^}]*\\}\\]"));
	}

	/** A self-assessment record of this scorer, as the scoring screens save it. */
	private void record(String rid, String score) {
		DbScoringrecordModel r = new DbScoringrecordModel();
		r.setRid(rid);
		r.setTypes("3");
		r.setScore(Float.parseFloat(score));
		r.setUid("101");
		r.setUid2("101");
		r.setPid(11);
		r.setInstime("2024-01-01 10:00:00");
		new ScoringrecordDaoImpl(s.app, r).save(r);
	}
}
