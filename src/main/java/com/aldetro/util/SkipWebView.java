/*
 * Builds portal page addresses and opens them in WebViewActivity. Each skip method forms a path
 * under Url.API_Ip. skip then reads uid and jid from preferences and wraps that target inside a
 * Url.SKIP_WEBVIEW address, with the target URL-encoded as locationurl, so the portal signs the
 * user in before forwarding.
 */
package com.aldetro.util;

import android.content.Context;

import com.aldetro.Activity.WebViewActivity;
import com.elberio.tool.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 打开门户页面：先经 SKIP_WEBVIEW 带上 uid、jid 登录，再跳转到目标页面
 */
public class SkipWebView {

	/** 直接打开完整地址 */
	public static void skipWebView(Context context, String url) {
		WebViewActivity.startWebViewActivity(context, url);
	}

	/** 学习时长 */
	public static void skipStudyTime(Context context) {
		skip(context, "/index.php?app=sch&mod=Study&act=studyTime");
	}

	/**
	 * 考试
	 *
	 * @param type 1 开始考试，2 查看成绩
	 */
	public static void skipExam(Context context, int type, String examid, String id) {
		// Type 1 gives startExam, and any other value gives examResult. examid and id are appended
		// without encoding.
		skip(context, "/index.php?app=sch&mod=Exam&act=" + (type == 1 ? "startExam" : "examResult")
				+ "&examid=" + examid + "&id=" + id);
	}

	/** 答疑详情 */
	public static void skipQues(Context context, String id, String type) {
		skip(context, "/index.php?app=sch&mod=Answerlist&act=detail&id=" + id + "&type=" + type);
	}

	/** 课程学习 */
	public static void skipStudy(Context context, String planid, String courseid, String type) {
		skip(context, "/index.php?app=sch&mod=Study&act=course&planid=" + planid + "&courseid=" + courseid
				+ "&type=" + type);
	}

	/** 参加问卷 */
	public static void skipSurvey(Context context, String id) {
		skip(context, "/index.php?app=sch&mod=Survey&act=joinSurvey&id=" + id);
	}

	private static void skip(Context context, String path) {
		// Missing values become empty strings, so the query still carries uid= and jid= with
		// nothing after them.
		String uid = Util.getstrPrefarence(context, "Uid", "");
		String jid = Util.getstrPrefarence(context, "jid", "");
		String location = Url.API_Ip + path;
		String url;
		try {
			// Only the target is encoded because it travels as one query value: "&" becomes "%26"
			// and "=" becomes "%3D", so its own parameters do not split the outer query.
			url = Url.API_Ip + Url.SKIP_WEBVIEW + "uid=" + uid + "&jid=" + jid + "&locationurl="
					+ URLEncoder.encode(location, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			url = location;
		}
		skipWebView(context, url);
	}
}
