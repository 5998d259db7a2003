/*
 * Binds the generic ORMLite wrapper to DbScoringitemModel; the constructor's model only selects
 * the table it works on.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.ScoringitemDao;
import com.elberio.tool.db.pojo.DbScoringitemModel;

/**
 * Dao Impl for scoringitem
 *
 */
public class ScoringitemDaoImpl extends BaseDaoImpl<DbScoringitemModel> implements ScoringitemDao {
	
	public ScoringitemDaoImpl(Context ctx, DbScoringitemModel t) {
		super(ctx, t);
	}
	
}
