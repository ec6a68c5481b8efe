/*
 * Holds the user id returned for a token enrollment request.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class EnrollmentTokenResponseJSON {

    public String userId;
}
