/*
 * Stand-in for the cinema chain's server (its mobile API, OData service, and the ticketing, loyalty,
 * booking and REST v2 services of its web client), which cannot be had here. Its data file is
 * stubs/server/data.json; README "Stand-in cinema server" tells how it starts.
 */
package cinemaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cinema chain's server, which cannot be had here: its mobile API (apiV1Url), the
 * OData service, and the Vista web client's ticketing, loyalty, booking and REST v2 services
 * (hostUrl/WSVistaWebClient). It listens on a loopback address and works from the data file it
 * reads at start (stubs/server/data.json): seats taken stay taken, an order's totals come from its
 * tickets, food, fees and tip, a completed order becomes a booking of its member, gift cards and
 * loyalty points pay only up to their balance, logins check the member's password, a refund frees
 * the seats. Signing headers (Date, RequestId, Hmac) are accepted as the app sends them.
 * <p>
 * Card gateways (cards, Braintree, Masterpass, web redirect payments, OCBC, Qantas) are outside
 * services: they answer unpaid, and only a test's own call of {@link #approve} makes one pay.
 * Qantas sign-in (authorize page and token endpoint) is served over https, on the port its settings name.
 * <p>
 * Start alone: {@code java -cp <gson jar> stubs/server/cinemaserver/CinemaServer.java [port] [data file]}
 * (README: "Stand-in cinema server").
 */
