package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbScoringrecordModel;

/**
 * dao for scoringrecord
 *
 */
public interface ScoringrecordDao extends BaseDao<DbScoringrecordModel> {
	
}
