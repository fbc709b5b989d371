/*
 * Runs Comment against the test database for one concept. The test inserts two comments and
 * fetches them, with the second one inserted coming back second, then searches by text, updates in
 * bulk and deletes. A return code of 1 means success, and deleting a row that is already gone
 * gives 4.
 */
package lmt;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class CommentTest extends DbTest {
  static Comment comment(String cid, String text) {
    Comment c = new Comment(con);
    c.setConceptID(cid);
    c.setComments(text);
    c.setDatetimeStamp(Util.getTime());
    assertEquals(1, c.insert());
    return c;
  }

  @Test
  public void insertFetchSearchUpdateAndDelete() {
    String cid = newConcept("REMARK", "NOUN").getConceptID();
    Comment a = comment(cid, "check the plural");
    comment(cid, "it's a remark");
    Vector v = Comment.fetchComments(con, cid);
    assertEquals(2, v.size());
    assertEquals("it's a remark", ((Comment) v.elementAt(1)).getComments());

    // The search text is a LIKE pattern for the whole comment, so a prefix without % finds
    // nothing, while "%remark" does.
    assertEquals(1, Comment.searchComments(con, "check the plural").size());
    assertEquals(0, Comment.searchComments(con, "check the").size());
    Vector found = Comment.searchComments(con, "%remark");
    assertEquals(1, found.size());
    // Each search row pairs the concept symbol with the comment text.
    assertEquals("[*O-REMARK, it's a remark]", found.elementAt(0).toString());

    a.setComments("checked");
    Vector changed = new Vector();
    changed.addElement(a);
    assertEquals(1, Comment.update(con, changed));
    assertEquals("checked", ((Comment) Comment.fetchComments(con, cid).elementAt(0)).getComments());

    assertEquals(1, a.delete());
    assertEquals(4, a.delete());
    assertEquals(1, Comment.fetchComments(con, cid).size());
  }
}
