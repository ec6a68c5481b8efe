package com.talberia.soha.client.genericDesktopClient.utilities;

import java.security.KeyStore;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.ButtonType;

/**
 * Retries getting the PKCS11 keystore every 2 seconds until it succeeds or the user cancels, then
 * closes the waiting alert.
 */
final class TokenLoadTask extends Task<Void> {

	private TokenKeyStore owner;
	
	TokenLoadTask(TokenKeyStore owner) {
		this.owner = owner;
	}

	private Void loadToken() {
		do {
			try {
				// The configs are reloaded on every attempt, so providers are registered again for
				// a token inserted late.
				owner.loadPkcs11Configs(); // each config file is for pkcs11 for one usb token
				owner.keyStore = KeyStore.getInstance("PKCS11");
				owner.loaded = true;
			} catch (Exception e) {
				System.out.println("Token Load Exception: " + e.getMessage());
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
				}
			}

		} while (!owner.loaded && !owner.cancelled);

		// OK marks success. Without it, closing the alert leaves Cancel as its result. The alert is
		// closed on the JavaFX thread, as this task runs on a worker thread.
		Platform.runLater(() -> {
			if (owner.loaded)
				owner.waitingAlert.setResult(ButtonType.OK);
			owner.waitingAlert.close();
		});
		return null;
	}

	@Override
	protected final Void call() {

		return loadToken();
	}

}
