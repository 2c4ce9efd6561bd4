/*
 * Exercises the connection pool, the wakeup connection wrapper, jcommon, DataTool, OIDCreator and
 * codeTools against a live MySQL-compatible database. setUp takes a pooled connection through
 * connect and rebuilds table t_wk with two rows. tearDown hands the connection back to the pool,
 * so each test starts from the same data. Failures are checked two ways: some calls report them as
 * integer codes, and others throw xException.
 */
package dev.fenrefen.tols.data;

import static org.junit.Assert.*;

import dev.fenrefen.tols.xltolsVersion;
import dev.fenrefen.tols.interfaces.JDAO;
import dev.fenrefen.tols.xml.xException;
import dev.fenrefen.tools.DataTool;
import dev.fenrefen.tools.OIDCreator;
import dev.fenrefen.tools.codeTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs on MariaDB at 127.0.0.1:3306, database test (see README). */
public class DbTest {
	/**
	 * Shared settings for every test here and for JDBSessionTest; registering the same instance
	 * again makes setDataInfo return false.
	 */
	static final DataConnectionInfo DCI = new DataConnectionInfo(dbState.DBTYPE_MYSQL_8, "127.0.0.1", "test", "root", "");

	/** A pooled connection to the database test. */
	static wakeup connect() {
		// The pool is configured before each request; repeat calls with the same DCI return false,
		// as poolHandsOutAndTakesBack asserts.
		DataConnections.setDataInfo(DCI);
		return DataConnections.requestConnection();
	}

	wakeup up;

	@Before
	public void setUp() {
		up = connect();
		// Asserting the drop's code makes setUp fail at once when the pooled connection cannot run
		// statements, instead of failing later inside each test.
		assertEquals(5815, up.executeSQL("drop table if exists t_wk"));
		up.executeSQL("create table t_wk (id int primary key, price decimal(6,2), name varchar(20))");
		// Ids 1 and 2 are the rows the tests read and page, and id 1 is reused below for the
		// duplicate-key case.
		up.executeSQL("insert into t_wk values (1, 2.50, 'a'), (2, 3.25, 'b')");
	}

	@After
	public void tearDown() {
		DataConnections.returnConnection(up);
	}

	@Test
	public void poolHandsOutAndTakesBack() throws Exception {
		assertTrue(up.isConnected());
		assertEquals("test", up.getDatabaseName());
		// The count rises by one when up is returned, and the next request hands back the very
		// same wakeup. The pool therefore reuses returned connections.
		int n = DataConnections.getConnectionCount();
		DataConnections.returnConnection(up);
		assertEquals(n + 1, DataConnections.getConnectionCount());
		// Requesting again leaves up checked out, so the return in tearDown stays balanced.
		assertSame(up, DataConnections.requestConnection());
		assertEquals(n, DataConnections.getConnectionCount());
		assertFalse(DataConnections.setDataInfo(DCI));
		// A wrong password makes connect return null instead of throwing. The working connection
		// is closed directly at the end instead of being returned to the pool.
		assertNull(DataConnector.connect(new DataConnectionInfo(dbState.DBTYPE_MYSQL_5, "127.0.0.1", "test", "root", "wrong")));
		wakeup w5 = DataConnector.connect(new DataConnectionInfo(dbState.DBTYPE_MYSQL_5, "127.0.0.1", "test", "root", ""));
		assertTrue(w5.pingDB());
		// The arguments read as page size, then page number. Size 1 and page 2 skip id 1 and
		// return only id 2, whose name is b.
		Hashtable[] page = w5.querySQLPageSelect("select id, name from t_wk where id > 0 order by id", 1, 2, "id");
		assertEquals(1, page.length);
		assertEquals("b", page[0].get("name"));
		w5.close();
	}

