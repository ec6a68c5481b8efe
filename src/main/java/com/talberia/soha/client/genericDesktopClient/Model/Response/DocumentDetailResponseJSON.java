/*
 * Full detail of one document: its body and descriptive strings, the creator id, arrays of uids
 * and TokenData, the creation and expiry dates, the signatory list and the required package.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class DocumentDetailResponseJSON {

    public String documentName;
    public String documentBody;
    public String documentId;
    public String documentTitle;
    public String creatorId;
    public String[] uid;
    public JsonDate createdDate;
    public JsonDate expireDate;
    public String documentType;
    public String origin;
    public String documentDescription;
    public SignatoryItemResponseJSON[] signatoryList;
    public GetRequiredDocumentPackageResponseJSON requiredPackage;
    public TokenData[] tokens;

}
