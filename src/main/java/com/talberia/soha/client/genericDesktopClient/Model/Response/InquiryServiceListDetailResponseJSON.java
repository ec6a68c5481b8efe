/*
 * One inquiry provider: a type id, a source id, query params, a title and a subtitle.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class InquiryServiceListDetailResponseJSON {


    public String inquiryTypeId;
    public String queryParams;
    public String sourceId;
    public String title;
    public String subtitle;
}
