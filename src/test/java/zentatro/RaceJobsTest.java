/*
 * Runs the race jobs end to end through the menus and the Race tab: display and race options, the
 * round robin calculator, creating a race and its checks, placing heats, timed races, finals and
 * winners, the score form, clearing a race and full screen. RacePanel's private fields are read by
 * name, chiefly raceLineUp, an array of heats holding one car number per lane, and
 * currentRaceHeat, the index in it of the heat on show. Most tests place heats with
 * Ui.placeByCarNumber, so the lowest car number wins every heat and the expected finalists and
 * winners are cars 1, 2, 3 and so on.
 */
package zentatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 11 and 13 to 15: options, round robin calculator, create and run a race, finals, form, clear, full screen. */
class RaceJobsTest {
   /**
    * Fresh temporary directory for the race and form files each test writes.
    */
   @TempDir
   File dir;

   @AfterEach
   void close() {
      Ui.disposeAll();
   }

   private static RacePanel race(Main main) {
      return Ui.field(main, "racePanel");
   }

   /**
    * Read on the event thread; null once the race is cleared.
    */
   private static int[][] lineUp(Main main) {
      return Ui.get(() -> Ui.field(race(main), "raceLineUp"));
   }

   private static String heatText(Main main) {
      return Ui.get(() -> ((JTextField) Ui.field(race(main), "heatTypeAndNumTextField")).getText());
   }

   /**
    * name picks one of RacePanel's per-lane text field arrays, and lane indexes it from 0.
    */
   private static JTextField laneField(Main main, String name, int lane) {
      return Ui.get(() -> ((JTextField[]) Ui.field(race(main), name))[lane]);
   }

   /** Five racers in a race of the default options, showing its first heat. */
   private static Main raceAtItsFirstHeat() {
      Main main = Ui.mainWithRacers(5);
      Ui.click(Ui.menu(main, "Create Race"));
      // Create Race alone shows no heat; the first '>' shows heat 1.
      Ui.click(Ui.field(race(main), "nextHeatButton"));
      return main;
   }

   @Test
   void displayOptionsShowInTheRaceTabAfterOkAndCancelPutsTheDialogBack() {
      Main main = Ui.mainWithRacers(5);
      // Options opens a modal dialog, so it is clicked with clickLater and awaited after OK.
      CompletableFuture<Void> done = Ui.clickLater(Ui.menu(main, "Options"));
      OptionsDialog dialog = (OptionsDialog) Ui.dialog();
      JTable laneColors = Ui.field(dialog, "laneColorTable");
      // Editing row 1, column 2 of the lane color table is expected to color the first lane panel.
      AbstractButton editor = Ui.get(() -> {
         laneColors.editCellAt(1, 2);
         return (AbstractButton) laneColors.getEditorComponent();
      });
      CompletableFuture<Void> picked = Ui.clickLater(editor);
      Ui.chooseColor(Color.MAGENTA);
      Ui.await(picked);
      // The font size and the F. Last style are set in the same event-thread task that clicks OK,
      // so OK reads them.
      Ui.run(() -> {
         ((JTextField) Ui.field(dialog, "raceFontSizeTextField")).setText("30");
         ((javax.swing.JComboBox<?>) Ui.field(dialog, "nameDisplayComboBox")).setSelectedItem("F. Last");
         Ui.button(dialog, "OK").doClick();
      });
      Ui.await(done);

      Ui.click(Ui.menu(main, "Create Race"));
      Ui.click(Ui.field(race(main), "nextHeatButton"));
      // Racers from mainWithRacers are named First<n> Last<n>, so in the F. Last style car 3 reads
      // "F. Last3".
      int car = lineUp(main)[0][0];
      assertEquals("F. Last" + car, laneField(main, "driverTextFields", 0).getText());
      assertEquals(30, laneField(main, "driverTextFields", 0).getFont().getSize());
      assertEquals(Color.MAGENTA, ((JPanel[]) Ui.field(race(main), "lanePanels"))[0].getBackground());

      // Reopens Options; Cancel must throw away the typed 40, so the field and the lane font both
      // keep 30.
      done = Ui.clickLater(Ui.menu(main, "Options"));
      // Cancel is clicked on the earlier reference, so each Options click is expected to show the
      // same OptionsDialog.
      JTextField size = Ui.field(Ui.dialog(), "raceFontSizeTextField");
      Ui.run(() -> {
         size.setText("40");
         Ui.button(dialog, "Cancel").doClick();
      });
      Ui.await(done);
      assertEquals("30", size.getText());
      assertEquals(30, laneField(main, "driverTextFields", 0).getFont().getSize());
   }

