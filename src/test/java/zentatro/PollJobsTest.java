/*
 * Drives the main window through Ui to check the poll jobs: opening the window, adding racers and
 * refusing bad entries, editing colors and car numbers in the poll table, deleting rows of a
 * sorted table, and saving and loading a poll file. Each test builds its own Main on the event
 * thread and reads the program's private fields by name with Ui.field, so renaming such a field
 * breaks these tests. Where a click opens a modal dialog, the click runs through a future, the
 * test thread answers the dialog, and only then is the future awaited.
 */
package zentatro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 5: start, add, edit and delete racers, save and load a poll. */
class PollJobsTest {
   /**
    * JUnit gives each test a fresh temporary directory, so poll files from one test never meet
    * another.
    */
   @TempDir
   File dir;

   /**
    * Disposes every window after each test, so no frame or dialog left open here is found by
    * Ui.dialog or Frame.getFrames in the next test.
    */
   @AfterEach
   void close() {
      Ui.disposeAll();
   }

   @Test
   void startOpensTheWindowWithItsTabsAndMenus() {
      // Runs main itself on the event thread and waits for it, so the test covers how main starts
      // the window rather than a directly built Main.
      Ui.run(() -> Main.main(new String[0]));
      // Only a Main that is showing counts, which skips frames from earlier tests that
      // Frame.getFrames still lists after they were disposed.
      Main main = (Main) java.util.Arrays.stream(java.awt.Frame.getFrames())
            .filter(f -> f instanceof Main && f.isShowing()).findFirst().orElseThrow();
      JTabbedPane tabs = Ui.field(main, "mainTabbedPane");
      assertEquals("Pine Wood Derby", main.getTitle());
      assertEquals("Poll", tabs.getTitleAt(0));
      assertEquals("Race", tabs.getTitleAt(1));
      assertEquals("File", main.getJMenuBar().getMenu(0).getText());
      assertEquals("Options", main.getJMenuBar().getMenu(1).getText());
   }

   @Test
   void addRacerPutsARowInThePollWithItsColors() {
      // Main is built on the event thread, as every Swing call in these tests is.
      Main main = Ui.get(Main::new);
      PollPanel poll = Ui.field(main, "pollPanel");
      // The color button opens a modal chooser, so it is clicked with clickLater and awaited only
      // after chooseColor has answered; Ui.click would wait on the unanswered dialog until its
      // 20-second timeout.
      CompletableFuture<Void> done = Ui.clickLater(Ui.field(poll, "color2Button"));
      Ui.chooseColor(Color.RED);
      Ui.await(done);
      // The red picked above, before this racer existed, is expected in the new row's column 5,
      // while column 4 keeps black.
      Ui.addRacer(main, 12, "Smith", "John", true);
      PollArray pollArray = Ui.field(main, "pollArray");
      // Columns checked: 0 car number, 1 last name, 2 first name, 4 and 5 the two colors, 6 the
      // leader flag.
      assertEquals(1, pollArray.getRowCount());
      assertEquals(12, pollArray.getValueAt(0, 0));
      assertEquals("Smith", pollArray.getValueAt(0, 1));
      assertEquals("John", pollArray.getValueAt(0, 2));
      assertEquals(Color.BLACK, pollArray.getValueAt(0, 4));
      assertEquals(Color.RED, pollArray.getValueAt(0, 5));
      assertEquals(true, pollArray.getValueAt(0, 6));
   }

   @Test
   void addRacerRefusesABadNumberACommaAndAUsedNumber() {
      Main main = Ui.get(Main::new);
      PollPanel poll = Ui.field(main, "pollPanel");
      Ui.addRacer(main, 1, "Smith", "John", false);
      // Each bad entry shows a dialog whose trimmed text is returned; the text for "x1" has the
      // form of a NumberFormatException message.
      assertEquals("For input string: \"x1\"", addAndAnswer(poll, "x1", "Doe"));
      assertEquals("Last name contains a ','", addAndAnswer(poll, "2", "Doe, Jr"));
      assertEquals("Car Number AlreadyUsed", addAndAnswer(poll, "1", "Doe"));
      // None of the three refused entries added a row, so only Smith's row remains.
      assertEquals(1, ((PollArray) Ui.field(main, "pollArray")).getRowCount());
   }

   /**
    * Sets only the car number and last name, leaving the first name and leader state as the fields
    * already hold them, then clicks Add; clickAndCloseDialog waits up to 20 seconds for the
    * dialog, so Add must show one.
    */
   private String addAndAnswer(PollPanel poll, String carNumber, String lastName) {
      Ui.run(() -> {
         ((JTextField) Ui.field(poll, "carNumTextField")).setText(carNumber);
         ((JTextField) Ui.field(poll, "lastNameTextField")).setText(lastName);
      });
      return Ui.clickAndCloseDialog(Ui.button(poll, "Add")).trim();
   }

   @Test
   void colorCellOpensAChooserAndTheCarNumberIsDrawnInTheCarColors() {
      // One racer, car 1, with the colors a new racer gets.
      Main main = Ui.mainWithRacers(1);
      JTable table = Ui.field(Ui.field(main, "pollPanel"), "pollTable");
      // Column 5 is picked blue, column 4 yellow, then column 4's chooser is cancelled, which must
      // keep yellow rather than clear it.
      editColor(table, 5, Color.BLUE);
      editColor(table, 4, Color.YELLOW);
      editColor(table, 4, null);
      assertEquals(Color.BLUE, table.getValueAt(0, 5));
      assertEquals(Color.YELLOW, table.getValueAt(0, 4));
      // prepareRenderer returns the component the table would paint for the cell, so its colors
      // are the ones actually drawn.
      Component colorCell = Ui.get(() -> table.prepareRenderer(table.getCellRenderer(0, 5), 0, 5));
      assertEquals(Color.BLUE, colorCell.getBackground());
      // The car number cell, column 3, is expected to show the text "1" on column 5's blue with
      // column 4's yellow as its foreground.
      Component number = Ui.get(() -> table.prepareRenderer(table.getCellRenderer(0, 3), 0, 3));
      assertEquals(Color.BLUE, number.getBackground());
      assertEquals(Color.YELLOW, number.getForeground());
      assertEquals("1", ((javax.swing.JLabel) number).getText());
   }

