/*
 * Wraps one JDBC connection to an Oracle service that is opened on demand and reused until
 * close(). The query, update, procedure and ID methods call connect() first whenever the connected
 * flag is false. Single reads and writes bind string arguments to placeholders through prepare().
 * The batch methods run a list of SQL strings on one Statement with auto-commit off, commit on
 * success, roll back on failure and then switch auto-commit back on. Errors are printed and turned
 * into false, null, "" or a Constants status instead of being thrown.
 */
package lmt;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

public class SQLConnection {
  private Connection myConnection;
  private String myURL;
  private String username, password;
  /**
   * Every on-demand connect check reads this flag; it becomes true only after getConnection
   * succeeds and is cleared by close() or by a failed connect().
   */
  private boolean connected = false;

  public SQLConnection(String service) {
    // The service string is appended after '@'; getConnection also receives the user name and
    // password as separate arguments.
    myURL = "jdbc:oracle:thin:LMTUSER/CHANGE_ME@" + service;
    username = "LMTUSER";
    password = "CHANGE_ME";
    myConnection = null;
  }

  public void close() {
    // Only acts while connected; if Connection.close throws, the exception is swallowed and both
    // the flag and the connection reference stay as they were.
    if (connected) {
      try {
        myConnection.close();
        myConnection = null;
        connected = false;
      } catch (Exception e) {}
    }
  }

  // public functions
  public boolean connect() {
    // Returning early here lets every operation call connect() freely without opening a second
    // connection.
    if (connected)
      return true;

    try {
      // A new driver instance is registered on each attempt that gets past the connected check; a
      // failure here returns false before any connection is tried.
      DriverManager.registerDriver (new OracleDriver());

      Debug.debug("-- registerDriver: success");
    } catch (Exception e) {
      System.out.println("-- registerDriver fail");
      System.out.println("SQLException: " + e.getMessage());
      connected = false;
      return false;
    }

    try {
      myConnection = DriverManager.getConnection(myURL, username, password);

      System.out.println("-- getConnection: success");
      connected = true;
      return true;
    } catch (SQLException e) {
      System.out.println("-- getConnection fail");
      System.out.println("SQLException: " + e.getMessage());
      connected = false;
      return false;
    }

  }

  /**
   * Runs the literal SQL on a new Statement and returns its ResultSet. It returns null when no
   * connection can be made or the query throws; unlike query(), the Statement is not handed back.
   */
  public synchronized ResultSet query2(String aQuery) {
    ResultSet result = null;

    if (!connected && !connect()) {
      System.out.println("ResultSet is null because db is not connected");
      return result;
    }

    try {
      Statement stmt = myConnection.createStatement();
      result = stmt.executeQuery(aQuery);
    } catch (SQLException e) {
      System.out.println("Error in JDBC connection");
      System.out.println("SQLException: " + e.getMessage());

      return null;
    }

    return result;
  }
  
  /**
   * Pairs a ResultSet with the Statement that produced it so one close() call releases both; only
   * query() fills in the statement field.
   */
  public class Result {
	  private Statement statement;
	  public ResultSet rs;
	  /**
	   * Checks whether the result is null and the next row does not return false, which is the rs way to query for data.
	   * @return true if the result has data or false if the result does not contain data
	   */
	  public boolean hasData() {
		  try {
			  // Each call moves the cursor forward one row, so calling it twice skips a row;
			  // callers read columns from rs right after a true result.
			  return this.rs != null && this.rs.next();
		  } catch (SQLException e) {
			  return false;
		  }
	  }
	  /**
	   * Closes the ResultSet and the result's Statement
	   */
	  public void close() {
		  try {
		    // The null checks let close() run on a Result whose statement was never prepared or
		    // whose query never ran.
		    if (this.rs != null) {
		          this.rs.close();
		    }
		    if (this.statement != null) {
		    	this.statement.close();
		    }
		  } catch (SQLException e) {}
	  }
  }

  /**
   * Binds args to the ? placeholders in order and returns a Result that the caller must close. It
   * returns null when no connection can be made or any SQLException occurs.
   */
  public synchronized Result query(String aQuery, String... args) {
	Result result = null;
    if (!connected && !connect()) {
      System.out.println("ResultSet is null because db is not connected");
      return result;
    }

    try {
      // The Result is created before preparing so the catch block can close a statement that was
      // already attached when executeQuery failed.
      result = new Result();
      PreparedStatement preStmt = prepare(aQuery, args);
      result.statement = preStmt;
      result.rs = preStmt.executeQuery();

    } catch (SQLException e) {
      System.out.println("Error in JDBC connection");
      System.out.println("SQLException: " + e.getMessage());
      result.close();

      return null;
    }

    return result;
  }

