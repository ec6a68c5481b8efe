/*
 * Wraps the inquiryProviders array of InquiryServiceListDetailResponseJSON entries.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class InquiryServiceListResponseJSON {

    public InquiryServiceListDetailResponseJSON[] inquiryProviders;
}