   /** Clicks a color cell and picks the color in the chooser, or cancels it when color is null. */
   private void editColor(JTable table, int column, Color color) {
      // Editing starts on the event thread, and the editor component is read there too; a color
      // cell's editor is expected to be a button.
      AbstractButton editor = Ui.get(() -> {
         table.editCellAt(0, column);
         return (AbstractButton) table.getEditorComponent();
      });
      // Clicking the editor opens a modal chooser, so the click runs later while the test thread
      // answers the chooser.
      CompletableFuture<Void> done = Ui.clickLater(editor);
      if (color == null) {
         // Cancel is looked up in the newest modal dialog, which is the chooser the click opened.
         AbstractButton cancel = Ui.button(Ui.dialog(), "Cancel");
         Ui.click(cancel);
      } else {
         Ui.chooseColor(color);
      }
      Ui.await(done);
   }

   @Test
   void carNumberEditRefusesANegativeOrUsedNumber() {
      Main main = Ui.mainWithRacers(2);
      JTable table = Ui.field(Ui.field(main, "pollPanel"), "pollTable");
      // Renames row 0 so the row can be recognised after its car number changes.
      Ui.run(() -> table.setValueAt("Jones", 0, 1));
      // A refused number shows a modal message from inside setValueAt, so the edit runs with later
      // and the message is closed before the future is awaited.
      CompletableFuture<Void> done = Ui.later(() -> table.setValueAt(-4, 0, 0));
      assertEquals("Car number must be positive", Ui.closeDialog().trim());
      Ui.await(done);
      // Car number 2 belongs to the second racer made by mainWithRacers, so it is refused as
      // already used.
      done = Ui.later(() -> table.setValueAt(2, 0, 0));
      assertEquals("Number already used", Ui.closeDialog().trim());
      Ui.await(done);
      // Car number 7 is positive and unused, so no dialog shows and plain run is enough; the row
      // keeps its new last name.
      Ui.run(() -> table.setValueAt(7, 0, 0));
      assertEquals(7, table.getValueAt(0, 0));
      assertEquals("Jones", table.getValueAt(0, 1));
   }

   @Test
   void deleteRemovesTheSelectedRowsOfASortedTable() {
      Main main = Ui.mainWithRacers(3);
      PollPanel poll = Ui.field(main, "pollPanel");
      JTable table = Ui.field(poll, "pollTable");
      Ui.run(() -> {
         // The first toggle sorts column 0 ascending and the second descending, so the view shows
         // cars 3, 2, 1.
         table.getRowSorter().toggleSortOrder(0);
         table.getRowSorter().toggleSortOrder(0);
         // View rows 0 and 1 hold cars 3 and 2, but model rows 0 and 1 hold cars 1 and 2; Delete
         // has to convert view rows to model rows for car 1 to be the one left.
         table.setRowSelectionInterval(0, 1);
         Ui.button(poll, "Delete").doClick();
      });
      assertEquals(1, table.getRowCount());
      assertEquals(1, table.getValueAt(0, 0));
   }

   @Test
   void savePollThenLoadPollBringsTheRacersBack() throws Exception {
      Main main = Ui.mainWithRacers(2);
      File file = new File(dir, "poll.txt");
      Ui.menuWithFile(main, "Save Poll", file);
      // The header line and one comma-separated line per racer are pinned exactly, so the loader
      // below is checked against what the saver writes.
      assertEquals(List.of("Pine Wood Derby Poll", "1, Last1, First1, 0, 0, 0, 255, 255, 255, Member",
            "2, Last2, First2, 0, 0, 0, 255, 255, 255, Member"), Files.readAllLines(file.toPath()));
      // A fresh Main loads the file, so its two rows can come only from the file.
      Main loaded = Ui.get(Main::new);
      JTable table = Ui.field(Ui.field(loaded, "pollPanel"), "pollTable");
      Ui.menuWithFile(loaded, "Load Poll", file);
      assertEquals(2, table.getRowCount());
      // Rows keep the file's order: Last2 is the second row.
      assertEquals("Last2", table.getValueAt(1, 1));
   }

   @Test
   void pollFilesRefuseAnEmptyPollAndAnotherFileTypeThatLeavesThePollAlone() throws Exception {
      Main main = Ui.get(Main::new);
      // With no racers, Save Poll still opens the file chooser and reports the empty poll only
      // after a file is chosen.
      CompletableFuture<Void> done = Ui.clickLater(Ui.menu(main, "Save Poll"));
      Ui.chooseFile(new File(dir, "empty.txt"));
      assertEquals("Error :No one in Poll", Ui.closeDialog().trim());
      Ui.await(done);
      Ui.addRacer(main, 1, "Smith", "John", false);
      File other = new File(dir, "other.txt");
      // A file with the race header rather than the poll header.
      Files.writeString(other.toPath(), "Pine Wood Derby Race\n");
      done = Ui.clickLater(Ui.menu(main, "Load Poll"));
      Ui.chooseFile(other);
      assertEquals("Error :Unknown File type", Ui.closeDialog().trim());
      Ui.await(done);
      // The refused load leaves Smith's row in place, so a wrong header does not clear the poll.
      assertEquals(1, ((PollArray) Ui.field(main, "pollArray")).getRowCount());
   }
}
