/*
 * Gathers the login data: a refresh token, an app client id, a sendExtraData flag, a locale, a
 * public key and a device information object.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;
import com.talberia.soha.client.genericDesktopClient.Model.DeviceInformationJSON;

public class LoginRequestJSON extends BaseJSONModel {

    public String refreshToken;
    public String appClientId;
    public boolean sendExtraData;
    public String locale;
    public String publicKey;

    public DeviceInformationJSON deviceInfo;

    /**
     * The argument order differs from the field order: deviceInfo comes fifth and publicKey last,
     * so callers must pass them in that order.
     */
    public LoginRequestJSON(String refreshToken, String appClientId, boolean sendExtraData, String locale, DeviceInformationJSON deviceInfo, String publicKey) {
        this.refreshToken = refreshToken;
        this.appClientId = appClientId;
        this.sendExtraData = sendExtraData;
        this.locale = locale;
        this.deviceInfo = deviceInfo;
        this.publicKey = publicKey;
    }
}
