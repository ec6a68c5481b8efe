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
        // A selection that becomes null requests nothing.
        InquiryServiceItem newItem = (InquiryServiceItem) newSelection;
        if (newItem == null)
            return;

        controller.inquiryServiceServerConnectionProvider.addInquiry(newItem.typeId, newItem.iconName);

        // Each selection's result listener is added to the slot of its own request.
        controller.inquiryServiceServerConnectionProvider.getAddInquiryCallback().addListener(new AddInquiryResultListener());
    }
}