public final class CinemaServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?(?: (\\d{1,2}):(\\d{2}))?");
    private static final String TK = "/WSVistaWebClient/RESTTicketing.svc";
    private static final String LY = "/WSVistaWebClient/RESTLoyalty.svc";
    private static final String V1 = "/api/v1";

    private final HttpServer http;
    private final HttpsServer qantas;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    private final JsonObject d;
    private final ZoneId zone = ZoneId.systemDefault();

    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> sessionMembers = new HashMap<>();
    private final Map<String, Object[]> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Integer> soldConcessions = new HashMap<>();
    private final Set<String> approved = new HashSet<>();
    private final Map<String, Map<String, String>> qantasCodes = new HashMap<>();
    private final List<JsonObject> helpRequests = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private int seq = 6000;

    public static void main(String[] args) throws IOException {
        CinemaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("Stand-in cinema server on " + server.url() + " (Ctrl-C stops it)");
    }

    /** Reads the data file and listens on 127.0.0.1:port (0 picks a free port). */
    public static CinemaServer start(int port, Path dataFile) throws IOException {
        return new CinemaServer(port, JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        qantas.stop(0);
        threads.shutdownNow();
    }

    /**
     * A test's own word that a card gateway took the payment named by this reference: a card
     * number, a payment token or nonce, or the user session id of an order paid by an external
     * (web redirect, Masterpass, OCBC) payment, or a Qantas member id.
     */
    public synchronized void approve(String reference) {
        approved.add(reference);
    }

    private CinemaServer(int port, JsonObject data) throws IOException {
        d = data;
        resolveDates(d);
        for (JsonObject s : objs(d, "sessions")) {
            if (!s.has("endTime")) {
                s.addProperty("endTime", fmt(parse(str(s, "showtime")).plusMinutes(num(film(str(s, "filmId")), "runTime") + 20)));
            }
        }
        for (JsonObject b : objs(d, "bookings")) {
            for (JsonObject bs : objs(b, "sessions")) {
                JsonObject s = session(str(b, "cinemaId"), str(bs, "sessionId"));
                bs.addProperty("showtime", str(s, "showtime"));
                bs.addProperty("endTime", str(s, "endTime"));
            }
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(threads);
        http.start();
        // Qantas sign-in, a service of its own, over https on the port its settings name (a free one with the server's)
        URI signIn = URI.create(str(obj(d, "settings"), "Mobile_QantasPaymentAuthUrl"));
        qantas = HttpsServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : signIn.getPort()), 0);
        qantas.setHttpsConfigurator(new HttpsConfigurator(qantasTls()));
        qantas.createContext(signIn.getPath(), this::qantasAuthorize);
        qantas.createContext(URI.create(str(obj(d, "settings"), "Mobile_QantasPaymentTokenUrl")).getPath(), this::qantasToken);
        qantas.setExecutor(threads);
        qantas.start();
    }

    // ---------------------------------------------------------------- HTTP

    /** A request as the handlers see it. */
    private static final class Call {
        String method;
        String[] path;
        Map<String, List<String>> query = new HashMap<>();
        com.sun.net.httpserver.Headers headers;
        JsonObject body = new JsonObject();
        String base;

        String q(String key) {
            List<String> v = query.get(key.toLowerCase(Locale.ROOT));
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String key) {
            List<String> v = query.get(key.toLowerCase(Locale.ROOT));
            return v == null ? new ArrayList<>() : v;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String s(String key) {
            return str(body, key);
        }
    }

    private interface Handler {
        Object handle(Call c);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replace("{}", "([^/]+)"));
            this.handler = handler;
        }
    }

    /** An answer other than 200: its status and body. */
    private static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static Reply error(int status, Object errorCode) {
        return new Reply(status, o("errorCode", errorCode));
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String text;
        String type = "application/json; charset=utf-8";
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.headers = ex.getRequestHeaders();
            c.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
                    c.query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (body.startsWith("{")) {
                    c.body = JsonParser.parseString(body).getAsJsonObject();
                }
            }
            Object result;
            try {
                result = dispatch(c, ex.getRequestURI().getRawPath());
            } catch (Reply r) {
                status = r.status;
                result = r.body;
            }
            if (result instanceof String) {
                text = (String) result;
                type = "text/html; charset=utf-8";
            } else {
                text = result == null ? "" : GSON.toJson(el(result)).replace("{server}", c.base);
            }
        } catch (RuntimeException e) {
            status = 500;
            text = GSON.toJson(o("errorCode", 1, "message", String.valueOf(e)));
        }
        write(ex, status, type, text);
    }

    private static void write(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object dispatch(Call c, String rawPath) {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(rawPath);
            if (m.matches()) {
                pathKnown = true;
                if (r.method.equals(c.method)) {
                    c.path = new String[m.groupCount()];
                    for (int i = 0; i < c.path.length; i++) {
                        c.path[i] = decode(m.group(i + 1));
                    }
                    return r.handler.handle(c);
                }
            }
        }
        throw error(pathKnown ? 405 : 404, pathKnown ? "MethodNotAllowed" : "NotFound");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void routes() {
        // mobile API (apiV1Url)
        route("GET", V1 + "/app-launch-data", c -> appLaunchData());
        route("GET", V1 + "/features", c -> o("connectVersion", "5.0", "connectDisplayVersion", "5.0", "features", features()));
        route("GET", V1 + "/cinemas", c -> cinemas());
        route("POST", V1 + "/loyalty/authenticate", this::authenticate);
        route("GET", V1 + "/films", c -> filmList(c.qs("cinemaId")));
        route("GET", V1 + "/sessions", this::sessions);
        route("GET", V1 + "/cinemas/{}/sessions/{}/tickets", c -> o("responseCode", session(c.path[0], c.path[1]) == null
                ? "SessionUnavailable" : "OK", "tickets", ticketTypes(c.path[0], c.path[1])));
        route("GET", V1 + "/cinemas/{}/concessions", this::concessions);
        route("GET", V1 + "/in-app-messages", this::inAppMessages);
        route("POST", V1 + "/cinemas/{}/help", this::help);
        route("GET", V1 + "/feedback/availability", c -> {
            if (!bool(obj(d, "feedback"), "enabled")) throw error(404, "FeedbackUnavailable");
            return new JsonObject();
        });
        route("POST", V1 + "/feedback", this::sendFeedback);
        route("GET", V1 + "/recommendations/films", this::recommendedFilms);
        route("GET", V1 + "/recommendations/cinemas", this::recommendedCinemas);
        route("GET", V1 + "/recommendations/concessions", this::recommendedConcessions);
        route("POST", V1 + "/payment-methods", c -> arr(cinema(c.s("cinemaId")), "paymentMethods"));
        route("POST", V1 + "/cinemas/{}/payment-parameters", this::qantasParameters);
        route("POST", V1 + "/orders/complete", this::completeOrder);
        route("GET", V1 + "/bookings", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : objs(d, "bookings")) {
                if (c.q("loyaltyMemberId") != null && c.q("loyaltyMemberId").equals(str(b, "loyaltyMemberId"))) list.add(bookingOut(b));
            }
            return list;
        });
        route("GET", V1 + "/bookings/{}", c -> bookingOut(booking(c.q("cinemaId"), c.path[0])));
        route("POST", V1 + "/bookings/{}/refund", this::refund);
        route("GET", V1 + "/booking-tags/{}", this::bookingTag);

        // OData
        route("GET", "/WSVistaWebClient/OData.svc/{}", this::odata);

        // RESTTicketing
        route("POST", TK + "/order/tickets", this::addTickets);
        route("DELETE", TK + "/order/tickets", this::removeTickets);
        route("POST", TK + "/order/discount", this::applyDiscounts);
        route("POST", TK + "/order/cancel", c -> {
            orders.remove(c.s("UserSessionId"));
            return o("Result", 0);
        });
        route("POST", TK + "/wallet", c -> {
            JsonObject m = member(c.s("UserSessionId"));
            if (m == null) return o("Result", 34, "ErrorDescription", "No member is signed in to this session");
            return o("Result", 0, "Cards", arr(obj(m, "extra"), "wallet"));
        });
        route("GET", TK + "/cinemas/{}/deal/{}", this::dealDetails);
        route("POST", TK + "/dealsuggestions", this::dealSuggestions);
        route("POST", TK + "/order/seats/get", this::seatData);
        route("POST", TK + "/order/seats", this::setSeats);
        route("POST", TK + "/order/concessions", this::addConcessions);
        route("POST", TK + "/order/startexternalpayment", this::startExternalPayment);
        route("POST", TK + "/order/validate/membertickets", this::validateMemberTickets);
        route("POST", TK + "/order/externalwalletpayment", c -> order(c.s("UserSessionId")) == null ? o("Result", 62)
                : approved.contains(c.s("UserSessionId")) ? o("Result", 0) : o("Result", 12, "ErrorDescription", "The wallet declined the payment"));
        route("GET", "/WSVistaWebClient/external-payments/{}", this::externalPaymentPage);

        // RESTData
        String rd = "/WSVistaWebClient/RESTData.svc/cinemas/{}/sessions/{}";
        route("GET", rd + "/seat-plan", c -> {
            JsonObject s = existingSession(c.path[0], c.path[1]);
            if (soldOut(s)) return o("ResponseCode", 67, "ErrorDescription", "The session is sold out");
            return o("ResponseCode", 0, "SeatLayoutData", theatre(s, order(c.q("userSessionId"))));
        });
        route("GET", rd + "/tickets", c -> o("ResponseCode", session(c.path[0], c.path[1]) == null ? "SessionUnavailable" : "OK",
                "Tickets", recase(ticketTypes(c.path[0], c.path[1]), true)));
        route("GET", rd + "/tickets-for-barcode", this::ticketsForBarcode);

        // RESTLoyalty (v1)
        route("POST", LY + "/member", c -> memberModel(member(c.s("UserSessionId")), c.s("UserSessionId")));
        route("POST", LY + "/member/validate", this::validateMember);
        route("POST", LY + "/member/create", this::createMember);
        route("POST", LY + "/member/update", this::updateMember);
        route("POST", LY + "/member/verifynewmembershipdetails", c -> o("Result", 0,
                "UserNameAlreadyInUse", c.s("UserName") != null && memberByLogin(c.s("UserName")) != null,
                "EmailAlreadyInUse", c.s("Email") != null && memberByLogin(c.s("Email")) != null));
        route("POST", LY + "/member/items", this::memberItems);
        route("GET", LY + "/member/fieldsettings", c -> obj(obj(d, "loyalty"), "memberFieldSettings"));
        route("GET", LY + "/clubs", c -> List.of(o("ID", str(obj(d, "loyalty"), "clubId"), "Name", str(obj(d, "loyalty"), "clubName"))));
        route("GET", LY + "/cinemas", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject x : objs(d, "cinemas")) list.add(o("ID", str(x, "loyaltyCode"), "Name", str(x, "name")));
            return list;
        });
        route("POST", LY + "/member/messages", c -> o("Result", 0, "MessageList", arr(obj(signedIn(c), "extra"), "messages")));
        route("POST", LY + "/member/messages/markasread", c -> answerMessage(c, null));
        route("POST", LY + "/member/messages/respond", c -> answerMessage(c, c.s("MessageData")));
        route("POST", LY + "/member/customerratings", this::ratings);
        route("POST", LY + "/member/customerratings/experience", this::experienceRatings);
        route("POST", LY + "/member/customerratings/film/submit", c -> submitRating(c, "film"));
        route("POST", LY + "/member/customerratings/filmtrailer/submit", c -> submitRating(c, "trailer"));
        route("POST", LY + "/member/customerratings/experience/submit", c -> submitRating(c, "experience"));
        route("POST", LY + "/member/activity/add", c -> {
            for (JsonObject a : objs(c.body, "Items")) activities.add(a);
            return o("Result", 0);
        });

        // loyalty (v2)
        route("POST", "/WSVistaWebClient/loyalty/auth/refresh-authentication", c -> {
            String memberId = refreshTokens.remove(c.s("refreshToken"));
            if (memberId == null) throw error(400, 100);
            return tokens(memberId);
        });
        route("GET", "/WSVistaWebClient/loyalty/auth/external-issuers", c -> o("externalIssuers", arr(obj(d, "loyalty"), "externalIssuers")));
        route("GET", "/WSVistaWebClient/loyalty/member", c -> o("loyaltyMember", memberOut(tokenMember(c, 401))));
        route("GET", "/WSVistaWebClient/loyalty/member/watchlist", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : watchlist(tokenMember(c, 401))) list.add(o("filmId", id));
            return o("watchlist", list);
        });
        route("POST", "/WSVistaWebClient/loyalty/member/watchlist/{}", c -> {
            JsonArray list = watchlist(tokenMember(c, 401));
            if (film(c.path[0]) == null) throw error(404, "FilmNotFound");
            if (!list.contains(new JsonPrimitive(c.path[0]))) list.add(c.path[0]);
            return null;
        });
        route("DELETE", "/WSVistaWebClient/loyalty/member/watchlist/{}", c -> {
            if (!watchlist(tokenMember(c, 401)).remove(new JsonPrimitive(c.path[0]))) throw error(404, "NotOnWatchlist");
            return null;
        });

        // REST v2
        route("POST", "/WSVistaWebClient/orders", c -> {
            if (cinema(c.s("cinemaId")) == null) throw error(404, "SiteNotFound");
            Order order = newOrder(c.s("cinemaId"));
            return o("order", o("cinemaId", order.cinemaId, "userSessionId", order.usid));
        });
        route("POST", "/WSVistaWebClient/orders/{}/sessions/{}/set-tickets", this::setTickets);
        route("PUT", "/WSVistaWebClient/orders/{}/tips", c -> {
            Order order = order(c.path[0]);
            if (order == null) throw error(404, "OrderDoesNotExist");
            if (num(c.body, "amountInCents") < 0) throw error(400, "InvalidRequestData");
            order.tipCents = num(c.body, "amountInCents");
            return null;
        });
        route("POST", "/WSVistaWebClient/gift-cards/check-balance", this::giftCardBalance);
        route("POST", "/WSVistaWebClient/cinemas/{}/bookings/{}/swap-seats", this::swapSeats);
        route("POST", "/WSVistaWebClient/vouchers/validate-ticket-voucher-for-session", this::validateVoucher);
        route("GET", "/WSVistaWebClient/cinemas/{}/payment-access-tokens/{}", c -> {
            if (cinema(c.path[0]) == null) throw error(404, "SiteNotFound");
            return o("CLIENT_TOKEN", "standin-" + c.path[1] + "-" + c.path[0] + "-" + (++seq), "CARD_ENABLED", true,
                    "3DS_ENABLED", false, "3DS_VERSION", "2", "CUSTOM_FIELDS", "{}");
        });

        // RESTBooking
        route("POST", "/WSVistaWebClient/RESTBooking.svc/booking/markcollected", this::markCollected);
    }

    // ---------------------------------------------------------------- launch data, cinemas, films, sessions

    private JsonObject appLaunchData() {
        return o("regions", arr(d, "regions"), "settings", settingRows("name", "value"), "siteGroups", arr(d, "siteGroups"),
                "cinemas", cinemas(), "loyaltySettings", obj(d, "loyaltySettings"),
                "customerRatingTypes", arr(d, "customerRatingTypes"), "tipsConfigurations", arr(d, "tipsConfigurations"));
    }

    private JsonArray settingRows(String nameKey, String valueKey) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj(d, "settings").entrySet()) rows.add(o(nameKey, e.getKey(), valueKey, e.getValue()));
        return rows;
    }

    private JsonArray features() {
        JsonArray list = new JsonArray();
        for (JsonObject f : objs(d, "features")) {
            list.add(o("name", str(f, "name"), "perCinemaAvailabilityCinemaIds", f.has("cinemaIds") ? arr(f, "cinemaIds") : null,
                    "availabilityVariesByCinema", f.has("cinemaIds")));
        }
        return list;
    }

    private boolean feature(String name, String cinemaId) {
        for (JsonObject f : objs(d, "features")) {
            if (name.equals(str(f, "name"))) return !f.has("cinemaIds") || arr(f, "cinemaIds").contains(new JsonPrimitive(cinemaId));
        }
        return false;
    }

    private JsonArray cinemas() {
        JsonArray list = new JsonArray();
        for (JsonObject c : objs(d, "cinemas")) list.add(without(c, "bookingFeeCents", "paymentMethods"));
        return list;
    }

    private JsonArray filmList(List<String> cinemaIds) {
        JsonArray list = new JsonArray();
        for (JsonObject f : objs(d, "films")) {
            Map<String, Set<String>> attributes = new LinkedHashMap<>();
            for (JsonObject s : objs(d, "sessions")) {
                if (str(f, "id").equals(str(s, "filmId")) && (cinemaIds.isEmpty() || cinemaIds.contains(str(s, "cinemaId")))) {
                    Set<String> names = attributes.computeIfAbsent(str(s, "cinemaId"), k -> new HashSet<>());
                    for (JsonElement a : arr(s, "attributeShortNames")) names.add(a.getAsString());
                }
            }
            if (attributes.isEmpty()) continue;
            JsonObject film = f.deepCopy();
            JsonArray links = new JsonArray();
            for (Map.Entry<String, Set<String>> e : attributes.entrySet()) links.add(o("cinemaId", e.getKey(), "attributeShortNames", e.getValue()));
            film.add("cinemaIds", el(attributes.keySet()));
            film.add("cinemaAttributeLinks", links);
            list.add(film);
        }
        return list;
    }

    /** Sessions of the business days start to end, both included, each day starting at offset (HH:mm:ss). */
    private JsonArray sessions(Call c) {
        List<String> cinemaIds = c.qs("cinemaId");
        LocalTime dayStart = c.q("offset") == null ? LocalTime.MIDNIGHT : LocalTime.parse(c.q("offset"));
        OffsetDateTime start = c.q("start") == null ? null : parse(c.q("start")).toLocalDate().atTime(dayStart).atZone(zone).toOffsetDateTime();
        OffsetDateTime end = c.q("end") == null ? null : parse(c.q("end")).toLocalDate().plusDays(1).atTime(dayStart).atZone(zone).toOffsetDateTime();
        boolean started = "true".equals(c.q("includeStartedSessions"));
        JsonArray list = new JsonArray();
        for (JsonObject s : objs(d, "sessions")) {
            OffsetDateTime time = parse(str(s, "showtime"));
            JsonObject cinema = cinema(str(s, "cinemaId"));
            if ((c.q("filmId") != null && !c.q("filmId").equals(str(s, "filmId")))
                    || (!cinemaIds.isEmpty() && !cinemaIds.contains(str(s, "cinemaId")))
                    || (c.q("territoryId") != null && !c.q("territoryId").equals(str(cinema, "regionCode")))
                    || (start != null && time.isBefore(start)) || (end != null && !time.isBefore(end))
                    || (!started && time.isBefore(now()))) {
                continue;
            }
            int seats = seatCount(s);
            int taken = taken(s, null).size();
            list.add(o("id", str(s, "cinemaId") + "-" + str(s, "sessionId"), "sessionId", str(s, "sessionId"),
                    "cinemaId", str(s, "cinemaId"), "filmId", str(s, "filmId"), "showtime", str(s, "showtime"),
                    "endTime", str(s, "endTime"), "screenName", str(s, "screenName"), "cinemaOperatorCode", str(s, "cinemaOperatorCode"),
                    "attributeShortNames", arr(s, "attributeShortNames"), "isSoldOut", taken >= seats,
                    "isAlmostSoldOut", taken * 10 >= seats * 9, "isDeliverable", deliverable(cinema),
                    "isAllocatedSeating", s.has("seatPlan")));
        }
        return list;
    }

    private static boolean deliverable(JsonObject cinema) {
        for (JsonObject op : objs(cinema, "cinemaOperators")) {
            if (bool(op, "hasDeliveryConcessions")) return bool(cinema, "hasConcessions");
        }
        return false;
    }

    /** Whether the session sells the ticket type: one of its cinema's, for an area its screen has. */
    private boolean offered(JsonObject s, JsonObject type) {
        for (JsonObject a : plan(s).areas) {
            if (str(s, "cinemaId").equals(str(type, "cinemaId")) && str(a, "areaCategoryCode").equals(str(type, "areaCategoryCode"))) return true;
        }
        return false;
    }

    /** The ticket types a session sells, with their booking fees. */
    private JsonArray ticketTypes(String cinemaId, String sessionId) {
        JsonArray list = new JsonArray();
        JsonObject s = session(cinemaId, sessionId);
        if (s == null) return list;
        for (JsonObject t : objs(d, "ticketTypes")) {
            if (offered(s, t)) {
                JsonObject type = t.deepCopy();
                int fee = fee(type);
                type.addProperty("sessionId", sessionId);
                type.add("bookingFee", o("FinalPriceInCents", fee, "TaxInCents", tax(fee)));
                list.add(type);
            }
        }
        return list;
    }

    private JsonObject ticketType(String cinemaId, String code) {
        for (JsonObject t : objs(d, "ticketTypes")) {
            if (cinemaId.equals(str(t, "cinemaId")) && code != null && code.equals(str(t, "ticketTypeCode"))) return t;
        }
        return null;
    }

    /** The booking fee of each ticket: the cinema's fee, on tickets that cost something. */
    private int fee(JsonObject type) {
        return num(type, "priceInCents") > 0 ? num(cinema(str(type, "cinemaId")), "bookingFeeCents") : 0;
    }

    private JsonObject concessions(Call c) {
        JsonObject cinema = cinema(c.path[0]);
        if (cinema == null) throw error(404, "SiteNotFound");
        JsonArray tabs = new JsonArray();
        if (bool(cinema, "hasConcessions")) {
            for (JsonObject tab : objs(d, "concessionTabs")) {
                JsonArray items = new JsonArray();
                for (JsonObject item : objs(tab, "concessionItems")) {
                    JsonObject out = without(item, "stock");
                    if ("true".equals(c.q("includeSellingLimits")) && item.has("stock")) {
                        out.add("sellingLimits", o("indefiniteLimit", o("quantityAvailable", stockLeft(item))));
                    }
                    items.add(out);
                }
                tabs.add(o("id", num(tab, "id"), "name", str(tab, "name"), "concessionItems", items));
            }
        }
        return o("concessionTabs", tabs, "errorDescription", "", "responseCode", 0);
    }

    private int stockLeft(JsonObject item) {
        return num(item, "stock") - soldConcessions.getOrDefault(str(item, "id"), 0);
    }

    private JsonObject concessionItem(String cinemaId, String itemId) {
        if (!bool(cinema(cinemaId), "hasConcessions")) return null;
        for (JsonObject tab : objs(d, "concessionTabs")) {
            for (JsonObject item : objs(tab, "concessionItems")) {
                if (str(item, "id").equals(itemId) || str(item, "headOfficeItemCode").equals(itemId)) return item;
            }
        }
        return null;
    }

    private JsonArray inAppMessages(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject m : objs(d, "inAppMessages")) {
            boolean current = !now().isBefore(parse(str(m, "effectiveFrom"))) && now().isBefore(parse(str(m, "effectiveTo")));
            if (current && (str(m, "version") == null || compareVersions(c.q("appVersion"), str(m, "version")) >= 0)) list.add(m);
        }
        return list;
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---------------------------------------------------------------- OData

    private static final Pattern STARTS = Pattern.compile("startswith\\(tolower\\((\\w+)\\),\\s*'((?:[^']|'')*)'\\)");
    private static final Pattern COMPARE = Pattern.compile("(?:tolower\\()?(\\w+)\\)?\\s+(eq|ne)\\s+'((?:[^']|'')*)'");

    private JsonObject odata(Call c) {
        JsonArray rows;
        switch (c.path[0]) {
            case "Settings": rows = settingRows("ID", "Value"); break;
            case "SiteGroups": rows = arr(d, "siteGroups"); break;
            case "LoyaltySettings": rows = el(List.of(recase(obj(d, "loyaltySettings"), true))).getAsJsonArray(); break;
            case "CustomerRatingTypes": rows = recase(arr(d, "customerRatingTypes"), true).getAsJsonArray(); break;
            case "Attributes": rows = arr(d, "attributes"); break;
            case "AdvertisingProfiles": rows = arr(d, "advertisingProfiles"); break;
            case "AdvertisingMedia": rows = arr(d, "advertisingMedia"); break;
            default: throw error(404, "NoSuchEntitySet");
        }
        // Only $filter and $select are read. $orderby, $top, $skip and $count are ignored, so
        // every matching row comes back in the data file's order, whereas an OData service sorts,
        // pages and counts as those options ask.
        JsonArray value = new JsonArray();
        for (JsonElement row : rows) {
            if (!filterMatches(row.getAsJsonObject(), c.q("$filter"))) continue;
            if (c.q("$select") == null) {
                value.add(row);
            } else {
                JsonObject selected = new JsonObject();
                // A $select name that the row lacks comes back here as a null property, where an
                // OData service rejects a property its entity does not define.
                for (String key : c.q("$select").split(",")) selected.add(key.trim(), row.getAsJsonObject().get(key.trim()));
                value.add(selected);
            }
        }
        return o("value", value);
    }

    /**
     * The OData filters the app sends: per field, a row must match one of its eq or startswith
     * clauses, and none of its ne clauses (text compared regardless of case).
     */
    private static boolean filterMatches(JsonObject row, String filter) {
        if (filter == null) return true;
        // The and, or and not operators and the parentheses between clauses are never read. Only
        // the clause shapes are, so 'Name eq 'x' and Name eq 'y'' matches a row whose Name is x,
        // because both clauses merge into one OR for Name. An OData service evaluates the
        // expression as written and would match no row.
        Map<String, Boolean> wanted = new HashMap<>();
        Matcher m = STARTS.matcher(filter);
        while (m.find()) {
            String value = String.valueOf(str(row, m.group(1))).toLowerCase(Locale.ROOT);
            wanted.merge(m.group(1), value.startsWith(m.group(2).replace("''", "'").toLowerCase(Locale.ROOT)), Boolean::logicalOr);
        }
        m = COMPARE.matcher(STARTS.matcher(filter).replaceAll(""));
        while (m.find()) {
            // eq and ne ignore case here even where the filter has no tolower, whereas OData's eq
            // and ne on strings are case-sensitive.
            boolean equal = m.group(3).replace("''", "'").equalsIgnoreCase(str(row, m.group(1)));
            if (m.group(2).equals("ne")) {
                if (equal) return false;
            } else {
                wanted.merge(m.group(1), equal, Boolean::logicalOr);
            }
        }
        return !wanted.containsValue(false);
    }

    // ---------------------------------------------------------------- orders

    /** An order in progress, under its user session id. */
    private static final class Order {
        String usid;
        String cinemaId;
        String sessionId;
        String linkedBookingId;
        final List<Ticket> tickets = new ArrayList<>();
        JsonArray concessions = new JsonArray();
        int tipCents;
        String externalPayment;
        long touched = System.currentTimeMillis();
        int nextTicketId = 1;
    }

    /** A ticket of an order; a ticket with no type only holds its seats (seat-first ordering). */
    private static final class Ticket {
        int id;
        JsonObject type;
        int price;
        int fee;
        String barcode;
        final List<int[]> seats = new ArrayList<>();
    }

    private Order newOrder(String cinemaId) {
        Order order = new Order();
        order.usid = UUID.randomUUID().toString().replace("-", "");
        order.cinemaId = cinemaId;
        orders.put(order.usid, order);
        return order;
    }

    /** The order of a user session; one left untouched for the order time is dropped with its seats. */
    private Order order(String usid) {
        Order order = usid == null ? null : orders.get(usid);
        if (order != null && expired(order)) {
            orders.remove(usid);
            return null;
        }
        if (order != null) order.touched = System.currentTimeMillis();
        return order;
    }

    private boolean expired(Order order) {
        return System.currentTimeMillis() - order.touched > num(d, "orderMinutes") * 60_000L;
    }

    /** The user session's order for a session of a cinema, made when there is none yet. */
    private Order orderFor(String usid, String cinemaId, String sessionId) {
        Order order = order(usid);
        if (order == null) {
            order = new Order();
            order.usid = usid;
            order.cinemaId = cinemaId;
            orders.put(usid, order);
        }
        if (!order.cinemaId.equals(cinemaId) || (sessionId != null && order.sessionId != null && !order.sessionId.equals(sessionId))) return null;
        if (sessionId != null) order.sessionId = sessionId;
        return order;
    }

    private static JsonObject result(int result, String extended, String description) {
        return o("Result", result, "ExtendedResultCode", extended, "ErrorDescription", description);
    }

    private JsonObject orderAnswer(Order order) {
        return o("Result", 0, "ExtendedResultCode", "OK", "Order", orderV1(order));
    }

    private Object addTickets(Call c) {
        JsonObject s = session(c.s("CinemaId"), c.s("SessionId"));
        if (s == null) return result(50, "SessionUnavailable", "No such session");
        Order order = orderFor(c.s("UserSessionId"), c.s("CinemaId"), c.s("SessionId"));
        if (order == null) return result(4, "IncompatibleOrderPurchaseType", "The order is for another session");
        List<Ticket> added = new ArrayList<>();
        for (JsonObject wanted : objs(c.body, "TicketTypes")) {
            JsonObject type;
            String barcode = str(wanted, "OptionalBarcode");
            if (barcode != null) {
                JsonObject voucher = voucher(barcode, c.s("CinemaId"));
                if (voucher == null) return result(30, "VoucherNotValid", "Unknown voucher");
                if (str(voucher, "pin") != null && str(wanted, "OptionalBarcodePin") == null) return result(29, "VoucherPinRequired", "PIN required");
                if (str(voucher, "pin") != null && !str(voucher, "pin").equals(str(wanted, "OptionalBarcodePin"))) return result(32, "VoucherPinIncorrect", "Wrong PIN");
                for (Ticket t : order.tickets) if (barcode.equals(t.barcode)) return result(33, "DuplicateVoucher", "Voucher already in the order");
                if (num(voucher, "redemptionsRemaining") <= 0) return result(30, "NumberOfVoucherRedemptionsExceeded", "Voucher used up");
                type = ticketType(c.s("CinemaId"), str(voucher, "ticketTypeCode"));
            } else {
                type = ticketType(c.s("CinemaId"), str(wanted, "TicketTypeCode"));
                if (type == null || !offered(s, type)) return result(4, "TicketTypeNotFound", "No such ticket type");
                if (bool(type, "isAvailableForLoyaltyMembersOnly") && member(order.usid) == null) return result(34, "NoLoyaltyMember", "Members only");
            }
            for (int i = 0; i < Math.max(1, num(wanted, "Qty")); i++) added.add(ticket(order, type, barcode));
        }
        if (order.tickets.size() + added.size() > num(d, "maxTicketsPerOrder")) return result(4, "InvalidRequestData", "Too many tickets");
        order.tickets.addAll(added);
        return orderAnswer(order);
    }

    private Ticket ticket(Order order, JsonObject type, String barcode) {
        Ticket t = new Ticket();
        t.id = order.nextTicketId++;
        t.type = type;
        t.price = type == null ? 0 : num(type, "priceInCents");
        t.fee = type == null ? 0 : fee(type);
        t.barcode = barcode;
        return t;
    }

    private JsonObject voucher(String barcode, String cinemaId) {
        for (JsonObject v : objs(d, "vouchers")) {
            if (barcode.equals(str(v, "barcode")) && arr(v, "cinemaIds").contains(new JsonPrimitive(cinemaId))) return v;
        }
        return null;
    }

    private Object removeTickets(Call c) {
        Order order = order(c.s("UserSessionId"));
        if (order == null) return result(62, "OrderDoesNotExist", "No order");
        for (JsonObject removal : objs(c.body, "TicketRemovals")) {
            for (JsonElement id : arr(removal, "Tickets")) {
                if (!order.tickets.removeIf(t -> String.valueOf(t.id).equals(id.getAsString()))) return result(4, "InvalidRequestData", "No ticket " + id);
            }
        }
        return orderAnswer(order);
    }

    private Object applyDiscounts(Call c) {
        Order order = order(c.s("UserSessionId"));
        if (order == null) return result(62, "OrderDoesNotExist", "No order");
        for (JsonObject wanted : objs(c.body, "TicketDiscounts")) {
            Ticket t = null;
            for (Ticket each : order.tickets) if (each.id == num(wanted, "ItemId") && each.type != null) t = each;
            JsonObject discount = null;
            for (JsonObject each : objs(t == null ? null : t.type, "discountsAvailable")) {
                if (str(each, "code").equals(str(wanted, "DiscountCode"))) discount = each;
            }
            if (discount == null) return result(4, "InvalidRequestData", "The discount does not apply");
            if (bool(discount, "isLoyaltyOnly") && member(order.usid) == null) return result(34, "NoLoyaltyMember", "Members only");
            t.price = num(discount, "priceToUseInCents");
        }
        return orderAnswer(order);
    }

    private Object seatData(Call c) {
        JsonObject s = session(c.s("CinemaId"), c.s("SessionId"));
        if (s == null) return o("Result", 50, "ErrorDescription", "No such session");
        Order order = order(c.s("UserSessionId"));
        if (soldOut(s) && (order == null || order.tickets.isEmpty())) return o("Result", 67, "ErrorDescription", "The session is sold out");
        boolean unseated = false;
        if (order != null) for (Ticket t : order.tickets) unseated |= t.type != null && t.seats.isEmpty();
        return o("Result", 0, "Order", order == null ? null : orderV1(order), "SeatLayoutData", theatre(s, order),
                "SeatsNotAllocated", unseated, "ErrorDescription", null);
    }

    private Object setSeats(Call c) {
        Order order = order(c.s("UserSessionId"));
        JsonObject s = session(c.s("CinemaId"), c.s("SessionId"));
        if (order == null || s == null || !c.s("SessionId").equals(order.sessionId)) return result(62, "OrderDoesNotExist", "No order for the session");
        Plan plan = plan(s);
        Set<String> taken = taken(s, order.usid);
        Map<String, List<int[]>> byArea = new HashMap<>();
        for (JsonObject seat : objs(c.body, "SelectedSeats")) {
            int[] p = {num(seat, "AreaNumber"), num(seat, "RowIndex"), num(seat, "ColumnIndex")};
            if (!plan.sellable(p) || !plan.category(p).equals(str(seat, "AreaCategoryCode"))) {
                return result(4, "SelectedSeatsInvalidForTickets", "No such seat");
            }
            if (taken.contains(key(p))) return result(8, "SeatsUnavailable", "The seat is taken");
            byArea.computeIfAbsent(plan.category(p), k -> new ArrayList<>()).add(p);
        }
        for (Map.Entry<String, List<int[]>> e : byArea.entrySet()) {
            List<Ticket> tickets = new ArrayList<>();
            for (Ticket t : order.tickets) if (t.type != null && e.getKey().equals(str(t.type, "areaCategoryCode"))) tickets.add(t);
            if (tickets.size() < e.getValue().size()) return result(4, "SelectedSeatsInvalidForTickets", "More seats than tickets");
        }
        for (Ticket t : order.tickets) {
            t.seats.clear();
            List<int[]> seats = t.type == null ? null : byArea.get(str(t.type, "areaCategoryCode"));
            if (seats != null && !seats.isEmpty()) t.seats.add(seats.remove(0));
        }
        return orderAnswer(order);
    }

    private Object addConcessions(Call c) {
        String cinemaId = c.s("CinemaId");
        if (c.s("LinkedBookingId") != null && !c.s("LinkedBookingId").isEmpty() && booking(cinemaId, c.s("LinkedBookingId")) == null) {
            return result(47, "BookingDoesNotExist", "No such booking");
        }
        Order order = orderFor(c.s("UserSessionId"), cinemaId, c.s("SessionId"));
        if (order == null) return result(4, "IncompatibleOrderPurchaseType", "The order is for another cinema or session");
        if (c.s("LinkedBookingId") != null && !c.s("LinkedBookingId").isEmpty()) order.linkedBookingId = c.s("LinkedBookingId");
        JsonArray lines = bool(c.body, "ReplaceExistingConcessions") ? new JsonArray() : order.concessions;
        JsonArray failed = new JsonArray();
        Map<String, Integer> wanted = new HashMap<>();
        for (JsonElement line : lines) wanted.merge(str(line.getAsJsonObject(), "ItemId"), num(line.getAsJsonObject(), "Quantity"), Integer::sum);
        JsonArray added = new JsonArray();
        for (JsonObject line : objs(c.body, "Concessions")) {
            JsonObject item = concessionItem(cinemaId, str(line, "ItemId") == null ? str(line, "HeadOfficeItemCode") : str(line, "ItemId"));
            if (item == null) return result(4, "InvalidRequestData", "No such item " + str(line, "ItemId"));
            int quantity = wanted.merge(str(item, "id"), Math.max(1, num(line, "Quantity")), Integer::sum);
            if (item.has("stock") && quantity > stockLeft(item)) {
                failed.add(o("ItemId", str(item, "id"), "ErrorCode", "1"));
                continue;
            }
            JsonObject priced = line.deepCopy();
            priced.addProperty("ItemId", str(item, "id"));
            priced.addProperty("Quantity", Math.max(1, num(line, "Quantity")));
            JsonObject deal = str(line, "DealDefinitionId") == null ? dealFor(item, num(priced, "Quantity"), order, lines, added) : null;
            if (deal != null) {
                priced.addProperty("DealDefinitionId", str(deal, "id"));
                priced.addProperty("DealDescription", str(deal, "description"));
            }
            priced.addProperty("FinalPriceCents", unitPrice(item, priced, order));
            // a member's discount paid with points comes back as the recognition it redeems
            JsonObject discount = memberDiscount(item, priced, order);
            if (discount != null) priced.addProperty("RecognitionId", str(discount, "code"));
            if (c.body.has("InSeatOrderDeliveryInfo") && !priced.has("DeliveryInfo")) priced.add("DeliveryInfo", c.body.get("InSeatOrderDeliveryInfo"));
            added.add(priced);
        }
        if (failed.size() > 0) {
            JsonObject answer = result(4, "InvalidRequestData", "Some items are sold out");
            answer.add("FailedConcessions", failed);
            return answer;
        }
        lines.addAll(added);
        order.concessions = lines;
        return orderAnswer(order);
    }

    /**
     * One item's price (FinalPriceCents, without its modifiers and extras: see optionsPrice); the deal on the line (see dealFor) prices the
     * item when the order has one of the deal's ticket types (and a member, for members' deals), and
     * the discount of the line's promo code prices it for a member (paid with points, see itemPoints).
     */
    private int unitPrice(JsonObject item, JsonObject line, Order order) {
        int price = num(item, "priceInCents");
        JsonObject discount = memberDiscount(item, line, order);
        if (discount != null) price = num(discount, "priceToUseInCents");
        JsonObject deal = deal(str(line, "DealDefinitionId"), order.cinemaId);
        boolean qualifies = deal != null && arr(deal, "ticketTypeCodes").size() == 0;
        for (String code : ticketCodes(order)) qualifies |= deal != null && arr(deal, "ticketTypeCodes").contains(new JsonPrimitive(code));
        if (qualifies && (!bool(deal, "requiresLoyalty") || signedInMember(order.usid) != null)) {
            for (JsonObject part : objs(deal, "concessions")) {
                if (str(item, "id").equals(str(part, "concessionCode"))) {
                    int value = num(part, "discountValue");
                    switch (num(part, "discountType")) {
                        case 1: price = Math.max(0, price - value * 100); break;
                        case 2: price = Math.max(0, Math.round(price - value * 0.01f * price)); break;
                        case 3: price = value * 100; break;
                        default: break;
                    }
                }
            }
        }
        return price;
    }

    /** What a line's modifiers and smart extras add to each of its items. */
    private int optionsPrice(String cinemaId, JsonObject line) {
        JsonObject item = concessionItem(cinemaId, str(line, "ItemId"));
        int price = 0;
        for (JsonObject m : objs(line, "Modifiers")) {
            for (JsonObject group : objs(item, "modifierGroups")) {
                for (JsonObject mod : objs(group, "modifiers")) {
                    if (str(mod, "id").equals(str(m, "ModifierItemId"))) price += num(mod, "priceInCents") * Math.max(1, num(m, "Quantity"));
                }
            }
        }
        for (JsonObject extra : objs(line, "SmartModifierExtras")) {
            for (JsonObject sm : objs(item, "smartModifiers")) {
                if (str(sm, "id").equals(str(extra, "SmartModifierItemId"))) price += num(sm, "priceInCents");
            }
        }
        return price;
    }

    /** The item's discount that the line's promo code names, when the order has a member. */
    private JsonObject memberDiscount(JsonObject item, JsonObject line, Order order) {
        for (JsonObject discount : objs(item, "discountsAvailable")) {
            if (member(order.usid) != null && str(discount, "code").equals(str(line, "PromoCode"))) return discount;
        }
        return null;
    }

    /** The points the order's items cost that are paid with points. */
    private double itemPoints(Order order) {
        double points = 0;
        for (JsonElement e : order.concessions) {
            JsonObject line = e.getAsJsonObject();
            JsonObject discount = memberDiscount(concessionItem(order.cinemaId, str(line, "ItemId")), line, order);
            if (discount != null) points += dbl(discount, "loyaltyPointsCost") * num(line, "Quantity");
        }
        return points;
    }

    private int ticketTotal(Order order) {
        int sum = 0;
        for (Ticket t : order.tickets) sum += t.price + t.fee;
        return sum;
    }

    private int fees(Order order) {
        int sum = 0;
        for (Ticket t : order.tickets) sum += t.fee;
        return sum;
    }

    private int foodTotal(Order order) {
        int sum = 0;
        for (JsonElement line : order.concessions) sum += (num(line.getAsJsonObject(), "FinalPriceCents") + optionsPrice(order.cinemaId, line.getAsJsonObject())) * num(line.getAsJsonObject(), "Quantity");
        return sum;
    }

    /** What the order costs: tickets with their fees, food and drink, and the tip. */
    private int total(Order order) {
        return ticketTotal(order) + foodTotal(order) + order.tipCents;
    }

    private JsonObject orderV1(Order order) {
        JsonArray tickets = new JsonArray();
        JsonObject s = session(order.cinemaId, order.sessionId);
        for (Ticket t : order.tickets) {
            if (t.type == null) continue;
            JsonObject j = o("Id", String.valueOf(t.id), "TicketTypeCode", str(t.type, "ticketTypeCode"), "PriceCents", t.price,
                    "Barcode", t.barcode, "DealDefinitionId", null, "LoyaltyRecognitionId", null,
                    "BookingFee", o("finalPriceInCents", t.fee, "taxInCents", tax(t.fee), "bookingStatus", 0),
                    "AmountSavedCents", num(t.type, "priceInCents") - t.price);
            if (!t.seats.isEmpty()) {
                int[] p = t.seats.get(0);
                Plan plan = plan(s);
                j.add("SeatAreaNumber", el(p[0]));
                j.addProperty("SeatAreaCatCode", plan.category(p));
                j.add("SeatRowIndex", el(p[1]));
                j.add("SeatColumnIndex", el(p[2]));
                j.addProperty("SeatRowId", plan.rowLabel(p));
                j.addProperty("SeatNumber", plan.seatNumber(p));
            }
            tickets.add(j);
        }
        JsonArray sessions = new JsonArray();
        if (order.sessionId != null) sessions.add(o("SessionId", Integer.parseInt(order.sessionId), "Tickets", tickets));
        return o("UserSessionId", order.usid, "CinemaId", order.cinemaId, "BookingFeeValueCents", fees(order),
                "TotalValueCents", total(order), "Sessions", sessions, "SuggestedDeals", dealsV1(suggestedDeals(order.cinemaId,
                        ticketCodes(order), order.usid)), "Concessions", order.concessions);
    }

    private static List<String> ticketCodes(Order order) {
        List<String> codes = new ArrayList<>();
        for (Ticket t : order.tickets) if (t.type != null) codes.add(str(t.type, "ticketTypeCode"));
        return codes;
    }

    private Object setTickets(Call c) {
        Order order = order(c.path[0]);
        if (order == null) throw error(404, "OrderDoesNotExist");
        JsonObject s = session(order.cinemaId, c.path[1]);
        if (s == null) throw error(404, "SessionUnavailable");
        if (order.sessionId != null && !order.sessionId.equals(c.path[1])) throw error(400, "IncompatibleOrderPurchaseType");
        String memberId = c.header("loyaltySessionToken") == null ? null : str(tokenMember(c, 401), "memberId");
        if (memberId != null) sessionMembers.put(order.usid, memberId);
        Plan plan = plan(s);
        Set<String> taken = taken(s, order.usid);
        List<Ticket> tickets = new ArrayList<>();
        Set<String> chosen = new HashSet<>();
        Order scratch = new Order();
        for (JsonObject entry : objs(c.body, "tickets")) {
            JsonObject detail = obj(entry, "ticketDetails");
            JsonObject type = null;
            String barcode = str(detail, "voucherBarcode");
            String card = str(obj(detail, "thirdPartyMemberScheme"), "memberCard");
            if (detail != null) {
                type = ticketType(order.cinemaId, barcode == null ? str(detail, "ticketTypeCode")
                        : str(voucher(barcode, order.cinemaId), "ticketTypeCode"));
                if (type == null) throw error(400, "TicketTypeNotFound");
                if (bool(type, "isAvailableForLoyaltyMembersOnly") && memberId == null) throw error(400, "NoLoyaltyMember");
                if (card != null && !thirdPartyCardValid(type, card)) throw error(400, "ThirdPartyMemberTicketNotApproved");
            }
            Ticket t = ticket(scratch, type, barcode);
            for (JsonObject seat : objs(entry, "seats")) {
                int[] p = {num(seat, "areaNumber"), num(seat, "rowIndex"), num(seat, "columnIndex")};
                if (!plan.sellable(p) || (type != null && !plan.category(p).equals(str(type, "areaCategoryCode")))) throw error(400, "SelectedSeatsInvalidForTickets");
                if (taken.contains(key(p)) || !chosen.add(key(p))) throw error(400, 110);
                t.seats.add(p);
            }
            tickets.add(t);
        }
        order.sessionId = c.path[1];
        order.tickets.clear();
        order.tickets.addAll(tickets);
        return orderV2(order, memberId);
    }

    private JsonObject orderV2(Order order, String memberId) {
        JsonObject s = session(order.cinemaId, order.sessionId);
        Plan plan = plan(s);
        JsonArray tickets = new JsonArray();
        for (Ticket t : order.tickets) {
            JsonArray seats = new JsonArray();
            for (int[] p : t.seats) {
                seats.add(o("areaCategoryCode", plan.category(p), "areaNumber", p[0], "rowIndex", p[1], "columnIndex", p[2],
                        "rowDisplay", plan.rowLabel(p), "columnDisplay", plan.seatNumber(p)));
            }
            JsonObject detail = t.type == null ? null : o("ticketId", t.id, "ticketTypeCode", str(t.type, "ticketTypeCode"),
                    "ticketCode", str(t.type, "ticketTypeCode"), "description", str(t.type, "description"), "finalPriceInCents", t.price,
                    "originalPriceInCents", num(t.type, "priceInCents"), "taxInCents", tax(t.price), "voucherBarcode", t.barcode,
                    "isTicketPackage", false, "childTickets", new JsonArray(), "childConcessions", new JsonArray(), "bookingStatus", 0,
                    "bookingFee", o("finalPriceInCents", t.fee, "taxInCents", tax(t.fee), "bookingStatus", 0),
                    "savedInCents", num(t.type, "priceInCents") - t.price);
            tickets.add(o("ticketDetails", detail, "seats", seats));
        }
        JsonObject film = film(str(s, "filmId"));
        int fees = fees(order);
        int total = total(order);
        return o("order", o("cinemaId", order.cinemaId, "userSessionId", order.usid, "orderTotalValueInCents", total,
                "taxValueInCents", tax(total), "bookingFeeTotalValueInCents", fees, "bookingFeeTaxValueInCents", tax(fees),
                "ticketFeeTotalValueInCents", 0, "sessions", List.of(o("id", Integer.parseInt(order.sessionId),
                        "filmTitle", str(film, "title"), "filmClassification", str(film, "rating"), "startTime", str(s, "showtime"),
                        "allocatedSeating", true, "tickets", tickets)), "concessions", new JsonArray(), "bookingFees", new JsonArray()),
                "suggestedDeals", suggestedDeals(order.cinemaId, ticketCodes(order), memberId == null ? order.usid : null));
    }

    private Object startExternalPayment(Call c) {
        Order order = order(c.s("UserSessionId"));
        if (order == null || total(order) <= 0) return o("Result", 62, "RedirectUrl", null);
        JsonObject info = obj(c.body, "ExternalPaymentInfo");
        order.externalPayment = str(info, "ReturnUrlTemplate") != null ? str(info, "ReturnUrlTemplate") : str(info, "ReturnLink");
        // a payment in the provider's app: the text of the QR code it pays and the transaction's number
        JsonArray launch = new JsonArray();
        if (bool(info, "RemotePaymentRequired")) {
            launch.add(o("Key", "TxnIdentifier", "Value", c.base + "/WSVistaWebClient/external-payments/" + order.usid));
            launch.add(o("Key", "PaymentTransNo", "Value", order.usid));
        }
        return o("Result", 0, "RedirectUrl", c.base + "/WSVistaWebClient/external-payments/" + order.usid, "ApplicationLaunchData", launch);
    }

    /** The payment page of the external gateway's stand-in: it takes no payment and links back to the app. */
    private Object externalPaymentPage(Call c) {
        Order order = order(c.path[0]);
        if (order == null) throw error(404, "OrderDoesNotExist");
        String back = order.externalPayment == null ? "" : order.externalPayment;
        return "<!DOCTYPE html><html><body><h1>Payment</h1><p>This stand-in of the payment page takes no payment of "
                + money(total(order)) + ".</p><p><a href=\"" + back + "\">Return to the app</a></p></body></html>";
    }

    private Object validateMemberTickets(Call c) {
        JsonArray approvals = new JsonArray();
        for (JsonObject wanted : objs(c.body, "TicketTypes")) {
            JsonObject type = ticketType(c.s("CinemaId"), str(wanted, "TicketTypeCode"));
            String card = str(obj(wanted, "ThirdPartyMemberScheme"), "MemberCard");
            if (type == null || card == null || !thirdPartyCardValid(type, card)) {
                return o("Result", 59, "ErrorDescription", "The member card is not accepted for this ticket", "MemberTicketApprovals", null);
            }
            approvals.add(o("TicketTypeCode", str(type, "ticketTypeCode"), "MemberCard", card, "Qty", num(wanted, "Qty")));
        }
        return o("Result", 0, "ErrorDescription", null, "MemberTicketApprovals", approvals);
    }

    private boolean thirdPartyCardValid(JsonObject type, String card) {
        String scheme = str(type, "thirdPartyMembershipName");
        return scheme != null && arr(obj(d, "thirdPartyCards"), scheme).contains(new JsonPrimitive(card));
    }

    // ---------------------------------------------------------------- deals

    private JsonObject deal(String id, String cinemaId) {
        for (JsonObject deal : objs(d, "deals")) {
            if (str(deal, "id").equals(id) && arr(deal, "cinemaIds").contains(new JsonPrimitive(cinemaId))) return deal;
        }
        return null;
    }

    /** How many times the tickets make the deal available: once each ticket of its types (any, where it names none), up to its limit per order. */
    private static int timesAvailable(JsonObject deal, Collection<String> ticketCodes) {
        int forTickets = 0;
        for (String code : ticketCodes) {
            if (arr(deal, "ticketTypeCodes").size() == 0 || arr(deal, "ticketTypeCodes").contains(new JsonPrimitive(code))) forTickets++;
        }
        return Math.min(forTickets, num(deal, "limitPerOrder"));
    }

    /**
     * The deal that prices a line of the item, as Connect applies deals to an order itself: one of the order's cinema that the
     * order's tickets (and member) make available, while its food fits in what it is available for.
     */
    private JsonObject dealFor(JsonObject item, int quantity, Order order, JsonArray... lines) {
        for (JsonObject deal : objs(d, "deals")) {
            boolean forItem = false;
            for (JsonObject part : objs(deal, "concessions")) forItem |= str(item, "id").equals(str(part, "concessionCode"));
            int taken = quantity;
            for (JsonArray each : lines) {
                for (JsonElement line : each) if (str(deal, "id").equals(str(line.getAsJsonObject(), "DealDefinitionId"))) taken += num(line.getAsJsonObject(), "Quantity");
            }
            if (forItem && arr(deal, "cinemaIds").contains(new JsonPrimitive(order.cinemaId)) && (!bool(deal, "requiresLoyalty") || signedInMember(order.usid) != null)
                    && taken <= timesAvailable(deal, ticketCodes(order)) * num(deal, "maximumAvailable")) return deal;
        }
        return null;
    }

    /** The cinema's deals that the tickets make available; members' deals need a member who signed in. */
    private JsonArray suggestedDeals(String cinemaId, Collection<String> ticketCodes, String usid) {
        JsonArray list = new JsonArray();
        for (JsonObject deal : objs(d, "deals")) {
            int forTickets = timesAvailable(deal, ticketCodes);
            if (arr(deal, "cinemaIds").contains(new JsonPrimitive(cinemaId)) && forTickets > 0
                    && (!bool(deal, "requiresLoyalty") || signedInMember(usid) != null)) {
                list.add(o("id", str(deal, "id"), "description", str(deal, "description"), "isSeasonPass", false,
                        "isTicketUpgrade", false, "limitPerOrder", num(deal, "limitPerOrder"), "requiresLoyalty", bool(deal, "requiresLoyalty"),
                        "requiresVoucher", false, "excludesExistingDeals", false,
                        "excludesExistingDealsAvailable", forTickets, "hopk", str(deal, "hopk")));
            }
        }
        return list;
    }

    /** Suggested deals as Connect writes them. */
    private static JsonArray dealsV1(JsonArray deals) {
        JsonArray v1 = recase(deals, true).getAsJsonArray();
        for (JsonElement deal : v1) deal.getAsJsonObject().add("HOPK", deal.getAsJsonObject().remove("Hopk"));
        return v1;
    }

    private Object dealSuggestions(Call c) {
        List<String> codes = new ArrayList<>();
        for (JsonObject s : objs(c.body, "Sessions")) {
            for (JsonObject t : objs(s, "TicketTypes")) for (int i = 0; i < num(t, "Quantity"); i++) codes.add(str(t, "TicketTypeCode"));
        }
        return o("Result", 0, "SuggestedDeals", dealsV1(suggestedDeals(c.s("CinemaId"), codes, c.s("UserSessionId"))));
    }

    private Object dealDetails(Call c) {
        JsonObject deal = deal(c.path[1], c.path[0]);
        if (deal == null) return o("Result", 93, "DealDefinitionId", null, "DealGroups", null);
        // one ticket of the deal's types (any of the cinema's, where it names none) and its food and drink
        JsonArray tickets = new JsonArray();
        for (JsonElement code : arr(deal, "ticketTypeCodes")) tickets.add(o("TicketTypeCode", code));
        for (JsonObject t : objs(d, "ticketTypes")) {
            if (arr(deal, "ticketTypeCodes").size() == 0 && c.path[0].equals(str(t, "cinemaId"))) tickets.add(o("TicketTypeCode", str(t, "ticketTypeCode")));
        }
        return o("Result", 0, "DealDefinitionId", str(deal, "id"), "DealGroups", List.of(
                o("Components", o("Tickets", tickets, "Concessions", null), "AcceptanceCriteria", o("QuantityRange",
                        o("MinimumRequired", 1, "MaximumAvailable", 1))),
                o("Components", o("Tickets", null, "Concessions", recase(arr(deal, "concessions"), true)), "AcceptanceCriteria", o("QuantityRange",
                        o("MinimumRequired", num(deal, "minimumRequired"), "MaximumAvailable", num(deal, "maximumAvailable"))))));
    }

    // ---------------------------------------------------------------- seats

    /** A screen's seat plan (data "seatPlans"): areas of rows, one character a column. */
    private final class Plan {
        final List<JsonObject> areas;

        Plan(JsonObject session) {
            areas = objs(d.getAsJsonObject("seatPlans"), str(session, "seatPlan"));
        }

        JsonObject area(int number) {
            for (JsonObject a : areas) if (num(a, "number") == number) return a;
            return null;
        }

        String row(int[] p) {
            JsonArray rows = arr(area(p[0]), "rows");
            return p[1] >= 0 && p[1] < rows.size() ? rows.get(p[1]).getAsString() : null;
        }

        char status(int[] p) {
            String row = row(p);
            int at = row == null ? -1 : row.indexOf(':') + 1 + p[2];
            return p[2] >= 0 && at >= 0 && at < row.length() ? row.charAt(at) : '_';
        }

        /** A seat that can be sold: not a house or broken seat, nor a gap. */
        boolean sellable(int[] p) {
            return status(p) == 'o' || status(p) == 'w';
        }

        String category(int[] p) {
            return status(p) == '_' ? null : str(area(p[0]), "areaCategoryCode");
        }

        String rowLabel(int[] p) {
            return row(p) == null ? null : row(p).substring(0, row(p).indexOf(':'));
        }

        String seatNumber(int[] p) {
            String seats = row(p).substring(row(p).indexOf(':') + 1, row(p).indexOf(':') + 1 + p[2] + 1);
            return String.valueOf(seats.replace("_", "").length());
        }
    }

    private Plan plan(JsonObject session) {
        return new Plan(session);
    }

    private static String key(int[] p) {
        return p[0] + ":" + p[1] + ":" + p[2];
    }

    /** The seats of a session held by bookings that stand and by other orders. */
    private Set<String> taken(JsonObject s, String exceptUsid) {
        Set<String> taken = new HashSet<>();
        for (JsonObject b : objs(d, "bookings")) {
            if (bool(b, "hasBeenRefunded") || !str(s, "cinemaId").equals(str(b, "cinemaId"))) continue;
            for (JsonObject bs : objs(b, "sessions")) {
                if (!str(s, "sessionId").equals(str(bs, "sessionId"))) continue;
                for (JsonObject seat : objs(bs, "seats")) taken.add(num(seat, "areaNumber") + ":" + num(seat, "rowIndex") + ":" + num(seat, "columnIndex"));
            }
        }
        for (Order other : orders.values()) {
            if (other.usid.equals(exceptUsid) || expired(other) || !str(s, "sessionId").equals(other.sessionId) || !str(s, "cinemaId").equals(other.cinemaId)) continue;
            for (Ticket t : other.tickets) for (int[] p : t.seats) taken.add(key(p));
        }
        return taken;
    }

    private int seatCount(JsonObject s) {
        int count = 0;
        for (JsonObject area : plan(s).areas) {
            for (JsonElement row : arr(area, "rows")) {
                String seats = row.getAsString();
                count += seats.length() - seats.replace("o", "").replace("w", "").length();
            }
        }
        return count;
    }

    private boolean soldOut(JsonObject s) {
        return taken(s, null).size() >= seatCount(s);
    }

    /** The seat layout with each seat's state: taken by others Sold, held by this order Reserved. */
    private JsonObject theatre(JsonObject s, Order order) {
        Set<String> taken = taken(s, order == null ? null : order.usid);
        Map<String, JsonArray> mine = new HashMap<>();
        Map<String, Integer> toAllocate = new HashMap<>();
        if (order != null && str(s, "sessionId").equals(order.sessionId)) {
            Plan plan = plan(s);
            for (Ticket t : order.tickets) {
                if (t.type != null) toAllocate.merge(str(t.type, "areaCategoryCode"), 1, Integer::sum);
                for (int[] p : t.seats) mine.computeIfAbsent(plan.category(p), k -> new JsonArray())
                        .add(o("AreaNumber", p[0], "RowIndex", p[1], "ColumnIndex", p[2]));
            }
        }
        JsonArray areas = new JsonArray();
        JsonArray categories = new JsonArray();
        Set<String> categoryCodes = new HashSet<>();
        List<JsonObject> plan = plan(s).areas;
        int allRows = 0;
        for (JsonObject a : plan) allRows += arr(a, "rows").size();
        int top = 0;
        for (JsonObject a : plan) {
            JsonArray rows = new JsonArray();
            int columns = 0;
            for (int r = 0; r < arr(a, "rows").size(); r++) {
                String row = arr(a, "rows").get(r).getAsString();
                String label = row.substring(0, row.indexOf(':'));
                String cells = row.substring(row.indexOf(':') + 1);
                columns = Math.max(columns, cells.length());
                JsonArray seats = new JsonArray();
                int number = 0;
                for (int col = 0; col < cells.length(); col++) {
                    char ch = cells.charAt(col);
                    if (ch == '_') continue;
                    number++;
                    String k = num(a, "number") + ":" + r + ":" + col;
                    boolean held = mine.getOrDefault(str(a, "areaCategoryCode"), new JsonArray()).contains(o("AreaNumber", num(a, "number"), "RowIndex", r, "ColumnIndex", col));
                    String status = held ? "Reserved" : taken.contains(k) ? "Sold" : ch == 'w' ? "Special" : ch == 'h' ? "House" : ch == 'b' ? "Broken" : "Empty";
                    seats.add(o("Id", String.valueOf(number), "Position", o("AreaNumber", num(a, "number"), "RowIndex", r, "ColumnIndex", col),
                            "Status", status, "OriginalStatus", status, "SeatStyle", "Normal", "SeatsInGroup", null, "IsCheckedIn", false));
                }
                rows.add(o("PhysicalName", label, "Seats", seats));
            }
            int rowCount = arr(a, "rows").size();
            areas.add(o("Number", num(a, "number"), "AreaCategoryCode", str(a, "areaCategoryCode"), "Description", str(a, "description"),
                    "IsAllocatedSeating", true, "ColumnCount", columns, "RowCount", rowCount, "Left", 0.0, "Top", 100.0 * top / allRows,
                    "Width", 100.0, "Height", 100.0 * rowCount / allRows, "Rows", rows));
            top += rowCount;
            String code = str(a, "areaCategoryCode");
            if (categoryCodes.add(code)) {
                JsonArray selected = mine.getOrDefault(code, new JsonArray());
                categories.add(o("AreaCategoryCode", code, "IsInSeatDeliveryEnabled", deliverable(cinema(str(s, "cinemaId"))),
                        "SeatsToAllocate", toAllocate.getOrDefault(code, 0), "SeatsAllocatedCount", selected.size(), "SelectedSeats", selected));
            }
        }
        return o("Areas", areas, "AreaCategories", categories, "BoundaryLeft", 0.0, "BoundaryRight", 100.0, "BoundaryTop", 0.0,
                "ScreenStart", 10.0, "ScreenWidth", 80.0);
    }

    private Object ticketsForBarcode(Call c) {
        JsonObject voucher = voucher(String.valueOf(c.q("voucherBarcode")), c.path[0]);
        if (session(c.path[0], c.path[1]) == null || voucher == null || num(voucher, "redemptionsRemaining") <= 0) {
            return o("ResponseCode", 30, "ErrorDescription", "The voucher is not valid here", "Tickets", null);
        }
        JsonArray tickets = new JsonArray();
        for (JsonElement t : ticketTypes(c.path[0], c.path[1])) {
            if (str(voucher, "ticketTypeCode").equals(str(t.getAsJsonObject(), "ticketTypeCode"))) {
                JsonObject type = t.getAsJsonObject();
                type.addProperty("optionalBarcode", str(voucher, "barcode"));
                tickets.add(recase(type, true));
            }
        }
        return o("ResponseCode", 0, "ErrorDescription", null, "Tickets", tickets);
    }

    private Object validateVoucher(Call c) {
        JsonObject voucher = c.s("barcode") == null ? null : voucher(c.s("barcode"), c.s("cinemaId"));
        if (voucher == null || session(c.s("cinemaId"), c.s("sessionId")) == null) throw error(404, "VoucherNotValid");
        if (str(voucher, "pin") != null && !str(voucher, "pin").equals(c.s("pin"))) throw error(400, "VoucherPinIncorrect");
        return o("ticketTypes", List.of(o("ticketTypeCode", str(voucher, "ticketTypeCode"))),
                "numberOfRedemptionsRemaining", num(voucher, "redemptionsRemaining"));
    }

    // ---------------------------------------------------------------- payment and bookings

    private static JsonObject declined(int result, String extended, String description, JsonArray payments) {
        return o("result", result, "vistaTransNumber", null, "paymentInfoCollection", payments, "extendedResultCode", extended,
                "errorDescription", description);
    }

    private JsonObject giftCard(String number) {
        for (JsonObject card : objs(d, "giftCards")) if (card != null && str(card, "cardNumber").equals(number)) return card;
        return null;
    }

    private Object giftCardBalance(Call c) {
        JsonObject card = giftCard(c.s("cardNumber"));
        if (card == null) throw error(404, "CardNotFound");
        if (bool(card, "blocked")) throw error(401, "CardBlocked");
        if (!str(card, "pin").equals(c.s("cardPin"))) throw error(400, "PinIncorrect");
        return o("responseCode", 0, "cardNumber", str(card, "cardNumber"), "cardExpiry", str(card, "expiry"),
                "balanceInCents", num(card, "balanceInCents"));
    }

    /**
     * Completes the order of the user session: its payments must come to its total. Gift cards and
     * loyalty points pay up to their balance; a card gateway pays only what a test approved. The
     * order becomes a booking of its member and its seats stay taken.
     */
    private Object completeOrder(Call c) {
        JsonObject request = obj(c.body, "paymentRequest");
        Order order = order(str(request, "userSessionId"));
        if (order == null) throw new Reply(400, declined(36, "OrderDoesNotExist", "No order for this session", null));
        for (Ticket t : order.tickets) {
            if (t.type == null || t.seats.isEmpty()) throw new Reply(400, declined(4, "SelectedSeatsInvalidForTickets", "Every ticket needs a seat", null));
        }
        if (order.tickets.isEmpty() && order.concessions.size() == 0) throw new Reply(400, declined(4, "InvalidRequestData", "The order is empty", null));
        JsonObject member = member(order.usid);
        int total = total(order);
        int paid = 0;
        Map<JsonObject, Double> left = new IdentityHashMap<>();
        JsonArray payments = new JsonArray();
        JsonArray credits = new JsonArray();
        JsonArray infos = arr(request, "paymentInfoCollection");
        double pointsRedeemed = 0;
        for (JsonElement e : infos) {
            JsonObject info = e.getAsJsonObject();
            int value = num(info, "paymentValueCents") > 0 ? num(info, "paymentValueCents") : num(info, "billingValueCents");
            String number = str(info, "cardNumber");
            JsonObject card = giftCard(number);
            JsonObject points = str(info, "memberId") != null ? memberById(str(info, "memberId")) : number == null ? null : memberByCard(number);
            JsonObject declinedInfo = info.deepCopy();
            declinedInfo.addProperty("paymentStatus", "D");
            if (card != null) {
                double holds = left.computeIfAbsent(card, k -> dbl(k, "balanceInCents"));
                if (bool(card, "blocked") || parse(str(card, "expiry")).isBefore(now()) || holds < value) {
                    throw new Reply(400, declined(12, "PaymentDeclined", "The gift card does not cover " + money(value), el(List.of(declinedInfo)).getAsJsonArray()));
                }
                left.put(card, holds - value);
                payments.add(payment(value, "Gift card", mask(number), "GIFTCARD", "SVS"));
                credits.add(o("giftCard", number, "cents", value));
            } else if (points != null) {
                JsonObject balance = paymentBalance(points);
                double rate = balance == null ? 0 : dbl(balance, "redemptionRate");
                double needed = rate <= 0 ? Double.MAX_VALUE : Math.ceil(value / (rate * 100));
                double holds = balance == null ? 0 : left.computeIfAbsent(balance, k -> dbl(k, "pointsRemaining"));
                if (holds < needed) {
                    throw new Reply(400, declined(7, "InsufficientPoints", "Not enough points for " + money(value), el(List.of(declinedInfo)).getAsJsonArray()));
                }
                left.put(balance, holds - needed);
                pointsRedeemed += needed;
                credits.add(o("member", str(points, "memberId"), "points", needed));
                payments.add(payment(value, "Loyalty points", str(points, "cardNumber"), "LOYALTY", "SVS"));
            } else {
                String token = str(info, "paymentToken") != null ? str(info, "paymentToken") : str(info, "walletAccessToken");
                if (!approved.contains(String.valueOf(number)) && !approved.contains(String.valueOf(token)) && !approved.contains(order.usid)) {
                    throw new Reply(400, declined(12, "PaymentDeclined", "The card gateway declined the payment", el(List.of(declinedInfo)).getAsJsonArray()));
                }
                payments.add(payment(value, str(info, "cardType"), mask(number), str(info, "cardType"), str(info, "paymentTenderCategory")));
            }
            paid += value;
        }
        // the items paid with points take them from the member's balance that pays
        JsonObject itemBalance = member == null ? null : paymentBalance(member);
        if (itemPoints(order) > 0) {
            double holds = itemBalance == null ? 0 : left.computeIfAbsent(itemBalance, k -> dbl(k, "pointsRemaining"));
            if (holds < itemPoints(order)) throw new Reply(400, declined(7, "InsufficientPoints", "Not enough points for the items", null));
            left.put(itemBalance, holds - itemPoints(order));
            pointsRedeemed += itemPoints(order);
            credits.add(o("member", str(member, "memberId"), "points", itemPoints(order)));
        }
        boolean performPayment = !request.has("performPayment") || bool(request, "performPayment");
        if (!performPayment && total > 0) throw new Reply(400, declined(15, "UnpaidBookingsDisallowed", "Unpaid bookings are not taken", null));
        if (performPayment && paid != total) {
            throw new Reply(400, declined(12, "PaymentValueNotEqualOrderTotal", "The payments come to " + money(paid) + ", the order to " + money(total), null));
        }
        for (Map.Entry<JsonObject, Double> e : left.entrySet()) {
            if (e.getKey().has("balanceInCents")) e.getKey().addProperty("balanceInCents", Math.round(e.getValue()));
            else e.getKey().addProperty("pointsRemaining", e.getValue());
        }
        JsonObject booking = book(order, member, payments, pointsRedeemed, request);
        booking.add("credits", credits);
        orders.remove(order.usid);
        return o("loyaltyMember", member == null ? null : memberOut(member), "passCollection", new JsonArray(), "booking", bookingOut(booking));
    }

    private static String mask(String number) {
        return number == null ? null : "************" + number.substring(Math.max(0, number.length() - 4));
    }

    private static JsonObject payment(int value, String cardName, String masked, String cardType, String tender) {
        return o("billingValueCents", value, "orderPaymentAmount", value, "cardName", cardName, "maskedCardNumber", masked,
                "cardType", cardType, "tenderCategory", tender);
    }

    /** The member's balance that pays: the first with a redemption rate. */
    private static JsonObject paymentBalance(JsonObject member) {
        for (JsonObject b : objs(member, "balanceList")) if (dbl(b, "redemptionRate") > 0) return b;
        return null;
    }

    private static JsonObject defaultBalance(JsonObject member) {
        for (JsonObject b : objs(member, "balanceList")) if (bool(b, "isDefault")) return b;
        return null;
    }

    private JsonObject book(Order order, JsonObject member, JsonArray payments, double pointsRedeemed, JsonObject request) {
        int number = ++seq;
        JsonObject s = session(order.cinemaId, order.sessionId);
        JsonArray sessions = new JsonArray();
        if (s != null && !order.tickets.isEmpty()) {
            Plan plan = plan(s);
            Map<String, JsonObject> grouped = new LinkedHashMap<>();
            JsonArray seats = new JsonArray();
            for (Ticket t : order.tickets) {
                String code = str(t.type, "ticketTypeCode");
                JsonObject line = grouped.computeIfAbsent(code + "/" + t.price, k -> o("ticketTypeCode", code,
                        "description", str(t.type, "description"), "quantity", 0, "priceInCents", t.price, "bookingFeeCents", t.fee));
                line.addProperty("quantity", num(line, "quantity") + 1);
                int[] p = t.seats.get(0);
                seats.add(o("areaName", str(plan.area(p[0]), "description"), "areaNumber", p[0], "areaCategoryCode", plan.category(p),
                        "rowLabel", plan.rowLabel(p), "seatNumber", plan.seatNumber(p), "rowIndex", p[1], "columnIndex", p[2],
                        "ticketSequenceNumber", seats.size() + 1));
                if (t.barcode != null) {
                    JsonObject voucher = voucher(t.barcode, order.cinemaId);
                    voucher.addProperty("redemptionsRemaining", num(voucher, "redemptionsRemaining") - 1);
                }
            }
            JsonObject film = film(str(s, "filmId"));
            sessions.add(o("sessionId", order.sessionId, "filmId", str(s, "filmId"), "filmTitle", str(film, "title"),
                    "showtime", str(s, "showtime"), "endTime", str(s, "endTime"), "screenName", str(s, "screenName"),
                    "attributeShortNames", arr(s, "attributeShortNames"), "tickets", grouped.values(), "seats", seats));
        }
        JsonArray food = new JsonArray();
        for (JsonElement e : order.concessions) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = concessionItem(order.cinemaId, str(line, "ItemId"));
            soldConcessions.merge(str(item, "id"), num(line, "Quantity"), Integer::sum);
            food.add(o("itemId", str(item, "id"), "description", str(item, "description"), "quantity", num(line, "Quantity"),
                    "priceInCents", (num(line, "FinalPriceCents") + optionsPrice(order.cinemaId, line)) * num(line, "Quantity"), "deliveryInfo", line.get("DeliveryInfo")));
        }
        int total = total(order);
        double earned = member == null ? 0 : Math.floor(total / 100.0 * dbl(obj(d, "loyalty"), "pointsPerDollar"));
        JsonObject earning = member == null ? null : defaultBalance(member);
        if (earning != null) {
            earning.addProperty("pointsRemaining", dbl(earning, "pointsRemaining") + earned);
            earning.addProperty("lifetimePointsBalanceDisplay", dbl(earning, "lifetimePointsBalanceDisplay") + earned);
        }
        JsonObject booking = o("bookingId", "B" + number, "vistaTransNumber", number, "bookingNumber", "GX" + number,
                "barcode", "GX" + number, "loyaltyMemberId", member == null ? null : str(member, "memberId"), "cinemaId", order.cinemaId,
                "creationTime", fmt(now()), "totalValueCents", total, "bookingFeeValueCents", fees(order), "loyaltyPointsEarned", earned,
                "loyaltyPointsRedeemed", pointsRedeemed, "isConcessionOnly", order.tickets.isEmpty(), "linkedBookingId", order.linkedBookingId,
                "childBookingIds", new JsonArray(), "sessions", sessions, "concessions", food, "payments", payments,
                "tip", order.tipCents > 0 ? o("amountInCents", order.tipCents, "taxAmountInCents", tax(order.tipCents)) : null,
                "customerEmail", str(request, "customerEmail"), "tag", "T" + UUID.randomUUID().toString().substring(0, 8));
        if (order.linkedBookingId != null) arr(booking(order.cinemaId, order.linkedBookingId), "childBookingIds").add("B" + number);
        d.getAsJsonArray("bookings").add(booking);
        return booking;
    }

    private JsonObject booking(String cinemaId, String id) {
        for (JsonObject b : objs(d, "bookings")) {
            if ((str(b, "bookingId").equals(id) || str(b, "bookingNumber").equals(id))
                    && (cinemaId == null || cinemaId.isEmpty() || cinemaId.equals(str(b, "cinemaId")))) return b;
        }
        throw error(404, "BookingNotFound");
    }

    /** A booking as the mobile API sends it, with what can still be done to it. */
    private JsonObject bookingOut(JsonObject b) {
        boolean open = !bool(b, "hasBeenRefunded") && !objs(b, "sessions").isEmpty();
        for (JsonObject s : objs(b, "sessions")) open &= parse(str(s, "showtime")).isAfter(now());
        JsonObject out = without(b, "tag", "customerEmail", "pickupNumber", "credits");
        out.add("tags", el(str(b, "tag") == null ? List.of() : List.of(str(b, "tag"))));
        out.addProperty("hasBeenRefunded", bool(b, "hasBeenRefunded"));
        out.addProperty("isRefundable", open);
        out.addProperty("canSwapSeats", open);
        for (JsonObject s : objs(out, "sessions")) {
            s.addProperty("cinemaOperatorCode", str(session(str(b, "cinemaId"), str(s, "sessionId")), "cinemaOperatorCode"));
            s.addProperty("isDeliverable", deliverable(cinema(str(b, "cinemaId"))));
        }
        return out;
    }

    private Object refund(Call c) {
        JsonObject b = booking(c.s("cinemaId"), c.path[0]);
        if (!bool(bookingOut(b), "isRefundable")) throw error(400, "RefundBookingFailed");
        JsonObject credit = c.s("giftCardNumber") == null ? null : giftCard(c.s("giftCardNumber"));
        if (c.s("giftCardNumber") != null && credit == null) throw error(400, "CardNotFound");
        for (JsonObject p : objs(b, "payments")) {
            if (credit != null && !"GIFTCARD".equals(str(p, "cardType")) && !"LOYALTY".equals(str(p, "cardType"))) {
                credit.addProperty("balanceInCents", num(credit, "balanceInCents") + num(p, "billingValueCents"));
            }
        }
        for (JsonObject back : objs(b, "credits")) {
            JsonObject card = giftCard(str(back, "giftCard"));
            if (card != null) card.addProperty("balanceInCents", num(card, "balanceInCents") + num(back, "cents"));
            JsonObject paying = paymentBalance(memberById(str(back, "member")));
            if (paying != null) paying.addProperty("pointsRemaining", dbl(paying, "pointsRemaining") + dbl(back, "points"));
        }
        JsonObject earning = defaultBalance(memberById(str(b, "loyaltyMemberId")));
        if (earning != null) {
            earning.addProperty("pointsRemaining", dbl(earning, "pointsRemaining") - dbl(b, "loyaltyPointsEarned"));
            earning.addProperty("lifetimePointsBalanceDisplay", dbl(earning, "lifetimePointsBalanceDisplay") - dbl(b, "loyaltyPointsEarned"));
        }
        b.addProperty("hasBeenRefunded", true);
        return new JsonObject();
    }

    private Object swapSeats(Call c) {
        JsonObject b = booking(c.path[0], c.path[1]);
        if (!bool(bookingOut(b), "canSwapSeats")) throw error(400, "SeatSwapNotAllowed");
        JsonObject bs = objs(b, "sessions").get(0);
        JsonObject s = session(c.path[0], str(bs, "sessionId"));
        Plan plan = plan(s);
        Set<String> taken = taken(s, null);
        List<JsonObject> seats = objs(bs, "seats");
        for (JsonObject seat : seats) taken.remove(num(seat, "areaNumber") + ":" + num(seat, "rowIndex") + ":" + num(seat, "columnIndex"));
        Map<JsonObject, int[]> moves = new HashMap<>();
        for (JsonObject swap : objs(c.body, "swaps")) {
            JsonObject seat = null;
            for (JsonObject each : seats) if (num(each, "ticketSequenceNumber") == num(swap, "ticketSequenceNumber")) seat = each;
            JsonObject to = obj(swap, "newSeat");
            int[] p = {num(to, "areaNumber"), num(to, "rowIndex"), num(to, "columnIndex")};
            if (seat == null || !plan.sellable(p) || !str(seat, "areaCategoryCode").equals(plan.category(p))) throw error(400, "SelectedSeatsInvalidForTickets");
            if (!taken.add(key(p))) throw error(400, 110);
            moves.put(seat, p);
        }
        for (Map.Entry<JsonObject, int[]> m : moves.entrySet()) {
            int[] p = m.getValue();
            JsonObject seat = m.getKey();
            seat.addProperty("areaNumber", p[0]);
            seat.addProperty("rowIndex", p[1]);
            seat.addProperty("columnIndex", p[2]);
            seat.addProperty("rowLabel", plan.rowLabel(p));
            seat.addProperty("seatNumber", plan.seatNumber(p));
        }
        return null;
    }

    private Object bookingTag(Call c) {
        for (JsonObject b : objs(d, "bookings")) {
            if (c.path[0].equals(str(b, "tag")) && !bool(b, "hasBeenRefunded") && !objs(b, "sessions").isEmpty()) {
                JsonObject bs = objs(b, "sessions").get(0);
                JsonArray seats = new JsonArray();
                for (JsonObject seat : objs(bs, "seats")) seats.add(o("rowId", str(seat, "rowLabel"), "number", str(seat, "seatNumber")));
                return o("bookingNumber", str(b, "bookingNumber"), "bookingId", str(b, "bookingId"), "cinemaId", str(b, "cinemaId"),
                        "movieId", str(bs, "filmId"), "sessionId", str(bs, "sessionId"), "seats", seats);
            }
        }
        throw error(404, "TagNotFound");
    }

    private Object markCollected(Call c) {
        JsonObject b;
        try {
            b = booking(c.s("CinemaId"), c.s("BookingNumber"));
        } catch (Reply notFound) {
            return o("Result", 4, "ErrorDescription", "No such booking", "PickupNumber", null);
        }
        if (bool(b, "hasBeenRefunded")) return o("Result", 4, "ErrorDescription", "The booking was refunded", "PickupNumber", null);
        if (bool(c.body, "PrepareConcessionsOnly")) {
            if (arr(b, "concessions").size() == 0) return o("Result", 4, "ErrorDescription", "The booking has no food or drink", "PickupNumber", null);
            if (!b.has("pickupNumber")) b.addProperty("pickupNumber", String.valueOf(++seq % 1000));
        } else {
            b.addProperty("collectedDate", fmt(now()));
        }
        return o("Result", 0, "ErrorDescription", null, "PickupNumber", str(b, "pickupNumber"));
    }

    private Object help(Call c) {
        if (!feature("Connect.Mobile.GetHelp", c.path[0])) throw error(403, "GetHelpUnavailable");
        booking(c.path[0], c.s("bookingId"));
        if (!List.of("FoodProblem", "SeatProblem", "ExtraIce", "ExtraCondiments", "Other").contains(String.valueOf(c.s("alertCode")))) {
            throw error(400, "UnknownAlertCode");
        }
        JsonObject request = c.body.deepCopy();
        request.addProperty("cinemaId", c.path[0]);
        request.addProperty("received", fmt(now()));
        helpRequests.add(request);
        return new JsonObject();
    }

    private Object sendFeedback(Call c) {
        if (c.s("message") == null || c.s("message").isBlank()) throw error(400, "MessageRequired");
        feedback.add(c.body);
        return new JsonObject();
    }

    private Object qantasParameters(Call c) {
        if (cinema(c.path[0]) == null) throw error(404, "SiteNotFound");
        if (!approved.contains(String.valueOf(c.s("cardNumber")))) throw error(400, "101");
        JsonObject q = obj(d, "qantas");
        return o("approvedAmount", num(c.body, "amountInCents"), "minAmount", num(q, "minAmountCents"),
                "maxAmount", num(c.body, "amountInCents"), "dollarsPerPointRatio", dbl(q, "dollarsPerPointRatio"));
    }

    // ---------------------------------------------------------------- Qantas sign-in

    /** The Qantas sign-in's key and self-signed certificate for 127.0.0.1; a test trusts it as a device with it installed. */
    public static final Path QANTAS_KEYSTORE = Paths.get("stubs/server/qantas-signin.p12");
    public static final String QANTAS_KEYSTORE_PASSWORD = "standin";

    private static SSLContext qantasTls() throws IOException {
        try (InputStream in = Files.newInputStream(QANTAS_KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, QANTAS_KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, QANTAS_KEYSTORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The authorize page: it signs in the data's Qantas member ({@code qantas.memberId}) for the app's client id
     * and sends the browser back to the app's redirect URI with a code and the app's state.
     */
    private void qantasAuthorize(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        if (!"code".equals(p.get("response_type")) || p.get("redirect_uri") == null
                || !str(obj(d, "settings"), "Mobile_QantasPaymentClientId").equals(p.get("client_id"))) {
            // A wrong response_type with a known client and a redirect URI also gets this 400
            // JSON, where an OAuth 2.0 server sends the browser back to the redirect URI with
            // error=unsupported_response_type.
            answer(ex, 400, o("error", "invalid_request"));
            return;
        }
        // No sign-in or consent page is shown: the code is made and the browser redirected at
        // once, where an OAuth 2.0 authorization server first has the user sign in and approve.
        String code = UUID.randomUUID().toString();
        synchronized (this) {
            // A code stays valid here until it is used, with no expiry, whereas OAuth 2.0
            // authorization codes are short-lived.
            qantasCodes.put(code, p);
        }
        // A request without state still gets an empty state= in the redirect, whereas OAuth 2.0
        // returns state only when the client sent one.
        ex.getResponseHeaders().set("Location", p.get("redirect_uri") + "?code=" + code + "&state="
                + URLEncoder.encode(p.getOrDefault("state", ""), StandardCharsets.UTF_8));
        answer(ex, 302, null);
    }

    /** The token endpoint: a code it gave, once, to the same client and redirect, gives the member's id and a token. */
    private void qantasToken(HttpExchange ex) throws IOException {
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> signedIn;
        synchronized (this) {
            signedIn = qantasCodes.remove(String.valueOf(p.get("code")));
        }
        if (signedIn == null || !"authorization_code".equals(p.get("grant_type"))
                || !signedIn.get("client_id").equals(p.get("client_id")) || !signedIn.get("redirect_uri").equals(p.get("redirect_uri"))) {
            // A grant_type other than authorization_code also gets invalid_grant here, where OAuth
            // 2.0 answers unsupported_grant_type. The code is removed before these checks, so a
            // failed exchange still uses it up.
            answer(ex, 400, o("error", "invalid_grant"));
        } else {
            // The answer carries only a Content-Type header, without the Cache-Control: no-store
            // that OAuth 2.0 requires on a token response.
            answer(ex, 200, o("access_token", UUID.randomUUID().toString(), "token_type", "Bearer", "expires_in", 3600,
                    "user_id", str(obj(d, "qantas"), "memberId")));
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            values.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return values;
    }

    private static void answer(HttpExchange ex, int status, JsonObject body) throws IOException {
        write(ex, status, "application/json; charset=utf-8", body == null ? "" : GSON.toJson(body));
    }

    // ---------------------------------------------------------------- recommendations

    /** Films showing in the territory, the most booked first, leaving out those the member has booked. */
    private Object recommendedFilms(Call c) {
        JsonObject member = c.header("loyaltySessionToken") == null ? null : tokenMember(c, 401);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject s : objs(d, "sessions")) {
            if (c.q("territoryId") == null || c.q("territoryId").equals(str(cinema(str(s, "cinemaId")), "regionCode"))) counts.putIfAbsent(str(s, "filmId"), 0);
        }
        for (JsonObject b : objs(d, "bookings")) {
            for (JsonObject bs : objs(b, "sessions")) {
                if (member != null && str(member, "memberId").equals(str(b, "loyaltyMemberId"))) counts.remove(str(bs, "filmId"));
                else counts.computeIfPresent(str(bs, "filmId"), (k, v) -> v + 1);
            }
        }
        JsonArray films = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> films.add(o("id", e.getKey())));
        return o("films", films);
    }

    /** The territory's cinemas, the member's preferred one and those booked most first. */
    private Object recommendedCinemas(Call c) {
        JsonObject member = c.header("loyaltySessionToken") == null ? null : tokenMember(c, 401);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject cinema : objs(d, "cinemas")) {
            if (c.q("territoryId") == null || c.q("territoryId").equals(str(cinema, "regionCode"))) {
                boolean preferred = member != null && String.valueOf(num(member, "preferredComplex")).equals(str(cinema, "loyaltyCode"));
                counts.put(str(cinema, "id"), preferred ? 1000 : 0);
            }
        }
        for (JsonObject b : objs(d, "bookings")) counts.computeIfPresent(str(b, "cinemaId"), (k, v) -> v + 1);
        JsonArray cinemas = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> cinemas.add(o("id", e.getKey())));
        return o("cinemas", cinemas);
    }

    /** The cinema's food and drink, the most sold first, without what cannot be picked up or delivered when asked. */
    private Object recommendedConcessions(Call c) {
        JsonArray list = new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        if (bool(cinema(c.q("cinemaId")), "hasConcessions")) for (JsonObject tab : objs(d, "concessionTabs")) items.addAll(objs(tab, "concessionItems"));
        items.sort((a, b) -> soldConcessions.getOrDefault(str(b, "id"), 0) - soldConcessions.getOrDefault(str(a, "id"), 0));
        for (JsonObject item : items) {
            if (("true".equals(c.q("excludeUnavailablePickup")) && !bool(item, "isAvailableForPickup"))
                    || ("true".equals(c.q("excludeUnavailableDelivery")) && !bool(item, "isAvailableForInSeatDelivery")) || stockLeft(item) <= 0) continue;
            list.add(o("id", str(item, "id"), "modifiers", new JsonArray(), "smartModifiers", new JsonArray(), "smartModifierExtras", new JsonArray()));
        }
        return o("concessions", list);
    }

    // ---------------------------------------------------------------- loyalty

    private JsonObject memberById(String id) {
        for (JsonObject m : objs(d, "members")) if (id != null && id.equals(str(m, "memberId"))) return m;
        return null;
    }

    private JsonObject memberByCard(String card) {
        for (JsonObject m : objs(d, "members")) if (card.equals(str(m, "cardNumber"))) return m;
        return null;
    }

    /** The member whose user name or e-mail address (any case) this is. */
    private JsonObject memberByLogin(String login) {
        for (JsonObject m : objs(d, "members")) {
            if (login != null && (login.equals(str(m, "userName")) || login.equalsIgnoreCase(str(m, "email")))) return m;
        }
        return null;
    }

    /** The member signed in to a user session. */
    private JsonObject member(String usid) {
        return usid == null ? null : memberById(sessionMembers.get(usid));
    }

    /** The session's member when one signed in: a guest's anonymous member counts for no members' deal. */
    private JsonObject signedInMember(String usid) {
        JsonObject m = member(usid);
        return m == null || bool(m, "isAnonymous") ? null : m;
    }

    private JsonObject signedIn(Call c) {
        JsonObject m = member(c.s("UserSessionId"));
        if (m == null) throw new Reply(200, o("Result", 34, "ErrorDescription", "No member is signed in to this session"));
        if (!m.has("extra")) m.add("extra", new JsonObject());
        return m;
    }

    /** The member of the loyalty session token header; without a live token the call fails with the given status. */
    private JsonObject tokenMember(Call c, int status) {
        Object[] token = accessTokens.get(String.valueOf(c.header("loyaltySessionToken")));
        if (token == null || (long) token[1] < System.currentTimeMillis()) {
            if (status == 400) throw error(400, token == null ? 100 : 101);
            throw error(status, "TokenInvalid");
        }
        return memberById((String) token[0]);
    }

    private JsonArray watchlist(JsonObject member) {
        JsonObject extra = obj(member, "extra");
        if (!extra.has("watchlist")) extra.add("watchlist", new JsonArray());
        return extra.getAsJsonArray("watchlist");
    }

    /** A new access token (a JWT whose payload names the member) and refresh token. */
    private JsonObject tokens(String memberId) {
        JsonObject m = memberById(memberId);
        long seconds = num(obj(d, "loyalty"), "tokenSeconds");
        long nowSeconds = System.currentTimeMillis() / 1000;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = GSON.toJson(o("sub", memberId, "unique_name", str(m, "userName"), "given_name", str(m, "firstName"),
                "family_name", str(m, "lastName"), "email", str(m, "email"), "nbf", nowSeconds, "exp", nowSeconds + seconds,
                "iat", nowSeconds, "iss", "stand-in", "aud", "app", "jti", UUID.randomUUID().toString()));
        String access = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString("stand-in".getBytes(StandardCharsets.UTF_8));
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Object[]{memberId, System.currentTimeMillis() + seconds * 1000});
        refreshTokens.put(refresh, memberId);
        return o("access_token", access, "token_type", "Bearer", "expires_in", seconds, "refresh_token", refresh);
    }

    private Object authenticate(Call c) {
        String id = c.s("identifier");
        String secret = c.s("secret");
        JsonObject m = null;
        switch (String.valueOf(c.s("authenticationType"))) {
            case "PASSWORD":
                m = memberByLogin(id);
                if (m == null || bool(m, "isAnonymous") || !str(m, "password").equals(secret)) throw error(400, 100);
                break;
            case "ANONYMOUS":
                m = memberById(id);
                if (m == null || !bool(m, "isAnonymous")) throw error(400, 100);
                break;
            case "TOKEN":
                m = tokenMember(c, 400);
                break;
            case "EXTERNAL":
                for (JsonObject each : objs(d, "members")) {
                    if (secret != null && secret.equals(str(obj(obj(each, "extra"), "externalLogins"), String.valueOf(id)))) m = each;
                }
                if (m == null) throw error(400, 100);
                break;
            default:
                throw error(400, 4);
        }
        String usid = UUID.randomUUID().toString().replace("-", "");
        sessionMembers.put(usid, str(m, "memberId"));
        return o("tokenInfo", tokens(str(m, "memberId")), "loyaltyMember", memberOut(m), "userSessionId", usid);
    }

    /** The member as it is sent: without the password and the server's own records. */
    private static JsonObject memberOut(JsonObject m) {
        return without(m, "password", "extra");
    }

    private JsonObject memberModel(JsonObject m, String usid) {
        if (m == null) return o("Result", 34, "LoyaltyMember", null, "LoyaltySessionToken", null);
        if (usid != null) sessionMembers.put(usid, str(m, "memberId"));
        return o("Result", 0, "LoyaltyMember", recase(memberOut(m), true), "LoyaltySessionToken",
                str(tokens(str(m, "memberId")), "access_token"));
    }

    private Object validateMember(Call c) {
        JsonObject m = c.s("MemberLogin") != null ? memberByLogin(c.s("MemberLogin"))
                : c.s("MemberEmail") != null ? memberByLogin(c.s("MemberEmail"))
                : c.s("MemberCardNumber") != null ? memberByCard(c.s("MemberCardNumber")) : memberById(c.s("MemberId"));
        if (m == null) return o("Result", 17, "LoyaltyMember", null, "LoyaltySessionToken", null);
        boolean anonymous = bool(m, "isAnonymous") && c.s("MemberPassword") == null;
        if (!anonymous && !String.valueOf(str(m, "password")).equals(c.s("MemberPassword"))) {
            return o("Result", 18, "LoyaltyMember", null, "LoyaltySessionToken", null);
        }
        JsonObject model = memberModel(m, c.s("UserSessionId"));
        if (!bool(c.body, "ReturnMember")) model.add("LoyaltyMember", JsonNull.INSTANCE);
        return model;
    }

    private Object createMember(Call c) {
        JsonObject given = recase(obj(c.body, "LoyaltyMember"), false).getAsJsonObject();
        boolean anonymous = bool(given, "isAnonymous");
        if (!anonymous) {
            if (str(given, "userName") != null && memberByLogin(str(given, "userName")) != null) return o("Result", 20, "ErrorDescription", "User name in use");
            if (str(given, "email") != null && memberByLogin(str(given, "email")) != null) return o("Result", 43, "ErrorDescription", "Already a member");
            if (str(given, "password") == null || str(given, "password").isEmpty()) return o("Result", 4, "ErrorDescription", "A password is needed");
        }
        JsonObject loyalty = obj(d, "loyalty");
        JsonObject m = without(given, "memberId", "cardNumber", "balanceList", "expiryPointsList", "memberLevelName");
        int number = ++seq;
        m.addProperty("memberId", "M" + number);
        m.addProperty("cardNumber", "900100000" + number);
        if (str(m, "clubID") == null) m.addProperty("clubID", str(loyalty, "clubId"));
        m.addProperty("clubName", str(loyalty, "clubName"));
        m.add("balanceList", arr(loyalty, "newMemberBalances").deepCopy());
        m.add("extra", new JsonObject());
        d.getAsJsonArray("members").add(m);
        sessionMembers.put(c.s("UserSessionId"), "M" + number);
        return o("Result", 0, "ErrorDescription", null);
    }

    private Object updateMember(Call c) {
        JsonObject m = c.header("loyaltySessionToken") != null && accessTokens.containsKey(c.header("loyaltySessionToken"))
                ? tokenMember(c, 401) : member(c.s("UserSessionId"));
        if (m == null) return o("Result", 34, "ErrorDescription", "No member is signed in to this session");
        JsonObject given = recase(obj(c.body, "LoyaltyMember"), false).getAsJsonObject();
        String email = str(given, "email");
        if (email != null && memberByLogin(email) != null && memberByLogin(email) != m) return o("Result", 43, "ErrorDescription", "E-mail address in use");
        for (Map.Entry<String, JsonElement> e : given.entrySet()) {
            if (!e.getValue().isJsonNull() && !List.of("memberId", "cardNumber", "balanceList", "expiryPointsList", "isAnonymous",
                    "clubName", "memberLevelName", "extra").contains(e.getKey())) m.add(e.getKey(), e.getValue());
        }
        return o("Result", 0, "ErrorDescription", null);
    }

    private Object memberItems(Call c) {
        JsonObject items = obj(obj(signedIn(c), "extra"), "items");
        JsonObject answer = o("Result", 0);
        for (String list : List.of("TicketTypes", "Discounts", "Concessions", "AdvanceBookings")) {
            String key = list.substring(0, list.length() - 1) + "List";
            answer.add(key, bool(c.body, "Get" + list) ? arr(items, key) : new JsonArray());
        }
        return answer;
    }

    private Object answerMessage(Call c, String reply) {
        for (JsonObject message : objs(obj(signedIn(c), "extra"), "messages")) {
            boolean byId = c.body.has("MessageId") && !c.body.get("MessageId").isJsonNull() && c.s("MessageId").equals(str(message, "MessageId"));
            if (byId || (num(c.body, "RecognitionId") != 0 && num(c.body, "RecognitionId") == num(message, "RecognitionId"))) {
                if ("".equals(reply)) { // an empty answer deletes the message
                    arr(obj(signedIn(c), "extra"), "messages").remove(message);
                    return o("Result", 0, "ErrorDescription", null);
                }
                if (reply != null && !bool(message, "ResponseRequired")) return o("Result", 4, "ErrorDescription", "No answer is asked for");
                message.addProperty("MessageReadDate", fmt(now()));
                if (reply != null) message.addProperty("Response", reply);
                if (reply != null || bool(c.body, "MarkResponded")) message.addProperty("ResponseRequired", false);
                return o("Result", 0, "ErrorDescription", null);
            }
        }
        return o("Result", 4, "ErrorDescription", "No such message");
    }

    private JsonObject ratingsOf(JsonObject member) {
        JsonObject extra = obj(member, "extra");
        if (!extra.has("ratings")) extra.add("ratings", o("film", new JsonArray(), "trailer", new JsonArray(), "experience", new JsonArray()));
        return extra.getAsJsonObject("ratings");
    }

    private Object ratings(Call c) {
        JsonObject m = member(c.s("UserSessionId"));
        if (m == null) return o("ResponseCode", 34, "ResponseMessage", "No member is signed in to this session");
        Set<String> films = new HashSet<>();
        for (JsonObject f : objs(c.body, "FilmIdentifiers")) films.add(str(f, "HOCode"));
        JsonObject answer = o("ResponseCode", 0, "ResponseMessage", null);
        for (String kind : List.of("film", "trailer")) {
            JsonArray list = new JsonArray();
            for (JsonObject r : objs(ratingsOf(m), kind)) if (films.isEmpty() || films.contains(str(obj(r, "FilmIdentifier"), "HOCode"))) list.add(r);
            answer.add(kind.equals("film") ? "FilmRatings" : "FilmTrailerRatings", list);
        }
        return answer;
    }

    private Object experienceRatings(Call c) {
        JsonObject m = member(c.s("UserSessionId"));
        if (m == null) return o("ResponseCode", 34, "ResponseMessage", "No member is signed in to this session");
        JsonArray list = new JsonArray();
        for (JsonObject r : objs(ratingsOf(m), "experience")) {
            if (str(r, "CinemaTransactionNumber").equals(c.s("CinemaTransactionNumber"))
                    && (arr(c.body, "RatingTypes").size() == 0 || arr(c.body, "RatingTypes").contains(r.get("RatingType")))) list.add(r);
        }
        return o("ResponseCode", 0, "ResponseMessage", null, "Ratings", list);
    }

    /** Keeps the member's rating of a film, a trailer, or a visit (one of their bookings), replacing an earlier one. */
    private Object submitRating(Call c, String kind) {
        JsonObject m = member(c.s("UserSessionId"));
        JsonObject rating = obj(c.body, "Rating");
        if (m == null) return o("ResponseCode", 34, "ResponseMessage", "No member is signed in to this session");
        String key;
        if (kind.equals("experience")) {
            boolean theirs = false;
            for (JsonObject b : objs(d, "bookings")) {
                theirs |= str(m, "memberId").equals(str(b, "loyaltyMemberId")) && String.valueOf(num(b, "vistaTransNumber")).equals(str(rating, "CinemaTransactionNumber"));
            }
            if (!theirs) return o("ResponseCode", 4, "ResponseMessage", "No such visit of this member");
            key = str(rating, "CinemaTransactionNumber") + "/" + str(rating, "RatingType");
        } else {
            key = str(obj(rating, "FilmIdentifier"), "HOCode");
            if (film(key) == null) return o("ResponseCode", 4, "ResponseMessage", "No such film");
        }
        JsonArray list = ratingsOf(m).getAsJsonArray(kind);
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject r = list.get(i).getAsJsonObject();
            String existing = kind.equals("experience") ? str(r, "CinemaTransactionNumber") + "/" + str(r, "RatingType") : str(obj(r, "FilmIdentifier"), "HOCode");
            if (key.equals(existing)) list.remove(i);
        }
        list.add(rating);
        return o("ResponseCode", 0, "ResponseMessage", null);
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject cinema(String id) {
        for (JsonObject c : objs(d, "cinemas")) if (str(c, "id").equals(id)) return c;
        return null;
    }

    private JsonObject film(String id) {
        for (JsonObject f : objs(d, "films")) if (str(f, "id").equals(id)) return f;
        return null;
    }

    private JsonObject session(String cinemaId, String sessionId) {
        for (JsonObject s : objs(d, "sessions")) {
            if (str(s, "sessionId").equals(sessionId) && (cinemaId == null || cinemaId.equals(str(s, "cinemaId")))) return s;
        }
        return null;
    }

    private JsonObject existingSession(String cinemaId, String sessionId) {
        JsonObject s = session(cinemaId, sessionId);
        if (s == null) throw error(404, "SessionUnavailable");
        return s;
    }

    // ---------------------------------------------------------------- time and money

    private OffsetDateTime now() {
        return OffsetDateTime.now(zone);
    }

    private static String fmt(OffsetDateTime t) {
        return ISO.format(t);
    }

    /** A date-time as the app or the data writes it, with or without its offset. */
    private OffsetDateTime parse(String text) {
        if (text.length() <= 10) return LocalDate.parse(text).atStartOfDay(zone).toOffsetDateTime();
        try {
            return OffsetDateTime.parse(text);
        } catch (RuntimeException noOffset) {
            return LocalDateTime.parse(text).atZone(zone).toOffsetDateTime();
        }
    }

    /** Turns the data's "today+N HH:mm" into date-times, from the day the server starts. */
    private void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement each : e.getAsJsonArray()) resolveDates(each);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                Matcher m = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? RELATIVE.matcher(v.getAsString()) : null;
                if (m != null && m.matches()) {
                    LocalDate day = LocalDate.now(zone).plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                    LocalTime time = m.group(2) == null ? LocalTime.MIDNIGHT : LocalTime.of(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                    entry.setValue(new JsonPrimitive(fmt(ZonedDateTime.of(day, time, zone).toOffsetDateTime())));
                } else {
                    resolveDates(v);
                }
            }
        }
    }

    /** The tax included in a price. */
    private int tax(int cents) {
        int rate = num(d, "taxPercent");
        return Math.round(cents * rate / (100f + rate));
    }

    private static String money(int cents) {
        return String.format(Locale.ROOT, "$%d.%02d", cents / 100, cents % 100);
    }

    // ---------------------------------------------------------------- JSON

    static JsonObject o(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object each : (Collection<?>) v) a.add(el(each));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(o, key)) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) copy.remove(key);
        return copy;
    }

    /** The same JSON with each key's first letter upper-cased (Connect's PascalCase) or lower-cased (camelCase). */
    static JsonElement recase(JsonElement e, boolean upper) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement each : e.getAsJsonArray()) a.add(recase(each, upper));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            String k = entry.getKey();
            String first = k.substring(0, 1);
            o.add((upper ? first.toUpperCase(Locale.ROOT) : first.toLowerCase(Locale.ROOT)) + k.substring(1), recase(entry.getValue(), upper));
        }
        return o;
    }
}
