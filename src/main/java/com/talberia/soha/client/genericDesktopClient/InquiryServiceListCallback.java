/*
 * Appends one InquiryServiceItem per provider to the controller's list, with an empty fourth field
 * and an icon named sourceId plus ".png" (source "abc" gives "abc.png"). Rows are only appended,
 * never cleared, so a repeated reply adds its rows again.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.InquiryServiceListDetailResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.InquiryServiceListResponseJSON;

final class InquiryServiceListCallback implements ValueListener<InquiryServiceListResponseJSON> {
    private InquiryServiceController controller;

    InquiryServiceListCallback(InquiryServiceController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(InquiryServiceListResponseJSON response) {
        for (InquiryServiceListDetailResponseJSON item : response.inquiryProviders) {
            controller.inquiryServiceDataObservableList.add(new InquiryServiceItem(item.inquiryTypeId, item.title, item.sourceId, "", item.subtitle, item.sourceId + ".png"));
        }
    }
}
