/*
 * Builds the data for a desktop login QR code. payload holds the encrypted client id, a timestamp
 * and a set of random keys. setPayload fills payload by encrypting a PayloadDataJSON through its
 * toString, then makes sure key pairs exist for the app client id.
 */
package com.talberia.soha.client.genericDesktopClient.Model;

import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;
import com.talberia.soha.client.genericDesktopClient.utilities.KeyManager;
import com.talberia.soha.client.genericDesktopClient.utilities.QrPayloadCipher;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;

public class QrDataJSON {
    /**
     * Static and made on the first getKeys call: three 16-character letter-and-digit strings drawn
     * from SecureRandom. Every instance in one run shares them.
     */
    private static List<String> keysStore = null;
    private transient PayloadDataJSON payloadDataJSON;

    public String qrType = "DesktopLogin";
    public String payload;
    public String mac;
    public String key;

    public static List<String> getKeys(){
        if (keysStore == null) {
            keysStore = new ArrayList<>();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 3; i++) {
                keysStore.add(RandomStringUtils.random(16, 0, 0, true, true, null, random));
            }
        }

        return keysStore;
    }

    public QrDataJSON(){
    }

    public void setPayload(String deviceUuid, int currentTimestamp){
        payloadDataJSON = new PayloadDataJSON(deviceUuid, currentTimestamp);
        // toString performs the encryption, so payload holds cipher text rather than the plain
        // fields.
        this.payload = payloadDataJSON.toString();

        KeyManager km = new KeyManager(ServerConnectionProvider.getAppClientId());

        if (!km.isPrivateKeyAvailable()) {
            km.createKeyPairs(2048, "", "");
        }

        this.mac = "";
        this.key = "";
    }

    public class PayloadDataJSON {
        public String appClientId;

        public int currentTimestamp;

        public String[] keys = null;

        public PayloadDataJSON(String uuid, int currentTimestamp) {
            this.appClientId = uuid;
            this.currentTimestamp = currentTimestamp;
            // Copies the shared key list into an array when the payload is built.
            this.keys = QrDataJSON.getKeys().toArray(new String[0]);
        }

        @Override
        public String toString(){
            QrPayloadCipher qrPayloadCipher = new QrPayloadCipher();

            return qrPayloadCipher.encryptPayload(this);
        }
    }
}
