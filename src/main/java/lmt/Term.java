package lmt;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

//
// Class: Term
//   manipulation of terms
//
public class Term {

	/**
	 * After reset() and the setters, no field here is ever null: every setter turns null into "".
	 */
	String term_id; 
	String term_string;
	String pos;
	String type_phrase;
	String phrase_head;
	String active;

	/**
	 * Concepts load lazily. An empty vector means "not loaded yet", so getConcepts() fetches them
	 * on first use.
	 */
	Vector conceptVector; 		// vector of concept objects
	SQLConnection con;

	//
	// construction
	//
	public Term( SQLConnection c )
	{
		con = c;
		reset();
	}

	//
	// initialization
	//
	public void reset()
	{
		term_id = "";
		term_string = "";
		pos = ""; 
		type_phrase = "";
		phrase_head = "";
		// New terms start as active "T".
		active = "T";

		conceptVector = new Vector(); 
	}


	//
	// getters / setters
	//

	public String getTermID() { return term_id; }
	public void setTermID( String id) 
	{ 
		if ( id == null ) id = "";
		term_id = id ; 
	}

	public String getTermString() { return term_string; }
	public void setTermString( String s) 
	{ 
		if ( s == null ) s = "";
		term_string = s ; 
	}

	public void setPos ( String s )
	{
		if ( s == null ) s = "";
		pos = s;
	}
	public String getPos()
	{
		return pos;
	}

	public void setTypePhrase ( String s )
	{
		if ( s == null ) s = "";
		type_phrase = s;
	}
	public String getTypePhrase()
	{
		return type_phrase;
	}

	public void setPhraseHead ( String s )
	{
		if ( s == null ) s = "";
		phrase_head = s;
	}
	public String getPhraseHead()
	{
		return phrase_head;
	}
	
	public void setActive ( String s )
	{
		if ( s == null ) s = "";
		active = s;
	}
	public String getActive()
	{
		return active;
	}

	public Vector getConcepts() 
	{ 
		// 
		// retrieve concepts only when the vector is empty
		//
		if ( conceptVector.size() == 0 )
		{
			// A term with no concepts in the database stays empty, so every call queries again.
			conceptVector = Concept.fetchConcepts( this );
		}
		return conceptVector; 
	}
	/**
	 * v must not be null, or the next getConcepts() throws on size(). A non-empty v stops any
	 * later fetch.
	 */
	public void setConcepts( Vector v) { conceptVector =  v; }

	//
	// internal usage
	//
	public SQLConnection getConn() { return con; }


	//
	// checking
	//
	
	public boolean isEmpty()
	{
		// Only term_id decides emptiness. A term with a string but no id still counts as empty.
		return term_id.length() == 0;
	}

	//
	// class method: fetch all terms
	//
	public static Vector fetchAllTerms( SQLConnection con )
	{
		Vector term_vector = new Vector();
		SQLConnection.Result rs;

		// Returns null when not connected or on SQLException, but an empty vector when no rows
		// match. Callers must tell these apart.
		if (! con.connect() ) return null;

		String query_string = "SELECT * FROM LMT_TERMS ORDER BY TERM_STRING";
		Debug.debug("-- fetchAllTerms: " + query_string );

		try {
			rs = con.query( query_string );
			while ( rs != null && rs.hasData() )
			{
				Term t = new Term( con );
				t.setTermID( rs.rs.getString(1) );
				t.setTermString( rs.rs.getString(2) );
				// Columns are read by position (1 id, 2 string, 3 pos, 4 type_phrase, 5
				// phrase_head, 6 active). pos is kept in UI form, e.g. "N" becomes "NOUN".
				t.setPos( changePosForUI(rs.rs.getString(3)) );
				t.setTypePhrase( rs.rs.getString(4) );
				t.setPhraseHead( rs.rs.getString(5) );
				t.setActive( rs.rs.getString(6) );
				term_vector.add(t);
			}
			if ( rs != null ) rs.close();
		} catch (SQLException e){
			System.out.println("SQLException: " + e.getMessage());
			return null;
		}  

		return term_vector;
	}


