/*
 * Holds a single value and calls the registered listeners with the new value whenever it changes.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.util.ArrayList;
import java.util.List;

public final class ListenableValue<T> {
    private T value;
    private List<ValueListener<T>> listeners = new ArrayList<>();

    public final T getValue() {

        return this.value;
    }

    public final void setValue(T v) {
        // Listeners are called only when null-ness differs or equals returns false; they run
        // before the field is updated, so getValue inside a listener still returns the old value.
        if ( (this.value == null && v != null) || (this.value != null && v == null) || (this.value != null && !this.value.equals(v)) ) {
            for ( ValueListener<T> l : this.listeners ) {
                l.onChanged(v);
            }
        }
        this.value = v;
    }

    /**
     * The new listener is called at once with the current value, unless there is none yet.
     */
    public final void addListener(ValueListener<T> l) {
        this.listeners.add(l);
        if (this.value != null)
            l.onChanged(this.value);
    }

    @Override
    public final String toString() {
        // Throws NullPointerException while no value is set.
        return this.value.toString();
    }
}
