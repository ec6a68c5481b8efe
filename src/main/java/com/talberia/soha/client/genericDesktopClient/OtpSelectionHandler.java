/*
 * Shows the received OTP in an information alert whose only button copies it to the system
 * clipboard. The alert blocks until it is closed, so this code runs on the JavaFX application
 * thread.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpValueResponseJSON;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

/**
 * Shows the fetched OTP and copies it to clipboard on confirmation.
 */
final class OtpSelectionHandler implements ValueListener<OtpValueResponseJSON> {

    @Override
    public final void onChanged(OtpValueResponseJSON otpValResponseJSON) {
        ButtonType copyButton = new ButtonType(Localization.getStrings().getCopyToClipboardButton(), ButtonBar.ButtonData.OK_DONE);

        Alert otpPopup = new Alert(Alert.AlertType.INFORMATION, "", copyButton);
        otpPopup.setTitle(Localization.getStrings().getOtpLabel());
        otpPopup.setHeaderText(Localization.getStrings().getDefaultOtpMessage());
        otpPopup.setContentText(otpValResponseJSON.otp);

        // The copy runs only when the alert's result is copyButton.
        otpPopup.showAndWait().ifPresent(response -> {
            if (response == copyButton) {
                StringSelection stringSelection = new StringSelection(otpValResponseJSON.otp);
                // Uses the AWT system clipboard with no owner, so no callback runs when other
                // content later replaces the OTP.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
            }
        });

    }
}
