/*
 * Holds one LMT_SEM_VERB row for a concept and writes it back through a shared SQLConnection.
 * fetchSemanticVerb fills the fields from the first row that matches the concept. update() inserts
 * when the concept and semantic id pair is missing and otherwise runs an UPDATE of the class
 * column as a one-statement batch. Values are put into the SQL text after passing through quote()
 * or Util.replaceSingleQuote.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class SemanticVerb {

  SQLConnection con;

  String semantic_id
         , concept_id
         , classes;
  String active;

  SemanticVerb(String con_id, SQLConnection con){
    concept_id = con_id;
    this.con   = con;
    semantic_id = "";
    classes = "";
    // New instances start with active set to "T"; a successful fetch overwrites it from column 4.
    active = "T";
  }

  public String getSemanticID() {
    return semantic_id;
  }

  public void setSemanticID(String sem_id) {
    if (sem_id == null)
      sem_id = "";

    semantic_id = sem_id;
  }

  public String getConceptID() {
    return concept_id;
  }

  public void setConceptID(String con_id) {
    if (con_id == null)
      con_id = "";

    concept_id = con_id;
  }

  public String getClasses() {
    return classes;
  }

  public void setClasses(String cls) {
    if (cls == null)
      cls = "";

    classes = cls;
  }

  public void setActive(String a) {
    if(a == null)
      a = "";
    active = a;
  }

  public static SemanticVerb fetchSemanticVerb(SQLConnection con, String con_id) {
    SemanticVerb sv = new SemanticVerb(con_id, con);

    sv.setConceptID(con_id);

    String query = "SELECT * FROM LMT_SEM_VERB WHERE "
                   + " CONCEPT_ID = '" + quote(con_id) + "'";

    try {
    	SQLConnection.Result result = con.query(query);
      // Only the first matching row is read, and its columns are taken by position 1 to 4, so the
      // order of the table's columns matters.
      if (result != null && result.hasData()) {
        sv.setSemanticID(result.rs.getString(1));

        sv.setConceptID(result.rs.getString(2));
        sv.setClasses(result.rs.getString(3));
        sv.setActive(result.rs.getString(4));        
      }

      if (result != null) {
        result.close();
      }
    } catch (SQLException e) {
      // On error the object is returned with its defaults, which looks the same as a concept with
      // no row.
      System.out.println("SQLException: " + e.getMessage());
    }

    Debug.debug("-- fetchSemanticVerb: " + query);

    return sv;
  }

  public int insert() {
    String query = makeInsertQuery();
    System.out.println("-- Sem-verb insertion : " + query);

    // Goes through SQLConnection.update, so it returns SUCCESS only when exactly one row is
    // inserted.
    return con.insert(query);
  }

  public int update(){
    if(!isExistent())
      return insert();

    Vector v_query = new Vector();
    // makeQuery checks existence again, so this normally builds the UPDATE statement.
    makeQuery(v_query);
    System.out.println("-- Definition update : " + v_query.elementAt(0));

    // The single statement runs in a serializable transaction and must change exactly one row.
    return con.update(v_query);
  }

  public boolean isExistent(){
    String query = "SELECT * FROM LMT_SEM_VERB WHERE "
                   + " concept_id = '" + quote(concept_id) + "'"
                   + " AND semantic_id = '" + quote(semantic_id) + "'";

    return con.isExistent(query);
  }

  public void makeQuery(Vector v){
    String query = "";

    if(isExistent())
      query = makeUpdateQuery();
    else
      query = makeInsertQuery();

    v.addElement(query);
  }

  String makeInsertQuery(){
    // Each call uses up a sequence value and overwrites semantic_id, even if the insert later
    // fails. The VALUES order is id, concept, classes, active.
    semantic_id = con.getNewID("SEMANTIC_ID");

    String query = "INSERT INTO LMT_SEM_VERB VALUES (";
    query += "'" + quote(semantic_id) + "',";
    query += "'" + quote(concept_id) + "',";
    query += "'" + Util.replaceSingleQuote(classes) + "',";
    query += "'" + quote(active) + "')";

    return query;
  }

  String makeUpdateQuery(){
    String query = "UPDATE LMT_SEM_VERB SET";
    // Only the class column changes; the active value is never written by an update.
    query += " class = '" + Util.replaceSingleQuote(classes) + "'";
    query += " WHERE concept_id = '" + quote(concept_id) + "'";
    query += " AND semantic_id = '" + quote(semantic_id) + "'";

    return query;
  }

  private static String quote(String s) {
    return s == null ? null : Util.replaceSingleQuote(s);
  }

}
