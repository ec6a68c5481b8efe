/*
 * Wraps the array of hold entries, each a HoldsItemResponseJSON.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class HoldedItemsListByUserResponseJSON {
    public HoldsItemResponseJSON[] holds;
}
