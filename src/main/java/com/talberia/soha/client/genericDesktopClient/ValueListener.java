package com.talberia.soha.client.genericDesktopClient;

/**
 * Callback fired by ListenableValue when a listener is added and whenever the value changes.
 */
public interface ValueListener<T> {
    abstract void onChanged(T value);
}
