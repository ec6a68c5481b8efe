package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.AttributeListResponseJSON;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

/**
 * Renders the selected inquiry details into the right-side panel.
 */
final class InquirySelectionListener implements ChangeListener {

    private InquiryController controller;

    InquirySelectionListener(InquiryController controller) {
        this.controller = controller;
    }

    /**
     * Rebuilds the whole detail panel on every selection change. oldValue is not used, and
     * newValue is an InquiryRow, or null when the selection is cleared, which leaves the panel
     * empty.
     */
    @Override
    public final void changed(ObservableValue observable, Object oldValue, Object newValue) {
        InquiryRow oldInquiry = (InquiryRow) oldValue;
        InquiryRow newInquiry = (InquiryRow) newValue;

        Image  image;
        VBox   detailsBox;
        Label  nameHeadLabel;
        Label  timestampHeadLabel;
        Label  hasPendingHeadLabel;
        Label  timestampLabel;
        Label  nameLabel;
        Label  nameValueLabel;
        Label  pendingLabel;
        HBox   nameHbox;
        HBox   timestampHbox;
        HBox   hasPendingHbox;

        Label  attributesHeadLabel;
        Label  attributeNameLabel;
        Label  attributeValueLabel;
        HBox   attributeHbox;
        VBox   attributesBox;

        // A fresh box is made each time because the previous one is dropped from the pane by the
        // clear below.
        this.controller.vboxFirst = new VBox();

        // Clearing first keeps a single detail view in the pane.
        this.controller.detailPane.getChildren().clear();
        if (newInquiry == null)
            return;
        image = new Image(
                "file:///" + ServerConnectionProvider.getSohaDirectoryPath() +
                        ServerConnectionProvider.getPathSeparator() +
                        newInquiry.logoFileName, 0, 0, true, true);
        this.controller.inquiryDetailLogoImage.setPreserveRatio(true);
        this.controller.inquiryDetailLogoImage.setSmooth(true);
        this.controller.inquiryDetailLogoImage.setImage(image);

        nameHeadLabel = new Label(Localization.getStrings().getInquiryInformationTitle());
        nameHeadLabel.setFont(new Font(20));
        timestampHeadLabel = new Label(Localization.getStrings().getTypeLabel());
        timestampHeadLabel.setFont(new Font(16));
        timestampHeadLabel.setStyle("-fx-font-weight: bold;");
        // The "timestamp" row shows the inquiry type, the "pending" row shows the inquiry date,
        // and the "name" row shows the expire date.
        timestampLabel = new Label(newInquiry.inquiryType);
        timestampHbox = new HBox(timestampHeadLabel, timestampLabel);
        timestampHbox.setSpacing(10);

        hasPendingHeadLabel = new Label(Localization.getStrings().getRequestDateLabel());
        hasPendingHeadLabel.setFont(new Font(16));
        hasPendingHeadLabel.setStyle("-fx-font-weight: bold;");
        pendingLabel = new Label(newInquiry.inquiryDate);
        hasPendingHbox = new HBox(hasPendingHeadLabel, pendingLabel);
        hasPendingHbox.setSpacing(10);

        nameLabel = new Label(Localization.getStrings().getExpiryDateLabel());
        nameLabel.setFont(new Font(16));
        nameLabel.setStyle("-fx-font-weight: bold;");
        nameValueLabel = new Label(newInquiry.expireDate);
        nameHbox = new HBox(nameLabel, nameValueLabel);
        nameHbox.setSpacing(10);

        detailsBox = new VBox(timestampHbox, hasPendingHbox, nameHbox);
        detailsBox.setSpacing(5);
        detailsBox.setStyle(
                "-fx-border-color: white;" +
                        "-fx-border-width: 3;" +
                        "-fx-border-radius: 5;");

        attributesHeadLabel = new Label(Localization.getStrings().getInquiryResultTitle());
        attributesHeadLabel.setFont(new Font(20));

        attributesBox = new VBox();
        attributesBox.setSpacing(5);

        attributesBox.setStyle(
                "-fx-border-color: white;" +
                        "-fx-border-width: 3;" +
                        "-fx-border-radius: 5;");
        // Each attribute gets one row with its fa text as the name. An empty list leaves an empty
        // bordered box.
        for (AttributeListResponseJSON attributeListResponseJSON : newInquiry.attributes) {
            // a node can only have one parent, so every row gets its own labels
            attributeNameLabel = new Label();
            attributeNameLabel.setFont(new Font(16));
            attributeNameLabel.setStyle("-fx-font-weight: bold;");
            attributeValueLabel = new Label();
            attributeNameLabel.setText(attributeListResponseJSON.fa);
            attributeValueLabel.setText(attributeListResponseJSON.value);
            attributeHbox = new HBox(attributeNameLabel, attributeValueLabel);
            attributeHbox.setSpacing(10);
            attributesBox.getChildren().add(attributeHbox);
        }

        // The logo view belongs to the controller and is reused. Adding it here takes it out of
        // the previous box. The add order sets the top-to-bottom order.
        this.controller.vboxFirst.getChildren().add(this.controller.inquiryDetailLogoImage);
        this.controller.vboxFirst.getChildren().add(nameHeadLabel);
        this.controller.vboxFirst.getChildren().add(detailsBox);
        this.controller.vboxFirst.getChildren().add(attributesHeadLabel);
        this.controller.vboxFirst.getChildren().add(attributesBox);

        // Places the box 50 pixels in from the top-left corner of the detail pane.
        this.controller.vboxFirst.setLayoutX(50);
        this.controller.vboxFirst.setLayoutY(50);
        this.controller.vboxFirst.setSpacing(10);

        this.controller.detailPane.getChildren().add(this.controller.vboxFirst);
    }
}
