/*
 * Checks that text reaching the field's document is stored in upper case, including non-ASCII
 * letters, whether it is typed over the selection or inserted directly.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpperCaseFieldTest {
  @Test
  public void typedAndInsertedTextIsUpperCase() throws Exception {
    UpperCaseField f = new UpperCaseField(10);
    f.setText("abc");
    f.setCaretPosition(3);
    f.replaceSelection("dé"); // what a typed key does
    f.getDocument().insertString(0, "x-", null);
    assertEquals("X-ABCDÉ", f.getText());
  }
}
