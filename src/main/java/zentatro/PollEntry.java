/*
 * Holds one racer's car number, names, number and car colours and leader flag, plus optional race
 * results kept in three parallel arrays (heat, place, time) indexed by slot. An entry is built
 * either from a comma-separated line or field by field. setLanes then allocates the slots, addHeat
 * assigns heats into them, and setPlace and setTime record results by heat number. getString and
 * getAllString write back the two line layouts the text constructor reads, while getScore,
 * getAverageTime and getFormString summarise the slots. The heat lookups and setNonFinalist read
 * the arrays without a null check, so they need setLanes or a full text line first.
 */
package zentatro;

import java.awt.Color;

/**
 *
 * A PollEntry holds the data about one car in a poll. The text information about the 
 * car is shown as
 *                 <car #>, <last name>, <first name>
 * 
 * The car has foreground and background colors. It also has a status of being the
 * "Leader" or being a "Member".
 * 
 * Loaded from a line from the parameter file 
 * formatted as carNumber, Last Name, First Name, f1,f2,f3, b1,b2,b3, Leader|Member
 * optionally followed by lanes and then heat, place, time triples.
 * 
 * Contains the heats in the race and the scores and times from each heat.
 * 
 * Can format itself for the poll and finals sheets.
 * 
 */
public class PollEntry {
   public String lastName;
   public String firstName;
   public int carNumber;

   public Color foregroundColor;
   public Color backgroundColor;
   public boolean leader;

   /**
    * Slots of one lane sit this many apart in the arrays below, and lanes+1 is the place given to
    * a slot with no result.
    */
   private int lanes;
   /**
    * Parallel arrays of equal length, null until a race is set up; a heat of -1 marks a slot not
    * yet assigned.
    */
   private int[] heats;
   private int[] places;
   private double[] times;

   public PollEntry() {
      lastName="";
      firstName="";
      carNumber=-1;

      foregroundColor = Color.BLACK;
      backgroundColor = Color.WHITE;
      leader = false;

      lanes=0;
      heats=null;
      places=null;
      times=null;
   }
   /**
    * Fields are split on every comma and then trimmed, so a name holding a comma shifts every
    * later field. Exactly ten fields give the basic entry, more than ten add lanes and result
    * triples, and fewer leave the defaults. A parse failure resets the basic fields instead of
    * throwing.
    */
   public PollEntry(String textLine) {
      int r=0, g=0, b=0;

      lanes=0;
      heats=null;
      places=null;
      times=null;

      String[] data = textLine.split(",");
      for (int i=0; i<data.length; i++) {
         data[i] = data[i].trim();
      }
      if( data.length == 10) {
         try {
            carNumber = Integer.parseInt(data[0]);
            lastName = data[1];
            firstName = data[2];

            r = Integer.parseInt(data[3]);
            g = Integer.parseInt(data[4]);
            b = Integer.parseInt(data[5]);
            foregroundColor = new Color(r, g, b);
  
            r = Integer.parseInt(data[6]);
            g = Integer.parseInt(data[7]);
            b = Integer.parseInt(data[8]);
            backgroundColor = new Color(r, g, b);
            leader = data[9].equals("Leader");

         } catch( Exception err ) {
            lastName = "";
            firstName = "";
            carNumber = -1;

            foregroundColor = Color.BLACK;
            backgroundColor = Color.WHITE;
            leader = false;
         }

      } else if( data.length > 10) {
         int temp=0;
         try {
            carNumber = Integer.parseInt(data[0]);
            lastName = data[1];
            firstName = data[2];

            r = Integer.parseInt(data[3]);
            g = Integer.parseInt(data[4]);
            b = Integer.parseInt(data[5]);
            foregroundColor = new Color(r, g, b);

            r = Integer.parseInt(data[6]);
            g = Integer.parseInt(data[7]);
            b = Integer.parseInt(data[8]);
            backgroundColor = new Color(r, g, b);
            leader = data[9].equals("Leader");
            
            lanes = Integer.parseInt(data[10]);

            // Fields after index 10 come in heat, place, time triples. For example, 17 fields give
            // (17-11)/3 = 2 triples, the first at indices 11 to 13 and the second at 14 to 16. Any
            // leftover field makes the line invalid.
            temp = (data.length - 11)/3;
            if((data.length - 11)%3 != 0)
               throw new Exception("Invalid Racer Entry");
            
            heats = new int[temp];
            places = new int[temp];
            times = new double[temp];
            
            for(int i=0; i<temp; i++) {
               heats[i] = Integer.parseInt(data[(i*3)+11]);
               places[i] = Integer.parseInt(data[(i*3)+12]);
               times[i] = Double.parseDouble(data[(i*3)+13]);
            }
            
         } catch( Exception err ) {
            // The failure shows up in the name columns: the last name becomes Error and the first
            // name holds the exception message.
            lastName = "Error";
            firstName = err.getMessage();
            carNumber = -1;

            foregroundColor = Color.BLACK;
            backgroundColor = Color.WHITE;
            leader = false;

         }
      
      } else {
         lastName = "";
         firstName = "";
         carNumber = -1;

         foregroundColor = Color.BLACK;
         backgroundColor = Color.WHITE;
         leader = false;
      }
      
   }

