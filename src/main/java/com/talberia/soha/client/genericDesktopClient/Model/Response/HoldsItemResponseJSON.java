/*
 * One hold entry: an owner id, first and last names in plain and English fields, and a yourself
 * flag.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class HoldsItemResponseJSON {
    public String lastName;
    public String ownerId;
    public String firstName;
    public boolean yourself;
    public String englishLastName;
    public String englishFirstName;
}
