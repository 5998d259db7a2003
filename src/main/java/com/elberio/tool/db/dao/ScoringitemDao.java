package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbScoringitemModel;

/**
 * dao for scoringitem
 *
 */
public interface ScoringitemDao extends BaseDao<DbScoringitemModel> {
	
}
