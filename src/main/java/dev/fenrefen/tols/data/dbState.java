/*
 * Groups int constants for the database type, the debug mode switch and the allowed serial-number
 * range, 1000000 to 9000000.
 */
package dev.fenrefen.tols.data;

public class dbState {
	public static final int DBTYPE_MYSQL_5 = 5501;
	public static final int DBTYPE_SQLSERVER_2000 = 5502;
	public static final int DBTYPE_ORACLE_10G = 5504;
	public static final int DBTYPE_MYSQL_8 = 5505;

	public static final int MODE_DEBUG_ON = 5510;
	public static final int MODE_DEBUG_OFF = 5511;

	public static final int OID_MIN = 1000000;// 流水号最小值
	public static final int OID_MAX = 9000000;// 流水号最大值
}
