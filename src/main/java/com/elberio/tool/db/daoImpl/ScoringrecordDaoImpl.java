/*
 * Binds the generic ORMLite wrapper to DbScoringrecordModel; the constructor's model argument only
 * selects the table it works on.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.ScoringrecordDao;
import com.elberio.tool.db.pojo.DbScoringrecordModel;

/**
 * Dao Impl for scoringrecord
 *
 */
public class ScoringrecordDaoImpl extends BaseDaoImpl<DbScoringrecordModel> implements ScoringrecordDao {
	
	public ScoringrecordDaoImpl(Context ctx, DbScoringrecordModel t) {
		super(ctx, t);
	}
	
}