  /**
   * Calls a stored procedure that takes one string argument; for example, sp_name "P" builds
   * "{call P(?)}" with the ? set to param. Any SQLException triggers a rollback and returns false.
   */
  public synchronized boolean callProcedure(String sp_name, String param) {
    if (!connected && !connect()) {
      return false;
    }

    String storedProcedure = "{call " + sp_name + "(?)}";
    try (CallableStatement cs = myConnection.prepareCall(storedProcedure)) {
        cs.setString(1, param);
        cs.execute();
    } catch (SQLException e) {
      System.out.println("Error in stored procedure");
      System.err.println("ERROR: " + e);
      rollback();
      return false;
    }

    return true;
  }

  /**
   * There is no connect check here, so connect() must already have succeeded. A null array commits
   * nothing and returns true.
   */
  public synchronized boolean transaction(String[] aQuery) {
    try (Statement stmt = myConnection.createStatement()) {
      myConnection.setAutoCommit(false);

      if (aQuery != null) {
        for (int i = 0; i < aQuery.length; i++) {
          // An update count of zero counts as failure and undoes the whole batch. Any positive
          // count passes, whereas update(Vector) demands exactly one row.
          if (stmt.executeUpdate(aQuery[i]) == 0) {
            rollback();
            myConnection.setAutoCommit(true);

            return false;
          }
        }
      }

      myConnection.commit();
      myConnection.setAutoCommit(true);
    } catch (SQLException e) {
      System.out.println("Error in transaction");
      System.out.println("SQLException: " + e.getMessage());

      rollback();
      // Restores auto-commit through the helper so that a second failure is only printed and not
      // thrown.
      setAutoCommit(true);

      return false;
    }

    return true;
  }

  /**
   * Works like transaction() but ignores update counts, so only an SQLException aborts the batch.
   * Every element must be a String, or the cast throws.
   */
  public synchronized boolean save(Vector v_query) {
    try (Statement stmt = myConnection.createStatement()) {
      myConnection.setAutoCommit(false);

      if (v_query != null) {
        for (int i = 0; i < v_query.size(); i++) {
          stmt.executeUpdate((String)v_query.elementAt(i));
        }
      }

      myConnection.commit();
      myConnection.setAutoCommit(true);
    } catch (SQLException e) {
      System.out.println("Error in transaction");
      System.out.println("SQLException: " + e.getMessage());
      rollback();
      setAutoCommit(true);
      return false;
    }
    return true;
  }

  public void setAutoCommit(boolean autoCommit) {
    try {
      myConnection.setAutoCommit(autoCommit);
    } catch (SQLException e) {
      System.out.println("Error in setAutoCommit");
      System.out.println("SQLException: " + e.getMessage());
    }
  }

  public void commit() {
    try {
      myConnection.commit();
    } catch (SQLException e) {
      System.out.println("Error in commit");
      System.out.println("SQLException: " + e.getMessage());
    }
  }

  public void rollback() {
    try {
      myConnection.rollback();
      System.out.println("-- rollback");
    } catch (SQLException e) {
      System.out.println("Error in rollback");
      System.out.println("SQLException: " + e.getMessage());
    }
  }

  public void setTransactionIsolation(int level) {
    try {
      myConnection.setTransactionIsolation (level);
    } catch (SQLException e) {
      System.out.println("Error in setTransactionIsolation");
      System.out.println("SQLException: " + e.getMessage());
    }
  }

  /**
   * Same as update(aQuery, args): SUCCESS only when exactly one row changes.
   */
  public int insert(String aQuery, String... args) {
    return update(aQuery, args);
  }

  // returns 1 if every statement changed exactly one row, 2 otherwise
  public int insert(String[] aQuery) {
    // The statements are not wrapped in a transaction, so those before a failing one have already
    // been executed. A null array throws NullPointerException.
    for (int i = 0; i < aQuery.length; i++) {
      int status = updateQuery(aQuery[i]);

      // updateQuery returns the raw row count or an error constant; for example, a statement that
      // matches 0 rows gives 0 and makes the method return FAIL at once.
      if (status != 1)
        return Constants.FAIL;
    }

    return Constants.SUCCESS;
  }

  public int  delete(String aQuery, String... args) {
    return update(aQuery, args);
  }

