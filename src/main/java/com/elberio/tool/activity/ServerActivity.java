/*
 * Lets the user enter a server IP and port and keeps them in one DbServerModel row tied to the
 * current user id through SSJG. LoadData prefills both fields from that row and sets flag when it
 * exists; the button then UPDATEs that row when flag is set and inserts a new one otherwise. A
 * toast reports success, failure, or that a field is empty.
 */
package com.elberio.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.application.ConstantApplication;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.daoImpl.ServerDaoImpl;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.db.pojo.UniversalValueObject;

/**
 * 参数配置类
 * 
 * 
 */
@SuppressLint("ShowToast")
public class ServerActivity extends Activity implements Initinterface,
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
	 * 登陆按钮
	 */
	private Button btn_login;

	/**
	 * Inputs for the server IP and port, read as plain text with no format check.
	 */
	private EditText IPtext, Porttext;
	private BaseDao<DbServerModel> ormSqliteDao;
	/**
	 * Set true by LoadData when this user has a row; it decides between UPDATE and insert.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server);
		this.ormSqliteDao = new ServerDaoImpl(getApplicationContext(),
				new DbServerModel());
		this.InitUi();
		this.LoadData();

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_login) {
			String ip = IPtext.getText().toString();
			String port = Porttext.getText().toString();
			// Both fields must be non-empty; whitespace alone passes this check.
			if (!"".equals(ip) && !"".equals(port)) {
				boolean flg = false;
				if (flag) {
					// 转义单引号
					String sql = "UPDATE DBSERVERMODEL SET IP='" + ip.replace("'", "''")
							+ "',PORT='" + port.replace("'", "''") + "' WHERE SSJG='"
							+ ConstantApplication.getInstance().getUserid()
							+ "'";
					flg = this.ormSqliteDao.executeSql(sql);
				} else {
					DbServerModel model = new DbServerModel();
					model.setSsjg(ConstantApplication.getInstance().getUserid());
					model.setIp(ip);
					model.setPort(port);
					// The insert leaves flag false, so another tap in the same screen inserts
					// again instead of updating.
					flg = this.ormSqliteDao.save(model);
				}
				if (flg) {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\u0279\ufffd", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdip\ufffd\u0376\u02ff\u06ba\ufffd...",
						Toast.LENGTH_SHORT).show();
			}
		} else if (i == R.id.titlelefttextm) {
			finish();
		}
	}

	@Override
	public void InitUi() {
		titlelefttext = (ImageView) findViewById(R.id.titlelefttextm);
		titlelefttext.setVisibility(View.VISIBLE);
		titlelefttext.setOnClickListener(this);
		titlemiddletext = (TextView) findViewById(R.id.titlemiddletext);
		titlemiddletext.setVisibility(View.VISIBLE);
		titlemiddletext.setText(R.string.serverset);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		IPtext = (EditText) findViewById(R.id.editText1);
		Porttext = (EditText) findViewById(R.id.editText2);
	}

	@Override
	public void InitAny() {

	}

	@Override
	public void LoadData() {
		// Rows are matched by the current user id in SSJG.
		String sql = "SELECT IP,PORT FROM DBSERVERMODEL WHERE SSJG='"
				+ ConstantApplication.getInstance().getUserid() + "'";
		GenericRawResults<UniversalValueObject> uvos = this.ormSqliteDao
				.loadBySQLStatementAndReturnFields(sql, new String[] { "IP",
						"PORT" });
		// If several rows match, the fields end up showing the last one.
		if (uvos != null) {
			for (UniversalValueObject uvo : uvos) {
				this.IPtext.setText(uvo.getString("IP"));
				this.Porttext.setText(uvo.getString("PORT"));
				flag = true;
			}
		}
	}
}