   /**
    * Rebuilds the ten-field line the text constructor accepts, without any race data.
    */
   public String getString() {
      String temp;
      
      temp = ", " + foregroundColor.getRed();
      temp = temp + ", " + foregroundColor.getGreen();
      temp = temp + ", " + foregroundColor.getBlue();

      temp = temp + ", " + backgroundColor.getRed();
      temp = temp + ", " + backgroundColor.getGreen();
      temp = temp + ", " + backgroundColor.getBlue();

      temp = temp + ", ";
      if( leader ) {
         temp = temp + "Leader";
      } else {
         temp = temp + "Member"; 
      }

      return carNumber + ", " + lastName + ", " + firstName + temp;
   }

   /**
    * Line for the racing view, ending with the current sum of places from getScore.
    */
   public String getRacingString() {
       String temp;
       
       if(leader) {
           temp = "Leader";
       } else {
           temp = "Member"; 
       }
       temp=temp+"   Score: "+getScore();
       return carNumber + ", " + lastName + ", " + firstName + ", "+temp;
    }
   
   /**
    * Writes the long form: the ten basic fields, then lanes, then one heat, place, time triple per
    * slot, so the text constructor can rebuild the race state. The space before the first comma is
    * removed by the trim on reading.
    */
   public String getAllString() {
      String temp;

      temp = " ," + foregroundColor.getRed();
      temp = temp + "," + foregroundColor.getGreen();
      temp = temp + "," + foregroundColor.getBlue();

      temp = temp + "," + backgroundColor.getRed();
      temp = temp + "," + backgroundColor.getGreen();
      temp = temp + "," + backgroundColor.getBlue();

      if( leader ) {
         temp = temp + ",Leader";
      } else {
         temp = temp + ",Member"; 
      }

      temp = temp + "," + lanes;
      for(int i=0; heats!=null && i<heats.length; i++) {
         temp = temp + "," + heats[i] + "," + places[i] + "," + times[i];
      }
      
      return carNumber + ", " + lastName + ", "+ firstName + temp;
   }

   /**
    * Returns a header line, then one line per group of lanes slots: row j lists heats[j*lanes]
    * through heats[j*lanes+lanes-1], each shown one higher and followed by a blank for a
    * handwritten result. Example: 4 lanes and 8 slots give 1 + 8/4 = 3 strings. With no race data
    * or zero lanes, only the header is returned.
    */
   public String[] getFormString() {
      String temp;

      String[] formString = new String[1+((heats==null || lanes==0) ? 0 : heats.length/lanes)];
      formString[0]=null;
      if(formString.length>1) formString[1]=null;
      
      temp="";
      
      if(leader) {
         temp = "Leader";
      }
      formString[0] = String.format("%3d, %1s, %1s, %1s", carNumber, lastName, firstName, temp);

      if(heats!=null) {
         for(int j=0; j<(formString.length-1); j++) {
            // An unassigned slot holds -1, so it prints as 0.
            formString[j+1] = String.format("   [%3d],______", heats[j*lanes]+1);
            for(int i=1; i<lanes; i++) {
               formString[j+1] = formString[j+1] + String.format(", [%3d],______", heats[(j*lanes)+i]+1);
            }
         }
      }

      return formString;
   }  

   /**
    * Allocates races*lns slots and marks each as unassigned, with a place one past the last lane
    * and a 999.0 time, so slots never raced still count in getScore and getAverageTime.
    */
   public void setLanes(int races, int lns) {
      lanes = lns;
      heats = new int[races*lanes];
      places = new int[races*lanes];
      times = new double[races*lanes];
      
      for(int i=0; i<heats.length; i++) { 
         heats[i]=-1; 
         places[i]=lanes+1;
         times[i]=999.0;         
      }
   }

