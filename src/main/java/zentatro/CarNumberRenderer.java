package zentatro;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * CarNumberRenderer shows the text of a JLabel cell in that label's
 * foreground color on its background color, bordered as a ColorRenderer.
 *
 */
public class CarNumberRenderer extends ColorRenderer {

   public CarNumberRenderer(boolean isBordered) {
      super(isBordered);
      setHorizontalAlignment(JLabel.CENTER);
   }
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column) {
      JLabel label = (JLabel) value;
      super.getTableCellRendererComponent(table, label.getBackground(), isSelected, hasFocus, row, column);
      setForeground(label.getForeground());
      setText(label.getText());
      return this;
   }
}
