/*
 * Persists named string settings in a Properties file in the application directory, with a file
 * name read from native configuration through a no-argument KeyManager. Each value is stored as
 * the hex of its bytes in the platform default charset and decoded the same way on read. Every put
 * rewrites the whole file at once. The typed put and get methods go through the string form.
 */
package com.talberia.soha.client.genericDesktopClient.utilities;

import com.talberia.soha.client.genericDesktopClient.LoginController;
import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javafx.scene.control.Alert;

import org.bouncycastle.util.encoders.Hex;

public class PrefUtils {

    private String fileName = null;
    private Properties properties = null;

    public PrefUtils() {
        KeyManager keyManager = new KeyManager();
        fileName =  ServerConnectionProvider.getSohaDirectoryPath() +
                ServerConnectionProvider.getPathSeparator() +
                keyManager.getTrustStoreFilename();
        properties = new Properties();
        // A missing or unreadable file leaves the properties empty; the first store() creates the
        // file.
        try (FileInputStream in = new FileInputStream(fileName)) {
            properties.load(in);
        } catch (IOException ignore) {
            // missing or unreadable file: start with empty properties
        }
    }

    /**
     * Errors are shown in an alert dialog instead of being thrown, so a failed write still lets
     * put return normally.
     */
    private void store() {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            properties.store(out, "Do not change this file");
        } catch (IOException e) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
        }
    }

    public void putStringValue(String name, String value) {
        // For example, "ab" is saved as "6162".
        properties.setProperty(name, Hex.toHexString(value.getBytes()));
        store();
    }

    public String getStringValue(String name) {
        String result = properties.getProperty(name);
        if (result == null) {
            return null;
        }
        // An empty stored value is returned as "" without decoding.
        if (result.length() == 0) {
            return "";
        }
        return new String(Hex.decode(result));
    }

    public void putIntValue(String name, Integer value) {
        putStringValue(name, "" + value);
    }

    public Integer getIntegerValue(String name) {
        // A missing name passes null to Integer.valueOf, which throws NumberFormatException;
        // Long.valueOf does the same. Float.valueOf throws NullPointerException, while
        // Boolean.valueOf returns false.
        return Integer.valueOf(getStringValue(name));
    }

    public void putBooleanValue(String name, Boolean value) {
        putStringValue(name, value.toString());
    }

    public Boolean getBooleanValue(String name) {
        return Boolean.valueOf(getStringValue(name));
    }

    public void putFloatValue(String name, Float value) {
        putStringValue(name, value.toString());
    }

    public Float getFloatValue(String name) {
        return Float.valueOf(getStringValue(name));
    }

    public void putLongValue(String name, Long value) {
        putStringValue(name, value.toString());
    }

    public Long getLongValue(String name) {
        return Long.valueOf(getStringValue(name));
    }
}
