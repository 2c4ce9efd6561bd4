/*
 * Generates the Java source text of a plain data class from an ORM_CONFIG XML element. The first
 * MAPPING descendant names the class through poName. Each of its FIELD elements gives a field name
 * through its mapping attribute and a java.sql.Types code through fieldType. The same FIELD list
 * is walked three times: first to emit private fields with defaults, then getters, then setters.
 * Type codes map to int, double, boolean or String, with any other code falling back to String. No
 * package line, imports or constructor are written.
 */
package dev.fenrefen.tols.data;

import java.sql.Types;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 持久化类创建器
 */
public class poClassCreator {
	public String createPOByMapping(Element emap) {
		if (emap == null) {
			// Unusable input yields "-" rather than null, so callers must check for that string.
			return "-";
		}
		if (!emap.getNodeName().equals("ORM_CONFIG")) {
			return "-";
		} else {
			// getElementsByTagName searches all descendants, so a nested MAPPING is found too;
			// only the first one is used.
			NodeList nl = emap.getElementsByTagName("MAPPING");
			if (nl.getLength() == 0) {
				return "-";
			}
			String rstr = "";
			Element mapping = (Element) nl.item(0);
			String pname = mapping.getAttribute("poName");
			rstr += buildClassHead(pname) + "\n";
			rstr += "{\n";
			NodeList nls = mapping.getElementsByTagName("FIELD");
			// 处理所有字段
			rstr += buildFields(nls);
			
			rstr+="//SETTER\n";
			rstr += buildFieldGetters(nls);
			
			rstr+="//GETTER\n";
			rstr += buildFieldSetters(nls);
			
			
			rstr += "}\n";
			return rstr;
		}

	}
	
    public static String createGetterName(String fname) {
    	// Upper-cases only the first character, so age becomes getAge. An empty name throws
    	// StringIndexOutOfBoundsException from substring(0, 1).
    	String head = fname.substring(0, 1); 
    	String end=fname.substring(1, fname.length());
    	head=head.toUpperCase();
    	String getter="get"+head+end;
		return getter;
    }
    
    public static String createSetterName(String fname) {
    	String head = fname.substring(0, 1); 
    	String end=fname.substring(1, fname.length());
    	head=head.toUpperCase();
    	String setter="set"+head+end;
		return setter;
    }
    private String buildFieldSetters(NodeList flds) {
		String rstr="";
		for(int i=0;i<flds.getLength();i++) {
			Element efld=(Element) flds.item(i);
			String fname=efld.getAttribute("mapping");
			// A missing fieldType attribute reads as an empty string, and parseInt then throws
			// NumberFormatException, which aborts the whole generation.
			int ftype= Integer.parseInt(efld.getAttribute("fieldType"));
			rstr+=buildSetterMethod(fname,ftype);
		}
		return rstr;
	}
    
    public static String buildSetterMethod(String fname,int ftype) {
		// For example, age with Types.INTEGER gives "    public void setAge(int age)".
		String rstr="    public void "+createSetterName(fname)+"("+convTypeString(ftype)+" "+fname+")\n";
		rstr+="    {\n";
		rstr+="        this."+fname+" = "+fname+";\n";
		rstr+="    }\n";	
		return rstr;
	}

	private String buildFieldGetters(NodeList flds) {
		String rstr="";
		for(int i=0;i<flds.getLength();i++) {
			Element efld=(Element) flds.item(i);
			String fname=efld.getAttribute("mapping");
			int ftype= Integer.parseInt(efld.getAttribute("fieldType"));
			rstr+=buildGetterMethod(fname,ftype);
		}
		return rstr;
	}
	
	public static String buildGetterMethod(String fname,int ftype) {
		// For example, price with Types.DOUBLE gives "    public double getPrice()".
		String rstr="    public "+convTypeString(ftype)+" "+createGetterName(fname)+"()\n";
		rstr+="    {\n";
		rstr+="        return this."+fname+";\n";
		rstr+="    }\n";	
		return rstr;
	}

	private String buildFields(NodeList flds) {
		String rstr = "";
		for (int i = 0; i < flds.getLength(); i++) {
			Element efld = (Element) flds.item(i);
			String fname = efld.getAttribute("mapping");
			int ftype = Integer.parseInt(efld.getAttribute("fieldType"));
			rstr += buildFiled(fname, ftype);
		}
		return rstr;
	}

	public static String buildClassHead(String pname) {
		String str = "public class " + pname;
		return str;
	}

	public static String buildFiled(String fname, int ftype) {
		// For example, age with Types.INTEGER gives "    private int age = 0;".
		String str = "    private " + convTypeString(ftype) + " " + fname + " = " + convTypesDefault(ftype) + ";\n";
		return str;
	}

	public static String convTypesDefault(int ftype) {
		// These branches mirror convTypeString so each initializer fits its declared type.
		// Types.NUMERIC gives double with 0.0, and Types.VARCHAR falls through to String with an
		// empty string literal.
		if (ftype == Types.TINYINT || ftype == Types.BIGINT || ftype == Types.INTEGER
				|| ftype == Types.SMALLINT) {
			return "0";
		} else if(ftype==Types.FLOAT||ftype==Types.DOUBLE||ftype== Types.NUMERIC) {
			return "0.0";
		}else if(ftype==Types.BOOLEAN) {
			return "false";
		}else {
			return "\"\"";
		}
	}

	public static String convTypeString(int ftype) {
		if (ftype == Types.TINYINT || ftype == Types.BIGINT || ftype == Types.INTEGER
				|| ftype == Types.SMALLINT) {
			return "int";
		} else if(ftype==Types.FLOAT||ftype==Types.DOUBLE||ftype== Types.NUMERIC) {
			return "double";
		}else if(ftype==Types.BOOLEAN) {
			return "boolean";
		}else {
			return "String";
		}
	}

}
