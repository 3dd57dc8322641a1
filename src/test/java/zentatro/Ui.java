package zentatro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives the program's windows as a user does: clicks on the event thread, answers modal dialogs from the test thread. */
final class Ui {
   private Ui() {}

   static <T> T get(Supplier<T> supplier) {
      // The array carries the result out of the lambda, and run waits, so it is set before it is
      // read.
      Object[] result = new Object[1];
      run(() -> result[0] = supplier.get());
      @SuppressWarnings("unchecked")
      T t = (T) result[0];
      return t;
   }
   /** Runs on the event thread and waits, failing rather than waiting for ever on an event thread that never returns. */
   static void run(Runnable runnable) {
      // invokeLater with a bounded wait, not invokeAndWait, which would wait with no limit.
      await(later(runnable));
   }
   static void click(AbstractButton button) {
      run(button::doClick);
   }
   /** Clicks a button that opens modal dialogs; the returned future ends when the click's work is done. */
   static CompletableFuture<Void> clickLater(AbstractButton button) {
      // A modal dialog blocks doClick until it closes. The click is queued and not awaited: the
      // caller answers the dialog, then awaits the future.
      return later(button::doClick);
   }
   static CompletableFuture<Void> later(Runnable runnable) {
      CompletableFuture<Void> done = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> {
         try {
            runnable.run();
            done.complete(null);
         } catch (Throwable t) {
            // Exceptions and failed assertions on the event thread reach the test thread through
            // the future instead of the event thread's handler.
            done.completeExceptionally(t);
         }
      });
      return done;
   }
   static void await(CompletableFuture<Void> done) {
      try {
         // Each wait is bounded at 20 seconds. A timeout, an interrupt or failed work becomes an
         // assertion error.
         done.get(20, TimeUnit.SECONDS);
      } catch (Exception e) {
         throw new AssertionError(e);
      }
   }
   /** Waits for a modal dialog to show: the newest one that shows no window of its own. */
   static JDialog dialog() {
      // Polls every 50 ms for up to 20 seconds, reading the windows on the event thread.
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end) {
         JDialog found = get(() -> {
            JDialog newest = null;
            for (Window w : Window.getWindows()) {
               // A modal dialog showing a window of its own, such as the options dialog under a
               // color chooser, is passed over. Of several, the last one Window.getWindows lists
               // is taken.
               if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()
                     && java.util.Arrays.stream(w.getOwnedWindows()).noneMatch(Window::isShowing)) {
                  newest = (JDialog) w;
               }
            }
            return newest;
         });
         if (found != null) {
            return found;
         }
         sleep(50);
      }
      throw new AssertionError("no dialog showed");
   }
   /** Closes the next dialog, returning the texts that it showed. */
   static String closeDialog() {
      JDialog d = dialog();
      // The text is read first. dispose then closes the modal dialog and lets the blocked click go
      // on.
      String text = get(() -> text(d));
      run(d::dispose);
      return text;
   }
   /** Clicks a button that shows a dialog, closes it and returns the texts that it showed. */
   static String clickAndCloseDialog(AbstractButton button) {
      CompletableFuture<Void> done = clickLater(button);
      String text = closeDialog();
      await(done);
      return text;
   }
   static void chooseFile(File file) {
      // approveSelection closes the chooser as its approve button does.
      JFileChooser chooser = find(dialog(), JFileChooser.class);
      run(() -> {
         chooser.setSelectedFile(file);
         chooser.approveSelection();
      });
   }
   /** A File menu item whose file chooser is answered with the file. */
   static void menuWithFile(JFrame frame, String item, File file) {
      CompletableFuture<Void> done = clickLater(menu(frame, item));
      chooseFile(file);
      await(done);
   }
   static void chooseColor(Color color) {
      JDialog d = dialog();
      run(() -> {
         // The chooser dialog's buttons are found by their text, so "OK" must match the look and
         // feel's label.
         find(d, JColorChooser.class).setColor(color);
         button(d, "OK").doClick();
      });
   }
   static String text(Container container) {
      StringBuilder sb = new StringBuilder();
      for (Component c : container.getComponents()) {
         if (c instanceof JLabel) {
            // A label with null text adds nothing. Every other label ends with a line break, so
            // callers trim.
            sb.append(((JLabel) c).getText() == null ? "" : ((JLabel) c).getText() + "\n");
         } else if (c instanceof JTextComponent) {
            sb.append(((JTextComponent) c).getText()).append('\n');
         }
         // Labels and text components are containers too, so their children are searched after
         // their own text.
         if (c instanceof Container) {
            sb.append(text((Container) c));
         }
      }
      return sb.toString();
   }
   /**
    * Depth first: the first match in component order wins, and null means none.
    */
   static <T> T find(Container container, Class<T> type) {
      for (Component c : container.getComponents()) {
         if (type.isInstance(c)) {
            return type.cast(c);
         }
         if (c instanceof Container) {
            T t = find((Container) c, type);
            if (t != null) {
               return t;
            }
         }
      }
      return null;
   }
   static AbstractButton button(Container container, String text) {
      for (Component c : container.getComponents()) {
         if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
         }
         // Menus are skipped, and menu items are reached through menu().
         if (c instanceof Container && !(c instanceof JMenu)) {
            AbstractButton b = button((Container) c, text);
            if (b != null) {
               return b;
            }
         }
      }
      return null;
   }
   static JMenuItem menu(JFrame frame, String text) {
      for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
         JMenu m = frame.getJMenuBar().getMenu(i);
         for (int j = 0; j < m.getItemCount(); j++) {
            // Only the top-level items of each menu are compared; submenus are not entered.
            if (text.equals(m.getItem(j).getText())) {
               return m.getItem(j);
            }
         }
      }
      throw new AssertionError("no menu item " + text);
   }
   /** A private field of the program's object, such as a text field of a panel. */
   @SuppressWarnings("unchecked")
   static <T> T field(Object owner, String name) {
      try {
         // getDeclaredField sees only the object's own class, not its superclasses. A missing name
         // fails the test.
         Field f = owner.getClass().getDeclaredField(name);
         f.setAccessible(true);
         return (T) f.get(owner);
      } catch (Exception e) {
         throw new AssertionError(e);
      }
   }
   /** Adds racers through the Poll tab: car number, last name, first name, leader. */
   static void addRacer(Main main, int carNumber, String lastName, String firstName, boolean leader) {
      PollPanel poll = field(main, "pollPanel");
      run(() -> {
         ((JTextComponent) field(poll, "carNumTextField")).setText("" + carNumber);
         ((JTextComponent) field(poll, "lastNameTextField")).setText(lastName);
         ((JTextComponent) field(poll, "firstNameTextField")).setText(firstName);
         ((AbstractButton) field(poll, "leaderCheckBox")).setSelected(leader);
         button(poll, "Add").doClick();
      });
   }
   static Main mainWithRacers(int count) {
      Main main = get(Main::new);
      // Car numbers 1 to count, named Last<i> and First<i>, none a leader.
      for (int i = 1; i <= count; i++) {
         addRacer(main, i, "Last" + i, "First" + i, false);
      }
      return main;
   }
   /** Types into a field and leaves it, as the program checks a field when it loses focus. */
   static void type(JTextComponent field, String text) {
      field.setText(text);
      for (FocusListener l : field.getFocusListeners()) {
         // Only the program's own focus listeners are called, after the text is set, so its check
         // sees the new text.
         if (l.getClass().getName().startsWith("zentatro")) {
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
         }
      }
   }
   /** Options > Options: edits the dialog, then OK. */
   static void options(Main main, Consumer<OptionsDialog> edit) {
      CompletableFuture<Void> done = clickLater(menu(main, "Options"));
      OptionsDialog dialog = (OptionsDialog) dialog();
      run(() -> {
         edit.accept(dialog);
         // OK is clicked in the same event-thread task as the edits.
         button(dialog, "OK").doClick();
      });
      await(done);
   }
   /** Race options: lanes, races per lane, race type and finalists (0 for no finals). */
   static void raceOptions(Main main, int lanes, int racesPerLane, int raceType, int finalists) {
      options(main, d -> {
         type(field(d, "numberOfLanesTextField"), "" + lanes);
         type(field(d, "racesPerLaneTextField"), "" + racesPerLane);
         ((javax.swing.JComboBox<?>) field(d, "raceTypeComboBox")).setSelectedIndex(raceType);
         ((JTextComponent) field(d, "numberOfFinalistTextField")).setText("" + finalists);
         ((AbstractButton) field(d, "holdFinalsHeatCheckBox")).setSelected(finalists > 0);
      });
   }
   /** Checks the places of the heat on show by car number, the lowest number first. */
   static void placeByCarNumber(RacePanel race) {
      run(() -> {
         int[] cars = ((int[][]) field(race, "raceLineUp"))[(Integer) field(race, "currentRaceHeat")];
         JCheckBox[][] boxes = field(race, "placeCheckBoxes");
         for (int lane = 0; lane < cars.length; lane++) {
            // place counts the lower car numbers in the heat, so the lowest gets 0, or 1st: cars
            // {5, 2, 4} get places 2, 0, 1.
            int place = 0;
            for (int car : cars) {
               if (car < cars[lane]) {
                  place++;
               }
            }
            // Clicking a checked box would uncheck it, so boxes already checked are left alone.
            if (!boxes[lane][place].isSelected()) {
               boxes[lane][place].doClick();
            }
         }
      });
   }
   /** Races with '>' up to the last heat, placing each heat by car number; the last '>' is the caller's. */
   static void raceToLastHeat(RacePanel race) {
      AbstractButton next = field(race, "nextHeatButton");
      // currentRaceHeat counts from 0, so the loop stops with heat length - 1 shown and placed.
      while (get(() -> (Integer) field(race, "currentRaceHeat") < ((int[][]) field(race, "raceLineUp")).length - 1)) {
         click(next);
         placeByCarNumber(race);
      }
   }
   /** Waits until a condition, read on the event thread, holds. */
   static void waitFor(java.util.function.BooleanSupplier condition) {
      // At most 400 tries of 50 ms, about 20 seconds. It returns without failing, so the caller's
      // next check fails.
      for (int i = 0; i < 400 && !get(condition::getAsBoolean); i++) {
         sleep(50);
      }
   }
   static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         throw new AssertionError(e);
      }
   }
   static void disposeAll() {
      run(() -> {
         for (Window w : Window.getWindows()) {
            w.dispose();
         }
      });
   }
}
