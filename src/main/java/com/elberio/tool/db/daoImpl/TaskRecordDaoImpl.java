/*
 * Binds the generic ORMLite wrapper to DbTaskRecordModel; the constructor's model only selects the
 * table it works on.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.TaskRecordDao;
import com.elberio.tool.db.pojo.DbTaskRecordModel;

/**
 * Dao Impl for task record
 *
 */
public class TaskRecordDaoImpl extends BaseDaoImpl<DbTaskRecordModel> implements TaskRecordDao {
	
	public TaskRecordDaoImpl(Context ctx, DbTaskRecordModel t) {
		super(ctx, t);
	}
	
}
