/*
 * Builds the main window for running a race: one tab edits the poll of entrants and the other
 * shows the race. The File menu reads and writes poll files, race files and score forms as text
 * whose first line is a fixed header, and the Options menu opens the settings dialog, creates or
 * clears a race, or goes full screen. A single PollArray is shared by the poll panel and both race
 * panels, and OptionsDialog is the source of every race and display setting. Create Race and Load
 * Race enable the save and clear items and disable Create Race, and Clear Race reverses this, so
 * the menu states record whether a race is running. The shared next-event button moves the race
 * from the round robin to the finals or the winners.
 */
package zentatro;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Top-level frame; every listener below is an inner class that reads and changes the fields of
 * this frame directly.
 */
public class Main extends JFrame {
	//Menu Items
	private JMenuBar menuBar;
	private JMenu fileMenu, optionMenu;
	private JMenuItem loadPollMenuItem, savePollMenuItem, loadRaceMenuItem,
			saveRaceMenuItem, saveRaceFormMenuItem, exitMenuItem, optionsMenuItem, 
			createRaceMenuItem, clearRaceMenuItem,viewFullScreenMenuItem;

	//Buttons and the such
	private JButton exitFullScreenButton,nextEventButton; //button shown in the full screen window

	//Main Panel
	private JPanel mainPanel;
	private JTabbedPane mainTabbedPane;
	
	//Sub Panels
	private PollPanel pollPanel;
	/**
	 * Both race panels get pollArray and the same next-event button; racePanel is the one on the
	 * Race tab and the one moved into the full-screen window.
	 */
	private RacePanel racePanel,racePanelFullScreen;
	
	//Poll Array
	private PollArray pollArray;
	private OptionsDialog optionsDialog;
	/**
	 * Alias for the frame, used by the inner listeners as the dialog parent and to hide or show
	 * the main window.
	 */
	private JFrame pnt=this;
	/**
	 * Set true when the full-screen window is installed and false on exit; NextEventListener reads
	 * it so it can leave full screen before showing anything else.
	 */
	private boolean isFullScreen;
	private GraphicsEnvironment ge;
	private GraphicsDevice gs;
	private FullScreenWindow fullScreenWindow;
	
