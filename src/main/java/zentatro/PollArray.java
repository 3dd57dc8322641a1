package zentatro;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class PollArray extends AbstractTableModel {
	
	//instance variables 
	private String columnNames[];
	private boolean isRacing;
	private boolean isTimedRace;
	private boolean includeLeaders;
	private boolean shuffleHeats;
	private int roundRobinStart[][];
	private int numberOfLanes;
	private int raceType;
	private int racesPerLane;
	private Random myRand;
	private ArrayList<PollEntry> pollEntryArray;
	public static final int PRELIMINARY = 0;
	public static final int FINALS = 1;
	public PollEntry emptyLane;
	
	//constructor
	public PollArray() {
		pollEntryArray = new ArrayList<PollEntry>();
		emptyLane = new PollEntry();
		String[] tNames = {"Car #", "Last Name", "First Name", " ", "Number color", "Car Color", "Leader", "Score"};
		columnNames = tNames;
		isRacing = false;
		roundRobinStart = null;
		isTimedRace = false;
		includeLeaders = false;
		shuffleHeats = false;
		// The defaults are four lanes, two races per lane and race type 0.
		numberOfLanes = 4;
		raceType = 0;
		racesPerLane = 2;
		myRand = new Random();
	}
	
	public boolean isEmpty() {
		return pollEntryArray.isEmpty();
	}
	
	public boolean isDuplicateCarNumber(int carNum) {
		boolean temp = false;
		if(pollEntryArray.isEmpty()) temp = false;
		else {
			for(int i = 0; i < pollEntryArray.size(); i++) {
				if(pollEntryArray.get(i).carNumber == carNum) temp = true;
			}
		}
		return temp;
	}

	/**
	 * This is a bubble sort by remove/add. Only a strictly greater key moves, so equal keys keep
	 * their order.
	 */
	public void sortCarNum() {
		boolean sorted = false;
		if(pollEntryArray.isEmpty()) sorted = true;
		while (!sorted) {
			sorted = true;
			for(int i = 0; i < pollEntryArray.size()-1; i++) {
				if(pollEntryArray.get(i).carNumber > pollEntryArray.get(i+1).carNumber) {
					sorted = false;
					PollEntry tempPollEntry = pollEntryArray.remove(i);
					pollEntryArray.add(i+1,tempPollEntry);
				}
			}
		}
		fireTableDataChanged();
	}//end sortCarNum

	public void sortName() {
		boolean sorted = false;
		if(pollEntryArray.isEmpty()) sorted = true;
		while (!sorted) {
			sorted = true;
			for(int i = 0; i < pollEntryArray.size()-1; i++) {
				// The key is the last name followed directly by the first name. compareTo is
				// case-sensitive, so upper case sorts before lower case.
				String tempString1 = pollEntryArray.get(i).lastName + pollEntryArray.get(i).firstName;
				String tempString2 = pollEntryArray.get(i+1).lastName + pollEntryArray.get(i+1).firstName;
				if(tempString1.compareTo(tempString2) > 0) {
					sorted = false;
					PollEntry tempPollEntry = pollEntryArray.remove(i);
					pollEntryArray.add(i+1,tempPollEntry);
				}
			}
		}
		fireTableDataChanged();
	}//end sortName
	
	/**
	 * Sorting is ascending, so the lowest score or the shortest average time comes first. It uses
	 * isTimedRace as last set.
	 */
	public void sortScore() {
		boolean sorted = false;
		if(pollEntryArray.isEmpty()) sorted = true;
		while (!sorted) {
			sorted = true;
			for(int i = 0; i < pollEntryArray.size()-1; i++) {
				if(isTimedRace) {
					if(pollEntryArray.get(i).getAverageTime() > pollEntryArray.get(i+1).getAverageTime()) {
						sorted = false;
						PollEntry tempPollEntry = pollEntryArray.remove(i);
						pollEntryArray.add(i+1,tempPollEntry);
					}
				} else {
					if(pollEntryArray.get(i).getScore() > pollEntryArray.get(i+1).getScore()) {
						sorted = false;
						PollEntry tempPollEntry = pollEntryArray.remove(i);
						pollEntryArray.add(i+1,tempPollEntry);
					}
				}
			}//end for 
		}//end while
		fireTableDataChanged();
	}//end sortScore
	
	//getList methods return string representation of databases
	public String[] getList() {
		// This has a side effect: it re-sorts the table model by car number.
		sortCarNum();
		String[] tmpList = null;
		tmpList = new String[pollEntryArray.size()];
		for(int i = 0; i < pollEntryArray.size(); i++)
			tmpList[i] = pollEntryArray.get(i).getString();
		return tmpList;
	}
	
	public String[] getListAll() {
		sortCarNum();
		String[] tmpList = null;
		tmpList = new String[pollEntryArray.size()];
		for(int i = 0; i < pollEntryArray.size(); i++)
			tmpList[i] = pollEntryArray.get(i).getAllString();
		return tmpList;
	}
	
	public String[] getListForm() {
		sortCarNum();
		ArrayList<String> tmpList = new ArrayList<String>();
		String[] tmpEntry = null;
		for(int i = 0; i < pollEntryArray.size(); i++) {
			tmpEntry = pollEntryArray.get(i).getFormString();
			for(int j = 0; j < tmpEntry.length; j++) tmpList.add(tmpEntry[j]);
		}
		return tmpList.toArray(new String[0]);
	}
	
	public String[] getScoreList() {
		String[] tmpList = null;
		// The array gets one extra slot, holding an empty string at the end. Entries are in the
		// current table order.
		int tmpSize = pollEntryArray.size()+1;
		tmpList = new String[tmpSize];
		for(int i = 0; i < pollEntryArray.size(); i++)
			tmpList[i] = pollEntryArray.get(i).getRacingString();
		tmpSize = pollEntryArray.size();
		tmpList[tmpSize] = "";
		return tmpList;
	}
	
	public int getNumberOfMembers() {
		int memberCount = 0;
		  for(int i = 0; i < pollEntryArray.size(); i++ )
			  if(!pollEntryArray.get(i).leader) memberCount++;
		  return memberCount;
	}
	
	public int getPollSize() {
		return pollEntryArray.size();
	}
	
	public int getTotalEntries() {
		return pollEntryArray.size();
	}
	
	public PollEntry getEntryCopy(int carNum) {
		int t = findEntry(carNum);
		PollEntry temp;
			if(t == -1) temp = null;
			else temp = pollEntryArray.get(t).getCopy();
		return temp;
	}
	
	public void addEntry(PollEntry nEntry) {
		pollEntryArray.add(nEntry);
	}
	
	/**
	 * oldCarNum must exist; otherwise findEntry returns -1 and set throws.
	 */
	public void replaceEntry(int oldCarNum, PollEntry rEntry) {
		pollEntryArray.set(findEntry(oldCarNum), rEntry);
	}
	
	public void deleteEntry(int Index) {
		pollEntryArray.remove(Index);
	}
		
	public void setRacing() {
		isRacing = true;
		fireTableStructureChanged();
	}
	
	public void clearRace() {
		for(int i = 0; i < pollEntryArray.size(); i++)
			pollEntryArray.get(i).clearRace();
		isRacing = false;
		fireTableStructureChanged();
	}
	
	public ArrayList<PollEntry> getWinners() {
		ArrayList<PollEntry> tPoll = new ArrayList<PollEntry>();
		// This reorders the table itself. It returns copies of up to three best entries, fewer
		// when the list is shorter.
		sortScore();
		for(int i = 0; i < 3 && i < pollEntryArray.size(); i++) tPoll.add(pollEntryArray.get(i).getCopy());
		return tPoll;
	}

	//race setup methods to set instance variables
	public void setTimedRace(boolean tr) {isTimedRace = tr;}
	public void setIncludeLeaders(boolean il) {includeLeaders = il;}
	public void setShuffleHeats(boolean sh) {shuffleHeats = sh;}
	public void setNumberOfLanes(int lns) {numberOfLanes = lns;}
	public void setRaceType(int rt) {raceType = rt;}
	public void setRacesPerLane(int rpl) {racesPerLane = rpl;}
	public void setRoundRobinStart(int[][] rRobin) {
		// The copy assumes at least one row and that every row is as long as the first.
		roundRobinStart = new int[rRobin.length][rRobin[0].length];
		for(int i = 0; i < rRobin.length; i++)
			for(int j = 0; j < rRobin[0].length; j++)
				roundRobinStart[i][j] = rRobin[i][j];
	}
		
	//attempts to create lineup, returns null if number of cars is less than numberOfLanes
	public int[][] createPreliminaryLineUp() {
		ArrayList<PollEntry> tArray = new ArrayList<PollEntry>();
		// Lanes are reset for every entry, including leaders that are left out.
		for(int index = 0; index < pollEntryArray.size(); index++) 
			pollEntryArray.get(index).setLanes(racesPerLane,numberOfLanes);
		//exclude or include leaders in polls
		for(int i = 0; i < pollEntryArray.size(); i++) 
			if(!pollEntryArray.get(i).leader || includeLeaders) //non-leaders always, leaders only when included
				tArray.add(pollEntryArray.get(i));
		//pass tArray to createLineUp
		return createLineup(tArray);
	}
	
	/**
	 * At least one entry is required, since the first sorted entry is always taken. Leaders can
	 * never become finalists.
	 */
	public int[][] createFinalsLineUp(JFrame parent, int numOfFinalists, boolean useCarColors) {
		int index = 0;
		boolean moreFinalists = true;
		ArrayList<PollEntry> tArray = new ArrayList<PollEntry>();
		for(int i = 0; i < pollEntryArray.size(); i++) 
				if(pollEntryArray.get(i).leader)
					pollEntryArray.get(i).setNonFinalist();
		sortScore();
		while(moreFinalists) {//prepare finalists arrayList
			tArray.add(pollEntryArray.get(index));
			index++;
			// Filling stops at the first leader or at the end of the list. Past numOfFinalists it
			// continues only while the ranking ties the previous entry. For example, with 4
			// finalists wanted and scores 5,6,7,8,8,9, five cars go on.
			if(index >= pollEntryArray.size() || pollEntryArray.get(index).leader) moreFinalists = false;
			else if(index >= numOfFinalists && getRanking(pollEntryArray.get(index)) != getRanking(pollEntryArray.get(index-1)))
				moreFinalists = false;//when ties are accounted for
		}
		//reset finalists scores and heats
		for(PollEntry finalist : tArray) {
			// Earlier results are wiped so the finals are scored from zero, after the finalists
			// were chosen from those results.
			finalist.clearRace();
			finalist.setLanes(racesPerLane,numberOfLanes);
		}
		//mark the rest of the cars as non-finalists
		for(; index < pollEntryArray.size(); index++) pollEntryArray.get(index).setNonFinalist();
		// The dialog is created before createLineup, so it appears even when there are too few
		// finalists and null is returned.
		new FinalistsDialog(parent,tArray,useCarColors);
		return createLineup(tArray);
	}
	
	//what racers are ranked by: average time in a timed race, else the sum of places
	private double getRanking(PollEntry entry) {
		return isTimedRace ? entry.getAverageTime() : entry.getScore();
	}
	
	//create lineup, heat and lane assignments
	private int[][] createLineup(ArrayList<PollEntry> pollArray) {
		int[][] tPoll = null;
		if(pollArray.size() < numberOfLanes) {
			JOptionPane.showMessageDialog(null,"Not Enough Racers","Error",JOptionPane.ERROR_MESSAGE);
			tPoll = null;
		} else {
			sortCarNum();
			//determine if race is timed
			if( (raceType == 4) || (raceType == 5) || (raceType == 6) ) isTimedRace = true;
			else isTimedRace = false;
			// isTimedRace has just been set from raceType: 4, 5 and 6 are timed. This overrides
			// any earlier setTimedRace call.
			int t;
			//create array to fill, duplicating each racer once per race per lane
			ArrayList<PollEntry> tempArray = new ArrayList<PollEntry>();
			for(int j = 0; j < racesPerLane; j++) {
				for(int i = 0; i < pollArray.size(); i++) {
					tempArray.add(pollArray.get(i));
				}//end for numberOfRacers
			}//end for numberOfHeats 
			//total heats
			int t1 = tempArray.size();
			//create 2D array of heats
			int[][] tPoll1 = new int[t1][numberOfLanes]; //construct heats rows X numberOfLanes(columns)
			//row == heat number, column == lane number, actual value == car number
			//initialize tPoll to -1
			for(int i = 0; i < tPoll1.length; i++)
				for(int j = 0; j < tPoll1[i].length; j++)
					tPoll1[i][j] = -1;
			
			//per heat lane Random swapping
			if( (raceType == 1) || (raceType == 5) ) {
				//fill tPoll wit src 
				int i = 0;
				// The pool is drawn empty into one lane column, then rebuilt, so every lane gets
				// the same multiset of cars.
				do {//fill again when a duplicate finds no heat to swap with
					for(int j = 0; j < numberOfLanes; j++) {
						i = 0;
						while(!tempArray.isEmpty()) {
							//randomly choose PollEntry and set as lane
							t = myRand.nextInt(tempArray.size());
							tPoll1[i][j] = tempArray.get(t).carNumber;
							tempArray.remove(t);
							i++;
						}//end while
						for(int k = 0; k < racesPerLane; k++) {
							for(i = 0; i < pollArray.size(); i++) {
								tempArray.add(pollArray.get(i));
							}//end for numberOfRacers
						}//end for numberOfRaces
					}//end for numberOfLanes
				} while(!randomSwapDuplicates(tPoll1));//code to swap duplicate places
				//test heats for duplicates
				boolean badLineUp = true;
				// At most 10 passes are made. After that the lineup is kept, even if a car still
				// races in two heats in a row.
				for(int tries = 0; tries < 10 && badLineUp; tries++) {
					badLineUp = false;
					for(i = 0; i < tPoll1.length-1; i++) {
						for(int j = 0; j < tPoll1[0].length; j++) {
							for(int k = 0; k < tPoll1[0].length; k++) {
								if(tPoll1[i][j] == tPoll1[i+1][k]) {
									badLineUp = true;
									swapHeats(tPoll1,i+1);
								}
							}
						}
					}
				}//end for
			}//end if raceType == 1 || 5

			//Centrifugal
			if(raceType == 2) {//sequential assignments, each lane starts one car further on
				sortCarNum();//sort just to be safe
				//each lane starts with different car position
				for(int laneIndex = 0; laneIndex < numberOfLanes; laneIndex++) {
					//need to test tIndex to prevent index outside of array
					int tIndex = laneIndex;
					// Lane L in heat h gets entry (h+L) mod size. For example, with cars A-E and 2
					// races per lane, lane 0 runs A,B,C,D,E,A,... and lane 1 runs B,C,D,E,A,B,...
					// The cars in one heat are consecutive entries, so they differ as long as
					// there are at least as many cars as lanes.
					for(int index = 0; index < tempArray.size(); index++) {
						tPoll1[index][laneIndex] = tempArray.get(tIndex).carNumber;
						tIndex++;
						if(tIndex >= tempArray.size()) tIndex = tIndex - tempArray.size();
					}//end for
				}//end for numberOfLanes
				//shuffle heats, then test heats for duplicates
				if(shuffleHeats) {
					int[][] tPoll2 = new int[tPoll1.length][tPoll1[0].length];
					ArrayList<Integer> indexList = new ArrayList<Integer>();
					ArrayList<Integer> shuffleIndex = new ArrayList<Integer>();
					for(int index = 0; index < tPoll1.length; index++)
						indexList.add(index);
					while(!indexList.isEmpty()) shuffleIndex.add(indexList.remove(myRand.nextInt(indexList.size())));
					//once created set tPoll2 rows to match shuffleIndex order
					for(int index = 0; index < tPoll1.length; index++)
						tPoll2[index] = tPoll1[shuffleIndex.get(index)];
					// The shuffled array reuses the original row arrays; only the order of the
					// rows changes.
					tPoll1 = tPoll2; //use shuffled heats
					boolean badLineUp = true;
					for(int tries = 0; tries < 10 && badLineUp; tries++) {
						badLineUp = false;
						for(int i = 0; i < tPoll1.length-1; i++)
							for(int j = 0; j < tPoll1[0].length; j++)
								for(int k = 0; k < tPoll1[0].length; k++)
									if(tPoll1[i][j] == tPoll1[i+1][k]) {
										badLineUp = true;
										swapHeats(tPoll1,i+1);	
									}
					}//end for tries	
				}//end if shuffleHeats
			}//end if raceType == 2
			
			//track lines barrel type encircled
			if( (raceType == 0) || (raceType == 3) || (raceType == 4) || (raceType == 6) ) {
				tempArray.clear();
				sortCarNum();
				ArrayList<PollEntry> tArray = new ArrayList<PollEntry>();
				//copy var into tempArray
				for(int i = 0; i < pollArray.size(); i++) {
					tempArray.add(pollArray.get(i));
				}//end for numberOfRacers
				//if random shuffle var
				if( (raceType == 0) || (raceType == 4) ) {
					while(!tempArray.isEmpty()) {
						t = myRand.nextInt(tempArray.size());
						tArray.add(tempArray.remove(t));
					}
					tempArray = tArray; //copy PollEntry from tArray to tempArray
					// This sets the shuffleHeats field itself, so it stays on for later lineups of
					// any type.
					shuffleHeats = true;
				}
				//total number of cars
				t = tempArray.size();
				// Race r fills heats r*t to r*t+t-1. roundRobinStart must already be set, with at
				// least racesPerLane rows and numberOfLanes columns, and each value gives the car
				// position where that lane starts.
				for(int race = 0; race < racesPerLane; race++) {
					for(int laneIndex = 0; laneIndex < numberOfLanes; laneIndex++) {
						//need to test tIndex to prevent index outside of array
						int tIndex = roundRobinStart[race][laneIndex];
						while(tIndex >= t) tIndex = tIndex-t;
						//a start on a car that an earlier lane of this race starts with moves on to the next car
						for(int lane = 0; lane < laneIndex; lane++)
							if(tPoll1[race*t][lane] == tempArray.get(tIndex).carNumber) {
								// Setting lane to -1 restarts the check, so the new start is
								// compared against every earlier lane again. With more cars than
								// lanes, some start is always free.
								tIndex = (tIndex + 1) % t;
								lane = -1;
							}
						for(int index = 0; index < t; index++) {
							tPoll1[index+race*t][laneIndex] = tempArray.get(tIndex).carNumber;
							tIndex++;
							if(tIndex >= t) tIndex = tIndex - t;
						}//end for
					}//end for numberOfLanes
				}//end for race
				randomSwapDuplicates(tPoll1);
				if(shuffleHeats) {
					int[][] tPoll2 = new int[tPoll1.length][tPoll1[0].length];
					ArrayList<Integer> indexList = new ArrayList<Integer>();
					ArrayList<Integer> shuffleIndex = new ArrayList<Integer>();
					for(int index = 0; index < tPoll1.length; index++) indexList.add(index);
					while(!indexList.isEmpty()) shuffleIndex.add(indexList.remove(myRand.nextInt(indexList.size())));
					//once created set tPoll2 rows to match shuffleIndex order
					for(int index = 0; index < tPoll1.length; index++)
						tPoll2[index] = tPoll1[shuffleIndex.get(index)];
					tPoll1 = tPoll2; //use shuffled heats
					boolean badLineUp = true;
					for(int tries = 0; tries < 10 && badLineUp; tries++) {
						badLineUp = false;
						for(int i = 0; i < tPoll1.length-1; i++)
							for(int j = 0; j < tPoll1[0].length; j++)
								for(int k = 0; k < tPoll1[0].length; k++)
									if(tPoll1[i][j] == tPoll1[i+1][k]) {
										badLineUp = true;
										swapHeats(tPoll1,i+1);	
									}
					}//end for
				}//end if shuffleHeats
			}//end if raceType == 0
			tPoll = tPoll1;
		}//end if can create polls with this few cars
		//add entry to heats and lanes
		if(tPoll != null)
			for(int lane = 0; lane < numberOfLanes; lane++) {
				for(int heat = 0; heat < tPoll.length; heat++) {
					// Every slot is recorded on the entry in the full list. Each car number in the
					// lineup must exist there, or findEntry's -1 makes get throw.
					pollEntryArray.get(findEntry(tPoll[heat][lane])).addHeat(heat, lane);
				}//end for heat
			}//end for lane
		return tPoll;
	}//end createLineup
	
	//code to swap duplicate places, false when a duplicate finds no heat to swap with
	private boolean randomSwapDuplicates(int[][] tPoll) {
		for(int curLane = 0; curLane < numberOfLanes-1; curLane++) {
			for(int curHeat = 0; curHeat < tPoll.length; curHeat++) {
				for(int ckLane = curLane+1; ckLane < numberOfLanes; ckLane++) {
					//when duplicate is found must swap with another heat
					if(tPoll[curHeat][curLane] == tPoll[curHeat][ckLane]) {
						boolean duplicate = true;
						int desHeat = 0;
						//choose other heat, does not duplicate cars in same heat
						for(int tries = 0; duplicate; tries++) {
							// The search gives up after 10 tries per heat and returns false. In
							// the random types, the do-while then refills every lane from scratch.
							if(tries == 10 * tPoll.length) return false;
							duplicate = false;
							desHeat = myRand.nextInt(tPoll.length);
							//check ckCars against dHeat
							for(int dhLane = 0; dhLane < numberOfLanes; dhLane++) {
								if(tPoll[curHeat][ckLane] == tPoll[desHeat][dhLane]) duplicate = true;
							}
							//check dCars against ckHeat
							for(int chLane = 0; chLane < numberOfLanes; chLane++) {
								if(tPoll[desHeat][ckLane] == tPoll[curHeat][chLane]) duplicate = true;
							}
						}//end while
						// The swap stays inside column ckLane, so each car keeps the same number
						// of races in each lane.
						int tCar = tPoll[desHeat][ckLane];
						tPoll[desHeat][ckLane] = tPoll[curHeat][ckLane];
						tPoll[curHeat][ckLane] = tCar;
					}//end if
				}//end for	
			}//end for
		}//end for
		return true;
	}//end randomSwapDuplicates
	
	//code for swapping with later heats 
	private void swapHeats(int[][] tPoll, int heat) {
		int[] tHeat = new int[tPoll[0].length];
		boolean nvSwap = true;
		//test of finding no duplicates in previous or next heats
		for(int i = 0; i < tPoll.length && nvSwap; i++) {
			nvSwap = false;
			for(int j = 0; j < tPoll[0].length; j++)
				for(int k = 0; k < tPoll[0].length; k++) {
					if(tPoll[i][j] == tPoll[heat-1][k]) {
						nvSwap = true;
					}
					if( (i > 0) && tPoll[heat][j] == tPoll[i-1][k]) nvSwap = true;
					if( (i < tPoll.length-1) && tPoll[heat][j] == tPoll[i+1][k]) nvSwap = true;
				}
			//no dup in pre or post heat
			if(!nvSwap) {
				//swap this heat with the given heat
				tHeat = tPoll[i];
				tPoll[i] = tPoll[heat];
				tPoll[heat] = tHeat;
			}
		}//end for close false duplicate carNumber search
	}//end swapHeats
	
	/**
	 * cars, results and rTime are parallel arrays of equal length, and each car must be in the
	 * list.
	 */
	public void recordRaceResults(int heat, int[] cars, int[] results, double[] rTime) {
		for(int i = 0; i < cars.length; i++) {
			pollEntryArray.get(findEntry(cars[i])).setPlace(heat, results[i]);
			pollEntryArray.get(findEntry(cars[i])).setTime(heat, rTime[i]);
		}
	}
	
	private int getCarPlace(int carNum, int heat) {
		int tempPlace = -1;
		if( (heat >= 0) && (heat < pollEntryArray.size()) ) tempPlace = pollEntryArray.get(findEntry(carNum)).getPlace(heat);
		return tempPlace;
	}
	
	private int findEntry(int carNum) {
		int carIndex = -1;
		for(int i = 0; i < pollEntryArray.size(); i++)
			if(pollEntryArray.get(i).carNumber == carNum) carIndex = i;
		return carIndex;
	}
	
	public void clearEntries() {pollEntryArray.clear();}
	
	//TableModel overridden methods 
	public int getRowCount() {return pollEntryArray.size();}
	 
	public int getColumnCount() {
		// The Score column exists only while racing, which is why setRacing and clearRace fire a
		// structure change.
		int colCount = 7;
		if(isRacing) colCount = 8;
		return colCount;
	}
	
	public Object getValueAt(int row, int column) {
		Object tempObject = null;
		if(row > pollEntryArray.size()) column = 10; //force illegal column
		PollEntry temp = pollEntryArray.get(row).getCopy();
		switch(column) {
			case 0: tempObject = temp.carNumber; break;
			case 1: tempObject = temp.lastName;	break;
			case 2: tempObject = temp.firstName; break;
			// The JLabel carries the number and car colours for the renderer.
			case 3: JLabel tempLabel = new JLabel("" + temp.carNumber);
				tempLabel.setForeground(temp.foregroundColor);
				tempLabel.setBackground(temp.backgroundColor);
				tempObject = tempLabel; break;
			case 4: tempObject = temp.foregroundColor; break;
			case 5: tempObject = temp.backgroundColor; break;
			case 6: tempObject = temp.leader; break;
			case 7: 
		if(isTimedRace) tempObject = temp.getAverageTime();
		else tempObject = temp.getScore();
				break;
		}//end switch
		return tempObject;
	}
	
	public String getColumnName(int col) {return columnNames[col];}
	
	public boolean isCellEditable(int row, int col) {
		boolean isEditable = true;
		// The label and the score are derived from other fields, so they cannot be edited.
		if(col == 3 || col == 7) isEditable = false;
		return isEditable;
	}
	
	/**
	 * Column types come from row 0. An empty table reports Object.
	 */
	public Class getColumnClass(int c) {return isEmpty() ? Object.class : getValueAt(0,c).getClass();}
	
	public void setValueAt(Object value, int row, int col) {
		int tempInt = -1;
		boolean duplicate = false;
		switch (col) {
			case 0: tempInt = ((Integer) value).intValue();
				if(tempInt<0) {
					JOptionPane.showMessageDialog(null,"Car number must be positive");
					duplicate = true;
				}//end if
				for(int i = 0; i < pollEntryArray.size(); i++) {
					// The current row is skipped, so entering the same number again is not a
					// duplicate.
					if((i != row) && (tempInt == pollEntryArray.get(i).carNumber)) {
						duplicate = true;
						JOptionPane.showMessageDialog(null,"Number already used");
					}//end if
				}//end for
				if(!duplicate) pollEntryArray.get(row).carNumber = tempInt;
				// The label column shows the car number and colours, so it is refreshed too.
				fireTableCellUpdated(row,3);
				break;
			case 1: pollEntryArray.get(row).lastName = (String) value; break;
			case 2: pollEntryArray.get(row).firstName = (String) value; break;
			case 4: pollEntryArray.get(row).foregroundColor = (Color) value;
				fireTableCellUpdated(row,3);
				break;
			case 5: pollEntryArray.get(row).backgroundColor = (Color) value;
				fireTableCellUpdated(row,3); break;
			case 6: pollEntryArray.get(row).leader = ((Boolean) value).booleanValue();
				break;
		}//end switch
		fireTableCellUpdated(row,col);
	}//end setValueAt
	
}
