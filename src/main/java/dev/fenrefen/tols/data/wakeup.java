/*
 * Wraps one JDBC Connection and reports results as dbReturn status codes. The connection comes
 * from createConnection, which loads a driver picked by a dbState type code, or from
 * setConnection. Statements run through executeSQL, and queries return each row as a Hashtable
 * keyed by column. Paged selects are rebuilt for the current dialect, and transactions and table,
 * column and primary-key metadata are also handled here. The fields conn, bConnected, dataType and
 * connID are shared by every method, so a connect must come first and close clears them. Query
 * methods throw xException with a code, while the metadata methods return null on failure.
 */
package dev.fenrefen.tols.data;

import dev.fenrefen.tols.xml.xException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class wakeup {
    /**
     * Controls whether say prints anything; both the field default and the no-argument constructor
     * turn it on.
     */
    private boolean debugMode = true;
    //是否已经连接
    private boolean bConnected = false;
    //连接
    private Connection conn = null;
    /**
     * Type code from dbState that picks the SQL dialect. It stays 0 until createConnection or
     * setDbtype sets it, and with 0 both querySQLPageSelect and getTableField return null.
     */
    private int dataType = 0x00;
    /**
     * Holds -1 while there is no connection, otherwise the epoch milliseconds taken when a
     * connection was set or created.
     */
    private long connID = -1;
    /**
     * 设置连接
     * @param cnt
     */
    public void setConnection(Connection cnt){
        // A null argument leaves the current connection and state untouched. dataType is not
        // changed here, so callers that need paging or column probes must also call setDbtype.
        if(cnt ==null )return ;
        conn = cnt;
        bConnected = true;
        Date dt = new Date();
        connID = dt.getTime();
    }
    public void setDbtype(int dbtp){
        dataType = dbtp;
    }
    public wakeup(boolean dMode){
        debugMode = dMode;
    }
    public wakeup(){
        debugMode = true;
    }
    public void setDebugMode(boolean mode){
        debugMode = mode;
    }
    public Connection getConnection(){
        return conn;
    }
    /**
     * 检查数据库是否还正常在线.
     * @return true 为连接正常可用
     */
    public boolean pingDB(){
        // The timeout argument of isValid is in seconds. Any exception, including the
        // NullPointerException raised when conn is null after close, yields false.
        try{
            return conn.isValid(1000);
        }catch(Exception excp){

        }
        return false;
    }
    /**
     * 获取数据库名称
     * @return
     */
    public String getDatabaseName(){
        try{
            // Returns an empty string if the driver throws SQLException while reading the catalog.
            return conn.getCatalog();
        }catch(SQLException ex){
            ex.printStackTrace();
            System.err.println(".database err ");
        }
        return "";
    }
    /**
     * 是否已经连接到某个数据库可用
     * @return true是已经可用。
     */
    public boolean isConnected(){
        return bConnected;
    }
    /**
     * 建立一个数据库连接
     * @param dbType 数据库类型，5502为SQL Server，5501为MySQL，5505为Web MySQL，5504为Oracle
     * @param addPort 数据库连接URL
     * @param un 用户名
     * @param pw 密码
     */
    public int createConnection(int dbType,String addPort,String un,String pw){
        // A second connect is refused while a connection is live; call close first to switch
        // databases.
        if(bConnected && conn != null) return dbReturn.ALREADY_CONNECTED;
        // Each supported type code loads its driver class by name so DriverManager can find it. A
        // missing class returns a driver-specific code before any connect attempt, and MySQL 5 and
        // MySQL 8 share one missing-driver code.
        if(dbType == dbState.DBTYPE_SQLSERVER_2000 ){
            try{
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            }catch (ClassNotFoundException  ex){
                say("Mircosoft SQL Server \u9a71\u52a8\u7a0b\u5e8f\u65e0\u6cd5\u542f\u7528\u3002");
                return dbReturn.CANT_FIND_SQLSERVER_DRIVER;
            }
        }else if(dbType == dbState.DBTYPE_MYSQL_5){
            try{
                Class.forName("com.mysql.jdbc.Driver");
            }catch (ClassNotFoundException  ex){
                say("");
                return dbReturn.CANT_FIND_MYSQL_DRIVER;
            }
        }else if (dbType == dbState.DBTYPE_MYSQL_8){
            try{
                Class.forName("com.mysql.cj.jdbc.Driver");
            }catch (ClassNotFoundException  ex){
                System.err.println("");
                return dbReturn.CANT_FIND_MYSQL_DRIVER ;
            }
        }else if( dbType  == dbState.DBTYPE_ORACLE_10G ){
            try{
                Class.forName("oracle.jdbc.OracleDriver");
            }catch(ClassNotFoundException ex ){
                say("ORACLE \u9a71\u52a8\u7a0b\u5e8f\u65e0\u6cd5\u542f\u7528\u3002");
                return dbReturn.CANT_FIND_ORACLE_10G_DRIVER;
            }
        }else{
            // An unknown type code returns -1 and leaves all state unchanged.
            return -1;
        }

        try{
            // addPort is passed through as the JDBC URL.
            conn =  DriverManager.getConnection(addPort,un,pw);
            // setClientInfo can throw SQLClientInfoException, a subclass of SQLException, so a
            // failure here also closes the connection and reports CONNECTION_CRAETE_FAIL.
            conn.setClientInfo("fromClient" , "wakeup" );
        } catch (SQLException  ex){
            System.err.println("ERROR CODE "+ex.getErrorCode());
            System.err.println("ERROR MSG : "+ex.getMessage());
            // close resets conn, bConnected and connID, so no half-opened connection remains.
            close();
            return dbReturn.CONNECTION_CRAETE_FAIL;
        }
        // The status code from setAutoCommit is ignored; the connection counts as created either
        // way.
        setAutoCommit(true); //默认自动确认
        bConnected = true;
        // dataType and connID are set only after a successful connect, so a failed attempt keeps
        // the earlier values.
        dataType = dbType;
        Date dt = new Date();
        connID = dt.getTime();
        return dbReturn.CONNECTION_CREATE_SUCCESS;
    }
    /**
     * 获取连接的唯一ID(创建连接的时间戳),如果为-1，则是没有链接
     */
    public long getConnID(){
        return connID;
    }
    
    /**
     * 执行一个SQL，注意：这里不管执行结果返回什么，都是执行成功。正常性能是5815，不正常则是5816
     * @param ss SQL语句
     * @return int ,正常性能是5815，不正常则是5816
     * A syntax error gives 5823 (dbReturn.EXECUTE_SQL_SYNTAX_ERROR).
     */
    public int executeSQL( String ss ){
        // Both flags are checked because they are separate fields; setConnection and close keep
        // them in step.
        if(!bConnected ){
            System.err.println("connect false");
            return dbReturn.NO_CONNECTION;
        }
        if(conn == null ) {
            System.err.println("conn null");
            return dbReturn.NO_CONNECTION;
        }
        if(ss == null ) {
            System.err.println("sql = null");
            say("");
            return dbReturn.EXECUTE_SQL_NULL;
        }

        Statement stmt = null;
        try{
            stmt = conn.createStatement();
            // The boolean from execute is ignored, so DDL, updates and selects all report
            // EXECUTE_SQL_SUCCESS when no exception occurs.
            stmt.execute(ss);
            stmt.close();
            say(""+ss+"");
            return dbReturn.EXECUTE_SQL_SUCCESS;
        } catch (SQLException ex){
            System.err.println(".exeSQL ERROR::" + ex.getClass());
            ex.printStackTrace();
            try{
                if(stmt != null) stmt.close();
            } catch (SQLException ex1){
                ex1.printStackTrace();
            }
            // Only SQLSyntaxErrorException gets its own code, checked after the statement is
            // closed. Every other SQLException falls through to EXECUTE_SQL_FAIL.
            if(ex instanceof SQLSyntaxErrorException) return dbReturn.EXECUTE_SQL_SYNTAX_ERROR;
        }

       return dbReturn.EXECUTE_SQL_FAIL;
    }
    /**
     * 执行一个查询SQL，返回查询的Hashtable 对象数列
     * @param ss SQL 语句
     * @return 查询结果列表
     */
    public Hashtable[] querySQL( String ss ) throws xException{
        // Connection problems and a null statement are thrown as xException carrying the matching
        // dbReturn code rather than returned.
        if(!bConnected ) throw new xException("",dbReturn.NO_CONNECTION);
        if(conn == null ) throw new xException("",dbReturn.NO_CONNECTION);
        if(ss == null ) throw  new xException("\u02e7\ufffd\ufffd~SQL\ufffd\ufffd\ufffd\ufffd\u01ff\u0575\ufffd-~",dbReturn.QUERY_SQL_NULL);
        say("SQL = : "+ss);
        Statement stmt = null;
        ResultSet rs = null;
        try{
            stmt = conn.createStatement();
            rs =  stmt.executeQuery(ss);
            ResultSetMetaData meta = rs.getMetaData();
            ArrayList rl = new ArrayList();

            Hashtable row = new Hashtable();
            while(rs.next()){
                // A fresh Hashtable per row keeps rows independent. Keys come from getColumnLabel,
                // so an alias from "as" becomes the key, and two columns with the same label leave
                // only the later one.
                row = new Hashtable();
                for(int i=1;i<=meta.getColumnCount() ;i++){
                    // Column types that match none of the branches below, such as BOOLEAN, are
                    // left out of the row entirely.
                    int rt = meta.getColumnType(i);
                    if(rt == java.sql.Types.BIGINT ){
                        long lv = rs.getLong(i);
                        // BIGINT values pass through intOrLong, e.g. 42 becomes Integer 42 and
                        // 5000000000 becomes Long 5000000000.
                        row.put(meta.getColumnLabel(i), intOrLong(lv));

                    } else if (rt == java.sql.Types.INTEGER ||
                        rt ==java.sql.Types.BIT ||
                        rt == java.sql.Types.TINYINT ||
                        rt == java.sql.Types.SMALLINT){
                        // getInt returns 0 for SQL NULL, so a null integer column shows up as 0.
                        int val = rs.getInt(i);
                        row.put(meta.getColumnLabel(i), val);
                    }  else if (rt == java.sql.Types.REAL ||
                        rt == java.sql.Types.DOUBLE ||
                        rt == java.sql.Types.DECIMAL||
                        rt == java.sql.Types.FLOAT ||
                        rt == java.sql.Types.NUMERIC){
                        // A scale of 0 means a whole number. DECIMAL(10,0) holding 7 becomes
                        // Integer 7, while DECIMAL(10,2) holding 7.5 becomes Double 7.5.
                        int isc = meta.getScale(i);
                        if( isc == 0){
                            long val = rs.getLong(i);
                            row.put(meta.getColumnLabel(i) , intOrLong(val));
                        }else{
                            double val = rs.getDouble(i);
                            row.put(meta.getColumnLabel(i) , val);
                        }
                    } else if (rt == java.sql.Types.VARCHAR || rt == java.sql.Types.CHAR || rt == java.sql.Types.NCHAR ||
                        rt == java.sql.Types.LONGNVARCHAR || rt == java.sql.Types.LONGVARCHAR ||
                        rt == java.sql.Types.BLOB || rt == java.sql.Types.BINARY ||
                        rt == java.sql.Types.NVARCHAR || rt == java.sql.Types.LONGVARBINARY ||
                        rt == java.sql.Types.CLOB || rt == java.sql.Types.VARBINARY){
                        String val = rs.getString(i);
                        // Hashtable rejects null values, so SQL NULL and the literal text "null"
                        // are both stored as an empty string. Binary and LOB columns are also read
                        // as strings here.
                        if(val == null ){ val = "";}
                        if( val.equals("null") ) val = "";
                        row.put(meta.getColumnLabel(i), val);
                    } else if (rt ==java.sql.Types.DATE || rt == java.sql.Types.TIME ||
                        rt == java.sql.Types.TIMESTAMP ){
                        // Date and time values keep the driver's string form, with NULL stored as
                        // an empty string.
                        String val =  rs.getString(i);
                        if(val == null){val = "";}
                        row.put(meta.getColumnLabel(i) , val );
                    }

                }
                rl.add(row);
            }
            
            // An empty result gives null, not an empty array, so callers must check for null.
            if (rl.size() == 0){
                say("");
                stmt.close();
                rs.close();
                return  null;
            }
            
            Hashtable[] ht = new Hashtable[rl.size()];
            say(""+rl.size()+"");
            for(int i =0;i<rl.size();i++){
                ht[i] = (Hashtable)rl.get(i);
            }
            stmt.close();
            rs.close();
            return ht;
            
        } catch (SQLException ex){
            ex.printStackTrace();
            say("");
            try{
                if(stmt != null) stmt.close();
                if(rs != null) rs.close();
            } catch (SQLException ex1){
                ex1.printStackTrace();
            }
            // SQL failures are rethrown as xException with the driver message and QUERY_SQL_FAIL,
            // after both resources are closed.
            throw new xException(ex.getMessage(),dbReturn.QUERY_SQL_FAIL);
        }
    }
    /**
     * 分页查询，返回第nowPage页的结果
     * @param ss SQL 语句
     * @param size 每页条数
     * @param nowPage 当前页码（从1开始）
     * @param key 用于分页的键字段
     */
    public Hashtable[] querySQLPageSelect(String ss, int size,int nowPage ,
        String key) throws xException{
        if(!bConnected){
            say("");
            throw new xException("",dbReturn.NO_CONNECTION);
        }
        if(conn == null ){
            say("");
            throw new xException("",dbReturn.NO_CONNECTION);
        }
        if(ss == null ) {
            say("\u02e7\ufffd\ufffd~SQL\ufffd\ufffd\ufffd\ufffd\u01ff\u0575\ufffd-~");
            throw  new xException("\u02e7\ufffd\ufffd~SQL\ufffd\ufffd\ufffd\ufffd\u01ff\u0575\ufffd-~",dbReturn.QUERY_SQL_NULL);
        }
        //分析SQL语句的开始是select;
        StringTokenizer fenxi = new StringTokenizer(ss);
        // The first whitespace-separated token must be exactly the lowercase word select. "SELECT"
        // is rejected with QUERY_SQL_NULL.
        if(!fenxi.nextToken().equals("select") ) {
            say("");
            throw new xException("",dbReturn.QUERY_SQL_NULL);
        }

        String sql ="";

        String select = "";
        String from= "";
        String where      = "";
        String dbstring="";
        // Only SQL Server 2000 and MySQL 5 get paging; MySQL 8, Oracle and an unset type return
        // null.
        if(dataType == dbState.DBTYPE_SQLSERVER_2000 ){
            dbstring = " top ";
        }else if(dataType  ==  dbState.DBTYPE_MYSQL_5){
            dbstring = " limit ";
        }else{
            return null;
        }
        // The select list runs from after the first "select" to one character before the first
        // "from". indexOf is case-sensitive and matches the first occurrence anywhere in the text.
        select = ss.substring( ss.indexOf("select")+6, ss.indexOf("from") - 1);
        // A statement without where pages over all rows.
        boolean hasWhere = ss.indexOf("where") >= 0;
        // For ss = "select id,name from t where age>3", select is " id,name", from is "from t" and
        // where is " age>3"; without a where clause, from takes the rest of the text.
        from   = hasWhere ? ss.substring( ss.indexOf("from"),ss.indexOf("where")-1) : ss.substring(ss.indexOf("from"));
        where  = hasWhere ? ss.substring( ss.indexOf("where")+5) : " 1=1";

        if(dataType == dbState.DBTYPE_MYSQL_5){
            // MySQL has no top, and takes no limit in an in-subquery: skip the earlier pages with limit.
            sql += "select " + select + " " + from + " where " + where + dbstring + (nowPage-1)*size + "," + size;
        }else{
            // For SQL Server with key id, the same input becomes "select top 10  id,name from t
            // where id not in  ( select  top  20 id from t where  age>3) and  age>3". The filter
            // is repeated so the outer rows obey it too.
            sql +="select top " + size +" "+select +" "+from+" where "+key+" not in ";
            sql +=" ( select " + dbstring + " " + (nowPage-1)*size + " "+ key + " "+ from+" where "+where+")";
            sql += " and "+where;
        }
        say("SQL = : "+sql);
        Statement stmt = null;
        ResultSet rs = null;
        try{
            stmt = conn.createStatement();
            rs =  stmt.executeQuery(sql);
            ResultSetMetaData meta = rs.getMetaData();
            ArrayList rl = new ArrayList();

            Hashtable row = new Hashtable();
            while(rs.next()){
                row = new Hashtable();
                for(int i=1;i<=meta.getColumnCount() ;i++){
                    int rt = meta.getColumnType(i);
                    // This mapping differs from querySQL. Keys come from getColumnName, so aliases
                    // are not used. All decimal types become Double whatever their scale, and BIT,
                    // REAL and binary or BLOB columns are not mapped.
                    if(rt == java.sql.Types.BIGINT ||
                        rt == java.sql.Types.INTEGER ||
                        rt ==java.sql.Types.SMALLINT ||
                        rt == java.sql.Types.TINYINT){
                        long val = rs.getLong(i);
                        row.put(meta.getColumnName(i) , intOrLong(val));
                    } else if (rt == java.sql.Types.VARCHAR || rt == java.sql.Types.CHAR || rt == java.sql.Types.NCHAR || rt == java.sql.Types.LONGVARCHAR ||
                        rt == java.sql.Types.CLOB ){
                        String val = rs.getString(i);
                        if(val == null ){ val = "";}
                        if(val.equals("null") ) val = "";
                        row.put(meta.getColumnName(i) , val );
                    }else if (rt ==java.sql.Types.DATE || rt == java.sql.Types.TIME ||
                        rt == java.sql.Types.TIMESTAMP ){
                        String val =  rs.getString(i);
                        if(val == null){val = "";}
                        row.put(meta.getColumnName(i) , val );
                    }else if (rt == java.sql.Types.DOUBLE ||
                        rt == java.sql.Types.DECIMAL||
                        rt == java.sql.Types.FLOAT ||
                        rt == java.sql.Types.NUMERIC){
                        double val = rs.getDouble(i);
                        row.put(meta.getColumnName(i) , val);
                    }
                }
                rl.add(row);
            }

            // As in querySQL, a page with no rows returns null.
            if (rl.size() == 0 ){
                stmt.close();
                rs.close();
                return  null;
            }
            Hashtable[] ht = new Hashtable[rl.size()];
            for(int i =0;i<rl.size();i++){
                ht[i] = (Hashtable)rl.get(i);
            }
            stmt.close();
            rs.close();
            return ht;
        } catch (SQLException ex){
            ex.printStackTrace();
            say("");
            try {
                if(stmt != null) stmt.close();
                if(rs != null) rs.close();
            }catch (SQLException ex1){
                ex1.printStackTrace();
            }
            throw new xException(ex.getMessage(),dbReturn.QUERY_SQL_FAIL);
        }
    }
    /**
     * A whole number as Integer when it fits below Integer.MAX_VALUE, else as Long, so no digits are lost.
     */
    private static Object intOrLong(long lv){
        // The upper test is strict: 2147483646 becomes Integer, 2147483647 becomes Long, and
        // -2147483648 becomes Integer.
        if(lv < Integer.MAX_VALUE && lv >= Integer.MIN_VALUE){
            return (int)lv;
        }
        return lv;
    }
    /**
     * 回滚数据库命令(磁盘中的数据)
     */
    public int roolBack(){
        try{
            // Under JDBC, rollback throws SQLException while auto-commit is on, which
            // createConnection enables. Without setAutoCommit(false) first, this returns
            // ROOLBACK_FAIL.
            conn.rollback();
            say("");
            return dbReturn.ROOLBACK_SUCCESS;
        } catch (SQLException ex){
            say("\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: "+ex.getErrorCode());
            say("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2: "+ex.getMessage());
        }
        return dbReturn.ROOLBACK_FAIL;
    }
    /**
     * 提交数据库命令
     */
    public int commit(){
         try{
            // As with rollback, commit throws SQLException in auto-commit mode and so returns
            // COMMIT_FAIL.
            conn.commit();
            say("");
        } catch (SQLException ex){
            say("\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: "+ex.getErrorCode());
            say("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2: "+ex.getMessage());
            return dbReturn.COMMIT_FAIL;
        }
        return dbReturn.COMMIT_SUCCESS;
    }
    /**
     * 选择一个数据库开启
     * @param dbName
     */
    public int useDB(String dbName){
        if(!bConnected ) return dbReturn.NO_CONNECTION;
        if(conn == null ) return dbReturn.NO_CONNECTION;
        try{
            // setCatalog switches the database on the same connection, so later unqualified table
            // names resolve there.
            conn.setCatalog(dbName);
            return dbReturn.USEDATABASE_SUCCESS;
        } catch (SQLException ex){
            say("\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: "+ex.getErrorCode());
            say("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2: "+ex.getMessage());
            return dbReturn.USEDATABASE_FAIL;
        }
    }
    /**
     * 设置自动提交
     */
    public int setAutoCommit(boolean bc){
        try{
            // createConnection calls this with true, and turning it off is needed before commit
            // and roolBack can do anything.
            conn.setAutoCommit(bc);
            return dbReturn.AUTOCOMMIT_SETTING_SUCCESS;
        } catch (SQLException ex){
            say(""+ex.getErrorCode());
            say(""+ex.getMessage());
        }
        return dbReturn.AUTOCOMMIT_SETTING_FAIL;
    }
    public void say(String msg){
        // Each message gets the getLocalTime prefix and goes to standard output, only while
        // debugMode is on.
        if(debugMode)System.out.println(getLocalTime()+"-- "+msg);
    }
    public void say2(String msg){
    }
    public String getLocalTime(){
        Calendar c = Calendar.getInstance();
        // The fields are not zero-padded, so 09:05:03.007 prints as 9:5:3:7 before the fixed
        // suffix.
        String rs = c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND)+":"+c.get(Calendar.MILLISECOND)+"\ufffd\ufffd\ufffd\ufffd";
        return rs;
    }
    public void close(){
     try{
            // conn and bConnected are cleared even if closing throws, so calling close again is
            // harmless.
            if(conn != null) conn.close();
            connID = -1L;
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        conn = null;
        bConnected = false;
     }
    /**
     * 获取数据库类型
     * @return
     */
    public int getDBtype(){
        return dataType;
    }

    /**
     * 检查数据库连接是否还可用
     * @param up 数据库规范信息{@link wakeup}
     * @return 数据库连接状态码
     */
    public static int checksecData(wakeup up){
        // Only null and the bConnected flag are checked; no round trip to the server is made,
        // unlike pingDB.
        if(up == null ) return dbReturn.OA_secData_NULL;
        if(!up.isConnected()) return dbReturn.OA_secData_NOT_CONNECT;
        return dbReturn.OA_secData_CHECK_SUCCESS;
    }

    /**
     * 查询数据库确定是否有这个名字的表
     * @param tbname 表的名字
     * @return true 是存在，false不存在
     */
     public boolean isHaveThisTable(String tbname ) {
         // Oracle stores unquoted names in uppercase, so the name is uppercased before the
         // case-sensitive compare. Other databases compare the name exactly as given.
         if(getDBtype() == dbState.DBTYPE_ORACLE_10G){//Oracle 需要大写
             tbname = tbname.toUpperCase();
         }
         // The full table list is fetched again on every call, and null from a failed fetch counts
         // as not found.
         ArrayList nl = getDataUserTables();
         if(nl == null ) return false;
         for(int i=0;i<nl.size();i++){
             String str = (String)nl.get(i);
             if(str.equals(tbname)){
                 return true;
             }
         }
         return false;
    }

    /**
     * 获取数据库的所有用户表
     * @return ArrayList 名字列表， null则出错
     */
    public ArrayList getDataUserTables(){
        if(!isConnected()) return null;
        ResultSet rs = null;
        try{
            DatabaseMetaData dmeta = conn.getMetaData();
            // Null catalog, schema and name pattern leave those unfiltered, so every table of type
            // TABLE the driver exposes is listed and views are left out.
            rs = dmeta.getTables(null, null, null, new String[]{"TABLE"} );
            ArrayList al = new ArrayList();
            while(rs.next()){
                String tb = rs.getString("TABLE_NAME");
                al.add(tb);
            }
            rs.close();
            return al;
        } catch(Exception ex ){
            try{
                // rs is still null if getMetaData or getTables threw, and the inner catch absorbs
                // that close failure.
                rs.close();
            }catch(Exception e){}
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Keeps only the numeric columns from getTableField, keyed by column name, and returns null
     * when the table is missing. Oracle columns with scale 0 were already recorded as INTEGER, so
     * they pass this filter.
     */
    public Hashtable getTableCalculFields(String tbname ){
        //get Table field;
        Hashtable rh = getTableField(tbname);
        if(rh == null ) return null;
        Enumeration key = rh.keys();
        Hashtable r = new Hashtable();
        while( key.hasMoreElements() ){
            String sk = (String)key.nextElement();
            Hashtable fld = (Hashtable)rh.get(sk);
            // The type is stored boxed by getTableField and unboxed here for comparison.
            int tp = (Integer)fld.get("type");
            if( tp == java.sql.Types.BIGINT   ||
                tp == java.sql.Types.INTEGER  ||
                tp == java.sql.Types.TINYINT  ||
                tp == java.sql.Types.SMALLINT ||
                tp == java.sql.Types.NUMERIC  ||
                tp == java.sql.Types.DECIMAL  ||
                tp == java.sql.Types.FLOAT    ||
                tp == java.sql.Types.DOUBLE   ){
                r.put(sk, fld);
            }

        }
        return r;
    }

    

    /**
     * 获取某个表的字段
     * @param tbname 表的名字
     *
     * 其中取出来的规范
     * @return Hashtable
     *      Hashtable ft = (Hashtable)rh.get("字段名字");
     *      int tp = (Integer)ft.get("type") ;
     *
     */
    public Hashtable getTableField(String tbname){
        if(!isConnected()) {
            System.err.println("isConnected() == false");
            return null;
        }
        // The existence check runs before tbname is concatenated into SQL; an unknown name returns
        // null without querying.
        if(!isHaveThisTable(tbname)){
            System.err.println("isHaveThisTable(tbname) == false");
            return null;
        }
        if(getDBtype() == dbState.DBTYPE_ORACLE_10G){//Oracle 需要大写
            tbname = tbname.toUpperCase();
        }
        String sql = "";
       // Each dialect's probe returns no rows, or at most one on SQL Server, so only the result
       // metadata is read. MySQL 8 is handled here, unlike in paging.
       if (getDBtype() == dbState.DBTYPE_SQLSERVER_2000){
            sql = "select top 1 * from "+tbname;
       }else if (getDBtype()==dbState.DBTYPE_MYSQL_5 || getDBtype()==dbState.DBTYPE_MYSQL_8 ){
            sql = "select * from "+tbname+" limit 0";
       }else if (getDBtype()== dbState.DBTYPE_ORACLE_10G){
           sql = "select * from "+tbname +" where rownum = 0";
       }else{
            System.err.println("");
            return null;
       }
        ResultSet rs = null;
        Statement stmt = null;
        try{
            Hashtable rh = new Hashtable();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            ResultSetMetaData rmeta = rs.getMetaData();
            for(int i = 1;i<=rmeta.getColumnCount();i++){
                Hashtable field = new Hashtable();
                int ftype = rmeta.getColumnType(i);
                // Oracle reports NUMBER columns as NUMERIC or DECIMAL. NUMBER(10) is recorded as
                // INTEGER, while NUMBER(10,2) keeps its reported type.
                if(getDBtype() == dbState.DBTYPE_ORACLE_10G){
                    if( ftype == java.sql.Types.DECIMAL ||
                        ftype == java.sql.Types.NUMERIC ||
                        ftype == java.sql.Types.DOUBLE  ||
                        ftype == java.sql.Types.FLOAT ){
                        int isc = rmeta.getScale(i);
                        if( isc == 0){
                            field.put("type", java.sql.Types.INTEGER);//小数位为0的数值按整数处理
                        }else{
                            field.put("type", ftype);
                        }
                    } else {
                        field.put("type", ftype );
                    }
                }else{
                    field.put("type", ftype );
                }
                String fname = rmeta.getColumnName(i);
                field.put("name",fname);
                // isNullable gives 0 for no nulls, 1 for nullable and 2 for unknown.
                int n = rmeta.isNullable(i);
                field.put("null", n);
                // Entries are keyed by the column name as the driver reports it, uppercase on
                // Oracle for unquoted names.
                rh.put(fname ,field );
            }
            
            rs.close();
            stmt.close();
            return rh;
        } catch( SQLException ex) {
            try{
                // rs or stmt may still be null here, and the resulting exception is swallowed so
                // the other close still runs.
                rs.close();
            }catch(Exception e){}
            try{
                stmt.close();
            }catch(Exception e){}
            
            ex.printStackTrace();
            System.err.println("do nothing ");
            return null;
        }
    }
    
    public static String getMyVersion(){
        return "xltols 2.1 build 201204250851";
    }
    
    /**
     * 获取数据库的某个表的所有主键
     * @param tbname 表的名字
     * @return Vector 主键名字列表，null为错误
     */
    public Vector getTablePrimaryKeys(String tbname){
        if(!isConnected()) return null;
        ResultSet rs = null;
        try{
            DatabaseMetaData dmeta = conn.getMetaData();
            // The table name is passed exactly as given, not uppercased for Oracle as in
            // isHaveThisTable. A table without a key, or not found, gives an empty Vector.
            rs = dmeta.getPrimaryKeys(null, null, tbname);
            Vector v = new Vector();
            while(rs.next()){
                String pkname = rs.getString("COLUMN_NAME");
                v.add(pkname);
            }
            rs.close();
            return v;
        } catch(SQLException ex){
            try{
                rs.close();
            }catch(Exception e){}
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 检索某个表下的某个字段字段信息
     * @param tbname 表的名字
     * @param fldname 字段的名字
     * @return Hashtable 查找不到或者错误null是的时候；
     * 
     * 其中取出来的规范
     * @return Hashtable
     *      Hashtable ft = (Hashtable)rh.get("字段名字");
     *      int tp = (Integer)ft.get("type") ;
     *      String name = (String)fld.get("name");
     */
    public Hashtable getFieldInTable(String tbname,String fldname){
        // The table is looked up twice, here and inside getTableField. fldname must match the
        // column name exactly as the driver reports it, or null is returned.
        if(! isHaveThisTable(tbname)) return null;
        Hashtable ht = getTableField(tbname);
        if(ht == null) return null;
        Hashtable hfld = (Hashtable)ht.get(fldname);
        return hfld ;
    }
}
