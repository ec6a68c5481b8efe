/*
 * Talks to the server's document and certificate endpoints for the current user and keeps a USB
 * token keystore for signing. Each request method replaces its response slot with a new
 * ListenableValue, sends its data as JSON or query parameters, and treats any status outside 200
 * to 299 as an error. On success it sets the parsed reply on the slot; errors become alerts and
 * leave the new slot without a value. Callers therefore call a request method first and then fetch
 * the slot with its getter to add a listener. findUid links server uids to certificates on the
 * token.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.Request.AddDocumentRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.GetUIDRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.ListDocumentRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.PrepareDocumentToSignRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.VerifyDocumentRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.AddDocumentResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.DocumentDetailResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetUIDResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.ListDocumentResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.PrepareDocumentToSignResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.UpdateDocumentRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.UpdateDocumentResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.VerifyDocumentResponseJSON;
import com.talberia.soha.client.genericDesktopClient.utilities.TokenKeyStore;
import com.talberia.soha.client.genericDesktopClient.utilities.UsbTokenKeyStore;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javafx.scene.control.Alert.AlertType;
import javafx.stage.Stage;

/**
 * REST client for document endpoints; each call publishes its parsed reply through a matching
 * ListenableValue instead of returning it, a fresh one per call, so a listener added after a call
 * hears that call's reply alone.
 */
public class DocumentsServerConnection extends ServerConnectionProvider {
    /**
     * The cached keystore and the PIN it was opened with; both are replaced together in
     * getTokenKeyStore.
     */
    private UsbTokenKeyStore tokenKeyStore = null;
    private String tokenPin = null;

    /**
     * Every document URL hangs off the user id path, e.g. a path P gives P + "/document", and
     * document 42 gives P + "/document/42".
     */
    private String documentUrl() {
        return getUserIdPath() + "/document";
    }

    /**
     * The token keystore is kept for the PIN it was opened with; another PIN opens it again, so
     * that PIN is checked by the token.
     */
    public TokenKeyStore getTokenKeyStore(String pin) {
        // When a keystore is cached, pin is dereferenced here, so a null PIN throws then; an equal
        // PIN reuses the open keystore without touching the token.
        if (tokenKeyStore == null || !pin.equals(tokenPin)) {
            List<String> tokenNames = new ArrayList<>();
            tokenNames.add("nickname");
            // Dropped first: a refused PIN leaves the token logged out, so the next call opens it
            // again.
            tokenKeyStore = null;
            // If this constructor throws, tokenKeyStore stays null and tokenPin keeps the old PIN,
            // so the next call opens the token again.
            tokenKeyStore = new UsbTokenKeyStore(tokenNames, pin);
            tokenPin = pin;
        }
        return tokenKeyStore;
    }

    /**
     * There is one slot per request kind, and each is reassigned at the start of its request
     * method, so a listener on an older slot never hears later replies.
     */
    private ListenableValue<ListDocumentResponseJSON> listResponses = new ListenableValue<>();
    private ListenableValue<DocumentDetailResponseJSON> detailResponses = new ListenableValue<>();
    private ListenableValue<PrepareDocumentToSignResponseJSON> prepareResponses = new ListenableValue<>();
    private ListenableValue<UpdateDocumentResponseJSON> updateResponses = new ListenableValue<>();
    private ListenableValue<GetUIDResponseJSON> uidResponses = new ListenableValue<>();
    private ListenableValue<AddDocumentResponseJSON> addResponses = new ListenableValue<>();
    private ListenableValue<VerifyDocumentResponseJSON> verifyResponses = new ListenableValue<>();


    public DocumentsServerConnection(Stage stage) {
        super(null, null);
    }

    /**
     * These getters expose the response channels of the latest call; listeners added here receive
     * its reply.
     */
    public final ListenableValue<ListDocumentResponseJSON> getListResponses() {
        return listResponses;
    }

    public final ListenableValue<DocumentDetailResponseJSON> getDetailResponses() {
        return detailResponses;
    }

    public final ListenableValue<PrepareDocumentToSignResponseJSON> getPrepareResponses() {
        return prepareResponses;
    }

    public final ListenableValue<UpdateDocumentResponseJSON> getUpdateResponses() {
        return updateResponses;
    }

    public final ListenableValue<GetUIDResponseJSON> getUidResponses() {
        return uidResponses;
    }

    public final ListenableValue<AddDocumentResponseJSON> getAddResponses() {
        return addResponses;
    }

    public final ListenableValue<VerifyDocumentResponseJSON> getVerifyResponses() {
        return verifyResponses;
    }