   @Test
   void raceOptionsMakeAThreeLaneRaceAndPutBackCountsUnderOne() {
      Main main = Ui.mainWithRacers(7);
      String[] putBack = new String[2];
      // Ui.type fires the program's focus-lost checks, which put back counts under one: lanes to 4
      // and races per lane to 2, read here before 3 and 1 are typed.
      Ui.options(main, d -> {
         JTextField lanes = Ui.field(d, "numberOfLanesTextField");
         JTextField races = Ui.field(d, "racesPerLaneTextField");
         Ui.type(lanes, "0");
         Ui.type(races, "0");
         putBack[0] = lanes.getText();
         putBack[1] = races.getText();
         Ui.type(lanes, "3");
         Ui.type(races, "1");
      });
      assertEquals("4", putBack[0]);
      assertEquals("2", putBack[1]);
      Ui.click(Ui.menu(main, "Create Race"));
      // Seven racers each run once in each of three lanes: 7 x 3 = 21 runs, three cars a heat, so
      // seven heats.
      assertEquals(7, lineUp(main).length);
      assertEquals(3, lineUp(main)[0].length);
      JLabel[] places = Ui.field(race(main), "placeLabels");
      // One place label per lane.
      assertEquals(List.of("1st", "2nd", "3rd"), Arrays.stream(places).map(JLabel::getText).toList());
      // The on-deck panel is expected to hold one component more than the lane count.
      assertEquals(1 + 3, ((JPanel) Ui.field(race(main), "onDeckPanel")).getComponentCount());
   }

   @Test
   void roundRobinCalculatorFindsALineUpThatBecomesTheStartingHeats() {
      // Built without racers: the calculator needs only the lane and race counts.
      Main main = Ui.get(Main::new);
      CompletableFuture<Void> done = Ui.clickLater(Ui.menu(main, "Options"));
      OptionsDialog dialog = (OptionsDialog) Ui.dialog();
      JTabbedPane tabs = Ui.field(dialog, "dialogTabbedPane");
      RRobinPanel calc = Ui.field(dialog, "roundRobinCalcPanel");
      // Tab 2 holds the calculator; Calculate does not finish inside this task, so Apply is polled
      // below until it is enabled.
      Ui.run(() -> {
         Ui.type(Ui.field(dialog, "numberOfLanesTextField"), "3");
         Ui.type(Ui.field(dialog, "racesPerLaneTextField"), "1");
         tabs.setSelectedIndex(2);
         Ui.button(calc, "Calculate").doClick();
      });
      AbstractButton apply = Ui.button(calc, "Apply");
      Ui.waitFor(apply::isEnabled);
      // For three lanes and one race per lane, seven racers are expected.
      assertEquals("7", Ui.get(() -> ((JTextField) Ui.field(calc, "numberOfRacersTextField")).getText()));
      Ui.run(() -> {
         apply.doClick();
         tabs.setSelectedIndex(1);
      });
      JTable starting = Ui.field(dialog, "startingHeatTable");
      // Apply fills the starting heat table on tab 1 with row 0 reading 1, 1, 2, 4; after OK the
      // line-up is {{0, 1, 3}}, each number one less than columns 1 to 3.
      assertEquals(List.of(1, 1, 2, 4), Ui.get(() -> List.of(starting.getValueAt(0, 0), starting.getValueAt(0, 1),
            starting.getValueAt(0, 2), starting.getValueAt(0, 3))));
      assertEquals("3", ((JTextField) Ui.field(dialog, "numberOfLanesTextField")).getText());
      assertEquals("1", ((JTextField) Ui.field(dialog, "racesPerLaneTextField")).getText());
      Ui.click(Ui.button(dialog, "OK"));
      Ui.await(done);
      assertTrue(Arrays.deepEquals(new int[][] {{0, 1, 3}}, dialog.getStartingHeatLineUp()));
   }

