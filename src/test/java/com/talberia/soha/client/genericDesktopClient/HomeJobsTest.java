/*
 * Drives one program session through its home screen jobs in a fixed @Order. The first test starts
 * the program, and every later one relies on the windows and login it left behind. The unknown
 * user's approval must leave the login window up, and the next approval opens home. Each remaining
 * test opens one feature, answers its dialogs and closes what it opened, so the next test finds
 * home as before. Dialogs and windows are found by header or title texts from LocalizedStrings or
 * by fixed server error texts.
 */
package com.talberia.soha.client.genericDesktopClient;

import static com.talberia.soha.client.genericDesktopClient.Program.click;
import static com.talberia.soha.client.genericDesktopClient.Program.clickText;
import static com.talberia.soha.client.genericDesktopClient.Program.dialog;
import static com.talberia.soha.client.genericDesktopClient.Program.fx;
import static com.talberia.soha.client.genericDesktopClient.Program.node;
import static com.talberia.soha.client.genericDesktopClient.Program.press;
import static com.talberia.soha.client.genericDesktopClient.Program.waitFor;
import static com.talberia.soha.client.genericDesktopClient.Program.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.talberia.soha.client.genericDesktopClient.localization.LocalizedStrings;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Backend;

/**
 * The login window, the phone's approval, server errors, inquiries, the one-time password, the
 * messages window, the scan QR button and a cancelled wait for a token, as the seed user "ali", in
 * one run of the program.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HomeJobsTest {
    private static final LocalizedStrings STRINGS = Localization.getStrings();

    @Test
    @Order(1)
    void loginWindowShowsTheServerHostAndTheQrCode() throws Exception {
        // Only this test starts the program; run alone, the later tests find no window.
        Program.start();
        assertEquals("localhost", fx(() -> ((Label) node("#serverLable")).getText()));
        assertEquals(STRINGS.getScanInstruction(), fx(() -> ((Label) node("#guideLable")).getText()));
        // the QR's text, which the phone reads, is printed to ~/.soha/soha.out
        String out = Files.readString(Path.of(System.getProperty("user.home"), ".soha", "soha.out"));
        assertTrue(out.contains(ServerConnectionProvider.qrContent));
    }

    @Test
    @Order(2)
    void unknownUsersApprovalShowsTheRefusalAndKeepsTheLoginWindow() throws Exception {
        // An approval for a user the server does not know yields a server error whose inner code
        // is INVALID_USER, then a general desktop alert.
        standin.Phone.approve(ServerConnectionProvider.qrContent, "nobody");
        DialogPane refused = dialog("SOHA-1167 : HOST_BUSINESS_EXCEPTION");
        assertEquals("SOHA-1068 : INVALID_USER", fx(refused::getContentText));
        press(refused, ButtonType.OK);
        press(dialog("SOHA Desktop Exception"), ButtonType.OK);
        // Home never opened: the QR view is still shown and the profile name label is absent.
        assertTrue(fx(() -> node("#qrView") != null && node("#profileNameLable") == null));
    }

    @Test
    @Order(3)
    void phoneApprovalOpensHomeWithTheProfile() throws Exception {
        standin.Phone.approve(ServerConnectionProvider.qrContent, "ali");
        // The label may exist before its text is filled, so the wait also requires non-empty text.
        waitFor(() -> node("#profileNameLable") != null && !((Label) node("#profileNameLable")).getText().isEmpty());
        assertEquals("علی رضایی", fx(() -> ((Label) node("#profileNameLable")).getText()));
        assertEquals(STRINGS.getIndividualType(), fx(() -> ((Label) node("#profileTypeValue")).getText()));
        assertEquals(STRINGS.getVerifiedStatus(), fx(() -> ((Label) node("#profileStateValue")).getText()));
        Label plan = fx(() -> node("#profileActivePlanValue"));
        assertEquals("طلایی", fx(plan::getText));
        // Color.color takes channels from 0 to 1, hence each 0 to 255 value divided by 255.0; the
        // plan label must use exactly this fill.
        assertEquals(Color.color(212 / 255.0, 160 / 255.0, 23 / 255.0), fx(plan::getTextFill));
        // the inquiry sources' logos are saved beside soha.out
        assertTrue(Files.exists(Path.of(System.getProperty("user.home"), ".soha", "src-bank.png")));
    }

    @Test
    @Order(4)
    void scanQrSaysNoScannerFound() {
        // With no scanner found, the click ends in one notice dialog, dismissed with OK.
        click("#scanQRButton");
        press(dialog("No Scanner Found!..."), ButtonType.OK);
    }

    @Test
    @Order(5)
    void refusedRequestShowsTheServerErrorInTheAlert() {
        // Asks for an OTP id the server does not have, outside any window; the refusal arrives as
        // the host error, with the server's own code as its content.
        Program.later(() -> new OtpServerConnectionProvider(null).fetchOtpValue("no-such-otp"));
        DialogPane alert = dialog("SOHA-1167 : HOST_BUSINESS_EXCEPTION");
        assertEquals("SOHA-1070 : INVALID_OTP_ID", fx(alert::getContentText));
        press(alert, ButtonType.OK);
    }

    @Test
    @Order(6)
    void otpShowsTheCurrentValueAndCopiesIt() throws Exception {
        // Secret of the first user's first OTP in the seed file, used to compute the codes the
        // program may show.
        String secret = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("otps").get(0).getAsJsonObject().get("secret").getAsString();
        long now = System.currentTimeMillis() / 1000;
        clickText("رمز پویا");
        DialogPane alert = dialog(STRINGS.getDefaultOtpMessage());
        String shown = fx(alert::getContentText);
        // Accepts the code for this 30-second step or the next, so a step boundary crossed before
        // the alert shows does not fail the test.
        assertTrue(List.of(Backend.totp(secret, now), Backend.totp(secret, now + 30)).contains(shown), shown);
        press(alert, STRINGS.getCopyToClipboardButton());
        Program.closed(alert);
        // Read back through AWT's system clipboard once the alert has closed.
        assertEquals(shown, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // the second default one-time password follows, and each is shown once
        DialogPane second = dialog(STRINGS.getDefaultOtpMessage());
        press(second, STRINGS.getCopyToClipboardButton());
        Program.closed(second);
        Program.none(STRINGS.getDefaultOtpMessage());
    }

    @Test
    @Order(7)
    void messagesButtonOpensTheMessagesWindow() {
        click("#messagesButton");
        Program.later(window(STRINGS.getMessagesTab())::close);
    }

    @Test
    @Order(8)
    void inquiriesShowDetailsAndANewRequestIsStored() {
        clickText("استعلام");
        // Waits until at least two rows are listed; their count is kept to check the new request
        // later.
        ListView<InquiryRow> list = waitFor(() -> {
            ListView<InquiryRow> view = node("#inquiryDataListView");
            return view != null && view.getItems().size() >= 2 ? view : null;
        });
        int before = fx(() -> list.getItems().size());
        fx(() -> {
            // Selecting the first row fills the detail pane with its attribute labels.
            list.getSelectionModel().select(0);
            return null;
        });
        Pane detail = node("#detailPane");
        assertTrue(fx(() -> detail.lookupAll(".label").stream().anyMatch(l -> "علی".equals(((Label) l).getText()))));
        // a cleared selection empties the detail pane, with no error
        List<Throwable> thrown = new ArrayList<>();
        fx(() -> {
            // Collects anything thrown on the FX thread during clearSelection only, then puts the
            // previous handler back so other code on that thread is unaffected.
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
            list.getSelectionModel().clearSelection();
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            return null;
        });
        assertEquals(List.of(), thrown);
        assertTrue(fx(() -> detail.getChildren().isEmpty()));

        click("#addInquiryButton");
        ListView<InquiryServiceItem> services = waitFor(() -> {
            ListView<InquiryServiceItem> view = node("#inquiryServiceListView");
            return view != null && !view.getItems().isEmpty() ? view : null;
        });
        // Run without waiting, as selecting the second service shows the request dialog.
        Program.later(() -> services.getSelectionModel().select(1));
        DialogPane info = dialog(STRINGS.getRequestInquiryTitle());
        // The dialog's button is matched by its literal text.
        press(info, "Close");
        Program.closed(info);

        // the inquiry screen opened again lists the new one
        Program.later(window(STRINGS.getInquiryTitle())::close);
        clickText("استعلام");
        waitFor(() -> {
            ListView<InquiryRow> view = node("#inquiryDataListView");
            // Reopening the inquiry screen must list exactly one row more than before.
            return view != null && view.getItems().size() == before + 1;
        });
    }

    @Test
    @Order(9)
    void waitingForAMissingTokenCanBeCancelled() throws Exception {
        // without its PKCS#11 configuration the token never loads
        Path folder = Path.of(ServerConnectionProvider.resolveInstallDirectory(true), ServerConnectionProvider.getOsName(),
                ServerConnectionProvider.getOsArchitecture());
        // softhsm.cfg sits in the per-OS, per-architecture install folder; with it moved aside the
        // token never loads, so the program asks for a USB token.
        Path cfg = folder.resolve("softhsm.cfg");
        Path aside = folder.resolve("softhsm.cfg.aside");
        Files.move(cfg, aside);
        try {
            click("#enrollTokenButton");
            DialogPane enroll = dialog(STRINGS.getConnectTokenMessage());
            Program.fill(enroll, "myToken", Program.PIN);
            press(enroll, ButtonType.OK);
            // Cancelling the token wait surfaces as CANCEL_TOKEN_LOAD in the desktop alert.
            press(dialog("USB token required"), ButtonType.CANCEL);
            DialogPane alert = dialog("SOHA Desktop Exception");
            assertEquals("SOHA-2000 : CANCEL_TOKEN_LOAD", fx(alert::getContentText));
            press(alert, ButtonType.OK);
            Program.closed(enroll);
        } finally {
            // Restored even when an assertion fails, so later runs still find the configuration.
            Files.move(aside, cfg);
        }
    }
}
