/*
 * Used as a filter during a directory listing, it registers a SunPKCS11 security provider for each
 * .cfg file as a side effect. Each config is read and its library entry is prefixed with the
 * listed directory. The result is written to a file of the same name under the Soha directory, and
 * that copy configures the provider that is added to Security. The return value reports only
 * whether the name ends in .cfg, whether or not loading succeeded.
 */
package com.talberia.soha.client.genericDesktopClient.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;

final class Pkcs11ConfigFilter implements FilenameFilter
{

	@Override
	public final boolean accept(File dir, String name) {

		if (name.toLowerCase().endsWith(".cfg")) {
			String filePath = dir.getAbsolutePath() + ServerConnectionProvider.getPathSeparator() + name;
			String cfgFilePath = ServerConnectionProvider.getSohaDirectory(true) + name;

			try {
				System.out.println("Loading PKCS#11 configurations form " + filePath);
				Provider pkcs11Provider = Security.getProvider("SunPKCS11");
				Properties props = new Properties();
				FileInputStream in = new FileInputStream(filePath);
				props.load(in);
				in.close();

				String library = props.getProperty("library");
				// For example, library x.so in directory /opt/a becomes /opt/a/x.so followed by
				// the separator.
				props.setProperty("library", dir.getAbsolutePath() + ServerConnectionProvider.getPathSeparator() + library);

				FileOutputStream out = new FileOutputStream(cfgFilePath, false);
				for (String key : props.stringPropertyNames())
					out.write((key + " = " + props.getProperty(key) + "\n").getBytes());

				out.flush();
				out.close();

				// configure returns the provider to use, so its result replaces the reference
				// before registration.
				pkcs11Provider = pkcs11Provider.configure(cfgFilePath);
				System.out.println("Library file is " + props.getProperty("library"));
				Security.addProvider(pkcs11Provider);

				if (pkcs11Provider.isConfigured()) {
					System.out.println("Library config file " + props.getProperty("library") + " loaded successfully.");
				} else {
					System.out.println("Error loading library config file " + props.getProperty("library"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return name.toLowerCase().endsWith(".cfg");
	}
}
