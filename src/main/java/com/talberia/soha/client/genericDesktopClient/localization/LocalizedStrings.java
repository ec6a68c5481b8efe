/*
 * Declares one abstract getter per user-facing text, so each language subclass must supply every
 * string before it compiles. Callers ask Localization for a table and read texts by method, and
 * the tests in this document find labels, dialogs and windows by comparing against these same
 * getters.
 */
package com.talberia.soha.client.genericDesktopClient.localization;

/**
 * The text table that each language implements; Localization hands out one per call.
 */
public abstract class LocalizedStrings {
    /**
     * Text of the login window's guide label; HomeJobsTest expects exactly this value there.
     */
    public abstract String getScanInstruction();

    public abstract String getProfileTypeLabel();

    public abstract String getProfileStateLabel();

    public abstract String getActivePlanLabel();

    public abstract String getScanQrButton();

    public abstract String getDocumentsTab();

    /**
     * Also the title of the add-document window, which the tests locate by this text.
     */
    public abstract String getAddDocumentButton();

    /**
     * Also the title of the verify window, which the tests find through this text.
     */
    public abstract String getVerifyDocButton();

    public abstract String getMessagesTab();

    public abstract String getRegisterTokenButton();

    public abstract String getIndividualType();

    public abstract String getLegalRepresentativeType();

    public abstract String getBankEmployeeType();

    public abstract String getUnknownType();

    public abstract String getBaseState();

    public abstract String getVerifiedStatus();

    public abstract String getConfirmedStatus();

    public abstract String getUnknownStatus();

    public abstract String getSelectDocumentToSignPrompt();

    public abstract String getSignDocumentButton();

    public abstract String getSignDocumentDoneMessage();

    public abstract String getRejectDocumentButton();

    public abstract String getDocumentRejectedMessage();

    public abstract String getDocumentNameLabel();

    public abstract String getSignPinLabel();

    public abstract String getMobileNumbersHint();

    /**
     * Header of the signing dialog; the tests wait for a dialog whose header equals this.
     */
    public abstract String getSignConfirmationMessage();

    public abstract String getCancelButton();

    public abstract String getOtpLabel();

    /**
     * Header of each one-time password alert; its copy button is matched by
     * getCopyToClipboardButton's text.
     */
    public abstract String getDefaultOtpMessage();

    public abstract String getCopyToClipboardButton();

    public abstract String getEnrollCertificateButton();

    public abstract String getTokenPinLabel();

    public abstract String getNicknameLabel();

    /**
     * Header of the token enrollment dialog.
     */
    public abstract String getConnectTokenMessage();

    public abstract String getRejectReasonPrompt();

    public abstract String getInquiryTitle();

    public abstract String getInquiryLabel();

    /**
     * Header of the dialog shown after a service is picked in the inquiry service list.
     */
    public abstract String getRequestInquiryTitle();

    public abstract String getInquiryResultHint();

    public abstract String getFillFormErrorTitle();

    public abstract String getFillFormErrorMessage();

    public abstract String getUidErrorTitle();

    public abstract String getUidErrorMessage();

    public abstract String getSignedStatus();

    public abstract String getRejectedStatus();

    public abstract String getExpiredStatus();

    public abstract String getTomorrowLabel();

    public abstract String getUntilLabel();

    public abstract String getTypeLabel();

    public abstract String getRequestDateLabel();

    public abstract String getExpiryDateLabel();

    public abstract String getInquiryInformationTitle();

    public abstract String getInquiryResultTitle();
}