	public Main() {
		super("Pine Wood Derby");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The default screen device is captured once and used both to test full-screen support and
		// to install or remove the full-screen window.
		ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
		gs=ge.getDefaultScreenDevice();
		isFullScreen=false;
		//Setup the PollArray
		pollArray=new PollArray();
		optionsDialog=new OptionsDialog(this);
		
		/*****************************    Buttons    ****************************************/
		nextEventButton=new JButton("nextEvent");
		// One button instance is handed to both race panels, so a click from either panel runs the
		// same listener.
		nextEventButton.addActionListener(new NextEventListener());
		

		/*****************************   Menu Items  ****************************************/
		viewFullScreenMenuItem=new JMenuItem("View Full Screen");
		// The full-screen item is usable only when the default screen device reports support for
		// it.
		if(gs.isFullScreenSupported()){
			viewFullScreenMenuItem.setEnabled(true);
		}
		else{
			viewFullScreenMenuItem.setEnabled(false);
		}
		viewFullScreenMenuItem.addActionListener(new ViewFullScreenListener());
		clearRaceMenuItem=new JMenuItem("Clear Race");
		// Clear Race, Save Race and Save Form start disabled because no race exists yet; Create
		// Race or Load Race enables them.
		clearRaceMenuItem.setEnabled(false);
		clearRaceMenuItem.addActionListener(new ClearRaceListener());
		createRaceMenuItem=new JMenuItem("Create Race");
		createRaceMenuItem.addActionListener(new CreateRaceListener());
		optionsMenuItem=new JMenuItem("Options");
		optionsMenuItem.addActionListener(new OptionListener());
		exitMenuItem= new JMenuItem("Exit");
		exitMenuItem.addActionListener(new ExitListener());
		saveRaceFormMenuItem=new JMenuItem("Save Form");
		saveRaceFormMenuItem.setEnabled(false);
		saveRaceFormMenuItem.addActionListener(new SaveFormListener());
		saveRaceMenuItem=new JMenuItem("Save Race");
		saveRaceMenuItem.setEnabled(false);
		saveRaceMenuItem.addActionListener(new SaveRaceListener());
		loadRaceMenuItem=new JMenuItem("Load Race");
		// Nothing in this class disables Load Race, so a race file can be loaded whether or not a
		// race is running.
		loadRaceMenuItem.setEnabled(true);
		loadRaceMenuItem.addActionListener(new LoadRaceListener());
		savePollMenuItem = new JMenuItem("Save Poll");
		savePollMenuItem.addActionListener(new SavePollListener());
		loadPollMenuItem = new JMenuItem("Load Poll");
		loadPollMenuItem.addActionListener(new LoadPollListener());

		/*****************************    Menu   ****************************************/
		optionMenu = new JMenu("Options");
		fileMenu = new JMenu("File");
		menuBar = new JMenuBar();
		
		/**************************   Attach Menus to MenuBar  *****************************/
		fileMenu.add(loadPollMenuItem);
		fileMenu.add(savePollMenuItem);
		fileMenu.add(loadRaceMenuItem);
		fileMenu.add(saveRaceMenuItem);
		fileMenu.add(saveRaceFormMenuItem);
		fileMenu.add(exitMenuItem);
		optionMenu.add(optionsMenuItem);
		optionMenu.add(createRaceMenuItem);
		optionMenu.add(clearRaceMenuItem);
		optionMenu.add(viewFullScreenMenuItem);
		menuBar.add(fileMenu);
		menuBar.add(optionMenu);
		// set menu bar
		this.setJMenuBar(menuBar);
		
		
		/*****************************   Panels   ****************************************/
		// Poll Panel
		pollPanel=new PollPanel(pollArray);
		//Race Panel
		racePanel= new RacePanel(pollArray);
		racePanel.setNextHeatButton(nextEventButton);
		racePanelFullScreen=new RacePanel(pollArray);
		racePanelFullScreen.setNextHeatButton(nextEventButton);
		//Tabbed Pane to hold poll and race
		mainPanel = new JPanel();
		// A 1x1 grid makes the tabbed pane fill the whole panel.
		mainPanel.setLayout(new GridLayout(1, 1));
		mainTabbedPane = new JTabbedPane();
		// The tab order matters: the Race tab is index 1, which several listeners select with
		// setSelectedIndex(1).
		mainTabbedPane.addTab("Poll", pollPanel);
		mainTabbedPane.addTab("Race", racePanel);

		mainPanel.add(mainTabbedPane);
		
		//Exit full screen Button
		exitFullScreenButton=new JButton("Exit FullScreen");
		exitFullScreenButton.addActionListener(new exitFullScreenListener());

		
		/****************************   Finish up  ****************************************/
		add(mainPanel);
		// Sizes the frame to its components' preferred sizes before it is shown.
		pack();
		setVisible(true);
	}
	public static void main(String[] args) {
		new Main();
	}
	// Hands the race options on to the poll, for Create Race and Load Race
	private void setPollRaceOptions(){
		pollArray.setRaceType(optionsDialog.getRaceType());
		pollArray.setNumberOfLanes(optionsDialog.getNumberOfLanes());
		pollArray.setRacesPerLane(optionsDialog.getRacesPerLane());
		pollArray.setShuffleHeats(optionsDialog.isShuffledHeats());
		pollArray.setIncludeLeaders(optionsDialog.isLeadersUsed());
		pollArray.setTimedRace(optionsDialog.isTimeFieldDisplayed());
	}
	/****************************   File Menu Listeners  ****************************************/
	
	private class LoadPollListener implements ActionListener{
			  
