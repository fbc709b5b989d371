/*
 * Stores one row of LMT_PENDING_TERMS together with its example contexts, and reads and writes
 * them through the SQLConnection given to the constructor. The fetch and search methods build new
 * PendingTerm objects from result rows, and each new object shares the same connection. insert
 * writes the term and its contexts in one transaction. acceptTerm turns the pending term into
 * term, concept, definition and example rows in one transaction and marks the pending row
 * accepted. The no-argument constructor leaves con null, so every database method needs an
 * instance made with a connection.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class PendingTerm {
    /**
     * Status codes stored in the status column; acceptTerm writes the literal 'A', which equals
     * STATUS_ACCEPT.
     */
    public static final String STATUS_ACCEPT  = "A";
    public static final String STATUS_REJECT  = "R";
    public static final String STATUS_PENDING = "P";

    String term_id;
    String term_string;
    String status;
    String alternative;
    String username;
    String source;
    String active;
    /**
     * Holds Context objects: insert, update and acceptTerm cast each element to Context, so any
     * other element type throws ClassCastException there.
     */
    Vector examples;
    SQLConnection con;


    /**
     * Inner (non-static) class, so each Context needs an enclosing PendingTerm; fetchExamples
     * creates them from rows. pending_term_id and active have no setters, and insert writes the
     * outer term_id and active in their place.
     */
    public class Context {
	String context_id;
	String pending_term_id;
	String example;
	String active;

	/**
	 * active defaults to "T", but insert writes the outer term's active value for every context
	 * instead of this field.
	 */
	Context () {
	    context_id = "";
	    pending_term_id = "";
	    example = "";
	    active = "T";
	}

	public String getContextID() { return context_id; }
	public void setContextID (String id) {
	    if (id == null) id = "";
	    context_id = id; 
	}

	public String getExample() { return example; }
	public void setExample (String example) {
	    if (example == null) example = "";
	    this.example = example; 
	}
    }


    public PendingTerm (SQLConnection con) {
	this ();
	this.con = con;
    }

    /**
     * Every field starts as an empty string, so the SQL builders never concatenate the text
     * "null"; con stays null here.
     */
    public PendingTerm () {
	term_id = "";
	term_string = "";
	status = "";
	alternative = "";
	username = "";
	source = "";
	active = "";
	examples = new Vector ();
    }


    public String getTermID () { return term_id; }
    /**
     * Each setter maps null to "", which keeps the empty-string invariant for values read from
     * nullable columns.
     */
    void setTermID (String id) { 
	if (id == null) id = "";
	term_id = id; 
    }
    public String getTermString () { return term_string; }
    public void setTermString (String term_string) { 
	if (term_string == null) term_string = "";
	this.term_string = term_string;
    }
    public void setStatus (String status) { 
	if (status == null) status = "";
	this.status = status; 
    }

    public String getStatus () { return status; }

    public void setAlternative (String term) { 
	if (term == null) term = "";
	this.alternative = term; 
    }

    public String getAlternative () { return alternative; }

    public void setUserName (String username) {
	if (username == null) username = "";
	this.username = username;
    }

    public String getUserName () { return username; }

    public String getSource () { return source; }
    public void setSource (String source) { 
	if (source == null) source = "";
	this.source = source; 
    }

    public void setActive (String s) {
	if (s == null) s = "";
	active = s;
    }
    public String getActive () { return active; }

    /**
     * Stores the given vector as is; passing null makes insert, update and acceptTerm throw when
     * they call size().
     */
    public void setExamples (Vector examples) { this.examples = examples; }
    public Vector getExamples () { return examples; }
    public SQLConnection getConn () { return con; }

    /**
     * Reads columns 1 to 7 by position, so it depends on the table's column order: id,
     * term_string, status, alternative, username, source, active. The status argument goes into
     * the quotes unchanged. After an SQLException the message is printed and the rows collected so
     * far are returned.
     */
    public synchronized Vector fetchTerms (String status) {
	String sql = "SELECT * FROM LMT_PENDING_TERMS WHERE status = '"+status+"'";
	sql += " ORDER BY term_string";

	Vector terms = new Vector ();
	SQLConnection.Result rst = null;
	try {
	    rst = con.query (sql);
	    // A null result from query gives an empty vector.
	    while (rst!=null && rst.hasData()) {
		PendingTerm p = new PendingTerm (con);
		p.setTermID     (rst.rs.getString(1));
		p.setTermString (rst.rs.getString(2));
		p.setStatus     (rst.rs.getString(3));
		p.setAlternative(rst.rs.getString(4));
		p.setUserName   (rst.rs.getString(5));
		p.setSource     (rst.rs.getString(6));
		p.setActive     (rst.rs.getString(7));
		terms.addElement (p);
	    }
	    if (rst!=null) rst.close();
	} catch (SQLException e) {
	    System.out.println ("SQLException: "+e.getMessage());
	    if (rst!=null) rst.close();
	}
	Debug.debug ("-- fetch pending terms: "+sql);
	Debug.debug ("   size of pending terms: "+terms.size());
	return terms;
    }

    /**
     * Uses this instance's term_id; for a term that was never inserted this is "", so the query
     * matches pending_term_id ''. The list is returned, not stored in examples.
     */
    public synchronized Vector fetchExamples () { return fetchExamples (term_id); }
    private synchronized Vector fetchExamples (String pending_term_id) {
	String sql = "SELECT context_id, example FROM lmt_pending_term_contexts ";
	sql += " WHERE pending_term_id = '" + pending_term_id + "'";
	Vector examples = new Vector ();
	SQLConnection.Result rst = null;
	try {
	    rst = con.query (sql);
	    while (rst!=null && rst.hasData()) {
		Context c = new Context ();
		c.setContextID (rst.rs.getString(1));
		c.setExample   (rst.rs.getString(2));
		examples.addElement (c);
	    }
	    if (rst!=null) rst.close();
	} catch (SQLException e) {
	    System.out.println ("SQLException: "+e.getMessage());
	    if (rst!=null) rst.close();
	}
	Debug.debug ("-- getTermExamples: "+sql);
	return examples;
    }

    /**
     * Changes only the database row; the in-memory status field keeps its old value. Returns true
     * only when con.update returns Constants.SUCCESS.
     */
    public synchronized boolean updateTermStatus (String status) {
	Debug.debug ("-- updateTerm");
	String sql = "UPDATE LMT_PENDING_TERMS SET status = '" + status + "' ";
	sql += "WHERE pending_term_id = '" + term_id + "'";
	Debug.debug ("-- "+sql);
	System.out.println ("-- "+sql);
	return con.update (sql)==Constants.SUCCESS;
    }

    /**
     * Passes alternative and term_id as bound parameters rather than quoting them into the text;
     * the alternative field itself is not updated.
     */
    public synchronized boolean updateAlternativeTerm (String alternative) {
	Debug.debug ("-- updateTerm");
	String sql = "UPDATE LMT_PENDING_TERMS SET alternative = ? ";
	sql += "WHERE pending_term_id = ?";
	Debug.debug ("-- "+sql);
	return con.update (sql, alternative, term_id)==Constants.SUCCESS;
    }


    /**
     * Matches on term_string only, in the pending table; insert uses this to return DUPLICATION.
     */
    public boolean isExistent () {
	String sql = "SELECT * FROM LMT_PENDING_TERMS";
	sql += " WHERE term_string = '" + Util.replaceSingleQuote(term_string) + "'";
	return con.isExistent (sql);
    }

    public boolean isExistentInLMT () {
	String sql = "SELECT * FROM LMT_TERMS";
	sql += " WHERE term_string = '" + Util.replaceSingleQuote(term_string) + "'";
	return con.isExistent (sql);
    }

    /**
     * getNewID is called for TERM_ID and CONCEPT_ID before the duplicate checks, and the id is set
     * on the passed term, so both have happened even when DUPLICATION is returned. No rows are
     * written before the transaction.
     */
    public int acceptTerm (Term term) {
	String term_id = con.getNewID ("TERM_ID");
	term.setTermID (term_id);

	//create Concept
	Concept c = new Concept (term.getConn(), term.getPos());
	String concept_id = con.getNewID ("CONCEPT_ID");
	c.setConceptID (concept_id);
	c.setTermID (term_id);
	c.setCteEntry ("T");
	c.setDateCreated (Util.getTime());
	c.setDateUpdated (c.getDateCreated());
	c.setAuthorCreating (username);
	c.setAuthorUpdating (username);
	c.setAmbiguity ("N");
	c.setConceptSymbol (Concept.generateConceptSymbol(term));
	c.setSource (source);

	// Returns before any statement runs, so a duplicate leaves the pending row's status unchanged.
	if (term.isDuplicate()) return Constants.DUPLICATION;
	if (c.isDuplicate()) return Constants.DUPLICATION;

	//create Definition
	Definition d = new Definition (term.getConn(), concept_id);
	String definition_id = con.getNewID ("DEFINITION_ID");
	d.setConceptID (concept_id);
	d.setDefinitionID (definition_id);
	d.setUsageDefinition ("no definition");
	d.setCteUsage ("T");

	//create Examples
	String examples_statements[] = new String[examples.size()];
	for (int i=0; i<examples_statements.length; i++) {
	    Context context = (Context) examples.elementAt(i);
	    examples_statements[i] = "INSERT INTO LMT_EXAMPLES VALUES (";
	    examples_statements[i] += "'" + con.getNewID ("EXAMPLE_ID") + "',";
	    examples_statements[i] += "'" + definition_id + "',";
	    examples_statements[i] += "'" + Util.replaceSingleQuote (context.getExample()) + "',";
	    examples_statements[i] += "'T')";
	}

	// Layout: [0] marks the pending row accepted and rewrites its term_string, [1] term, [2]
	// concept, [3] definition, [4..] examples. For example, two contexts give length 6, with the
	// examples at indexes 4 and 5.
	String statements[] = new String[4+examples_statements.length];
	statements[0] = "UPDATE LMT_PENDING_TERMS SET status = 'A', term_string = '"
				+Util.replaceSingleQuote(term_string)+"' ";
	statements[0] += "WHERE pending_term_id = '"+this.term_id+"'";
	statements[1] = term.makeInsertQuery();
	statements[2] = c.makeInsertQuery();
	statements[3] = d.makeInsertQuery();
	for (int i=0; i<examples_statements.length; i++)
	    statements[i+4] = examples_statements[i];

	for (int i=0; i<statements.length; i++)
	    Debug.debug ("-- "+statements[i]);

	// When the transaction fails, FAIL is returned and copyFeatures is skipped. On success
	// copyFeatures runs only for noun phrases, and it runs outside the transaction.
	if (!con.transaction (statements))
	    return Constants.FAIL;

	if (term.isNounPhrase())
	    term.copyFeatures();
	return Constants.SUCCESS;
    }

    /**
     * A new PENDING_TERM_ID replaces term_id before the statements are built, even if the
     * transaction later fails. The values follow the column order that fetchTerms reads back.
     * status and active are not passed through Util.replaceSingleQuote.
     */
    public int insert () {
	if (isExistent()) return Constants.DUPLICATION;
	String statements[] = new String[1+examples.size()];

	term_id = con.getNewID ("PENDING_TERM_ID");
	//create PendingTerm
	statements[0] = "INSERT INTO LMT_PENDING_TERMS VALUES (";
	statements[0] += "'"+ term_id + "',";
	statements[0] += "'"+ Util.replaceSingleQuote(term_string) + "',";
	statements[0] += "'"+ status + "',";
	statements[0] += "'"+ Util.replaceSingleQuote(alternative) + "',";
	statements[0] += "'"+ Util.replaceSingleQuote(username) + "',";
	statements[0] += "'"+ Util.replaceSingleQuote(source) + "',";
	statements[0] += "'"+ active + "')";

	//create Contexts
	for (int i=0; i<examples.size(); i++) {
	    Context context = (Context) examples.elementAt(i);
	    // The new CONTEXT_ID is stored back into the Context, so update can match it later by
	    // context_id.
	    context.setContextID (con.getNewID ("CONTEXT_ID"));
	    statements[i+1] = "INSERT INTO LMT_PENDING_TERM_CONTEXTS VALUES (";
	    statements[i+1] += "'" + context.getContextID()   + "',";
	    statements[i+1] += "'" + term_id + "',";
	    statements[i+1] += "'" + Util.replaceSingleQuote(context.getExample()) + "',";
	    statements[i+1] += "'" + active  + "')";
	}

	return con.transaction (statements)? Constants.SUCCESS:Constants.FAIL;
    }

    /**
     * Contexts are deleted before the term row in one transaction, and the transaction's result is
     * returned.
     */
    public boolean delete () {
	Debug.debug ("-- Term deleted: term_id - "+term_id);

	String statements[] = new String[2];
	
	//delete Contexts
	statements[0] = "DELETE FROM LMT_PENDING_TERM_CONTEXTS ";
	statements[0] += "WHERE PENDING_TERM_ID = '"+term_id+"'";

	//delete PendingTerm
	statements[1] = "DELETE FROM LMT_PENDING_TERMS ";
	statements[1] += "WHERE pending_term_id = '"+term_id+"'";

	for (int i=0; i<statements.length; i++)
	    Debug.debug ("-- sql: "+statements[i]);
	return con.transaction (statements);
    }

   /**
    * statements[0] rewrites the term's fields. Each context row is matched by both context_id and
    * pending_term_id, so a Context with an empty id updates nothing. The active column is not
    * written.
    */
   public boolean update () {
	String statements[] = new String[1+examples.size()];

	//update PendingTerm
	statements[0] = makeUpdateQuery();

	//update Contexts
	for (int i=0; i<examples.size(); i++) {
	    Context context = (Context) examples.elementAt(i);
	    statements[i+1] = "UPDATE LMT_PENDING_TERM_CONTEXTS SET ";
	    statements[i+1] += " example = '" + Util.replaceSingleQuote(context.getExample()) + "'";
	    statements[i+1] += " WHERE context_id ='"+context.getContextID()+"'";
	    statements[i+1] += " AND   pending_term_id ='"+term_id+"'";
	}

	for (int i=0; i<statements.length; i++)
	    Debug.debug ("-- sql: "+statements[i]);
	return con.transaction (statements);
    }

    /**
     * Rewrites only term_string for this term_id.
     */
    public boolean updateTermString () {
	String sql = "UPDATE LMT_PENDING_TERMS SET";
	sql += " term_string = '" + Util.replaceSingleQuote(term_string) + "'";
	sql += " WHERE pending_term_id ='" + term_id + "'";
	return con.update (sql)==Constants.SUCCESS;
    }

    /**
     * Builds a statement that sets every column except the id and active. status is inserted
     * unchanged, and the other text fields go through Util.replaceSingleQuote.
     */
    String makeUpdateQuery () {
	String sql = "UPDATE LMT_PENDING_TERMS SET";
	sql += " term_string = '" + Util.replaceSingleQuote(term_string) + "',";
	sql += " status = '" + status + "',";
	sql += " alternative = '" + Util.replaceSingleQuote(alternative) + "',";
	sql += " username = '" + Util.replaceSingleQuote(username) + "', ";
	sql += " source = '" + Util.replaceSingleQuote(source) + "'";
	return sql + " WHERE pending_term_id ='"+term_id+"'";
    }



    /**
     * Finds pending rows whose term_string equals this instance's. The results carry only their
     * id, and all other fields stay empty.
     */
    public synchronized Vector fetchTerms () {
	String sql = "SELECT pending_term_id FROM LMT_PENDING_TERMS";
	sql += " WHERE term_string = '" + Util.replaceSingleQuote(term_string) + "'";
	Vector terms = new Vector ();
	SQLConnection.Result rst = null;
	try {
	    rst = con.query (sql);
	    while (rst!=null && rst.hasData()) {
		PendingTerm p = new PendingTerm (con);
		p.setTermID (rst.rs.getString(1));
		terms.addElement (p);
	    }
	    if (rst!=null) rst.close();
	} catch (SQLException e) {
	    System.out.println ("SQLException: "+e.getMessage());
	    if (rst!=null) rst.close();
	}
	Debug.debug ("-- fetchTerms: "+sql);
	return terms;
    }

    /**
     * Three cases. Input containing "%%" ignores the rest of the text; the Java literal becomes
     * SQL LIKE '%\%%' escape '\', which matches any term containing a literal percent sign. Input
     * containing % or _ is used as a LIKE pattern, so "ab%" matches terms starting with ab. Any
     * other input must match exactly. A null term_string throws NullPointerException.
     */
    public synchronized Vector searchTerms (String term_string, String status) {
	String sql = "SELECT pending_term_id, term_string FROM LMT_PENDING_TERMS WHERE ";

	if (term_string.indexOf ("%%") >= 0)
	    sql += "term_string LIKE '%\\%%' escape '\\'";
	else
	if (term_string.indexOf ("%")>= 0 || term_string.indexOf ("_")>= 0)
	    sql += "term_string LIKE '"+Util.replaceSingleQuote(term_string)+"'";
	else
	    sql += "term_string = '"+Util.replaceSingleQuote(term_string)+"'";

	// add search only in the same status type
	sql += " and status = '"+ status +"'";
	// Results are ordered by term_string and limited to the given status.
	sql += " order by term_string";

	Vector terms = new Vector ();
	SQLConnection.Result rst = null;
	try {
	    rst = con.query (sql);
	    while (rst!=null && rst.hasData()) {
		PendingTerm p = new PendingTerm (con);
		p.setTermID (rst.rs.getString(1));
		p.setTermString(rst.rs.getString(2));
		terms.addElement (p);
	    }
	    if (rst!=null) rst.close();
	} catch (SQLException e) {
	    System.out.println ("SQLException: "+e.getMessage());
	    if (rst!=null) rst.close();
	}
	Debug.debug ("-- fetchTerms: "+sql);
	return terms;
    }

}
