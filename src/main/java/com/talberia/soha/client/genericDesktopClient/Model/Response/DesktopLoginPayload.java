/*
 * Holds the preferred_username read from the decoded desktop login payload.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class DesktopLoginPayload {
    public String preferred_username;

}
