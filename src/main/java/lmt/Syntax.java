/*
 * Base holder for a concept's syntactic fields; a part-of-speech code selects which
 * category-specific class loads and saves them. fetchSyntax and makeQuery use the same mapping:
 * VERB, the shared NOUN/PROP/UNIT group, PRON, ADVERB, ADJ, CONJ, QUANT and SYM each go to their
 * own class. Setters store "" in place of null, so getters return null only for a concept id
 * passed as null to the constructor.
 */
package lmt;

import java.util.Vector;

public class Syntax {
  String concept_id;
  String abbreviation
    , acronym
    , complement_s
    , complement_x
    , complement_ap
    ;
  String active;

  SQLConnection con;

  Syntax(SQLConnection con, String con_id){
    this.con = con;
    concept_id = con_id;
    abbreviation = "";
    acronym      = "";
    complement_s = "";
    complement_x = "";
    complement_ap = "";
    // Unlike SemanticVerb, active starts empty here.
    active        = "";
  }

  public String getConceptID() {
    return concept_id;
  }

  public void setConceptID(String s) {
    if (s == null)
      s = "";

    concept_id = s;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public void setAbbreviation(String s) {
    if (s == null)
      s = "";

    abbreviation = s;
  }

  public String getAcronym() {
    return acronym;
  }

  public void setAcronym(String s) {
    if (s == null)
      s = "";

    acronym = s;
  }

  public String getComplementS() {
    return complement_s;
  }

  public void setComplementS(String s) {
    if (s == null)
      s = "";

    complement_s = s;
  }

  public String getComplementX() {
    return complement_x;
  }

  public void setComplementX(String s) {
    if (s == null)
      s = "";

    complement_x = s;
  }

  public String getComplementAP() {
    return complement_ap;
  }

  public void setComplementAP(String s) {
    if (s == null)
      s = "";

    complement_ap = s;
  }

  public void setActive(String a) {
    if (a == null)
      a = "";

    active = a;

  }

  public static Syntax fetchSyntax(SQLConnection con, String pos, String con_id){
    Syntax syn = null;

    Debug.debug("-- pos: " + pos);

    // A null code returns null, and so does a code matching none of the branches below.
    if(pos == null)
      return syn;

    if (pos.equals("VERB")){
      syn = SyntaxVerb.fetchSyntax(con, con_id);
    }
    else if (pos.equals("NOUN") || pos.equals("PROP") || pos.equals("UNIT")) {
      syn = SyntaxNoun.fetchSyntax(con, con_id);
    }
    else if (pos.equals("PRON")) {
      syn = SyntaxPronoun.fetchSyntax(con, con_id);
    }
    else if (pos.equals("ADVERB")) {
      syn = SyntaxAdv.fetchSyntax(con, con_id);
    }
    else if (pos.equals("ADJ")) {
      syn = SyntaxAdj.fetchSyntax(con, con_id);
    }
    else if (pos.equals("CONJ")) {
      syn = SyntaxConj.fetchSyntax(con, con_id);
    }
    else if (pos.equals("QUANT")) {
      syn = SyntaxQuant.fetchSyntax(con, con_id);
    }
    else if (pos.equals("SYM")) {
      syn = SyntaxSym.fetchSyntax(con, con_id);
    }
    return syn;
  }

  public void makeQuery(Vector v_query, String pos){
    // pos must not be null, because equals is called on it. It must also match the object's
    // runtime class, or the cast throws ClassCastException. An unknown code adds nothing to
    // v_query.
    if (pos.equals("VERB")){
      ((SyntaxVerb) this).makeQuery(v_query);
    }
    else if (pos.equals("NOUN") || pos.equals("PROP") || pos.equals("UNIT")) {
      ((SyntaxNoun) this).makeQuery(v_query);
    }
    else if (pos.equals("PRON")) {
      ((SyntaxPronoun) this).makeQuery(v_query);
    }
    else if (pos.equals("ADVERB")) {
      ((SyntaxAdv) this).makeQuery(v_query);
    }
    else if (pos.equals("ADJ")) {
      ((SyntaxAdj) this).makeQuery(v_query);
    }
    else if (pos.equals("CONJ")) {
      ((SyntaxConj) this).makeQuery(v_query);
    }
    else if (pos.equals("QUANT")) {
      ((SyntaxQuant) this).makeQuery(v_query);
    }
    else if (pos.equals("SYM")) {
      ((SyntaxSym) this).makeQuery(v_query);
    }
  }

}
