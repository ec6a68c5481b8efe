/*
 * Fills a controller's document list from a list-documents reply, appending one DocumentItem per
 * returned document to whatever the list already holds, without clearing it.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.DocBodyResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.ListDocumentResponseJSON;

final class DocumentsListCallback implements ValueListener<ListDocumentResponseJSON> {
    private DocumentsController controller = null;

    DocumentsListCallback(DocumentsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(ListDocumentResponseJSON responseJSON) {
        for (DocBodyResponseJSON document : responseJSON.documents) {
            try {
                // A document counts as unread when seen is null; any exception while building its
                // item, such as a null date, skips just that document.
                controller.documentsList.add(new DocumentItem(document.seen == null, document.documentTitle, document.documentName, document.expireDate.toPretty(), document.createdDate.toPersianDate(), document.documentId,document.signed));

            } catch (Exception e) {
            }
        }
    }
}
