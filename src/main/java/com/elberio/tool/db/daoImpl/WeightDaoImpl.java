/*
 * Binds the generic ORMLite wrapper to DbWeightModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.WeightDao;
import com.elberio.tool.db.pojo.DbWeightModel;

/**
 * Dao Impl for weight
 *
 */
public class WeightDaoImpl extends BaseDaoImpl<DbWeightModel> implements WeightDao {
	
	public WeightDaoImpl(Context ctx, DbWeightModel t) {
		super(ctx, t);
	}
	
}
