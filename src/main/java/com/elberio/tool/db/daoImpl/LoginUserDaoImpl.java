/*
 * Binds the generic ORMLite wrapper to DbLoginUserModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.LoginUserDao;
import com.elberio.tool.db.pojo.DbLoginUserModel;

/**
 * Dao Impl for loginuser
 *
 */
public class LoginUserDaoImpl extends BaseDaoImpl<DbLoginUserModel> implements LoginUserDao {
	
	public LoginUserDaoImpl(Context ctx, DbLoginUserModel t) {
		super(ctx, t);
	}
	
}
