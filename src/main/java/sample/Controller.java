/*
 * Builds the part cross-reference search screen from two bundled CSV resources and offers an
 * update prompt. initialize runs first: it either queues the update dialog or shows a link for
 * opening it by hand. loadLocalData fills the in-memory part list once. search then filters that
 * list on every call without touching the resources again.
 */
package sample;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class Controller {

    /**
     * Owner of the update dialog; while it is null the dialog opens without an owner.
     */
    Stage primaryStage;
    @FXML Tab searchTab;
    @FXML TableView<NTELib> searchTable;
    @FXML Label searchTablePlaceHolder;
    @FXML TextField searchField;
    @FXML Hyperlink hyperlinkCheckUpdate;

    private List<NTELib> parts = new ArrayList<>();

    public void initialize()
    {
        // A missing preference counts as "check", so only the stored value "NO" turns the
        // automatic prompt off.
        boolean checkUpdate = !"NO".equals(Preferences.userRoot().get("updatecheck", ""));
        // The manual link is visible exactly when the automatic prompt is off.
        hyperlinkCheckUpdate.setVisible(!checkUpdate);
        if (checkUpdate)
        {
            // Deferred with runLater so the dialog opens after initialization has finished.
            Platform.runLater(this::checkForUpdates);
        }
    }

    public void loadLocalData()
    {
        Map<String, String> notes = new HashMap<>();
        // Each note row is key and text, so a note may contain commas.
        for (String[] note : readData("notes.csv", 2))
        {
            notes.put(note[0], note[1]);
        }

        for (String[] row : readData("crossref.csv", 5))
        {
            NTELib part = new NTELib();
            part.setIndustryItemNumber(row[0]);
            part.setNTEItemNumber(row[1]);
            part.setNTECategory(row[2]);
            part.setNTENote(row[3]);
            part.setNTEDatasheetUrl(row[4]);
            // The buy-now field is set from the NTE item number, not from a URL column.
            part.setNTEBuyNowUrl(row[1]);
            part.setXReference(notes);
            parts.add(part);
        }
    }

    private List<String[]> readData(String name, int fields)
    {
        List<String[]> rows = new ArrayList<>();
        try (Scanner scanner = new Scanner(getClass().getClassLoader().getResourceAsStream(name), "UTF-8"))
        {
            while (scanner.hasNextLine())
            {
                // The split limit keeps extra commas inside the last field: with fields 2, "a,b,c"
                // becomes ["a", "b,c"].
                rows.add(scanner.nextLine().split(",", fields));
            }
        }
        return rows;
    }

    public void search()
    {
        // A query such as " 2N2222 " becomes "2n2222", and the match is case-insensitive.
        String text = searchField.getText().trim().toLowerCase();
        searchTable.getItems().clear();

        for (NTELib part : parts)
        {
            // An empty query matches nothing, so the table stays empty rather than listing every
            // part.
            if (!text.isEmpty() && part.getIndustryItemNumber().toLowerCase().contains(text))
            {
                searchTable.getItems().add(part);
            }
        }
    }

    public void checkForUpdates()
    {
        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("newversion.fxml"));
            Stage stage = new Stage();
            stage.setTitle("NTE QUICKCross");
            stage.setScene(new Scene(loader.load()));
            stage.initModality(Modality.WINDOW_MODAL);
            // WINDOW_MODAL blocks input only to the owner window, not to the rest of the app.
            stage.initOwner(primaryStage);
            ((NewVersionController)loader.getController()).setStage(stage, hyperlinkCheckUpdate);
            stage.show();
        }
        catch (IOException e)
        {
            // A failed FXML load is only printed, and no dialog appears.
            e.printStackTrace();
        }
    }
}
