/*
 * Sends object graphs through the XML converters CO2, cuteObject and XmlBean and back, and checks
 * the element searches in XmlTool. sample builds a Sample covering primitives, arrays, a list,
 * hash and tree maps, a null map entry, an inherited field, an iBeanDesp field and a nested bean.
 * check compares the original with what came back, field by field. unloadable puts an unknown
 * class name inside a bean field to show that conversion skips what it cannot load and still
 * returns the bean.
 */
package dev.fenrefen.tols.xml;

import static org.junit.Assert.*;

import dev.fenrefen.tols.data.annotations.JXBIgnore;
import dev.fenrefen.tols.data.annotations.JXBNode;
import dev.fenrefen.tols.interfaces.iBeanDesp;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlTest {
	static Sample sample() {
		Sample s = new Sample();
		s.setName("box");
		s.setCount(7);
		s.setIds(new int[] { 3, 1, 2 });
		s.getTags().add("red");
		s.getTags().add("blue");
		// The Color has an alpha part, and the null key and value check that an empty map entry
		// survives.
		s.getColors().put("sky", new Color(10, 20, 30, 40));
		s.getColors().put(null, null);
		// Desp's state travels only through transBean and revertBean, and check expects kept.
		s.getDesp().revertBean("kept");
		s.setOwner("me");
		// Mixed element types and an empty double array cover arrays beyond one element type and
		// beyond nonempty content.
		s.setMixed(new Object[] { "a", 1 });
		s.setWeights(new double[0]);
		// Keys go into the TreeMap out of order, and check compares the maps whole.
		s.getSorted().put("b", 2);
		s.getSorted().put("a", 1);
		s.setPart(new Part());
		s.getPart().setSize(9);
		return s;
	}

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/** A bean field whose class can't be loaded: the field stays empty, the bean still comes back. */
	static String unloadable(String bean, String xml) {
		// The bean element name differs per converter, J for CO2 and JAVABEAN for cuteObject, so
		// the caller passes it as bean.
		return "<OBJECT_ROOT><" + bean + " CLASS=\"dev.fenrefen.tols.xml.Sample\"><FIELD NAME=\"count\">" + xml
				+ "</FIELD></" + bean + "></OBJECT_ROOT>";
	}

	static class Part {
		private int size;

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}
	}

	static void check(Sample a, Sample b) {
		assertEquals(a.getName(), b.getName());
		assertEquals(a.getCount(), b.getCount());
		assertArrayEquals(a.getIds(), b.getIds());
		assertEquals(a.getTags(), b.getTags());
		assertEquals(a.getColors(), b.getColors());
		assertEquals("kept", b.getDesp().transBean());
		assertEquals("me", b.getOwner());
		assertArrayEquals(a.getMixed(), b.getMixed());
		assertEquals(0, b.getWeights().length);
		assertEquals(a.getSorted(), b.getSorted());
		assertEquals(9, b.getPart().getSize());
	}

	@Test
	public void co2RoundTrip() throws Exception {
		CO2 co2 = new CO2();
		Sample s = sample();
		Sample back = (Sample) co2.revertXmlToObject(co2.transObjectToXML(s));
		check(s, back);
		// The unknown class inside count leaves it at 0 instead of failing the whole bean.
		assertEquals(0, ((Sample) co2.revertXmlToObject(parse(unloadable("J", "<J CLASS=\"no.Such\"/>")))).getCount());
		// The array declares length 1, but its only element names a missing class, so it comes
		// back empty: the element is dropped, not kept as null.
		String arr = "<OBJECT_ROOT><ARRAY CLASS=\"[Ljava.lang.Object;\" LENTH=\"1\"><J CLASS=\"no.Such\"/></ARRAY></OBJECT_ROOT>";
		assertEquals(0, ((Object[]) co2.revertXmlToObject(parse(arr))).length);
		try {
			co2.transObjectToXML(null);
			fail();
		} catch (xException ex) {
			// Null input is refused with xException code 0.
			assertEquals(0, ex.getCode());
		}
	}

	@Test
	public void cuteObjectRoundTrip() throws Exception {
		cuteObject co = new cuteObject();
		Sample s = sample();
		Sample back = (Sample) co.revertXmlToObject(co.transObjectToXML(s));
		check(s, back);
		// note is never set, and it comes back null rather than as an empty string.
		assertNull(back.getNote());
		assertEquals(0, ((Sample) co.revertXmlToObject(parse(unloadable("JAVABEAN", "<JAVABEAN CLASS=\"no.Such\"/>")))).getCount());
		try {
			co.transObjectToXML(null);
			fail();
		} catch (xException ex) {
			assertEquals(0, ex.getCode());
		}
	}

	@Test
	public void xmlToolFindsElements() throws Exception {
		// b sits directly under a and again under d, and both c elements sit under the first b.
		String xml = "<a><b><c/><c/></b><d><b/></d></a>";
		Element root = parse(xml).getDocumentElement();
		// The name is trimmed, so " b " finds the direct child b.
		assertEquals("b", XmlTool.findSingleChild(root, " b ").getNodeName());
		// Both b elements are found, but c and an absent name give null rather than an empty list.
		assertEquals(2, XmlTool.findSpecifiedElements(root, "b").getLength());
		assertNull(XmlTool.findSingleChild(root, "x"));
		assertNull(XmlTool.findSpecifiedElements(root, "x"));
		assertNull(XmlTool.findSpecifiedElements(root, "c"));
	}

	@Test
	public void xmlBeanRoundTrip() throws Exception {
		XmlBean xb = new XmlBean();
		Deep d = new Deep();
		d.i = 5;
		d.l = 1L << 40;
		d.d = 2.5;
		d.b = true;
		// Markup characters in s test escaping on the way out and on the way back.
		d.s = "< & > \" '";
		// skip carries @JXBIgnore, so it comes back as 0.
		d.skip = 9;
		d.list.add("x");
		d.list.add(3);
		d.map.put("k", 1.5);
		d.arr = new String[] { "p", "q" };
		// Point implements XmlBeanElement and writes itself as a single xy attribute.
		d.pt = new Point();
		d.pt.x = 4;
		d.pt.y = 6;
		d.boxed = 12;
		d.nums = new int[] { 1, 2 };
		d.sorted.put("z", 1);
		d.sub = new Sub();
		d.sub.v = 8;
		Element e = xb.toElement(new xmlRight(), d);
		// read back from indented text, with white space between the elements
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(e), new StreamResult(w));
		Deep back = (Deep) xb.toBean(parse(w.toString()).getDocumentElement());
		assertEquals(5, back.i);
		assertEquals(1L << 40, back.l);
		assertEquals(2.5, back.d, 0);
		assertTrue(back.b);
		assertEquals(d.s, back.s);
		assertEquals(0, back.skip);
		assertEquals(d.list, back.list);
		assertEquals(d.map, back.map);
		assertArrayEquals(d.arr, back.arr);
		assertEquals(4, back.pt.x);
		assertEquals(6, back.pt.y);
		assertEquals(Integer.valueOf(12), back.boxed);
		assertArrayEquals(d.nums, back.nums);
		assertEquals(d.sorted, back.sorted);
		assertEquals(8, back.sub.v);
		// toElement returns null when either the document holder or the bean is null.
		assertNull(xb.toElement(null, d));
		assertNull(xb.toElement(new xmlRight(), null));
	}
}

