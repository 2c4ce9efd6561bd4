package dev.fenrefen.tools;

import static org.junit.Assert.*;

import dev.fenrefen.Enums.BooleanValue;
import dev.fenrefen.Enums.GenericReturns;
import dev.fenrefen.Enums.ObjectStatus;
import dev.fenrefen.tols.data.poClassCreator;
import dev.fenrefen.tols.data.session;

import java.io.ByteArrayInputStream;
import java.sql.Types;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class ToolsTest {
	@Test
	public void enumTool() {
		assertTrue(EnumTool.isEnumValue(GenericReturns.class, 138));
		assertFalse(EnumTool.isEnumValue(GenericReturns.class, 139));
		assertEquals(-1, GenericReturns.SUCCESS.getMinValue());
		assertEquals(138, GenericReturns.SUCCESS.getMaxValue());
		assertTrue(ObjectStatus.OBJECT_ENABLE.isEnumValue(2));
		assertFalse(BooleanValue.TRUE.isEnumValue(2));
		assertEquals(0, BooleanValue.TRUE.getMinValue());
		assertSame(ObjectStatus.OBJECT_DISABLE, EnumTool.getEnumItem(ObjectStatus.class, " 失效 "));
		assertSame(GenericReturns.FAIL, EnumTool.getEnumItem(GenericReturns.class, 101));
		assertEquals("True", EnumTool.translateEnumValue(BooleanValue.class, 1));
		assertEquals(2, EnumTool.valueArray(BooleanValue.class).length);
		assertNull(EnumTool.getEnumItem(GenericReturns.class, 500));
		assertNull(EnumTool.getEnumItem(GenericReturns.class, "nothing"));
		assertEquals("", EnumTool.translateEnumValue(GenericReturns.class, 500));
		assertFalse(EnumTool.isEnumValue(String.class, 1));
	}

	@Test
	public void poClassFromMapping() throws Exception {
		String xml = "<ORM_CONFIG><MAPPING poName=\"User\">"
				+ "<FIELD mapping=\"age\" fieldType=\"" + Types.INTEGER + "\"/>"
				+ "<FIELD mapping=\"name\" fieldType=\"" + Types.VARCHAR + "\"/>"
				+ "</MAPPING></ORM_CONFIG>";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		String src = new poClassCreator().createPOByMapping(root);
		assertTrue(src.startsWith("public class User\n{\n"));
		assertTrue(src.contains("    private int age = 0;\n"));
		assertTrue(src.contains("    private String name = \"\";\n"));
		assertTrue(src.contains("    public int getAge()\n    {\n        return this.age;\n    }\n"));
		assertTrue(src.contains("    public void setName(String name)\n    {\n        this.name = name;\n    }\n"));
		assertTrue(src.endsWith("}\n"));
		assertEquals("-", new poClassCreator().createPOByMapping((Element) root.getFirstChild()));
	}

	@Test
	public void sqlStringMarkers() {
		String s = "it's \"quoted\"";
		String m = session.makeSqlString(s);
		assertFalse(m.contains("'") || m.contains("\""));
		assertEquals(s, session.revertSqlStr(m));
	}
}
