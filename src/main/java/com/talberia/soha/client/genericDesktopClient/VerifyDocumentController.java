/*
 * Backs the verify-document window. loadDocument reads a PDF from the file path, encodes it in
 * Base64 and gives a renderer to the pagination view one page at a time. The verify button sends
 * the stored body and type to the documents server and registers a VerifyResultHandler to show the
 * result. The body is null until loadDocument or its setter fills it, so the order of calls
 * matters.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.io.FileInputStream;
import java.util.Base64;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Pagination;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;

public class VerifyDocumentController {
    @FXML
    public Button verifyButton;
    @FXML
    public Button cancelButton;

    DocumentsServerConnection documentsServerConnectionProvider = null;
    private String filePath;
    private String currentDocumentName;
    private String currentDocumentType;
    private String currentDocumentBody;
    @FXML
    Pagination pdfReaderView = new Pagination();

    public VerifyDocumentController() {
    }

    public void setCurrentDocumentName(String currentDocumentName) {
        this.currentDocumentName = currentDocumentName;
    }

    public void setCurrentDocumentType(String currentDocumentType) {
        this.currentDocumentType = currentDocumentType;
    }

    public void setCurrentDocumentBody(String currentDocumentBody) {
        this.currentDocumentBody = currentDocumentBody;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * FXMLLoader calls this after it injects the buttons, so the localized labels can be set here,
     * and each window gets its own server connection.
     */
    @FXML
    public void initialize() {
        setFormValue();
        this.documentsServerConnectionProvider = new DocumentsServerConnection(null);
    }

    @SneakyThrows
    public void loadDocument() {
        byte[] fileBytes;
        try (FileInputStream fis = new FileInputStream(this.getFilePath())) {
            fileBytes = IOUtils.toByteArray(fis);
        }

        String fileBase64 = Base64.getEncoder().encodeToString(fileBytes);

        // The renderer takes the Base64 text at scale 1.0, and the page factory draws each page
        // only when Pagination asks for it, so at first only page 0 is drawn.
        PdfDocumentRenderer renderer = new PdfDocumentRenderer(fileBase64, 1.0f);
        pdfReaderView.setPageCount(renderer.getPageCount());
        pdfReaderView.setPageFactory(pageIndex -> new ImageView(renderer.renderPage(pageIndex)));

        // The type is always "file/pdf", whatever the file actually contains.
        this.setCurrentDocumentType("file/pdf");
        this.setCurrentDocumentBody(fileBase64);
    }

    public void cancelButtonTapped(ActionEvent event) {
        // The stage is found from the clicked button, so this closes whichever window holds it.
        Stage stage = (Stage) ((Button) event.getSource()).getScene().getWindow();
        stage.close();
    }

    public void verifyDocButtonTapped(ActionEvent actionEvent) {
        documentsServerConnectionProvider.verifyDocument(this.currentDocumentBody, this.currentDocumentType);

        // Each click's listener is added to the slot of its own request, so it hears that reply
        // alone.
        documentsServerConnectionProvider.getVerifyResponses().addListener(new VerifyResultHandler());
    }

    private void setFormValue() {
        verifyButton.setText(Localization.getStrings().getVerifyDocButton());
        cancelButton.setText(Localization.getStrings().getCancelButton());
    }
}
