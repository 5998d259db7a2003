/*
 * Parses a JSON update description into a Version whose public fields are read directly.
 */
package com.elberio.tool.model;

import org.json.JSONObject;

public class Version {
	public String coercive;
	public String apkurl;
	public String appname;
	public String chcode;
	public String upDate;
	public String apkversion;
	
	/**
	 * Never returns null. If parsing fails or a key is missing, the trace is printed, fields set
	 * before the failure keep their values and later ones stay null. For example, a missing
	 * "coercive" key leaves coercive, apkurl and apkversion null.
	 */
	public static Version jsonStringToVersion(String json) {
		Version v = new Version();
		try {
			JSONObject object = new JSONObject(json);
			// The key "update" fills upDate and "version" fills apkversion; the other keys match
			// their field names.
			v.upDate = object.getString("update");
			v.appname = object.getString("appname");
			v.chcode = object.getString("chcode");
			v.coercive = object.getString("coercive");
			v.apkurl = object.getString("apkurl");
			v.apkversion = object.getString("version");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
}
