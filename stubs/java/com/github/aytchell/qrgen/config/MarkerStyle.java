/*
 * Stand-in for the QR library com.github.aytchell.qrgen, which no registry here serves: only the
 * members that LoginController calls.
 */
package com.github.aytchell.qrgen.config;

/** The shape of the three position markers. */
public enum MarkerStyle {
    ROUND_CORNERS
}
