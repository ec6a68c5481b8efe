/*
 * Starts token enrollment on a new HomeController when a login response carries an enrollRequired
 * value. Responses without that value are ignored, and any enrollment exception is shown as an
 * error alert.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.LoginResponseJSON;

import javafx.scene.control.Alert.AlertType;

final class EnrollResultHandler implements ValueListener<LoginResponseJSON> {
    @Override
    public final void onChanged(LoginResponseJSON object) {
        if (null != object.enrollRequired) {
            try {
                HomeController hc = new HomeController();
                hc.enrollToken(object.enrollRequired);
            } catch (Exception e) {
                LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
            }
        }
    }
}
