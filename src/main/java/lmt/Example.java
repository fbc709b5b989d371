/*
 * Maps rows of LMT_EXAMPLES, the usage examples attached to one definition, to objects and back
 * through SQL strings sent over SQLConnection. fetch loads every example of a definition in id
 * order; insert and delete change one row at once; update and makeQuery turn a list of edited
 * examples into a batch of UPDATE statements. makeInsertQuery returns INSERT text for callers that
 * run it themselves.
 */
package lmt;

import java.sql.SQLException;
import java.util.Vector;

public class Example
{
  //-------------------------------------------------------------------------
  //  parameters
  //-------------------------------------------------------------------------

  String example_id;
  String definition_id;
  String usage_example;
  String active;
    
  SQLConnection con;
  //-------------------------------------------------------------------------
  //  constructor, get, set
  //-------------------------------------------------------------------------

  public Example(SQLConnection con,String did)
  {
    this.con = con;
    example_id = "";
    definition_id = did;
    usage_example = "";
    active = "";
  }

  public String getExampleID() { return example_id; }
  public void setExampleID(String example_id) 
  {
    if(example_id == null){
	example_id = "";
    }
    this.example_id = example_id; 
  }

  public String getDefinitionID() { return definition_id; }
  public void setDefinitionID(String definition_id) 
  {
    if(definition_id == null){
	definition_id = "";
    }
    this.definition_id = definition_id;
  }

  public String getUsageExample() { return usage_example; }
  public void setUsageExample(String usage_example)
  {
    if(usage_example == null){
	usage_example = "";
    }
    this.usage_example = usage_example;
  }

  public void setActive(String active)
  {
    if(active == null){
	active = "";
    }
    this.active = active;
  }

  private static String sqlText(String value)
  {
    return value == null ? null : Util.replaceSingleQuote(value);
  }

  public static Vector fetch(SQLConnection con, String definition_id)
  {
    Vector  examples = new Vector();
    
    String  sQuery;

    sQuery  = "SELECT * FROM LMT_EXAMPLES WHERE";

    sQuery +=" DEFINITION_ID = '"+sqlText(definition_id)+"'";

    sQuery += " ORDER BY EXAMPLE_ID";

    Debug.debug("-- fetchExamples: " + sQuery);

    try
    {
      SQLConnection.Result r = con.query(sQuery);
    
      // Rows are read until hasData() returns false; column 2 is skipped because the definition id
      // comes from the argument.
      while(r != null)
      {
      	if(r.hasData())
	{
      	    Example e = new Example(con, definition_id);
	    
      	    e.setExampleID(r.rs.getString(1));
      	    e.setUsageExample(r.rs.getString(3));
      	    e.setActive(r.rs.getString(4));

	    examples.addElement(e);
      	  }
      	else break;
        }
      if(r!=null) r.close();	
    }
    catch(SQLException e)
    {
      // A failed query is printed to standard output, not through Debug, and the list gathered so
      // far is returned.
      System.out.println("SQLException: " + e.getMessage());
    }

    return examples;
  }

  //-------------------------------------------------------------------------
  //  Database manipulation
  //-------------------------------------------------------------------------

  public int insert()
  {
    /* get EXAMPLE_ID */
    example_id = con.getNewID("EXAMPLE_ID");

    /* insert into LMT_EXAMPLES */
    String sQuery =  "INSERT INTO LMT_EXAMPLES VALUES (";
    sQuery       += "'" + sqlText(example_id) + "',";
    sQuery       += "'" + sqlText(definition_id) + "',";
    sQuery       += "'" + Util.replaceSingleQuote(usage_example) + "',";
    // The active column is always written as 'T' here, whatever the active field holds, and the
    // field is left unchanged.
    sQuery       += "'T')";
	
    Debug.debug("-- Examples insertion : " + sQuery);

    return con.insert(sQuery);
  }

  public int delete()
  {
    /* check existence */
    if(!this.isExistent())
      return Constants.DONOTEXIST;

    String sQuery;

    // Runs only after isExistent has found the row; both definition_id and example_id must match,
    // so the row is removed only under its own definition.
    sQuery =  "DELETE FROM LMT_EXAMPLES ";
    sQuery += " WHERE definition_id = '"+ sqlText(definition_id) +"'";
    sQuery += " AND example_id = '" + sqlText(example_id) +"'";

    Debug.debug("-- Examples delete : " + sQuery);
      
    return con.delete(sQuery);
  }

  public static int update(SQLConnection con, Vector examples)
  {
    // An empty or null list returns SUCCESS without a database call.
    if(examples==null || examples.size()==0){
	return Constants.SUCCESS;
    }
    
    Vector vQuery = new Vector();
    Example.makeQuery(vQuery,examples);
    
    return con.update(vQuery);
  }
    
  public boolean isExistent()
  {
    String sQuery;

    sQuery =  "SELECT * FROM LMT_EXAMPLES WHERE ";
    sQuery += " definition_id = '" + sqlText(definition_id) + "'";
    sQuery += " AND example_id = '" + sqlText(example_id) + "'";

    // True when a row with this pair of ids exists; delete() depends on it.
    return con.isExistent(sQuery);
  }

  //-------------------------------------------------------------------------
  //  Query Making
  //-------------------------------------------------------------------------
  public static void makeQuery(Vector vQuery, Vector examples)
  {
    String sQuery;
    Example  example;

    if(examples == null)
        return ;

    for(int i=0 ; i < examples.size() ; i ++ )
    {
      example = (Example) examples.elementAt(i);

      sQuery  = "UPDATE LMT_EXAMPLES SET";
      // Only the example text is changed; the ids in the WHERE clause pick the row.
      sQuery += " usage_example = '" + Util.replaceSingleQuote(example.getUsageExample()) + "'";

      sQuery += " WHERE example_id = '" + sqlText(example.getExampleID()) + "'";
      sQuery += " AND definition_id = '" + sqlText(example.getDefinitionID()) + "'";

      vQuery.addElement(sQuery);
    }
  }
 public String makeInsertQuery()
  {
    /* insert into LMT_EXAMPLES */
    String sQuery =  "INSERT INTO LMT_EXAMPLES VALUES (";
    sQuery       += "'" + sqlText(example_id) + "',";
    sQuery       += "'" + sqlText(definition_id) + "',";
    sQuery       += "'" + Util.replaceSingleQuote(usage_example) + "',";
    // Unlike insert(), this writes the active field as it is, which is an empty string for an
    // object that was never given one.
    sQuery       += "'" + sqlText(active) + "')";
	
   
    return sQuery;
  }

}
