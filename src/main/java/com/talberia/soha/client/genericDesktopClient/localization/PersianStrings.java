/*
 * Supplies the Persian text for the same LocalizedStrings getters that EnglishStrings overrides,
 * each returning a fixed literal with no state read or written. Because the class and every
 * override are final and stateless, one instance can be shared and its methods called in any
 * order. Some entries differ in form from the English ones: labels lack trailing colons, padding
 * spaces vary, and a few keys share the same Persian text.
 */
package com.talberia.soha.client.genericDesktopClient.localization;

public final class PersianStrings extends LocalizedStrings {

    @Override
    public final String getScanInstruction() {
        return "لطفا کد زیر را با برنامه سها اسکن کنید.";
    }

    @Override
    public final String getProfileTypeLabel() {
        return "نوع پروفایل";
    }

    @Override
    public final String getProfileStateLabel() {
        return "وضعیت پروفایل";
    }

    @Override
    public final String getActivePlanLabel() {
        return "بسته فعال";
    }

    @Override
    public final String getScanQrButton() {
        // The Latin letters QR sit inside Persian text, and the two leading spaces are kept in the
        // returned label.
        return "  اسکن کد QR";
    }

    @Override
    public final String getDocumentsTab() {
        return "مستندات";
    }

    @Override
    public final String getAddDocumentButton() {
        return "افزودن سند";
    }

    @Override
    public final String getVerifyDocButton() {
        return "  استعلام سند";
    }

    @Override
    public final String getMessagesTab() {
        return "پیامها";
    }

    @Override
    public final String getRegisterTokenButton() {
        // Returns the same Persian text as getEnrollCertificateButton, so both buttons show one
        // label in this language.
        return "ثبت توکن";
    }

    @Override
    public final String getIndividualType() {
        return "حقیقی";
    }

    @Override
    public final String getLegalRepresentativeType() {
        return "نماینده حقوقی";
    }

    @Override
    public final String getBankEmployeeType() {
        return "همکار";
    }

    @Override
    public final String getUnknownType() {
        // Matches getUnknownStatus word for word, mirroring how the English class treats these two
        // keys.
        return "نامشخص";
    }

    @Override
    public final String getBaseState() {
        return "پایه";
    }

    @Override
    public final String getVerifiedStatus() {
        return "تایید شده";
    }

    @Override
    public final String getConfirmedStatus() {
        return "تایید کامل";
    }

    @Override
    public final String getUnknownStatus() {
        return "نامشخص";
    }

    @Override
    public final String getSelectDocumentToSignPrompt() {
        return "یک مستند جهت امضا انتخاب کنید";
    }

    @Override
    public final String getSignDocumentButton() {
        return "امضای سند";
    }

    @Override
    public final String getSignDocumentDoneMessage() {
        return "امضای سند انجام شد";
    }

    @Override
    public final String getRejectDocumentButton() {
        return "رد سند";
    }

    @Override
    public final String getDocumentRejectedMessage() {
        return "مستند از طرف شما رد شد";
    }

    @Override
    public final String getDocumentNameLabel() {
        return "نام مستند";
    }

    @Override
    public final String getSignPinLabel() {
        return "رمز امضا";
    }

    @Override
    public final String getMobileNumbersHint() {
        // Placeholder entries end in Persian digits and are separated by commas, matching the
        // comma-separated pattern of the English hint.
        return "شماره موبایل۱, شماره موبایل۲,...";
    }

    @Override
    public final String getSignConfirmationMessage() {
        // The \n splits the confirmation into two lines where breaks are honored; unlike the
        // English prompt, it asks for both a document name and the PIN.
        return "شما در حال امضای یک سند هستید\n لطفا نام سند و رمز امضا را وارد کنید";
    }

    @Override
    public final String getCancelButton() {
        return "انصراف";
    }

    @Override
    public final String getOtpLabel() {
        return "رمز پویا";
    }

    @Override
    public final String getDefaultOtpMessage() {
        return "این رمز پویای پیش فرض می باشد";
    }

    @Override
    public final String getCopyToClipboardButton() {
        return "کپی";
    }

    @Override
    public final String getEnrollCertificateButton() {
        return "ثبت توکن";
    }

    @Override
    public final String getTokenPinLabel() {
        return "رمز توکن";
    }

    @Override
    public final String getNicknameLabel() {
        return "اسم توکن";
    }

    @Override
    public final String getConnectTokenMessage() {
        // This message also contains a \n, putting the instruction on two lines where breaks are
        // honored.
        return "لطفا توکن را متصل کنید و اطلاعات زیر را وارد کنید\nو دکمه تایید را بزنید";
    }

    @Override
    public final String getRejectReasonPrompt() {
        return "لطفا دلیل رد سند را ذکر بفرمایید";
    }

    @Override
    public final String getInquiryTitle() {
        return "استعلام";
    }

    @Override
    public final String getInquiryLabel() {
        // Unlike EnglishStrings, this label differs from the text of getInquiryTitle.
        return "استعلام جدید";
    }

    @Override
    public final String getRequestInquiryTitle() {
        return "درخواست استعلام";
    }

    @Override
    public final String getInquiryResultHint() {
        // The embedded \n breaks the hint into two lines, whereas the English hint is a single
        // line.
        return "برای دیدن نتیجه استعلام لطفا لسیست استعلامات\nرا چک کنید...";
    }

    @Override
    public final String getFillFormErrorTitle() {
        return "خطای مقادیر فیلد";
    }

    @Override
    public final String getFillFormErrorMessage() {
        return "لطفا مقادیر فیلدها را پر کنید";
    }

    @Override
    public final String getUidErrorTitle() {
        return "خطای دستگاه";
    }

    @Override
    public final String getUidErrorMessage() {
        return "خطای مربوط به توکن رخ داده است";
    }

    @Override
    public final String getSignedStatus() {
        return "امضا شده";
    }

    @Override
    public final String getRejectedStatus() {
        return "ردشده";
    }

    @Override
    public final String getExpiredStatus() {
        return "منقضی";
    }

    @Override
    public final String getTomorrowLabel() {
        return "فردا";
    }

    @Override
    public final String getUntilLabel() {
        return "تا";
    }

    @Override
    public final String getTypeLabel() {
        return "نوع";
    }

    @Override
    public final String getRequestDateLabel() {
        return "تاریخ درخواست";
    }

    @Override
    public final String getExpiryDateLabel() {
        return "تاریخ انقضا";
    }

    @Override
    public final String getInquiryInformationTitle() {
        return "اطلاعات استعلام";
    }

    @Override
    public final String getInquiryResultTitle() {
        return "نتیجه استعلام";
    }
}
