/*
 * Concrete TokenKeyStore that only passes token names and PIN to its constructor.
 */
package com.talberia.soha.client.genericDesktopClient.utilities;

import java.util.List;

public final class UsbTokenKeyStore extends TokenKeyStore {

    public UsbTokenKeyStore(List<String> tokenNames, String pin)
	{
		super(tokenNames, pin);
	}
}
