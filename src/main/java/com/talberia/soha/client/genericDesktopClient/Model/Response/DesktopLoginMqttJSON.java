/*
 * Turns the encrypted Base64 payload into a DesktopLoginPayload: getDecodedPayload decrypts it
 * with QrPayloadCipher and three keys from QrDataJSON, then getParsedPayload URL-safe-decodes one
 * dot-separated part and maps it with Gson.
 */
package com.talberia.soha.client.genericDesktopClient.Model.Response;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.QrDataJSON;
import com.talberia.soha.client.genericDesktopClient.utilities.QrPayloadCipher;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class DesktopLoginMqttJSON {

    public String event;
    public long expireAt;
    public String mac;
    public String payload;

    public DesktopLoginPayload getParsedPayload() {
        String[] chunks = getDecodedPayload().split("\\.");
        Base64.Decoder decoder = Base64.getUrlDecoder();
        String payload;
        // Three or fewer parts use the second part, four use the fourth, and five or more use the
        // fifth; for example "a.b.c" decodes b, and a single part throws
        // ArrayIndexOutOfBoundsException.
        if (chunks.length <= 3) {
            payload = new String(decoder.decode(chunks[1]), StandardCharsets.UTF_8);
        } else if (chunks.length == 4) {
            payload = new String(decoder.decode(chunks[3]), StandardCharsets.UTF_8);
        } else {
            payload = new String(decoder.decode(chunks[4]), StandardCharsets.UTF_8);
        }
        return new Gson().fromJson(payload, DesktopLoginPayload.class);

    }

    public String getDecodedPayload() {
        return QrPayloadCipher.decryptAes(Base64.getDecoder().decode(payload), QrDataJSON.getKeys().get(0), QrDataJSON.getKeys().get(1), QrDataJSON.getKeys().get(2));
    }
}
