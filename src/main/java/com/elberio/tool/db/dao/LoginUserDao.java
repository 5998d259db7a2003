package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbLoginUserModel;

/**
 * dao for loginuser
 *
 */
public interface LoginUserDao extends BaseDao<DbLoginUserModel> {
	
}
