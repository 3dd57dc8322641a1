/*
 * Builds and shows a modal dialog listing finalists as a two-column grid under a heading that
 * spans both columns. Each row pairs a read-only, centered car number field with the driver's full
 * name. Because the dialog is shown from the constructor, constructing it blocks the caller until
 * the user closes it.
 */
package zentatro;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FinalistsDialog extends JDialog {
    public FinalistsDialog(JFrame parent, ArrayList<PollEntry> finalists, boolean useCarColors) {
        super(parent, "Finals", true);
        
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        Font numFont = new Font("Dialog", Font.BOLD, 14);
        Font drvFont = numFont.deriveFont(Font.PLAIN);
        
        // The heading spans both columns; gridwidth is reset to 1 before the rows are added.
        c.gridwidth = 2;
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.LINE_START;
        listPanel.add(new JLabel("The Finalsists Are"), c);
        
        c.gridwidth = 1;
        for (int i=0; i<finalists.size(); i++) {
            JTextField carNum = new JTextField(3);
            carNum.setEditable(false);
            carNum.setHorizontalAlignment(JTextField.CENTER);
            carNum.setText("" + finalists.get(i).carNumber);
            carNum.setFont(numFont);
            // With colors off, the field keeps the look and feel's default colors.
            if (useCarColors) {
                carNum.setBackground(finalists.get(i).backgroundColor);
                carNum.setForeground(finalists.get(i).foregroundColor);
            }
            
            c.gridx = 0;
            // Rows start at 1 because row 0 holds the heading, so an empty list shows only the
            // heading.
            c.gridy = i+1;
            listPanel.add(carNum, c);
            
            c.gridx = 1;
            JLabel driver = new JLabel(finalists.get(i).firstName + " " + finalists.get(i).lastName);
            driver.setFont(drvFont);
            listPanel.add(driver, c);
        }
        
        add(listPanel);
        // Sizing must happen before showing, since setVisible on a modal dialog does not return
        // until it is closed.
        pack();        
        setVisible(true);
    }
}