			  /**
			   * Reads a poll file: the first line must be the poll header, and each later line
			   * becomes one PollEntry.
			   */
			  public void actionPerformed(ActionEvent e){
				  JFileChooser fileChooser = new JFileChooser();
				  File selectedFile;
				  Scanner inputFile=null;
				  int status = fileChooser.showOpenDialog(null );

				  // only continue if the user approved
				  if (status ==JFileChooser.APPROVE_OPTION  ) {
					  selectedFile = fileChooser.getSelectedFile();
				 
					  try {
						 inputFile= new Scanner(selectedFile);
						 // On an empty file nextLine throws, and the catch below reports that as
						 // an error.
						 String tempLine=inputFile.nextLine();
						 if(!tempLine.equals("Pine Wood Derby Poll")){
							 inputFile.close();
							 throw new IllegalArgumentException("Unknown File type");
						 }
						 // Entries are cleared only after the header matches, so a file of the
						 // wrong type leaves the poll untouched; an exception from a later line
						 // leaves the entries read so far in place.
						 pollArray.clearEntries();
						 // hasNext looks for a token, so trailing blank lines end the loop rather
						 // than becoming entries.
						 while(inputFile.hasNext()){
							 tempLine=inputFile.nextLine();
							 pollArray.addEntry(new PollEntry(tempLine));
						 }
						 inputFile.close();
					  }//end of trying block  
					  catch (Exception err) {
							if(inputFile!=null) inputFile.close();
							JOptionPane.showMessageDialog(null, "Error :" + err.getMessage() );
					  }//end catch
					  // This runs after errors too, so the table always shows whatever the poll
					  // now holds.
					  pollArray.fireTableDataChanged();
				  }

				 
			  }//end actionperformed
	  }	//end of Load Poll ActionListener class
	
	private class SavePollListener implements ActionListener{
		  
		  public void actionPerformed(ActionEvent e){
			  String[] tempFileArray=null;
			  // The array is fetched only for a non-empty poll; when it stays null, the isEmpty
			  // check inside the try throws before the array is read.
			  if(!(pollArray.isEmpty())){
				  tempFileArray=pollArray.getList();
			  }
			  JFileChooser fileChooser = new JFileChooser();
			  File selectedFile;
			  PrintWriter outputFile;
			  int status = fileChooser.showSaveDialog(null );

			  // only continue if the user approved
			  if (status ==JFileChooser.APPROVE_OPTION  ) {
				  try {
					 if(pollArray.isEmpty()){
						 throw new IllegalArgumentException("No one in Poll");
					 }
					  selectedFile = fileChooser.getSelectedFile();
					  
					  outputFile= new PrintWriter(selectedFile);
					  // This header is the one LoadPollListener demands, so a saved poll can be
					  // loaded back.
					  outputFile.println("Pine Wood Derby Poll");
					  for(int i=0;i<tempFileArray.length;i++){
						  outputFile.println(tempFileArray[i]);
					  }
					  outputFile.close();
				  }
				  catch (Exception err) {
						JOptionPane.showMessageDialog(null, "Error :" + err.getMessage() );
				  }
			  }

		  }
	  }	//end of Save Poll list ActionListener class
	
