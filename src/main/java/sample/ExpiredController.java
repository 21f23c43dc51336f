/*
 * Controller for the window Main shows once the expiry date has passed: OK closes the stage, and
 * the link opens the vendor site.
 */
package sample;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.stage.Stage;

import sample.Code.BrowserOpen;

public class ExpiredController {

    protected Stage stage;

    public ExpiredController()
    {

    }

    public void setStage(Stage stage)
    {
        this.stage = stage;
    }

    public void okButton(ActionEvent actionEvent)
    {
        // setStage must have run first, or stage is null here.
        stage.close();
    }

    public void linkClicked(Event event)
    {

        new BrowserOpen().open("www.vendor.example");
    }
}
