/*
 * Decrypts AES-CBC data using a key derived from a passphrase and salt, and encrypts a payload as
 * JSON through KeyManager.
 */
package com.talberia.soha.client.genericDesktopClient.utilities;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.QrDataJSON.PayloadDataJSON;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class QrPayloadCipher {
    
	public static String decryptAes(byte[] text, String passPhrase, String salt, String initialVector) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			// PBKDF2 with 65536 iterations yields a 256-bit key. Salt and IV bytes use the default
			// charset, and AES needs a 16-byte IV.
			KeySpec spec = new PBEKeySpec(passPhrase.toCharArray(), salt.getBytes(), 65536, 256);
			SecretKey secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(initialVector.getBytes()));
			return new String(cipher.doFinal(text));
		} catch (Exception e) {
			// Any failure, including a wrong key or bad padding, prints the trace and returns
			// null.
			e.printStackTrace();
		}
		return null;
	}
	
	public final String encryptPayload(PayloadDataJSON payload)
	{
		Gson gson = new Gson();
		String plain = gson.toJson(payload);
		
		KeyManager keyManager = new KeyManager("");
		String encrypted = keyManager.encrypt(plain.getBytes());
		
		// Strips CR and LF characters so the result is one unbroken line.
		encrypted = encrypted.replace("\n", "").replace("\r", "");
		return encrypted;
	}
}
