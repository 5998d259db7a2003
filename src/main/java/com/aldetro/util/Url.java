/*
 * Holds the portal addresses. The three absolute URLs are built once from API_Ip by the static
 * initialisers, so setAPI_Ip has to rebuild them whenever the root changes. The final paths are
 * relative and get appended by callers such as VolleyUtil.post. isLocal classifies the host of the
 * current root.
 */
package com.aldetro.util;

import android.net.Uri;

/**
 * 门户（家校平台）地址。API_Ip 为门户根地址（不带结尾的"/"），登录时由 setAPI_Ip 设置，
 * 其余相对路径直接拼在 API_Ip 之后。
 */
public class Url {

	/** 门户根地址，不带结尾的"/" */
	public static String API_Ip = "http://server.example";

	/** 图片地址前缀 */
	public static String IMAGE_URL = API_Ip + "/data/upload/";
	/** 图片上传完成后提交到云平台 */
	public static String UPIMGE_TOCFNET = API_Ip + "/index.php?app=sch&mod=Photo&act=upImgToCfnet";
	/** 图片上传（multipart，文件字段 file） */
	public static String UPIMAGE = API_Ip + "/index.php?app=home&mod=Upload&act=upImage";

	/** 登录 */
	public static final String FUNCTION_LOGIN = "/index.php?app=home&mod=Public&act=mobileLogin";
	/** 首页个人信息 */
	public static final String HOME_MESSAGE = "/index.php?app=home&mod=Index&act=homeMessage";
	/** 学习列表 */
	public static final String STUDY_LIST_DATA = "/index.php?app=sch&mod=Study&act=studyList";
	/** 已考试列表 */
	public static final String EXAM_LIST_DATA = "/index.php?app=sch&mod=Exam&act=examList";
	/** 未考试列表 */
	public static final String UNEXAM_LIST_DATA = "/index.php?app=sch&mod=Exam&act=unExamList";
	/** 问卷列表 */
	public static final String SURVEY_LIST_DATA = "/index.php?app=sch&mod=Survey&act=surveyList";
	/** 答疑列表 */
	public static final String ANSWERLIST = "/index.php?app=sch&mod=Answerlist&act=answerList";
	/** 学习统计页面，后接 "uid=..&jid=.." */
	public static final String USERDETAIL_MOBILE = "/index.php?app=sch&mod=Statistics&act=userDetailMobile&";
	/** 登录后跳转页面，后接 "uid=..&jid=..&locationurl=.." */
	public static final String SKIP_WEBVIEW = "/index.php?app=home&mod=Public&act=skipWebview&";

	/**
	 * 设置门户地址（去掉结尾的"/"），并重新计算依赖它的地址
	 */
	public static void setAPI_Ip(String url) {
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		API_Ip = url;
		IMAGE_URL = API_Ip + "/data/upload/";
		UPIMGE_TOCFNET = API_Ip + "/index.php?app=sch&mod=Photo&act=upImgToCfnet";
		UPIMAGE = API_Ip + "/index.php?app=home&mod=Upload&act=upImage";
	}

	/**
	 * 是否外网平台：门户地址不是局域网地址（10.x、172.16-31.x、192.168.x）时为 true
	 */
	public static boolean isLocal() {
		String host = Uri.parse(API_Ip).getHost();
		return host == null || !host.matches("10\\..*|172\\.(1[6-9]|2[0-9]|3[01])\\..*|192\\.168\\..*");
	}
}
