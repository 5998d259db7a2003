package com.elberio.tool.activity;

public interface Initinterface {
	//初始化ui
	public void InitUi();
	//初始化其他资源  配置
	public void InitAny();
	//获取数据
	public void LoadData();
}
