/*
 * Seeds scoring rows for two users, signing in as each in turn, and checks that the task page
 * exists and that all seven tables hold both owners. It then runs the clear-cache screen as the
 * user signed in last and confirms its dialog. Afterwards only the other user's rows may remain,
 * the page folder must be empty, and the status text must report seven successes. A second finish
 * click must broadcast "refresh" and close the screen.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.TaskRecordDaoImpl;
import com.elberio.tool.db.daoImpl.WeightDaoImpl;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbTaskRecordModel;
import com.elberio.tool.db.pojo.DbWeightModel;
import com.elberio.tool.db.pojo.UniversalValueObject;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: clearing the cache removes this user's rows in the seven tables and the task pages, and keeps other users' rows. */
@RunWith(RobolectricTestRunner.class)
public class ToolClearcacheTest {
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	/** The users owning rows in each of the seven tables. */
	private String owners() {
		// The task DAO is used only to run raw SELECTs, and each SELECT names its own table.
		TaskDaoImpl dao = new TaskDaoImpl(s.app, new DbTaskModel());
		StringBuilder b = new StringBuilder();
		// Each entry is "table.ownerColumn"; the scoring records keep their owner in UID2 rather
		// than SSJG.
		for (String t : new String[] {"DbCourseModel.SSJG", "DbScoringitemModel.SSJG", "DbTaskModel.SSJG", "DbTaskRecordModel.SSJG",
				"DbWeightModel.SSJG", "DbScoringrecordModel.UID2", "DbUserModel.SSJG"}) {
			String[] tc = t.split("\\.");
			// A TreeSet removes duplicates and sorts, so two users give "[101, 104]" however many
			// rows each owns and in whatever order they were written.
			TreeSet<String> o = new TreeSet<>();
			for (UniversalValueObject u : dao.loadBySQLStatementAndReturnFields("SELECT " + tc[1] + " FROM " + tc[0], new String[] {"O"}))
				o.add(u.getString(tc[1]));
			// The seven sets are appended in the array's order with no separator, e.g.
			// "[104][104]…" once only user 104 is left.
			b.append(o);
		}
		return b.toString();
	}

	/** Rows the scoring screens and the weights leave for this user. */
	private void scored(String user) {
		// Writes only three of the seven tables; the other four get this user's rows from the
		// signIn that precedes each call.
		DbTaskRecordModel t = new DbTaskRecordModel();
		t.setSsjg(user);
		t.setTaskid("601");
		new TaskRecordDaoImpl(s.app, t).save(t);
		DbScoringrecordModel r = new DbScoringrecordModel();
		r.setUid2(user);
		r.setRid("1");
		new ScoringrecordDaoImpl(s.app, r).save(r);
		DbWeightModel w = new DbWeightModel();
		w.setSsjg(user);
		new WeightDaoImpl(s.app, w).save(w);
	}

	@Test
	public void removesOnlyThisUsersRowsAndThePages() throws Exception {
		// student2 is seeded first, so the user still signed in, and therefore the one cleared, is
		// student1 with id 101.
		s.signIn("student2@school.example");
		scored("104");
		s.signIn("student1@school.example");
		scored("101");
		File pages = new File(Environment.getExternalStorageDirectory(), "ScoreTool");
		assertTrue(new File(pages, "601.html").isFile());
		assertEquals("[101, 104][101, 104][101, 104][101, 104][101, 104][101, 104][101, 104]", owners());

		ClearcacheActivity a = Robolectric.buildActivity(ClearcacheActivity.class).setup().get();
		a.findViewById(R.id.finish).performClick();
		// The finish click only opens the confirm dialog; nothing is removed until its confirm
		// button is clicked.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirmoks).performClick();

		assertEquals("[104][104][104][104][104][104][104]", owners());
		assertEquals(0, pages.list().length);
		String shown = ((TextView) a.findViewById(R.id.textView2)).getText().toString();
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts every "清除成功", even
		// at the end of the text: seven, one per table.
		assertEquals(7, shown.split("清除成功", -1).length - 1);
		// The second finish click, now that the clear is done, sends the broadcast and closes the
		// screen; the last broadcast is the one checked.
		a.findViewById(R.id.finish).performClick();
		List<Intent> sent = shadowOf(s.app).getBroadcastIntents();
		assertEquals("refresh", sent.get(sent.size() - 1).getAction());
		assertTrue(a.isFinishing());
	}
}
