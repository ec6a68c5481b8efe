/*
 * Wraps the otpList array of OtpsResponseJSON entries.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class OtpListResponseJSON {
    public OtpsResponseJSON[] otpList;
}
