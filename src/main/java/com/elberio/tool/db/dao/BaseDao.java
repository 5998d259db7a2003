package com.elberio.tool.db.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.elberio.tool.db.pojo.UniversalValueObject;

import java.util.List;

/**
 * Dao数据库基类 for ormlite
 * @param <T> 数据库model
 */
public interface BaseDao<T> {

	//INSERT, UPDATE, DELETE
	
	/**
	 * 保存一条数据(INSERT)
	 * @return boolean     执行成功/失败
	 * */
	public boolean save(T t);

	/**
	 * 查询所有数据(SELECT)
	 * @return List<T>    返回数据List集合
	 * */
	public List<T> find();
	
	/**
	 * 修改数据(UPDATE)
	 * @return boolean     执行成功/失败
	 * */
	public boolean update(T t);
	
	/**
	 * 删除数据(DELETE)
	 * @return boolean     执行成功/失败
	 * */
	public boolean delete(T t);
	
	/**
	 * 删除所有数据(DELETE)
	 * @return boolean     执行成功/失败
	 * */
	public boolean deleteAll();
	
	/**
	 * execute normal sql(insert delete update)
	 * @param  sql         可执行的sql语句(insert delete update)
	 * @return boolean     执行成功/失败
	 * */
	public boolean executeSql(String sql);
	
	/**
	 * Fetches one row by its integer primary key. In BaseDaoImpl every method catches exceptions:
	 * boolean methods return false and lookups return null rather than throwing.
	 */
	public T findById(int id);
	
	/**
	 * execute sql(select)
	 * @return GenericRawResults<UniversalValueObject>    raw result rows
	 * */
	public GenericRawResults<UniversalValueObject> loadBySQLStatementAndReturnFields(String sql,
			String[] arr);
	
}
