/*
 * Drives the real Main on the JavaFX thread and checks search results, link opening, splash
 * timing, expiry handling and the update prompt. Every UI access goes through onFx. waitFor polls
 * a condition on that thread until it holds or the tests give up. Opened links are checked by
 * reading the file named by the OPEN_LOG environment variable, which is expected to hold one URL
 * per line. That file is cleared once before the class runs. updatecheck is a shared user
 * preference, and the test that changes it restores it afterwards.
 */
package sample;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest
{
    @BeforeClass
    public static void startToolkit() throws Exception
    {
        Files.deleteIfExists(Path.of(System.getenv("OPEN_LOG")));
        Platform.startup(() -> {});
        // Without this, closing the last window (as the expiry test does) would end the toolkit
        // for the tests that follow.
        Platform.setImplicitExit(false);
    }

    @Test
    public void searchCrossesPartNumbers() throws Exception
    {
        TableView<NTELib> table = table(start(new Main()));
        // Two cross-reference rows match "2n2222", and both map to NTE123A.
        assertEquals(List.of("NTE123A", "NTE123A"), search(table, "2n2222"));
        assertEquals("Check the lead arrangement: it may differ from the original part.", table.getItems().get(0).NTENoteProperty().get());
        assertEquals(List.of("NTE125"), search(table, "1N4007"));
        // Trimming reduces " " to an empty query, which matches nothing.
        assertEquals(List.of(), search(table, " "));
    }

    @Test
    public void resultLinksReachTheBrowser() throws Exception
    {
        TableView<NTELib> table = table(start(new Main()));
        search(table, "1N4007");
        onFx(() ->
        {
            ((Hyperlink) table.getColumns().get(4).getCellData(0)).fire();
            ((Hyperlink) table.getColumns().get(5).getCellData(0)).fire();
            return null;
        });
        waitOpened("https://www.vendor.example/specs/nte125.pdf");
        waitOpened("https://www.partsstore.example/ENG/PRODUCT/NTE125");
    }

    @Test
    public void splashClosesAfterItsDuration() throws Exception
    {
        Main main = new Main();
        main.splashDuration = 1000;
        Stage stage = start(main);
        Window splash = owned(stage, "NTE QUICKCross");
        assertTrue(splash.isShowing());
        waitFor(() -> !splash.isShowing());
        assertTrue(stage.isShowing());
    }

    @Test
    public void expiredCopyShowsTheNoticeOnly() throws Exception
    {
        Main main = new Main();
        // Expiry set to yesterday, so the copy counts as expired.
        main.expiry = LocalDate.now().minusDays(1);
        Stage stage = start(main);
        assertNull(stage.getScene().lookup("#searchTable"));
        assertNull(owned(stage, "NTE QUICKCross"));
        click(stage, "www.vendor.example");
        waitOpened("www.vendor.example");
        click(stage, "OK");
        assertFalse(stage.isShowing());
    }

    @Test
    public void updatePromptAndCheckForUpdatesLink() throws Exception
    {
        Preferences preferences = Preferences.userRoot();
        String saved = preferences.get("updatecheck", null);
        try
        {
            // Removing the preference makes the first start show the prompt.
            preferences.remove("updatecheck");
            Stage stage = start(new Main());
            // find skips invisible nodes, so null here means the link is hidden while the prompt
            // is active.
            assertNull(onFx(() -> find(stage, "Check for updates")));
            click(owned(stage, "Don't ask again"), "Don't ask again");
            assertNull(owned(stage, "Yes"));
            assertEquals("NO", preferences.get("updatecheck", ""));
            assertNotNull(onFx(() -> find(stage, "Check for updates")));

            Stage next = start(new Main());
            assertNull(owned(next, "Yes"));
            click(next, "Check for updates");
            click(owned(next, "Yes"), "Yes");
            waitOpened("https://www.vendor.example/mailreturn1.php");
            assertNull(owned(next, "Yes"));
            click(next, "Check for updates");
            click(owned(next, "No"), "No");
            assertNull(owned(next, "No"));
        }
        finally
        {
            preferences.remove("updatecheck");
            // A null saved value means the preference did not exist before, so it stays removed.
            if (saved != null)
            {
                preferences.put("updatecheck", saved);
            }
        }
    }

    static <T> T onFx(Callable<T> call) throws Exception
    {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        // Waits at most 10 s and then throws TimeoutException; an exception thrown by call comes
        // out as ExecutionException.
        return task.get(10, TimeUnit.SECONDS);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Up to 100 polls 100 ms apart, about 10 s, before the final assertion reports failure.
        for (int i = 0; i < 100 && !onFx(condition); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(onFx(condition));
    }

    static Stage start(Main main) throws Exception
    {
        return onFx(() -> { Stage stage = new Stage(); main.start(stage); return stage; });
    }

    static TableView<NTELib> table(Stage stage) throws Exception
    {
        TableView<NTELib> table = (TableView<NTELib>) stage.getScene().lookup("#searchTable");
        // A set placeholder is taken as the sign that the view is ready to search.
        waitFor(() -> table.getPlaceholder() != null);
        return table;
    }

    static List<String> search(TableView<NTELib> table, String text) throws Exception
    {
        return onFx(() ->
        {
            TextField field = (TextField) table.getScene().lookup("#searchField");
            field.setText(text);
            // Firing the action event runs the field's handler exactly as pressing Enter would.
            field.fireEvent(new ActionEvent());
            return table.getItems().stream().map(NTELib::getNTEItemNumber).toList();
        });
    }

    static Labeled find(Window window, String text)
    {
        // lookupAll("*") returns the root and all its descendants; the first visible Labeled with
        // exactly this text wins, and null comes back if there is none.
        return (Labeled) window.getScene().getRoot().lookupAll("*").stream()
            .filter(node -> node instanceof Labeled && node.isVisible() && text.equals(((Labeled) node).getText()))
            .findFirst().orElse(null);
    }

    static Window owned(Stage owner, String text) throws Exception
    {
        // Returns null when no window owned by this stage shows the text, which lets tests assert
        // that a dialog has closed.
        return onFx(() -> Window.getWindows().stream()
            .filter(window -> ((Stage) window).getOwner() == owner && find(window, text) != null).findFirst().orElse(null));
    }

    static void click(Window window, String text) throws Exception
    {
        // When the text is not found, find returns null and the fire call fails.
        onFx(() -> { ((ButtonBase) find(window, text)).fire(); return null; });
    }

    static void waitOpened(String url) throws Exception
    {
        Path log = Path.of(System.getenv("OPEN_LOG"));
        // The URL must match a whole line of the log exactly.
        waitFor(() -> Files.exists(log) && Files.readAllLines(log).contains(url));
    }
}
