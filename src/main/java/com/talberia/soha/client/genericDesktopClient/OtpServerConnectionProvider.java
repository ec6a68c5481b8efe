/*
 * Gets one-time-password data from the server with GET requests under the user's path plus "/otp".
 * Gson parses each response, and the result is published into a ListenableValue that callers
 * observe. Both fetch methods return null, so results reach callers only through getOtpList and
 * getOtpValue. Errors, including non-2xx responses, are shown as alerts and are not thrown.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpListResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpValueResponseJSON;

import jakarta.ws.rs.client.Invocation;

import javafx.scene.control.Alert.AlertType;
import javafx.stage.Stage;

public final class OtpServerConnectionProvider extends ServerConnectionProvider {
    private ListenableValue<OtpListResponseJSON> otpList = new ListenableValue<>();
    private ListenableValue<OtpValueResponseJSON> otpValue = new ListenableValue<>();

    private String otpUrl() {
        // The base URL is built by the inherited getUserIdPath, and "/otp" is appended to it.
        return getUserIdPath() + "/otp";
    }

    /**
     * Returns the OTP list observable.
     */
    public final ListenableValue<OtpListResponseJSON> getOtpList() {
        return this.otpList;
    }

    /**
     * Returns the observable for a single OTP value.
     */
    public final ListenableValue<OtpValueResponseJSON> getOtpValue() {
        return this.otpValue;
    }

    /**
     * The stage argument is ignored; the superclass always gets two nulls.
     */
    public OtpServerConnectionProvider(Stage stage) {
        super(null, null);
    }


    final OtpListResponseJSON fetchOtpList() {
        try {
            Invocation.Builder invocationBuilder = createRequest(otpUrl());
            var response = invocationBuilder.get();
            // Integer division accepts every 2xx status; for example, 201 / 100 is 2, while 404 /
            // 100 is 4 and throws.
            if ( response.getStatus() / 100 != 2 ) {
                // Thrown only to reach the catch below, which shows an alert; the exception never
                // reaches the caller.
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            } else {
                this.otpList.setValue(new Gson().fromJson( response.readEntity(String.class), OtpListResponseJSON.class ));
            }

        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
        return null;
    }

    /**
     * Appends dataFeedId to the OTP path without encoding it. Each call publishes through a fresh
     * value slot, so a listener added after it hears that OTP alone.
     */
    final OtpValueResponseJSON fetchOtpValue(String dataFeedId) {
        this.otpValue = new ListenableValue<>();
        try {
            // Example: dataFeedId "abc" requests the user's path followed by "/otp/abc".
            String url = otpUrl() + "/" + dataFeedId;
            Invocation.Builder invocationBuilder = createRequest( url );
            var response = invocationBuilder.get();
            if ( response.getStatus() / 100 != 2 ) {
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            } else {
                this.otpValue.setValue(new Gson().fromJson( response.readEntity(String.class), OtpValueResponseJSON.class ));
            }
        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
        return null;
    }
}