	//
	// fetch the current term data according to the term_id
	//
	public synchronized int fetchTerm()
	{
		SQLConnection.Result rs;

		if (! con.connect() ) return Constants.DATABASE_ERROR;

		String query_string = "SELECT * FROM LMT_TERMS WHERE " ;  
		query_string += 
			"term_id = '" + term_id + "'";

		Debug.debug("-- fetchTerm: " + query_string );

		try {
			// If no row matches, the fields keep their current values. Concepts are still fetched
			// and SUCCESS is returned.
			rs = con.query( query_string );
			// only 1 row should be retrieved
			if ( rs != null && rs.hasData() )
			{
				setTermString( rs.rs.getString(2) );
				setPos( changePosForUI(rs.rs.getString(3)) );
				setTypePhrase( rs.rs.getString(4) );
				setPhraseHead( rs.rs.getString(5) );
				setActive( rs.rs.getString(6) );
			}
			if ( rs != null ) rs.close();
		} catch (SQLException e){
			System.out.println("SQLException: " + e.getMessage());
			return Constants.FAIL;
		}  

		//
		// retrieve concepts
		//
		conceptVector = Concept.fetchConcepts( this );
		return Constants.SUCCESS;
	}

	//
	// search the terms in lmt_terms table based on the fields:
	// term_string and pos
	// The result is a vector of vectors. 
	//
	public Vector searchTerms()
	{
		SQLConnection.Result rs;
		Vector results = new Vector();

		String query_string = "SELECT POS, TERM_STRING, TERM_ID " +
							  "FROM LMT_TERMS WHERE " ;
		
		// Three modes. Any "%%" searches for terms containing a literal '%', and the rest of the
		// string is ignored. A lone '%' or '_' is a LIKE wildcard, e.g. "ab%" matches "abc".
		// Anything else must match exactly.
		if ( term_string.indexOf( "%%" ) >= 0 )
			query_string += "term_string LIKE '%\\%%' escape '\\'" ;  
		else if ( term_string.indexOf( "%" ) >= 0 || term_string.indexOf( "_" ) >= 0 ) 
			query_string += "term_string LIKE '" + Util.replaceSingleQuote( term_string ) + "'";  
		else
			query_string += "term_string = '" + Util.replaceSingleQuote( term_string ) + "'";  

		// "ANY" drops the pos filter. Other values are in UI form and are turned into database
		// form.
		if (!pos.equals( "ANY" ) )
			query_string += " AND POS = '" + changePosForDB(pos) + "'";

		query_string += " order by term_string";
		
		try {
			rs = con.query( query_string );
			while ( rs != null && rs.hasData() )
			{
				Vector one_row = new Vector();
				// Row layout is [pos in UI form, term_string, term_id]; deleteTerms() reads the id
				// at index 2. On SQLException, the rows read so far are returned.
				one_row.addElement( changePosForUI(rs.rs.getString(1)) );
				one_row.addElement( rs.rs.getString(2) );
				one_row.addElement( rs.rs.getString(3) );

				results.addElement( one_row );
			}
			if ( rs != null ) rs.close();
		} catch (SQLException e){
			System.out.println("SQLException: " + e.getMessage());
		}  

		Debug.debug("-- searchTerms: " + query_string );

		return results;
	}

	//
	// delete multiple terms
	//
	public synchronized boolean deleteTerms( Vector term_vector )
	{
		// Each element must be a row shaped like those from searchTerms().
		Debug.debug("-- deleteTerms for batch mode: delete " 
						+ term_vector.size() + " terms" );
		
		String term_id; 	
		for ( int i = 0; i < term_vector.size(); i ++ )
		{
			term_id = (String) ((Vector)term_vector.elementAt( i )).elementAt(2);
			Debug.debug("-- delete term: term_id = " + term_id );

			// Stops at the first failure. No transaction is started here, so terms deleted before
			// it are not rolled back by this method.
			if ( ! con.callProcedure("DeleteTerm", term_id ) )
			{
				System.out.println("-- Fail to delete a term (term_id=" + 
									term_id + ")" );
				return false;
			}
		}
		return true;
	}

