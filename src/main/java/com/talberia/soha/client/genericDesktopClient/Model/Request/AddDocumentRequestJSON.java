/*
 * Carries the data for adding a document (name, body, title, type, a uid and a signatory list),
 * all set once by the single constructor.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class AddDocumentRequestJSON extends BaseJSONModel {

    public String documentName;
    public String documentBody;
    public String documentTitle;
    public String documentType;
    public String uid;
    public String[] signatoryList;


    public AddDocumentRequestJSON(String documentName, String documentBody, String documentTitle, String documentType, String uid, String[] signatoryList) {
        this.documentName = documentName;
        this.documentBody = documentBody;
        this.documentTitle = documentTitle;
        this.documentType = documentType;
        this.uid = uid;
        // The array is stored by reference, not copied, so later changes to the caller's array
        // show up in this object.
        this.signatoryList = signatoryList;
    }
}
