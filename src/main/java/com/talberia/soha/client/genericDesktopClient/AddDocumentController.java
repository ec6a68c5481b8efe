/*
 * Lets a user open a PDF from a file path, view its pages, and sign it under a title with a PIN
 * and optional mobile numbers. The caller sets the path with setFilePath before calling
 * loadDocument. loadDocument reads the file and stores it Base64-encoded as the document body with
 * type "file/pdf". It also gives the page view a factory that renders pages on demand. Confirming
 * the sign dialog stores the title, PIN and filtered numbers on this controller, sends a uid
 * lookup for the logged-in user, and registers a SignDocumentUidHandler built on this controller
 * on the uid reply slot.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Pagination;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;

public class AddDocumentController extends BaseController {
    DocumentsServerConnection documentsServerConnectionProvider = null;
    private String filePath;
    /**
     * State filled by the setters, loadDocument and the sign dialog, and held on the controller
     * that the registered handler receives. userCurrentUid is not assigned anywhere in this class.
     */
    String userSignPIN, userCurrentUid, currentDocumentName, currentDocumentBody, currentDocumentTitle, currentDocumentType;
    /**
     * Rebuilt as a new list on each confirmed sign, so numbers from an earlier attempt do not
     * carry over.
     */
    List<String> currentSignatoryList;

    public void setCurrentDocumentName(String currentDocumentName) {
        this.currentDocumentName = currentDocumentName;
    }

    public void setCurrentDocumentBody(String currentDocumentBody) {
        this.currentDocumentBody = currentDocumentBody;
    }

    public void setCurrentDocumentTitle(String currentDocumentTitle) {
        this.currentDocumentTitle = currentDocumentTitle;
    }

    public void setCurrentDocumentType(String currentDocumentType) {
        this.currentDocumentType = currentDocumentType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFilePath() {
        return filePath;
    }

    /**
     * loadDocument replaces this viewer's page count and page factory on each call.
     */
    @FXML
    Pagination pdfReaderView = new Pagination();

    @FXML
    public Button signButton, cancelButton;

    public void setUserSignPIN(String userSignPIN) {
        this.userSignPIN = userSignPIN;
    }

    @FXML
    public void initialize() {
        setFormValue();
        documentsServerConnectionProvider = new DocumentsServerConnection(null);
    }

    @SneakyThrows
    public void loadDocument() {
        byte[] bytes;
        // Try-with-resources closes the stream even when reading fails. The whole file is held in
        // memory as one byte array.
        try (FileInputStream pdfFile = new FileInputStream(getFilePath())) {
            bytes = IOUtils.toByteArray(pdfFile);
        }

        // The same Base64 text is both the stored body and the renderer's input. For example, the
        // three bytes "PDF" encode to "UERG".
        String sourcetext = Base64.getEncoder().encodeToString(bytes);
        // Kept for addDocument, which sends the body and type of the file shown here.
        setCurrentDocumentBody(sourcetext);
        setCurrentDocumentType("file/pdf");

        // One renderer at scale 1.0 is captured by the factory, so a page is rendered only when
        // Pagination asks for that index.
        final PdfDocumentRenderer pdfRenderer = new PdfDocumentRenderer(sourcetext, 1.0f);
        pdfReaderView.setPageCount(pdfRenderer.getPageCount());
        pdfReaderView.setPageFactory(pageIndex -> {

            return new ImageView(pdfRenderer.renderPage(pageIndex));
        });
    }

    /**
     * All the work happens in the result converter, which always returns null, so the value from
     * showAndWait is unused. Title and PIN must both be non-empty; otherwise an error alert is
     * shown and nothing is sent. Cancel does nothing.
     */
    @FXML
    private void signDocButtonTapped() {
        // Create the custom dialog.
        ButtonType signButtonType = new ButtonType(Localization.getStrings().getSignDocumentButton(), ButtonBar.ButtonData.OK_DONE);
        ButtonType cancelButtonType = new ButtonType(Localization.getStrings().getCancelButton(), ButtonBar.ButtonData.CANCEL_CLOSE);

        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle(Localization.getStrings().getSignDocumentButton());
        dialog.setHeaderText(Localization.getStrings().getSignConfirmationMessage());
        DialogPane dialogPane = dialog.getDialogPane();
        dialogPane.getButtonTypes().addAll(signButtonType, cancelButtonType);

        Label documentNameLabel = new Label(Localization.getStrings().getDocumentNameLabel());
        TextField documentNameTextField = new TextField();
        Label pinLabel = new Label(Localization.getStrings().getSignPinLabel());
        PasswordField pinTextField = new PasswordField();
        Label mobileNumbersLabel = new Label(Localization.getStrings().getMobileNumbersHint());
        TextField mobileNumbersTextField = new TextField();

        VBox formBox = new VBox(8, documentNameLabel, documentNameTextField, pinLabel, pinTextField, mobileNumbersLabel, mobileNumbersTextField);
        dialogPane.setContent(formBox);


        // runLater runs after this handler, when showAndWait has already put the dialog on screen,
        // so the focus request lands on a visible field.
        Platform.runLater(() -> documentNameTextField.requestFocus());

        dialog.setResultConverter(dialogButton -> {
            if (dialogButton == signButtonType) {
                if (!"".equals(documentNameTextField.getText()) && !"".equals(pinTextField.getText())) {
                    setCurrentDocumentTitle(documentNameTextField.getText());
                    setUserSignPIN(pinTextField.getText());
                    currentSignatoryList = new ArrayList<>();
                    // The number field is split on commas, and each trimmed entry is kept only if
                    // it matches the pattern. Entries that fail are dropped without notice.
                    if (mobileNumbersLabel.getText() != null && mobileNumbersLabel.getText().trim().length() != 0) {
                        // An optional "+98" or "0", then 9, then exactly nine digits.
                        // "09121234567" and "+989121234567" pass; "9121234" has too few digits and
                        // fails.
                        String pattern = "^(\\+98|0)?9\\d{9}$";
                        String userPhoneList[] = mobileNumbersTextField.getText().split(",");
                        for (String userPhone : userPhoneList) {
                            if (userPhone.trim().matches(pattern))
                                currentSignatoryList.add(userPhone.trim());
                        }
                    }

                    // The user id is read from the current login session value, so a session must
                    // exist. The lookup result arrives on getUidResponses.
                    documentsServerConnectionProvider.getUid(ServerConnectionProvider.getLoginSession().getValue().userInfo.userId);
                    // Each confirm's listener is added to the slot of its own lookup.
                    documentsServerConnectionProvider.getUidResponses().addListener(new SignDocumentUidHandler(this));
                } else {
                    Alert alert = new Alert(Alert.AlertType.ERROR);
                    alert.setTitle(Localization.getStrings().getFillFormErrorTitle());
                    alert.setHeaderText(Localization.getStrings().getFillFormErrorMessage());
                    Optional<ButtonType> response = alert.showAndWait();
                    response.ifPresent(buttonType -> {
                        if (buttonType == ButtonType.OK) {
                        }
                    });
                }
            }
            return null;
        });

        dialog.showAndWait();
    }

    @FXML
    private void cancelButtonTapped(ActionEvent event) {
        // Closes whichever window holds the clicked button.
        Button source = (Button) event.getSource();
        Stage stage = (Stage) source.getScene().getWindow();
        stage.close();
    }

    /**
     * Reads the injected buttons, so it can only run from initialize or later.
     */
    private void setFormValue() {
        signButton.setText(Localization.getStrings().getSignDocumentButton());
        cancelButton.setText(Localization.getStrings().getCancelButton());
    }
}
