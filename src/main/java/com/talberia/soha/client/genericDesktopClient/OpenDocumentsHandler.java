/*
 * Opens the documents window from a menu item. It loads the documents layout, hands the item's id
 * to the controller as the current owner, builds a 1024 by 780 scene with the stylesheet, loads
 * the documents and then shows the window. Any failure, including a missing resource, becomes an
 * error alert and the window stays hidden.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;

final class OpenDocumentsHandler implements EventHandler<ActionEvent> {
    public final void handle(ActionEvent event) {
        // The cast assumes the event comes from a MenuItem; anything else throws and is reported
        // as an alert.
        Stage dialog = new Stage();
        try {
            // Resources are resolved relative to this class's package.
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("documents.fxml"));
            Parent root = fxmlLoader.load();
            DocumentsController documentsController = fxmlLoader.getController();
            MenuItem menuItem = (MenuItem) event.getSource();
            // The owner id is set before loadDocuments runs below.
            documentsController.setCurrentOwnerId(menuItem.getId());
            // Create the scene and set up the stage
            Scene scene = new Scene(root, 1024, 780);
            scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
            dialog.setScene(scene);
            dialog.setTitle(Localization.getStrings().getDocumentsTab());
            // Loading happens before show, so the window appears with the list already requested.
            documentsController.loadDocuments();
            dialog.show();
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
    }
}
