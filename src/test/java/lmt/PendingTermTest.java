/*
 * Runs PendingTerm against the test database. A pending term is a proposed term with a status,
 * user, source and context sentences, and the tests look these up by status or by string and
 * update their fields. They also accept a term into the lexicon and delete one. Acceptance creates
 * a term, a concept, a usage and examples, and moves the pending term to status "A"; each result
 * is checked by reading rows back.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PendingTermTest extends DbTest {
  /**
   * Builds an unsaved pending term. Each example is a Context made through p.new, so it is bound
   * to this term.
   */
  static PendingTerm pending(String s, String status, String... examples) {
    PendingTerm p = new PendingTerm(con);
    p.setTermString(s);
    p.setStatus(status);
    p.setUserName("alice");
    p.setSource("bob's list");
    p.setActive("T");
    Vector v = new Vector();
    for (int i = 0; i < examples.length; i++) {
      PendingTerm.Context c = p.new Context();
      c.setExample(examples[i]);
      v.addElement(c);
    }
    p.setExamples(v);
    return p;
  }

  /**
   * Joins the term strings with ";" so one assertion can check both the members of a result and
   * their order.
   */
  static String strings(Vector terms) {
    String s = "";
    for (int i = 0; i < terms.size(); i++)
      s += ((PendingTerm) terms.elementAt(i)).getTermString() + ";";
    return s;
  }

  @Test
  public void insertStoresTheTermWithItsContexts() {
    PendingTerm p = pending("WIDGET", "P", "A widget's use.", "Two widgets.");
    assertFalse(p.isExistent());
    assertEquals(1, p.insert());
    assertTrue(p.isExistent());
    // The same string again returns 3, even with another status.
    assertEquals(3, pending("WIDGET", "R").insert());
    Vector examples = p.fetchExamples();
    assertEquals(2, examples.size());
    assertEquals("A widget's use.", ((PendingTerm.Context) examples.elementAt(0)).getExample());
  }

  @Test
  public void fetchAndSearchWithinAStatus() {
    assertEquals(1, pending("ZETA", "R").insert());
    assertEquals(1, pending("ZEBRA", "R").insert());
    assertEquals(1, pending("ZEBU", "A").insert());
    assertEquals(1, pending("ZE%D", "R").insert());
    Vector rejected = new PendingTerm(con).fetchTerms("R");
    // fetchTerms returns only the given status, ordered by term string, with "ZE%D" first.
    assertEquals("ZE%D;ZEBRA;ZETA;", strings(rejected));
    PendingTerm zeta = (PendingTerm) rejected.elementAt(2);
    // A source containing an apostrophe is read back unchanged.
    assertEquals("alice|bob's list|R", zeta.getUserName() + "|" + zeta.getSource() + "|" + zeta.getStatus());

    PendingTerm q = pending("ZETA", "");
    // The no-argument fetchTerms matches this object's term string, whatever its status.
    Vector byString = q.fetchTerms();
    assertEquals(1, byString.size());
    assertEquals(zeta.getTermID(), ((PendingTerm) byString.elementAt(0)).getTermID());

    assertEquals("ZETA;", strings(q.searchTerms("ZETA", "R")));
    assertEquals("", strings(q.searchTerms("ZETA", "A")));
    // searchTerms takes a LIKE pattern within one status: "ZE%" matches all three rejected terms,
    // and "ZEB_" matches the four-letter one.
    assertEquals("ZE%D;ZEBRA;ZETA;", strings(q.searchTerms("ZE%", "R")));
    assertEquals("ZEBU;", strings(q.searchTerms("ZEB_", "A")));
    // "%%" matches only the term that contains a literal '%', not every term.
    assertEquals("ZE%D;", strings(q.searchTerms("%%", "R")));
  }

  /**
   * Finds a pending term by id among those with the given status, or returns null.
   */
  static PendingTerm byId(String status, String id) {
    Vector v = new PendingTerm(con).fetchTerms(status);
    for (int i = 0; i < v.size(); i++)
      if (((PendingTerm) v.elementAt(i)).getTermID().equals(id))
        return (PendingTerm) v.elementAt(i);
    return null;
  }

  @Test
  public void updatesAreReadBack() {
    PendingTerm p = pending("GIZMO", "P", "old context");
    assertEquals(1, p.insert());
    assertTrue(p.updateTermStatus("R"));
    // Each update method returns true on success, and an apostrophe in the new value is stored as
    // given.
    assertTrue(p.updateAlternativeTerm("ROCK 'N' ROLL"));
    p.setTermString("GIZMOS");
    assertTrue(p.updateTermString());
    PendingTerm f = byId("R", p.getTermID());
    assertEquals("GIZMOS|ROCK 'N' ROLL", f.getTermString() + "|" + f.getAlternative());

    // Once the fetched contexts are attached, update saves the edited example along with the
    // status and the alternative.
    p.setExamples(p.fetchExamples());
    ((PendingTerm.Context) p.getExamples().elementAt(0)).setExample("new context");
    p.setStatus("P");
    p.setAlternative("DOOHICKEY'S");
    assertTrue(p.update());
    assertEquals("new context", ((PendingTerm.Context) p.fetchExamples().elementAt(0)).getExample());
    assertEquals("DOOHICKEY'S", byId("P", p.getTermID()).getAlternative());
  }

  @Test
  public void acceptTermAddsTermConceptUsageAndExamplesInOneTransaction() throws Exception {
    PendingTerm p = pending("GADGET", "P", "A gadget.", "Gadgets.");
    assertEquals(1, p.insert());
    assertFalse(p.isExistentInLMT());
    Term t = newTerm("GADGET", "NOUN");
    // acceptTerm returns 1 after adding the term with a concept that has the generated symbol and
    // the pending term's user as author. The concept gets a usage "no definition" with CteUsage
    // "T" that holds the contexts as examples.
    assertEquals(1, p.acceptTerm(t));
    assertTrue(p.isExistentInLMT());

    assertEquals(1, t.fetchTerm());
    Concept c = (Concept) t.getConcepts().elementAt(0);
    assertEquals("*O-GADGET", c.getConceptSymbol());
    assertEquals("alice", c.getAuthorCreating());
    Definition d = (Definition) c.getDefinitions().elementAt(0);
    assertEquals("no definition|T", d.getUsageDefinition() + "|" + d.getCteUsage());
    assertEquals(2, d.getExamples().size());
    assertEquals("Gadgets.", ((Example) d.getExamples().elementAt(1)).getUsageExample());
    assertEquals(1, p.searchTerms("GADGET", "A").size());

    // already in the lexicon: 3, and nothing changes
    int terms = count("LMT_TERMS"), concepts = count("LMT_CONCEPTS");
    PendingTerm again = pending("GADGET2", "P");
    assertEquals(1, again.insert());
    // When the term already exists, acceptTerm returns 3; the row counts and the unchanged status
    // show that nothing was written.
    assertEquals(3, again.acceptTerm(newTerm("GADGET", "NOUN")));
    assertEquals(terms, count("LMT_TERMS"));
    assertEquals(concepts, count("LMT_CONCEPTS"));
    assertEquals(1, again.searchTerms("GADGET2", "P").size());
  }

  @Test
  public void deleteRemovesTheTermAndItsContexts() throws Exception {
    PendingTerm p = pending("DOODAD", "P", "one", "two");
    assertEquals(1, p.insert());
    // delete returns true once, along with the term's contexts, and returns false when the term is
    // already gone.
    assertTrue(p.delete());
    assertFalse(p.isExistent());
    assertEquals(0, count("LMT_PENDING_TERM_CONTEXTS WHERE pending_term_id = " + p.getTermID()));
    assertFalse(p.delete());
  }
}
