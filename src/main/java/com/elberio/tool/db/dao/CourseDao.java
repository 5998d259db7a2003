package com.elberio.tool.db.dao;

import com.elberio.tool.db.pojo.DbCourseModel;

/**
 * dao for course
 *
 */
public interface CourseDao extends BaseDao<DbCourseModel> {
	
}
