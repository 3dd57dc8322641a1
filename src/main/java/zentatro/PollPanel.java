/*
 * Swing panel for entering racers before a race. A form row builds a PollEntry and hands it to the
 * shared PollArray, which is also the model of the table below, and a delete button removes the
 * selected table rows. The two colour buttons keep the chosen number and car colours as their
 * backgrounds, and a read-only field previews the car number in those colours. setRaceStarted
 * locks every control once racing begins. After each change the panel calls fireTableDataChanged
 * on the PollArray so the table redraws.
 */
package zentatro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * PollPanel contains the user interface to enter, edit and delete racers
 * before the race is started.
 *
 */
public class PollPanel extends JPanel {
   private JLabel carNumLabel;
   private JLabel lastNameLabel;
   private JLabel firstNameLabel;

   private JTextField carNumTextField;
   private JTextField lastNameTextField;
   private JTextField firstNameTextField;
   /**
    * Read-only preview showing the typed car number in the number colour on the car colour.
    */
   private JTextField exampleNumTextField;

   private JCheckBox leaderCheckBox;
   /**
    * The number colour is stored as color1Button's background and the car colour as
    * color2Button's; each button's text is drawn in the other button's colour.
    */
   private JButton color1Button, color2Button, addButton, deleteButton;

   private JPanel topPanel;
   private JPanel bottomPanel;
   private JScrollPane topSP;

   private JTable pollTable;
   private JScrollPane pollTablePane;

   /**
    * Serves as the table model, so entries added or deleted here show up directly in the table.
    */
   private PollArray pollArray;

