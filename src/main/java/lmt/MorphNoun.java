/*
 * Holds the regular and irregular plural and genitive forms of one noun concept and moves them
 * between this object and the tables LMT_MORPH_NOUN_PU and LMT_IRR_MORPH_NOUN_PU. fetchMorph fills
 * a new instance from both tables. update and makeQuery pick INSERT or UPDATE statements by
 * looking at the regular table. Every statement pair is built with the regular table at index 0
 * and the irregular table at index 1, and insert, update and makeQuery all read those two slots.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class MorphNoun extends Morphology {

    /**
     * These start as "" in the constructor and their setters turn null into "", so built
     * statements hold '' rather than the text null.
     */
    String plural, gensg, genpl;
    String irr_plural, irr_gensg, irr_genpl;
    /**
     * Every existence check, insert and update made by this instance goes through this connection.
     */
    SQLConnection con;
    
    /**
     * Only the constructor sets concept_id without a null check; the implicit Morphology
     * constructor has already set con_double, active and irr_active to "".
     */
    public MorphNoun (SQLConnection con, String concept_id) {
	this.con = con;
	this.concept_id = concept_id;
	plural = gensg = genpl = "";
	irr_plural = irr_gensg = irr_genpl = "";
    }

    public String getPlural () { return plural; }
    public void setPlural (String plural) {
	// Database NULLs read through getString reach this setter, and this line turns them into empty
	// strings.
	if (plural == null) plural = "";
	this.plural = plural;
    }

    public String getGensg () { return gensg; }
    public void setGensg (String gensg) {
	if (gensg == null) gensg = "";
	this.gensg = gensg;
    }

    public String getGenpl () { return genpl; }
    public void setGenpl (String genpl) {
	if (genpl == null) genpl = "";
	this.genpl = genpl;
    }

    public String getIrrPlural () { return irr_plural; }
    public void setIrrPlural (String irr_plural) {
	if (irr_plural == null) irr_plural = "";
	this.irr_plural = irr_plural;
    }

    public String getIrrGensg () { return irr_gensg; }
    public void setIrrGensg (String irr_gensg) {
	if (irr_gensg == null) irr_gensg = "";
	this.irr_gensg = irr_gensg;
    }

    public String getIrrGenpl () { return irr_genpl; }
    public void setIrrGenpl (String irr_genpl) {
	if (irr_genpl == null) irr_genpl = "";
	this.irr_genpl = irr_genpl;
    }

    /**
     * The instance is returned even when no row matches, with all forms left as "". An
     * SQLException is only logged, so a failure in the second query still returns the regular
     * forms that were already read. Columns are read by position from SELECT *, so the table's
     * column order decides the mapping: 2 plural, 3 gensg, 4 genpl, 5 active flag.
     */
    public static MorphNoun fetchMorph (SQLConnection con, String concept_id) {
	MorphNoun morph = new MorphNoun (con, concept_id);
        try {
	    SQLConnection.Result r;
	    // select from the regular morphology table
	    String query = "SELECT * FROM LMT_MORPH_NOUN_PU WHERE " +
		" CONCEPT_ID = ?";
	    Debug.debug ("-- fetchMorphNoun : " + query);
	    r = con.query (query, concept_id);
	    
	    if (r != null && r.hasData ()) {
		morph.setPlural (r.rs.getString (2));
		morph.setGensg (r.rs.getString (3));
		morph.setGenpl (r.rs.getString (4));		
		morph.setActive (r.rs.getString (5));
	    }
	    // r is closed before it is reassigned to the second query's result.
	    if (r != null) r.close ();

	    // select from the irregular morphology table
	    query = "SELECT * FROM LMT_IRR_MORPH_NOUN_PU WHERE" +
		" CONCEPT_ID = ?";
	    Debug.debug ("-- fetchIrrMorphNoun : " + query);
	    r = con.query (query, concept_id);

	    // The irregular row is read on its own, so a concept with no irregular row keeps "" for
	    // all three irregular forms.
	    if (r != null && r.hasData ()) {
		morph.setIrrPlural (r.rs.getString (2));
		morph.setIrrGensg (r.rs.getString (3));
		morph.setIrrGenpl (r.rs.getString (4));		
		morph.setIrrActive (r.rs.getString (5));
	    }
	    if (r != null) r.close ();
	} catch (SQLException e) {
	    Debug.debug ("SQLException: " + e.getMessage ());
        }
        return morph;
    }

    /**
     * Both INSERT statements go to con.insert together, and this method returns whatever int
     * con.insert gives back.
     */
    public int insert () {
	String[] queries = makeInsertQuery ();
	Debug.debug ("-- MorphNoun insertion : " + queries[0]);
	Debug.debug ("-- MorphIrrNoun insertion : " + queries[1]);
	return con.insert (queries);
    }
	
    public int update () {
	// Existence is judged by the regular table alone, and that one answer decides the statement
	// for both tables.
	if (!isExistent ()) return insert ();
	Vector v = new Vector ();
	// makeQuery runs its own isExistent lookup, so this path queries the regular table twice.
	makeQuery (v);
	return con.update (v);
    }

    public boolean isExistent () {
	String query = "SELECT * FROM LMT_MORPH_NOUN_PU WHERE " +
	    " concept_id = ?";
	return (con.isExistent (query, concept_id));
    }

    /**
     * Appends two statements to v in a fixed order, regular then irregular, choosing UPDATE when a
     * regular row exists and INSERT otherwise.
     */
    public void makeQuery (Vector v) {
	String [] queries;
	if (isExistent ()) queries = makeUpdateQuery ();
	else queries = makeInsertQuery ();
	v.addElement (queries[0]);
	v.addElement (queries[1]);
    }

    /**
     * VALUES is positional, so each table's columns must run concept id, three forms, flag. The
     * flag is always written as 'T', whatever active or irr_active hold. Each value passes through
     * Util.replaceSingleQuote before it is wrapped in quotes.
     */
    String[] makeInsertQuery () {
	String[] queries = new String[2];
	queries[0] = "INSERT INTO LMT_MORPH_NOUN_PU VALUES (";
	queries[0] += "'" + Util.replaceSingleQuote (concept_id) + "',";
	queries[0] += "'" + Util.replaceSingleQuote (plural) + "',";
	queries[0] += "'" + Util.replaceSingleQuote (gensg) + "',";
	queries[0] += "'" + Util.replaceSingleQuote (genpl) + "',";
	queries[0] += "'T')";

	queries[1] = "INSERT INTO LMT_IRR_MORPH_NOUN_PU VALUES (";
	queries[1] += "'" + Util.replaceSingleQuote (concept_id) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_plural) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_gensg) + "',";
	queries[1] += "'" + Util.replaceSingleQuote (irr_genpl) + "',";
	queries[1] += "'T')";

	return queries;
    }

    /**
     * Column names differ between the tables: plural in the regular table, plural_string in the
     * irregular one. The active flag column is left unchanged.
     */
    String[] makeUpdateQuery () {
	String[] queries = new String[2];
	queries[0] = "UPDATE LMT_MORPH_NOUN_PU SET";
	queries[0] += " plural = '" + Util.replaceSingleQuote (plural) + "',";
	queries[0] += " gensg = '" + Util.replaceSingleQuote (gensg) + "',";
	queries[0] += " genpl = '" + Util.replaceSingleQuote (genpl) + "'";
	queries[0] += " WHERE concept_id = '" + Util.replaceSingleQuote (concept_id) + "'";

	queries[1] = "UPDATE LMT_IRR_MORPH_NOUN_PU SET";
	queries[1] += " plural_string = '" +
	    Util.replaceSingleQuote (irr_plural) + "',";
	queries[1] += " gensg_string = '" +
	    Util.replaceSingleQuote (irr_gensg) + "',";
	queries[1] += " genpl_string = '" +
	    Util.replaceSingleQuote (irr_genpl) + "'";
	queries[1] += " WHERE concept_id = '" + Util.replaceSingleQuote (concept_id) + "'";
	return queries;
    }

    /**
     * Copies the connection, concept_id and the six forms. con_double, active and irr_active are
     * not copied, so the copy keeps the constructor's "" for each.
     */
    public MorphNoun cloneMorph () {
	MorphNoun newMorph = new MorphNoun (con, concept_id);
	newMorph.setPlural (plural);
	newMorph.setGensg (gensg);
	newMorph.setGenpl (genpl);
	newMorph.setIrrPlural (irr_plural);
	newMorph.setIrrGensg (irr_gensg);
	newMorph.setIrrGenpl (irr_genpl);
	return newMorph;
    }
}
