package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbTaskRecordModel;

/**
 * dao for task record
 *
 */
public interface TaskRecordDao extends BaseDao<DbTaskRecordModel> {
	
}