   @Test
   void roundRobinCalculatorPutsBackBadCountsStopsAndTakesTheShortCutOnTwoLanes() {
      // A bare RRobinPanel, tested outside any dialog.
      RRobinPanel calc = Ui.get(RRobinPanel::new);
      JTextField lanes = Ui.field(calc, "numberOfLanesTextField");
      JTextField races = Ui.field(calc, "racesPerLaneTextField");
      JTextField extra = Ui.field(calc, "addRacersTextField");
      // Lanes 1, races 0 and extra racers -1 are all out of range; Calculate puts back 4, 1 and 0
      // and stays enabled.
      Ui.run(() -> {
         lanes.setText("1");
         races.setText("0");
         extra.setText("-1");
         Ui.button(calc, "Calculate").doClick();
      });
      assertEquals(List.of("4", "1", "0"), List.of(lanes.getText(), races.getText(), extra.getText()));
      assertTrue(Ui.button(calc, "Calculate").isEnabled());
      JTextField needed = Ui.field(calc, "numberOfRacersTextField");
      // The search for nine lanes and three races is stopped once a racer count shows; Stop must
      // enable Apply and Calculate again.
      Ui.run(() -> {
         lanes.setText("9");
         races.setText("3");
         Ui.button(calc, "Calculate").doClick();
      });
      Ui.waitFor(() -> !needed.getText().isEmpty());
      Ui.click(Ui.button(calc, "Stop"));
      AbstractButton apply = Ui.button(calc, "Apply");
      Ui.waitFor(apply::isEnabled);
      assertTrue(Ui.get(() -> Ui.button(calc, "Calculate").isEnabled()));
      // With two lanes and the short cut checked, the calculation is expected to end by itself and
      // enable Apply.
      Ui.run(() -> {
         lanes.setText("2");
         ((JCheckBox) Ui.field(calc, "useShortCutCheckBox")).setSelected(true);
         Ui.button(calc, "Calculate").doClick();
      });
      Ui.waitFor(apply::isEnabled);
      assertTrue(Ui.get(() -> Ui.button(calc, "Calculate").isEnabled()));
   }

   @Test
   void createRaceGivesEveryRaceTypeALineUpThatRacesEachMemberOncePerLaneAndRace() {
      for (int members = 4; members <= 5; members++) {//as many members as lanes, and one more
         Main main = Ui.mainWithRacers(members);
         int[] twiceEach = IntStream.rangeClosed(1, members).flatMap(car -> IntStream.of(car, car)).toArray();
         // All seven race types, 0 to 6, are created with four lanes and two races per lane.
         for (int type = 0; type < 7; type++) {
            Ui.raceOptions(main, 4, 2, type, 10);
            Ui.click(Ui.menu(main, "Create Race"));
            // Create Race switches to the Race tab, index 1.
            assertEquals(1, ((JTabbedPane) Ui.field(main, "mainTabbedPane")).getSelectedIndex());
            int[][] heats = lineUp(main);
            // Each member runs once per lane per race, 4 x 2 = 8 runs, with four cars a heat, so
            // there are 2 x members heats: 8 for four members, 10 for five.
            assertEquals(2 * members, heats.length);
            for (int[] heat : heats) {
               // No car appears twice in one heat.
               assertEquals(4, Arrays.stream(heat).distinct().count(), "type " + type + " " + Arrays.toString(heat));
            }
            // Sorted, each lane's column of cars must equal 1, 1, 2, 2 and so on: every member
            // twice in every lane.
            for (int lane = 0; lane < 4; lane++) {
               int l = lane;
               int[] cars = Arrays.stream(heats).mapToInt(h -> h[l]).sorted().toArray();
               assertTrue(Arrays.equals(twiceEach, cars), "type " + type);
            }
            // Clearing frees Options and Create Race for the next type.
            Ui.click(Ui.menu(main, "Clear Race"));
         }
      }
   }

   @Test
   void createRaceRefusesAnEmptyPollAndTooFewMembers() {
      Main main = Ui.get(Main::new);
      // An empty poll is refused, and so are three members with one leader; Create Race stays
      // enabled after both.
      assertEquals("The Poll is currently empty", Ui.clickAndCloseDialog(Ui.menu(main, "Create Race")).trim());
      for (int car = 1; car <= 4; car++) {
         Ui.addRacer(main, car, "Last" + car, "First" + car, car == 4);
      }
      assertEquals("Not enough Members in Poll", Ui.clickAndCloseDialog(Ui.menu(main, "Create Race")).trim());
      assertTrue(Ui.menu(main, "Create Race").isEnabled());
   }

