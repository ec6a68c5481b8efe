package com.talberia.soha.client.genericDesktopClient.utilities;

import com.talberia.soha.client.genericDesktopClient.LoginController;
import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;
import com.talberia.soha.client.genericDesktopClient.SohaException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.AuthProvider;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.openssl.PEMParser;

/**
 * Base for PKCS#11 USB token keystores. The constructor blocks on a waiting dialog until a
 * background task has obtained the keystore or the user cancels.
 */
public abstract class TokenKeyStore {
	//this is pin entered by user for usb token
	private String password;
	KeyStore keyStore;
	boolean cancelled = false;
	Alert waitingAlert;
	boolean loaded = false;
	
	/**
	 * SneakyThrows lets SohaException leave the constructor without a throws clause.
	 */
	@SneakyThrows
	public TokenKeyStore(List<String> tokenNames, String pin) {
		password = pin;
		cancelled = false;
		loaded = false;
		// The load task runs on a worker thread, so the dialog below stays responsive while it
		// retries, and it closes that dialog when it finishes.
		TokenLoadTask loadTask = new TokenLoadTask(this);
		new Thread(loadTask).start();
		waitingAlert = new Alert(AlertType.INFORMATION, "", ButtonType.CANCEL);
		waitingAlert.setTitle("Waiting for token");
		waitingAlert.setHeaderText("USB token required");
		if (tokenNames.size() == 0)
			waitingAlert.setContentText("Please insert the token");
		else if (tokenNames.size() == 1)
			waitingAlert.setContentText("Please insert \"" + tokenNames.get(0) + "\" token");
		else {
			StringBuffer sb = new StringBuffer();
			for (String name : tokenNames)
				sb.append("- " + name + "\n");
			waitingAlert.setContentText("Please insert one of the following tokens:\n" + sb.toString());
		}
		// Cancel is set on the alert by the load task when it ends without loading, so "cancelled"
		// alone can also mean the task gave up.
		waitingAlert.showAndWait().ifPresent(response -> {
			if (response == ButtonType.CANCEL) {
				cancelled = true;
			}
		});

		// A cancel that comes after the keystore was obtained is ignored, and the constructor goes
		// on to log in.
		if (cancelled && !loaded)
			throw new SohaException(SohaException.cancelTokenLoadError);

		try {
			// A token still logged in would take any PIN, so it is logged out first and this PIN
			// logs it in again. The null stream loads the token itself. A wrong PIN is reported as
			// invalidTokenPinError, whatever the underlying cause.
			((AuthProvider) keyStore.getProvider()).logout();
			keyStore.load(null, password.toCharArray());

		} catch (IOException | NoSuchAlgorithmException | CertificateException e) {
			throw new SohaException(SohaException.invalidTokenPinError);
		}
	}

	/******************************************************************************* 
	 * each config file is for pkcs11 for one usb token 
	 * need to load configs for use of by java security for using the tokens as keystore
	******************************************************************************/		
	final void loadPkcs11Configs() {
		String dirPath = ServerConnectionProvider.resolveInstallDirectory(true) +
				ServerConnectionProvider.getOsName() +
				ServerConnectionProvider.getPathSeparator() +
				ServerConnectionProvider.getOsArchitecture() +
				ServerConnectionProvider.getPathSeparator();

		File pkcs11ConfigDir = new File(dirPath);
		// This falls back to the Soha directory when the install directory has no folder for this
		// OS and architecture.
		if (!pkcs11ConfigDir.exists()) {
			dirPath = ServerConnectionProvider.getSohaDirectoryPath() +
					ServerConnectionProvider.getPathSeparator() +
					ServerConnectionProvider.getOsName() +
					ServerConnectionProvider.getPathSeparator() +
					ServerConnectionProvider.getOsArchitecture() +
					ServerConnectionProvider.getPathSeparator();

			pkcs11ConfigDir = new File(dirPath);
		}

		pkcs11ConfigDir.listFiles(new Pkcs11ConfigFilter());
	}
	/******************************************************************************* 
	 * collect the certificates of all aliases in the loaded keystore
	******************************************************************************/		
	public final List<Certificate> getCertificates() throws KeyStoreException {

		List<Certificate> ret = new ArrayList<Certificate>();

		List<String> aliases = getAliases();
		for (String alias : aliases)
			ret.add(keyStore.getCertificate(alias));

		return ret;
	}

	/******************************************************************************* 
	 * sign the data with the private key stored on the token
	******************************************************************************/		
	public final String signData(byte[] dataToSign, String keyId) throws InvalidKeyException, KeyStoreException,
		NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException {

		PrivateKey pk = (PrivateKey) keyStore.getKey(keyId, password.toCharArray());
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(pk);
		signature.update(dataToSign);
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/******************************************************************************* 
	 * list all aliases of the loaded keystore
	******************************************************************************/	
	public final List<String> getAliases() throws KeyStoreException {

		List<String> aliases = new ArrayList<String>();
		Enumeration<String> enume = keyStore.aliases();
		while (enume.hasMoreElements())
			aliases.add(enume.nextElement());

		return aliases;
	}

	/******************************************************************************* 
	 * find the alias whose certificate id matches the given serial
	******************************************************************************/		
	public final String findAliasBySerial(String serial) {

		try {
			List<String> aliases = getAliases();
			for (String alias : aliases) {
				if (getCertificateId(alias).equalsIgnoreCase(serial))
					return alias;
			}
			return null;
		}catch(Exception e){
			LoginController.showAlert(Alert.AlertType.ERROR,"Exception","Error In Process",e.getMessage());
			return null;
		}
	}

	/******************************************************************************* 
	 * find serial number from connection's pem
	 * for comparing connections 
	******************************************************************************/		
	@SneakyThrows
	public final String getCertificateId(String alias) {

		// The DER bytes are wrapped as PEM only so that PEMParser can read them back into a
		// holder.
		X509CertificateHolder pemCert = parsePemCertificate(("-----BEGIN CERTIFICATE-----\n"+
					Base64.getEncoder().encodeToString(keyStore.getCertificate(alias).getEncoded())+
					"\n-----END CERTIFICATE-----").getBytes());
		X500Name x500name = pemCert.getSubject();

		Properties props = new Properties();
		try {
			     // Commas become newlines so that Properties reads each RDN as a key=value pair. A
			     // comma inside a value would split that value.
			     props.load(new StringReader(x500name.toString().replace(",", "\n")));
		} catch (IOException e) {
			    LoginController.showAlert(Alert.AlertType.ERROR,"Exception","Error In Process",e.getMessage());
		}

		return props.getProperty("SERIALNUMBER") + "-" + pemCert.getSerialNumber().toString();
	}

	/*******************************************************************************
	 * parse a PEM encoded certificate
	 *******************************************************************************/
	@SneakyThrows
	private static X509CertificateHolder parsePemCertificate(byte[] certBytes) {

		X509CertificateHolder certHolder = null;

		ByteArrayInputStream bis = new ByteArrayInputStream(certBytes);
		BufferedReader br = new BufferedReader(new InputStreamReader(bis));
		PEMParser pem = new PEMParser(br);

		try {
			        Object pemObject = pem.readObject();
			        if (pemObject instanceof X509CertificateHolder) {
					    certHolder = (X509CertificateHolder)pemObject;
			        }
		} catch (IOException e) {
			        throw new SohaException(SohaException.certificateGenerationError, "IOException, convertPemToX509Certificate: " +e.getMessage());
		}

		return certHolder;
	}

}
