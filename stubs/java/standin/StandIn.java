/*
 * Part of the stand-ins for the hosts this program needs (see README): the material that the
 * native stand-in and the backend stand-in share, made by stubs/setup.sh into the folder that the
 * setting soha.standin.dir (or SOHA_STANDIN_DIR) names, and the crypto both sides compute with.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StandIn {
    private static Properties settings;

    private StandIn() {
    }

    static Path dir() {
        String dir = System.getProperty("soha.standin.dir", System.getenv("SOHA_STANDIN_DIR"));
        return Path.of(dir == null ? "target/standin" : dir);
    }

    static synchronized String setting(String name) throws IOException {
        if (settings == null) {
            settings = new Properties();
            try (FileInputStream in = new FileInputStream(dir().resolve("config.properties").toFile())) {
                settings.load(in);
            }
        }
        return settings.getProperty(name);
    }

    /** HMAC-SHA256 with the shared secret over the values joined by '|', as hex. */
    static String mac(String... values) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(HexFormat.of().parseHex(setting("macSecret")), "HmacSHA256"));
        return HexFormat.of().formatHex(mac.doFinal(String.join("|", values).getBytes(StandardCharsets.UTF_8)));
    }

    /** The key files of an id; the empty id names the backend's own pair. */
    static Path keyFile(String id, String ending) {
        return dir().resolve("keys").resolve((id.isEmpty() ? "backend" : id) + ending);
    }

    static void createKeyPair(String id, int bits) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(bits);
        KeyPair pair = generator.generateKeyPair();
        Files.createDirectories(keyFile(id, "").getParent());
        Files.write(keyFile(id, ".key"), pair.getPrivate().getEncoded());
        Files.write(keyFile(id, ".pub"), pair.getPublic().getEncoded());
    }

    static PublicKey publicKey(byte[] x509) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509));
    }

    static PublicKey publicKey(String id) throws Exception {
        return publicKey(Files.readAllBytes(keyFile(id, ".pub")));
    }

    static PrivateKey privateKey(String id) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile(id, ".key"))));
    }

    static byte[] rsa(int mode, Key key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    static String encrypt(PublicKey key, byte[] data) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, key, data));
    }

    /** SHA256withRSA over the values joined by '|', as hex. */
    static String sign(PrivateKey key, String... values) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(String.join("|", values).getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(signature.sign());
    }

    static boolean verify(PublicKey key, String hex, String... values) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update(String.join("|", values).getBytes(StandardCharsets.UTF_8));
        return signature.verify(HexFormat.of().parseHex(hex));
    }
}
