/*
 * Groups subject-style string fields, signature details (signName, location, reason, signingDate,
 * verified) and two CertificateItems arrays, certificates and certificateChain.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class CertifcateList {


    public String C;
    public String SURNAME;
    public String CN;
    public String O;
    public String GIVENNAME;
    public String SN;
    public String OU;
    public String E;
    public String signName;
    public String location;
    public boolean verified;
    public JsonDate signingDate;
    public String reason;
    public CertificateItems[] certificates;
    public CertificateItems[] certificateChain;
}
