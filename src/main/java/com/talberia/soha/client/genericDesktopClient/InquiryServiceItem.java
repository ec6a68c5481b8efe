package com.talberia.soha.client.genericDesktopClient;

/**
 * One inquiry service that the user can request: its type, texts and logo file name.
 */
final class InquiryServiceItem {
    /**
     * typeId and iconName are read directly within the package.
     */
    final String typeId;
    final String iconName;
    private final String title;
    private final String subtitle;

    /**
     * Nothing is checked; null texts are stored and returned as given.
     */
    InquiryServiceItem(String typeId, String title, String sourceId, String description, String subtitle, String iconName) {
        this.typeId = typeId;
        this.title = title;
        this.subtitle = subtitle;
        this.iconName = iconName;
    }

    String getTitle() {
        return title;
    }

    String getSubtitle() {
        return subtitle;
    }

    String getIconName() {
        return iconName;
    }
}