	private class LoadRaceListener implements ActionListener{
		  // ---------------------------------------------------------------
		  //  Loads  a saved Race
		  // ---------------------------------------------------------------
		  public void actionPerformed(ActionEvent e){
			  ArrayList<String> fileStore=new ArrayList<String>();
			  fileStore.clear();
			  
			  int endIndex;
			  String[] tempEntries=null;
			  JFileChooser fileChooser = new JFileChooser();
			  File selectedFile;
			  Scanner inputFile=null;
			  String tempLine;
			  int i,startIndex;
			  int status = fileChooser.showOpenDialog(null );

			  // only continue if the user approved
			  if (status ==JFileChooser.APPROVE_OPTION  ) {
				 selectedFile = fileChooser.getSelectedFile();
				 
				 try {
					 inputFile= new Scanner(selectedFile);
					 tempLine=inputFile.nextLine();
					 if(!tempLine.equals("Pine Wood Derby Race")){
						 inputFile.close();
						 throw new IllegalArgumentException("Unknown File type");
					 }
					 while(inputFile.hasNext()){
						 tempLine=inputFile.nextLine();
						 fileStore.add(tempLine);
					 }
					 inputFile.close();
					 // containsAll checks only that each marker appears somewhere, not their
					 // order; on failure fileStore is cleared so the conversion below is skipped.
					 if(!fileStore.containsAll(Arrays.asList("Options", "End Options", "Lineup", "End Lineup", "Entries"))){
						 fileStore.clear();
						 throw new IllegalArgumentException("Unknown File type");
					 }
				  }//end of trying block  
				  catch (Exception err) {
						if(inputFile!=null) inputFile.close();
						JOptionPane.showMessageDialog(null, "Error :" + err.getMessage() );
				  }//end catch
			  }
			  
			  /*********     Convert poll information     ************/
			  if(!fileStore.isEmpty()){
				  pollArray.clearEntries();
				  startIndex=0;
				  // Every line after the Entries marker up to the end of the file is taken as an
				  // entry, so Entries must be the last section.
				  while(!fileStore.get(startIndex).equals("Entries") && startIndex<fileStore.size()){
					  startIndex++;
				  }
				  startIndex++;
				  while(startIndex<fileStore.size()){
					  pollArray.addEntry(new PollEntry(fileStore.get(startIndex)));
					  startIndex++;
				  }
				  pollArray.fireTableDataChanged();
				  /*********     Convert Data into Options     ************/
				  startIndex=0;
				  // The Options block is copied with both marker lines included: Options at index
				  // 0 and End Options at index 5 gives 1+5-0 = 6 lines.
				  while(!fileStore.get(startIndex).equals("Options") && startIndex<fileStore.size()){
					  ++startIndex;
				  }
				  endIndex=startIndex+1;
				  while(!fileStore.get(endIndex).equals("End Options") && endIndex<fileStore.size()){
					  ++endIndex;
				  }
				  //Create String Array
				  tempEntries=new String[1+endIndex-startIndex] ;
				  for(i=0;i<tempEntries.length;i++){
					  tempEntries[i]=fileStore.get(startIndex+i);
				  }
				  // The loaded options go into the dialog first, because setPollRaceOptions and
				  // the panel updates below read them back from it.
				  optionsDialog.setRaceOptions(tempEntries);
				  optionsDialog.setRacingStarted(true);
				  setPollRaceOptions();
				  // These calls put the poll, poll panel and dialog into the same racing state
				  // that Create Race sets.
				  pollArray.setRacing();
				  pollPanel.setRaceStarted(true);
				  //////////////////////////////////////////////////////////////////////////
				  //                  Update Options          
				  //////////////////////////////////////////////////////////////////////////

				  racePanel.setNumberOfLanes(optionsDialog.getNumberOfLanes());
				  racePanel.setLaneTextFieldsOpaque(optionsDialog.isTextFieldsOpaque());
				  racePanel.setUseCarNumColor(optionsDialog.isCarNumUsingCarColors());
				  racePanel.setShowPlaceCheckBoxes(optionsDialog.isPlaceBoxesDisplayed());
				  racePanel.setShowTimedField(optionsDialog.isTimeFieldDisplayed()); 
				  // Runs for i from 0 through the number of lanes, so 4 lanes gives five calls.
				  for(i=0;i<=optionsDialog.getNumberOfLanes();i++){
					  Color tempFrColor=optionsDialog.getLaneColor(i)[0];
					  Color tempBkColor=optionsDialog.getLaneColor(i)[1];
					  racePanel.setLaneColors(i, tempFrColor, tempBkColor);
				  }
				  racePanel.setRacePanelFont(optionsDialog.getRaceLaneFont());
				  racePanel.setLaneItemSpacing(optionsDialog.getLaneItemSpacing());
				  racePanel.setLaneBorderSize(optionsDialog.getLaneBorderSize());
				  racePanel.setNameDisplay(optionsDialog.getNameDisplayFormat());
				  racePanel.regenerate();
				  /*****************************************************************/
				  //Get Lineup
				  
				  startIndex=0;
				  // The Lineup block is copied the same way, marker lines included, and handed to
				  // racePanel.loadRace.
				  while(!fileStore.get(startIndex).equals("Lineup") && startIndex<fileStore.size()){
					  ++startIndex;
				  }
				  endIndex=startIndex+1;
				  while(!fileStore.get(endIndex).equals("End Lineup") && endIndex<fileStore.size()){
					  ++endIndex;
				  }
				  //Create String Array
				  tempEntries=new String[1+endIndex-startIndex] ;
				  for(i=0;i<tempEntries.length;i++){
					  tempEntries[i]=fileStore.get(startIndex+i);
				  }
				  racePanel.loadRace(tempEntries);
				  
				  // The menu states match those set by Create Race, so Clear Race can undo a
				  // loaded race.
				  saveRaceMenuItem.setEnabled(true);
				  saveRaceFormMenuItem.setEnabled(true);
				  clearRaceMenuItem.setEnabled(true);
				  createRaceMenuItem.setEnabled(false);
				  mainTabbedPane.setSelectedIndex(1);		  
			  }
			  
		  }

	  }	//end of Load Race ActionListener class
	
