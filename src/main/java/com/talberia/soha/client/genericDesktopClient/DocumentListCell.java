/*
 * Renders one document row in a list: an icon slot for the unread marker beside a title, a
 * subtitle, and a row holding a colored status and a date. The node tree is built once per cell
 * and reused, so updateItem only rewrites texts, styles and the image as the list recycles the
 * cell.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Custom ListCell to display document items in the ListView.
 */
final class DocumentListCell extends ListCell<DocumentItem> {

    private final ImageView iconView = new ImageView();
    private final Label titleLabel = new Label();
    private final Label subtitleLabel = new Label();
    private final Label statusLabel = new Label();
    private final Label dateLabel = new Label();
    /**
     * Nodes are nested once at construction: rowBox holds the icon and textBox, and textBox stacks
     * the title, the subtitle and detailsRow.
     */
    private final HBox detailsRow = new HBox(statusLabel, dateLabel);
    private final VBox textBox = new VBox(titleLabel, subtitleLabel, detailsRow);
    private final HBox rowBox = new HBox(iconView, textBox);

    public DocumentListCell() {
        // Style setup
        titleLabel.setStyle("-fx-font-size: 14px; -fx-font-weight: Bold; -fx-font-family: IRANSansWeb;");
        subtitleLabel.setStyle("-fx-font-size: 12px; -fx-font-weight: Normal; -fx-font-family: IRANSansWeb;");
        dateLabel.setAlignment(Pos.BASELINE_RIGHT);
        statusLabel.setAlignment(Pos.BASELINE_LEFT);
        detailsRow.setSpacing(50);
        // The fit size scales any icon image to 30 by 30 pixels whatever its file size.
        iconView.setFitHeight(30); // Fixed size for icons
        iconView.setFitWidth(30);
    }

    @Override
    protected final void updateItem(DocumentItem item, boolean empty) {
        super.updateItem(item, empty);
        // Text is cleared so the cell shows only its graphic.
        setText(null);

        // Items without a title are treated like empty cells, and dropping the graphic hides the
        // icon and status as well.
        if (empty || item == null || item.getTitle() == null) {
            titleLabel.setText(null);
            subtitleLabel.setText(null);
            setGraphic(null);
        } else {
            titleLabel.setText(item.getTitle());
            // A missing description shows the literal "Undefined".
            subtitleLabel.setText(item.getDescription() != null ? item.getDescription() : "Undefined");

            // The blue dot marks unread items; a recycled cell showing a read item drops it.
            if (item.isUnread()) {
                // Width and height 0 load the image at its own size, and the two flags keep its
                // ratio and smooth its scaling; a new Image is loaded on each update of an unread
                // row.
                Image blueDotImage = new Image(new BaseController().getExcutionPath() + "Images/blue-dot.png", 0, 0,
                        true, true);
                this.iconView.setPreserveRatio(true);
                this.iconView.setSmooth(true);
                this.iconView.setImage(blueDotImage);
            } else {
                this.iconView.setImage(null);
            }

            // State 0 is pending with a due date, 1 is signed in green and 2 is rejected in red;
            // e.g. state 0 with due date D shows the until label, two spaces, then D.
            if (item.getState() == 0) {
                // "yesterday" and "tomorrow" are matched on the due date and get localized text.
                if ("yesterday".equals(item.getDueDate())) {
                    statusLabel.setStyle("-fx-text-fill: red;-fx-font-family: IRANSansWeb;");
                    statusLabel.setText(Localization.getStrings().getExpiredStatus());
                } else if ("tomorrow".equals(item.getDueDate())) {
                    statusLabel.setText(Localization.getStrings().getTomorrowLabel());
                    statusLabel.setStyle("-fx-text-fill: black;-fx-font-family: IRANSansWeb;");
                } else {
                    statusLabel.setStyle("-fx-text-fill: black;-fx-font-family: IRANSansWeb;");
                    statusLabel.setText(Localization.getStrings().getUntilLabel() + "  " + item.getDueDate());
                }
            } else if (item.getState() == 1) {
                statusLabel.setStyle("-fx-text-fill: green;-fx-font-family: IRANSansWeb;");
                statusLabel.setText(Localization.getStrings().getSignedStatus());
            } else if (item.getState() == 2) {
                statusLabel.setStyle("-fx-text-fill: red;-fx-font-family: IRANSansWeb;");
                statusLabel.setText(Localization.getStrings().getRejectedStatus());
            }
            dateLabel.setText(item.getDate());
            // The graphic is set last, after every label is filled.
            setGraphic(rowBox);
        }
    }
}
