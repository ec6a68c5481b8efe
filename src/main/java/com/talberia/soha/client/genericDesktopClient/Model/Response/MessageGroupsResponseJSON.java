/*
 * Holds the message groups together with an int unreads count.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class MessageGroupsResponseJSON {


    public int unreads;
    public MessageGroupResponseJSON[] groups;

}
