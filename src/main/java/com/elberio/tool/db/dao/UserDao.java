package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbUserModel;

/**
 * dao for user
 *
 */
public interface UserDao extends BaseDao<DbUserModel> {
	
}
