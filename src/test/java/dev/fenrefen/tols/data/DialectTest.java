/*
 * Runs the SQL Server and Oracle paths of wakeup and session on in-memory H2 databases. h2 builds
 * a wakeup outside the pool, gives it a connection in the chosen compatibility mode and sets the
 * type code under test. Each test closes its wakeup at the end.
 */
package dev.fenrefen.tols.data;

import static org.junit.Assert.*;

import java.sql.DriverManager;
import java.sql.Types;
import java.util.Hashtable;

import org.junit.Test;

/**
 * SQL Server and Oracle can't be had here: H2, in their compatibility modes, stands in for them
 * (see README).
 */
public class DialectTest {
	static wakeup h2(String mode, int dbType) throws Exception {
		wakeup up = new wakeup(false);
		// The mode name doubles as the database name, so each test gets its own in-memory
		// database. H2 discards that database when its last connection closes.
		up.setConnection(DriverManager.getConnection("jdbc:h2:mem:" + mode + ";MODE=" + mode, "sa", ""));
		up.setDbtype(dbType);
		return up;
	}

	@Test
	public void sqlServer() throws Exception {
		wakeup up = h2("MSSQLServer", dbState.DBTYPE_SQLSERVER_2000);
		up.executeSQL("create table t_page (id int primary key, name char(2), big bigint)");
		for (int i = 1; i <= 7; i++) {
			// Seven rows, where big is 5000000000 plus the id, past int range, to check that paged
			// rows keep the value as Long.
			up.executeSQL("insert into t_page values (" + i + ", 'n" + i + "', " + (5000000000L + i) + ")");
		}
		// H2 stores unquoted names in upper case, so tables and result keys are looked up as
		// T_PAGE, NAME and BIG even though the SQL uses lower case.
		assertTrue(up.isHaveThisTable("T_PAGE"));
		assertEquals(Types.CHAR, ((Hashtable) up.getTableField("T_PAGE").get("NAME")).get("type"));
		assertEquals("n1", up.querySQL("select name from t_page where id = 1")[0].get("NAME"));
		// Page size 3 and page 2 give rows 4 to 6, and page 3 of the same size holds only row 7.
		Hashtable[] page = up.querySQLPageSelect("select id, name, big from t_page where id > 0", 3, 2, "id");
		assertEquals(3, page.length);
		assertEquals(4, page[0].get("ID"));
		assertEquals(5000000004L, page[0].get("BIG"));
		assertEquals("n6", page[2].get("NAME"));
		assertEquals(7, up.querySQLPageSelect("select id from t_page", 3, 3, "id")[0].get("ID"));
		// insertRow takes column values from PageRow's fields, whose upper-case names match the
		// columns, so row 8 gets name n8.
		assertTrue(new session(up).insertRow(new PageRow(), "T_PAGE", false));
		assertEquals("n8", up.querySQL("select name from t_page where id = 8")[0].get("NAME"));
		up.close();
	}

	@Test
	public void oracle() throws Exception {
		wakeup up = h2("Oracle", dbState.DBTYPE_ORACLE_10G);
		up.executeSQL("create table t_ora (id number(10) primary key, price number(6,2))");
		assertTrue(up.isHaveThisTable("t_ora"));
		Hashtable fields = up.getTableField("t_ora");
		assertEquals(Types.INTEGER, ((Hashtable) fields.get("ID")).get("type"));
		assertEquals(Types.NUMERIC, ((Hashtable) fields.get("PRICE")).get("type"));
		// Under the Oracle type code, paging returns null on this database.
		assertNull(up.querySQLPageSelect("select id from t_ora where id > 0", 3, 1, "id"));
		// After the type is set to 0, getFieldInTable returns null even for an existing column.
		up.setDbtype(0);
		assertNull(up.getFieldInTable("T_ORA", "ID"));
		up.close();
	}
}

/**
 * Field names are upper case to match H2's column names; ID 8 and NAME n8 become the eighth row.
 */
class PageRow {
	int ID = 8;
	String NAME = "n8";
}
