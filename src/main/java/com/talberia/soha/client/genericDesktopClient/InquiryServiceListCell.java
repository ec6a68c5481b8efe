/*
 * Shows an inquiry service as a 40-pixel icon beside a stacked title and subtitle. The icon view,
 * labels and boxes are built once per cell. updateItem refills them whenever the list reuses the
 * cell for another item or an empty row.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

final class InquiryServiceListCell extends ListCell<InquiryServiceItem> {
  private final ImageView iconView = new ImageView();
  private final Label titleLabel = new Label();
  private final Label subtitleLabel = new Label();
  private final VBox textBox;
  private final HBox rowBox;

  public InquiryServiceListCell() {
    this.textBox = new VBox(this.titleLabel, this.subtitleLabel);
    this.rowBox = new HBox(this.iconView, this.textBox);
    // Both labels use fixed sizes: 14px for the title and 12px for the subtitle, with
    // BASELINE_RIGHT alignment so the text sits on the right.
    this.titleLabel.setStyle("-fx-font-size: 14px; -fx-font-style: Bold; -fx-font-family: IRANSansWeb;");
    this.subtitleLabel.setStyle("-fx-font-size: 12px; -fx-font-family: IRANSansWeb;");
    this.titleLabel.setAlignment(Pos.BASELINE_RIGHT);
    this.subtitleLabel.setAlignment(Pos.BASELINE_RIGHT);

    this.iconView.setFitHeight(40);
    this.iconView.setFitWidth(40);
  }

  @Override
  protected final void updateItem(InquiryServiceItem item, boolean empty) {
    super.updateItem(item, empty);
    // Text stays null so only the graphic is shown.
    this.setText(null);
    // Rows that are empty, null or have no title are cleared, so a reused cell never keeps a
    // previous item's content.
    if (!empty && item != null && item.getTitle() != null) {
      this.titleLabel.setText(item.getTitle());


      this.subtitleLabel.setText(item.getSubtitle());
      Image iconImage = new Image("file:///" + ServerConnectionProvider.getSohaDirectoryPath() + ServerConnectionProvider.getPathSeparator() + item.getIconName(), 0, 0, true, true);
      this.iconView.setPreserveRatio(true);
      this.iconView.setSmooth(true);
      this.iconView.setImage(iconImage);
      this.setGraphic(this.rowBox);
    } else {
      this.titleLabel.setText(null);
      this.subtitleLabel.setText(null);
      this.setGraphic(null);
    }
  }
}