    /**
     * Returns the first certificate id on the token that appears in uids, or null if none
     * matches or an error was shown.
     */
    public final String findUid(String[] uids, String pin) {
        try {
            // List.of rejects a null array or null elements; that exception is caught below and
            // yields null.
            List<String> uidList = new ArrayList<String>(List.of(uids));
            // Aliases are checked in the keystore's order and the first whose certificate id is in
            // uids wins, e.g. uids {A, B} with aliases giving B and then A returns B.
            for (String key : getTokenKeyStore(pin).getAliases()) {
                // Repeated getTokenKeyStore calls with the same PIN return the cached keystore.
                String uid = getTokenKeyStore(pin).getCertificateId(key);
                if (uidList.contains(uid))
                    return uid;
            }
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    final ListDocumentResponseJSON listDocuments(String inboxId) {
        // The slot is replaced before the try, so even a failed call leaves getListResponses
        // returning a fresh slot with no value.
        listResponses = new ListenableValue<>();
        try {
            String[] inboxIdList = {inboxId};
            ListDocumentRequestJSON requestDocument = new ListDocumentRequestJSON(inboxIdList);
            Invocation.Builder request = createRequest(documentUrl());
            Gson gson = new Gson();
            // Listing uses the OPTIONS method with a JSON body filtered by one inbox.
            Response response = request.method("OPTIONS", Entity.json(gson.toJson(requestDocument)));
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 404
            // gives 4 and throws with the response body as the message.
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            // The body is read here only on success; the error path reads it into the exception
            // instead.
            listResponses.setValue(gson.fromJson(response.readEntity(String.class), ListDocumentResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        // The parsed reply reaches callers only through the slot; the return value is always null,
        // and the same holds for every other request method here.
        return null;
    }

    /**
     * Fetches one document for a given signature owner and publishes it on detailResponses.
     */
    final DocumentDetailResponseJSON getDocumentDetail(String documentId, String currentOwnerId) {
        detailResponses = new ListenableValue<>();
        try {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // The owner id is sent as the signatureOwnerId query parameter, not in the path.
            params.put("signatureOwnerId", currentOwnerId);
            // The parameters are appended to the document's own URL, e.g. P + "/document/42" with
            // signatureOwnerId as its query.
            Invocation.Builder request = createRequestWithParams(documentUrl() + "/" + documentId, params);
            Response response = request.get();
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            Gson gson = new Gson();
            detailResponses
                    .setValue(gson.fromJson(response.readEntity(String.class), DocumentDetailResponseJSON.class));

        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    /**
     * Asks the server to prepare a document for signing with certificate uid for signatureOwnerId;
     * the reply carries the document id and the Base64 to-be-signed data.
     */
    final PrepareDocumentToSignResponseJSON prepareDocumentToSign(String documentId, String uid,
                                                                  String signatureOwnerId) {
        prepareResponses = new ListenableValue<>();
        try {
            Invocation.Builder request = createRequest(documentUrl() + "/" + documentId + "/prepare");
            PrepareDocumentToSignRequestJSON requestDocument = new PrepareDocumentToSignRequestJSON(uid,
                    signatureOwnerId);
            Gson gson = new Gson();
            Response response = request.post(Entity.json(gson.toJson(requestDocument)));
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            prepareResponses.setValue(gson.fromJson(response.readEntity(String.class), PrepareDocumentToSignResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    /**
     * Posts a new state, signature and description for a document; the sign flow sends state 1 and
     * an empty description.
     */
    final UpdateDocumentResponseJSON updateDocument(String signData, String documentId, int state, String description, String ownerId) {
        updateResponses = new ListenableValue<>();
        try {
            Invocation.Builder request = createRequest(documentUrl() + "/" + documentId);
            UpdateDocumentRequestJSON requestDocument = new UpdateDocumentRequestJSON(state, signData, description, ownerId);
            Gson gson = new Gson();
            Response response = request.post(Entity.json(gson.toJson(requestDocument)));
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            updateResponses.setValue(gson.fromJson(response.readEntity(String.class), UpdateDocumentResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    final GetUIDResponseJSON getUid(String signatureOwnerId) {
        uidResponses = new ListenableValue<>();
        try {
            // Certificates are requested from the user path itself, not under /document.
            Invocation.Builder request = createRequest(getUserIdPath() + "/certificates");
            // The reply to this request is published on uidResponses.
            GetUIDRequestJSON requestDocument = new GetUIDRequestJSON(true, signatureOwnerId);
            Gson gson = new Gson();
            Response response = request.post(Entity.json(gson.toJson(requestDocument)));
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            uidResponses.setValue(gson.fromJson(response.readEntity(String.class), GetUIDResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    /**
     * Uploads a new document with its body, type and signatory list; uid comes first here but is
     * passed fifth to the request constructor.
     */
    final AddDocumentResponseJSON addDocument(String uid, String documentName, String documentBody, String documentTitle, String documentType, String[] signatoryList) {
        addResponses = new ListenableValue<>();
        try {
            Invocation.Builder request = createRequest(documentUrl());
            AddDocumentRequestJSON requestDocument = new AddDocumentRequestJSON(documentName, documentBody, documentTitle, documentType, uid, signatoryList);
            Gson gson = new Gson();
            Response response = request.post(Entity.json(gson.toJson(requestDocument)));
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            addResponses.setValue(gson.fromJson(response.readEntity(String.class), AddDocumentResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    /**
     * Verification uses PUT on the document collection URL, while adding uses POST and listing
     * uses OPTIONS on that same URL.
     */
    final VerifyDocumentResponseJSON verifyDocument(String documentBody, String documentContentType) {
        verifyResponses = new ListenableValue<>();
        try {
            Invocation.Builder request = createRequest(documentUrl());
            VerifyDocumentRequestJSON requestDocument = new VerifyDocumentRequestJSON(documentBody, documentContentType);
            Gson gson = new Gson();
            Response response = request.put(Entity.json(gson.toJson(requestDocument)));
            if (response.getStatus() / 100 != 2)
                throw new SohaException(SohaException.hostBusinessError, response.readEntity(String.class));
            verifyResponses.setValue(gson.fromJson(response.readEntity(String.class), VerifyDocumentResponseJSON.class));
        } catch (Exception ex) {
            LoginController.showAlert(AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

}
