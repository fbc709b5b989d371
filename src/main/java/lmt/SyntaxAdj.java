/*
 * Maps one LMT_ADJECTIVE row, keyed by concept id, onto a Syntax subclass that adds full form,
 * explicit-subject and form strings, and writes it back. fetchSyntax creates an object and fills
 * it from a positional SELECT. insert, update and makeQuery turn the current field values into
 * INSERT or UPDATE text through makeInsertQuery and makeUpdateQuery, choosing between the two with
 * an isExistent lookup on concept_id. Every field value placed in SQL first passes through
 * escapeLiteral, and the setters store null as an empty string.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

/**
 * <pre>
 *  LMT_ADJECTIVE(
 *  concept_id             varchar2(100)  NOT NULL
 *  abbrev                 varchar2(255)   NULL
 *  acronym                varchar2(255)  NULL
 *  full_form              varchar2(255)  NULL
 *  complement_s           varchar2(255)  NULL
 *  complement_x           varchar2(255)  NULL
 *  expl_subj              varchar2(20)   NULL DEFAULT 'N'=> Yes/No
 *  form                   varchar2(255)  NULL
 *  active                 varchar2(1)    NOT NULL DEFAULT 'T' =>true/false
 *
 *  PRIMARY KEY(concept_id)
 *  );
 * </pre>
 */
public class SyntaxAdj extends Syntax {
    /**
     * Adjective-only columns; the constructor and setters keep them non-null, with an empty string
     * standing for a missing value.
     */
    String full_form;
    String expl_subj;
    String form;

    public SyntaxAdj(SQLConnection c, String cid) {
        super(c, cid);
        full_form="";
        expl_subj="";
        form="";
    }

    public String getFullForm() {
        return full_form;
    }

    public void setFullForm(String full_form) {
        // A null, such as a SQL NULL read by fetchSyntax, is stored as an empty string, so the
        // query builders always quote real text for this field.
        if (full_form==null) full_form = "";
        this.full_form = full_form;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        if (form==null) form = "";
        this.form = form;
    }

    public String getExplSubj() {
        return expl_subj;
    }

    public void setExplSubj(String expl_subj) {
        if (expl_subj==null) expl_subj = "";
        this.expl_subj = expl_subj;
    }

    /**
     * fetches syntax information for the concept whose id is cid.
     */    
    public static SyntaxAdj fetchSyntax(SQLConnection c, String cid) {
        // The object is created before the query, so a missing row or a failed query still yields
        // an instance carrying cid and empty fields.
        SyntaxAdj syntax = new SyntaxAdj(c, cid);

        String fetch_query = "SELECT * FROM LMT_ADJECTIVE WHERE "
                + " CONCEPT_ID = '" + escapeLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxAdv: " + fetch_query);        
        try {
            SQLConnection.Result result = c.query(fetch_query);
            if (result != null && result.hasData()) {
                // Columns are read by position, so they must follow the table layout above, from 1
                // concept_id to 9 active.
                syntax.setConceptID( result.rs.getString(1) );
                syntax.setAbbreviation( result.rs.getString(2) );
                syntax.setAcronym( result.rs.getString(3) );
                syntax.setFullForm( result.rs.getString(4) );
                syntax.setComplementS( result.rs.getString(5) );
                syntax.setComplementX( result.rs.getString(6) );
                syntax.setExplSubj( result.rs.getString(7) );
                syntax.setForm( result.rs.getString(8) );
                syntax.setActive( result.rs.getString(9) );
            }

            if (result != null) {
            	result.close();
            }
        } catch (SQLException sqle) {
            // On failure only the message is printed, and the object is returned with whatever
            // fields were set before the exception.
            System.out.println("SQLException: " + sqle.getMessage());
        }

        return syntax;
    }
     
    public int insert() {
        String insert_query=makeInsertQuery();
        Debug.debug("-- SyntaxAdj insertion : " + insert_query);        
        return con.insert(insert_query);
    }

    public int update() {
        // With no row yet, update falls back to insert, so callers can use it both for new and for
        // existing concepts.
        if (!isExistent())  return insert();
        
        Vector update_query=new Vector();
        // makeQuery checks existence a second time and, with the row present, appends the UPDATE
        // text; the Vector overload of con.update then receives a one-element list.
        makeQuery(update_query); // selects update query
        return con.update(update_query);
    }
    
    public boolean isExistent() {
        String select = "SELECT * FROM LMT_ADJECTIVE WHERE "
                + " concept_id = '" + escapeLiteral(concept_id) + "'";
        Debug.debug("-- SyntaxAdj isExistent : " + select);        
        return con.isExistent(select);
    }

    public void makeQuery(Vector v) {
        // Appends exactly one statement to the caller's Vector without clearing it: UPDATE if the
        // row exists, INSERT otherwise.
        if (isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery() {
        // VALUES names no columns, so the nine values must stay in table column order; active is
        // always written as 'T', whatever the active field holds.
        String q = "INSERT INTO LMT_ADJECTIVE VALUES (";
        q += "'" + escapeLiteral(concept_id) + "',";
        q += "'" + escapeLiteral(abbreviation) + "',";
        q += "'" + escapeLiteral(acronym) + "',";
        q += "'" + escapeLiteral(full_form) + "',";
        q += "'" + escapeLiteral(complement_s) + "',";
        q += "'" + escapeLiteral(complement_x) + "',";
        q += "'" + escapeLiteral(expl_subj) + "',";
        q += "'" + escapeLiteral(form) + "',";
        q += "'T'" + ")";

        return q;
    }

    String makeUpdateQuery() {
        // Rewrites every column except concept_id and active, so an update leaves the row's active
        // flag as it was.
        String q = "UPDATE LMT_ADJECTIVE SET";
        q += " abbrev = '" + escapeLiteral(abbreviation) + "',";
        q += " acronym = '" + escapeLiteral(acronym) + "',";
        q += " full_form = '" + escapeLiteral(full_form) + "',";
        q += " complement_s = '" + escapeLiteral(complement_s) + "',";
        q += " complement_x = '" + escapeLiteral(complement_x) + "',";
        q += " expl_subj = '" + escapeLiteral(expl_subj) + "',";
        q += " form = '" + escapeLiteral(form) + "'";

        q += " WHERE concept_id = '" + escapeLiteral(concept_id) + "'";

        return q;
    }

    private static String escapeLiteral(String s) {
        // Doubles each single quote so the value stays one SQL literal, e.g. O'Brien becomes
        // O''Brien; String.valueOf turns a null argument into the text null.
        return String.valueOf(s).replace("'", "''");
    }
}
