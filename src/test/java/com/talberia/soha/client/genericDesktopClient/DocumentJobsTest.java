/*
 * Runs one program session whose tests depend on each other, so JUnit runs them in @Order. A wrong
 * token PIN is refused, the token is enrolled with the right PIN, a fresh PDF is signed on it, and
 * that same file is then verified. The file is created and the user logged in once before all
 * tests, so a later step fails if an earlier one did not leave the token enrolled or the file
 * signed.
 */
package com.talberia.soha.client.genericDesktopClient;

import static com.talberia.soha.client.genericDesktopClient.Program.PIN;
import static com.talberia.soha.client.genericDesktopClient.Program.click;
import static com.talberia.soha.client.genericDesktopClient.Program.closed;
import static com.talberia.soha.client.genericDesktopClient.Program.dialog;
import static com.talberia.soha.client.genericDesktopClient.Program.fill;
import static com.talberia.soha.client.genericDesktopClient.Program.fx;
import static com.talberia.soha.client.genericDesktopClient.Program.node;
import static com.talberia.soha.client.genericDesktopClient.Program.press;
import static com.talberia.soha.client.genericDesktopClient.Program.waitFor;
import static com.talberia.soha.client.genericDesktopClient.Program.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talberia.soha.client.genericDesktopClient.Model.Response.GetUIDResponseJSON;
import com.talberia.soha.client.genericDesktopClient.localization.LocalizedStrings;

import java.io.File;
import java.util.Arrays;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Pagination;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** As the seed user "ali": enroll the token, add and sign a PDF, verify it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DocumentJobsTest {
    private static final LocalizedStrings STRINGS = Localization.getStrings();
    /**
     * Shared between the tests: written before them, signed by order 3 and verified by order 4;
     * the nanoTime in its text gives each run's file distinct content.
     */
    private static File contract;

    @BeforeAll
    static void login() throws Exception {
        contract = Program.pdf("Contract " + System.nanoTime());
        Program.login("ali");
    }

    @Test
    @Order(1)
    void wrongTokenPinEndsInTheInvalidPinAlert() {
        click("#enrollTokenButton");
        DialogPane enroll = dialog(STRINGS.getConnectTokenMessage());
        // Fields are filled in dialog order, nickname then PIN; a PIN other than Program.PIN makes
        // the enrollment fail.
        fill(enroll, "myToken", "0000");
        press(enroll, ButtonType.OK);
        DialogPane alert = dialog("SOHA Desktop Exception");
        assertEquals("SOHA-2001 : INVALID_TOKEN_PIN", fx(alert::getContentText));
        press(alert, ButtonType.OK);
        // The failed enrollment also closes the enroll dialog once its alert is dismissed.
        closed(enroll);
    }

    @Test
    @Order(2)
    void enrollingTheTokenSendsItsCertificate() {
        Program.enrollToken("myToken", PIN);
        // A fresh connection, built with null on the FX thread, asks the server which token uids
        // the user has, apart from the UI.
        DocumentsServerConnection connection = fx(() -> new DocumentsServerConnection(null));
        GetUIDResponseJSON uids = fx(() -> {
            connection.getUid("u-ali");
            return connection.getUidResponses().getValue();
        });
        assertTrue(Arrays.stream(uids.tokens).anyMatch(t -> t.nickName.equals("myToken") && t.uid.startsWith("0012345678-")));
    }

    @Test
    @Order(3)
    void addingAPdfSignsItOnTheToken() throws Exception {
        click("#addDocButton");
        Program.choose(contract);
        window(STRINGS.getAddDocumentButton());
        // The viewer must show the one page that Program.pdf writes, once the chooser has
        // returned.
        assertEquals(1, (int) waitFor(() -> ((Pagination) node("#pdfReaderView")).getPageCount()));

        // an empty name is a fill-form error
        click("#signButton");
        DialogPane sign = dialog(STRINGS.getSignConfirmationMessage());
        // Name, PIN and mobile number fields in that order; the blank name must be refused before
        // anything is signed.
        fill(sign, "", PIN, "");
        press(sign, STRINGS.getSignDocumentButton());
        press(dialog(STRINGS.getFillFormErrorMessage()), ButtonType.OK);
        // Dismissing the error also closes the sign dialog, so the next click opens a fresh one.
        closed(sign);

        click("#signButton");
        DialogPane again = dialog(STRINGS.getSignConfirmationMessage());
        fill(again, "Contract", PIN, "09122222222");
        press(again, STRINGS.getSignDocumentButton());
        press(dialog(STRINGS.getSignDocumentDoneMessage()), ButtonType.OK);
        Button signButton = node("#signButton");
        // The sign button turns disabled after a successful signing, which marks the end of the
        // job.
        waitFor(signButton::isDisabled);
        Program.later(window(STRINGS.getAddDocumentButton())::close);
    }

    @Test
    @Order(4)
    void verifyingTheSignedPdfNamesItsSigner() throws Exception {
        DialogPane valid = verify(contract, "Document signature is valid...");
        assertTrue(fx(valid::getContentText).contains("Ali Rezaei"));
        press(valid, ButtonType.OK);
        closed(valid);
        // verified again in the same window: one alert for the one signature, as the first time
        click("#verifyButton");
        DialogPane again = dialog("Document signature is valid...");
        press(again, ButtonType.OK);
        closed(again);
        Program.none("Document signature is valid...");
        Program.later(window(STRINGS.getVerifyDocButton())::close);

        // A PDF that was never signed must give the invalid-signature header.
        press(verify(Program.pdf("Never signed"), "Document signature is not valid..."), ButtonType.OK);
    }

    private static DialogPane verify(File pdf, String header) throws Exception {
        click("#verifyDocButton");
        Program.choose(pdf);
        window(STRINGS.getVerifyDocButton());
        click("#verifyButton");
        return dialog(header);
    }
}
