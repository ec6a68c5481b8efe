package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.AttributeListResponseJSON;

/**
 * One row of the inquiry list, with the dates already in their Persian form and the logo file
 * name inside the Soha directory.
 */
final class InquiryRow {
    /**
     * Read directly within the package; only the title, the inquiry date and the logo name also
     * have getters.
     */
    final String expireDate;
    final String inquiryDate;
    final String inquiryType;
    final String logoFileName;
    final AttributeListResponseJSON[] attributes;
    private final String title;

    InquiryRow(String expireDate, String inquiryDate, String inquiryType, String inquiryId, String title, String logoFileName, boolean isPending, AttributeListResponseJSON[] attributes) {
        this.expireDate = expireDate;
        this.inquiryDate = inquiryDate;
        this.inquiryType = inquiryType;
        this.title = title;
        this.logoFileName = logoFileName;
        // The array is kept by reference, not copied.
        this.attributes = attributes;
    }

    String getTitleText() {
        return title;
    }

    /**
     * The subtitle is the inquiry date, not the expire date.
     */
    String getSubtitleText() {
        return inquiryDate;
    }

    String getLogoFile() {
        return logoFileName;
    }
}
