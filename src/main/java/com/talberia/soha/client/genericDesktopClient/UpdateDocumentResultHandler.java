/*
 * Ends the signing chain with an alert saying the signed document was stored. If the alert is
 * closed with OK, it disables the controller's sign button, which it reaches through the
 * AddDocumentResultHandler and that handler's UID handler.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.UpdateDocumentResponseJSON;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

final class UpdateDocumentResultHandler implements ValueListener<UpdateDocumentResponseJSON> {
    private AddDocumentResultHandler owner;

    UpdateDocumentResultHandler(AddDocumentResultHandler addDocumentResultHandler) {
        this.owner = addDocumentResultHandler;
    }

    @Override
    public final void onChanged(UpdateDocumentResponseJSON object) {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle(Localization.getStrings().getSignDocumentButton());
        alert.setHeaderText(Localization.getStrings().getSignDocumentDoneMessage());

        alert.showAndWait().ifPresent(response -> {
            if (response == ButtonType.OK) {
                owner.uidHandler.controller.signButton.setDisable(true);
            }
        });

    }
}
