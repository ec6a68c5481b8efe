/*
 * Window-shown handler that starts the provider's MQTT connection once the window appears; an
 * exception escaping connectMqtt is shown as an error alert rather than passed into JavaFX event
 * dispatch.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.stage.WindowEvent;

final class MqttConnectOnShownHandler implements EventHandler<WindowEvent> {
    private ServerConnectionProvider provider =  null;
    public MqttConnectOnShownHandler(ServerConnectionProvider provider) {
        this.provider=provider;
    }

    @Override
    public final void handle(WindowEvent t) {
        try {
            provider.connectMqtt();
        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR ,"Exception", "Error In Process", ex.getMessage());
        }
    }
}
