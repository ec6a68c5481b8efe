/*
 * Registered by the inquiry-service selection listener on the add-inquiry slot. It blocks on a
 * modal alert whose title, header and body come from the current localized strings.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.AddInquiryResponseJSON;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

/**
 * Shows an information alert when an add-inquiry result arrives. The response's contents are not
 * shown.
 */
final class AddInquiryResultListener implements ValueListener<AddInquiryResponseJSON> {
    @Override
    public final void onChanged(AddInquiryResponseJSON response) {

        // The button label is a fixed English "Close", unlike the localized texts. OK_DONE makes
        // it the alert's default button.
        ButtonType closeButton = new ButtonType("Close", ButtonBar.ButtonData.OK_DONE);

        Alert alert = new Alert(Alert.AlertType.INFORMATION, "", closeButton);
        alert.setTitle(Localization.getStrings().getInquiryLabel());
        alert.setHeaderText(Localization.getStrings().getRequestInquiryTitle());
        alert.setContentText(Localization.getStrings().getInquiryResultHint());

        // showAndWait blocks until the alert closes, and whichever button was chosen is ignored.
        Optional<ButtonType> result = alert.showAndWait();
        result.ifPresent(closeResponse -> {

        });
    }
}
