/*
 * One inquiry: its id, type, title and source id, the inquiry and expiry dates, a pending flag and
 * its array of attributes.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class InquiryListDetailResponseJSON {


    public JsonDate inquiryDate;
    public JsonDate expireDate;
    public String sourceId;
    public AttributeListResponseJSON[] attributes;
    public String title;
    public String inquiryType;
    public boolean isPending;
    public String inquiryId;
}
