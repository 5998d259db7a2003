/*
 * Lets the signed-in user score students on one task's scoring items, as a peer (types "2") or as
 * a teacher (types "1"), and stores the scores in the local database. onCreate reads the task
 * values from the Intent. InitUi picks the role, InitDelOrClose sets the title buttons from lx and
 * taskstate, and LoadData fills the student grid, the item list and the total. Saving either
 * inserts task and scoring records for each picked student or, when scored students already exist,
 * overwrites their scores. Deleting removes all records for pk1. After inserting or deleting, the
 * count of remaining task records is written to the task row and broadcast.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.GenericRawResults;
import com.aldetro.Activity.R;
import com.elberio.tool.adapter.ScoreItemMutualAdapter;
import com.elberio.tool.adapter.SelectStudentAdapter;
import com.elberio.tool.adapter.StudentAdapter;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.daoImpl.TaskRecordDaoImpl;
import com.elberio.tool.db.daoImpl.UserDaoImpl;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbTaskRecordModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.model.ScoringitemModel;
import com.elberio.tool.model.UserModel;
import com.elberio.tool.utils.L;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 学生评价或老师评价
 */
@SuppressLint("ShowToast")
public class StudentActivity extends Activity implements Initinterface,OnClickListener{
	private GridView gridView;
	private ListView listview;
	/**
	 * Static, so these Intent values are shared by every instance and stay until the next onCreate
	 * overwrites them; a missing extra sets them to null. A null userid means students are picked
	 * in the grid, and a non-null one is a comma-separated list of fixed students.
	 */
	private static String vid=null,pk1,userid=null,taskstate;
	private ImageView titleleft;
	private TextView scorename,titledel,titlemiddle,titlerighttext;
	/**
	 * types is set only in InitUi, so if the login role is neither student nor teacher it keeps
	 * its earlier static value; lx "update" opens the screen to view and delete existing scores.
	 */
	private static String types=null,lx;//types:学生为2,老师1
	private LinearLayout linearLayout;
	private AlertDialog builder,dlg;
	
	/**
	 * Items backs the student grid: scored or picked students with status "0", plus a trailing add
	 * entry with status "1" while picking is allowed. Itemselect holds every student of the
	 * course, and Item_check and Itemse are scratch lists the picker dialog rebuilds.
	 */
	private List<UserModel> Items,Itemselect,Item_check,Itemse;
	/**
	 * Scoring items in display order; their current points are what saving writes.
	 */
	private List<ScoringitemModel> Itemss;
	private ScoreItemMutualAdapter adapter;
	private StudentAdapter stuadapter;
	
