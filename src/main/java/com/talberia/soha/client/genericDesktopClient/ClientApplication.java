/*
 * Starts the JavaFX desktop client by building one scene from the login FXML with the shared
 * stylesheet, setting the window and taskbar icons, and creating a ServerConnectionProvider. The
 * scene is held statically, so switchView can swap its root for another FXML view in the same
 * window.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.awt.Taskbar;
import java.awt.Toolkit;
import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class ClientApplication extends Application {
    private static Scene scene;

    @Override
    public void start(Stage primaryStage) {
        System.out.println("start stage");
        try {
            scene = new Scene(loadFxml("login"));
            scene.getStylesheets().add(this.getClass().getResource("styles.css").toExternalForm());
            primaryStage.setScene(scene);
            primaryStage.getIcons().add(new Image(ClientApplication.class.getResourceAsStream("Images/AppIcon.png")));
            primaryStage.setResizable(false);
            // The AWT taskbar icon is set apart from the stage icon, and only where the platform
            // supports both the taskbar and its icon feature; elsewhere the step is skipped
            // without error.
            if (Taskbar.isTaskbarSupported()) {
                final Taskbar taskbar = Taskbar.getTaskbar();
                if (taskbar.isSupported(Taskbar.Feature.ICON_IMAGE)) {
                    final java.awt.Image image = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("Images/AppIcon.png"));
                    taskbar.setIconImage(image);
                }
            }
            System.out.println("creating BaseServerConnectionProvider");
            new ServerConnectionProvider(primaryStage, null);
            System.out.println("stage created");
        } catch (Exception e) {
            e.printStackTrace();
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
    }

    /**
     * Relies on the static scene set in start, so calling it before start throws a
     * NullPointerException.
     */
    static void switchView(String fxmlName) throws IOException {
        scene.setRoot(loadFxml(fxmlName));
    }

    /**
     * Resolves the name relative to this class's package: for example, "login" loads login.fxml
     * next to ClientApplication.
     */
    private static Parent loadFxml(String fxmlName) throws IOException {
        FXMLLoader loader = new FXMLLoader(ClientApplication.class.getResource(fxmlName + ".fxml"));
        return loader.load();
    }

    /**
     * Application.launch starts the JavaFX toolkit and calls start on a new instance, and it does
     * not return until the application exits.
     */
    public static void launchApp() {
        launch();
    }
}
