package lmt;

import java.sql.SQLException;
import java.util.Vector;

/**
 * One row of the LMT_COMMENTS table. Every setter turns null into "", so the string fields are
 * never null and can be put straight into SQL text.
 */
public class Comment {
	//from LMT_COMMENTS table
	String comment_id, comments, datetime_stamp, concept_id;
	String active; // defaults to T

	SQLConnection con;

	public Comment(SQLConnection con) {
		this.con = con;
		comment_id = "";
		comments = "";
		datetime_stamp = "";
		concept_id = "";
		active = "T";
	}

	public String getCommentID() {
		return comment_id;
	}

	public void setCommentID(String id) {
		if (id == null)
			id = "";
		comment_id = id;
	}

	public String getConceptID() {
		return concept_id;
	}

	public void setConceptID(String id) {
		if (id == null)
			id = "";
		concept_id = id;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String str) {
		if (str == null)
			str = "";
		comments = str;
	}

	public String getDatetimeStamp() {
		return datetime_stamp;
	}

	public void setDatetimeStamp(String s) {
		if (s == null)
			s = "";
		datetime_stamp = s;
	}

	public void setActive(String active) {
		if (active == null)
			active = "";
		this.active = active;
	}

	//get comments from the table for the selected concept and set them to the vector.
	public static Vector fetchComments(SQLConnection con, String concept_id) {
		Vector vec = new Vector();
		Comment comment;
		//Make a query statement for getting all the comments of the selected concept.
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM LMT_COMMENTS WHERE ");
		query.append(" CONCEPT_ID = '").append(Util.replaceSingleQuote(concept_id)).append("'");
		query.append(" ORDER BY comment_id");

		try {
			SQLConnection.Result rs = con.query(query.toString());
			// Columns are read by position 1 to 5, which assumes the LMT_COMMENTS column order
			// comment_id, concept_id, comments, datetime_stamp, active. insert() writes its VALUES
			// in the same order.
			while (rs != null && rs.hasData()) {
				comment = new Comment(con);
				comment.setCommentID(rs.rs.getString(1));
				comment.setConceptID(rs.rs.getString(2));
				comment.setComments(rs.rs.getString(3));
				comment.setDatetimeStamp(rs.rs.getString(4));
				comment.setActive(rs.rs.getString(5));
				vec.addElement(comment);
			}
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			Debug.debug("SQLException: " + e.getMessage());
		}
		Debug.debug("-- fetchComments: " + query.toString());
		return vec;
	}

	//Search concept_symbols whose comments match the input string.
	//A '%' or '_' in the input makes it a LIKE pattern, otherwise an exact match is used.
	//This method returns Vector of Vector (containing CONCEPT_SYMBOL and COMMENTS)
	public static Vector searchComments(SQLConnection con, String s) {
		Vector vec = new Vector();
		Vector v;
		//make a query statement for getting search comments.
		StringBuffer query = new StringBuffer();
		query.append("SELECT CONCEPT_SYMBOL, COMMENTS FROM LMT_COMMENTS C1, LMT_CONCEPTS C2");
		query.append(" WHERE C1.CONCEPT_ID=C2.CONCEPT_ID AND ");

		s = Util.replaceSingleQuote(s);
		// This test runs on the already-quoted string. Any '%' or '_' switches the search to LIKE,
		// so an input such as "a_b" also matches "axb", and an exact search for text that contains
		// '_' is not possible.
		if (s.indexOf("%") < 0 && s.indexOf("_") < 0) {
			query.append("COMMENTS = '").append(s).append("'");
		} else {
			query.append("COMMENTS LIKE '").append(s).append("'");
		}

		query.append(" ORDER BY COMMENTS");
		Debug.debug("-- searchComments: " + query.toString());

		try {
			SQLConnection.Result rs = con.query(query.toString());
			while (rs != null && rs.hasData()) {
				v = new Vector();
				v.addElement(rs.rs.getString(1));
				v.addElement(rs.rs.getString(2));
				vec.addElement(v);
			}
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			Debug.debug("SQLException: " + e.getMessage());
		}
		return vec;
	}

	//inserts the data of this class into the database.
	public int insert() {
		// A new ID is always drawn here, so any comment_id set before the call is replaced. The
		// field keeps the new ID even when the insert itself fails.
		comment_id = con.getNewID("COMMENT_ID");
		String sql = "INSERT INTO LMT_COMMENTS VALUES (" + "'" + Util.replaceSingleQuote(comment_id) + "',";
		sql += "'" + Util.replaceSingleQuote(concept_id) + "',";
		sql += "'" + Util.replaceSingleQuote(comments) + "',";
		sql += "'" + Util.replaceSingleQuote(datetime_stamp) + "',";
		sql += "'" + Util.replaceSingleQuote(active) + "')";
		Debug.debug("-- Comment insertion : " + sql);
		return con.insert(sql);
	}

	//delete a comment from the comments DB table.
	//returns 4 when the comment does not exist.
	public int delete() {
		//make query statement which is used to delete a comment from database
		if (!isExistent()) {
			return Constants.DONOTEXIST;
		}
		String query = "DELETE FROM LMT_COMMENTS ";
		query += " WHERE concept_id = '" + Util.replaceSingleQuote(concept_id) + "'";
		query += " AND comment_id = '" + Util.replaceSingleQuote(comment_id) + "'";

		Debug.debug("-- Comment delete : " + query);
		return con.delete(query);
	}

	//update the given comments in the DB; returns 1 when there is nothing to update.
	public static int update(SQLConnection con, Vector vec) {
		// With a null or empty vector nothing is sent to the database and SUCCESS is returned.
		if (vec == null || vec.size() == 0)
			return Constants.SUCCESS;

		Vector save = new Vector();
		makeQuery(save, vec);
		for (int i = 0; i < save.size(); i++) {
			Debug.debug("-- Comment update : " + save.elementAt(i));
		}
		return con.update(save);
	}

	public boolean isExistent() {
		String query = "SELECT * FROM LMT_COMMENTS WHERE ";
		query += " concept_id = '" + Util.replaceSingleQuote(concept_id) + "'";
		query += " AND comment_id = '" + Util.replaceSingleQuote(comment_id) + "'";

		return con.isExistent(query);
	}

	/**
	 * Appends one UPDATE per element, and every element must be a Comment. Only comments and
	 * datetime_stamp are changed; active is never written here.
	 */
	public static void makeQuery(Vector query, Vector vec) {
		if (vec == null)
			return;
		Comment comment;
		for (int i = 0; i < vec.size(); i++) {
			comment = (Comment) vec.elementAt(i);
			String qry = "UPDATE LMT_COMMENTS SET";
			qry += " comments = '" + Util.replaceSingleQuote(comment.getComments()) + "',";
			qry += " datetime_stamp = '" + Util.replaceSingleQuote(comment.getDatetimeStamp()) + "'";
			qry += " WHERE concept_id = '" + Util.replaceSingleQuote(comment.getConceptID()) + "'";
			qry += " AND comment_id = '" + Util.replaceSingleQuote(comment.getCommentID()) + "'";

			query.addElement(qry);
		}
	}
}
