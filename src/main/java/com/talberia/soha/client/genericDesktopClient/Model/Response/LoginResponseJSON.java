/*
 * Login result: access and refresh tokens with their expiry values, the token type, a
 * restoreRequired flag, user info and an enrollRequired array of TokenData.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class LoginResponseJSON {

    public String access_token;
    public int expires_in;
    public int refresh_expires_in;
    public String refresh_token;
    public String token_type;
    public boolean restoreRequired;
    public UserProfileResponseDataJSON userInfo;
    public TokenData[] enrollRequired;

}
