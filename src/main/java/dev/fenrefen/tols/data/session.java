/*
 * Maps between JDBC rows and plain Java objects over one Connection supplied at construction.
 * Queries run raw SQL and build one object per row. Each column label is matched to a field
 * through columnName, and common JDBC value types are converted on the way. Inserts and updates go
 * the other way: they read the table's column names from database metadata and write only declared
 * fields whose column names appear there, bound as statement parameters. The batch methods can
 * wrap all rows in one transaction, then set auto-commit back to true after either commit or
 * rollback.
 */
package dev.fenrefen.tols.data;

import dev.fenrefen.tols.data.annotations.JDBColumn;
import dev.fenrefen.tols.data.annotations.JDBNoUpdate;
import dev.fenrefen.tols.interfaces.JDAO;
import dev.fenrefen.tools.codeTools;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class session {
	/**
	 * Shared by every method; nothing in this class closes it.
	 */
	private Connection conn = null;
	@SuppressWarnings("unused")
	private int queryTimeout = 10;

	public session(wakeup _up) {
		conn = _up.getConnection();
	}

	public session(Connection _conn) {
		conn = _conn;
	}

	// 检查连接是否存活，返回 false 表示没有建立有效的数据联接
	public boolean ping() {
		try {
			// isValid waits up to 10 seconds; a closed connection and a thrown error both give
			// false.
			return conn.isValid(10);
		} catch (Exception excp) {
			excp.printStackTrace();
			return false;
		}
	}

	/** 通过 sql 和 cls 到 java 对象中执行 SQL 查询 */
	public List querySQL(String sql, Class cls) {
		if (cls == null) {
			return null;
		}
		if (sql == null) {
			return null;
		}
		// Statement and result set are closed by try-with-resources on every return path.
		try (PreparedStatement pstm = conn.prepareStatement(sql);
				ResultSet rset = pstm.executeQuery()) {
			if (rset == null) {
				return null;
			}
			ArrayList arl = new ArrayList();
			// The cursor is moved once before the loop so getRow can detect an empty result: row 0
			// means no rows, and the method then returns null rather than an empty list.
			rset.next();
			if (rset.getRow() == 0) {
				return null;
			}
			// Loops on isAfterLast instead of the result of next, so the row already read above is
			// mapped before the cursor moves again.
			while (!rset.isAfterLast()) {
				Object orow = this.processResultEntityMapping(cls, rset);
				arl.add(orow);
				rset.next();
			}
			return arl;
		} catch (Exception excp) {
			excp.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据结果集和 java 类进行映射
	 * */
	private Object processResultEntityMapping(Class cls, ResultSet rset)
			throws Exception {
		try {
			ResultSetMetaData rsmd = rset.getMetaData();
			// The class needs a no-argument constructor that newInstance can call; any failure
			// here is printed and rethrown to querySQL.
			Object oent = cls.newInstance();
			Class ocs = oent.getClass();
			int totCct = rsmd.getColumnCount();
			for (int i = 1; i <= totCct; i++) {
				String slab = rsmd.getColumnLabel(i);
				try {
					// Labels that findColumn cannot resolve are skipped rather than failing the
					// row.
					rset.findColumn(slab);
				} catch (Exception excp) {
					continue;
				}
				Object oval = rset.getObject(slab);
				// Labels match column names (see columnName) exactly and case-sensitively. Columns without a field,
				// and null values, leave the field at its default.
				Field fld = this.findFieldByName(ocs, slab);
				if (fld != null) {
					fld.setAccessible(true);
					if (oval != null) {
						Class ocls = oval.getClass();
						// Conversion is chosen by the value's runtime class. Timestamps, dates and
						// times become strings through codeTools. A Boolean gives 1 or 0 to
						// integral fields and the value itself to boolean fields. A Long fills
						// long or int fields, and a BigDecimal fills String, double, int or long
						// fields. For Boolean, Long and BigDecimal, a field of any other type
						// stays unset. Values of any other class are assigned unchanged.
						if (ocls.getCanonicalName().equals(
								"java.sql.Timestamp")) {
							Timestamp tmst = (Timestamp) oval;
							Date dt = new Date(tmst.getTime());
							String stm = codeTools.ConvertDatetimeToString(dt);
							fld.set(oent, stm);
						}
						else if(ocls.getCanonicalName().equals(
								"java.lang.Boolean")){
							Boolean bval = (Boolean) oval;
							if (fld.getType() == int.class
									|| fld.getType() == Integer.class
									|| fld.getType() == short.class
									|| fld.getType() == Short.class
									|| fld.getType() == byte.class
									|| fld.getType() == Byte.class) {
								if (bval) {
									fld.set(oent, 1);
								} else {
									fld.set(oent, 0);
								}
							}else if(fld.getType() == boolean.class
									|| fld.getType() == Boolean.class){
								fld.set(oent, bval.booleanValue());
							}
						}
						else if (ocls.getCanonicalName().equals("java.sql.Date")) {
							java.sql.Date sdt = (java.sql.Date) oval;
							Date dt = new Date(sdt.getTime());
							fld.set(oent, codeTools.ConvertDateToString(dt));
						} else if (ocls.getCanonicalName().equals("java.sql.Time")) {
							Time stm = (Time) oval;
							Date dt = new Date(stm.getTime());
							fld.set(oent, codeTools.ConvertDatetimeToString(dt));
						} else if (ocls.getCanonicalName().equals("java.lang.Long")) {
							Long lv = (Long) oval;
							if (fld.getType() == long.class
									|| fld.getType() == Long.class) {
								fld.setLong(oent, lv);
							} else if (fld.getType() == int.class
									|| fld.getType() == Integer.class) {
								// intValue keeps only the low 32 bits, so 2147483648 becomes
								// -2147483648.
								int iv = lv.intValue();
								fld.setInt(oent, iv);
							}
						} else if(ocls.getCanonicalName().equals("java.math.BigDecimal")){
							BigDecimal big = (BigDecimal)oval;
							if (fld.getType() == String.class) {
								// toPlainString avoids exponent notation: 1E+3 becomes "1000", and
								// 12.50 stays "12.50", while intValue on 12.50 would give 12.
								fld.set(oent, big.toPlainString());
							} else if (fld.getType() == double.class
									|| fld.getType() == Double.class) {
								fld.setDouble(oent, big.doubleValue());
							}else if(fld.getType() == int.class||fld.getType()==Integer.class){
								fld.setInt(oent, big.intValue());
							}else if(fld.getType()==long.class||fld.getType()==Long.class){
								fld.setLong(oent, big.longValue());
							}
						} else {
							fld.set(oent, oval);
						}
					}
				}
			}
			return oent;
		} catch (Exception excp) {
			excp.printStackTrace();
			throw excp;
		}
	}

	/** 通过字段名称查找java对象字段 */
	private Field findFieldByName(Class cls, String name) {
		// Only fields declared on the class itself are searched, not inherited ones; the first in
		// getDeclaredFields order whose column name equals the label is returned.
		Field[] fs = cls.getDeclaredFields();
		for (int i = 0; i < fs.length; i++) {
			Field f = fs[i];
			if (columnName(f).equals(name)) {
				return f;
			}
		}
		return null;
	}

	/** The column of a field: @JDBColumn's fieldName when set, else the field's own name. */
	static String columnName(Field f) {
		JDBColumn jcl = f.getAnnotation(JDBColumn.class);
		// Example: @JDBColumn(fieldName = "user_id") on field userId maps it to user_id, while an
		// empty fieldName falls back to userId.
		if (jcl == null || jcl.fieldName().isEmpty()) {
			return f.getName();
		}
		return jcl.fieldName();
	}

	/** 将用于Sql验证的特殊字符还原回sql字符串 */
	public static String revertSqlStr(String str) {
		// Inverse of makeSqlString: the markers &dyh& and &syh& become a single and a double quote
		// again.
		str = str.replaceAll("&dyh&", "'");
		str = str.replaceAll("&syh&", "\"");
		return str;
	}
	
	
	/** 将 java 一个对象更新到数据表中的一行，tbname 是要更新的数据表，key 是要更新的一主键 */
	public boolean updateRow(Object o, String tbname, String key, boolean dbTask) {
		// Any List, such as a sublist or an Arrays.asList view, is updated row by row.
		if (o instanceof List) {
			return updateRows((List) o, tbname, key, dbTask);
		}
		// A single object is wrapped in a one-element Vector so it shares the transaction handling
		// in updateRows.
		Vector v = new Vector();
		v.add(o);
		return updateRows(v, tbname, key, dbTask);
	}
	
	/** 将 java 对象列表更新到数据表中 tbname 是要更新的数据表，key 是要更新的一主键 */
	public boolean updateRows(List rows, String tbname, String key, boolean dbTask) {
		// Null or empty input returns false before auto-commit is touched.
		if (rows == null) {
			return false;
		}
		if (rows.size() == 0) {
			return false;
		}
		try {
			// With dbTask the whole list is one transaction: the first row that fails rolls back
			// every earlier row. Without it, rows written before a failure stay as the caller's
			// auto-commit setting left them.
			if (dbTask) {
				conn.setAutoCommit(false);
			}
			for (int i = 0; i < rows.size(); i++) {
				Object o = rows.get(i);
				boolean b = this.processUpdateObject(o, tbname, key);
				if (!b) {
					if (dbTask) {
						conn.rollback();
						conn.setAutoCommit(true);
						return false;
					} else {
						return false;
					}
				}
			}
			if (dbTask) {
				conn.commit();
				conn.setAutoCommit(true);
			}
			return true;
		} catch (Exception excp) {
			excp.printStackTrace();
			if (dbTask) {
				// The catch path calls the wrappers that swallow their own errors, so a failing
				// rollback still ends in a false return.
				rollback();
				setAutoCommit(true);
			}
			return false;
		}
	}
	
	/** 对单个对象处理信息更新，注意此方法不是公开的 */
	private boolean processUpdateObject(Object o, String table, String key) {
		Class cls = o.getClass();
		Field fldId = null;
		// The key must map to a declared field of the object, or the row counts as failed.
		if ((fldId = this.findFieldByName(cls, key)) == null){
			return false;	
		}	
		// Table column names from metadata are compared case-sensitively with each field's column
		// name.
		List afns = this.fetchTableField(table);
		
		try {
			fldId.setAccessible(true);
			Object idoval = fldId.get(o);
			StringBuilder sbd = new StringBuilder();
			sbd.append("UPDATE ");
			sbd.append(table);
			sbd.append(" SET ");  
		
			Field[] fs = cls.getDeclaredFields();
			ArrayList afs = new ArrayList();
			for(int i=0;i<fs.length;i++){
				Field f = fs[i];
				// The key field never goes into SET; its value is bound only in WHERE.
				if(columnName(f).equals(key)){
					continue;
				}
				/* 如果字段带有@JDBNoUpdate注释，不更新到数据库中 */
				Annotation anoNoSave = f.getAnnotation(JDBNoUpdate.class);
				// Fields marked @JDBNoUpdate and fields with no matching table column are left out
				// of SET.
				if (anoNoSave == null) {
					if(!afns.contains(columnName(f))){
						continue;
					}
					afs.add(f);	
				}
			}
			// Example: fields name and age besides key id give "UPDATE t SET name = ? ,age = ?
			// where id = ?".
			for(int i=0;i<afs.size();i++){
				Field f = (Field)afs.get(i);
				String fname = columnName(f);
				sbd.append(fname);
				sbd.append(" = ? ");
				if(i<afs.size()-1){
					sbd.append(",");
				}
			}
			sbd.append("  where ");
			sbd.append(key);
			/* ID 值作为最后一个参数绑定 */
			sbd.append(" = ?");
			try (PreparedStatement pstm = conn.prepareStatement(sbd.toString())) {
				System.out.println(".SN_U :" + sbd.toString());
				for(int i=0;i<afs.size();i++){
					Field f = (Field)afs.get(i);
					f.setAccessible(true);
					Object ofv = f.get(o);
					pstm.setObject(i+1, ofv);
				}
				// Parameters follow the order of afs, so the key value lands at afs.size() + 1,
				// which is 3 with two SET columns.
				pstm.setObject(afs.size() + 1, idoval);
				int r = pstm.executeUpdate();
				System.out.println("r = " + r);
				// Success does not depend on the affected count; an update matching zero rows
				// still returns true.
				return true;
			}
		} catch (Exception excp) {
			excp.printStackTrace();
			return false;
		}
	}

	/** 将 java 一个对象保存成数据表中的一行，tbname 是要保存到的数据表 */
	public boolean insertRow(Object o, String tbname, boolean dbTask) {
		// Mirrors updateRow: a List is saved element by element, anything else as a single row.
		if (o instanceof List) {
			return insertRows((List) o, tbname, dbTask);
		}
		Vector v = new Vector();
		v.add(o);
		return insertRows(v, tbname, dbTask);
	}
	
	/** 将 java 对象列表插入到数据表中 tbname 是要保存到的数据表  */
	public boolean insertRows(List rows, String tbname, boolean dbTask) {
		if (rows == null) {
			return false;
		}
		if (rows.size() == 0) {
			return false;
		}
		try {
			// Same transaction rule as updateRows: with dbTask one failed row rolls back all, and
			// auto-commit is set back to true afterwards.
			if (dbTask) {
				conn.setAutoCommit(false);
			}
			for (int i = 0; i < rows.size(); i++) {
				Object o = rows.get(i);
				boolean bsave = this.processSaveObject(o, tbname);
				if (!bsave) {
					if (dbTask) {
						conn.rollback();
						conn.setAutoCommit(true);
						return false;
					} else {
						return false;
					}
				}
			}
			if (dbTask) {
				conn.commit();
				conn.setAutoCommit(true);
			}
			return true;
		} catch (Exception excp) {
			excp.printStackTrace();
			if (dbTask) {
				rollback();
				setAutoCommit(true);
			}
			return false;
		}
	}
	
	/** 获取某个数据库表中所有的字段名称，tableName 是数据表名称 */ 
	private List fetchTableField(String tableName){
		ArrayList arl = new ArrayList();
		// Uses the connection's current catalog, no schema filter and the table name as a pattern.
		// Names are kept in metadata order, and null signals a metadata failure.
		try (ResultSet rst = conn.getMetaData().getColumns(conn.getCatalog(), null, tableName, "%")) {
			while(rst.next()){
				Object ocn = rst.getObject("COLUMN_NAME");
				arl.add(ocn);
			}
			return arl;
		}catch(Exception excp){
			excp.printStackTrace();
			return null;
		}			
	}
	
	/** 对单个对象处理信息保存，注意此方法不是公开的，tableName 是要保存到的数据表名称 */
	private boolean processSaveObject(Object o, String tableName) {
		try {
			/* 第一步，找到数据库表中的所有字段 */
			List afns = this.fetchTableField(tableName);
			
			Class cls = o.getClass();
			StringBuilder sbd = new StringBuilder();
			sbd.append("INSERT INTO ");
			sbd.append(tableName);
			sbd.append(" (");
			Field[] fs = cls.getDeclaredFields();
			int fsct = 0;
			ArrayList afs = new ArrayList();
			// The column list and afs grow together, so the i-th placeholder binds the i-th kept
			// field. Example: fields id and name against columns id, name and created give "INSERT
			// INTO t (id,name) VALUES (?,?)", leaving created to the database default.
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				String sname = columnName(f);
				/* 仅仅保存数据库中的存在的字段 */
				if(afns.contains(sname)){
					if (fsct != 0) {
						sbd.append(",");
					}
					sbd.append(sname);						
					afs.add(f);
					fsct ++;
				}
			}
			sbd.append(") VALUES (");
			int afct = 0;
			for (int i = 0; i < afs.size(); i++) {
				if (afct != 0) {
					sbd.append(",");
				}
				sbd.append("?");
				afct++;
			}
			sbd.append(")");
			try (PreparedStatement pstm = conn.prepareStatement(sbd.toString())) {
				int ipos = 1;
				for (int i = 0; i < afs.size(); i++) {
					Field f = (Field) afs.get(i);
					f.setAccessible(true);
					Object oval = f.get(o);
					pstm.setObject(ipos, oval);
					ipos++;
				}
				pstm.executeUpdate();
				return true;
			}
		} catch (Exception excp) {
			excp.printStackTrace();
			return false;
		}
	}

	/** 将sql字符串变换成可以识别的sql字符串 */
	public static String makeSqlString(String str) {
		// replaceAll reads its first argument as a regex, but quotes have no special meaning
		// there. Example: O'Neil becomes O&dyh&Neil.
		str = str.replaceAll("'", "&dyh&");
		str = str.replaceAll("\"", "&syh&");
		return str;
	}

	/** 执行 SQL 操作 */
	public int execute(String sql) {
		// A null statement returns 0 without using the connection; otherwise the result is
		// JDAO.OPERATE_SUCCESS or JDAO.OPERATE_FAIL.
		if (sql == null) {
			return 0;
		}
		try (PreparedStatement pstm = conn.prepareStatement(sql)) {
			pstm.executeUpdate();
			return JDAO.OPERATE_SUCCESS;
		} catch (Exception excp) {
			excp.printStackTrace();
			return JDAO.OPERATE_FAIL;
		}
	}

	/** 进入或退出事务 */
	public boolean setAutoCommit(boolean b) {
		// These wrappers swallow SQL errors and report them only as false, with no stack trace.
		try {
			conn.setAutoCommit(b);
			return true;
		} catch (Exception excp) {
			return false;
		}
	}

	/** 提交事务 */
	public boolean commit() {
		try {
			conn.commit();
			return true;
		} catch (Exception excp) {
			return false;
		}
	}

	/** 回滚事务 */
	public boolean rollback() {
		try {
			conn.rollback();
			return true;
		} catch (Exception excp) {
			return false;
		}
	}
	
	/** 获取当前会话的自动提交状态 */
	public boolean getAutoCommit(){
		try{
		   // A false result also stands for an error, so it cannot tell manual-commit mode apart
		   // from a failed call.
		   return conn.getAutoCommit();
		}catch(Exception excp){
		   return false;		
		}
	}
}
