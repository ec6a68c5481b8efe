/*
 * Starts the program in a separate JVM and finds its window through wmctrl by matching the process
 * id. It then closes that window the way a window manager would and expects the process to exit
 * with status 0.
 */
package com.talberia.soha.client.genericDesktopClient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The program started as its own process ends when its window is closed. */
class CloseTest {

    @Test
    void closingTheLoginWindowEndsTheProcess() throws Exception {
        // Compiled classes plus the dependency path from target/classpath.txt, joined with ':' as
        // on Unix.
        String classpath = "target/classes:" + Files.readString(Path.of("target/classpath.txt")).trim();
        Process program = new ProcessBuilder("java", "-Duser.home=" + System.getProperty("user.home"),
                "-Dsoha.standin.dir=" + System.getProperty("soha.standin.dir"),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=changeit", "-cp", classpath, AppLauncher.class.getName()).start();
        String window = null;
        // Polls up to 150 times at 200 ms, about 30 seconds, until a window owned by the child
        // process appears.
        for (int i = 0; i < 150 && window == null; i++) {
            Thread.sleep(200);
            Process list = new ProcessBuilder("wmctrl", "-lp").start();
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(list.getInputStream()))) {
                // wmctrl -lp prints the window id first and the owning process id third.
                window = lines.lines().map(l -> l.split("\\s+")).filter(f -> f[2].equals(String.valueOf(program.pid())))
                        .map(f -> f[0]).findFirst().orElse(null);
            }
        }
        assertTrue(window != null, "the login window did not show");
        // as the window manager's close button does
        new ProcessBuilder("wmctrl", "-i", "-c", window).start().waitFor();
        // Allows 20 seconds for the shutdown.
        assertTrue(program.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, program.exitValue());
    }
}
