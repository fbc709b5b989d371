/*
 * Tests SQLConnection with raw SQL: sequence ids, update return codes, queries, existence checks
 * and reconnecting after close. It also tests all-or-nothing transactions and batches, stored
 * procedures, and a service that cannot be reached.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class SQLConnectionTest extends DbTest {
  /**
   * Builds a raw six-value LMT_TERMS insert for the given id and string.
   */
  static String insertTerm(String id, String s) {
    return "INSERT INTO LMT_TERMS VALUES ('" + id + "','" + s + "','N','','','T')";
  }

  @Test
  public void connectQueryUpdateAndSequence() throws Exception {
    String id = con.getNewID("TERM_ID");
    // Each getNewID call on a sequence returns the next number.
    assertEquals(Integer.parseInt(id) + 1, Integer.parseInt(con.getNewID("TERM_ID")));
    assertEquals(1, con.update(insertTerm(id, "CONN")));
    assertTrue(con.isExistent("SELECT * FROM LMT_TERMS WHERE term_id = '" + id + "'"));
    // Once hasData is true, rs is on a row that can be read, and the caller closes the Result.
    SQLConnection.Result r = con.query("SELECT term_string FROM LMT_TERMS WHERE term_id = '" + id + "'");
    assertTrue(r.hasData());
    assertEquals("CONN", r.rs.getString(1));
    r.close();
    // exactly one row, or 2
    assertEquals(2, con.update("UPDATE LMT_TERMS SET active = 'F' WHERE term_id = '-1'"));
    // A failing statement, here a duplicate key, also returns 2 rather than throwing.
    assertEquals(2, con.update(insertTerm(id, "CONN")));
    // A query that fails returns null.
    assertNull(con.query("SELECT * FROM NO_SUCH_TABLE"));
    assertFalse(con.isExistent("SELECT * FROM LMT_TERMS WHERE term_id = '-1'"));
    // close, then the next call connects again
    con.close();
    assertTrue(con.isExistent("SELECT * FROM LMT_TERMS WHERE term_id = '" + id + "'"));
  }

  @Test
  public void transactionsAreAllOrNothing() {
    String a = con.getNewID("TERM_ID"), b = con.getNewID("TERM_ID");
    String exists = "SELECT * FROM LMT_TERMS WHERE term_id = ";
    // A transaction returns false and keeps nothing if any statement changes no rows or fails.
    assertFalse(con.transaction(new String[] { insertTerm(a, "TXA"),
        "UPDATE LMT_TERMS SET active = 'F' WHERE term_id = '-1'" }));
    assertFalse(con.isExistent(exists + a));
    assertFalse(con.transaction(new String[] { insertTerm(a, "TXA"), "BAD SQL" }));
    assertFalse(con.isExistent(exists + a));

    Vector v = new Vector();
    v.addElement(insertTerm(a, "TXA"));
    v.addElement(insertTerm(a, "TXA"));
    // A Vector passed to update runs as one unit: the second insert fails, 2 is returned, and the
    // first insert is not kept.
    assertEquals(2, con.update(v));
    assertFalse(con.isExistent(exists + a));
    // save also keeps nothing when a statement fails.
    assertFalse(con.save(v));
    assertFalse(con.isExistent(exists + a));

    assertTrue(con.transaction(new String[] { insertTerm(a, "TXA") }));
    v.clear();
    v.addElement(insertTerm(b, "TXB"));
    v.addElement("UPDATE LMT_TERMS SET active = 'F' WHERE term_id = '-1'");
    // save succeeds even though the UPDATE matches no row, while transaction failed on the same
    // statement.
    assertTrue(con.save(v));
    assertTrue(con.isExistent(exists + a));
    assertTrue(con.isExistent(exists + b));
  }

  @Test
  public void callProcedure() {
    String id = con.getNewID("TERM_ID");
    assertEquals(1, con.update(insertTerm(id, "PROC")));
    // callProcedure runs the named procedure with the id, and returns false when the procedure
    // cannot be run.
    assertTrue(con.callProcedure("DeleteTerm", id));
    assertFalse(con.isExistent("SELECT * FROM LMT_TERMS WHERE term_id = '" + id + "'"));
    assertFalse(con.callProcedure("NoSuchProcedure", id));
  }

  @Test
  public void unreachableServiceIsADatabaseError() {
    SQLConnection bad = new SQLConnection("127.0.0.1:1:LMT");
    assertFalse(bad.connect());
    // Without a connection, update returns 8 and getNewID returns "".
    assertEquals(8, bad.update("DELETE FROM LMT_TERMS"));
    assertEquals("", bad.getNewID("TERM_ID"));
  }
}
