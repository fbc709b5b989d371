/*
 * Tests terms against the database: insert with a duplicate check on string and part of speech,
 * fetching one or all terms, searching with SQL wildcards, updating, deleting under a session
 * lock, and changing several terms in one batch. The search helper turns the rows of searchTerms
 * into a vector of term strings so results compare as text.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class TermTest extends DbTest {
  static Vector search(String s, String pos) {
    Vector rows = newTerm(s, pos).searchTerms();
    Vector strings = new Vector();
    for (int i = 0; i < rows.size(); i++)
      strings.addElement(((Vector) rows.elementAt(i)).elementAt(1));
    return strings;
  }

  @Test
  public void insertRefusesADuplicateStringAndPos() {
    assertEquals(1, newTerm("DUPLEX", "NOUN").insert());
    // The same string and part of speech gives 3 and no insert; a different part of speech counts
    // as a separate term.
    assertEquals(3, newTerm("DUPLEX", "NOUN").insert());
    assertEquals(1, newTerm("DUPLEX", "VERB").insert());
  }

  @Test
  public void fetchTermAndFetchAllTermsReadBackWhatWasStored() {
    Concept c = newConcept("FETCHED TERM", "ADVERB");
    Term t = new Term(con);
    t.setTermID(c.getTermID());
    assertEquals(1, t.fetchTerm());
    assertEquals("FETCHED TERM", t.getTermString());
    assertEquals("ADVERB", t.getPos());
    // fetchTerm also loads the term's concepts, here the single one created with it.
    assertEquals(1, t.getConcepts().size());
    assertEquals("*M-FETCHED-TERM", ((Concept) t.getConcepts().elementAt(0)).getConceptSymbol());

    Vector all = Term.fetchAllTerms(con);
    boolean found = false;
    for (int i = 0; i < all.size(); i++) {
      Term a = (Term) all.elementAt(i);
      if (i > 0)
        assertTrue(((Term) all.elementAt(i - 1)).getTermString().compareTo(a.getTermString()) <= 0);
      if (a.getTermID().equals(c.getTermID()))
        found = a.getTermString().equals("FETCHED TERM") && a.getPos().equals("ADVERB");
    }
    assertTrue(found);
  }

  @Test
  public void searchTermsWithWildcardsAndPos() {
    newConcept("SRCHA", "NOUN");
    newConcept("SRCHB", "VERB");
    newConcept("SRCH%C", "NOUN");
    newConcept("SRCHDD", "NOUN");
    assertEquals("[SRCHA]", search("SRCHA", "NOUN").toString());
    assertEquals("[]", search("SRCHA", "VERB").toString());
    // % matches any run of characters, so SRCH% finds all four, sorted by string.
    assertEquals("[SRCH%C, SRCHA, SRCHB, SRCHDD]", search("SRCH%", "ANY").toString());
    assertEquals("[SRCH%C, SRCHA, SRCHDD]", search("SRCH%", "NOUN").toString());
    // _ matches exactly one character, so the six-character SRCHDD and SRCH%C are left out.
    assertEquals("[SRCHA, SRCHB]", search("SRCH_", "ANY").toString());
    // %% matches only SRCH%C, so a doubled percent sign stands for a literal one in searchTerms.
    assertEquals("[SRCH%C]", search("%%", "ANY").toString());
  }

  @Test
  public void updateAndDuplicateChecks() {
    Term t = newTerm("UPD ONE", "NOUN");
    assertEquals(1, t.insert());
    assertEquals(1, newTerm("UPD TWO", "NOUN").insert());
    // isDuplicate2 is false while t keeps its own stored string, so a term does not clash with
    // itself; once renamed to UPD TWO both checks see the other row.
    assertFalse(t.isDuplicate2());
    t.setTermString("UPD TWO");
    assertTrue(t.isDuplicate());
    assertTrue(t.isDuplicate2());
    t.setTermString("UPD THREE");
    assertEquals(1, t.update());
    assertEquals("[UPD THREE]", search("UPD THREE", "NOUN").toString());
    Term missing = newTerm("UPD GONE", "NOUN");
    missing.setTermID("-5");
    // A term ID with no row makes update return 4.
    assertEquals(4, missing.update());
  }

  @Test
  public void nounPhraseWithHead99CopiesSyntaxAndMorphologyOfItsLastWord() {
    Concept root = newConcept("ENGINE", "NOUN");
    SyntaxNoun sy = (SyntaxNoun) root.getSyntax();
    sy.setCount("C");
    sy.setFullForm("ENGINE FULL");
    assertEquals(1, sy.update());
    MorphNoun mo = (MorphNoun) root.getMorphology();
    mo.setPlural("S");
    mo.setIrrPlural("ENGINEN");
    assertEquals(1, mo.update());

    Term phrase = newTerm("STEAM ENGINE", "NOUN");
    // Phrase head 99 makes insert copy syntax and morphology from the phrase's last word, ENGINE,
    // to the new concept.
    phrase.setPhraseHead("99");
    Concept c = new Concept(con, "NOUN");
    c.setConceptSymbol("*O-STEAM-ENGINE");
    assertEquals(1, phrase.insert(c));

    SyntaxNoun copied = SyntaxNoun.fetchSyntax(con, c.getConceptID());
    assertEquals("C", copied.getCount());
    assertEquals("ENGINE FULL", copied.getFullForm());
    MorphNoun copiedMorph = MorphNoun.fetchMorph(con, c.getConceptID());
    assertEquals("S", copiedMorph.getPlural());
    assertEquals("ENGINEN", copiedMorph.getIrrPlural());
    // the root keeps its own
    assertEquals("C", SyntaxNoun.fetchSyntax(con, root.getConceptID()).getCount());
  }

  @Test
  public void deleteReleasesTheLockThenRemovesTheTermAndAllBelowIt() throws Exception {
    Concept c = newConcept("DOOMED", "NOUN");
    Definition d = new Definition(con, c.getConceptID());
    assertEquals(1, d.insert());
    Example e = new Example(con, d.getDefinitionID());
    assertEquals(1, e.insert());
    Term t = new Term(con);
    t.setTermID(c.getTermID());

    Session s = new Session("DEL-SESSION", con);
    s.setTimeout(5);
    // Without the lock delete returns 2 and the term stays; with it, delete returns 1, drops the
    // lock and removes the concept, definition and example.
    assertEquals(2, t.delete(s)); // holds no lock
    assertTrue(t.isExistent());
    assertEquals(1, s.getLock(t));
    assertEquals(1, t.delete(s));
    assertFalse(t.isExistent());
    assertEquals(0, count("LMT_LOCKS WHERE session_id = 'DEL-SESSION'"));
    assertEquals(0, count("LMT_CONCEPTS WHERE concept_id = " + c.getConceptID()));
    assertEquals(0, count("LMT_DEFINITIONS WHERE definition_id = " + d.getDefinitionID()));
    assertEquals(0, count("LMT_EXAMPLES WHERE example_id = " + e.getExampleID()));
    // Deleting a term that is already gone gives 4.
    assertEquals(4, t.delete(s));
  }

  @Test
  public void deleteTermsRemovesEachRow() {
    newConcept("BATCHDEL ONE", "NOUN");
    newConcept("BATCHDEL TWO", "VERB");
    Term t = newTerm("BATCHDEL%", "ANY");
    Vector rows = t.searchTerms();
    assertEquals(2, rows.size());
    // deleteTerms takes the rows from searchTerms and reports success as a boolean.
    assertTrue(t.deleteTerms(rows));
    assertEquals(0, t.searchTerms().size());
  }

  @Test
  public void batchChangeIsAllOrNothing() {
    Term a = fetched(newConcept("COLOR", "NOUN"));
    Term b = fetched(newConcept("COLORFUL", "ADJ"));
    newConcept("TAKEN", "NOUN");

    a.setTermString("COLOUR");
    ((Concept) a.getConcepts().elementAt(0)).setConceptSymbol("*O-COLOUR");
    b.setTermString("COLOURFUL");
    Vector v = new Vector();
    v.addElement(a);
    v.addElement(b);
    assertEquals(1, a.batchChange(v));
    assertEquals("[COLOUR]", search("COLOUR", "NOUN").toString());
    assertEquals("[COLOURFUL]", search("COLOURFUL", "ADJ").toString());
    assertEquals(1, Concept.fetchConcepts(con, "*O-COLOUR").size());

    // a duplicate string gives 3
    b.setTermString("TAKEN");
    b.setPos("NOUN");
    // Renaming b to an existing NOUN string fails the batch with 3.
    assertEquals(3, a.batchChange(v));

    // the second one fails: nothing is changed
    a.setTermString("COLOR");
    b.setTermString("COLORLESS");
    b.setTermID("-9");
    // b's ID -9 has no row, so the batch gives 2 and a's rename to COLOR is not kept either.
    assertEquals(2, a.batchChange(v));
    assertEquals("[COLOUR]", search("COLOUR", "NOUN").toString());
    assertEquals("[]", search("COLOR", "NOUN").toString());
  }
}
