/*
 * Converts objects to DOM elements and back by reflection. toElement writes scalar and String
 * fields as attributes on an element named after the object's class. When the class's JXBNode
 * annotation sets deepConvert to true, it also adds a child element for each other field:
 * XmlBeanElement fields through their own toXmlElement, arrays, Lists and Maps as Array, List and
 * Map elements, and other objects recursively. Each such child carries a "field" attribute naming
 * its source field. toBean reverses this: it instantiates the class named by the element, sets
 * attributes back onto declared fields, then rebuilds each child and assigns it to the field named
 * by its "field" attribute.
 */
package dev.fenrefen.tols.xml;

import dev.fenrefen.tols.data.annotations.JXBIgnore;
import dev.fenrefen.tols.data.annotations.JXBNode;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlBean 
{
	/**
	 * Element names for a single scalar or String value, a List, a Map and an array; toBean treats
	 * elements with these names as values rather than as bean class names.
	 */
	public static final String VAR  = "Var";
	public static final String LIST = "List";
	public static final String MAP  = "Map";
	public static final String ARRAY= "Array";

	public XmlBean()
	{
		
	}

	/**
	 * 将类实例转为等效的Element对象
	 * @param xr
	 * @param o
	 * @return
	 */
	public Element toElement(xmlRight xr, Object o)
	{
		if(xr == null)
			return null;
		if(o == null)
			return null;
		String eName = o.getClass().getTypeName().trim();
		Element e = xr.createElement(eName);		
		Class cls = o.getClass();
		// A boxed scalar or String given directly becomes one Var element, returned in place of
		// the class-named element; this is how array items, list items and map keys and values are
		// written.
		Element etp = this.transBaseTypeToElement(o, xr);
		if(etp != null)
		{
			return etp;
		}
		//判断该类是否需要深度转换。
		JXBNode jxnd = (JXBNode)cls.getAnnotation(JXBNode.class);
		// deepConvert is a String, so any value other than "true" (ignoring case) leaves deep
		// conversion off, and without the annotation only attribute fields are written.
		boolean bDeepCov = false;
		if(jxnd != null)
		{
			String sdc = jxnd.deepConvert();
			try
			{
				bDeepCov = Boolean.parseBoolean(sdc);
			}
			catch(Exception excp)
			{
				bDeepCov = false;
			}
		}
		// Only fields declared by the object's own class are read; inherited fields are not.
		Field[] fs = cls.getDeclaredFields();
		for(int i = 0; i < fs.length; i++)
		{
			Field fld = fs[i];
			//只转换非Ignore的字段
			JXBIgnore jxbi = fld.getAnnotation(JXBIgnore.class);
			if(jxbi == null)
			{
				// A null here means either a non-scalar field type or a null value, and both fall
				// through to the deep-conversion branch.
				String sv = readFieldValue(fld, o);
				//如果是基本类型，则设置属性
				if(sv == null)
				{
					if(bDeepCov)
					{//深度转换，将成员字段继续读取为Element
						Element efld = this.readFieldElement(fld, o, xr);
						if(efld != null)
							e.appendChild(efld);
					}					
				}
				else
				{
					e.setAttribute(fld.getName(), sv);
				}
			}
		}
		return e;
	}
	
	/**
	 * 如果类处在基本类型，则将其转为Element对象，本函数会处理字符串。
	 * 本函数不处理数组、List、Map等类型。
	 * @param o
	 * @param xr
	 * @return
	 */
	private Element transBaseTypeToElement(Object o, xmlRight xr)
	{
		// For an Integer 5 this yields Var type="int" value="5"; any class not listed returns
		// null, and toElement then writes the object as a bean.
		Class cls = o.getClass();
		Element e = null;
		if(cls.equals(int.class) || cls.equals(Integer.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "int");
			e.setAttribute("value", o+"");
		}
		else if(cls.equals(double.class) || cls.equals(Double.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "double");
			e.setAttribute("value", o+"");
		}
		else if(cls.equals(short.class) || cls.equals(Short.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "short");
			e.setAttribute("value", o+"");
		}
		else if(cls.equals(long.class) || cls.equals(Long.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "long");
			e.setAttribute("value", o+"");
		}
		else if(cls.equals(byte.class) || cls.equals(Byte.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "byte");
			e.setAttribute("value", o+"");
		}
		else if(cls.equals(boolean.class) || cls.equals(Boolean.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "boolean");
			e.setAttribute("value", o+"");
		}
		else if(cls.equals(String.class))
		{
			e = xr.createElement(VAR);
			e.setAttribute("type", "String");
			e.setAttribute("value", o+"");
		}
		return e;
	}
	
	private Element readFieldElement(Field fld, Object o, xmlRight xr)
	{
		// setAccessible lets private fields be read.
		fld.setAccessible(true);
		try
		{			
			Object ofv = fld.get(o);
			//首先判断是不是XmlBeanElement的子类，如果是，则将其转为XmlBeanElement后得到Element对象
			boolean binf = this.checkIsXmlBeanElementImpl(ofv);
			if(binf)
			{
				XmlBeanElement XBE = (XmlBeanElement)ofv;
				Element e = XBE.toXmlElement(xr);
				//记录属性名，对恢复有用
				e.setAttribute("field", fld.getName());
				return e;
			}
			//如果是数组类型
			Class cfv = ofv.getClass();
			boolean isArray = cfv.isArray();
			if(isArray)
			{
				return this.transArrayToElement(fld, ofv, xr);
			}
			//如果是List类型
			if(findInterfaceInClass(ofv, java.util.List.class))
			{
				return this.transListToElement(fld, ofv, xr);
			}
			//如果是Map类型
			if(findInterfaceInClass(ofv, java.util.Map.class))
			{
				return this.transMapToElement(fld, ofv, xr);
			}
			/*否则，尝试将其转为XmlBean对象，并最终转为Element对象
			* 这里没有判断是否是基本类型，基本类型根据属性进行转换，无需返回元素
			*/
			XmlBean XBN = new XmlBean();
			Element e = XBN.toElement(xr, ofv);
			//记录属性名，对恢复有用
			e.setAttribute("field", fld.getName());
			return e;			
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}	
	}
	
	private Element transArrayToElement(Field fld, Object o, xmlRight xr)
	{
		// Array reads primitive arrays such as int[] too
		int len = Array.getLength(o);
		Class cls = o.getClass();
		String sTypeName = cls.getTypeName();
		Element earr = xr.createElement(ARRAY);
		earr.setAttribute("type", sTypeName);
		// The length and the runtime type name, such as "int[]" or "java.lang.String[]", are what
		// revertArrayFromElement needs to allocate the array.
		earr.setAttribute("lenth", len+"");
		//记录属性名，对恢复有用
		earr.setAttribute("field", fld.getName());
		for(int i = 0; i < len; i++)
		{
			Object ov = Array.get(o, i);
			// Each item goes through toElement, so scalar items become Var elements; a null item
			// yields no element and is left out.
			Element enode = this.toElement(xr, ov);
			if(enode != null)
				earr.appendChild(enode);
		}
		return earr;
	}
	
	private Element transMapToElement(Field fld, Object o, xmlRight xr)
	{
		Map map = (Map)o;
		Element emap = xr.createElement(MAP);
		//记录Map的类型，便于恢复
		emap.setAttribute("class", map.getClass().getName());
		//记录属性名，对恢复有用
		emap.setAttribute("field", fld.getName());
		Iterator itor = map.keySet().iterator();
		while(itor.hasNext())
		{
			// Each entry becomes a node element holding a k and a v child, each wrapping one
			// element made by toElement.
			Element enode = xr.createElement("node");
			Object okey = itor.next();
			Object oval = map.get(okey);
			// a null key or value has no element: the entry is left out
			if(okey == null || oval == null)
				continue;
			Element ekey = xr.createElement("k");
			Element ekeyData = this.toElement(xr, okey);
			ekey.appendChild(ekeyData);
			Element eval = xr.createElement("v");
			Element evalData = this.toElement(xr, oval);
			eval.appendChild(evalData);
			enode.appendChild(ekey);
			enode.appendChild(eval);
			emap.appendChild(enode);
		}
		return emap;
	}
	
	private Element transListToElement(Field fld, Object o, xmlRight xr)
	{
		Element elist = xr.createElement(LIST);
		//记录List的属性名
		elist.setAttribute("field", fld.getName());
		List ls = (List)o;
		elist.setAttribute("class", ls.getClass().getName());
		for(int i = 0; i < ls.size(); i++)
		{
			// Items are written in index order; a null item gives no element, so the rebuilt list
			// can be shorter than the original.
			Object omb = ls.get(i);
			XmlBean xbn = new XmlBean();
			Element emb = xbn.toElement(xr, omb);
			if(emb != null)
				elist.appendChild(emb);
		}
		return elist;
	}
	
	private boolean checkIsXmlBeanElementImpl(Object ofv)
	{
		return this.findInterfaceInClass(ofv, XmlBeanElement.class);
	}
	
	/**
	 * 检测对象ofv的类是否实现了target接口。
	 * The interface may come through a superclass or a subinterface, as with TreeMap.
	 * @param ofv
	 * @param target
	 * @return
	 */
	private boolean findInterfaceInClass(Object ofv, Class target)
	{
		return target.isInstance(ofv);
	}
	//读取使用属性表示的元素的值，对于非基本类型，返回null
	private String readFieldValue(Field fld, Object o)
	{
		try
		{
			Class fcls = fld.getType();
			fld.setAccessible(true);
			// get boxes a primitive and reads a boxed field alike; a null value has no attribute
			Object v = fld.get(o);
			if(v == null)
				return null;
			// Each primitive or wrapper type is written in its toString form and String is escaped
			// first; any other type reaches the final return null.
			if(fcls.equals(int.class) || fcls.equals(Integer.class))
			{
				return v + "";
			}
			if(fcls.equals(long.class) || fcls.equals(Long.class))
			{
				return v + "";
			}
			if(fcls.equals(double.class) || fcls.equals(Double.class))
			{
				return v + "";
			}
			if(fcls.equals(String.class))
			{
				return this.transStringSpecialSymbol((String)v);
			}
			if(fcls.equals(short.class) || fcls.equals(Short.class))
			{
				return v + "";
			}
			if(fcls.equals(float.class) || fcls.equals(Float.class))
			{
				return v + "";
			}
			if(fcls.equals(byte.class) || fcls.equals(Byte.class))
			{
				return v + "";
			}
			if(fcls.equals(boolean.class) || fcls.equals(Boolean.class))
			{
				return v + "";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 夸获的数据可能具有XML符号，需要进行特殊的处理。
	 * @param s
	 * @return
	 */
	private String transStringSpecialSymbol(String s)
	{
		// & is replaced first; otherwise the & added by the later steps would be escaped again,
		// turning "<" into "&amp;lt;" instead of "&lt;". Example: "a<b" becomes "a&lt;b".
		s = s.replaceAll("&", "&amp;");
		s = s.replaceAll("<", "&lt;");
		s = s.replaceAll(">", "&gt;");
		s = s.replaceAll("\"", "&quot;");
		s = s.replaceAll("'", "&apos;");
		return s;
	}
	
	private String revertStringSpecialSymbol(String s)
	{
		s = s.replaceAll("&lt;", "<");
		s = s.replaceAll("&gt;", ">");
		s = s.replaceAll("&quot;", "\"");
		s = s.replaceAll("&apos;", "'");
		// &amp; last, so that a text such as &lt; comes back as it was
		s = s.replaceAll("&amp;", "&");
		return s;
	}
	
	public Object toBean(Element e, Object oins)
	{
		if(oins == null)
			return null;
		Class cins = oins.getClass();
		// Each attribute is matched to a declared field of the same name and setFieldValue parses
		// its text by the field's type; a name with no such field throws NoSuchFieldException,
		// which is printed and skipped.
		NamedNodeMap nnm = e.getAttributes();
		for(int i = 0; i < nnm.getLength(); i++)
		{
			Node node = nnm.item(i);
			//属性名称
			String sn = node.getNodeName();
			try
			{
				Field fld = cins.getDeclaredField(sn);
				fld.setAccessible(true);
				String sv = e.getAttribute(sn);
				this.setFieldValue(fld, oins, sv);
			}
			catch(Exception excp)
			{
				excp.printStackTrace();
			}
		}
		NodeList nls = e.getChildNodes();
		for(int i = 0; i < nls.getLength(); i++)
		{
			// text between elements, as in indented XML, is skipped
			if(!(nls.item(i) instanceof Element))
				continue;
			Element echd = (Element)nls.item(i);
			// Rebuilding is tried in order: a Var, List, Map or Array element; then a field whose
			// declared type implements XmlBeanElement; then a nested bean named by its class.
			Object odata = this.toSpecialObject(echd);
			if(odata == null)
				odata = this.restoreXmlBeanElement(echd, cins);
			// a nested bean is named by its class
			if(odata == null && echd.hasAttribute("field"))
				odata = this.toBean(echd);
			if(odata != null)
			{
				// The "field" attribute written during conversion picks the target field; without
				// it, getDeclaredField fails and the exception is printed.
				String sdFld = echd.getAttribute("field");
				try
				{
					Field fld = cins.getDeclaredField(sdFld);
					fld.setAccessible(true);
					fld.set(oins, odata);
				}
				catch(Exception excp)
				{
					excp.printStackTrace();
				}
			}
		}
		
		return oins;
	}
	
	public Object toBean(Element e)
	{
		if(e == null)
			return null;
		Object oins = null;
		boolean isSpec = this.isSpecialNode(e);
		if(isSpec)
		{
			// Var, List, Map and Array elements are rebuilt as values, not instantiated as
			// classes.
			return this.toSpecialObject(e);
		}
		
		try
		{
			// The element name is the class type name written by toElement; newInstance needs a
			// public no-argument constructor.
			oins = Class.forName(e.getNodeName()).newInstance();
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}		
		return this.toBean(e, oins);
	}
	
	/**
	 * Restores a field written by XmlBeanElement.toXmlElement: creates the field's class and lets
	 * it read the element. Null when the element names no such field.
	 */
	private Object restoreXmlBeanElement(Element e, Class cins)
	{
		if(!e.hasAttribute("field"))
			return null;
		try
		{
			// The field's declared type, not the element's name, chooses the class to instantiate;
			// restoreFromXmlElement returning false yields null so the next rebuilding step is
			// tried.
			Class fcls = cins.getDeclaredField(e.getAttribute("field")).getType();
			if(!XmlBeanElement.class.isAssignableFrom(fcls))
				return null;
			XmlBeanElement XBE = (XmlBeanElement)fcls.newInstance();
			return XBE.restoreFromXmlElement(e) ? XBE : null;
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}
	}
	
	private Object toSpecialObject(Element e)
	{
		String snode = e.getNodeName();
		if(snode.equals(LIST))
		{
			return this.revertListFromElement(e);
		}
		if(snode.equals(MAP))
		{
			return this.revertMapFromElement(e);
		}
		if(snode.equals(VAR))
		{
			return this.revertBaseTypeFromElement(e);
		}
		if(snode.equals(ARRAY))
		{
			return this.revertArrayFromElement(e);
		}
		return null;
	}
	
	private Object revertListFromElement(Element e)
	{
		String scls = e.getAttribute("class");
		try
		{
			Class cls = Class.forName(scls);
			List ls = (List)cls.newInstance();
			NodeList nls = e.getChildNodes();
			for(int i = 0; i < nls.getLength(); i++)
			{
				if(!(nls.item(i) instanceof Element))
					continue;
				Element echd = (Element)nls.item(i);
				// Each child element is rebuilt through toBean, so Var children come back as boxed
				// scalars or Strings; children that fail are skipped.
				Object ochd = this.toBean(echd);
				if(ochd != null)
					ls.add(ochd);
			}
			return ls;
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}
	}
	
	private Object revertMapFromElement(Element e)
	{
		String scls = e.getAttribute("class");
		try
		{
			Class cl = Class.forName(scls);
			Map mp = (Map)cl.newInstance();
			List ces = this.findNodeInChildByName(e, "node");
			for(int i = 0; i < ces.size(); i++)
			{
				Element enode = (Element)ces.get(i);
				Element ek = this.findNodeInChild(enode, "k");
				// An entry with a missing k or v, or a key or value that cannot be rebuilt, makes
				// the whole map null instead of a partial map.
				if(ek == null)
					return null;
				NodeList ekCs = ek.getChildNodes();
				if(ekCs.getLength() == 0)
					return null;
				// getElementsByTagName("*") lists descendants in document order, so item 0 is the
				// first element inside k.
				Element ekNode = (Element)ek.getElementsByTagName("*").item(0);
				Object ok = this.toBean(ekNode);
				if(ok == null)
					return null;
				Element ev = this.findNodeInChild(enode, "v");
				if(ev == null)
					return null;
				NodeList evCs = ev.getChildNodes();
				if(evCs.getLength() == 0)
					return null;
				Element evNode = (Element)ev.getElementsByTagName("*").item(0);
				Object ov = this.toBean(evNode);
				if(ov == null)
					return null;
				mp.put(ok, ov);
			}
			return mp;
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}
	}
	
	private List findNodeInChildByName(Element e, String sn)
	{
		NodeList nls = e.getChildNodes();
		ArrayList arl = new ArrayList();
		for(int i = 0; i < nls.getLength(); i++)
		{
			if(!(nls.item(i) instanceof Element))
				continue;
			Element echd = (Element)nls.item(i);
			if(echd.getNodeName().equals(sn))
				arl.add(echd);
		}
		return arl;
	}
	
	/**
	 * 查找子节点中名称为sn的节点，只返回首次遇到的一个
	 * @param e
	 * @param sn
	 * @return
	 */
	private Element findNodeInChild(Element e, String sn)
	{
		NodeList nls = e.getChildNodes();
		for(int i = 0; i < nls.getLength(); i++)
		{
			if(!(nls.item(i) instanceof Element))
				continue;
			Element echd = (Element)nls.item(i);
			if(echd.getNodeName().equals(sn))
				return echd;
		}
		return null;
	}
	
	private Object revertArrayFromElement(Element e)
	{
		String stp = e.getAttribute("type");
		String slet = e.getAttribute("lenth");
		try
		{
			int ilet = Integer.parseInt(slet);
			//去掉后两位字符
			String scls = stp.substring(0, stp.length() - 2);
			Class ecsl = null;
			// a primitive item type such as int has no class to load by name
			Class[] prims = {int.class, long.class, double.class, float.class, short.class, byte.class, boolean.class};
			for(int i = 0; i < prims.length; i++)
				if(prims[i].getName().equals(scls))
					ecsl = prims[i];
			if(ecsl == null)
				ecsl = Class.forName(scls);
			Object os = Array.newInstance(ecsl, ilet);
			NodeList nls = e.getChildNodes();
			// n counts every child element, including those that fail to rebuild, so a failed item
			// leaves its slot at the default (0, false or null) and later items keep their
			// positions.
			int n = 0;
			for(int i = 0; i < nls.getLength(); i++)
			{
				if(!(nls.item(i) instanceof Element))
					continue;
				Element enode = (Element)nls.item(i);
				Object objData = this.toBean(enode);
				// Array.set unboxes a wrapper such as Integer into an int[] slot.
				if(objData != null)
					Array.set(os, n, objData);
				n++;
			}
			return os;
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}
	}
	
	private Object revertBaseTypeFromElement(Element e)
	{
		String stp = e.getAttribute("type");
		String sval = e.getAttribute("value");
		try
		{
			// Type names match those written by transBaseTypeToElement; an unknown type or a parse
			// error gives null.
			if(stp.equals("int"))
			{
				int v = Integer.parseInt(sval);
				return v;
			}
			if(stp.equals("double"))
			{
				double v = Double.parseDouble(sval);
				return v;
			}
			if(stp.equals("short"))
			{
				short v = Short.parseShort(sval);
				return v;
			}
			if(stp.equals("byte"))
			{
				byte v = Byte.parseByte(sval);
				return v;
			}
			if(stp.equals("long"))
			{
				long v = Long.parseLong(sval);
				return v;
			}
			if(stp.equals("boolean"))
			{
				boolean v = Boolean.parseBoolean(sval);
				return v;
			}
			if(stp.equals("String"))
			{
				return sval;
			}
			return null;
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 检测当前节点是否是用于存储数组、List、Map等类型的节点，这样的节点不需要属性。
	 * @param e
	 * @return
	 */
	private boolean isSpecialNode(Element e)
	{
		String s = e.getNodeName();
		if(s.equals(ARRAY) || s.equals(MAP) || s.equals(LIST) || s.equals(VAR))
			return true;
		return false;
	}
	
	private void setFieldValue(Field fld, Object bean, String sv)
	{
		Class fcls = fld.getType();
		try
		{
			// A parse failure, such as "abc" for an int field, is printed and leaves the field at
			// its current value, as does a field type not listed here.
			if(fcls.equals(int.class) || fcls.equals(Integer.class))
			{
				int v = Integer.parseInt(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(long.class) || fcls.equals(Long.class))
			{
				long v = Long.parseLong(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(short.class) || fcls.equals(Short.class))
			{
				short v = Short.parseShort(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(double.class) || fcls.equals(Double.class))
			{
				double v = Double.parseDouble(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(float.class) || fcls.equals(Float.class))
			{
				float v = Float.parseFloat(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(byte.class) || fcls.equals(Byte.class))
			{
				byte v = Byte.parseByte(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(boolean.class) || fcls.equals(Boolean.class))
			{
				boolean v = Boolean.parseBoolean(sv);
				fld.set(bean, v);
				return;
			}
			if(fcls.equals(String.class))
			{
				// Undoes transStringSpecialSymbol, so "a&lt;b" becomes "a<b" again.
				sv = this.revertStringSpecialSymbol(sv);
				fld.set(bean, sv);
			}
		}
		catch(Exception excp)
		{
			excp.printStackTrace();
			return;
		}
	}
}
