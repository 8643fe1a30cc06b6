// Stand-in for the consulate's pilgrim service (https://api.example/service_mob/Service1.svc) and
// Google's Places web API (https://maps.googleapis.com/maps/api), used by the tests and the start
// command. One HTTPS server on 127.0.0.1:443 serves both base paths. It answers from
// stubs/server/data.json and keeps in memory what the app sends (registrations, complaints,
// emergency requests, survey answers), so later answers show it.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    private static final String SERVICE = "/service_mob/Service1.svc/";
    private static final String MAPS = "/maps/api/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final int PAGE_SIZE = 20;
    private static final int PHOTO_WIDTH = 400;
    private static final int PHOTO_HEIGHT = 300;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * One entry per request: "METHOD " + decoded path (+ "?" + query), and for a POST " " + body.
     * Robolectric may load this class once per sandbox, while only the first copy serves the
     * port; the list is kept in the system properties so that every copy sees the same one.
     */
    @SuppressWarnings("unchecked")
    public static final List<String> received = (List<String>) System.getProperties()
            .computeIfAbsent("stub.StubServer.received", key -> Collections.synchronizedList(new ArrayList<String>()));

    private static boolean started;
    private static JsonObject data;
    private static final Map<String, JsonObject> registrations = new LinkedHashMap<>();
    private static final List<JsonObject> complaints = new ArrayList<>();
    private static final List<JsonObject> emergencies = new ArrayList<>();
    private static final Map<String, JsonObject> surveyForms = new LinkedHashMap<>();
    private static final Set<String> surveysDone = new HashSet<>();
    private static int nextComplaintId;

    private record Reply(int status, String type, byte[] body) {
    }

    private StubServer() {
    }

    /** Starts the server once per JVM; returns quietly when another copy already holds the port. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            try (Reader reader = new InputStreamReader(new FileInputStream("stubs/server/data.json"), UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/stub.p12")) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException alreadyBound) {
                started = true;
                return;
            }
            for (JsonObject complaint : objects(data, "complaints")) {
                complaints.add(complaint.deepCopy());
                nextComplaintId = Math.max(nextComplaintId, Integer.parseInt(str(complaint, "id")) + 1);
            }
            for (JsonObject pilgrim : objects(data, "pilgrims")) {
                if (pilgrim.has("surveyDone") && pilgrim.get("surveyDone").getAsBoolean()) {
                    surveysDone.add(str(pilgrim, "PassportNo").toUpperCase(Locale.ROOT));
                }
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes the daemon state of the thread that starts the server, so a
            // daemon starter keeps the server from holding the JVM open after the tests or the start.
            Thread starter = new Thread(server::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("The stub server could not start: " + e, e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String[] segments = rawPath.split("/", -1);
            for (int i = 0; i < segments.length; i++) {
                segments[i] = decode(segments[i]);
            }
            String entry = method + " " + String.join("/", segments) + (rawQuery == null ? "" : "?" + decode(rawQuery));
            received.add(method.equals("POST") ? entry + " " + body : entry);
            synchronized (StubServer.class) {
                reply = answer(method, rawPath, segments, query(rawQuery), body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        exchange.getResponseBody().write(reply.body());
        exchange.close();
    }

    private static Reply answer(String method, String rawPath, String[] segments, Map<String, String> query, String body) {
        if (rawPath.startsWith(SERVICE)) {
            // segments: "", "service_mob", "Service1.svc", name, values...
            return service(method, Arrays.copyOfRange(segments, 3, segments.length), body);
        }
        // No request to the Places paths checks the key parameter in this stub, unlike the Places
        // web API, which answers REQUEST_DENIED when the key is missing or invalid.
        if (rawPath.startsWith(MAPS) && method.equals("GET")) {
            switch (rawPath.substring(MAPS.length())) {
                case "place/nearbysearch/json":
                    return nearbySearch(query);
                case "place/details/json":
                    return placeDetails(query.getOrDefault("placeid", ""));
                case "place/photo":
                    return placePhoto(query.getOrDefault("photoreference", ""), query.getOrDefault("maxwidth", ""));
                default:
                    break;
            }
        }
        return notFound();
    }

    private static Reply service(String method, String[] p, String body) {
        if (method.equals("POST")) {
            return p.length == 1 && p[0].equals("surveyform") ? surveyForm(body) : notFound();
        }
        if (!method.equals("GET")) {
            return notFound();
        }
        return switch (p[0] + "/" + (p.length - 1)) {
            case "ConsumerRegisterationList/2" -> consumers(p[1].trim(), p[2].trim());
            case "Buildingno/1" -> building(p[1].trim());
            case "ComplainRegisteration/5" -> complaint(p);
            case "EmergencyNo/3" -> emergency(p[1].trim(), p[2], p[3]);
            case "track_complaint/2" -> trackComplaint(p[1].trim());
            case "hajnews_mob/3" -> json(wrap("hajnews_mobResult", page(objects(data, "news"), p[2], p[3], true)));
            case "dodont_mob/3" -> json(wrap("dodont_mobResult", page(doDont(p[1]), p[2], p[3], false)));
            case "PVTTour/0" -> tourOperators();
            case "PVTTourPilgrim_Det/3" -> ptoPilgrims("PVTTourPilgrim_DetResult",
                    pilgrim -> str(pilgrim, "passport").equalsIgnoreCase(p[1].trim()));
            case "PVTTourPilgrim_Det_N/2" -> ptoPilgrims("PVTTourPilgrim_Det_NResult",
                    pilgrim -> nameMatches(pilgrim, p[1].trim(), p[2].trim()));
            case "Hajis_Registration/9" -> registration(p);
            case "survey_cono/2" -> surveyCover(p[1].trim(), p[2].trim());
            case "survey_ppno/1" -> surveyPassport(p[1].trim());
            case "surveylist/1" -> surveyList(p[1].trim().toLowerCase(Locale.ROOT));
            default -> notFound();
        };
    }

    // ---- the consulate's service ----

    private static Reply consumers(String passport, String stateCover) {
        JsonArray list = new JsonArray();
        for (JsonObject pilgrim : objects(data, "pilgrims")) {
            boolean match = passport.equals("0")
                    ? coverOf(pilgrim).equalsIgnoreCase(stateCover)
                    : str(pilgrim, "PassportNo").equalsIgnoreCase(passport);
            if (match) {
                JsonObject record = pilgrim.deepCopy();
                record.remove("cover");
                record.remove("surveyDone");
                JsonObject building = find("buildings", "no", str(pilgrim, "MakkahBldgNO"));
                record.addProperty("vLatitude", building == null ? "0" : str(building, "lat"));
                record.addProperty("vLongitude", building == null ? "0" : str(building, "lng"));
                record.addProperty("otherPilgrim", "");
                record.addProperty("otherPilgrimNo", "");
                list.add(record);
            }
        }
        return json(wrap("consumer_registrationResult", list));
    }

    private static Reply building(String number) {
        JsonArray list = new JsonArray();
        JsonObject building = find("buildings", "no", number);
        if (building != null) {
            list.add(obj("vLatitude", str(building, "lat"), "vLongitude", str(building, "lng")));
        }
        return json(wrap("BuildingnoResult", list));
    }

    private static Reply emergency(String mobile, String latitude, String longitude) {
        String known = knownMobileOwner(mobile);
        emergencies.add(obj("mobile", mobile, "lat", latitude, "lng", longitude, "pilgrim", known == null ? "" : known));
        String result = known == null ? "Mobile No. " + mobile + " is not registered" : "Success";
        return json(wrap("EmergencyNoResult", array(obj("vResults", result))));
    }

    private static Reply complaint(String[] p) {
        String cover = p[1].trim();
        String description = p[4];
        String id;
        if (pilgrimsOfCover(cover).isEmpty()) {
            id = "Cover No. " + cover + " Not Found";
        } else {
            id = String.valueOf(nextComplaintId++);
            complaints.add(obj("id", id, "cover", cover, "type", p[2], "mobile", p[3], "description", description,
                    "ip", p[p.length - 1], "status", "Pending"));
        }
        return json(wrap("Registration_complaintResult", array(obj("vComplainRegID", id))));
    }

    private static Reply trackComplaint(String number) {
        JsonArray list = new JsonArray();
        for (JsonObject complaint : complaints) {
            if (str(complaint, "id").equals(number)) {
                list.add(obj("description", str(complaint, "description"), "type", str(complaint, "type"),
                        "status", str(complaint, "status"), "mobileno", str(complaint, "mobile")));
            }
        }
        return json(wrap("track_complaintResult", list));
    }

    /** One 1-based page of count items; every item carries recCount, the total. */
    private static JsonArray page(List<JsonObject> items, String page, String count, boolean news) {
        JsonArray list = new JsonArray();
        int from;
        int size;
        try {
            size = Integer.parseInt(count.trim());
            from = (Integer.parseInt(page.trim()) - 1) * size;
        } catch (NumberFormatException e) {
            return list;
        }
        for (int i = Math.max(from, 0); size > 0 && i < items.size() && i < from + size; i++) {
            JsonObject item = items.get(i);
            JsonObject row = obj("recCount", String.valueOf(items.size()), "title", str(item, "title"),
                    "details", str(item, "details"), "image", "");
            row.addProperty("newsid", item.get("id").getAsInt());
            if (news) {
                row.addProperty("newsdate", str(item, "date"));
            }
            list.add(row);
        }
        return list;
    }

    private static List<JsonObject> doDont(String kind) {
        JsonObject dodont = data.getAsJsonObject("dodont");
        String key = kind.trim().toLowerCase(Locale.ROOT);
        return dodont.has(key) ? objects(dodont, key) : new ArrayList<>();
    }

    private static Reply tourOperators() {
        JsonArray operators = new JsonArray();
        for (JsonObject operator : objects(data, "operators")) {
            operators.add(obj("pto_id", str(operator, "id"), "pto_name", str(operator, "name")));
        }
        return json(wrap("PVTTourResult", operators));
    }

    /** A part of the name, ignoring case, of a pilgrim of that tour operator ("0": every operator). */
    private static boolean nameMatches(JsonObject pilgrim, String namePart, String operatorId) {
        return !namePart.isEmpty()
                && str(pilgrim, "name").toLowerCase(Locale.ROOT).contains(namePart.toLowerCase(Locale.ROOT))
                && (operatorId.equals("0") || str(pilgrim, "operator").equals(operatorId));
    }

    private static Reply ptoPilgrims(String key, Predicate<JsonObject> wanted) {
        JsonArray list = new JsonArray();
        for (JsonObject pilgrim : objects(data, "ptoPilgrims")) {
            if (!wanted.test(pilgrim)) {
                continue;
            }
            JsonObject operator = find("operators", "id", str(pilgrim, "operator"));
            if (operator == null) {
                operator = new JsonObject();
            }
            list.add(obj("SNo", String.valueOf(list.size() + 1), "Tour_operator", str(operator, "name"),
                    "Tour_Operator_Address", str(operator, "address"), "PTO_phone", str(operator, "phone"),
                    "Moallim", str(pilgrim, "moallim"), "Group_Incharge_Name", str(pilgrim, "groupIncharge"),
                    "pilgrim_name", str(pilgrim, "name"), "passport_no", str(pilgrim, "passport"),
                    "Pilgrim_City", str(pilgrim, "city"), "Makkah_Address", str(pilgrim, "makkahAddress"),
                    "Makkah_Phone", str(pilgrim, "makkahPhone"), "Madina_Address", str(pilgrim, "madinaAddress"),
                    "Madina_Phone", str(pilgrim, "madinaPhone")));
        }
        return json(wrap(key, list));
    }

    /** p: name, city, passport, iqama, full name, gender, mobile, emergency no., photo (Base64), remarks. */
    private static Reply registration(String[] p) {
        String passport = p[2].trim().toUpperCase(Locale.ROOT);
        JsonObject result;
        if (passport.isEmpty()) {
            result = obj("results", "2", "message", "Passport No. is missing");
        } else if (registrations.containsKey(passport)) {
            result = obj("results", "1", "message", "Passport No. " + passport + " is already registered");
        } else {
            registrations.put(passport, obj("city", p[1], "passport", passport, "iqama", p[3], "name", p[4],
                    "gender", p[5], "mobile", p[6], "emergency", p[7], "photo", p[8], "remarks", p[9]));
            result = obj("results", "0", "message",
                    "Registration of " + p[4].trim() + " saved, registration No. " + registrations.size());
        }
        return json(wrap("Hajis_RegistrationResult", array(result)));
    }

    private static Reply surveyCover(String stateCode, String cover) {
        JsonArray members = new JsonArray();
        for (JsonObject pilgrim : pilgrimsOfCover(stateCode + "-" + cover)) {
            members.add(obj("name", str(pilgrim, "name"), "PassportNo", str(pilgrim, "PassportNo"),
                    "survery_done", surveyDone(pilgrim) ? "Y" : "N"));
        }
        JsonObject result = members.size() == 0
                ? obj("_resultflag", "0", "_message", "Cover No. " + stateCode + "-" + cover + " not found")
                : obj("_resultflag", "1", "_message", members.size() + " pilgrims");
        result.add("co_no_details", members);
        return json(wrap("survey_conoResult", array(result)));
    }

    private static Reply surveyPassport(String passport) {
        JsonObject pilgrim = find("pilgrims", "PassportNo", passport);
        JsonObject result;
        if (pilgrim == null) {
            result = obj("_message", "Passport No. " + passport + " not found");
            result.addProperty("_resultflag", 0);
        } else {
            result = obj("name", str(pilgrim, "name"), "PassportNo", str(pilgrim, "PassportNo"),
                    "survery_done", surveyDone(pilgrim) ? "Y" : "N", "_message", "");
            result.addProperty("_resultflag", 1);
        }
        return json(wrap("survey_ppnoResult", array(result)));
    }

    private static Reply surveyList(String language) {
        JsonObject surveys = data.getAsJsonObject("survey");
        JsonObject result = surveys.has(language)
                ? obj("_resultflag", "1", "_message", "")
                : obj("_resultflag", "0", "_message", "No survey in language " + language);
        result.add("_questions", surveys.has(language) ? surveys.get(language).deepCopy() : new JsonArray());
        return json(result);
    }

    /** The app reads the answer as a String through Gson, so it is a JSON string literal. */
    private static Reply surveyForm(String body) {
        JsonObject form;
        try {
            form = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("survey_form");
        } catch (RuntimeException e) {
            form = null;
        }
        if (form == null) {
            return new Reply(400, JSON, GSON.toJson(new JsonPrimitive("No survey_form in the request")).getBytes(UTF_8));
        }
        String passport = str(form, "passportno").trim();
        JsonObject pilgrim = find("pilgrims", "PassportNo", passport);
        String message;
        if (pilgrim == null) {
            message = "Passport No. " + passport + " not found";
        } else if (surveyDone(pilgrim)) {
            message = "The survey of passport No. " + passport + " was already submitted";
        } else if (!form.has("_questions") || !form.get("_questions").isJsonArray()
                || form.getAsJsonArray("_questions").size() == 0) {
            message = "No answers were received";
        } else {
            surveyForms.put(passport.toUpperCase(Locale.ROOT), form);
            surveysDone.add(passport.toUpperCase(Locale.ROOT));
            int answers = form.getAsJsonArray("_questions").size();
            message = "Thank you " + str(pilgrim, "name") + ", your survey has been submitted with " + answers
                    + (answers == 1 ? " answer" : " answers");
        }
        return json(new JsonPrimitive(message));
    }

    // ---- Google Places ----

    private static Reply nearbySearch(Map<String, String> query) {
        String location = query.get("location");
        String radius = query.get("radius");
        // Only location, radius, type (or types) and pagetoken are read; any other parameter of
        // the real nearby search, such as keyword, rankby or opennow, has no effect in this stub.
        String type = query.getOrDefault("types", query.getOrDefault("type", ""));
        int offset = 0;
        String token = query.getOrDefault("pagetoken", "");
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new JsonArray());
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        try {
            if (!token.isEmpty()) {
                // A page token holds the search it continues: location|radius|type|offset.
                String[] parts = new String(Base64.getUrlDecoder().decode(token), UTF_8).split("\\|", -1);
                location = parts[0];
                radius = parts[1];
                type = parts[2];
                offset = Math.max(0, Integer.parseInt(parts[3]));
            }
            String[] latLng = location.split(",");
            double lat = Double.parseDouble(latLng[0].trim());
            double lng = Double.parseDouble(latLng[1].trim());
            double metres = Double.parseDouble(radius.trim());
            for (JsonObject place : objects(data, "places")) {
                double distance = distance(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
                if ((type.isEmpty() || str(place, "type").equals(type)) && distance <= metres) {
                    found.add(place);
                    distances.put(place, distance);
                }
            }
        } catch (RuntimeException e) {
            answer.add("results", new JsonArray());
            answer.addProperty("status", "INVALID_REQUEST");
            return json(answer);
        }
        // Matches are always ordered by distance from the location. The Places web API ranks by
        // prominence unless rankby=distance is given.
        found.sort(Comparator.comparing(distances::get));
        JsonArray results = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + PAGE_SIZE; i++) {
            results.add(placeSummary(found.get(i)));
        }
        answer.add("results", results);
        // This stub issues a next page token for as long as matches remain, and the token works at
        // once. The Places web API stops after three pages of twenty, and its token becomes usable
        // only after a short delay.
        if (offset + PAGE_SIZE < found.size()) {
            String next = location + "|" + radius + "|" + type + "|" + (offset + PAGE_SIZE);
            answer.addProperty("next_page_token", Base64.getUrlEncoder().withoutPadding().encodeToString(next.getBytes(UTF_8)));
        }
        answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return json(answer);
    }

    private static Reply placeDetails(String placeId) {
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new JsonArray());
        JsonObject place = find("places", "place_id", placeId);
        if (place == null) {
            answer.addProperty("status", placeId.isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND");
            return json(answer);
        }
        JsonObject result = placeSummary(place);
        // The address is the stored vicinity with the country appended. The details answer carries
        // no address components or opening hours, and phone, website and photos appear only when
        // the data lists them.
        result.addProperty("formatted_address", str(place, "vicinity") + ", Saudi Arabia");
        if (place.has("phone")) {
            result.addProperty("international_phone_number", str(place, "phone"));
        }
        if (place.has("website")) {
            result.addProperty("website", str(place, "website"));
        }
        if (place.has("photo")) {
            JsonObject photo = obj("photo_reference", str(place, "photo"));
            photo.addProperty("width", PHOTO_WIDTH);
            photo.addProperty("height", PHOTO_HEIGHT);
            photo.add("html_attributions", new JsonArray());
            result.add("photos", array(photo));
        }
        answer.add("result", result);
        answer.addProperty("status", "OK");
        return json(answer);
    }

    /** A small PNG drawn in memory: a disc on a background, both coloured after the reference. */
    private static Reply placePhoto(String reference, String maxWidth) {
        if (find("places", "photo", reference) == null) {
            return notFound();
        }
        // A missing or unreadable maxwidth gives the full-size image here, and maxheight is never
        // read. The Places photo endpoint needs maxwidth or maxheight and rejects a request that
        // has neither.
        int width = PHOTO_WIDTH;
        try {
            width = Math.max(1, Math.min(PHOTO_WIDTH, Integer.parseInt(maxWidth.trim())));
        } catch (NumberFormatException e) {
            // no maxwidth: full size
        }
        int height = Math.max(1, width * PHOTO_HEIGHT / PHOTO_WIDTH);
        int background = 0x404040 | (reference.hashCode() & 0x7f7f7f);
        int disc = background | 0x808080;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int radius = Math.min(width, height) / 3;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx = x - width / 2;
                int dy = y - height / 2;
                image.setRGB(x, y, dx * dx + dy * dy <= radius * radius ? disc : background);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The image is sent in the 200 answer itself. The Places photo endpoint instead answers
        // with a redirect to where the image is stored.
        return new Reply(200, "image/png", png.toByteArray());
    }

    private static JsonObject placeSummary(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        String id = str(place, "place_id");
        JsonObject summary = new JsonObject();
        summary.add("geometry", geometry);
        // Every place gets the same generic icon, and its types are always its one stored type
        // followed by point_of_interest and establishment. The Places web API chooses both from
        // what the place actually is.
        summary.addProperty("icon", "https://maps.gstatic.com/mapfiles/place_api/icons/generic_business-71.png");
        summary.addProperty("id", "id-" + id);
        summary.addProperty("name", str(place, "name"));
        summary.addProperty("place_id", id);
        summary.add("rating", place.get("rating"));
        summary.addProperty("reference", "ref-" + id);
        summary.addProperty("scope", "GOOGLE");
        summary.add("types", array(new JsonPrimitive(str(place, "type")), new JsonPrimitive("point_of_interest"),
                new JsonPrimitive("establishment")));
        summary.addProperty("vicinity", str(place, "vicinity"));
        return summary;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- lookups in the data ----

    private static String coverOf(JsonObject pilgrim) {
        return str(pilgrim, "State_Code") + "-" + str(pilgrim, "cover");
    }

    private static List<JsonObject> pilgrimsOfCover(String stateCover) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pilgrim : objects(data, "pilgrims")) {
            if (coverOf(pilgrim).equalsIgnoreCase(stateCover)) {
                found.add(pilgrim);
            }
        }
        return found;
    }

    private static boolean surveyDone(JsonObject pilgrim) {
        return surveysDone.contains(str(pilgrim, "PassportNo").toUpperCase(Locale.ROOT));
    }

    /** The first record of a data list whose field equals the value, ignoring case; null if none. */
    private static JsonObject find(String list, String field, String value) {
        for (JsonObject record : objects(data, list)) {
            if (!value.isEmpty() && str(record, field).equalsIgnoreCase(value)) {
                return record;
            }
        }
        return null;
    }

    /** The passport of the pilgrim (from the data, or registered here) whose mobile has the same last nine digits. */
    private static String knownMobileOwner(String mobile) {
        for (JsonObject pilgrim : objects(data, "pilgrims")) {
            if (sameMobile(mobile, str(pilgrim, "PilgrimMobile"))) {
                return str(pilgrim, "PassportNo");
            }
        }
        for (JsonObject registered : registrations.values()) {
            if (sameMobile(mobile, str(registered, "mobile"))) {
                return str(registered, "passport");
            }
        }
        return null;
    }

    private static boolean sameMobile(String a, String b) {
        String digitsA = a.replaceAll("\\D", "");
        String digitsB = b.replaceAll("\\D", "");
        return digitsA.length() >= 9 && digitsB.length() >= 9
                && digitsA.substring(digitsA.length() - 9).equals(digitsB.substring(digitsB.length() - 9));
    }

    // ---- small helpers ----

    private static List<JsonObject> objects(JsonObject parent, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : parent.getAsJsonArray(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Reply json(JsonElement value) {
        return new Reply(200, JSON, GSON.toJson(value).getBytes(UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
    }

    /** Query parameters, form-decoded ('+' is a space: Retrofit encodes them with URLEncoder). */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(decode(pair.substring(0, equals).replace('+', ' ')),
                            decode(pair.substring(equals + 1).replace('+', ' ')));
                }
            }
        }
        return parameters;
    }

    /** Percent-decodes as UTF-8; '+' stays '+', and a '%' without two hex digits after it stays as it is. */
    private static String decode(String raw) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length() && Character.digit(raw.charAt(i + 1), 16) >= 0
                    && Character.digit(raw.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 0x100) {
                // The request line is read as ISO-8859-1, so raw UTF-8 bytes arrive one per char.
                bytes.write(c);
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(UTF_8));
            }
        }
        return bytes.toString(UTF_8);
    }
}
