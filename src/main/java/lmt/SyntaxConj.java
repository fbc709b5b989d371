/*
 * Maps one LMT_CONJUNCTION row, keyed by concept id, onto a Syntax subclass with two coordination
 * strings. fetchSyntax fills a new object from a positional SELECT, while insert, update and
 * makeQuery write the fields back. Before writing, isExistent decides whether an INSERT or an
 * UPDATE is needed.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

/**
 * handles the LMT_CONJUNCTION table. <br>
 * The table has four fields: <br>
 * 
 * <pre>
 * LMT_CONJUNCTION(
 *    concept_id    varchar2(100) NOT NULL
 *    clausal_coor  varchar2(255) NULL
 *    coor          varchar2(255) NULL
 *    active        varchar2(1)   NOT NULL DEFAULT 'T' =>true/false    
 * 
 *    PRIMARY KEY(concept_id)
 * );
 * </pre>
 */

public class SyntaxConj extends Syntax {
    /**
     * Both columns are kept non-null: the constructor starts them empty and the setters turn null
     * into an empty string.
     */
    String clausal_coor;
    String coor;

    SyntaxConj(SQLConnection c, String cid) {
        super(c, cid);
        clausal_coor = "";
        coor = "";
    }

    public String getClausalCoor() {
        return clausal_coor;
    }

    public void setClausalCoor(String clausal_coor) {
        if (clausal_coor == null) clausal_coor = "";
        this.clausal_coor = clausal_coor;
    }

    public String getCoor() {
        return coor;
    }

    public void setCoor(String coor) {
        if (coor == null) coor = "";
        this.coor = coor;
    }

    /**
     * fetches syntax information for the concept whose id is cid.
     */
    public static SyntaxConj fetchSyntax(SQLConnection c, String cid) {
        // Created before querying, so the caller always gets an object, even when no row matches
        // cid.
        SyntaxConj syntax = new SyntaxConj(c, cid);

        String fetch_query = "SELECT * FROM LMT_CONJUNCTION WHERE"
                + " CONCEPT_ID = '" + escapeLiteral(cid) + "'";
        Debug.debug("-- fetch SyntaxConj: " + fetch_query);        

        try {
            SQLConnection.Result result = c.query(fetch_query);
            if (result != null && result.hasData()) {
                // Positions follow the four-column layout: 1 concept_id, 2 clausal_coor, 3 coor, 4
                // active.
                syntax.setConceptID( result.rs.getString(1) );
                syntax.setClausalCoor( result.rs.getString(2) );
                syntax.setCoor( result.rs.getString(3) );
                syntax.setActive( result.rs.getString(4) );
            }

            if (result != null) {
            	result.close();
            }
        } catch (SQLException sqle) {
            // After a SQLException the message is printed and the object is returned with the
            // fields set so far.
            System.out.println("SQLException: " + sqle.getMessage());
        }

        return syntax;
    }
     
    public int insert() {
        String insert_query=makeInsertQuery();
        Debug.debug("-- SyntaxConj insertion : " + insert_query);        
        return con.insert(insert_query);
    }

    public int update() {
        // Falls back to insert when no row for concept_id exists yet.
        if (!isExistent())  return insert();

        String update_query = makeUpdateQuery();
        return con.update(update_query);
    }

    public boolean isExistent() {
        String select = "SELECT * FROM LMT_CONJUNCTION WHERE "
                + " concept_id = '" + escapeLiteral(concept_id) + "'";
        return con.isExistent(select);
    }

    public void makeQuery(Vector v) {
        // Adds one statement to the caller's Vector without clearing it, UPDATE if the row exists,
        // INSERT otherwise.
        if (isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery() {
        // Values are positional, in table order, and the last one always sets active to 'T'.
        String q = "INSERT INTO LMT_CONJUNCTION VALUES (";
        q += "'" + escapeLiteral(concept_id) + "',";
        q += "'" + escapeLiteral(clausal_coor) + "',";
        q += "'" + escapeLiteral(coor) + "',";
        q += "'T')";

        return q;
    }

    String makeUpdateQuery() {
        // Only the two coordination columns change; concept_id and active keep their stored
        // values.
        String q = "UPDATE LMT_CONJUNCTION SET";
        q += " clausal_coor = '" + escapeLiteral(clausal_coor) + "',";
        q += " coor = '" + escapeLiteral(coor) + "'";

        q += " WHERE concept_id = '" + escapeLiteral(concept_id) + "'";

        return q;
    }

    private static String escapeLiteral(String s) {
        // Doubles each single quote, e.g. a'b becomes a''b, so the text stays a single SQL
        // literal.
        return String.valueOf(s).replace("'", "''");
    }
}
