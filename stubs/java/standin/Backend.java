/*
 * Stand-in for the backend (see README): the authenticator and the resource API over mutual TLS,
 * on the JDK's HttpsServer at port 443. Users, holders, inquiry services and OTP secrets come from
 * stubs/seed.json; documents, signatures, certificates and inquiries are kept as the client sends
 * them, for the life of the process. Every answer is computed from what was sent and stored.
 * Run: java -Dsoha.standin.dir=... standin.Backend stubs/seed.json
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public final class Backend {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    private final Path media;
    /** appClientId -> the last challenge: username, challenge, client public key. */
    private final Map<String, JsonObject> challenges = new ConcurrentHashMap<>();
    private final Map<String, PublicKey> clientKeys = new ConcurrentHashMap<>();
    /** clientToken -> the username it was issued for. */
    private final Map<String, String> clientTokens = new ConcurrentHashMap<>();
    /** access token -> user. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** userId -> enrolled certificates by uid. */
    private final Map<String, Map<String, JsonObject>> certificates = new ConcurrentHashMap<>();
    private final Map<String, X509Certificate> parsedCertificates = new ConcurrentHashMap<>();
    private final List<JsonObject> documents = new ArrayList<>();
    private final List<JsonObject> inquiries = new ArrayList<>();

    private Backend(Path seedFile) throws IOException, Refused {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        media = seedFile.resolveSibling("media");
        for (JsonElement e : seed.getAsJsonArray("inquiries")) {
            JsonObject i = e.getAsJsonObject();
            inquiries.add(newInquiry(user("userId", i.get("userId").getAsString()), service(i.get("inquiryTypeId").getAsString()),
                    System.currentTimeMillis() - i.get("daysAgo").getAsLong() * 86_400_000L));
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Path.of(args.length > 0 ? args[0] : "stubs/seed.json"));
        String secret = StandIn.setting("getClientCertStoreSecret");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(StandIn.dir().resolve("server.p12").toFile())) {
            keyStore.load(in, secret.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, secret.toCharArray());
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(StandIn.dir().resolve("jvm-truststore.p12").toFile())) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(Integer.getInteger("soha.backend.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                params.setNeedClientAuth(true);
            }
        });
        server.createContext("/", backend::handle);
        server.start();
        System.out.println("backend stand-in listening");
    }

    /** An error reply as LoginController.showAlert reads it. */
    static final class Refused extends Exception {
        final int status;
        final int code;

        Refused(int status, int code, String name) {
            super(name);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(exchange, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            }
        } catch (Refused r) {
            status = r.status;
            reply = Map.of("code", r.code, "name", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            reply = Map.of("code", 1080, "name", "INVALID_INPUT_VALUE");
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange exchange, JsonObject body) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String signature = exchange.getRequestHeaders().getFirst("SIGNATURE");
        if (path.equals("/authenticator/client")) {
            return authenticator(method, query, body, signature);
        }
        if (path.equals("/client/api/user/login") && method.equals("POST")) {
            return login(body, signature);
        }
        String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        JsonObject user = sessions.get(bearer);
        if (user == null) {
            throw new Refused(401, 1004, "AUTHORIZATION_FAILED");
        }
        String userId = user.get("userId").getAsString();
        Matcher m = Pattern.compile("/client/api/user/([^/]+)(/.*)").matcher(path);
        if (m.matches()) {
            if (!m.group(1).equals(userId)) {
                throw new Refused(403, 403, "FORBIDDEN");
            }
            return userApi(user, method + " " + m.group(2), query, body);
        }
        switch (method + " " + path) {
            case "GET /client/api/params/media":
                return media(Long.parseLong(query.getOrDefault("lastUpdate", "0")));
            case "GET /client/api/params/inquiries":
                return Map.of("inquiryProviders", seed.getAsJsonArray("inquiryServices"));
            default:
                throw new Refused(404, 1108, "UNKNOWN_METHOD");
        }
    }

    // ---------------------------------------------------------------- authenticator

    private Object authenticator(String method, Map<String, String> query, JsonObject body, String signature) throws Exception {
        String base = StandIn.setting("getBaseURL");
        switch (method) {
            case "GET": {
                check(StandIn.mac(query.get("appClientId"), query.get("id")).equalsIgnoreCase(signature));
                return Map.of("endpoint", base, "authEndpoint", StandIn.setting("getAuthBaseURL"), "mac", StandIn.mac(base));
            }
            case "OPTIONS": {
                Map<String, Object> reply = new HashMap<>();
                boolean known = false;
                for (String os : new String[]{"windows", "macos", "linux"}) {
                    known |= StandIn.mac(os).equalsIgnoreCase(signature);
                    reply.put(os, seed.get("versions"));
                }
                check(known);
                reply.put("mac", StandIn.mac(GSON.toJson(seed.get("versions"))));
                return reply;
            }
            case "POST": {
                String appClientId = body.get("appClientId").getAsString();
                String username = body.get("username").getAsString();
                String[] halves = body.get("clientCertificate").getAsString().split("\\.");
                ByteBuffer key = ByteBuffer.allocate(4096);
                for (String half : halves) {
                    key.put(StandIn.rsa(Cipher.DECRYPT_MODE, StandIn.privateKey(""), Base64.getDecoder().decode(half)));
                }
                PublicKey clientKey = StandIn.publicKey(java.util.Arrays.copyOf(key.array(), key.position()));
                String challenge = random();
                JsonObject stored = new JsonObject();
                stored.addProperty("username", username);
                stored.addProperty("challenge", challenge);
                challenges.put(appClientId, stored);
                clientKeys.put(appClientId, clientKey);
                // a fresh MQTT password that only the holder of the client key can read
                String token = StandIn.encrypt(clientKey, random().getBytes(StandardCharsets.UTF_8));
                return Map.of("challenge", challenge, "token", token, "mac", StandIn.mac(appClientId, username, challenge));
            }
            case "PUT": {
                String appClientId = body.get("appClientId").getAsString();
                JsonObject stored = challenges.get(appClientId);
                check(stored != null);
                String username = stored.get("username").getAsString();
                String challenge = stored.get("challenge").getAsString();
                // the client signs (appClientId, username, challenge) in this order, see DesktopMqttCallback
                check(signature != null && StandIn.verify(clientKeys.get(appClientId), signature, appClientId, username, challenge));
                String clientToken = random();
                clientTokens.put(clientToken, username);
                return Map.of("clientToken", clientToken, "endpoint", base, "mac", StandIn.mac(base, clientToken, challenge));
            }
            default:
                throw new Refused(405, 1108, "UNKNOWN_METHOD");
        }
    }

    private static void check(boolean ok) throws Refused {
        if (!ok) {
            throw new Refused(401, 1116, "INVALID_MESSAGE_SIGNATURE");
        }
    }

    /** The phone's three-part token: its third part is the MAC of the first two. */
    private Object login(JsonObject body, String clientToken) throws Exception {
        String username = clientToken == null ? null : clientTokens.get(clientToken);
        String[] parts = body.get("refreshToken").getAsString().split("\\.");
        if (username == null || parts.length != 3 || !StandIn.mac(parts[0], parts[1]).equals(parts[2])) {
            throw new Refused(401, 1071, "INVALID_LOGIN_REQUEST");
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!username.equals(claims.get("preferred_username").getAsString())) {
            throw new Refused(401, 1071, "INVALID_LOGIN_REQUEST");
        }
        JsonObject user = user("username", username);
        String accessToken = random();
        sessions.put(accessToken, user);
        JsonObject info = user.deepCopy();
        for (String privateField : new String[]{"username", "holds", "enrollRequired", "otps"}) {
            info.remove(privateField);
        }
        info.addProperty("portrait", Base64.getEncoder().encodeToString(Files.readAllBytes(media.resolve(user.get("portrait").getAsString()))));
        return Map.of("access_token", accessToken, "expires_in", 3600, "refresh_token", random(), "token_type", "Bearer",
                "userInfo", info, "enrollRequired", user.get("enrollRequired"));
    }

    // ---------------------------------------------------------------- resource API of one user

    private Object userApi(JsonObject user, String route, Map<String, String> query, JsonObject body) throws Exception {
        String userId = user.get("userId").getAsString();
        Matcher doc = Pattern.compile("(GET|POST) /document/([^/]+)(/prepare)?").matcher(route);
        Matcher otp = Pattern.compile("GET /otp/([^/]+)").matcher(route);
        if (doc.matches()) {
            JsonObject document = documents.stream().filter(d -> d.get("documentId").getAsString().equals(doc.group(2))).findFirst()
                    .orElseThrow(() -> new Refused(404, 1064, "DOCUMENT_NOT_FOUND"));
            if (doc.group(3) != null) {
                inbox(document, body.get("signatureOwnerId").getAsString()).add("uid", body.get("uid"));
                return Map.of("documentId", document.get("documentId"), "tbs", document.get("tbs"));
            }
            return doc.group(1).equals("GET") ? detail(user, document, query.get("signatureOwnerId")) : update(user, document, body);
        }
        if (otp.matches()) {
            for (JsonElement e : user.getAsJsonArray("otps")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("otpId").getAsString().equals(otp.group(1))) {
                    long now = System.currentTimeMillis() / 1000;
                    return Map.of("otpId", o.get("otpId"), "totalTime", 30, "progress", now % 30, "otp", totp(o.get("secret").getAsString(), now));
                }
            }
            throw new Refused(404, 1070, "INVALID_OTP_ID");
        }
        switch (route) {
            case "GET /holds": {
                JsonArray holds = new JsonArray();
                for (JsonElement id : user.getAsJsonArray("holds")) {
                    JsonObject holder = id.getAsString().equals(userId) ? user : holder(id.getAsString());
                    JsonObject h = new JsonObject();
                    for (String f : new String[]{"firstName", "lastName", "englishFirstName", "englishLastName"}) {
                        h.add(f, holder.get(f));
                    }
                    h.add("ownerId", id);
                    h.addProperty("yourself", holder == user);
                    holds.add(h);
                }
                return Map.of("holds", holds);
            }
            case "PUT /certificates":
                return enroll(user, body);
            case "POST /certificates": {
                Map<String, JsonObject> own = enrolled(user);
                JsonArray tokens = new JsonArray();
                own.values().forEach(c -> {
                    JsonObject t = new JsonObject();
                    t.add("uid", c.get("uid"));
                    t.add("nickName", c.get("nickName"));
                    tokens.add(t);
                });
                return Map.of("uid", own.keySet(), "tokens", tokens);
            }
            case "OPTIONS /document":
                return list(body.getAsJsonArray("inboxIdList").get(0).getAsString());
            case "POST /document":
                return add(user, body);
            case "PUT /document":
                return verify(body.get("documentBody").getAsString());
            case "POST /inquiries": {
                JsonArray own = new JsonArray();
                inquiries.stream().filter(i -> i.get("userId").getAsString().equals(userId)).forEach(own::add);
                return Map.of("inquiries", own);
            }
            case "PUT /inquiries":
                inquiries.add(newInquiry(user, service(body.get("inquiryTypeId").getAsString()), System.currentTimeMillis()));
                return Map.of("userId", userId);
            case "GET /otp": {
                JsonArray list = new JsonArray();
                for (JsonElement e : user.getAsJsonArray("otps")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.remove("secret");
                    o.addProperty("otpUsage", 0);
                    list.add(o);
                }
                return Map.of("otpList", list);
            }
            default:
                throw new Refused(404, 1108, "UNKNOWN_METHOD");
        }
    }

    private Object media(long lastUpdate) throws IOException {
        JsonArray images = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("inquiryServices")) {
            String sourceId = e.getAsJsonObject().get("sourceId").getAsString();
            Path logo = media.resolve(sourceId + ".png");
            if (Files.getLastModifiedTime(logo).toMillis() > lastUpdate) {
                JsonObject image = new JsonObject();
                image.addProperty("imageId", sourceId);
                image.addProperty("image", Base64.getEncoder().encodeToString(Files.readAllBytes(logo)));
                images.add(image);
            }
        }
        return Map.of("updateDate", System.currentTimeMillis(), "images", images);
    }

    private Object enroll(JsonObject user, JsonObject body) throws Exception {
        String pem = body.get("certificate").getAsString().replaceAll("-----[A-Z ]+-----|\\s", "");
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(pem)));
        // the uid as TokenKeyStore.getCertificateId builds it
        String uid = rdn(certificate, BCStyle.SERIALNUMBER) + "-" + certificate.getSerialNumber();
        JsonObject stored = new JsonObject();
        stored.addProperty("uid", uid);
        stored.add("alias", body.get("alias"));
        stored.add("nickName", body.get("nickName"));
        stored.addProperty("certificate", pem);
        certificates.computeIfAbsent(user.get("userId").getAsString(), k -> new LinkedHashMap<>()).put(uid, stored);
        parsedCertificates.put(uid, certificate);
        JsonArray pending = user.getAsJsonArray("enrollRequired");
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i).getAsJsonObject().get("uid").getAsString().equals(body.get("uid").getAsString())) {
                pending.remove(i);
            }
        }
        return Map.of("userId", user.get("userId"));
    }

    /** The user's enrolled certificates by uid. */
    private Map<String, JsonObject> enrolled(JsonObject user) {
        return certificates.getOrDefault(user.get("userId").getAsString(), Map.of());
    }

    private static String rdn(X509Certificate certificate, ASN1ObjectIdentifier type) {
        RDN[] rdns = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).getRDNs(type);
        return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    // ---------------------------------------------------------------- documents

    private Object add(JsonObject user, JsonObject body) throws Exception {
        String userId = user.get("userId").getAsString();
        long now = System.currentTimeMillis();
        JsonObject document = new JsonObject();
        for (String f : new String[]{"documentName", "documentBody", "documentTitle", "documentType"}) {
            document.add(f, body.get(f));
        }
        document.addProperty("documentId", UUID.randomUUID().toString());
        document.addProperty("creatorId", userId);
        document.add("createdDate", date(now));
        document.add("expireDate", date(now + 7 * 86_400_000L));
        document.addProperty("tbs", Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(body.get("documentBody").getAsString()))));
        JsonObject inboxes = new JsonObject();
        document.add("inboxes", inboxes);
        inboxes.add(userId, new JsonObject());
        inbox(document, userId).add("uid", body.get("uid"));
        for (JsonElement phone : body.getAsJsonArray("signatoryList")) {
            String mobile = phone.getAsString().replaceFirst("^\\+98", "0").replaceFirst("^9", "09");
            for (String group : new String[]{"users", "holders"}) {
                for (JsonElement e : seed.getAsJsonArray(group)) {
                    if (e.getAsJsonObject().get("mobileNo").getAsString().equals(mobile)) {
                        String inbox = e.getAsJsonObject().get(group.equals("users") ? "userId" : "ownerId").getAsString();
                        if (!inboxes.has(inbox)) {
                            inboxes.add(inbox, new JsonObject());
                        }
                    }
                }
            }
        }
        documents.add(document);
        return Map.of("documentId", document.get("documentId"), "tbs", document.get("tbs"));
    }

    private static JsonObject inbox(JsonObject document, String ownerId) throws Refused {
        JsonObject inbox = document.getAsJsonObject("inboxes").getAsJsonObject(ownerId);
        if (inbox == null) {
            throw new Refused(403, 1065, "YOU_ARE_NOT_THE_OWNER");
        }
        return inbox;
    }

    private Object list(String ownerId) {
        JsonArray list = new JsonArray();
        int unread = 0;
        for (JsonObject d : documents) {
            JsonObject inbox = d.getAsJsonObject("inboxes").getAsJsonObject(ownerId);
            if (inbox != null) {
                JsonObject item = new JsonObject();
                for (String f : new String[]{"documentId", "documentName", "documentTitle", "documentType", "createdDate", "expireDate"}) {
                    item.add(f, d.get(f));
                }
                item.add("seen", inbox.get("seen"));
                item.add("statusDate", inbox.get("statusDate"));
                item.addProperty("signed", inbox.has("signed") ? inbox.get("signed").getAsInt() : 0);
                item.addProperty("createdByUser", d.get("creatorId").getAsString().equals(ownerId));
                unread += inbox.has("seen") ? 0 : 1;
                list.add(item);
            }
        }
        return Map.of("unreadDocumentsCount", unread, "documents", list);
    }

    private Object detail(JsonObject user, JsonObject document, String ownerId) throws Refused {
        JsonObject inbox = inbox(document, ownerId);
        if (!inbox.has("seen")) {
            inbox.add("seen", date(System.currentTimeMillis()));
        }
        JsonObject detail = document.deepCopy();
        detail.remove("inboxes");
        detail.remove("tbs");
        detail.add("uid", GSON.toJsonTree(enrolled(user).keySet()));
        return detail;
    }

    private Object update(JsonObject user, JsonObject document, JsonObject body) throws Exception {
        JsonObject inbox = inbox(document, body.get("signatureOwnerId").getAsString());
        int state = body.get("documentState").getAsInt();
        if (inbox.has("signed")) {
            throw new Refused(400, 1066, "INVALID_OPERATION_ON_SIGNED_DOCUMENT");
        }
        if (state == 1) {
            String uid = inbox.has("uid") ? inbox.get("uid").getAsString() : "";
            X509Certificate certificate = enrolled(user).containsKey(uid) ? parsedCertificates.get(uid) : null;
            if (certificate == null || !checks(certificate, document, body.get("signature").getAsString())) {
                throw new Refused(400, 1136, "INVALID_SIGNATURE");
            }
            inbox.add("signature", body.get("signature"));
        } else if (state == 2) {
            inbox.add("reason", body.get("description"));
        } else {
            throw new Refused(400, 1003, "INVALID_DOCUMENT_STATUS");
        }
        inbox.addProperty("signed", state);
        inbox.add("statusDate", date(System.currentTimeMillis()));
        return Map.of("documentId", document.get("documentId"));
    }

    private static boolean checks(X509Certificate certificate, JsonObject document, String signature) {
        try {
            Signature check = Signature.getInstance("SHA256withRSA");
            check.initVerify(certificate.getPublicKey());
            check.update(Base64.getDecoder().decode(document.get("tbs").getAsString()));
            return check.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The signatures recorded on stored documents with this body whose check passes. */
    private Object verify(String body) {
        JsonArray signatures = new JsonArray();
        for (JsonObject d : documents) {
            if (!d.get("documentBody").getAsString().equals(body)) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("inboxes").entrySet()) {
                JsonObject inbox = e.getValue().getAsJsonObject();
                X509Certificate certificate = inbox.has("signature") ? parsedCertificates.get(inbox.get("uid").getAsString()) : null;
                if (certificate != null && checks(certificate, d, inbox.get("signature").getAsString())) {
                    JsonObject signer = new JsonObject();
                    signer.addProperty("CN", rdn(certificate, BCStyle.CN));
                    signer.addProperty("GIVENNAME", rdn(certificate, BCStyle.GIVENNAME));
                    signer.addProperty("SURNAME", rdn(certificate, BCStyle.SURNAME));
                    signer.addProperty("SN", rdn(certificate, BCStyle.SERIALNUMBER));
                    signer.addProperty("O", rdn(certificate, BCStyle.O));
                    signer.addProperty("C", rdn(certificate, BCStyle.C));
                    signer.addProperty("signName", rdn(certificate, BCStyle.CN));
                    signer.addProperty("verified", true);
                    signer.add("signingDate", inbox.get("statusDate"));
                    signatures.add(signer);
                }
            }
        }
        return Map.of("signatureList", signatures);
    }

    // ---------------------------------------------------------------- seed look-ups and helpers

    private JsonObject user(String field, String value) throws Refused {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, 1068, "INVALID_USER");
    }

    private JsonObject holder(String ownerId) throws Refused {
        for (JsonElement e : seed.getAsJsonArray("holders")) {
            if (e.getAsJsonObject().get("ownerId").getAsString().equals(ownerId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, 1068, "INVALID_USER");
    }

    private JsonObject service(String inquiryTypeId) throws Refused {
        for (JsonElement e : seed.getAsJsonArray("inquiryServices")) {
            if (e.getAsJsonObject().get("inquiryTypeId").getAsString().equals(inquiryTypeId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, 1131, "INVALID_INQUIRY_TYPE");
    }

    /** An inquiry of the service, its attributes filled from what the seed holds of the user. */
    private static JsonObject newInquiry(JsonObject user, JsonObject service, long at) {
        JsonObject inquiry = new JsonObject();
        inquiry.addProperty("inquiryId", UUID.randomUUID().toString());
        inquiry.add("userId", user.get("userId"));
        inquiry.add("inquiryDate", date(at));
        inquiry.add("expireDate", date(at + service.get("validDays").getAsLong() * 86_400_000L));
        inquiry.add("sourceId", service.get("sourceId"));
        inquiry.add("title", service.get("title"));
        inquiry.add("inquiryType", service.get("subtitle"));
        inquiry.addProperty("isPending", false);
        JsonArray attributes = new JsonArray();
        for (JsonElement e : service.getAsJsonArray("attributes")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.add("value", user.get(a.remove("field").getAsString()));
            attributes.add(a);
        }
        inquiry.add("attributes", attributes);
        return inquiry;
    }

    /** A date as JsonDate reads it: UTC, marked Z. */
    private static JsonObject date(long millis) {
        JsonObject date = new JsonObject();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.addProperty("$date", utc.format(new Date(millis)));
        return date;
    }

    /** RFC 6238 TOTP: HMAC-SHA1 over the 30-second step, six digits. */
    public static String totp(String hexSecret, long epochSeconds) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(HexFormat.of().parseHex(hexSecret), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(epochSeconds / 30).array());
        int offset = h[h.length - 1] & 0xf;
        int code = ((h[offset] & 0x7f) << 24 | (h[offset + 1] & 0xff) << 16 | (h[offset + 2] & 0xff) << 8 | (h[offset + 3] & 0xff)) % 1_000_000;
        return String.format("%06d", code);
    }

    private static String random() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
