/*
 * Fills the documents screen from a document-detail reply. It stores the reply's uid list on the
 * controller, then shows a PDF page by page in the reader tab, or any other type as name, date and
 * description labels in the second tab. Finally it enables or disables signing by expiry, and
 * rendering or date errors become alerts rather than exceptions.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.DocumentDetailResponseJSON;

import javafx.scene.control.Alert.AlertType;
import javafx.scene.image.ImageView;

final class DocumentDetailHandler implements ValueListener<DocumentDetailResponseJSON> {
    private DocumentsController controller;

    DocumentDetailHandler(DocumentsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(DocumentDetailResponseJSON json) {
        controller.userUidList = json.uid;
        // documentType is dereferenced here, so a reply without one throws out of onChanged; only
        // the exact string "file/pdf" picks the reader tab.
        if (json.documentType.equals("file/pdf")) {
            controller.docDetailTabPane.getSelectionModel().select(0);
            try {
                PdfDocumentRenderer renderer = new PdfDocumentRenderer(json.documentBody, controller.getScaleFactor());
                controller.pdfReaderView.setPageCount(renderer.getPageCount());
                // Pages are rendered lazily: the pagination calls this factory with a zero-based
                // index as each page is shown, and the lambda keeps the renderer alive for that.
                controller.pdfReaderView.setPageFactory(t -> new ImageView(renderer.renderPage(t)));
            } catch (Exception ex) {
                LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process",
                        ex.getMessage());
            }

        } else {
            controller.docDetailTabPane.getSelectionModel().select(1);
            controller.documentNameLabel.setText(json.documentName);
            controller.documentDateLabel.setText(json.createdDate.toPretty());
            controller.documentDetailLabel.setText(json.documentDescription);
        }
        try {
            // The buttons stay enabled up to and including the expiry millisecond, e.g. expiry
            // 1000 and now 1001 disables both; a missing expiry date ends in the alert below.
            controller.signButton.setDisable(System.currentTimeMillis() > json.expireDate.toDate().getTime());
            controller.rejectButton.setDisable(System.currentTimeMillis() > json.expireDate.toDate().getTime());
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
    }

}
