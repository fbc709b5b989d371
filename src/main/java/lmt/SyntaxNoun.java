/*
 * Maps one LMT_NOUN_PROP_UN row, keyed by concept id, onto a Syntax subclass that adds full form,
 * count and number strings. fetchSyntax fills a new object from a positional SELECT. insert,
 * update and makeQuery write the fields back as an INSERT or an UPDATE, chosen through isExistent.
 * cloneSyntax copies the value fields into a separate object on the same connection. Every field
 * value placed in SQL passes through escapeLiteral.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

/**
 * handles the LMT_NOUN_PROP_UN table. <br>
 * The table has nine fields. <br>
 *
 * <pre>
 * LMT_NOUN_PROP_UN(
 *   concept_id      varchar2(100)   NOT NULL
 *   abbrev          varchar2(255)   NULL
 *   acronym         varchar2(255) NULL
 *   full_form       varchar2(255) NULL
 *   complement_s    varchar2(255) NULL
 *   complement_x    varchar2(255) NULL
 *   count           varchar2(20)  NOT NULL DEFAULT 'N'
 *   num  varchar2(1)   NULL DEFAULT null
 *   active         varchar2(1)    NOT NULL DEFAULT 'T' =>true/false
 *
 *   PRIMARY KEY(concept_id)
 * );
 * </pre>
 */
public class SyntaxNoun extends Syntax {

    /**
     * Noun-only column kept as a non-null string, like count and number below.
     */
    String full_form;
    
    String count;
    /**
     * Stored in the column named num, which the layout above gives as one character wide.
     */
    String number; // number of noun

    public SyntaxNoun(SQLConnection c, String cid) {
        super(c, cid);
        full_form="";
        count="";
        number="";        
    }

    public String getFullForm() {
        return full_form;
    }

    public void setFullForm(String full_form) {
        if (full_form==null) full_form = "";
        this.full_form = full_form;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        // Null becomes an empty string; the stored count column itself is declared NOT NULL.
        if (count==null) count = "";        
        this.count = count;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        if (number==null) number = "";
        this.number = number;
    }

    /**
     * fetches syntax information for the concept whose id is cid.
     */    
    public static SyntaxNoun fetchSyntax(SQLConnection c, String cid) {
        // Created up front, so a failed or empty query still returns an object with cid and empty
        // fields.
        SyntaxNoun syntax = new SyntaxNoun(c, cid);

        String fetch_query = "SELECT * FROM LMT_NOUN_PROP_UN WHERE "
                + " CONCEPT_ID = '" + escapeLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxNoun: " + fetch_query);        
        try {
            SQLConnection.Result result = c.query(fetch_query);
            if (result != null && result.hasData()) {
                // Columns are taken by position, from 1 concept_id to 9 active, and must match the
                // table order shown above.
                syntax.setConceptID( result.rs.getString(1) );
                syntax.setAbbreviation( result.rs.getString(2) );
                syntax.setAcronym( result.rs.getString(3) );
                syntax.setFullForm( result.rs.getString(4) );
                syntax.setComplementS( result.rs.getString(5) );
                syntax.setComplementX( result.rs.getString(6) );
                syntax.setCount( result.rs.getString(7) );
                syntax.setNumber( result.rs.getString(8) );
                syntax.setActive( result.rs.getString(9) );
            }

            if (result != null) {
            	result.close();
            }
        } catch (SQLException sqle) {
            // Only the message is printed; the caller still receives the object, possibly partly
            // filled.
            System.out.println("SQLException: " + sqle.getMessage());
        }

        return syntax;
    }
     
    public int insert() {
        String insert_query=makeInsertQuery();
        Debug.debug("-- SyntaxNoun insertion : " + insert_query);        
        return con.insert(insert_query);
    }

    public int update() {
        // When no row exists for concept_id, update performs an insert instead.
        if (!isExistent()) return insert();

        String update_query = makeUpdateQuery();
        return con.update(update_query);
    }

    public boolean isExistent() {
        String select = "SELECT * FROM LMT_NOUN_PROP_UN WHERE "
                + " concept_id = '" + escapeLiteral(concept_id) + "'";
        return con.isExistent(select);
    }

    public void makeQuery(Vector v) {
        // Appends one statement to the caller's Vector without clearing it: UPDATE if the row
        // exists, INSERT otherwise.
        if (isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery() {
        // The nine positional values must follow table column order; active is always written as
        // 'T'.
        String q = "INSERT INTO LMT_NOUN_PROP_UN VALUES (";
        q += "'" + escapeLiteral(concept_id) + "',";
        q += "'" + escapeLiteral(abbreviation) + "',";
        q += "'" + escapeLiteral(acronym) + "',";
        q += "'" + escapeLiteral(full_form) + "',";
        q += "'" + escapeLiteral(complement_s) + "',";
        q += "'" + escapeLiteral(complement_x) + "',";
        q += "'" + escapeLiteral(count) + "',";
        q += "'" + escapeLiteral(number) + "',";
        q += "'T'" + ")";

        return q;
    }

    String makeUpdateQuery() {
        // Writes every column except concept_id and active; the number field goes to num.
        String q = "UPDATE LMT_NOUN_PROP_UN SET";
        q += " abbrev = '" + escapeLiteral(abbreviation) + "',";
        q += " acronym = '" + escapeLiteral(acronym) + "',";
        q += " full_form = '" + escapeLiteral(full_form) + "',";
        q += " complement_s = '" + escapeLiteral(complement_s) + "',";
        q += " complement_x = '" + escapeLiteral(complement_x) + "',";
        q += " count = '" + escapeLiteral(count) + "',";
        q += " num = '" + escapeLiteral(number) + "'";

        q += " WHERE concept_id = '" + escapeLiteral(concept_id) + "'";

        return q;
    }

    private static String escapeLiteral(String s) {
        // Doubles single quotes, e.g. O'Hara becomes O''Hara, keeping the value one literal; a
        // null argument becomes the text null.
        return String.valueOf(s).replace("'", "''");
    }

    /**
     * Returns a separate object on the same connection and concept id, copying the value fields
     * through the setters, so later changes to either object do not affect the other.
     */
    public SyntaxNoun cloneSyntax() {
        SyntaxNoun r= new SyntaxNoun(con, concept_id);
        r.setAbbreviation(abbreviation);
        r.setAcronym(acronym);
        r.setFullForm(full_form);
        r.setComplementS(complement_s);
        r.setComplementX(complement_x);
        r.setCount(count);
        r.setNumber(number);
        return r;
    }
}
