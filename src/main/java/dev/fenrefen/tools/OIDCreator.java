/*
 * Picks an unused numeric id for a table column by drawing random candidates and querying the
 * table for each until one has no matching row. Before drawing, each create method confirms
 * through wakeup that the table exists and that the column is found in it. The two ranged methods
 * remember the candidates already queried, so their loop ends once the range is used up; the
 * simple variants draw any positive int or long and repeat until a free id is found or a query
 * fails.
 */
package dev.fenrefen.tools;

import dev.fenrefen.tols.data.dbState;
import dev.fenrefen.tols.data.wakeup;
import dev.fenrefen.tols.interfaces.JDAO;
import dev.fenrefen.tols.xml.xException;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * The create methods return -1 when the table is missing, -2 when the column is missing, and -3
 * when no id could be confirmed free: every id in the range is taken, or the check failed.
 */
public class OIDCreator {
    
    /**
     * Connection helper that create0Id uses for the table checks and the id queries.
     */
    private wakeup jdbb = null;
    
    public OIDCreator( wakeup jdbb){
        this.jdbb = jdbb;
    }
    
    public int create0Id(String table_name, String column_name, int begin, int length) {
        // On Oracle 10g the table and column names are uppercased before the table and column
        // lookups and the id query.
        if(jdbb.getDBtype(  ) == dbState.DBTYPE_ORACLE_10G){
            table_name = table_name.toUpperCase(  );
            column_name = column_name.toUpperCase(  );
        }
        if(!(jdbb.isHaveThisTable(table_name))) return -1; 
        Hashtable ha = jdbb.getFieldInTable(table_name, column_name);
        if(ha == null){ return -2; }
        int i = 0;
        boolean b = false;
        Random r = new Random();
        String sql = "";
        List vector = new Vector(  );
        do{
            // Random.nextInt draws 0 to begin+length-1 and rejects a bound that is not positive;
            // draws at or below begin are redrawn, so for begin 100 and length 10 only 101 to 109
            // are queried, and the loop stops after those 9 distinct ids.
            i = r.nextInt( begin + length );
            b = checkId(i,vector);
            if( i <= begin ) {
                continue;
            }
            if( b ) {   //true代表i是唯一的.不在vector中
                vector.add( i );
                sql = "select " + column_name + "  a0 from " + table_name + 
                        " where " + column_name + " = " + i;
                Hashtable[] ht = null;
                try{
                    ht = jdbb.querySQL(  sql );
                }catch(xException ex){
                    jdbb.say(ex.getMessage(  ));
                    return -3;
                }
                // A null result from querySQL is taken to mean no row holds this id, so the id is
                // returned as free.
                if(ht == null){
                    return i;
                }
            }
        }while(vector.size(  ) < length - 1);  // every id from begin+1 to begin+length-1 checked
        // Reached when every candidate was in use; with length 1 the range is empty, the first
        // draw is skipped and the loop exits at once with -3.
        return -3;
    }
    
    public static long createOID_Long_simple(wakeup up, String table,  String id){
        if(!(up.isHaveThisTable(table))) return -1; 
        Hashtable ha = up.getFieldInTable(table, id);
        if(ha == null){ return -2; }
        Random r = new Random();
        String sql = "";
        do{
            long i = r.nextLong(  );
            // Unlike the ranged methods, no list of tried ids is kept, so a taken id may be
            // queried again; the loop ends only on a free id or a query exception.
            if( i <= 0 ) { //long数值可能会负数
                continue;
            }
            sql = "select " + id + "  a0 from " + table + 
                    " where " + id + " = " + i;
            Hashtable[] ht = null;
            try{
                ht = up.querySQL(  sql );
            }catch(xException ex){
                ex.printStackTrace(  );
                return -3;
            }
            if(ht == null){
                return i;
            }
        }while(true);
    }
    
    public static int createOID_JDAO(wakeup up, JDAO jdo){
        // The JDAO's base table and base id column serve as the table and column.
        return OIDCreator.createOID_simple(
                up, jdo.getBaseTable(  ), jdo.getBaseId(  ) );
    }
    
    public static int createOID_simple(wakeup up, String table,  String id){
        if(!(up.isHaveThisTable(table))) return -1; 
        Hashtable ha = up.getFieldInTable(table, id);
        if(ha == null){ return -2; }
        Random r = new Random();
        String sql = "";
        do{
            int i = r.nextInt(  );
            if( i <= 0 ) { //int数值可能会负数
                continue;
            }
            sql = "select " + id + "  a0 from " + table + 
                    " where " + id + " = " + i;
            Hashtable[] ht = null;
            try{
                ht = up.querySQL(  sql );
            }catch(xException ex){
                ex.printStackTrace(  );
                return -3;
            }
            if(ht == null){
                return i;
            }
        }while(true);
    }
    
    /**
     * Same search as create0Id, but with the wakeup passed in instead of the instance field.
     */
    public static int createOID(wakeup jdbb, String table_name, String column_name, int begin, int length) {
        if(jdbb.getDBtype(  ) == dbState.DBTYPE_ORACLE_10G){
            table_name = table_name.toUpperCase(  );
            column_name = column_name.toUpperCase(  );
        }
        if(!(jdbb.isHaveThisTable(table_name))) return -1; 
        Hashtable ha = jdbb.getFieldInTable(table_name, column_name);
        if(ha == null){ return -2; }
        int i = 0;
        boolean b = false;
        Random r = new Random();
        String sql = "";
        List vector = new Vector(  );
        do{
            i = r.nextInt( begin + length );
            b = checkId(i,vector);
            if( i <= begin ) {
                continue;
            }
            if( b ) {   //true代表i是唯一的.不在vector中
                vector.add( i );
                sql = "select " + column_name + "  a0 from " + table_name + 
                        " where " + column_name + " = " + i;
                Hashtable[] ht = null;
                try{
                    ht = jdbb.querySQL(  sql );
                }catch(xException ex){
                    jdbb.say(ex.getMessage(  ));
                    return -3;
                }
                if(ht == null){
                    return i;
                }
            }
        }while(vector.size(  ) < length - 1);  // every id from begin+1 to begin+length-1 checked
        return -3;
    }
    
    private static boolean checkId(int i, List vector){
        // indexOf compares by equals, so the autoboxed Integer matches an earlier entry holding
        // the same number.
        if(vector.indexOf( i ) == -1){ return true; }
        else return false;
    }
}
