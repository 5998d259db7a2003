/*
 * Opens the app's SQLite database through OrmLite as one shared instance and delegates table
 * creation and upgrades to TableCURD.
 */
package com.elberio.tool.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.tool.utils.Constant;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * 数据库帮助类，全局唯一实例
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, Constant.DATABASE_NAME, null, Constant.DATABASE_VERSION);
	}

	/**
	 * Synchronized so concurrent first calls create only one helper. It is built on the
	 * application context, so no Activity is kept.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		TableCURD.createTable(connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// The old and new version numbers are ignored, and the upgrade is left entirely to
		// TableCURD.UpdateTable.
		TableCURD.UpdateTable(this);
	}
}