	//
	// update multiple terms and concept at a time (batch mode)
	// 	- used for batch spelling change
	//
	public synchronized int batchChange( Vector t_v )
	{
		Debug.debug("-- updateTerms for batch mode: update " 
						+ t_v.size() + " terms" );

		Term t;
		Concept c;
		
		//
		// check duplicated term
		//
		for ( int i = 0; i < t_v.size(); i ++ )
		{
			// All duplicate checks run before the transaction begins, so one duplicate leaves the
			// database untouched.
			if ( ((Term)t_v.elementAt(i)).isDuplicate() ) 
				return Constants.DUPLICATION;
		}

		// 
		// begin transaction
		//
		con.setAutoCommit( false );
		con.setTransactionIsolation( Connection.TRANSACTION_SERIALIZABLE );

		boolean act_status = true;
		for ( int i = 0; i < t_v.size(); i ++ )
		{
			//
			// update a term and then concepts
			//
			t = (Term) t_v.elementAt( i );

			// The first failing term or concept update ends both loops. Everything done so far is
			// then rolled back.
			if ( t.update() != Constants.SUCCESS ) {
				act_status = false;
				break;
			}
			// May query the database if this term's concepts were not loaded yet.
			Vector concepts = t.getConcepts();
			for ( int j = 0; j < concepts.size(); j ++ ) {
				c = (Concept) concepts.elementAt(j);

				if ( c.update() != Constants.SUCCESS ) {
					act_status = false;
					break;
				}
			}
			if ( ! act_status ) break;
		}
		if ( act_status ) {
			con.commit();
		}
		else {
			con.rollback();
		}
		// 
		// end transaction
		//
		con.setAutoCommit( true );
		return act_status ? Constants.SUCCESS : Constants.FAIL;
	}

	//
	// class method: change "NOUN"  -> "N" 
	//					    "VERB"  -> "V" 
	//                      "ADVERB"-> "ADV"
	//					    else	-> directly update
	//
	public static String changePosForDB( String pos_in )
	{
		// null maps to "N". Unknown values pass through unchanged, e.g. "ADJ" stays "ADJ".
		String pos_out = "N";

		if ( pos_in != null )
		{
			if ( pos_in.equals( "NOUN" ) ) pos_out = "N";
			else if ( pos_in.equals( "VERB" ) ) pos_out = "V";
			else if ( pos_in.equals( "ADVERB" ) ) pos_out = "ADV";
			else pos_out = pos_in;
		}
		return pos_out;
	}

    //
    // class method: change "N" -> "NOUN" 
    //					    "V" -> "VERB" 
    //                      "ADV"-> "ADVERB"
	//						else -> directly update
    //
	public static String changePosForUI( String pos_in )
	{
		// null maps to "NOUN". Unknown values pass through unchanged.
		String pos_out = "NOUN";

		if ( pos_in != null )
		{
			if ( pos_in.equals( "N" ) ) pos_out = "NOUN";
			else if ( pos_in.equals( "V" ) ) pos_out = "VERB";
			else if ( pos_in.equals( "ADV" ) ) pos_out = "ADVERB";
			else pos_out = pos_in;
		}
		return pos_out;
	}

	//
	// insert a term in lmt_terms
	//
	public int insert()
	{
		// check duplicated entry
		if ( isDuplicate() ) 
			return Constants.DUPLICATION;

		String query_string;

		// get term id
		term_id = con.getNewID( "TERM_ID" );
		query_string = makeInsertQuery();

		Debug.debug("-- Term inserted : " + query_string );
		return con.insert( query_string );
	}