	private GridView viewgridview;
	private SelectStudentAdapter selectStudentAdapter;
	private View view;
	private int pid;
	private BaseDao<DbUserModel> ormSqliteDao;
	private BaseDao<DbScoringrecordModel> ormSqliteDao2;
	private BaseDao<DbTaskModel> ormSqliteDao3;
	private BaseDao<DbTaskRecordModel> ormSqliteDao4;
	/**
	 * map holds ids picked in the picker dialog, mapped to names, and re-checks those students the
	 * next time the dialog opens.
	 */
	private Map<String,String> map=new HashMap<String, String>();
	/**
	 * map_user holds ids of students already scored, or given through userid; when it is
	 * non-empty, saveData updates instead of inserting.
	 */
	private Map<String,String> map_user=new HashMap<String, String>();
	/**
	 * map_pid maps each top-level item CFID to a comma list of its own CFID and its children's
	 * CFIDs.
	 */
	private Map<String,String> map_pid=new HashMap<String, String>();
	/**
	 * map_uvo maps every scoring item row of the task by CFID.
	 */
	private Map<String,UniversalValueObject> map_uvo=new HashMap<String, UniversalValueObject>();
	/**
	 * jieduanscore sums top-level item points and koufen sums child deductions; zf is their
	 * rounded difference, shown as the total.
	 */
	private float jieduanscore=0.0f,koufen=0.0f,zf=0.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student);
		
		vid=getIntent().getStringExtra("taskid");
		pk1=getIntent().getStringExtra("pk1");
		userid=getIntent().getStringExtra("userid");
		taskstate=getIntent().getStringExtra("taskstate");
		lx=getIntent().getStringExtra("lx");
		ormSqliteDao=new UserDaoImpl(getApplicationContext(),new DbUserModel());
		ormSqliteDao2=new ScoringrecordDaoImpl(getApplicationContext(),new DbScoringrecordModel());
		ormSqliteDao3=new TaskDaoImpl(getApplicationContext(),new DbTaskModel());
		ormSqliteDao4=new TaskRecordDaoImpl(getApplicationContext(), new DbTaskRecordModel());
		// InitUi must run before LoadData, because it sets types, which LoadData's queries use,
		// and it finds the views LoadData fills.
		InitUi();
		InitDelOrClose();
		LoadData();
	}

	@Override
	public void InitUi() {
		titleleft=(ImageView)findViewById(R.id.titlelefttextm);
		titleleft.setOnClickListener(this);
		
		titledel=(TextView)findViewById(R.id.title_del);
		titledel.setOnClickListener(this);
		
		linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
		
		titlemiddle=(TextView)findViewById(R.id.titlemiddletext);
		titlemiddle.setVisibility(View.VISIBLE);
		// The role comes from the application-wide login type, not from the lx extra.
		if("student".equals(ConstantApplication.getInstance().getLx())){
			types="2";
			titlemiddle.setText(R.string.mutualinfo);
		}else if("teacher".equals(ConstantApplication.getInstance().getLx())){
			types="1";
			titlemiddle.setText(R.string.teacherinfo);
		}
		scorename=(TextView)findViewById(R.id.scoreing);
		gridView=(GridView)findViewById(R.id.gridview);
		listview=(ListView)findViewById(R.id.downloadlistView1);
		
		titlerighttext=(TextView)findViewById(R.id.titlerighttext);
		titlerighttext.setVisibility(View.VISIBLE);
		titlerighttext.setOnClickListener(this);
	}
	public void InitDelOrClose(){
		Log.e("err",""+lx);
	     // Setting fals makes the back key close the screen without the confirm dialog.
	     if("update".equals(lx)){ //查看已评价信息
	    	linearLayout.setVisibility(View.VISIBLE);
	    	titledel.setVisibility(View.VISIBLE);
	    	fals=true;
		}
	    
		if("1".equals(taskstate)){	//已评完，没有评价基础上的删除功能按钮，右上角为关闭
			Log.e("err", "taskstate="+taskstate);
			titledel.setVisibility(View.GONE);
			titlerighttext.setText(R.string.close);
	    }
		
		if("0".equals(taskstate)){//未评完  保存信息
			titlerighttext.setText(R.string.save_data);
		}
	}
	@Override
	public void InitAny() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlelefttextm:
			// Any other taskstate value makes the left button do nothing.
			if("1".equals(taskstate)){	//已评完，直接关闭
				finish();
		    }
			if("0".equals(taskstate)){
				back();	//未评完，确认后返回
			}
			break;
		case R.id.titlerighttext:   //右上角的保存按钮
				
				if("0".equals(taskstate)){//未评完  保存信息
					// The listener is removed first so a second tap cannot save twice; the path
					// that stays on screen restores it.
					titlerighttext.setOnClickListener(null);
					if(userid==null){
						// In this mode Items ends with the add placeholder, so a size above 1
						// means at least one real student was picked.
						if(Items.size()-1>0){
							saveData();
							finish();
						}else{
							Toast.makeText(getApplicationContext(), "请选择要评分的学生...", Toast.LENGTH_SHORT).show();
							titlerighttext.setOnClickListener(StudentActivity.this);
						}
					}else{
						saveData();
						finish();
					}
					
				}else if("1".equals(taskstate)){	//已评完，直接关闭
					finish();
			    }
			break;
		case R.id.title_del://评价基础上的删除按钮
			del_selfdata();
			break;
		default:
		}
	}
	
	public void del_selfdata(){
		// The dialog is built once and reused on later taps.
		if(dlg!=null){
			dlg.show();
		}else{
			dlg=new AlertDialog.Builder(this).create();
			dlg.show();
			dlg.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
				}
			});
			Window window=dlg.getWindow();
			window.setContentView(R.layout.dialog_tool);
			TextView dialog_confirmcontent=(TextView)window.findViewById(R.id.dialog_confirmcontents);
			dialog_confirmcontent.setText("您确认删除已评信息吗？");
			 
			Button ok=(Button)window.findViewById(R.id.dialog_confirmoks);
			ok.setText("确定");
			ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					del();
					dlg.cancel();
				}
			});
			Button cancel=(Button)window.findViewById(R.id.dialog_confirmress);
			cancel.setText("取消");
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
		}
	}
	
    /**
     * Removes the task record and all scoring records tied to pk1, then recounts the current
     * user's remaining task records for task vid. It stores that count as the role's progress on
     * the task row, broadcasts it, and closes the screen.
     */
    public void del(){
		//task_record  
		String sql="DELETE FROM dbTaskRecordModel where pk1='"+sqlText(pk1)+"'";
		ormSqliteDao2.executeSql(sql);
		
		//根据任务 主键 删除已评分数据
		sql="DELETE FROM DbScoringrecordModel WHERE TASKPK1='"+sqlText(pk1)+"'";
		ormSqliteDao3.executeSql(sql);
		
		sql="SELECT COUNT(ID) AS COUNT FROM DbTaskRecordModel WHERE SSJG='"+ConstantApplication.getInstance().getUserid()+"' AND TASKID='"+sqlText(vid)+"'";
		GenericRawResults<UniversalValueObject> uvocount=ormSqliteDao.loadBySQLStatementAndReturnFields(sql, new String[]{"COUNT"});
		int count_people=0;
		// Only the last row's count is kept; with no rows the count stays 0.
		for(UniversalValueObject uvo:uvocount){
			count_people=uvo.getInt("COUNT");
		}
		// For student logins this sets mutualstate and sends MENU_ACTION, and for teacher logins
		// it sets teacherstate and sends TEACHER_ACTION; any other role writes nothing and sends
		// nothing.
		if("student".equals(ConstantApplication.getInstance().getLx())){ //设置 已评人数  ,更新了任务列表
			sql="UPDATE DBTASKMODEL SET mutualstate="+count_people+" WHERE CFID='"+sqlText(vid)+"' AND SSJG='"+ConstantApplication.getInstance().getUserid()+"'";
			ormSqliteDao3.executeSql(sql);
			
			Intent intent=new Intent("MENU_ACTION");
			intent.putExtra("id", vid);
			intent.putExtra("count", ""+count_people);
			sendBroadcast(intent);
			
		}else if("teacher".equals(ConstantApplication.getInstance().getLx())){
			sql="UPDATE DBTASKMODEL SET teacherstate="+count_people+" WHERE CFID='"+sqlText(vid)+"' AND SSJG='"+ConstantApplication.getInstance().getUserid()+"'";
			ormSqliteDao3.executeSql(sql);
			
			Intent intent=new Intent("TEACHER_ACTION");
			intent.putExtra("id", vid);
			intent.putExtra("count", ""+count_people);
			sendBroadcast(intent);
		}
		
		finish();
	}

	/**
	 * Doubles single quotes so the value stays inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil; a null becomes the text "null" through String.valueOf.
	 */
	private static String sqlText(String value){
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * If any student was already scored, only their scores are overwritten and no count is
	 * broadcast. Otherwise each grid student with status "0" gets new records, which skips the add
	 * placeholder, whose status is "1".
	 */
	public void saveData(){
		if(map_user.size()>0){
			UpdataOldData();
		}else{
			for(UserModel model:Items){
				if("0".equals(model.getStatus())){
					saveNewData(model.getId(),pk1,model.getRename());
				}
			}
			
			// The count of task records for this task becomes the progress value stored and
			// broadcast below.
			String sql="SELECT COUNT(ID) AS COUNT FROM DbTaskRecordModel WHERE SSJG='"+ConstantApplication.getInstance().getUserid()+"' AND TASKID='"+sqlText(vid)+"'";
			GenericRawResults<UniversalValueObject> uvocount=ormSqliteDao.loadBySQLStatementAndReturnFields(sql, new String[]{"COUNT"});
			int count_people=0;
			for(UniversalValueObject uvo:uvocount){
				count_people=uvo.getInt("COUNT");
			}
			if("2".equals(types)){  //设置评分任务 的已评人数，任务列表对应的已评人数
				Intent intent=new Intent("MENU_ACTION");
				intent.putExtra("id", vid);
				intent.putExtra("count", ""+count_people);
				sendBroadcast(intent);
				sql="UPDATE DBTASKMODEL SET mutualstate="+count_people+" WHERE CFID='"+sqlText(vid)+"' AND SSJG='"+ConstantApplication.getInstance().getUserid()+"'";
				ormSqliteDao3.executeSql(sql);
				
			}else if("1".equals(types)){
				Intent intent=new Intent("TEACHER_ACTION");
				intent.putExtra("id", vid);
				intent.putExtra("count", ""+count_people);
				sendBroadcast(intent);
				sql="UPDATE DBTASKMODEL SET teacherstate="+count_people+" WHERE CFID='"+sqlText(vid)+"' AND SSJG='"+ConstantApplication.getInstance().getUserid()+"'";
				ormSqliteDao3.executeSql(sql);
			}
		}
		// Restores the save listener that onClick removed.
		titlerighttext.setOnClickListener(this);
	}
	/**
	 * Writes each item's current points to every student in map_user, so all of them end up with
	 * the same scores. It needs a non-empty map_user, or substring(0,-1) throws; saveData only
	 * calls it in that case.
	 */
	public void UpdataOldData(){
		String uid_where="";
		for(String key:map_user.keySet()){
			uid_where+="'"+sqlText(key)+"',";
		}
		// For keys a and b the loop builds "'a','b',", and this removes the final comma.
		uid_where=uid_where.substring(0, uid_where.length()-1); //去掉末尾的逗号
		for(ScoringitemModel model:Itemss){
			String sql="UPDATE DbScoringrecordModel SET SCORE='"+model.getPoints()+"'";
			String where="  RID='"+model.getCfid()+"' AND TYPES='"+types+"' AND UID2='"+ConstantApplication.getInstance().getUserid()+"' AND RID='"+model.getCfid()+"'";
			sql+=" WHERE UID IN("+uid_where+") AND "+where;
			ormSqliteDao2.executeSql(sql);
		}
	}
	
	/**
	 * Inserts one task record for the student, then one scoring record per item with its current
	 * points; taskpk1 links them so del can remove them together.
	 */
	public void saveNewData(String uid,String pk1,String username){
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff", so the first 19 characters
		// keep it to whole seconds.
		String newtime=(new Timestamp(System.currentTimeMillis())).toString().substring(0, 19);// 截取到秒
		
		DbTaskRecordModel dbTaskRecordModel=new DbTaskRecordModel();
		dbTaskRecordModel.setPk1(pk1);
		dbTaskRecordModel.setTaskid(vid);
		dbTaskRecordModel.setType(types);
		dbTaskRecordModel.setUserid(uid);
		dbTaskRecordModel.setUsername(username);
		dbTaskRecordModel.setCdate(newtime);
		dbTaskRecordModel.setSsjg(ConstantApplication.getInstance().getUserid());
		ormSqliteDao4.save(dbTaskRecordModel);
		
		for(ScoringitemModel model:Itemss){
			DbScoringrecordModel model2=new DbScoringrecordModel();
			model2.setRid(model.getCfid());
			model2.setScore(model.getPoints());
			model2.setTypes(types);
			model2.setUid(uid);
			model2.setTaskpk1(pk1);// 根据任务主键，删除其关联的已评分数数据
			model2.setPid(pid);
			model2.setUid2(ConstantApplication.getInstance().getUserid());
			String nowtime=(new Timestamp(System.currentTimeMillis())).toString().substring(0, 19);// 截取到秒
			model2.setInstime(nowtime);
			ormSqliteDao2.save(model2);
		}
	}
	
	/**
	 * 加载数据
	 */
	
	@Override
	public void LoadData() {
		map_user.clear(); //存在已评分数 uid
		String uid="";
		// Finds the course PID through the task's course. If several rows match, the last one
		// wins; if none match, pid keeps its value, which is 0 on the first load.
		String pid_sql="SELECT COURSE.PID FROM DbCourseModel COURSE WHERE COURSE.CFID IN(SELECT TASK.CID FROM DbTaskModel TASK WHERE TASK.CFID='"+sqlText(vid)+"' AND TASK.SSJG='"+ConstantApplication.getInstance().getUserid()+"') AND  COURSE.SSJG='"+ConstantApplication.getInstance().getUserid()+"'";
		GenericRawResults<UniversalValueObject> uvos_pid=ormSqliteDao.loadBySQLStatementAndReturnFields(pid_sql, new String[]{"PID"});
		if(uvos_pid!=null){
			for(UniversalValueObject uvo:uvos_pid){
				pid=uvo.getInt("PID");
			}
		}
		
		// Without a fixed userid, scored students are found only from records on the task's first
		// scoring item: any student this user scored on it for pk1 counts.
		if(userid==null){
			String usersql="SELECT ITEM.CFID FROM DbScoringitemModel ITEM where ITEM.VID='"+sqlText(vid)+"'";
			GenericRawResults<UniversalValueObject> uvouser=ormSqliteDao.loadBySQLStatementAndReturnFields(usersql, new String[]{"CFID"});
			boolean userExist=false;
			String rid="";
			// Only the first row's CFID is taken; rid stays "" when the task has no items.
			for(UniversalValueObject uvo:uvouser){
				if(!userExist){
					rid=uvo.getString("CFID");
				}
				break;
			}
			
			String recordsql="SELECT RECORD.UID FROM DbScoringrecordModel RECORD WHERE RECORD.RID='"+sqlText(rid)+"' AND RECORD.TYPES='"+types+"' AND RECORD.UID2='"+ConstantApplication.getInstance().getUserid()+"' AND RECORD.TASKPK1='"+sqlText(pk1)+"'";
			GenericRawResults<UniversalValueObject> uvorecord=ormSqliteDao.loadBySQLStatementAndReturnFields(recordsql, new String[]{"UID"});
			for(UniversalValueObject uvo:uvorecord){
				if(!map_user.containsKey(uvo.getString("UID"))){
					map_user.put(uvo.getString("UID"), uvo.getString("UID"));
					// uid ends as the last student found here, and the item list below shows that
					// student's saved scores.
					uid=uvo.getString("UID");
				}
			}
		}else{
			// With a fixed userid, the first id picks whose scores are loaded, and every id counts
			// as scored.
			String [] arr=userid.split(",");
            for(int i=0;i<arr.length;i++){
            	if(i==0){
            		uid=arr[0];
            	}
            	if(!map_user.containsKey(arr[i]))
            	map_user.put(arr[i], arr[i]);
            }
		}

		Items=new ArrayList<UserModel>();
		Itemselect=new ArrayList<UserModel>();
		Item_check=new ArrayList<UserModel>();
		Itemse=new ArrayList<UserModel>();
		
		// Loads every user of course pid. Each gets a grid copy with status "0" when scored, and a
		// picker copy whose status "1" means checked.
		String sql="SELECT ID,CFID,JID,UID,rename,status,note,SID,usertype,email,SSJG,PID FROM DbUserModel WHERE SSJG='"+ConstantApplication.getInstance().getUserid()+"' AND PID='"+pid+"'";
		GenericRawResults<UniversalValueObject> uvoU=ormSqliteDao.loadBySQLStatementAndReturnFields(sql, new String[]{"ID","CFID","JID","UID","rename","status","note","SID","usertype","email","SSJG","PID"});
		if(uvoU!=null){
			for(UniversalValueObject uvo:uvoU){
				UserModel userModel=new UserModel();
				UserModel userModel_=new UserModel();
				userModel.setId(uvo.getString("CFID"));
				userModel.setRename(uvo.getString("rename"));
				userModel_.setId(uvo.getString("CFID"));
				userModel_.setRename(uvo.getString("rename"));
				
				if(map_user.containsKey(uvo.getString("CFID"))){
					userModel.setStatus("0");
					userModel_.setStatus("1");//修改时设置在grid为选中状态  1
					Items.add(userModel); //修改时显示已评分数学生列表  0  选中为1
				}else{
					userModel_.setStatus("0");  //用于学生列表，学生未评时设置默认为未选中  0
				}
				Itemselect.add(userModel_);
			}
		}
		// The add placeholder is appended only while the task is unfinished and students are
		// picked in the grid.
		if("0".equals(taskstate)&&userid==null){
			UserModel model_add=new UserModel();
			model_add.setStatus("1"); //列表末尾的添加项
			Items.add(model_add);
			L.d("Items====kjasdhakjsdhakd7777777");
		}
		stuadapter=new StudentAdapter(this, Items);
		L.d("Items===="+Items.size());
		L.d("Items===="+taskstate);
		gridView.setAdapter(stuadapter);
		
		Itemss=new ArrayList<ScoringitemModel>();
		// The LEFT JOIN keeps every item of the task; SCORE and ID are null where uid has no
		// record for that item.
		sql="SELECT ITEM.CFID,ITEM.NAMES,ITEM.SCORE AS RESSCORE,ITEM.FALLSCORE,ITEM.PID,RECORD.SCORE,RECORD.ID FROM DbScoringitemModel ITEM LEFT JOIN DbScoringrecordModel RECORD ON (ITEM.VID='"+sqlText(vid)+"' AND ITEM.CFID=RECORD.RID AND RECORD.TYPES='"+types+"' AND RECORD.UID='"+sqlText(uid)+"' AND RECORD.UID2='"+ConstantApplication.getInstance().getUserid()+"') WHERE ITEM.VID='"+sqlText(vid)+"'";
		String [] arr={"CFID","NAMES","RESSCORE","FALLSCORE","PID","SCORE","ID"};
		GenericRawResults<UniversalValueObject> uvos=ormSqliteDao.loadBySQLStatementAndReturnFields(sql,arr);
		if(uvos!=null){
			for(UniversalValueObject uvo:uvos){
				// Top-level rows (PID "0") seed map_pid with their own CFID.
				if("0".equals(uvo.getString("PID"))){
					map_pid.put(uvo.getString("CFID"), uvo.getString("CFID"));
					map_uvo.put(uvo.getString("CFID"), uvo);
				}else{
					map_uvo.put(uvo.getString("CFID"), uvo);
				}
			}
		}
		
		// Appends each child CFID to its parent's entry, e.g. parent 5 with children 8 and 7 gives
		// "5,8,7" or "5,7,8" depending on HashMap order. Children whose parent is not a top-level
		// item are dropped.
		for(String key:map_uvo.keySet()){
			UniversalValueObject uvo=map_uvo.get(key);
			if("0".equals(uvo.getString("PID"))){
				continue;
			}else if(map_pid.containsKey(uvo.getString("PID"))){
                String str=map_pid.get(uvo.getString("PID"));
                map_pid.remove(uvo.getString("PID"));
                map_pid.put(uvo.getString("PID"), str+","+uvo.getString("CFID"));
			}
		}
		
		List<Integer> plist=new ArrayList<Integer>();
		for(String key:map_pid.keySet()){
			// CFIDs must parse as integers here and below, or NumberFormatException is thrown.
			plist.add(Integer.parseInt(key));
		}
		
		// Groups come in ascending parent id. Within a group all ids are sorted, so "5,8,7" yields
		// 5, 7, 8, and the parent comes first only when its id is the lowest.
		for(int pid:list(plist)){
            String key=""+pid+"";
            String cfidsr=map_pid.get(key);
            String [] listm=cfidsr.split(",");
            
            List<Integer> lists=new ArrayList<Integer>();
            for(int i=0;i<listm.length;i++){
            	lists.add(Integer.parseInt(listm[i]));
            }
            
            
            for(int id:list(lists)){
            	addItems(id+"");
            }
		}
		
		// For example, jieduanscore 18.0 and koufen 2.0 give a total of 16.0.
		zf=new BigDecimal(jieduanscore-koufen).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//保留两位小数，不带千分位
		scorename.setText(""+zf);
		
		adapter=new ScoreItemMutualAdapter(Itemss, this);
		listview.setAdapter(adapter);
		
	}
	
	/**
	 * Sorts the list in place in ascending order with a bubble sort and returns the same list;
	 * empty or one-element lists pass through unchanged.
	 */
	public List<Integer> list(List<Integer> lists){
		for(int i=0;i<lists.size()-1;i++){
			for(int j=1;j<(lists.size()-i);j++){
				if(lists.get(j-1).compareTo(lists.get(j))>0){
					 Integer a=lists.get(j-1);
					 lists.set(j-1, lists.get(j));
					 lists.set(j,a);
				}
			}
		}
		return lists;
	}
	
	/**
	 * A top-level item's points are its saved SCORE, or the full RESSCORE when unsaved, and are
	 * summed into jieduanscore. A child takes its points the same way, but only a saved child adds
	 * RESSCORE minus SCORE to koufen. For example, a parent with RESSCORE 20 saved at 18 and a
	 * child with RESSCORE 5 saved at 3 give jieduanscore 18 and koufen 2.
	 */
	public void addItems(String key){
		UniversalValueObject uvo=map_uvo.get(key);
		ScoringitemModel model=new ScoringitemModel();
		model.setFallscore(uvo.getFloat("FALLSCORE",0));
		model.setNames(uvo.getString("NAMES"));
		model.setPid(uvo.getString("PID"));
		model.setResscore(uvo.getFloat("RESSCORE"));
		if("0".equals(uvo.getString("PID"))){
			if(uvo.getString("SCORE")==null){
				jieduanscore=new BigDecimal(jieduanscore+uvo.getFloat("RESSCORE")).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//保留两位小数，不带千分位
				model.setPoints(uvo.getFloat("RESSCORE"));
			}else{
				jieduanscore=new BigDecimal(jieduanscore+uvo.getFloat("SCORE")).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//保留两位小数，不带千分位
				model.setPoints(uvo.getFloat("SCORE"));
			}
		}else{  //PID 不为0的子项
			if(uvo.getString("SCORE")==null){
				model.setPoints(uvo.getFloat("RESSCORE"));
			}else{
				koufen=new BigDecimal(koufen+uvo.getFloat("RESSCORE")-uvo.getFloat("SCORE")).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//保留两位小数，不带千分位
				model.setPoints(uvo.getFloat("SCORE"));
			}
		}
		model.setScorestate(taskstate); //评分状态 未评完  0 ，已评完 1
		model.setId(uvo.getString("ID"));
		model.setCfid(uvo.getString("CFID"));
		
		Itemss.add(model);
	}
	
	/**
	 * Builds a new confirm dialog on each call; confirming closes the screen and clears fals.
	 */
	protected void back() {
    	builder=new AlertDialog.Builder(this).create();
    	builder.show();
		 Window window=builder.getWindow();
		 window.setContentView(R.layout.dialog_tool);
		 TextView dialog_confirmcontent=(TextView)window.findViewById(R.id.dialog_confirmcontents);
		 dialog_confirmcontent.setText("确定返回任务列表吗?\r\n返回前请确认已保存评价信息..");
		 
		 Button ok=(Button)window.findViewById(R.id.dialog_confirmoks);
		 ok.setText("确定");
		 ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					fals=false;
				}
			});
		Button cancel=(Button)window.findViewById(R.id.dialog_confirmress);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});

	}

	/**
	 * The scratch lists are cleared so add does not append to the entries of the previous dialog.
	 */
	public void add_user(){
		Itemse.clear();
		Item_check.clear();
		
		add();
	}
	protected void add() {
		String selecteduserid=getIntent().getStringExtra("selecteduserid");
		builder=new AlertDialog.Builder(this).create();
    	builder.show();
		 Window window=builder.getWindow();
		 window.setContentView(R.layout.dialog_tool_gridview);
		 viewgridview=(GridView)window.findViewById(R.id.gridview);
		 for(int i=0;i<Itemselect.size();i++){
			 UserModel model=Itemselect.get(i);
			 // Ids are matched as ","+id+"," inside ","+selecteduserid, so each listed id needs a
			 // trailing comma: "3,7," matches 3 and 7. Matched students get usertype "1", which
			 // moves them to the end below.
			 if(selecteduserid!=null&&(","+selecteduserid).indexOf(","+model.getId()+",")>-1){
				 // Removing and re-adding at i puts the same object back at the same index.
				 Itemselect.remove(i);
		         model.setUsertype("1");
		         Itemselect.add(i, model);
			 }
			 // Students picked in an earlier dialog are shown checked.
			 if(map.containsKey(model.getId())){
		         Itemselect.remove(i);
		         model.setStatus("1");
		         Itemselect.add(i, model);
			 }
		 }
		int de=0;
		// Splits the list: i-de always equals Itemse's current size, so other students are
		// appended in order, and usertype "1" students follow them. For example, [A, B(usertype
		// 1), C] becomes [A, C, B].
		for(int i=0;i<Itemselect.size();i++){
			UserModel model=Itemselect.get(i);
			 if("1".equals(model.getUsertype())){
				 Item_check.add(de, model);
				 de+=1;
			 }else{
				 Itemse.add(i-de, model);
			 }
		}
		int se=Itemse.size();
		for(int i=0;i<Item_check.size();i++){
			UserModel model=Item_check.get(i);
			Itemse.add(se+i, model);
		}
		
		selectStudentAdapter=new SelectStudentAdapter(this, Itemse);
		viewgridview.setAdapter(selectStudentAdapter);
		
		Button ok=(Button)window.findViewById(R.id.dialog_grid_qudi);
		 ok.setText("确定");
		 ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rebuilds the grid from the checked students and flips their status to the
					// grid's "0". These are the same objects as in Itemselect, which is why map,
					// not status, re-checks them next time.
					Items.clear();
					map.clear();
					  for(UserModel model:Itemse){   
		            	  if("1".equals(model.getStatus())){
		            		  model.setStatus("0");
		            		  Items.add(model);
		            		  map.put(model.getId(), model.getRename());
		            	  }
		              }
					  UserModel model_add=new UserModel();
					  model_add.setStatus("1");
				      Items.add(model_add);
					stuadapter.notifyDataSetChanged();
		            builder.cancel();
				}
			});
		Button cancel=(Button)window.findViewById(R.id.dialog_grid_quxi);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
        
	}
		
	/**
	 * Adds the change to the unrounded zf and rounds only the shown value, e.g. zf 16.0 with point
	 * -0.5 shows 15.5.
	 */
	public void setPoint(float point){
		zf=zf+point;
		float fs=new BigDecimal(zf).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		scorename.setText(""+fs);
	}
	
	 
	/**
	 * When true, the back key closes the screen directly; it is set in update mode.
	 */
	private boolean fals=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_BACK:  
			 // Without fals the back key opens the confirm dialog.
			 if(fals){
				 finish();
				 fals=false;
			 }else{
				 back();
			 }
             break;
		 }
		 return super.onKeyDown(keyCode, event);

	}
	
}
