/*
 * Runs NCRI against the test database. An NCRI ties another term and part of speech to an existing
 * concept, and has its own morphology stored under "-" followed by the NCRI id. The test covers
 * duplicates, fetch, batch update of an entry together with its morphology, single update and
 * delete.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class NCRITest extends DbTest {
  @Test
  public void insertFetchUpdateAndDeleteWithMorphology() throws Exception {
    Concept c = newConcept("MOUSE", "NOUN");
    NCRI n = new NCRI(newTerm("MOUSES", "NOUN"), c);
    assertEquals(1, n.insert());
    // The same term and part of speech for this concept returns 3; with a different part of speech
    // it is a new entry.
    assertEquals(3, new NCRI(newTerm("MOUSES", "NOUN"), c).insert());
    assertEquals(1, new NCRI(newTerm("MOUSES", "VERB"), c).insert());

    Vector v = NCRI.fetchNCRI(con, c.getConceptID());
    assertEquals(2, v.size());
    NCRI f = (NCRI) v.elementAt(0);
    assertEquals("MOUSES", f.getNcriTermString());
    assertEquals("NOUN", f.getNcriPos());
    // Fetched entries report "*NCRI" as their concept symbol.
    assertEquals("*NCRI", f.getNcriConceptSymbol());
    MorphNoun m = (MorphNoun) f.morph;
    assertEquals("-" + n.getNcriID(), m.getConceptID());
    m.setPlural("S");
    m.setIrrPlural("MICE");
    f.setNcriPhraseHead("1");
    // The batch update saves the phrase head and the attached morphology together.
    assertEquals(1, NCRI.update(con, v));
    f = (NCRI) NCRI.fetchNCRI(con, c.getConceptID()).elementAt(0);
    assertEquals("1", f.getNcriPhraseHead());
    assertEquals("S", ((MorphNoun) f.morph).getPlural());
    assertEquals("MICE", ((MorphNoun) f.morph).getIrrPlural());
    // saved again: the morphology is updated, not inserted twice
    ((MorphNoun) f.morph).setGensg("Z");
    v.set(0, f);
    assertEquals(1, NCRI.update(con, v));
    assertEquals("Z", MorphNoun.fetchMorph(con, "-" + n.getNcriID()).getGensg());

    n.setNcriTermString("MEECE");
    assertEquals(1, n.update());
    assertEquals("MEECE", ((NCRI) NCRI.fetchNCRI(con, c.getConceptID()).elementAt(0)).getNcriTermString());
    NCRI missing = new NCRI(newTerm("X", "NOUN"), c);
    missing.setNcriID("-1");
    // Updating an id that has no row returns 4.
    assertEquals(4, missing.update());

    assertEquals(1, n.delete());
    assertEquals(1, NCRI.fetchNCRI(con, c.getConceptID()).size());
    // Deleting the entry also removes its regular and irregular noun morphology rows.
    assertEquals(0, count("LMT_MORPH_NOUN_PU WHERE concept_id = '-" + n.getNcriID() + "'"));
    assertEquals(0, count("LMT_IRR_MORPH_NOUN_PU WHERE concept_id = '-" + n.getNcriID() + "'"));
  }
}
