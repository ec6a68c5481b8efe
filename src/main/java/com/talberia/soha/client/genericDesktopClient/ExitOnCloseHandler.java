/*
 * Close handler that stops JavaFX and then ends the JVM with status 0, so closing the window ends
 * the whole process.
 */
package com.talberia.soha.client.genericDesktopClient;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

final class ExitOnCloseHandler implements EventHandler<WindowEvent> {
    @Override
    public final void handle(WindowEvent t) {
        Platform.exit();
        System.exit(0);
    }
}
