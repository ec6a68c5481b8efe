/*
 * Holds an endpoint, an auth endpoint and a mac string.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class GetInitialEndPointResponseJSON {
    public String endpoint;
    public String authEndpoint;
    public String mac;
}
