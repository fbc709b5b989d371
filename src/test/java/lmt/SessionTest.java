/*
 * Exercises per-term locks held by sessions, reading LMT_LOCKS directly to see which session owns
 * a term's row and its timestamp. Helpers build terms and sessions with a given timeout, show the
 * lock row as "session@timestamp" or "none", and push a row's timestamp back to a fixed old value
 * so it counts as expired.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class SessionTest extends DbTest {
  static Term term(String id) {
    Term t = new Term(con);
    t.setTermID(id);
    return t;
  }

  static Session session(String id, int timeout) {
    Session s = new Session(id, con);
    s.setTimeout(timeout);
    return s;
  }

  static String lock(String termId) throws Exception {
    SQLConnection.Result r = con.query("SELECT session_id, timestamp FROM LMT_LOCKS WHERE term_id = '" + termId + "'");
    String s = r.hasData() ? r.rs.getString(1) + "@" + r.rs.getString(2) : "none";
    r.close();
    return s;
  }

  static void expire(String termId) {
    // Requiring exactly one changed row makes the helper fail when the term has no lock row.
    assertEquals(1, con.update("UPDATE LMT_LOCKS SET timestamp = '2000-01-01 00:00:00' WHERE term_id = '" + termId + "'"));
  }

  @Test
  public void timeoutZeroTurnsLockingOff() throws Exception {
    Session s = session("S0", 0);
    Term t = term("L0");
    assertEquals(1, s.getLock(t));
    // With timeout zero the check gives 6, the same result an unlocked term gives in the next
    // test, and after release no row is left.
    assertEquals(6, s.checkLock(t));
    assertEquals(1, s.renewTimestamp(t));
    assertTrue(s.releaseLock());
    assertEquals("none", lock("L0"));
  }

  @Test
  public void lockedNotLockedAndTakenOver() throws Exception {
    Session a = session("SA", 5), b = session("SB", 5);
    Term t = term("L1");
    assertEquals(6, b.checkLock(t));
    assertEquals(1, a.getLock(t));
    assertEquals(5, b.checkLock(t));
    assertTrue(lock("L1").startsWith("SA@"));

    expire("L1");
    // Once expired, b's check returns 7 and the row now names SB with a fresh timestamp, while a's
    // check gives 5.
    assertEquals(7, b.checkLock(t));
    assertTrue(lock("L1").startsWith("SB@"));
    assertFalse(lock("L1").startsWith("SB@2000"));
    assertEquals(5, a.checkLock(t));
    assertTrue(b.releaseLock());
    assertEquals("none", lock("L1"));
  }

  @Test
  public void renewTimestampAndReleaseLock() throws Exception {
    Session s = session("SR", 1);
    Term t = term("L2");
    assertFalse(s.releaseLock()); // holds no lock
    assertEquals(1, s.renewTimestamp(t)); // no row yet: locks the term
    assertTrue(lock("L2").startsWith("SR@"));
    expire("L2");
    assertEquals(1, s.renewTimestamp(t));
    assertFalse(lock("L2").startsWith("SR@2000"));

    expire("L2");
    Vector v = new Vector();
    // The session adds one statement to v, and running v through con.update refreshes the expired
    // timestamp.
    s.makeQueryForUpdateTimestamp(v);
    assertEquals(1, v.size());
    assertEquals(1, con.update(v));
    assertFalse(lock("L2").startsWith("SR@2000"));

    assertTrue(s.releaseLock());
    assertEquals("none", lock("L2"));
  }
}
