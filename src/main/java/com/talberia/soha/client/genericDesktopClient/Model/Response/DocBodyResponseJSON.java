/*
 * One document entry in a list: name, id, title and type, several JsonDate timestamps, an int
 * signed field, the required package, and createdByUser and removable flags.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class DocBodyResponseJSON {


    public JsonDate seen;
    public JsonDate statusDate;
    public int signed;
    public GetRequiredDocumentPackageResponseJSON requiredPackage;
    public JsonDate createdDate;
    public JsonDate expireDate;
    public String documentName;
    public String documentId;
    public String documentTitle;
    public String documentType;
    public boolean createdByUser;
    public boolean removable;

}
