/*
 * Covers each part-of-speech family of syntax records: Syntax.fetchSyntax picks the subclass from
 * the part-of-speech string, and each family's own fetchSyntax reads a record back by concept ID.
 * Most tests follow insert, fetch, update, fetch again, joining getters with bars so one assertion
 * checks every field. Also shown: update on a missing row inserts it, a part of speech outside the
 * families yields null, and makeQuery adds an insert or an update only when the part of speech
 * matches.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

// each family: insert, fetch, update, fetch again
public class SyntaxTest extends DbTest {
  @Test
  public void verb() {
    // The cast holds because fetchSyntax returns a SyntaxVerb for "VERB" even though no row exists
    // yet for this ID.
    SyntaxVerb s = (SyntaxVerb) Syntax.fetchSyntax(con, "VERB", "SY-V");
    s.setAbbreviation("AB");
    s.setComplementAP("AP");
    s.setExplSubj("Y");
    s.setPredPassive("P");
    assertEquals(1, s.insert());
    // The quote in "N'S" checks that update keeps an apostrophe.
    s.setNominalized("N'S");
    assertEquals(1, s.update());
    s = SyntaxVerb.fetchSyntax(con, "SY-V");
    assertEquals("AB|AP|Y|P|N'S", s.getAbbreviation() + "|" + s.getComplementAP() + "|" + s.getExplSubj()
        + "|" + s.getPredPassive() + "|" + s.getNominalized());
  }

  @Test
  public void nounPropUnitAndClone() {
    // NOUN, PROP and UNIT all come back as SyntaxNoun, each under its own concept ID.
    for (String pos : new String[] { "NOUN", "PROP", "UNIT" }) {
      SyntaxNoun s = (SyntaxNoun) Syntax.fetchSyntax(con, pos, "SY-" + pos);
      s.setAcronym("ACR");
      s.setFullForm("FULL");
      s.setCount("C");
      assertEquals(1, s.insert());
      s.setNumber("S");
      s.setComplementX("X");
      assertEquals(1, s.update());
    }
    SyntaxNoun s = SyntaxNoun.fetchSyntax(con, "SY-UNIT");
    assertEquals("ACR|FULL|C|S|X",
        s.getAcronym() + "|" + s.getFullForm() + "|" + s.getCount() + "|" + s.getNumber() + "|" + s.getComplementX());
    // The clone gets a new concept ID and update stores it as a new row, while the original object
    // keeps its own values.
    SyntaxNoun copy = s.cloneSyntax();
    copy.setConceptID("SY-CLONE");
    assertEquals(1, copy.update());
    assertEquals("ACR|FULL|C|S", s.getAcronym() + "|" + s.getFullForm() + "|" + s.getCount() + "|" + s.getNumber());
    assertEquals("C", SyntaxNoun.fetchSyntax(con, "SY-CLONE").getCount());
  }

  @Test
  public void pronoun() {
    SyntaxPronoun s = (SyntaxPronoun) Syntax.fetchSyntax(con, "PRON", "SY-PRON");
    s.setGenitive("HIS");
    s.setNumSingular("Y");
    s.setGender("M");
    assertEquals(1, s.insert());
    s.setPerson("3");
    s.setAnaphor("Y");
    s.setReferential("R");
    s.setNumPlural("N");
    assertEquals(1, s.update());
    // Fields set before the insert and those set only before the update must both read back.
    s = SyntaxPronoun.fetchSyntax(con, "SY-PRON");
    assertEquals("HIS|Y|N|R|M|3|Y", s.getGenitive() + "|" + s.getNumSingular() + "|" + s.getNumPlural() + "|"
        + s.getReferential() + "|" + s.getGender() + "|" + s.getPerson() + "|" + s.getAnaphor());
  }

  @Test
  public void adverb() {
    SyntaxAdv s = (SyntaxAdv) Syntax.fetchSyntax(con, "ADVERB", "SY-ADV");
    s.setForm("F");
    s.setDirection("D");
    assertEquals(1, s.insert());
    s.setDegree("G");
    s.setFrequency("Q");
    s.setComplementS("S");
    assertEquals(1, s.update());
    s = SyntaxAdv.fetchSyntax(con, "SY-ADV");
    assertEquals("F|D|G|Q|S", s.getForm() + "|" + s.getDirection() + "|" + s.getDegree() + "|" + s.getFrequency()
        + "|" + s.getComplementS());
  }

  @Test
  public void adjective() {
    SyntaxAdj s = (SyntaxAdj) Syntax.fetchSyntax(con, "ADJ", "SY-ADJ");
    s.setFullForm("FULL");
    s.setExplSubj("Y");
    assertEquals(1, s.insert());
    s.setForm("F");
    s.setAbbreviation("A");
    assertEquals(1, s.update());
    s = SyntaxAdj.fetchSyntax(con, "SY-ADJ");
    assertEquals("FULL|Y|F|A", s.getFullForm() + "|" + s.getExplSubj() + "|" + s.getForm() + "|" + s.getAbbreviation());
  }

  @Test
  public void conjunctionQuantifierAndSymbol() {
    SyntaxConj c = (SyntaxConj) Syntax.fetchSyntax(con, "CONJ", "SY-CONJ");
    c.setClausalCoor("Y");
    assertEquals(1, c.insert());
    c.setCoor("N");
    assertEquals(1, c.update());
    c = SyntaxConj.fetchSyntax(con, "SY-CONJ");
    assertEquals("Y|N", c.getClausalCoor() + "|" + c.getCoor());

    SyntaxQuant q = (SyntaxQuant) Syntax.fetchSyntax(con, "QUANT", "SY-QUANT");
    q.setAbbreviation("Q");
    assertEquals(1, q.insert());
    q.setAbbreviation("QQ");
    assertEquals(1, q.update());
    assertEquals("QQ", SyntaxQuant.fetchSyntax(con, "SY-QUANT").getAbbreviation());

    SyntaxSym s = (SyntaxSym) Syntax.fetchSyntax(con, "SYM", "SY-SYM");
    s.setSingleLetter("Y");
    assertEquals(1, s.insert());
    s.setRomanNumeral("IV");
    assertEquals(1, s.update());
    s = SyntaxSym.fetchSyntax(con, "SY-SYM");
    assertEquals("Y|IV", s.getSingleLetter() + "|" + s.getRomanNumeral());
  }

  @Test
  public void updateOfAMissingRowInsertsIt() {
    SyntaxConj c = SyntaxConj.fetchSyntax(con, "SY-MISSING");
    // No row holds SY-MISSING, yet update below still returns 1 and stores it.
    assertFalse(c.isExistent());
    c.setCoor("Y");
    assertEquals(1, c.update());
    assertEquals("Y", SyntaxConj.fetchSyntax(con, "SY-MISSING").getCoor());
    // PREP has no syntax family here, so fetchSyntax returns null instead of an object.
    assertNull(Syntax.fetchSyntax(con, "PREP", "SY-MISSING"));
  }

  @Test
  public void makeQueryDispatchesByPos() {
    String[] pos = { "VERB", "NOUN", "PROP", "UNIT", "PRON", "ADVERB", "ADJ", "CONJ", "QUANT", "SYM" };
    Vector v = new Vector();
    for (int i = 0; i < pos.length; i++) {
      Syntax s = Syntax.fetchSyntax(con, pos[i], "SY-Q" + i);
      s.makeQuery(v, pos[i]); // an insert
      s.makeQuery(v, "PREP"); // nothing
    }
    // Ten families each add one insert and PREP adds none, so v holds exactly pos.length
    // statements.
    assertEquals(pos.length, v.size());
    // The whole batch gives 1, not a count of rows.
    assertEquals(1, con.update(v));
    v.clear();
    for (int i = 0; i < pos.length; i++) {
      Syntax s = Syntax.fetchSyntax(con, pos[i], "SY-Q" + i);
      s.setActive("T");
      s.makeQuery(v, pos[i]); // an update
    }
    assertEquals(1, con.update(v));
    // The first and last statements show that v keeps the order of pos and each family updates its
    // own table.
    assertTrue(v.elementAt(0).toString().startsWith("UPDATE LMT_VERB"));
    assertTrue(v.elementAt(pos.length - 1).toString().startsWith("UPDATE LMT_SYMBOL"));
  }
}
