package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.CertifcateList;
import com.talberia.soha.client.genericDesktopClient.Model.Response.VerifyDocumentResponseJSON;

import java.util.Arrays;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

 /**
  * Shows the verification result. With at least one verified signature it shows a success alert
  * per verified signature, otherwise an error alert.
  */
 final class VerifyResultHandler implements ValueListener<VerifyDocumentResponseJSON> {
    @Override
    public final void onChanged(VerifyDocumentResponseJSON object) {

            String message = "Certificates To: ";
            // Throws NullPointerException if the response has no signatureList.
            System.out.println("object.signatureList.length" + object.signatureList.length);
            if (Arrays.stream(object.signatureList).anyMatch(cl -> cl.verified)) {

                for (CertifcateList cl : object.signatureList) {
                    // The message only ever grows: each verified name is appended without a
                    // separator, and it keeps earlier names. Unverified signatures are skipped.
                    if (!cl.verified)
                        continue;
                    message += cl.signName;

                    // One alert is shown per verified signature, each blocking until it is dismissed.
                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle(Localization.getStrings().getVerifyDocButton());
                    alert.setHeaderText("Document signature is valid...");
                    alert.setContentText(message);

                    alert.showAndWait().ifPresent(response -> {
                        if (response == ButtonType.OK) {
                        }
                    });
                }
                // Returning here keeps the invalid-signature alert for lists with no verified one.
                return;
            }

            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle(Localization.getStrings().getVerifyDocButton());
            alert.setHeaderText("Document signature is not valid...");

            alert.showAndWait().ifPresent(response -> {
                if (response == ButtonType.OK) {
                }
            });
    }
}
