/*
 * A semantic verb fetched for an unknown ID comes back with an empty semantic ID; update then
 * stores it, and later updates and a plain insert read back as written.
 */
package lmt;

import static org.junit.Assert.*;

import org.junit.Test;

public class SemanticVerbTest extends DbTest {
  @Test
  public void insertFetchAndUpdate() {
    SemanticVerb s = SemanticVerb.fetchSemanticVerb(con, "SV-1");
    assertEquals("", s.getSemanticID());
    s.setClasses("MOTION");
    assertEquals(1, s.update()); // missing: inserted
    s = SemanticVerb.fetchSemanticVerb(con, "SV-1");
    assertEquals("MOTION", s.getClasses());
    // The apostrophe checks that a quote in the value survives storage.
    s.setClasses("CHANGE'S");
    assertEquals(1, s.update());
    assertEquals("CHANGE'S", SemanticVerb.fetchSemanticVerb(con, "SV-1").getClasses());

    SemanticVerb other = SemanticVerb.fetchSemanticVerb(con, "SV-2");
    other.setClasses("STATE");
    assertEquals(1, other.insert());
    assertEquals("STATE", SemanticVerb.fetchSemanticVerb(con, "SV-2").getClasses());
  }
}
