package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Working replacement of the app's backend service (the PHP endpoints under /androidjdida/ and the
 * photos), which can't be had here. One HTTPS server on 127.0.0.1:443 answers for the three host
 * names that the app uses; the JVM's hosts file (stubs/tls/hosts) points them at it and its trust
 * store (stubs/tls/truststore.p12) trusts its certificate (stubs/tls/server.p12). Members' data
 * lives in memory; every reply is computed from what it stored.
 */
public class BackendServer {
    private static final String[] PROFILE_FIELDS = {"prenom", "occupation", "description", "ville", "sexe", "etat",
            "enfants", "taille", "poids", "niveau", "fumer", "alcool", "handicap", "maladie"};
    /** A web link, an e-mail address or a phone number (7 or more digits). */
    private static final Pattern REFUSED = Pattern.compile(
            "(?i)https?://|www\\.|\\b[a-z0-9-]+\\.(com|net|org|fr|be|ch|ma|info|io)\\b|\\S+@\\S+\\.\\S+|(\\d[\\s.-]?){7,}");
    private static BackendServer running;

    /** Profiles by member uid: the fields of inserer1234.php, with ddn, la, lo and pays. */
    public final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    /** Last-seen time in ms by member uid. */
    public final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    /** Reports as "reporter reported". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> blocks = ConcurrentHashMap.newKeySet();
    private final File photos;

    private BackendServer(File photos) {
        this.photos = photos;
    }

    /** Starts the server once per process; photos are served from the given folder. */
    public static synchronized BackendServer start(File photos) throws Exception {
        if (running == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/tls/server.p12")) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            BackendServer backend = new BackendServer(photos);
            server.createContext("/androidjdida/", backend::handle);
            server.start();
            running = backend;
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/androidjdida/".length());
        byte[] body;
        int status = 200;
        if (name.startsWith("photos/")) {
            File photo = new File(photos, name.substring("photos/".length()));
            body = photo.isFile() ? Files.readAllBytes(photo.toPath()) : new byte[0];
            status = photo.isFile() ? 200 : 404;
        } else {
            String reply;
            try {
                reply = reply(name, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            status = reply == null ? 404 : 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private String reply(String name, Map<String, String> form) throws JSONException {
        String blocking = form.get("bloka") + " " + form.get("tabloka");
        switch (name) {
            case "monprofil.php":
                return list("profil", profiles.get(form.get("email")));
            case "profil.php":
                Map<String, String> profile = profiles.get(form.get("email"));
                if (profile != null) {
                    profile = new HashMap<>(profile);
                    profile.put("age", String.valueOf(Period.between(LocalDate.parse(profile.get("ddn")), LocalDate.now()).getYears()));
                }
                return list("profil", profile);
            case "inserer1234.php":
                return list("login", save(form));
            case "insererdate.php":
                lastSeen.put(form.get("email"), System.currentTimeMillis());
                return list("login", null);
            case "signaler.php":
                reports.add(blocking);
                return jawab(true);
            case "bloquer.php":
                if (!blocks.remove(blocking)) {
                    blocks.add(blocking);
                }
                return jawab(blocks.contains(blocking));
            case "bloquer2.php":
                return jawab(blocks.contains(blocking));
            default:
                return null;
        }
    }

    /** Stores the posted profile unless a field is refused; the verdict of each checked field. */
    private Map<String, String> save(Map<String, String> form) {
        Map<String, String> verdicts = new HashMap<>();
        String[] checked = {"occupation", "description", "prenom"};
        boolean accepted = true;
        for (int i = 0; i < checked.length; i++) {
            boolean refused = REFUSED.matcher(form.getOrDefault(checked[i], "")).find();
            verdicts.put(String.valueOf(i), refused ? "1" : "0");
            accepted &= !refused;
        }
        if (accepted) {
            Map<String, String> profile = new HashMap<>();
            for (String field : PROFILE_FIELDS) {
                profile.put(field, form.getOrDefault(field, ""));
            }
            profile.put("ddn", String.format("%04d-%02d-%02d", Integer.parseInt(form.get("an")),
                    Integer.parseInt(form.get("mois")), Integer.parseInt(form.get("jour"))));
            profile.put("la", form.get("latitude"));
            profile.put("lo", form.get("longitude"));
            Map<String, String> old = profiles.get(form.get("email"));
            profile.put("pays", old == null ? "" : old.get("pays"));
            profiles.put(form.get("email"), profile);
        }
        return verdicts;
    }

    private static String jawab(boolean yes) throws JSONException {
        return list("login", Collections.singletonMap("jawab", yes ? "1" : "0"));
    }

    private static String list(String name, Map<String, String> item) throws JSONException {
        JSONArray array = new JSONArray();
        if (item != null) {
            array.put(new JSONObject(item));
        }
        return new JSONObject().put(name, array).toString();
    }
}
