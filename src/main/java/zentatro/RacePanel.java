package zentatro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RacePanel extends JPanel {

	//Local References
	private PollArray pollArray;

	//Race Manager Data
	private int numberOfLanes;
	private int nameDisplay;
	private int currentRaceHeat;
	private int raceEvent;
	private int[][] raceLineUp;
	
	private int[] laneItemSpacing;
	private int laneHeight;
	private Font windowFont;
	private boolean useCarNumColors;
	private boolean useLaneColorsForTextFields;
	private boolean showPlaceCheckBoxes;
	private boolean showTimeTextField;
	private String[] placeStrings;

	//Header Items
	private JLabel laneHeaderLabel;
	private JLabel  carNumHeaderLabel;
	private JLabel  driverHeaderLabel;
	private JLabel[] placeLabels;
	private JLabel  timeHeaderLabel;
	private JPanel headerPanel;
	private JPanel headerPlacePanel;

	//Button Panel
	private JPanel buttonPanel;
	private JButton previousHeatButton;
	private JButton nextHeatButton;
	private JTextField heatTypeAndNumTextField;
	private JLabel onDeckLabel;
	private JTextField[] onDeckTextFields;
	private JPanel onDeckPanel;

	//Race Lanes
	private JPanel[] lanePanels;
	private JPanel[] lanePlacePanels;
	private JLabel[] laneNumberLabel;
	private JTextField[] carNumberTextFields;
	private JTextField[] driverTextFields;
	private JTextField[] timeTextFields;
	private JCheckBox[][] placeCheckBoxes;

	//Secondary button that advances to the results screen
	private JButton nextEventButton;


	//Scroll Pane
	private JScrollPane raceSP;
	private JPanel JP;

	/**
	 * Builds a four-lane layout inside a scroll pane: a header row, one row per lane, the heat
	 * buttons and the on-deck row. setNumberOfLanes rebuilds it for other lane counts.
	 */
	public RacePanel(PollArray pArray) {

		//Generate Local References
		pollArray = pArray;
		
		//Create JPanel for displaying items and scroll pane
		JP = new JPanel();
		raceSP = new JScrollPane(JP);
		
		//Set Panel Layout
		setLayout(new GridLayout(1,1));
		JP.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		GridBagConstraints c2 = new GridBagConstraints();
		
		//Race Manager Data Defaults
		numberOfLanes = 4;
		raceEvent = -1;
		currentRaceHeat = -1;
		raceLineUp = null;
		nameDisplay = 0;
		useCarNumColors = true;

		//Initialize Number Strings
		placeStrings = new String[12];
		// Covers places 1 to 12; "4th" through "12th" come from the loop below.
		placeStrings[0] = "1st";
		placeStrings[1] = "2nd";
		placeStrings[2] = "3rd";
		for (int i = 3; i<12; i++) {
			placeStrings[i] = (i+1)+"th";
		}
		
		//Show Place & Time Fields Defaults
		showTimeTextField= false;
		showPlaceCheckBoxes = true;
		useLaneColorsForTextFields = false;

		//Set Default Font for race panel
		windowFont = new Font("Dialog", Font.BOLD, 18);

		//Set Up Default Spacing Values
		laneItemSpacing = new int[6];
		laneItemSpacing[0] = 50;//Lane Number Spacing
		laneItemSpacing[1] = 50;//Car Number Text Field Spacing
		laneItemSpacing[2] = 400;//Driver Text Field Spacing	
		laneItemSpacing[3] = 100;//Time Text Field Spacing
		laneItemSpacing[4] = 200;//Place Check Boxes Panel Spacing
		laneItemSpacing[5] = 40;//Default Lane Height (Height of lane panels)
		laneHeight = laneItemSpacing[5];
		
		//Initialize Place Panels
		lanePlacePanels = new JPanel[numberOfLanes];

		//Set Default Colors
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		JP.setBackground(Color.WHITE);
		JP.setForeground(Color.BLACK);

		//Generate Header Items
		laneHeaderLabel = new JLabel("Lane");
		laneHeaderLabel.setFont(windowFont);
		laneHeaderLabel.setForeground(getForeground());
		laneHeaderLabel.setPreferredSize(new Dimension(laneItemSpacing[0], laneHeight));
		carNumHeaderLabel = new JLabel("Car");
		carNumHeaderLabel.setFont(windowFont);
		carNumHeaderLabel.setForeground(getForeground());
		carNumHeaderLabel.setPreferredSize(new Dimension(laneItemSpacing[1], laneHeight));
		driverHeaderLabel = new JLabel("Driver");
		driverHeaderLabel.setFont(windowFont);
		driverHeaderLabel.setForeground(getForeground());
		driverHeaderLabel.setPreferredSize(new Dimension(laneItemSpacing[2], laneHeight));
		timeHeaderLabel = new JLabel("Time");
		timeHeaderLabel.setFont(windowFont);
		timeHeaderLabel.setForeground(getForeground());
		// The time column starts at width 1 because showTimeTextField defaults to false.
		timeHeaderLabel.setPreferredSize(new Dimension(1,laneHeight));
		placeLabels = new JLabel[numberOfLanes];
		// Exactly four labels, matching the starting numberOfLanes.
		placeLabels[0] = new JLabel(placeStrings[0],SwingConstants.CENTER);
		placeLabels[1] = new JLabel(placeStrings[1],SwingConstants.CENTER);
		placeLabels[2] = new JLabel(placeStrings[2],SwingConstants.CENTER);
		placeLabels[3] = new JLabel(placeStrings[3],SwingConstants.CENTER);
		headerPlacePanel = new JPanel();
		headerPlacePanel.setBackground(getBackground());
		headerPlacePanel.setPreferredSize(new Dimension(laneItemSpacing[4], laneHeight));
		headerPlacePanel.setLayout(new GridLayout(1,numberOfLanes));
		for (int i = 0; i < numberOfLanes; i++) {
			placeLabels[i].setFont(windowFont);
			placeLabels[i].setForeground(getForeground());
			headerPlacePanel.add(placeLabels[i]);
		}

		//Generate Header Panel
		headerPanel = new JPanel();
		headerPanel.setBackground(getBackground());
		headerPanel.setLayout(new GridBagLayout());
		headerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		c.anchor = GridBagConstraints.LINE_START;
		c.gridx = 0; c.gridy = 0;
		headerPanel.add(laneHeaderLabel,c); c.gridx++;
		headerPanel.add(carNumHeaderLabel,c); c.gridx++;
		headerPanel.add(driverHeaderLabel,c); c.gridx++;
		headerPanel.add(timeHeaderLabel,c); c.gridx++;
		headerPanel.add(headerPlacePanel,c); 
		
		//Put Header on information panel
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.LINE_START;
		JP.add(headerPanel, c);

		//Initialize Lane Panels List
		lanePanels = new JPanel[numberOfLanes];
		lanePlacePanels = new JPanel[numberOfLanes];
		laneNumberLabel = new JLabel[numberOfLanes];
		carNumberTextFields = new JTextField[numberOfLanes];
		driverTextFields = new JTextField[numberOfLanes];
		timeTextFields = new JTextField[numberOfLanes];
		placeCheckBoxes = new JCheckBox[numberOfLanes][numberOfLanes];

		//Generate Lane Panels
		for (int i = 0; i < numberOfLanes; i++) {
			// c2 is shared by every lane, so gridx returns to 0 for each row.
			c2.gridx = 0; c2.gridy = 0;
			c2.weightx = 0; c2.weighty = 0;
			lanePanels[i] = new JPanel();
			lanePanels[i].setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			lanePanels[i].setLayout(new GridBagLayout());
			laneNumberLabel[i] = new JLabel(" "+(i+1)+".");
			// Lanes 3 and 4 get white numbers to read on the blue and red lane colors set below.
			if (i > 1) {laneNumberLabel[i].setForeground(Color.WHITE);}
			laneNumberLabel[i].setFont(windowFont);
			laneNumberLabel[i].setPreferredSize(new Dimension(laneItemSpacing[0], laneHeight));
			carNumberTextFields[i] = new JTextField();
			carNumberTextFields[i].setFont(windowFont);
			carNumberTextFields[i].setBackground(getBackground());
			carNumberTextFields[i].setForeground(getForeground());
			carNumberTextFields[i].setHorizontalAlignment(SwingConstants.CENTER);
			carNumberTextFields[i].setEditable(false);
			carNumberTextFields[i].setPreferredSize(new Dimension(laneItemSpacing[1],laneHeight));
			carNumberTextFields[i].setFocusable(false);
			driverTextFields[i] = new JTextField();
			driverTextFields[i].setFont(windowFont);
			driverTextFields[i].setBackground(getBackground());
			driverTextFields[i].setForeground(getForeground());
			driverTextFields[i].setEditable(false);
			driverTextFields[i].setPreferredSize(new Dimension(laneItemSpacing[2],laneHeight));
			driverTextFields[i].setFocusable(false);
			timeTextFields[i] = new JTextField();
			timeTextFields[i].setFont(windowFont);
			timeTextFields[i].setBackground(getBackground());
			timeTextFields[i].setForeground(getForeground());
			timeTextFields[i].setEditable(false);
			timeTextFields[i].setPreferredSize(new Dimension(1,laneHeight));
			timeTextFields[i].addFocusListener(new TimeTextFieldFocusListener());
			lanePlacePanels[i] = new JPanel();
			lanePlacePanels[i].setOpaque(false);
			lanePlacePanels[i].setLayout(new GridLayout(1,numberOfLanes));
			lanePlacePanels[i].setPreferredSize(new Dimension(laneItemSpacing[4], laneHeight));
			for (int j = 0; j < numberOfLanes; j++) {
				placeCheckBoxes[i][j] = new JCheckBox();
				placeCheckBoxes[i][j].setBackground(getBackground());
				placeCheckBoxes[i][j].setForeground(getForeground());
				placeCheckBoxes[i][j].addActionListener(new PlaceCheckBoxListener());
				placeCheckBoxes[i][j].setHorizontalAlignment(SwingConstants.CENTER);
				// Place boxes stay disabled until startRace or loadRace enables them.
				placeCheckBoxes[i][j].setEnabled(false);
				placeCheckBoxes[i][j].setFocusable(false);
				lanePlacePanels[i].add(placeCheckBoxes[i][j]);
			}

			//Put other information into Lane Panel
			//Add in lane number
			lanePanels[i].add(laneNumberLabel[i], c2); c2.gridx++;
			//Add in car number
			lanePanels[i].add(carNumberTextFields[i], c2); c2.gridx++;
			//Add in driver name
			lanePanels[i].add(driverTextFields[i], c2); c2.gridx++;
			//Add in time text field
			lanePanels[i].add(timeTextFields[i]); c2.gridx++;
			//Add in place check boxes
			lanePanels[i].add(lanePlacePanels[i],c2); 
			
			//Put Lane panel into information panel
			c.gridx = 0;
			c.gridy = i+1;
			JP.add(lanePanels[i], c);
		}
		// Lane colors are set for the four starting lanes only.
		lanePanels[0].setBackground(Color.YELLOW);
		lanePanels[1].setBackground(Color.GREEN);
		lanePanels[2].setBackground(Color.BLUE); lanePanels[2].setForeground(Color.WHITE);
		lanePanels[3].setBackground(Color.RED); lanePanels[3].setForeground(Color.WHITE);

		//Generate Button Panel
		buttonPanel = new JPanel();
		buttonPanel.setBackground(getBackground());
		buttonPanel.setFont(windowFont);
		previousHeatButton = new JButton("<");
		previousHeatButton.addActionListener(new PreviousHeatButtonListener());
		previousHeatButton.setFont(windowFont);
		previousHeatButton.setEnabled(false);
		previousHeatButton.setForeground(getForeground());
		previousHeatButton.setBackground(getBackground());
		previousHeatButton.setFocusable(false);

		nextHeatButton = new JButton(">");
		nextHeatButton.addActionListener(new NextHeatButtonListener());
		nextHeatButton.setFont(windowFont);
		nextHeatButton.setEnabled(false);
		nextHeatButton.setForeground(getForeground());
		nextHeatButton.setBackground(getBackground());
		heatTypeAndNumTextField = new JTextField(15);
		heatTypeAndNumTextField.setText("N/A");
		heatTypeAndNumTextField.setEditable(false);
		heatTypeAndNumTextField.setFont(windowFont);
		heatTypeAndNumTextField.setForeground(getForeground());
		heatTypeAndNumTextField.setBackground(getBackground());
		heatTypeAndNumTextField.setFocusable(false);
		onDeckLabel = new JLabel("     On Deck:");
		onDeckLabel.setBackground(getBackground());
		onDeckLabel.setForeground(getForeground());
		onDeckLabel.setFont(windowFont);
		onDeckPanel = new JPanel();
		onDeckTextFields = new JTextField[numberOfLanes];
		Dimension tempDim = new Dimension(laneItemSpacing[1], laneHeight);
		for (int i = 0; i < numberOfLanes; i++) {
			onDeckTextFields[i] = new JTextField();
			onDeckTextFields[i].setFont(windowFont);
			onDeckTextFields[i].setPreferredSize(tempDim);
			onDeckTextFields[i].setHorizontalAlignment(SwingConstants.CENTER);
			onDeckTextFields[i].setEditable(false);
			onDeckTextFields[i].setForeground(getForeground());
			onDeckTextFields[i].setBackground(getBackground());
			onDeckTextFields[i].setFocusable(false);
		}
		
		buttonPanel.add(previousHeatButton);
		buttonPanel.add(heatTypeAndNumTextField);
		buttonPanel.add(nextHeatButton);

		//Add Button Panel to the information panel
		c.gridy++;
		JP.add(buttonPanel,c);

		//Generate On Deck Panel 
		onDeckPanel = new JPanel();
		onDeckPanel.setBackground(getBackground());
		onDeckPanel.setForeground(getForeground());
		onDeckPanel.add(onDeckLabel);
		for (int i = 0; i < numberOfLanes; i++) {
			onDeckPanel.add(onDeckTextFields[i]);
		}
		
		//Add On Deck Panel to the information panel
		c.gridy++;
		// weighty 1 on the last row takes the spare height, so the rows above stay at the top.
		c.weighty = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_END;
		JP.add(onDeckPanel, c);

		//Add scroll pane to frame
		add(raceSP);





	}
	
	//Method to update Display
	public void regenerate() {

		//Recolor Color Dependent Items
		headerPanel.setBackground(getBackground());
		// Pushes the current colors, font, spacing and show flags onto every child. setColors,
		// setRacePanelFont, setLaneItemSpacing and the show and color flags only store values
		// until this runs.
		buttonPanel.setBackground(getBackground());
		nextHeatButton.setBackground(getBackground());
		nextHeatButton.setForeground(getForeground());
		nextHeatButton.setFont(windowFont);
		previousHeatButton.setBackground(getBackground());
		previousHeatButton.setForeground(getForeground());
		previousHeatButton.setFont(windowFont);
		heatTypeAndNumTextField.setBackground(getBackground());
		heatTypeAndNumTextField.setForeground(getForeground());
		heatTypeAndNumTextField.setFont(windowFont);
		onDeckLabel.setForeground(getForeground());
		onDeckLabel.setFont(windowFont);
		Dimension tempDim = new Dimension(laneItemSpacing[1], laneHeight);
		for (int i = 0; i < numberOfLanes; i ++) {
			onDeckTextFields[i].setFont(windowFont);
			onDeckTextFields[i].setPreferredSize(tempDim);
			// The on-deck row shows heat currentRaceHeat+1, which is heat index 0 before the first
			// heat. With no race, or past the last heat, the panel colors are used.
			if (useCarNumColors && raceLineUp != null && currentRaceHeat+1 < raceLineUp.length) {
				PollEntry tempEntry = pollArray.getEntryCopy(raceLineUp[currentRaceHeat+1][i]);
				onDeckTextFields[i].setBackground(tempEntry.backgroundColor);
				onDeckTextFields[i].setForeground(tempEntry.foregroundColor);
			}
			else {
				onDeckTextFields[i].setBackground(getBackground());
				onDeckTextFields[i].setForeground(getForeground());
			}
		}

		//Reset Header Items
		tempDim = new Dimension(laneItemSpacing[0], laneHeight);
		laneHeaderLabel.setForeground(getForeground());
		laneHeaderLabel.setFont(windowFont);
		laneHeaderLabel.setPreferredSize(tempDim);
		tempDim = new Dimension(laneItemSpacing[1], laneHeight);
		carNumHeaderLabel.setFont(windowFont);
		carNumHeaderLabel.setPreferredSize(tempDim);
		carNumHeaderLabel.setForeground(getForeground());
		tempDim = new Dimension(laneItemSpacing[2], laneHeight);
		driverHeaderLabel.setFont(windowFont);
		driverHeaderLabel.setPreferredSize(tempDim);
		driverHeaderLabel.setForeground(getForeground());
		// Hidden time and place columns keep a width of 1 rather than being removed, so the header
		// and lane rows keep the same column layout.
		if (showTimeTextField) {
			tempDim = new Dimension(laneItemSpacing[3], laneHeight);
			
		}
		else {
			tempDim = new Dimension(1,laneHeight);
		}
		timeHeaderLabel.setFont(windowFont);
		timeHeaderLabel.setPreferredSize(tempDim);
		timeHeaderLabel.setForeground(getForeground());
		if (showPlaceCheckBoxes) {
			tempDim = new Dimension(laneItemSpacing[4], laneHeight);
		}
		else {
			tempDim = new Dimension(1,laneHeight);
		}
		headerPlacePanel.setPreferredSize(tempDim);
		headerPlacePanel.setBackground(getBackground());
		for (int i = 0; i < numberOfLanes; i++) {
			placeLabels[i].setForeground(getForeground());
			placeLabels[i].setFont(windowFont);
		}

		//Format Lane Panels with Appropriate Lane and Text Field Colors
		for (int i = 0; i<numberOfLanes; i++) {
			tempDim = new Dimension(laneItemSpacing[0], laneHeight);
			laneNumberLabel[i].setPreferredSize(tempDim);
			laneNumberLabel[i].setFont(windowFont);
			laneNumberLabel[i].setBackground(lanePanels[i].getBackground());
			laneNumberLabel[i].setForeground(lanePanels[i].getForeground());
			tempDim = new Dimension(laneItemSpacing[1],laneHeight);
			carNumberTextFields[i].setPreferredSize(tempDim);
			carNumberTextFields[i].setFont(windowFont);
			if (useCarNumColors) {
				//a car on show keeps its own colors
				if (carNumberTextFields[i].getText().isEmpty()) {
					carNumberTextFields[i].setBackground(getBackground());
					carNumberTextFields[i].setForeground(getForeground());
				}
			}
			else if (useLaneColorsForTextFields) {
				carNumberTextFields[i].setBackground(lanePanels[i].getBackground());
				carNumberTextFields[i].setForeground(lanePanels[i].getForeground());
			}
			else {
				carNumberTextFields[i].setBackground(getBackground());
				carNumberTextFields[i].setForeground(getForeground());
			}
			tempDim = new Dimension(laneItemSpacing[2],laneHeight);
			driverTextFields[i].setFont(windowFont);
			if (useLaneColorsForTextFields) {
				driverTextFields[i].setBackground(lanePanels[i].getBackground());
				driverTextFields[i].setForeground(lanePanels[i].getForeground());
			}
			else {
				driverTextFields[i].setBackground(getBackground());
				driverTextFields[i].setForeground(getForeground());
			}
			driverTextFields[i].setPreferredSize(tempDim);
			if (showTimeTextField) {
				tempDim = new Dimension(laneItemSpacing[3],laneHeight);
			}
			else {
				tempDim = new Dimension(1,laneHeight);
			}
			timeTextFields[i].setFont(windowFont);
			if (useLaneColorsForTextFields) {
				timeTextFields[i].setForeground(lanePanels[i].getForeground());
				timeTextFields[i].setBackground(lanePanels[i].getBackground());
			}
			else {
				timeTextFields[i].setForeground(getForeground());
				timeTextFields[i].setBackground(getBackground());
			}
			timeTextFields[i].setPreferredSize(tempDim);		
			if (showPlaceCheckBoxes) {
				tempDim = new Dimension(laneItemSpacing[4],laneHeight);
			}
			else {
				tempDim = new Dimension(1,laneHeight);
			}
			lanePlacePanels[i].setFont(windowFont);
			lanePlacePanels[i].setBackground(lanePanels[i].getBackground());
			lanePlacePanels[i].setForeground(lanePanels[i].getForeground());
			lanePlacePanels[i].setPreferredSize(tempDim);
			for (int j = 0; j < numberOfLanes; j++) {
				placeCheckBoxes[i][j].setBackground(getBackground());
				placeCheckBoxes[i][j].setForeground(getForeground());
			}
		}

		validate();

	}

	//Method to set panel Font
	public void setRacePanelFont(Font rFont) {
		//Set Font for Panel
		windowFont = rFont.deriveFont(rFont.getStyle());
		
	}

	//Method to set number of lanes
	public void setNumberOfLanes(int lanes) {
		//Initialize Local Variables
		GridBagConstraints c = new GridBagConstraints();

		//Change how components are drawn
		if (lanes > 0) {
			// Values of 0 or less are ignored. Each per-lane array is rebuilt at the new size,
			// reusing existing components by index and creating the rest. Shrinking drops the
			// trailing lanes; growing adds lanes with white and black colors.
			numberOfLanes = lanes;

			//Clear panel
			JP.removeAll();
			//Add Place Labels
			//Remove All Elements on Header Place Panel
			headerPlacePanel.removeAll();
			headerPlacePanel.setLayout(new GridLayout(1,numberOfLanes));
			JLabel[] tempPlaceLabels = new JLabel[numberOfLanes];
			for (int i = 0; i < numberOfLanes; i++) {
				if (i < placeLabels.length) {
					tempPlaceLabels[i] = placeLabels[i];
				}
				else {
					// placeStrings has 12 entries, so named places are used only up to 12 lanes.
					// Beyond that, every new label is a plain number.
					if (numberOfLanes < 13) {
						tempPlaceLabels[i] = new JLabel(placeStrings[i],SwingConstants.CENTER);
					}
					else {
						tempPlaceLabels[i] = new JLabel(""+(i+1),SwingConstants.CENTER);
					}
					tempPlaceLabels[i].setFont(windowFont);
					tempPlaceLabels[i].setBackground(getBackground());
				}
				headerPlacePanel.add(tempPlaceLabels[i]);
			}
			placeLabels = tempPlaceLabels;

			//Add Lane Number Labels
			Dimension tempDim = new Dimension(laneItemSpacing[0], laneHeight);
			JLabel[] tempLaneNumLabels = new JLabel[numberOfLanes];
			for (int i = 0; i < numberOfLanes; i++) {
				if (i < laneNumberLabel.length) {
					tempLaneNumLabels[i] = laneNumberLabel[i];
				}
				else {

					tempLaneNumLabels[i] = new JLabel(" "+(i+1)+".");
					tempLaneNumLabels[i].setForeground(Color.BLACK);
					tempLaneNumLabels[i].setFont(windowFont);
					tempLaneNumLabels[i].setPreferredSize(tempDim);
				}
			}
			laneNumberLabel = tempLaneNumLabels;
			//Add Car Number Text Fields
			tempDim = new Dimension(laneItemSpacing[1], laneHeight);
			JTextField[] tempCarNumTextFields = new JTextField[numberOfLanes];
			for (int i = 0; i < numberOfLanes; i++) {
				if (i < carNumberTextFields.length) {
					tempCarNumTextFields[i] = carNumberTextFields[i];
				}
				else {
					tempCarNumTextFields[i] = new JTextField();
					tempCarNumTextFields[i].setFont(windowFont);
					tempCarNumTextFields[i].setBackground(getBackground());
					tempCarNumTextFields[i].setForeground(getForeground());
					tempCarNumTextFields[i].setHorizontalAlignment(SwingConstants.CENTER);
					tempCarNumTextFields[i].setEditable(false);
					tempCarNumTextFields[i].setPreferredSize(tempDim);
				}
			}
			carNumberTextFields = tempCarNumTextFields;

			//Copy old lanes and add new ones
			//Add Driver Text Fields
			tempDim = new Dimension(laneItemSpacing[2], laneHeight);
			JTextField[] tempDriverTextFields = new JTextField[numberOfLanes];
			for (int i = 0; i < numberOfLanes; i++) {
				if (i < driverTextFields.length) {
					tempDriverTextFields[i] = driverTextFields[i];
				}
				else {
					tempDriverTextFields[i] = new JTextField();
					tempDriverTextFields[i].setFont(windowFont);
					tempDriverTextFields[i].setEditable(false);
					tempDriverTextFields[i].setPreferredSize(tempDim);
				}
			}
			driverTextFields = tempDriverTextFields;
			//Add Time Text Fields
			tempDim = new Dimension(laneItemSpacing[3],laneHeight);
			JTextField[] tempTimeTextFields = new JTextField[numberOfLanes];
			for (int i = 0; i < numberOfLanes; i++) {
				if (i  < timeTextFields.length) {
					tempTimeTextFields[i] = timeTextFields[i];
				}
				else {
					tempTimeTextFields[i] = new JTextField();
					tempTimeTextFields[i].setFont(windowFont);
					tempTimeTextFields[i].setBackground(getBackground());
					tempTimeTextFields[i].setEditable(false);
					if (showTimeTextField) {
						tempDim = new Dimension(1, laneHeight);
					}
				}
			}
			timeTextFields = tempTimeTextFields;
			//Add Place Check Boxes
			JCheckBox[][] tempPlaceCheckBoxes = new JCheckBox[numberOfLanes][numberOfLanes];
			for (int i = 0; i< numberOfLanes; i ++) {
				for (int j = 0; j < numberOfLanes; j++) {
					// Reuse is limited to the old grid's size; every box outside it is new and
					// disabled.
					if (i < placeCheckBoxes.length && j < placeCheckBoxes[0].length) {
						tempPlaceCheckBoxes[i][j] = placeCheckBoxes[i][j];
					}
					else {
						tempPlaceCheckBoxes[i][j] = new JCheckBox();
						tempPlaceCheckBoxes[i][j].setBackground(getBackground());
						tempPlaceCheckBoxes[i][j].setForeground(getForeground());
						tempPlaceCheckBoxes[i][j].addActionListener(new PlaceCheckBoxListener());
						tempPlaceCheckBoxes[i][j].setHorizontalAlignment(SwingConstants.CENTER);
						tempPlaceCheckBoxes[i][j].setEnabled(false);
					}
				}
			}
			placeCheckBoxes = tempPlaceCheckBoxes;
			JPanel[] tempLanePlacePanels = new JPanel[numberOfLanes];
			tempDim = new Dimension(laneItemSpacing[4],laneHeight);
			for (int i = 0; i < numberOfLanes; i++) {
				// Reused place panels are emptied and refilled, because the number of places per
				// lane changed.
				if (i < lanePlacePanels.length) {
					tempLanePlacePanels[i] = lanePlacePanels[i];
					tempLanePlacePanels[i].removeAll();
					tempLanePlacePanels[i].setLayout(new GridLayout(1,numberOfLanes));
				}
				else {
					tempLanePlacePanels[i] = new JPanel();
					tempLanePlacePanels[i].setLayout(new GridLayout(1,numberOfLanes));
					tempLanePlacePanels[i].setOpaque(false);
					tempLanePlacePanels[i].setPreferredSize(tempDim);
				}
				for (int j = 0; j<numberOfLanes; j++) {
					tempLanePlacePanels[i].add(tempPlaceCheckBoxes[i][j]);
				}
			}
			lanePlacePanels = tempLanePlacePanels;

			//Copy old lane panels and add new ones
			JPanel[] tempLanePanels = new JPanel[numberOfLanes];
			for (int i = 0; i < numberOfLanes; i++) {
				c.gridx = 0; c.gridy = 0;
				c.anchor = GridBagConstraints.LINE_START;
				c.weightx = 0; c.weighty = 0;
				// A reused lane panel keeps its children, including its place panel, which was
				// refilled above.
				if (i < lanePanels.length) {
					tempLanePanels[i] = lanePanels[i];
				}
				else {
					tempLanePanels[i] = new JPanel();
					tempLanePanels[i].setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
					tempLanePanels[i].setLayout(new GridBagLayout());
					tempLanePanels[i].add(laneNumberLabel[i],c); c.gridx++;
					tempLanePanels[i].add(carNumberTextFields[i],c); c.gridx++;
					tempLanePanels[i].add(driverTextFields[i],c); c.gridx++;
					tempLanePanels[i].add(timeTextFields[i]); c.gridx++;
					tempLanePanels[i].add(lanePlacePanels[i],c);
					tempLanePanels[i].setBackground(Color.WHITE);
					tempLanePanels[i].setForeground(Color.BLACK);
				}
			}
			lanePanels = tempLanePanels;

			//Generate Button Panels
			//Remove Elements from button panel
			buttonPanel.removeAll();
			buttonPanel.add(previousHeatButton);
			buttonPanel.add(heatTypeAndNumTextField);
			buttonPanel.add(nextHeatButton);

			//Copy old on deck panel items and add new ones
			onDeckPanel.removeAll();
			onDeckPanel.add(onDeckLabel);
			JTextField[] tempOnDeckTextFields = new JTextField[numberOfLanes];
			tempDim = new Dimension(laneItemSpacing[1], laneHeight);
			for (int i = 0; i < numberOfLanes; i++) {
				if (i < onDeckTextFields.length) {
					tempOnDeckTextFields[i] = onDeckTextFields[i];
				}
				else {
					tempOnDeckTextFields[i] = new JTextField();
					tempOnDeckTextFields[i].setFont(windowFont);
					tempOnDeckTextFields[i].setPreferredSize(tempDim);
					tempOnDeckTextFields[i].setHorizontalAlignment(SwingConstants.CENTER);
					tempOnDeckTextFields[i].setEditable(false);
					tempOnDeckTextFields[i].setForeground(getForeground());
					tempOnDeckTextFields[i].setBackground(getBackground());
				}
				onDeckPanel.add(tempOnDeckTextFields[i]);
			}
			onDeckTextFields = tempOnDeckTextFields;

			//Reconstruct Information Panel
			//Put Header back on screen
			c.gridx = 0; c.gridy = 0;
			c.anchor = GridBagConstraints.LINE_START;
			c.weightx = 0; c.weighty = 0;
			JP.add(headerPanel, c);

			//Put Lanes back on Screen
			for (int i = 0; i < numberOfLanes; i++) {
				//Put Lane panel onto information panel
				c.gridy = i+1;
				JP.add(lanePanels[i], c);
			}
			//Put Button Panel Back
			c.gridy++;
			JP.add(buttonPanel,c);

			//Put On Deck Panel Back
			c.weighty = 1;
			c.gridy++;
			c.anchor = GridBagConstraints.FIRST_LINE_END;
			JP.add(onDeckPanel,c);
			
			validate();
		}

	}

	//Method to set Panel Colors
	public void setColors(Color frColor, Color bkColor) {
		setBackground(bkColor);
		setForeground(frColor);
	}

	//Method to set colors for specific lanes
	//Set Lane to Zero for Regular Colors
	public void setLaneColors(int lane, Color frColor, Color bkColor) {
		// Lanes are 1-based. 0 sets the panel colors, and any other value is ignored. The lane's
		// place header label takes the lane's text color.
		if (lane > 0 && lane <= numberOfLanes) {
			lanePanels[lane-1].setForeground(frColor);
			lanePanels[lane-1].setBackground(bkColor);
			placeLabels[lane-1].setForeground(frColor);
		}
		else if (lane == 0) {

			setColors(frColor, bkColor);
		}

	}

	//Method to change lane item spacing
	public void setLaneItemSpacing(int[] sizes) {

		//Copy sizes to local array
		for (int i = 0; i < sizes.length && i < laneItemSpacing.length; i++) {
			// Index order: lane number, car number, driver, time, place boxes, lane height. A
			// shorter array leaves the remaining values unchanged, and extra entries are ignored.
			laneItemSpacing[i] = sizes[i];
		}

		//Lane height is taken from the last spacing value
		laneHeight = laneItemSpacing[5];


	}

	//Method to set use of Car Number Colors
	public void setUseCarNumColor(boolean useColor) {
		useCarNumColors = useColor;
	}

	//Method to set Lane Text Field Attribute
	public void setLaneTextFieldsOpaque(boolean textFieldsOpaque) {
		// Non-opaque means the text fields take the lane panel colors in regenerate.
		useLaneColorsForTextFields = !textFieldsOpaque;
	}

	//Method to set Lane Border Size
	public void setLaneBorderSize(int bSize) {
		headerPanel.setBorder(BorderFactory.createEmptyBorder(bSize,bSize,0,bSize));
		// Only current lanes get the new border; lanes added later by setNumberOfLanes start with
		// 10.
		for (int i = 0; i < numberOfLanes; i++) {
			lanePanels[i].setBorder(BorderFactory.createEmptyBorder(bSize,bSize,bSize,bSize));
		}
	}

	//Method to set use of Time Text Fields
	public void setShowTimedField(boolean showTime) {
		showTimeTextField = showTime;
	}

	//Method to set use of place check boxes
	public void setShowPlaceCheckBoxes(boolean showPlaceBoxes) {
		showPlaceCheckBoxes = showPlaceBoxes;
	}
	
	//Method to Establish Secondary Button to handle result screen enabling
	public void setNextHeatButton(JButton nextH) {
		nextEventButton = nextH;
	}

	//Method to change name Display
	public void setNameDisplay(int nd) {
		nameDisplay = nd;
	}

	//Method to get current race event
	public int getCurrentRaceEvent() {
		// Returns -1 when no race is set or the event was not recognized on load.
		return raceEvent;
	}

	//Method to Start A New Race (Generate Race from data)
	public void startRace(int[][] lineUp, int event) {

		// lineUp rows must each hold at least numberOfLanes values that pollArray accepts; row 0
		// fills the on-deck fields. The heat stays -1, so the first '>' press shows heat 1 without
		// recording anything.
		raceLineUp = lineUp;
		raceEvent = event;
		nextHeatButton.setEnabled(true);
		heatTypeAndNumTextField.setText("Click '>' to Begin");
		if(showPlaceCheckBoxes) {
			for (int i = 0; i < numberOfLanes; i++) {
				for (int j = 0; j < numberOfLanes; j++) {
					placeCheckBoxes[i][j].setEnabled(true);
				}
			}
		}
		for(int i = 0; i < numberOfLanes; i++) {
			if (showTimeTextField) {
				timeTextFields[i].setEditable(true);
			}
			//Prepare entries for first race
			PollEntry tempEntry = pollArray.getEntryCopy(raceLineUp[0][i]);
			onDeckTextFields[i].setText(""+tempEntry.carNumber);
			if (useCarNumColors) {
				onDeckTextFields[i].setBackground(tempEntry.backgroundColor);
				onDeckTextFields[i].setForeground(tempEntry.foregroundColor);
			}
		}

	}

	//Method to clear the active race
	public void clearRace() {

		//Reset Race Variables
		currentRaceHeat = -1;
		raceLineUp = null;
		raceEvent = -1;
		nextHeatButton.setEnabled(false);
		previousHeatButton.setEnabled(false);
		heatTypeAndNumTextField.setText("N/A");

		//Reset Lanes
		for (int lane = 0; lane < numberOfLanes; lane++) {
			carNumberTextFields[lane].setText("");
			driverTextFields[lane].setText("");
			timeTextFields[lane].setText("");
			for (int place = 0; place < numberOfLanes; place ++) {
				placeCheckBoxes[lane][place].setOpaque(true);
				placeCheckBoxes[lane][place].setSelected(false);
				placeCheckBoxes[lane][place].setEnabled(false);
			}
			onDeckTextFields[lane].setText("");
		}
		// With raceLineUp now null and the car fields empty, regenerate puts the panel colors back
		// on the on-deck and car fields.
		regenerate();

	}

	//Method to save current race details
	public String[] saveRace() {
		// Returns null when no race is set. The layout is 5 header lines, one comma-separated row
		// of lineup values per heat, then a footer. With 3 heats that is 9 lines: rows at 5 to 7
		// and "End Lineup" at 8. Event values other than the two known ones are written as "None",
		// which loadRace reads back as -1.
		String[] saveData = null;
		//Check to see if lineups exist
		if (raceLineUp != null) {

			//generate new save data array
			saveData = new String[raceLineUp.length+6];

			//Add Header
			saveData[0] = "Lineup";

			//Add race event data
			String tempString = "RaceEvent, ";
			if (raceEvent == PollArray.PRELIMINARY) {
				tempString += "Preliminary";
			}
			else if (raceEvent == PollArray.FINALS) {
				tempString += "Finals";
			}
			else {
				tempString += "None";
			}
			saveData[1] = tempString;

			//Add current heat data
			saveData[2] = "CurrentHeat, "+(currentRaceHeat+1);

			//Add info for heats in race
			saveData[3] = "Heats, "+raceLineUp.length;

			//Prepare for race lines
			saveData[4] = "";


			//Add race data
			for (int heat = 0; heat < raceLineUp.length; heat++) {
				tempString = ""+raceLineUp[heat][0];
				// Every row is written with the lane count of row 0.
				for (int lane = 1; lane<raceLineUp[0].length; lane++) {
					tempString=tempString+","+raceLineUp[heat][lane];
				}
				saveData[heat+5] = tempString;
			}

			//Add footer
			saveData[saveData.length-1] = "End Lineup";

		}

		return saveData;


	}

	//Method to save the current race as a blank printable form
	public String[] saveForm() {
		// Same as saveRace minus the CurrentHeat line, so rows start at index 4 and the total is
		// heats+5. Each lane gets a bracketed value and a blank to fill in; heat 1 with value 12
		// starts "  1: [ 12],______". loadRace does not read this layout.
		String[] saveData = null;
		//Check to see if lineups exist
		if (raceLineUp != null) {

			//Generate new save data array
			saveData = new String[raceLineUp.length+5];

			//Add header
			saveData[0] = "Lineup";

			//Add race event data
			String tempString = "RaceEvent, ";
			if (raceEvent == PollArray.PRELIMINARY) {
				tempString += "Preliminary";
			}
			else if (raceEvent == PollArray.FINALS) {
				tempString += "Finals";
			}
			else {
				tempString += "None";
			}
			saveData[1] = tempString;

			//Add info for heats in race
			saveData[2] = "Heats, "+raceLineUp.length;

			//Prepare for race lines
			saveData[3] = "";


			//Add race data
			for (int heat = 0; heat < raceLineUp.length; heat++) {
				tempString = ""+String.format("%3d: [%3d],______",(heat+1),raceLineUp[heat][0]);
				for (int lane = 1; lane<raceLineUp[0].length; lane++) {
					tempString=tempString+String.format(", [%3d],______",raceLineUp[heat][lane]);
				}
				saveData[heat+4] = tempString;
			}

			//Add footer
			saveData[saveData.length-1] = "End Lineup";

		}

		return saveData;

	}

	//Method to load a race from data
	public void loadRace(String[] lineup) {

		clearRace();
		if(showPlaceCheckBoxes) {
			for (int i = 0; i < numberOfLanes; i++) {
				for (int j = 0; j < numberOfLanes; j++) {
					placeCheckBoxes[i][j].setEnabled(true);
				}
			}
		}
		for(int i = 0; i < numberOfLanes; i++) {
			if (showTimeTextField) {
				timeTextFields[i].setEditable(true);
			}
		}

		//Load event data
		try {

			//Get second line from data
			String data[] = lineup[1].split(",");
			//Cleanup data
			for (int i = 0; i < data.length; i++) {
				data[i] = data[i].trim();
			}
			//Get race event
			if (data[1].contentEquals("Preliminary")) {
				raceEvent = PollArray.PRELIMINARY;
			}
			else if (data[1].contentEquals("Finals")) {
				raceEvent = PollArray.FINALS;
			}
			else {
				raceEvent = -1;
			}

			//Get third line from data
			data = lineup[2].split(",");
			for (int i = 0; i < data.length; i++) {
				data[i] = data[i].trim();
			}
			//Get current race heat
			currentRaceHeat = Integer.parseInt(data[1])-1;

			//Get fourth line from data
			data = lineup[3].split(",");
			for (int i = 0; i < data.length; i++) {
				data[i] = data[i].trim();
			}
			//Get number of heats in race
			int numOfHeats = Integer.parseInt(data[1]);

			//Get first race lane line from data (sixth data line)
			data = lineup[5].split(",");
			//Regenereate race array based on load file
			raceLineUp = new int[numOfHeats][data.length];

			//Get race data lines from following lines to lineup load list
			for (int heat = 0; heat < numOfHeats; heat++) {
				//Get Subsequent Lane Data (from the 6th line of data on)
				data = lineup[heat+5].split(",");
				for (int i = 0; i < data.length; i++) {
					data[i] = data[i].trim();
				}
				for (int lane = 0; lane < raceLineUp[0].length; lane++) {
					//Load the values in to the race line up
					raceLineUp[heat][lane] = Integer.parseInt(data[lane]);
				}
			}

			//Enable Next Heat Button for Next Heat
			nextHeatButton.setEnabled(true);
			// With a stored heat above 0, a Previous click fills the lane fields from stored
			// results. It leaves the display on the heat before the stored index, and '>' then
			// moves on to it.
			if (currentRaceHeat > 0) {
				previousHeatButton.setEnabled(true);
				previousHeatButton.doClick();
			}
			else {
				previousHeatButton.setEnabled(false);
				// For heat 0 or below, the race restarts from before the first heat, so '>' opens
				// heat 1.
				currentRaceHeat = -1;
			}
			heatTypeAndNumTextField.setText("Race Loaded");

		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error Parsing Lineup:"+e.getMessage());
		}
	}

	//Listener for Next Heat Button
	private class NextHeatButtonListener implements ActionListener {
		/**
		 * Records the heat on screen, then shows the next one. From currentRaceHeat -1 nothing is
		 * recorded, and heat index 0 is shown first.
		 */
		public void actionPerformed(ActionEvent e) {

			//Save Previous Heat Results, If Applicable
			int[] results = new int[numberOfLanes];
			double[] resultsTime = new double[numberOfLanes];
			// -1 means the race has not reached its first heat, so there is nothing to record.
			// raceLineUp must be set; the shown code enables this button only in startRace,
			// loadRace and the previous-heat listener.
			if (currentRaceHeat >= 0 && currentRaceHeat < raceLineUp.length) {
				for (int lane = 0; lane < numberOfLanes; lane++) {

					//Check to see if time or place
					results[lane] = numberOfLanes+1;
					resultsTime[lane] = 999;
					if (showTimeTextField) {
						try {
							resultsTime[lane] = Double.parseDouble(timeTextFields[lane].getText());
						}
						catch (Exception err) {
							// A time that does not parse is reported, and the lane keeps the 999
							// default; the heat is still recorded.
							JOptionPane.showMessageDialog(null,"Error :Problem with lane entry"+err.getMessage());
						}
					}
					else {
						//Get place for this lane
						for (int place = 0; place < numberOfLanes; place++) {
							if (placeCheckBoxes[lane][place].isSelected()) {
								results[lane] = (place+1);
							}
						}
					}
				}
				pollArray.recordRaceResults(currentRaceHeat, raceLineUp[currentRaceHeat], results, resultsTime);
			}

			//Reset event text fields
			for (int lane = 0; lane < numberOfLanes; lane++) {
				//Reset Checkboxes
				for (int place = 0; place < numberOfLanes; place ++) {
					placeCheckBoxes[lane][place].setSelected(false);
					if (!showTimeTextField) {
						placeCheckBoxes[lane][place].setEnabled(true);
					}
					placeCheckBoxes[lane][place].setOpaque(true);
				}
				//Reset Time Value
				timeTextFields[lane].setText("");
			}

			//Advance Heat
			if (currentRaceHeat == 0) {
				//Enable Previous Heat
				previousHeatButton.setEnabled(true);
			}
			currentRaceHeat++;
			// After the increment, nextHeatNum is both the 1-based number of the heat now shown
			// and the 0-based index of the heat on deck. With 3 heats, leaving index 2 gives
			// currentRaceHeat 3 and nextHeatNum 4, which ends the race.
			int nextHeatNum = currentRaceHeat+1;
			if (nextHeatNum > raceLineUp.length) {
				//End Race, Clear Data, and Advance To Results
				nextHeatButton.setEnabled(false);
				previousHeatButton.setEnabled(false);
				heatTypeAndNumTextField.setText("N/A");
				for (int lane = 0; lane < numberOfLanes; lane++) {
					carNumberTextFields[lane].setText("");
					driverTextFields[lane].setText("");
					timeTextFields[lane].setText("");
					for (int place = 0; place < numberOfLanes; place ++) {
						placeCheckBoxes[lane][place].setOpaque(true);
						placeCheckBoxes[lane][place].setSelected(false);
						placeCheckBoxes[lane][place].setEnabled(false);
					}
					onDeckTextFields[lane].setText("");
				}
				//Advance to results screen
				currentRaceHeat = -1;
				// nextEventButton comes from setNextHeatButton and must be set before a race can
				// finish here.
				nextEventButton.doClick();
			}
			else {
				//Update current Heat Number
				switch(raceEvent) {
				case PollArray.PRELIMINARY:
					heatTypeAndNumTextField.setText("Preliminary Heat: "+(nextHeatNum)+" of "+raceLineUp.length);
					break;
				case PollArray.FINALS:
					heatTypeAndNumTextField.setText("Finals Heat: "+(nextHeatNum)+" of "+raceLineUp.length);
					break;
				default:
					break;
				}
				//Update Data
				for(int lane = 0; lane<numberOfLanes && currentRaceHeat >= 0; lane ++) {
					//Update Current Race Values (if applicable)
					PollEntry tempEntry = pollArray.getEntryCopy(raceLineUp[currentRaceHeat][lane]);
					carNumberTextFields[lane].setText(""+tempEntry.carNumber);
					String driverName = "";

					//Prefix leader names
					if (tempEntry.leader) {
						driverName = "LEADER: ";
					}
					//Set driver name to correct display format
					switch(nameDisplay) {
					// Cases 1 and 2 take the first character of a name, so those names must not be
					// empty. Any other nameDisplay value shows only the leader prefix.
					case 0:
						//Set to First Name Last Name Display
						driverName += tempEntry.firstName+" "+tempEntry.lastName;
						break;
					case 1:
						//Set to First Initial Last Name Display
						driverName += tempEntry.firstName.substring(0,1)+". "+tempEntry.lastName;
						break;
					case 2:
						//Set to First Name Last Initial Display
						driverName += tempEntry.firstName +" " + tempEntry.lastName.substring(0,1)+".";
						break;
					}
					//Put driver name on screen
					driverTextFields[lane].setText(driverName);
					//Change colors as applicable
					if (useCarNumColors) {
						carNumberTextFields[lane].setForeground(tempEntry.foregroundColor);
						carNumberTextFields[lane].setBackground(tempEntry.backgroundColor);
					}
					//Get places for current heat
					//Select place
					if(tempEntry.getPlace(currentRaceHeat) <= numberOfLanes) {
						// doClick both selects the stored place and runs PlaceCheckBoxListener, so
						// the lane and place locks are rebuilt. In place mode the boxes were
						// cleared and enabled just above, and a disabled box ignores doClick.
						placeCheckBoxes[lane][tempEntry.getPlace(currentRaceHeat)-1].doClick();
					}
					//Show stored time
					timeTextFields[lane].setText(""+tempEntry.getTime(currentRaceHeat));

					//Update OnDeck list if applicable
					if (nextHeatNum < raceLineUp.length) {
						tempEntry = pollArray.getEntryCopy(raceLineUp[nextHeatNum][lane]);
						onDeckTextFields[lane].setText(""+tempEntry.carNumber);
						if (useCarNumColors) {
							onDeckTextFields[lane].setForeground(tempEntry.foregroundColor);
							onDeckTextFields[lane].setBackground(tempEntry.backgroundColor);
						}
					}
					else {
						onDeckTextFields[lane].setText("");
						onDeckTextFields[lane].setForeground(getForeground());
						onDeckTextFields[lane].setBackground(getBackground());
					}
				}
			}

			if (showTimeTextField) {
				// Focus goes to lane 1's time field so results can be typed straight in; selectAll
				// lets typing replace the old value.
				timeTextFields[0].requestFocus();
				timeTextFields[0].selectAll();
			}

		}

	}

	//Listener for Previous Heat button
	private class PreviousHeatButtonListener implements ActionListener {
		/**
		 * This mirrors the next-heat listener. It records the heat on screen, moves back one heat
		 * and restores that heat's stored places and times. A time that does not parse is kept as
		 * 999 without a message.
		 */
		public void actionPerformed(ActionEvent e) {
			//Save Previous Heat Results, If Applicable
			int[] results = new int[numberOfLanes];
			double[] resultsTime = new double[numberOfLanes];
			if (currentRaceHeat >= 0 && currentRaceHeat < raceLineUp.length) {
				for (int lane = 0; lane < numberOfLanes; lane++) {

					results[lane] = numberOfLanes+1;
					resultsTime[lane] = 999;
					//Get time or place as appropriate
					if (showTimeTextField) {
						try {
							resultsTime[lane] = Double.parseDouble(timeTextFields[lane].getText());
						} 
						catch (Exception err) {
						}
					}
					else {
						//Get place for this lane
						for (int place = 0; place < numberOfLanes; place++) {
							if (placeCheckBoxes[lane][place].isSelected()) {
								results[lane] = (place+1);
							}
						}
					}
				}
				pollArray.recordRaceResults(currentRaceHeat, raceLineUp[currentRaceHeat], results, resultsTime);
			}

			//Reset event text fields
			for (int lane = 0; lane < numberOfLanes; lane++) {
				//Reset Checkboxes
				for (int place = 0; place < numberOfLanes; place ++) {
					placeCheckBoxes[lane][place].setSelected(false);
					if (!showTimeTextField) {
						placeCheckBoxes[lane][place].setEnabled(true);
					}
					placeCheckBoxes[lane][place].setOpaque(true);
				}
				//Reset Time Value
				timeTextFields[lane].setText("");
			}


			//Go Back One Heat
			currentRaceHeat--;
			// At heat index 0 there is no earlier heat to go back to.
			if (currentRaceHeat <= 0) {
				//Disable Previous Heat Button
				previousHeatButton.setEnabled(false);
			}
			int nextHeatNum = currentRaceHeat+1;
			// Next is re-enabled when the heat now on deck is the last one.
			if (nextHeatNum == (raceLineUp.length-1)) {
				//Enable Next Heat Button
				nextHeatButton.setEnabled(true);
			}
			//Update current Heat Number
			switch(raceEvent) {
			case PollArray.PRELIMINARY:
				heatTypeAndNumTextField.setText("Preliminary Heat: "+(currentRaceHeat+1)+" of "+raceLineUp.length);
				break;
			case PollArray.FINALS:
				heatTypeAndNumTextField.setText("Finals Heat: "+(currentRaceHeat+1)+" of "+raceLineUp.length);
				break;
			default:
				break;
			}
			//Update Data
			for(int lane = 0; lane<numberOfLanes; lane ++) {
				//Update Current Race Values (if applicable)
				PollEntry tempEntry = pollArray.getEntryCopy(raceLineUp[currentRaceHeat][lane]);
				carNumberTextFields[lane].setText(""+tempEntry.carNumber);
				String driverName = "";

				//Prefix leader names
				if (tempEntry.leader) {
					driverName = "LEADER: ";
				}
				//Set driver name to correct display format
				switch(nameDisplay) {
				case 0:
					//Set to First Name Last Name Display
					driverName += tempEntry.firstName+" "+tempEntry.lastName;
					break;
				case 1:
					//Set to First Initial Last Name Display
					driverName += tempEntry.firstName.substring(0,1)+". "+tempEntry.lastName;
					break;
				case 2:
					//Set to First Name Last Initial Display
					driverName += tempEntry.firstName +" " + tempEntry.lastName.substring(0,1)+".";
					break;
				}
				//Put driver name on screen
				driverTextFields[lane].setText(driverName);
				//Reset Places for current heat
				//Select place
				if(tempEntry.getPlace(currentRaceHeat) <= numberOfLanes) {
					placeCheckBoxes[lane][tempEntry.getPlace(currentRaceHeat)-1].doClick();
				}
				//Change colors as applicable
				if (useCarNumColors) {
					carNumberTextFields[lane].setForeground(tempEntry.foregroundColor);
					carNumberTextFields[lane].setBackground(tempEntry.backgroundColor);
				}
				//Show stored time
				timeTextFields[lane].setText(""+tempEntry.getTime(currentRaceHeat));

				//Update OnDeck list if applicable
				if (nextHeatNum < raceLineUp.length) {
					tempEntry = pollArray.getEntryCopy(raceLineUp[nextHeatNum][lane]);
					onDeckTextFields[lane].setText(""+tempEntry.carNumber);
					if (useCarNumColors) {
						onDeckTextFields[lane].setForeground(tempEntry.foregroundColor);
						onDeckTextFields[lane].setBackground(tempEntry.backgroundColor);
					}
				}
			}
			if (showTimeTextField) {
				timeTextFields[0].requestFocus();
			}
		}

	}

	//Listener to handle clicks on Place Check Boxes
	private class PlaceCheckBoxListener implements ActionListener {
		/**
		 * Boxes form a lane-by-place grid, with row = lane and column = place. Selecting a box
		 * locks every unselected box in the same lane and the same place, so each lane holds at
		 * most one place and each place goes to at most one lane. Clearing a box unlocks only
		 * those boxes that no other selection still blocks.
		 */
		public void actionPerformed(ActionEvent e) {

			//Find out which lane and place this is for
			int selLn = 0;
			int selPl = 0;
			boolean isPlaced = false;
			for (int i = 0; i < numberOfLanes; i++) {
				for (int j = 0; j<numberOfLanes; j++) {
					// The source is found by identity across the whole grid; if it is not found,
					// lane 0 place 0 is used.
					if (placeCheckBoxes[i][j] == e.getSource()) {
						selLn = i;
						selPl = j;
					}
				}
			}
			//Enable easy corrections by dissabling checkboxes
			if (placeCheckBoxes[selLn][selPl].isSelected()) {
				//Loop through lane checkboxes and disable them
				for (int i = 0; i < numberOfLanes; i++) {
					//Dissable Lane With Selected Place
					if (!placeCheckBoxes[selLn][i].isSelected()) {
						placeCheckBoxes[selLn][i].setEnabled(false);
						placeCheckBoxes[selLn][i].setOpaque(false);
					}
					//Dissable Place With Selected Lane
					if (!placeCheckBoxes[i][selPl].isSelected()) {
						placeCheckBoxes[i][selPl].setEnabled(false);
						placeCheckBoxes[i][selPl].setOpaque(false);
					}
				}
			}
			else {
				//Check Lane of Previous Selection For Others
				for (int i = 0; i < numberOfLanes; i++) {
					// For column i in the cleared lane's row, the box is unlocked only if no lane
					// still holds place i.
					isPlaced = false;
					for (int j = 0; j < numberOfLanes; j++) {
						if (placeCheckBoxes[j][i].isSelected()) {
							isPlaced = true;
						}
					}
					if (!isPlaced) {
						placeCheckBoxes[selLn][i].setEnabled(true);
						placeCheckBoxes[selLn][i].setOpaque(true);
					}
					//Check Place of Previous Selection for Others
					isPlaced = false;
					// For lane i in the cleared place's column, the box is unlocked only if lane i
					// holds no place.
					for (int j = 0; j < numberOfLanes; j++) {
						if (placeCheckBoxes[i][j].isSelected()) {
							isPlaced = true;
						}
					}
					if (!isPlaced) {
						placeCheckBoxes[i][selPl].setEnabled(true);
						placeCheckBoxes[i][selPl].setOpaque(true);

					}
				}
			}



		}


	}

	private class TimeTextFieldFocusListener implements FocusListener {
		/**
		 * Selecting all on focus lets a typed time replace the old one.
		 */
		public void focusGained(FocusEvent e) {
			//Find out which box has focus - push focus to select all of text
			for (int i = 0; i < numberOfLanes; i++) {
				if (e.getSource() == timeTextFields[i]) {
					timeTextFields[i].selectAll();
				}
			}
		}

		public void focusLost(FocusEvent e) {

		}

	}
}
