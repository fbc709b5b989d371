/*
 * Static string helpers: doubling single quotes for SQL literals, plain substring replacement, and
 * date formatting.
 */
package lmt;

import java.text.SimpleDateFormat;
import java.util.Date;

//
// utility for lmt
// 	replace ['] --> ['']
//
// static class 
// 
public class Util {

	/**
	 * Copies the text up to each quote and then doubles the quote, e.g. "O'Neil" becomes
	 * "O''Neil"; a null input throws NullPointerException at indexOf.
	 */
	public static String replaceSingleQuote( String input )
	{
		String quote = "'";
		String new_quote = "''";

		String result = "";
		int idx = input.indexOf( quote );

		while( idx >= 0 ) 
		{
			result += input.substring( 0, idx ) + new_quote;
			input = input.substring( idx + quote.length() );
			idx = input.indexOf( quote );
		}
		return result + input;
	}

	/**
	 * Replaces matches left to right without overlap, e.g. replaceString("aaa", "aa", "b") gives
	 * "ba".
	 */
	public static String replaceString( String input, String orig, String dest )
	{
		String result = "";
		int idx = input.indexOf( orig );

		while( idx >= 0 ) 
		{
			result += input.substring( 0, idx ) + dest;
			input = input.substring( idx + orig.length() );
			idx = input.indexOf( orig );
		}
		return result + input;
	}

// parse a "yyyy-MM-dd HH:mm:ss" string and return it in Date.toString() form
//
	public static String getTimeExpression( String str )
	{
		String result = "";
		// Null input and unparsable input both give an empty string.
		if ( str == null ) return result;
		SimpleDateFormat formatter
			= new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		
		try {
			Date d = formatter.parse( str );
			result = d.toString();
		}
		catch( Exception expe ) {
			Debug.debug("++ getTime error");
		}
		return result;
	}
	
	public static String getTime()
	{
		// Uses the default locale for the month name, then upper-cases the whole result.
		SimpleDateFormat formatter
			= new SimpleDateFormat ("d-MMM-yyyy HH:mm:ss");
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);

		return dateString.toUpperCase();
	}

}
