/*
 * One media item: an image id and the image as a string.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class ListMediaItemResponseJSON {
    public String imageId;
    public String image;
}
