/*
 * Describes a package by its numeric id, title and color object, along with helper image and text
 * theme strings.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.GetUpgradePackagesColorResponseJSON;

public class GetRequiredDocumentPackageResponseJSON {

    public String title;
    public GetUpgradePackagesColorResponseJSON color;
    public String helperImage;
    public String textTheme;
    public int packageId;
}
