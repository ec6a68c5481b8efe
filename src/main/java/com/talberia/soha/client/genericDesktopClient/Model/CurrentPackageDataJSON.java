/*
 * Pairs a package title with its color, given as red, green and blue values.
 */
package com.talberia.soha.client.genericDesktopClient.Model;

public class CurrentPackageDataJSON {
    public GetUpgradePackagesColorResponseJSON color;
    public String title;
}
