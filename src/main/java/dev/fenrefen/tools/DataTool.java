/*
 * Runs a SQL query through the given wakeup and returns one column of the first row, or null when
 * the query returns null, that row lacks the column, or any exception occurs (its stack trace is
 * printed).
 */
package dev.fenrefen.tools;

import dev.fenrefen.tols.data.wakeup;

import java.util.Hashtable;

public class DataTool {
    
    public static Object getSingleValue(wakeup up, 
                            String str, String field){
        try{
           Hashtable[] hts = up.querySQL(str);
           if(hts == null){
               return null;
           }
           Hashtable ht = hts[0];
           if(!ht.containsKey(field)){
               return null;
           }
           return ht.get(field);
        }catch(Exception excp){
            excp.printStackTrace(  );
            return null;
        } 
    }
    
}
