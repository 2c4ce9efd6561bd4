/*
 * Looks up constants of enum classes that implement EnumFormat, matching them by their integer
 * value() or by their label(), and reports the smallest and largest value among them. Each public
 * method reads the constants through Class.getEnumConstants, so a null class or a class that is
 * not an enum gives a fallback result rather than an exception. Only isEnumValue and valueArray
 * check the interface first, through findEnumFormat; the other methods cast each constant
 * directly.
 */
package dev.fenrefen.tools;

import dev.fenrefen.tols.interfaces.EnumFormat;

public class EnumTool {
    
    public static boolean isEnumValue( Class cls, int i){
        if(cls == null){ return false; }
        Object[] os = cls.getEnumConstants(  );
        if( os == null ){ return false; }
        for( int j = 0; j < os.length; j++){
            Object oem = os[j];
            Class emcs = oem.getClass(  );
            boolean isFmt = findEnumFormat( emcs );
            // The check runs on each constant's own class, and one constant whose class does not
            // list EnumFormat makes the whole answer false, even if a later constant holds the
            // value.
            if( !isFmt){ return false;}
            EnumFormat emft = ( EnumFormat ) oem;
            if( emft.value(  )== i ){
                return true;
            }
        }
        return false;
    }
    
    public static EnumFormat[] valueArray(Class cls ){
        if(cls == null) return null;
        boolean isEFM = findEnumFormat( cls );
        if(!isEFM) return null;
        return ( EnumFormat[] ) cls.getEnumConstants(  );
    }
    
    public static int getEnumMinValue( Class cls ){
        if(cls == null){ return Integer.MIN_VALUE; }
        Object[] os = cls.getEnumConstants(  );
        if( os == null ){ return Integer.MIN_VALUE; }
        // With zero constants the loop never runs, so an empty enum gives Integer.MAX_VALUE while
        // a null or non-enum class gives Integer.MIN_VALUE; for values 3, 7, 1 the result is 1.
        int miv = Integer.MAX_VALUE;
        for( int i = 0; i < os.length; i++){
            Object o = os[i];
            EnumFormat efmt = ( EnumFormat ) o;
            int iv = efmt.value(  );
            if( iv < miv){ miv = iv; }
        }
        return miv;
    }
    
    public static int getEnumMaxValue( Class cls ){
        if(cls == null){ return Integer.MIN_VALUE; }
        Object[] os = cls.getEnumConstants(  );
        if( os == null ){ return Integer.MIN_VALUE; }
        int mav = Integer.MIN_VALUE;
        for( int i = 0; i < os.length; i++){
            Object o = os[i];
            EnumFormat efmt = ( EnumFormat ) o;
            int iv = efmt.value(  );
            if( iv > mav){ mav = iv; }
        }
        return mav;
    }
    
    private static boolean findEnumFormat( Class cls ){
        // getInterfaces lists only interfaces declared directly on this class, so EnumFormat
        // reached through a superinterface or superclass is not found.
        Class[] cinfs = cls.getInterfaces(  );
        if(cinfs == null){ return false; }
        for( int k = 0; k < cinfs.length; k++){
            Class cinf = cinfs[ k ];
            if( cinf.equals( EnumFormat.class ) ){
                return true;
            }
        }
        return false;
    }
    
    public static EnumFormat getEnumItem( Class cls, String name){
            if( name == null ){ return null; }
            // The name is trimmed, then matched exactly and case-sensitively against label(); a
            // blank name gives null.
            name = name.trim(  );
            if( name.isEmpty(  )){ return null; }
            if( cls == null ){ return null; }
            Object[] os = cls.getEnumConstants(  );
            if( os == null ){ return null; }
            for (int i = 0; i < os.length; i++) {
                Object o = os[i];
                EnumFormat eft = ( EnumFormat ) o;
                if(eft.label(  ).equals( name )){
                    return eft;
                }
            }
            return null;
    }
    
    public static EnumFormat getEnumItem( Class cls, int enid){
            if( cls == null ){ return null; }
            Object[] os = cls.getEnumConstants(  );
            if( os == null ){ return null; }
            for (int i = 0; i < os.length; i++) {
                Object o = os[i];
                EnumFormat eft = ( EnumFormat ) o;
                if( enid== eft.value(  ) ){
                    return eft;
                }
            }
            return null;
    }
    
    public static String translateEnumValue( Class cls, int enid){
        EnumFormat eft = getEnumItem( cls, enid );
        if( eft == null){ return ""; }
        return eft.label(  );
    }
    
}
