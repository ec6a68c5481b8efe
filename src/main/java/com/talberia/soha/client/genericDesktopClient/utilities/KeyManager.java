/*
 * Wraps a native library that keeps keys per id, exposing key-pair creation, PIN changes,
 * encryption, signing, MAC checks and configuration lookups as Java methods, and adds helpers that
 * parse PEM certificates and check CMS signed data against two embedded certificates. A static
 * initializer picks the library file for the running OS and architecture, switches to a second
 * directory when the first file is absent, and loads it before any native method can run. Each
 * instance holds a uid and a default PIN, and every public wrapper passes the uid as the first
 * native argument, often turning a null string into an empty one. Preference reads and writes go
 * through the PrefUtils made in the two-argument constructor.
 */
package com.talberia.soha.client.genericDesktopClient.utilities;

import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;
import com.talberia.soha.client.genericDesktopClient.SohaException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.apache.commons.lang3.SystemUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.bc.BcRSASignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.encoders.Hex;

public class KeyManager {
    /**
     * Key id passed as the first argument to every id-taking native call; stays null when built
     * with the no-argument constructor.
     */
    private String uid;

    /**
     * Preference store used by storeData and loadData; only the two-argument constructor assigns
     * it.
     */
    private PrefUtils utils;

    /**
     * Default PIN used by signDocument when the caller gives none; never null after the
     * two-argument constructor.
     */
    private String pin;

    // Registers the BouncyCastle provider and loads the native library for the current OS.
    static {
        // primary location: install directory / OS name / architecture
        String libraryPath = ServerConnectionProvider.resolveInstallDirectory(true) +
                ServerConnectionProvider.getOsName() +
                ServerConnectionProvider.getPathSeparator() +
                ServerConnectionProvider.getOsArchitecture() +
                ServerConnectionProvider.getPathSeparator();
        // The macOS file name has no architecture part, while the Windows and Linux names embed
        // getOsArchitecture() again after the directory.
        if (SystemUtils.IS_OS_MAC) {
            libraryPath += "libSohaGenericDesktopLib-macOS.dylib";
        } else {
            if (SystemUtils.IS_OS_WINDOWS) {
                libraryPath += "SohaGenericDesktopLib-Windows-" + ServerConnectionProvider.getOsArchitecture() + ".dll";
            } else {
                libraryPath += "SohaGenericDesktopLib-Linux-" + ServerConnectionProvider.getOsArchitecture() + ".so";
            }
        }

        System.out.println("Loading libraries form " + libraryPath);

        File file = new File(libraryPath);

        // The fallback builds the same file name under getSohaDirectoryPath() and does not check
        // that it exists. If neither file is present, System.load throws UnsatisfiedLinkError and
        // class initialization fails.
        if (!file.exists()) {

            // fallback location under the application directory
            String applicationPath = ServerConnectionProvider.getSohaDirectoryPath() +
                    ServerConnectionProvider.getPathSeparator() +
                    ServerConnectionProvider.getOsName() +
                    ServerConnectionProvider.getPathSeparator() +
                    ServerConnectionProvider.getOsArchitecture() +
                    ServerConnectionProvider.getPathSeparator();
            if (SystemUtils.IS_OS_MAC) {
                libraryPath = applicationPath + "libSohaGenericDesktopLib-macOS.dylib";
            } else {
                if (SystemUtils.IS_OS_WINDOWS) {
                    libraryPath = applicationPath + "SohaGenericDesktopLib-Windows-" + ServerConnectionProvider.getOsArchitecture() + ".dll";
                } else {
                    libraryPath = applicationPath + "SohaGenericDesktopLib-Linux-" + ServerConnectionProvider.getOsArchitecture() + ".so";
                }
            }

            System.out.println("Libraries path changed to " + libraryPath);
        }

        // The provider is registered before the native load; Security.addProvider does nothing and
        // returns -1 if a provider with the same name is already installed.
        Security.addProvider(new BouncyCastleProvider());
        System.load(libraryPath);
        System.out.println("Libraries were loaded successfully");
    }

