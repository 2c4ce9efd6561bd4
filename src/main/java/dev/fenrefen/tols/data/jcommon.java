/*
 * Wraps session inserts and updates and raw wakeup execution, turning their boolean or dbReturn
 * results into JDAO status codes so that DAO callers deal with a single code set.
 */
package dev.fenrefen.tols.data;

import dev.fenrefen.tols.interfaces.JDAO;

public class jcommon {
	public static int eInsert(session sn, Object o, String tbn, boolean bln) {
		boolean b = sn.insertRow(o, tbn, bln);
		if (b) {
			return JDAO.OPERATE_SUCCESS;
		} else {
			return JDAO.OPERATE_FAIL;
		}
	}

	public static int eUpdate(session sn, Object o, String tbn, String key, boolean bln) {
		boolean b = sn.updateRow(o, tbn, key, bln);
		if (b) {
			return JDAO.OPERATE_SUCCESS;
		} else {
			return JDAO.OPERATE_FAIL;
		}
	}

	public static int eExcute(wakeup up, String sql) {
		int r = up.executeSQL(sql);
		if (r == dbReturn.EXECUTE_SQL_SUCCESS) {
			return JDAO.OPERATE_SUCCESS;
		} else {
			// Only key, syntax and timeout errors keep a distinct JDAO code. Every other result
			// from executeSQL collapses to OPERATE_FAIL.
			switch (r) {
			case dbReturn.EXECUTE_SQL_KEY_ERROR: {
				return JDAO.BEAN_FOREIGN_KEY_ERROR;
			}
			case dbReturn.EXECUTE_SQL_SYNTAX_ERROR: {
				return JDAO.EXE_SQL_SYNTAX_ERROR;
			}
			case dbReturn.SQL_CONNECTION_TIMEOUT: {
				return JDAO.SQL_CONNECTION_TIMEOUT;
			}
			default: {
				return JDAO.OPERATE_FAIL;
			}
			}
		}
	}
}
