/*
 * Adds an enrollment call to ServerConnectionProvider: requestEnrollmentToken turns a certificate
 * request into JSON with Gson, PUTs it to the user's certificates path and parses the reply. The
 * class also holds a listenable slot for UID responses that other code can observe.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.Request.EnrollmentTokenRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.EnrollmentTokenResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetUIDResponseJSON;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.core.Response;

import javafx.scene.control.Alert.AlertType;
import javafx.stage.Stage;

public final class EnrollmentServerConnectionProvider extends ServerConnectionProvider {

    private ListenableValue<GetUIDResponseJSON> enrollResponses = new ListenableValue<>();

    public final ListenableValue<GetUIDResponseJSON> getEnrollResponses() {
        return enrollResponses;
    }


    public EnrollmentServerConnectionProvider(Stage primaryStage) {
        super(null, null);
    }

    EnrollmentTokenResponseJSON requestEnrollmentToken(String uid, String alias, String certificate, String nickName) {
        try {
            Invocation.Builder request = createRequest(getUserIdPath() + "/certificates");

            EnrollmentTokenRequestJSON enrollmentTokenRequestJSON = new EnrollmentTokenRequestJSON(uid, alias, certificate, nickName);
            Gson gson = new Gson();

            Response response = request.put(Entity.json(gson.toJson(enrollmentTokenRequestJSON)));
            // Integer division groups the status by class, so any 2xx passes (201 / 100 = 2),
            // while 404 / 100 = 4 becomes a SohaException carrying the response body.
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            String responseJson = response.readEntity(String.class);
            return gson.fromJson(responseJson, EnrollmentTokenResponseJSON.class);
        } catch (Exception e) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
        return null;
    }
}
