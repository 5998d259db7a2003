/*
 * Binds the generic ORMLite wrapper to DbGroupModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.GroupDao;
import com.elberio.tool.db.pojo.DbGroupModel;

/**
 * Dao Impl for group
 *
 */
public class GroupDaoImpl extends BaseDaoImpl<DbGroupModel> implements GroupDao {
	
	public GroupDaoImpl(Context ctx, DbGroupModel t) {
		super(ctx, t);
	}
	
}
