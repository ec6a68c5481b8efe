/*
 * Stand-in for the QR library com.github.aytchell.qrgen, which no registry here serves: only the
 * members that LoginController calls.
 */
package com.github.aytchell.qrgen.colors;

/** A colour as one ARGB int; 0 is fully transparent. */
public class ArgbValue {
    final int argb;

    public ArgbValue(int argb) {
        this.argb = argb;
    }

    public int getArgb() {
        return argb;
    }
}
