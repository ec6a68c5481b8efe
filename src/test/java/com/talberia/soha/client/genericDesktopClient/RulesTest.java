/*
 * Checks rules that need no server or window: how JsonDate reads and names dates, how
 * SohaException packs a server error into its message, when ListenableValue notifies, how the QR
 * payload carries the client id, and that wrong MACs throw. The tests do not depend on each
 * other's order.
 */
package com.talberia.soha.client.genericDesktopClient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talberia.soha.client.genericDesktopClient.Model.JsonDate;
import com.talberia.soha.client.genericDesktopClient.Model.QrDataJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.SohaExceptionResponseJSON;
import com.talberia.soha.client.genericDesktopClient.utilities.KeyManager;
import com.talberia.soha.client.genericDesktopClient.utilities.PrefUtils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import standin.KeyManagerNatives;

/** The rules that the jobs rest on, without a host: dates, errors, observable values, login keys and MACs. */
class RulesTest {

    private static JsonDate date(String text) {
        JsonDate date = new JsonDate();
        date.date = text;
        return date;
    }

    /**
     * Noon of the local day, written as UTC with a Z; noon keeps the same local day after the
     * round trip for any zone within 12 hours of UTC.
     */
    private static JsonDate daysFromNow(int days) {
        Date noon = Date.from(LocalDate.now().plusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return date(utc.format(noon));
    }

    @Test
    void jsonDateReadsEachFractionLengthAndNamesTheDay() {
        long expected = date("2026-03-01T10:20:30Z").toDate().getTime();
        // Fraction digits count as that many milliseconds, so .12 adds 12 ms rather than 120, and
        // .1 adds 1.
        assertEquals(expected + 123, date("2026-03-01T10:20:30.123Z").toDate().getTime());
        assertEquals(expected + 12, date("2026-03-01T10:20:30.12Z").toDate().getTime());
        assertEquals(expected + 1, date("2026-03-01T10:20:30.1Z").toDate().getTime());

        JsonDate today = daysFromNow(0);
        // A date today is named by its time text, the same string getTime returns.
        assertEquals(today.getTime(), today.toPretty());
        assertEquals("yesterday", daysFromNow(-1).toPretty());
        assertEquals("tomorrow", daysFromNow(1).toPretty());
        // Older dates print in the Persian calendar as year/month/day.
        assertEquals("1404/12/10", date("2026-03-01T10:20:30Z").toPretty());
        // Unparseable text yields this fixed string instead of an exception.
        assertEquals("Invalid Date", date("1 March 2026").toPretty());
        assertEquals("expired", daysFromNow(-3).expireDate());

        // Z marks UTC, whatever zone the machine is in
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is restored in finally for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            assertEquals(Instant.parse("2026-03-01T10:20:30Z").toEpochMilli(), date("2026-03-01T10:20:30Z").toDate().getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void serverErrorTravelsInsideTheExceptionAsShowAlertReadsIt() {
        // The message is JSON: code 1167 and name HOST_BUSINESS_EXCEPTION on top, with the given
        // server body nested as additionalData and its codes read back as strings.
        SohaException exception = new SohaException(SohaException.hostBusinessError, "{\"code\":1070,\"name\":\"INVALID_OTP_ID\"}");
        SohaExceptionResponseJSON read = new Gson().fromJson(exception.getMessage(), SohaExceptionResponseJSON.class);
        assertEquals("1167", read.code);
        assertEquals("HOST_BUSINESS_EXCEPTION", read.name);
        assertEquals("1070", read.additionalData.code);
        assertEquals("INVALID_OTP_ID", read.additionalData.name);
        // An exception built without a body has no additionalData.
        assertNull(new Gson().fromJson(new SohaException(SohaException.invalidTokenPinError).getMessage(),
                SohaExceptionResponseJSON.class).additionalData);
    }

    @Test
    void observableValueTellsItsListenersOfRealChangesOnly() {
        ListenableValue<String> value = new ListenableValue<>();
        List<String> heard = new ArrayList<>();
        value.addListener(v -> heard.add(v + "/" + value.getValue()));
        value.setValue("a");
        // Equal but not identical: no listener call, so changes are judged by equals.
        value.setValue(new String("a"));
        value.addListener(v -> heard.add("added " + v));
        value.setValue(null);
        // a listener added hears the value there is, if any, and each change before it is stored
        assertEquals(List.of("a/null", "added a", "null/a", "added null"), heard);
    }

    @Test
    void qrPayloadCarriesTheClientIdAndKeysForTheBackendKeyOnly() throws Exception {
        String appClientId = ServerConnectionProvider.getAppClientId();
        // The id is made once and then read back, both from repeat calls and from the stored
        // preference.
        assertEquals(appClientId, ServerConnectionProvider.getAppClientId());
        assertEquals(appClientId, new PrefUtils().getStringValue("appClientId"));

        QrDataJSON qr = new QrDataJSON();
        qr.setPayload(appClientId, 1234);
        // Decrypting the payload must give JSON with the client id and the keys list from
        // QrDataJSON.getKeys.
        byte[] plain = (byte[]) KeyManagerNatives.call("decrypt", new Object[]{"", qr.payload});
        JsonObject payload = new Gson().fromJson(new String(plain), JsonObject.class);
        assertEquals(appClientId, payload.get("appClientId").getAsString());
        assertArrayEquals(QrDataJSON.getKeys().toArray(), new Gson().fromJson(payload.get("keys"), String[].class));
    }

    @Test
    void wrongMacsFromTheServerAreRefused() {
        KeyManager keyManager = new KeyManager("");
        // Each MAC check throws SohaException for a MAC that does not match.
        assertThrows(SohaException.class, () -> keyManager.verifyChallengeMac("app", "user", "challenge", "00"));
        assertThrows(SohaException.class, () -> keyManager.verifyTokenMac("https://localhost", "token", "challenge", "00"));
        assertThrows(SohaException.class, () -> keyManager.verifyInitializeMac("00", "https://localhost"));
    }
}
