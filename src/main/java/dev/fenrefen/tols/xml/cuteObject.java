/*
 * Converts a Java object graph into a DOM document and rebuilds an object from such a document.
 * transObjectToXML puts the tree under an OBJECT_ROOT element, and revertXmlToObject reads the
 * root's element children. Writing recurses through dTransObject, which picks an element by
 * runtime type: ARRAY for arrays, MAP and LIST for any Map or List, COLOR and FONT, INTEGER,
 * DOUBLE, FLOAT, BOOLEAN and STRING for those exact classes, and JAVABEAN for other classes that
 * reach transOthObject. Reading recurses through dRevertXmlObject, which dispatches on the element
 * name, builds maps, lists and beans from their CLASS attribute with a no-argument constructor,
 * and fills beans through setters. The two directions share only tag and attribute names, and the
 * reflection exceptions that are caught are printed, leaving that value out or null.
 */
package dev.fenrefen.tols.xml;

import dev.fenrefen.tols.data.poClassCreator;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 对象转XML，支持JAVABEAN,JAVA标准类型,JAVA集合类，JAVA数组[支持2维]等类
 * 1.暂不支持内部类
 */
public class cuteObject {
    /**
     * 对象变成XML-Document
     * @param obj java对象
     * @return 带有java对象结构的xml对象
     * @throws xException 
     */
    public Document transObjectToXML(Object obj) throws xException{
        // A null top-level object is rejected with code 0. A null deeper in the graph is instead
        // written as nothing, because dTransObject returns its parent unchanged.
        if(obj==null){
            throw new xException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\udb4f\udeb2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd",0);
        }
        // The same xr is handed down every writer, so every element in the tree comes from this
        // one instance.
        xmlRight xr = new xmlRight();
        Document doc = xr.createXML();
        Element eroot = xr.createElement("OBJECT_ROOT");
        // dTransObject appends the object's element, if its type produces one, under eroot and
        // returns eroot itself, so the reassignment keeps the same root.
        eroot = dTransObject(xr, eroot, obj);
        doc.appendChild(eroot);
        return doc;
    }

