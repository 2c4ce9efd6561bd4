package dev.fenrefen.tols.xml;

import org.w3c.dom.Element;

public interface XmlBeanElement 
{
	/**
	 * 将当前类转换为等效的Element，注意：不要解析属性级的元素，但是要解析类似于数组、Map，List等的元素
	 * @param xmlInstance
	 * @return
	 */
	public Element toXmlElement(xmlRight xmlInstance);
	/**
	 * 将等效的Element恢复为类本身，注意：不要去恢复属性表示的元素，除了数组，Map，List等
	 * @param e
	 * @return
	 */
	public boolean restoreFromXmlElement(Element e);
	
}
