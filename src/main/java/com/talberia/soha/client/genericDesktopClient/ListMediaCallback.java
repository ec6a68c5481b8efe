package com.talberia.soha.client.genericDesktopClient;

import com.talberia.soha.client.genericDesktopClient.Model.Response.ListMediaResponseJSON;

/**
 * Listener for media list changes; it casts the value and does nothing else with it.
 */
final class ListMediaCallback implements ValueListener {

  @Override
  public final void onChanged(Object parameter) {
  	// A value of any other type throws ClassCastException.
  	ListMediaResponseJSON L_append = (ListMediaResponseJSON) parameter;
  }
}
