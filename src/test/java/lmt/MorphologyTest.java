/*
 * Checks the morphology classes that Morphology.fetchMorph picks by part of speech: NOUN and PROP
 * give MorphNoun, VERB and AUX give MorphVerb, and ADJ and ADVERB give MorphAdj. Each class stores
 * regular codes and irregular forms for one concept id. makeQuery lets several of these objects
 * add their statements to one batch.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class MorphologyTest extends DbTest {
  @Test
  public void nounRegularAndIrregular() {
    // fetchMorph returns an object even when no row exists yet, so insert can create it.
    MorphNoun m = (MorphNoun) Morphology.fetchMorph(con, "NOUN", "MO-N");
    m.setPlural("I");
    m.setGenpl("S'");
    m.setIrrPlural("CHILDREN");
    assertEquals(1, m.insert());
    m.setGensg("'S");
    m.setIrrGenpl("CHILDREN'S");
    assertEquals(1, m.update());
    // Reading back under PROP returns the values saved under NOUN.
    m = (MorphNoun) Morphology.fetchMorph(con, "PROP", "MO-N");
    assertEquals("I|'S|S'|CHILDREN|CHILDREN'S",
        m.getPlural() + "|" + m.getGensg() + "|" + m.getGenpl() + "|" + m.getIrrPlural() + "|" + m.getIrrGenpl());
    // The copy carries all five values to the new concept id.
    MorphNoun copy = m.cloneMorph();
    copy.setConceptID("MO-N2");
    assertEquals(1, copy.update()); // missing: inserted
    assertEquals("CHILDREN'S", MorphNoun.fetchMorph(con, "MO-N2").getIrrGenpl());
  }

  @Test
  public void verbRegularAndIrregular() {
    MorphVerb m = (MorphVerb) Morphology.fetchMorph(con, "VERB", "MO-V");
    m.setConDouble("Y");
    m.setPast("I");
    m.setIrrPast("WENT");
    m.setIrrPastpart("GONE");
    assertEquals(1, m.insert());
    m.setPresent3sg("ES");
    m.setIrrPrespart("GOING");
    assertEquals(1, m.update());
    // Reading back under AUX returns the values saved under VERB.
    m = (MorphVerb) Morphology.fetchMorph(con, "AUX", "MO-V");
    assertEquals("Y|I|ES|WENT|GONE|GOING", m.getConDouble() + "|" + m.getPast() + "|" + m.getPresent3sg() + "|"
        + m.getIrrPast() + "|" + m.getIrrPastpart() + "|" + m.getIrrPrespart());
  }

  @Test
  public void adjReadsIrregularFormsOnlyWhenComparativeOrSuperlativeIsI() {
    MorphAdj m = (MorphAdj) Morphology.fetchMorph(con, "ADJ", "MO-A");
    // The irregular forms are saved along with comparative "I".
    m.setComparative("I");
    m.setIrrComparative("BETTER");
    m.setIrrSuperlative("BEST");
    assertEquals(1, m.insert());
    m = (MorphAdj) Morphology.fetchMorph(con, "ADVERB", "MO-A");
    assertEquals("I|BETTER|BEST", m.getComparative() + "|" + m.getIrrComparative() + "|" + m.getIrrSuperlative());

    m.setComparative("ER");
    m.setSuperlative("I");
    assertEquals(1, m.update());
    // After comparative changes to "ER" while superlative is "I", the irregular superlative is
    // still read.
    assertEquals("BEST", MorphAdj.fetchMorph(con, "MO-A").getIrrSuperlative());

    m.setSuperlative("EST");
    assertEquals(1, m.update());
    m = MorphAdj.fetchMorph(con, "MO-A");
    // Once neither field is "I", both irregular forms read back as empty.
    assertEquals("ER|EST||", m.getComparative() + "|" + m.getSuperlative() + "|" + m.getIrrComparative() + "|"
        + m.getIrrSuperlative());
  }

  @Test
  public void makeQueryDispatchesByPos() {
    Vector v = new Vector();
    String[] pos = { "ADJ", "VERB", "UNIT" };
    for (int i = 0; i < pos.length; i++)
      Morphology.fetchMorph(con, pos[i], "MO-Q" + i).makeQuery(v, pos[i]);
    assertEquals(6, v.size());
    // update on a Vector runs the collected statements and returns 1 on success.
    assertEquals(1, con.update(v));
    assertTrue(MorphVerb.fetchMorph(con, "MO-Q1").isExistent());
    // PREP has no morphology class here, so fetchMorph returns null.
    assertNull(Morphology.fetchMorph(con, "PREP", "MO-Q0"));
  }
}
