/*
 * Binds the generic ORMLite wrapper to DbUserModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.UserDao;
import com.elberio.tool.db.pojo.DbUserModel;

/**
 * Dao Impl for user
 *
 */
public class UserDaoImpl extends BaseDaoImpl<DbUserModel> implements UserDao {
	
	public UserDaoImpl(Context ctx, DbUserModel t) {
		super(ctx, t);
	}
	
}
