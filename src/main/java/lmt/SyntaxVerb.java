/*
 * Holds a verb's syntax data for one concept and moves it to and from the LMT_VERB row keyed by
 * concept id. fetchSyntax fills a new instance by column position. insert and makeQuery turn the
 * inherited fields plus the verb-specific ones into INSERT or UPDATE text, and isExistent's lookup
 * chooses between the two. update first collects its statement in a Vector and passes that to the
 * connection.
 */
package lmt;

import java.util.Vector;

/**
 * 動詞の文法情報を保持するクラス.
 * 略語、頭字語、補語S、補語X、補語AP などを保持
 */
public class SyntaxVerb extends Syntax {
    String expl_subj = "";
    String valency_trans = "";
    String valency_intrans = "";
    String valency_ditrans = "";
    String pred_passive = "";
    String nominalized = "";

    SyntaxVerb(SQLConnection con, String s){
        super(con, s);
    }

    public String getExplSubj(){
        return expl_subj;
    }
    /**
     * Like every setter here, this stores an empty string in place of null.
     */
    public void setExplSubj(String s){
        if(s == null) s = "";
        expl_subj = s;
    }
    public String getValencyTrans(){
        return valency_trans;
    }
    public void setValencyTrans(String s){
        if(s == null) s = "";
        valency_trans = s;
    }
    public String getValencyIntrans(){
        return valency_intrans;
    }
    public void setValencyIntrans(String s){
        if(s == null) s = "";
        valency_intrans = s;
    }
    public String getValencyDitrans(){
        return valency_ditrans;
    }
    public void setValencyDitrans(String s){
        if(s == null) s = "";
        valency_ditrans = s;
    }
    public String getPredPassive(){
        return pred_passive;
    }
    public void setPredPassive(String s){
        if(s == null) s = "";
        pred_passive = s;
    }
    public String getNominalized(){
        return nominalized;
    }
    public void setNominalized(String s){
        if(s == null) s = "";
        nominalized = s;
    }

    /**
     * 指定されたIDを持つSyntaxVerbを生成する.
     * @param con DB接続
     * @param cid ConceptのId
     * @return 動詞の文法情報(データがなければ何も設定されていないインスタンス)
     */
    public static SyntaxVerb fetchSyntax(SQLConnection con, String cid){
        SyntaxVerb verb = new SyntaxVerb(con, cid);

        String q = "SELECT * FROM LMT_VERB WHERE " +
                " CONCEPT_ID = '" + quoteLiteral(cid) + "'";
        Debug.debug("-- fetchSyntaxVerb: " + q);

        try{
            SQLConnection.Result rs = con.query(q);
            // Reads columns 2 to 7 and 11 to 13 by position and skips columns 1 and 8 to 10. For
            // example, column 11 holds pred_passive, the same slot makeInsertQuery writes it to.
            // With no row, the fields keep their defaults.
            if(rs != null && rs.hasData()){
                verb.setAbbreviation(rs.rs.getString(2)); // abbreviation
                verb.setAcronym(rs.rs.getString(3)); // acronym
                verb.setComplementS(rs.rs.getString(4)); // complement_s
                verb.setComplementX(rs.rs.getString(5)); // complement_x
                verb.setComplementAP(rs.rs.getString(6)); // complement_ap
                verb.setExplSubj(rs.rs.getString(7)); // expl_subj
                verb.setPredPassive(rs.rs.getString(11)); // pred_passive
                verb.setNominalized(rs.rs.getString(12)); // nominalized
                verb.setActive(rs.rs.getString(13));
            }
            if(rs != null)
                rs.close();
        } // try
        catch(java.sql.SQLException e){
            // This failure goes to standard output rather than through Debug. The instance is
            // still returned.
            System.out.println("SQLException: " + e.getMessage());
        } // catch

        return verb;
    }

    public int insert(){
        String q = makeInsertQuery();
        Debug.debug("-- SyntaxVerb insertion : " + q);
        return con.insert(q);
    }

    public int update(){
        if(!isExistent()) return insert();

        // makeQuery runs the existence check a second time. Since the row was just found, the
        // Vector receives exactly one UPDATE statement, which element 0 logs before the
        // Vector-taking update runs it.
        Vector v = new Vector();
        makeQuery(v);
        Debug.debug("-- SyntaxVerb update : " + v.elementAt(0));
        return con.update(v);
    }

    public boolean isExistent(){
        String q = "SELECT * FROM LMT_VERB WHERE " +
                " concept_id = '" + quoteLiteral(concept_id) + "'";
        return con.isExistent(q);
    }

    /**
     * 動詞の文法情報をDBに格納するSQL 文を生成する
     * @param v 生成されたクエリを加える Vector
     */
    public void makeQuery(Vector v){
        // Each call queries the table once before choosing the statement to append.
        if(isExistent())
            v.addElement(makeUpdateQuery());
        else
            v.addElement(makeInsertQuery());
    }

    /**
     * The values must match the table's column order because no column list is named. That is 13
     * values: concept id, six text fields, three empty ones, two more fields and 'T'.
     */
    String makeInsertQuery(){
        String q = "INSERT INTO LMT_VERB VALUES (";

        q += "'" + quoteLiteral(concept_id) + "',";
        q += "'" + quoteLiteral(abbreviation) + "',";
        q += "'" + quoteLiteral(acronym) + "',";
        q += "'" + quoteLiteral(complement_s) + "',";
        q += "'" + quoteLiteral(complement_x) + "',";
        q += "'" + quoteLiteral(complement_ap) + "',";
        q += "'" + quoteLiteral(expl_subj) + "',";

        // 8～10列目は空文字で登録
        q += "'',";
        q += "'',";
        q += "'',";
        // Places pred_passive and nominalized in columns 11 and 12, which are the positions
        // fetchSyntax reads back. Column 13, the active flag, is always 'T'.
        q += "'" + quoteLiteral(pred_passive) + "',";
        q += "'" + quoteLiteral(nominalized) + "',";
        q += "'T')";

        return q;
    }

    String makeUpdateQuery(){
        String q = "UPDATE LMT_VERB SET";

                // Sets the eight columns that fetchSyntax fills besides active. The active flag
                // and the columns fetchSyntax skips keep their stored values.
                q += " abbreviation = '" + quoteLiteral(abbreviation) + "',";
                q += " acronym = '" + quoteLiteral(acronym) + "',";
                q += " complement_s = '" + quoteLiteral(complement_s) + "',";
                q += " complement_x = '" + quoteLiteral(complement_x) + "',";
                q += " complement_ap = '" + quoteLiteral(complement_ap) + "',";
                q += " expl_subj = '" + quoteLiteral(expl_subj) + "',";
                q += " pred_passive = '" + quoteLiteral(pred_passive) + "',";
                q += " nominalized = '" + quoteLiteral(nominalized) + "'";

                q += " WHERE concept_id = '" + quoteLiteral(concept_id) + "'";

        return q;
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal; for example, x'y
     * becomes x''y. Null is returned unchanged.
     */
    private static String quoteLiteral(String s){
        if(s == null) return null;
        return s.replace("'", "''");
    }
}
