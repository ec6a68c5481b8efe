/*
 * Holds the document entries together with an int count of unread documents.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class ListDocumentResponseJSON {
    public int unreadDocumentsCount;
    public DocBodyResponseJSON[] documents;
}
