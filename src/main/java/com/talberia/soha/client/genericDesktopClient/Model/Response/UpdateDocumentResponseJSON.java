/*
 * Document update result: the document id, time and totalTime ints, and tree and co2 doubles with
 * their totals.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

public class UpdateDocumentResponseJSON {
    public double tree;
    public double co2;
    public double totalCo2;
    public double totalTree;
    public int totalTime;
    public int time;
    public String documentId;
}
