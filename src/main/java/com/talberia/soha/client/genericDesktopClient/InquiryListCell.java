/*
 * Draws each inquiry row as a logo next to a bold title and a smaller subtitle, both
 * right-aligned. The layout nodes are built once for each cell. updateItem only swaps their text,
 * the image and the cell's graphic, so a recycled cell shows its new row's data. The logo is read
 * from disk on every update.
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
 * Custom cell that renders an inquiry logo and two lines of text in one list row.
 */
final class InquiryListCell extends ListCell<InquiryRow> {

    /**
     * Made once in the constructor and reused for every item this cell shows. rowBox is the
     * graphic, with logoView and textBox side by side.
     */
    private final ImageView logoView;
    private final Label     nameLabel;
    private final Label     detailLabel;
    private final VBox      textBox;
    private final HBox      rowBox;

    public InquiryListCell() {
        this.logoView = new ImageView();
        this.nameLabel = new Label();
        this.detailLabel = new Label();
        this.textBox = new VBox(this.nameLabel, this.detailLabel);
        this.rowBox = new HBox(this.logoView, this.textBox);
        this.nameLabel.setStyle("-fx-font-size: 14px; -fx-font-style: Bold; -fx-font-family: IRANSansWeb;");
        this.detailLabel.setStyle("-fx-font-size: 12px; -fx-font-family: IRANSansWeb;");
        this.nameLabel.setAlignment(Pos.BASELINE_RIGHT);
        this.detailLabel.setAlignment(Pos.BASELINE_RIGHT);
        this.logoView.setFitHeight(40);
        this.logoView.setFitWidth(40);
    }

    @Override
    protected final void updateItem(InquiryRow inquiry, boolean empty) {
        super.updateItem(inquiry, empty);

        setText(null);
        // A row without a title is treated as empty, so a reused cell drops its old text and
        // graphic instead of showing stale values.
        if (empty || inquiry == null || inquiry.getTitleText() == null) {
            this.nameLabel.setText(null);
            this.detailLabel.setText(null);
            setGraphic(null);
        } else {
            this.nameLabel.setText(inquiry.getTitleText());
            this.detailLabel.setText(inquiry.getSubtitleText());
            // The path is getSohaDirectoryPath, the separator, then the logo file. A width and
            // height of 0 load the file at its own size, and the view scales it to fit a 40 by 40
            // box.
            Image image = new Image("file:///" +
                    ServerConnectionProvider.getSohaDirectoryPath() +
                    ServerConnectionProvider.getPathSeparator() +
                    inquiry.getLogoFile(), 0, 0, true, true);
            this.logoView.setPreserveRatio(true);
            this.logoView.setSmooth(true);
            this.logoView.setImage(image);
            setGraphic(this.rowBox);
        }
    }
}
