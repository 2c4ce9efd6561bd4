/*
 * Keeps one DOM document so that elements made through createElement belong to it and can be
 * appended to it. A later createXML call swaps in a fresh empty document. Elements made before
 * that belong to the old document, and DOM refuses to append them to the new one without an
 * import.
 */
package dev.fenrefen.tols.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML文档持有者：createXML 创建空文档，createElement 在同一文档中创建元素
 */
public class xmlRight {
	private Document doc = null;

	public Document createXML() {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			return doc;
		} catch (ParserConfigurationException excp) {
			// The configuration exception is rethrown unchecked, so callers need not declare it.
			throw new IllegalStateException(excp);
		}
	}

	/**
	 * Creates the document first when createXML has not been called.
	 */
	public Element createElement(String name) {
		if (doc == null) {
			createXML();
		}
		return doc.createElement(name);
	}
}
