/*
 * Holds one home-screen app entry: name, address and icon index. HomeAddAppsWindow saves and
 * reloads these as a JSON array.
 */
package com.aldetro.bean;

import com.aldetro.base.bean.BaseBean;

/**
 * 首页应用：名称、地址和图标序号（"0"-"5"），以 JSON 存在 ACache 的 "local_app_key" 中。
 */
public class AppBean extends BaseBean {

	private String name;
	private String url;
	/**
	 * Kept as a numeric string; HomeAddAppsWindow parses it and maps any value outside the icon
	 * table to the first icon.
	 */
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
