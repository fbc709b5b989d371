/*
 * Loads and saves one concept's quantifier data in the LMT_QUANTIFIER table, keyed by concept id.
 * fetchSyntax fills a new instance from a row, and the other methods build INSERT or UPDATE text
 * from the inherited fields. The result of isExistent chooses between the two statements.
 */
package lmt;

import java.util.Vector;

/**
 * 数量詞に関する文法情報を保持するクラス.
 */
public class SyntaxQuant extends Syntax {

    SyntaxQuant(SQLConnection con, String s){
        super(con, s);
    }

    /**
     * 指定されたIDを持つSyntaxQuantを生成する.
     * @param con DB接続
     * @param cid ConceptのId
     * @return 数量詞の文法情報(データがなければ何も設定されていないインスタンス)
     */
    public static SyntaxQuant fetchSyntax(SQLConnection con, String cid){
        SyntaxQuant quant = new SyntaxQuant(con, cid);

        String q = "SELECT * FROM LMT_QUANTIFIER WHERE" +
                " CONCEPT_ID = '" + quoteLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxQuant: " + q);

        try{
            SQLConnection.Result rs = con.query(q);
            // With no matching row the instance keeps only what its constructor was given. Columns
            // 1 to 3 map to concept id, abbreviation and active flag.
            if(rs != null && rs.hasData()){
                quant.setConceptID(rs.rs.getString(1));
                quant.setAbbreviation(rs.rs.getString(2));
                quant.setActive(rs.rs.getString(3));
            }
            if(rs != null)
                rs.close();
        } // try
        catch(java.sql.SQLException e){
            // The error is only logged, so the caller still gets an instance, possibly unfilled.
            Debug.debug("SQLException: " + e.getMessage());
        } // catch

        return quant;
    }

    public int insert(){
        String q = makeInsertQuery();
        Debug.debug("-- SyntaxQuant insertion : " + q);
        return con.insert(q);
    }

    public int update(){
        // Inserts when no row exists yet, so update acts as an upsert.
        if(!isExistent()) return insert();

        String q = makeUpdateQuery();
        Debug.debug("-- SyntaxQuant update : " + q);
        return con.update(q);
    }

    public boolean isExistent(){
        String q = "SELECT * FROM LMT_QUANTIFIER WHERE " +
                " concept_id = '" + quoteLiteral(concept_id) + "'";
        return con.isExistent(q);
    }

    /**
     * 数量詞の文法情報をDBに格納するSQL 文を生成する
     * @param v 生成されたクエリを加える Vector
     */
    public void makeQuery(Vector v){
        if(isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    String makeInsertQuery(){
        String q = "INSERT INTO LMT_QUANTIFIER VALUES (";

        q += "'" + quoteLiteral(concept_id) + "',";
        q += "'" + quoteLiteral(abbreviation) + "',";
        // The active column is always written as 'T', whatever the inherited active value holds.
        q += "'T')";

        return q;
    }

    String makeUpdateQuery(){
        String q = "UPDATE LMT_QUANTIFIER SET";

        q += " abbreviation = '" + quoteLiteral(abbreviation) + "'";

        q += " WHERE concept_id = '" + quoteLiteral(concept_id) + "'";

        return q;
    }

    /**
     * Doubles each single quote so the text fits inside a quoted SQL literal. For example, it's
     * becomes it''s; null is returned as null.
     */
    private static String quoteLiteral(String s){
        if(s == null) return null;
        return s.replace("'", "''");
    }
}
