/*
 * Drives one exam through a joined ConsoleSession. open() has the console push a paper and start
 * it, and the test then checks the loaded page, the pause and continue acknowledgements, the call
 * button, and the answer frame sent after submit. runTest plays the page's script by hand: it
 * reads the text input names from the saved HTML and invokes the Answer interface's get, print and
 * sum by reflection. The answer path is then checked twice more, once after the teacher collects
 * and once after a stop, and each of these first reopens the paper.
 */
package com.aldetro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: an exam paper pushed over NORM, opened by 48, answered and collected. */
@RunWith(RobolectricTestRunner.class)
public class FilesExamTest {
	/**
	 * Separates the fields of a 53 answer frame; every expected text has an empty field after the
	 * word Answer, which is why SEP appears twice in a row.
	 */
	private static final String SEP = "<AnswerSeparator>";
	private ConsoleSession s;

	@After
	public void tearDown() {
		if (s != null)
			s.close();
	}

	@Test
	public void pushedPaperIsAcknowledgedShownAnsweredAndCollected() throws Exception {
		s = new ConsoleSession();
		s.join();
		s.clearFrames();
		File dir = new File(Environment.getExternalStorageDirectory(), "CfClass/fileRcvCache/TestFileSaveDir");

		View page = open();
		WebView web = page.findViewById(R.id.WebView01);
		// The paper is saved under TestFileSaveDir and loaded from there as a file URL, so the
		// loaded URL and the file read next must agree.
		assertEquals("file://" + dir + "/paper.html", shadowOf(web).getLastLoadedUrl());
		String html = new String(Files.readAllBytes(new File(dir, "paper.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("Sample quiz") && html.contains("function test()"));
		s.console.send(49, "");
		assertNotNull("pause ack", s.frame(63, 10000));
		s.console.send(50, "");
		assertNotNull("continue ack", s.frame(64, 10000));
		page.findViewById(R.id.Button04).performClick();
		assertNotNull("call", s.frame(52, 10000));

		// submit, confirm: the page's test() reports the filled answers
		page.findViewById(R.id.Button03).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.linea_WindowManager_dialog).getVisibility());
		page.findViewById(R.id.negativeButton).performClick();
		// Confirming through negativeButton must both load javascript:test() into the WebView and
		// remove the overlay, which the next assertion checks.
		assertEquals("javascript:test()", shadowOf(web).getLastLoadedUrl());
		assertTrue(overlays().isEmpty());
		Map<String, String> answers = new TreeMap<>();
		answers.put("1", "B");
		answers.put("2", "C");
		runTest(web, html, answers);
		// Worked example: inputs 1 and 2 filled with B and C give Answer, an empty field, sample,
		// 1=B and 2=C, each joined by SEP.
		assertEquals("Answer" + SEP + SEP + "sample" + SEP + "1=B" + SEP + "2=C", s.frame(53, 10000).text());

		// collected by the teacher (54, then 66) or stopped (51, then 65)
		answers.clear();
		answers.put("3", "D");
		// Each pair holds the console's end command and the acknowledgement expected after the
		// answers: collect 54 answered by 66, stop 51 answered by 65. Only input 3 is filled, so
		// the frame carries just 3=D.
		for (int[] end : new int[][] {{54, 66}, {51, 65}}) {
			web = open().findViewById(R.id.WebView01);
			s.console.send(end[0], "");
			// The overlay must close before the answers are reported, so this checks that an ended
			// exam still sends its 53 frame.
			assertTrue("closed", s.runUntil(() -> overlays().isEmpty(), 10000));
			runTest(web, html, answers);
			assertEquals("Answer" + SEP + SEP + "sample" + SEP + "3=D", s.frame(53, 10000).text());
			assertNotNull(String.valueOf(end[1]), s.frame(end[1], 10000));
		}
	}

	/** The console pushes the paper (47) and starts the exam (61): the paper's page overlays the screen. */
	private View open() throws Exception {
		s.console.pushExam(new File("stubs/data/sample.epp"));
		assertNotNull("paper ack", s.frame(47, 10000));
		s.console.send(48, "");
		assertNotNull("start ack", s.frame(61, 10000));
		// Exactly one overlay holding WebView01 must show; a second would mean an earlier exam
		// page was left open.
		assertTrue("page", s.runUntil(() -> overlays().size() == 1, 10000));
		return overlays().get(0);
	}

	/** What the page's test() does (Robolectric runs no script): Answer.get(inputs), then per input print(name=value) if filled, sum(i). */
	private void runTest(WebView web, String html, Map<String, String> filled) throws Exception {
		List<String> inputs = new ArrayList<>();
		// Names are collected in document order, and only from inputs written with type before
		// name and in double quotes; any other attribute order is not matched.
		Matcher m = Pattern.compile("<input type=\"text\" name=\"([^\"]*)\"").matcher(html);
		while (m.find())
			inputs.add(m.group(1));
		Object answer = shadowOf(web).getJavascriptInterface("Answer");
		// get receives the input count first; each index then gets sum after its optional print,
		// so an unfilled input still advances the count.
		call(answer, "get", inputs.size());
		for (int i = 0; i < inputs.size(); i++) {
			String value = filled.get(inputs.get(i));
			if (value != null)
				call(answer, "print", inputs.get(i) + "=" + value);
			call(answer, "sum", i);
		}
		// Gives the session 100 ms to run before the caller waits for the answer frame.
		s.run(100);
	}

	private static void call(Object target, String name, Object arg) throws Exception {
		// Only two overloads are possible: an Integer argument looks up an int parameter, anything
		// else a String one. setAccessible lets the call reach a method that is not public.
		Method method = target.getClass().getDeclaredMethod(name, arg instanceof Integer ? int.class : String.class);
		method.setAccessible(true);
		method.invoke(target, arg);
	}

	private static List<View> overlays() {
		List<View> out = new ArrayList<>();
		// Only shown overlays that contain WebView01 are kept, so other overlay windows are
		// ignored.
		for (View v : ConsoleOverlays.shown())
			if (v.findViewById(R.id.WebView01) != null)
				out.add(v);
		return out;
	}
}
