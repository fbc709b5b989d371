/*
 * Checks that Version stores a string and returns it unchanged, quotes and a backslash included.
 */
package lmt;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest extends DbTest {
  @Test
  public void setVersionThenGetVersion() {
    assertTrue(Version.setVersion(con, "2.7"));
    assertEquals("2.7", Version.getVersion(con));
    assertTrue(Version.setVersion(con, "2.8 'beta' \\"));
    assertEquals("2.8 'beta' \\", Version.getVersion(con));
  }
}