   @Test
   void createRaceLeavesLeadersOutUnlessTheyAreUsedAndTheFinalsAlways() {
      Main main = Ui.mainWithRacers(5);
      // Car 9 is a leader.
      Ui.addRacer(main, 9, "Lead", "Er", true);
      Ui.click(Ui.menu(main, "Create Race"));
      // With leaders unused, car 9 is in no preliminary heat, among no finalists and in no finals
      // heat.
      assertTrue(Arrays.stream(lineUp(main)).flatMapToInt(Arrays::stream).noneMatch(car -> car == 9));
      Ui.raceToLastHeat(race(main));
      assertFalse(Ui.clickAndCloseDialog(Ui.field(race(main), "nextHeatButton")).contains("Er Lead"));
      assertTrue(Arrays.stream(lineUp(main)).flatMapToInt(Arrays::stream).noneMatch(car -> car == 9));
      Ui.click(Ui.menu(main, "Clear Race"));
      Ui.options(main, d -> ((JCheckBox) Ui.field(d, "useLeadersCheckBox")).setSelected(true));
      Ui.click(Ui.menu(main, "Create Race"));
      // With useLeaders on, car 9 runs as a member: 4 lanes x 2 races = 8 times.
      assertEquals(8, Arrays.stream(lineUp(main)).flatMapToInt(Arrays::stream).filter(car -> car == 9).count());
   }

   @Test
   void heatsRecordOnePlaceALaneIntoTheScoreColumnAndGoBack() {
      Main main = raceAtItsFirstHeat();
      RacePanel race = race(main);
      // Five racers, four lanes, two races per lane: 5 x 8 / 4 = 10 heats.
      assertEquals("Preliminary Heat: 1 of 10", heatText(main));
      JCheckBox[][] boxes = Ui.field(race, "placeCheckBoxes");
      // Checking second place in lane 0 disables lane 0's other places and second place in the
      // other lanes; unchecking gives them back.
      Ui.click(boxes[0][1]);
      assertFalse(boxes[0][0].isEnabled());
      assertFalse(boxes[1][1].isEnabled());
      assertTrue(boxes[1][0].isEnabled());
      Ui.click(boxes[0][1]);
      assertTrue(boxes[0][0].isEnabled());
      assertTrue(boxes[1][1].isEnabled());

      // The heat is placed by car number, so its lowest car wins, and that car's lane is found to
      // check its place after going forward and back.
      Ui.placeByCarNumber(race);
      int[] cars = lineUp(main)[0];
      int first = Arrays.stream(cars).min().getAsInt();
      int firstLane = Arrays.stream(new int[] {0, 1, 2, 3}).filter(l -> cars[l] == first).findFirst().getAsInt();
      Ui.click(Ui.field(race, "nextHeatButton"));
      // '<' returns to heat 1 with its places and car numbers kept.
      Ui.click(Ui.field(race, "previousHeatButton"));
      assertEquals("Preliminary Heat: 1 of 10", heatText(main));
      assertTrue(boxes[firstLane][0].isSelected());
      assertEquals("" + first, laneField(main, "carNumberTextFields", firstLane).getText());
      PollArray poll = Ui.field(main, "pollArray");
      assertEquals("Score", poll.getColumnName(7));
      // Row first - 1 holds car first, since the poll was filled with cars 1 to 5 in order; its
      // expected score after one win is 1 + 7 * 5.
      assertEquals(1 + 7 * 5, poll.getValueAt(first - 1, 7));
   }

   @Test
   void timedRaceRanksByAverageTimeThroughFinalsAndWinners() {
      Main main = Ui.mainWithRacers(5);
      // Three lanes, one race per lane, race type 6, whose heats are entered as times, and four
      // finalists.
      Ui.raceOptions(main, 3, 1, 6, 4);
      Ui.click(Ui.menu(main, "Create Race"));
      timeHeats(main);
      // Each car takes 10 minus its number, so car 5 is fastest at 5.0 and ranks first, and with
      // four finalists cars 5 to 2 go on.
      assertEquals("The Finalsists Are\n5\nFirst5 Last5\n4\nFirst4 Last4\n3\nFirst3 Last3\n2\nFirst2 Last2\n",
            Ui.clickAndCloseDialog(Ui.field(race(main), "nextHeatButton")));
      timeHeats(main);
      assertEquals("The Winners Are\n1st: \n5\nFirst5 Last5\n2nd: \n4\nFirst4 Last4\n3rd: \n3\nFirst3 Last3\n",
            Ui.clickAndCloseDialog(Ui.field(race(main), "nextHeatButton")));
      PollArray poll = Ui.field(main, "pollArray");
      // The score column holds a Double for this race.
      assertEquals(5.0, poll.getValueAt(0, 7));
   }

