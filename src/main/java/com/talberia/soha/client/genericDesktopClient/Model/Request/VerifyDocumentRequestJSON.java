/*
 * Carries a document body and its content type as strings for a verify request; the constructor
 * takes the body first.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class VerifyDocumentRequestJSON extends BaseJSONModel {
    public String documentBody;
    public String documentContentType;

    public VerifyDocumentRequestJSON(String documentBody, String documentContentType) {
        this.documentBody = documentBody;
        this.documentContentType = documentContentType;
    }
}
