/*
 * Represents one row of the LMT_NCRI table and moves it between memory and the database. An
 * instance is built from a Term and a Concept for insertion, or loaded by concept id through
 * fetchNCRI. Both paths also attach morphology stored under the key "-" plus the NCRI id. insert
 * checks for a duplicate before it assigns a new id. The instance update checks that the row
 * exists before it builds its UPDATE. The static update gathers per-NCRI and morphology queries
 * through makeQuery and hands them to the connection together.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class NCRI {
   
   /**
    * The bracketed numbers give the column position of each field in LMT_NCRI. fetchNCRI reads the
    * columns by these positions, and insert writes its VALUES list in the same order.
    */
   String ncri_id;                  // [1]
   String concept_id;               // [2]
   String ncri_term_string;         // [3]
   String ncri_pos;                 // [4]
   String ncri_concept_symbol;      // [5]
   String ncri_type_phrase;         // [6]
   String ncri_phrase_head;         // [7]
   String active;                   // [8]
   /**
    * Set by getMorphology or setMorphology. When it is non-null, makeQuery appends its morphology
    * queries after the NCRI update.
    */
   Morphology morph;     // morphologic info

   /**
    * The one connection used by every query here; it is also passed on to the Morphology objects
    * this class creates.
    */
   SQLConnection con;


   /**
    * Starts every string field non-null. The symbol defaults to "*NCRI" and active to "T", so a
    * record that only copies Term fields still inserts complete values.
    */
   public NCRI (SQLConnection con) {
      this.con = con;
      
      ncri_id = "";
      concept_id = ""; 
      ncri_term_string = "";
      ncri_pos = "";
      ncri_concept_symbol = "*NCRI";   // default symbol
      ncri_type_phrase = "";
      ncri_phrase_head = ""; 
      active = "T";
      morph = null;
   }

