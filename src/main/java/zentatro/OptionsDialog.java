/*
 * A modal settings dialog keeps each race and display option twice: once as a committed field and
 * once as a pending value in its widgets and two table models. Focus listeners on the lane-count
 * and races-per-lane fields resize the pending lane-colour rows and starting-heat table as the
 * user types. OK parses the widgets into the committed fields and commits both models. Cancel,
 * which closing the window also triggers, reloads the widgets from the committed fields and throws
 * away pending edits. getRaceOptions and setRaceOptions carry the committed state to and from a
 * string array, and tab switches pass lineups to and from the round-robin panel.
 */
package zentatro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Implements WindowListener only so that closing the window through windowClosing behaves exactly
 * like pressing Cancel.
 */
public class OptionsDialog extends JDialog implements WindowListener {
  // Data stored by the dialog
  private boolean updated;
  /**
   * The committed count. OK sets it from the text field, and getRaceOptions uses it to size the
   * saved array.
   */
  private int racesPerLane;
  /**
   * The races-per-lane value last applied to the pending heat table by RacesPerLaneFocusListener.
   * OK and Cancel both reset it to racesPerLane, so a later focus loss compares the typed value
   * against what the table currently shows.
   */
  private int proposedRacesPerLane;
  /**
   * The committed lane count. It bounds getLaneColors and sizes saveLaneColors and loadLaneColors.
   */
  private int numberOfLanes;
  /**
   * The lane count last applied to the pending tables by the lane focus listener. Like
   * proposedRacesPerLane, it is re-synced to the committed value by OK and Cancel.
   */
  private int proposedNumOfLanes;
  /**
   * Holds a count even while finals are off, so turning finals back on restores it. It is saved as
   * -1 when holdFinalsHeat is false.
   */
  private int numberOfFinalist;
  /**
   * An index into raceTypeListString, 0 to 6. The same index picks the case in
   * RaceTypeActionListener.
   */
  private int raceType;
  private int borderSize;
  /**
   * An index into nameDisplayListString, 0 to 2.
   */
  private int nameDisplayFormat;
  private Font raceLaneFont;
  private Font raceFullScreenFont;
  /**
   * Twelve widths: entries 0-5 are the normal layout and 6-11 the full-screen layout, each in the
   * order Lane, Car #, Driver, Time, Place, Height. This matches laneSpacingTextFields index for
   * index.
   */
  private int[] laneItemSpacing;
  /**
   * Set directly by RaceTypeActionListener whenever the combo selection changes, not on OK. Cancel
   * restores it because reselecting raceType fires that listener again.
   */
  private boolean timeField;
  private boolean textUseLaneColors;
  private boolean useCarColors;
  private boolean placeCheckBoxes;
  private boolean holdFinalsHeat;
  private boolean randomShuffleHeats;
  private boolean useLeaders;
  private boolean saveRaceData;
  // Values for checking
  private boolean editStartingHeatLineUp;
  // Lists for combo boxes
  private String raceTypeListString[];
  /**
   * Logical font names. Cancel selects the entry equal to raceLaneFont.getFamily(), so the combo
   * only shows the committed font if its family is one of these names.
   */
  private String fontTypeListString[];
  private String nameDisplayListString[];
  // Components for the dialog
  private JPanel optionsPanel;
  private JPanel buttonPanel;
  private JTabbedPane dialogTabbedPane;
  private JPanel displayOptionsPanel;
  private JPanel laneSpacingPanel;
  private JPanel raceOptionsPanel;
  private RRobinPanel roundRobinCalcPanel;
  private JButton okButton;
  private JButton cancelButton;
  // Display Options
  private JComboBox raceFontComboBox;
  private JTextField raceFontSizeTextField;
  private JTextField raceFullScreenFontSizeTextField;
  private JCheckBox raceBoldCheckBox;
  private JCheckBox raceFullScreenBoldCheckBox;
  private JCheckBox useLaneColorsCheckBox;
  private JCheckBox useCarColorsCheckBox;
  private JComboBox nameDisplayComboBox;
  private JTextField laneBorderSizeTextField;
  private JTextField[] laneSpacingTextFields;
  // Lane Color selection
  private JButton loadDefaultRRButton;
  private JTable laneColorTable;
  private JScrollPane laneColorScrollPane;
  private LaneColorTableModel laneColorTableModel;
  // Race Types
  private JTextField numberOfLanesTextField;
  private JTextField racesPerLaneTextField;
  private JTextField numberOfFinalistTextField;
  private JComboBox raceTypeComboBox;
  private JCheckBox displayPlaceCheckBox;
  private JCheckBox holdFinalsHeatCheckBox;
  private JCheckBox shuffleHeatCheckBox;
  private JCheckBox useLeadersCheckBox;
  private JCheckBox saveRaceDataCheckBox;
  // Starting Heat Line Up
  private StartingHeatTableModel startingHeatTableModel;
  /**
   * Shows the pending lineup. Enabling and disabling follow the race type and setRacingStarted.
   */
  private JTable startingHeatTable;
  private JScrollPane startingHeatScrollPane;
  /**
   * Nine single-race lineups, for 3 to 10 lanes and then 12 lanes. roundRobinLookUp picks a row by
   * lane count: lanes minus 3, or index 8 for 12 lanes.
   */
  private int[][] oneRaceLineup;
  /**
   * The LineUpL_R tables hold R rows of L entries each, one row per race per lane, for L lanes.
   * roundRobinLookUp picks one by the pending table's width and height.
   */
  private int[][] LineUp3_2;
  private int[][] LineUp3_3;
  private int[][] LineUp3_4;
  private int[][] LineUp4_2;
  private int[][] LineUp4_3;
  private int[][] LineUp4_4;
  private int[][] LineUp5_2;
  private int[][] LineUp5_3;
  private int[][] LineUp6_2;
  
