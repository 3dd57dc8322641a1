/*
 * Edits a Color table cell through a borderless button filled with the cell's color, and a click
 * on it opens a color chooser seeded with that color. A chosen color becomes the editor value and
 * editing stops, while closing the chooser without a choice cancels editing.
 * getTableCellEditorComponent must run first, since it sets the color that both the button and the
 * dialog start from.
 */
package zentatro;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * ColorEditor edits a Color cell: clicking the cell opens a color chooser
 * on the cell's color. OK stores the chosen color, Cancel leaves it.
 *
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {
   private Color currentColor;
   private JButton button;

   public ColorEditor() {
      button = new JButton();
      button.setBorderPainted(false);
      button.addActionListener(new ButtonListener());
   }
   public Object getCellEditorValue() {
      return currentColor;
   }
   public Component getTableCellEditorComponent(JTable table, Object value,
         boolean isSelected, int row, int column) {
      currentColor = (Color) value;
      button.setBackground(currentColor);
      return button;
   }
   private class ButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         Color selectedColor = JColorChooser.showDialog(button, "Pick a Color", currentColor);
         // JColorChooser.showDialog returns null when the user cancels or closes the dialog.
         if(selectedColor == null) {
            cancelCellEditing();
            return;
         }
         currentColor = selectedColor;
         stopCellEditing();
      }
   }
}
