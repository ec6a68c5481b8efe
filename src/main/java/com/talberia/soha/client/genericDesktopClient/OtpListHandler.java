package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpListResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpsResponseJSON;

/**
 * Requests the value of every OTP marked default in the list.
 */
final class OtpListHandler implements ValueListener<OtpListResponseJSON> {
    private OtpServerConnectionProvider controller;

    OtpListHandler(OtpServerConnectionProvider controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(OtpListResponseJSON otpListResponseJSON) {
        for (OtpsResponseJSON otpsResponseJSON : otpListResponseJSON.otpList) {
            if (otpsResponseJSON.defaultOtp) {
                controller.fetchOtpValue(otpsResponseJSON.otpId);
                // Each default OTP's listener is added to the slot of its own fetch.
                controller.getOtpValue().addListener(new OtpSelectionHandler());
            }
        }
    }
}
