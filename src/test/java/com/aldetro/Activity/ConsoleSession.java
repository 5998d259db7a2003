package com.aldetro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Fragment.HomeFragment;
import com.aldetro.Service.netService;
import com.aldetro.Service.serviceCmd;
import com.aldetro.util.Url;
import com.elberio.tool.utils.Util;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import standin.TeacherConsole;
import utilObject.Share;
import utilObject.TeacherInfo;

/**
 * Test host for the classroom jobs: a logged-in student on MainActivity (HomeFragment inside), netService built
 * with Robolectric.buildService and fed each intent the app starts, and the stand-in teacher console on loopback.
 * Uses the app's fixed ports: run inside a private network namespace (see RULES) or one test class at a time.
 * Usage: s = new ConsoleSession(); s.join(); s.console.send(..); s.frame(cmd, ms); ...; s.close();
 */
public class ConsoleSession {
	public static final String TEACHER = "Teacher";
	public static final int CHANNEL = 2;

	public final Application app = RuntimeEnvironment.getApplication();
	public final StuApplication application = (StuApplication) app;
	public final TeacherConsole console;
	/** Activities the app started other than bringing MainActivity to the front (not built). */
	public final List<Intent> started = new ArrayList<>();
	public ActivityController<MainActivity> mainController;
	public MainActivity main;
	private ServiceController<netService> service;

	public ConsoleSession() throws IOException {
		System.setProperty("norm.file.group", "127.0.0.");
		System.setProperty("norm.video.group", "127.0.0.");
		// what the portal login left: its address (nothing listens there) and the student
		Url.setAPI_Ip("http://127.0.0.1:9");
		Util.saveStrPreference(app, "app_url", "http://127.0.0.1:9");
		Util.saveStrPreference(app, "Uid", "101");
		Util.saveStrPreference(app, "uname", "student1");
		Util.saveStrPreference(app, "jid", "1");
		Util.saveStrPreference(app, "jname", "School");
		// the app's prefs file "Info" where this host keeps it (on a device /data/data/<package>/shared_prefs/Info.xml)
		Share.loginInfoPath = new File(app.getDataDir(), "shared_prefs/Info.xml").getPath();
		console = new TeacherConsole("127.0.0.1", TEACHER, CHANNEL);
	}

	/** Opens the main screen (as the login does) and lets it start its discovery. */
	public MainActivity open() {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		run(300);
		return main;
	}

	public HomeFragment home() {
		return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
	}

	/** The console announces itself; the teacher shows in the home grid. */
	public void discover() throws IOException {
		// announced again every 2 s, as an announcement sent before the student's listener is bound is lost
		for (int i = 0; i < 10; i++) {
			console.announce();
			if (runUntil(() -> teacherPosition(TEACHER) >= 0, 2000))
				return;
		}
		throw new AssertionError("teacher not listed");
	}

	/** The user taps the teacher in the grid. */
	public void tapTeacher(String name) {
		GridView grid = (GridView) main.findViewById(R.id.gridView_fragemnt_showtea);
		int i = teacherPosition(name);
		View item = grid.getChildAt(i - grid.getFirstVisiblePosition());
		if (item == null)
			throw new AssertionError("teacher " + name + " not on screen");
		grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
	}

	/** Position of the teacher in the home grid, -1 when not listed. */
	public int teacherPosition(String name) {
		GridView grid = (GridView) main.findViewById(R.id.gridView_fragemnt_showtea);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (name.equals(((TeacherInfo) grid.getAdapter().getItem(i)).usrName))
				return i;
		return -1;
	}

	/** open(), discover(), tap: returns once the console is connected and the app is logged in to it. */
	public void join() throws IOException {
		if (main == null)
			open();
		discover();
		tapTeacher(TEACHER);
		if (!runUntil(() -> application.isLogin() && console.isConnected(), 10000))
			throw new AssertionError("join did not complete");
		run(200);
	}

	/** Next frame with this command that the student sent (UDP or TCP), running the app meanwhile; null on timeout. */
	public TeacherConsole.Frame frame(int cmd, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			TeacherConsole.Frame f = console.waitFor(cmd, 1);
			if (f != null)
				return f;
			run(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Drops what the student sent so far. */
	public void clearFrames() {
		console.received.clear();
	}

	public boolean runUntil(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			run(50);
		}
		return true;
	}

	/** Runs the app for about ms of real time: the main looper's clock follows, started services get their intents. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			route();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			route();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	private void route() {
		ShadowApplication host = shadowOf(app);
		boolean stop = false;
		while (host.getNextStoppedService() != null)
			stop = true;
		Intent intent;
		while ((intent = host.getNextStartedService()) != null) {
			if (intent.getComponent() == null || !netService.class.getName().equals(intent.getComponent().getClassName()))
				continue;
			// the app stops the service and starts it again at once (stopStuService, startStuService, op 1):
			// the intents before the plain start go to the old instance
			if (stop && intent.getIntExtra(serviceCmd.SER_OPERATE, 0) == 0) {
				destroyService();
				stop = false;
			}
			startService(intent);
		}
		if (stop)
			destroyService();
		while ((intent = host.getNextStartedActivity()) != null)
			if (!(main != null && intent.getComponent() != null
					&& MainActivity.class.getName().equals(intent.getComponent().getClassName())
					&& (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0))
				started.add(intent);
	}

	private void startService(Intent intent) {
		if (service == null)
			service = Robolectric.buildService(netService.class, intent).create();
		else
			service.withIntent(intent);
		service.startCommand(0, 1);
	}

	private void destroyService() {
		if (service != null) {
			ServiceController<netService> s = service;
			service = null;
			s.destroy();
		}
	}

	public boolean serviceRunning() {
		return service != null;
	}

	/** The visible texts under a view, " | " before each. */
	public static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Stops the console, the service and the screen. */
	public void close() {
		console.stop();
		destroyService();
		application.stopMediaStreamRcv();
		StuApplication.serviceIsStart = false;
	}
}
