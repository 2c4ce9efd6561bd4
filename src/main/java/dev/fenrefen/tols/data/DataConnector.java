/*
 * Opens a MySQL connection on port 3306 from the given connection info, selects its database, and
 * returns the wrapper, or null if either step fails.
 */
package dev.fenrefen.tols.data;

/**
 * 数据库连接器
 */
public class DataConnector {
	public static wakeup connect(DataConnectionInfo DCI) {
		wakeup up = new wakeup(false);
		int dtype = DCI.getDBType();
		String sip = DCI.getAddress();
		String uname = DCI.getUserName();
		String upwd = DCI.getUserPwd();
		String dbstr = "jdbc:mysql://" + sip + ":3306/";
		int r = up.createConnection(dtype, dbstr, uname, upwd);
		if (r != dbReturn.CONNECTION_CREATE_SUCCESS) {
			return null;
		} else {
			int i= up.useDB(DCI.getDatabaseName());
			if(i!= dbReturn.USEDATABASE_SUCCESS) {
				// Closed here because a null return leaves the caller no handle to close it with.
				up.close();
				return null;
			}else {
				return up;
			}
		}
	}
}
