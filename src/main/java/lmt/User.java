/*
 * Maps users in LMT_USER_LISTS to objects holding a username, password, group and description,
 * along with a shared connection and a Session. login checks the credentials, takes a new session
 * id from a sequence and records it in LMT_SESSIONS, all in one serializable transaction; the
 * session gets that id only after the commit. adminLogin only checks the credentials with group
 * 'admin' and does not touch sessions. insert, delete and update each call isExistent on the
 * username first, and return DUPLICATION or DONOTEXIST without running their own statement.
 */
package lmt;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

//
// User: 
//	- login
//	- add/delete/update user data
//
public class User {

	String username;
	String passwd;
	String usergroup;
	String description;
	
	public SQLConnection con;
	/**
	 * Starts with an empty id; login sets it only on success, and logout deletes the LMT_SESSIONS
	 * row for this id.
	 */
	Session session;
	
	/**
	 * adminLogin compares usergroup with the literal 'admin', which matches LMT_ADMIN; changing
	 * one without the other breaks admin checks.
	 */
	public static String LMT_ADMIN = "admin";
	public static String LMT_POWER_USER = "power user";
	public static String LMT_USER = "user";


	public User( SQLConnection c, String id, String pass ) {
		username = id;
		passwd = pass;
		con = c;
		description = "";
		usergroup = "";
		
		// Created here with an empty id, so getSession returns a Session object even before login.
		session = new Session( "", con );
	}

	public User( SQLConnection c ) {
		this( c, "", "" );
	}

	//
	// getters / setters
	//
	public String getUserName() { return username; }
	public void setUserName( String str ) 
	{ 
		if ( str == null ) str = "";
		username = str ; 
	}
	public String getPasswd() { return passwd; }
	public void setPasswd( String str ) 
	{ 
		if ( str == null ) str = "";
		passwd = str ; 
	}

	public String getGroup() { return usergroup; }
	public void setGroup( String str ) 
	{ 
		if ( str == null ) str = "";
		usergroup = str ; 
	}

	public String getDescription() { return description;}
	public void setDescription( String str )
	{
		if ( str == null ) str = "";
		description = str ;
	}

	//
	// login
	//
	//	based on a given username and passwd,
	//	check existency of the user in the LMT_USER_LISTS table
	//
	//
	public boolean login() {

		SQLConnection.Result rs;
		String query_string;
		String s_id = "";
		// Each later step runs only while this is still true, so the first failure skips the
		// remaining steps and leads to rollback.
		boolean login_status = true;
		
		if ( con == null || (!con.connect()) ) {
			Debug.debug("-- login: connnection is null or not connected - " + con );
			return false;
		}

		// 
		// begin transaction
		//
		con.setAutoCommit( false );
		con.setTransactionIsolation( Connection.TRANSACTION_SERIALIZABLE );
		
		//
		// checking for user
		//
		query_string = "SELECT * FROM LMT_USER_LISTS" ; 
		query_string += " WHERE username = '" + Util.replaceSingleQuote( username ) + "'";
		query_string += " AND passwd = '" + Util.replaceSingleQuote( passwd ) + "'";

		Debug.debug("-- login: username = " + username );
		rs = con.query( query_string );

		if ( rs != null && rs.hasData() ) {
			login_status = true;
			try {
				// If reading usergroup throws, the error is only logged and login continues with
				// the group unchanged.
				setGroup( rs.rs.getString( "usergroup" ) );
			} catch ( SQLException e ) {
				Debug.debug("login SQLException: " + e.getMessage());
			}
		}
		else {
			login_status = false;
		}
		if ( rs != null ) rs.close();

		//
		// session id generation 
		//
		if ( login_status ) {
			// Reads the next value of the Oracle sequence SESSION_ID; if no row comes back, the
			// login fails.
			query_string = "SELECT SESSION_ID.NEXTVAL FROM DUAL";
			System.out.println("-- login:" + query_string );
			try {
				rs = con.query( query_string );
				if ( rs != null && rs.hasData() ) {
					s_id = rs.rs.getString(1);
				}
				else {
					login_status = false;
				}
				if ( rs != null ) rs.close();
			} catch ( SQLException e ) {
				System.out.println("login SQLException: " + e.getMessage());
				login_status = false;
			}
		}

		if ( login_status ) {
			// s_id and username are bound to the two placeholders; the third column is set by the
			// database clock.
			query_string = "INSERT INTO LMT_SESSIONS VALUES (?, ?, SYSDATE )";
			Debug.debug( "-- login:" + query_string );
			login_status = con.update( query_string, s_id, username ) == Constants.SUCCESS;
		}
			
		// 
		// end transaction
		//
		if ( login_status ) {
			con.commit();
			// Set only after commit, so a failed login leaves the session id empty.
			session.setSessionID( s_id );
		}
		else {
			con.rollback();
		}
		con.setAutoCommit( true );

		return login_status;
	}

