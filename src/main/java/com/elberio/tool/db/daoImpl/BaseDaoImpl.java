/*
 * Generic ORMLite wrapper. The constructor looks up a Dao for the runtime class of a sample model
 * through DatabaseHelper. Each method makes one call on that Dao, catches any exception, prints
 * it, and reports failure as false or null instead of throwing. Subclasses only fix the model
 * type.
 */
package com.elberio.tool.db.daoImpl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.elberio.tool.db.dao.BaseDao;
import com.elberio.tool.db.helper.DatabaseHelper;
import com.elberio.tool.db.pojo.UniversalValueObject;

import java.sql.SQLException;
import java.util.List;

/**
 * ormlite Dao Impl Base
 * @param <T> model class
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	/**
	 * Stays null if the lookup fails. Every method's call then throws a NullPointerException,
	 * which its catch block turns into false or null.
	 */
	private Dao<T, Integer> baseDao = null;
	
	@SuppressWarnings("unchecked")
	public BaseDaoImpl(Context ctx, T t) {
		try {
			
			// The id type is cast to Integer without a check, which findById relies on. t must be
			// non-null because its class selects the table.
			this.baseDao = (Dao<T, Integer>) DatabaseHelper.getHelper(ctx).getDao(t.getClass());
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存数据(INSERT)
	 * */
	@Override
	public boolean save(T t) {
		// Starts true; only the catch block sets it to false.
		boolean flag = true;
		
		try {
			
			baseDao.create(t);
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * 查询所有数据(SELECT)
	 * */
	@Override
	public List<T> find() {
		List<T> t = null;
		
		try {
			
			// Gives null rather than an empty list on failure, so callers must check for it.
			t = baseDao.queryForAll();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return t;
	}
	
	/**
	 * update data(update)
	 * */
	@Override
	public boolean update(T t) {
		boolean flag = true;
		
		try {
			
			baseDao.update(t);
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * 删除数据(DELETE)
	 * */
	@Override
	public boolean delete(T t) {
		boolean flag = true;
		
		try {
			
			baseDao.delete(t);
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
	
	@Override
	public boolean deleteAll() {
		boolean flag = true;
		List<T> list = null;
		try {
			
			// Deletes row by row. If one delete throws, this method does not undo the rows already
			// removed, and it returns false.
			list = baseDao.queryForAll() ;
			for(T t : list){
				baseDao.delete(t);
			}
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
	/**
	 * execute normal sql(INSERT DELETE UPDATE)
	 * @return result
	 * */
	@Override
	public boolean executeSql(String sql) {
		boolean flag = false;
		
		try {
			
			// flag becomes true only after executeRaw returns without throwing.
			baseDao.executeRaw(sql);
			flag = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	@Override
	public T findById(int id) {
		T t = null;
		try {
			
			// Null both when no row has this id and when the query fails.
			t = baseDao.queryForId(id);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	@Override
	public GenericRawResults<UniversalValueObject> loadBySQLStatementAndReturnFields(
		String sql, final String[] arr) {
		GenericRawResults<UniversalValueObject> Results = null;
		try {
			 
			// The mapper's own arr parameter holds the row's column names and hides the method's
			// arr, so each value is keyed by its column name. For example, columns {"id","name"}
			// with values {"3","a"} give id="3" and name="a". A row with no values maps to null.
			Results = baseDao.queryRaw(sql, new RawRowMapper<UniversalValueObject>(){
				
				@Override
				public UniversalValueObject mapRow(String[] arr,
						String[] restarr) throws SQLException {
					UniversalValueObject uvo = null;
					if(restarr.length > 0){
						uvo = new UniversalValueObject();
						for (int i = 0; i < arr.length; i++) {
							uvo.setString(arr[i], restarr[i]);
						}
					}
					return uvo;
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The results are returned open, and the caller has to iterate them and close them.
		return Results;
	}

}
