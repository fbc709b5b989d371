/*
 * Maps one row of LMT_RELATED_TERMS, which is tied to a definition id, and reaches the database
 * through the SQLConnection held by each instance. fetch reads every related term of a definition.
 * insert, delete and isExistent send bound parameters through con. update builds one UPDATE per
 * item through makeQuery and passes the batch to con.update.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class RelatedTerm {
    String related_term_id;
    String definition_id;
    String related_term;
    String active;
    SQLConnection con;

    /**
     * definition_id is stored as given; unlike setDefinitionID, null is not mapped to "".
     */
    public RelatedTerm (SQLConnection con, String definition_id) {
	this.con = con;
	related_term_id = "";
	this.definition_id = definition_id;
	related_term = "";
	active = "";
    }


    public String getRelatedTermID () { return related_term_id; }
    public void setRelatedTermID (String s) {
	if (s == null) s = "";
	related_term_id = s;
    }

    public String getDefinitionID () { return definition_id; }
    public void setDefinitionID (String s) {
	if (s == null) s = "";
	definition_id = s;
    }

    public String getRelatedTerm () { return related_term; }
    public void setRelatedTerm (String s) {
	if (s == null) s = "";
	related_term = s;
    }

    public void setActive (String s) {
	if (s == null) s = "";
	active = s;
    }

    /**
     * Reads columns 1, 3 and 4 by position. definition_id comes from the argument, not from column
     * 2. After an SQLException the message is printed, rst is not closed, and the partial list is
     * returned.
     */
    public static Vector fetch (SQLConnection con, String definition_id) {
	Vector related_terms = new Vector ();
	String sql ="SELECT * FROM LMT_RELATED_TERMS WHERE";
	    sql += " DEFINITION_ID = ?";
	sql += " ORDER BY RELATED_TERM";

	Debug.debug ("-- fetch related terms: "+sql);
	try {
	    SQLConnection.Result rst = con.query (sql, definition_id);
	    while (rst!=null && rst.hasData()) {
		RelatedTerm r = new RelatedTerm (con, definition_id);
		r.setRelatedTermID   (rst.rs.getString(1));
		r.setRelatedTerm     (rst.rs.getString(3));
		r.setActive (rst.rs.getString(4));
		related_terms.addElement (r);
	    }
	    if (rst!=null) rst.close();
	} catch (SQLException e) {
	    System.out.println ("SQLException: "+e.getMessage());
	}
	return related_terms;
    }

    /**
     * Replaces related_term_id with a new value from getNewID before inserting. The row is always
     * written as active 'T', whatever the active field holds.
     */
    public int insert () {
	related_term_id = con.getNewID ("related_term_id" );

	String sql = "INSERT INTO LMT_RELATED_TERMS VALUES (";
	sql += "?, ?, ?, 'T')";

	Debug.debug ("-- Related_term insertion : "+sql);
	return con.insert (sql, related_term_id, definition_id, related_term);
    }

    /**
     * Checks existence first so that DONOTEXIST can be returned. Otherwise the row must match both
     * definition_id and related_term_id.
     */
    public int delete () {
	if (!isExistent())
	    return Constants.DONOTEXIST;
	String sql = "DELETE FROM LMT_RELATED_TERMS ";
	sql += " WHERE definition_id = ?";
	sql += " AND related_term_id = ?";
	Debug.debug ("-- Examples delete : "+sql);
	return con.delete (sql, definition_id, related_term_id);
    }

    /**
     * A null or empty list returns SUCCESS without calling the database.
     */
    public static int update (SQLConnection con, Vector related_terms) {
	if (related_terms == null || related_terms.size() == 0)
	    return Constants.SUCCESS;
	Vector v = new Vector ();
	makeQuery (v, related_terms);
	return con.update (v);
    }

    public boolean isExistent () {
	String sql = "SELECT * FROM LMT_RELATED_TERMS WHERE ";
	sql += " definition_id = ?";
	sql += " AND related_term_id = ?";

	return con.isExistent (sql, definition_id, related_term_id);
    }

    /**
     * Appends to the caller's vector, so the caller can send these statements together with
     * others; a null list adds nothing.
     */
    public static void makeQuery (Vector v, Vector related_terms) {
	if (related_terms == null) return;
	for (int i=0; i<related_terms.size(); i++) {
	    RelatedTerm r = (RelatedTerm) related_terms.elementAt (i);
	    String sql = "UPDATE LMT_RELATED_TERMS SET";
	    sql += " related_term = '"+Util.replaceSingleQuote(r.getRelatedTerm()) +"'";
	    sql += " WHERE related_term_id = '" +Util.replaceSingleQuote(r.getRelatedTermID()) +"'";
	    sql += " AND definition_id = '"+ Util.replaceSingleQuote(r.getDefinitionID()) +"'";
	    v.addElement (sql);
	}
    }
}
