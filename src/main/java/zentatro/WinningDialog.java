/*
 * Shows a modal "Finals" dialog listing the winners in order, one grid row each with a place
 * label, a read-only car number field and the driver's name. The constructor builds, packs and
 * shows the dialog itself, so creating it is enough to display it.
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

public class WinningDialog extends JDialog{

	public WinningDialog(JFrame parent, ArrayList<PollEntry> winners, boolean useCarColors){
		super(parent, "Finals", true);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		Font numFont = new Font("Dialog", Font.BOLD, 18);
		JLabel[] place = new JLabel[3];
		
		place[0] = new JLabel("1st: ");
		place[0].setFont(numFont);
		place[1] = new JLabel("2nd: ");
		place[1].setFont(numFont);
		place[2] = new JLabel("3rd: ");
		place[2].setFont(numFont);
		
		// The heading spans all three columns (place, car number, driver), and the winner rows
		// below use one column per cell.
		c.gridwidth = 3;
		c.insets = new Insets(3,3,3,3);
		c.anchor = GridBagConstraints.LINE_START;
		listPanel.add(new JLabel("The Winners Are"), c);
		
		c.gridwidth = 1;
		for(int i = 0; i < winners.size(); i++) {
			JTextField carNum = new JTextField(3);
			carNum.setEditable(false);
			carNum.setHorizontalAlignment(JTextField.CENTER);
			carNum.setText("" + winners.get(i).carNumber);
			carNum.setFont(numFont);
			// Only when car colors are on does the field take the entry's background and
			// foreground; otherwise it keeps the default look.
			if(useCarColors) {
				carNum.setBackground(winners.get(i).backgroundColor);
				carNum.setForeground(winners.get(i).foregroundColor);
			}
			// Row i+1 keeps the heading in row 0, so the first winner lands in row 1.
			c.gridx = 0; c.gridy = i+1;
			listPanel.add(place[i], c);
			c.gridx = 1;
			listPanel.add(carNum, c);
			c.gridx = 2;
			JLabel driver = new JLabel(winners.get(i).firstName + " " + winners.get(i).lastName);
			driver.setFont(numFont);
			listPanel.add(driver, c);
		}
		add(listPanel);		
		pack();
		// The dialog is modal, so this call blocks the caller until the dialog is closed.
		setVisible(true);
	}
   
}
