/*
 * Checks saving and loading a race file. A race is created in one Main, some heats are run, it is
 * saved through the File menu, and a fresh Main loads it and must add the score column, lock the
 * poll and resume at the saved heat. createRace sets three lanes, one race per lane, race type 2
 * and four finalists, and places each heat by car number so scores and finalists can be predicted.
 * A further test covers refused saves and loads, and a racer who ran no heats.
 */
package zentatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: save and load a race. */
class RaceFileJobsTest {
   @TempDir
   File dir;

   @AfterEach
   void close() {
      Ui.disposeAll();
   }

   /**
    * Each pass shows the next heat with '>' and then places it, so heats placed equals heats; with
    * zero the race is created and no heat is shown.
    */
   private Main createRace(int racers, int heats) {
      Main main = Ui.mainWithRacers(racers);
      Ui.raceOptions(main, 3, 1, 2, 4);
      Ui.click(Ui.menu(main, "Create Race"));
      RacePanel race = Ui.field(main, "racePanel");
      for (int i = 0; i < heats; i++) {
         Ui.click(Ui.field(race, "nextHeatButton"));
         Ui.placeByCarNumber(race);
      }
      return main;
   }

   @Test
   void aRaceSavedPartWayLoadsAndRunsOnThroughFinalsToItsWinners() throws Exception {
      File file = new File(dir, "race.txt");
      Ui.menuWithFile(createRace(7, 2), "Save Race", file);
      // Two placed heats are saved as current heat 2.
      assertTrue(Files.readAllLines(file.toPath()).contains("CurrentHeat, 2"));

      Main main = Ui.get(Main::new);
      Ui.menuWithFile(main, "Load Race", file);
      PollArray poll = Ui.field(main, "pollArray");
      RacePanel race = Ui.field(main, "racePanel");
      // A loaded race adds an eighth column, Score, and disables Add; car 1, first in both saved
      // heats, is expected to score 1 + 4 + 4.
      assertEquals("Score", poll.getColumnName(7));
      assertEquals(8, poll.getColumnCount());
      assertFalse(((AbstractButton) Ui.button(Ui.field(main, "pollPanel"), "Add")).isEnabled());
      assertEquals(1 + 4 + 4, poll.getValueAt(0, 7));
      // The first '>' after loading shows heat 2 of 7, the saved current heat, not the one after
      // it.
      Ui.click(Ui.field(race, "nextHeatButton"));
      assertEquals("Preliminary Heat: 2 of 7", ((JTextField) Ui.field(race, "heatTypeAndNumTextField")).getText());

      // Heat 2 is placed again and the rest are run, so the finalists come from the loaded scores
      // and these heats together.
      Ui.placeByCarNumber(race);
      Ui.raceToLastHeat(race);
      // Five finalists are expected although four were set.
      assertEquals("The Finalsists Are\n1\nFirst1 Last1\n2\nFirst2 Last2\n3\nFirst3 Last3\n4\nFirst4 Last4\n5\nFirst5 Last5\n",
            Ui.clickAndCloseDialog(Ui.field(race, "nextHeatButton")));
      Ui.raceToLastHeat(race);
      assertEquals("The Winners Are\n1st: \n1\nFirst1 Last1\n2nd: \n2\nFirst2 Last2\n3rd: \n3\nFirst3 Last3\n",
            Ui.clickAndCloseDialog(Ui.field(race, "nextHeatButton")));
   }

   @Test
   void aRaceSavedAtItsFirstHeatResumesAtThatHeat() {
      File file = new File(dir, "race.txt");
      Ui.menuWithFile(createRace(7, 1), "Save Race", file);
      Main main = Ui.get(Main::new);
      Ui.menuWithFile(main, "Load Race", file);
      RacePanel race = Ui.field(main, "racePanel");
      Ui.click(Ui.field(race, "nextHeatButton"));
      // A race saved after one heat shows heat 1 again on the first '>'.
      assertEquals("Preliminary Heat: 1 of 7", ((JTextField) Ui.field(race, "heatTypeAndNumTextField")).getText());
   }

   @Test
   void raceFilesRefuseNothingRacedAndAnotherFileTypeAndKeepRacersWithoutHeats() throws Exception {
      File poll = new File(dir, "poll.txt");
      // A poll file with only its header; loading it over the created race is followed by Save
      // Race refusing with "No Race to Save".
      Files.writeString(poll.toPath(), "Pine Wood Derby Poll\n");
      Main main = createRace(7, 0);
      Ui.menuWithFile(main, "Load Poll", poll);
      CompletableFuture<Void> done = Ui.clickLater(Ui.menu(main, "Save Race"));
      Ui.chooseFile(new File(dir, "race.txt"));
      assertEquals("Error :No Race to Save", Ui.closeDialog().trim());
      Ui.await(done);
      done = Ui.clickLater(Ui.menu(main, "Load Race"));
      // The poll header makes Load Race refuse the file.
      Ui.chooseFile(poll);
      assertEquals("Error :Unknown File type", Ui.closeDialog().trim());
      Ui.await(done);

      // One racer and no race run; the saved race still writes the racer's line, ending in 0 and
      // spaced unlike the poll file.
      Files.writeString(poll.toPath(), "Pine Wood Derby Poll\n1, Ames, Ann, 0, 0, 0, 255, 255, 255, Member\n");
      Ui.menuWithFile(main, "Load Poll", poll);
      File race = new File(dir, "race.txt");
      Ui.menuWithFile(main, "Save Race", race);
      List<String> lines = Files.readAllLines(race.toPath());
      assertEquals("1, Ames, Ann ,0,0,0,255,255,255,Member,0", lines.get(lines.size() - 1));
      Main loaded = Ui.get(Main::new);
      // Loading that race and saving its form keeps the racer even though it has no heats to list.
      Ui.menuWithFile(loaded, "Load Race", race);
      File form = new File(dir, "form.txt");
      Ui.menuWithFile(loaded, "Save Form", form);
      lines = Files.readAllLines(form.toPath());
      assertEquals("  1, Ames, Ann,  ", lines.get(lines.size() - 1));
   }
}