	private class SaveRaceListener implements ActionListener{
		  // ---------------------------------------------------------------
		  //  Saves the current RACE 
		  //  
		  // ---------------------------------------------------------------
		  public void actionPerformed(ActionEvent e){
			  String[] tempFileArray1=null,tempFileArray2=null,tempFileArray3=null;
			  
			  tempFileArray1=optionsDialog.getRaceOptions();
			  tempFileArray2=racePanel.saveRace();
			  if(!(pollArray.isEmpty())){
				  tempFileArray3=pollArray.getListAll();
			  }
			  JFileChooser fileChooser = new JFileChooser();
			  File selectedFile;
			  PrintWriter outputFile;
			  int status = fileChooser.showSaveDialog(null );

			  // only continue if the user approved
			  if (status ==JFileChooser.APPROVE_OPTION  ) {
				  try {
					  // A null from saveRace counts as no race, and so does an empty poll, which
					  // also keeps the null tempFileArray3 from being read.
					  if(pollArray.isEmpty() || tempFileArray2==null){
						 throw new IllegalArgumentException("No Race to Save");
					 }	
					  selectedFile = fileChooser.getSelectedFile();
					  outputFile= new PrintWriter(selectedFile);
					  outputFile.println("Pine Wood Derby Race");
					  for(int i=0;i<tempFileArray1.length;i++){
						  outputFile.println(tempFileArray1[i]);
					  }
					  // The loader stores blank lines too, but these fall outside every marked
					  // block, so they are never read back as options, lineup lines or entries.
					  outputFile.println(" ");
					  for(int i=0;i<tempFileArray2.length;i++){
						  outputFile.println(tempFileArray2[i]);
					  }
					  
					  outputFile.println(" ");
					  outputFile.println("Entries");
					  for(int i=0;i<tempFileArray3.length;i++){
						  outputFile.println(tempFileArray3[i]);
					  }
					  outputFile.close();
				  } catch (Exception err) {
						JOptionPane.showMessageDialog(null, "Error :" + err.getMessage() );
				  }//end catch
		  }
	  }
	}
	
