/*
 * Checks how PropertyManager looks up a key for a class. A system property named after the class
 * wins over a per-user file under user.home/.kantoo, and that file wins over the class's
 * properties resource. The tests also check that set reports whether a value changed, that store
 * writes the user file, and that getArgs turns -D options into system properties.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.MissingResourceException;

import org.junit.Test;

public class PropertyManagerTest {
  // PropertyManager reads user.home once: point it at a folder of the test's own
  static final File HOME;
  static {
    try {
      HOME = Files.createTempDirectory("home").toFile();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    System.setProperty("user.home", HOME.getPath());
  }

  static final File USER_FILE = new File(HOME, ".kantoo/PropertyManagerTest.properties");

  @Test
  public void systemPropertyThenUserFileThenResourceFile() throws Exception {
    // Deleting the user file first leaves only the resource values (red, 12), whatever an earlier
    // test stored.
    USER_FILE.delete();
    PropertyManager p = new PropertyManager(PropertyManagerTest.class);
    assertEquals("red", p.get("color"));
    assertEquals(12, p.getInt("size"));
    assertNotNull(p.getResource("PropertyManagerTest.properties"));
    try {
      // An unknown key throws MissingResourceException carrying the key; it does not return null.
      p.get("missing");
      fail();
    } catch (MissingResourceException e) {
      assertEquals("missing", e.getKey());
    }

    USER_FILE.getParentFile().mkdirs();
    try (FileWriter w = new FileWriter(USER_FILE)) {
      w.write("color=blue\n");
    }
    // A new manager is built to read the file just written; an instance works here in place of the
    // Class.
    p = new PropertyManager(new PropertyManagerTest());
    assertEquals("blue", p.get("color"));
    // size still comes from the resource, because the user file only sets color.
    assertEquals(12, p.getInt("size"));
    System.setProperty("PropertyManagerTest.color", "green");
    try {
      assertEquals("green", p.get("color"));
    } finally {
      // Clearing the property in finally lets later tests see the file value again.
      System.clearProperty("PropertyManagerTest.color");
    }
  }

  @Test
  public void setThenStoreWritesTheUserFile() {
    USER_FILE.delete();
    PropertyManager p = new PropertyManager(PropertyManagerTest.class);
    // set returns false when the value equals the current one, and true when it changes it.
    assertFalse(p.set("size", "12"));
    assertTrue(p.set("size", "14"));
    p.store();
    assertTrue(USER_FILE.exists());
    // A fresh manager reads 14 from the stored file.
    assertEquals(14, new PropertyManager(PropertyManagerTest.class).getInt("size"));
  }

  @Test
  public void getArgsSetsPropertiesUpToTheSeparator() {
    // Options before "--" become system properties and are removed. "-Dpm.b" without '=' sets an
    // empty value. Everything after "--" is kept as plain arguments.
    String[] args = { "-Dpm.a=1", "first", "-Dpm.b", "--", "-Dpm.c=3", "last" };
    assertEquals("first", PropertyManager.getArgs(args));
    assertEquals("1", System.getProperty("pm.a"));
    assertEquals("", System.getProperty("pm.b"));
    assertNull(System.getProperty("pm.c"));
    // The array is compacted in place: the remaining arguments move to the front and the freed
    // slots become null. The first remaining argument is returned, and an empty array gives null.
    assertArrayEquals(new String[] { "first", "-Dpm.c=3", "last", null, null, null }, args);
    assertNull(PropertyManager.getArgs(new String[0]));
  }
}
