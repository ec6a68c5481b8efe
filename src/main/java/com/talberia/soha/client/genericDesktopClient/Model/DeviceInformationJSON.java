/*
 * Collects facts about the running machine when it is built: the client id, host name, Java
 * version, architecture, a fixed name and description, and an OS family. If the host lookup fails,
 * both name fields stay "Unknown".
 */
package com.talberia.soha.client.genericDesktopClient.Model;

import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang3.SystemUtils;

public class DeviceInformationJSON {
    public String uuid;
    public String systemVersion;
    public String systemName;
    public String computerName;
    public String name;
    public String description;
    public String applicationVersion;
    public String platform;
    public String architecture;

    public DeviceInformationJSON() {
        String hostname = "Unknown";

        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostname = addr.getHostName();
        } catch (UnknownHostException ex) {
        }

        this.uuid = ServerConnectionProvider.getAppClientId();
        // This is the Java runtime version, not the operating system's version.
        this.systemVersion = System.getProperty("java.version");
        this.systemName = hostname;
        // Keeps the text before the first dot, so a.b.c gives a. A name with no dot is kept whole.
        this.computerName = hostname.split("\\.")[0];
        this.applicationVersion = "x";
        this.architecture = ServerConnectionProvider.getOsArchitecture();
        this.description = "SOHA Desktop Application";
        this.name = "SOHA";
        // Any OS that is neither macOS nor Windows is reported as Linux.
        if (SystemUtils.IS_OS_MAC) {
            this.platform = "MacOS";
        } else if (SystemUtils.IS_OS_WINDOWS) {
            this.platform = "Windows";
        } else {
            this.platform = "Linux";
        }

    }

}