    /**
     * Dispatches on the tag name alone. Any unknown name, such as a stray FIELD or ITEM, returns
     * null, and every caller treats null as "nothing to restore". Primitive results are boxed on
     * return, so INTEGER with VALUE="7" yields the Integer 7.
     */
    private Object dRevertXmlObject(Element e,Object opar){
        String nname = e.getNodeName();
        if(nname.equals("ARRAY")){//数组
            Object objs = revertArray(e);
            return objs;
        }else if(nname.equals("JAVABEAN")){//java bean
            Object bean = revertJavaBean(e);
            return bean;
        }else if(nname.equals("INTEGER")){//Integer
            int i = revertInteger(e);
            return i;
        }else if(nname.equals("DOUBLE")){//double
            double d = revertDouble(e);
            return d;
        }else if(nname.equals("FLOAT")){//float
            float f = revertFloat(e);
            return f;
        }else if(nname.equals("BOOLEAN")){//Boolean
            boolean b = revertBoolean(e);
            return b;
        }else if(nname.equals("STRING")){//string
            String str = revertString(e);
            return str;
        }else if(nname.equals("LIST")){//List
            Object list = revertListInterface(e);
            return list;
        }else if(nname.equals("MAP")){//Map
            Object map = revertMapInterface(e);
            return map;
        }else if(nname.equals("FONT")){//FONT
            Font ft = revertFont(e);
            return ft;
        }else if(nname.equals("COLOR")){//Color
            Color c = revertColor(e);
            return c;
        }
        return null;
    }
    /**
     * 字体类
     * @param e
     * @return 
     */
    private Font revertFont(Element e){
        // An absent attribute reads as the empty string, so a missing SIZE or STYLE makes parseInt
        // throw NumberFormatException.
        String sn = e.getAttribute("NAME");
        int size = Integer.parseInt(e.getAttribute("SIZE"));
        int style = Integer.parseInt(e.getAttribute("STYLE"));
        // The constructor takes name, style and size in that order, unlike the attribute order
        // above. STYLE holds the bit mask of Font.PLAIN, BOLD and ITALIC.
        Font ft = new Font(sn,style,size);
        return ft;
    }
    /**
     * 颜色类
     * @param e
     * @return 
     */
    private Color revertColor(Element e){
        int aph = Integer.parseInt(e.getAttribute("ALPHA"));
        int blue = Integer.parseInt(e.getAttribute("BLUE"));
        int green = Integer.parseInt(e.getAttribute("GREEN"));
        int red = Integer.parseInt(e.getAttribute("RED"));
        // Color throws IllegalArgumentException if a component falls outside 0 to 255. Values
        // written by transColorClass are always in that range.
        Color c = new Color(red,green,blue,aph);
        return c;
    }
    /**
     * 恢复MAP
     * @param e
     * @return 
     */
    private Object revertMapInterface(Element e){
        // CLASS holds the map's runtime class name. If it cannot be loaded or instantiated, the
        // whole map reverts to null.
        String scls = e.getAttribute("CLASS");
        Object obj = createObject(scls);
        if(obj == null){
            return null;
        }
        Map map = (Map)obj;
        NodeList nl = e.getChildNodes();
        // Each element child is taken as a MAPPING without checking its name. Whitespace text
        // nodes are skipped by the instanceof test.
        for(int i=0;i<nl.getLength();i++){
            Object key =null;
            Object value=null;
            Node node = nl.item(i);
            if(node instanceof Element){
                Element emapping = (Element)nl.item(i);
                NodeList nms = emapping.getChildNodes();
                // Finds the first KEY child and reverts its first element child. A KEY written for
                // a null key has no child, so key stays null.
                for(int j=0;j<nms.getLength();j++){
                    node = nms.item(j);
                    if(node instanceof Element){
                        Element enode = (Element)nms.item(j);
                        if(enode.getNodeName().equals("KEY")){
                            NodeList nkeys = enode.getChildNodes();
                            for(int k=0;k<nkeys.getLength();k++){
                                node = nkeys.item(k);
                                if(node instanceof Element){
                                    Element ekey = (Element)nkeys.item(k);
                                    if(!ekey.getNodeName().equals("")){
                                        key = dRevertXmlObject(ekey, null);
                                        break;
                                    }
                                }
                            }
                            // Only the first KEY in a mapping is used.
                            break;
                        }
                    }
                }
                
                // The VALUE search runs as a separate pass, so KEY and VALUE may appear in either
                // order.
                for(int j=0;j<nms.getLength();j++){
                    node = nms.item(j);
                    if(node instanceof Element){
                        Element enode = (Element)nms.item(j);
                        if(enode.getNodeName().equals("VALUE")){
                            NodeList nvals = enode.getChildNodes();
                            for(int k=0;k<nvals.getLength();k++){
                                node = nvals.item(k);
                                if(node instanceof Element){
                                    Element eval = (Element)nvals.item(k);
                                    if(!eval.getNodeName().equals("")){
                                        value = dRevertXmlObject(eval, null);
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                
                // Each mapping is put even when key or value is null. If two mappings carry equal
                // keys, the later one replaces the earlier under Map.put.
                map.put(key, value);
            }
        }
        return obj;
    }
    /**
     * LIST
     * @param e
     * @return 
     */
    private Object revertListInterface(Element e){
        // Only ITEM children count, and each contributes at most one element. A null result is not
        // added, so a list written from [a, null, b] comes back as [a, b], because the null ITEM
        // was left empty.
        String scls = e.getAttribute("CLASS");
        Object obj = createObject(scls);
        if(obj == null){
            return null;
        }
        List list = (List)obj;
        NodeList nl = e.getChildNodes();
        for(int i=0;i<nl.getLength();i++){
            Node node = nl.item(i);
            if(node instanceof Element){
                Element enode = (Element)nl.item(i);
                
                if(enode.getNodeName().equals("ITEM")){
                    NodeList nlist = enode.getChildNodes();
                    for(int j=0;j<nlist.getLength();j++){
                        node = nlist.item(j);
                        if(node instanceof Element){
                            Element eitem = (Element)nlist.item(j);
                            if(!eitem.getNodeName().equals("")){
                                Object oitem = dRevertXmlObject(eitem, null);
                                if(oitem != null){
                                    list.add(oitem);
                                }
                                // One element per ITEM. Any further children of the same ITEM are
                                // ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return obj;
    }
    /**
     * Loads the class by name and calls its no-argument constructor. Interfaces, abstract classes,
     * non-static inner classes and classes without an accessible no-argument constructor fail
     * here. Every failure prints its stack trace and returns null.
     */
    private Object createObject(String scls){
        try {
            Class cls = Class.forName(scls);
            try {
                Object obj = cls.newInstance();
                return obj;
            } catch (InstantiationException ex) {
                ex.printStackTrace();
                return null;
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
                return null;
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        
    }
    private Object revertArray(Element e){
        // CLASS is the JVM form written by getName, such as "[I" or "[Ljava.lang.String;", which
        // Class.forName accepts.
        String scls = e.getAttribute("CLASS");
        // LENTH must parse as an integer, or NumberFormatException is thrown. The length of the
        // result is taken from the restored children instead.
        int lenth = Integer.parseInt(e.getAttribute("LENTH"));
        Vector v = new Vector();
        NodeList nl = e.getChildNodes();
        // If the class cannot be loaded, the result falls back to an Object[].
        Class arrcls=Object.class;
        try {
            // the stored array class types the result; primitive items come back boxed
            arrcls = boxedType(Class.forName(scls).getComponentType());
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        // Reverts every element child. Null results are dropped, so String[]{"a", null, "b"} is
        // written with two STRING children and comes back as a String[] of length 2.
        for(int i=0;i<nl.getLength();i++){
            Node node = nl.item(i);
            if(node instanceof Element){
                Element eitem = (Element)nl.item(i);
                Object o = dRevertXmlObject(eitem, null);
                if(o != null){
                    v.add(o);
                }
            }
        }
        // arrcls is never primitive after boxedType, so the cast to Object[] holds. For example,
        // "[I" gives component int, which becomes Integer, which gives an Integer[].
        Object oarr = Array.newInstance(arrcls, v.size());
        Object[] array = (Object[])oarr;
        for(int i=0;i<v.size();i++){
            Object oitem = v.get(i);
            // An item whose type does not match the component type throws ArrayStoreException.
            array[i] = oitem;
        }
        return array;
    }
    /** int gives Integer, int[] gives Integer[]; other classes stay as they are. */
    private Class boxedType(Class c){
        if(c.isArray()){
            return Array.newInstance(boxedType(c.getComponentType()), 0).getClass();
        }
        // A one-element primitive array holds its default value, and Array.get returns that value
        // boxed. For int this gives the Integer 0, whose class is the wrapper.
        return c.isPrimitive() ? Array.get(Array.newInstance(c, 1), 0).getClass() : c;
    }
    private int revertInteger(Element e){
        // VALUE comes from Integer.toString. A missing or out-of-range value throws
        // NumberFormatException.
        int i = Integer.parseInt(e.getAttribute("VALUE"));
        return i;
    }
    private double revertDouble(Element e){
        // Double.toString output, including "NaN" and "Infinity", parses back to the same value.
        double d = Double.parseDouble(e.getAttribute("VALUE"));
        return d;
    }
    private boolean revertBoolean(Element e){
        // Only "true", in any letter case, gives true. Anything else, including a missing
        // attribute, gives false without throwing.
        boolean b = Boolean.parseBoolean(e.getAttribute("VALUE"));
        return b;
    }
    private float revertFloat(Element e){
        float f = Float.parseFloat(e.getAttribute("VALUE"));
        return f;
    }
    private String revertString(Element e){
        // A missing VALUE reads as the empty string rather than null.
        String str = e.getAttribute("VALUE");
        return str;
    }
    private Object revertJavaBean(Element e){
        // The bean is created through createObject, so its class needs an accessible no-argument
        // constructor. A failure reverts the whole bean to null.
        String scls = e.getAttribute("CLASS");
        Object bean = createObject(scls);
        if(bean == null){
            return null;
        }
        Class ocls = bean.getClass();
        
        NodeList nl = e.getChildNodes();
        for(int i=0;i<nl.getLength();i++){
            Node node = nl.item(i);
            if(node instanceof Element){
                Element el = (Element)nl.item(i);
                // Each FIELD names one property in NAME, and its first element child carries the
                // value.
                if(el.getNodeName().equals("FIELD")){
                    String fnname = el.getAttribute("NAME");
                    NodeList children = el.getChildNodes();
                    for(int j=0;j<children.getLength();j++){
                        node = children.item(j);
                        if(node instanceof Element){
                            Element e2 = (Element)children.item(j);
                            if(!e2.getNodeName().equals("")){
                                Object ofval = dRevertXmlObject(e2, null);
                                // An empty FIELD, written for a null getter result or a field
                                // without a getter, leaves that property at whatever the
                                // constructor set.
                                if(ofval == null){
                                    break;
                                }
                                String setter = poClassCreator.createSetterName(fnname);
                                // getMethods covers public methods only, inherited ones included.
                                Method[] mds = ocls.getMethods();
                                for(int k=0;k<mds.length;k++){
                                    Method md = mds[k];
                                    // Every public method with the setter name is tried in order.
                                    // A wrong parameter type raises IllegalArgumentException,
                                    // which is caught, and the loop moves on to the next overload.
                                    // The first call that does not throw ends the search.
                                    if(md.getName().equals(setter)){
                                        try {
                                            if(!ofval.getClass().isArray()){
                                                // Method.invoke unwraps boxed values for primitive
                                                // parameters, so an Integer fills an int setter.
                                                md.invoke(bean, ofval);
                                            }else{
                                                Class[] clss = md.getParameterTypes();
                                                if(clss.length == 0){
                                                    //无参数的同名方法，继续查找
                                                    continue;
                                                }else{
                                                    Class argcls = clss[0];
                                                    String sarg = argcls.getCanonicalName();
                                                    // revertArray always returns a wrapper array such as
                                                    // Integer[]. A setter declared with int[], double[],
                                                    // float[] or boolean[] therefore needs an unboxed
                                                    // copy first.
                                                    if(sarg.equals("int[]")){
                                                        int[] ints = revertIntArray(ofval);
                                                        Object[] args = {ints};
                                                        md.invoke(bean, args);
                                                    }else if(sarg.equals("double[]")){
                                                        double[] dous = revertDoubleArray(ofval);
                                                        Object[] args = {dous};
                                                        md.invoke(bean, args);
                                                    }else if(sarg.equals("float[]")){
                                                        float[] fts = revertFloatArray(ofval);
                                                        Object[] args = {fts};
                                                        md.invoke(bean, args);
                                                    }else if(sarg.equals("boolean[]")){
                                                        boolean[] bls = revertBooleanArray(ofval);
                                                        Object[] args = {bls};
                                                        md.invoke(bean, args);
                                                    }else{
                                                        // The array is wrapped in a one-element args array
                                                        // because invoke takes varargs. Passing the Object[]
                                                        // alone would spread its items as separate
                                                        // arguments.
                                                        Object[] oarrs = (Object[])ofval;
                                                        Object[] args = {oarrs};
                                                        md.invoke(bean, args);
                                                    }
                                                }
                                            }
                                            // Reached only when no exception was thrown. After the
                                            // continue for a no-argument method, the loop goes on
                                            // instead.
                                            break;
                                        } catch (IllegalArgumentException ex) {
                                            ex.printStackTrace();
                                        } catch (InvocationTargetException ex) {
                                            ex.printStackTrace();
                                        } catch (IllegalAccessException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                                // Only the first element child of a FIELD is restored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return bean;
    }
    /**
     * <b>恢复原始数组:int[]</b>
     * @param ofval
     * @return 
     */
    private int[] revertIntArray(Object ofval){
        // The cast requires the Integer[] that revertArray builds for "[I". revertArray never
        // stores null, so unboxing each item cannot hit a null.
        Integer[] objs = (Integer[]) ofval;
        int[] ids = new int[objs.length];
        for(int i=0;i<objs.length;i++){
            ids[i] = objs[i];
        }
        return ids;
    }
    /**
     * <b>恢复原始数组:double[]</b>
     * @param ofval
     * @return 
     */
    private double[] revertDoubleArray(Object ofval){
        // Expects the Double[] that revertArray builds for "[D", and unboxes element by element.
        Double[] objs = (Double[]) ofval;
        double[] dus = new double[objs.length];
        for(int i=0;i<objs.length;i++){
            dus[i] = objs[i];
        }
        return dus;
    }
    /**
     * <b>恢复原始数组:float[]</b>
     * @param ofval
     * @return 
     */
    private float[] revertFloatArray(Object ofval){
        // Expects the Float[] that revertArray builds for "[F", and unboxes element by element.
        Float[] objs = (Float[]) ofval;
        float[] fs = new float[objs.length];
        for(int i=0;i<objs.length;i++){
            fs[i] = objs[i];
        }
        return fs;
    }
    /**
     * <b>恢复原始数组:boolean[]</b>
     * @param ofval
     * @return 
     */
    private boolean[] revertBooleanArray(Object ofval){
        // Expects the Boolean[] that revertArray builds for "[Z", and unboxes element by element.
        Boolean[] objs = (Boolean[]) ofval;
        boolean[] bs = new boolean[objs.length];
        for(int i=0;i<objs.length;i++){
            bs[i] = objs[i];
        }
        return bs;
    }
    
    
    
    
    /**
     * 将对象转化为XML
     * @param xr
     * @param epar
     * @param obj
     * @return 带有obj信息的Element
     */
    private Element dTransObject(xmlRight xr,Element epar,Object obj) {
        // A null adds nothing. A null array item is therefore skipped, and a null list item, map
        // value or field value leaves an empty wrapper element.
        if(obj == null)
            return epar;
        Class ocls = obj.getClass();
        
        // Arrays are checked before the Map and List tests, and those are checked before the
        // exact-class tests.
        if(ocls.isArray()){
            epar = transObjectArray(xr, epar, obj);
        }else{
            // Map and List count however the class comes by them, TreeMap and ArrayList subclasses too
            boolean isFace = false;
            if(obj instanceof Map){
                epar = transMapInterface(xr,epar, obj);
                isFace = true;
            }else if(obj instanceof List){
                epar = transListInterface(xr,epar, obj);
                isFace = true;
            }
            
            if(isFace == false){
                // These are exact class comparisons, so a subclass of Color or Font falls through
                // to transOthObject and is written as a bean.
                if(ocls.equals(Color.class)){
                    Color c = (Color)obj;
                    epar = transColorClass(xr, epar, c);
                }else if(ocls.equals(Font.class)){
                    Font ft = (Font)obj;
                    epar =  transFontClass(xr, epar, ft);
                }else if(ocls.equals(Date.class)){
                    //待实现
                }else if(ocls.equals(Calendar.class)){
                    //待实现
                }else{
                    epar = transOthObject(xr, epar, obj);
                }
            }
        }
        return epar;
    }
    /**
     * 遍历数组中的每一项
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transObjectArray(xmlRight xr,Element epar,Object obj){
        Class ocls = obj.getClass();
        String sn = ocls.getCanonicalName();
        // Compares canonical names for the four primitive array types handled. Other arrays are
        // cast to Object[]. That covers object arrays and nested ones such as int[][], which is an
        // Object[] whose items are int[].
        if(sn.equals("int[]")){
            epar = transIntegerArray(xr, epar, obj);
            return epar;
        }
        if(sn.equals("double[]")){
            epar = transDoubleArray(xr, epar, obj);
            return epar;
        }
        if(sn.equals("float[]")){
            epar = transFloatArray(xr, epar, obj);
            return epar;
        }
        if(sn.equals("boolean[]")){
            epar = transBooleanArray(xr, epar, obj);
            return epar;
        }
        Object[] arros = (Object[])obj;
        Element earr = xr.createElement("ARRAY");
        // getName gives the JVM form, such as "[Ljava.lang.String;". Class.forName in revertArray
        // can load this form, but it cannot load the canonical "java.lang.String[]".
        earr.setAttribute("CLASS",ocls.getName());
        // LENTH counts null items too, even though they add no child.
        earr.setAttribute("LENTH", arros.length+"");
        for(int i=0;i<arros.length;i++){
            Object ao = arros[i];
            // dTransObject returns earr itself after appending the item's element, so the
            // reassignment keeps the same ARRAY element.
            earr = dTransObject(xr, earr, ao);
        }
        epar.appendChild(earr);
        return epar;
    }
    /**
     * 转换boolean[],遍历数组中的每一项
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transBooleanArray(xmlRight xr,Element epar,Object obj){
        Class ocls = obj.getClass();
        
        boolean[] arros = (boolean[])obj;
        Element earr = xr.createElement("ARRAY");
        // getName here is "[Z", which revertArray turns back into a Boolean[].
        earr.setAttribute("CLASS", ocls.getName());
        earr.setAttribute("LENTH", arros.length+"");
        for(int i=0;i<arros.length;i++){
            // Assigning to Object boxes each value to Boolean, so dTransObject writes a BOOLEAN
            // child for it.
            Object ao = arros[i];
            earr = dTransObject(xr, earr, ao);
        }
        epar.appendChild(earr);
        return epar;
    }
    /**
     * 转换float[],遍历数组中的每一项
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transFloatArray(xmlRight xr,Element epar,Object obj){
        Class ocls = obj.getClass();
        
        float[] arros = (float[])obj;
        Element earr = xr.createElement("ARRAY");
        earr.setAttribute("CLASS", ocls.getName());
        earr.setAttribute("LENTH", arros.length+"");
        for(int i=0;i<arros.length;i++){
            // Each float is boxed to Float and written as a FLOAT child. The class name "[F"
            // restores as Float[].
            Object ao = arros[i];
            earr = dTransObject(xr, earr, ao);
        }
        epar.appendChild(earr);
        return epar;
    }
    /**
     * 转换double[],遍历数组中的每一项
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transDoubleArray(xmlRight xr,Element epar,Object obj){
        Class ocls = obj.getClass();
        
        double[] arros = (double[])obj;
        Element earr = xr.createElement("ARRAY");
        earr.setAttribute("CLASS", ocls.getName());
        earr.setAttribute("LENTH", arros.length+"");
        for(int i=0;i<arros.length;i++){
            Object ao = arros[i];
            // Each double is boxed to Double and written as a DOUBLE child under the "[D" array.
            earr = dTransObject(xr, earr, ao);
        }
        epar.appendChild(earr);
        return epar;
    }
    /**
     * 转换int[],遍历数组中的每一项
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transIntegerArray(xmlRight xr,Element epar,Object obj){
        Class ocls = obj.getClass();
        int[] arros = (int[])obj;
        Element earr = xr.createElement("ARRAY");
        earr.setAttribute("CLASS",ocls.getName());
        earr.setAttribute("LENTH", arros.length+"");
        for(int i=0;i<arros.length;i++){
            Object ao = arros[i];
            // Each int is boxed to Integer and written as an INTEGER child. For example, {3, 4}
            // gives ARRAY CLASS="[I" LENTH="2" with two INTEGER children.
            earr = dTransObject(xr, earr, ao);
        }
        epar.appendChild(earr);
        return epar;
    }
    /**
     * 遍历MAP接口<br />
     * <b>重点:key,value的类型需要一致</b>
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transMapInterface(xmlRight xr,Element epar,Object obj){
        Map map = (Map)obj;
        Element emap = xr.createElement("MAP");

        emap.setAttribute("SIZE", map.size()+"");
        // CLASS uses getName so createObject can load the map type when reading.
        emap.setAttribute("CLASS", obj.getClass().getName());
        
        Set keys = map.keySet();
        Iterator itor = keys.iterator();
        // Walks the key set and looks up each value with get, so every key produces one MAPPING.
        while(itor.hasNext()){
            Element emapping = xr.createElement("MAPPING");
            //key
            Object key = itor.next();
           
            Element ekey = xr.createElement("KEY");
            if(key != null){
                ekey.setAttribute("CLASS", key.getClass().getCanonicalName());
            }
            // A null key leaves KEY without a child, and reading restores it as a null key.
            ekey = dTransObject(xr, ekey, key);
            
            //value
            Object val = map.get(key);
                
            Element eval = xr.createElement("VALUE");
            // A null value leaves VALUE empty. Its CLASS attribute is set only afterwards, and
            // only for a non-null value.
            eval = dTransObject(xr, eval, val);
            if(val != null){
                eval.setAttribute("CLASS", val.getClass().getCanonicalName());
            }
            
            // KEY is written before VALUE, although the reader finds each one independently.
            emapping.appendChild(ekey);
            emapping.appendChild(eval);
            emap.appendChild(emapping);
        }
        
        epar.appendChild(emap);
        return epar;
    }
    /**
     * 遍历List集合中的每一项
     * @param xr
     * @param epar
     * @param obj
     * @return 转换成的Element
     */
    private Element transListInterface(xmlRight xr,Element epar,Object obj){
        List list = (List)obj;
        Element elist = xr.createElement("LIST");
        elist.setAttribute("CLASS", obj.getClass().getName());
        // Reads by index with get(i). Every position, null included, gets its own ITEM, so an
        // empty ITEM marks a null entry.
        for(int i=0;i<list.size();i++){
            Object o = list.get(i);
            Element elo = xr.createElement("ITEM");
            elo = dTransObject(xr, elo, o);
            elist.appendChild(elo);
        }
        epar.appendChild(elist);
        return epar;
    }
    /**
     * 颜色类
     * @param xr
     * @param epar
     * @param c
     * @return 
     */
    private Element transColorClass(xmlRight xr,Element epar,Color c){
        int red = c.getRed();
        int green = c.getGreen();
        int blue = c.getBlue();
        int alp = c.getAlpha();
        // Each component is in 0 to 255, matching what revertColor passes to the Color
        // constructor.
        Element ec = xr.createElement("COLOR");
        ec.setAttribute("RED", red+"");
        ec.setAttribute("GREEN", green+"");
        ec.setAttribute("BLUE", blue+"");
        ec.setAttribute("ALPHA", alp+"");
        epar.appendChild(ec);
        return epar;
    }
    /**
     * 字体类
     * @param xr
     * @param epar
     * @param ft
     * @return 
     */
    private Element transFontClass(xmlRight xr,Element epar,Font ft){
        // getFontName gives the face name, and revertFont passes it back as the name argument of
        // the Font constructor.
        String ftn = ft.getFontName();
        int size = ft.getSize();
        int style = ft.getStyle();
        Element ef = xr.createElement("FONT");
        ef.setAttribute("NAME", ftn);
        ef.setAttribute("SIZE", size+"");
        ef.setAttribute("STYLE", style+"");
        epar.appendChild(ef);
        return epar;
    }
    /**
     * 解析JAVABEAN
     * @param xr
     * @param epar
     * @param obj
     * @return 
     */
    private Element transJavaBean(xmlRight xr,Element epar,Object obj){
        // Returns a new JAVABEAN element that is not attached to epar. transOthObject appends it
        // and adds the CLASS attribute.
        Class cls = obj.getClass();
        // fields and getters that the bean inherits count too
        ArrayList fl = new ArrayList();
        // Collects declared fields of the class and each superclass up to, but not including,
        // Object. Private and static fields are included.
        for(Class c = cls; c != null && c != Object.class; c = c.getSuperclass()){
            fl.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        Field[] flds = (Field[])fl.toArray(new Field[0]);
        Method[] mtds = cls.getMethods();
        Element ebean = xr.createElement("JAVABEAN");
        for(int i=0;i<flds.length;i++){
            Field fld = flds[i];
            Element efld = xr.createElement("FIELD");
            efld.setAttribute("NAME", fld.getName());
            // The getter name comes from poClassCreator, paired with createSetterName on the
            // reading side.
            String getter = poClassCreator.createGetterName(fld.getName());
            for(int j=0;j<mtds.length;j++){
                Method md = mtds[j];
                // Every public method with the getter name is invoked with no arguments. One that
                // needs parameters throws IllegalArgumentException, which is caught and printed.
                if(md.getName().equals(getter)){
                    try {
                        Object oret = md.invoke(obj);
                        // The returned value's element is appended inside FIELD. A null result or
                        // a missing getter leaves FIELD empty, and the reader skips empty fields.
                        efld = dTransObject(xr, efld, oret);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            ebean.appendChild(efld);
        }
        return ebean;
    }
    private Element transOthObject(xmlRight xr,Element epar,Object obj){
        Class ocls = obj.getClass();
        // Only these five exact classes get scalar elements. Long, Short, Character and any other
        // class fall through to the bean branch.
        if(ocls.equals(Integer.class)){
            Element eint = xr.createElement("INTEGER");
            eint.setAttribute("CLASS", Integer.class.getCanonicalName());
            eint.setAttribute("VALUE", obj.toString());
            epar.appendChild(eint);
        }else if(ocls.equals(Double.class)){
            Element edouble = xr.createElement("DOUBLE");
            edouble.setAttribute("CLASS", Double.class.getCanonicalName());
            edouble.setAttribute("VALUE", obj.toString());
            epar.appendChild(edouble);
        }else if(ocls.equals(String.class)){
            Element estr = xr.createElement("STRING");
            estr.setAttribute("CLASS", String.class.getCanonicalName());
            estr.setAttribute("VALUE", obj+"");
            epar.appendChild(estr);
        }else if(ocls.equals(Boolean.class)){
            Element eboo = xr.createElement("BOOLEAN");
            eboo.setAttribute("CLASS", Boolean.class.getCanonicalName());
            eboo.setAttribute("VALUE", obj+"");
            epar.appendChild(eboo);
        }else if(ocls.equals(Float.class)){
            Element eflt = xr.createElement("FLOAT");
            eflt.setAttribute("CLASS", Float.class.toString());
            eflt.setAttribute("VALUE", obj+"");
            epar.appendChild(eflt);
        }else{
            Element ebean = transJavaBean(xr, epar, obj);
            // getName yields forms such as "Outer$Inner" that Class.forName accepts when reading.
            ebean.setAttribute("CLASS", obj.getClass().getName());
            epar.appendChild(ebean);
        }
        return epar;
    }
    
    /**
     * 将XML转换为原始对象
     * @param doc xml
     * @return java原始对象
     * @throws xException XML为空只能会引发异常
     */
    public Object revertXmlToObject(Document doc) throws xException{
        // A null document is rejected with code 0.
        if(doc == null){
            throw new xException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\udb4f\udeb2\ufffd\ufffd\ufffdXML\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd",0);
        }
        // The root's tag name is not checked. Only its element children matter.
        Element eroot = doc.getDocumentElement();
        NodeList nl = eroot.getChildNodes();
        Object obj=null;
        // Every element child is reverted and the last one wins. transObjectToXML writes at most
        // one, so the result is normally that single object.
        for(int i=0;i<nl.getLength();i++){
            Node node = nl.item(i);
            if(node instanceof Element){
                Element e = (Element)nl.item(i);
                obj = dRevertXmlObject(e,null);
            }
        }
        return obj;
    }
}
