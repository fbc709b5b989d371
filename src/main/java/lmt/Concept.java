/*
 * Represents one row of LMT_CONCEPTS as string fields, plus related data (comments, definitions,
 * NCRI, semantic verb, morphology, syntax) that each getter loads once through the related class's
 * static fetch method, keyed by concept_id and, for morphology and syntax, by pos.
 * fetchConcepts(Term) builds one Concept per row of a term and fills every related cache at once.
 * The other fetchConcepts overload searches by symbol and returns plain rows of strings. insert,
 * update, makeQuery and isDuplicate build SQL text from the fields. Capitalization is held as a UI
 * word and converted to and from a one-letter DB code by changeCapForDB and changeCapForUI.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class Concept {
	/**
	 * Column values in the order fetchConcepts reads them by position 1 to 13 and makeInsertQuery
	 * writes them. capitalization holds the UI word, such as "First", not the stored letter.
	 */
	String concept_id, term_id, concept_symbol, cte_entry, capitalization, irr_capitalization, ambiguity;
	String date_created, author_creating, date_updated, author_updating, source, active;
	String pos; //NOUN, VERB, etc. This is not from LMT_CONCEPTS DB table.

	/**
	 * Null means not yet loaded. Each getter below fills its field on the first call and returns
	 * that same object afterwards, without querying again.
	 */
	Vector comment, definition, ncri;
	Morphology morph;
	Syntax syntax;
	SemanticVerb semanticVerb;

	SQLConnection con;

	public Concept(SQLConnection con) {
		// Related data starts as null so that the first getter call queries the database. active
		// defaults to "T", matching what makeInsertQuery writes when it is left unchanged.
		this.con = con;

		term_id = "";
		concept_id = "";
		concept_symbol = "";
		cte_entry = "";
		ambiguity = "";
		capitalization = "";
		irr_capitalization = "";
		date_created = "";
		author_creating = "";
		date_updated = "";
		author_updating = "";
		source = "";
		active = "T";
		pos = "";
		comment = null;
		definition = null;
		ncri = null;
		semanticVerb = null;
		morph = null;
		syntax = null;
	}

	/**
	 * The pos given here is later passed to Morphology.fetchMorph and Syntax.fetchSyntax.
	 */
	public Concept(SQLConnection con, String pos) {
		this(con);
		this.pos = pos;
	}

	public String getTermID() {
		return term_id;
	}

	public void setTermID(String str) {
		if (str == null)
			str = "";
		term_id = str;
	}

	public String getConceptID() {
		return concept_id;
	}

	public void setConceptID(String str) {
		if (str == null)
			str = "";
		concept_id = str;
	}

	public String getConceptSymbol() {
		return concept_symbol;
	}

	public void setConceptSymbol(String str) {
		if (str == null)
			str = "";
		concept_symbol = str;
	}

	public void setCteEntry(String str) {
		if (str == null)
			str = "";
		cte_entry = str;
	}

	public String getCteEntry() {
		return cte_entry;
	}

	public void setAmbiguity(String a) {
		if (a == null)
			a = "";
		ambiguity = a;
	}

	public String getAmbiguity() {
		return ambiguity;
	}

	public void setCapitalization(String cap) {
		//UI value: 'All', 'Each', 'First', 'Any' or 'Irr'
		if (cap == null)
			cap = "";
		capitalization = cap;
	}

	public String getCapitalization() {
		return capitalization;
	}

	public void setIrrCapitalization(String irr) {
		if (irr == null)
			irr = "";
		irr_capitalization = irr;
	}

	public String getIrrCapitalization() {
		return irr_capitalization;
	}

	public void setDateCreated(String dat) {
		if (dat == null) {
			dat = "";
		}
		date_created = dat;
	}

	public String getDateCreated() {
		return date_created;
	}

	public void setAuthorCreating(String author) {
		if (author == null) {
			author = "";
		}
		author_creating = author;
	}

	public String getAuthorCreating() {
		return author_creating;
	}

	public void setDateUpdated(String dat) {
		if (dat == null) {
			dat = "";
		}
		date_updated = dat;
	}

	public String getDateUpdated() {
		return date_updated;
	}

	public void setAuthorUpdating(String author) {
		if (author == null) {
			author = "";
		}
		author_updating = author;
	}

	public String getAuthorUpdating() {
		return author_updating;
	}

	public void setSource(String src) {
		if (src == null)
			src = "";
		source = src;
	}

	public String getSource() {
		return source;
	}

	public void setActive(String active) {
		if (active == null)
			active = "";
		this.active = active;
	}

	/**
	 * Unlike the other setters, null is stored as is, and cached morphology and syntax are kept.
	 * Use changePos when they must follow the new value.
	 */
	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPos() {
		return pos;
	}

	public Vector getComments() {
		if (comment == null) {
			// The query uses concept_id as it is at the first call, so set the id before calling.
			// Once the result is cached, a later setConceptID does not reload it.
			comment = Comment.fetchComments(con, concept_id);
		}
		return comment;
	}

	public Vector getNCRI() {
		if (ncri == null) {
			ncri = NCRI.fetchNCRI(con, concept_id);
		}
		return ncri;
	}

	public Vector getDefinitions() {
		if (definition == null) {
			definition = Definition.fetchDefinitions(con, concept_id);
		}
		return definition;
	}

	/**
	 * Reads the cached vector without loading it, so getDefinitions must have run first;
	 * fetchConcepts(Term) does this. An index outside 0 to size-1 yields null.
	 */
	public Definition getDefinition(int idx) {
		if (idx >= 0 && idx < definition.size())
			return (Definition) definition.elementAt(idx);
		return null;
	}

	public SemanticVerb getSemanticVerb() {
		if (semanticVerb == null) {
			semanticVerb = SemanticVerb.fetchSemanticVerb(con, concept_id);
		}
		return semanticVerb;
	}

	public Morphology getMorphology() {
		if (morph == null) {
			// Both pos and concept_id select the result. It stays cached after the pos changes
			// unless changePos clears it.
			morph = Morphology.fetchMorph(con, pos, concept_id);
		}
		return morph;
	}

	public Syntax getSyntax() {
		if (syntax == null) {
			syntax = Syntax.fetchSyntax(con, pos, concept_id);
		}
		return syntax;
	}

	//call this method when the POS of a concept changes.
	public void changePos(String pos) {
		this.pos = pos;

		// Only morphology and syntax are fetched with pos, so only they are cleared. The next
		// getMorphology or getSyntax call fetches again using the new pos.
		morph = null;
		syntax = null;
		syntax = null;
	}

	//get concepts of the given term from the LMT_CONCEPTS table and
	//return them in a vector.
	//Related data is loaded right away, no lazy loading.
	public static Vector fetchConcepts(Term term) {
		Vector vec = new Vector();
		Concept concept;
		String query;

		query = "SELECT * FROM LMT_CONCEPTS WHERE ";
		query += " TERM_ID = '" + Util.replaceSingleQuote(term.getTermID()) + "'";
		query += " ORDER BY CONCEPT_ID";

		Debug.debug("-- fetchconcept: " + query);
		SQLConnection con = term.getConn();
		try {
			SQLConnection.Result rs = con.query(query);
			while (rs != null && rs.hasData()) {
				// Every concept shares the term's connection and takes the term's pos, which its
				// morphology and syntax lookups then use.
				concept = new Concept(con, term.getPos());
				concept.setConceptID(rs.rs.getString(1));
				concept.setTermID(rs.rs.getString(2));
				concept.setConceptSymbol(rs.rs.getString(3));
				concept.setCteEntry(rs.rs.getString(4));
				// The DB letter is turned into the UI word here. For example, "N" becomes "Any",
				// and an unknown code becomes "".
				concept.setCapitalization(changeCapForUI(rs.rs.getString(5)));
				concept.setIrrCapitalization(rs.rs.getString(6));
				concept.setAmbiguity(rs.rs.getString(7));
				concept.setDateCreated(rs.rs.getString(8));
				concept.setAuthorCreating(rs.rs.getString(9));
				concept.setDateUpdated(rs.rs.getString(10));
				concept.setAuthorUpdating(rs.rs.getString(11));
				concept.setSource(rs.rs.getString(12));
				concept.setActive(rs.rs.getString(13));
				// These getters are called for their side effect of filling the caches now, so
				// each row costs six further queries before it is added.
				concept.getComments();
				concept.getDefinitions();
				concept.getSyntax();
				concept.getMorphology();
				concept.getNCRI(); //do not do lazy loading.
				concept.getSemanticVerb(); //do not do lazy loading.
				vec.addElement(concept);
			}
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			// The error is only logged, and the concepts gathered before it are still returned, so
			// callers never see the exception.
			Debug.debug("SQLException: " + e.getMessage());
		}

		return vec;
	}

	//returns Vector of Vector such as (CONCEPT_SYMBOL, TERM_STRING, POS, TERM_ID)
	public static Vector fetchConcepts(SQLConnection con, String cs) {
		Vector vec = new Vector();
		String query;

		query = "SELECT CONCEPT_SYMBOL, TERM_STRING, POS, LMT_TERMS.TERM_ID";
		query += " FROM LMT_CONCEPTS, LMT_TERMS";
		query += " WHERE LMT_CONCEPTS.TERM_ID = LMT_TERMS.TERM_ID AND ";

		cs = Util.replaceSingleQuote(cs);
		// Any input containing "%%" is ignored apart from that test, and the query matches every
		// symbol holding a literal '%', with backslash as the escape. For example, "X%%" gives
		// LIKE '%\%%'. "*A-RUN%" becomes a LIKE pattern, while "*A-RUN" is compared for equality.
		if (cs.indexOf("%%") >= 0) {
			query += " CONCEPT_SYMBOL LIKE '%\\%%' escape '\\'";
		} else if (cs.indexOf("%") >= 0 || cs.indexOf("_") >= 0) {
			query += " CONCEPT_SYMBOL LIKE '" + cs + "'";
		} else {
			query += " CONCEPT_SYMBOL = '" + cs + "'";
		}
		query += " ORDER BY CONCEPT_SYMBOL";

		Debug.debug("-- fetchconcept: " + query);
		//concept, term, pos, term id
		try {
			SQLConnection.Result rs = con.query(query);
			while (rs != null && rs.hasData()) {
				Vector v = new Vector();
				v.addElement(rs.rs.getString(1));
				v.addElement(rs.rs.getString(2));
				// Each row holds symbol, term string, POS and term id. The POS is passed through
				// Term.changePosForUI before it is stored.
				v.addElement(Term.changePosForUI(rs.rs.getString(3)));
				v.addElement(rs.rs.getString(4));
				vec.addElement(v);
			}
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			Debug.debug("SQLException: " + e.getMessage());
		}
		return vec;
	}

	/**
	 * Maps the five UI words to letters; "Any" maps to "N" because "A" is taken by "All". Null or
	 * any other word yields "". changeCapForUI below is the exact inverse, so only these five
	 * values survive a round trip.
	 */
	public static String changeCapForDB(String a) {
		String b = "";
		if (a != null) {
			if (a.equals("All"))
				b = "A";
			else if (a.equals("Each"))
				b = "E";
			else if (a.equals("First"))
				b = "F";
			else if (a.equals("Any"))
				b = "N";
			else if (a.equals("Irr"))
				b = "I";
		}
		return b;
	}

	public static String changeCapForUI(String a) {
		String b = "";
		if (a != null) {
			if (a.equals("A"))
				b = "All";
			else if (a.equals("E"))
				b = "Each";
			else if (a.equals("F"))
				b = "First";
			else if (a.equals("N"))
				b = "Any";
			else if (a.equals("I"))
				b = "Irr";
		}
		return b;
	}

	//returns 3 when the concept already exists for the term.
	public int insert() {
		// The duplicate check runs before an id is drawn, so a rejected insert consumes no
		// CONCEPT_ID. term_id and concept_symbol must be set, because those are what the check
		// matches.
		if (isDuplicate()) {
			return Constants.DUPLICATION;
		}
		// Any concept_id set earlier is replaced with a freshly issued one before the INSERT text
		// is built.
		concept_id = con.getNewID("CONCEPT_ID");
		String sql = makeInsertQuery();
		Debug.debug("-- Concept inserted : " + sql);
		return con.insert(sql);
	}

	//returns 1 on success, 2 on failure.
	public int delete() {
		// Deletion is left entirely to the DeleteConcept stored procedure, called with this
		// concept's id. Its boolean result is turned into the SUCCESS or FAIL code.
		boolean res = con.callProcedure("DeleteConcept", concept_id);
		Debug.debug("-- delete concept result: " + res);
		if (res)
			return Constants.SUCCESS;
		return Constants.FAIL;
	}

	public static int update(SQLConnection con, Vector vec) {
		// All UPDATE statements are collected first and handed to con.update in one call. A null
		// vector leaves the list empty, because makeQuery returns at once.
		Vector query = new Vector();
		makeQuery(query, vec);
		return con.update(query);
	}

	/**
	 * update the concept in the DB.
	 */
	public int update() {
		// Sets the same columns as makeQuery; keep the two in step when adding a column. term_id,
		// date_created, author_creating and active are never changed by an update.
		String qry = "UPDATE LMT_CONCEPTS SET";
		qry += " concept_symbol = '" + Util.replaceSingleQuote(getConceptSymbol()) + "',";
		qry += " cte_entry = '" + Util.replaceSingleQuote(getCteEntry()) + "',";
		qry += " capitalization = '" + changeCapForDB(getCapitalization()) + "',";
		qry += " ambiguity = '" + Util.replaceSingleQuote(getAmbiguity()) + "',";
		qry += " irr_capitalization = '" + Util.replaceSingleQuote(getIrrCapitalization()) + "',";
		qry += " date_updated = '" + Util.replaceSingleQuote(getDateUpdated()) + "',";
		qry += " author_updating = '" + Util.replaceSingleQuote(getAuthorUpdating()) + "',";
		qry += " source = '" + Util.replaceSingleQuote(getSource()) + "'";
		qry += " WHERE concept_id = '" + Util.replaceSingleQuote(getConceptID()) + "'";

		return con.update(qry);
	}

	//check if a concept with the same symbol exists for this term
	//returns true or false
	public boolean isDuplicate() {
		// Equality on both columns: the same symbol under another term is not a duplicate.
		String query = "SELECT * FROM LMT_CONCEPTS WHERE ";
		query += " concept_symbol = '" + Util.replaceSingleQuote(concept_symbol) + "'";
		query += " AND term_id = '" + Util.replaceSingleQuote(term_id) + "'";
		return con.isExistent(query);
	}

	//is this concept only one of the term?
	public boolean isOneConcept() {
		// Counts all concepts sharing this concept's term. True only for a count of exactly 1. An
		// unknown concept_id makes the subquery empty, so the count is 0 and the result is false.
		String query =
			"SELECT COUNT(*) AS cnt FROM LMT_CONCEPTS WHERE TERM_ID IN "
				+ " (SELECT TERM_ID FROM LMT_CONCEPTS WHERE CONCEPT_ID = '"
				+ Util.replaceSingleQuote(concept_id)
				+ "')";
		Debug.debug("-- isOneConcept : " + query);
		try {
			int cnt = 0;
			SQLConnection.Result rs = con.query(query);
			if (rs != null && rs.hasData()) {
				cnt = rs.rs.getInt("cnt");
			}
			if (rs != null)
				rs.close();
			return (cnt == 1);
		} catch (SQLException e) {
			Debug.debug("SQLException: " + e.getMessage());
		}
		// Reached only after an SQLException, which makes the answer false.
		return false;
	}

	public boolean isExistent() {
		String query = "SELECT * FROM LMT_CONCEPTS WHERE ";
		query += " concept_id = '" + Util.replaceSingleQuote(concept_id) + "'";
		return con.isExistent(query);
	}

	public static void makeQuery(Vector query, Vector vec) {
		if (vec == null)
			return;

		Concept concept;
		String qry = "";
		for (int i = 0; i < vec.size(); i++) {
			concept = (Concept) vec.elementAt(i);

			qry = "UPDATE LMT_CONCEPTS SET";
			qry += " concept_symbol = '" + Util.replaceSingleQuote(concept.getConceptSymbol()) + "',";
			qry += " cte_entry = '" + Util.replaceSingleQuote(concept.getCteEntry()) + "',";
			qry += " capitalization = '" + changeCapForDB(concept.getCapitalization()) + "',";
			qry += " ambiguity = '" + Util.replaceSingleQuote(concept.getAmbiguity()) + "',";
			qry += " irr_capitalization = '" + Util.replaceSingleQuote(concept.getIrrCapitalization()) + "',";
			qry += " date_updated = '" + Util.replaceSingleQuote(concept.getDateUpdated()) + "',";
			qry += " author_updating = '" + Util.replaceSingleQuote(concept.getAuthorUpdating()) + "',";
			qry += " source = '" + Util.replaceSingleQuote(concept.getSource()) + "'";
			qry += " WHERE concept_id = '" + Util.replaceSingleQuote(concept.getConceptID()) + "'";
			query.addElement(qry);
		}
	}

	/**
	 * Values are positional, so their order must match the table's column order. concept_id must
	 * already be assigned; insert does this before calling.
	 */
	public String makeInsertQuery() {
		String sql = "INSERT INTO LMT_CONCEPTS VALUES (" + "'" + Util.replaceSingleQuote(concept_id) + "',";
		sql += "'" + Util.replaceSingleQuote(term_id) + "',";
		sql += "'" + Util.replaceSingleQuote(concept_symbol) + "',";
		sql += "'" + Util.replaceSingleQuote(cte_entry) + "',";
		sql += "'" + changeCapForDB(capitalization) + "',";
		sql += "'" + Util.replaceSingleQuote(irr_capitalization) + "',";
		sql += "'" + Util.replaceSingleQuote(ambiguity) + "',";
		sql += "'" + Util.replaceSingleQuote(date_created) + "',";
		sql += "'" + Util.replaceSingleQuote(author_creating) + "',";
		sql += "'" + Util.replaceSingleQuote(date_updated) + "',";
		sql += "'" + Util.replaceSingleQuote(author_updating) + "',";
		sql += "'" + Util.replaceSingleQuote(source) + "',";
		sql += "'" + Util.replaceSingleQuote(active) + "')";
		return sql;
	}

	/**
	 * Builds the concept symbol from the POS prefix and the term string;
	 * a space in the term string is changed to '-'.
	 */
	public static String generateConceptSymbol(Term term) {
		// term.getPos() must not be null, because equals is called on it.
		String cs_symbol = "";
		String str_pos = term.getPos();
		// Example: the VERB term "run away" becomes "run-away", then "*A-run-away", and is
		// returned as "*A-RUN-AWAY".
		String term_str = term.getTermString().replace(' ', '-');

		if (str_pos.equals("VERB"))
			cs_symbol = "*A-" + term_str;
		else if (str_pos.equals("ADVERB"))
			cs_symbol = "*M-" + term_str;
		else if (str_pos.equals("NOUN"))
			cs_symbol = "*O-" + term_str;
		else if (str_pos.equals("ADJ"))
			cs_symbol = "*P-" + term_str;
		else if (str_pos.equals("PREP"))
			cs_symbol = "*K-" + term_str;
		else if (str_pos.equals("UNIT"))
			cs_symbol = "*U-" + term_str;
		else if (str_pos.equals("MOD") || str_pos.equals("AUX") || str_pos.equals("DET") || str_pos.equals("INF") || str_pos.equals("SP"))
			cs_symbol = "*SP-" + term_str;
		else if (
			str_pos.equals("CARD")
				|| str_pos.equals("CONJ")
				|| str_pos.equals("INT")
				|| str_pos.equals("PRON")
				|| str_pos.equals("PROP")
				|| str_pos.equals("QUANT")
				|| str_pos.equals("SYM")
				|| str_pos.equals("ORD"))
			cs_symbol = "*" + str_pos + "-" + term_str;

		// The whole symbol, term text included, is upper-cased. A POS matching none of the
		// branches gives "".
		return cs_symbol.toUpperCase();
	}
}
