/*
 * Binds the generic ORMLite wrapper to DbServerModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.ServerDao;
import com.elberio.tool.db.pojo.DbServerModel;

/**
 * Dao Impl for server
 *
 */
public class ServerDaoImpl extends BaseDaoImpl<DbServerModel> implements ServerDao {
	
	public ServerDaoImpl(Context ctx, DbServerModel t) {
		super(ctx, t);
	}
	
}
