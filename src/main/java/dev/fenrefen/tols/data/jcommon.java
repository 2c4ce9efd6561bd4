package dev.fenrefen.tols.data;

public class jcommon {
	/**
	 * Returns 100 on success and 101 on failure, the same numbers as GenericReturns SUCCESS and
	 * FAIL.
	 */
	public static int eInsert(session sn, Object o, String tbn, boolean bln) {
		boolean b = sn.insertRow(o, tbn, bln);
		if (b) {
			return 100;
		} else {
			return 101;
		}
	}

	public static int eUpdate(session sn, Object o, String tbn, String key, boolean bln) {
		boolean b = sn.updateRow(o, tbn, key, bln);
		if (b) {
			return 100;
		} else {
			return 101;
		}
	}

	/**
	 * Maps wakeup result codes: 100 success, 120 key error, 121 syntax error, 122 timeout, 101
	 * anything else.
	 */
	public static int eExcute(wakeup up, String sql) {
		int r = up.executeSQL(sql);
		if (r == dbReturn.EXECUTE_SQL_SUCCESS) {
			return 100;
		} else {
			switch (r) {
			case dbReturn.EXECUTE_SQL_KEY_ERROR: {
				return 120;
			}
			case dbReturn.EXECUTE_SQL_SYNTAX_ERROR: {
				return 121;
			}
			case dbReturn.SQL_CONNECTION_TIMEOUT: {
				return 122;
			}
			default: {
				return 101;
			}
			}
		}
	}
}
