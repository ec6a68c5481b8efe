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
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talberia.soha.client.genericDesktopClient.Model.Response.DocBodyResponseJSON;
import com.talberia.soha.client.genericDesktopClient.localization.LocalizedStrings;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Pagination;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.Test;

/**
 * Listing, viewing, signing and rejecting documents as the seed user "sara", who holds her own
 * inbox and a company's, and the enrollment that starts at login when her reply lists a token.
 */
class SignatoryJobsTest {
    private static final LocalizedStrings STRINGS = Localization.getStrings();
    /**
     * The company's holder id, used as the id of its menu item and as the inbox the documents are
     * listed from.
     */
    private static final String COMPANY = "c-stand-in";

    @Test
    void holderInboxDocumentsAreViewedSignedAndRejected() throws Exception {
        Program.login("sara");
        // the login reply lists a token to enroll: its dialog opens, named by the token's nickname
        press(dialog("nickname"), ButtonType.CANCEL);

        // two documents that someone sent to the company's number
        DocumentsServerConnection connection = fx(() -> new DocumentsServerConnection(null));
        // Both documents carry the bytes of the Lease PDF; only their names and titles differ.
        String body = Base64.getEncoder().encodeToString(Files.readAllBytes(Program.pdf("Lease").toPath()));
        for (String title : new String[]{"Lease", "Invoice"}) {
            fx(() -> connection.addDocument("", title + ".pdf", body, title, "file/pdf", new String[]{"09123333333"}));
        }

        ListView<DocumentItem> list = openCompanyInbox();
        select(list, 0);
        // The Lease PDF shows as one page.
        assertEquals(1, (int) waitFor(() -> ((Pagination) node(".pagination")).getPageCount()));

        // an empty PIN is a fill-form error; with no enrolled token no uid matches
        sign("");
        press(dialog(STRINGS.getFillFormErrorMessage()), ButtonType.OK);
        sign(PIN);
        press(dialog(STRINGS.getUidErrorMessage()), ButtonType.OK);

        Program.enrollToken("saraToken", PIN);
        // Selecting another row and coming back loads the document again, so it is read after the
        // enrollment.
        select(list, 1);
        select(list, 0);
        sign(PIN);
        press(dialog(STRINGS.getSignDocumentDoneMessage()), ButtonType.OK);
        // A signed document can be neither signed nor rejected again, so both buttons turn off.
        waitFor(() -> ((Button) node("#signButton")).isDisabled() && ((Button) node("#rejectButton")).isDisabled());

        // the token opened with the right PIN still refuses a wrong one
        select(list, 1);
        // The reject button turning on shows that the second document has loaded.
        waitFor(() -> !((Button) node("#rejectButton")).isDisabled());
        sign("0000");
        DialogPane refused = dialog("SOHA Desktop Exception");
        assertEquals("SOHA-2001 : INVALID_TOKEN_PIN", fx(refused::getContentText));
        press(refused, ButtonType.OK);
        // A wrong PIN gives two dialogs in this order: the token's exception, then the uid error.
        press(dialog(STRINGS.getUidErrorMessage()), ButtonType.OK);

        // rejected in the same window: only the reject's reply is heard, not the sign's before it
        click("#rejectButton");
        DialogPane reason = dialog(STRINGS.getRejectedStatus());
        fill(reason, "Wrong amount");
        press(reason, ButtonType.OK);
        press(dialog(STRINGS.getDocumentRejectedMessage()), ButtonType.OK);
        closed(reason);
        Program.none(STRINGS.getSignDocumentDoneMessage());

        DocBodyResponseJSON[] documents = fx(() -> {
            connection.listDocuments(COMPANY);
            return connection.getListResponses().getValue().documents;
        });
        // The values are sorted because the list order is not asserted: 1 is the signed document
        // and 2 the rejected one.
        assertEquals("[1, 2]", Arrays.toString(Arrays.stream(documents).mapToInt(d -> d.signed).sorted().toArray()));

        // a row reused for a read document drops the unread dot of the document it showed before
        ImageView dot = fx(() -> {
            DocumentListCell cell = new DocumentListCell();
            cell.updateItem(new DocumentItem(true, "Lease", "", "tomorrow", "", "1", 0), false);
            cell.updateItem(new DocumentItem(false, "Invoice", "", "tomorrow", "", "2", 0), false);
            return (ImageView) ((HBox) cell.getGraphic()).getChildren().get(0);
        });
        assertNull(fx(dot::getImage));
    }

    /** With two holders the documents button opens a menu of them: the company's inbox is chosen. */
    private static ListView<DocumentItem> openCompanyInbox() {
        click("#documentsButton");
        // Items are matched by their id, not by their text.
        MenuItem company = waitFor(() -> ((Button) node("#documentsButton")).getContextMenu().getItems().stream()
                .filter(i -> COMPANY.equals(i.getId())).findFirst().orElse(null));
        Program.later(company::fire);
        return waitFor(() -> {
            ListView<DocumentItem> view = node("#documentsListView");
            // Waits for both documents to be listed, not only for the view to exist.
            return view != null && view.getItems().size() == 2 ? view : null;
        });
    }

    private static void select(ListView<DocumentItem> list, int index) {
        fx(() -> {
            list.getSelectionModel().select(index);
            return null;
        });
    }

    private static void sign(String pin) {
        click("#signButton");
        DialogPane sign = dialog(STRINGS.getSignConfirmationMessage());
        fill(sign, pin);
        // The confirm button is found by its label.
        press(sign, STRINGS.getSignDocumentButton());
    }
}
