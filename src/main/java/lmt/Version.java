/*
 * Reads and writes the dictionary version string stored in LMT_VERSION_ENTRIES.
 */
package lmt;

import java.sql.SQLException;

//
// Version: 
//	- get / set the current version of LMT Dictionary
//
public class Version 
{

	String version;

	public Version() {
	}
	
	/**
	 * Returns "" when there is no connection, no row, a null value or an SQLException; only the
	 * first distinct value is read.
	 */
	public static String getVersion( SQLConnection con ) {

		SQLConnection.Result rs = null;
		String query_string;
		String version = "";
		
		if ( con == null || (!con.connect()) ) {
			Debug.debug("-- getVersion: connnection is null or not connected - " + con );
			return version;
		}

		query_string = "SELECT UNIQUE(VERSION) FROM LMT_VERSION_ENTRIES"; 

		try {
			rs = con.query( query_string );

			if ( rs != null && rs.hasData() ) {
				if ( rs.rs.getString( 1 ) != null )
					version = rs.rs.getString( 1 );
			}
			if ( rs != null ) rs.close();
		} catch ( SQLException e ) {
			Debug.debug("login SQLException: " + e.getMessage());
			if ( rs != null ) rs.close();
		}

		return version;
	}

	public static boolean setVersion( SQLConnection con, String new_version ) {
		if ( con == null || (!con.connect()) ) {
			Debug.debug("-- setVersion: connnection is null or not connected - " + con );
			return false;
		}
		
		String query_string = "UPDATE LMT_VERSION_ENTRIES SET ";
		query_string += "VERSION = ?" ;
		
		// The UPDATE has no WHERE clause, so every row gets new_version; it returns true unless
		// updateQuery reports ERROR.
		return con.updateQuery( query_string, new_version ) != Constants.ERROR;

	}

}
