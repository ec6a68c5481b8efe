/*
 * Holds a challenge string together with a token and a mac string.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class GetChallengeResponseJSON extends BaseJSONModel {

    public String mac;
    public String token;
    public String challenge;
}
