/*
 * One attribute with its value and two further strings named fa and en.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class AttributeListResponseJSON {

    public String value;
    public String fa;
    public String en;
}
