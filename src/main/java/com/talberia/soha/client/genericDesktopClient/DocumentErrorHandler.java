/*
 * Listens for an update reply and shows a warning titled with the reject-button text and the
 * document-rejected message; confirming with OK disables the sign and reject buttons so the
 * document cannot be acted on again.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.UpdateDocumentResponseJSON;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

final class DocumentErrorHandler implements ValueListener<UpdateDocumentResponseJSON> {

    private DocumentsController controller;

    DocumentErrorHandler(DocumentsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(UpdateDocumentResponseJSON updateDocumentResponseJSON) {
        Alert alert = new Alert(AlertType.WARNING);
        alert.setTitle(Localization.getStrings().getRejectDocumentButton());
        alert.setHeaderText(Localization.getStrings().getDocumentRejectedMessage());
        // showAndWait blocks until the dialog closes; closing it any way other than OK leaves both
        // buttons as they were.
        alert.showAndWait().ifPresent(response -> {
            if (response == ButtonType.OK) {
                controller.signButton.setDisable(true);
                controller.rejectButton.setDisable(true);
            }
        });
    }
}
