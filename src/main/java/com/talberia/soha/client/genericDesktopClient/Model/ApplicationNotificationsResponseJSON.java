/*
 * Holds the fields of an application notification, such as status, unread count, error details and
 * step, with no logic.
 */
package com.talberia.soha.client.genericDesktopClient.Model;

public class ApplicationNotificationsResponseJSON {
    public String event;
    public String status;
    public String uid;
    public int unreadCount;
    public String title;
    public int errorCode;
    public String errorMessage;
    public String step;
}
