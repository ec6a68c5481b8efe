/*
 * Pairs a uid with a signature owner id for a prepare-to-sign request; the constructor sets both.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class PrepareDocumentToSignRequestJSON extends BaseJSONModel {

    public String uid;
    public String signatureOwnerId;
    public PrepareDocumentToSignRequestJSON(String uid, String signatureOwnerId) {
        this.uid = uid;
        this.signatureOwnerId = signatureOwnerId;
    }
}
