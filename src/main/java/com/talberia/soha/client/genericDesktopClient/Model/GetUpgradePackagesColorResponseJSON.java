/*
 * Holds a color as three int channels, red, green and blue, with no range checks.
 */
package com.talberia.soha.client.genericDesktopClient.Model;

public class GetUpgradePackagesColorResponseJSON {
    public int red;
    public int green;
    public int blue;
}
