/*
 * Stand-in for the app's server, used by the tests and the start command: a small JDK HTTP
 * server on localhost that answers the paths the app's services call. Answers are computed from
 * stubs/tradenames.json and the request; pages come from stubs/static-templates/.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public class StubServer {

    private final Path dir;
    private final JsonArray tradeNames;
    public final List<JsonObject> feedbacks = new ArrayList<>();

    public StubServer(Path dir) throws IOException {
        this.dir = dir;
        this.tradeNames = new JsonParser().parse(Files.readString(dir.resolve("tradenames.json"))).getAsJsonArray();
    }

    /**
     * Starts serving from the folder stubs/ on localhost at the given port; requests run on the
     * given executor, or on the server's own thread when it is null.
     */
    public static StubServer start(int port, Executor executor) throws IOException {
        StubServer stub = new StubServer(Paths.get("stubs"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port, null);
        System.out.println("Stub server on http://localhost:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/json/search")) {
            send(exchange, 200, search(parameter(query, "q")).toString(), "application/json");
        } else if (path.equals("/json/tradenames")) {
            JsonObject tradeName = findTradeName("id", parameter(query, "id"));
            if (tradeName == null) {
                send(exchange, 404, "Not found", "text/plain");
            } else {
                send(exchange, 200, tradeName.toString(), "application/json");
            }
        } else if (path.equals("/json/tradenames/saleslicences")) {
            JsonArray result = new JsonArray();
            for (JsonElement id : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("salesLicences")) {
                JsonObject tradeName = findTradeName("externalSalesLicenceId", id.getAsString());
                if (tradeName != null) {
                    result.add(tradeName);
                }
            }
            send(exchange, 200, result.toString(), "application/json");
        } else if (path.equals("/json/feedbacks/add")) {
            JsonElement feedback;
            try {
                feedback = new JsonParser().parse(body);
            } catch (RuntimeException e) {
                feedback = null;
            }
            if (feedback != null && feedback.isJsonObject()) {
                synchronized (feedbacks) {
                    feedbacks.add(feedback.getAsJsonObject());
                }
                System.out.println("Feedback received: " + feedback);
                send(exchange, 200, "OK", "text/plain");
            } else {
                send(exchange, 400, "Feedback must be a JSON object", "text/plain");
            }
        } else if (path.startsWith("/static-templates/")) {
            Path page = dir.resolve("static-templates").resolve(Paths.get(path).getFileName());
            if (Files.isRegularFile(page)) {
                send(exchange, 200, Files.readString(page), "text/html; charset=utf-8");
            } else {
                send(exchange, 404, "Not found", "text/plain");
            }
        } else {
            send(exchange, 404, "Not found", "text/plain");
        }
    }

    /** Hits whose name or substances contain the word, case-insensitive, as search items. */
    private JsonArray search(String word) {
        JsonArray hits = new JsonArray();
        String needle = word == null ? "" : word.toLowerCase(Locale.ROOT);
        for (JsonElement element : tradeNames) {
            JsonObject tradeName = element.getAsJsonObject();
            JsonObject hit = new JsonObject();
            hit.addProperty("id", tradeName.get("id").getAsString());
            hit.addProperty("name", tradeName.get("name").getAsString());
            hit.addProperty("type", "TRADE_NAME");
            hit.addProperty("substances", substances(tradeName, "toplevelSubstanceName"));
            hit.addProperty("substancesSv", substances(tradeName, "toplevelSubstanceNameSv"));
            hit.addProperty("substancesEn", substances(tradeName, "toplevelSubstanceNameEn"));
            for (String field : new String[] { "dosageForm", "dosageFormSv", "dosageFormEn", "strengthText" }) {
                if (tradeName.has(field)) {
                    hit.add(field, tradeName.get(field));
                }
            }
            String text = (hit.get("name").getAsString() + " " + hit.get("substances").getAsString() + " "
                    + hit.get("substancesSv").getAsString() + " " + hit.get("substancesEn").getAsString())
                    .toLowerCase(Locale.ROOT);
            if (text.contains(needle)) {
                hits.add(hit);
            }
        }
        return hits;
    }

    private static String substances(JsonObject tradeName, String nameField) {
        List<String> names = new ArrayList<>();
        for (JsonElement substance : tradeName.getAsJsonArray("substances")) {
            JsonObject inner = substance.getAsJsonObject().getAsJsonObject("substance");
            if (inner.has(nameField)) {
                names.add(inner.get(nameField).getAsString());
            }
        }
        return String.join(", ", names);
    }

    private JsonObject findTradeName(String field, String value) {
        for (JsonElement element : tradeNames) {
            JsonObject tradeName = element.getAsJsonObject();
            if (tradeName.get(field).getAsString().equals(value)) {
                return tradeName;
            }
        }
        return null;
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
