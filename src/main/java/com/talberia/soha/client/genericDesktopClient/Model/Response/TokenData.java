package com.talberia.soha.client.genericDesktopClient.Model.Response;

/**
 * A token uid with its nickname.
 */
public class TokenData {
    public String uid;
    public String nickName;
}
