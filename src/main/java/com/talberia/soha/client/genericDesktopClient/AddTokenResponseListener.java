package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.GetUIDResponseJSON;

/**
 * Receives UID responses without acting on them.
 */
final class AddTokenResponseListener implements ValueListener<GetUIDResponseJSON> {

    /**
     * A value that is not a GetUIDResponseJSON still fails the cast with ClassCastException.
     */
    @Override
    public final void onChanged(GetUIDResponseJSON getUIDResponseJSON) {
    }
}
