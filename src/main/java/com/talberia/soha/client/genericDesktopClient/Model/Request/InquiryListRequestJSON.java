/*
 * Wraps one user id, set by the constructor, as the whole inquiry list request.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class InquiryListRequestJSON extends BaseJSONModel {
    public String userId;

    public InquiryListRequestJSON(String userId) {
        this.userId = userId;
    }
}
