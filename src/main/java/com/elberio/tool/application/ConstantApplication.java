/*
 * Keeps the logged-in user's session data (name, password, ids, role, server address) in one
 * shared object for the whole process. When Android creates the application, onCreate calls spee,
 * which reads the saved values from preferences through Util and stores them on the object
 * returned by getInstance. Other code then reads them through the getters. Activities registered
 * with addActivity can later be finished together with exit.
 */
package com.elberio.tool.application;

import android.app.Activity;
import android.app.Application;

import com.elberio.tool.utils.Util;

import java.util.LinkedList;
import java.util.List;

public class ConstantApplication extends Application {
	/**
	 * Shared object returned by getInstance; spee stores the restored preference values on this
	 * object, reached through getInstance().
	 */
	private static ConstantApplication constantApplication = null;
	
	/**
	 * Activities registered through addActivity; exit walks this list to finish them.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	//账号登录认证
	private String username;
	private String pass;
	private String userid;
	//用户身份获取
	private String lx = "student"; // teacher
	//服务器地址
	private String netserverurl;
	//用户组标识 jid
	private String jid;
	//用户组 密码
	private String jym;
	//登陆
	private boolean islogin = true;

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static ConstantApplication getInstance() {
		if (constantApplication == null) {
			constantApplication = new ConstantApplication();
		}
		return constantApplication;
	}

	public String getNetserverurl() {
		// A null or empty address falls back to a fixed default host, which is also written back
		// into the field, so this getter never returns null or "". For example, when spee stores
		// "" because "app_url" is unset, the first call returns the default.
		if("".equals(netserverurl) || netserverurl == null){
			netserverurl = "appserver.example";
		}
		return netserverurl;
	}

	public void setNetserverurl(String netserverurl) {
		this.netserverurl = netserverurl;
	}

	
	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getJym() {
		return jym;
	}

	public void setJym(String jym) {
		this.jym = jym;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public boolean isIslogin() {
		return islogin;
	}

	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public List<Activity> getActivityList() {
        return activityList;
    }
    
    
    /**
     * Android needs a public no-argument constructor to create the Application subclass, and
     * getInstance calls it as well.
     */
    public ConstantApplication() {
	}
    

    public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	/** 
     * 遍历所有Activity并finish 
     */  
    public void exit() {  
        if (activityList != null) {  
            // Only activities that are not already finishing get finish() called on them.
            for (Activity activity : activityList) {  
                if (activity != null) {  
                    if (activity.isFinishing() == false) {  
                        activity.finish();  
                    }  
                    activity = null;  
                }  
                activityList.remove(activity);  
            }  
        }  
    }  
    
    @Override  
    public void onCreate() {  
        // Runs before any activity is created, so the session fields are filled in before screens
        // read them.
        spee();
        super.onCreate();  
    }  
      
    @Override  
    public void onTerminate() {  
        super.onTerminate();  
    }
    //每次重启应用 状态信息
    public void spee(){
    		// 存储获取的用户各种信息
			getInstance().setUsername(Util.getstrPrefarence(getApplicationContext(), "name", ""));
			// The third argument is the fallback passed to Util.getstrPrefarence for a missing
			// key.
			getInstance().setPass(Util.getstrPrefarence(getApplicationContext(), "passwd", ""));
			getInstance().setJid(Util.getstrPrefarence(getApplicationContext(), "jid", ""));
			getInstance().setUserid(Util.getstrPrefarence(getApplicationContext(), "Uid", ""));
			//服务器路径
			String urls = Util.getstrPrefarence(getApplicationContext(), "app_url", "").replaceAll("http://", "");
			getInstance().setNetserverurl(urls);
			//登录者身份
			if(Util.getstrPrefarence(getApplicationContext(),"namestatus","") .equals("0")){
				// "namestatus" "0" selects student and "1" selects teacher. Any other value leaves
				// lx as it was, which starts as "student".
				getInstance().setLx("student"); 			
			}else if(Util.getstrPrefarence(getApplicationContext(),"namestatus","") .equals("1")){
				getInstance().setLx("teacher");
			}
    }
}
