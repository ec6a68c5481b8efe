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
                // A new listener is added on each default OTP and each call, so listeners
                // accumulate.
                controller.refreshAccessToken().addListener(new OtpSelectionHandler());
            }
        }
    }
}
