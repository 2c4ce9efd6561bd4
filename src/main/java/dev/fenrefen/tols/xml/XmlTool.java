/*
 * Finds elements by tag name under a parent element. findSpecifiedElements uses findSingleChild to
 * locate the first match and returns that element's child nodes.
 */
package dev.fenrefen.tols.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlTool {
	/**
	 * 本函数用于在附加的Xml文件中查找元素，返回第一个名称为name的后代元素，找不到则返回空值
	 * 
	 * @param epar
	 * @param name
	 * @return
	 */
	public static Element findSingleChild(Element epar, String name) {
		if (epar == null)
			return null;
		if (name == null)
			return null;
		name = name.trim();
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so the first match may be nested deeper.
		NodeList nls = epar.getElementsByTagName(name);
		if (nls == null || nls.getLength() == 0)
			return null;
		return (Element) nls.item(0);
	}
	
	/*
	 * 查找epar下面名称为name的子节点，并将其所有子节点存放入NodelList返回给调用者，使用本函数
	 * 对子元素类型，子元素名称有严格要求的xml进行解析，如果解析失败，返回null
	 * */
	public static NodeList findSpecifiedElements(Element epar, String nodeName)
	{
		Element enode = findSingleChild(epar, nodeName);
		if(enode == null)
			return null;
		// The child nodes include text and whitespace nodes as well as elements.
		NodeList nls = enode.getChildNodes();
		if(nls == null)
			return null;
		if(nls.getLength() == 0)
			return null;
		return nls;
	}
}
