/*
 * Shared base for MorphNoun, MorphVerb and MorphAdj. It holds a concept id, con_double and two
 * active flags, and it sends fetch and statement building to the subclass that matches a
 * part-of-speech tag.
 */
package lmt;

import java.util.Vector;

public class Morphology {

    /**
     * The constructor sets these four to "". pos is not read or written by any method here.
     */
    String concept_id, con_double, active, irr_active;
    String pos;

    Morphology () {
	concept_id = con_double = active = irr_active = "";
    }
    
    public String getConceptID () { return concept_id; }
    public void setConceptID (String concept_id) {
	if (concept_id == null) concept_id = "";
	this.concept_id = concept_id;
    }

    public String getConDouble () { return con_double; }
    public void setConDouble (String con_double) {
	if (con_double == null) con_double = "";
	this.con_double = con_double;
    }

    public void setActive (String active) {
	this.active = active;
    }

    public void setIrrActive (String irr_active) {
	if (irr_active == null) irr_active = "";
	this.irr_active = irr_active;
    }

    /**
     * Returns null for a null pos or any tag not listed below. For example, "PROP" goes to
     * MorphNoun.fetchMorph and "AUX" goes to MorphVerb.fetchMorph.
     */
    public static Morphology fetchMorph (SQLConnection con,
					 String pos, String concept_id) {
	Morphology m = null;

	if (pos != null) {
	    if (pos.equals ("ADJ") || pos.equals ("ADVERB"))
		m = MorphAdj.fetchMorph (con, concept_id);
	    else if (pos.equals ("VERB") || pos.equals ("AUX"))
		m = MorphVerb.fetchMorph (con, concept_id);
	    else if (pos.equals ("NOUN") || pos.equals ("PROP") ||
		     pos.equals ("UNIT"))
		m = MorphNoun.fetchMorph (con, concept_id);
	}
	return m;
    }

    // dispatches to the subclass matching the part of speech
    public void makeQuery (Vector v, String pos) {
	// pos must match the object's real subclass, or the cast throws ClassCastException. A tag not
	// listed here adds nothing to v.
	if (pos.equals ("ADJ") || pos.equals ("ADVERB"))
	  ((MorphAdj)this).makeQuery (v);
	else if (pos.equals ("VERB") || pos.equals ("AUX"))
	  ((MorphVerb)this).makeQuery (v);
	else if (pos.equals ("NOUN") || pos.equals ("PROP") ||
		 pos.equals ("UNIT"))
	  ((MorphNoun)this).makeQuery (v);
    }
}
