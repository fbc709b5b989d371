/*
 * Maps one LMT_ADVERB row, keyed by concept id, onto a Syntax subclass that adds form, direction,
 * degree and frequency strings. fetchSyntax creates the object with the given cid and fills the
 * remaining fields from a positional SELECT. update chooses between an UPDATE built by
 * makeUpdateQuery and a fallback to insert, depending on whether isExistent finds a row. makeQuery
 * offers the same choice as text appended to a caller's Vector instead of executing it. Every
 * field value placed in SQL passes through escapeLiteral.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

/**
 * handles the LMT_ADVERB table. <br>
 * The table has 10 fields: <br>
 * 
 * <pre>
 * LMT_ADVERB(
 *  concept_id     varchar2(100)  NOT NULL
 *  abbrev         varchar2(255)   NULL
 *  acronym        varchar2(255)  NULL
 *  complement_s   varchar2(255)  NULL
 *  complement_x   varchar2(255)  NULL
 *  form           varchar2(255)  NULL
 *  direction         varchar2(255)  NULL
 *  degree         varchar2(255)  NULL
 *  freq           varchar2(255)  NULL
 *  active         varchar2(1)    NOT NULL DEFAULT 'T' =>true/false
 * 
 *  PRIMARY KEY(concept_id)
 * ); 
 * </pre>
 */

public class SyntaxAdv extends Syntax {
    /**
     * Adverb-only columns; frequency is stored in the column named freq, and the constructor and
     * setters keep all four non-null.
     */
    String form;
    String direction;
    String degree;
    String frequency;

    SyntaxAdv(SQLConnection c, String cid) {
        super(c, cid);
        form = "";
        direction = "";
        degree = "";
        frequency = "";
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        // A null, for instance a SQL NULL from fetchSyntax, is replaced by an empty string so the
        // query builders never quote a null.
        if (form == null) form = "";
        this.form = form;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        if (direction == null) direction = "";
        this.direction = direction;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        if (degree == null) degree = "";
        this.degree = degree;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        if (frequency == null) frequency = "";
        this.frequency = frequency;
    }

    /**
     * fetches syntax information for the concept whose id is cid.
     */
    public static SyntaxAdv fetchSyntax(SQLConnection c, String cid) {
        // Built first, so an absent row or a query error still returns an instance holding cid and
        // empty strings.
        SyntaxAdv syntax = new SyntaxAdv(c, cid);

        String fetch_query = "SELECT * FROM LMT_ADVERB WHERE "
                + " CONCEPT_ID = '" + escapeLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxAdv: " + fetch_query);        
        
        try {
            SQLConnection.Result result = c.query(fetch_query);
            if (result != null && result.hasData()) {
                // Reading starts at column 2; the concept id stays the cid given to the
                // constructor. Positions follow the ten-column layout above, ending with 10
                // active.
                syntax.setAbbreviation( result.rs.getString(2) );
                syntax.setAcronym( result.rs.getString(3) );
                syntax.setComplementS( result.rs.getString(4) );
                syntax.setComplementX( result.rs.getString(5) );
                syntax.setForm( result.rs.getString(6) );
                syntax.setDirection( result.rs.getString(7) );
                syntax.setDegree( result.rs.getString(8) );
                syntax.setFrequency( result.rs.getString(9) );
                syntax.setActive( result.rs.getString(10) );
            }

            if (result != null) {
            	result.close();
            }
        } catch (SQLException sqle) {
            // The error message goes to standard output and the partly filled object is still
            // returned.
            System.out.println("SQLException: " + sqle.getMessage());
        }

        return syntax;
    }

    public int insert() {
        String insert_query=makeInsertQuery();
        Debug.debug("-- SyntaxAdv insertion : " + insert_query);        
        return con.insert(insert_query);
    }

    public int update() {
        // No existing row means a plain insert, so update works for both new and stored concepts.
        if (!isExistent())  return insert();

        String update_query = makeUpdateQuery();
        Debug.debug("-- SyntaxAdv update : " + update_query);        
        // Unlike the adjective class, this passes a single statement string to con.update.
        return con.update(update_query);
    }

    public boolean isExistent() {
        String select = "SELECT * FROM LMT_ADVERB WHERE "
                + " concept_id = '" + escapeLiteral(concept_id) + "'";
        return con.isExistent(select);
    }

    public void makeQuery(Vector v) {
        // Appends one statement to the caller's Vector, UPDATE when a row for concept_id exists,
        // INSERT otherwise, leaving earlier entries in place.
        if (isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery() {
        // Positional VALUES without column names: the ten values must match table column order,
        // and active is fixed at 'T'.
        String q = "INSERT INTO LMT_ADVERB VALUES (";
        q += "'" + escapeLiteral(concept_id) + "',";
        q += "'" + escapeLiteral(abbreviation) + "',";
        q += "'" + escapeLiteral(acronym) + "',";
        q += "'" + escapeLiteral(complement_s) + "',";
        q += "'" + escapeLiteral(complement_x) + "',";
        q += "'" + escapeLiteral(form) + "',";
        q += "'" + escapeLiteral(direction) + "',";
        q += "'" + escapeLiteral(degree) + "',";
        q += "'" + escapeLiteral(frequency) + "',";
        q += "'T'" + ")";

        return q;
    }

    String makeUpdateQuery() {
        // Sets all columns except concept_id and active; freq receives the frequency field.
        String q = "UPDATE LMT_ADVERB SET";
        q += " abbrev = '" + escapeLiteral(abbreviation) + "',";
        q += " acronym = '" + escapeLiteral(acronym) + "',";
        q += " complement_s = '" + escapeLiteral(complement_s) + "',";
        q += " complement_x = '" + escapeLiteral(complement_x) + "',";
        q += " form = '" + escapeLiteral(form) + "',";
        q += " direction = '" + escapeLiteral(direction) + "',";
        q += " degree = '" + escapeLiteral(degree) + "',";
        q += " freq = '" + escapeLiteral(frequency) + "'";

        q += " WHERE concept_id = '" + escapeLiteral(concept_id) + "'";

        return q;
    }

    private static String escapeLiteral(String s) {
        // Doubles single quotes so a value like it's is sent as it''s inside one literal; a null
        // argument becomes the text null.
        return String.valueOf(s).replace("'", "''");
    }
}
