package com.talberia.soha.client.genericDesktopClient;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Starts an add-inquiry request each time the selected service changes.
 */
final class InquiryServiceSelectionListener implements ChangeListener<InquiryServiceItem> {
    private InquiryServiceController controller;

    InquiryServiceSelectionListener(InquiryServiceController controller) {
        this.controller = controller;
    }

    public final void changed(ObservableValue<? extends InquiryServiceItem> obs, InquiryServiceItem oldItem, InquiryServiceItem newItem) {
        // A selection that becomes null requests nothing.
        if (newItem == null)
            return;

        controller.inquiryServiceServerConnectionProvider.addInquiry(newItem.typeId, newItem.iconName);

        // Each selection's result listener is added to the slot of its own request.
        controller.inquiryServiceServerConnectionProvider.getAddInquiryCallback().addListener(new AddInquiryResultListener());
    }
}
