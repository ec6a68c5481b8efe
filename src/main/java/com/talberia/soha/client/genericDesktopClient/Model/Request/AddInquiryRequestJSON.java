/*
 * Carries an inquiry to add: an inquiry type id, a source id and the inquiry data as one string,
 * each set by the constructor in that order.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class AddInquiryRequestJSON extends BaseJSONModel {

    public String inquiryTypeId;
    public String sourceId;
    public String inquiryData;

    public AddInquiryRequestJSON(String inquiryTypeId, String sourceId, String inquiryData) {
        this.inquiryTypeId = inquiryTypeId;
        this.sourceId = sourceId;
        this.inquiryData = inquiryData;
    }
}
