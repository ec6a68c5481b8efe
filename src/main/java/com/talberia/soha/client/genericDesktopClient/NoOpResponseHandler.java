/*
 * Listener for certificate-id replies whose onChanged does nothing, so registering it has no
 * effect.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.GetUIDResponseJSON;

final class NoOpResponseHandler implements ValueListener<GetUIDResponseJSON> {
    @Override
    public final void onChanged(GetUIDResponseJSON documentCredentialsRequestedResponseJSON) {
    }
}
