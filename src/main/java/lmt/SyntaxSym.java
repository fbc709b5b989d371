/*
 * Holds one concept's symbol data, a single-letter form and a roman numeral, and moves it to and
 * from the LMT_SYMBOL row keyed by concept id. fetchSyntax fills a new instance from that row by
 * column position. insert, update and makeQuery build SQL text from the fields, and each existence
 * check runs a query on the connection before an INSERT or UPDATE is chosen.
 */
package lmt;

import java.util.Vector;

/**
 * 記号に関する文法情報を保持するクラス.
 * 一文字記号とローマ数字を保持
 */
public class SyntaxSym extends Syntax {
    /**
     * Both fields start as empty strings, and their setters turn null into an empty string as
     * well.
     */
    String single_letter = "";
    String roman_numeral = "";

    SyntaxSym(SQLConnection con, String s){
        super(con, s);
    }

    public String getSingleLetter(){
        return single_letter;
    }
    public void setSingleLetter(String s){
        if(s == null) s = "";
        single_letter = s;
    }
    public String getRomanNumeral(){
        return roman_numeral;
    }
    public void setRomanNumeral(String s){
        if(s == null) s = "";
        roman_numeral = s;
    }

    /**
     * 指定されたIDを持つSyntaxSymを生成する.
     * @param con DB接続
     * @param cid ConceptのId
     * @return 記号の文法情報(データがなければ何も設定されていないインスタンス)
     */
    public static SyntaxSym fetchSyntax(SQLConnection con, String cid){
        SyntaxSym sym = new SyntaxSym(con, cid);

        String q = "SELECT * FROM LMT_SYMBOL WHERE" +
                " CONCEPT_ID = '" + quoteLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxSym: " + q);

        try{
            SQLConnection.Result rs = con.query(q);
            // Columns 2 to 4 hold the single letter, roman numeral and active flag. Column 1 is
            // not read, and with no row the fields stay empty.
            if(rs != null && rs.hasData()){
                sym.setSingleLetter(rs.rs.getString(2));
                sym.setRomanNumeral(rs.rs.getString(3));
                sym.setActive(rs.rs.getString(4));
            }
            if(rs != null)
                rs.close();
        } // try
        catch(java.sql.SQLException e){
            // Errors are only logged, and the instance is returned as far as it was filled.
            Debug.debug("SQLException: " + e.getMessage());
        } // catch

        return sym;
    }

    public int insert(){
        String q = makeInsertQuery();
        Debug.debug("-- SyntaxSym insertion : " + q);
        return con.insert(q);
    }

    public int update(){
        // Falls back to insertion when the row is missing. Unlike insert, this path logs nothing.
        if(!isExistent()) return insert();

        String q = makeUpdateQuery();
        return con.update(q);
    }

    public boolean isExistent(){
        String q = "SELECT * FROM LMT_SYMBOL WHERE " +
                " concept_id = '" + quoteLiteral(concept_id) + "'";
        return con.isExistent(q);
    }

    /**
     * 記号の文法情報をDBに格納するSQL 文を生成する
     * @param v 生成されたクエリを加える Vector
     */
    public void makeQuery(Vector v){
        // Runs the existence query each time it is called, so building a statement costs one
        // database round trip.
        if(isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery(){
        String q = "INSERT INTO LMT_SYMBOL VALUES (";

        q += "'" + quoteLiteral(concept_id) + "',";
        q += "'" + quoteLiteral(single_letter) + "',";
        q += "'" + quoteLiteral(roman_numeral) + "',";
        // Values follow the table's column order because no column list is given. The active flag
        // is always 'T' here.
        q += "'T')";

        return q;
    }

    String makeUpdateQuery(){
        String q = "UPDATE LMT_SYMBOL SET";

        // Only the two symbol columns change, so the active flag already in the row is kept.
        q += " single_letter = '" + quoteLiteral(single_letter) + "',";
        q += " roman_numeral = '" + quoteLiteral(roman_numeral) + "'";

        q += " WHERE concept_id = '" + quoteLiteral(concept_id) + "'";

        return q;
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal; for example, a'b becomes a''b.
     * Null passes through as null.
     */
    private static String quoteLiteral(String s){
        if(s == null) return null;
        return s.replace("'", "''");
    }
}