   public PollPanel(PollArray pArray) {
      pollArray = pArray;

      carNumLabel = new JLabel("Car #:");
      lastNameLabel = new JLabel("Last Name:");
      firstNameLabel = new JLabel("First Name:");
      carNumTextField = new JTextField(2);
      // The preview copies the car number only when this field loses focus, not on each keystroke.
      carNumTextField.addFocusListener(new CarNumFocusListener());
      exampleNumTextField = new JTextField(2);
      exampleNumTextField.setEditable(false);
      exampleNumTextField.setOpaque(true);
      exampleNumTextField.setFont(carNumTextField.getFont().deriveFont(Font.BOLD));
      exampleNumTextField.setHorizontalAlignment(JLabel.CENTER);
      exampleNumTextField.setBackground(Color.WHITE);
      exampleNumTextField.setForeground(Color.BLACK);
      lastNameTextField = new JTextField(14);
      firstNameTextField = new JTextField(14);
      color1Button =  new JButton("#");
      color1Button.setBackground(Color.BLACK);
      color1Button.setForeground(Color.WHITE);
      color1Button.addActionListener(new Color1ButtonListener());
      color2Button = new JButton("Car");
      color2Button.setBackground(Color.WHITE);
      color2Button.setForeground(Color.BLACK);
      color2Button.addActionListener(new Color2ButtonListener());
      leaderCheckBox = new JCheckBox("Leader");
      addButton = new JButton("Add");
      addButton.addActionListener(new AddButtonListener());
      deleteButton = new JButton("Delete");
      deleteButton.addActionListener(new DeleteButtonListener());
      
      topPanel = new JPanel();
      topPanel.setPreferredSize(new Dimension(850,50));
      topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      topPanel.add(carNumLabel);
      topPanel.add(carNumTextField);
      topPanel.add(lastNameLabel);
      topPanel.add(lastNameTextField);
      topPanel.add(firstNameLabel);  
      topPanel.add(firstNameTextField);
      topPanel.add(exampleNumTextField);
      topPanel.add(color1Button);
      topPanel.add(color2Button);
      topPanel.add(leaderCheckBox);
      topPanel.add(addButton);

      topSP = new JScrollPane(topPanel);

      pollTable = new JTable(pollArray);
      pollTablePane = new JScrollPane(pollTable);
      pollTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
      pollTable.setDefaultEditor(Color.class, new ColorEditor());
      pollTable.setDefaultRenderer(JLabel.class, new CarNumberRenderer(true));
      // With the row sorter on, view rows can differ from model rows, which is why the delete
      // listener converts the selected indices.
      pollTable.setAutoCreateRowSorter(true);
      pollTable.setColumnSelectionAllowed(false);
      // Widths for the first seven columns; the model must supply at least seven columns, or
      // getColumn fails.
      int[] columnWidths = {10,220,220,10,50,50,40};
      for(int i=0; i<7; i++) {
           pollTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
      }
      
      bottomPanel = new JPanel();
      bottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      bottomPanel.add(deleteButton);

      setLayout(new BorderLayout());
      add(topSP, BorderLayout.NORTH);
      add(pollTablePane, BorderLayout.CENTER);
      add(bottomPanel, BorderLayout.SOUTH);
   }
   /**
    * Enables or disables every editing control and the table together. Once the race has started
    * an eighth width is applied, so the column model must then hold at least eight columns.
    */
   public void setRaceStarted(boolean raceStarted) {
      addButton.setEnabled(!raceStarted);
      deleteButton.setEnabled(!raceStarted);
      color1Button.setEnabled(!raceStarted);
      color2Button.setEnabled(!raceStarted);
      carNumTextField.setEnabled(!raceStarted);
      lastNameTextField.setEnabled(!raceStarted);
      firstNameTextField.setEnabled(!raceStarted);
      leaderCheckBox.setEnabled(!raceStarted);
      pollTable.setEnabled(!raceStarted);
      int[] columnWidths = {10,220,220,10,50,50,40,60};
      int cols;
      if(raceStarted) {
         cols = 8;
      } else {
         cols = 7;
      }
      for(int i=0; i<cols; i++) {
          pollTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
      }
   }
   private class Color1ButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         Color selectedColor = JColorChooser.showDialog(null, "Select a number color.", color1Button.getBackground());
         // A null colour means the chooser was cancelled, so nothing changes.
         if(selectedColor == null) {
            return;
         }
         // The chosen number colour also becomes the car button's text colour and the preview's
         // digit colour.
         color1Button.setBackground(selectedColor);
         color2Button.setForeground(selectedColor);
         exampleNumTextField.setForeground(selectedColor);
      }
   }
   private class Color2ButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         Color selectedColor = JColorChooser.showDialog(null, "Select a car color.", color2Button.getBackground());
         if(selectedColor == null) {
            return;
         }
         // The chosen car colour also becomes the number button's text colour and the preview's
         // background.
         color2Button.setBackground(selectedColor);
         color1Button.setForeground(selectedColor);
         exampleNumTextField.setBackground(selectedColor);
      }
   }
   private class CarNumFocusListener implements FocusListener {

      @Override
      public void focusGained(FocusEvent e) {}

      @Override
      public void focusLost(FocusEvent e) {
         exampleNumTextField.setText(carNumTextField.getText());
      }
      
   }
   private class AddButtonListener implements ActionListener {
      /**
       * Builds the entry from the form. Any failure, such as a non-numeric car number, shows its
       * message and returns before the form is reset, so the input stays for correction.
       */
      public void actionPerformed(ActionEvent e) {
         PollEntry temp = new PollEntry();
         try {
            temp.carNumber = Integer.parseInt(carNumTextField.getText());
            // Commas are refused because PollEntry lines are split on commas, where a comma in a
            // name would shift every later field.
            if(lastNameTextField.getText().contains(",")) {
               throw new IllegalArgumentException("Last name contains a ','");
            }
            if(firstNameTextField.getText().contains(",")) {
               throw new IllegalArgumentException("First name contains a ','");
            }
            temp.firstName = firstNameTextField.getText();
            temp.lastName = lastNameTextField.getText();
            temp.foregroundColor = color1Button.getBackground();
            temp.backgroundColor = color2Button.getBackground();
            temp.leader = leaderCheckBox.isSelected();
            boolean exists = false;
            // The duplicate car number check runs only when the list already has entries.
            if( !pollArray.isEmpty() ) {
               exists = pollArray.isDuplicateCarNumber(temp.carNumber);
            }
            if (!exists ) {
               pollArray.addEntry(temp);
            } else {
               JOptionPane.showMessageDialog(null, "Car Number AlreadyUsed", "Error", JOptionPane.ERROR_MESSAGE);
               return;
            }
         } catch (Exception err ) {
            JOptionPane.showMessageDialog(null, err.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
         }
         // On success the form returns to its defaults: empty text, a black number on a white car
         // and leader cleared, the same colours a new PollEntry starts with.
         carNumTextField.setText("");
         firstNameTextField.setText("");
         lastNameTextField.setText("");
         exampleNumTextField.setText("");
         exampleNumTextField.setForeground(Color.BLACK);
         exampleNumTextField.setBackground(Color.WHITE);
         color1Button.setBackground(Color.BLACK);
         color1Button.setForeground(Color.WHITE);
         color2Button.setBackground(Color.WHITE);
         color2Button.setForeground(Color.BLACK);
         leaderCheckBox.setSelected(false);

         carNumTextField.requestFocusInWindow();

         pollArray.fireTableDataChanged();
      }
   }
   private class DeleteButtonListener implements ActionListener {
       /**
        * Removes every selected row. The selected view rows are turned into model rows, sorted
        * ascending with a bubble sort, then deleted from the highest down so that each deletion
        * leaves the lower indices valid. Example: selected model rows 5 and 2 become 2, 5, and row
        * 5 is deleted before row 2.
        */
       public void actionPerformed(ActionEvent e) {
         boolean sorted=false;

         int[] deleteIndecies = pollTable.getSelectedRows();
         // Zero or one selected row needs no sorting.
         if(deleteIndecies.length<=1)
            sorted=true;
         for(int i=0; i<deleteIndecies.length; i++){
            deleteIndecies[i]=pollTable.convertRowIndexToModel(deleteIndecies[i]);
         }
         while(!sorted) {
            sorted=true;
            for(int i=0; i<(deleteIndecies.length-1); i++) {
               if(deleteIndecies[i]>deleteIndecies[i+1]) {
                  int tempIndex = deleteIndecies[i];
                  deleteIndecies[i] = deleteIndecies[i+1];
                  deleteIndecies[i+1] = tempIndex; 
                  sorted=false;
               }
            }
         }
         for(int i=(deleteIndecies.length-1); i>=0; i--) {
            pollArray.deleteEntry(deleteIndecies[i]);
         }
         // Runs even when no row was selected.
         pollArray.fireTableDataChanged();
       }
    }
}
