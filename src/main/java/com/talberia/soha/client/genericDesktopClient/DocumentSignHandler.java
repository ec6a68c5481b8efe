/*
 * Completes a signature once the server has prepared a document. It opens the token keystore with
 * the entered PIN and signs the server's to-be-signed bytes with the certificate matching the
 * user's current uid. It then sends the signature back as an update and waits for that reply
 * through SignCompleteHandler, showing any token or network failure as an alert.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.PrepareDocumentToSignResponseJSON;

import java.util.Base64;

import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.PasswordField;

final class DocumentSignHandler implements ValueListener<PrepareDocumentToSignResponseJSON> {

    /**
     * Package-visible so SignCompleteHandler can reach the controller's buttons through it.
     */
    final DocumentsController controller;
    private PasswordField passwordField;

    DocumentSignHandler(DocumentsController controller, PasswordField passwordField) {
        this.passwordField = passwordField;
        this.controller = controller;
    }

    @Override
    public final void onChanged(PrepareDocumentToSignResponseJSON prepareDocumentToSignResponseJSON) {
        try {
            // tbs arrives Base64-encoded and is decoded before signing; both getTokenKeyStore
            // calls use the same PIN, so the second returns the keystore the first opened.
            String signature = controller.documentsServerConnectionProvider.getTokenKeyStore(passwordField.getText())
                    .signData(Base64.getDecoder().decode(prepareDocumentToSignResponseJSON.tbs), controller.documentsServerConnectionProvider
                            .getTokenKeyStore(passwordField.getText()).findAliasBySerial(controller.userCurrentUid));
            // State 1 is the value this flow sends for signing; the description is always empty here.
            controller.documentsServerConnectionProvider.updateDocument(signature, prepareDocumentToSignResponseJSON.documentId, 1,
                    "", controller.currentOwnerId);
            // The listener is attached after updateDocument returns, so it goes on the slot that
            // call created.
            controller.documentsServerConnectionProvider.getUpdateResponses()
                    .addListener(new SignCompleteHandler(this));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
    }
}