   /** Races the heats up to the last one, each car taking 10 less its number in seconds. */
   private void timeHeats(Main main) {
      RacePanel race = race(main);
      AbstractButton next = Ui.field(race, "nextHeatButton");
      // Times the heat on show after each '>' and stops once the text reads N of N; the
      // backreference makes the two numbers equal, so "Heat: 4 of 4" ends the loop and "3 of 4"
      // does not.
      do {
         Ui.click(next);
         Ui.run(() -> {
            // The heat's cars are read inside the task, after the click has moved to that heat.
            int[] cars = ((int[][]) Ui.field(race, "raceLineUp"))[(Integer) Ui.field(race, "currentRaceHeat")];
            for (int lane = 0; lane < cars.length; lane++) {
               ((JTextField[]) Ui.field(race, "timeTextFields"))[lane].setText("" + (10.0 - cars[lane]));
            }
         });
      } while (!heatText(main).matches(".* (\\d+) of \\1"));
   }

   @Test
   void finalsRaceTheBestCarsWithTiesAfterSavingTheRaceAndNameTheWinners() throws Exception {
      Main main = Ui.mainWithRacers(7);
      Ui.raceOptions(main, 3, 1, 2, 4);
      // With saveRaceData on, the '>' ending the preliminaries asks for a file first, so it is
      // clicked with clickLater and the chooser is answered before the finalists dialog.
      Ui.options(main, d -> ((JCheckBox) Ui.field(d, "saveRaceDataCheckBox")).setSelected(true));
      Ui.click(Ui.menu(main, "Create Race"));
      Ui.raceToLastHeat(race(main));
      File saved = new File(dir, "prelims.txt");
      CompletableFuture<Void> done = Ui.clickLater(Ui.field(race(main), "nextHeatButton"));
      Ui.chooseFile(saved);
      assertEquals("The Finalsists Are\n1\nFirst1 Last1\n2\nFirst2 Last2\n3\nFirst3 Last3\n4\nFirst4 Last4\n5\nFirst5 Last5\n",
            Ui.closeDialog());
      Ui.await(done);
      List<String> lines = Files.readAllLines(saved.toPath());
      assertEquals("Pine Wood Derby Race", lines.get(0));
      assertTrue(lines.contains("RaceEvent, Preliminary"));

      // Five finalists in three lanes with one race: 5 x 3 / 3 = 5 heats, all with cars 1 to 5.
      assertEquals(5, lineUp(main).length);
      assertTrue(Arrays.stream(lineUp(main)).flatMapToInt(Arrays::stream).allMatch(car -> car <= 5));
      Ui.raceToLastHeat(race(main));
      // The end of the finals asks for a file as well.
      done = Ui.clickLater(Ui.field(race(main), "nextHeatButton"));
      Ui.chooseFile(new File(dir, "finals.txt"));
      assertEquals("The Winners Are\n1st: \n1\nFirst1 Last1\n2nd: \n2\nFirst2 Last2\n3rd: \n3\nFirst3 Last3\n",
            Ui.closeDialog());
      Ui.await(done);
   }

   @Test
   void winnersComeStraightAfterThePreliminariesWithFinalsOff() {
      Main main = Ui.mainWithRacers(5);
      // Finalists 0 turns finals off, so the last '>' goes straight to the winners and the heat
      // text becomes N/A.
      Ui.raceOptions(main, 3, 1, 2, 0);
      Ui.click(Ui.menu(main, "Create Race"));
      Ui.raceToLastHeat(race(main));
      assertTrue(Ui.clickAndCloseDialog(Ui.field(race(main), "nextHeatButton")).startsWith("The Winners Are\n1st: \n1\n"));
      assertEquals("N/A", heatText(main));
   }

