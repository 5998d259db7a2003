/*
 * Parses update JSON with the parent Version and copies the result field by field into this
 * subclass, putting apkversion into versions. A parent instance cannot be cast to this subclass,
 * so the fields are copied.
 */
package com.aldetro.util;

/**
 * 门户升级信息，解析沿用 com.elberio.tool.model.Version，版本号另存于 versions
 */
public class Version extends com.elberio.tool.model.Version {

	/** JSON 中的 "version" */
	public String versions;

	public static Version jsonStringToVersion(String json) {
		com.elberio.tool.model.Version parsed = com.elberio.tool.model.Version.jsonStringToVersion(json);
		Version v = new Version();
		v.upDate = parsed.upDate;
		v.appname = parsed.appname;
		v.chcode = parsed.chcode;
		v.apkurl = parsed.apkurl;
		v.versions = parsed.apkversion;
		return v;
	}
}
