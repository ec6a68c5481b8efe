/*
 * Supplies the English text for the LocalizedStrings getters, one override per label, button,
 * status or message. Every method returns a fixed string literal and reads or writes no state, so
 * one instance can be shared and its methods called in any order. The class and every override are
 * final, so these texts cannot be replaced by subclassing. PersianStrings overrides the same
 * getters, so either class can stand wherever a LocalizedStrings is expected.
 */
package com.talberia.soha.client.genericDesktopClient.localization;

public final class EnglishStrings extends LocalizedStrings {

    @Override
    public final String getScanInstruction() {
        return "Please Scan QR Code With SOHA Application";
    }

    @Override
    public final String getProfileTypeLabel() {
        // The trailing colon is part of the returned text here and on the next two labels, while
        // the Persian texts for these keys carry no colon.
        return "Profile Type:";
    }

    @Override
    public final String getProfileStateLabel() {
        return "Profile State:";
    }

    @Override
    public final String getActivePlanLabel() {
        return "Active Plan:";
    }

    @Override
    public final String getScanQrButton() {
        // The leading spaces are part of the returned label, and the Persian text for this key
        // carries a shorter run of them.
        return "    Scan QR";
    }

    @Override
    public final String getDocumentsTab() {
        // The padding spaces are kept verbatim, whereas the Persian tab label for this key has
        // none.
        return "       Documents";
    }

    @Override
    public final String getAddDocumentButton() {
        return "Add Document";
    }

    @Override
    public final String getVerifyDocButton() {
        // Two leading spaces are included, the same run the Persian text for this key starts with.
        return "  Verify Doc";
    }

    @Override
    public final String getMessagesTab() {
        return null;
    }

    @Override
    public final String getRegisterTokenButton() {
        return null;
    }

    @Override
    public final String getIndividualType() {
        return "Individual";
    }
    @Override
    public final String getLegalRepresentativeType() {
        return "Legal Representitive";
    }
    @Override
    public final String getBankEmployeeType() {
        return "Bank Employee";
    }
    /**
     * Returns the same word as getUnknownStatus, and keeping them as separate getters lets each
     * language word the two cases apart.
     */
    @Override
    public final String getUnknownType() {
        return "Unknown";
    }
    @Override
    public final String getBaseState() {
        return "Base";
    }
    @Override
    public final String getVerifiedStatus() {
        return "Verified";
    }
    @Override
    public final String getConfirmedStatus() {
        return "Confirmed";
    }
    @Override
    public final String getUnknownStatus() {
        return "Unknown";
    }
    @Override
    public final String getSelectDocumentToSignPrompt() {
        return "Select Document To Sign";
    }
    @Override
    public final String getSignDocumentButton() {
        return "Sign Document";
    }
    @Override
    public final String getSignDocumentDoneMessage() {
        return "Sign document done.";
    }
    @Override
    public final String getRejectDocumentButton() {
        return "Reject Document";
    }
    @Override
    public final String getDocumentRejectedMessage() {
        return "You REJECT this document";
    }
    @Override
    public final String getDocumentNameLabel() {
        return "Document Name";
    }
    @Override
    public final String getSignPinLabel() {
        return "Sign Pin";
    }
    @Override
    public final String getMobileNumbersHint() {
        return "Mobile No1, MobileNo2, ...";
    }
    @Override
    public final String getSignConfirmationMessage() {
        // The embedded \n splits the prompt into two lines wherever line breaks in the text are
        // honored.
        return "You are about to sign an opened document \nPlease input sign PIN";
    }
    @Override
    public final String getCancelButton() {
        return "Cancel";
    }
    @Override
    public final String getOtpLabel() {
        return "OTP";
    }
    @Override
    public final String getDefaultOtpMessage() {
        return "This is the default OTP";
    }
    @Override
    public final String getCopyToClipboardButton() {
        return "Copy To Clipboard";
    }
    @Override
    public final String getEnrollCertificateButton() {
        return "Enroll Certificate";
    }
    @Override
    public final String getTokenPinLabel() {
        return "Token PIN";
    }
    @Override
    public final String getNicknameLabel() {
        return "NickName";
    }
    @Override
    public final String getConnectTokenMessage() {
        return "Connect token and click Ok";
    }
    @Override
    public final String getRejectReasonPrompt() {
        // Like the sign prompt, this text contains a \n, so it renders as two lines where breaks
        // are honored.
        return "You are about to Reject the opened document \nPlease write down the reason to reject...";
    }
    /**
     * getInquiryTitle and getInquiryLabel return the identical word in English, while
     * PersianStrings gives them different texts.
     */
    @Override
    public final String getInquiryTitle() {
        return "Inquiry";
    }
    @Override
    public final String getInquiryLabel() {
        return "Inquiry";
    }
    @Override
    public final String getRequestInquiryTitle() {
        return "Request For Inquiry";
    }
    @Override
    public final String getInquiryResultHint() {
        return "Please check inquiry list for result...";
    }
    @Override
    public final String getFillFormErrorTitle() {
        return "Fill Form Error";
    }
    @Override
    public final String getFillFormErrorMessage() {
        return "Please fill all fields";
    }
    @Override
    public final String getUidErrorTitle() {
        return "UID Error";
    }
    @Override
    public final String getUidErrorMessage() {
        return "There is an error in UID";
    }
    @Override
    public final String getSignedStatus() {
        return "Signed";
    }
    @Override
    public final String getRejectedStatus() {
        return "Rejected";
    }
    @Override
    public final String getExpiredStatus() {
        return "Expired";
    }
    @Override
    public final String getTomorrowLabel() {
        return "Tomorrow";
    }
    @Override
    public final String getUntilLabel() {
        return "Until";
    }
    @Override
    public final String getTypeLabel() {
        return "Type";
    }
    @Override
    public final String getRequestDateLabel() {
        return "Request Date";
    }
    @Override
    public final String getExpiryDateLabel() {
        // Returns the abbreviated form "Exp. Date", so any column or label using it shows the
        // short text exactly as written.
        return "Exp. Date";
    } 
    @Override
    public final String getInquiryInformationTitle() {
        return "Inquiry Information";
    }
    @Override
    public final String getInquiryResultTitle() {
        return "Inquiry Result";
    }
}
