/*
 * Runs Definition, Example and RelatedTerm against the test database. The tests cover a concept's
 * usages, the examples and related terms attached to each usage through its definition id, and
 * their static batch updates. They also cover deletes that take a usage's children with it. Each
 * delete returns 1 when it removes a row and 4 when the row is already gone.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class DefinitionTest extends DbTest {
  /**
   * Builds an unsaved usage; the cte value is the "T"/"F" CteUsage flag that insert checks.
   */
  static Definition usage(String cid, String text, String cte) {
    Definition d = new Definition(con, cid);
    d.setUsageDefinition(text);
    d.setCteUsage(cte);
    return d;
  }

  @Test
  public void oneCteUsageAConcept() {
    String cid = newConcept("LEAF", "NOUN").getConceptID();
    assertEquals(1, usage(cid, "part of a plant", "T").insert());
    // Only one usage per concept may have CteUsage "T": a second one returns 3. "F" is accepted,
    // and another concept may have its own "T".
    assertEquals(3, usage(cid, "page of a book", "T").insert());
    assertEquals(1, usage(cid, "page of a book", "F").insert());
    assertEquals(1, usage(newConcept("LEAVES", "VERB").getConceptID(), "goes away", "T").insert());
  }

  @Test
  public void usagesWithExamplesAndRelatedTerms() throws Exception {
    String cid = newConcept("TABLE", "NOUN").getConceptID();
    Definition d = usage(cid, "a piece of furniture", "T");
    assertEquals(1, d.insert());
    // Examples and related terms refer to the usage by the id its insert assigned.
    Example e = new Example(con, d.getDefinitionID());
    e.setUsageExample("Put it on the table.");
    assertEquals(1, e.insert());
    RelatedTerm r = new RelatedTerm(con, d.getDefinitionID());
    r.setRelatedTerm("DESK");
    assertEquals(1, r.insert());

    // fetchDefinitions loads each usage together with its examples and related terms.
    Definition f = (Definition) Definition.fetchDefinitions(con, cid).elementAt(0);
    assertEquals("a piece of furniture", f.getUsageDefinition());
    assertEquals("T", f.getCteUsage());
    assertEquals("Put it on the table.", ((Example) f.getExamples().elementAt(0)).getUsageExample());
    assertEquals("DESK", ((RelatedTerm) f.getRelatedTerms().elementAt(0)).getRelatedTerm());

    f.setUsageDefinition("furniture with a flat top");
    Vector v = new Vector();
    v.addElement(f);
    assertEquals(1, Definition.update(con, v));
    e.setUsageExample("Lay the table.");
    // The same one-element Vector is reused for each class's static update.
    v.set(0, e);
    assertEquals(1, Example.update(con, v));
    r.setRelatedTerm("BENCH");
    v.set(0, r);
    assertEquals(1, RelatedTerm.update(con, v));
    f = (Definition) Definition.fetchDefinitions(con, cid).elementAt(0);
    assertEquals("furniture with a flat top", f.getUsageDefinition());
    assertEquals("Lay the table.", ((Example) f.getExamples().elementAt(0)).getUsageExample());
    assertEquals("BENCH", ((RelatedTerm) f.getRelatedTerms().elementAt(0)).getRelatedTerm());

    assertEquals(1, e.delete());
    assertEquals(4, e.delete());
    assertEquals(1, r.delete());
    assertEquals(4, r.delete());
    // Fetching examples by definition id confirms the delete.
    assertEquals(0, Example.fetch(con, d.getDefinitionID()).size());
  }

  @Test
  public void deleteRemovesTheUsageWithItsExamplesAndRelatedTerms() throws Exception {
    String cid = newConcept("CHAIR", "NOUN").getConceptID();
    Definition d = usage(cid, "a seat", "T");
    assertEquals(1, d.insert());
    assertEquals(1, new Example(con, d.getDefinitionID()).insert());
    assertEquals(1, new RelatedTerm(con, d.getDefinitionID()).insert());
    // Deleting the usage also removes its rows in LMT_EXAMPLES and LMT_RELATED_TERMS.
    assertEquals(1, d.delete());
    assertEquals(0, Definition.fetchDefinitions(con, cid).size());
    assertEquals(0, count("LMT_EXAMPLES WHERE definition_id = " + d.getDefinitionID()));
    assertEquals(0, count("LMT_RELATED_TERMS WHERE definition_id = " + d.getDefinitionID()));
    assertEquals(4, d.delete());
  }
}
