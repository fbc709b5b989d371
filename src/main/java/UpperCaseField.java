/*
 * A text field whose document upper-cases each string before inserting it, so typed or pasted text
 * is stored in capitals.
 */
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**This class implements JTextField that converts the strings to uppper case.*/
class UpperCaseField extends JTextField {
    public UpperCaseField(int cols) {
	super(cols);
    }

    public UpperCaseField() {
	super();
    }
    /**
     * JTextField calls this to build its document when none is supplied, which installs the
     * upper-casing document.
     */
    protected Document createDefaultModel() {
	return new UpperCaseDocument(this);
    }

    static class UpperCaseDocument extends PlainDocument {

	private final UpperCaseField myField;

	UpperCaseDocument(UpperCaseField f) {
	    myField = f;
	}

	public void insertString(int offs, String str,
				 AttributeSet a)
	    throws BadLocationException {

	    if (str == null) {
		return;
	    }
	    // Characters are mapped one by one, so the inserted text keeps the input's length.
	    char[] upper = str.toCharArray();
	    for (int i = 0; i < upper.length; i++) {
		upper[i] = Character.toUpperCase(upper[i]);
	    }
	    super.insertString(offs, new String(upper), a);

	}
    }
}