	private class SaveFormListener implements ActionListener {
		// ---------------------------------------------------------------
		// Saves the current Forms for Current Race
		//
		// ---------------------------------------------------------------
		public void actionPerformed(ActionEvent e) {
			String[] tempFileArray1 = null, tempFileArray2 = null, tempFileArray3 = null;
			String tempLine=null;
			int i,j,ln,heats;
			tempFileArray1 = racePanel.saveForm();
			if (!(pollArray.isEmpty())) {
				tempFileArray3 = pollArray.getListForm();
			}
			ln=optionsDialog.getNumberOfLanes();
			// A negative finalist count is clamped to 0, which leaves only the four fixed lines.
			heats=Math.max(optionsDialog.getNumberOfFinalist(),0);
			// The four fixed slots are the title, a blank line, the Finalists title and the
			// closing line; each finalist adds one heat row and two finalist lines. For heats = 2
			// the array has 10 slots: 0 title, 1-2 heat rows, 3 blank, 4 Finalists, 5-8 finalist
			// pairs, 9 closing line.
			tempFileArray2 = new String[4+(heats*3)];
			tempFileArray2[0]="Finals Heats";
			for(i=0;i<heats;i++){
				// Each row has one blank cell per lane, joined by commas: 3 lanes gives three
				// cells.
				tempLine="   [      ],______";
				for(j=1;j<ln;j++){
					tempLine=tempLine+", [      ],______";
				}
				tempFileArray2[i+1]=tempLine;
			}
			tempFileArray2[heats+1]=" ";
			tempFileArray2[heats+2]="Finalists";
			for(i=0;i<heats;i++){
				// Finalist i uses slots heats+3+2i and heats+4+2i, which fill the space between
				// the Finalists title and the closing line exactly.
				tempFileArray2[(heats+3)+(i*2)]="______,  _______________________________________";
				tempLine="   [      ],______";
				for(j=1;j<ln;j++){
					tempLine=tempLine+", [      ],______";
				}
				tempFileArray2[(heats+4)+(i*2)]=tempLine;
			}
			tempFileArray2[tempFileArray2.length-1]="End Heats;";
			
			
			JFileChooser fileChooser = new JFileChooser();
			File selectedFile;
			PrintWriter outputFile;
			int status = fileChooser.showSaveDialog(null);

			// only continue if the user approved
			if (status == JFileChooser.APPROVE_OPTION) {
				try {
					// The checks run after the form is built; an empty poll throws here before the
					// null tempFileArray3 is read.
					if (pollArray.isEmpty() || tempFileArray1 == null) {
						throw new IllegalArgumentException("No Race to Save");
					}
					selectedFile = fileChooser.getSelectedFile();
					outputFile = new PrintWriter(selectedFile);
					outputFile.println("Pine Wood Derby Score Form");
					for (i = 0; i < tempFileArray1.length; i++) {
						outputFile.println(tempFileArray1[i]);
					}
					outputFile.println(" ");
					for (i = 0; i < tempFileArray2.length; i++) {
						outputFile.println(tempFileArray2[i]);
					}
					outputFile.println(" ");
					for (i = 0; i < tempFileArray3.length; i++) {
						outputFile.println(tempFileArray3[i]);
					}
					outputFile.close();
				} catch (Exception err) {
					JOptionPane.showMessageDialog(null, "Error :"
							+ err.getMessage());
				}// end catch
			}
		}
	}
	
	private class ExitListener implements ActionListener{

		 public void actionPerformed(ActionEvent e){
			 System.exit(0);
		 }//end of ExitListener  
	}
	/****************************   Option Menu Listeners  ****************************************/
	
	private class OptionListener implements ActionListener{
		 /**
		  * Reads every display setting back from the dialog and rebuilds racePanel with
		  * regenerate; the poll's race settings change only through Create Race or Load Race.
		  */
		 public void actionPerformed(ActionEvent e){
			 optionsDialog.setVisible(true);
			 //    OPTIONS
			 //updates Racepanel
			 ////////////////////
			 racePanel.setNumberOfLanes(optionsDialog.getNumberOfLanes());
			 racePanel.setLaneTextFieldsOpaque(optionsDialog.isTextFieldsOpaque());
			 racePanel.setUseCarNumColor(optionsDialog.isCarNumUsingCarColors());
			 racePanel.setShowPlaceCheckBoxes(optionsDialog.isPlaceBoxesDisplayed());
			 racePanel.setShowTimedField(optionsDialog.isTimeFieldDisplayed()); 
			 // As in Load Race, lane indexes run from 0 through the lane count inclusive.
			 for(int i=0;i<=optionsDialog.getNumberOfLanes();i++){
				 Color tempFrColor=optionsDialog.getLaneColor(i)[0];
				 Color tempBkColor=optionsDialog.getLaneColor(i)[1];
				 racePanel.setLaneColors(i, tempFrColor, tempBkColor);
			 }
			 racePanel.setRacePanelFont(optionsDialog.getRaceLaneFont());
			 racePanel.setLaneItemSpacing(optionsDialog.getLaneItemSpacing());
			 racePanel.setLaneBorderSize(optionsDialog.getLaneBorderSize());
			 racePanel.setNameDisplay(optionsDialog.getNameDisplayFormat());
			 racePanel.regenerate();
		 }

	  }	//end of Option  ActionListener class
	
