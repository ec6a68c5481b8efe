package com.talberia.soha.client.genericDesktopClient.Model;

import com.google.gson.Gson;

/**
 * Base of the request and reply bodies. toString gives the object's JSON, which the callers post
 * as the request body.
 */
public class BaseJSONModel {

    @Override
    public String toString() {
        // Gson's defaults leave null fields out of the posted JSON.
        return new Gson().toJson(this);
    }
}
