/*
 * Reacts to an OTP list reply by fetching the value of every OTP marked as default and handing
 * each fetched value to a new OtpSelectionHandler. Entries not marked default are skipped, so a
 * list with no default entry fetches nothing.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpListResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.OtpsResponseJSON;

final class OtpListHandler implements ValueListener<OtpListResponseJSON> {
    private OtpServerConnectionProvider otpService;

    OtpListHandler(OtpServerConnectionProvider otpService) {
        this.otpService = otpService;
    }

    @Override
    public final void onChanged(OtpListResponseJSON otpListResponseJSON) {
        for (OtpsResponseJSON otpsResponseJSON : otpListResponseJSON.otpList) {
            if (otpsResponseJSON.defaultOtp) {
                // fetchOtpValue runs before getOtpValue, so the getter returns the slot this fetch
                // used.
                otpService.fetchOtpValue(otpsResponseJSON.otpId);
                // Each default OTP's listener is added to the slot of its own fetch.
                otpService.getOtpValue().addListener(new OtpSelectionHandler());
            }
        }
    }
}
