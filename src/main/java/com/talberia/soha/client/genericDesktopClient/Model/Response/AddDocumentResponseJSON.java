/*
 * Holds a tbs string and the document id from an add-document response.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class AddDocumentResponseJSON {
    public String tbs;
    public String documentId;

}