/**
 *  constructor
 */
   public NCRI (Term t, Concept c, SQLConnection con) {
      // Runs the basic constructor first, so the symbol and active keep their defaults. ncri_id
      // stays "" until insert assigns one.
      this (con);
      
      this.concept_id = c.getConceptID();
      this.ncri_term_string = t.getTermString();
      this.ncri_pos = t.getPos();
      this.ncri_type_phrase = t.getTypePhrase();
      this.ncri_phrase_head = t.getPhraseHead();
   }

   public NCRI (Term t, Concept c) {
      // Reuses the connection held by the Term, so the record queries the same database.
      this (t, c, t.getConn());
   }

   public String getNcriID() {
      return this.ncri_id;
   }
   public void setNcriID(String s) { 
      // Each of these setters turns null into "". That keeps the word null out of the query text
      // and lets getMorphology call equals on ncri_pos without a null check.
      if (s == null) s = "";
      ncri_id = s;
   }

   public String getConceptID() {
      return this.concept_id;
   }
   public void setConceptID(String s) {
      if (s == null) s = "";
      concept_id = s;
   }

   public String getNcriTermString() {
      return this.ncri_term_string;
   }
   public void setNcriTermString(String s){
      if (s == null) s = "";
      ncri_term_string = s;
   }

   public String getNcriPos(){
      return this.ncri_pos;
   }
   public void setNcriPos(String s){
      if (s == null) s = "";
      ncri_pos = s;
   }

   public String getNcriConceptSymbol(){
      return this.ncri_concept_symbol;
   }
   public void setNcriConceptSymbol(String s) {  
      if (s == null) s = "";
      ncri_concept_symbol = s;
   }

   public String getNcriTypePhrase(){
      return this.ncri_type_phrase;
   }
   public void setNcriTypePhrase(String s) {  
      if (s == null) s = "";
      ncri_type_phrase = s;
   }

   public String getNcriPhraseHead(){
      return this.ncri_phrase_head;
   }
   public void setNcriPhraseHead(String s) {  
      if (s == null) 
         ncri_phrase_head = "";
      else
         ncri_phrase_head = s;
   }


   public void setMorphology(Morphology m) {
      this.morph = m;
   }
   public void setActive(String s) {
      // Unlike the other setters, this stores the value exactly as given.
      this.active = s;
   }

   //
   // get the morphologic information associated with this NCRI
   //
   public Morphology getMorphology() {
      // Queries the database on every call and overwrites any object stored earlier through
      // setMorphology.
      morph = Morphology.fetchMorph(con, ncri_pos, "-"+ncri_id);

      if (morph != null)   // if fetched, return it directly
         return morph;      
     
      // morphology of an NCRI is keyed by "-" + ncri_id
      if (ncri_pos.equals("ADJ") || ncri_pos.equals("ADVERB"))
         morph = new MorphAdj(con, "-" + ncri_id);
     
      else if (ncri_pos.equals("VERB") || ncri_pos.equals("AUX"))
          morph = new MorphVerb(con, "-" + ncri_id);

      else if (ncri_pos.equals("NOUN") || ncri_pos.equals("PROP") || ncri_pos.equals("UNIT"))
          morph = new MorphNoun(con, "-" + ncri_id);
      
      return morph;
   }


   //
   // fetch a Vector of NCRI objects from Lexicon
   //
   public static Vector fetchNCRI(SQLConnection con, String concept_id) {
      Vector v = new Vector();
      // Rows come back sorted by NCRI_ID, so the vector keeps that order. A concept with no rows
      // yields an empty vector.
      StringBuffer q = new StringBuffer("SELECT * FROM LMT_NCRI WHERE ");
      
      q.append(" CONCEPT_ID = '").append(concept_id).append("'");
      q.append(" ORDER BY NCRI_ID");
      
      try {
         SQLConnection.Result r = con.query(q.toString());
         
         // process all returned tuples
         while (r != null && r.hasData()) {
            NCRI n = new NCRI(con);
         
            n.setNcriID(r.rs.getString(1));
            n.setConceptID(r.rs.getString(2));
            n.setNcriTermString(r.rs.getString(3));
            // The database POS form is converted for display here; insert, update and isDuplicate
            // convert it back with changePosForDB.
            n.setNcriPos(Term.changePosForUI(r.rs.getString(4)));
            n.setNcriConceptSymbol(r.rs.getString(5));
            n.setNcriTypePhrase(r.rs.getString(6));
            n.setNcriPhraseHead(r.rs.getString(7));
            n.setActive(r.rs.getString(8));

            v.addElement(n);
            
            // Loads and caches morph on the new element, so a later makeQuery over this vector can
            // include its morphology.
            n.getMorphology();         // fetch morphological info for this NCRI
         }
         if (r != null) r.close();
         
      } catch (SQLException e) {
         // A SQL failure is only logged. The caller gets whatever rows were added before the
         // failure, so an empty vector can mean either no rows or an error.
         Debug.debug("SQLException: " + e.getMessage());
      }
      
      Debug.debug("-- fetchNCRI: " + q.toString());

      return v;
   }

   //
   // insert this NCRI to Lexicon
   //
   public int insert() {
      // Check for duplicate
      if (isDuplicate())
         return Constants.DUPLICATION;

      // Create a unique NCRI ID
      ncri_id= con.getNewID("NCRI_ID");
      
      // Make query
      StringBuffer q = new StringBuffer("INSERT INTO LMT_NCRI VALUES (");

      // Values follow the column order given by the bracketed numbers. The four free-text fields
      // go through replaceSingleQuote; the ids, POS and active do not.
      q.append("'").append(ncri_id).append("',");
      q.append("'").append(concept_id).append("',");

      q.append("'").append(Util.replaceSingleQuote(ncri_term_string)).append("',");
      q.append("'").append(Term.changePosForDB(ncri_pos)).append("',");
      q.append("'").append(Util.replaceSingleQuote(ncri_concept_symbol)).append("',");
      
      q.append("'").append(Util.replaceSingleQuote(ncri_type_phrase)).append("',");
      q.append("'").append(Util.replaceSingleQuote(ncri_phrase_head)).append("',");

      q.append("'").append(active).append("')");

      Debug.debug("-- NCRI insertion : " + q.toString());
      // Returns the status code from the connection. A duplicate returns DUPLICATION before any
      // new id is drawn.
      return con.insert(q.toString());
      
   } // end of insert()


   //
   // delete this NCRI from Lexicon
   //
   public int delete() {
      // Deletion is delegated to the stored procedure DeleteNCRI, keyed only by ncri_id, with no
      // existence check; its boolean result is mapped to SUCCESS or FAIL.
      boolean del = con.callProcedure("DeleteNCRI", ncri_id);
      
      Debug.debug("-- delete ncri: " + del);
      if (del)
         return Constants.SUCCESS;
      return Constants.FAIL;
   }
   
   //
   // update this NCRI in Lexicon
   //
   public int update() {
      // Currently, only five string fields are editable:
      // term_string, pos, concept_symbol, type_phrase and phrase_head

      // Check for existence of NCRI
      if (!isExistent())
         return Constants.DONOTEXIST;

      // Make query 
      StringBuffer q = new StringBuffer("UPDATE LMT_NCRI SET");
      
      // Writes the five editable columns; concept_id and active are left unchanged. The WHERE
      // clause needs both ids to match, so a record whose concept_id differs updates nothing even
      // if the NCRI id exists.
      q.append(" ncri_term_string = '").append(Util.replaceSingleQuote(ncri_term_string)).append("',");
      q.append(" ncri_pos = '").append(Term.changePosForDB(ncri_pos)).append("',");
      q.append(" ncri_concept_symbol = '").append(Util.replaceSingleQuote(ncri_concept_symbol)).append("',");
      
      q.append(" ncri_type_phrase = '").append(Util.replaceSingleQuote(ncri_type_phrase)).append("',");
      q.append(" ncri_phrase_head = '").append(Util.replaceSingleQuote(ncri_phrase_head)).append("'");
      
      q.append(" WHERE concept_id = '").append(concept_id).append("'");
      q.append(" AND ncri_id = '").append(ncri_id).append("'");
      
      Debug.debug("-- NCRI update : " + q.toString());
      return con.update(q.toString());
      
   }  // end of update()
   
   //
   // update concept-related attributes for a set of NCRIs
   //
   public static int update(SQLConnection con, Vector ncris) {
      // Collects every statement first, so the NCRI rows and their morphology are written by a
      // single call.
      Vector v = new Vector();

      // generate the query
      makeQuery(v, ncris);
      
      // update to lexicon
      return con.update(v);   //execute a set of queries as one transaction
   }

   //
   // whether this NCRI is already in Lexicon
   //
   public boolean isExistent() {
      // True only when a row matches both concept_id and ncri_id.
      StringBuffer q = new StringBuffer("SELECT * FROM LMT_NCRI WHERE ");

      q.append(" concept_id = '").append(concept_id).append("'");
      q.append(" AND ncri_id = '").append(ncri_id).append("'");
      
      return con.isExistent(q.toString());
   }
   
   //
   // whether an NCRI with the same term string and POS exists for this concept
   //
   public boolean isDuplicate() {
      StringBuffer q = new StringBuffer("SELECT * FROM LMT_NCRI WHERE ");

      // A duplicate means the same term string and database POS under the same concept. For
      // example, "run" as NOUN and "run" as VERB are both allowed.
      q.append(" ncri_term_string = '").append(Util.replaceSingleQuote(ncri_term_string)).append("'");
      q.append(" AND ncri_pos = '").append(Term.changePosForDB(ncri_pos)).append("'");
      q.append(" AND concept_id = '").append(concept_id).append("'");

      return con.isExistent(q.toString());
   }
   
   //
   // make the query to add to a vector
   //
   public static void makeQuery(Vector v, Vector ncris) {
      // A null vector adds nothing to v.
      if (ncris == null) return;

      // build an update query for each NCRI
      for (int i = 0; i < ncris.size(); i++) {
         // Every element must be an NCRI, or the cast throws ClassCastException.
         NCRI n = (NCRI)ncris.elementAt(i);

         StringBuffer q = new StringBuffer("UPDATE LMT_NCRI SET");
      
         q.append(" ncri_term_string = '").append(Util.replaceSingleQuote(n.getNcriTermString())).append("',");
         q.append(" ncri_pos = '").append(Term.changePosForDB(n.getNcriPos())).append("',");
         q.append(" ncri_concept_symbol = '").append(Util.replaceSingleQuote(n.getNcriConceptSymbol())).append("',");
            
         q.append(" ncri_type_phrase = '").append(Util.replaceSingleQuote(n.getNcriTypePhrase())).append("',");
         q.append(" ncri_phrase_head = '").append(Util.replaceSingleQuote(n.getNcriPhraseHead())).append("'");
      
         q.append(" WHERE concept_id = '").append(n.getConceptID()).append("'");
         q.append(" AND ncri_id = '").append(n.getNcriID()).append("'");

         v.addElement(q.toString());
         
         // if the NCRI has morphological information
         if (n.morph != null) {
            // Points the morphology at the key "-" plus the NCRI id, the same key getMorphology
            // fetched it by. Its queries are added after this NCRI's UPDATE.
            n.morph.setConceptID("-" + n.getNcriID());            
            n.morph.makeQuery(v, n.getNcriPos());
         }
      }
   }

}
