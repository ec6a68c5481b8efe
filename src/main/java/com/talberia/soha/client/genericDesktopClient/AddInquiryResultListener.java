package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.AddInquiryResponseJSON;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

/**
 * Shows an information alert when an add-inquiry result arrives. The response is cast but its
 * contents are not shown.
 */
final class AddInquiryResultListener implements ValueListener {
    @Override
    public final void onChanged(Object obj) {
        AddInquiryResponseJSON response = (AddInquiryResponseJSON) obj;

        ButtonType closeButton = new ButtonType("Close", ButtonBar.ButtonData.OK_DONE);

        Alert alert = new Alert(Alert.AlertType.INFORMATION, "", closeButton);
        alert.setTitle(Localization.getStrings().getInquiryLabel());
        alert.setHeaderText(Localization.getStrings().getRequestInquiryTitle());
        alert.setContentText(Localization.getStrings().getInquiryResultHint());

        // Blocks until the alert is closed; both choices are handled the same way.
        Optional<ButtonType> result = alert.showAndWait();
        result.ifPresent(closeResponse -> {

        });
    }
}
