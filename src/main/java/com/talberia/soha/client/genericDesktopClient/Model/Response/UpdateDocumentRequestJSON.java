/*
 * Carries a document update: an int documentState, a signature, a description and the signature
 * owner id.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class UpdateDocumentRequestJSON {
    public String signature;
    public String signatureOwnerId;
    public int documentState;
    public String description;

    /**
     * The constructor takes documentState first and signatureOwnerId last, not in field order.
     */
    public UpdateDocumentRequestJSON(int documentState, String signature, String description, String signatureOwnerId) {
        this.documentState = documentState;
        this.signature = signature;
        this.description = description;
        this.signatureOwnerId = signatureOwnerId;
    }
}