	// check if the user is an administrator.
	//
	public boolean adminLogin() {
		SQLConnection.Result rs;
		String query_string;
		boolean login_status = false;
		
		if ( con == null || (!con.connect()) ) {
			Debug.debug("-- login: connnection is null or not connected - " + con );
			return false;
		}
		
		//
		// checking for user
		//
		query_string = "SELECT * FROM LMT_USER_LISTS" ; 
		query_string += " WHERE username = '" + Util.replaceSingleQuote( username ) + "'";
		query_string += " AND passwd = '" + Util.replaceSingleQuote( passwd ) + "'";
		query_string += " AND usergroup = 'admin'";
		
		// A null result set leaves login_status false.
		rs = con.query( query_string );

		if ( rs != null ) {
			if ( rs.hasData() ) {
				login_status = true;
			}
			rs.close();
		}

		return login_status;

	}
	// logout 
	//
	// remove the current session from LMT_SESSIONS
	// 
	public void logout() {

		String query_string;

		// Deletes the row keyed by the id stored at login; the status returned by update is
		// ignored.
		if ( session != null ) {
			query_string = "DELETE FROM LMT_SESSIONS WHERE " +
						   "session_id = '" + session.getSessionID() + "'";
			con.update( query_string );
		}
	}
	
	// return current session object
	//
	public Session getSession()
	{
		return session;
	}
	
	/**
	 * Returns an empty vector, not null, when the query yields nothing or throws; the rows are
	 * sorted by username and every User shares con.
	 */
	public static Vector fetchUsers( SQLConnection con )
	{
		Vector result = new Vector();
		String query = "SELECT username, passwd, description, usergroup FROM LMT_USER_LISTS order by username";
		Debug.debug("-- " + query );

		SQLConnection.Result rs = null;
		try {
			rs = con.query( query );
	
			while ( rs != null &&  rs.hasData() )
			{
				User u = new User( con );
				u.setUserName( rs.rs.getString( 1 ) );
				u.setPasswd( rs.rs.getString( 2 ) );
				u.setDescription( rs.rs.getString( 3 ) );
				u.setGroup( rs.rs.getString( 4 ) );
				result.addElement( u );
			}
			if ( rs != null ) rs.close();
		} catch ( SQLException e ) {
			Debug.debug("login SQLException: " + e.getMessage());
			if ( rs != null ) rs.close();
		}
		return result;
	}
	
	
	/**
	 * Returns DUPLICATION if the username already exists; otherwise returns whatever con.insert
	 * reports.
	 */
	public int insert()
	{
		// check duplicated entry 
		if ( isExistent() )
			return Constants.DUPLICATION;

		String query_string;

		query_string = "INSERT INTO LMT_USER_LISTS " ;
		query_string += "(username, passwd, usergroup, description)" ;
		query_string += "  VALUES (?, ?, ?, ?)" ;

		Debug.debug("-- User insertion : " + username );
		return con.insert( query_string, username, passwd, usergroup, description );
	}

	/**
	 * Deletes by username only; the other fields play no part in matching.
	 */
	public int delete() 
	{
		// check existency of this entry
		if ( ! isExistent() )
			return Constants.DONOTEXIST;

		String query_string =  "DELETE FROM LMT_USER_LISTS " ;
		query_string += " WHERE username = ?";

		Debug.debug("-- User delete : " + query_string );

		return con.delete( query_string, username ) ;
	}

	/**
	 * Keyed by username, so this changes the password, group and description but cannot rename a
	 * user.
	 */
	public int update()
	{
		// check existency of this entry
		if ( !isExistent() )
		   return Constants.DONOTEXIST;

		String query_string;

		query_string =  "UPDATE LMT_USER_LISTS SET ";
		query_string += "passwd = ?, ";
		query_string += "usergroup = ?, ";
		query_string += "description = ? ";
		query_string += "WHERE username = ?";

		Debug.debug("-- User update : " + username );

		return con.update( query_string, passwd, usergroup, description, username );
	}

	//
	// check whether the data is already in the database 
	//
	public boolean isExistent() 
	{
		// Matches on username alone, so insert, delete and update treat the username as the key.
		String query_string;
		query_string = "SELECT * FROM LMT_USER_LISTS WHERE ";
		query_string += " username = ?";  

		Debug.debug("-- isExistent : " + query_string );

		return con.isExistent( query_string, username );
	}

}
