package dev.fenrefen.tols.xml;

import static org.junit.Assert.*;

import dev.fenrefen.tols.interfaces.iBeanDesp;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class XmlTest {
	static Sample sample() {
		Sample s = new Sample();
		s.setName("box");
		s.setCount(7);
		s.setIds(new int[] { 3, 1, 2 });
		s.getTags().add("red");
		s.getTags().add("blue");
		s.getColors().put("sky", new Color(10, 20, 30, 40));
		s.getDesp().revertBean("kept");
		return s;
	}

	static void check(Sample a, Sample b) {
		assertEquals(a.getName(), b.getName());
		assertEquals(a.getCount(), b.getCount());
		assertArrayEquals(a.getIds(), b.getIds());
		assertEquals(a.getTags(), b.getTags());
		assertEquals(a.getColors(), b.getColors());
		assertEquals("kept", b.getDesp().transBean());
	}

	@Test
	public void co2RoundTrip() throws Exception {
		CO2 co2 = new CO2();
		Sample s = sample();
		Sample back = (Sample) co2.revertXmlToObject(co2.transObjectToXML(s));
		check(s, back);
		try {
			co2.transObjectToXML(null);
			fail();
		} catch (xException ex) {
			assertEquals(0, ex.getCode());
		}
	}

	@Test
	public void cuteObjectRoundTrip() throws Exception {
		cuteObject co = new cuteObject();
		Sample s = sample();
		Sample back = (Sample) co.revertXmlToObject(co.transObjectToXML(s));
		check(s, back);
		try {
			co.transObjectToXML(null);
			fail();
		} catch (xException ex) {
			assertEquals(0, ex.getCode());
		}
	}

	@Test
	public void xmlToolFindsElements() throws Exception {
		String xml = "<a><b><c/><c/></b><d><b/></d></a>";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		assertEquals("b", XmlTool.findSingleChild(root, " b ").getNodeName());
		assertEquals(2, XmlTool.findSpecifiedElements(root, "b").getLength());
		assertNull(XmlTool.findSingleChild(root, "x"));
		assertNull(XmlTool.findSpecifiedElements(root, "x"));
		assertNull(XmlTool.findSpecifiedElements(root, "c"));
	}
}

class Desp implements iBeanDesp {
	private String v = "";

	public String transBean() {
		return v;
	}

	public Object revertBean(String d) {
		v = d;
		return this;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}
}

class Sample {
	private String name;
	private int count;
	private int[] ids;
	private List tags = new ArrayList();
	private Map colors = new HashMap();
	private Desp desp = new Desp();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int[] getIds() {
		return ids;
	}

	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public List getTags() {
		return tags;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}

	public Map getColors() {
		return colors;
	}

	public void setColors(Map colors) {
		this.colors = colors;
	}

	public Desp getDesp() {
		return desp;
	}

	public void setDesp(Desp desp) {
		this.desp = desp;
	}
}
