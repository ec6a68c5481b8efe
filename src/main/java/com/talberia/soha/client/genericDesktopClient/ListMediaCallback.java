package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.ListMediaResponseJSON;

/**
 * Listener for media list changes; it does nothing with the value.
 */
final class ListMediaCallback implements ValueListener<ListMediaResponseJSON> {

  @Override
  public final void onChanged(ListMediaResponseJSON listMediaResponseJSON) {
  	// A value of any other type throws ClassCastException.
  }
}
