/*
 * Creates the ORMLite tables for ten model classes on the connection source it is given, reporting
 * any failure as an unchecked exception.
 */
package com.elberio.tool.db.helper;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.elberio.tool.db.pojo.DbCourseModel;
import com.elberio.tool.db.pojo.DbGroupModel;
import com.elberio.tool.db.pojo.DbLoginUserModel;
import com.elberio.tool.db.pojo.DbScoringitemModel;
import com.elberio.tool.db.pojo.DbScoringrecordModel;
import com.elberio.tool.db.pojo.DbServerModel;
import com.elberio.tool.db.pojo.DbTaskModel;
import com.elberio.tool.db.pojo.DbTaskRecordModel;
import com.elberio.tool.db.pojo.DbUserModel;
import com.elberio.tool.db.pojo.DbWeightModel;

public class TableCURD {
	// 增、删、改、查
	
	public static void createTable(ConnectionSource connectionSource){
		// Uses createTable rather than the if-not-exists form, so a table that already exists
		// makes it fail. Tables are made in the listed order, and the first failure stops the
		// rest, is logged and is rethrown as a RuntimeException.
		try {//建表
			TableUtils.createTable(connectionSource, DbUserModel.class);	
			TableUtils.createTable(connectionSource, DbWeightModel.class);	
			TableUtils.createTable(connectionSource, DbScoringitemModel.class);	
			TableUtils.createTable(connectionSource, DbScoringrecordModel.class);	
			TableUtils.createTable(connectionSource, DbLoginUserModel.class);	
			TableUtils.createTable(connectionSource, DbGroupModel.class);	
			TableUtils.createTable(connectionSource, DbCourseModel.class);	
			TableUtils.createTable(connectionSource, DbTaskModel.class);	
			TableUtils.createTable(connectionSource, DbTaskRecordModel.class);	
			TableUtils.createTable(connectionSource, DbServerModel.class);	
		} catch(Exception e){
			Log.e(TableCURD.class.getName(), "", e);
			throw new RuntimeException(e);
		}
	}
	
	public static void UpdateTable(DatabaseHelper oldHelper){
	}
}
