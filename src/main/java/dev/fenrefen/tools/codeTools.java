/*
 * Static helpers for three jobs: handling comma-separated lists of ints as strings and arrays,
 * converting between Date objects and "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text, and asking a
 * database for its current date or opening a JDBC connection. The list helpers build on each
 * other: convertStrToArr parses a list, convertArrToStr joins an array back without repeats, and
 * isHasInt, deleteIntInString and getCollectionInStrs combine the two. Dates go through
 * java.util.Calendar in the default time zone, with months shifted between the 1-based text and
 * Calendar's 0-based fields.
 */
package dev.fenrefen.tools;

import dev.fenrefen.tols.data.wakeup;
import dev.fenrefen.tols.xml.xException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

public class codeTools {

    public codeTools() {
    }
    
    final public static int MAKE_REPEAT_CHECK = 1001;
    
    /**
     * Format codes for getDBDate: date only, time only, or, for any other value, date and time.
     */
    final public static int FRMT_DATE = 10;
    final public static int FRMT_TIME = 11;
    final public static int FRMT_DATEANDTIME = 12;
    

    
    public static int findLastDayInMonth( int year, int month){
        boolean brn = false;
        // Gregorian leap rule: 2000 is a leap year and 1900 is not, so findLastDayInMonth(1900, 2)
        // gives 28.
        if( year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)){ brn = true; }
        else{
            brn = false;
        }
        if(brn && month == 2){ return 29; }
        else if(!brn && month == 2){ return 28; }
        else{
            // Any month not listed, including out-of-range values such as 13, gives 30.
            if(codeTools.isHasInt( "1,3,5,7,8,10,12", month )){
                return 31;
            }else{
                return 30;
            }
        }
    }
    
    public static String convertArrToStr( int[] arr, int option ){
        int l = arr.length;
        String str = "";
        // Tracks values already written so each appears once, in first-seen order: [3,1,3,2]
        // becomes "3,1,2".
        ArrayList al = new ArrayList(  );
        for(int i = 0 ; i<l; i++){
            if(!(al.contains( arr[i] ))){
                if(i<l-1){
                    str += arr[i] + ",";
                }else{
                    str += arr[i] ;
                }
                al.add( arr[i] );
            }else{
                continue;
            }
        }
        return str;
    }
    
    /**
     * 从字符串中，返回一个日期对象。
     */
    public static Date revertDateFromString( String str ){
        str = str.trim(  );
        String[] dts = str.split( "-" );
        if(dts.length != 3){ return null; }
        int yyyy = 0; int mm = 0; int day = 0;
        try{
            yyyy = Integer.parseInt( dts[0] );
            mm = Integer.parseInt( dts[1] );
            day = Integer.parseInt( dts[2] );
        }catch(Exception e){
            return null;
        }
        Calendar cdr = Calendar.getInstance(  );
        // Calendar months are 0-based, hence mm-1; Calendar is lenient by default, so "2023-02-30"
        // rolls over to 2 March instead of failing.
        cdr.set( yyyy, mm-1, day, 0, 0, 0 );
        cdr.set( Calendar.MILLISECOND, 0 );
        return cdr.getTime(  );
    }
    
    /**
     * Parses a date and a time, separated by a space, into a date object.
     */
    public static Date revertTimeFromString( String str ){
        // Expects exactly one space between date and time, as in "2024-03-05 14:07:09".
        String[] strs = str.split( " " );
        if(strs.length != 2){ return null; }
        String sdt = strs[0];
        String stm = strs[1];
        //日期
        String[] dts = sdt.split( "-" );
        if(dts.length != 3){ return null; }
        int yyyy = 0; int mm = 0; int day = 0;
        try{
            yyyy = Integer.parseInt( dts[0] );
            mm = Integer.parseInt( dts[1] );
            day = Integer.parseInt( dts[2] );
        }catch(Exception e){
            return null;
        }
        //时间
        String[] tms = stm.split( ":" );
        if(tms.length != 3){ return null; }
        int hh = 0; int min = 0;
        double dss = 0.000;
        try{
            hh = Integer.parseInt( tms[0] );
            min = Integer.parseInt( tms[1] );
            dss = Double.parseDouble( tms[2] );
        }catch(Exception e){
            return null;
        }
        Calendar cdr = Calendar.getInstance(  );
        // Seconds may carry a fraction but are truncated and milliseconds cleared, so "12:30:45.9"
        // gives 45 seconds.
        cdr.set( yyyy, mm-1, day, hh, min, (int)dss );
        cdr.set( Calendar.MILLISECOND, 0 );
        return cdr.getTime(  );
    }
    
    public static int[] convertStrToArr( String str ){
        String[] ss = str.split( "," );
        ArrayList<Integer> al = new ArrayList<Integer>(  );
        int i = 0;
        for(i = 0; i < ss.length; i++){
            String s = ss[i];
            // Tokens that are not plain integers, including ones with spaces around them, are
            // skipped without error: "1,a, 3,4" gives [1,4], and an empty string gives an empty
            // array.
            try{
                int iv = Integer.parseInt( s );
                al.add( iv );
            }catch(Exception ex){
            }
        }
        int[] out = new int[ al.size(  ) ];
        for( i = 0; i < al.size(  ); i++){
            out[i] = al.get( i ).intValue(  );
        }
        return out;
    }
    
    public static boolean isHasInt( String str, int in ){
        int[] s = convertStrToArr( str );
        for(int i = 0 ; i<s.length;i++){
            if(s[i] == in){
                return true;
            }else{
                continue;
            }
        }
        return false;
    }
    
    public static boolean isHasIntInArray( int[] ids, int in ){
        for(int i = 0 ; i<ids.length;i++){
            if(ids[i] == in){
                return true;
            }else{
                continue;
            }
        }
        return false;
    }
    
    public static String deleteIntInString( String str, int in ){
        boolean b = codeTools.isHasInt(str, in);
        if(!b){ return str; }
        int[] sins = codeTools.convertStrToArr(str);
        int lnt = sins.length;
        // Removes the value from the parsed list and rejoins the rest through convertArrToStr,
        // which also drops repeated values: removing 7 from "4,7,4,9" gives "4,9".
        int[] tins = new int[lnt-1];
        int stp = 0;
        for(int i = 0; i< lnt; i++){
            if(sins[i] == in){
                continue;
            }
            tins[stp] = sins[i]; stp++;
        }
        String rs = codeTools.convertArrToStr( 
                tins, codeTools.MAKE_REPEAT_CHECK);
        return rs;
    }
    
    /**
     * 得到两个集合中间
     */
    public static int[] getDifferenceSet(int[] src, int[] tag){
        // Keeps src elements that appear nowhere in tag, in src order and with src's own repeats:
        // {1,2,3,1} minus {2} gives {1,3,1}; either array null gives null.
        if((src == null) || (tag == null)) return null;
        ArrayList al = new ArrayList(  );
        for(int i = 0; i<src.length; i++){
            boolean flag = false;
            for(int j = 0; j<tag.length; j++){
                if( src[i] == tag[j] ){
                    flag = true;
                    break;
                }
            }
            if(!flag){ al.add( src[i] ); }
        }
        int[] rs = new int[ al.size(  ) ];
        for(int i = 0; i < al.size(  ); i++){
            rs[ i ] = ( Integer ) al.get( i );
        }
        return rs;
    }
    
    public static int[] getIntersection(int[] arr1, int[] arr2){
        if((arr1 == null) || (arr2 == null)) return null;
        ArrayList al = new ArrayList(  );
        // Each arr1 element found in arr2 is kept once per occurrence in arr1, so {2,2,5} with
        // {2,9} gives {2,2}.
        for(int i = 0; i<arr1.length; i++){
            for(int j = 0; j<arr2.length; j++){
                if( arr1[i] == arr2[j] ){
                    al.add( arr1[i] );
                    break;
                }
            }
        }
        int[] rs = new int[ al.size(  ) ];
        for(int i = 0; i < al.size(  ); i++){
            rs[ i ] = ( Integer ) al.get( i );
        }
        return rs;
    }
    
    public static String getCollectionInStrs(String[] strs){
        // Union of all lists, in the order values are first seen: ["1,2", "2,3"] gives "1,2,3".
        ArrayList tins = new ArrayList(  );
        int lnt = strs.length;
        int i = 0;
        int tlnt = 0;
        int[] pins = null;
        for( i = 0; i < lnt; i++){
            pins = codeTools.convertStrToArr( strs[i] );
            tlnt = pins.length;
            for(int o = 0; o <tlnt; o++ ){
                if(!(tins.contains( pins[o] ))){
                    tins.add( pins[o] );
                }
            }
        }
        int[] rs = new int[tins.size(  )];
        int l = rs.length;
        for(i = 0; i<l ; i++){
            rs[i] = (Integer) tins.get( i );
        }
        String str = codeTools.convertArrToStr( rs, codeTools.MAKE_REPEAT_CHECK );
        return str;
    }
    
    public static String addIntIntoString( String str, int in ){
        try{
            // A blank string gets the number without a comma and keeps its whitespace, so " " plus
            // 5 gives " 5"; a null string makes trim throw, and the catch returns it, that is
            // null.
            if(str.trim(  ).equals( "" )){
                str += in;
            }else{
                str += ("," + in);
            }
            return str;
        }catch(Exception ex){
            return str;
        }
    }
    
    public static String ConvertDatetimeToString(Date date){
        Calendar c = Calendar.getInstance(  );
        c.setTime( date );
        // Fields are read in the default time zone; month, day, hour, minute and second are
        // zero-padded to two digits while the year is written as is, giving for example
        // "2024-03-05 09:07:00".
        c.setTimeZone( TimeZone.getDefault(  ) );
        StringBuilder sbd = new StringBuilder(  );
        
        sbd.append( c.get(Calendar.YEAR));
        sbd.append( "-" );
        int imont = 
                c.get(Calendar.MONTH);
        imont +=1;
        if(imont < 10){
            sbd.append("0" + imont);
        }
        else{ sbd.append(imont); }
        
        sbd.append( "-" );
        int iday = 
                c.get(Calendar.DAY_OF_MONTH);
        if(iday < 10){
            sbd.append("0" + iday);
        }
        else{ sbd.append(iday); }
        
        sbd.append( " " );
        int ihour = 
                c.get(Calendar.HOUR_OF_DAY);
        if(ihour < 10){
            sbd.append("0" + ihour);
        }
        else{ sbd.append(ihour); }
        
        sbd.append( ":" );
        int imin = 
                c.get(Calendar.MINUTE);
        if(imin < 10){
            sbd.append("0" + imin);
        }
        else{ sbd.append(imin); }
        
        sbd.append( ":" );
        int isec = 
                c.get(Calendar.SECOND);
        if(isec < 10){
            sbd.append("0" + isec);
        }
        else{ sbd.append(isec); }
       return sbd.toString(  );
    }
    
    
    /**
     * Same padding as ConvertDatetimeToString, for the date part only, such as "2024-03-05".
     */
    public static String ConvertDateToString(Date date){
        Calendar c = Calendar.getInstance(  );
        c.setTime( date );
        StringBuilder sbd = new StringBuilder(  );
        
        sbd.append( c.get(Calendar.YEAR));
        sbd.append( "-" );
        int imont = 
                c.get(Calendar.MONTH);
        imont +=1;
        if(imont < 10){
            sbd.append("0" + imont);
        }
        else{ sbd.append(imont); }
        
        sbd.append( "-" );
        int iday = 
                c.get(Calendar.DAY_OF_MONTH);
        if(iday < 10){
            sbd.append("0" + iday);
        }
        else{ sbd.append(iday); }
        
       return sbd.toString(  );
    }
    
    /**
     * 返回数据库当期日期
     */
    public static String getDBDate( wakeup jb, int format){
        if(jb == null){ return ""; }
        String sql = "";
        // curdate, curtime and now are MySQL functions; the chosen one is aliased dbdate so the
        // first row can be read by that key.
        if(format == FRMT_DATE){ sql = "select curdate() as dbdate"; }
        else if(format == FRMT_TIME){ sql = "select curtime() as dbdate"; }
        else{ sql = "select now() as dbdate"; }
        Hashtable[] ht = null;
        try{
            ht = jb.querySQL( sql );
        }catch(xException ex){ 
           jb.say(ex.getMessage(  ));
        }
        // A failed query is reported through say and leaves ht null, so errors and empty results
        // both give an empty string.
        if(ht == null){ return ""; }
        String date = (String)ht[0].get( "dbdate" );
        return date;
    }
    
    public static Connection getInstanceConnection(
            String addAndDB, String user, String pwd){
        try{
            // Loads the MySQL Connector/J driver class by name before DriverManager is asked for a
            // connection; a missing driver or any SQLException yields null.
            Class.forName("com.mysql.cj.jdbc.Driver");
        }   catch(java.lang.ClassNotFoundException ex){
            System.err.println("");
            return null;
        }
        
        Connection conn = null;
        try{
            conn = DriverManager.getConnection(
                         addAndDB.trim(), user.trim(), pwd.trim());
                    return conn;
        }catch(SQLException ex){
            System.err.println("");
            return null;
        }
    }
    
    /**
     * 得到格式化的日期时间字符串.
     */
    public static String makeDataTime(int yyyy, int mm, int day,
                               int hour, int minute, int second){
        Calendar c = Calendar.getInstance(  );
        // mm is 1-based here, and lenient Calendar normalises overflow, so makeDataTime(2024, 13,
        // 1, 0, 0, 0) gives "2025-01-01 00:00:00".
        c.set( yyyy, mm-1, day, hour, minute, second );
        Date d = new Date(  );
        d.setTime( c.getTimeInMillis(  ) );
        String r = codeTools.ConvertDatetimeToString( d );
        return r;
    }
}
