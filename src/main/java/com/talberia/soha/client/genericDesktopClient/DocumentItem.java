/*
 * Holds one document row as final fields set once by the constructor; the getters return them
 * unchanged, and the document id is read straight from its package-visible field.
 */
package com.talberia.soha.client.genericDesktopClient;

/**
 * One row of the documents list: the texts it shows, its read flag and its state (0 pending,
 * 1 signed, 2 rejected).
 */
final class DocumentItem {
    private final boolean unread;
    private final String title;
    private final String description;
    private final String dueDate;
    private final String date;
    final String documentId;
    private final int state;

    /**
     * Stores every argument as given, with no checks, so null texts or a state outside 0 to 2 pass
     * straight through to the getters.
     */
    DocumentItem(boolean unread, String title, String description, String dueDate, String date, String documentId, int state) {
        this.unread = unread;
        this.title = title;
        this.description = description;
        this.dueDate = dueDate;
        this.date = date;
        this.documentId = documentId;
        this.state = state;
    }

    boolean isUnread() {
        return unread;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    String getDueDate() {
        return dueDate;
    }

    String getDate() {
        return date;
    }

    int getState() {
        return state;
    }
}
