/*
 * Bundles a username, an app client id and a client certificate into one request object; the
 * constructor takes them in that order and stores each as given.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class GetChallengeRequestJSON extends BaseJSONModel {

    public String username;
    public String appClientId;
    public String clientCertificate;

    public GetChallengeRequestJSON(String username, String appClientId, String clientCertificate) {
        this.username = username;
        this.appClientId = appClientId;
        this.clientCertificate = clientCertificate;
    }
}
