/*
 * Handles the reply to adding a document by decoding its Base64 tbs field, signing it with the
 * token key whose alias matches the controller's current UID, and sending that signature back as a
 * document update. The handler sits between SignDocumentUidHandler and
 * UpdateDocumentResultHandler, and all three share state through one AddDocumentController.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.AddDocumentResponseJSON;

import java.util.Base64;

import javafx.scene.control.Alert.AlertType;

final class AddDocumentResultHandler implements ValueListener<AddDocumentResponseJSON> {
    final SignDocumentUidHandler uidHandler;

    AddDocumentResultHandler(SignDocumentUidHandler signDocumentUidHandler) {
        this.uidHandler = signDocumentUidHandler;
    }

    @Override
    public final void onChanged(AddDocumentResponseJSON object) {
        try {
            // The alias lookup uses userCurrentUid, so SignDocumentUidHandler must store it first;
            // a bad Base64 string or a signing error ends in the catch alert.
            String signature = uidHandler.controller.documentsServerConnectionProvider.getTokenKeyStore(uidHandler.controller.userSignPIN).signData(Base64.getDecoder().decode(object.tbs), uidHandler.controller.documentsServerConnectionProvider.getTokenKeyStore(uidHandler.controller.userSignPIN).findAliasBySerial(uidHandler.controller.userCurrentUid));

            uidHandler.controller.documentsServerConnectionProvider.updateDocument(signature, object.documentId, 1, "", ServerConnectionProvider.getLoginSession().getValue().userInfo.userId);
            uidHandler.controller.documentsServerConnectionProvider.getUpdateResponses().addListener(new UpdateDocumentResultHandler(this));
        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
    }
}
