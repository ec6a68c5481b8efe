/*
 * Client side of the server protocol: builds mutual-TLS JAX-RS requests, runs the authenticator
 * handshake (initial endpoint, version check, challenge, token), logs in, saves media images into
 * the .soha folder, lists held items and subscribes to an MQTT push topic tied to the app client
 * id. Construction calls refreshAccessToken, which, while no access token is set, fetches the
 * initial endpoint, stores the authorization and resource URLs in AppSettings and shows the login
 * stage, whose shown-handler connects MQTT. createSecureRequest routes each later request by those
 * URLs. Login stage, access token, MQTT client and login session are static, shared by all
 * instances.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.DeviceInformationJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.GetChallengeRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.GetTokenRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Request.LoginRequestJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.CheckVersionResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetChallengeResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetInitialEndPointResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetTokenResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.HoldedItemsListByUserResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.ListMediaItemResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.ListMediaResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.LoginResponseJSON;
import com.talberia.soha.client.genericDesktopClient.utilities.AppSettings;
import com.talberia.soha.client.genericDesktopClient.utilities.KeyManager;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.UUID;

import javafx.scene.control.Alert;
import javafx.stage.Stage;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lombok.SneakyThrows;

import org.apache.commons.lang3.SystemUtils;
import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;

public class ServerConnectionProvider {

    /**
     * Static, so shared across instances; the constructor replaces it only when given a non-null
     * stage, and refreshAccessToken shows it whenever a new endpoint is fetched.
     */
    private static Stage loginStage = null;
    private Stage parentStage = null;
    /**
     * Sent as the Bearer value by every request createSecureRequest builds; it changes through
     * setAccessToken, and while it is null refreshAccessToken starts the endpoint and login flow.
     */
    private static String accessToken = null;
    /**
     * Starts at 0; with 0 the expiry test in refreshAccessToken (0 >= now + 60000) is false, so
     * only a null token triggers a refresh.
     */
    private static long tokenExpiryTime = 0;


    private static DesktopMqttCallback mqttCallback = null;
    /**
     * Created lazily by getOrCreateMqttClient and kept for the process lifetime; stays null if
     * creation failed.
     */
    private static MqttClient mqttClient = null;
    public static String qrContent;
    /**
     * Instance field initializers run before the constructor body, so getAppClientId runs here
     * before the BouncyCastle provider is registered; the same topic is subscribed in connectMqtt
     * and unsubscribed in refreshAccessToken.
     */
    private String pushTopic="com.talberia.tataId.tataIdCore.pushChannel/" + getAppClientId();

    /**
     * Holds the login reply; getUserIdPath and syncMediaItems read userInfo.userId from it, so a
     * value must be set before they run.
     */
    private static ListenableValue<LoginResponseJSON> loginSession = new ListenableValue<>();

    private ListenableValue<ListMediaResponseJSON> mediaResponses = new ListenableValue<>();

    public static void onSessionReset(String newSessionId) {
    }

    public static ListenableValue<LoginResponseJSON> getLoginSession() {
        return loginSession;
    }

    public final ListenableValue<ListMediaResponseJSON> getMediaResponses() {
        return mediaResponses;
    }

    /**
     * Reads the persisted appClientId from KeyManager storage and creates and stores a random UUID
     * when none exists. If loading throws, a new UUID is generated anyway and a failed store is
     * only printed, so that id is returned without being persisted and a later call can return a
     * different one. Each call repeats the lookup, and callers in this class invoke it several
     * times per request.
     */
    public static String getAppClientId() {
        KeyManager km = new KeyManager("");
        String appClientId = null;
        try {
            appClientId = km.loadData("appClientId");
            if (appClientId == null) {
                appClientId = UUID.randomUUID().toString();
                km.storeData("appClientId", appClientId);
            }
        } catch (Exception e) {
            appClientId = UUID.randomUUID().toString();
            try {
                km.storeData("appClientId", appClientId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        System.out.println("appClientId:" + appClientId);
        return appClientId;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    private static MqttClient getOrCreateMqttClient() {
        if (mqttClient == null) {
            try {
                String serverURI =  getResourceBaseUrl().replace("https://","ssl://")+":8883";
                String clientId = "SOHA-DESKTOP-" +  UUID.randomUUID().toString();
                MemoryPersistence persistence = new MemoryPersistence();
                mqttClient = new MqttClient(serverURI, clientId, persistence);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mqttClient;
    }

    /**
     * Maps the trimmed, lower-cased os.arch onto x64, aarch64 or x86, e.g. "AMD64" gives "x64" and
     * "i686" gives "x86"; any unlisted value also falls back to "x64".
     */
    public static String getOsArchitecture() {
        String os_arch_std;
        switch (System.getProperty("os.arch").trim().toLowerCase()) {
            case "amd64":
            case "x86_64":
            case "x86-64":
            case "x64":
                os_arch_std = "x64";
                break;
            case "aarch64":
            case "arm64":
                os_arch_std = "aarch64";
                break;
            case "x86":
            case "i386":
            case "i586":
            case "i686":
            case "i786":
                os_arch_std = "x86";
                break;
            default:
                os_arch_std = "x64";
        }
        return os_arch_std;
    }

    public static String getPathSeparator() {
        return File.separator.replace("\\\\", "\\").replace("\\:", ":");
    }


    /**
     * Builds the .soha folder under user.home, e.g. /home/u gives /home/u/.soha, or /home/u/.soha/
     * when the flag is true; media files are written directly inside it.
     */
    public static String getSohaDirectory(boolean withFinalPathSeparator) {
        return System.getProperty("user.home") + getPathSeparator() + ".soha" + ((withFinalPathSeparator) ? getPathSeparator() : "");
    }


    public static String getSohaDirectoryPath() {
        return getSohaDirectory(false);
    }

    public static String getInstallDirectory() {
        return resolveInstallDirectory(false);
    }

    /**
     * Derives the folder holding the code that loaded AppLauncher: for a jar at
     * /opt/app/lib/app.jar it gives /opt/app/lib, or /opt/app/lib/ with the flag set. A location
     * that cannot be converted to a URI yields null after the stack trace.
     */
    public static String resolveInstallDirectory(boolean withPathSeparator) {
        String path = null;
        File installed = null;

        try {
            installed = Paths.get(AppLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toFile();
            path = installed.getAbsolutePath();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
        // If the location already ends with a separator it is itself the folder, and the flag only
        // decides whether that trailing separator is kept.
        if (path.endsWith(getPathSeparator())) {
            if (withPathSeparator) {
                return path;
            }
            return path.substring(0, path.length() - 1);
        }

        // Otherwise the last path element, such as the jar name, is cut off at the final
        // separator.
        int lastPathSeparatorChar = path.lastIndexOf(getPathSeparator());
        if (withPathSeparator) {
            return path.substring(0, (lastPathSeparatorChar + 1));
        }
        return path.substring(0, lastPathSeparatorChar);
    }

    /**
     * Any system that is neither macOS nor Windows is reported as linux; checkVersion lower-cases
     * this, so "macOS" matches its "macos" case.
     */
    public static String getOsName() {
        if (SystemUtils.IS_OS_MAC) {
            return "macOS";
        } else if (SystemUtils.IS_OS_WINDOWS) {
            return "windows";
        }
        return "linux";
    }

    /**
     * Runs when no token is set or the expiry test holds. requestInitialEndpoint throws rather
     * than return null on an HTTP or connection failure, so the block below runs once an endpoint
     * has been stored. Any connected MQTT session is unsubscribed and closed so the login window's
     * shown-handler can connect afresh. Stage.show does not wait for the login, so the returned
     * value is whatever accessToken holds now, null on a first start.
     */
    private String refreshAccessToken() {
        String token = accessToken;
        if (token == null || tokenExpiryTime >= System.currentTimeMillis() + 1000 * 60) {
            GetInitialEndPointResponseJSON getInitialEndPointResponseJSON = requestInitialEndpoint();
            if (getInitialEndPointResponseJSON != null) {
                try {
                    // If the MQTT client is first created here, its URI comes from the resource
                    // URL just stored by requestInitialEndpoint.
                    if (getOrCreateMqttClient().isConnected()) {
                        getOrCreateMqttClient().unsubscribe(this.pushTopic);
                        getOrCreateMqttClient().disconnect();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
                }
                // Needs loginStage set by this or an earlier constructor; closing the login window
                // exits the application.
                loginStage.setOnShown(new MqttConnectOnShownHandler(this));
                loginStage.setOnCloseRequest(new ExitOnCloseHandler());
                loginStage.show();
            }
        }
        return accessToken;
    }

    /**
     * Read from AppSettings on each call, so it reflects the endpoint requestInitialEndpoint
     * stored last.
     */
    private static String getResourceBaseUrl() {
        System.out.println("getResourceBaseURL: "+AppSettings.getResourceUrl());
        return AppSettings.getResourceUrl();
    }

    protected final String getUserPath() {
        return "/client/api" + "/user";
    }

    protected final String getParamsPath() {
        return "/client/api" + "/params";
    }

    /**
     * Requires a completed login: loginSession must hold the login reply, or this throws.
     */
    protected final String getUserIdPath() {
        return getUserPath() + "/" + loginSession.getValue().userInfo.userId;
    }


    /**
     * Uses the KeyManager MQTT user name and, as password, a token obtained by a full challenge
     * exchange in fetchDecryptedToken; if that returns null, getBytes throws and a second alert
     * follows the one it already showed. The callback is set before connect so messages arriving
     * right after subscribe are handled. Clean start drops any broker session from earlier
     * connections, automatic reconnect restores the link after drops, and QoS 1 delivers push
     * messages at least once, so duplicates can arrive.
     */
    public final void connectMqtt() {
        try {
            KeyManager km= new KeyManager();
            MqttConnectionOptions options = new MqttConnectionOptions();
            options.setUserName(km.getMQTTUserName());
            System.out.println("[" + new Date(System.currentTimeMillis()) + "]Q:");
            options.setPassword(fetchDecryptedToken().getBytes());
            options.setKeepAliveInterval(300);
            options.setConnectionTimeout(30);
            options.setAutomaticReconnect(true);
            options.setCleanStart(true);
            mqttCallback = new DesktopMqttCallback(this);
            getOrCreateMqttClient().setCallback(mqttCallback);
            getOrCreateMqttClient().connect(options);
            getOrCreateMqttClient().subscribe(pushTopic, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
    }

    /**
     * Registers BouncyCastle, which supplies the BKS trust store type createSecureRequest loads;
     * adding an already installed provider leaves the provider list unchanged. The token refresh
     * then makes network calls on the calling thread and can throw from requestInitialEndpoint.
     */
    public ServerConnectionProvider(Stage loginStage, Stage parentStage) {
        System.out.println("BaseServerConnectionProvider constructor started....");
        java.security.Security.addProvider(
                new org.bouncycastle.jce.provider.BouncyCastleProvider()
        );
        if (loginStage != null) {
            this.loginStage = loginStage;
        }
        this.parentStage = parentStage;
        System.out.println("BaseServerConnectionProvider constructor getAccessToken");
        refreshAccessToken();
        System.out.println("BaseServerConnectionProvider constructor finished");
    }


    @SneakyThrows
    private GetInitialEndPointResponseJSON requestInitialEndpoint() {
        KeyManager km = new KeyManager("");
        Random rnd = new Random();
        int initId = rnd.nextInt(100000);
        // Line breaks are removed so the signature fits on one HTTP header line.
        String signature = km.getInitializationSignature(getAppClientId(), "" + initId).replaceAll("\n", "").replaceAll("\r", "");

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("id", initId);
        params.put("generateQR", Boolean.TRUE);
        params.put("appClientId", getAppClientId());

        Invocation.Builder request = createRequestWithParams("/authenticator/client", params).header("SIGNATURE", signature);
        Response response = null;
        try {
            response = request.get();
        } catch (Exception e) {
            throw new SohaException(SohaException.hostConnectionError, e.getMessage());
        }
        // Integer division keeps the status class: 200 and 204 give 2 and pass, while 302 gives 3
        // and 404 gives 4 and fail.
        if (response.getStatus() / 100 != 2) {
            String body = response.readEntity(String.class);
            throw new SohaException(SohaException.hostConnectionError, body);
        }
        Gson gson = new Gson();
        GetInitialEndPointResponseJSON getInitialEndPointResponseJSON = gson.fromJson(response.readEntity(String.class), GetInitialEndPointResponseJSON.class);
        checkVersion();
        km.verifyInitializeMac(getInitialEndPointResponseJSON.mac, getInitialEndPointResponseJSON.endpoint);
        AppSettings.setAuthorizationUrl(getInitialEndPointResponseJSON.authEndpoint);
        AppSettings.setResourceUrl(getInitialEndPointResponseJSON.endpoint);
        return getInitialEndPointResponseJSON;
    }

    @SneakyThrows
    private CheckVersionResponseJSON checkVersion() {
        KeyManager km = new KeyManager("");

        String signature = km.getVersionSignature().replaceAll("\n", "").replaceAll("\r", "");
        Invocation.Builder request = createRequest("/authenticator/client").header("SIGNATURE", signature);
        Response response = null;
        try {
            response = request.options();
        } catch (Exception e) {
            throw new SohaException(SohaException.hostConnectionError, e.getMessage());
        }
        if (response.getStatus() / 100 != 2) {
            String body = response.readEntity(String.class);
            throw new SohaException(SohaException.hostConnectionError, body);
        }
        Gson gson = new Gson();
        CheckVersionResponseJSON checkVersionResponseJSON = gson.fromJson(response.readEntity(String.class), CheckVersionResponseJSON.class);
        System.out.println("BODY: " + checkVersionResponseJSON.macos);
        switch (getOsName().toLowerCase()) {
            case "windows":
                String jsonWindowsObject = gson.toJson(checkVersionResponseJSON.windows);
                break;

            case "macos":
                String jsonMacObject = gson.toJson(checkVersionResponseJSON.macos);
                break;

            case "linux":
                String jsonLinuxObject = gson.toJson(checkVersionResponseJSON.linux);
                break;
        }
        return checkVersionResponseJSON;
    }

    /**
     * Ensures the client key pair kept under the app client id exists, creating a 2048-bit one
     * otherwise, then returns two strings: the public key encrypted with the KeyManager("") key as
     * two dot-joined parts, and the lower-cased challenge signature over the app client id, user
     * name and challenge id.
     */
    private String[] buildChallengeCredentials(String username, int challengeId) {
        KeyManager keyManager = new KeyManager(getAppClientId());
        KeyManager rsaKeyManager = new KeyManager("");
        if (!keyManager.isPrivateKeyAvailable()) {
            keyManager.createKeyPairs(2048, null, null);
        }
        // The public key is encrypted in two halves, joined with a dot
        String payload = keyManager.getPublicKey().replaceAll("\r", "").replaceAll("\n", "");
        // Each half is length/2 bytes of the decoded key; for 294 bytes the halves cover bytes 0
        // to 146 and 147 to 293.
        byte[] decPayload = Base64.getDecoder().decode(payload);
        byte[] firstPart = new byte[decPayload.length / 2];
        byte[] secondPart = new byte[decPayload.length / 2];
        int decSize = decPayload.length;
        System.arraycopy(decPayload, 0, firstPart, 0, decSize / 2);
        System.arraycopy(decPayload, decSize / 2, secondPart, 0, decSize / 2);
        return new String[]{
                rsaKeyManager.encrypt(firstPart).replaceAll("\r", "").replaceAll("\n", "") + "." + rsaKeyManager.encrypt(secondPart).replaceAll("\r", "").replaceAll("\n", ""),
                keyManager.getChallengeRequestSignature(getAppClientId(), username, "" + challengeId).toLowerCase()
        };
    }


    /**
     * Posts the user name, app client id and encrypted public key with the signature header, then
     * checks the reply's MAC against the app client id, user name and challenge. The challenge id
     * from 0 to 99999 enters only the signature. Any exception shows an alert and returns null.
     */
    public final GetChallengeResponseJSON requestChallenge(String username) {
        KeyManager km = null;
        Random rnd = new Random();
        int challengeId = rnd.nextInt(100000);
        try {
            String[] credentials = buildChallengeCredentials(username, challengeId);
            String signature = credentials[1];
            GetChallengeRequestJSON getChallengeRequestJSON = new GetChallengeRequestJSON(username, getAppClientId(), credentials[0]);
            Invocation.Builder secureRequest = createRequest("/authenticator/client").header("SIGNATURE", signature);
            Response response = secureRequest.post(Entity.json(getChallengeRequestJSON.toString()));

            if (response.getStatus() / 100 != 2) {
                String body = response.readEntity(String.class);
                throw new SohaException(SohaException.hostConnectionError, body);
            }
            km = new KeyManager(getAppClientId());

            Gson gson = new Gson();
            GetChallengeResponseJSON challengeResponseJSON = gson.fromJson(response.readEntity(String.class), GetChallengeResponseJSON.class);
            km.verifyChallengeMac(getAppClientId(), username, challengeResponseJSON.challenge, challengeResponseJSON.mac);
            return challengeResponseJSON;

        } catch (Exception ex) {
            ex.printStackTrace();
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            return null;
        }
    }

    /**
     * Repeats the challenge exchange under a random 11-digit zero-padded user name, e.g. 4207
     * becomes 00000004207, then decrypts the reply's token with the client key under the app
     * client id and returns it as text in the platform charset. connectMqtt uses the result as its
     * password; on any exception an alert is shown and null returned.
     */
    private String fetchDecryptedToken() {
        KeyManager km = null;
        Random rnd = new Random();
        int challengeId = rnd.nextInt(100000);
        String randomUserName =String.format("%011d", rnd.nextLong(100000000000L));
        System.out.println("Randlom Long:"+randomUserName);
        try {
            String[] credentials = buildChallengeCredentials(randomUserName, challengeId);
            String signature = credentials[1];
            GetChallengeRequestJSON getChallengeRequestJSON = new GetChallengeRequestJSON(randomUserName, getAppClientId(), credentials[0]);
            Invocation.Builder secureRequest = createRequest("/authenticator/client").header("SIGNATURE", signature);
            Response response = secureRequest.post(Entity.json(getChallengeRequestJSON.toString()));

            if (response.getStatus() / 100 != 2) {
                String body = response.readEntity(String.class);
                throw new SohaException(SohaException.hostConnectionError, body);
            }
            km = new KeyManager(getAppClientId());
            Gson gson = new Gson();
            GetChallengeResponseJSON challengeResponseJSON = gson.fromJson(response.readEntity(String.class), GetChallengeResponseJSON.class);
            km.verifyChallengeMac(getAppClientId(), randomUserName, challengeResponseJSON.challenge, challengeResponseJSON.mac);
            byte[] decrypted = km.decrypt(challengeResponseJSON.token);
            return new String(decrypted);

        } catch (Exception ex) {
            ex.printStackTrace();
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            return null;
        }
    }






    /**
     * Signs over the app client id, user name and challenge before the try, so an exception there
     * reaches the caller instead of an alert. The reply's MAC is checked against endpoint, client
     * token and challenge before the client token is saved in AppSettings; other failures show an
     * alert and return null.
     */
    final GetTokenResponseJSON requestToken(String challenge, String userName) {
        KeyManager km = new KeyManager(getAppClientId());
        String signature = km.getTokenRequestSignature(getAppClientId(), userName, challenge);

        try {
            GetTokenRequestJSON getTokenRequestJSON = new GetTokenRequestJSON(getAppClientId());


            Invocation.Builder secureRequest = createRequest("/authenticator/client").header("SIGNATURE", signature);
            Response response = secureRequest.put(Entity.json(getTokenRequestJSON.toString()));
            if (response.getStatus() / 100 != 2) {
                String body = response.readEntity(String.class);
                throw new SohaException(SohaException.hostConnectionError, body);
            }
            Gson gson = new Gson();
            GetTokenResponseJSON tokenResponseJSON = gson.fromJson(response.readEntity(String.class), GetTokenResponseJSON.class);
            km.verifyTokenMac(tokenResponseJSON.endpoint, tokenResponseJSON.clientToken, challenge, tokenResponseJSON.mac);
            AppSettings.setToken(tokenResponseJSON.clientToken);

            return tokenResponseJSON;
        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            return null;
        }
    }

    /**
     * Posts the refresh token, app client id, current language and device information, with the
     * client token as SIGNATURE header, to the user login path on the resource URL. A non-2xx
     * reply counts as a business error rather than a connection error. The parsed reply is
     * returned without being stored in loginSession; failures show an alert and return null.
     */
    final LoginResponseJSON login(String refreshToken, String clientToken) {
        try {
            LoginRequestJSON loginRequestJSON = new LoginRequestJSON(refreshToken, getAppClientId(), false, Localization.getLanguage(), new DeviceInformationJSON(), "");

            Invocation.Builder secureRequest = createRequest(getUserPath() + "/login").header("SIGNATURE", clientToken);
            Response response = secureRequest.post(Entity.json(loginRequestJSON.toString()));
            System.out.println(response);
            if (response.getStatus() / 100 != 2) {
                String body = response.readEntity(String.class);
                throw new SohaException(SohaException.hostBusinessError, body);
            }
            Gson gson = new Gson();
            LoginResponseJSON loginResponseJSON = gson.fromJson(response.readEntity(String.class), LoginResponseJSON.class);

            return loginResponseJSON;

        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            return null;
        }
    }

    /**
     * Asks for media changed since the stored lastUpdate for the logged-in user, saves the reply's
     * updateDate as the new lastUpdate, then writes each image Base64-decoded to <imageId>.png
     * inside the .soha folder, replacing any earlier file. Results go only to AppSettings and
     * disk: the method returns null on every path, and failures show alerts.
     */
    final ListMediaResponseJSON syncMediaItems() {
        long lastUpdate = AppSettings.getLastUpdate();
        try {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("userId", loginSession.getValue().userInfo.userId);
            params.put("lastUpdate", lastUpdate);
            Invocation.Builder secureRequest = createRequestWithParams(getParamsPath() + "/media", params);
            Response response = secureRequest.get();

            if (response.getStatus() / 100 != 2) {
                String body = response.readEntity(String.class);
                throw new SohaException(SohaException.hostBusinessError, body);
            }

            Gson gson = new Gson();
            ListMediaResponseJSON listMediaResponseJSON = gson.fromJson(response.readEntity(String.class), ListMediaResponseJSON.class);

            // lastUpdate advances before any image is written, so it moves on even if a write
            // below fails.
            AppSettings.setLastUpdate(listMediaResponseJSON.updateDate);
            // The first failing image ends the loop; files written before it are kept.
            try {
                for (ListMediaItemResponseJSON item : listMediaResponseJSON.images) {
                    try (OutputStream outputStream = new FileOutputStream(resolveMediaFile(item.imageId + ".png"), false)) {
                        outputStream.write(Base64.getDecoder().decode(item.image));
                        outputStream.flush();
                    }
                }
            } catch (Exception ex) {
                LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            }
        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
        }
        return null;
    }

    /**
     * Resolves the name inside the .soha folder after normalizing: "a.png" is accepted and
     * "x/../a.png" becomes the same file, while "../a.png" lands outside and an empty name equals
     * the folder, so both raise IOException.
     */
    private static File resolveMediaFile(String fileName) throws IOException {
        Path base = Paths.get(getSohaDirectory(false)).toAbsolutePath().normalize();
        Path target = base.resolve(fileName).normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IOException("Invalid media file name: " + fileName);
        }
        return target.toFile();
    }

    /**
     * Fetches /client/api/user/<userId>/holds from the resource URL; requires a login session and
     * returns null after an alert on failure.
     */
    final HoldedItemsListByUserResponseJSON listHeldItemsByUser() {
        try {
            Invocation.Builder secureRequest = createRequest(getUserIdPath() + "/holds");
            Response response = secureRequest.get();
            if (response.getStatus() / 100 != 2) {
                String body = response.readEntity(String.class);
                throw new SohaException(SohaException.hostBusinessError, body);
            }
            Gson gson = new Gson();
            HoldedItemsListByUserResponseJSON holdedItemsListByUserResponseJSON = gson.fromJson(response.readEntity(String.class), HoldedItemsListByUserResponseJSON.class);

            return holdedItemsListByUserResponseJSON;

        } catch (Exception ex) {
            LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", ex.getMessage());
            return null;
        }
    }

    /**
     * Builds a JSON request without query parameters; the result is null when createSecureRequest
     * fails.
     */
    public final Invocation.Builder createRequest(String path) {
        return createSecureRequest(path, MediaType.APPLICATION_JSON_TYPE, null);
    }

    public final Invocation.Builder createRequestWithParams(String path, Hashtable<String, Object> params) {
        return createSecureRequest(path, MediaType.APPLICATION_JSON_TYPE, params);
    }


    /**
     * Each call builds a fresh TLS context: the BKS trust store and PKCS12 client certificate come
     * Base64-encoded from KeyManager, so the server must present a certificate trusted by that
     * store and the client authenticates with its own. A new JAX-RS client is built per request.
     * Any exception is printed and null returned.
     */
    private Invocation.Builder createSecureRequest(String path, MediaType mediaType, Hashtable<String, Object> params) {
        KeyManager keyManager = null;
        try {

            WebTarget target = null;
            keyManager = new KeyManager();
            KeyStore trustStore = KeyStore.getInstance("BKS");
            InputStream trustStreamBytes = new ByteArrayInputStream(Base64.getDecoder().decode(keyManager.getServerCertStore()));
            trustStore.load(trustStreamBytes, keyManager.getServerCertStoreSecret().toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream streamBytes = new ByteArrayInputStream(Base64.getDecoder().decode(keyManager.getClientCertStore()));
            keyStore.load(streamBytes, keyManager.getClientCertStoreSecret().toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, keyManager.getClientCertStoreSecret().toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            System.out.println("Starting backend connection...");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
            Client client = ClientBuilder.newBuilder().sslContext(sslContext).build();
            System.out.println("client created...");
            // Routing by prefix: "/authenticator/client" goes to the authorization URL, anything
            // else, such as "/client/api/user/login", to the resource URL.
            if (path.startsWith("/authenticator/client")) {
                System.out.println("getAuthorizationBaseURL: "+AppSettings.getAuthorizationUrl());
                target = client.target(AppSettings.getAuthorizationUrl());
            } else {
                target = client.target(getResourceBaseUrl());
            }
            WebTarget request = target.path(path);
            if (params != null) {
                // Each entry becomes a query parameter; Hashtable order is unspecified, so
                // parameter order can differ between calls.
                for (String key : params.keySet()) {
                    request = request.queryParam(key, params.get(key));
                }
            }
            // accessToken is read now, so later changes don't reach this builder; while it is null
            // the header reads "Bearer null".
            return request.request(mediaType).header("Authorization", "Bearer " + accessToken);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
