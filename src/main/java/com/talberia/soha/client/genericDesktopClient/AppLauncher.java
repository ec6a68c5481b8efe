/*
 * Creates the data directory, sends standard output and error into "soha.out" and "soha.err"
 * there, logs the install directory, then starts the JavaFX client. Any failure in that setup is
 * printed and skipped, so the application still launches.
 */
package com.talberia.soha.client.genericDesktopClient;

import java.io.File;
import java.io.PrintStream;

public class AppLauncher {

    public static void main(String[] args) {

        try {
            File sohaFile = new File(ServerConnectionProvider.getSohaDirectoryPath());
            sohaFile.mkdirs();

            System.setOut(new PrintStream(ServerConnectionProvider.getSohaDirectory(true) + "soha.out"));
            System.setErr(new PrintStream(ServerConnectionProvider.getSohaDirectory(true) + "soha.err"));

            System.out.println(ServerConnectionProvider.getInstallDirectory());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ClientApplication.launchApp();
    }
}
