/*
 * Holds a client token, an endpoint and a mac string from a token response.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class GetTokenResponseJSON extends BaseJSONModel {

    public String clientToken;
    public String endpoint;
    public String mac;
}
