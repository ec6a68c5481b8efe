/*
 * One certificate entry as a pair of strings: its type and its details.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class CertificateItems {


    public String type;
    public String details;
}
