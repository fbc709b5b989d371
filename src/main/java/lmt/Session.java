/*
 * Manages edit locks on terms, stored in LMT_LOCKS under one session id. checkLock reads the
 * term's lock row inside a manual transaction and compares its timestamp with the database clock
 * in validTimestamp. If the lock has expired, it reassigns the row to this session. getLock
 * inserts a new row, renewTimestamp refreshes this session's rows and falls back to getLock, and
 * releaseLock deletes them. With timeout 0, checkLock, getLock, renewTimestamp and releaseLock
 * return at once without touching the database.
 */
package lmt;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Session {
    /**
     * A grace period in milliseconds added to the timeout; it is static and not final, so a change
     * affects every session.
     */
    public static int EXTRA_TIME = 15000; //15s
    String session_id
           , lockType
           , timestamp;
    int timeout; // minutes
    /**
     * Set when getLock or an expired-lock takeover succeeds; releaseLock refuses to delete
     * anything while it is false.
     */
    boolean hasLock;
    SQLConnection con;

    public Session(String s_id, SQLConnection con) {
        this.con = con;
        session_id = s_id;
        lockType = "X";
        timestamp = "";
        hasLock = false;
        timeout   = 0;
    }

    public String getSessionID() {
        return session_id;
    }
    public void setSessionID(String s_id) {
        session_id = s_id;
    }
    public String getLockType() {
        return lockType;
    }
    public void setLockType(String t) {
        if (t == null)
            t = "";

        lockType = t;
    }
    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String t) {
        if (t == null)
            t = "";

        timestamp = t;
    }
    public void setTimeout(int t) {
      timeout = t;
    }

    //returns 5 if the term is locked by a session whose timestamp is still valid,
    //7 if an expired lock was taken over by this session,
    //6 if there is no lock on the term or locking is disabled, 2 on error
    public int checkLock(Term term) {
        int status;

        if(timeout == 0)
          return Constants.NO_LOCK;


        // Auto-commit is turned off so that the row lock taken by FOR UPDATE lasts until the
        // commit at the end. The early returns below switch auto-commit back on.
        con.setAutoCommit(false);
        con.setTransactionIsolation (Connection.TRANSACTION_READ_COMMITTED);
        // With NOWAIT, the query fails at once if another transaction holds the row. query() then
        // returns null, which takes the NO_LOCK branch below.
        String query = "SELECT LOCK_TYPE, TIMESTAMP FROM LMT_LOCKS "
                       + "WHERE TERM_ID='" + quote(term.getTermID()) + "' for update nowait";

        Debug.debug("-- checkLock: " + query);

        try {
        	SQLConnection.Result result = con.query(query);
            if (result != null && result.hasData()) {
                setLockType(result.rs.getString(1));
                // A null column becomes "" through the setter.
                setTimestamp(result.rs.getString(2));
                //remove last 2 characters (".0" at the end)
                timestamp = timestamp.substring(0, timestamp.length()-2);
            } else {
                //no lock row for this term
                con.setAutoCommit(true);
                if (result != null) {
                    result.close();
                }

                return Constants.NO_LOCK;
            }

            if (result != null) {
                        result.close();
            }
        } catch (SQLException e) {
          System.err.println("ERROR: " + e);
          con.setAutoCommit(true);
          return Constants.FAIL;
        }

        // A still-valid lock returns TABLELOCKED and leaves both the row and hasLock unchanged.
        if(validTimestamp()){
          Debug.debug("++ checkLock : term locked");
          status = Constants.TABLELOCKED;
        }
        else{
          //reset the lock
          query = "UPDATE LMT_LOCKS SET ";
          query += "session_id='" + quote(session_id) + "',";
          query += "timestamp = SYSDATE ";
          query += "WHERE TERM_ID='" + quote(term.getTermID()) + "'";

          Debug.debug("-- checkLock update the previous lock: " + query);

          // The takeover must change exactly one row; any other result gives FAIL and leaves
          // hasLock as it was.
          if(con.update(query) == Constants.SUCCESS)
            status = Constants.LOCK_EXPIRED;
          else
            status = Constants.FAIL;

          if(status == Constants.LOCK_EXPIRED)
            hasLock = true;
        }

        // Committing here releases the row lock that FOR UPDATE took.
        con.commit();
        con.setAutoCommit(true);

        return status;
    }

    public int getLock(Term term) {
        if(timeout == 0)
          return Constants.SUCCESS;

        // The column order is session id, term id, time, lock type. Any SQLException or row count
        // other than one gives FAIL.
        String query = "INSERT INTO LMT_LOCKS VALUES (";
        query += "'" + quote(session_id) + "',";
        query += "'" + quote(term.getTermID()) + "',";
        query += "SYSDATE,";
        query += "'" + quote(lockType) + "')";

        Debug.debug("-- getLock: " + query);

        int status = con.update(query);

        if (status == Constants.SUCCESS)
          hasLock = true;

        return status;
    }

    //deletes the locks held by this session
    public boolean releaseLock() {
        if(timeout == 0)
          return true;

        if(!hasLock)
          return false;

        // An empty session id returns false before any DELETE is built.
        if(session_id.length() == 0)
          return false;

        String query = "DELETE FROM LMT_LOCKS WHERE session_id = " + "'" + quote(session_id) + "'";

        Debug.debug("-- releaseLock: " + query);

        // A result of 0 or 1 deleted rows clears hasLock and returns true; deleting 2 rows leaves
        // hasLock set and returns false.
        if(con.updateQuery(query) <= 1)
          hasLock = false;
        
        return (!hasLock);
    }

    /**
     * The current time is read from the database, the same clock that SYSDATE writes into lock
     * rows. If that read or the date parsing fails, the method returns true, which callers treat
     * as still locked.
     */
    boolean validTimestamp() {
    	Date d1, d2;

        String strCurTime = "";

        String query = "SELECT to_char(sysdate, 'YYYY-MM-DD HH24:MI:SS') NOW from dual";
        try {
        	SQLConnection.Result result = con.query(query);
            if (result != null && result.hasData()) {
                strCurTime = result.rs.getString(1);

                if (result != null) {
                        result.close();
                }

                Debug.debug("-- strCurTime: " + strCurTime);
            } else {
                if (result != null) {
                        result.close();
                }
                return true;
            }
        } catch (SQLException e) {
            Debug.debug("++ validTimestamp error");
            System.err.println("ERROR: " + e);
            return true;
        }

        SimpleDateFormat d_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d1 = d_format.parse(timestamp);
            d2 = d_format.parse(strCurTime);
        }
        catch(Exception e){
            Debug.debug("++ validTimestamp: parse error");
            return true;
        }

        long d1Time = d1.getTime(),
             d2Time = d2.getTime();

        Debug.debug("-- savedTime : " + d1Time);
        Debug.debug("-- curTime   : " + d2Time);
        Debug.debug("-- timeout   : " + (timeout * 60 * 1000));
        Debug.debug("-- extra time: " + EXTRA_TIME);

        // For example, with timeout 10 the lock lasts 600000 + 15000 = 615000 ms. It still counts
        // as valid when exactly that much time has passed.
        return (d1Time + (timeout * 60 * 1000) + EXTRA_TIME) >= d2Time;
      }

    //renew the timestamp in db for this session,
    //if found nothing to update this new record the same as getLock()
    public int renewTimestamp(Term term){
      if(timeout == 0)
        return Constants.SUCCESS;


      // This updates every row held by the session and must change exactly one. A zero or
      // multi-row result gives FAIL and falls back to getLock; DATABASE_ERROR is returned
      // unchanged.
      String query = "UPDATE LMT_LOCKS SET TIMESTAMP=SYSDATE WHERE ";
             query += "SESSION_ID='" + quote(session_id) + "'";

      int status = con.update(query);

      if(status == Constants.FAIL)
        status = getLock(term);

      return status;
    }

    public void makeQueryForUpdateTimestamp(Vector v_query){
      // This builds the same UPDATE as renewTimestamp but only adds it to a batch, with no timeout
      // check and no getLock fallback.
      String query = "UPDATE LMT_LOCKS SET TIMESTAMP=SYSDATE WHERE ";
             query += "SESSION_ID='" + quote(session_id) + "'";

      v_query.addElement(query);
    }

    private static String quote(String s) {
      return s == null ? null : Util.replaceSingleQuote(s);
    }
}
