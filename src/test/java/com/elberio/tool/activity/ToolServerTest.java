/*
 * Tests the screens that store server settings and the teacher's data initialisation, all against
 * the server that ToolSession starts. ServerActivity stores a training server's ip and port in one
 * DbServerModel row for each user id (ssjg), and SetActivity sends a group id and school to the
 * server and stores a DbGroupModel row only when the group is accepted. init stores a
 * training-server row that points at the session's port, opens the checked task as the teacher and
 * waits for the dialog's status text to change. type fills the two text fields of whichever screen
 * it gets and taps the button.
 */
package com.elberio.tool.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.daoImpl.GroupDaoImpl;
import com.elberio.tool.db.daoImpl.ServerDaoImpl;
import com.elberio.tool.db.pojo.DbGroupModel;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.utils.Util;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9: the training-server address and the group setting (checked by the server); job 10: training data init. */
@RunWith(RobolectricTestRunner.class)
public class ToolServerTest {
	/**
	 * A fresh session per test, stopped in tearDown.
	 */
	private ToolSession s;

	@Before
	public void setUp() throws Exception {
		s = new ToolSession();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	/**
	 * editText1 and editText2 hold the ip and port on ServerActivity and the group id and school
	 * name on SetActivity.
	 */
	private static void type(android.app.Activity a, String first, String second, int button) {
		((EditText) a.findViewById(R.id.editText1)).setText(first);
		((EditText) a.findViewById(R.id.editText2)).setText(second);
		a.findViewById(button).performClick();
	}

	@Test
	public void savesTrainingServerAndTheGroupTheServerAccepts() throws Exception {
		// Writes the portal's preferences only, with no download.
		s.portal("student1@school.example");
		// student1's password with characters that a URL reserves
		ToolSession.<JsonObject>field(s.server, "tool").getAsJsonArray("users").get(1).getAsJsonObject().addProperty("password", "12&3+4");
		// Stores the same password in the app's preferences; spee then reloads the preferences
		// into the application object.
		Util.saveStrPreference(s.app, "passwd", "12&3+4");
		((ConstantApplication) s.app).spee();
		type(Robolectric.buildActivity(ServerActivity.class).setup().get(), "127.0.0.1", "8080", R.id.btn_login);
		// A newly built screen shows the port saved by the one before it.
		ServerActivity again = Robolectric.buildActivity(ServerActivity.class).setup().get();
		assertEquals("8080", ((EditText) again.findViewById(R.id.editText2)).getText().toString());
		type(again, "127.0.0.1", "8090", R.id.btn_login);
		List<DbServerModel> servers = new ServerDaoImpl(s.app, new DbServerModel()).find();
		// The second save overwrote the row, so the user still has exactly one.
		assertEquals(1, servers.size());
		assertEquals("127.0.0.1:8090|101", servers.get(0).getIp() + ":" + servers.get(0).getPort() + "|" + servers.get(0).getSsjg());

		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		GroupDaoImpl groups = new GroupDaoImpl(s.app, new DbGroupModel());
		// Group 9999 is not among this account's groups.
		type(set, "9999", "实训学校", R.id.btn_set); // a group this account is not in: nothing saved
		// Waits, for up to 12 seconds, until the progress dialog has closed after the server's
		// answer.
		ToolSession.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing(), 12000);
		assertEquals(0, groups.find().size());
		// Clears lx so the assertion below sees the value that the accepted group sets.
		ConstantApplication.getInstance().setLx(null);
		type(set, "1", "实训学校", R.id.btn_set);
		// The row is written only after the server's answer, so this polls for it.
		ToolSession.until(() -> groups.find().size() > 0, 12000);
		DbGroupModel g = groups.find().get(0);
		// The network server is stored as host:port with a trailing slash.
		assertEquals("1|实训学校|101|" + s.host() + "/", g.getGroupid() + "|" + g.getSchoolname() + "|" + g.getSsjg() + "|" + g.getNetworkserver());
		assertEquals("1|student", ConstantApplication.getInstance().getJid() + "|" + ConstantApplication.getInstance().getLx());
		// Saving again for the same group changes the school name in the same first row.
		type(Robolectric.buildActivity(SetActivity.class).setup().get(), "1", "实训二校", R.id.btn_set); // the user's row again
		g = groups.find().get(0);
		assertEquals("1|实训二校|101|" + s.host() + "/", g.getGroupid() + "|" + g.getSchoolname() + "|" + g.getSsjg() + "|" + g.getNetworkserver());

		// Switching the user id makes the next save create a row for 104 next to the one for 101.
		ConstantApplication.getInstance().setUserid("104"); // another user in the same process, no row yet
		type(Robolectric.buildActivity(ServerActivity.class).setup().get(), "127.0.0.1", "8091", R.id.btn_login);
		assertEquals(1, s.count("DBSERVERMODEL", "SSJG='104' AND PORT='8091'"));
	}

	/** The teacher's 初始化 on the checked task: the training server imports its data, and the accounts are listed. */
	private AlertDialog init(String cid, String pid) throws Exception {
		// The teacher's download supplies the tasks this helper opens.
		s.signIn("teacher1@school.example");
		DbServerModel server = new DbServerModel();
		server.setIp("127.0.0.1");
		server.setPort("" + s.port);
		// ssjg 102 is the teacher's id, so the row belongs to the signed-in teacher.
		server.setSsjg("102");
		new ServerDaoImpl(s.app, server).save(server);
		Intent i = new Intent(s.app, ClassIntroActivity.class).putExtra("cid", cid).putExtra("pid", pid).putExtra("coursename", "课程学习");
		ClassIntroActivity c = Robolectric.buildActivity(ClassIntroActivity.class, i).setup().get();
		ToolSession.until(() -> ToolSession.field(c, "taskAdapter") != null, 5000);
		// For a teacher, rela_zp opens the initialisation dialog rather than the self-assessment.
		c.findViewById(R.id.rela_zp).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Polls until the dialog's waiting text is gone, for up to 12 seconds.
		ToolSession.until(() -> !((TextView) d.findViewById(R.id.textView1)).getText().toString().contains("请稍等"), 12000);
		return d;
	}

	@Test
	public void initialisesTheTrainingDataAndListsTheAccounts() throws Exception {
		AlertDialog d = init("1", "11");
		assertEquals("数据初始化成功...", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		assertEquals("访问地址\r\n http://127.0.0.1:" + s.port + "/plats \r\n", ((TextView) d.findViewById(R.id.text_urls)).getText().toString());
		AbsListView accounts = d.findViewById(R.id.list_chushi);
		// Eleven accounts are listed after the import.
		assertEquals(11, accounts.getCount());
		// Lays out the list so that getChildAt can return its children.
		ToolSession.idle();
		assertEquals("cfadmin1", ((TextView) accounts.getChildAt(1).findViewById(R.id.text_zh)).getText().toString());
	}

	@Test
	public void dataTheTrainingServerRefusesIsReported() throws Exception {
		AlertDialog d = init("2", "12"); // task 701, data D2001, unknown to the training server
		assertEquals("数据初始化失败...", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		// On failure no account list is filled, so the list has no adapter.
		assertEquals(null, ((AbsListView) d.findViewById(R.id.list_chushi)).getAdapter());
	}
}
