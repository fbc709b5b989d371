/*
 * Runs Concept against the test database. The tests cover fetching a term's concepts with
 * everything attached below them, symbol search with LIKE patterns, duplicate symbols, single and
 * batch updates, and the capitalization codes stored in the database. They also cover cascading
 * delete and symbol generation from the part of speech. Each test creates its own terms, so no
 * test relies on rows made by another.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ConceptTest extends DbTest {
  /**
   * Reads the concept's term back and takes its first concept, so assertions see stored values
   * rather than the objects just saved.
   */
  static Concept first(Concept c) {
    return (Concept) fetched(c).getConcepts().elementAt(0);
  }

  @Test
  public void fetchConceptsLoadsEverythingBelowTheConcept() {
    Concept c = newConcept("RUN", "VERB");
    String cid = c.getConceptID();
    Comment cm = new Comment(con);
    cm.setConceptID(cid);
    cm.setComments("a comment");
    assertEquals(1, cm.insert());
    assertEquals(1, new Definition(con, cid).insert());
    // The fetch returns an object for the concept even before a row exists, and insert then
    // creates that row.
    SemanticVerb sv = SemanticVerb.fetchSemanticVerb(con, cid);
    sv.setClasses("MOTION");
    assertEquals(1, sv.insert());
    SyntaxVerb sy = SyntaxVerb.fetchSyntax(con, cid);
    sy.setNominalized("RUNNING");
    assertEquals(1, sy.insert());
    MorphVerb mo = MorphVerb.fetchMorph(con, cid);
    mo.setPast("RAN");
    assertEquals(1, mo.insert());
    // The NCRI ties a second term to this concept, so that fetchConcepts has an entry to load.
    assertEquals(1, new NCRI(newTerm("RUNS", "VERB"), c).insert());

    Concept f = first(c);
    assertEquals(1, f.comment.size());
    assertEquals(1, f.definition.size());
    assertEquals(1, f.ncri.size());
    assertEquals("MOTION", f.semanticVerb.getClasses());
    assertEquals("RUNNING", ((SyntaxVerb) f.syntax).getNominalized());
    assertEquals("RAN", ((MorphVerb) f.morph).getPast());
  }

  @Test
  public void searchBySymbol() {
    newConcept("SYMBOLA", "NOUN");
    newConcept("SYMBOLB", "VERB");
    Vector v = Concept.fetchConcepts(con, "*O-SYMBOLA");
    assertEquals(1, v.size());
    // Each result row is a Vector that starts with the symbol, the term string and the part of
    // speech.
    assertEquals("[*O-SYMBOLA, SYMBOLA, NOUN]", ((Vector) v.elementAt(0)).subList(0, 3).toString());
    // "_" matches any one letter, so both *O-SYMBOLA and *A-SYMBOLB match.
    assertEquals(2, Concept.fetchConcepts(con, "*_-SYMBOL%").size());
    assertEquals(0, Concept.fetchConcepts(con, "*A-SYMBOLA").size());
  }

  @Test
  public void insertRefusesADuplicateSymbolForTheTerm() {
    Concept c = newConcept("BANK", "NOUN");
    // isOneConcept is true while the term has one concept, and false for both concepts once a
    // second is added.
    assertTrue(c.isOneConcept());
    Concept again = new Concept(con, "NOUN");
    again.setTermID(c.getTermID());
    again.setConceptSymbol("*O-BANK");
    // Inserting a symbol the term already has returns 3, while a different symbol returns 1.
    assertEquals(3, again.insert());
    again.setConceptSymbol("*O-BANK-2");
    assertEquals(1, again.insert());
    assertFalse(c.isOneConcept());
    assertFalse(again.isOneConcept());
  }

  @Test
  public void updateSavesChangesAndCapitalization() {
    Concept c = newConcept("PARIS", "PROP");
    c.setCapitalization("First");
    c.setSource("atlas");
    assertEquals(1, c.update());
    Concept f = first(c);
    assertEquals("First", f.getCapitalization());
    assertEquals("atlas", f.getSource());

    Concept d = newConcept("NATO", "PROP");
    c.setCapitalization("Irr");
    c.setIrrCapitalization("PaRiS");
    d.setCapitalization("All");
    Vector v = new Vector();
    v.addElement(c);
    v.addElement(d);
    // The static update saves every concept in the Vector and returns 1 when all succeed.
    assertEquals(1, Concept.update(con, v));
    assertEquals("Irr", first(c).getCapitalization());
    assertEquals("PaRiS", first(c).getIrrCapitalization());
    assertEquals("All", first(d).getCapitalization());

    d.setConceptID("-1");
    // When one concept's id matches no row, the batch returns 2 and that concept's stored row is
    // unchanged.
    assertEquals(2, Concept.update(con, v));
    assertEquals("All", first(d).getCapitalization());
  }

  @Test
  public void capitalizationMapping() {
    // UI names and one-letter database codes map both ways; unknown values and null map to "".
    String[] ui = { "All", "Each", "First", "Any", "Irr" };
    String[] db = { "A", "E", "F", "N", "I" };
    for (int i = 0; i < ui.length; i++) {
      assertEquals(db[i], Concept.changeCapForDB(ui[i]));
      assertEquals(ui[i], Concept.changeCapForUI(db[i]));
    }
    assertEquals("", Concept.changeCapForDB("other"));
    assertEquals("", Concept.changeCapForUI(null));
  }

  @Test
  public void deleteCascades() throws Exception {
    Concept c = newConcept("FADE", "ADJ");
    String cid = c.getConceptID();
    Definition d = new Definition(con, cid);
    assertEquals(1, d.insert());
    RelatedTerm r = new RelatedTerm(con, d.getDefinitionID());
    assertEquals(1, r.insert());
    NCRI n = new NCRI(newTerm("FADED", "ADJ"), c);
    assertEquals(1, n.insert());
    // NCRI morphology uses "-" followed by the NCRI id as its concept id.
    assertEquals(1, new MorphAdj(con, "-" + n.getNcriID()).insert());
    assertEquals(1, new MorphAdj(con, cid).insert());
    assertEquals(1, SyntaxAdj.fetchSyntax(con, cid).insert());

    // The delete also removes the concept's definitions and their related terms, its NCRI rows,
    // and its adjective syntax row. It also removes regular and irregular adjective morphology,
    // whether stored under the concept id or under the NCRI's "-" id.
    assertEquals(1, c.delete());
    assertFalse(c.isExistent());
    assertEquals(0, count("LMT_DEFINITIONS WHERE concept_id = " + cid));
    assertEquals(0, count("LMT_RELATED_TERMS WHERE related_term_id = " + r.getRelatedTermID()));
    assertEquals(0, count("LMT_NCRI WHERE concept_id = " + cid));
    assertEquals(0, count("LMT_MORPH_ADJADV WHERE concept_id IN ('" + cid + "', '-" + n.getNcriID() + "')"));
    assertEquals(0, count("LMT_IRR_MORPH_ADJADV WHERE concept_id IN ('" + cid + "', '-" + n.getNcriID() + "')"));
    assertEquals(0, count("LMT_ADJECTIVE WHERE concept_id = '" + cid + "'"));
  }

  @Test
  public void generateConceptSymbolForEachPosGroup() {
    // The prefix follows the part of speech; AUX and SP share "*SP-".
    String[][] cases = { { "VERB", "*A-" }, { "ADVERB", "*M-" }, { "NOUN", "*O-" }, { "ADJ", "*P-" },
        { "PREP", "*K-" }, { "UNIT", "*U-" }, { "AUX", "*SP-" }, { "SP", "*SP-" }, { "PRON", "*PRON-" },
        { "ORD", "*ORD-" } };
    for (int i = 0; i < cases.length; i++)
      assertEquals(cases[i][1] + "ICE-CREAM",
          Concept.generateConceptSymbol(newTerm("ice cream", cases[i][0])));
    // A part of speech outside these groups gives an empty symbol.
    assertEquals("", Concept.generateConceptSymbol(newTerm("ice cream", "OTHER")));
  }
}
