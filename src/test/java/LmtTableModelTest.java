/*
 * Drives LmtTableModel through a real JTable with a row sorter, and records each TableModelEvent
 * as "type:first-last". Each test can then check both the cell data and the exact events a change
 * fires. With 1 as the third constructor argument, column 0 is editable and column 1 is not.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.Test;

public class LmtTableModelTest {
  /**
   * Copying into a new Vector gives the model a growable row, which the fixed-size list from
   * Arrays.asList would not be.
   */
  static Vector row(Object... cells) {
    return new Vector(Arrays.asList(cells));
  }

  static Vector rows() {
    Vector v = new Vector();
    v.addElement(row("A", "1"));
    v.addElement(row("B", "2"));
    return v;
  }

  /**
   * The listener appends one entry per event, so the order of entries is the order in which the
   * model fired them.
   */
  final Vector events = new Vector();
  JTable table;

  LmtTableModel model(LmtTableModel m) {
    table = new JTable(m);
    // With a sorter, the view maps rows through a RowSorter, so replacing data while sorted also
    // tests that mapping.
    table.setAutoCreateRowSorter(true);
    m.addTableModelListener(e -> events.addElement(e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow()));
    return m;
  }

  @Test
  public void namesValuesAndEditability() {
    LmtTableModel m = model(new LmtTableModel(new String[] { "Term", "Id" }, rows(), 1));
    assertEquals(2, m.getColumnCount());
    assertEquals("Id", m.getColumnName(1));
    // A column index past the names gives an empty name rather than an exception.
    assertEquals("", m.getColumnName(2));
    assertEquals("B", m.getValueAt(1, 0));
    assertEquals(String.class, m.getColumnClass(0));
    assertTrue(m.isCellEditable(0, 0));
    assertFalse(m.isCellEditable(0, 1));
    // Without the third argument, every cell is read-only, and the public AllDisabled field says
    // so.
    LmtTableModel none = new LmtTableModel(new String[] { "Term", "Id" }, rows());
    assertTrue(none.AllDisabled);
    assertFalse(none.isCellEditable(0, 0));
  }

  @Test
  public void changesFireTheirEvents() {
    LmtTableModel m = model(new LmtTableModel(new String[] { "Term", "Id" }, rows(), 1));
    m.setValueAt("C", 1, 0);
    assertEquals("C", m.getValueAt(1, 0));
    m.doInsertion(row("D", "4"));
    assertEquals(3, m.getRowCount());
    m.doUpdate(2);
    m.doDeletion(0);
    assertEquals("C", m.getValueAt(0, 0));
    m.replaceData(rows());
    assertEquals("A", m.getValueAt(0, 0));
    m.clear();
    assertEquals(0, m.getRowCount());
    int u = TableModelEvent.UPDATE, i = TableModelEvent.INSERT, d = TableModelEvent.DELETE;
    // The expected events, in order: setValueAt on row 1 gives UPDATE 1-1, inserting D as the
    // third row gives INSERT 2-2, doUpdate(2) gives UPDATE 2-2, and deleting row 0 gives DELETE
    // 0-0. replaceData gives UPDATE 0 to Integer.MAX_VALUE, which is the whole-table change, and
    // clearing two rows gives DELETE 0-1.
    assertEquals("[" + u + ":1-1, " + i + ":2-2, " + u + ":2-2, " + d + ":0-0, " + u + ":0-" + Integer.MAX_VALUE
        + ", " + d + ":0-1]", events.toString());

    // replacing rows in a sorted table, and replacing them with none
    m.replaceData(rows());
    table.getRowSorter().toggleSortOrder(0);
    // row(row(...)) is a one-row table, so the sorted view must cope with the row count shrinking
    // from two to one and then to zero.
    m.replaceData(row(row("E", "5")));
    assertEquals(1, table.getRowCount());
    m.replaceData(new Vector());
    assertEquals(0, table.getRowCount());
  }

  @Test
  public void outOfRangeCellsAreLoggedNotThrown() {
    LmtTableModel m = model(new LmtTableModel(new String[] { "Term", "Id" }, rows(), 1));
    // Out-of-range reads return "", and out-of-range writes and deletes change nothing.
    assertEquals("", m.getValueAt(5, 0));
    assertEquals("", m.getValueAt(-1, 0));
    m.setValueAt("X", 5, 0);
    m.setValueAt("X", 0, 2);
    m.setValueAt("X", -1, 0);
    m.doDeletion(5);
    assertEquals(2, m.getRowCount());
    // None of the rejected changes fired an event.
    assertEquals(0, events.size());
  }
}
