/*
 * Holds one user's profile as public fields with no behavior: names in several forms, contact
 * details, a CertifcateList-free package summary via CurrentPackageDataJSON, and unread counters.
 * Codes such as gender, type, upgradeState, kycStatus and digitalCertificateStatus stay raw
 * integers here and are not mapped to labels.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.CurrentPackageDataJSON;

public class UserProfileResponseDataJSON {
    public String mobileNo;
    public String firstName;
    public String lastName;
    public String localizedFirstName;
    public String localizedLastName;
    public String englishFirstName;
    public String englishLastName;
    public String portrait;
    public int gender;
    public String email;
    public int type;
    public int upgradeState;
    public int kycStatus;
    public String userId;
    public CurrentPackageDataJSON currentPackage;
    public int unreadNotificationsCount;
    public int unreadDocumentsCount;
    public int digitalCertificateStatus;
}
