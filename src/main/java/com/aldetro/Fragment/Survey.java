/*
 * Shows a survey as a full-screen window overlay holding a WebView, rendering the survey file from
 * a fixed cache directory into HTML through XSLT stylesheets read from the app's assets. The
 * constructor drives the setup in order: it takes the file name from the path, lists the ".epp"
 * files, then inflates the layout and calls StartExam. StartExam parses the XML, writes embedded
 * images to disk, writes answer.apx, transforms the survey into paper.html and loads it. The page
 * reports answers through the Answer bridge; the first completed report sends them through the
 * application, and later ones grade locally and reload the page. The static online and examName
 * fields are shared by every instance.
 */
package com.aldetro.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Service.BroadCast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Survey {
	private boolean examStatus = false;
	/**
	 * Set true by StartExam and cleared by the first completed sum callback, which is what sends
	 * later sum calls down the local-grading branch.
	 */
	static Boolean online = false;
	/**
	 * Placed between separators in the submitted message, after the "Answer" tag and before the
	 * survey name.
	 */
	public static String  time = "";
	/**
	 * Set by Answer.get; Answer.sum acts only when this equals its argument plus one.
	 */
	int count = 0;
	private Context context;
	private String examPath;
	private WindowManager mWindowManager;
	private View view;
	private WebView web;
	private StuApplication application;
	private BroadCast broadcast;
	/**
	 * Built by Answer.print as repeated "<AnswerSeparator>id=value" entries, so it starts with a
	 * separator; GetElement splits it back apart.
	 */
	private String answer = "";
	private WindowManager.LayoutParams viewLayoutParams;	
	private WindowManager.LayoutParams viewLayoutParamdia;
	private LinearLayout linea_dialog;
	private View view_dialog;
	private Button but_ok;
	private Button but_no;
	/**
	 * Only read in the code here, in Answer.sum, where it gates message code 66.
	 */
	private int ExamTextfg = 0;
	private ImageButton imageV_frm_hands;
	Answer mAnswer;
	/**
	 * Filled by writeAnswerToApx before GetElement runs, because GetElement creates its UserAnswer
	 * nodes from this document.
	 */
	Document doc;
	static String examName;
	String examInformation = "";
	/**
	 * Replaced by the survey's Duration value when useDomParseXml finds one.
	 */
	int keeptime = 45;
	
	Timer ExamTime = null;
	List<Map<String, Object>> Tlist;
	List<Map<String, Object>> templist;
	ArrayList<Boolean> TestFileSelected;
	File sdDir = Environment.getExternalStorageDirectory();	
	/**
	 * Every survey, image, stylesheet output and answer file is read from or written to this
	 * directory.
	 */
	private final String eClassroomPath = sdDir.getPath() + "/CfClass/fileRcvCache/TestFileSaveDir";

	int SumScore = 0;
	private TextView texttitle;
	private TextView eTime;

	/**
	 * Only the file name of examPath is used; the file actually read is that name inside
	 * eClassroomPath.
	 */
	public Survey(Context context, StuApplication application,String examPath) {
		this.context = context;
		this.examPath = examPath;
		this.application = application;
		mWindowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		
		examName = getExamName(examPath);
		getSurveyNameList();
		createAnwers();
	}

	// 回答问卷
	@SuppressWarnings("deprecation")
	public void createAnwers() {

		// The confirmation dialog lives inside the same inflated view and is hidden or shown
		// instead of being a separate window.
		view = LayoutInflater.from(context).inflate(R.layout.exam, null, false);
		linea_dialog = (LinearLayout) view.findViewById(R.id.linea_WindowManager_dialog);
		view_dialog = view.findViewById(R.id.linea_include);
		texttitle = (TextView) view_dialog.findViewById(R.id.message);
		texttitle.setText("确定提交问卷吗？");
		but_ok = (Button) view_dialog.findViewById(R.id.negativeButton);
		but_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the page's test() function before the overlay is removed and the
				// application is told the survey ended.
				web.loadUrl("javascript:test()");
				endAnwers();		
				linea_dialog.setVisibility(View.GONE);
				application.setSurvey(false);
				application.addui();
			}
		});
		
		but_no=(Button)view_dialog.findViewById(R.id.positiveButton);
		but_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linea_dialog.setVisibility(View.GONE);
			}
		});

		
		viewLayoutParams = new WindowManager.LayoutParams();
		viewLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		viewLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;		
		// TYPE_PHONE makes the view a system window added through the application context's
		// WindowManager, not part of an activity.
		viewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		viewLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;	
		// StartExam needs view already inflated because it looks up its buttons and WebView in it;
		// the overlay is only attached afterwards.
		StartExam();
		examStatus = false;
		T2sStop = false;
		T2S_Answer_Force = false;
		mWindowManager.addView(view, viewLayoutParams);
	}

	@SuppressLint("JavascriptInterface")
	public void StartExam() {
		online = true;
		T2S_Answer_Force = false;
		Button ok = (Button) view.findViewById(R.id.Button03);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any running timer so it cannot fire while the confirmation dialog is open.
				if (ExamTime != null) {
					ExamTime.cancel();
					ExamTime = null;
				}
				linea_dialog.setVisibility(View.VISIBLE);
			}
		});
		Button call = (Button) view.findViewById(R.id.Button04);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				application.serviceDisconnect(52,"");
			}
		});
		mAnswer = new Answer();
		web = (WebView) view.findViewById(R.id.WebView01);		
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);

			}
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		});
		// Exposes mAnswer to page scripts under the name Answer.
		web.addJavascriptInterface(mAnswer, "Answer");
		if (!online) {
			if (!online)
				call.setVisibility(View.GONE);
		}
		useDomParseXml();	
		// At this point answer is still empty, so this writes answer.apx with no UserAnswer nodes
		// and a FinallyMark of 0.
		writeAnswerToApx();
		if (T2S_Answer) {
			ok.setVisibility(View.GONE);
			call.setVisibility(View.GONE);
			Transform(eClassroomPath + "/xuhw.a2s", "answer.xsl",
					eClassroomPath + "/paper.html");
		} else {
				Transform(eClassroomPath + "/" + examName, "paperview.xsl",
					eClassroomPath + "/paper.html");
		}
		web.loadUrl("file://" + eClassroomPath + "/paper.html");
		web.requestFocus();
	}
	@SuppressWarnings({ "unused", "null" })
	public void useDomParseXml() {
		// Cleared first because the field keeps its text across calls, and Answer.sum calls this
		// again.
		examInformation = "";
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = new FileInputStream(eClassroomPath + "/"
					+ examName);
			// Any exception here, such as a non-numeric Duration, is swallowed, leaving
			// examInformation with only the lines built so far.
			Document doc = dombuilder.parse(is);
			Element root = doc.getDocumentElement();

			NodeList books = root.getChildNodes();

			// Images are extracted before the page is rendered so the HTML can find them next to
			// paper.html.
			GetImageLocal(books);
			for (int i = 0; i < books.getLength(); i++) {
				Node book = books.item(i);
				System.out.println(book.getNodeName() + ":" + book.getNodeValue());
				if (book.getNodeName().equals("PaperInfo")) {
					if (book.getNodeType() == Node.ELEMENT_NODE) {
						for (int j = 0; j < book.getChildNodes().getLength(); j++) {
							Node book1 = book.getChildNodes().item(j);
							if (book1.getNodeType() == Node.ELEMENT_NODE) {
								if ("Name".equals(book1.getNodeName())) {
									examInformation += "试题名称 ："
											+ book1.getFirstChild()
													.getNodeValue() + "\r\n";
								} else if ("Grade"
										.equals(book1.getNodeName())) {
									examInformation += "年    级 ："
											+ book1.getFirstChild()
													.getNodeValue() + "\r\n";
								} else if ("Subject".equals(book1.getNodeName())) {
									examInformation += "考试科目 ："
											+ book1.getFirstChild()
													.getNodeValue() + "\r\n";
								} else if ("PaperScore".equals(book1
										.getNodeName())) {
									examInformation += "卷面总分 ："
											+ book1.getFirstChild()
													.getNodeValue() + "\r\n";
								} else if ("Duration".equals(book1.getNodeName())) {
									keeptime = Integer.parseInt(book1
											.getFirstChild().getNodeValue());
									examInformation += "考试时长 ："
											+ book1.getFirstChild()
													.getNodeValue() + "\r\n";
								} else if ("ReadmeTxt".equals(book1
										.getNodeName())) {
									examInformation += "考试信息 ："
											+ book1.getFirstChild()
													.getNodeValue() + "\r\n";
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {

		}
	}
	/**
	 * Walks the DOM depth-first through element children, decoding the Base64 text of each
	 * QuestionImg into a file named by its ImageName attribute.
	 */
	public void GetImageLocal(NodeList nodelist) {
		if (nodelist.getLength() != 0) {
			for (int i = 0; i < nodelist.getLength(); i++) {
				Node cnode = nodelist.item(i);
				if (cnode.getNodeName().equals("QuestionImg")) {
					String name = cnode.getAttributes().getNamedItem(
							"ImageName").getNodeValue();

					try {
						File file = new File(eClassroomPath + "/"
								+ name);
						// Writes only when the name resolves inside the survey directory.
						if (isInsideExamDir(file)) {
							if (!file.exists()) {
								file.createNewFile();
							}
							FileOutputStream f = new FileOutputStream(file);
							f.write(Base64.decode(cnode.getFirstChild()
									.getNodeValue().getBytes("US-ASCII"),
									Base64.DEFAULT));
							f.close();
						}
					} catch (FileNotFoundException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}

				if (cnode.getNodeType() == Node.ELEMENT_NODE) {
					GetImageLocal(cnode.getChildNodes());
				}
			}
		}
	}
	private boolean isInsideExamDir(File file) throws IOException {
		// The trailing separator stops a sibling directory sharing the prefix from matching; for
		// example, a name of "../x.png" resolves outside the directory and is rejected.
		String base = new File(eClassroomPath).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	public void writeAnswerToApx() {

		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = new FileInputStream(eClassroomPath + "/"
					+ examName);
			// Reparsed from disk on every call, so earlier UserAnswer and FinallyMark additions
			// are not carried into this pass.
			doc = dombuilder.parse(is);
			Element root = doc.getDocumentElement();

			NodeList books = root.getChildNodes();
			// Reset because GetElement only adds to it.
			SumScore = 0;
			GetElement(books);
			for (int i = 0; i < books.getLength(); i++) {
				Node book = books.item(i);
				// Appends the total to each PaperInfo child of the root.
				if (book.getNodeName().equals("PaperInfo")) {
					Element p = doc.createElement("FinallyMark");
					Text t = doc.createTextNode(Integer.toString(SumScore));
					p.appendChild(t);
					book.appendChild(p);
				}
			}
			File f = new File(eClassroomPath + "/answer.apx");
			if (!f.exists()) {
				f.createNewFile();
			}
			TransformerFactory tFactory = javax.xml.transform.TransformerFactory
					.newInstance();
			javax.xml.transform.Transformer transformer = tFactory
					.newTransformer();

			javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(
					doc);
			javax.xml.transform.stream.StreamResult result = new javax.xml.transform.stream.StreamResult(
					f);
			// Overwrites answer.apx with the annotated document; any failure along the way is only
			// printed.
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void GetElement(NodeList nodelist) {
		String OptionAnswer = "";
		String Score = "0";
		String user = "";
		String QuestionID;
		// The leading separator makes the first piece empty, which the loop skips; an empty answer
		// gives a single empty piece.
		String[] UserAnswer = answer.split("<AnswerSeparator>");
		if (nodelist.getLength() != 0) {
			for (int i = 0; i < nodelist.getLength(); i++) {
				Node cnode = nodelist.item(i);
				if (cnode.getNodeType() == Node.ELEMENT_NODE) {
					if (cnode.getNodeName().equals("QuestionID")) {
						QuestionID = cnode.getFirstChild().getNodeValue();
						for (int j = 0; j < UserAnswer.length; j++) {
							if (!UserAnswer[j].equals("")) {
								// The part before the first '=' is the question id; an entry
								// without '=' throws, which ends the whole walk in
								// writeAnswerToApx's catch.
								if (UserAnswer[j].substring(0,
										UserAnswer[j].indexOf('=')).equals(
										QuestionID)) {
									user = UserAnswer[j].substring(UserAnswer[j]
											.indexOf('=') + 1);
									Element p = doc.createElement("UserAnswer");
									Text t = doc.createTextNode(user);
									p.appendChild(t);
									// The parent's child list is live, so when this level is that
									// list, the appended UserAnswer is visited later by the same
									// loop but matches none of the names.
									cnode.getParentNode().appendChild(p);
								}

							}
						}
					}
					if (cnode.getNodeName().equals("OptionAnswer")) {
						System.out.println("OptionAnswer=" + cnode.getNodeName());
						OptionAnswer = cnode.getFirstChild().getNodeValue();
					}
					if (cnode.getNodeName().equals("Score")) {
						System.out.println("Score=" + cnode.getNodeName());
						Score = cnode.getFirstChild().getNodeValue();
					}
					// The check runs after every element of this level, so the score counted is
					// whatever Score was read before the first match. For example, siblings
					// QuestionID 3, Score 5 and OptionAnswer B, with entry "3=B", add 5. If
					// OptionAnswer comes before Score, the match happens while Score is still "0".
					if (OptionAnswer.equals(user) && !OptionAnswer.equals("")
							&& !user.equals("")) {
						SumScore += Integer.parseInt(Score);
						Score = "0";
						OptionAnswer = "";
						user = "";
					}
					// Each recursion level has its own OptionAnswer, Score and user, so matching
					// only pairs sibling elements.
					GetElement(cnode.getChildNodes());

				}
			}
		}
	}
	public void Transform(String xmlFileName, String xslFileName,
			String htmlFileName) {
		try {
			TransformerFactory tFac = TransformerFactory.newInstance();
			// The stylesheet comes from the app's assets; the XML and HTML paths are plain files.
			InputStream is = application.getAssets().open(xslFileName);
			Source xslSource = new StreamSource(is);
			Transformer t = tFac.newTransformer(xslSource);
			File xmlFile = new File(xmlFileName);
			File htmlFile = new File(htmlFileName);
			Source source = new StreamSource(xmlFile);
			Result result = new StreamResult(htmlFile);
			t.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void getSurveyNameList(){
		Tlist = new ArrayList<Map<String, Object>>();
		TestFileSelected = new ArrayList<Boolean>();
		File path = new File(eClassroomPath);		
		// Adds every entry whose name contains ".epp", with a matching false in TestFileSelected
		// at the same index.
		for (File file: path.listFiles()) {			
			if(file.isFile() || file.canRead()){
				if(file.getName().contains(".epp")) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("name",file.getName());
					TestFileSelected.add(false);
					Tlist.add(item);
				}
			}							
		}		
	}
	
	Boolean T2S_Answer = false;
	Boolean T2S_Answer_Force = false;
	boolean T2sStop = false;
	/**
	 * Sets the flag read by Answer.sum to send code 66, then runs the page's test() function and
	 * removes the overlay.
	 */
	public void forceSubmitSurvey(){
		T2S_Answer_Force = true;
		web.loadUrl("javascript:test()");
		endAnwers();
	}
	public void stopSurvey(){
		// Sets the flag read by Answer.sum to send code 65.
		T2sStop = true;
		web.loadUrl("javascript:test()");
		endAnwers();
	}
	public void endAnwers() {
		// The null check lets this run more than once without removing the view twice.
		if (view != null) {
			mWindowManager.removeView(view);
			view = null;
		}
	}
	
	public String getExamName(String path){
		// Returns the part after the last '/', or the whole string when there is none.
		String examName = path.substring(path.lastIndexOf("/")+1);
		return examName;
	}
	
	/**
	 * JavaScript bridge whose methods update this Survey's shared fields.
	 */
	class Answer{
		@JavascriptInterface
		public void get(int num){
			count = num;	
		}
		@JavascriptInterface
		public Answer getAnswer() {
			return mAnswer;
		}
		@JavascriptInterface
		public void print(String t){
			// Each call appends one entry; nothing clears answer, so repeated submissions
			// accumulate.
			answer = answer + "<AnswerSeparator>" + t;
		}

		@JavascriptInterface
		public void sum(int num){
			// For example, get(3) followed by sum(2) triggers; any other argument does nothing.
			if(count == num + 1){
				if(online){
					if(!examStatus){
						// The last four characters of the name are dropped, so "quiz.epp" is sent
						// as "quiz".
						String sendAnswer = "Answer" + "<AnswerSeparator>" + time + "<AnswerSeparator>" + examName.substring(0, examName.length()-4);
						if(!answer.equals("")) sendAnswer += answer;
						application.serviceDisconnectFile(53, sendAnswer);
					}					
					if(T2S_Answer_Force&&ExamTextfg == 0) application.serviceDisconnectFile(66, "");
					if(T2sStop) application.serviceDisconnectFile(65, "");
					// After this, later triggering calls take the local-grading branch instead of
					// sending again.
					online = false;
					examStatus = true;
				}else{
					useDomParseXml();	
					writeAnswerToApx();
					Transform(eClassroomPath + "/answer.apx", "answer2.xsl",
							eClassroomPath + "/paper.html");
					// Bridge methods are called off the main thread, so the WebView reload is
					// posted to the main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							web.loadUrl("file://" + eClassroomPath + "/paper.html");
						}
					});
				}
			}
		}
	}
}
