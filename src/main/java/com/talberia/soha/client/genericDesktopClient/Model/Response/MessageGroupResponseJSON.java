/*
 * A message group with its _id, int seen and count fields, and its last message.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class MessageGroupResponseJSON {


    public String _id;
    public int seen;
    public int count;
    public MessageBodyModelResponseJSON last;
}
