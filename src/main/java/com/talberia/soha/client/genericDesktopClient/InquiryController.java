/*
 * Runs the inquiry window. It localizes the add button, asks a new InquiryServerConnectionProvider
 * for the inquiry list, and registers an InquiryListListener on its callback. The list view shows
 * inquiryDataObservableList through InquiryListCell and reports selections to an
 * InquirySelectionListener. The listeners receive this controller, so they can reach its list and
 * fields. inquiryButtonTapped opens the service picker in a separate window.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class InquiryController extends BaseController {
    InquiryServerConnectionProvider inquiryServerConnectionProvider = null;
    /**
     * A raw-typed list that backs the list view; the list view shows whatever is added to it.
     */
    ObservableList inquiryDataObservableList = FXCollections.observableArrayList();
    @FXML
    ListView inquiryDataListView;
    VBox vboxFirst = null;
    private String sourceId = null;
    ImageView inquiryDetailLogoImage = new ImageView();
    @FXML
    public Pane detailPane;

    @FXML
    public Button addInquiryButton;

    @FXML
    public void initialize() {
        setFormValue();
        inquiryServerConnectionProvider = new InquiryServerConnectionProvider(null);
        // The request is started before the listener is registered, so the listener can be called
        // as soon as it is added if a result is already there.
        inquiryServerConnectionProvider.listInquiries();
        inquiryServerConnectionProvider.getInquiryListCallback().addListener(new InquiryListListener(this));

        // Each row is drawn by an InquiryListCell instead of the default toString rendering.
        inquiryDataListView.setCellFactory(listView -> new InquiryListCell());
        inquiryDataListView.setItems(inquiryDataObservableList);
        // Selection changes are passed to the listener, which receives this controller.
        inquiryDataListView.getSelectionModel().selectedItemProperty().addListener(new InquirySelectionListener(this));

    }

    public void inquiryButtonTapped(ActionEvent event) {
        Stage stage = new Stage();
        try {
            AnchorPane pane = FXMLLoader.load(getClass().getResource("inquiryServiceList.fxml"));
            // The service picker is a small fixed window of 320×480 that cannot be resized.
            Scene scene = new Scene(pane ,320, 480);
            scene.getStylesheets().add(getClass().getResource("styles.css").toExternalForm());
            stage.setScene(scene);
            stage.setResizable(false);
            stage.setTitle(Localization.getStrings().getRequestInquiryTitle());
            stage.show();
        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
    }

    /**
     * جانمایی قالب فرم ها
     */
    private void setFormValue() {
        addInquiryButton.setText(Localization.getStrings().getRequestInquiryTitle());
    }
}
