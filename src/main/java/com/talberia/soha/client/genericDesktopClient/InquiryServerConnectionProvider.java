/*
 * Calls the inquiry endpoints for the logged-in user. listInquiries POSTs to the user's inquiries
 * path, listInquiryServices GETs the inquiries params path with the user id, and addInquiry PUTs a
 * new inquiry. Each method accepts only a 2xx status, parses the body with Gson into its slot, and
 * returns null, so results reach callers only through slot listeners. Any failure, including a
 * missing login session or a non-2xx reply, ends in an error alert, and setValue is then not
 * called.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.Request.AddInquiryRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.InquiryListRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.AddInquiryResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.InquiryListResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.InquiryServiceListResponseJSON;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.core.Response;

import java.util.Hashtable;

import javafx.scene.control.Alert;
import javafx.stage.Stage;

/**
 * Holds three ListenableValue slots, one per request kind; callers register listeners on them to
 * receive parsed responses.
 */
public class InquiryServerConnectionProvider extends ServerConnectionProvider {
    /**
     * The two list slots are created once and reused, so listeners added to them stay across
     * requests.
     */
    private ListenableValue<InquiryListResponseJSON> inquiryListCallback = new ListenableValue<>();
    private ListenableValue<InquiryServiceListResponseJSON> inquiryServiceListCallback = new ListenableValue<>();
    /**
     * Replaced by every addInquiry call.
     */
    private ListenableValue<AddInquiryResponseJSON> addInquiryCallback = new ListenableValue<>();

    /**
     * Returns the slot that listInquiries fills with the inquiry list.
     */
    public final ListenableValue<InquiryListResponseJSON> getInquiryListCallback() {
        return inquiryListCallback;
    }

    /**
     * Returns the slot that listInquiryServices fills with the inquiry service list.
     */
    public final ListenableValue<InquiryServiceListResponseJSON> getInquiryServiceListCallback() {
        return inquiryServiceListCallback;
    }

    /**
     * Returns the slot created by the latest addInquiry call. Read it after that call to reach its
     * reply, because a slot fetched earlier is no longer filled.
     */
    public final ListenableValue<AddInquiryResponseJSON> getAddInquiryCallback() {
        return addInquiryCallback;
    }

    /**
     * parentController is unused, and the parent is built with two nulls.
     */
    public InquiryServerConnectionProvider(Stage parentController) {
        super(null, null);
    }

    /**
     * For userId "42" this gives getUserPath() + "/42/inquiries".
     */
    private String inquiriesUrl(String userId) {
        return this.getUserPath() + "/" + userId + "/inquiries";
    }

    final InquiryListResponseJSON listInquiries() {
        try {
            // Requires an active login session; otherwise the field access throws and ends in the
            // alert below.
            Invocation.Builder inquiriesRequest = createRequest(inquiriesUrl(getLoginSession().getValue().userInfo.userId));
            Response inquiriesResponse = inquiriesRequest.post(Entity.json(new InquiryListRequestJSON("").toString()));
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 404
            // gives 4 and throws with the response body as detail.
            if ((inquiriesResponse.getStatus() / 100) != 2) {
                throw new SohaException(SohaException.hostBusinessError, inquiriesResponse.readEntity(String.class));
            }
            Gson gson = new Gson();
            // The body is read once, here on success, or for the exception on the error path.
            inquiryListCallback.setValue(gson.fromJson(inquiriesResponse.readEntity(String.class), InquiryListResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        // Always null; the parsed list is delivered only through inquiryListCallback.
        return null;
    }

    final InquiryServiceListResponseJSON listInquiryServices() {
        try {
            // A Hashtable rejects null values, so a null user id throws NullPointerException here
            // and ends in the alert.
            Hashtable path = new Hashtable();
            path.put("userId", getLoginSession().getValue().userInfo.userId);
            Invocation.Builder inquiryServicesRequest = createRequestWithParams(getParamsPath() + "/inquiries", path);
            Response inquiryServicesResponse = inquiryServicesRequest.get();
            if ((inquiryServicesResponse.getStatus() / 100) != 2) {
                throw new SohaException(SohaException.hostBusinessError, inquiryServicesResponse.readEntity(String.class));
            }
            Gson gson = new Gson();
            inquiryServiceListCallback.setValue(gson.fromJson(inquiryServicesResponse.readEntity(String.class), InquiryServiceListResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        // Always null; the parsed list is delivered only through inquiryServiceListCallback.
        return null;
    }

    /**
     * Sends a PUT with the chosen type and icon to the user's inquiries path and publishes the
     * parsed reply through a fresh addInquiryCallback, so each request's listener hears its own
     * reply alone; always returns null.
     */
    final AddInquiryResponseJSON addInquiry(String typeId, String iconName) {
        addInquiryCallback = new ListenableValue<>();
        try {
            Invocation.Builder addInquiryRequest = createRequest(inquiriesUrl(getLoginSession().getValue().userInfo.userId));
            AddInquiryRequestJSON addInquiryRequestJSON = new AddInquiryRequestJSON(typeId, iconName, null);
            Gson gson = new Gson();
            Response addInquiryResponse = addInquiryRequest.put(Entity.json(gson.toJson(addInquiryRequestJSON)));
            if ((addInquiryResponse.getStatus() / 100) != 2) {
                throw new SohaException(SohaException.hostBusinessError, addInquiryResponse.readEntity(String.class));
            }
            addInquiryCallback.setValue(gson.fromJson(addInquiryResponse.readEntity(String.class), AddInquiryResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }
}
