/*
 * A replacement of the outside ticket service for runs and tests: a small HTTP server on the
 * loopback interface that answers every call of the app's NorvevoInterface (/api/1.3/...) from the
 * state it keeps while it runs (see State), seeded from stubs/server/data.json. It also serves the
 * payment page of each order (a billing stand-in: unpaid until a test calls pay), the radio
 * streams (/radio/<id>.wav, endless like a live radio) and makes the radio icons itself.
 *
 * In a test: TicketService server = TicketService.start(0); System.setProperty("norvevo.api.url",
 * server.url()); ... server.stop(). Standalone: java com.norvevo.stub.TicketService [port].
 */
package com.norvevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class TicketService {

    /** System property naming another seed data file. */
    public static final String DATA_PROPERTY = "norvevo.stub.data";
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private static final String API = "/api/1.3/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final State state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<Integer, String> icons = new HashMap<>();
    private final Map<Integer, byte[]> streams = new HashMap<>();

    private TicketService(State state, int port) throws IOException {
        this.state = state;
        for (JsonElement e : state.radios) {
            JsonObject radio = e.getAsJsonObject();
            int id = radio.get("id").getAsInt();
            icons.put(id, icon(Integer.parseInt(radio.get("color").getAsString().substring(1), 16)));
            streams.put(id, tone(radio.get("tone").getAsDouble()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ticket-service");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on the port (0: any free port) with the seed data file. */
    public static TicketService start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
    }

    public static TicketService start(int port, Path data) throws IOException {
        String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        return new TicketService(new State(new JsonParser().parse(text).getAsJsonObject()), port);
    }

    /** The base URL, e.g. "http://127.0.0.1:8080/", for the norvevo.api.url setting. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        if (host.contains(":")) host = "[" + host + "]";
        return "http://" + host + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Marks the order paid (as the billing would); only then does it make tickets. */
    public void pay(String orderId) {
        synchronized (state) {
            State.Order order = state.orders.get(orderId);
            if (order == null) throw new IllegalArgumentException("no order " + orderId);
            state.pay(order, State.now());
        }
    }

    /** Pays the latest order and returns its id. */
    public String payLastOrder() {
        String id = lastOrderId();
        pay(id);
        return id;
    }

    /** The id of the latest order, or null when there is none. */
    public String lastOrderId() {
        synchronized (state) {
            String last = null;
            for (String id : state.orders.keySet()) last = id;
            return last;
        }
    }

    /** The order's payment page: where buyTicket's redirect ends. */
    public String paymentPageUrl(String orderId) {
        return url() + "pay/" + orderId;
    }

    /**
     * Where a browser on the order's payment page goes next: the order's success_url resolved
     * against this server once paid, the payment page itself while unpaid.
     */
    public String nextUrl(String orderId) {
        synchronized (state) {
            State.Order order = state.orders.get(orderId);
            return order.paid ? successUrl(order) : paymentPageUrl(orderId);
        }
    }

    /** The last mail the service "sent" to the login (the restore mail with the new password). */
    public String lastMail(String login) {
        synchronized (state) {
            return state.mails.get(login);
        }
    }

    public static void main(String[] args) throws IOException {
        TicketService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ticket service replacement running at " + service.url());
    }

    private String successUrl(State.Order order) {
        return URI.create(url()).resolve(order.successUrl == null ? "" : order.successUrl).toString();
    }

    // ---- HTTP

    private static class Answer {
        int code = 200;
        String type = JSON;
        byte[] body = new byte[0];
        String location;
        /** A radio stream: the body's samples (after the 44-byte WAV header) repeat endlessly. */
        boolean endless;

        Answer(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        Answer(JsonElement json) {
            this(200, JSON, json.toString());
        }

        /** An error whose body is the message as a JSON string. */
        static Answer error(int code, String message) {
            return new Answer(code, JSON, new JsonPrimitive(message).toString());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            synchronized (state) {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery()));
            }
        } catch (RuntimeException e) {
            answer = Answer.error(400, "Неверный запрос: " + e);
        }
        if (answer.location != null) exchange.getResponseHeaders().set("Location", answer.location);
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.code, answer.endless ? 0 : answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
            // Ends when the player hangs up (the write throws).
            while (answer.endless) out.write(answer.body, 44, answer.body.length - 44);
        }
    }

    /** Raw (still encoded) query values by name. */
    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) result.put(pair, "");
            else result.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return result;
    }

    /**
     * A parameter's value. The app sends most values as given (Retrofit encoded=true), so OkHttp
     * has percent-encoded only what a URL cannot hold and a '+' is a plus sign, not a space.
     */
    private static String param(Map<String, String> query, String name) {
        String raw = query.get(name);
        if (raw == null) return null;
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return raw;
        }
    }

    private Answer answer(String method, String path, Map<String, String> q) throws IOException {
        if (path.startsWith(API)) {
            String call = method + " " + path.substring(API.length());
            switch (call) {
                case "GET deps": return new Answer(items(state.stations, state.departureStations()));
                case "GET dests": return new Answer(state.destinations(Integer.parseInt(param(q, "dep_id"))));
                case "GET passages": return new Answer(state.trips(Integer.parseInt(param(q, "dep_id")),
                        Integer.parseInt(param(q, "dest_id")), LocalDate.parse(param(q, "date"), State.DATE)));
                case "GET docs": return new Answer(items(state.docs, null));
                case "GET nations": return new Answer(items(state.nations, null));
                case "POST user": return register(param(q, "login"), param(q, "password"));
                case "GET user": return withAccount(q, a -> new Answer(state.profile(a)));
                case "PUT user": return withAccount(q, a -> updateUser(a, q));
                case "GET sessions": return signIn(param(q, "login"), param(q, "password"));
                case "DELETE sessions": return withAccount(q, a -> {
                    state.sessions.remove(param(q, "access_token"));
                    return new Answer(200, TEXT, "Сеанс завершен");
                });
                case "GET restore": return restore(param(q, "login"));
                case "GET tickets": return withAccount(q, a -> {
                    JsonArray items = new JsonArray();
                    for (JsonObject t : a.tickets) items.add(t);
                    JsonObject o = new JsonObject();
                    o.add("items", items);
                    return new Answer(o);
                });
                case "POST orders": return order(q);
                case "GET radios": return new Answer(radios());
                case "GET locations": return new Answer(state.locations);
                default: return Answer.error(404, "Не найдено: " + call);
            }
        }
        if (method.equals("GET") && path.startsWith("/pay/")) return paymentPage(path.substring("/pay/".length()));
        if (method.equals("GET") && path.startsWith("/radio/") && path.endsWith(".wav")) {
            byte[] wav = streams.get(Integer.parseInt(path.substring("/radio/".length(), path.length() - 4)));
            if (wav == null) return Answer.error(404, "Нет такой станции");
            Answer a = new Answer(200, "audio/wav", "");
            a.body = wav;
            a.endless = true;
            return a;
        }
        if (method.equals("GET") && path.equals("/")) {
            int paid = 0;
            for (State.Order o : state.orders.values()) if (o.paid) paid++;
            return new Answer(200, HTML, page("Билеты", "<p>Оплаченных заказов: " + paid + "</p>"));
        }
        return Answer.error(404, "Не найдено: " + path);
    }

    private interface AccountCall {
        Answer call(State.Account account) throws IOException;
    }

    /** Runs the call for the session's account; an unknown or ended session is a 401. */
    private Answer withAccount(Map<String, String> q, AccountCall call) throws IOException {
        String token = param(q, "access_token");
        State.Account account = token == null ? null : state.sessions.get(token);
        if (account == null) return Answer.error(401, "Сеанс не найден или завершен");
        return call.call(account);
    }

    private static JsonArray items(Map<Integer, String> names, List<Integer> ids) {
        JsonArray result = new JsonArray();
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            if (ids != null && !ids.contains(e.getKey())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", e.getValue());
            result.add(o);
        }
        return result;
    }

    private Answer register(String login, String password) {
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            return Answer.error(400, "Укажите e-mail и пароль");
        }
        if (state.accounts.containsKey(login)) {
            return Answer.error(403, "Пользователь с таким e-mail уже зарегистрирован");
        }
        return new Answer(201, JSON, state.profile(state.register(login, password)).toString());
    }

    private Answer signIn(String login, String password) {
        State.Account account = login == null ? null : state.accounts.get(login);
        if (account == null || !account.password.equals(password)) {
            return Answer.error(401, "Неверный e-mail или пароль");
        }
        return new Answer(200, TEXT, state.signIn(account));
    }

    private Answer restore(String login) {
        State.Account account = login == null ? null : state.accounts.get(login);
        if (account == null) return Answer.error(404, "Пользователь с таким e-mail не найден");
        state.restore(account);
        return new Answer(200, TEXT, "Новый пароль отправлен на " + login);
    }

    /** PUT user: a password change when it carries a password, else the profile fields given. */
    private Answer updateUser(State.Account account, Map<String, String> q) {
        String password = param(q, "password");
        if (password != null) {
            if (!account.password.equals(param(q, "current_password"))) {
                return Answer.error(403, "Неверный текущий пароль");
            }
            if (password.isEmpty()) return Answer.error(400, "Пароль не может быть пустым");
            account.password = password;
            return new Answer(200, TEXT, "Пароль изменен");
        }
        for (String field : State.PROFILE_FIELDS) {
            String value = param(q, field);
            if (value != null) account.profile.put(field, value);
        }
        return new Answer(state.profile(account));
    }

    private Answer order(Map<String, String> q) throws IOException {
        String token = param(q, "access_token");
        State.Account account = null;
        if (token != null && !token.isEmpty()) {
            account = state.sessions.get(token);
            if (account == null) return Answer.error(401, "Сеанс не найден или завершен");
        }
        Object[] trip = state.trip(param(q, "cache_key"));
        if (trip == null) return Answer.error(404, "Рейс не найден");
        State.Route route = (State.Route) trip[0];
        LocalDateTime departure = (LocalDateTime) trip[1];
        // NorvevoApi URL-encodes the passengers' JSON once before it goes into the query.
        String json = q.get("passengers") == null ? "[]" : URLDecoder.decode(q.get("passengers"), "UTF-8");
        List<JsonObject> passengers = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) passengers.add(e.getAsJsonObject());
        if (passengers.isEmpty()) return Answer.error(400, "Нет пассажиров");
        if (!departure.isAfter(State.now())) return Answer.error(409, "Продажа на рейс закрыта");
        if (state.freeSeats(route, departure) < passengers.size()) {
            return Answer.error(409, "Недостаточно свободных мест");
        }
        State.Order order = state.order(account, route, departure, passengers, param(q, "success_url"));
        Answer answer = new Answer(302, HTML, page("Переход к оплате", ""));
        answer.location = paymentPageUrl(order.id);
        return answer;
    }

    /** The billing stand-in: unpaid, a page saying so; paid, a redirect to the success_url. */
    private Answer paymentPage(String orderId) {
        State.Order order = state.orders.get(orderId);
        if (order == null) return Answer.error(404, "Заказ не найден");
        if (order.paid) {
            Answer answer = new Answer(302, HTML, page("Заказ оплачен", ""));
            answer.location = successUrl(order);
            return answer;
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>Заказ № ").append(order.id).append(": ").append(escape(state.name(order.route)))
                .append(", рейс ").append(order.route.number).append(", ").append(State.format(order.departure))
                .append("</p><ul>");
        for (JsonObject p : order.passengers) {
            body.append("<li>").append(escape(State.str(p, "lastname") + " " + State.str(p, "firstname")))
                    .append("</li>");
        }
        body.append("</ul><p>К оплате: ").append(order.total / 100).append('.')
                .append(String.format("%02d", order.total % 100)).append(" руб.</p><p>Заказ не оплачен.</p>");
        return new Answer(200, HTML, page("Оплата заказа № " + order.id, body.toString()));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- radio

    private JsonArray radios() {
        JsonArray result = new JsonArray();
        for (JsonElement e : state.radios) {
            JsonObject radio = e.getAsJsonObject();
            int id = radio.get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("name", radio.get("name").getAsString());
            o.addProperty("url", url() + "radio/" + id + ".wav");
            o.addProperty("icon", icons.get(id));
            result.add(o);
        }
        return result;
    }

    /** A 96x96 PNG: a disc in the station's colour with a white centre, as a data URI. */
    private static String icon(int rgb) {
        int size = 96;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double d = Math.hypot(x - size / 2.0 + 0.5, y - size / 2.0 + 0.5);
                int argb = d > size / 2.0 ? 0 : d < size / 8.0 ? 0xFFFFFFFF : 0xFF000000 | rgb;
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * A 16-bit PCM mono WAV header of unknown (largest) length and three seconds of a sine tone,
     * which the stream repeats.
     */
    private static byte[] tone(double hertz) {
        int rate = 22050;
        int samples = rate * 3;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(-1)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(-1);
        for (int i = 0; i < samples; i++) {
            // Short fades at both ends keep the tone from clicking.
            double fade = Math.min(1.0, Math.min(i, samples - i) / (rate * 0.05));
            wav.putShort((short) (Math.sin(2 * Math.PI * hertz * i / rate) * 0.3 * fade * Short.MAX_VALUE));
        }
        return wav.array();
    }
}
