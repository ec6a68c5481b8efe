/*
 * Wraps the notifications array of MessageBodyDetilResponseJSON entries.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class ListMessageDetailResponseJSON {
    public MessageBodyDetilResponseJSON[] notifications;
}