	@Test
	public void sqlAndTransactions() throws Exception {
		// Each row is a Hashtable keyed by column name. The int comes back as Integer, and decimal
		// 2.50 comes back as Double 2.5.
		Hashtable[] rows = up.querySQL("select id, price, name from t_wk order by id");
		assertEquals(2, rows.length);
		assertEquals(1, rows[0].get("id"));
		assertEquals(2.5, rows[0].get("price"));
		assertEquals("b", rows[1].get("name"));
		// Values past int range come back as Long, both from a zero-scale DECIMAL and from a
		// signed cast, so 5000000000 keeps its size.
		Hashtable big = up.querySQL("select cast(5000000000 as decimal(12,0)) n, cast(-5000000000 as signed) b")[0];
		assertEquals(5000000000L, big.get("n"));
		assertEquals(-5000000000L, big.get("b"));
		// A query with no rows gives null, not an empty array, so callers must check before
		// indexing.
		assertNull(up.querySQL("select id from t_wk where id = 9"));
		try {
			// An unknown column makes querySQL throw xException with code 5818 instead of
			// returning null.
			up.querySQL("select nothing from t_wk");
			fail();
		} catch (xException ex) {
			assertEquals(5818, ex.getCode());
		}
		// executeSQL reports failures as codes, not exceptions: null SQL gets one code, and a
		// second row with id 1 gets another.
		assertEquals(5809, up.executeSQL(null));
		assertEquals(5816, up.executeSQL("insert into t_wk values (1, 0, 'dup')"));

		// With autocommit off, roolBack undoes the insert of id 3 and commit keeps id 4.
		// Autocommit is turned back on before the connection goes back to the pool.
		assertEquals(5813, up.setAutoCommit(false));
		up.executeSQL("insert into t_wk values (3, 1, 'c')");
		assertEquals(5810, up.roolBack());
		assertNull(up.querySQL("select id from t_wk where id = 3"));
		up.executeSQL("insert into t_wk values (4, 1, 'd')");
		assertEquals(5819, up.commit());
		up.setAutoCommit(true);
		// getSingleValue reads the named column from the query result. Naming a column the query
		// did not select gives null.
		assertEquals("d", DataTool.getSingleValue(up, "select name from t_wk where id = 4", "name"));
		assertNull(DataTool.getSingleValue(up, "select name from t_wk where id = 4", "id"));

		// eExcute turns the outcome into small codes: 100 for the delete that ran, 121 for
		// misspelled SQL, 101 for null SQL.
		assertEquals(100, jcommon.eExcute(up, "delete from t_wk where id = 4"));
		assertEquals(121, jcommon.eExcute(up, "delet from t_wk"));
		assertEquals(101, jcommon.eExcute(up, null));
	}

	@Test
	public void introspection() {
		// Lookups of an unknown table give false or null rather than throwing.
		assertTrue(up.getDataUserTables().contains("t_wk"));
		assertTrue(up.isHaveThisTable("t_wk"));
		assertFalse(up.isHaveThisTable("t_none"));
		// getTableField maps each column name to a Hashtable of its attributes, whose type entry
		// holds the java.sql.Types code.
		Hashtable fields = up.getTableField("t_wk");
		assertEquals(3, fields.size());
		assertEquals(Types.DECIMAL, ((Hashtable) fields.get("price")).get("type"));
		// getTableCalculFields keeps only numeric columns: int id and decimal price, but not
		// varchar name.
		Hashtable calc = up.getTableCalculFields("t_wk");
		assertTrue(calc.containsKey("id") && calc.containsKey("price") && !calc.containsKey("name"));
		assertEquals("id", up.getTablePrimaryKeys("t_wk").get(0));
		assertEquals("name", up.getFieldInTable("t_wk", "name").get("name"));
		assertNull(up.getFieldInTable("t_wk", "none"));
		assertNull(up.getTableField("t_none"));
		assertNull(up.getTableCalculFields("t_none"));
	}

