package com.velvarel.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement for the app's REST server, which can't be had: a small working server on this machine.
 * It answers the endpoints of com.velvarel.rest.service.VelvarelRest under /service, every answer in
 * the app's envelope {_payload, _response{status, message, clientVersionStatus}, _notifications}, and
 * serves the images, videos and PDF it hands out under /files. State is kept in memory; the exercise
 * catalogue, videos, partners and pages are data files under /server on the class path. The app is
 * pointed at it with the system property velvarel.server.url = baseUrl().
 */
public class VelvarelServer {

    public static final String COOKIE = "VSESSION";

    private static final List<String> PROMO_CODES = Arrays.asList("VELVAREL10", "BIENVENIDA");
    private static final List<String> SPORTS = Arrays.asList("PADEL", "SQUASH", "FOOTBALL", "FUTSAL", "SWIMMING",
            "CYCLING", "RUNNING", "TENNIS", "BASKET", "VOLEYBALL", "SKATING", "OTHER");
    private static final List<String> DURATIONS = Arrays.asList("THIRTY_MINUTES", "BETWEEN_30_AND_60_MINUTES", "MORE_THAN_60_MINUTES");
    private static final List<String> EXPERIENCE = Arrays.asList("LESS_6_MONTHS", "BETWEEN_6_AND_12_MONTHS", "MORE_THAN_A_YEAR");
    private static final List<String> PERIODICITY = Arrays.asList("BETWEEN_1_AND_2_DAYS", "BETWEEN_3_AND_4_DAYS", "MORE_THAN_4_DAYS");
    private static final String[] LEVELS = {"BEGINNER_I", "BEGINNER_II", "INTERMEDIATE", "ADVANCED", "EXPERT"};
    private static final String[] COLD_WEATHER = {"SNOW", "SLEET", "FOG", "CLOUDY", "HAIL"};
    private static final String[] MILD_WEATHER = {"CLEAR_DAY", "PARTLY_CLOUDY_DAY", "CLOUDY", "RAIN", "WIND", "FOG", "THUNDERSTORM"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final HttpServer server;
    private final String files;
    private final SessionBuilder sessions;
    private final JsonArray partners;
    private final JsonObject videos;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private long sessionExpiry = 3 * 3600 * 1000L;
    private String minimumVersion = "0";
    private String currentVersion = "0";
    private int lastUserId;

    /** What the server keeps for one user; users are keyed by lower-case email. */
    private static class Account {
        JsonObject user;
        JsonObject profile;
        JsonObject location;
        JsonObject session;
        long sessionCreated;
        final Map<String, JsonArray> stored = new HashMap<>();
    }

    private static class Reply {
        int status = 200;
        String message = "OK";
        String version = "UP_TO_DATE";
        JsonElement payload;
    }

    private static class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private VelvarelServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        files = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        sessions = new SessionBuilder(parse(text("catalogue.json")).getAsJsonObject().getAsJsonArray("exercises"), files);
        partners = parse(text("partners.json")).getAsJsonArray();
        videos = parse(text("videos.json")).getAsJsonObject();
        server.createContext("/service/", this::service);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static VelvarelServer start(int port) throws IOException {
        return new VelvarelServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Age from which GET /sessions/current answers 203 (expired); 3 hours by default. */
    public void setSessionExpiry(long millis) {
        sessionExpiry = millis;
    }

    /** Client versions below minimum get FORCE_UPDATE, below current NEW_AVAILABLE ("0" and "0" by default). */
    public void setVersions(String minimum, String current) {
        minimumVersion = minimum;
        currentVersion = current;
    }

    public static void main(String[] args) throws IOException {
        VelvarelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Velvarel server at " + server.baseUrl());
    }

    // ------------------------------------------------------------------------------------------
    // Routing
    // ------------------------------------------------------------------------------------------

    /** The requests received so far, "METHOD /path" each, oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** What the user with this email sent to a PUT that is only stored, by its path ("/userclasses"), oldest first. */
    public synchronized JsonArray stored(String email, String path) {
        Account account = accounts.get(email.toLowerCase());
        return account == null || !account.stored.containsKey(path) ? new JsonArray() : account.stored.get(path);
    }

    private void service(HttpExchange ex) throws IOException {
        synchronized (this) {
            calls.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/service".length()));
        }
        Reply reply;
        try {
            reply = route(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/service".length()));
        } catch (Fail f) {
            reply = new Reply();
            reply.status = f.status;
            reply.message = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply();
            reply.status = 500;
            reply.message = String.valueOf(e);
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", reply.status);
        info.addProperty("message", reply.message);
        info.addProperty("clientVersionStatus", reply.version);
        JsonObject body = new JsonObject();
        body.add("_payload", reply.payload);
        body.add("_response", info);
        body.add("_notifications", new JsonArray());
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, reply.status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply route(HttpExchange ex, String call) throws Fail, IOException {
        switch (call) {
            case "PUT /account":
                return createAccount(json(ex));
            case "POST /account/login":
                return login(ex);
            case "GET /account/logout":
                tokens.remove(token(ex));
                return ok(null);
            case "GET /partners":
                return ok(partners());
            case "GET /clientstatusversion":
                return versionStatus(query(ex.getRequestURI().getRawQuery()).get("clientVersion"));
            case "GET /statics/aboutus":
                return ok(page("aboutus.html", null));
            case "GET /statics/help_mobile":
                return ok(page("help_mobile.html", null));
        }
        if (call.startsWith("GET /statics/conditionsofuse")) {
            return terms(call.substring("GET /statics/conditionsofuse".length()).replaceFirst("^/", ""));
        }
        Account account = tokens.get(token(ex));
        if (account == null) {
            throw new Fail(401, "Sesión no válida");
        }
        switch (call) {
            case "POST /account":
                return updateAccount(account, required(json(ex)));
            case "GET /userprofile":
                return getProfile(account);
            case "PUT /userprofile":
                return putProfile(account, required(json(ex)));
            case "POST /userprofile":
                if (account.profile == null) {
                    throw new Fail(404, "El usuario no tiene perfil");
                }
                return putProfile(account, required(json(ex)));
            case "POST /sessions":
                return createSession(account, required(json(ex)));
            case "GET /sessions/current":
                return currentSession(account);
            case "PUT /sessions/current/feedback":
                return sessionFeedback(account, required(json(ex)));
            case "PUT /userextrasportactivities":
                return extraActivity(account, required(json(ex)));
            case "PUT /userclasses":
            case "PUT /tracks":
                return store(account, call.substring(4), required(json(ex)));
            case "PUT /userlocation":
                return location(account, required(json(ex)));
            case "GET /userweather":
                return weather(account);
            case "GET /collectiveclasses":
                return collectiveClasses();
            case "GET /notifications":
                return notifications(account, query(ex.getRequestURI().getRawQuery()).get("type"));
        }
        if (call.startsWith("GET /videos/")) {
            return video(call.substring("GET /videos/".length()));
        }
        throw new Fail(404, "No encontrado");
    }

    // ------------------------------------------------------------------------------------------
    // Accounts
    // ------------------------------------------------------------------------------------------

    private Reply createAccount(JsonObject body) throws Fail {
        JsonObject user = body == null || !(body.get("user") instanceof JsonObject) ? null : body.getAsJsonObject("user");
        if (user == null || blank(str(user, "firstName")) || blank(str(user, "lastName"))
                || blank(str(user, "email")) || blank(str(user, "password"))) {
            throw new Fail(400, "Faltan datos de registro");
        }
        String email = str(user, "email").trim();
        if (accounts.containsKey(email.toLowerCase())) {
            throw new Fail(409, "Este email ya se está utilizando");
        }
        String promo = str(user, "promotionalCode");
        if (!blank(promo) && !PROMO_CODES.contains(promo.trim().toUpperCase())) {
            throw new Fail(412, "Código promocional no válido");
        }
        Account account = new Account();
        account.user = new JsonObject();
        account.user.addProperty("id", String.valueOf(++lastUserId));
        for (String key : new String[]{"firstName", "lastName", "password", "partnerId", "promotionalCode"}) {
            account.user.add(key, user.get(key));
        }
        account.user.addProperty("email", email);
        accounts.put(email.toLowerCase(), account);
        return ok(publicUser(account));
    }

    private Reply login(HttpExchange ex) throws Fail, IOException {
        Map<String, String> form = query(new String(body(ex), StandardCharsets.UTF_8));
        String email = form.get("j_username");
        Account account = email == null ? null : accounts.get(email.trim().toLowerCase());
        if (account == null || !str(account.user, "password").equals(form.get("j_password"))) {
            throw new Fail(401, "Usuario o contraseña incorrectos");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return ok(publicUser(account));
    }

    private Reply updateAccount(Account account, JsonObject body) throws Fail {
        String password = str(body, "password");
        String current = str(account.user, "password");
        boolean change = !blank(password) && !password.equals(current);
        if (change && !current.equals(str(body, "oldPassword"))) {
            throw new Fail(401, "La contraseña actual no es correcta");
        }
        String email = str(body, "email");
        String oldEmail = str(account.user, "email");
        if (!blank(email) && !email.trim().equalsIgnoreCase(oldEmail)) {
            if (accounts.containsKey(email.trim().toLowerCase())) {
                throw new Fail(409, "Este email ya se está utilizando");
            }
            accounts.remove(oldEmail.toLowerCase());
            accounts.put(email.trim().toLowerCase(), account);
            account.user.addProperty("email", email.trim());
        }
        for (String key : new String[]{"firstName", "lastName"}) {
            if (!blank(str(body, key))) {
                account.user.addProperty(key, str(body, key));
            }
        }
        if (change) {
            account.user.addProperty("password", password);
        }
        return ok(publicUser(account));
    }

    private static JsonObject publicUser(Account account) {
        JsonObject user = new JsonObject();
        for (String key : new String[]{"id", "firstName", "lastName", "email", "partnerId"}) {
            user.add(key, account.user.get(key));
        }
        return user;
    }

    private Reply versionStatus(String version) {
        Reply reply = ok(null);
        if (compareVersions(version, minimumVersion) < 0) {
            reply.version = "FORCE_UPDATE";
        } else if (compareVersions(version, currentVersion) < 0) {
            reply.version = "NEW_AVAILABLE";
        }
        return reply;
    }

    /** Compares dotted versions number by number; missing or non-numeric parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ------------------------------------------------------------------------------------------
    // Profile and sessions
    // ------------------------------------------------------------------------------------------

    private Reply getProfile(Account account) throws Fail {
        if (account.profile == null) {
            throw new Fail(404, "El usuario no tiene perfil");
        }
        JsonObject profile = parse(account.profile.toString()).getAsJsonObject();
        JsonObject experience = profile.get("experience") instanceof JsonObject ? profile.getAsJsonObject("experience") : new JsonObject();
        int score = 1 + EXPERIENCE.indexOf(str(experience, "previousExperience"))
                + Math.max(0, PERIODICITY.indexOf(str(experience, "previousWeekPeriodicity")));
        profile.addProperty("level", LEVELS[Math.min(score, LEVELS.length - 1)]);
        return ok(profile);
    }

    private Reply putProfile(Account account, JsonObject profile) {
        profile.remove("level");
        profile.add("userId", account.user.get("id"));
        account.profile = profile;
        return ok(null);
    }

    private Reply createSession(Account account, JsonObject body) throws Fail {
        JsonObject session = sessions.build(str(body, "location"), str(body, "timeAvailable"),
                body.get("equipment") instanceof JsonArray ? body.getAsJsonArray("equipment") : null);
        if (session == null) {
            throw new Fail(400, "Lugar o tiempo no válidos");
        }
        account.session = session;
        account.sessionCreated = System.currentTimeMillis();
        return ok(session);
    }

    private Reply currentSession(Account account) throws Fail {
        if (account.session == null) {
            throw new Fail(404, "No hay sesión en curso");
        }
        Reply reply = ok(account.session);
        if (System.currentTimeMillis() - account.sessionCreated >= sessionExpiry) {
            reply.status = 203;
            reply.message = "Sesión caducada";
        }
        return reply;
    }

    private Reply sessionFeedback(Account account, JsonObject feedback) throws Fail {
        if (account.session == null) {
            throw new Fail(404, "No hay sesión en curso");
        }
        feedback.add("sessionId", account.session.get("id"));
        account.session = null;
        return store(account, "/sessions/feedback", feedback);
    }

    // ------------------------------------------------------------------------------------------
    // Activities, location, weather, notifications
    // ------------------------------------------------------------------------------------------

    private Reply extraActivity(Account account, JsonObject activity) throws Fail {
        if (!SPORTS.contains(str(activity, "activity")) || !DURATIONS.contains(str(activity, "duration"))) {
            throw new Fail(400, "Actividad o duración no válidas");
        }
        return store(account, "/userextrasportactivities", activity);
    }

    private Reply store(Account account, String kind, JsonObject item) {
        if (!account.stored.containsKey(kind)) {
            account.stored.put(kind, new JsonArray());
        }
        account.stored.get(kind).add(item);
        return ok(null);
    }

    private Reply location(Account account, JsonObject location) throws Fail {
        if (location.get("latitude") == null || location.get("longitude") == null) {
            throw new Fail(400, "Faltan las coordenadas");
        }
        account.location = location;
        return ok(null);
    }

    /** Weather of the stored location: latitude sets the temperature, a cell of the map varies it and picks the status. */
    private Reply weather(Account account) {
        if (account.location == null) {
            return ok(null);
        }
        double latitude = account.location.get("latitude").getAsDouble();
        double longitude = account.location.get("longitude").getAsDouble();
        int cell = (int) Math.floor(Math.abs(latitude) * 3 + Math.abs(longitude) * 7);
        double temperature = Math.round((27 - Math.abs(latitude) * 0.4 + cell % 7) * 10) / 10.0;
        String[] status = temperature < 3 ? COLD_WEATHER : MILD_WEATHER;
        JsonObject weather = new JsonObject();
        weather.addProperty("status", status[cell % status.length]);
        weather.addProperty("temperature", temperature);
        weather.addProperty("humidity", 35 + cell % 55);
        return ok(weather);
    }

    private Reply notifications(Account account, String type) {
        JsonArray list = new JsonArray();
        if ("WELCOME".equals(type)) {
            JsonObject welcome = new JsonObject();
            welcome.addProperty("type", type);
            welcome.addProperty("text", "¡Hola, " + str(account.user, "firstName") + "! Hoy es un buen día para entrenar.");
            list.add(welcome);
        }
        return ok(list);
    }

    // ------------------------------------------------------------------------------------------
    // Static content
    // ------------------------------------------------------------------------------------------

    private static Reply collectiveClasses() {
        JsonArray list = new JsonArray();
        for (int id = 1; id <= 4; id++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("videoId", String.valueOf(100 + id));
            list.add(item);
        }
        return ok(list);
    }

    private JsonArray partners() {
        JsonArray list = new JsonArray();
        for (JsonElement e : partners) {
            JsonObject partner = parse(e.toString()).getAsJsonObject();
            partner.addProperty("resourceMain", files + str(partner, "resourceMain"));
            list.add(partner);
        }
        return list;
    }

    private Reply terms(String partnerId) throws Fail {
        String name = partnerId.isEmpty() ? "Velvarel" : null;
        for (JsonElement e : partners) {
            if (str(e.getAsJsonObject(), "id").equals(partnerId)) {
                name = str(e.getAsJsonObject(), "name");
            }
        }
        if (name == null) {
            throw new Fail(404, "Socio desconocido");
        }
        JsonObject terms = page("conditionsofuse.html", name);
        terms.addProperty("pdf", files + "conditions.pdf");
        return ok(terms);
    }

    private JsonObject page(String file, String partner) {
        JsonObject page = new JsonObject();
        page.addProperty("content", partner == null ? text(file) : text(file).replace("{partner}", partner));
        return page;
    }

    private Reply video(String id) throws Fail {
        if (!(videos.get(id) instanceof JsonArray)) {
            throw new Fail(404, "Vídeo desconocido");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : videos.getAsJsonArray(id)) {
            JsonObject descriptor = parse(e.toString()).getAsJsonObject();
            descriptor.addProperty("url", files + str(descriptor, "url"));
            list.add(descriptor);
        }
        JsonObject video = new JsonObject();
        video.add("files", list);
        JsonObject info = new JsonObject();
        info.add("video", video);
        return ok(info);
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = resource("files/" + name);
        if (data == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        ex.getResponseHeaders().set("Content-Type", ext.equals("png") ? "image/png" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("3gp") ? "video/3gpp" : "application/octet-stream");
        send(ex, 200, data);
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    private static Reply ok(JsonElement payload) {
        Reply reply = new Reply();
        reply.payload = payload;
        return reply;
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** The JSON object of the request body, null when the body is empty. */
    private static JsonObject json(HttpExchange ex) throws Fail, IOException {
        String text = new String(body(ex), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = parse(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new Fail(400, "JSON no válido");
    }

    private static JsonObject required(JsonObject body) throws Fail {
        if (body == null) {
            throw new Fail(400, "Falta el cuerpo de la petición");
        }
        return body;
    }

    private static String token(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split("[;,]")) {
                    if (cookie.trim().startsWith(COOKIE + "=")) {
                        return cookie.trim().substring(COOKIE.length() + 1).replace("\"", "");
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = VelvarelServer.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String text(String name) {
        try {
            return new String(resource(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
