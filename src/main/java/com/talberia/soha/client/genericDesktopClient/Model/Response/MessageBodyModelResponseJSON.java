/*
 * A message's title, body, type, creation date and an int seen field.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class MessageBodyModelResponseJSON {


    public String title;
    public String body;
    public String type;
    public JsonDate createdDate;
    public int seen;
}
