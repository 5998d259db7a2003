/*
 * Shows the signed-in user's courses in a grid and opens a course screen when one is tapped.
 * onCreate copies stored preferences into the ConstantApplication singleton, binds the views,
 * creates the course DAO, attaches a right-side sliding menu and registers a receiver for the
 * "refresh" action. Each onResume reloads the user's courses into Items through LoadData, keeps
 * those whose name starts with the stored jid in Itemse, and binds Itemse to the grid. A "refresh"
 * broadcast recreates the activity so the whole sequence runs again.
 */
package com.elberio.tool.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.GenericRawResults;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.aldetro.Activity.R;
import com.elberio.tool.adapter.CourseAdapter;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.CourseDaoImpl;
import com.elberio.tool.db.pojo.DbCourseModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.model.CourseModel;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends FragmentActivity implements Initinterface,View.OnClickListener {

	private GridView listView = null;
	private CourseAdapter courseAdapter = null;
	/**
	 * Items holds every course loaded for the user. Itemse holds the subset shown in the grid, and
	 * grid click positions index into Itemse.
	 */
	ArrayList<CourseModel> Items=new ArrayList<CourseModel>();
	ArrayList<CourseModel> Itemse=new ArrayList<CourseModel>();
	CourseModel coure = null;
	private String jid = "";
	/**
	 * 左侧图片按钮
	 */
	private ImageView titlelefttext;
	/**
	 * 标题Textview
	 */
	private TextView titlemiddletext;
	private ImageView ImageLogo;
	private ImageView btn_image;
	private SlidingMenu menu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscore);
		// The user id must be stored in the singleton before LoadData runs, because the query
		// reads it from there.
		ConstantApplication.getInstance().setUsername(Util.getstrPrefarence(getApplicationContext(), "name", ""));
		ConstantApplication.getInstance().setUserid(Util.getstrPrefarence(getApplicationContext(), "Uid", ""));
		// A "namestatus" of "0" sets the role to student and "1" sets it to teacher. Any other
		// value leaves the role unchanged.
		if (Util.getstrPrefarence(getApplicationContext(), "namestatus", "").equals("0")) {
			ConstantApplication.getInstance().setLx("student");
		} else if(Util.getstrPrefarence(getApplicationContext(), "namestatus", "").equals("1")) {
			ConstantApplication.getInstance().setLx("teacher");
		}
		jid = Util.getstrPrefarence(this, "jid", "");
		InitUi();
		// The DAO has to exist before onResume calls LoadData, which uses it without a null check.
		ormSqliteDao = new CourseDaoImpl(getApplicationContext(),new DbCourseModel());
		initSlidingMenu();
		RegisterReceiver();
	}
	private void initSlidingMenu()
	{
		menu = new SlidingMenu(this);
		// The menu slides in from the right edge, and the margin touch mode limits the swipe that
		// opens it to the screen edge.
		menu.setMode(SlidingMenu.RIGHT);

		/**
		 * 设置滑动的屏幕范围，该设置为仅边缘区域可以滑动
		 */
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		/**
		 * SlidingMenu划出时主页面显示的剩余宽度
		 */
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_frame);
		// 添加侧边栏
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SampleFragment()).commit();
	}

	@Override
	public void InitUi() {

		titlelefttext=(ImageView)findViewById(R.id.titlelefttextm);
		titlelefttext.setVisibility(View.VISIBLE);
		titlelefttext.setOnClickListener(this);
		ImageLogo = (ImageView)findViewById(R.id.image_logo);
		ImageLogo.setVisibility(View.GONE);
		titlemiddletext=(TextView)findViewById(R.id.titlemiddletext);
		btn_image=(ImageView)findViewById(R.id.btn_image);
		titlemiddletext.setVisibility(View.VISIBLE);
		btn_image.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.classlist);
		btn_image.setOnClickListener(this);
		listView = (GridView)findViewById(R.id.course_list);
	}

	@Override
	public void InitAny() {
		// recreate() rebuilds the activity. onDestroy unregisters this receiver, and the new
		// onCreate registers a fresh one.
		recreate();
	}
	
	private List<Map<String,Object>> list_jid;
	private BaseDao<DbCourseModel> ormSqliteDao;
	
	private BroadcastReceiver Receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("refresh".equals(action)){//判断收到的广播类型
				InitAny();
			}
		}
	};
	
	private void RegisterReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh");
        registerReceiver(Receiver, filter);
	}

	@Override
	public void LoadData() {
		// A new list is made on each call, so courses from an earlier load are replaced rather
		// than duplicated.
		Items=new ArrayList<CourseModel>();
// Single quotes in the user id are doubled so the id stays inside the SQL string literal. For
// example, ab'c becomes 'ab''c'.
String sql="SELECT CFID,coursename,courseinfo,coursestate,pid FROM DbCourseModel WHERE SSJG='"+String.valueOf(ConstantApplication.getInstance().getUserid()).replace("'", "''")+"'";
GenericRawResults<UniversalValueObject> uvocourse=ormSqliteDao.loadBySQLStatementAndReturnFields(sql,new String[]{"CFID","coursename","courseinfo","coursestate","pid"});
// When the DAO returns null, Items stays empty and the grid shows no courses.
if(uvocourse!=null){
	for(UniversalValueObject uvo:uvocourse){
		// CFID, coursestate and pid go through Integer.parseInt, so a stored non-numeric value
		// throws NumberFormatException and stops the load.
		CourseModel courseModel=new CourseModel(Integer.parseInt(uvo.getString("CFID")), uvo.getString("coursename"), uvo.getString("courseinfo"), Integer.parseInt(uvo.getString("coursestate")), Integer.parseInt(uvo.getString("pid")));
		Items.add(courseModel);
	}
}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_image) {
			menu.toggle();
		} else if (id == R.id.titlelefttextm) {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open side menu, and leaves the screen only when the menu is already
		// hidden.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			super.onBackPressed();
		}
	}
	
	private AlertDialog CloseDialog;
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(Receiver);
		// The exit dialog is dismissed here so it does not outlive the activity's window.
		if (CloseDialog!=null) {
			CloseDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/*
	 * 屏幕返回提示
	 */
	protected void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出系统吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		CloseDialog = builder.create();
		// Taps outside the dialog do not close it.
		CloseDialog.setCanceledOnTouchOutside(false);
		CloseDialog.show();
	}
	
	@Override
	protected void onResume() {
		//加载数据
		LoadData();
		Itemse=new ArrayList<CourseModel>();
		for(int i=0;i<Items.size();i++) {
			// With jid "Math", a course named "Math 101" is kept and one named "Art" is dropped.
			if(Items.get(i).getCoursename().startsWith(jid)){
				coure = Items.get(i);
				Itemse.add(coure);
				
			}
		}
		coure=null;
		L.d("======"+Itemse.size());
		courseAdapter = new CourseAdapter(getApplicationContext(), Itemse);
		listView.setAdapter(courseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped grid position. It matches the index in Itemse because the
				// adapter was built from that same list.
				CourseModel model = Itemse.get(arg2);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ClassIntroActivity.class);
				// The ids are sent as string extras, not as numbers.
				intent.putExtra("cid",""+model.getId());
				intent.putExtra("pid",""+model.getPid());
				intent.putExtra("coursename", "课程学习");
				startActivity(intent);
			}
		});
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the side menu is open, the activity is not finished here, but the key event
			// still goes on to the superclass.
			if (!menu.isMenuShowing()) {
				finish();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
