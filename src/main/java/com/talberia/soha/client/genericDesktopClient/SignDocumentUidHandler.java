/*
 * Begins signing a new document when a UID response arrives: it matches the UID against the user's
 * token using the sign PIN, then submits the document fields held on AddDocumentController and
 * listens for the add reply. If no matching UID is found, it shows a localized error alert and
 * sends nothing.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.GetUIDResponseJSON;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

final class SignDocumentUidHandler implements ValueListener<GetUIDResponseJSON> {
    final AddDocumentController controller;

    SignDocumentUidHandler(AddDocumentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(GetUIDResponseJSON object) {
        // The match is stored on the controller and not in a local variable, because
        // AddDocumentResultHandler later reads it to pick the signing key alias.
        controller.userCurrentUid = controller.documentsServerConnectionProvider.findUid(object.uid, controller.userSignPIN);
        if (controller.userCurrentUid != null) {
            controller.documentsServerConnectionProvider.addDocument(controller.userCurrentUid, controller.currentDocumentName, controller.currentDocumentBody, controller.currentDocumentTitle, controller.currentDocumentType, controller.currentSignatoryList.toArray(new String[0]));
            controller.documentsServerConnectionProvider.getAddResponses().addListener(new AddDocumentResultHandler(this));
            return;
        }
        Alert alert = new Alert(AlertType.ERROR);
        alert.setTitle(Localization.getStrings().getUidErrorTitle());
        alert.setHeaderText(Localization.getStrings().getUidErrorMessage());

        alert.showAndWait().ifPresent(response -> {
            if (response == ButtonType.OK) {
            }
        });

    }
}
