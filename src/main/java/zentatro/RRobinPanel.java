package zentatro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class RRobinPanel extends JPanel {
   // UI Variables
   private JTextField numberOfLanesTextField;
   private JTextField racesPerLaneTextField;
   private JTextField idealNumOfRacersTextField;
   private JTextField addRacersTextField;
   private JTextField numberOfRacersTextField;
   private JTable     resultsTable;
   private JButton    calculateButton;
   private JButton    stopButton;
   private JButton    applyButton;
   private ResultsTableModel resultsTableModel;
   private JScrollPane resultsScrollPane;
   private JCheckBox  useShortCutCheckBox;
   private JRadioButton displayAllRadioButton;
   private JRadioButton displayRowOneRadioButton;
   private JRadioButton displayThreeRadioButton;
   private JRadioButton displayNoneRadioButton;
   private ButtonGroup  displayButtonGroup;

   // Calculation variables
   private int numOfRacers;
   private int numOfLanes;
   private int racesPerLane;
   private int addRacers;
   private int[][] startLineUp;
   private int[][] availableLineUp;
   private boolean validLineUp;
   private Thread calculateRRThread;
   private CalculateRoundRobin calcRR;
  
   public RRobinPanel() {
      // setup Panel Layout
      setLayout(new GridLayout(1,1));
      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      
      // Initialize variables
      validLineUp = false;
      numOfRacers = 0;
      numOfLanes = 4;
      racesPerLane = 1;
      addRacers = 0;
      availableLineUp = null;
      startLineUp = null;
      
      // Add Number Of Lanes JLabel and JTextField
      c.gridx = 0; c.gridy = 0;
      c.insets = new Insets(2,5,3,5);
      c.anchor = GridBagConstraints.LINE_START;
      c.gridwidth = 2;
      add(new JLabel("Number of Lanes:"), c);
      
      c.gridy = 1;
      add(new JLabel("Races Per Lane:"), c);
      
      c.gridy = 2;
      add(new JLabel("Ideal Number of Racers:"), c);
      
      c.gridy = 3;
      add(new JLabel("Additional Racers Above Ideal:"), c);
      
      // Add the text fields for the entries
      c.gridwidth = 1;
      numberOfLanesTextField = new JTextField(3);
      numberOfLanesTextField.setText(""+numOfLanes);
      numberOfLanesTextField.addFocusListener(new LanesFocusListener());
      c.gridx = 2; c.gridy = 0;
      add(numberOfLanesTextField, c);
      
      racesPerLaneTextField = new JTextField(3);
      racesPerLaneTextField.setText(""+racesPerLane);
      racesPerLaneTextField.addFocusListener(new RacesFocusListener());
      c.gridy = 1;
      add(racesPerLaneTextField, c);
      
      idealNumOfRacersTextField = new JTextField(3);
      idealNumOfRacersTextField.setEditable(false);
      idealNumOfRacersTextField.setFocusable(false);
      // Matches 4*3*1+1 for the default 4 lanes and 1 race per lane.
      idealNumOfRacersTextField.setText("13");
      c.gridy = 2;
      add(idealNumOfRacersTextField, c);

      addRacersTextField = new JTextField(3);
      addRacersTextField.setText(""+addRacers);
      c.gridy = 3;
      add(addRacersTextField, c);
      
      useShortCutCheckBox = new JCheckBox("Use B1 Short Cut");
      c.gridwidth = 2; c.gridx = 0; c.gridy = 4;
      add(useShortCutCheckBox, c);
      
      // Add the "Calculate" JButton to start Calculation
      c.gridwidth = 1;
      calculateButton = new JButton("Calculate");
      calculateButton.addActionListener(new CalculateActionListener());
      c.gridx = 0; c.gridy = 5;
      add(calculateButton, c);
      
      // Add the JTable and JScrollPane to show the results of the
      // Calculation. It will use a nested class "ResultsTableModel"
      // which defines the Model for the JTable.
      resultsTableModel = new ResultsTableModel();
      resultsTable = new JTable(resultsTableModel);
      resultsScrollPane = new JScrollPane(resultsTable);
      resultsScrollPane.setPreferredSize(new Dimension(350,100));
      resultsScrollPane.setBorder(BorderFactory.createTitledBorder("Results:"));
      resultsTable.setEnabled(false);
      resultsTable.setFocusable(false);
      c.gridx = 0; c.gridy = 6; c.gridwidth = 4;
      // The results table spans all four columns and takes the spare height. fill and weighty are
      // reset next because c is reused for later components.
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1.0;
      add(resultsScrollPane, c);
      
      c.fill = GridBagConstraints.NONE;
      c.weighty = 0.0;
      c.gridy = 7; c.gridwidth = 2;
      add(new JLabel("Number of Racers Needed:"), c);
      
      numberOfRacersTextField = new JTextField(3);
      numberOfRacersTextField.setEditable(false);
      numberOfRacersTextField.setFocusable(false);
      c.gridx = 2; c.gridwidth = 1;
      add(numberOfRacersTextField, c);
      
      c.gridx = 1; c.gridy = 5;
      stopButton = new JButton("Stop");
      stopButton.addActionListener(new stopListener());
      stopButton.setEnabled(false);
      add(stopButton, c);
      
      c.gridx = 3;
      applyButton = new JButton("Apply");
      applyButton.addActionListener(new applyListener());
      applyButton.setEnabled(false);
      add(applyButton, c);
      
      // weightx 1.0 gives column 3 the extra width and stays set for the radio buttons added after
      // it.
      c.gridx = 3; c.gridy = 0; c.weightx = 1.0;
      add(new JLabel("Display Calculations"), c);
      
      c.gridy = 1;
      displayAllRadioButton = new JRadioButton("All");
      displayAllRadioButton.setFocusable(false);
      add(displayAllRadioButton, c);
      
      c.gridy = 2;
      displayRowOneRadioButton = new JRadioButton("First Row ");
      displayRowOneRadioButton.setSelected(true);
      displayRowOneRadioButton.setFocusable(false);
      add(displayRowOneRadioButton, c);
      
      c.gridy = 3;
      displayThreeRadioButton = new JRadioButton("First Three cells");
      displayThreeRadioButton.setFocusable(false);
      add(displayThreeRadioButton, c);
      
      c.gridy = 4;
      displayNoneRadioButton = new JRadioButton("None");
      displayNoneRadioButton.setFocusable(false);
      add(displayNoneRadioButton, c);
      
      displayButtonGroup = new ButtonGroup();
      displayButtonGroup.add(displayAllRadioButton);
      displayButtonGroup.add(displayRowOneRadioButton);
      displayButtonGroup.add(displayThreeRadioButton);
      displayButtonGroup.add(displayNoneRadioButton);
   }
   
   //************************************************************
   //*  CalculateRoundRobin class is the meat and potatoes of
   //*  the RRobinPanel. It contains the code that runs the 
   //*  actual calculation.
   //************************************************************
   private class CalculateRoundRobin implements Runnable {
      /**
       * Volatile because stopCalc runs on the event thread while run() and calcPosition poll the
       * flag on the calculation thread.
       */
      private volatile boolean running;
      /**
       * Indexed by spacing mod numOfRacers. It is shared by all rows, so a spacing used in one row
       * is unavailable in every later row.
       */
      private boolean[] racerTest;
      private class Position {
         private Position nextPosition;
         private int positionRow;
         private int positionCol;
         private int racerCount;
         private int[] availableRacers;
         private boolean isNext;
         private boolean display;
         // Position constructor.
         public Position(int row, int col, Position next) {
            nextPosition = next;
            positionRow = row;
            positionCol = col;
            availableRacers = null;
            racerCount = 0;
            isNext = true;
            display = false;
            if (nextPosition == null) {
               isNext = false;
            }
         }
         
         // When set, the contents of this position are shown on the line up table
         public void setDisplay(boolean disp) {
            display = disp;
         }
         
         // Prepares an array to keep track of the number of racers available for this position.
         // First step within calculating data for this Position object.
         public void setMaxRacers(int mracer) {
            // Sized to numOfRacers, the most candidates any cell can receive.
            availableRacers = new int[mracer];
            racerCount = 0;
         }
         
         // Adds a racer to the list of candidates for this position.
         public void addRacer(int racer) {
            availableRacers[racerCount] = racer;
            racerCount++;
         }
         
         // main function to calculate data for each Position object.
         public boolean calcPosition() {
            boolean validPosition = false;
            int index = 0;
            while ((!validPosition) && (index < racerCount) && (running)) {
               validPosition = true;  // assume racer is valid
               int currentRacer = availableRacers[index];
               // check all previous positions in this row to verify
               // that the current racer is valid.
               for (int col = 0; (col < positionCol) && (validPosition); col++) {
                  // check positive spacing pattern
                  int checkRacer = startLineUp[positionRow][col] - currentRacer;
                  if (checkRacer < 0) {
                     checkRacer += numOfRacers;
                  }
                  if (racerTest[checkRacer]) {
                     validPosition = false;
                  } else {
                     racerTest[checkRacer] = true;
                  }
                  // check negative spacing pattern
                  checkRacer = currentRacer - startLineUp[positionRow][col];
                  if (checkRacer < 0) {
                     checkRacer += numOfRacers;
                  }
                  if (racerTest[checkRacer]) {
                     validPosition = false;
                  } else {
                     racerTest[checkRacer] = true;
                  }
               }
               if (validPosition) {
                  // position is valid
                  startLineUp[positionRow][positionCol] = currentRacer;
                  if (display) {
                     resultsTableModel.setValueAt(currentRacer, positionRow, positionCol);
                  }
                  if (isNext) {
                     // pass the still untested racers on to the next position
                     // and let it decide whether the line up can be completed.
                     for (int i = 0; i < racerCount; i++) {
                        // Column 0 of every row is racer 0, so a racer whose value is already a
                        // marked spacing would repeat that spacing against column 0. Only unmarked
                        // values are handed on.
                        if (!racerTest[availableRacers[i]]) {
                           nextPosition.addRacer(availableRacers[i]);
                        }
                     }
                     // A false result leaves index unchanged. The retry of the same racer then
                     // collides with the spacings it already marked against column 0, which takes
                     // the else branch and moves on to the next candidate.
                     validPosition = nextPosition.calcPosition();
                  }
               } else {
                  // the current racer is not valid here,
                  // move onto the next available racer.
                  index++;
                  // since we are going to try a different racer, we need to reset all the values
                  // for the current position back to false.
                  for (int i = 0; i < racerCount; i++) {
                     racerTest[availableRacers[i]] = false;
                  }
               }
            }
            // Reset the racer count so the position
            // is ready for a new set of data.
            racerCount = 0;
            return validPosition;
         }
      }
      
      // This method is called when the Thread "calculateRRThread" is started.
      public void run() {
         validLineUp = false;
         running = true;
         // Determine how many racers are needed.
         numOfRacers = numOfLanes * (numOfLanes - 1) * racesPerLane + 1 + addRacers;
         numberOfRacersTextField.setText(numOfRacers+"");
         numberOfRacersTextField.setBackground(getBackground());
         // setup our lineup table
         startLineUp = new int[racesPerLane][numOfLanes];
         Thread.yield();
         // get all of our positions
         Position[][] incPositions = new Position[racesPerLane][numOfLanes-1];
         Position tempPos = null;
         // Built backwards so each Position links to the one after it in row-major order. The last
         // cell of the last row gets a null link and ends the chain.
         for (int row = racesPerLane - 1; row >= 0; row--) {
            for (int col = numOfLanes - 2; col >= 0; col--) {
               incPositions[row][col] = new Position(row, col + 1, tempPos);
               tempPos = incPositions[row][col];
            }
         }
         if (displayAllRadioButton.isSelected()) {
            for(int row = 0; row < incPositions.length; row++) {
               for(int col = 0; col < incPositions[0].length; col++) {
                  incPositions[row][col].setDisplay(true);
               }
            }
         }
         if (displayRowOneRadioButton.isSelected()) {
            for(int col = 0; col < incPositions[0].length; col++) {
               incPositions[0][col].setDisplay(true);
            }
         }
         if (displayThreeRadioButton.isSelected()) {
            // Position columns 0 and 1 are table columns 1 and 2; together with the fixed column 0
            // that shows three cells.
            for(int col = 0; col < 2 && col < incPositions[0].length; col++) {
               incPositions[0][col].setDisplay(true);
            }
         }
         // Outer loop which tries to verify that a valid line up exists for the given number
         // of racers. If none can be found, increase numOfRacers and try again
         while (!validLineUp && running) {
            // setup for while loop
            validLineUp = true;
            // Clear Lineup Display
            for (int row = 0; row < racesPerLane; row++) {
               for (int col = 0; col < numOfLanes; col++) {
                  startLineUp[row][col] = 0;  // clear lineup entry
               }
            }
            // The model adds 1, so the cleared entries show as racer 1.
            resultsTableModel.setData(startLineUp);
            
            // Setup the racerTest array and Position data.
            // racerTest marks the spacings already used.
            racerTest = new boolean[numOfRacers];
            // Spacing 0 is marked from the start so the same racer can never sit twice in one row.
            racerTest[0] = true;
            for (int row = 1; row < numOfRacers; row++) {
               racerTest[row] = false;  // assume racer is usable
            }
            for (int row = 0; row < incPositions.length; row++) {
               for (int col = 0; col < incPositions[0].length; col++) {
                  // numOfRacers grows between passes, so every candidate array is reallocated to
                  // the new size.
                  incPositions[row][col].setMaxRacers(numOfRacers);
               }
            }
            // Fixes row 0, column 1 to racer 1 and starts the search at the column 2 cell. That
            // cell only exists with at least 3 lanes.
            if (useShortCutCheckBox.isSelected() && numOfLanes > 2) {
               startLineUp[0][1] = 1;
               resultsTableModel.setValueAt(1, 0, 1);
               for (int racer = 1; racer < numOfRacers - 1; racer++) {
                  incPositions[0][1].addRacer(racer);
               }
               validLineUp = incPositions[0][1].calcPosition();
            } else {
               for (int racer = 1; racer < numOfRacers; racer++) {
                  incPositions[0][0].addRacer(racer);
               }
               validLineUp = incPositions[0][0].calcPosition();
            }
            // Skipped after Stop, so an interrupted pass does not raise the racer count.
            if ((!validLineUp) && (running)) {
               // There are no valid line up, increase the number of racers needed
               numOfRacers++;
               numberOfRacersTextField.setText(numOfRacers+"");
               // Yellow shows that more racers than the formula gives were needed.
               numberOfRacersTextField.setBackground(Color.YELLOW);
            }
         }
         // Calculation finished or was stopped
         resultsTableModel.setData(startLineUp);
         calculateButton.setEnabled(true);
         numberOfLanesTextField.setEnabled(true);
         racesPerLaneTextField.setEnabled(true);
         addRacersTextField.setEnabled(true);
         useShortCutCheckBox.setEnabled(true);
         displayAllRadioButton.setEnabled(true);
         displayRowOneRadioButton.setEnabled(true);
         displayThreeRadioButton.setEnabled(true);
         displayNoneRadioButton.setEnabled(true);
         applyButton.setEnabled(true);
         stopButton.setEnabled(false);
      }
      
      /**
       * Only clears the flag. calcPosition checks it in its loop, so the recursion unwinds, run()
       * leaves its outer loop and restores the controls.
       */
      public void stopCalc() {
         running = false;
      }
   }
   //************************************************************
   //*  ResultsTableModel Class.
   //*  This class defines the Model for the JTable defined above
   //*  in order to display the results of the calculations
   //************************************************************
   private class ResultsTableModel extends AbstractTableModel {
      /**
       * Methods are synchronized because setData and setValueAt are called from the calculation
       * thread while the JTable reads on the event thread.
       */
      private Integer[][] data;
      
      public ResultsTableModel() {
         // Starts as 1 row by 4 columns to match the default of 4 lanes and 1 race per lane.
         data = new Integer[1][4];
         for(int row = 0; row < 1; row++){
            for(int col = 0; col < 4; col++){
               data[row][col] = 0;
            }
         }
      }
      
      /**
       * Values are stored plus 1 so the table shows racer numbers starting at 1. A change in
       * column count needs fireTableStructureChanged so the JTable rebuilds its columns. A change
       * in row count alone is covered by the fireTableDataChanged below. newData must have at
       * least one row.
       */
      public synchronized void setData(int[][] newData) {
         if (newData[0].length != data[0].length) {
            data = new Integer[newData.length][newData[0].length];
            fireTableStructureChanged();
         }
         if (newData.length != data.length) {
            data = new Integer[newData.length][newData[0].length];
         }
         for(int row = 0; row < newData.length; row++){
            for(int col = 0; col < newData[0].length; col++){
               data[row][col] = newData[row][col]+1;
            }
         }
         fireTableDataChanged();
      }
      
      //These methods always need to be implemented.
      public synchronized int getRowCount() {
         return data.length;
      }
      
      public synchronized int getColumnCount() {
         return data[0].length;
      }
      public synchronized Object getValueAt(int rowIndex, int columnIndex) {
         return data[rowIndex][columnIndex];
      }
      
      /**
       * Takes an Integer, so this overload does not override AbstractTableModel.setValueAt(Object,
       * int, int). It also stores the value plus 1.
       */
      public synchronized void setValueAt(Integer value, int row, int col) {
         data[row][col] = value.intValue() + 1;
         fireTableCellUpdated(row, col);
      }
   }
   
   //************************************************************
   //*  ActionListeners
   //*  The CalculateActionListener listens for activity on the
   //*  calculateButton and starts the thread "calculateRRThread"
   //************************************************************
   
   private class CalculateActionListener implements ActionListener {
      /**
       * Inputs are locked before parsing and unlocked below if any entry is rejected. Stop stays
       * enabled only when the thread actually starts.
       */
      public void actionPerformed(ActionEvent e) {
         numberOfRacersTextField.setBackground(getBackground());
         calculateButton.setEnabled(false);
         numberOfLanesTextField.setEnabled(false);
         racesPerLaneTextField.setEnabled(false);
         useShortCutCheckBox.setEnabled(false);
         addRacersTextField.setEnabled(false);
         displayAllRadioButton.setEnabled(false);
         displayRowOneRadioButton.setEnabled(false);
         displayThreeRadioButton.setEnabled(false);
         displayNoneRadioButton.setEnabled(false);
         applyButton.setEnabled(false);
         stopButton.setEnabled(true);
         stopButton.setBackground(calculateButton.getBackground());
         // verify enteries
         boolean validInput = true;
         int lanes = 0;
         int rpl = 0;
         int addr = 0;
         try {
            lanes = Integer.parseInt(numberOfLanesTextField.getText());
            if(lanes < 2) {
               // Throwing here sends out-of-range values into the same catch as unparsable text,
               // which restores the last accepted value.
               throw new Exception();
            }
         } catch(Exception err) {
            validInput = false;
            numberOfLanesTextField.setText(""+numOfLanes);
         }
         try {
            rpl = Integer.parseInt(racesPerLaneTextField.getText());
            if(rpl < 1) {
               throw new Exception();
            }
         } catch(Exception err) {
            validInput = false;
            racesPerLaneTextField.setText(""+racesPerLane);
         }
         try {
            addr = Integer.parseInt(addRacersTextField.getText());
            if(addr < 0) {
               throw new Exception();
            }
         } catch(Exception err) {
            validInput = false;
            addRacersTextField.setText(""+addRacers);
         }
         // The settings change only when all three entries pass, so one rejected entry leaves
         // every setting as it was.
         if(validInput) {
            numOfLanes = lanes;
            racesPerLane = rpl;
            addRacers = addr;
            // A new CalculateRoundRobin is made for each run; stopListener reaches the current one
            // through calcRR.
            calcRR = new CalculateRoundRobin();
            calculateRRThread = new Thread(calcRR);
            calculateRRThread.start();
         } else {
            calculateButton.setEnabled(true);
            numberOfLanesTextField.setEnabled(true);
            racesPerLaneTextField.setEnabled(true);
            useShortCutCheckBox.setEnabled(true);
            addRacersTextField.setEnabled(true);
            displayAllRadioButton.setEnabled(true);
            displayRowOneRadioButton.setEnabled(true);
            displayThreeRadioButton.setEnabled(true);
            displayNoneRadioButton.setEnabled(true);
            stopButton.setEnabled(false);
         }
      }
   }
   
   private class stopListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         stopButton.setBackground(Color.RED);
         // Stop can only be clicked after Calculate has started a thread, so calcRR is set here.
         calcRR.stopCalc();
      }
   }
   
   private class applyListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         applyButton.setEnabled(false);
         if (startLineUp != null) {
            // Copies the values because the next calculation rewrites startLineUp while it
            // searches.
            availableLineUp = new int[startLineUp.length][startLineUp[0].length];
            for (int row = 0; row < startLineUp.length; row++) {
               for (int col = 0; col < startLineUp[0].length; col++) {
                  availableLineUp[row][col] = startLineUp[row][col];
               }
            }
         }
      }
   }
   
   //************************************************************
   //*  FocusListeners
   //*  These listeners update the idealNumOfRacersTextField when the
   //*  associated JTextFields are modified and lose focus.
   //************************************************************
   
   private class LanesFocusListener implements FocusListener {
      public void focusGained(FocusEvent e) {          }
      public void focusLost(FocusEvent e) {
         try {
            int lanes = Integer.parseInt(numberOfLanesTextField.getText());
            if(lanes < 2) {
               throw new Exception();
            }
            numOfLanes = lanes;
            // The ideal count leaves out addRacers and uses the current races per lane.
            idealNumOfRacersTextField.setText(""+(numOfLanes*(numOfLanes-1)*racesPerLane+1));
         } catch(Exception err) {
            numberOfLanesTextField.setText(""+numOfLanes);
         }
      }
   }
   
   private class RacesFocusListener implements FocusListener {
      public void focusGained(FocusEvent e) {          }
      public void focusLost(FocusEvent e) {
         try {
            int rpl = Integer.parseInt(racesPerLaneTextField.getText());
            if(rpl < 1) {
               throw new Exception();
            }
            racesPerLane = rpl;
            idealNumOfRacersTextField.setText(""+(numOfLanes*(numOfLanes-1)*racesPerLane+1));
         } catch(Exception err) {
            racesPerLaneTextField.setText(""+racesPerLane);
         }
      }
   }
   
   //************************************************************
   //*  Methods used to pass data between other classes and
   //*  RRobinPanel.
   //************************************************************
   
   // This method is used from external classes to modify the number of lanes
   // and races per lane. The effect that this method has is similar to the
   //  actions of the LanesFocusListener and RacesFocusListener classes.
   public void setRace(int lanes, int rpl) {
      // Moving focus away from the lanes field lets LanesFocusListener recompute the ideal count
      // when focus is lost. This method does not range-check lanes or rpl and does not set the
      // ideal field itself.
      numberOfLanesTextField.requestFocus();
      numOfLanes = lanes;
      racesPerLane = rpl;
      numberOfLanesTextField.setText(""+lanes);
      racesPerLaneTextField.setText(""+rpl);
      calculateButton.requestFocus();
   }
   // Returns a copy of the applied line up with racer numbers starting at 1,
   // or null if none was applied. The applied line up is cleared afterwards.
   public int[][] getAvailableLineUp() {
      int[][] temp = null;
      if (availableLineUp != null) {
         temp = new int[availableLineUp.length][availableLineUp[0].length];
         for (int row = 0; row < availableLineUp.length; row++) {
            for (int col = 0; col < availableLineUp[0].length; col++) {
               temp[row][col] = availableLineUp[row][col] + 1;
            }
         }
      }
      availableLineUp = null;
      return temp;
   }
}
