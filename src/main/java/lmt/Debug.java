/*
 * Static trace logger: debug() prints each message to debugOut only while debugging is on, with a
 * long-format clock time in front when showTime is set.
 */
package lmt;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

public class Debug {

  public static boolean debugging = true;
  public static PrintStream debugOut = System.out;
  public static boolean showTime = false;
  private static DateFormat df = DateFormat.getTimeInstance(DateFormat.LONG);
  
  public static void setDebugging(boolean on){
    debugging = on;
  }
  public static void debug(String message) {
    if (!debugging) return;
    if (showTime) {
      debugOut.println("(* "+df.format(new Date())+" *) "+message);
    } else {
      debugOut.println(message);
    }
  }
}
