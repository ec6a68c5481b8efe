/*
 * Stand-in for the phone app that scans the login QR and approves the login (see README): it reads
 * the QR's text, decrypts its payload with the backend's key, makes a three-part token for the user
 * (its third part the MAC of the first two, which the backend stand-in checks at login), encrypts it
 * as QrPayloadCipher.decryptAes undoes and publishes the desktopLogin event on the client's channel.
 * Run: java standin.Phone '<QR text>' <username>
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;

public final class Phone {

    private Phone() {
    }

    public static void main(String[] args) throws Exception {
        approve(args[0], args[1]);
    }

    public static void approve(String qrText, String username) throws Exception {
        String payload = JsonParser.parseString(qrText).getAsJsonObject().get("payload").getAsString();
        JsonObject data = JsonParser.parseString(new String(StandIn.rsa(Cipher.DECRYPT_MODE, StandIn.privateKey(""),
                Base64.getDecoder().decode(payload)), StandardCharsets.UTF_8)).getAsJsonObject();
        String[] keys = new Gson().fromJson(data.get("keys"), String[].class);

        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String header = url.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = url.encodeToString(new Gson().toJson(Map.of("preferred_username", username,
                "iat", System.currentTimeMillis() / 1000)).getBytes(StandardCharsets.UTF_8));
        String token = header + "." + claims + "." + StandIn.mac(header, claims);

        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] key = factory.generateSecret(new PBEKeySpec(keys[0].toCharArray(), keys[1].getBytes(), 65536, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(keys[2].getBytes()));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)));

        String message = new Gson().toJson(Map.of("event", "desktopLogin", "expireAt", System.currentTimeMillis() + 60_000,
                "mac", StandIn.mac(encrypted), "payload", encrypted));
        String broker = StandIn.setting("getBaseURL").replace("https://", "ssl://") + ":8883";
        MqttClient client = new MqttClient(broker, "phone-stand-in-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.publish("com.talberia.tataId.tataIdCore.pushChannel/" + data.get("appClientId").getAsString(),
                message.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        client.close();
    }
}
