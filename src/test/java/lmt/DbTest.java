package lmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

// Opens one SQLConnection to the database stand-in (stubs/start-db.sh) for a test class.
public abstract class DbTest {
  /**
   * Set -Dlmt.service to use another database, written as host:port:service.
   */
  static final String SERVICE = System.getProperty("lmt.service", "127.0.0.1:3307:LMT");
  /**
   * One connection is shared by every test in the class. Rows one test inserts stay visible to the
   * next, so each test uses its own term strings.
   */
  static SQLConnection con;

  @BeforeClass
  public static void open() {
    con = new SQLConnection(SERVICE);
    assertTrue(con.connect());
  }

  @AfterClass
  public static void close() {
    con.close();
  }

  static int count(String from) throws SQLException {
    // from is a table name with an optional WHERE clause, appended as is.
    SQLConnection.Result r = con.query("SELECT COUNT(*) FROM " + from);
    assertTrue(r.hasData());
    // hasData leaves rs on the single count row.
    int n = r.rs.getInt(1);
    r.close();
    return n;
  }

  static Term newTerm(String s, String pos) {
    Term t = new Term(con);
    t.setTermString(s);
    t.setPos(pos);
    return t;
  }

  // inserts a term with its first concept and returns the concept
  static Concept newConcept(String s, String pos) {
    Term t = newTerm(s, pos);
    Concept c = new Concept(con, pos);
    // The symbol comes from the term, e.g. "RUN" as VERB gives "*A-RUN".
    c.setConceptSymbol(Concept.generateConceptSymbol(t));
    assertEquals(1, t.insert(c));
    return c;
  }

  // the concept's term, read back from the database with its concepts
  static Term fetched(Concept c) {
    Term t = new Term(con);
    t.setTermID(c.getTermID());
    t.fetchTerm();
    return t;
  }
}
