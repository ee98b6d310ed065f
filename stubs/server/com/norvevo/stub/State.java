/*
 * State of the ticket service replacement (see TicketService), a stand-in for the outside ticket
 * service for runs and tests: accounts, sessions, profiles, the timetable read from data.json,
 * orders and the tickets that paid orders make. Every answer of the service is built from here.
 */
package com.norvevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class State {

    /** Dates as the app's DateTimeJsonDeserializer reads them. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm Z", Locale.ROOT);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.ROOT);
    private static final DateTimeFormatter KEY_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm", Locale.ROOT);

    /** Profile fields that PUT user stores and GET user returns; the two ids are numbers. */
    static final String[] PROFILE_FIELDS = {"firstname", "lastname", "middlename", "document", "doc_series",
            "doc_number", "doc_issue", "phone", "birthdate", "gender", "nationality"};

    static class Account {
        String login;
        String password;
        final Map<String, String> profile = new HashMap<>();
        final List<JsonObject> tickets = new ArrayList<>();
    }

    static class Route {
        int id;
        int number;
        int from;
        int to;
        List<Integer> days = new ArrayList<>();
        List<LocalTime> times = new ArrayList<>();
        int minutes;
        int ahead;
        int seats;
        long priceAdult;
        long priceChild;
        long priceBag;
        boolean baggage;
        boolean transit;
        boolean raft;
    }

    static class Order {
        String id;
        Account account;
        Route route;
        LocalDateTime departure;
        List<JsonObject> passengers;
        List<Integer> seats = new ArrayList<>();
        String successUrl;
        long total;
        boolean paid;
    }

    final Map<Integer, String> stations = new LinkedHashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Map<Integer, String> docs = new LinkedHashMap<>();
    final Map<Integer, String> nations = new LinkedHashMap<>();
    final JsonArray radios;
    final JsonArray locations;

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, String> mails = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Seats taken (held by an order, paid or not) per trip key. */
    final Map<String, Integer> taken = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextOrder = 5001;
    private long nextTicket = 100001;
    private int nextBag = 7001;

    State(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            stations.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("docs")) {
            docs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("nations")) {
            nations.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("routes")) {
            JsonObject o = e.getAsJsonObject();
            Route r = new Route();
            r.id = o.get("id").getAsInt();
            r.number = o.get("number").getAsInt();
            r.from = o.get("from").getAsInt();
            r.to = o.get("to").getAsInt();
            for (JsonElement d : o.getAsJsonArray("days")) r.days.add(d.getAsInt());
            for (JsonElement t : o.getAsJsonArray("times")) r.times.add(LocalTime.parse(t.getAsString()));
            r.minutes = o.get("minutes").getAsInt();
            r.ahead = o.get("ahead").getAsInt();
            r.seats = o.get("seats").getAsInt();
            r.priceAdult = o.get("price_adult").getAsLong();
            r.priceChild = o.get("price_child").getAsLong();
            r.priceBag = o.get("price_bag").getAsLong();
            r.baggage = o.get("baggage").getAsBoolean();
            r.transit = o.get("transit").getAsBoolean();
            r.raft = o.get("raft").getAsBoolean();
            routes.add(r);
        }
        radios = data.getAsJsonArray("radios");
        locations = data.getAsJsonArray("locations");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = register(o.get("login").getAsString(), o.get("password").getAsString());
            for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("profile").entrySet()) {
                a.profile.put(f.getKey(), f.getValue().getAsString());
            }
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Account a = accounts.get(o.get("login").getAsString());
            Route r = route(o.get("route").getAsInt());
            LocalDateTime departure = LocalDate.now(zone()).plusDays(o.get("day").getAsInt())
                    .atTime(LocalTime.parse(o.get("time").getAsString()));
            JsonObject passenger = new JsonObject();
            for (Map.Entry<String, String> f : a.profile.entrySet()) passenger.addProperty(f.getKey(), f.getValue());
            passenger.addProperty("login", a.login);
            passenger.addProperty("bags", o.get("bags").getAsInt());
            List<JsonObject> passengers = new ArrayList<>();
            passengers.add(passenger);
            Order order = order(a, r, departure, passengers, "/#tickets/");
            pay(order, departure.minusDays(o.get("sold_days_before").getAsInt()));
        }
    }

    static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    static LocalDateTime now() {
        return LocalDateTime.now(zone());
    }

    static String format(LocalDateTime time) {
        return time.atZone(zone()).format(DATE_TIME);
    }

    Route route(int id) {
        for (Route r : routes) if (r.id == id) return r;
        return null;
    }

    // ---- accounts

    Account register(String login, String password) {
        Account a = new Account();
        a.login = login;
        a.password = password;
        accounts.put(login, a);
        return a;
    }

    String signIn(Account a) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), a);
        return token.toString();
    }

    /** Gives the account a new password and "mails" it; the mail is kept for tests to read. */
    String restore(Account a) {
        a.password = Integer.toString(100000 + random.nextInt(900000));
        String mail = "Ваш новый пароль: " + a.password;
        mails.put(a.login, mail);
        return mail;
    }

    JsonObject profile(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("login", a.login);
        for (String f : PROFILE_FIELDS) {
            String v = a.profile.get(f);
            if (v == null || v.isEmpty()) continue;
            if (f.equals("document") || f.equals("nationality")) {
                o.addProperty(f, Integer.parseInt(v));
            } else {
                o.addProperty(f, v);
            }
        }
        return o;
    }

    // ---- timetable

    /** Departure times of a route on a day within its sale range (today to today + ahead). */
    List<LocalDateTime> departures(Route r, LocalDate day) {
        List<LocalDateTime> result = new ArrayList<>();
        LocalDate today = LocalDate.now(zone());
        if (day.isBefore(today) || day.isAfter(today.plusDays(r.ahead))) return result;
        if (!r.days.contains(day.getDayOfWeek().getValue())) return result;
        for (LocalTime t : r.times) result.add(day.atTime(t));
        result.sort(null);
        return result;
    }

    List<Integer> departureStations() {
        List<Integer> result = new ArrayList<>();
        for (Route r : routes) if (!result.contains(r.from)) result.add(r.from);
        return result;
    }

    /** Destinations of a departure station, each with the days it has a trip still ahead. */
    JsonArray destinations(int from) {
        JsonArray result = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (Route r : routes) {
            if (r.from != from || seen.contains(r.to)) continue;
            seen.add(r.to);
            List<LocalDateTime> firsts = new ArrayList<>();
            LocalDate today = LocalDate.now(zone());
            for (int i = 0; i <= 60; i++) {
                LocalDateTime first = null;
                for (Route same : routes) {
                    if (same.from != from || same.to != r.to) continue;
                    for (LocalDateTime t : departures(same, today.plusDays(i))) {
                        if (t.isAfter(now()) && (first == null || t.isBefore(first))) first = t;
                    }
                }
                if (first != null) firsts.add(first);
            }
            JsonArray dates = new JsonArray();
            for (LocalDateTime t : firsts) dates.add(format(t));
            JsonObject o = new JsonObject();
            o.addProperty("id", r.to);
            o.addProperty("name", stations.get(r.to));
            o.add("dep_dates", dates);
            result.add(o);
        }
        return result;
    }

    static String tripKey(Route r, LocalDateTime departure) {
        return r.id + "-" + departure.format(KEY_TIME);
    }

    int freeSeats(Route r, LocalDateTime departure) {
        return r.seats - taken.getOrDefault(tripKey(r, departure), 0);
    }

    String name(Route r) {
        return stations.get(r.from) + " — " + stations.get(r.to);
    }

    JsonArray trips(int from, int to, LocalDate day) {
        JsonArray result = new JsonArray();
        for (Route r : routes) {
            if (r.from != from || r.to != to) continue;
            for (LocalDateTime t : departures(r, day)) {
                int free = freeSeats(r, t);
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(r.number));
                o.addProperty("name", name(r));
                o.addProperty("departure", format(t));
                o.addProperty("arrival", format(t.plusMinutes(r.minutes)));
                // A through (transit) trip sells seats without numbers and does not tell its total.
                o.addProperty("total_seats", r.transit ? 0 : r.seats);
                o.addProperty("free_seats", free);
                o.addProperty("is_sale_available", free > 0 && t.isAfter(now()));
                o.addProperty("is_baggage", r.baggage);
                o.addProperty("is_transit", r.transit);
                o.addProperty("is_raft", r.raft);
                o.addProperty("cache_key", tripKey(r, t));
                o.addProperty("price_adult", r.priceAdult);
                o.addProperty("price_child", r.priceChild);
                o.addProperty("price_bag", r.priceBag);
                result.add(o);
            }
        }
        return result;
    }

    /** The route and departure a cache key names, or null when no such trip is on sale. */
    Object[] trip(String cacheKey) {
        for (Route r : routes) {
            for (int i = 0; i <= r.ahead; i++) {
                for (LocalDateTime t : departures(r, LocalDate.now(zone()).plusDays(i))) {
                    if (tripKey(r, t).equals(cacheKey)) return new Object[]{r, t};
                }
            }
        }
        return null;
    }

    // ---- orders and tickets

    /** Same rule as the passengers screen: a child until the day after the twelfth birthday. */
    static boolean isChild(JsonObject passenger, LocalDateTime departure) {
        String birth = str(passenger, "birthdate");
        if (birth == null) return false;
        return LocalDate.parse(birth, DATE).plusYears(12).plusDays(1).atStartOfDay().isAfter(departure);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    int bags(Route r, JsonObject passenger) {
        JsonElement e = passenger.get("bags");
        return r.baggage && e != null && !e.isJsonNull() ? e.getAsInt() : 0;
    }

    /** Holds a seat for each passenger and totals fares plus price_bag per piece of luggage. */
    Order order(Account account, Route r, LocalDateTime departure, List<JsonObject> passengers, String successUrl) {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.account = account;
        o.route = r;
        o.departure = departure;
        o.passengers = passengers;
        o.successUrl = successUrl;
        String key = tripKey(r, departure);
        for (JsonObject p : passengers) {
            int seat = taken.getOrDefault(key, 0) + 1;
            taken.put(key, seat);
            o.seats.add(r.transit ? 0 : seat);
            o.total += isChild(p, departure) ? r.priceChild : r.priceAdult;
            o.total += r.priceBag * bags(r, p);
        }
        orders.put(o.id, o);
        return o;
    }

    /** Marks the order paid at the given time and gives its account the tickets. */
    void pay(Order o, LocalDateTime time) {
        if (o.paid) return;
        o.paid = true;
        Route r = o.route;
        for (int i = 0; i < o.passengers.size(); i++) {
            JsonObject p = o.passengers.get(i);
            int bags = bags(r, p);
            String bag1 = bags > 0 ? String.valueOf(nextBag++) : null;
            String bag2 = bags > 1 ? String.valueOf(nextBag++) : null;
            JsonObject ticket = ticket(o, p, o.seats.get(i), time);
            ticket.addProperty("price", isChild(p, o.departure) ? r.priceChild : r.priceAdult);
            ticket.addProperty("is_baggage", false);
            tickets(o).add(ticket);
            // One luggage ticket per piece; each carries the passenger's luggage numbers.
            for (int b = 0; b < bags; b++) {
                JsonObject luggage = ticket(o, p, o.seats.get(i), time);
                luggage.addProperty("price", r.priceBag);
                luggage.addProperty("is_baggage", true);
                luggage.addProperty("bag_number", bag1);
                luggage.addProperty("bag_number_2", bag2);
                tickets(o).add(luggage);
            }
        }
    }

    private List<JsonObject> tickets(Order o) {
        // A guest's order (no session) has nobody to list its tickets for.
        return o.account != null ? o.account.tickets : new ArrayList<>();
    }

    private JsonObject ticket(Order o, JsonObject p, int seat, LocalDateTime saleTime) {
        Route r = o.route;
        JsonObject t = new JsonObject();
        t.addProperty("id", nextTicket++);
        t.addProperty("name", name(r));
        t.addProperty("reisid", r.number);
        t.addProperty("dep_id", r.from);
        t.addProperty("dest_id", r.to);
        t.addProperty("from", stations.get(r.from));
        t.addProperty("to", stations.get(r.to));
        t.addProperty("departure", format(o.departure));
        t.addProperty("arrival", format(o.departure.plusMinutes(r.minutes)));
        t.addProperty("sale_time", format(saleTime));
        t.addProperty("status", "Sold");
        t.addProperty("firstname", str(p, "firstname"));
        t.addProperty("lastname", str(p, "lastname"));
        t.addProperty("middlename", str(p, "middlename"));
        t.addProperty("birthdate", str(p, "birthdate"));
        String doc = str(p, "document");
        t.addProperty("document", doc == null ? null : docs.get(Integer.parseInt(doc)));
        t.addProperty("doc_series", str(p, "doc_series"));
        t.addProperty("doc_number", str(p, "doc_number"));
        t.addProperty("doc_issue", str(p, "doc_issue"));
        t.addProperty("seat", seat);
        return t;
    }
}
