package zentatro;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * ColorRenderer paints a table cell in the Color it holds, with a border
 * in the table's selection or background color when bordered.
 *
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {
   private boolean isBordered;

   public ColorRenderer(boolean isBordered) {
      this.isBordered = isBordered;
      setOpaque(true);
   }
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column) {
      setBackground((Color) value);
      if(isBordered) {
         Color borderColor = table.getBackground();
         if(isSelected) {
            borderColor = table.getSelectionBackground();
         }
         setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, borderColor));
      }
      return this;
   }
}
