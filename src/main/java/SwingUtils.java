/*
 * Static helpers for a Swing UI: string substitution, screen centring, JOptionPane wrappers, a
 * timestamp string, titled borders, button factories and a phrase-head check. No state is kept
 * between calls. The dialogs are shown with a null parent. badPhraseHead reports its own failures
 * by showing an information dialog before it returns true.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SwingUtils{
	// Replace oldst with newst
	public static String replaceString(String original, String oldst, String newst){
		// Each pass appends the text before the match plus newst and then searches only the
		// remainder, so inserted text is never rescanned: replaceString("aXbX", "X", "XX") gives
		// "aXXbXX".
		String result = "";
		int i = original.indexOf(oldst);

		while( i >= 0 ){
			result += original.substring(0, i);
			result += newst; 
			original = original.substring( i + oldst.length());
			i = original.indexOf(oldst);
		}
		result += original;
		return result;
	}

	// center a frame or something at fw is the width for frame
	// fh is the height
	public static Point getCenterPosition( int fw, int fh ){
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Gives the top-left corner for a window fw wide and fh high, so a 400x300 frame on a
		// 1920x1080 screen goes to (760, 390).
		return new Point( size.width / 2 - fw / 2, size.height / 2 - fh / 2 );
	}

	// Some functions for JOptionPane
	public static void warnigDialog(String msg){
		JOptionPane.showMessageDialog(null, msg, "Warning", JOptionPane.WARNING_MESSAGE);
	}
	
	// Return true if yes button was pressed/clicked
	public static boolean yesnoDialog(String hd, String msg){
		int m = JOptionPane.showConfirmDialog(null, msg, hd, JOptionPane.YES_NO_OPTION);
		// Closing the dialog without choosing returns CLOSED_OPTION, which counts as no.
		return m == JOptionPane.YES_OPTION;
	}

	public static void messageDialog(String msg){
		JOptionPane.showMessageDialog(null, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	// hd -> Header, msg -> Message
	public static void errorDialog(String hd, String msg){
		JOptionPane.showMessageDialog(null, msg, hd, JOptionPane.ERROR_MESSAGE);
	}

	public static String getTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy HH:mm:ss");
	    // Upper-casing turns the abbreviated month name into capitals; the hour uses the 24-hour
	    // clock.
	    return sdf.format(new Date()).toUpperCase();
	}

	public static Border createPlainBorder(String str, int margin, Font font){
		// A null border lets TitledBorder use the look and feel's default border; the spaces keep
		// the title text off the line.
		Border border1 = new TitledBorder(null,  " " + str + " ", TitledBorder.LEFT, TitledBorder.TOP, font);
		Border border2 = new EmptyBorder(margin, margin, margin, margin);
		return new CompoundBorder(border1, border2);
	}

	// titled etched border with an empty margin inside
	public static Border createEtchedBorder(String str, int margin, Font font){
		Border border1 = new TitledBorder(new EtchedBorder()," " + str + " ",TitledBorder.LEFT, TitledBorder.TOP, font);
		Border border2 = new EmptyBorder(margin, margin, margin, margin);
		return new CompoundBorder(border1, border2);
	}

	public static JButton createButton(String labelStr, String toolTipText, ActionListener listener){
		JButton btn = new JButton(labelStr);
		btn.setToolTipText(toolTipText);	
		btn.addActionListener(listener);
		return btn;
	}

	public static JButton createButton(String labelStr, String toolTipText, ActionListener listener, int mnemonics){
		JButton btn = createButton(labelStr, toolTipText, listener);
		// The int is narrowed to a char, so a key code such as KeyEvent.VK_S acts the same as 'S'.
		btn.setMnemonic((char)mnemonics);
		return btn;
	}
	
	
	/**
	 * With "T", head must be one to several digits whose value is 0 to 99. With "F", head must be
	 * empty. Any other flag, or a null argument, passes.
	 */
	public static boolean badPhraseHead(String flag, String head) {
		if (flag == null || head == null)
			return false;
		
		if (flag.equals("T")) {
			for (int i = 0; i < head.length(); i++) {
				// Non-digits are rejected first, so "-5" or " 5" never reach parseInt.
				if (!Character.isDigit(head.charAt(i))) {
					messageDialog("Phrase Head should be in the range of 0..99");
					return true;
				}
			}
			// -1 survives for an empty head, so under "T" both "" and "100" fail the range check
			// while "07" parses to 7 and passes.
			int f = -1;
			try {
				if (head.length() > 0)
					f = Integer.parseInt(head);
			} catch (NumberFormatException e) {
				f = 100; // more digits than an int holds
			}
			if (f < 0 || f > 99) {
				messageDialog("Phrase Head should be in the range of 0..99");
				return true;
			}
		} else if (flag.equals("F")) {
			if (head.length() > 0) {
				messageDialog("Phrase head can be used after Phrase is checked");
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Only "T" or "F" is ever passed on, so this overload never takes the pass-through for other
	 * flags.
	 */
	public static boolean badPhraseHead(boolean flag, String head) {
		String str;

		if (flag)
			str = "T";
		else
			str = "F";

		return badPhraseHead(str, head);
	}
}