  // returns 1 if exactly one row was changed, 2 otherwise, 8 if not connected
  public synchronized int update(String aQuery, String... args) {
    int tag;

    if (!connected && !connect()) {
      return Constants.DATABASE_ERROR;
    }

    try (PreparedStatement stmt = prepare(aQuery, args)) {
      Debug.debug("-- " + aQuery);
      // A statement that changes 3 rows is executed but still reported as FAIL.
      tag = stmt.executeUpdate();

      if (tag != 1) {
        return Constants.FAIL;
      }
    } catch (SQLException e) {
      System.out.println("update: Error in JDBC connection");
      System.out.println("message: " + e.getMessage());

      return Constants.FAIL;
    }

    return Constants.SUCCESS;
  }

  // runs all statements in one transaction; each must change exactly one row
  public synchronized int update(Vector aQuery) {
    int i, tag;

    if (!connected && !connect()) {
      return Constants.DATABASE_ERROR;
    }

    try (Statement stmt = myConnection.createStatement()) {
      myConnection.setAutoCommit(false);

      // Serializable isolation is set on the shared connection and never reset, so later work on
      // this connection keeps it.
      myConnection.setTransactionIsolation (Connection.TRANSACTION_SERIALIZABLE);

      if (aQuery != null) {
        for (i = 0; i < aQuery.size(); i++) {
          Debug.debug("-- " + aQuery.elementAt(i));

          tag = stmt.executeUpdate((String)aQuery.elementAt(i));

          // For example, if the second statement changes 0 rows, the first statement is rolled
          // back as well.
          if (tag != 1) {
            myConnection.rollback();
            myConnection.setAutoCommit(true);

            return Constants.FAIL;
          }
        }
      }

      myConnection.commit();
      myConnection.setAutoCommit(true);

    } catch (SQLException e) {
      System.out.println("Error in transaction");
      System.out.println("SQLException: " + e.getMessage());

      rollback();
      setAutoCommit(true);

      return Constants.FAIL;
    }

    return Constants.SUCCESS;
  }

  //only execute query, not check status
  public synchronized int updateQuery(String aQuery, String... args) {
    int tag;

    if (!connected && !connect()) {
      return Constants.DATABASE_ERROR;
    }

    try (PreparedStatement stmt = prepare(aQuery, args)) {
      tag = stmt.executeUpdate();

      return tag;
    } catch (SQLException e) {
      System.out.println("update: Error in JDBC connection");
      System.out.println("SQLException: " + e.getMessage());

      return Constants.ERROR;
    }
  }

  /**
   * Returns true when the query yields at least one row. It returns false both when there is no
   * row and when the connection or query fails.
   */
  public synchronized boolean isExistent(String aQuery, String... args) {
    ResultSet result = null;
    boolean r_bool = false;

    if (!connected && !connect()) {
      return r_bool;
    }

    try (PreparedStatement stmt = prepare(aQuery, args)) {
      result = stmt.executeQuery();

      if(result != null && result.next()){
    	  r_bool = true;
      }

      if (result != null) {
        result.close();
      }
    } catch (SQLException e) {
      System.out.println("Error in transaction");
      System.out.println("SQLException: " + e.getMessage());

      return false;
    }

    return r_bool;
  }

  /**
   * key names a sequence; for example, "SEMANTIC_ID" runs "SELECT SEMANTIC_ID.NEXTVAL FROM DUAL".
   * Each successful call uses up one sequence value. The method returns "" when no connection can
   * be made, no row comes back or the query throws.
   */
  public synchronized String getNewID(String key) {
    Statement stmt;
    ResultSet result = null;
    String newID = "";
    String query = "SELECT " + key + ".NEXTVAL FROM DUAL";

    if (!connected && !connect()) {
      System.out.println("Error in generating a new id because the socket is not connected");
      return newID;
    }

    try {
      stmt = myConnection.createStatement();

      result = stmt.executeQuery(query);

      if(result != null){
    	  if(result.next()){
    		  newID = result.getString(1);
    	  }
      }

      if (result != null) {
        result.close();
      }

      stmt.close();
    } catch (SQLException e) {
      System.out.println("Error in transaction");
      System.out.println("SQLException: " + e.getMessage());
    }

    Debug.debug("-- " + query);
    Debug.debug("-- new " + key + ":" + newID);

    return newID;
  }

  // a statement whose ? parameters are set to args in order
  private PreparedStatement prepare(String aQuery, String[] args) throws SQLException {
    // JDBC parameters start at 1, so args {"a","b"} set the first ? to "a" and the second to "b".
    // An empty args array leaves the SQL with no bound values.
    PreparedStatement stmt = myConnection.prepareStatement(aQuery);
    for (int i = 0; i < args.length; i++)
      stmt.setString(i + 1, args[i]);
    return stmt;
  }
}
