/*
 * Holds the document id and a tbs string from a prepare-to-sign response.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class PrepareDocumentToSignResponseJSON {

    public String documentId;
    public String tbs;
}
