/*
 * Reacts to a new selection in the document list by storing the document id on the controller and
 * asking it to show that document's detail; any failure, including a cleared selection, becomes an
 * error alert.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Alert.AlertType;

/**
 * SelectionListener to handle selection changes in the document list view.
 */
final class DocumentSelectionListener implements ChangeListener<DocumentItem> {
    private DocumentsController controller;

    DocumentSelectionListener(DocumentsController controller) {
        this.controller = controller;
    }

    @Override
    public final void changed(ObservableValue<? extends DocumentItem> observable, DocumentItem oldValue,
            DocumentItem newValue) {
        try {
            // A cleared selection passes null as newValue; the dereference throws and lands in the
            // catch below.
            controller.currentDocumentId = newValue.documentId;
            // The id is stored first so later actions on the controller use the same document.
            controller.displayDetailFile(controller.currentDocumentId);
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
    }
}