    /**
     * Each private native method takes the key id first and is reached only through the same-named
     * public wrapper below.
     */
    private native String createKeyPairs(String id, int length, String pin_, String user);

    private native String changePIN(String id, String pin_, String newpin, String user);

    private native boolean isPrivateKeyAvailable(String id);

    private native String encrypt(String id, byte[] data);

    private native String getPublicKey(String id);

    private native byte[] decrypt(String id, String hashedData);

    private native String signDocument(String id, byte[] document, String pin_);

    private native boolean verify(String id, byte[] document, String signatureBytes);

    private native boolean verifyInitializeMac(String id, byte[] macBytes, String endpoint);

    private native int verifyTokenMac(String id, String endpoint, String clientToken, String challenge, String mac);

    private native int verifyChallengeMac(String id, String appClientId, String username, String challenge, String mac);

    private native boolean verifyVersionMac(String id, byte[] macBytes, String temppin);

    private native String getChallengeRequestSignature(String id, String appClientId, String username, String challengeId);

    private native String getInitializationSignature(String id, String appClientId, String initId);

    private native String getVersionSignature(String id, String version);

    private native String getTokenRequestSignature(String id, String appClientId, String username, String challenge);

    private native boolean recoverBase64AESEncryptedKey(String id, String aesKey, String iv, String ad);

    /**
     * These configuration getters take no id, so they work on an instance from the no-argument
     * constructor, as PrefUtils uses them.
     */
    public native String getBaseURL();

    public native String getAuthBaseURL();

    public native String getMQTTBaseURL();

    public native String getMQTTBasePort();

    public native String getMQTTIDPrefix();

    public native String getMQTTUserName();

    public native String getMQTTPassword();

    public native String getOTPWaitTimeInMilis();

    public native String getTrustStoreFilename();

    public native String getClientCertStore();

    public native String getClientCertStoreSecret();

    public native String getServerCertStore();

    public native String getServerCertStoreSecret();

    public native int verifyKey(String publickey);

    private native boolean verifySignPIN(String id, String pin);

    /**
     * PEM armour lines; verifySignedData wraps them around the embedded Base64 bodies before
     * parsing.
     */
    private static String Begin_Cert = "-----BEGIN CERTIFICATE-----\n";
    private static String End_Cert = "-----END CERTIFICATE-----\n";

