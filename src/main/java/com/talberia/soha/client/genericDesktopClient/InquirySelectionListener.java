/*
 * Shows the chosen inquiry in the controller's detailPane. The panel has the shared logo view, a
 * bordered box with type, request date and expiry, and a bordered box with one name and value row
 * per attribute. It works through the controller's fields: it replaces vboxFirst with a fresh VBox
 * on each call and clears detailPane before filling it. Headings come from Localization, and
 * values come straight from the InquiryRow.
 */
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
final class InquirySelectionListener implements ChangeListener<InquiryRow> {

    /**
     * Supplies the detailPane, vboxFirst and inquiryDetailLogoImage fields that this listener
     * reads and replaces.
     */
    private InquiryController controller;

    InquirySelectionListener(InquiryController controller) {
        this.controller = controller;
    }

    /**
     * Rebuilds the whole detail panel on every selection change. oldInquiry is not used, and
     * newInquiry is null when the selection is cleared, which leaves the panel empty.
     */
    @Override
    public final void changed(ObservableValue<? extends InquiryRow> observable, InquiryRow oldInquiry, InquiryRow newInquiry) {

        Image  image;
        VBox   detailsBox;
        Label  informationHeadLabel;
        Label  typeHeadLabel;
        Label  dateHeadLabel;
        Label  typeLabel;
        Label  expiryHeadLabel;
        Label  expiryLabel;
        Label  dateLabel;
        HBox   expiryHbox;
        HBox   typeHbox;
        HBox   dateHbox;

        Label  attributesHeadLabel;
        Label  attributeNameLabel;
        Label  attributeValueLabel;
        HBox   attributeHbox;
        VBox   attributesBox;

        // This runs before the null check, so after a cleared selection vboxFirst is an empty box
        // that is not attached to detailPane.
        this.controller.vboxFirst = new VBox();

        this.controller.detailPane.getChildren().clear();
        // The logo view keeps its last image here, but the old box that holds it is no longer in
        // the pane.
        if (newInquiry == null)
            return;
        // Uses the same path rule as the list cells: the directory, the separator, then the row's
        // logoFileName, loaded at the image's own size.
        image = new Image(
                "file:///" + ServerConnectionProvider.getSohaDirectoryPath() +
                        ServerConnectionProvider.getPathSeparator() +
                        newInquiry.logoFileName, 0, 0, true, true);
        this.controller.inquiryDetailLogoImage.setPreserveRatio(true);
        this.controller.inquiryDetailLogoImage.setSmooth(true);
        this.controller.inquiryDetailLogoImage.setImage(image);

        // Section headings use a 20-point font and field headings a 16-point bold font. Values
        // keep the default font.
        informationHeadLabel = new Label(Localization.getStrings().getInquiryInformationTitle());
        informationHeadLabel.setFont(new Font(20));
        typeHeadLabel = new Label(Localization.getStrings().getTypeLabel());
        typeHeadLabel.setFont(new Font(16));
        typeHeadLabel.setStyle("-fx-font-weight: bold;");
        typeLabel = new Label(newInquiry.inquiryType);
        typeHbox = new HBox(typeHeadLabel, typeLabel);
        typeHbox.setSpacing(10);

        dateHeadLabel = new Label(Localization.getStrings().getRequestDateLabel());
        dateHeadLabel.setFont(new Font(16));
        dateHeadLabel.setStyle("-fx-font-weight: bold;");
        dateLabel = new Label(newInquiry.inquiryDate);
        dateHbox = new HBox(dateHeadLabel, dateLabel);
        dateHbox.setSpacing(10);

        expiryHeadLabel = new Label(Localization.getStrings().getExpiryDateLabel());
        expiryHeadLabel.setFont(new Font(16));
        expiryHeadLabel.setStyle("-fx-font-weight: bold;");
        expiryLabel = new Label(newInquiry.expireDate);
        expiryHbox = new HBox(expiryHeadLabel, expiryLabel);
        expiryHbox.setSpacing(10);

        detailsBox = new VBox(typeHbox, dateHbox, expiryHbox);
        detailsBox.setSpacing(5);
        // Both section boxes get the same 3-pixel white rounded border.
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
        // Rows follow the order of newInquiry.attributes. An empty list leaves only the empty
        // bordered box under its heading.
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

        // The logo view is one node held by the controller. Adding it here moves it out of the
        // previous vboxFirst, because a JavaFX node has only one parent.
        this.controller.vboxFirst.getChildren().add(this.controller.inquiryDetailLogoImage);
        this.controller.vboxFirst.getChildren().add(informationHeadLabel);
        this.controller.vboxFirst.getChildren().add(detailsBox);
        this.controller.vboxFirst.getChildren().add(attributesHeadLabel);
        this.controller.vboxFirst.getChildren().add(attributesBox);

        // Sets the box 50 units from the left and top in its parent's coordinates, with 10 units
        // between sections.
        this.controller.vboxFirst.setLayoutX(50);
        this.controller.vboxFirst.setLayoutY(50);
        this.controller.vboxFirst.setSpacing(10);

        // The new content becomes visible only here, after all its children are in place.
        this.controller.detailPane.getChildren().add(this.controller.vboxFirst);
    }
}
