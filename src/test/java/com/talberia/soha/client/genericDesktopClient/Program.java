package com.talberia.soha.client.genericDesktopClient;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import standin.Phone;

/**
 * Runs the program in the test JVM as AppLauncher starts it, against the stand-in hosts that
 * test.sh starts, and drives its windows as a user would. JavaFX starts once per JVM, so every test
 * class runs in a JVM of its own (see the surefire settings).
 */
final class Program {
    /**
     * The token PIN that enrolling and signing accept; others end in INVALID_TOKEN_PIN.
     */
    static final String PIN = "1234";
    /**
     * Each wait and each FX call gives up after 40 seconds.
     */
    private static final long TIMEOUT_MS = 40_000;

    private Program() {
    }

    /** Starts the program and waits for the login window with its QR code. */
    static void start() {
        // On a daemon thread of its own, so the test thread goes on and the JVM can end while it
        // runs.
        Thread program = new Thread(() -> AppLauncher.main(new String[0]), "program");
        program.setDaemon(true);
        program.start();
        // Both the image and qrContent must be set, since tests pass qrContent straight to the
        // phone.
        waitFor(() -> node("#qrView") instanceof ImageView view && view.getImage() != null
                && ServerConnectionProvider.qrContent != null);
    }

    /** Starts the program, approves its QR code on the phone for the user and waits for home. */
    static void login(String username) throws Exception {
        start();
        Phone.approve(ServerConnectionProvider.qrContent, username);
        // Waits only for the name label, whose text may still be empty.
        waitFor(() -> node("#profileNameLable") != null);
    }