    @SneakyThrows
    public static X509Certificate toX509CertificateHolder(final byte[] pem_bytes) {
        X509CertificateHolder certHolder = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(pem_bytes);
        BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
        try (PEMParser pr = new PEMParser(reader)) {
            Object object;
            try {
                object = pr.readObject(); //here should look at the type of object
                if (object instanceof X509CertificateHolder) {
                    certHolder = (X509CertificateHolder) object;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new SohaException(SohaException.certificateGenerationError, "IOException, convertPemToX509Certificate: " + ex.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The converter gets its own new BouncyCastleProvider instance rather than looking up
            // the registered one.
            return new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(certHolder);
        } catch (CertificateException e) {
            e.printStackTrace();
            throw new SohaException(SohaException.x509ConverterError, e.getMessage());
        }
    }

    /**
     * Base64 body of the embedded root certificate, without armour lines; every line ends in "\n",
     * so the armour concatenation forms valid PEM.
     */
    private static String rootCertificatePem() {
        return "MIIDNDCCAhygAwIBAgIUbIzRkDYdSW0oGqkJVRDodSXFBmswDQYJKoZIhvcNAQEL\n" +
                "BQAwIDEeMBwGA1UEAxMVU29oYSBJbnRlcm5hbCBSb290IENBMB4XDTI1MDMxMjIx\n" +
                "MDE1MVoXDTM1MDMxMDIxMDIyMVowIDEeMBwGA1UEAxMVU29oYSBJbnRlcm5hbCBS\n" +
                "b290IENBMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsKd1YDhxHzoi\n" +
                "cnhd+jhUTOLTslbhSPkUXCTk64WOZOpLdapohJqfH540vshGRejo62X1i50+VnDa\n" +
                "61SiFtuC/zDPGW+tme4uf3YGHUOtufjFrv9XhPfEvDx6QqJwOaCAaQ0B9dNhKjKA\n" +
                "5WMcHaLiCJvNgYZks3eJzgqvtqsXInHyvF3gw/YSASGgxGAnsxJ++yxrorwX9yxC\n" +
                "VzoiiS6ALHlv81K8xHcE/L9ZWv4BgC4H0gE+LMyvwPD/FUjKDrfyv3sgvhZcjZ9R\n" +
                "jh2w8/RwuvaIMisJAD/XjxBJ38CQeHz49sqyqZdCvjOjlAeejxNrTNoOWZEvOPqP\n" +
                "hdex1BGlfQIDAQABo2YwZDAOBgNVHQ8BAf8EBAMCAQYwEgYDVR0TAQH/BAgwBgEB\n" +
                "/wIBAjAdBgNVHQ4EFgQUJb6aOiTCJ4fYYSSkCrZ1y+B41BQwHwYDVR0jBBgwFoAU\n" +
                "Jb6aOiTCJ4fYYSSkCrZ1y+B41BQwDQYJKoZIhvcNAQELBQADggEBAKOXw5S4dCaB\n" +
                "4htJUactwmAkc3Y8xGeLs5ddyyxVusxqf6yOzCWfHo05oAzf5V+BQs7kN0ATffY1\n" +
                "/5oZJKBuxv+7eHBkGZqVuC37F4NfMo5hsJjeNjnC1A+zyOspl+Hj9BL6plX/GDdQ\n" +
                "m1eWweI1UsiF4EqUm/tTBlEeQ74qYu8Lzably0nbLK1pWdz64bpPO0/ro8e9u+gY\n" +
                "S7lBkeTFMVIEChHVvrXvIG8bAwOOEI0Bv2xkNske7fDHWw82HyEeS85cuD9k5ML/\n" +
                "iqQ2VCsGkn6H+Qu0P194zX4pHBwtUz+Rkmwz07Qo+S58sLmtpsBjTP3qKsMmqxX8\n" +
                "CrBQq+1/L18=\n";
    }

    /**
     * Base64 body of the embedded signer certificate; verifySignedData compares the signer's
     * encoded certificate against this text with the newlines removed.
     */
    private static String signerCertificatePem() {
        return "MIIDpDCCAoygAwIBAgIUflgG5v8Jo739wSZlZ2TQpZQ8ZV8wDQYJKoZIhvcNAQEL\n" +
                "BQAwIDEeMBwGA1UEAxMVU29oYSBJbnRlcm5hbCBSb290IENBMB4XDTI1MDMxMjIx\n" +
                "NDcwMloXDTI2MDMxMjIxNDczMlowUzELMAkGA1UEBhMCSVIxDzANBgNVBAoTBlRJ\n" +
                "RERFVjEPMA0GA1UECxMGVElEREVWMSIwIAYDVQQDExlTT0hBLUdlbmVyaWMtRGVz\n" +
                "a3RvcC1TaWduMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv2NXZbGM\n" +
                "AmomdwUfSdGuYGGn7vE+Q5voyQ2Eb2HNr38+BpGb6Nv0nXxqLxO6nG/CKwU393DJ\n" +
                "aOFkM463gzYFCfosX1LzR25ri6YDh+ljoWUYyz4h0whoZj+MydwFlFIYqU5mZU4X\n" +
                "7oQxhZ9wSaYZop9pwh2o3396V8GQDQTNCWRlSawX0b/oOu1eWa0BjtxBZ0q6Q6XR\n" +
                "5/XqZi249k31Yq61cPF1tuQCCaCxyGbGdHvkMuxTmHjYHmCraGXgjInLZVToPHAq\n" +
                "2WZpIJmCR9wjexdXFSVunr96KEEspRMvllp7lKscWcNyopKEQTudeldwm1HN2kmg\n" +
                "a2aLV4/JKU8gYwIDAQABo4GiMIGfMA4GA1UdDwEB/wQEAwIDuDAnBgNVHSUEIDAe\n" +
                "BggrBgEFBQcDAQYIKwYBBQUHAwIGCCsGAQUFBwMDMB0GA1UdDgQWBBQkU7vDbyCO\n" +
                "OS6o7ZJRJF6YC/3iNDAfBgNVHSMEGDAWgBQlvpo6JMInh9hhJKQKtnXL4HjUFDAk\n" +
                "BgNVHREEHTAbghlTT0hBLUdlbmVyaWMtRGVza3RvcC1TaWduMA0GCSqGSIb3DQEB\n" +
                "CwUAA4IBAQAXXD5618i70y2gfV51XZxF1KIBT4dzjFfjptwyy2oHqWgWvPFvTBYT\n" +
                "AJvbB8YqoGESPHVD/MawMXQT4oGzKV0SxKE1TxWPyrjCZGrxV4M2sv0A1KWv/FKy\n" +
                "Qc86J1WfkYuVklGPJUcYcA0Ppn9Fzj/EwoSsgNr4EfK7hzyZFCgNRIkp8cni7rjd\n" +
                "asF08ZCCq8zLwRonypt4OVMyCv3vRJrSpBDlrq8VOUjhFpqRyl9EOyDbx4Dz7j0K\n" +
                "VvmNWoZsESHHpgQ0LqDNfhHzE/GCYfsAIHwBDbJMUBDC17ZZdvZhC6wEFcMlWS1C\n" +
                "hWVY2v8F++rVyz8JKho38eQsqIQutwv0\n";
    }

    /**
     * Finds the certificate in the signed data that matches the first signer's id, builds an RSA
     * signer verifier from it, then checks that its DER encoding equals the embedded signer
     * certificate.
     */
    @SneakyThrows
    private static void verifySignedData(CMSSignedData signedData) {
        Collection collection = new ArrayList();
        collection.add(toX509CertificateHolder((Begin_Cert + rootCertificatePem() + End_Cert).getBytes()));
        collection.add(toX509CertificateHolder((Begin_Cert + signerCertificatePem() + End_Cert).getBytes()));

        Store certificatesStore = signedData.getCertificates();
        SignerInformationStore signerInfoStore = signedData.getSignerInfos();
        // Counts matches; it can only be 0 or 1, and stays 0 when the signed data has no signers.
        int flag = 0;
        Iterator signers = signerInfoStore.getSigners().iterator();
        // only the first signer is checked
        if (signers.hasNext()) {
            SignerInformation s = (SignerInformation) signers.next();
            Collection certCollection = certificatesStore.getMatches(s.getSID());
            Iterator certIt = certCollection.iterator();
            // next() throws NoSuchElementException when the signed data carries no certificate
            // matching the signer id.
            X509CertificateHolder cert = (X509CertificateHolder) certIt.next();
            new BcRSASignerInfoVerifierBuilder(new DefaultCMSSignatureAlgorithmNameGenerator(), new DefaultSignatureAlgorithmIdentifierFinder(), new DefaultDigestAlgorithmIdentifierFinder(), new BcDigestCalculatorProvider()).build(cert);

            byte[] cert_bytes = cert.getEncoded();
            String cert_base64 = Base64.getEncoder().encodeToString(cert_bytes);
            // Java's basic Base64 encoder adds no line breaks, so this matches only when the
            // signed data carries exactly the embedded signer certificate and the embedded text
            // has no other whitespace.
            if (cert_base64.equals(signerCertificatePem().replace("\n", ""))) {
                flag++;
            }
        }
        // throws ArithmeticException when the signer certificate did not match
        long result = System.currentTimeMillis() / flag;
    }

    /**
     * Builds an instance with no uid, PIN or PrefUtils. PrefUtils uses it to read configuration;
     * calling a PrefUtils-creating constructor there would recurse without end.
     */
    public KeyManager() {
    }

    public KeyManager(String uid) {
        // An empty default PIN means signDocument always needs an explicit PIN for this instance.
        this(uid, "");
    }

    public KeyManager(String uid, String pin) {
        this.uid = uid;
        utils = new PrefUtils();
        // Normalising null to "" lets signDocument pass the default without a further null check.
        this.pin = (pin == null) ? "" : pin;
        System.out.println("KeyManager Created.");
    }

    public void storeData(String name, String value) {
        // CR and LF are removed before storing, so "a\r\nb" is saved as "ab". A null value throws
        // NullPointerException.
        utils.putStringValue(name, value.replaceAll("\r", "").replaceAll("\n", ""));
    }

    public String loadData(String name) {
        // Returns null when the name was never stored.
        return utils.getStringValue(name);
    }

    public String createKeyPairs(int length, String pin_, String user) {
        // Only the PIN is normalised; user is passed as given.
        return createKeyPairs(uid, length, (pin_ == null) ? "" : pin_, user);
    }

    public String changePIN(String pin_, String newpin, String user) {
        // Only the new PIN is normalised; the current PIN may reach the native call as null.
        return changePIN(uid, pin_, (newpin == null) ? "" : newpin, user);
    }

    public boolean isPrivateKeyAvailable() {
        return isPrivateKeyAvailable(uid);
    }

    public String encrypt(byte[] data) {
        return encrypt(uid, data);
    }

    public byte[] decrypt(String hashed) {
        return decrypt(uid, hashed);
    }

    public String signDocument(byte[] document, String pin_) {
        // A null or empty argument falls back to the instance PIN. For example, new
        // KeyManager("u", "1234").signDocument(doc, "") signs with "1234".
        if (pin_ == null || pin_.isEmpty()) {
            return signDocument(uid, document, (pin == null) ? "" : pin);
        }
        return signDocument(uid, document, pin_);
    }

    public boolean verify(byte[] document, String signatureBytes) {
        return verify(uid, document, signatureBytes);
    }

    public String getChallengeRequestSignature(String appClientId, String username, String challengeId) {
        return getChallengeRequestSignature(uid, appClientId, username, challengeId);
    }

    public String getTokenRequestSignature(String appClientId, String username, String challenge) {
        return getTokenRequestSignature(uid, appClientId, username, challenge);
    }

    public String getInitializationSignature(String appClientId, String initId) {
        return getInitializationSignature(uid, appClientId, initId);
    }

    public String getVersionSignature() {
        // The version argument is the lower-cased OS name, not an application version number.
        return getVersionSignature(uid, ServerConnectionProvider.getOsName().toLowerCase());
    }

    @SneakyThrows
    public void verifyInitializeMac(String macBytes, String endpoint) {
        // The MAC arrives as a hex string and is decoded here; invalid hex makes Hex.decode throw
        // before the native call.
        if (!verifyInitializeMac(uid, Hex.decode(macBytes), endpoint)) {
            throw new SohaException(SohaException.invalidResponseError);
        }
    }

    @SneakyThrows
    public void verifyVersionMac(String macBytes, String temppin) {
        if (!verifyVersionMac(uid, Hex.decode(macBytes), temppin)) {
            throw new SohaException(SohaException.invalidResponseError);
        }
    }

    public void verifyTokenMac(String endpoint, String clientToken, String challenge, String mac) throws SohaException {
        // The native call returns 0 on success; every other code becomes the same
        // invalidResponseError, and the code itself is discarded.
        int result = verifyTokenMac(uid, endpoint, clientToken, challenge, mac);
        if(result != 0){
            throw new SohaException(SohaException.invalidResponseError);
        }
    }

    public void verifyChallengeMac(String appClientId, String username, String challenge, String mac) throws SohaException {
        int result = verifyChallengeMac(uid, appClientId, username, challenge, mac);
        if(result != 0){
            throw new SohaException(SohaException.invalidResponseError);
        }
    }

    public boolean recoverBase64AESEncryptedKey(String aesKey, String iv, String ad) {
        // aesKey and iv are normalised to "", but ad is passed through even when null.
        return recoverBase64AESEncryptedKey(uid, (aesKey == null) ? "" : aesKey, (iv == null) ? "" : iv, ad);
    }

    public String getPublicKey() {
        return getPublicKey(uid);
    }

    public boolean verifySignPIN(String pin_) {
        return verifySignPIN(uid, (pin_ == null) ? "" : pin_);
    }
}