	private class CreateRaceListener implements ActionListener{

		 public void actionPerformed(ActionEvent e){
			 int[][] tmpPoll;
			 // A race needs at least as many members as lanes: 3 members with 4 lanes is refused
			 // with a message.
			 if(pollArray.isEmpty() || pollArray.getNumberOfMembers()<optionsDialog.getNumberOfLanes()){
				 if(pollArray.isEmpty()){
					 JOptionPane.showMessageDialog(null, "The Poll is currently empty","No Poll",JOptionPane.INFORMATION_MESSAGE); 
				 }
				 else{
					 JOptionPane.showMessageDialog(null, "Not enough Members in Poll","No Poll",JOptionPane.INFORMATION_MESSAGE); 
				 }//end of second if else
			 }//end of first if
			 else{
				/////////////////////////////////////////////////////////////
				//Change Tab
				////////////////////////////////////////////////////////////
				pollArray.setRacing();
				mainTabbedPane.setSelectedIndex(1);
				pollPanel.setRaceStarted(true);
				clearRaceMenuItem.setEnabled(true);
				saveRaceMenuItem.setEnabled(true);
				saveRaceFormMenuItem.setEnabled(true);
				createRaceMenuItem.setEnabled(false);
				optionsDialog.setRacingStarted(true);
				////////////////////////////////////////////////////////////
				// Set of Poll from OptionsDialog
				///////////////////////////////////////////////////////////
				pollArray.setRoundRobinStart(optionsDialog.getStartingHeatLineUp());
				setPollRaceOptions();
				racePanel.setNameDisplay(optionsDialog.getNameDisplayFormat());
				tmpPoll=pollArray.createPreliminaryLineUp();
				////////////////////////////////////////////////////////////
				//Start race
				////////////////////////////////////////////////////////////
				
				if(tmpPoll==null){
					// A null lineup is undone by clicking Clear Race programmatically; the item
					// was enabled above, which a programmatic click needs in order to fire.
					clearRaceMenuItem.doClick();
				}
				else{
					racePanel.startRace(tmpPoll,PollArray.PRELIMINARY);
				}
			 }
		
		 }


	  }	//end of Create Race ActionListener class  
	
	private class ClearRaceListener implements ActionListener{
		// ---------------------------------------------------------------
		// Clears the Race
		// 
		//
		// ---------------------------------------------------------------
		public void actionPerformed(ActionEvent e) {
			// Reverses every menu and racing state that Create Race or Load Race set.
			clearRaceMenuItem.setEnabled(false);
			createRaceMenuItem.setEnabled(true);
			saveRaceMenuItem.setEnabled(false);
			saveRaceFormMenuItem.setEnabled(false);
			racePanel.clearRace();
			pollArray.clearRace();
			pollPanel.setRaceStarted(false);
			optionsDialog.setRacingStarted(false);
		}

	}// end of Clear Race ActionListener class

	/****************************   FullScreen Buttons  ****************************************/
	private class ViewFullScreenListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
		
