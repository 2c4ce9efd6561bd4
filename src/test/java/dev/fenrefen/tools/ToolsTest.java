/*
 * Covers the enum helpers, the date and comma-list helpers of codeTools, the PO source generator
 * and the SQL string markers of session, all without a database. dateHelpers sets the default time
 * zone while it parses and formats, and restores it in finally, so the results do not depend on
 * the machine's zone.
 */
package dev.fenrefen.tools;

import static org.junit.Assert.*;

import dev.fenrefen.Enums.BooleanValue;
import dev.fenrefen.Enums.GenericReturns;
import dev.fenrefen.Enums.ObjectStatus;
import dev.fenrefen.tols.data.poClassCreator;
import dev.fenrefen.tols.data.session;

import java.io.ByteArrayInputStream;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class ToolsTest {
	@Test
	public void enumTool() {
		// GenericReturns accepts 138, the value getMaxValue reports, rejects 139, and has -1 as
		// its minimum.
		assertTrue(EnumTool.isEnumValue(GenericReturns.class, 138));
		assertFalse(EnumTool.isEnumValue(GenericReturns.class, 139));
		assertEquals(-1, GenericReturns.SUCCESS.getMinValue());
		assertEquals(138, GenericReturns.SUCCESS.getMaxValue());
		assertTrue(ObjectStatus.OBJECT_ENABLE.isEnumValue(2));
		assertFalse(BooleanValue.TRUE.isEnumValue(2));
		assertEquals(0, BooleanValue.TRUE.getMinValue());
		// getEnumItem looks an item up by trimmed display text or by value. Unknown ones give
		// null, and translateEnumValue gives an empty string for them.
		assertSame(ObjectStatus.OBJECT_DISABLE, EnumTool.getEnumItem(ObjectStatus.class, " 失效 "));
		assertSame(GenericReturns.FAIL, EnumTool.getEnumItem(GenericReturns.class, 101));
		assertEquals("True", EnumTool.translateEnumValue(BooleanValue.class, 1));
		assertEquals(2, EnumTool.valueArray(BooleanValue.class).length);
		assertNull(EnumTool.getEnumItem(GenericReturns.class, 500));
		assertNull(EnumTool.getEnumItem(GenericReturns.class, "nothing"));
		assertEquals("", EnumTool.translateEnumValue(GenericReturns.class, 500));
		// A class that is not an enum gets false instead of an exception.
		assertFalse(EnumTool.isEnumValue(String.class, 1));
	}

	@Test
	public void dateHelpers() {
		TimeZone tz = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			// Months count from 1, so 12 is December, and every field is zero-padded.
			String s = codeTools.makeDataTime(2026, 12, 17, 9, 5, 3);
			assertEquals("2026-12-17 09:05:03", s);
			Date back = codeTools.revertTimeFromString(s);
			assertEquals(s, codeTools.ConvertDatetimeToString(back));
			assertEquals("2026-12-17", codeTools.ConvertDateToString(back));
			assertEquals("2026-02-01", codeTools.ConvertDateToString(codeTools.revertDateFromString(" 2026-02-01 ")));
			Calendar c = Calendar.getInstance();
			// A trailing fraction .0 is accepted, and the seconds are kept.
			c.setTime(codeTools.revertTimeFromString("2026-12-17 09:05:03.0"));
			assertEquals(3, c.get(Calendar.SECOND));
		} finally {
			TimeZone.setDefault(tz);
		}
		// Leap years count: February 2028 has 29 days, but 2026 has only 28.
		assertEquals(31, codeTools.findLastDayInMonth(2026, 1));
		assertEquals(30, codeTools.findLastDayInMonth(2026, 4));
		assertEquals(28, codeTools.findLastDayInMonth(2026, 2));
		assertEquals(29, codeTools.findLastDayInMonth(2028, 2));
		// Slashes, letters, a missing time and missing seconds all make parsing return null.
		assertNull(codeTools.revertDateFromString("2026/12/17"));
		assertNull(codeTools.revertDateFromString("2026-xx-17"));
		assertNull(codeTools.revertTimeFromString("2026-12-17"));
		assertNull(codeTools.revertTimeFromString("2026-12-17 09:05"));
	}

	@Test
	public void intListHelpers() {
		// MAKE_REPEAT_CHECK drops the second 10 and keeps first-seen order.
		assertEquals("10,20,30", codeTools.convertArrToStr(new int[] { 10, 20, 10, 30 }, codeTools.MAKE_REPEAT_CHECK));
		assertArrayEquals(new int[] { 10, 20, 30 }, codeTools.convertStrToArr("10,20,30"));
		// An entry that is not a number is skipped, not turned into 0.
		assertArrayEquals(new int[] { 10, 30 }, codeTools.convertStrToArr("10,x,30"));
		assertTrue(codeTools.isHasInt("10,20", 20));
		assertFalse(codeTools.isHasInt("10,20", 2));
		// Adding to an empty string gives no leading comma; deleting an absent number leaves the
		// text unchanged.
		assertEquals("30", codeTools.addIntIntoString("", 30));
		assertEquals("10,20,30", codeTools.addIntIntoString("10,20", 30));
		assertEquals("10,30", codeTools.deleteIntInString("10,20,30", 20));
		assertEquals("10,20", codeTools.deleteIntInString("10,20", 5));
		// The comma lists are merged without duplicates: 1,2 and 2,3 give 1,2,3.
		assertEquals("1,2,3", codeTools.getCollectionInStrs(new String[] { "1,2", "2,3" }));
		// The difference keeps items of the first array that the second lacks, the intersection
		// keeps shared items, and null input gives null.
		assertArrayEquals(new int[] { 1 }, codeTools.getDifferenceSet(new int[] { 1, 2 }, new int[] { 2, 3 }));
		assertArrayEquals(new int[] { 2 }, codeTools.getIntersection(new int[] { 1, 2 }, new int[] { 2, 3 }));
		assertNull(codeTools.getIntersection(null, new int[] { 1 }));
		assertTrue(codeTools.isHasIntInArray(new int[] { 4, 5 }, 5));
		assertFalse(codeTools.isHasIntInArray(new int[] { 4, 5 }, 6));
	}

	@Test
	public void poClassFromMapping() throws Exception {
		// fieldType holds java.sql.Types codes: INTEGER becomes an int defaulting to 0, and
		// VARCHAR a String defaulting to empty.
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
		// getFirstChild here is the MAPPING element; passed in place of the ORM_CONFIG root, it
		// yields - instead of source.
		assertEquals("-", new poClassCreator().createPOByMapping((Element) root.getFirstChild()));
	}

	@Test
	public void sqlStringMarkers() {
		String s = "it's \"quoted\"";
		// makeSqlString replaces both kinds of quote with markers, and revertSqlStr gives back the
		// exact original text.
		String m = session.makeSqlString(s);
		assertFalse(m.contains("'") || m.contains("\""));
		assertEquals(s, session.revertSqlStr(m));
	}
}
