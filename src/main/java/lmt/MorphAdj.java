/*
 * Stores the comparative and superlative settings of one adjective or adverb concept, spread over
 * LMT_MORPH_ADJADV and a companion table LMT_IRR_MORPH_ADJADV for irregular forms. fetchMorph
 * fills an object from the first table and reads the second only when a form is marked 'I'. Every
 * write produces a pair of statements, main table first and irregular table second, and update
 * picks INSERT or UPDATE depending on whether the concept already has a main row. concept_id,
 * con_double and the active setters are inherited from Morphology.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class MorphAdj extends Morphology
{
  //-------------------------------------------------------------------------
  //	parameters
  //-------------------------------------------------------------------------

  String comparative, superlative;
  /**
   * Irregular forms, kept in the second table; the setters turn null into an empty string so later
   * equals calls and quoting always see a value.
   */
  String irr_comparative, irr_superlative;
  SQLConnection con;

  //-------------------------------------------------------------------------
  //	constructor, get, set
  //-------------------------------------------------------------------------

  public MorphAdj(SQLConnection con, String concept_id)
  {
    this.con = con;
    this.concept_id = concept_id;
    comparative = "";
    superlative = "";
    irr_comparative = "";
    irr_superlative = "";
  }


  public String getComparative() { return comparative; }
  public void setComparative(String comparative)
  { 
    if(comparative == null){
	comparative = "";
    }
    this.comparative = comparative; 
  }

  public String getSuperlative() { return superlative; }
  public void setSuperlative(String superlative)
  { 
    if(superlative == null){
	superlative = "";
    }
    this.superlative = superlative; 
  }

  public String getIrrComparative() { return irr_comparative; }
  public void setIrrComparative(String irr_comparative)
  { 
    if(irr_comparative == null){
	irr_comparative = "";
    }
    this.irr_comparative = irr_comparative; 
  }

  public String getIrrSuperlative() { return irr_superlative; }
  public void setIrrSuperlative(String irr_superlative)
  { 
    if(irr_superlative == null){
	irr_superlative = "";
    }
    this.irr_superlative = irr_superlative; 
  }
    
  private static String sqlText(String value)
  {
    return value == null ? null : Util.replaceSingleQuote(value);
  }

  public static MorphAdj fetchMorph(SQLConnection con, String concept_id)
  {
    String sQuery;
    // An object is returned even when no row exists or the query fails; its fields then keep the
    // empty defaults from the constructor.
    MorphAdj ma = new MorphAdj(con, concept_id);

    try
    {
      sQuery  = "SELECT * FROM LMT_MORPH_ADJADV WHERE ";
      sQuery += " CONCEPT_ID = '" + sqlText(concept_id) + "'";

      Debug.debug("-- fetchMorphAdj: " + sQuery);

      SQLConnection.Result r = con.query(sQuery);

      if(r!=null){
	  if(r.hasData()){
	      ma.setConDouble(r.rs.getString(2));
	      ma.setComparative(r.rs.getString(3));
	      ma.setSuperlative(r.rs.getString(4));
	      ma.setActive(r.rs.getString(5));
	  }
	  r.close();
      }

      // Either form marked 'I' is enough: comparative 'I' with superlative set to anything else
      // still triggers the irregular lookup, while with no main row both are empty and the second
      // query is skipped.
      if( ma.getComparative().equals("I") || ma.getSuperlative().equals("I") ) {
	  sQuery  = "SELECT * FROM LMT_IRR_MORPH_ADJADV WHERE";
	  sQuery += " CONCEPT_ID = '" + sqlText(concept_id) + "'";

	  Debug.debug("-- fetchIrrMorphAdj: " + sQuery);

	  SQLConnection.Result ir = con.query(sQuery);

	  if(ir!=null){
	      if(ir.hasData()){
		  ma.setIrrComparative(ir.rs.getString(2));
		  ma.setIrrSuperlative(ir.rs.getString(3));
		  ma.setIrrActive(ir.rs.getString(4));
	      }
	      ir.close();
	  }
      }

    }
    catch(SQLException e)
    {
      Debug.debug("SQLException: " + e.getMessage());
    }

    return ma;
  }

  //-------------------------------------------------------------------------
  //     Database manipulation
  //-------------------------------------------------------------------------

  public int insert()
  {
    // Sends both INSERT statements from makeInsertQuery, so the irregular table gets a row even
    // when both forms are regular, holding empty strings.
    return con.insert(makeInsertQuery());
  }

  public int update()
  {
    // A concept with no main row is inserted instead of updated.
    if(!this.isExistent())
      return this.insert();

    Vector vQuery = new Vector();

    this.makeQuery(vQuery);

    return con.update(vQuery);
  }

  public boolean isExistent()
  {
    String sQuery ;
    
    sQuery = "SELECT * FROM LMT_MORPH_ADJADV WHERE ";
    sQuery += " concept_id = '" + sqlText(concept_id) + "'";

    Debug.debug("-- MorphAdj isExistent : " + sQuery);

    return con.isExistent(sQuery);
  }

  public void makeQuery(Vector vQuery)
  {
    String[] sQuery;
	
    // isExistent is queried again here, so calling update() runs the existence query twice.
    if(this.isExistent())
      sQuery = this.makeUpdateQuery();
    else
      sQuery = this.makeInsertQuery();
    
    // The main-table statement is always added before the irregular-table one.
    vQuery.addElement(sQuery[0]);
    vQuery.addElement(sQuery[1]);
  }

  String[] makeInsertQuery()
  {
    String sQuery[]=new String[2];

    sQuery[0]  = "INSERT INTO LMT_MORPH_ADJADV VALUES (";
    sQuery[0] += "'" + sqlText(concept_id) + "',";
    sQuery[0] += "'" + sqlText(con_double) + "',";       /* con_double */
    sQuery[0] += "'" + sqlText(comparative) + "',";       
    sQuery[0] += "'" + sqlText(superlative) + "',";
    sQuery[0] += "'T')";

    sQuery[1]  = "INSERT INTO LMT_IRR_MORPH_ADJADV VALUES (";
    sQuery[1] += "'" + sqlText(concept_id) + "',";
    // The irregular forms go through Util.replaceSingleQuote directly rather than sqlText; their
    // setters keep them non-null.
    sQuery[1] += "'" + Util.replaceSingleQuote(irr_comparative) + "',";
    sQuery[1] += "'" + Util.replaceSingleQuote(irr_superlative) + "',";
    sQuery[1] += "'T')";
    
    return sQuery;
  }

  String[] makeUpdateQuery()
  {
    String sQuery[]=new String[2];

    sQuery[0]  = "UPDATE LMT_MORPH_ADJADV SET";
    sQuery[0] += " con_double = '" + sqlText(con_double)+ "',";
    sQuery[0] += " comparative = '" + sqlText(comparative)+ "',";
    sQuery[0] += " superlative = '" + sqlText(superlative)+ "'";
    // Both updates are keyed only by concept_id; the irregular table's columns are named
    // comparative_string and superlative_string, unlike the main table.
    sQuery[0] += " WHERE concept_id = '" + sqlText(concept_id) + "'";

    sQuery[1]  = "UPDATE LMT_IRR_MORPH_ADJADV SET";
    sQuery[1] += " comparative_string = '" + Util.replaceSingleQuote(irr_comparative) + "',";
    sQuery[1] += " superlative_string = '" + Util.replaceSingleQuote(irr_superlative) + "'";
    sQuery[1] += " WHERE concept_id = '" + sqlText(concept_id) + "'";
    
    return sQuery;
  }
}
