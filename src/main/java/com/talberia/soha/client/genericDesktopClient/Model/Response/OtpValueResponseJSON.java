/*
 * Holds an otp string with its otpId and the totalTime and progress integers.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class OtpValueResponseJSON {
    public String otpId;
    public int totalTime;
    public int progress;
    public String otp;
}
