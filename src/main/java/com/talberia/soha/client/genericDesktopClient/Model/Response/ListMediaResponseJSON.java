/*
 * Holds an array of image items plus an updateDate stored as a long.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class ListMediaResponseJSON {

    public long updateDate;
    public ListMediaItemResponseJSON[] images;
}
