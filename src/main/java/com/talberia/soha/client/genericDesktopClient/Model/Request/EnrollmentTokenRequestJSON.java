/*
 * Holds the data for enrolling a token (uid, alias, certificate and nickname) as strings, set by
 * one constructor whose argument order matches the field order.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class EnrollmentTokenRequestJSON extends BaseJSONModel {

    public String uid;
    public String alias;
    public String certificate;
    public String nickName;

    public EnrollmentTokenRequestJSON(String uid, String alias, String certificate, String nickName) {
        this.uid = uid;
        this.alias = alias;
        this.certificate = certificate;
        this.nickName = nickName;
    }
}
