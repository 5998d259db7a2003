/*
 * Shows the current user's self-evaluation sheet for one task, whose id arrives as the "taskid"
 * extra, and lets the user save or delete it. onCreate reads the task's states to decide which
 * title buttons appear, then LoadData pulls the scoring items and any earlier type-3 records into
 * map_uvo and map_pid, orders them and builds Items through addItems. The same pass totals the
 * stage score and the deductions into the total shown. onClick writes Items back as records and
 * flags selfstate, while del_selfdata removes them; both send a SELF_ACTION broadcast carrying the
 * task id and a count of "1" or "0".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.adapter.ScoreItemSelfAdapter;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.customcontrol.everycustomcontrol.Avatarcustom;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.ScoringitemDaoImpl;
import com.elberio.tool.db.daoImpl.ScoringrecordDaoImpl;
import com.elberio.tool.db.daoImpl.TaskDaoImpl;
import com.elberio.tool.db.pojo.DbScoringitemModel;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.UniversalValueObject;
import com.elberio.tool.model.ScoringitemModel;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自评界面类
 * 
 */
@SuppressLint("ShowToast")
public class SelfActivity extends Activity implements Initinterface,
		OnClickListener {

	/**
	 * 标题左边按钮
	 */
	private ImageView titlelefttext;
	/**
	 * 标题名
	 */
	private TextView titlemiddletext;
	/**
	 * 标题右边文本
	 */
	private TextView titlerighttext;
	/**
	 * 头像
	 */
	private Avatarcustom avatarcustom;
	/**
	 * 总分
	 */
	private TextView scorename;
	/**
	 * 评分条目列表
	 */
	private ListView listview;
	/**
	 * 评分条目适配器
	 */
	private ScoreItemSelfAdapter adapter;
	/**
	 * 评分条目实体对象表
	 */
	private List<ScoringitemModel> Items;
	/**
	 * 不可评分，操作界面
	 */
	private LinearLayout linearLayout;
	/**
	 * 删除文本
	 */
	private TextView titledel;
	/**
	 * 本页面返回事件
	 */
	private AlertDialog builder;
	/**
	 * 删除确认
	 */
	private AlertDialog dlg;
	/**
	 * Item, record and task DAOs; the raw SELECTs in this class all run through the item DAO,
	 * while writes go through the record and task DAOs.
	 */
	private BaseDao<DbScoringitemModel> ormSqliteDao;
	private BaseDao<DbScoringrecordModel> ormSqliteDao2;
	private BaseDao<DbTaskModel> ormSqliteDao3;
	/**
	 * Taken from the last row of the course query in LoadData and copied onto every record saved
	 * in onClick.
	 */
	private int pid;// 知识点id
	/**
	 * 得分,扣分,总分
	 */
	private float jieduanscore = 0, koufen = 0, zf = 0;
	/**
	 * 按id分类条目，存知识点和条目.区分PID为0的项目 一对多 key=PID,value=diff CFID内容
	 */
	private Map<String, String> map_pid = new HashMap<String, String>();
	/**
	 * 按id分类条目，存知识点和条目.区分PID为0的项目 key=CFID,value=uvo内容
	 */
	private Map<String, UniversalValueObject> map_uvo = new HashMap<String, UniversalValueObject>();
	/**
	 * 任务评分状态
	 */
	private static String taskstate;
	/**
	 * 传过来的表记录id
	 */
	private static String vid;
	/**
	 * True when the task's selfstate is "1" (already self-evaluated), so the hardware back key
	 * leaves without the confirm dialog; back()'s confirm button resets it.
	 */
	private boolean fals = false;

	/**
	 * The DAOs must exist before InitDelOrClose and LoadData, which query through ormSqliteDao,
	 * and InitUi must run first so the views they change are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self);
		Intent intent = getIntent();
		vid = intent.getStringExtra("taskid");
		this.InitUi();
		ormSqliteDao = new ScoringitemDaoImpl(getApplicationContext(),
				new DbScoringitemModel());
		ormSqliteDao2 = new ScoringrecordDaoImpl(getApplicationContext(),
				new DbScoringrecordModel());
		ormSqliteDao3 = new TaskDaoImpl(getApplicationContext(),
				new DbTaskModel());
		this.InitDelOrClose();
		this.LoadData();
	}

	@Override
	public void InitUi() {
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setVisibility(View.VISIBLE);
		titlelefttext.setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		titledel = (TextView) findViewById(R.id.title_del);
		titledel.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.selfinfo);
		listview = (ListView) findViewById(R.id.downloadlistView1);
		avatarcustom = (Avatarcustom) findViewById(R.id.avatarcustom);
		avatarcustom.setCoverImageResource(R.drawable.select_scort);
		titlerighttext = (TextView) findViewById(R.id.titlerighttext);
		titlerighttext.setVisibility(View.VISIBLE);
		titlerighttext.setOnClickListener(this);
		scorename = (TextView) findViewById(R.id.scoreing);
	}

	@Override
	public void InitAny() {
	}

	/**
	 * 判断是否可评，可删除
	 */
	public void InitDelOrClose() {
		// The task id is quote-escaped so a quote in it stays inside the SQL string literal.
		String sql = "SELECT taskstate,selfstate,mutualstate,teacherstate FROM DbTaskModel WHERE cfid='"
				+ escapeQuotes(vid) + "'";
		GenericRawResults<UniversalValueObject> uvos = this.ormSqliteDao
				.loadBySQLStatementAndReturnFields(
						sql,
						new String[] { "taskstate", "selfstate", "mutualstate",
								"teacherstate" });
		// If several rows match, the last one decides; if none match, taskstate keeps whatever
		// value it last held, because the field is static and not reset here.
		for (UniversalValueObject uvo : uvos) {
			taskstate = uvo.getString("taskstate");
			if ("1".equals(uvo.getString("selfstate"))) {
				linearLayout.setVisibility(View.VISIBLE);
				titledel.setVisibility(View.VISIBLE);
				fals = true;
			}
			// A taskstate of "1" hides delete and turns the right button into close; "0" makes it
			// save; any other value leaves the layout's default text.
			if ("1".equals(taskstate)) {
				titledel.setVisibility(View.GONE);
				titlerighttext.setText(R.string.close);
			}
			if ("0".equals(taskstate)) {
				titlerighttext.setText(R.string.save_data);
			}
		}
	}

	@Override
	public void LoadData() {
		/**
		 * 加载评分条目.
		 */
		Items = new ArrayList<ScoringitemModel>();
		// 查知识点
		String pid_sql = "SELECT COURSE.PID FROM DbCourseModel COURSE WHERE COURSE.CFID IN(SELECT TASK.CID FROM DbTaskModel TASK WHERE TASK.CFID='"
				+ escapeQuotes(vid)
				+ "' AND TASK.SSJG='"
				+ ConstantApplication.getInstance().getUserid()
				+ "') AND  COURSE.SSJG='"
				+ ConstantApplication.getInstance().getUserid() + "'";
		GenericRawResults<UniversalValueObject> uvos_pid = this.ormSqliteDao
				.loadBySQLStatementAndReturnFields(pid_sql,
						new String[] { "PID" });
		// Only the last returned PID is kept.
		if (uvos_pid != null) {
			for (UniversalValueObject uvo : uvos_pid) {
				pid = uvo.getInt("PID");
			}
		}
		// 查找条目
		String sql = "SELECT ITEM.SSJG,ITEM.CFID,ITEM.NAMES,ITEM.SCORE AS RESSCORE,ITEM.FALLSCORE,ITEM.PID,RECORD.SCORE,RECORD.ID FROM DbScoringitemModel ITEM LEFT JOIN DbScoringrecordModel RECORD ON (ITEM.VID='"
				+ escapeQuotes(vid)
				+ "' AND ITEM.CFID=RECORD.RID AND RECORD.TYPES='3' AND RECORD.UID2='"
				+ ConstantApplication.getInstance().getUserid()
				+ "') WHERE ITEM.VID='"
				+ escapeQuotes(vid)
				+ "' AND ITEM.SSJG='"
				+ ConstantApplication.getInstance().getUserid() + "'";
		// The LEFT JOIN keeps items with no record, so for them SCORE and ID read as null, which
		// addItems and onClick rely on to pick default points and insert instead of update.
		String[] arr = { "SSJG", "CFID", "NAMES", "RESSCORE", "FALLSCORE",
				"PID", "SCORE", "ID" };
		GenericRawResults<UniversalValueObject> uvos = this.ormSqliteDao
				.loadBySQLStatementAndReturnFields(sql, arr);

		/**
		 * 区分PID为0的项目
		 */
		if (uvos != null) {
			// Items with PID "0" are stage items: each opens a group in map_pid keyed by its own
			// CFID, seeded with that CFID. Every row is also indexed by CFID in map_uvo.
			for (UniversalValueObject uvo : uvos) {
				if ("0".equals(uvo.getString("PID"))) {
					map_pid.put(uvo.getString("CFID"), uvo.getString("CFID"));
					map_uvo.put(uvo.getString("CFID"), uvo);
				} else {
					map_uvo.put(uvo.getString("CFID"), uvo);
				}
			}
		}
		// Appends each child's CFID to its parent's comma list. A child whose PID is not the CFID
		// of a stage item is never added to Items. HashMap order is arbitrary, which is why the
		// lists are sorted below.
		Iterator<String> iterator = map_uvo.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			UniversalValueObject uvo = map_uvo.get(key);
			if (!"0".equals(uvo.getString("PID"))) {
				if (map_pid.containsKey(uvo.getString("PID"))) {
					String str = map_pid.get(uvo.getString("PID"));
					map_pid.remove(uvo.getString("PID"));
					map_pid.put(uvo.getString("PID"), str + ","
							+ uvo.getString("CFID"));
				}
			}
		}

		/**
		 * 得到map_pid排序后的key,循环加入Items,pid正序
		 */
		List<Integer> plist = new ArrayList<Integer>();
		// Keys must parse as integers; a non-numeric CFID throws NumberFormatException here or
		// when the group list is split.
		iterator = map_pid.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			plist.add(Integer.parseInt(key));
		}
		// Groups are visited in ascending parent CFID. Inside a group the parent's CFID is sorted
		// together with its children's, so it comes first only when its number is the lowest.
		for (int s : list(plist)) {
			String key = s + "";
			String str = map_pid.get(key);
			String[] listm = str.split(",");
			/*
			 * 排序CFID
			 */
			List<Integer> lists = new ArrayList<Integer>();
			for (int i = 0; i < listm.length; i++) {
				lists.add(Integer.parseInt(listm[i]));
			}
			/*
			 * 临时对string转化后排序
			 */
			for (int h : list(lists)) {
				this.addItems(h + "");
			}
		}
		// Example: stage items 10 (no record) and 20 (record 18) give 28; one child with RESSCORE
		// 5 and record 3 adds 2 to koufen; the total shown is 26.0.
		this.zf = new BigDecimal(jieduanscore - koufen).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue();
		this.scorename.setText(this.zf + "");
		adapter = new ScoreItemSelfAdapter(Items, SelfActivity.this);
		listview.setAdapter(adapter);
	}

	/**
	 * 正序排序
	 * 
	 * @param lists
	 * @return 返回的是排序后的lists
	 */
	public List<Integer> list(List<Integer> lists) {
		// Bubble sort in place, ascending; the argument itself is returned. Empty and one-element
		// lists pass through unchanged.
		for (int i = 0; i < lists.size() - 1; i++) {
			for (int j = 1; j < lists.size() - i; j++) {
				if (lists.get(j - 1).compareTo(lists.get(j)) > 0) {
					Integer temp = lists.get(j - 1);
					lists.set(j - 1, lists.get(j));
					lists.set(j, temp);
				}
			}
		}
		return lists;
	}

	/**
	 * 转义单引号
	 */
	private static String escapeQuotes(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal; null stays
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 对评分条目适配器Items赋值
	 * 
	 * @param key
	 *            map_uvo 的key
	 */
	public void addItems(String key) {
		// The key must be in map_uvo, otherwise uvo is null and the next line throws.
		UniversalValueObject uvo = map_uvo.get(key);
		ScoringitemModel model = new ScoringitemModel();
		model.setFallscore(uvo.getFloat("FALLSCORE", 0));
		model.setNames(uvo.getString("NAMES"));
		model.setPid(uvo.getString("PID"));
		model.setResscore(uvo.getFloat("RESSCORE"));
		// A stage item with no record counts its full RESSCORE toward jieduanscore; with a record
		// it counts the recorded SCORE. Sums are rounded to 2 decimals each step.
		if ("0".equals(uvo.getString("PID"))) {// 阶段分
			if (uvo.getString("SCORE") == null) {
				this.jieduanscore = new BigDecimal(this.jieduanscore
						+ uvo.getFloat("RESSCORE")).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
				model.setPoints(uvo.getFloat("RESSCORE"));
			} else {
				this.jieduanscore = new BigDecimal(this.jieduanscore
						+ uvo.getFloat("SCORE")).setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
				model.setPoints(uvo.getFloat("SCORE"));
			}
		} else {
			// A child with no record shows full RESSCORE and deducts nothing; with a record the
			// gap RESSCORE minus SCORE is added to koufen, e.g. 5 and 3 add 2.
			if (uvo.getString("SCORE") == null) {// 扣分条目
				model.setPoints(uvo.getFloat("RESSCORE"));
			} else {
				this.koufen = new BigDecimal(this.koufen
						+ uvo.getFloat("RESSCORE") - uvo.getFloat("SCORE"))
						.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				model.setPoints(uvo.getFloat("SCORE"));
			}
		}
		model.setScorestate(taskstate);
		model.setId(uvo.getString("ID"));
		model.setCfid(uvo.getString("CFID"));
		this.Items.add(model);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// For a taskstate other than "0" or "1", neither title button does anything.
		if (i == R.id.titlelefttextm) {
			if ("1".equals(taskstate))// 任务评分状态为已评分，直接返回
			{
				finish();
			} else if ("0".equals(taskstate)) {// 任务评分状态为可评分
				back();
			}
		} else if (i == R.id.titlerighttext) {
			if ("1".equals(taskstate)) {// 任务评分状态为已评分，直接返回
				finish();
			} else if ("0".equals(taskstate)) { // 任务评分状态为可评分
				// 保存数据修改titlerighttext
				titlerighttext.setOnClickListener(null);
				// Marks the task self-evaluated before the records are written; the record writes
				// follow whether or not this UPDATE succeeds.
				String sql = "UPDATE DBTASKMODEL SET selfstate=1  WHERE CFID='"
						+ escapeQuotes(vid)
						+ "' AND SSJG='"
						+ ConstantApplication.getInstance().getUserid() + "'";
				this.ormSqliteDao3.executeSql(sql);
				// Gson格式化
				Gson gson = new Gson();
				String s = gson.toJson(Items);
				Log.d("Gson to json :", s);
				for (ScoringitemModel model : Items) {
					String id1 = model.getId();

					DbScoringrecordModel model2 = new DbScoringrecordModel();
					model2.setRid(model.getCfid());
					model2.setScore(model.getPoints());
					model2.setTypes("3");
					model2.setUid(ConstantApplication.getInstance().getUserid());
					model2.setUid2(ConstantApplication.getInstance()
							.getUserid());
					// The first 19 characters of Timestamp.toString() give "yyyy-mm-dd hh:mm:ss"
					// without the fractional seconds.
					String nowtime = new Timestamp(System.currentTimeMillis())
							.toString().substring(0, 19);
					model2.setInstime(nowtime);
					model2.setPid(pid);
					// A null id means the item had no record from the LEFT JOIN, so a new record
					// is inserted; otherwise the existing record with that id is overwritten.
					if (id1 == null) {
						ormSqliteDao2.save(model2);
					} else {
						model2.setId(Integer.parseInt(id1));
						ormSqliteDao2.update(model2);
					}
				}
				Intent intent = new Intent("SELF_ACTION");
				intent.putExtra("id", vid);
				intent.putExtra("count", "1");
				sendBroadcast(intent);
				// The listener detached before the writes blocks repeated taps while saving and is
				// restored before the activity finishes.
				titlerighttext.setOnClickListener(this);
				finish();
			}
		} else if (i == R.id.title_del) {
			del_selfdata();
		}
	}

	/**
	 * @param point
	 *            分数
	 */
	public void setPoint(float point) {
		// Adds the given amount to the running total; the display rounds to 1 decimal, while
		// LoadData shows 2.
		zf += point;

		float fs = new BigDecimal(zf).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		scorename.setText(fs + "");
	}

	/**
	 * 删除已自评的所有评分条目信息
	 * */
	public void del_selfdata() {
		// The confirm dialog is built once and reused on later taps.
		if (dlg != null) {
			dlg.show();
		} else {
			// show() runs before setContentView so the dialog's own layout is in place before it
			// is replaced with dialog_tool.
			dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			dlg.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_tool);
			TextView title = (TextView) window
					.findViewById(R.id.dialog_confirmcontents);
			title.setText("您确认删除已自评信息吗？");
			Button bt = (Button) window.findViewById(R.id.dialog_confirmoks);
			bt.setText("确定");
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes this user's type-3 records for every item of the task, matching the
					// rows LoadData joined.
					String sql = "DELETE FROM DbScoringrecordModel WHERE RID IN(SELECT ITEM.cfid FROM DbScoringitemModel ITEM  WHERE ITEM.VID='"
							+ escapeQuotes(vid)
							+ "') AND TYPES='3' AND UID2='"
							+ ConstantApplication.getInstance().getUserid()
							+ "'";
					boolean flag = SelfActivity.this.ormSqliteDao2
							.executeSql(sql);
					// selfstate is reset and the broadcast sent only when the delete reports
					// success; otherwise a failure toast shows and the screen stays.
					if (flag) {
						sql = "UPDATE DBTASKMODEL SET selfstate=0  WHERE CFID='"
								+ escapeQuotes(vid)
								+ "' AND SSJG='"
								+ ConstantApplication.getInstance().getUserid()
								+ "'";
						SelfActivity.this.ormSqliteDao3.executeSql(sql);
						Intent intent = new Intent("SELF_ACTION");
						intent.putExtra("id", vid);
						intent.putExtra("count", "0");
						sendBroadcast(intent);
						SelfActivity.this.finish();// 返回
					} else {
						Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT)
								.show();
					}
					// The dialog is cancelled on success and on failure alike.
					dlg.cancel();
				}
			});
			Button nvBu = (Button) window
					.findViewById(R.id.dialog_confirmress);
			nvBu.setText("取消");
			nvBu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
		}
	}

	/**
	 * back事件放在一起，模块化
	 */
	protected void back() {
		// A new dialog is built on each call rather than reused.
		builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.dialog_tool);
		TextView title = (TextView) window
				.findViewById(R.id.dialog_confirmcontents);
		title.setText("确定返回任务列表吗?\r\n返回前请确认已保存评价信息..");
		Button bt = (Button) window.findViewById(R.id.dialog_confirmoks);
		bt.setText("确定");
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saving; the text warns the user to save first.
				SelfActivity.this.finish();// 返回
				fals = false;
			}
		});
		Button nvBu = (Button) window.findViewById(R.id.dialog_confirmress);
		nvBu.setText("取消");
		nvBu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}

	/**
	 * 实体返回键被监听重写事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When fals is true the activity finishes and the event still reaches super; otherwise
			// the confirm dialog opens and true consumes the key.
			if (fals) {
				finish();
				fals = false;
			} else {
				back();
				return true;
			}
			break;
		}
		// Keys other than back reach the default handling unchanged.
		return super.onKeyDown(keyCode, event);
	}
}
