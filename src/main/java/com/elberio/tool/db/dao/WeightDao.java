package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbWeightModel;

/**
 * dao for weight
 *
 */
public interface WeightDao extends BaseDao<DbWeightModel> {
	
}
