/*
 * One OTP entry: an id, a title, an int otpUsage and a defaultOtp flag.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class OtpsResponseJSON {
    public String otpId;
    public String title;
    public int otpUsage;
    public boolean defaultOtp;
}
