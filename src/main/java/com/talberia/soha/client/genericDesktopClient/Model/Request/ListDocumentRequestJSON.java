/*
 * Wraps an array of inbox ids; the constructor stores the array reference itself, so the caller's
 * later edits to it show here.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class ListDocumentRequestJSON extends BaseJSONModel {

    public String[] inboxIdList;

    public ListDocumentRequestJSON(String[] inboxIdList) {
        this.inboxIdList = inboxIdList;
    }
}