  /**
   * Passing true to the JDialog constructor makes the dialog modal, so a caller's setVisible(true)
   * blocks until OK, Cancel or window close hides it.
   */
  public OptionsDialog(JFrame parent) {
    // Call the super constructor
    super(parent, "Options", true);
    // Set variables to default values
    this.addWindowListener(this);
    // The minimum size keeps the tabbed pane from collapsing below what the two grid panels need.
    this.setMinimumSize(new Dimension(420,400));
    updated = false;
    // Race data
    numberOfLanes = 4;
    proposedNumOfLanes = 4;
    racesPerLane = 2;
    proposedRacesPerLane = 2;
    raceType = 0;
    timeField = false;
    placeCheckBoxes = true;
    numberOfFinalist = 10;
    holdFinalsHeat = true;
    randomShuffleHeats = false;
    editStartingHeatLineUp = false;
    // nameDisplayFormat
    nameDisplayFormat = 0;
    // Must run before the StartingHeatTableModel is built further down, because that constructor
    // calls roundRobinLookUp, which reads oneRaceLineup and the LineUp tables.
    setUpRaceArrays();
    // Race types list
    raceTypeListString = new String[7];
    // The order of this list defines the raceType index. Entries 4-6 are the timed types, which
    // RaceTypeActionListener treats specially.
    raceTypeListString[0] = "Chaotic Rotation (RR Double Shuffle)";
    raceTypeListString[1] = "Simple Chaotic Rotation";
    raceTypeListString[2] = "Lane rotation";
    raceTypeListString[3] = "Round Robin";
    raceTypeListString[4] = "Timed Race, Chaotic Lineup";
    raceTypeListString[5] = "Timed Race, Simple Chaotic Rotation";
    raceTypeListString[6] = "Timed Race, Round Robin Lineup";
    // Font Names
    fontTypeListString = new String[5];
    fontTypeListString[0] = "Dialog";
    fontTypeListString[1] = "DialogInput";
    fontTypeListString[2] = "Monospaced";
    fontTypeListString[3] = "Serif";
    fontTypeListString[4] = "SansSerif";
    // nameDisplayListString
    nameDisplayListString = new String[3];
    nameDisplayListString[0] = "First Last";
    nameDisplayListString[1] = "F. Last";
    nameDisplayListString[2] = "First L.";
    // Fonts
    raceLaneFont = new Font("Dialog", Font.BOLD, 18);
    raceFullScreenFont = new Font("Dialog", Font.BOLD, 24);
    // Default Race Data
    raceType = 0;
    numberOfLanes = 4;
    // Display data
    laneItemSpacing = new int[12];
    laneItemSpacing[0] = 50;
    laneItemSpacing[1] = 50;
    laneItemSpacing[2] = 400;
    laneItemSpacing[3] = 100;
    laneItemSpacing[4] = 200;
    laneItemSpacing[5] = 40;
    laneItemSpacing[6] = 80;
    laneItemSpacing[7] = 80;
    laneItemSpacing[8] = 500;
    laneItemSpacing[9] = 150;
    laneItemSpacing[10] = 300;
    laneItemSpacing[11] = 75;
    textUseLaneColors = false;
    useCarColors = true;
    borderSize = 10;
    // Main panels
    optionsPanel = new JPanel();
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    optionsPanel.setLayout(new GridBagLayout());
    // Display Options
    displayOptionsPanel = new JPanel();
    displayOptionsPanel.setLayout(new GridBagLayout());
    // Set up main GridBag
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(3,3,3,3);
    // Font settings
    c.gridx = 0;
    c.gridy = 0;
    displayOptionsPanel.add(new JLabel("Font:"),c);
    raceFontComboBox = new JComboBox(fontTypeListString);
    c.gridx = 1;
    c.gridy = 0;
    displayOptionsPanel.add(raceFontComboBox,c);
    c.gridx = 2;
    c.gridy = 0;
    // LINE_END right-aligns the "Size:" label against its field. The next add switches back to
    // LINE_START.
    c.anchor = GridBagConstraints.LINE_END;
    displayOptionsPanel.add(new JLabel("Size:"),c);
    raceFontSizeTextField = new JTextField(3);
    c.gridx = 3;
    c.gridy = 0;
    c.anchor = GridBagConstraints.LINE_START;
    displayOptionsPanel.add(raceFontSizeTextField,c);
    raceFontSizeTextField.setText("18");
    
    c.gridx = 1;
    c.gridy = 1;
    // The label spans columns 1-2 so its right edge sits under "Size:". gridwidth is reset to 1
    // for the field.
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.LINE_END;
    displayOptionsPanel.add(new JLabel("Full Screen Size:"),c);
    raceFullScreenFontSizeTextField = new JTextField(3);
    c.gridx = 3;
    c.gridy = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.LINE_START;
    displayOptionsPanel.add(raceFullScreenFontSizeTextField,c);
    raceFullScreenFontSizeTextField.setText("24");
    
    raceBoldCheckBox = new JCheckBox("Bold", true);
    c.gridx = 4;
    c.gridy = 0;
    displayOptionsPanel.add(raceBoldCheckBox,c);
    raceFullScreenBoldCheckBox = new JCheckBox("Bold", true);
    c.gridx = 4;
    c.gridy = 1;
    displayOptionsPanel.add(raceFullScreenBoldCheckBox,c);
    // Lane Text Color Settings
    laneColorTableModel = new LaneColorTableModel();
    laneColorTable = new JTable(laneColorTableModel);
    laneColorTable.setFillsViewportHeight(true);
    laneColorTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
    laneColorTable.setDefaultEditor(Color.class, new ColorEditor());
    laneColorTable.setDefaultRenderer(JLabel.class, new CarNumberRenderer(true));
    laneColorTable.setAutoCreateRowSorter(true);
    laneColorTable.setColumnSelectionAllowed(false);
    // Preferred widths for the Lane, Foreground and Background columns, in that order. The loop
    // assumes exactly three columns, which getColumnCount guarantees.
    int[] columnWidths = {30,50,50};
    for (int i=0; i < 3; i++) {
      laneColorTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
    laneColorScrollPane = new JScrollPane(laneColorTable);
    laneColorScrollPane.setPreferredSize(new Dimension(150,100));
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 2;
    // The table spans grid rows 2-5, beside the check boxes, the border size and the name format,
    // and fills that block.
    c.gridheight = 4;
    c.fill = GridBagConstraints.BOTH;
    displayOptionsPanel.add(laneColorScrollPane, c);
    // Resets fill so the check boxes and fields added next keep their preferred size instead of
    // stretching.
    c.fill = GridBagConstraints.NONE;
    useLaneColorsCheckBox = new JCheckBox("Text Fields use lane colors");
    c.gridx = 2;
    c.gridwidth = 3;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.LINE_START;
    displayOptionsPanel.add(useLaneColorsCheckBox, c);
    useCarColorsCheckBox = new JCheckBox("Display car number in car colors", true);
    c.gridy = 3;
    displayOptionsPanel.add(useCarColorsCheckBox, c);
    c.gridx = 2;
    c.gridy = 4;
    c.gridwidth = 2;
    displayOptionsPanel.add(new JLabel("Lane Border Size:"),c);
    laneBorderSizeTextField = new JTextField(3);
    laneBorderSizeTextField.setText("10");
    c.gridx = 4;
    c.gridy = 4;
    c.gridwidth = 1;
    displayOptionsPanel.add(laneBorderSizeTextField,c);
    c.gridx = 2;
    c.gridy = 5;
    c.gridwidth = 2;
    // Only row 5 gets vertical weight, so extra height in the Display tab goes to that row.
    // weighty is cleared again right after.
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.FIRST_LINE_START;
    displayOptionsPanel.add(new JLabel("Display name as: "),c);
    c.weighty = 0.0;
    nameDisplayComboBox = new JComboBox(nameDisplayListString);
    nameDisplayComboBox.setSelectedIndex(nameDisplayFormat);
    c.gridx = 4;
    c.gridy = 5;
    // weightx on column 4 takes the spare width, which keeps the left columns packed.
    c.weightx = 1.0;
    displayOptionsPanel.add(nameDisplayComboBox,c);
    // Lane item spacing settings
    c.anchor = GridBagConstraints.LINE_START;
    c.weightx = 0.0;
    c.gridx = 0;
    c.gridy = 6;
    c.gridwidth = 3;
    displayOptionsPanel.add(new JLabel("Prefered Spacing of Lane Fields"),c);
    // A nested grid, so the constraints' gridx and gridy restart at 0 for this panel.
    laneSpacingPanel = new JPanel();
    laneSpacingPanel.setLayout(new GridBagLayout());
    // Add main fields Label
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.LINE_END;
    // Each field is created in laneItemSpacing order and shows the current stored width.
    laneSpacingTextFields = new JTextField[12];
    for (int i=0; i < 12; i++) {
      laneSpacingTextFields[i] = new JTextField(3);
      laneSpacingTextFields[i].setText("" + laneItemSpacing[i]);
    }
    c.gridy = 1;
    laneSpacingPanel.add(new JLabel("Normal"),c);
    c.gridy = 2;
    laneSpacingPanel.add(new JLabel("Full Screen"),c);
    c.gridy = 0;
    c.anchor = GridBagConstraints.LINE_START;
    c.gridx = 1;
    laneSpacingPanel.add(new JLabel("Lane"),c);
    c.gridx = 2;
    laneSpacingPanel.add(new JLabel("Car #"),c);
    c.gridx = 3;
    laneSpacingPanel.add(new JLabel("Driver"),c);
    c.gridx = 4;
    laneSpacingPanel.add(new JLabel("Time"),c);
    c.gridx = 5;
    laneSpacingPanel.add(new JLabel("Place"),c);
    c.gridx = 6;
    laneSpacingPanel.add(new JLabel("Height"),c);
    // j picks the grid row (1 Normal, 2 Full Screen) and i the column. For example, i=2, j=1
    // places field 8, the full-screen Driver width (default 500), at grid column 3, row 2.
    for (int j=0; j < 2; j++) {
      for (int i=0; i < 6; i++) {
        c.gridy = j + 1;
        c.gridx = i + 1;
        laneSpacingPanel.add(laneSpacingTextFields[i + j * 6], c);
      }
    }
    c.gridx = 0;
    c.gridy = 7;
    c.gridwidth = 5;
    // gridwidth 5 lets the spacing grid span the Display tab under the colour table.
    displayOptionsPanel.add(laneSpacingPanel, c);
    
    // Race Options
    raceOptionsPanel = new JPanel();
    raceOptionsPanel.setLayout(new GridBagLayout());
    // Inital labels
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    raceOptionsPanel.add(new JLabel("Number Of Lanes:"),c);
    c.gridy = 1;
    raceOptionsPanel.add(new JLabel("Races per Lane:"),c);
    c.gridy = 2;
    raceOptionsPanel.add(new JLabel("Race Shuffle Type:"),c);
    c.gridy = 3;
    raceOptionsPanel.add(new JLabel("Number of Finalists:"),c);
    c.gridy = 6;
    // Row 6 holds the lineup label and the Load Default button, and the table sits below them in
    // row 7.
    raceOptionsPanel.add(new JLabel("Starting Heat Line up:"),c);
    c.gridx = 2;
    loadDefaultRRButton = new JButton("Load Default");
    loadDefaultRRButton.addActionListener(new LoadDefaultActionListener());
    raceOptionsPanel.add(loadDefaultRRButton,c);
    // Number of Lanes Field
    numberOfLanesTextField = new JTextField(3);
    // Lane count changes reach the pending tables only when this field loses focus, not on every
    // keystroke.
    numberOfLanesTextField.addFocusListener(new numberOfLanesFocusListener());
    c.gridy = 0;
    c.gridx = 1;
    numberOfLanesTextField.setText("4");
    raceOptionsPanel.add(numberOfLanesTextField, c);
    // Number of Records for Each Lane
    racesPerLaneTextField = new JTextField(3);
    // Same pattern as the lane field, but it only resizes the heat table rows.
    racesPerLaneTextField.addFocusListener(new RacesPerLaneFocusListener());
    c.gridy = 1;
    racesPerLaneTextField.setText("2");
    raceOptionsPanel.add(racesPerLaneTextField, c);
    // Race Types
    raceTypeComboBox = new JComboBox(raceTypeListString);
    // Registered before the constructor's selection of index 0, so that selection runs the
    // listener and sets the race-type-0 enable states and flags.
    raceTypeComboBox.addActionListener(new RaceTypeActionListener());
    c.gridy = 2;
    c.gridwidth = 2;
    raceOptionsPanel.add(raceTypeComboBox,c);
    c.gridwidth = 1;
    // Number of finalist if any
    numberOfFinalistTextField = new JTextField(3);
    c.gridy = 3;
    numberOfFinalistTextField.setText("10");
    raceOptionsPanel.add(numberOfFinalistTextField, c);
    // Place Check Boxes?
    displayPlaceCheckBox = new JCheckBox("Display Place Check boxes");
    // Seeded from the field defaults. Later, only RaceTypeActionListener and Cancel change the
    // selection.
    displayPlaceCheckBox.setSelected(placeCheckBoxes);
    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 2;
    raceOptionsPanel.add(displayPlaceCheckBox, c);
    c.gridwidth = 1;
    // Hold Finals Heat
    holdFinalsHeatCheckBox = new JCheckBox("Conduct Final's Heats");
    holdFinalsHeatCheckBox.setSelected(holdFinalsHeat);
    c.gridx = 2;
    c.gridy = 3;
    raceOptionsPanel.add(holdFinalsHeatCheckBox, c);
    
    // Use leaders in preliminary heats
    useLeadersCheckBox = new JCheckBox("Use Leaders in Preliminary Heats");
    // useLeaders is still false here (the field default), so the box starts unchecked.
    useLeadersCheckBox.setSelected(useLeaders);
    c.gridx = 2;
    c.gridy = 4;
    c.gridwidth = 1;
    c.weightx = 1.0;
    raceOptionsPanel.add(useLeadersCheckBox, c);
    c.weightx = 0.0;
    // Randomly shuffle heats
    shuffleHeatCheckBox = new JCheckBox("Randomly Shuffle Heats");
    shuffleHeatCheckBox.setSelected(randomShuffleHeats);
    c.gridx = 2;
    c.gridy = 5;
    raceOptionsPanel.add(shuffleHeatCheckBox, c);
    // Save Race Data after the event
    saveRaceDataCheckBox = new JCheckBox("Save Race Data after Event");
    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 2;
    raceOptionsPanel.add(saveRaceDataCheckBox, c);
    c.gridwidth = 1;
    // Starting Heat Line up
    startingHeatTableModel = new StartingHeatTableModel();
    startingHeatTable = new JTable(startingHeatTableModel);
    startingHeatTable.setColumnSelectionAllowed(false);
    startingHeatTable.setRowSelectionAllowed(false);
    startingHeatTable.setPreferredScrollableViewportSize(new Dimension(350,75));
    startingHeatScrollPane = new JScrollPane(startingHeatTable);
    startingHeatScrollPane.setPreferredSize(new Dimension(350,75));
    // The table's own enabled state is set by RaceTypeActionListener. This call only affects the
    // scroll pane.
    startingHeatScrollPane.setEnabled(false);
    c.gridx = 0;
    c.gridy = 7;
    c.gridwidth = 3;
    // The lineup table takes all spare vertical space in the Race Options tab.
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    raceOptionsPanel.add(startingHeatScrollPane,c); 
    c.weighty = 0.0;
    c.fill = GridBagConstraints.NONE;
    
    // Round Robin Calc
    roundRobinCalcPanel = new RRobinPanel();
    
    // Big Panel
    dialogTabbedPane = new JTabbedPane();
    dialogTabbedPane.add("Display Options", displayOptionsPanel);
    dialogTabbedPane.add("Race Options", raceOptionsPanel);
    dialogTabbedPane.add("Round Robin Calc", roundRobinCalcPanel);
    // Fires on every tab switch: entering index 2 pushes values, and leaving to index 0 or 1 pulls
    // a lineup back.
    dialogTabbedPane.addChangeListener(new tabChangeListener());
    // Buttons for options
    okButton = new JButton("OK");
    okButton.addActionListener(new OkButtonActionListener());
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CancelButtonActionListener());
    // Add components to the screen
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    optionsPanel.add(dialogTabbedPane, c);
    c.gridy = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    optionsPanel.add(buttonPanel,c);
    add(optionsPanel);
    // Race Data
    raceTypeComboBox.setSelectedIndex(0);
    // Display Stuff
    raceFontComboBox.setSelectedIndex(0);
    // Pack
    pack();
  }
  
