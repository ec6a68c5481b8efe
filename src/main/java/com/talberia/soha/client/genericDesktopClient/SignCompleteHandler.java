/*
 * Confirms a finished signature: when the update reply arrives it shows an information alert with
 * the sign-button title and the signing-done message, and on OK it disables the sign and reject
 * buttons. It reaches those buttons through the controller of the DocumentSignHandler that
 * registered it.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.UpdateDocumentResponseJSON;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

final class SignCompleteHandler implements ValueListener<UpdateDocumentResponseJSON> {

    private DocumentSignHandler signHandler;

    SignCompleteHandler(DocumentSignHandler signHandler) {
        this.signHandler = signHandler;
    }

    @Override
    public final void onChanged(UpdateDocumentResponseJSON updateDocumentResponseJSON) {
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle(Localization.getStrings().getSignDocumentButton());
        alert.setHeaderText(Localization.getStrings().getSignDocumentDoneMessage());
        // Closing the dialog any way other than OK leaves the buttons as they were.
        alert.showAndWait().ifPresent(response -> {
            if (response == ButtonType.OK) {
                signHandler.controller.signButton.setDisable(true);
                signHandler.controller.rejectButton.setDisable(true);
            }
        });
    }
}
