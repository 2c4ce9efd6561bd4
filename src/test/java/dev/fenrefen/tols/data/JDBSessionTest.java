/*
 * Checks the annotation-driven mapping in JDBSession and the row methods of session against a live
 * t_person table. setUp takes a pooled connection through DbTest.connect and recreates t_person
 * with one column per Person field; tearDown returns the connection. Person maps through
 * @JDBTable, @JDBId and @JDBNoUpdate, JPet through @JDBColumn names, and NoId has no id field.
 * Results are read back through get, query and count.
 */
package dev.fenrefen.tols.data;

import static org.junit.Assert.*;

import dev.fenrefen.tols.data.annotations.JDBColumn;
import dev.fenrefen.tols.data.annotations.JDBId;
import dev.fenrefen.tols.data.annotations.JDBNoUpdate;
import dev.fenrefen.tols.data.annotations.JDBTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JDBSessionTest {
	wakeup up;
	JDBSession js;

	@Before
	public void setUp() {
		up = DbTest.connect();
		js = new JDBSession(up);
		// The table is recreated for each test, so ids never collide between tests.
		js.execute("drop table if exists t_person");
		js.execute("create table t_person (id int primary key, name varchar(10), code varchar(10), born datetime,"
				+ " day date, amount decimal(8,2), amountText decimal(8,2), big bigint, flag tinyint(1), flagInt tinyint(1))");
	}

	@After
	public void tearDown() {
		DataConnections.returnConnection(up);
	}

	static Person person(int id, String name) {
		Person p = new Person();
		p.id = id;
		p.name = name;
		p.code = "c" + id;
		return p;
	}

	/**
	 * query returns null when no row matches, so count turns that into 0.
	 */
	int count() {
		List l = js.query("select * from t_person", Person.class);
		return l == null ? 0 : l.size();
	}

	@Test
	public void crud() {
		// A name containing a quote mark is saved and read back intact.
		assertEquals(100, js.save(person(1, "O'Neil")));
		assertEquals(100, js.save(person(2, "Bo")));
		Person p = (Person) js.get(Person.class, 1);
		assertEquals("O'Neil", p.name);
		assertEquals("c1", p.code);
		// Both fields change, but code carries @JDBNoUpdate, so update writes only name and code
		// stays c1.
		p.name = "Al";
		p.code = "changed";
		assertEquals(100, js.update(p));
		p = (Person) js.get(Person.class, 1);
		assertEquals("Al", p.name);
		assertEquals("c1", p.code);
		List all = js.query("select * from t_person order by id", Person.class);
		assertEquals("Bo", ((Person) all.get(1)).name);
		assertEquals(100, js.delete(p));
		assertEquals(100, js.delete(Person.class, 2));
		assertNull(js.get(Person.class, 1));
		assertNull(js.query("select * from t_person", Person.class));

		// Failure codes: 102 for null, 71 for a class without @JDBTable, 72 for a mapped class
		// with no @JDBId field, and 101 when the database rejects the 19-character name for
		// varchar(10).
		assertEquals(102, js.save(null));
		assertEquals(71, js.save(new Object()));
		assertEquals(72, js.update(new NoId()));
		assertEquals(72, js.delete(NoId.class, 1));
		assertEquals(101, js.save(person(3, "far too long a name")));
	}

	@Test
	public void resultMapping() {
		js.execute("insert into t_person values (1, 'a', 'c', '2026-12-17 09:05:03', '2026-02-01', 12.50, 1000.00,"
				+ " 4294967297, 1, 1)");
		Person p = (Person) js.get(Person.class, 1);
		// datetime and date columns come back as text in String fields. The decimal goes into a
		// double, or into a String that keeps the scale as 1000.00. The bigint 2^32+1 fits the
		// long, and tinyint(1) goes into either a boolean or an int.
		assertEquals("2026-12-17 09:05:03", p.born);
		assertEquals("2026-02-01", p.day);
		assertEquals(12.5, p.amount, 0);
		assertEquals("1000.00", p.amountText);
		assertEquals(4294967297L, p.big);
		assertTrue(p.flag);
		assertEquals(1, p.flagInt);
	}

	@Test
	public void transactions() {
		// decideOpenTranscation returns true for the call that opens a transaction and false while
		// one is already open. That flag is then passed to commitTranscation or
		// rollbackTranscation.
		assertFalse(js.isInTranscation());
		assertTrue(js.decideOpenTranscation(up));
		assertFalse(js.decideOpenTranscation(up));
		assertTrue(js.isInTranscation());
		js.save(person(1, "a"));
		js.rollbackTranscation(up, true);
		assertFalse(js.isInTranscation());
		assertNull(js.get(Person.class, 1));
		boolean inner = js.decideOpenTranscation(up);
		js.save(person(1, "a"));
		js.commitTranscation(up, inner);
		assertNotNull(js.get(Person.class, 1));

		// With true, a failing row undoes the whole batch, so the count stays 1 and the name stays
		// a. With false, rows before the failing one stay written. Both modes return false.
		session sn = new session(up);
		List bad = Arrays.asList(person(2, "b"), person(3, "far too long a name"));
		assertFalse(sn.insertRows(bad, "t_person", true));
		assertEquals(1, count());
		assertFalse(sn.insertRows(bad, "t_person", false));
		assertEquals(2, count());
		List upd = Arrays.asList(person(1, "x"), person(2, "far too long a name"));
		assertFalse(sn.updateRows(upd, "t_person", "id", true));
		assertEquals("a", ((Person) js.get(Person.class, 1)).name);
		assertFalse(sn.updateRows(upd, "t_person", "id", false));
		assertEquals("x", ((Person) js.get(Person.class, 1)).name);
		// insertRow and updateRow also accept a List and then write every element.
		assertTrue(sn.insertRow(Arrays.asList(person(3, "c"), person(4, "d")), "t_person", false));
		assertEquals(4, count());
		assertTrue(sn.updateRow(Arrays.asList(person(3, "e"), person(4, "f")), "t_person", "id", false));
		assertEquals("f", ((Person) js.get(Person.class, 4)).name);

		// Returning the connection with autocommit off discards the open insert and clears the
		// session's transaction state, so row 5 never appears.
		up.setAutoCommit(false);
		js.save(person(5, "open"));
		DataConnections.returnConnection(up);
		assertFalse(js.isInTranscation());
		assertNull(js.get(Person.class, 5));
	}

	/** Hands out the connection's statements and metadata result sets, and keeps them in opened. */
	static Object track(Object o, Class face, List opened) {
		// Each call goes to the real object through a dynamic proxy for the interface face. A
		// DatabaseMetaData result is wrapped again, so result sets that metadata calls return are
		// recorded too.
		return Proxy.newProxyInstance(JDBSessionTest.class.getClassLoader(), new Class[] { face }, (p, m, a) -> {
			Object r;
			try {
				r = m.invoke(o, a);
			} catch (InvocationTargetException ex) {
				// Rethrowing the cause lets the caller see the real SQLException instead of an
				// InvocationTargetException.
				throw ex.getCause();
			}
			if (r instanceof DatabaseMetaData) {
				return track(r, DatabaseMetaData.class, opened);
			}
			if (r instanceof Statement || r instanceof ResultSet) {
				opened.add(r);
			}
			return r;
		});
	}

	@Test
	public void statementsAreClosed() throws Exception {
		List opened = new ArrayList();
		session sn = new session((Connection) track(up.getConnection(), Connection.class, opened));
		assertTrue(sn.insertRow(person(1, "a"), "t_person", false));
		assertTrue(sn.updateRow(person(1, "b"), "t_person", "id", false));
		assertFalse(sn.updateRow(person(1, "far too long a name"), "t_person", "id", false));
		assertEquals(1, sn.querySQL("select * from t_person", Person.class).size());
		assertNull(sn.querySQL("select nothing from t_person", Person.class));
		assertEquals(100, sn.execute("delete from t_person"));
		assertEquals(101, sn.execute("delet from t_person"));
		// Ten statements and result sets were opened across these calls, failing ones included,
		// and every one must be closed afterwards.
		assertEquals(10, opened.size());
		for (Object o : opened) {
			assertTrue(o instanceof Statement ? ((Statement) o).isClosed() : ((ResultSet) o).isClosed());
		}
	}

	@Test
	public void jcommonCodes() {
		session sn = new session(up);
		assertEquals(100, jcommon.eInsert(sn, person(1, "a"), "t_person", false));
		// A second insert of id 1 breaks the primary key, so eInsert gives 101.
		assertEquals(101, jcommon.eInsert(sn, person(1, "a"), "t_person", false));
		assertEquals(100, jcommon.eUpdate(sn, person(1, "b"), "t_person", "id", false));
		assertEquals(101, jcommon.eUpdate(sn, person(1, "far too long a name"), "t_person", "id", false));
	}

	@Test
	public void defaultTableAndColumnNames() {
		// JPet's @JDBTable names no table, and the rows land in JPet, the class's simple name.
		// @JDBColumn maps the fields to pet_id and pet_name.
		js.execute("drop table if exists JPet");
		js.execute("create table JPet (pet_id int primary key, pet_name varchar(20))");
		JPet pet = new JPet();
		pet.id = 7;
		pet.name = "Rex";
		assertEquals(100, js.save(pet));
		pet.name = "Max";
		assertEquals(100, js.update(pet));
		JPet back = (JPet) js.get(JPet.class, 7);
		assertEquals(7, back.id);
		assertEquals("Max", back.name);
		assertEquals(100, js.delete(back));
		assertNull(js.get(JPet.class, 7));
	}
}

/**
 * Fields match t_person's columns by name; id is the key, and code is left out of updates.
 */
@JDBTable(tableName = "t_person")
class Person {
	@JDBId
	int id;
	String name;
	@JDBNoUpdate
	String code;
	String born;
	String day;
	double amount;
	String amountText;
	long big;
	boolean flag;
	int flagInt;
}

@JDBTable
class JPet {
	@JDBId
	@JDBColumn(fieldName = "pet_id")
	int id;
	@JDBColumn(fieldName = "pet_name")
	String name;
}

@JDBTable(tableName = "t_person")
class NoId {
	int id;
}
