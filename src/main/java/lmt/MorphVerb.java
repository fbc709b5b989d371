/*
 * Holds the regular and irregular conjugated forms of one verb concept: three present, two present
 * participle and four past forms. It moves them between this object and the tables LMT_MORPH_VERB
 * and LMT_IRR_MORPH_VERB. fetchMorph fills a new instance from both tables, and update and
 * makeQuery choose INSERT or UPDATE by looking only at the regular table. Statement pairs always
 * put the regular table at index 0 and the irregular table at index 1. Unlike the noun version,
 * queries here embed concept_id directly in the SQL text instead of binding it as a parameter.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class MorphVerb extends Morphology {
    /**
     * Regular forms. The constructor sets all nine to "", and each setter turns null into "".
     */
    String present1sg, present3sg, presentpl;
    String prespart, prespartpl;
    String past13sg, pastpl, past, pastpart;
    /**
     * Irregular forms, stored in the columns ending in _string. They follow the same empty-string
     * rule as the regular forms.
     */
    String irr_present1sg, irr_present3sg, irr_presentpl;
    String irr_prespart, irr_prespartpl;
    String irr_past13sg, irr_pastpl, irr_past, irr_pastpart;
    SQLConnection con;
    
    /**
     * The connection is used for every later lookup and write. concept_id is stored without a null
     * check.
     */
    public MorphVerb (SQLConnection con, String concept_id) {
	this.con = con;
	this.concept_id = concept_id;
	present1sg = present3sg = presentpl = "";
	prespart = prespartpl = "";
	past13sg = pastpl = past = pastpart = "";
	irr_present1sg = irr_present3sg = irr_presentpl = "";
	irr_prespart = irr_prespartpl = "";
	irr_past13sg = irr_pastpl = irr_past = irr_pastpart = "";
    }

    public String getPresent1sg () { return present1sg; }
    public void setPresent1sg (String present1sg) {
	if (present1sg == null) present1sg = "";
	this.present1sg = present1sg;
    }

    public String getPresent3sg () { return present3sg; }
    public void setPresent3sg (String present3sg) {
	if (present3sg == null) present3sg = "";
	this.present3sg = present3sg;
    }

    public String getPresentpl () { return presentpl; }
    public void setPresentpl (String presentpl) {
	if (presentpl == null) presentpl = "";
	this.presentpl = presentpl;
    }

    public String getPrespart () { return prespart; }
    public void setPrespart (String prespart) {
	if (prespart == null) prespart = "";
	this.prespart = prespart;
    }

    public String getPrespartpl () { return prespartpl; }
    public void setPrespartpl (String prespartpl) {
	if (prespartpl == null) prespartpl = "";
	this.prespartpl = prespartpl;
    }

    public String getPast13sg () { return past13sg; }
    public void setPast13sg (String past13sg) {
	if (past13sg == null) past13sg = "";
	this.past13sg = past13sg;
    }

    public String getPastpl () { return pastpl; }
    public void setPastpl (String pastpl) {
	if (pastpl == null) pastpl = "";
	this.pastpl = pastpl;
    }

    public String getPast () { return past; }
    public void setPast (String past) {
	if (past == null) past = "";
	this.past = past;
    }

    public String getPastpart () { return pastpart; }
    public void setPastpart (String pastpart) {
	if (pastpart == null) pastpart = "";
	this.pastpart = pastpart;
    }

    public String getIrrPresent1sg () { return irr_present1sg; }
    public void setIrrPresent1sg (String irr_present1sg) {
	if (irr_present1sg == null) irr_present1sg = "";
	this.irr_present1sg = irr_present1sg;
    }

    public String getIrrPresent3sg () { return irr_present3sg; }
    public void setIrrPresent3sg (String irr_present3sg) {
	if (irr_present3sg == null) irr_present3sg = "";
	this.irr_present3sg = irr_present3sg;
    }

    public String getIrrPresentpl () { return irr_presentpl; }
    public void setIrrPresentpl (String irr_presentpl) {
	if (irr_presentpl == null) irr_presentpl = "";
	this.irr_presentpl = irr_presentpl;
    }

    public String getIrrPast13sg () { return irr_past13sg; }
    public void setIrrPast13sg (String irr_past13sg) {
	if (irr_past13sg == null) irr_past13sg = "";
	this.irr_past13sg = irr_past13sg;
    }

    public String getIrrPrespart () { return irr_prespart; }
    public void setIrrPrespart (String irr_prespart) {
	if (irr_prespart == null) irr_prespart = "";
	this.irr_prespart = irr_prespart;
    }

    public String getIrrPrespartpl () { return irr_prespartpl; }
    public void setIrrPrespartpl (String irr_prespartpl) {
	if (irr_prespartpl == null) irr_prespartpl = "";
	this.irr_prespartpl = irr_prespartpl;
    }

    public String getIrrPastpl () { return irr_pastpl; }
    public void setIrrPastpl (String irr_pastpl) {
	if (irr_pastpl == null) irr_pastpl = "";
	this.irr_pastpl = irr_pastpl;
    }

    public String getIrrPast () { return irr_past; }
    public void setIrrPast (String irr_past) {
	if (irr_past == null) irr_past = "";
	this.irr_past = irr_past;
    }

    public String getIrrPastpart () { return irr_pastpart; }
    public void setIrrPastpart (String irr_pastpart) {
	if (irr_pastpart == null) irr_pastpart = "";
	this.irr_pastpart = irr_pastpart;
    }

    /**
     * Returns an instance even when neither table has a row. An SQLException is printed to
     * standard output, not through Debug, and the partly filled instance is still returned.
     */
    public static MorphVerb fetchMorph (SQLConnection con, String concept_id) {
	MorphVerb morph = new MorphVerb (con, concept_id);
        try {
	    SQLConnection.Result r;
	    // select from the regular morphology table
	    String query = "SELECT * FROM LMT_MORPH_VERB WHERE " +
		" CONCEPT_ID = '" + concept_id + "'";
	    Debug.debug ("-- fetchMorphVerb: " + query);
	    // concept_id is quoted straight into the query text, so it reaches the database exactly as
	    // passed in.
	    r = con.query (query);

	    // Regular columns are read by position from SELECT *: 1 concept id (this overwrites the
	    // constructor's value, and a NULL becomes ""), 2 con_double, 3 to 11 the nine forms, 12
	    // active flag.
	    if (r != null && r.hasData ()) {
		morph.setConceptID (r.rs.getString (1));
		morph.setConDouble (r.rs.getString (2));
		morph.setPresent1sg (r.rs.getString (3));
		morph.setPresent3sg (r.rs.getString (4));
		morph.setPresentpl (r.rs.getString (5));
		morph.setPrespart (r.rs.getString (6));
		morph.setPrespartpl (r.rs.getString (7));
		morph.setPast13sg (r.rs.getString (8));
		morph.setPastpl (r.rs.getString (9));
		morph.setPast (r.rs.getString (10));
		morph.setPastpart (r.rs.getString (11));
		morph.setActive (r.rs.getString (12));
	    }
	    // r is closed before it is reused for the irregular query.
	    if (r != null) r.close ();

	    // select from the irregular morphology table
	    query = "SELECT * FROM LMT_IRR_MORPH_VERB WHERE" +
		" CONCEPT_ID = '" + concept_id + "'";
	    Debug.debug ("-- fetchIrrMorphVerb: " + query);
	    r = con.query (query);
	    
	    // Irregular columns are read by position: 2 to 10 are the nine forms, in the same order
	    // makeInsertQuery writes them, and 11 is the active flag. Column 1 is not read.
	    if (r != null && r.hasData ()) {
		morph.setIrrPresent1sg (r.rs.getString (2));
		morph.setIrrPresent3sg (r.rs.getString (3));
		morph.setIrrPresentpl (r.rs.getString (4));
		morph.setIrrPrespart (r.rs.getString (5));
		morph.setIrrPrespartpl (r.rs.getString (6));
		morph.setIrrPast13sg (r.rs.getString (7));
		morph.setIrrPastpl (r.rs.getString (8));
		morph.setIrrPast (r.rs.getString (9));
		morph.setIrrPastpart (r.rs.getString (10));
		morph.setIrrActive (r.rs.getString (11));
	    }
	    if (r != null) r.close ();
	} catch (SQLException e) {
	    System.out.println ("SQLException: " + e.getMessage ());
        }
        return morph;
    }

    /**
     * Sends both INSERT statements to con.insert together and returns its int result.
     */
    public int insert () {
	String[] queries = makeInsertQuery ();
	Debug.debug ("-- MorphVerb insertion : " + queries[0]);
	Debug.debug ("-- MorphIrrVerb insertion : " + queries[1]);	
	return con.insert (queries);
    }

    public int update () {
	// The regular table alone decides between insert and update for both tables.
	if (!isExistent ()) return insert ();
	Vector v = new Vector ();
	// makeQuery repeats the isExistent lookup, so this path queries the regular table twice.
	makeQuery (v);
	return con.update (v);
    }

    /**
     * Checks for a regular row with the same quoted concept_id text that fetchMorph uses.
     */
    public boolean isExistent () {
	String query = "SELECT * FROM LMT_MORPH_VERB WHERE " +
	    " concept_id = '" + concept_id + "'";
	return (con.isExistent (query));
    }

    /**
     * Appends the regular statement, then the irregular one. It picks UPDATE when a regular row
     * exists and INSERT otherwise.
     */
    public void makeQuery (Vector v) {
	String [] queries;
	if (isExistent ()) queries = makeUpdateQuery ();
	else queries = makeInsertQuery ();
	v.addElement (queries[0]);
	v.addElement (queries[1]);
    }

    /**
     * Regular VALUES run concept_id, con_double, the nine forms, then a flag: twelve columns in
     * all. Irregular VALUES run concept_id, the nine forms, then a flag: eleven columns. Both
     * flags are always 'T', whatever active or irr_active hold.
     */
    String[] makeInsertQuery () {
	String[] queries = new String[2];
	queries[0] = "INSERT INTO LMT_MORPH_VERB VALUES (";
	queries[0] += "'" + concept_id + "',";
	queries[0] += "'" + con_double + "',";
	queries[0] += "'" + present1sg + "',";
	queries[0] += "'" + present3sg + "',";
	queries[0] += "'" + presentpl + "',";
	queries[0] += "'" + prespart + "',";
	queries[0] += "'" + prespartpl + "',";
	queries[0] += "'" + past13sg + "',";
	queries[0] += "'" + pastpl + "',";
	queries[0] += "'" + past + "',";
	queries[0] += "'" + pastpart + "',";
	queries[0] += "'T')";

	queries[1] = "INSERT INTO LMT_IRR_MORPH_VERB VALUES (";
	queries[1] += "'" + concept_id + "',";
	// Each irregular form passes through Util.replaceSingleQuote before quoting.
	queries[1] += "'" + Util.replaceSingleQuote (irr_present1sg) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_present3sg) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_presentpl) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_prespart) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_prespartpl) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_past13sg) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_pastpl) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_past) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_pastpart) + "',";
	queries[1] += "'T')";

	return queries;
    }

    /**
     * Only the regular table stores con_double. Neither statement changes the flag column, and
     * both match their row on the quoted concept_id.
     */
    String[] makeUpdateQuery () {
	String[] queries = new String[2];
	queries[0] = "UPDATE LMT_MORPH_VERB SET";
	queries[0] += " con_double = '" + con_double + "',";
	queries[0] += " present1sg = '" + present1sg + "',";
	queries[0] += " present3sg = '" + present3sg + "',";
	queries[0] += " presentpl = '" + presentpl + "',";
	queries[0] += " prespart = '" + prespart + "',";
	queries[0] += " prespartpl = '" + prespartpl + "',";
	queries[0] += " past13sg = '" + past13sg + "',";
	queries[0] += " pastpl = '" + pastpl + "',";
	queries[0] += " past = '" + past + "',";
	queries[0] += " pastpart = '" + pastpart + "'";
	queries[0] += " WHERE concept_id = '" + concept_id + "'";

	queries[1] = "UPDATE LMT_IRR_MORPH_VERB SET";
	// The irregular column names are the regular names with _string added, for example
	// present1sg_string.
	queries[1] += " present1sg_string = '" +
	    Util.replaceSingleQuote (irr_present1sg) + "',";
	queries[1] += " present3sg_string = '" +
	    Util.replaceSingleQuote (irr_present3sg) + "',";
	queries[1] += " presentpl_string = '" +
	    Util.replaceSingleQuote (irr_presentpl) + "',";
	queries[1] += " prespart_string = '" +
	    Util.replaceSingleQuote (irr_prespart) + "',";
	queries[1] += " prespartpl_string = '" +
	    Util.replaceSingleQuote (irr_prespartpl) + "',";
	queries[1] += " past13sg_string = '" +
	    Util.replaceSingleQuote (irr_past13sg) + "',";
	queries[1] += " pastpl_string = '" +
	    Util.replaceSingleQuote (irr_pastpl) + "',";
	queries[1] += " past_string = '" +
	    Util.replaceSingleQuote (irr_past) + "',";
	queries[1] += " pastpart_string = '" +
	    Util.replaceSingleQuote (irr_pastpart) + "'";
	queries[1] += " WHERE concept_id = '" + concept_id + "'";
	return queries;
    }
}
