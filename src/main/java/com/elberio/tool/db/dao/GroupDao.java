package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbGroupModel;

/**
 * dao for group
 *
 */
public interface GroupDao extends BaseDao<DbGroupModel> {
	
}