   @Test
   void scoreFormHoldsTheLineUpFinalsAndEachRacersHeats() throws Exception {
      Main main = Ui.mainWithRacers(7);
      Ui.raceOptions(main, 3, 1, 2, 4);
      Ui.click(Ui.menu(main, "Create Race"));
      // Saved right after creation, before any heat is run.
      List<String> form = saveForm(main);
      // An unfilled finals heat line: one blank entry per lane.
      String blanks = "   [      ],______, [      ],______, [      ],______";
      assertEquals(List.of("Pine Wood Derby Score Form", "Lineup", "RaceEvent, Preliminary", "Heats, 7", "",
            "  1: [  1],______, [  2],______, [  3],______"), form.subList(0, 6));
      int finals = form.indexOf("Finals Heats");
      // Four finalists in three lanes give 4 x 3 / 3 = 4 blank finals heats before the Finalists
      // section.
      assertEquals(List.of(blanks, blanks, blanks, blanks, " ", "Finalists"), form.subList(finals + 1, finals + 7));
      int racer = form.indexOf("  1, Last1, First1,  ");
      // Car 1's line is followed by one line of three bracketed entries.
      assertEquals("   [  1],______, [  7],______, [  6],______", form.get(racer + 1));

      Ui.click(Ui.menu(main, "Clear Race"));
      Ui.raceOptions(main, 3, 1, 2, 0);
      Ui.click(Ui.menu(main, "Create Race"));
      form = saveForm(main);
      finals = form.indexOf("Finals Heats");
      // With finals off, no heat lines follow Finals Heats.
      assertEquals(List.of(" ", "Finalists", "End Heats;"), form.subList(finals + 1, finals + 4));

      Ui.click(Ui.menu(main, "Clear Race"));
      // Two races per lane give each racer two heat lines; the last racer, car 7, ends the form
      // with a line whose numbers are only 1 to 4.
      Ui.raceOptions(main, 3, 2, 6, 4);
      Ui.click(Ui.menu(main, "Create Race"));
      timeHeats(main);
      // Closes the finalists dialog, so the form is saved during the finals.
      Ui.clickAndCloseDialog(Ui.field(race(main), "nextHeatButton"));
      form = saveForm(main);
      racer = form.indexOf("  1, Last1, First1,  ");
      String heats = "   \\[ *\\d+\\],______(, \\[ *\\d+\\],______){2}";
      assertTrue(form.get(racer + 1).matches(heats) && form.get(racer + 2).matches(heats));
      assertEquals("  2, Last2, First2,  ", form.get(racer + 3));
      assertEquals("  7, Last7, First7,  ", form.get(form.size() - 2));
      assertTrue(form.get(form.size() - 1).matches(heats.replace("\\d+", "[1-4]")));
   }

   private List<String> saveForm(Main main) throws Exception {
      // A new file name on each call, so the three forms in one test never share a file.
      File file = File.createTempFile("form", ".txt", dir);
      Ui.menuWithFile(main, "Save Form", file);
      return Files.readAllLines(file.toPath());
   }

   @Test
   void clearRaceEmptiesTheRaceTabAndUnlocksThePollAndOptions() {
      Main main = raceAtItsFirstHeat();
      // Clearing resets the heat text and lane fields, drops the line-up, re-enables the poll and
      // the lane count, removes Score to leave seven columns, enables Create Race and disables
      // Save Race.
      Ui.click(Ui.menu(main, "Clear Race"));
      assertEquals("N/A", heatText(main));
      assertEquals("", laneField(main, "carNumberTextFields", 0).getText());
      assertNull(lineUp(main));
      PollPanel poll = Ui.field(main, "pollPanel");
      assertTrue(Ui.button(poll, "Add").isEnabled());
      assertTrue(((JTable) Ui.field(poll, "pollTable")).isEnabled());
      assertEquals(7, ((PollArray) Ui.field(main, "pollArray")).getColumnCount());
      assertTrue(Ui.menu(main, "Create Race").isEnabled());
      assertFalse(Ui.menu(main, "Save Race").isEnabled());
      assertTrue(((JTextField) Ui.field(Ui.field(main, "optionsDialog"), "numberOfLanesTextField")).isEnabled());
   }

   @Test
   void fullScreenShowsTheRacePanelAloneAndExitBringsTheWindowBack() {
      Main main = raceAtItsFirstHeat();
      // Full screen moves the race panel into the screen's full-screen window and hides Main;
      // driver text is expected at 24 there and back at 18 after exit.
      Ui.click(Ui.menu(main, "View Full Screen"));
      Window full = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow();
      assertSame(full, SwingUtilities.getWindowAncestor(race(main)));
      assertFalse(main.isVisible());
      assertEquals(24, laneField(main, "driverTextFields", 0).getFont().getSize());

      // Exit FullScreen is found in the full-screen window; afterwards the panel must be the
      // selected tab again, titled Race.
      Ui.click(Ui.button(full, "Exit FullScreen"));
      JTabbedPane tabs = Ui.field(main, "mainTabbedPane");
      assertTrue(main.isVisible());
      assertNull(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
      assertEquals("Race", tabs.getTitleAt(1));
      assertSame(race(main), tabs.getSelectedComponent());
      assertEquals(18, laneField(main, "driverTextFields", 0).getFont().getSize());
   }
}
