package com.talberia.soha.client.genericDesktopClient;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Starts an add-inquiry request each time the selected service changes.
 */
final class InquiryServiceSelectionListener implements ChangeListener {
    private InquiryServiceController controller;

    InquiryServiceSelectionListener(InquiryServiceController controller) {
        this.controller = controller;
    }

    public final void changed(ObservableValue obs, Object oldSelection, Object newSelection) {
        InquiryServiceItem oldItem = (InquiryServiceItem) oldSelection;
        // newItem is read without a null check; a selection that becomes null leads to a
        // NullPointerException.
        InquiryServiceItem newItem = (InquiryServiceItem) newSelection;

        controller.inquiryServiceServerConnectionProvider.addInquiry(newItem.typeId, newItem.iconName);

        // A new result listener is added on every selection change, so listeners accumulate on the
        // same slot.
        controller.inquiryServiceServerConnectionProvider.getResourceBaseUrl().addListener(new AddInquiryResultListener());
    }
}
