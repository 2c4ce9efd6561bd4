package dev.fenrefen.tols.data;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局数据库连接对象组
 */
public class DataConnections {
	/**
	 * Holds idle connections keyed by connection ID; a connection leaves the map while lent out
	 * and is put back on return.
	 */
	private static ConcurrentHashMap hconns = new ConcurrentHashMap();
	private static boolean isInit = false;
	private static DataConnectionInfo DCI = null;

	public static boolean setDataInfo(DataConnectionInfo _dci) {
		// Only the first call takes effect; later calls return false and keep the first settings.
		if (!isInit) {
			DCI = _dci;
			isInit = true;
			return true;
		} else
			return false;
	}

	/**
	 * 申请一个链接
	 */
	public static wakeup requestConnection() {
		// Returns null until setDataInfo has been called. connect may also return null.
		if (!isInit) {
			return null;
		}
		if (hconns.isEmpty()) {
			wakeup up = DataConnector.connect(DCI);
			return up;
		} else {
			Set ks = hconns.keySet();
			Iterator itor = ks.iterator();
			while (itor.hasNext()) {
				Object lk = itor.next();
				wakeup up = (wakeup) hconns.get(lk);
				// Idle connections that fail pingDB stay in the map and are skipped; if none
				// answers, a new one is opened. Only the caller whose remove takes the connection
				// out of the map gets it.
				if (up.pingDB() && hconns.remove(lk) != null) {
					return up;
				}
			}
			wakeup up = DataConnector.connect(DCI);
			return up;

		}
	}

	public static int getConnectionCount() {
		return hconns.size();
	}

	/**
	 * 归还一个链接
	 */
	public static int returnConnection(wakeup up, int code) {
		Connection conn = up.getConnection();
		try {
			boolean bac = conn.getAutoCommit();
			// A connection handed back mid-transaction is rolled back and reset to auto-commit, so
			// the next borrower does not inherit uncommitted work.
			if (!bac) {
				System.err.println("发现归还的连接事务没有手工结束");
				up.roolBack();
				up.setAutoCommit(true);
			}
			hconns.put(up.getConnID(), up);
			// code is passed through unchanged on every path, so a caller can return
			// returnConnection(up, r) directly.
			return code;
		} catch (Exception excp) {
			excp.printStackTrace();
			return code;
		}
	}

	public static void returnConnection(wakeup up) {
		Connection conn = up.getConnection();
		try {
			boolean bac = conn.getAutoCommit();
			if (!bac) {
				System.err.println("发现归还的连接事务没有手工结束");
				up.roolBack();
				up.setAutoCommit(true);
			}
			hconns.put(up.getConnID(), up);
		} catch (Exception excp) {
			excp.printStackTrace();
		}

	}

}
