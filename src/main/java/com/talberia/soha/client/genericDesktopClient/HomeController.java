/*
 * Runs the home screen once the user is logged in. It sets the localized labels, builds a context
 * menu of document holders on the documents button, and registers a ProfileUpdateHandler on the
 * login session. The button handlers either open a new window built from an FXML resource with
 * styles.css, or show a dialog that reads a USB token and sends an enrollment request. Failures
 * are shown through LoginController.showAlert rather than thrown. documentsButtonTapped reads the
 * cached holder list field directly, so it depends on initialize having filled it through
 * getHoldsItemResponseJSONList.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.HoldsItemResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.TokenData;
import com.talberia.soha.client.genericDesktopClient.utilities.TokenKeyStore;
import com.talberia.soha.client.genericDesktopClient.utilities.UsbTokenKeyStore;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class HomeController extends BaseController {
    @FXML
    ImageView profileImageView;
    @FXML
    Label profileNameLable;
    @FXML
    private Label profileTypeLable;
    @FXML
    private Label profileStateLable;
    @FXML
    private Label profileActivePlanLable;
    @FXML
    Label profileTypeValue;
    @FXML
    Label profileStateValue;
    @FXML
    Label profileActivePlanValue;
    @FXML
    private Button addDocButton;
    @FXML
    private Button verifyDocButton;
    @FXML
    private Button scanQRButton;
    @FXML
    private Button documentsButton;
    @FXML
    private Button messagesButton;
    @FXML
    private Button enrollTokenButton;

    /**
     * Created lazily by getHoldsItemResponseJSONList the first time the holder list is fetched.
     */
    DocumentsServerConnection documentsServerConnectionProvider = null;
    /**
     * Stays null until a fetch succeeds; if the fetch throws, it remains null and the next getter
     * call tries again.
     */
    private List<HoldsItemResponseJSON> holdsItemResponseJSONList = null;

    /**
     * Fetches the held items once, then returns the cached list. List.of makes it immutable, and
     * it throws NullPointerException if the holds array or any element in it is null; that
     * exception reaches the caller.
     */
    public List<HoldsItemResponseJSON> getHoldsItemResponseJSONList() {
        if (holdsItemResponseJSONList == null) {
            documentsServerConnectionProvider = new DocumentsServerConnection(null);
            this.holdsItemResponseJSONList = List.of(documentsServerConnectionProvider.listHeldItemsByUser().holds);

        }
        return holdsItemResponseJSONList;
    }

    @FXML
    public void initialize() {
        // Labels are filled first, so the form is localized even when the holder fetch below
        // fails.
        setFormValue();
        ContextMenu cm = new ContextMenu();
        try {
            // Each holder becomes one menu item showing "first last", with the holder's ownerId as
            // the item id. Every item gets its own OpenDocumentsHandler instance.
            for ( var holder : getHoldsItemResponseJSONList() ) {
                MenuItem menuItem = new MenuItem(holder.firstName + " " + holder.lastName);
                menuItem.setId(holder.ownerId);
                menuItem.setOnAction(new OpenDocumentsHandler());
                cm.getItems().add(menuItem);
            }
        } catch (Exception e) {
            // On failure the menu may be empty or hold only the items added so far; it is still
            // attached below.
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
        // The menu is attached even when it is empty; documentsButtonTapped shows it whenever
        // there is not exactly one holder.
        documentsButton.setContextMenu(cm);

        ServerConnectionProvider.getLoginSession().addListener(new ProfileUpdateHandler(this));
    }

    /**
     * Shows one modal dialog per token, one after another, because each showAndWait blocks until
     * that dialog closes. An empty array shows nothing.
     */
    public void enrollToken(TokenData[] tokens) {
        for (var d: tokens) {
            Dialog<String> dialog = new Dialog<>();
            dialog.setTitle(Localization.getStrings().getEnrollCertificateButton());
            dialog.setHeaderText(d.nickName);

            // Set the button types.
            DialogPane dialogPane = dialog.getDialogPane();
            dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

            Label passwordLabel = new Label(Localization.getStrings().getTokenPinLabel());
            PasswordField password = new PasswordField();
            password.setAlignment(Pos.BASELINE_CENTER);

            Label nicknameLabel = new Label(Localization.getStrings().getNicknameLabel());
            // The nickname field starts with the token's nickname; an edited value is only sent to
            // the server, while the key store below is still opened by the original d.nickName.
            TextField nickname = new TextField(d.nickName);
            nickname.setAlignment(Pos.BASELINE_CENTER);

            VBox vboxFirst = new VBox(4);
            vboxFirst.getChildren().addAll(nicknameLabel, nickname, passwordLabel, password);
            dialogPane.setContent(vboxFirst);

            // Deferred so that focus is requested once the dialog is on screen; otherwise it would
            // run before the dialog exists on screen.
            Platform.runLater(password::requestFocus);

            // Runs only when the dialog closes. Cancel skips the enrollment, and null is always
            // returned, so the dialog's result is empty.
            dialog.setResultConverter((ButtonType b) -> {
                if ( b == ButtonType.OK ) {
                    try {
                        EnrollmentServerConnectionProvider enrollTokenServerConnection = new EnrollmentServerConnectionProvider(null);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(d.nickName);
                        // Opens the token's key store with a one-entry alias list holding the
                        // token's nickname and unlocks it with the typed PIN.
                        TokenKeyStore tks = new UsbTokenKeyStore(list, password.getText());
                        // Wraps the first certificate's DER bytes as a single Base64 line between
                        // PEM markers. If the store has no certificate, get(0) throws and the
                        // error is shown as an alert.
                        String certificateStr = "-----BEGIN CERTIFICATE-----\n" + Base64.getEncoder().encodeToString(tks.getCertificates().get(0).getEncoded()) + "\n-----END CERTIFICATE-----";
                        // Sends the token uid, the first alias, the PEM text and the nickname as
                        // typed in the dialog.
                        enrollTokenServerConnection.requestEnrollmentToken(d.uid, tks.getAliases().get(0), certificateStr, nickname.getText());
                        // The response handler is registered only after the request has been sent.
                        enrollTokenServerConnection.getEnrollResponses().addListener(new NoOpResponseHandler());

                    } catch (Exception e) {
                        LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
                    }
                }
                return null;
            });


            dialog.showAndWait();
        }
    }

    /**
     * Lets the user pick one PDF, then opens the add-document window for it. Cancelling the
     * chooser returns null, and nothing else happens.
     */
    @FXML
    private void addDocButtonTapped(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Document files (*.pdf)", "*.pdf");
        fileChooser.getExtensionFilters().add(extFilter);
        fileChooser.setTitle(Localization.getStrings().getSelectDocumentToSignPrompt());

        // The chooser's owner is a new Stage that is never shown, so the chooser is not tied to
        // the home window.
        File file = fileChooser.showOpenDialog(new Stage());
        if (file != null) {
            Stage stage = new Stage();
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("addDocument.fxml"));
                Parent root = loader.load();
                AddDocumentController controller = loader.getController();
                // Path and name must be set before loadDocument is called below, which happens
                // before the window is shown.
                controller.setFilePath(file.getAbsolutePath());
                controller.setCurrentDocumentName(file.getName());

                // Fixed scene size of 1024×780, as in the other windows opened from this screen.
                Scene scene = new Scene(root, 1024, 780);
                scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
                stage.setScene(scene);
                stage.setTitle(Localization.getStrings().getAddDocumentButton());
                controller.loadDocument();
                stage.show();
            } catch (Exception e) {
                LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
            }
        }
    }

    /**
     * Same flow as addDocButtonTapped, but it loads verifyDocument.fxml. The chooser reuses the
     * sign-document prompt as its title.
     */
    @FXML
    private void verifyButtonTapped(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Document files (*.pdf)", "*.pdf");
        fileChooser.getExtensionFilters().add(extFilter);
        fileChooser.setTitle(Localization.getStrings().getSelectDocumentToSignPrompt());

        File file = fileChooser.showOpenDialog(new Stage());
        if (file != null) {
            Stage stage = new Stage();
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("verifyDocument.fxml"));
                Parent root = loader.load();
                VerifyDocumentController controller = loader.getController();
                controller.setFilePath(file.getAbsolutePath());
                controller.setCurrentDocumentName(file.getName());

                Scene scene = new Scene(root, 1024, 780);
                scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
                stage.setScene(scene);
                stage.setTitle(Localization.getStrings().getVerifyDocButton());
                controller.loadDocument();
                stage.show();
            } catch (Exception e) {
                LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
            }
        }
    }

    /**
     * Always shows the same error alert, whatever the user does. The button response is read, but
     * nothing follows from it.
     */
    @FXML
    private void scanQRButtonTapped(ActionEvent event) {
        Alert alert = new Alert(Alert.AlertType.ERROR);
        alert.setTitle("Qr Scanner");
        alert.setHeaderText("No Scanner Found!...");

        Optional<ButtonType> result = alert.showAndWait();
        result.ifPresent((ButtonType b) -> {
            if (b == ButtonType.OK) {
                //do nothing
            }
        });
    }

    /**
     * With exactly one holder, the documents window opens for the logged-in user's own id instead
     * of that holder's ownerId. With zero or several holders, the context menu opens at the mouse
     * pointer. holdsItemResponseJSONList is only set by initialize; if that fetch failed, it is
     * still null, the failure was already shown, and nothing opens.
     */
    @FXML
    private void documentsButtonTapped(ActionEvent event) {
        if ( holdsItemResponseJSONList == null )
            return;
        if ( holdsItemResponseJSONList.size() == 1 ) {
            Stage stage = new Stage();
            stage.setTitle(Localization.getStrings().getDocumentsTab());
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("documents.fxml"));
                Parent root = loader.load();
                DocumentsController controller = loader.getController();
                // The owner id comes from the login session's userInfo, not from the single
                // holder. If the session has no value, the resulting exception is caught below and
                // shown as an alert.
                controller.setCurrentOwnerId(ServerConnectionProvider.getLoginSession().getValue().userInfo.userId);

                Scene scene = new Scene(root, 1024, 780);
                scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
                stage.setScene(scene);
                // Documents are loaded before the window is shown.
                controller.loadDocuments();
                stage.show();
            } catch (Exception e) {
                LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
            }
        } else {
            // MouseInfo gives the pointer position in screen coordinates, which is what
            // ContextMenu.show expects for its x and y.
            PointerInfo pointerInfo = MouseInfo.getPointerInfo();
            Point p = pointerInfo.getLocation();
            // The button's own window is the menu's owner.
            documentsButton.getContextMenu().show(((Button)event.getSource()).getScene().getWindow(), p.x, p.y);
        }
    }

    /**
     * Opens the inquiry window as a fixed-size, non-resizable stage.
     */
    @FXML
    private void inquiryButtonTapped(ActionEvent event) {
        Stage stage = new Stage();
        try {
            AnchorPane pane = FXMLLoader.load(getClass().getResource("Inquiry.fxml"));
            Scene scene = new Scene(pane ,1024, 780);
            scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
            stage.setScene(scene);
            stage.setResizable(false);
            stage.setTitle(Localization.getStrings().getInquiryTitle());
            stage.show();
        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
    }

    /**
     * The GET result is pushed into the provider's list observable, whose OtpListHandler receives
     * it. The return value of fetchOtpList is always null, so it is ignored. The listener is
     * added after the fetch and is called at once with the value already set.
     */
    @FXML
    private void otpButtonTapped(ActionEvent event) {
        // Each click makes a new provider, so each OtpListHandler watches the list from that click
        // only.
        OtpServerConnectionProvider otpService = new OtpServerConnectionProvider(null);
        otpService.fetchOtpList();
        otpService.getOtpList().addListener(new OtpListHandler(otpService));
    }

    /**
     * Opens the messages window the same way inquiryButtonTapped opens the inquiry window.
     */
    @FXML
    private void messagesButtonTapped(ActionEvent event) {
        Stage stage = new Stage();
        try {
            AnchorPane pane = FXMLLoader.load(getClass().getResource("messages.fxml"));
            Scene scene = new Scene(pane ,1024, 780);
            scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
            stage.setScene(scene);
            stage.setResizable(false);
            stage.setTitle(Localization.getStrings().getMessagesTab());
            stage.show();
        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
    }

    /**
     * Like enrollToken, but for a token the server does not know yet. The nickname starts empty,
     * the alias list passed to the key store is empty, and the uid sent is an empty string.
     */
    @FXML
    private void addTokenButtonTapped(ActionEvent event) {
        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle(Localization.getStrings().getEnrollCertificateButton());
        dialog.setHeaderText(Localization.getStrings().getConnectTokenMessage());

        // Set the button types.
        DialogPane dialogPane = dialog.getDialogPane();
        dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

        Label passwordLabel = new Label(Localization.getStrings().getTokenPinLabel());
        PasswordField password = new PasswordField();
        password.setAlignment(Pos.BASELINE_CENTER);

        Label nicknameLabel = new Label(Localization.getStrings().getNicknameLabel());
        TextField nickname = new TextField();
        nickname.setAlignment(Pos.BASELINE_CENTER);

        VBox vboxFirst = new VBox(4);
        vboxFirst.getChildren().addAll(nicknameLabel, nickname, passwordLabel, password);
        dialogPane.setContent(vboxFirst);

        Platform.runLater(password::requestFocus);

        dialog.setResultConverter((ButtonType b) -> {
            if ( b == ButtonType.OK ) {
                try {
                    EnrollmentServerConnectionProvider enrollTokenServerConnection = new EnrollmentServerConnectionProvider(null);
                    ArrayList<String> list = new ArrayList<>();
                    // Unlike enrollToken, no nickname is put in the alias list.
                    TokenKeyStore tks = new UsbTokenKeyStore(list, password.getText());
                    String certificateStr = "-----BEGIN CERTIFICATE-----\n" + Base64.getEncoder().encodeToString(tks.getCertificates().get(0).getEncoded()) + "\n-----END CERTIFICATE-----";
                    enrollTokenServerConnection.requestEnrollmentToken("", tks.getAliases().get(0), certificateStr, nickname.getText());
                    // The result goes to AddTokenResponseListener instead of the no-op handler
                    // used by enrollToken.
                    enrollTokenServerConnection.getEnrollResponses().addListener(new AddTokenResponseListener());

                } catch (Exception e) {
                    LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
                }
            }
            return null;
        });


        dialog.showAndWait();
    }


    /**
     * جانمایی قالب فرم ها
     */
    private void setFormValue() {
        // Every field used here is injected from FXML; a field missing from the FXML would make
        // initialize fail with NullPointerException at this point.
        profileTypeLable.setText(Localization.getStrings().getProfileTypeLabel());
        profileTypeLable.setAlignment(Pos.BASELINE_RIGHT);

        profileStateLable.setText(Localization.getStrings().getProfileStateLabel());
        profileStateLable.setAlignment(Pos.BASELINE_RIGHT);

        profileActivePlanLable.setText(Localization.getStrings().getActivePlanLabel());
        profileActivePlanLable.setAlignment(Pos.BASELINE_RIGHT);

        // profileNameLable only gets its alignment here; its text is not set in this method.
        profileNameLable.setAlignment(Pos.BASELINE_RIGHT);


        // addDocButton gets text but no alignment, unlike the other buttons.
        addDocButton.setText(Localization.getStrings().getAddDocumentButton());
        verifyDocButton.setText(Localization.getStrings().getVerifyDocButton());
        verifyDocButton.setAlignment(Pos.BASELINE_CENTER);
        scanQRButton.setText(Localization.getStrings().getScanQrButton());
        scanQRButton.setAlignment(Pos.BASELINE_CENTER);
        documentsButton.setText(Localization.getStrings().getDocumentsTab());
        documentsButton.setAlignment(Pos.BASELINE_CENTER);
        messagesButton.setText(Localization.getStrings().getMessagesTab());
        messagesButton.setAlignment(Pos.BASELINE_CENTER);
        enrollTokenButton.setText(Localization.getStrings().getRegisterTokenButton());
        enrollTokenButton.setAlignment(Pos.BASELINE_CENTER);
    }
}