   /**
    * After this, getScore returns 0 and getAverageTime returns 0.0.
    */
   public void clearRace() {
      lanes=0;
      heats=null;
      places=null;
      times=null;
   }
   /**
    * Scans slots lane, lane+lanes, lane+2*lanes and so on, and stores the heat in the first one
    * still below zero. Example: with 3 lanes, lane 1 fills index 1, then 4, then 7. If every slot
    * of the lane is taken, the heat is not stored.
    */
   public void addHeat(int heat, int lane) {
      boolean usedHeat=true;
      int translatedIndex=lane;
      
      // slots of the same lane are spaced by the number of lanes;
      // the heat goes into the first free slot of that lane
      while(usedHeat && (translatedIndex<heats.length)) {
         if(heats[translatedIndex]<0) {
            usedHeat=false;
            heats[translatedIndex]=heat;
         } else {
            translatedIndex=translatedIndex+lanes;
         }
      }
   }
   /**
    * Updates every slot holding this heat number; a heat that is not found changes nothing.
    */
   public void setPlace(int heat, int pl) {
      for(int i=0; i<heats.length; i++)
         if(heat==heats[i])
            places[i]=pl;
   }
   public void setTime(int heat, double tm) {
      for(int i=0; i<heats.length; i++)
         if(heat==heats[i])
            times[i]=tm;
   }
   /**
    * Returns lanes+1 when the heat is not found; if several slots hold the heat, the last one
    * wins.
    */
   public int getPlace(int heat) {
      int sc = lanes+1;
      for(int i=0; i<heats.length; i++)
         if(heat==heats[i])
            sc = places[i];
      return sc;
   }
   /**
    * Returns 999.0 when the heat is not found; if several slots hold the heat, the last one wins.
    */
   public double getTime(int heat) {
      double tm=999.0;
      for(int i=0; i<heats.length; i++)
         if(heat==heats[i])
            tm = times[i];
      return tm;
   }
   /**
    * Sums places over all slots, counting the default for unraced ones. Example: 3 lanes and 1
    * race, with places 1 and 2 set and one slot left at 4, give 7. Returns 0 with no race data.
    */
   public int getScore() {
      int totalScore=0;
      int temp;
      
      if(places != null) {
         temp=places.length;
         for(int i=0; i<temp; i++) {
            totalScore = totalScore + places[i];
         }
      }
      return totalScore;
   }
   /**
    * Averages over all slots, including 999.0 defaults. Returns 0.0 with no race data, but a
    * zero-length array gives 0.0/0, which is NaN.
    */
   public double getAverageTime() {
      double average=0.0;
      int temp;
      
      if(times != null) {
         temp=times.length;
         for(int i=0; i<temp; i++) {
            average = average + times[i];
         }
         average = average/temp;
      }
      return average;
   }
   /**
    * Deep copy: the strings, colours and each array are new objects, so changing the copy's race
    * data leaves this entry unchanged. Colours are rebuilt from getRGB, which carries red, green
    * and blue.
    */
   public PollEntry getCopy() {
      PollEntry rtnTemp = new PollEntry();
      rtnTemp.carNumber = this.carNumber;
         rtnTemp.lastName = new String(this.lastName);
         rtnTemp.firstName = new String(this.firstName);
         rtnTemp.foregroundColor = new Color(this.foregroundColor.getRGB());
         rtnTemp.backgroundColor = new Color(this.backgroundColor.getRGB());
         rtnTemp.leader = this.leader;
         if(this.heats!=null) {
            rtnTemp.lanes = this.lanes;
            rtnTemp.heats = new int[this.heats.length];
            for(int i=0; i<this.heats.length; i++)
               rtnTemp.heats[i]=this.heats[i];
            rtnTemp.places = new int[this.places.length];
            for(int i=0; i<this.places.length; i++)
               rtnTemp.places[i]=this.places[i];
            rtnTemp.times = new double[this.times.length];
            for(int i=0; i<this.times.length; i++)
               rtnTemp.times[i]=this.times[i];
         } else {
            rtnTemp.heats = null;
            rtnTemp.places = null;
            rtnTemp.times = null;
            rtnTemp.lanes = 0;
         }

      return rtnTemp;
   }
   /**
    * Adds 1000 to the first slot's place and 1000.0 to its time, which raises getScore by 1000 and
    * the summed time by 1000.0.
    */
   public void setNonFinalist() {
      if(places.length>0) {
         places[0] = places[0]+1000;
      }
      if(times.length>0) {
         times[0] = times[0]+1000.0;
      }
   }
}
