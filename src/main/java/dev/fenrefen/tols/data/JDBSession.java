/*
 * Maps annotated entity objects to table rows through a session built on one wakeup connection.
 * Each entity class needs @JDBTable for its table name. For update, delete and get it also needs a
 * field marked @JDBId, whose column becomes the key in the WHERE clause. Save and update return
 * GenericReturns codes, while the delete methods pass on the session's execute result. get returns
 * null on bad input or when no row matches. The transaction helpers act on the wakeup passed to
 * them, so the result of decideOpenTranscation must be handed back as innerTask, so that commit or
 * rollback only ends a transaction this caller opened.
 */
package dev.fenrefen.tols.data;

import dev.fenrefen.Enums.GenericReturns;
import dev.fenrefen.tols.data.annotations.JDBId;
import dev.fenrefen.tols.data.annotations.JDBTable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.List;

/**
 * java数据库操作会话对象
 */
public class JDBSession {
	/**
	 * isInTranscation inspects this connection, and the constructor builds sn on it.
	 */
	private wakeup up = null;
	private session sn = null;

	public JDBSession(wakeup _up) {
		up = _up;
		sn = new session(up);
	}

	public int save(Object o) {
		if (o == null) {
			return GenericReturns.PARAM_IS_NULL.value();
		}
		Class ocls = o.getClass();
		JDBTable jtb = (JDBTable) ocls.getAnnotation(JDBTable.class);
		if (jtb == null) {
			return GenericReturns.NO_TABLE_ANNOTATION.value();
		} else {
			String stb = tableName(ocls, jtb);
			boolean b = sn.insertRow(o, stb, false);
			if (b) {
				return GenericReturns.SUCCESS.value();
			} else {
				return GenericReturns.FAIL.value();
			}
		}
	}

	public int update(Object o) {
		if (o == null) {
			return GenericReturns.PARAM_IS_NULL.value();
		}
		Class ocls = o.getClass();
		JDBTable jtb = (JDBTable) ocls.getAnnotation(JDBTable.class);
		if (jtb == null) {
			return GenericReturns.NO_TABLE_ANNOTATION.value();
		} else {
			// The column of the @JDBId field is the key column.
			Field fid = findPKIdField(ocls);
			if (fid == null) {
				return GenericReturns.NO_ID_ANNOTATION.value();
			}
			boolean b = sn.updateRow(o, tableName(ocls, jtb), session.columnName(fid), false);
			if (b) {
				return GenericReturns.SUCCESS.value();
			} else {
				return GenericReturns.FAIL.value();
			}
		}
	}

	public int delete(Object o) {
		if (o == null) {
			return GenericReturns.PARAM_IS_NULL.value();
		}
		Class ocls = o.getClass();
		JDBTable jtb = (JDBTable) ocls.getAnnotation(JDBTable.class);
		if (jtb == null) {
			return GenericReturns.NO_TABLE_ANNOTATION.value();
		} else {
			Field fid = findPKIdField(ocls);
			if (fid == null) {
				return GenericReturns.NO_ID_ANNOTATION.value();
			} else {
				// Needed when the id field is private; without it, get throws
				// IllegalAccessException and the method returns FAIL.
				fid.setAccessible(true);
				try {
					Object oid = fid.get(o);
					// For example, a Long id of 42 ends the statement with "= 42", and a String id
					// of O'Neil ends it with "= 'O''Neil'".
					String sql = "delete from " + tableName(ocls, jtb) + " where " + session.columnName(fid) + " = " + toSqlLiteral(oid);
					return sn.execute(sql);
				} catch (Exception excp) {
					excp.printStackTrace();
					return GenericReturns.FAIL.value();
				}
			}
		}
	}

