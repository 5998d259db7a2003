package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbTaskModel;

/**
 * dao for task
 *
 */
public interface TaskDao extends BaseDao<DbTaskModel> {
	
}