	/**
	 * The timeout makes a search that never stops fail the test instead of hanging the run.
	 */
	@Test(timeout = 20000)
	public void oids() {
		up.executeSQL("drop table if exists t_oid");
		up.executeSQL("create table t_oid (id bigint primary key)");
		// Ids 101 to 103 are taken. Starting from 100, the last argument 5 gives 104, while 4 does
		// not reach it and gives -3.
		up.executeSQL("insert into t_oid values (101), (102), (103)");
		assertEquals(104, OIDCreator.createOID(up, "t_oid", "id", 100, 5));
		assertEquals(104, new OIDCreator(up).create0Id("t_oid", "id", 100, 5));
		assertTrue(OIDCreator.createOID_simple(up, "t_oid", "id") > 103);
		assertTrue(OIDCreator.createOID_Long_simple(up, "t_oid", "id") > 0);
		// createOID_JDAO takes its table and column from the DAO's getBaseTable and getBaseId.
		assertTrue(OIDCreator.createOID_JDAO(up, new OidDao()) > 103);
		assertEquals(-3, OIDCreator.createOID(up, "t_oid", "id", 100, 4));
		assertEquals(-3, new OIDCreator(up).create0Id("t_oid", "id", 100, 4));
		// Other errors are negative too: -1 for a missing table, -2 for a missing column.
		assertEquals(-1, OIDCreator.createOID(up, "t_none", "id", 100, 5));
		assertEquals(-2, OIDCreator.createOID_simple(up, "t_oid", "none"));
	}

	@Test
	public void dbDateAndInstanceConnection() throws Exception {
		assertTrue(codeTools.getDBDate(up, codeTools.FRMT_DATE).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(codeTools.getDBDate(up, codeTools.FRMT_TIME).matches("\\d{2}:\\d{2}:\\d{2}"));
		assertTrue(codeTools.getDBDate(up, codeTools.FRMT_DATEANDTIME).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// A null connection gives an empty string instead of throwing, and so does the closed one
		// below.
		assertEquals("", codeTools.getDBDate(null, codeTools.FRMT_DATE));
		// Spaces around the URL are tolerated, and an unreachable port gives null instead of an
		// exception.
		Connection c = codeTools.getInstanceConnection(" jdbc:mysql://127.0.0.1:3306/test ", "root", "");
		assertFalse(c.isClosed());
		c.close();
		// A wakeup built with false gets its connection directly instead of from the pool; here it
		// wraps a connection that is already closed.
		wakeup closed = new wakeup(false);
		closed.setConnection(c);
		assertEquals("", codeTools.getDBDate(closed, codeTools.FRMT_DATE));
		assertNull(codeTools.getInstanceConnection("jdbc:mysql://127.0.0.1:1/test", "root", ""));
	}

	@Test
	public void versionAndState() {
		// version prints to System.out, so the output is captured in a buffer and the stream is
		// restored in finally, even if version throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			xltolsVersion.version();
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().startsWith("XLTOLS 2.0"));
		assertTrue(wakeup.getMyVersion().startsWith("xltols 2.1"));
		// checksecData returns different codes for null, for a fresh wakeup and for the pooled
		// one. Closing a fresh wakeup is exercised in between.
		assertEquals(1404, wakeup.checksecData(null));
		assertEquals(1405, wakeup.checksecData(new wakeup()));
		new wakeup().close();
		assertEquals(1406, wakeup.checksecData(up));
	}

	/**
	 * Supplies t_oid and id to createOID_JDAO; the remaining JDAO methods return fixed zero or
	 * null values.
	 */
	static class OidDao implements JDAO {
		public String getBaseTable() {
			return "t_oid";
		}

		public String getBaseId() {
			return "id";
		}

		public long save(Object o) {
			return 0;
		}

		public int update(Object o) {
			return 0;
		}

		public int disable(Object o) {
			return 0;
		}

		public int enable(Object o) {
			return 0;
		}

		public int delete(Object o) {
			return 0;
		}

		public Object get(Object o) {
			return null;
		}

		public int check(Object o) {
			return 0;
		}

		public Class getEntityClass() {
			return null;
		}
	}
}
