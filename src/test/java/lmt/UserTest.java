/*
 * Tests user accounts: insert and its refusal of a taken name, login that adds a row to
 * LMT_SESSIONS and logout that removes it, admin login limited to the admin group, listing, update
 * and delete, and quotes or backslashes in names, passwords and descriptions.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class UserTest extends DbTest {
  static User user(String name, String pass, String group) {
    User u = new User(con, name, pass);
    u.setGroup(group);
    return u;
  }

  @Test
  public void loginOpensASessionAndLogoutClosesIt() throws Exception {
    assertEquals(1, user("alice", "pw1", User.LMT_USER).insert());
    User u = new User(con, "alice", "pw1");
    assertTrue(u.login());
    // A successful login gives the user a session with a non-empty ID, stored in LMT_SESSIONS
    // under the username.
    String sid = u.getSession().getSessionID();
    assertFalse(sid.isEmpty());
    assertEquals(1, count("LMT_SESSIONS WHERE session_id = '" + sid + "' AND username = 'alice'"));
    u.logout();
    assertEquals(0, count("LMT_SESSIONS WHERE session_id = '" + sid + "'"));

    User wrong = new User(con, "alice", "nope");
    assertFalse(wrong.login());
    // A failed login still leaves a session object, with an empty ID.
    assertEquals("", wrong.getSession().getSessionID());
    assertFalse(new User(con, "nobody", "pw1").login());
  }

  @Test
  public void adminLoginNeedsTheAdminGroup() {
    assertEquals(1, user("root1", "pw", User.LMT_ADMIN).insert());
    assertEquals(1, user("power1", "pw", User.LMT_POWER_USER).insert());
    assertTrue(new User(con, "root1", "pw").adminLogin());
    assertFalse(new User(con, "root1", "bad").adminLogin());
    // A power user with the right password is refused, so the group decides, not the password
    // alone.
    assertFalse(new User(con, "power1", "pw").adminLogin());
  }

  @Test
  public void manageUsers() {
    assertEquals(1, user("zed", "z", User.LMT_USER).insert());
    assertEquals(1, user("amy", "a", User.LMT_USER).insert());
    assertEquals(3, user("amy", "other", User.LMT_USER).insert());

    Vector users = User.fetchUsers(con);
    // fetchUsers must list names in strictly ascending order.
    for (int i = 1; i < users.size(); i++)
      assertTrue(((User) users.elementAt(i - 1)).getUserName()
          .compareTo(((User) users.elementAt(i)).getUserName()) < 0);

    // Updating with a new password and the admin group lets the new password log in as admin.
    User amy = user("amy", "a2", User.LMT_ADMIN);
    amy.setDescription("editor");
    assertEquals(1, amy.update());
    assertTrue(new User(con, "amy", "a2").adminLogin());
    // Update and delete of an unknown user both give 4.
    assertEquals(4, user("ghost", "g", "").update());
    assertEquals(4, user("ghost", "g", "").delete());
    assertEquals(1, amy.delete());
    assertFalse(amy.isExistent());
  }

  @Test
  public void quotesAndTheStoredGroupAreKept() throws Exception {
    User u = user("o'brien", "it's\\", User.LMT_ADMIN);
    u.setDescription("editor's");
    assertEquals(1, u.insert());
    assertTrue(u.isExistent());
    assertTrue(new User(con, "o'brien", "it's\\").login());
    // The quote is doubled in the SQL literal so it matches the stored name o'brien.
    assertEquals(1, count("LMT_SESSIONS WHERE username = 'o''brien'"));

    Vector users = User.fetchUsers(con);
    User listed = null;
    for (int i = 0; i < users.size(); i++)
      if (((User) users.elementAt(i)).getUserName().equals("o'brien"))
        listed = (User) users.elementAt(i);
    assertEquals("it's\\|editor's|admin", listed.getPasswd() + "|" + listed.getDescription() + "|" + listed.getGroup());
    listed.setDescription("chief's");
    assertEquals(1, listed.update());
    assertTrue(new User(con, "o'brien", "it's\\").adminLogin());
    assertEquals(1, listed.delete());
    assertFalse(listed.isExistent());
  }
}