    /**
     * Runs the callable on the FX thread and waits; any error or a 40-second timeout becomes an
     * AssertionError.
     */
    static <T> T fx(Callable<T> callable) {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Before the toolkit starts this throws IllegalStateException outside the try, so waitFor
        // can catch it; a callable that blocks in showAndWait times out here.
        Platform.runLater(() -> {
            try {
                result.complete(callable.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Polls on the FX thread until the value is there (non-null, and not false). */
    static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            try {
                T value = fx(() -> {
                    try {
                        // A runtime exception, e.g. a cast of a node not yet of the right type,
                        // counts as not there yet.
                        return condition.call();
                    } catch (RuntimeException e) {
                        return null;
                    }
                });
                // Only null and Boolean.FALSE are refused, so a Boolean condition ends only when
                // true.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (IllegalStateException toolkitNotStartedYet) {
                // the program is still starting JavaFX
            }
            // Polls every 200 ms, so a 40-second wait makes at most about 200 tries.
            sleep(200);
        }
        // fail throws, so nothing is returned.
        return fail("timed out waiting");
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** The first node matching the selector in any showing window, topmost window first. */
    @SuppressWarnings("unchecked")
    static <T extends Node> T node(String selector) {
        var windows = Window.getWindows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            Window window = windows.get(i);
            if (window.isShowing() && window.getScene() != null) {
                Node node = window.getScene().getRoot().lookup(selector);
                if (node != null) {
                    // Unchecked: a node of the wrong type fails with ClassCastException where the
                    // caller uses it.
                    return (T) node;
                }
            }
        }
        return null;
    }

    static Stage window(String title) {
        // Matches the exact title of a showing stage, waiting until one is there.
        return waitFor(() -> (Stage) Window.getWindows().stream()
                .filter(w -> w instanceof Stage s && s.isShowing() && title.equals(s.getTitle())).findFirst().orElse(null));
    }

    /** Fires a button without waiting for it: its handler may block in showAndWait. */
    static void click(String selector) {
        ButtonBase button = waitFor(() -> node(selector));
        Platform.runLater(button::fire);
    }

    /** Fires the showing button with this text. */
    static void clickText(String text) {
        // Only nodes with the .button style class are searched, and the text must match exactly.
        ButtonBase button = waitFor(() -> Window.getWindows().stream().filter(Window::isShowing)
                .flatMap(w -> w.getScene().getRoot().lookupAll(".button").stream())
                .filter(b -> b instanceof ButtonBase bb && text.equals(bb.getText())).map(b -> (ButtonBase) b).findFirst().orElse(null));
        Platform.runLater(button::fire);
    }

    static void later(Runnable action) {
        Platform.runLater(action);
    }

    /** Waits for a showing dialog whose header is the given text. */
    static DialogPane dialog(String header) {
        return waitFor(() -> showing(header));
    }

    /** Waits a moment and fails if a dialog whose header is the given text is showing. */
    static void none(String header) {
        // 1.5 seconds for a late dialog to appear; one coming after that goes unnoticed.
        sleep(1500);
        if (fx(() -> showing(header)) != null) {
            fail("a further dialog: " + header);
        }
    }

    /** The showing dialog whose header is the given text, or null; on the FX thread. */
    private static DialogPane showing(String header) {
        // The header must match exactly; dialogs with no header never match.
        return Window.getWindows().stream().filter(Window::isShowing)
                .map(w -> w.getScene().getRoot()).filter(r -> r instanceof DialogPane)
                .map(r -> (DialogPane) r).filter(p -> header.equals(p.getHeaderText())).findFirst().orElse(null);
    }

    /** Types into the dialog's text and password fields, in their order. */
    static void fill(DialogPane dialog, String... values) {
        fx(() -> {
            // Fewer values than fields leave the rest untouched; more values throw and fail the
            // test through fx.
            var fields = dialog.getContent().lookupAll(".text-field").toArray(new TextField[0]);
            for (int i = 0; i < values.length; i++) {
                fields[i].setText(values[i]);
            }
            return null;
        });
    }

    /** Waits until the dialog's window has closed. */
    static void closed(DialogPane dialog) {
        // A null scene or a hidden window both count as closed.
        waitFor(() -> dialog.getScene() == null || !dialog.getScene().getWindow().isShowing());
    }

    static void press(DialogPane dialog, ButtonType type) {
        // Looked up on the FX thread, then fired without waiting, as pressing may open the next
        // dialog; a type the dialog lacks gives null and fails at button::fire.
        Button button = fx(() -> (Button) dialog.lookupButton(type));
        Platform.runLater(button::fire);
    }

    /** Presses the dialog's button with this text. */
    static void press(DialogPane dialog, String text) {
        // orElseThrow fails the test, through fx, when no button has this text.
        press(dialog, fx(() -> dialog.getButtonTypes().stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow()));
    }

    /** Answers the open file chooser with the file's path, typed into its location bar. */
    static void choose(File file) throws Exception {
        // The pauses give the file chooser time to open; ctrl+L opens its location bar, and the
        // path is typed 30 ms per key.
        sleep(2000);
        xdotool("key", "ctrl+l", "sleep", "1", "type", "--delay", "30", file.getAbsolutePath());
        sleep(1000);
        xdotool("key", "Return");
    }

    static void xdotool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        // xdotool's output goes to the test's own, and each call waits for it to end.
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /** A one-page PDF with the text, written to a temporary file. */
    static File pdf(String text) throws IOException {
        Path file = Files.createTempFile("document", ".pdf");
        try (PDDocument document = new PDDocument()) {
            // A 300 by 200 point page, the text at 30,100 in 20-point Helvetica.
            PDPage page = new PDPage(new PDRectangle(300, 200));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 20);
                content.newLineAtOffset(30, 100);
                content.showText(text);
                content.endText();
            }
            document.save(file.toFile());
        }
        return file.toFile();
    }

    /** Enrolls the token through home's "enroll token" dialog, as a user does. */
    static void enrollToken(String nickname, String pin) {
        click("#enrollTokenButton");
        DialogPane dialog = dialog(Localization.getStrings().getConnectTokenMessage());
        fill(dialog, nickname, pin);
        press(dialog, ButtonType.OK);
        closed(dialog);
    }
}
