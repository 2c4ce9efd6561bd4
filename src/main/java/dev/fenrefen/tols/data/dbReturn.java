/*
 * Holds the int status codes that the database wrapper reports and that DataConnector and jcommon
 * compare against. The 58xx block covers connection, database selection, commit, rollback and SQL
 * execution outcomes. The 14xx block covers identity-check results.
 */
package dev.fenrefen.tols.data;

public class dbReturn {

	public static final int ALREADY_CONNECTED = 5801;// 链接已经被使用
	public static final int CANT_FIND_MYSQL_DRIVER = 5802;
	public static final int CANT_FIND_SQLSERVER_DRIVER = 5803;
	public static final int CONNECTION_CREATE_SUCCESS = 5804;
	public static final int NO_CONNECTION = 5805;
	public static final int CONNECTION_CRAETE_FAIL = 5806;
	public static final int USEDATABASE_FAIL = 5807;
	public static final int USEDATABASE_SUCCESS = 5808;
	public static final int EXECUTE_SQL_NULL = 5809;
	public static final int ROOLBACK_SUCCESS = 5810;
	public static final int ROOLBACK_FAIL = 5811;
	public static final int AUTOCOMMIT_SETTING_FAIL = 5812;
	public static final int AUTOCOMMIT_SETTING_SUCCESS = 5813;
	/**
	 * 5814 is skipped, so the 58xx codes are not contiguous and should be compared by name, not by
	 * range.
	 */
	public static final int EXECUTE_SQL_SUCCESS = 5815;
	public static final int EXECUTE_SQL_FAIL = 5816;
	public static final int QUERY_SQL_NULL = 5817;
	public static final int QUERY_SQL_FAIL = 5818;
	public static final int COMMIT_SUCCESS = 5819;
	public static final int COMMIT_FAIL = 5820;
	public static final int CANT_FIND_ORACLE_10G_DRIVER = 5821;
	public static final int EXECUTE_SQL_KEY_ERROR = 5822;
	public static final int EXECUTE_SQL_SYNTAX_ERROR = 5823;
	public static final int SQL_CONNECTION_TIMEOUT = 5824;

	/*
	 * 认证返回数据对象
	 */

	public static final int OA_secData_NULL = 1404;// 身份认证数据存储对象已经为空了
	public static final int OA_secData_NOT_CONNECT = 1405;// 身份认证数据存储对象还没有连接上远程认证对象
	public static final int OA_secData_CHECK_SUCCESS = 1406;// 身份认证数据存储对象认证成功了
	/**
	 * At 1401, this sits below the three codes listed before it, so the 14xx block is not in
	 * numeric order.
	 */
	public static final int OA_PARAM_BEAN_NULL = 1401;

}
