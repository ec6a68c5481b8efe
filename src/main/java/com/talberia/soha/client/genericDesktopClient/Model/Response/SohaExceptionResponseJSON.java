/*
 * Describes an error by code, name, cause and description, and can nest another instance in
 * additionalData, which forms a chain of any depth.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class SohaExceptionResponseJSON {

    public String code;
    public String name;
    public String causedBy;
    public String description;
    public SohaExceptionResponseJSON additionalData;

    /**
     * The arguments come as code, name, description, additionalData, causedBy, which differs from
     * the field order, so causedBy must be passed last.
     */
    public SohaExceptionResponseJSON(String code, String name, String description, SohaExceptionResponseJSON additionalData, String causedBy) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.additionalData = additionalData;
        this.causedBy = causedBy;
    }
}
