/*
 * Controller for the new-version prompt: YES opens the vendor page, NO just closes, and the
 * do-not-ask button stores updatecheck=NO in user preferences and shows the caller's update-check
 * link. setStage must run first, since every handler closes the stage.
 */
package sample;

import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.control.Hyperlink;
import javafx.stage.Stage;

import sample.Code.BrowserOpen;

public class NewVersionController {

    protected Stage stage;
    Hyperlink hyperlinkCheckUpdate;

    public NewVersionController()
    {

    }

    public void setStage(Stage stage, Hyperlink hyperlinkCheckUpdate)
    {
        this.stage = stage;
        this.hyperlinkCheckUpdate = hyperlinkCheckUpdate;
    }

    public void DoNotAskButtonClicked(ActionEvent actionEvent)
    {
        Preferences userPreferences = Preferences.userRoot();

        // Stored under the user root node, so the choice persists across runs for this OS user.
        userPreferences.put("updatecheck","NO");
        hyperlinkCheckUpdate.setVisible(true);
        stage.close();
    }

    public void NOButtonClicked(ActionEvent actionEvent)
    {
        stage.close();
    }

    public void YESClicked(Event event)
    {
        new BrowserOpen().open("https://www.vendor.example/mailreturn1.php");
        stage.close();
    }
}
