/*
 * Lists one owner's documents and lets the user sign or reject the selected one. The caller sets
 * the owner with setCurrentOwnerId and then calls loadDocuments. loadDocuments sends the list
 * request, registers DocumentsListCallback, and binds documentsList and a
 * DocumentSelectionListener to the list view. The detail, sign and reject actions all follow one
 * order: send the request on documentsServerConnectionProvider, then add a handler built on this
 * controller to the matching response slot. currentDocumentId and userUidList are the shared state
 * those actions read.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.util.Optional;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Pagination;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class DocumentsController extends BaseController {
    DocumentsServerConnection documentsServerConnectionProvider = null;

    @FXML
    public Button cancelButton;
    public AnchorPane downPanel;

    public TabPane docDetailTabPane;
    public Tab checkDocumentTab, pdfDocumentTab;

    public Label documentNameLabel;
    public Label documentDateLabel;
    public Label documentTypeLabel;
    public Label documentDetailLabel;

    @FXML
    Button signButton, rejectButton;

    /**
     * Bound to the list view in loadDocuments, so any change to this list shows in the view at
     * once.
     */
    ObservableList documentsList = FXCollections.observableArrayList();

    @FXML
    ListView documentsListView;

    VBox vboxFirst = null;

    @FXML
    Pagination pdfReaderView = new Pagination();

    /**
     * Read by the sign and reject actions. Of these fields, this class itself assigns only
     * userCurrentUid.
     */
    String currentDocumentId, userCurrentUid;
    String[] userUidList;
    String currentOwnerId;

    /**
     * Reference height for scaling; the default of 780 gives a factor of 1.0.
     */
    private int formHeight = 780;

    /**
     * Height divided by 780: setFormHeight(585) gives 0.75 and 1170 gives 1.5.
     */
    public float getScaleFactor() {
        return (float) formHeight / 780.0f;
    }

    public void setFormHeight(int formHeight) {
        System.out.println("formHeight" + formHeight);
        this.formHeight = formHeight;
    }

    public void setCurrentOwnerId(String currentOwnerId) {
        this.currentOwnerId = currentOwnerId;
    }

    /**
     * Sign and reject start disabled and stay off until other code enables them.
     */
    @FXML
    public void initialize() {
        setFormValue();
        vboxFirst = new VBox();

        documentsServerConnectionProvider = new DocumentsServerConnection(null);
        signButton.setDisable(true);
        rejectButton.setDisable(true);
    }

    /**
     * currentOwnerId must be set first. Each further call sends another request and adds another
     * list listener and selection listener.
     */
    public void loadDocuments() {

        documentsServerConnectionProvider.listDocuments(currentOwnerId);
        documentsServerConnectionProvider.getListResponses().addListener(new DocumentsListCallback(this));

        documentsListView.setCellFactory(callback -> new DocumentListCell());
        documentsListView.setItems(documentsList);
        documentsListView.getSelectionModel().selectedItemProperty().addListener(new DocumentSelectionListener(this));
    }

    /**
     * Each call adds a DocumentDetailHandler to the slot of its own request.
     */
    final void displayDetailFile(String id) {

        documentsServerConnectionProvider.getDocumentDetail(id, currentOwnerId);
        documentsServerConnectionProvider.getDetailResponses().addListener(new DocumentDetailHandler(this));
    }

    /**
     * An empty PIN shows a fill-form error. A PIN for which findUid returns null shows a uid
     * error. Otherwise a prepare-to-sign request is sent for currentDocumentId. The converter
     * always returns null.
     */
    public void signDocButtonTapped(ActionEvent event) {
        // Create the custom dialog.
        ButtonType signButtonType = new ButtonType(Localization.getStrings().getSignDocumentButton(), ButtonBar.ButtonData.OK_DONE);
        ButtonType cancelButtonType = new ButtonType(Localization.getStrings().getCancelButton(), ButtonBar.ButtonData.CANCEL_CLOSE);

        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle(Localization.getStrings().getSignDocumentButton());
        dialog.setHeaderText(Localization.getStrings().getSignConfirmationMessage());
        DialogPane dialogPane = dialog.getDialogPane();
        dialogPane.getButtonTypes().addAll(signButtonType, cancelButtonType);

        Label pinLabel = new Label(Localization.getStrings().getSignPinLabel());
        PasswordField pinTextField = new PasswordField();

        VBox pinBox = new VBox(8, pinLabel, pinTextField);
        dialogPane.setContent(pinBox);


        Platform.runLater(() -> pinTextField.requestFocus());

        dialog.setResultConverter(dialogButton -> {
            if (dialogButton == signButtonType) {
                if (!"".equals(pinTextField.getText())) {
                    // findUid chooses from userUidList using the PIN. The match is kept in the
                    // field rather than a local, so it outlives the dialog.
                    userCurrentUid = documentsServerConnectionProvider.findUid(userUidList, pinTextField.getText());
                    if (userCurrentUid != null) {
                        documentsServerConnectionProvider.prepareDocumentToSign(currentDocumentId, userCurrentUid, currentOwnerId);
                        // The handler receives the PIN field itself, not its text.
                        documentsServerConnectionProvider.getPrepareResponses().addListener(new DocumentSignHandler(this, pinTextField));
                    } else {
                        Alert alert = new Alert(Alert.AlertType.ERROR);
                        alert.setTitle(Localization.getStrings().getUidErrorTitle());
                        alert.setHeaderText(Localization.getStrings().getUidErrorMessage());

                        Optional<ButtonType> response = alert.showAndWait();
                        response.ifPresent(buttonType -> {
                            if (buttonType == ButtonType.OK) {
                            }
                        });
                    }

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

    public void cancelButtonTapped(ActionEvent event) {
        Button source = (Button) event.getSource();
        Stage stage = (Stage) source.getScene().getWindow();
        stage.close();
    }

    /**
     * Cancel leaves the result empty and sends nothing. OK sends an update for currentDocumentId
     * with the typed reason, even a blank one, then registers DocumentErrorHandler on the update
     * slot.
     */
    public void rejectDocButtonTapped(ActionEvent event) {

        TextInputDialog dialog = new TextInputDialog();
        dialog.setTitle(Localization.getStrings().getRejectDocumentButton());

        dialog.setHeaderText(Localization.getStrings().getRejectedStatus());

        Optional<String> result = dialog.showAndWait();

        result.ifPresent(reason -> {
            if (!result.isEmpty()) {
                documentsServerConnectionProvider.updateDocument("", currentDocumentId, 2, reason, currentOwnerId);
                documentsServerConnectionProvider.getUpdateResponses().addListener(new DocumentErrorHandler(this));
            }
        });
    }

    /**
     * Places the page viewer in the PDF tab and selects tab index 0, so the form opens on the
     * first tab.
     */
    private void setFormValue() {
        signButton.setText(Localization.getStrings().getSignDocumentButton());
        rejectButton.setText(Localization.getStrings().getRejectDocumentButton());
        cancelButton.setText(Localization.getStrings().getCancelButton());

        pdfDocumentTab.setContent(pdfReaderView);

        docDetailTabPane.getSelectionModel().select(0);
    }
}
