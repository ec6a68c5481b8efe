/*
 * Stand-in for the vendor's native library that KeyManager loads: stubs/native/sohanative.c hands
 * every native a job calls to call() below, named as KeyManager declares it and with the arguments
 * that its callers pass. One RSA key pair per id is kept in the material folder.
 */
package standin;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;

public final class KeyManagerNatives {

    private KeyManagerNatives() {
    }

    public static Object call(String name, Object[] args) throws Exception {
        String id = args.length > 0 ? (String) args[0] : null;
        switch (name) {
            case "createKeyPairs":
                StandIn.createKeyPair(id, (Integer) args[1]);
                // falls through: it answers the new public key
            case "getPublicKey":
                return Base64.getEncoder().encodeToString(StandIn.publicKey(id).getEncoded());
            case "isPrivateKeyAvailable":
                return Files.exists(StandIn.keyFile(id, ".key")) ? 1 : 0;
            case "encrypt":
                return StandIn.encrypt(StandIn.publicKey(id), (byte[]) args[1]);
            case "decrypt":
                return StandIn.rsa(Cipher.DECRYPT_MODE, StandIn.privateKey(id), Base64.getDecoder().decode((String) args[1]));
            case "getChallengeRequestSignature":
            case "getTokenRequestSignature":
                return StandIn.sign(StandIn.privateKey(id), (String) args[1], (String) args[2], (String) args[3]);
            case "getInitializationSignature":
                return StandIn.mac((String) args[1], (String) args[2]);
            case "getVersionSignature":
                return StandIn.mac((String) args[1]);
            case "verifyInitializeMac":
                return Arrays.equals((byte[]) args[1], HexFormat.of().parseHex(StandIn.mac((String) args[2]))) ? 1 : 0;
            case "verifyChallengeMac":
            case "verifyTokenMac":
                return StandIn.mac((String) args[1], (String) args[2], (String) args[3]).equalsIgnoreCase((String) args[4]) ? 0 : 1;
            default:
                // the configuration getters: getBaseURL, getTrustStoreFilename, getClientCertStore, ...
                return StandIn.setting(name);
        }
    }
}
