/*
 * One notification: a title, body, type, source id, notification id, an attachment string and its
 * creation date.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class MessageBodyDetilResponseJSON {


    public String title;
    public String body;
    public String type;
    public String sourceId;
    public JsonDate createdDate;
    public String notificationId;
    public String attachment;
}
