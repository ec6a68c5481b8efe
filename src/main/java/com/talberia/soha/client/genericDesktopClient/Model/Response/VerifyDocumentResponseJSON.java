/*
 * Carries a signatureList array of CertifcateList entries and nothing else.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class VerifyDocumentResponseJSON {
    public CertifcateList[] signatureList;
}
