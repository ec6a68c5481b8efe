package com.talberia.soha.client.genericDesktopClient;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;

/**
 * Controller for picking an inquiry service. The service list comes from the
 * getInquiryServiceListCallback observable of the inquiry provider.
 */
public class InquiryServiceController extends BaseController {
    InquiryServerConnectionProvider inquiryServiceServerConnectionProvider = null;
    ObservableList inquiryServiceDataObservableList = FXCollections.observableArrayList();
    @FXML
    ListView inquiryServiceListView;
    @FXML
    private Button closeButton;

    @FXML
    public void initialize() {
        inquiryServiceServerConnectionProvider = new InquiryServerConnectionProvider(null);
        inquiryServiceServerConnectionProvider.listInquiryServices();
        // The callback is called at once with the value already there, and again on each change.
        inquiryServiceServerConnectionProvider.getInquiryServiceListCallback().addListener(new InquiryServiceListCallback(this));

        inquiryServiceListView.setCellFactory(listView -> new InquiryServiceListCell());
        inquiryServiceListView.setItems(inquiryServiceDataObservableList);
        inquiryServiceListView.getSelectionModel().selectedItemProperty().addListener(new InquiryServiceSelectionListener(this));

    }
}
