/*
 * Holds the settings needed to open one database connection: a type code, the server address, the
 * database name and the login. The constructor is the only way to set them, and the getters read
 * them back.
 */
package dev.fenrefen.tols.data;

/**
 * 数据库连接信息
 */
public class DataConnectionInfo {
	/**
	 * These empty defaults are always overwritten by the constructor, so a null argument leaves
	 * the field null.
	 */
	private int dbType = 0;// dbState.DBTYPE_*
	private String address = "";
	private String databaseName = "";
	private String userName = "";
	private String userPwd = "";

	public DataConnectionInfo(int dbType, String address, String databaseName, String userName, String userPwd) {
		this.dbType = dbType;
		this.address = address;
		this.databaseName = databaseName;
		this.userName = userName;
		this.userPwd = userPwd;
	}

	public int getDBType() {
		return dbType;
	}

	public String getAddress() {
		return address;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}
}
