package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.InquiryListDetailResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.InquiryListResponseJSON;

/**
 * Converts loaded inquiry data into rows of the inquiry screen's list.
 */
final class InquiryListListener implements ValueListener<InquiryListResponseJSON> {

    private InquiryController controller;

    InquiryListListener(InquiryController controller) {
        this.controller = controller;
    }

    /**
     * Rows are only appended, never cleared, so repeated calls add the same inquiries again.
     */
    @Override
    public final void onChanged(InquiryListResponseJSON inquiryListResponseJSON) {
        for (InquiryListDetailResponseJSON inquiry : inquiryListResponseJSON.inquiries) {

            try {
                // A date that fails to parse skips only this inquiry and the loop goes on. The logo name is
                // sourceId plus ".png"; for example, sourceId 12 gives "12.png".
                this.controller.inquiryDataObservableList.add(
                        new InquiryRow(inquiry.expireDate.toPersianDate(),
                                inquiry.inquiryDate.toPersianDate(),
                                inquiry.inquiryType,
                                inquiry.inquiryId, //id
                                inquiry.title,
                                inquiry.sourceId + ".png",
                                inquiry.isPending,
                                inquiry.attributes));
            } catch (Exception e) {
            }
        }
    }
}