	//
	// insert a term and one concept in lmt_terms
	//
	public int insert( Concept concept )
	{
		// check duplicated entry
		if ( isDuplicate() ) 
			return Constants.DUPLICATION;

		String[] query_string = new String[2];

		// get term id
		term_id = con.getNewID( "TERM_ID" );
		query_string[0] = makeInsertQuery();

		// get concept id
		concept.setTermID( term_id );
		concept.setConceptID( con.getNewID( "CONCEPT_ID"  ));
		query_string[1] = concept.makeInsertQuery();

		Debug.debug("-- Term inserted : " + query_string[0] );
		Debug.debug("-- Concept inserted : " + query_string[1] );
		// The term and concept inserts commit or fail together.
		if ( ! con.transaction( query_string ) ) return Constants.FAIL;

		// Runs after the commit. Its outcome does not change the SUCCESS result.
		if ( isNounPhrase() ) {
			copyFeatures();
		}
		return Constants.SUCCESS;
	}

	//
	// delete the term in lmt_terms
	//
	public int delete( Session session )
	{
		Debug.debug("-- Term deleted: term_id - " + term_id );

		// check existency of this entry
		if ( ! isExistent() )
			return Constants.DONOTEXIST;

		// check for connection
		if (!con.connect()) 
			return Constants.DATABASE_ERROR;
		
		// 
		// begin transaction
		//
		con.setAutoCommit( false );
		con.setTransactionIsolation( Connection.TRANSACTION_SERIALIZABLE );
	
		// release the session lock, then delete the term
		boolean act_status = session.releaseLock();
		if ( act_status ) {
			act_status = con.callProcedure("DeleteTerm", term_id );
		}

		if ( act_status )  // succeeded
			con.commit();
		else
			con.rollback();
	
		con.setAutoCommit( true );

		return act_status ? Constants.SUCCESS : Constants.FAIL;
	}

	//
	// update the term in lmt_terms
	//
	public int update()
	{
		// check existency of this entry
		if ( ! isExistent() )
			return Constants.DONOTEXIST;

		// The update writes term_string, pos, type_phrase and phrase_head, but never active.
		return con.update( makeUpdateQuery() );
	}

	//
	// check for duplicate data based on term_string and pos
	//
	public boolean isDuplicate()
	{
		String query_string;
		query_string =  "SELECT * FROM LMT_TERMS WHERE ";
		query_string += " term_string = '" + Util.replaceSingleQuote( term_string ) + "'";  
		query_string += " AND POS = '" + changePosForDB(pos) + "'";

		Debug.debug("-- isDuplicated : " + query_string );
		return con.isExistent( query_string );
	}
	
	//
	// check for duplicate data based on term_string and pos, ignoring this term_id.
	//	This is used for checking entry duplication for update purpose.
	//
	public boolean isDuplicate2()
	{
		// make query string
		String query_string;
		query_string =  "SELECT * FROM LMT_TERMS WHERE ";
		query_string += " term_string = '" + Util.replaceSingleQuote( term_string ) + "'";  
		query_string += " AND POS = '" + changePosForDB(pos) + "'";
		// Excludes this term's own row, so a term saved unchanged is not its own duplicate.
		query_string += " AND NOT(TERM_ID = '" + term_id + "')" ;
		
		Debug.debug("-- isDuplicated : " + query_string );
		return con.isExistent( query_string );
	}

	//
	// check whether the data is already in the database 
	//
	public boolean isExistent()
	{
		String query_string;
		query_string =  "SELECT * FROM LMT_TERMS WHERE ";
		query_string += " term_id = '" + term_id + "'"; 

		return con.isExistent( query_string );
	}

