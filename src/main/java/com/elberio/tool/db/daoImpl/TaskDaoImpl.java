/*
 * Binds the generic ORMLite wrapper to DbTaskModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.TaskDao;
import com.elberio.tool.db.pojo.DbTaskModel;

/**
 * Dao Impl for task
 *
 */
public class TaskDaoImpl extends BaseDaoImpl<DbTaskModel> implements TaskDao {
	
	public TaskDaoImpl(Context ctx, DbTaskModel t) {
		super(ctx, t);
	}
	
}
