/*
 * Background thread that, every 30 seconds, builds a QR payload from the app client id and the
 * current time in whole seconds. It serializes the payload with Gson and queues the new image on
 * the JavaFX thread. It runs until interrupted; an interrupt during sleep is restored so the loop
 * check sees it.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.QrDataJSON;

import javafx.application.Platform;
import javafx.scene.control.Alert;

public class QrCodeRefresher extends Thread {
    private LoginController loginController;

    public QrCodeRefresher(LoginController loginController) {
        super();
        this.loginController = loginController;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            QrDataJSON qrData = new QrDataJSON();
            try {
                // Milliseconds divided by 1000 and cut to int, so 5999 ms gives 5. If this throws,
                // the payload is still built from whatever qrData already holds.
                qrData.setPayload(ServerConnectionProvider.getAppClientId(), Long.valueOf(System.currentTimeMillis() / 1000).intValue());
            } catch (Exception ex) {
                ex.printStackTrace();
                LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            }
            Gson gson = new Gson();
            String payload = gson.toJson(qrData);


            // UI nodes may be changed only on the JavaFX thread, so the image swap is queued there
            // rather than done on this thread.
            Platform.runLater(() -> loginController.qrView.setImage(loginController.makeQRCodeNew(payload)));

            try {
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e) {
                // restore the flag so the loop ends
                Thread.currentThread().interrupt();
            }
        }

    }
}