	//
	// make sql statement for update
	//
	public void makeUpdateQuery( Vector qv )
	{
		qv.addElement( makeUpdateQuery() );
	}
	String makeUpdateQuery()
	{
		String query_string;

		query_string =  "UPDATE LMT_TERMS SET";
		query_string += " term_string = '" +
						Util.replaceSingleQuote( term_string ) + "',";
		query_string += " pos = '" + changePosForDB(pos) + "',";
		query_string += " type_phrase = '" + type_phrase + "',";
		query_string += " phrase_head = '" + phrase_head + "'";
		query_string += " WHERE term_id ='" + term_id + "'";  

		return query_string;
	}


	//
	// make sql statement for insertion 
	//
	String makeInsertQuery()
	{
		String query_string;

		// Values follow the table's column order, the same order fetchAllTerms() reads them in.
		query_string =  "INSERT INTO LMT_TERMS VALUES (" ;
		query_string += "'" + term_id + "',";
		query_string += "'" + Util.replaceSingleQuote(term_string) + "',";
		query_string += "'" + changePosForDB(pos) + "',";
		query_string += "'" + type_phrase + "',";
		query_string += "'" + phrase_head + "',";
		query_string += "'" + active + "')";

		return query_string;
	}

	//
	// check if the entry is NounPhrase and Complex Noun. 
	//
	public boolean isNounPhrase()
	{
		// pos is held in UI form here, so the test is "NOUN", not "N".
		return ( pos.equals( "NOUN" ) && phrase_head.equals( "99" ) );
	}

	//
	// copy features from the root.
	//   Note-
	//   It assumed only 1 concept at this moment.
	//		It only takes (n = term_string.lastIndexOf " ") 
	//
	public void copyFeatures()
	{
		Debug.debug("\n-----------copyFeatures-----------");
		SQLConnection.Result rs;

		if (! con.connect() ) return;

		Term root_term = new Term( con );
		Concept root_concept, cur_concept;
		SyntaxNoun sy;
		MorphNoun mo;

		//
		// get the root's term_id
		//
		int n = term_string.lastIndexOf( " " );

		root_term.setTermString( 
					term_string.substring( n + 1) );
		root_term.setPos( "NOUN" );

		// This query uses the database form 'N' directly, not changePosForDB().
		String query_string = 
						"SELECT term_id FROM LMT_TERMS WHERE POS = 'N'" +
						" AND term_string = '" + Util.replaceSingleQuote( root_term.getTermString() ) + "'";
		Debug.debug("-- fetchTerm: " + query_string );
		
		try {
			rs = con.query( query_string );
			// only 1 row should be retrieved
			if ( rs != null && rs.hasData() )
			{
				root_term.setTermID( rs.rs.getString(1) );
				Debug.debug("------ root term_id: " + root_term.getTermID() );
			}
			else {
				if ( rs != null ) rs.close();
				// No root noun in the table means nothing is copied.
				return;
			}
			if ( rs != null ) rs.close();
		} catch (SQLException e){
			System.out.println("SQLException: " + e.getMessage());
			return;
		}  

		// 
		// get root and new concepts
		//
		Vector root_conceptVector = root_term.getConcepts();

		if ( root_conceptVector.size() < 1 )
		{
			return;
		}
		else {
			root_concept = (Concept) root_conceptVector.elementAt(0);
			Debug.debug("\n-----------new_conceptVector " );
			// Only the first concept of the root and of this term are used.
			cur_concept = (Concept) getConcepts().elementAt(0);

			sy = (SyntaxNoun) root_concept.getSyntax();
			if ( sy != null ) {
				cur_concept.syntax = sy.cloneSyntax();
				// The clone is re-pointed to this term's concept before update(), so the root's
				// own features are left as they are.
				cur_concept.syntax.setConceptID( 
					cur_concept.getConceptID() );
				((SyntaxNoun)cur_concept.syntax).update();
			}
			mo = (MorphNoun) root_concept.getMorphology();
			if ( mo != null ) {
				cur_concept.morph = mo.cloneMorph();
				cur_concept.morph.setConceptID( 
					cur_concept.getConceptID() );
				((MorphNoun)cur_concept.morph).update();
			}
		}
	
	}
}