  // Check to see if the data was updated
  public boolean isUpdated() { return updated; }
  
  // Set Value of options from saved option strings
  public void setRaceOptions(String[] optionsString) {
    String[] optionsData = null;
    int[][] lu = null;
    int i = 0;
    try {
      // Get number of lanes
      optionsData = optionsString[1].split(",");
      for (i=0; i < optionsData.length; i++) {
        optionsData[i] = optionsData[i].trim();
      }
      numberOfLanes = Integer.parseInt(optionsData[1]);
      // Get race records per lane
      optionsData = optionsString[2].split(",");
      for (i=0; i < optionsData.length; i++) {
        optionsData[i] = optionsData[i].trim();
      }
      racesPerLane = Integer.parseInt(optionsData[1]);
      // Get Finalist count
      optionsData = optionsString[3].split(",");
      for (i=0; i < optionsData.length; i++) {
        optionsData[i] = optionsData[i].trim();
      }
      // A stored count of -1 means finals are off. The count is then reset to 10 so re-enabling
      // finals has a sensible default.
      holdFinalsHeat = true;
      numberOfFinalist = Integer.parseInt(optionsData[1]);
      if (numberOfFinalist == -1) {
        holdFinalsHeat = false;
        numberOfFinalist = 10;
      }
      // Get Race Type
      optionsData = optionsString[4].split(",");
      for (i=0; i < optionsData.length; i++) {
        optionsData[i] = optionsData[i].trim();
      }
      raceType = Integer.parseInt(optionsData[1]);
      // Get Shuffle Heats
      optionsData = optionsString[5].split(",");
      for (i=0; i < optionsData.length; i++) {
        optionsData[i] = optionsData[i].trim();
      }
      // parseBoolean never throws: any text other than "true" in any case gives false.
      randomShuffleHeats = Boolean.parseBoolean(optionsData[1]);
      // Get Line up
      lu = new int[racesPerLane + 1][numberOfLanes];
      for (int row=0; row < (racesPerLane + 1); row++) {
        optionsData = optionsString[row + 7].split(",");
        for (i=0; i < optionsData.length; i++) {
          optionsData[i] = optionsData[i].trim();
        }
        for (int col=0; col < numberOfLanes; col++) {
          lu[row][col] = Integer.parseInt(optionsData[col + 1]);
        }
      }
      // Sets both the committed and pending lineup, so the table and getRaceOptions agree right
      // away.
      startingHeatTableModel.setAllLineUps(lu);
      // Load Lane Colors
      int index = racesPerLane + 8;
      String[] lnCl = new String[numberOfLanes + 1];
      for (int row=0; row < (numberOfLanes + 1); row++) {
        // A missing line becomes "", which loadLaneColors fails to parse, so that lane and any
        // after it fall back to black on white.
        lnCl[row] = (index + row < optionsString.length) ? optionsString[index + row] : "";
      }
      // Only the committed colour list changes here. The pending list is refreshed by the Cancel
      // click that follows.
      laneColorTableModel.loadLaneColors(lnCl);
      // Running Cancel copies the just-loaded fields back into every widget, rebuilds both models'
      // pending data and column names, sets updated to false and hides the dialog.
      cancelButton.doClick();
    } catch (Exception e) {
      // Missed a line, big bad problem
      JOptionPane.showMessageDialog(null, "Error Parsing Options" + e.getMessage());
    }
  }
  // Return the current values as strings to be saved
  public String[] getRaceOptions() {
    // Produces the layout setRaceOptions reads. Note that value lines use ", " while lineup and
    // colour lines use bare commas.
    int index = 0;
    String[] saveColors = laneColorTableModel.saveLaneColors();
    String temp = null;
    // Seven header lines, racesPerLane + 1 lineup rows, the colour lines and one end marker. For
    // example, 4 lanes and 2 races per lane give 2 + 5 + 9 = 16 entries: 0-6 header, 7-9 lineup,
    // 10-14 colours, 15 "End Options". The size assumes the committed lineup has racesPerLane + 1
    // rows.
    String[] OptionsString = new String[racesPerLane + saveColors.length + 9];
    OptionsString[0] = "Options";
    OptionsString[OptionsString.length-1] = "End Options";
    OptionsString[1] = "Number Of Lanes, " + numberOfLanes;
    OptionsString[2] = "Races Per Lane, " + racesPerLane;
    // Finals switched off are stored as -1, which setRaceOptions turns back into holdFinalsHeat
    // false.
    if (holdFinalsHeat) {
      OptionsString[3] = "Number Of Finalists, " + numberOfFinalist;
    }
    else {
      OptionsString[3] = "Number Of Finalists, -1";
    }
    OptionsString[4] = "Race Type, " + raceType;
    OptionsString[5] = "Randomly Shuffle Heats, " + randomShuffleHeats;
    OptionsString[6] = "Starting Heat Lineup:";
    // The committed lineup, including the race-number column and the finals row. Each row is
    // written with its race number first, which setRaceOptions skips on reading.
    int[][] lu = startingHeatTableModel.saveAllLineUps();
    for (int i=0; i < lu.length; i++) {
      temp = "" + lu[i][0];
      for (int j=1; j < lu[0].length; j++) {
        temp += "," + lu[i][j];
      }
      OptionsString[i + 7] = temp;
    }
    // Colours start right after the last lineup row, taken from lu.length rather than
    // racesPerLane.
    index = lu.length + 7;
    for (int i=0; i < saveColors.length; i++) {
      OptionsString[index + i] = saveColors[i];
    }
    return OptionsString;
  }
  // Race Options Accessors
  public Font getRaceLaneFont() { return raceLaneFont; }
  public Font getRaceFullScreenLaneFont() { return raceFullScreenFont; }
  /**
   * Returns a new array of the six normal-layout widths (entries 0-5), so callers can't change the
   * stored values.
   */
  public int[] getLaneItemSpacing() {
    int[] temp = new int[6];
    for (int i=0; i < 6; i++) { 
      temp[i] = laneItemSpacing[i];
    }
    return temp;
  }
  /**
   * The full-screen widths are entries 6-11, returned in the same Lane, Car #, Driver, Time,
   * Place, Height order.
   */
  public int[] getLaneFullScreenItemSpacing() {
    int[] temp = new int[6];
    for (int i=0; i < 6; i++) { 
      temp[i] = laneItemSpacing[i + 6];
    }
    return temp;
  }
  public boolean isPlaceBoxesDisplayed() { return placeCheckBoxes; }
  public boolean isCarNumUsingCarColors() { return useCarColors; }
  /**
   * Inverts the option: when text fields use lane colours, this reports false.
   */
  public boolean isTextFieldsOpaque() { return !textUseLaneColors; }
  public boolean isShuffledHeats() { return randomShuffleHeats;}
  public boolean isLeadersUsed() { return useLeaders; }
  public boolean isSaveRaceData() { return saveRaceData; }
  public int getLaneBorderSize() { return borderSize; }
  /**
   * Reads the committed colours. Lanes outside 0 to numberOfLanes get row 0's colours.
   */
  public Color[] getLaneColor(int ln) { return laneColorTableModel.getLaneColors(ln);}
  /**
   * Changed by the race type selection itself. It is true for the timed types 4-6.
   */
  public boolean isTimeFieldDisplayed() { return timeField; }
  public int getNameDisplayFormat() { return nameDisplayFormat; }
  // Race Type Accessors
  public int getNumberOfLanes() { return numberOfLanes; }
  public int getRacesPerLane() { return racesPerLane; }
  public int getRaceType() { return raceType; }
  /**
   * Uses the same -1 encoding for "no finals" as the saved options.
   */
  public int getNumberOfFinalist() {
    int tempFinals;
    if (!holdFinalsHeat) {
      tempFinals = -1;
    }
    else {
      tempFinals = numberOfFinalist;
    }
    return tempFinals;
  }
  /**
   * Zero-based lane entries for the preliminary heats only: the race column and finals row are
   * dropped.
   */
  public int[][] getStartingHeatLineUp() { return startingHeatTableModel.getPreliminaryHeatLineUp(); }
  public int[][] getFinalsStartingHeatLineUp() { return startingHeatTableModel.getFinalsHeatLineUp(); }
  // Set to prevent any change because the races have started
  public void setRacingStarted(boolean raceStarted) {
    if (raceStarted) {
      numberOfLanesTextField.setEnabled(false);
      raceTypeComboBox.setEnabled(false);
      racesPerLaneTextField.setEnabled(false);
      numberOfFinalistTextField.setEnabled(false);
      holdFinalsHeatCheckBox.setEnabled(false);
      editStartingHeatLineUp = false;
      useLeadersCheckBox.setEnabled(false);
      dialogTabbedPane.setSelectedIndex(0);
      dialogTabbedPane.setEnabledAt(2, false);
      startingHeatTable.setEnabled(false);
      loadDefaultRRButton.setEnabled(false);
    }
    else {
      numberOfLanesTextField.setEnabled(true);
      racesPerLaneTextField.setEnabled(true);
      numberOfFinalistTextField.setEnabled(true);
      holdFinalsHeatCheckBox.setEnabled(true);
      useLeadersCheckBox.setEnabled(true);
      raceTypeComboBox.setEnabled(true);
      // Reselecting the committed race type fires RaceTypeActionListener, which re-enables the
      // lineup table and the editing flag as that type allows. That is why the table is not
      // re-enabled directly in this branch.
      raceTypeComboBox.setSelectedIndex(raceType);
      dialogTabbedPane.setEnabledAt(2, true);
      loadDefaultRRButton.setEnabled(true);
    }
  }
  
  
  // Colors and label for one row of the lane color table
  private class LaneRowColors {
    public JLabel laneLabel;
    public Color[] rowColors;
    /**
     * Used by copyToProposedArray, which then overwrites both colours and replaces the label.
     */
    public LaneRowColors() {
      rowColors = new Color[2];
      rowColors[0] = Color.BLACK;
      rowColors[1] = Color.WHITE;
      laneLabel = new JLabel();
      laneLabel.setForeground(Color.BLACK);
      laneLabel.setBackground(Color.WHITE);
    }
    /**
     * Row 0 is the title row, and lane rows are labelled "1.", "2." and so on.
     */
    public LaneRowColors(int row, Color c1, Color c2) {
      rowColors = new Color[2];
      rowColors[0] = c1;
      rowColors[1] = c2;
      laneLabel = new JLabel();
      if (row < 1) {
        laneLabel.setText("Title");
      }
      else {
        laneLabel.setText("" + row + ".");
      }
      laneLabel.setForeground(c1);
      laneLabel.setBackground(c2);
    }
    /**
     * Builds a new colour array and a new label, so edits to the copy never reach the source row.
     * The row number 0 only serves to call the constructor, and the text is then copied over.
     */
    public LaneRowColors getCopy() {
      LaneRowColors tempColors = new LaneRowColors(0, rowColors[0], rowColors[1]);
      tempColors.laneLabel.setText(this.laneLabel.getText());
      return tempColors;
    }
  }
  
