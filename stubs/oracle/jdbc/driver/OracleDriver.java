package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for Oracle's thin JDBC driver, for machines without an Oracle server.
 * It takes the URLs that lmt.SQLConnection builds, jdbc:oracle:thin:USER/PASS@host:port:SID,
 * and hands the connection to MariaDB Connector/J at host:port, database SID, with the
 * user and password it is given. The server behind it is MariaDB in Oracle mode (stubs/start-db.sh).
 * With a real Oracle server, Oracle's driver takes the place of this file.
 */
public class OracleDriver implements Driver {
  private static final String PREFIX = "jdbc:oracle:thin:";

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    String[] service = url.substring(url.indexOf('@') + 1).split(":");
    return new org.mariadb.jdbc.Driver().connect(
        "jdbc:mariadb://" + service[0] + ":" + service[1] + "/" + service[2], info);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
