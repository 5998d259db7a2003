package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbServerModel;

/**
 * dao for server
 *
 */
public interface ServerDao extends BaseDao<DbServerModel> {
	
}