  // Lane color table model
  private class LaneColorTableModel extends AbstractTableModel {
    private String[] columnNames;
    private ArrayList<LaneRowColors> laneColorsArray;
    private ArrayList<LaneRowColors> proposedColorArray;
    
    private LaneColorTableModel() {
      super();
      columnNames = new String[3];
      columnNames[0] = "Lane";
      columnNames[1] = "Foreground";
      columnNames[2] = "Background";
      // Default colors for the title row and four lanes
      laneColorsArray = new ArrayList<LaneRowColors>();
      laneColorsArray.add(new LaneRowColors(0, Color.BLACK, Color.WHITE));
      laneColorsArray.add(new LaneRowColors(1, Color.BLACK, Color.YELLOW));
      laneColorsArray.add(new LaneRowColors(2, Color.BLACK, Color.GREEN));
      laneColorsArray.add(new LaneRowColors(3, Color.WHITE, Color.BLUE));
      laneColorsArray.add(new LaneRowColors(4, Color.WHITE, Color.RED));
      copyToProposedArray();
    }
    /**
     * Always reads the committed list and returns a new two-element array. For example, with 4
     * lanes a request for lane 5 or -1 returns the title row's colours.
     */
    public Color[] getLaneColors(int lane) {
      Color[] tempColors = new Color[2];
      if ((lane < 0) || (lane > numberOfLanes)) {
        lane = 0;
      }
      tempColors[0] = laneColorsArray.get(lane).rowColors[0];
      tempColors[1] = laneColorsArray.get(lane).rowColors[1];
      return tempColors;
    }
    /**
     * One line per row as "r,g,b,r,g,b", foreground first. A black-on-yellow lane, for example,
     * becomes "0,0,0,255,255,0". Pending edits are not included.
     */
    public String[] saveLaneColors() {
      String[] temp = new String[numberOfLanes + 1];
      for (int ln=0; ln <= numberOfLanes; ln++) {
        Color[] tc = getLaneColors(ln);
        temp[ln] = "" + tc[0].getRed() + "," + tc[0].getGreen() + "," + tc[0].getBlue() + ","
                      + tc[1].getRed() + "," + tc[1].getGreen() + "," + tc[1].getBlue();
      }
      return temp;
    }
    /**
     * Replaces the committed list with numberOfLanes + 1 rows, each parsed from six
     * comma-separated integers. The pending list is left alone until acceptChange or cancelChange
     * copies it.
     */
    public void loadLaneColors(String[] tc) {
      laneColorsArray.clear();
      int ln = 0;
      try {
        for (ln=0; ln <= numberOfLanes; ln++) {
          String temp[] = tc[ln].split(",");
          for( int j = 0; j < temp.length; j++) {
            temp[j] = temp[j].trim();
          }
          // Get colors
          int r1 = Integer.parseInt(temp[0]);
          int g1 = Integer.parseInt(temp[1]);
          int b1 = Integer.parseInt(temp[2]);
          int r2 = Integer.parseInt(temp[3]);
          int g2 = Integer.parseInt(temp[4]);
          int b2 = Integer.parseInt(temp[5]);
          laneColorsArray.add(new LaneRowColors(ln, new Color(r1,g1,b1), new Color(r2,g2,b2)));
        }
      } catch (Exception e) {
        // Stop loading at the first bad line; the lanes left get plain colors
        for (; ln <= numberOfLanes; ln++) {
          laneColorsArray.add(new LaneRowColors(ln, Color.BLACK, Color.WHITE));
        }
      }
    }
    // Called by numberOfLanesTextField focus listener
    public void updateLanes(int newLaneCount) {
      ArrayList<LaneRowColors> tempArrayList = new ArrayList<LaneRowColors>();
      for (int i=0; i < (newLaneCount + 1); i++  ) {
        if (i < proposedColorArray.size()) {
          tempArrayList.add(proposedColorArray.get(i).getCopy());
        }
        else if (i < laneColorsArray.size()) {
          tempArrayList.add(laneColorsArray.get(i).getCopy());
        }
        else {
          tempArrayList.add(new LaneRowColors(i, Color.BLACK, Color.WHITE));
        }
      }
      proposedColorArray.clear();
      proposedColorArray = tempArrayList;
      fireTableDataChanged();
    }
    /**
     * The pending list becomes the committed one, and a fresh pending copy is made so later edits
     * can't alter committed colours.
     */
    public void acceptChange() {
      laneColorsArray = proposedColorArray;
      copyToProposedArray();
      fireTableDataChanged();
    }
    /**
     * Discards pending edits and any resize by copying the committed rows again.
     */
    public void cancelChange() {
      copyToProposedArray();
      fireTableDataChanged();
    }
    /**
     * Each copied row gets its own colour array and a new label with the same text and colours, so
     * table edits stay apart from the committed list.
     */
    private void copyToProposedArray() {
      proposedColorArray = new ArrayList<LaneRowColors>();
      for (int i=0; i < laneColorsArray.size(); i++) {
        LaneRowColors tempRow = new LaneRowColors();
        tempRow.rowColors[0] = laneColorsArray.get(i).rowColors[0]; 
        tempRow.rowColors[1] = laneColorsArray.get(i).rowColors[1];
        tempRow.laneLabel = new JLabel(laneColorsArray.get(i).laneLabel.getText());
        tempRow.laneLabel.setForeground(tempRow.rowColors[0]);
        tempRow.laneLabel.setBackground(tempRow.rowColors[1]);
        proposedColorArray.add(tempRow);
      }
      fireTableDataChanged();
    }
    /**
     * The table always shows the pending list, including rows added by updateLanes before OK.
     */
    public int getRowCount() { return(proposedColorArray.size()); }
    public int getColumnCount() { return 3; }
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object temp = null;
      switch (columnIndex) {
        case 0:
          temp = proposedColorArray.get(rowIndex).laneLabel;          
        break;
        case 1:
          temp = proposedColorArray.get(rowIndex).rowColors[0];
        break;
        case 2:
          temp = proposedColorArray.get(rowIndex).rowColors[1];  
        break;
      }
      return temp;
    }
    public String getColumnName(int col) {
      return columnNames[col];
    }
    /**
     * The lane label column is display only. Colours are edited through the Color editor in
     * columns 1 and 2.
     */
    public boolean isCellEditable(int row, int col) {
      boolean isEditable = true;
      if (col == 0) {
        isEditable = false;
      }
      return isEditable;
    }
    /**
     * Reads the class of row 0's cell: JLabel, then Color, then Color. That choice picks the
     * renderers and editor registered in the constructor, so at least one row must exist.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0,c).getClass();
    }
    /**
     * Also recolours the row's label and fires an update for column 0, so the lane label repaints
     * in the new colour at once.
     */
    public void setValueAt(Object value, int row, int col) {
      switch(col) {
        case 1:
          proposedColorArray.get(row).rowColors[0] = (Color) value;
          proposedColorArray.get(row).laneLabel.setForeground((Color)value);
          fireTableCellUpdated(row,0);
        break;
        case 2:
          proposedColorArray.get(row).rowColors[1] = (Color) value;
          proposedColorArray.get(row).laneLabel.setBackground((Color)value);
          fireTableCellUpdated(row, 0);
        break;
      }
      fireTableCellUpdated(row,col);
    }
    
    
    
  }
  
  
  
  // Setup Data Model
  private class StartingHeatTableModel extends AbstractTableModel {
    private String[] columnNames;
    private int[][] heatLineUp;
    private int[][] proposedHeatLineUp;
    
    public StartingHeatTableModel() {
      super();
      // Reads the dialog's numberOfLanes, which is 4 when the constructor builds this model.
      columnNames = new String[numberOfLanes + 1];
      columnNames[0] = "Race";
      for (int i=1; i < (numberOfLanes + 1); i++) {
        columnNames[i] = "Lane " + i;
      }
      // Three rows (two races per lane plus the finals) by five columns (race number plus four
      // lanes), to match the defaults.
      heatLineUp = new int[3][5];
      proposedHeatLineUp = new int[3][5];
      // Fills the pending array with the matching default lineup, which the loop then copies into
      // the committed one.
      roundRobinLookUp();
      for (int j=0; j < 3; j++ ) {
        for (int i=0; i < 5; i++ ) {
          heatLineUp[j][i] = proposedHeatLineUp[j][i];
        }
      }
    }
    
    /**
     * Drops the finals row and the race column, and subtracts 1 from each entry. For example, the
     * committed row {1, 1,2,4,10} becomes {0,1,3,9}.
     */
    public int[][] getPreliminaryHeatLineUp() {
      int[][] temp = new int[heatLineUp.length - 1][heatLineUp[0].length - 1];
      for (int i=0; i < (heatLineUp.length - 1); i++) {
        for (int j=1; j < heatLineUp[0].length; j++) {
          temp[i][j-1] = heatLineUp[i][j] - 1;
        }
      }
      return temp;
    }
    
    /**
     * The committed last row without its race column, shifted to zero-based entries in the same
     * way.
     */
    public int[][] getFinalsHeatLineUp() {
      int[][] temp = new int[1][heatLineUp[0].length - 1];
      for (int j=1; j < heatLineUp[0].length; j++) {
        temp[0][j-1] = heatLineUp[heatLineUp.length - 1][j] - 1;
      }
      return temp;
    }
    
    // Called by racesPerLaneTextField focus listener
    public void updateRowCount(int rpl) {
      int[][] tempHeatLineUp = new int[rpl + 1][proposedHeatLineUp[0].length];
      // Fill in blank stuff
      for (int row=0; row < (rpl); row++) {
        for (int col=0; col < (tempHeatLineUp[0].length); col++) {
          // The length - 1 bound stops the old finals row from being copied into a preliminary
          // slot when the table grows.
          if (row < (proposedHeatLineUp.length - 1)) {
            tempHeatLineUp[row][col] = proposedHeatLineUp[row][col];
          }
          else {
            tempHeatLineUp[row][col] = (col == 0) ? row + 1 : 1;
          }
        }
      }
      // The finals row keeps its old race number in column 0, but getValueAt shows "Finals" there
      // anyway.
      for (int col=0; col < (tempHeatLineUp[0].length); col++) {
        tempHeatLineUp[tempHeatLineUp.length - 1][col] = proposedHeatLineUp[proposedHeatLineUp.length - 1][col];
      }
      // Now copy the new array
      proposedHeatLineUp = tempHeatLineUp;
      fireTableDataChanged();
    }
    
    /**
     * Keeps the existing columns in every row and fills new lane columns with 1. For example,
     * going from 4 to 6 lanes adds two columns of 1s. Shrinking simply drops the rightmost lanes.
     */
    public void updateColumnCount(int newColumnCount) {
      // numberOfLanesTextField changing
      int[][] tempHeatLineUp = new int[proposedHeatLineUp.length][newColumnCount + 1];
      // Setup new column Names
      columnNames = new String[newColumnCount + 1];
      columnNames[0] = "Race";
      for (int i=1; i < (newColumnCount + 1); i++) {
        columnNames[i] = "Lane " + i;
      }
      // Fill in blank stuff
      for (int row=0; row < (tempHeatLineUp.length); row++) {
        for (int col=0; col < (newColumnCount + 1); col++) {
          if (col < (proposedHeatLineUp[0].length)) {
            tempHeatLineUp[row][col] = proposedHeatLineUp[row][col];
          }
          else {
            tempHeatLineUp[row][col] = 1;
          }
        }
      }
      // Now copy the new array
      proposedHeatLineUp = tempHeatLineUp;
      // A structure event, not a data event, is needed because the column count and names changed.
      fireTableStructureChanged();
    }
    
    /**
     * The pending array becomes the committed one, and a separate pending copy is made so later
     * edits don't reach the committed lineup.
     */
    public void acceptChange() {
      heatLineUp = proposedHeatLineUp;
      proposedHeatLineUp = new int[heatLineUp.length][heatLineUp[0].length];
      for (int j=0; j < heatLineUp.length; j++) {
        for (int i=0; i < heatLineUp[0].length; i++) {
          proposedHeatLineUp[j][i] = heatLineUp[j][i];
        }
      }
      fireTableStructureChanged();
    }
    
    /**
     * Column names are rebuilt from the committed width, because updateColumnCount may have
     * renamed them for a pending lane count.
     */
    public void cancelChange() {
      proposedHeatLineUp = new int[heatLineUp.length][heatLineUp[0].length];
      for (int j=0; j < heatLineUp.length; j++) {
        for (int i=0; i < heatLineUp[0].length; i++) {
          proposedHeatLineUp[j][i] = heatLineUp[j][i];
        }
      }
      columnNames = new String[heatLineUp[0].length];
      columnNames[0] = "Race";
      for (int i=1; i < (heatLineUp[0].length); i++) {
        columnNames[i] = "Lane " + i;
      }
      fireTableStructureChanged();
    }
    
    public int getRowCount() { return(proposedHeatLineUp.length); }
    public int getColumnCount() { return(proposedHeatLineUp[0].length); }
    /**
     * The finals row shows the text "Finals" in place of its race number. All other cells show the
     * stored integer.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      if ((columnIndex == 0) && (rowIndex == (proposedHeatLineUp.length -1))) {
        return "Finals";
      }
      else {
        return proposedHeatLineUp[rowIndex][columnIndex];
      }
    }
    public String getColumnName(int col) { return columnNames[col]; }
    /**
     * Column 0 is never editable. Lane cells are editable only while the race type allows lineup
     * editing and racing has not started.
     */
    public boolean isCellEditable(int row, int col) {
      boolean isEditable = false;
      if ((editStartingHeatLineUp) && col > 0) {
        isEditable = true;
      }
      return(isEditable);
    }
    /**
     * Row 0 is a heat row whenever the table has two or more rows, so every column reports Integer
     * and the table hands setValueAt Integer values.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0,c).getClass();
    }
    
    /**
     * Values below 1, and anything that can't be cast to Integer, are dropped without a message.
     * The update event still fires, so the cell repaints its stored value.
     */
    public void setValueAt(Object value, int row, int col) {
      try {
        if (((Integer)value) < 1) {
          throw new Exception("Invalid Number");
        }
        proposedHeatLineUp[row][col] = (Integer)value;
      } catch (Exception err) {
        // But eat this error
      }
      fireTableCellUpdated(row,col);
    }
    
    // Sets the values of the line up based on the given array of prelimary heats
    public void setPrelimiaryLineUps(int[][] newData) {
      if (newData != null) {
        // Set up temp arrays
        proposedHeatLineUp = new int[newData.length + 1][newData[0].length + 1];
        columnNames = new String[proposedHeatLineUp[0].length];
        columnNames[0] = "Race";
        for (int i=1; i < proposedHeatLineUp[0].length; i++) {
          columnNames[i] = "Lane " + i;
        }
        // Creat line up for finals
        roundRobinLookUp();
        // Now fill in preliminary's
        for (int row=0; row < newData.length; row++) {
          proposedHeatLineUp[row][0] = row + 1;
          for (int col=0; col < newData[0].length; col++) {
            proposedHeatLineUp[row][col + 1] = newData[row][col];
          }
        }
      }
      fireTableStructureChanged();
    }
    
    // Set all for line up; user defined
    public void setAllLineUps(int[][] newData) {
      if (newData != null) {
        // Set up temp arrays
        proposedHeatLineUp = new int[newData.length][newData[0].length + 1];
        heatLineUp = new int[newData.length][newData[0].length + 1];
        columnNames = new String[proposedHeatLineUp[0].length];
        columnNames[0] = "Race";
        for (int i=1; i < proposedHeatLineUp[0].length; i++) {
          columnNames[i] = "Lane " + i;
        }
        // Creat line up for finals
        roundRobinLookUp();
        // Now fill in preliminary's
        for (int row=0; row < newData.length; row++) {
          proposedHeatLineUp[row][0] = row + 1;
          heatLineUp[row][0] = row + 1;
          for (int col=0; col < newData[0].length; col++) {
            proposedHeatLineUp[row][col + 1] = newData[row][col];
            heatLineUp[row][col + 1] = newData[row][col];
          }
        }
      }
      fireTableStructureChanged();
    }
    
    // Save the entire line up for the starting heat
    public int[][] saveAllLineUps() {
      int[][] temp = new int[heatLineUp.length][heatLineUp[0].length];
      for (int row=0; row < heatLineUp.length; row++) {
        for (int col=0; col < heatLineUp[0].length; col++) {
          temp[row][col] = heatLineUp[row][col];
        }
      }
      return temp;
    }
    
    /**
     * Rewrites the whole pending lineup for its current shape. The width picks a single-race
     * lineup, and the width and height together pick a multi-race table. Shapes without a stored
     * table keep the plain default.
     */
    public void roundRobinLookUp() {
      int oneRaceIndex = -1;
      int[][] selectedRace = null;
      // Default
      for (int row=0; row < (proposedHeatLineUp.length); row++) {
        proposedHeatLineUp[row][0] = row + 1;
        for (int col=1; col < (proposedHeatLineUp[0].length); col++) {
          proposedHeatLineUp[row][col] = col;
        }
      }
      // Check to see if there is a line up for one race
      if (proposedHeatLineUp[0].length == (12 + 1)) {
        oneRaceIndex = 8;
      }
      else if ((proposedHeatLineUp[0].length >= (3 + 1)) && (proposedHeatLineUp[0].length < (10 + 2))) {
        oneRaceIndex = (proposedHeatLineUp[0].length - 1) - 3;
      }
      // Check to see if there is a starting heat table for the race
      if ((proposedHeatLineUp.length == (1 + 1) ) && (oneRaceIndex != -1)) {
        for (int row=0; row < (2); row++) {
          proposedHeatLineUp[row][0] = row + 1;
          for (int col=1; col < (proposedHeatLineUp[0].length); col++) {
            proposedHeatLineUp[row][col] = oneRaceLineup[oneRaceIndex][col - 1];
          }
        }
      }
      else if ((proposedHeatLineUp[0].length == (3 + 1)) && (oneRaceIndex != -1) ) {
        if ((proposedHeatLineUp.length) == (2 + 1)) {
          selectedRace = LineUp3_2;
        }
        else if ((proposedHeatLineUp.length) == (3 + 1)) {
          selectedRace = LineUp3_3;
        }
        else if ((proposedHeatLineUp.length) == (4 + 1)) {
          selectedRace = LineUp3_4;
        }
      }
      else if ((proposedHeatLineUp[0].length == (4 + 1)) && (oneRaceIndex != -1) ) {
        if ((proposedHeatLineUp.length) == (2 + 1)) {
          selectedRace = LineUp4_2;
        }
        else if ((proposedHeatLineUp.length) == (3 + 1)) {
          selectedRace = LineUp4_3;
        }
        else if ((proposedHeatLineUp.length) == (4 + 1)) {
          selectedRace = LineUp4_4;
        }
      }
      else if ((proposedHeatLineUp[0].length == (5 + 1)) && (oneRaceIndex != -1) ) {
        if ((proposedHeatLineUp.length) == (2 + 1)) {
          selectedRace = LineUp5_2;
        }
        else if ((proposedHeatLineUp.length) == (3 + 1)) {
          selectedRace = LineUp5_3;
        }
      }
      else if ((proposedHeatLineUp[0].length == (6 + 1)) && (oneRaceIndex != -1) ) {
        if ((proposedHeatLineUp.length) == (2 + 1)) {
          selectedRace = LineUp6_2;
        }
      }
      // Fill in preliminary's
      if ((selectedRace != null) && (oneRaceIndex != -1) ) {
        for (int row=0; row < (proposedHeatLineUp.length - 1); row++) {
          proposedHeatLineUp[row][0] = row + 1;
          for (int col=1; col < (proposedHeatLineUp[0].length); col++) {
            proposedHeatLineUp[row][col] = selectedRace[row][col - 1];
          }
        }
        // Fill in finals
        for (int col=1; col < (proposedHeatLineUp[0].length); col++) {
          proposedHeatLineUp[proposedHeatLineUp.length - 1][col] = oneRaceLineup[oneRaceIndex][col - 1];
        }
      }
      
      fireTableDataChanged();
    }
    
  }
  
  // Listeners
  private class OkButtonActionListener implements ActionListener {
    /**
     * Commits every widget and both models to the committed fields. Any number field that fails to
     * parse keeps its old value, and its text is put back to match.
     */
    public void actionPerformed(ActionEvent e) {
      // Display Options
      laneColorTableModel.acceptChange();
      // Starts from the old size, so the catch only has to restore the text.
      int tempFontSize = raceLaneFont.getSize();
      try {
        tempFontSize = Integer.parseInt(raceFontSizeTextField.getText());
      } catch(Exception err) {
        tempFontSize = raceLaneFont.getSize();
        raceFontSizeTextField.setText("" + tempFontSize);
      }
      int tempFontStyle = Font.PLAIN;
      if (raceBoldCheckBox.isSelected()) {
        tempFontStyle = Font.BOLD;
      }
      String tempFontName = (String)raceFontComboBox.getSelectedItem();
      // The family comes from the combo and is shared by the normal and full-screen fonts. Only
      // plain or bold is possible.
      raceLaneFont = new Font(tempFontName, tempFontStyle, tempFontSize);
      
      tempFontSize = raceFullScreenFont.getSize();
      try {
        tempFontSize = Integer.parseInt(raceFullScreenFontSizeTextField.getText());
      } catch(Exception err) {
        tempFontSize = raceFullScreenFont.getSize();
        raceFullScreenFontSizeTextField.setText("" + tempFontSize);
      }
      tempFontStyle = Font.PLAIN;
      if (raceFullScreenBoldCheckBox.isSelected()) {
        tempFontStyle = Font.BOLD;
      }
      raceFullScreenFont = new Font(tempFontName, tempFontStyle, tempFontSize);

      textUseLaneColors = useLaneColorsCheckBox.isSelected();
      
      useCarColors = useCarColorsCheckBox.isSelected();

      try {
        borderSize = Integer.parseInt(laneBorderSizeTextField.getText() );
      } catch (Exception err) {
        laneBorderSizeTextField.setText("" + borderSize);
      }
      
      // Item Spacing
      for (int i=0; i < (laneItemSpacing.length); i++) {
        try {
          laneItemSpacing[i] = Integer.parseInt(laneSpacingTextFields[i].getText() );
        } catch (Exception err) {
          laneSpacingTextFields[i].setText("" + laneItemSpacing[i]);
        }
      }
      // Starting Heat Line up
      startingHeatTableModel.acceptChange();
      
      // ** Race Options **
      // Append numberOfLanesTextField
      try {
        numberOfLanes = Integer.parseInt(numberOfLanesTextField.getText());
      } catch (Exception err) {
        // Invalid Number, update setText
        numberOfLanesTextField.setText("" + numberOfLanes);
      }
      // Race Type Combo Box
      raceType = raceTypeComboBox.getSelectedIndex();
      
      try {
        racesPerLane = Integer.parseInt(racesPerLaneTextField.getText());
      } catch (Exception err) {
        // Invalid Number, update setText
        racesPerLaneTextField.setText("" + racesPerLane);
      }
      
      // Append numberOfFinalistTextField
      try {
        // Must follow the lane count parse. A finalist count below the lane count is raised to it,
        // so with 6 lanes an entry of 4 becomes 6 and the field shows 6.
        numberOfFinalist = Integer.parseInt(numberOfFinalistTextField.getText());
        if (numberOfFinalist < numberOfLanes) {
          numberOfFinalist = numberOfLanes;
          numberOfFinalistTextField.setText("" + numberOfFinalist);
        }
      } catch (Exception err) {
        numberOfFinalistTextField.setText("" + numberOfFinalist);
      }
      
      // displayPlaceCheckBox
      placeCheckBoxes = displayPlaceCheckBox.isSelected();
      holdFinalsHeat = holdFinalsHeatCheckBox.isSelected();
      randomShuffleHeats = shuffleHeatCheckBox.isSelected();
      nameDisplayFormat = nameDisplayComboBox.getSelectedIndex();
      useLeaders = useLeadersCheckBox.isSelected();
      saveRaceData = saveRaceDataCheckBox.isSelected();
      // Re-syncs the pending counts so the next focus loss compares against the committed values.
      proposedRacesPerLane = racesPerLane;
      proposedNumOfLanes = numberOfLanes;
      updated = true;
      // Hiding the modal dialog returns control to whoever called setVisible(true).
      OptionsDialog.this.setVisible(false);
    }
  }
  
  private class CancelButtonActionListener implements ActionListener {
    /**
     * Undoes every pending change by copying the committed fields back into the widgets and
     * rebuilding both models' pending data.
     */
    public void actionPerformed(ActionEvent e) {
      // Display Options
      laneColorTableModel.cancelChange();
      // Selects by family name. A family not in fontTypeListString leaves the combo's selection
      // unchanged.
      raceFontComboBox.setSelectedItem(raceLaneFont.getFamily());
      raceFontSizeTextField.setText(""+ raceLaneFont.getSize());
      // Only an exact BOLD style checks the box. A bold-italic font would show as unchecked.
      if (raceLaneFont.getStyle() == Font.BOLD) {
        raceBoldCheckBox.setSelected(true);
      }
      else {
        raceBoldCheckBox.setSelected(false);
      }
      
      raceFullScreenFontSizeTextField.setText(""+ raceFullScreenFont.getSize());
      if (raceFullScreenFont.getStyle() == Font.BOLD) {
        raceFullScreenBoldCheckBox.setSelected(true);
      }
      else {
        raceFullScreenBoldCheckBox.setSelected(false);
      }
      
      useLaneColorsCheckBox.setSelected(textUseLaneColors);
      
      useCarColorsCheckBox.setSelected(useCarColors);
      
      laneBorderSizeTextField.setText("" + borderSize);
      
      // Item Spacing
      for (int i=0; i < (laneItemSpacing.length); i++) {
        laneSpacingTextFields[i].setText("" + laneItemSpacing[i]);
      }
      
      // Starting Heat Line up
      startingHeatTableModel.cancelChange();
      
      // Race Options
      numberOfLanesTextField.setText("" + numberOfLanes);
      // Race Type Combo Box
      raceTypeComboBox.setSelectedIndex(raceType);

      // The race type was reselected just above, which fires RaceTypeActionListener and also
      // resets timeField and the lineup editing flag.
      racesPerLaneTextField.setText("" + racesPerLane);
      // displayPlaceCheckBox
      displayPlaceCheckBox.setSelected(placeCheckBoxes);
      
      numberOfFinalistTextField.setText("" + numberOfFinalist);
      holdFinalsHeatCheckBox.setSelected(holdFinalsHeat);
      shuffleHeatCheckBox.setSelected(randomShuffleHeats);
      nameDisplayComboBox.setSelectedIndex(nameDisplayFormat);
      useLeadersCheckBox.setSelected(useLeaders);
      saveRaceDataCheckBox.setSelected(saveRaceData);
      // Re-syncs the pending counts with the committed values, matching the rebuilt tables.
      proposedRacesPerLane = racesPerLane;
      proposedNumOfLanes = numberOfLanes;
      // Marks the dialog as not updated even if it was accepted earlier, so isUpdated reflects
      // only the most recent close.
      updated = false;
      OptionsDialog.this.setVisible(false);
    }
  }
  
  private class numberOfLanesFocusListener implements FocusListener {
    public void focusGained(FocusEvent e) {
      // Do Nothing
    }
    /**
     * The local updated flag shadows the dialog's field, so this listener never changes what
     * isUpdated reports. It compares against the pending count, not the committed one.
     */
    public void focusLost(FocusEvent e) {
      int tempInt = proposedNumOfLanes;
      boolean updated = false;
      try {
        tempInt = Integer.parseInt(numberOfLanesTextField.getText());
        // Zero and negative counts are routed into the same revert path as text that is not a
        // number.
        if (tempInt < 1) {
          throw new Exception("Invalid Number");
        }
        if (tempInt != proposedNumOfLanes) {
          updated = true;
        }
      } catch (Exception err) {
        // Puts the last valid pending count back in the field and skips the resize.
        numberOfLanesTextField.setText("" + proposedNumOfLanes);
        tempInt = proposedNumOfLanes;
        updated = false;
      }
      // If tempInt chanaged together changes
      if (updated) {
        // Change starting heat
        startingHeatTableModel.updateColumnCount(tempInt);
        // chagne color panel
        laneColorTableModel.updateLanes(tempInt);
        // Sync value
        proposedNumOfLanes = tempInt;
      }
    }
  }
  
  private class RacesPerLaneFocusListener implements FocusListener {
    public void focusGained(FocusEvent e) {
      // Do Nothing
    }
    /**
     * Same pattern as the lane listener, also with a shadowing local flag. A valid count of 1 or
     * more that differs from the pending value adds or drops heat rows.
     */
    public void focusLost(FocusEvent e) {
      int tempInt = proposedRacesPerLane;
      boolean updated = false;
      try {
        tempInt = Integer.parseInt(racesPerLaneTextField.getText());
        if (tempInt < 1) {
          throw new Exception("Invalid Number");
        }
        if (tempInt != proposedRacesPerLane) {
          updated = true;
        }
      } catch (Exception err) {
        // Reverts the field to the last valid pending value and leaves the table unchanged.
        racesPerLaneTextField.setText("" + proposedRacesPerLane);
        tempInt = proposedRacesPerLane;
        updated = false;
      }
      // If tempInt chanaged together changes
      if (updated) {
        // Change starting heat
        startingHeatTableModel.updateRowCount(tempInt);
        // Sync value
        proposedRacesPerLane = tempInt;
      }
    }
  }
  
  private class LoadDefaultActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Replaces all pending lineup cells, including any hand edits, with the default for the
      // current pending shape. The committed lineup changes only on OK.
      startingHeatTableModel.roundRobinLookUp();
    }
  }
  
  // Listener to enable disbale option based on the selected race type
  private class RaceTypeActionListener implements ActionListener {
    /**
     * Applies the new type immediately to the lineup editing flag and timeField, while the check
     * box states it sets only become committed on OK. Types 0, 3, 4 and 6 allow lineup editing,
     * and types 4-6 are timed.
     */
    public void actionPerformed(ActionEvent e) {
      int temp = raceTypeComboBox.getSelectedIndex();
      
      switch (temp) {
        case 0:
          // Chaotic rotation forces place boxes on and shuffling off, and locks both boxes.
          editStartingHeatLineUp = true;
          timeField = false;
          shuffleHeatCheckBox.setSelected(false);
          displayPlaceCheckBox.setSelected(true);
          displayPlaceCheckBox.setEnabled(false);
          shuffleHeatCheckBox.setEnabled(false);
          startingHeatTable.setEnabled(true);
        break;
        case 1:
          editStartingHeatLineUp = false;
          timeField = false;
          displayPlaceCheckBox.setSelected(true);
          shuffleHeatCheckBox.setSelected(false);
          displayPlaceCheckBox.setEnabled(false);
          shuffleHeatCheckBox.setEnabled(false);
          startingHeatTable.setEnabled(false);
        break;
        case 2:
          // Lane rotation is the first type that lets shuffling be chosen. Its current checked
          // state is kept.
          editStartingHeatLineUp = false;
          timeField = false;
          displayPlaceCheckBox.setSelected(true);
          displayPlaceCheckBox.setEnabled(false);
          shuffleHeatCheckBox.setEnabled(true);
          startingHeatTable.setEnabled(false);
        break;
        case 3:
          editStartingHeatLineUp = true;
          timeField = false;
          displayPlaceCheckBox.setSelected(true);
          displayPlaceCheckBox.setEnabled(false);
          shuffleHeatCheckBox.setEnabled(true);
          startingHeatTable.setEnabled(true);
        break;
        case 4:
          // Timed types uncheck place boxes by default but let the user turn them on, since times
          // are shown.
          editStartingHeatLineUp = true;
          timeField = true;
          displayPlaceCheckBox.setSelected(false);
          shuffleHeatCheckBox.setSelected(false);
          displayPlaceCheckBox.setEnabled(true);
          shuffleHeatCheckBox.setEnabled(false);
          startingHeatTable.setEnabled(true);
        break;
        case 5:
          editStartingHeatLineUp = false;
          timeField = true;
          displayPlaceCheckBox.setSelected(false);
          shuffleHeatCheckBox.setSelected(false);
          displayPlaceCheckBox.setEnabled(true);
          shuffleHeatCheckBox.setEnabled(false);
          startingHeatTable.setEnabled(false);
        break;
        case 6:
          // The timed round robin leaves both the shuffle and place selections as they were and
          // enables both boxes.
          editStartingHeatLineUp = true;
          timeField = true;
          displayPlaceCheckBox.setSelected(false);
          displayPlaceCheckBox.setEnabled(true);
          shuffleHeatCheckBox.setEnabled(true);
          startingHeatTable.setEnabled(true);
        break;
      }
    }
  }
  
  // Used to update round robin tab when the tab is selected
  private class tabChangeListener implements ChangeListener {
    /**
     * Entering tab 2 passes the typed lane and race counts to the round-robin panel. Leaving it
     * for tab 0 or 1 loads any lineup that panel offers into the pending heat table and syncs both
     * count fields.
     */
    public void stateChanged(ChangeEvent e) {
      int index = dialogTabbedPane.getSelectedIndex();
      int[][] tempData = null;
      if (index == 2) {
        try {
          // Uses the field text directly, because a value typed just before switching tabs may not
          // have gone through the focus listeners yet.
          int tempInt1 = Integer.parseInt(numberOfLanesTextField.getText());
          int tempInt2 = Integer.parseInt(racesPerLaneTextField.getText());
          roundRobinCalcPanel.setRace(tempInt1, tempInt2);
        } catch (NumberFormatException err) {
          // a field that is not a number is put back when it loses focus
          roundRobinCalcPanel.setRace(proposedNumOfLanes, proposedRacesPerLane);
        }
      }
      else if (index == 0 ||index == 1) {
        // The returned array has one row per race per lane and one column per lane. For example, a
        // 3-by-4 array sets 3 races per lane and 4 lanes.
        tempData = roundRobinCalcPanel.getAvailableLineUp();
        if (tempData != null) {
          // Rebuilds the pending heat table at the new shape itself, so updateColumnCount and
          // updateRowCount are not needed here.
          startingHeatTableModel.setPrelimiaryLineUps(tempData);
          // Update races per lane and number of lanes text fields
          racesPerLaneTextField.setText("" + tempData.length);
          numberOfLanesTextField.setText("" + tempData[0].length);
          // chagne color panel
          laneColorTableModel.updateLanes(tempData[0].length);
          // Sync value
          proposedNumOfLanes = tempData[0].length;
          // Sync value
          proposedRacesPerLane = tempData.length; 
        }
      }
    }
  }
  
  public void windowOpened(WindowEvent e) { }
  /**
   * Routes a window close through Cancel, so pending edits are discarded and updated becomes
   * false.
   */
  public void windowClosing(WindowEvent e) { cancelButton.doClick(); }
  public void windowClosed(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowActivated(WindowEvent e) { }
  public void windowDeactivated(WindowEvent e) { }
  
  /**
   * Fills the fixed lineup tables that roundRobinLookUp reads. It must run before
   * StartingHeatTableModel is constructed.
   */
  private void setUpRaceArrays() {
    // Nine rows of different lengths, each as long as its lane count.
    this.oneRaceLineup = new int[9][];
    // 3 Racers
    int[] t3 = {1,2,4};
    // 4 Racers
    int[] t4 = {1,2,4,10};
    // 5 Racers
    int[] t5 = {1,2,4,15,17};
    // 6 Racers
    int[] t6 = {1,2,4,9,13,19};
    // 7 Racers
    int[] t7 = {1,2,4,16,21,39,43};
    // 8 Racers
    int[] t8 = {1,2,4,14,33,37,44,53};
    // 9 Racers
    int[] t9 = {1,2,4,8,16,32,37,55,64};
    // 10 Racers
    int[] t10 = {1,2,4,10,28,50,57,62,78,82};    
    // 12 Racers
    int[] t12 = {1,2,4,13,21,35,39,82,89,95,105,110};
    
    // 3 Racers
    int[][] t3_2 = {{1,2,5},{1,3,8}};
    // Each LineUp table has one row per race per lane, and every row's length equals the lane
    // count.
    int[][] t3_3 = {{1,2,5},{1,3,10},{1,6,12}};
    int[][] t3_4 = {{1,2,4},{1,5,12},{1,6,14},{1,7,16}};
    
    // 4 Racers
    int[][] t4_2 = {{1,2,4,10},{1,5,12,17}};
    int[][] t4_3 = {{1,2,4,25},{1,5,10,16},{1,8,18,26}};
    int[][] t4_4 = {{1,2,4,9},{1,5,19,30},{1,7,22,34},{1,10,20,33}};
    
    // 5 Racers
    int[][] t5_2 = {{1,2,5,12,30},{1,3,9,18,23}};
    int[][] t5_3 = {{1,2,4,14,35},{1,5,10,24,46},{1,7,18,25,33}};
    
    // 6 Racers
    int[][] t6_2 = {{1,2,4,35,41,52},{1,5,10,26,46,54}};
    
    // The slots run in lane order 3 to 10, then 12, which matches the index roundRobinLookUp
    // computes from the table width.
    oneRaceLineup[0] = t3;
    oneRaceLineup[1] = t4;
    oneRaceLineup[2] = t5;
    oneRaceLineup[3] = t6;
    oneRaceLineup[4] = t7;
    oneRaceLineup[5] = t8;
    oneRaceLineup[6] = t9;
    oneRaceLineup[7] = t10;
    oneRaceLineup[8] = t12;
    
    // The field names follow lanes, then races per lane. roundRobinLookUp chooses among them by
    // the pending table's width and height.
    this.LineUp3_2 = t3_2;
    this.LineUp3_3 = t3_3;
    this.LineUp3_4 = t3_4;
    this.LineUp4_2 = t4_2;
    this.LineUp4_3 = t4_3;
    this.LineUp4_4 = t4_4;
    this.LineUp5_2 = t5_2;
    this.LineUp5_3 = t5_3;
    this.LineUp6_2 = t6_2;
    
  }
  
}
