/*
 * Holds an array of uid strings and an array of TokenData.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class GetUIDResponseJSON  {

    public String[] uid;
    public TokenData[] tokens;

}
