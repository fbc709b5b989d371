/*
 * Tests badPhraseHead, which checks a phrase-head value against a phrase flag given as "T"/"F" or
 * as a Boolean. When the value is wrong it shows a blocking error dialog, so a helper thread
 * captures the dialog's message and closes it. replaceString is tested too.
 */
import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingUtilsTest {
  String shown;

  // runs badPhraseHead while a helper closes the dialog it shows and keeps its message
  boolean bad(Object flag, String head) throws Exception {
    // Reset first, so a call that shows no dialog leaves shown null.
    shown = null;
    Thread closer = new Thread(() -> {
      try {
        while (true) {
          // Polls every 50 ms for a showing JDialog; the first component of its content pane is
          // the JOptionPane whose message is kept.
          for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
              shown = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
              // Disposing on the event thread releases the modal dialog, so badPhraseHead can
              // return.
              SwingUtilities.invokeLater(w::dispose);
              return;
            }
          Thread.sleep(50);
        }
      } catch (InterruptedException e) {
      }
    });
    closer.start();
    boolean r = flag instanceof Boolean ? SwingUtils.badPhraseHead((Boolean) flag, head)
        : SwingUtils.badPhraseHead((String) flag, head);
    // The interrupt ends the loop when no dialog appeared, and the join makes shown final before
    // the assertions read it.
    closer.interrupt();
    closer.join();
    return r;
  }

  @Test
  public void phraseHeadIsADigitsHeadFrom0To99() throws Exception {
    String range = "Phrase Head should be in the range of 0..99";
    assertFalse(bad("T", "0"));
    assertFalse(bad(true, "99"));
    assertNull(shown);
    // Anything outside 0..99, whether a larger number, a non-digit or an empty string, gets the
    // range message.
    assertTrue(bad("T", "100"));
    assertEquals(range, shown);
    assertTrue(bad("T", "1a"));
    assertEquals(range, shown);
    assertTrue(bad(true, ""));
    assertEquals(range, shown);
  }

  @Test
  public void noPhraseMeansNoHead() throws Exception {
    assertFalse(bad("F", ""));
    assertFalse(bad(false, ""));
    assertNull(shown);
    // With the phrase off, any non-empty head is rejected.
    assertTrue(bad(false, "3"));
    assertEquals("Phrase head can be used after Phrase is checked", shown);
    // A null flag or a null head is accepted without a dialog.
    assertFalse(bad(null, "3"));
    assertFalse(bad("T", null));
    assertNull(shown);
  }

  @Test
  public void replaceStringReplacesEveryOccurrence() {
    assertEquals("a-b-c-", SwingUtils.replaceString("a b c ", " ", "-"));
    assertEquals("xyz", SwingUtils.replaceString("xyz", "q", "-"));
  }
}
