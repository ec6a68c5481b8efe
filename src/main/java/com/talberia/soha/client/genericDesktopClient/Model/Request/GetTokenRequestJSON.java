/*
 * Wraps only the app client id for a token request, set by the constructor.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class GetTokenRequestJSON extends BaseJSONModel {
    public String appClientId;

    public GetTokenRequestJSON(String appClientId ) {
        this.appClientId = appClientId;
    }
}
