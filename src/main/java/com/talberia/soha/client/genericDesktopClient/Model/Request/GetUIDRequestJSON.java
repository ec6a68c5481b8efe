/*
 * Carries a returnAll flag and a signature owner id for a uid request, both set once through the
 * constructor.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Request;

import com.talberia.soha.client.genericDesktopClient.Model.BaseJSONModel;

public class GetUIDRequestJSON extends BaseJSONModel {
    public boolean returnAll;
    public String signatureOwnerId;

    public GetUIDRequestJSON(boolean returnAll, String signatureOwnerId) {
        this.returnAll = returnAll;
        this.signatureOwnerId = signatureOwnerId;
    }
}
