/*
 * Starts the JavaFX application: past a fixed expiry date it shows only the expired window and
 * stops. Otherwise it loads the main FXML with a resource bundle, shows it with a splash dialog
 * over it, and loads data on a background thread. That thread calls the controller's loadLocalData
 * and then posts each UI change through Platform.runLater, since controls may only be changed on
 * the FX thread. Closing the main window ends the whole process.
 */
package sample;

import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.animation.PauseTransition;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

public class Main extends Application {

    /**
     * Milliseconds the splash stays open, so 5000 means five seconds.
     */
    Integer splashDuration = 5000;
    LocalDate expiry = LocalDate.of(2027, 12, 31);

    public static void main(String[] args) {
        launch(args);
    }



    @Override
    public void start(Stage primaryStage) throws Exception{

        // isAfter is strict, so the app still runs on the expiry day itself and is blocked from
        // the next day on.
        if (LocalDate.now().isAfter(expiry))
        {
            FXMLLoader expiredLoader = new FXMLLoader(getClass().getResource("expired.fxml"));
            primaryStage.setTitle("NTE QUICKCross");
            primaryStage.setScene(new Scene(expiredLoader.load()));
            ((ExpiredController)expiredLoader.getController()).setStage(primaryStage);
            primaryStage.show();
            // Returning here skips the main UI, the splash and data loading.
            return;
        }

        ResourceBundle bundle= ResourceBundle.getBundle("UIResources");
        FXMLLoader loader = new FXMLLoader(getClass().getResource("sample.fxml"),bundle);
        Parent root =loader.load();

        primaryStage.setTitle("NTE QUICKCross");
        primaryStage.getIcons().add(new Image(getClass().getClassLoader().getResourceAsStream("NTELogo.jpg")));

        Scene scene = new Scene(root);
        primaryStage.setScene(scene);
        scene.getStylesheets().add(getClass().getResource("Stylesheet.css").toString());
        primaryStage.show();
        // Called after show, so the window-modal splash opens over the already visible main stage
        // that owns it.
        splash(primaryStage);

        scene.getWindow().setOnCloseRequest(new EventHandler<WindowEvent>(){
            @Override
            public void handle(WindowEvent event)
            {
                Platform.exit();
                // System.exit ends the JVM even if the loader thread is still running.
                System.exit(0);
            }
        });



        Controller controller = loader.getController();
        // The controller only exists after loader.load above, so this wiring has to follow it.
        controller.primaryStage = primaryStage;

        Thread thread = new Thread(){
            @Override
            public void run(){

                // Runs off the FX thread; the three updates below are queued after loading
                // finishes, so the search tab stays disabled until the data is in.
                controller.loadLocalData();

                //enable search tab
                Platform.runLater( () -> controller.searchTab.setDisable(false));

                //update the tab title
                Platform.runLater(() -> controller.searchTab.setText("Search"));

                Platform.runLater(() -> controller.searchTable.setPlaceholder(controller.searchTablePlaceHolder));

            }
        };

        thread.start();



    }

    public void splash(Stage primaryStage) throws Exception
    {
        Stage splash = new Stage();
        splash.setTitle("NTE QUICKCross");

        FXMLLoader loader = new FXMLLoader(getClass().getResource("splash.fxml"));
        Parent splashRoot = loader.load();

        Scene splashScene = new Scene(splashRoot);
        splash.setScene(splashScene);
        splash.initModality(Modality.WINDOW_MODAL);
        splash.initOwner(primaryStage);
        splash.toFront();
        splash.show();

        // The pause runs on the FX timeline, so the splash closes later without blocking start.
        PauseTransition pause = new PauseTransition(Duration.millis(splashDuration));
        pause.setOnFinished(event -> splash.close());
        pause.play();
    }
}
