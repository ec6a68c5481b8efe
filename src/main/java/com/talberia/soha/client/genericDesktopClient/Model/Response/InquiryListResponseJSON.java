/*
 * Wraps the array of inquiries, each an InquiryListDetailResponseJSON.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class InquiryListResponseJSON {


    public InquiryListDetailResponseJSON[] inquiries;
}