	/**
	 * 删除一个数据
	 */
	public int delete(Class cls, Object id) {
		if (cls == null) {
			return GenericReturns.PARAM_IS_NULL.value();
		}
		if (id == null) {
			return GenericReturns.PARAM_IS_NULL.value();
		}
		JDBTable jtb = (JDBTable) cls.getAnnotation(JDBTable.class);
		if (jtb == null) {
			return GenericReturns.NO_TABLE_ANNOTATION.value();
		}
		String stb = tableName(cls, jtb);
		Field fid = findPKIdField(cls);
		if (fid == null) {
			return GenericReturns.NO_ID_ANNOTATION.value();
		}
		// Both null checks above keep toSqlLiteral from writing "= null" here.
		String sql = "delete from " + stb + " where " + session.columnName(fid) + " = " + toSqlLiteral(id);
		return sn.execute(sql);

	}

	private static String toSqlLiteral(Object v) {
		// Written unquoted. Only delete(Object) can pass null, because the other callers reject a
		// null id first.
		if (v == null) {
			return "null";
		}
		// Integer types, BigDecimal and Boolean are written bare, so true becomes true and 42
		// becomes 42.
		if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte
				|| v instanceof java.math.BigInteger || v instanceof java.math.BigDecimal || v instanceof Boolean) {
			return v.toString();
		}
		// Everything else, including Float, Double and dates, is quoted in its toString form.
		// Backslashes and single quotes are doubled, so a\b becomes 'a\\b' and it's becomes
		// 'it''s'.
		String s = String.valueOf(v);
		return "'" + s.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/** An empty tableName means the table named like the entity class. */
	private static String tableName(Class cls, JDBTable jtb) {
		return jtb.tableName().isEmpty() ? cls.getSimpleName() : jtb.tableName();
	}

	private Field findPKIdField(Class cls) {
		Field[] fs = cls.getDeclaredFields();
		for (int i = 0; i < fs.length; i++) {
			Field f = fs[i];
			Annotation anoID = f.getAnnotation(JDBId.class);
			if (anoID != null) {
				return f;
			}
		}
		return null;
	}

	public Object get(Class cls, Object id) {
		if (cls == null) {
			return null;
		}
		if (id == null) {
			return null;
		}
		JDBTable jtb = (JDBTable) cls.getAnnotation(JDBTable.class);
		if (jtb == null) {
			return null;
		}
		String stb = tableName(cls, jtb);
		Field fid = findPKIdField(cls);
		if (fid == null) {
			return null;
		}
		String sid = session.columnName(fid);
		String sql = "select * from " + stb + " where " + sid + " = " + toSqlLiteral(id);
		// The session maps rows to cls. If several rows match, only the first is returned.
		List ls = sn.querySQL(sql, cls);
		if (ls == null || ls.isEmpty()) {
			return null;
		}
		return ls.get(0);
	}

	public int execute(String sql) {
		return sn.execute(sql);
	}

	public List query(String sql, Class cls) {
		return sn.querySQL(sql, cls);
	}

	/**
	 * Auto-commit being off is how this class marks an open transaction. A failed check counts as
	 * no transaction.
	 */
	public boolean isInTranscation() {
		Connection conn = up.getConnection();
		try {
			return !conn.getAutoCommit();
		} catch (Exception excp) {
			excp.printStackTrace();
			return false;
		}
	}

	/**
	 * Does nothing unless innerTask is true, so a caller that joined an outer transaction leaves
	 * rollback to the opener. Auto-commit is restored so the connection goes back to its default
	 * state.
	 */
	public void rollbackTranscation(wakeup up, boolean innerTask) {
		if (innerTask) {
			up.roolBack();
			up.setAutoCommit(true);
		}
	}

	/**
	 * Same rule as rollback: only the opener, flagged by innerTask, commits and restores
	 * auto-commit.
	 */
	public void commitTranscation(wakeup up, boolean innerTask) {
		if (innerTask) {
			up.commit();
			up.setAutoCommit(true);
		}
	}

	/**
	 * Returns true only when this call itself switched auto-commit off. It returns false if a
	 * transaction was already open or the check threw.
	 */
	public boolean decideOpenTranscation(wakeup up) {
		try {
			boolean bac = up.getConnection().getAutoCommit();
			if (!bac) {
				return false;
			} else {
				up.setAutoCommit(false);
				return true;
			}
		} catch (Exception excp) {
			excp.printStackTrace();
			return false;
		}

	}

}
