/*
 * One signatory of a document: names, gender and signed ints, the user source, seen and status
 * dates, and isCreator and yourself flags.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;

public class SignatoryItemResponseJSON {


    public JsonDate seen;
    public String firstName;
    public int signed;
    public JsonDate statusDate;
    public boolean isCreator;
    public String lastName;
    public int gender;
    public String userSource;
    public boolean yourself;
}
