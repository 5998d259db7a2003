/*
 * Binds the generic ORMLite wrapper to DbCourseModel; the constructor's model only selects the
 * table.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.elberio.tool.db.dao.CourseDao;
import com.elberio.tool.db.pojo.DbCourseModel;

/**
 * Dao Impl for course
 *
 */
public class CourseDaoImpl extends BaseDaoImpl<DbCourseModel> implements CourseDao {
	
	public CourseDaoImpl(Context ctx, DbCourseModel t) {
		super(ctx, t);
	}
	
}
