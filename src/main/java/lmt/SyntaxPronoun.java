/*
 * Maps one LMT_PRONOUN row, keyed by concept id, onto a Syntax subclass with seven pronoun
 * strings: genitive, singular, plural, referential, gender, person and anaphor. Unlike the noun,
 * adjective and adverb classes, it reads and writes no abbreviation, acronym or complement
 * columns. fetchSyntax fills a new object from a positional SELECT, keeping the cid given to it as
 * the concept id. update runs an UPDATE when isExistent finds a row and falls back to insert
 * otherwise. makeQuery appends the matching statement to a caller's Vector. Every field value
 * placed in SQL passes through escapeLiteral.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

/**
 * handles the LMT_PRONOUN table. <br>
 * The table has nine fields: <br>
 * 
 * <pre>
 *  LMT_PRONOUN(
 *  concept_id      varchar2(100)  NOT NULL
 *  genitive        varchar2(255)  NULL
 *  num_singular    varchar2(255)  NULL
 *  num_plural      varchar2(255)  NULL
 *  referential     varchar2(255)  NULL
 *  gender          varchar2(255)  NULL
 *  person          varchar2(255)  NULL
 *  anaphor         varchar2(255)  NULL
 *  active          varchar2(1)    NOT NULL DEFAULT 'T' =>true/false
 * 
 *  PRIMARY KEY(concept_id)
 * );
 * </pre>
 */

public class SyntaxPronoun extends Syntax {
    /**
     * Pronoun columns, each kept non-null: the constructor sets them empty and every setter turns
     * null into an empty string.
     */
    String genitive;
    String num_singular;
    String num_plural;
    String referential;
    String gender;
    String person;
    String anaphor;

    SyntaxPronoun(SQLConnection c, String cid) {
        super(c, cid);
        genitive = "";
        num_singular = "";
        num_plural = "";
        referential = "";
        gender = "";
        person = "";
        anaphor = "";
    }

    public String getGenitive() {
        return genitive;
    }

    public void setGenitive(String genitive) {
        // Replaces null, such as a SQL NULL from fetchSyntax, with an empty string so the query
        // builders never quote a null.
        if (genitive == null) genitive = "";
        this.genitive = genitive;
    }

    public String getNumSingular() {
        return num_singular;
    }

    public void setNumSingular(String num_singular) {
        if (num_singular == null) num_singular = "";
        this.num_singular = num_singular;
    }

    public String getNumPlural() {
        return num_plural;
    }

    public void setNumPlural(String num_plural) {
        if (num_plural == null) num_plural = "";
        this.num_plural = num_plural;
    }

    public String getReferential() {
        return referential;
    }

    public void setReferential(String referential) {
        if (referential == null) referential = "";
        this.referential = referential;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        if (gender == null) gender = "";
        this.gender = gender;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        if (person == null) person = "";
        this.person = person;
    }

    public String getAnaphor() {
        return anaphor;
    }

    public void setAnaphor(String anaphor) {
        if (anaphor == null) anaphor = "";
        this.anaphor = anaphor;
    }

    /**
     * fetches syntax information for the concept whose id is cid.
     */
    public static SyntaxPronoun fetchSyntax(SQLConnection c, String cid) {
        // Made before the query, so an empty result or an error still returns an instance holding
        // cid and empty fields.
        SyntaxPronoun syntax = new SyntaxPronoun(c, cid);

        String fetch_query = "SELECT * FROM LMT_PRONOUN WHERE"
                + " CONCEPT_ID = '" + escapeLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxPronou: " + fetch_query);        

        try {
            SQLConnection.Result result = c.query(fetch_query);
            if (result != null && result.hasData()) {
                // Reading starts at column 2, since the concept id comes from cid. Positions
                // follow the layout above: 2 genitive up to 8 anaphor, then 9 active.
                syntax.setGenitive( result.rs.getString(2) );
                syntax.setNumSingular( result.rs.getString(3) );
                syntax.setNumPlural( result.rs.getString(4) );
                syntax.setReferential( result.rs.getString(5) );
                syntax.setGender( result.rs.getString(6) );
                syntax.setPerson( result.rs.getString(7) );
                syntax.setAnaphor( result.rs.getString(8) );
                syntax.setActive( result.rs.getString(9) );
            }

            if (result != null) {
            	result.close();
            }
        } catch (SQLException sqle) {
            // The message is printed and the object is returned with the fields set before the
            // failure.
            System.out.println("SQLException: " + sqle.getMessage());
        }

        return syntax;
    }

    public int insert() {
        String insert_query=makeInsertQuery();
        Debug.debug("-- SyntaxPronoun insertion : " + insert_query);
        return con.insert(insert_query);
    }

    public int update() {
        // With no row for concept_id, update becomes an insert.
        if (!isExistent())  return insert();

        String update_query = makeUpdateQuery();
        Debug.debug("-- SyntaxPronoun update : " + update_query);
        return con.update(update_query);
    }

    public boolean isExistent() {
        String select = "SELECT * FROM LMT_PRONOUN WHERE "
                + " concept_id = '" + escapeLiteral(concept_id) + "'";
        return con.isExistent(select);
    }

    public void makeQuery(Vector v) {
        // Adds exactly one statement to the caller's Vector without clearing it, UPDATE if the row
        // exists, INSERT otherwise.
        if (isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery() {
        // Nine positional values in table column order, with active fixed at 'T'.
        String q = "INSERT INTO LMT_PRONOUN VALUES (";
        q += "'" + escapeLiteral(concept_id) + "',";
        q += "'" + escapeLiteral(genitive) + "',";
        q += "'" + escapeLiteral(num_singular) + "',";
        q += "'" + escapeLiteral(num_plural) + "',";
        q += "'" + escapeLiteral(referential) + "',";
        q += "'" + escapeLiteral(gender) + "',";
        q += "'" + escapeLiteral(person) + "',";
        q += "'" + escapeLiteral(anaphor) + "',";
        q += "'T'" + ")";

        return q;
    }

    String makeUpdateQuery() {
        // Updates the seven pronoun columns; concept_id and active are left as stored.
        String q = "UPDATE LMT_PRONOUN SET";
        q += " genitive = '" + escapeLiteral(genitive) + "',";
        q += " num_singular = '" + escapeLiteral(num_singular) + "',";
        q += " num_plural = '" + escapeLiteral(num_plural) + "',";
        q += " referential = '" + escapeLiteral(referential) + "',";
        q += " gender = '" + escapeLiteral(gender) + "',";
        q += " person = '" + escapeLiteral(person) + "',";
        q += " anaphor = '" + escapeLiteral(anaphor) + "'";

        q += " WHERE concept_id = '" + escapeLiteral(concept_id) + "'";

        return q;
    }

    private static String escapeLiteral(String s) {
        // Doubles single quotes so a value like y'all becomes y''all inside one literal; a null
        // argument becomes the text null.
        return String.valueOf(s).replace("'", "''");
    }
}