			// Building the window adds racePanel to it, and because a Swing component has only one
			// parent this takes racePanel off the Race tab until exitFullScreenListener adds it
			// back.
			isFullScreen=true;
			fullScreenWindow=new FullScreenWindow();
			exitFullScreenButton.requestFocus();
			// The main frame is hidden while the full-screen window covers the screen.
			pnt.setVisible(false);
			gs.setFullScreenWindow(fullScreenWindow);
			fullScreenWindow.repaint();
		}

		
	}
	/*
	 * Next Event Button.
	 * If Full Screen Mode is on, exit full Screen Mode.
	 * Saves the race first if that option is set.
	 * After the round robin, create the finals matchups or show the winners.
	 * After the finals, show the winners.
	 * 
	 * */
	private class NextEventListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			int event,nf;
			int[][] tPoll;
			boolean ucc;
			if(isFullScreen){
				// Leaving full screen first puts racePanel back on its tab and the main frame back
				// on screen before any chooser or dialog appears.
				exitFullScreenButton.doClick();
			}
			event=racePanel.getCurrentRaceEvent(); //Determines if Round Robin or Finals
			if(optionsDialog.isSaveRaceData()){
				// The save runs through the Save Race item, so the user is asked for a file each
				// time this option is on.
				saveRaceMenuItem.doClick();
			}
			switch(event){						  //0 means Round Robin, 1 means Finals
			case PollArray.PRELIMINARY: //Round Robin
				event=PollArray.FINALS;		
				pollArray.setRoundRobinStart(optionsDialog.getFinalsStartingHeatLineUp());
				// The finals force one race per lane, whatever the preliminary setting was.
				pollArray.setRacesPerLane(1);  //Force one race Per Lane
				nf=optionsDialog.getNumberOfFinalist();
				ucc=optionsDialog.isCarNumUsingCarColors();
				
				// Finals run only when there are more finalists than lanes: 6 finalists on 4 lanes
				// go to a finals lineup, while 4 finalists on 4 lanes go straight to the winners.
				if(nf>optionsDialog.getNumberOfLanes()){
					//Create Finals Line UP
					tPoll=pollArray.createFinalsLineUp(pnt, nf, ucc);
					// A null finals lineup starts nothing, so the panel stays in the preliminary
					// event.
					if(tPoll!=null){
						racePanel.startRace(tPoll,PollArray.FINALS);
					}
				}
				else{
					new WinningDialog(pnt,pollArray.getWinners(), optionsDialog.isCarNumUsingCarColors());
				}
				
				break;
			case PollArray.FINALS: //Finals
				new WinningDialog(pnt,pollArray.getWinners(),optionsDialog.isCarNumUsingCarColors());	
				break;
			}
		}

		
	}
	
	/**
	 * Lays racePanel out in a GridBag: the panel takes all the extra space in row 0, and the exit
	 * button sits unstretched at the line end of row 1. It switches the panel to the full-screen
	 * font and spacing.
	 */
	private class FullScreenWindow extends JFrame{
		
		public FullScreenWindow(){
			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.weightx =1;
			c.weighty=1;
			c.fill=GridBagConstraints.BOTH;
			add(racePanel,c);
			c.gridy = 1;
			c.weightx=0;
			c.weighty=0;
			c.anchor = GridBagConstraints.LINE_END;
			c.fill=GridBagConstraints.NONE;
			add(exitFullScreenButton,c);
			racePanel.setRacePanelFont(optionsDialog.getRaceFullScreenLaneFont());
			racePanel.setLaneItemSpacing(optionsDialog.getLaneFullScreenItemSpacing());
			racePanel.regenerate();
		}
	}
	private class exitFullScreenListener implements ActionListener{

		/**
		 * Undoes full screen in reverse: the frame is shown again and the device released before
		 * racePanel returns. Since only the Poll tab remains, addTab puts Race back at index 1,
		 * and the normal font and spacing are restored before the frame is validated.
		 */
		public void actionPerformed(ActionEvent e) {
		
			isFullScreen=false;
			pnt.setVisible(true);
			gs.setFullScreenWindow(null);
			mainTabbedPane.addTab("Race", racePanel);
			fullScreenWindow.dispose();
			racePanel.setRacePanelFont(optionsDialog.getRaceLaneFont());
			racePanel.setLaneItemSpacing(optionsDialog.getLaneItemSpacing());
			racePanel.regenerate();
			mainTabbedPane.setSelectedIndex(1);
			pnt.validate();
		}
	}
}