/**
 * Keeps its state as one string: transBean hands out v, and revertBean stores the string and
 * returns this.
 */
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

class Base {
	private String owner;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}

/**
 * Private fields behind getters and setters; owner is inherited from Base, and note is never set.
 */
class Sample extends Base {
	private String name;
	private int count;
	private int[] ids;
	private List tags = new ArrayList();
	private Map colors = new HashMap();
	private Desp desp = new Desp();
	private String note;
	private Object[] mixed;
	private double[] weights;
	private Map sorted = new TreeMap();
	private XmlTest.Part part;

	public Object[] getMixed() {
		return mixed;
	}

	public void setMixed(Object[] mixed) {
		this.mixed = mixed;
	}

	public double[] getWeights() {
		return weights;
	}

	public void setWeights(double[] weights) {
		this.weights = weights;
	}

	public Map getSorted() {
		return sorted;
	}

	public void setSorted(Map sorted) {
		this.sorted = sorted;
	}

	public XmlTest.Part getPart() {
		return part;
	}

	public void setPart(XmlTest.Part part) {
		this.part = part;
	}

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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Desp getDesp() {
		return desp;
	}

	public void setDesp(Desp desp) {
		this.desp = desp;
	}
}

class Point implements XmlBeanElement {
	int x;
	int y;

	public Element toXmlElement(xmlRight xr) {
		Element e = xr.createElement("Point");
		e.setAttribute("xy", x + "," + y);
		return e;
	}

	public boolean restoreFromXmlElement(Element e) {
		// A missing comma or a non-number makes this throw instead of returning false.
		String[] xy = e.getAttribute("xy").split(",");
		x = Integer.parseInt(xy[0]);
		y = Integer.parseInt(xy[1]);
		return true;
	}
}

@JXBNode(deepConvert = "true")
class Deep {
	int i;
	long l;
	double d;
	boolean b;
	String s;
	@JXBIgnore
	int skip;
	List list = new ArrayList();
	Map map = new HashMap();
	String[] arr;
	Point pt;
	Integer boxed;
	int[] nums;
	Map sorted = new TreeMap();
	Sub sub;
}

class Sub {
	int v;
}
