/*
 * Loads, inserts, deletes and updates rows of LMT_DEFINITIONS for one concept by building SQL
 * strings and handing them to SQLConnection. fetchDefinitions builds one Definition per row and
 * loads its examples and related terms at once through Example.fetch and RelatedTerm.fetch. insert
 * and delete act on one object straight away, while update and makeQuery turn a list of edited
 * objects into UPDATE statements run as one batch. makeInsertQuery gives the INSERT text without
 * running it, for callers that collect statements themselves.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class Definition
{
  //-------------------------------------------------------------------------
  //	parameters
  //-------------------------------------------------------------------------
  
  String definition_id;			
  String concept_id;		
  String usage_definition;	
  String cte_usage; 		
  String audience;		
  String active;			

  /**
   * Both lists start empty, not null, so the lazy fetch in their getters runs only after a setter
   * has stored null.
   */
  Vector relatedTerms;
  Vector examples;
  
  SQLConnection con;
   
  //-------------------------------------------------------------------------
  //	constructor, get, set
  //-------------------------------------------------------------------------

  public Definition(SQLConnection con, String cid)
  {
    this.con = con;
    definition_id = "";
    concept_id = cid;
    usage_definition = "";
    cte_usage = "";
    audience = "";
    active = "";
    examples = new Vector();
    relatedTerms = new Vector();
  }

  public String getDefinitionID() { return definition_id; }
  public void setDefinitionID(String definition_id)
    { 
      if(definition_id==null){
          definition_id = "";
      }      
      this.definition_id = definition_id; 
    }

  public String getConceptID() { return concept_id; }
  public void setConceptID(String concept_id)
  {
    if(concept_id == null){
        concept_id = "";
    }
    this.concept_id = concept_id;
  }

  public String getUsageDefinition() { return usage_definition; }
  public void setUsageDefinition(String usage_definition)
  {
    if(usage_definition == null){
        usage_definition = "";
    }
    this.usage_definition = usage_definition;
  }

  public String getCteUsage() { return cte_usage; }
  public void setCteUsage(String cte_usage)
  {
    if(cte_usage == null){
        cte_usage = "";
    }
    this.cte_usage = cte_usage;
  }

  public String getAudience() { return audience; }
  public void setAudience(String audience)
  {
    if(audience == null){
        audience = "";
    }
    this.audience = audience;
  }

  public void setActive(String active)
  {
    this.active = active;
  }
  
  public Vector getExamples()
  {
    if(examples==null){
	 examples = Example.fetch(con, definition_id);
    }
    return examples;
  }
  public void setExamples(Vector examples) { this.examples = examples; }

  public Vector getRelatedTerms()
  {
    if(relatedTerms == null)
	relatedTerms = RelatedTerm.fetch(con, definition_id);
    return relatedTerms;
  }
  public void setRelatedTerms(Vector relatedTerms)
  {
    this.relatedTerms = relatedTerms;
  }

  /**
   * Returns null for null input, so such a value is concatenated as the text null between quotes
   * in the query.
   */
  private static String sqlText(String value)
  {
    return value == null ? null : Util.replaceSingleQuote(value);
  }

  public static Vector fetchDefinitions(SQLConnection con,String concept_id)
  {
    Vector  definitions = new Vector();
    
    String  sQuery;

    sQuery  = "SELECT * FROM LMT_DEFINITIONS WHERE ";

    sQuery +=" CONCEPT_ID = '"+sqlText(concept_id)+"'";

    sQuery += " ORDER BY DEFINITION_ID";
    Debug.debug("-- fetchDefinitions: " + sQuery);

    SQLConnection.Result r = null;  // the result set
    try {
      r = con.query(sQuery);

      // The loop advances only through hasData(), which ends it by returning false; column 2, the
      // concept id, is not read because the argument is reused.
      while(r!=null) {
      	if(r.hasData()) {
      	    Definition d = new Definition(con, concept_id);
	    String did = r.rs.getString(1);
      	    d.setDefinitionID(did);
      	    d.setUsageDefinition(r.rs.getString(3));
      	    d.setCteUsage(r.rs.getString(4));
      	    d.setAudience(r.rs.getString(5));
		  d.setActive(r.rs.getString(6));
	    // Each row costs two more queries, one for its examples and one for its related terms,
	    // keyed by the row's definition id.
	    d.setExamples(Example.fetch(con, did));
	    d.setRelatedTerms(RelatedTerm.fetch(con, did));
  	    definitions.addElement(d);
      	  }
      	else break;
        }
      if(r!=null) r.close();

    } catch(SQLException e) {
      Debug.debug("SQLException(in fetchDefinitions): " + e.getMessage());
      if(r!=null) r.close();
     }

    // Empty when no rows match or when the query fails; failures are only logged.
    return definitions;
  }

  //-------------------------------------------------------------------------
  //	Database manipulation
  //-------------------------------------------------------------------------

  public int insert() 
  {
    /* check redundancy - just cte_usage */
    if(isCteSelected() && cte_usage.equals("T"))
      return Constants.DUPLICATION;
  
    /* get DEFINITION_ID */
    definition_id = con.getNewID("DEFINITION_ID");
    // New rows are always stored as active; the values below must follow the table's column order:
    // id, concept, usage, cte, audience, active.
    active = "T";

    /* insert into LMT_DEFINITIONS */
    String sQuery =  "INSERT INTO LMT_DEFINITIONS VALUES (";
    sQuery       += "'" + sqlText(definition_id) + "',";
    sQuery       += "'" + sqlText(concept_id) + "',";
    sQuery       += "'" + Util.replaceSingleQuote(usage_definition) + "',";
    sQuery       += "'" + sqlText(cte_usage) + "',";
    sQuery       += "'" + sqlText(audience) + "',";  
    sQuery       += "'" + sqlText(active) + "')";
    
    Debug.debug("-- Definition insertion : " + sQuery);

    // Returns whatever code con.insert produces; DUPLICATION comes only from the cte check above,
    // which runs before the new id is assigned.
    return con.insert(sQuery);
  }

  public int delete() 
  {
    /*
      1) delete relatedTerms
      2) delete examples
    */
       
    /* check existence */
    if(!this.isExistent())
      return Constants.DONOTEXIST;

    /* call function */		
    Debug.debug("-- Definition delete : " );
    // DeleteUsage is given only the definition id; the in-memory lists are cleared only when it
    // reports success, so on FAIL they still hold the old items.
    if(con.callProcedure("DeleteUsage", definition_id))
    {
		if(relatedTerms != null )
			relatedTerms.removeAllElements();

		if(examples != null )
			examples.removeAllElements();

		return Constants.SUCCESS;
	}
	else
		return Constants.FAIL;
  }

  public static int update(SQLConnection con, Vector definitions)
  {
    // Nothing to write counts as success without touching the database.
    if(definitions==null || definitions.size()==0){
	return Constants.SUCCESS;
    }
    
    Vector vQuery = new Vector();
    Definition.makeQuery(vQuery,definitions);
    
    // All UPDATE statements go to con.update together, one per definition, in list order.
    return con.update(vQuery);
    
  }

  public boolean isExistent()
  {
    String sQuery;

    sQuery =  "SELECT * FROM LMT_DEFINITIONS WHERE ";
    sQuery += " concept_id = '" + sqlText(concept_id) + "'";
    sQuery += " AND definition_id = '" + sqlText(definition_id) + "'";
    
    return con.isExistent(sQuery);
  }

  /**
   * True when another definition of the same concept already has cte_usage 'T'; leaving out its
   * own id lets a definition that already holds the flag be saved again. Example: concept C has D1
   * with 'T'; for D2 the query finds D1 and returns true, for D1 itself it finds nothing.
   */
  public boolean isCteSelected()
  {
    String sQuery;

    sQuery =  "SELECT * FROM LMT_DEFINITIONS ";
    sQuery += " WHERE concept_id = '" + sqlText(concept_id) + "'";
    sQuery += " AND cte_usage = 'T'";
    sQuery += " AND NOT(definition_id = '" + sqlText(definition_id) + "')";
    
    Debug.debug("-- isOneCte : " + sQuery);

    return con.isExistent(sQuery);
  }

  //-------------------------------------------------------------------------
  //	Query Making
  //-------------------------------------------------------------------------
  public static void makeQuery(Vector vQuery, Vector definitions)
  {
    String sQuery;
    Definition definition;
	
    if(definitions == null)
        return ;

    // Only usage_definition and cte_usage are rewritten; audience and active keep their stored
    // values, and no cte check is made here.
    for(int i=0 ; i < definitions.size() ; i ++ )
    {
      definition = (Definition) definitions.elementAt(i);

      sQuery  = "UPDATE LMT_DEFINITIONS SET";
      sQuery += " usage_definition = '" + Util.replaceSingleQuote(definition.getUsageDefinition()) + "',";
      sQuery += " cte_usage = '" + sqlText(definition.getCteUsage()) + "'";

      sQuery += " WHERE concept_id = '" + sqlText(definition.getConceptID()) + "'";
      sQuery += " AND definition_id = '" + sqlText(definition.getDefinitionID()) + "'";

      vQuery.addElement(sQuery);
    }
  }

   /**
    * Builds the same statement as insert() but with the id and active flag already in the object;
    * no new id is allocated and nothing is executed.
    */
   public String makeInsertQuery() 
  {
    /* insert into LMT_DEFINITIONS */
    String sQuery =  "INSERT INTO LMT_DEFINITIONS VALUES (";
    sQuery       += "'" + sqlText(definition_id) + "',";
    sQuery       += "'" + sqlText(concept_id) + "',";
    sQuery       += "'" + Util.replaceSingleQuote(usage_definition) + "',";
    sQuery       += "'" + sqlText(cte_usage) + "',";
    sQuery       += "'" + sqlText(audience) + "',";  
    sQuery       += "'" + sqlText(active) + "')";
    
    return sQuery;
  }

  
}
