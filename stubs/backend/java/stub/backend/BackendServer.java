/*
 * Stand-in for the attendance app's HTTP JSON backend, which can't be reached here: a small
 * working server of our own, on 127.0.0.1 (see the class comment below).
 */
package stub.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the attendance app's HTTP JSON backend (the server behind
 * org.evmebex.mobil.connector.ConnectorService), which can't be reached here. It is our own code,
 * written from the app's callers and Gson models. It loads a seed (/backend-seed.json on the
 * classpath), keeps real state (live tokens, failed sign-ins, check-ins and check-outs, photos,
 * read notifications, mock-location reports) and computes every answer from that state.
 * JDK HttpServer and Gson only; it serves 127.0.0.1 on the port given to {@link #start(int)}.
 *
 * <p>Choices the app leaves open:
 * <ul>
 * <li>token/renew issues a new token and keeps the old one live: the app renews often and
 * screens may still hold the previous one.</li>
 * <li>After max_failed_logins (seed) wrong passwords in a row, authenticate answers
 * TOO_MANY_FAILED_LOGIN_ATTEMPTS even for the right password, until the server restarts; a
 * success before that resets the count.</li>
 * <li>One record per user and day. A second check-in that day answers 200 with the existing
 * record (the app shows that as failed). Every check-out after a check-in answers 201 and moves
 * the out time: absen/info keeps the out button enabled after a check-out, so the last check-out
 * of the day counts. absen/out without a check-in that day answers 200 {nip, created, use}.</li>
 * <li>Photos are kept only from posts that are accepted (201).</li>
 * <li>absen?date= colours: a check-in is green (#2E7D32) on time and red (#D32F2F) when late; a
 * check-out is blue (#1565C0).</li>
 * <li>berita/informasi lists: newest first by publish_date, or by id when sort=id.</li>
 * <li>Times come from java.time in the system default zone, never System.currentTimeMillis,
 * which Robolectric fakes inside the classes it instruments; a test may set a fixed clock.</li>
 * </ul>
 */
public class BackendServer {

    private static final String COLOUR_ON_TIME = "#2E7D32";
    private static final String COLOUR_LATE = "#D32F2F";
    private static final String COLOUR_OUT = "#1565C0";
    private static final int TOP_TEN = 10;

    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    /** Takes both 2026-03-05 and 2026-3-5. */
    private static final DateTimeFormatter DAY_LENIENT = DateTimeFormatter.ofPattern("yyyy-M-d", Locale.US);
    private static final DateTimeFormatter EVENT_DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);

    /** Writes replies; null members stay in as null (e.g. feature_image_url, note). */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Seed seed;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private LocalTime lateAfter;
    /** What every answer takes as now; the system clock unless a test sets another. */
    private Clock clock = Clock.systemDefaultZone();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final List<Record> records = new ArrayList<Record>();
    private int nextRecordId = 1;
    private final Map<Long, List<byte[]>> photos = new HashMap<Long, List<byte[]>>();
    private final Map<Long, List<String>> reports = new HashMap<Long, List<String>>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Map<String, Reply> faults = new HashMap<String, Reply>();
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private HttpServer server;

    /** Loads the seed from the classpath resource /backend-seed.json. */
    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json");
        if (in == null) {
            throw new IllegalStateException("backend-seed.json is not on the classpath");
        }
        Gson reader = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try {
            seed = reader.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            in.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (User u : seed.users) {
            users.put(u.nip, u);
        }
        lateAfter = LocalTime.parse(seed.officeCheckIn, HHMM);
        LocalDate today = today();
        for (SeedAttendance a : seed.attendance) {
            LocalDate day = today.minusDays(a.daysAgo);
            LocalTime inTime = LocalTime.parse(a.in, HHMM);
            Record r = newRecord(a.nip, ZonedDateTime.of(day, inTime, ZoneId.systemDefault()), a.via);
            if (a.out != null) {
                r.out = LocalTime.parse(a.out, HHMM);
                r.outVia = a.via;
            }
        }
        for (Article a : seed.news) {
            makeImage(a.image);
        }
        for (Article a : seed.information) {
            makeImage(a.image);
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public BackendServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    /** "http://127.0.0.1:port/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port in args[0] (default 0, any free one) and prints the base URL. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = new BackendServer().start(port);
        System.out.println(backend.baseUrl());
    }

    /** Overrides the seed's office check-in time, "HH:mm"; a later check-in is late. */
    public synchronized void setLateAfter(String hhmm) {
        lateAfter = LocalTime.parse(hhmm, HHMM);
    }

    /** Test-only: the clock the server reads from now on (time, check-ins, today's records). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Photos kept from accepted absen/in and absen/out posts of this user. */
    public synchronized int photoCount(long nip) {
        List<byte[]> list = photos.get(nip);
        return list == null ? 0 : list.size();
    }

    /** The log strings this user sent to log/report, oldest first. */
    public synchronized List<String> mockReports(long nip) {
        List<String> list = reports.get(nip);
        return list == null ? Collections.<String>emptyList() : Collections.unmodifiableList(new ArrayList<String>(list));
    }

    public synchronized int unreadCount(long nip) {
        int n = 0;
        for (SeedNotification sn : seed.notifications) {
            if (sn.nip == nip && !sn.read) {
                n++;
            }
        }
        return n;
    }

    /**
     * Test-only: from now on every request to this path (as "absen/in") answers this status and
     * raw body, as a failing server or gateway would; code 0 closes the connection unanswered, as a
     * dropped network does; a null body ends it.
     */
    public synchronized void failWith(String path, int code, String body) {
        if (body == null) {
            faults.remove(path);
        } else {
            faults.put(path, new Reply(code, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** How many requests have come to this path (as "absen/in"). */
    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    /** Empties the berita and informasi lists, for the app's "nothing to show" case. */
    public synchronized void clearArticles() {
        seed.news.clear();
        seed.information.clear();
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (NumberFormatException | DateTimeException e) {
            reply = error(400, "request.INVALID_PARAMETER");
        } catch (RuntimeException e) {
            reply = error(500, "server.ERROR " + e);
        }
        if (reply.code == 0) {
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(reply.body);
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] seg = path.split("/");
        Headers headers = ex.getRequestHeaders();
        hits.put(path, hits(path) + 1);
        if (faults.containsKey(path)) {
            return faults.get(path);
        }

        if (method.equals("GET") && seg.length == 2 && seg[0].equals("images")) {
            return image(seg[1]);
        }
        if (method.equals("POST") && path.equals("authenticate")) {
            return authenticate(headers);
        }
        User user = userOf(headers.getFirst("Authorization"));
        if (user == null) {
            return error(401, "auth.INVALID_TOKEN");
        }
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if (method.equals("POST") && path.equals("token/renew")) {
            JsonObject d = new JsonObject();
            d.addProperty("token", newToken(user));
            return json(200, d);
        }
        if (method.equals("GET") && path.equals("time")) {
            return json(200, serverTime());
        }
        if (method.equals("GET") && seg.length == 4 && seg[0].equals("time") && seg[1].equals("calendar")) {
            return calendar(user, Integer.parseInt(seg[2]), Integer.parseInt(seg[3]));
        }
        if (method.equals("GET") && path.equals("absen/info")) {
            return absenInfo(user);
        }
        if (method.equals("GET") && path.equals("absen")) {
            return absenOfDay(user, query.get("date"));
        }
        if (method.equals("POST") && path.equals("absen/in")) {
            return absenIn(user, Multipart.parse(headers.getFirst("Content-Type"), body));
        }
        if (method.equals("POST") && path.equals("absen/out")) {
            return absenOut(user, Multipart.parse(headers.getFirst("Content-Type"), body));
        }
        if (method.equals("GET") && path.equals("absen/topten")) {
            return topTen();
        }
        if (method.equals("GET") && path.equals("user/notification")) {
            return notifications(user);
        }
        if (method.equals("PATCH") && seg.length == 3 && path.startsWith("user/notification/")) {
            return markRead(user, Integer.parseInt(seg[2]));
        }
        if (method.equals("GET") && (seg[0].equals("berita") || seg[0].equals("informasi"))) {
            List<Article> items = seg[0].equals("berita") ? seed.news : seed.information;
            if (seg.length == 1) {
                return articleList(items, query);
            }
            if (seg.length == 2) {
                return articleDetail(items, Integer.parseInt(seg[1]));
            }
        }
        if (method.equals("POST") && path.equals("log/report")) {
            return report(user, parseForm(new String(body, StandardCharsets.UTF_8)).get("log"));
        }
        return error(404, "request.NOT_FOUND");
    }

    // ---- endpoints ----

    private Reply authenticate(Headers headers) {
        String auth = headers.getFirst("Authorization");
        String credentials = null;
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                // The app encodes with android.util.Base64.DEFAULT (line breaks) and trims; the MIME
                // decoder skips whitespace.
                credentials = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                credentials = null;
            }
        }
        if (credentials == null || credentials.indexOf(':') < 0) {
            return error(403, "login.USER_UNAUTHORIZED");
        }
        int colon = credentials.indexOf(':');
        User user = null;
        try {
            user = users.get(Long.parseLong(credentials.substring(0, colon).trim()));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) {
            return error(404, "login.USER_IS_NOT_REGISTERED");
        }
        if (user.blocked) {
            return error(403, "login.USER_BLOCKED");
        }
        if (user.handset != null && !user.handset.equals(headers.getFirst("imei"))) {
            return error(404, "login.HANDSET_IS_NOT_REGISTERED");
        }
        if (user.failures >= seed.maxFailedLogins) {
            return error(400, "login.TOO_MANY_FAILED_LOGIN_ATTEMPTS");
        }
        if (!user.password.equals(credentials.substring(colon + 1))) {
            user.failures++;
            return error(400, "login.WRONG_USER_PASSWORD");
        }
        user.failures = 0;
        user.pushId = headers.getFirst("identity");

        JsonObject u = new JsonObject();
        u.addProperty("nip", user.nip);
        u.addProperty("name", user.name);
        u.addProperty("check_location", user.checkLocation);
        JsonObject loc = new JsonObject();
        loc.addProperty("name", user.workLocation.name);
        loc.addProperty("lat", user.workLocation.lat);
        loc.addProperty("long", user.workLocation.lng);
        loc.addProperty("radius", user.workLocation.radius);
        JsonObject d = new JsonObject();
        d.addProperty("token", newToken(user));
        d.add("user", u);
        d.add("work_location", loc);
        d.add("time", serverTime());
        return json(200, d);
    }

    private JsonObject serverTime() {
        JsonObject t = new JsonObject();
        t.addProperty("datetime", ZonedDateTime.now(clock).format(DATETIME));
        return t;
    }

    private Reply calendar(User user, int year, int month) {
        YearMonth ym = YearMonth.of(year, month);
        JsonArray calendars = new JsonArray();
        JsonArray summaries = new JsonArray();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            LocalDate date = ym.atDay(d);
            List<DayRule> holidays = rulesOn(seed.holidays, null, date);
            List<DayRule> perdin = rulesOn(seed.perdin, user.nip, date);
            JsonObject day = new JsonObject();
            day.addProperty("date", date.format(DAY));
            day.addProperty("holiday_flag", holidays.isEmpty() ? "f" : "t");
            day.addProperty("perdin_flag", perdin.isEmpty() ? "f" : "t");
            calendars.add(day);
            for (DayRule r : holidays) {
                summaries.add(summary(date, r.event, "t", "f"));
            }
            for (DayRule r : perdin) {
                summaries.add(summary(date, r.event, "f", "t"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("calendars", calendars);
        d.add("summaries", summaries);
        return json(200, d);
    }

    private Reply absenInfo(User user) {
        boolean checkedIn = recordOf(user.nip, today()) != null;
        JsonObject button = new JsonObject();
        button.addProperty("in", !checkedIn);
        button.addProperty("out", checkedIn);
        JsonArray info = new JsonArray();
        for (String s : seed.info) {
            JsonObject o = new JsonObject();
            o.addProperty("info", s);
            info.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("button", button);
        d.add("info", info);
        return json(200, d);
    }

    private Reply absenOfDay(User user, String date) {
        LocalDate day = date == null ? today() : LocalDate.parse(date.trim(), DAY_LENIENT);
        Record r = recordOf(user.nip, day);
        JsonArray in = new JsonArray();
        JsonArray outs = new JsonArray();
        if (r != null) {
            in.add(entry(r.in, r.inVia, r.late ? COLOUR_LATE : COLOUR_ON_TIME));
            if (r.out != null) {
                outs.add(entry(r.out, r.outVia, COLOUR_OUT));
            }
        }
        JsonObject d = new JsonObject();
        d.add("in", in);
        d.add("out", outs);
        return json(200, d);
    }

    private Reply absenIn(User user, Multipart form) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        Record r = recordOf(user.nip, now.toLocalDate());
        if (r != null) {
            return json(200, tapIn(r));
        }
        r = newRecord(user.nip, now, typeOf(form));
        keepPhotos(user.nip, form);
        return json(201, tapIn(r));
    }

    private Reply absenOut(User user, Multipart form) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        Record r = recordOf(user.nip, now.toLocalDate());
        if (r == null) {
            JsonObject d = new JsonObject();
            d.addProperty("nip", user.nip);
            d.addProperty("created", now.format(CREATED));
            d.addProperty("use", typeOf(form));
            return json(200, d);
        }
        r.out = now.toLocalTime();
        r.outVia = typeOf(form);
        keepPhotos(user.nip, form);
        return json(201, tapOut(r));
    }

    private Reply topTen() {
        LocalDate today = today();
        List<Record> list = new ArrayList<Record>();
        for (Record r : records) {
            if (r.day.equals(today)) {
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                int c = a.in.compareTo(b.in);
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        JsonArray earliest = new JsonArray();
        JsonArray latest = new JsonArray();
        for (int i = 0; i < list.size() && i < TOP_TEN; i++) {
            earliest.add(topEntry(list.get(i)));
            latest.add(topEntry(list.get(list.size() - 1 - i)));
        }
        JsonObject d = new JsonObject();
        d.add("earliest", earliest);
        d.add("latest", latest);
        return json(200, d);
    }

    private Reply notifications(User user) {
        List<SeedNotification> unread = new ArrayList<SeedNotification>();
        for (SeedNotification sn : seed.notifications) {
            if (sn.nip == user.nip && !sn.read && contentOf(sn) != null) {
                unread.add(sn);
            }
        }
        Collections.sort(unread, new Comparator<SeedNotification>() {
            @Override
            public int compare(SeedNotification a, SeedNotification b) {
                return contentOf(b).publishDate.compareTo(contentOf(a).publishDate);
            }
        });
        JsonArray list = new JsonArray();
        for (SeedNotification sn : unread) {
            list.add(notification(sn));
        }
        return json(200, list);
    }

    private Reply markRead(User user, int id) {
        for (SeedNotification sn : seed.notifications) {
            if (sn.nip == user.nip && sn.id == id) {
                sn.read = true;
                return json(200, notification(sn));
            }
        }
        return error(404, "notification.NOT_FOUND");
    }

    private Reply articleList(List<Article> items, Map<String, String> query) {
        List<Article> sorted = new ArrayList<Article>(items);
        final boolean byId = "id".equals(query.get("sort"));
        Collections.sort(sorted, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                int c = byId ? 0 : b.publishDate.compareTo(a.publishDate);
                return c != 0 ? c : Integer.compare(b.id, a.id);
            }
        });
        int total = sorted.size();
        int offset = query.get("offset") == null ? 0 : Integer.parseInt(query.get("offset"));
        int limit = query.get("limit") == null ? total : Integer.parseInt(query.get("limit"));
        if (offset < 0 || limit < 0) {
            return error(400, "request.INVALID_PARAMETER");
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < total && i < offset + limit; i++) {
            Article a = sorted.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("title", a.title);
            o.addProperty("publish_date", a.publishDate);
            o.addProperty("source", a.source);
            o.addProperty("feature_image_url", imageUrl(a));
            page.add(o);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", total);
        pagination.addProperty("total_page", limit == 0 ? 0 : (total + limit - 1) / limit);
        JsonObject d = new JsonObject();
        d.add("news_list", page);
        d.add("pagination", pagination);
        return json(200, d);
    }

    private Reply articleDetail(List<Article> items, int id) {
        for (Article a : items) {
            if (a.id == id) {
                JsonObject news = new JsonObject();
                news.addProperty("title", a.title);
                news.addProperty("publish_date", a.publishDate);
                news.addProperty("source", a.source);
                news.addProperty("feature_image_url", imageUrl(a));
                news.addProperty("content", a.content);
                JsonObject d = new JsonObject();
                d.add("news", news);
                return json(200, d);
            }
        }
        return error(404, "news.NOT_FOUND");
    }

    /** Answers in the shape of the app's LogMock: nip, log_serialize, created. */
    private Reply report(User user, String log) {
        if (log == null) {
            return error(400, "request.INVALID_PARAMETER");
        }
        List<String> list = reports.get(user.nip);
        if (list == null) {
            list = new ArrayList<String>();
            reports.put(user.nip, list);
        }
        list.add(log);
        JsonObject d = new JsonObject();
        d.addProperty("nip", user.nip);
        d.addProperty("log_serialize", log);
        d.addProperty("created", ZonedDateTime.now(clock).format(CREATED));
        return json(200, d);
    }

    private Reply image(String file) {
        byte[] png = file.endsWith(".png") ? images.get(file.substring(0, file.length() - 4)) : null;
        if (png == null) {
            return error(404, "image.NOT_FOUND");
        }
        return new Reply(200, "image/png", png);
    }

    // ---- state helpers ----

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.nip);
        return token;
    }

    private User userOf(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        Long nip = tokens.get(authorization.substring(7).trim());
        return nip == null ? null : users.get(nip);
    }

    private Record recordOf(long nip, LocalDate day) {
        for (Record r : records) {
            if (r.nip == nip && r.day.equals(day)) {
                return r;
            }
        }
        return null;
    }

    /** A check-in at the given moment; lateness is judged against the office time in force now. */
    private Record newRecord(long nip, ZonedDateTime at, String via) {
        Record r = new Record();
        r.id = nextRecordId++;
        r.nip = nip;
        r.day = at.toLocalDate();
        r.created = at;
        r.in = at.toLocalTime();
        r.inVia = via;
        LocalTime minute = r.in.truncatedTo(ChronoUnit.MINUTES);
        r.late = minute.isAfter(lateAfter);
        if (r.late) {
            long m = ChronoUnit.MINUTES.between(lateAfter, minute);
            String by = m >= 60 ? (m / 60) + " jam" + (m % 60 > 0 ? " " + (m % 60) + " menit" : "") : m + " menit";
            r.note = "Terlambat " + by + " dari jam masuk " + lateAfter.format(HHMM);
        }
        records.add(r);
        return r;
    }

    private static String typeOf(Multipart form) {
        String type = form.fields.get("type");
        return type == null ? "WFO" : type;
    }

    private void keepPhotos(long nip, Multipart form) {
        if (form.files.isEmpty()) {
            return;
        }
        List<byte[]> list = photos.get(nip);
        if (list == null) {
            list = new ArrayList<byte[]>();
            photos.put(nip, list);
        }
        list.addAll(form.files);
    }

    private JsonObject tapIn(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("nip", r.nip);
        o.addProperty("created", r.created.format(CREATED));
        o.addProperty("in", r.in.format(HHMM));
        o.addProperty("use", r.inVia);
        o.addProperty("is_late", r.late);
        o.addProperty("note", r.note);
        return o;
    }

    private JsonObject tapOut(Record r) {
        LocalTime in = r.in.truncatedTo(ChronoUnit.MINUTES);
        LocalTime outMinute = r.out.truncatedTo(ChronoUnit.MINUTES);
        long m = Math.max(0, ChronoUnit.MINUTES.between(in, outMinute));
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("nip", r.nip);
        o.addProperty("created", r.created.format(CREATED));
        o.addProperty("in", r.in.format(HHMM));
        o.addProperty("out", r.out.format(HHMM));
        o.addProperty("use", r.outVia);
        o.addProperty("total_time", String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
        return o;
    }

    private static JsonObject entry(LocalTime time, String via, String colour) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time.format(HHMM));
        o.addProperty("via", via);
        o.addProperty("colour", colour);
        return o;
    }

    private JsonObject topEntry(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("name", users.get(r.nip).name);
        o.addProperty("nip", r.nip);
        o.addProperty("in", r.in.format(HHMM));
        return o;
    }

    private static List<DayRule> rulesOn(List<DayRule> rules, Long nip, LocalDate date) {
        List<DayRule> found = new ArrayList<DayRule>();
        for (DayRule r : rules) {
            if (r.day == date.getDayOfMonth() && (r.month == null || r.month == date.getMonthValue())
                    && (nip == null || nip.equals(r.nip))) {
                found.add(r);
            }
        }
        return found;
    }

    private static JsonObject summary(LocalDate date, String event, String holiday, String perdin) {
        JsonObject o = new JsonObject();
        o.addProperty("event", date.format(EVENT_DAY) + " - " + event);
        o.addProperty("holiday_flag", holiday);
        o.addProperty("perdin_flag", perdin);
        return o;
    }

    /** type "news" refers to a berita item, anything else to an informasi item, by the same id. */
    private Article contentOf(SeedNotification sn) {
        for (Article a : "news".equals(sn.type) ? seed.news : seed.information) {
            if (a.id == sn.id) {
                return a;
            }
        }
        return null;
    }

    private JsonObject notification(SeedNotification sn) {
        Article a = contentOf(sn);
        JsonObject o = new JsonObject();
        o.addProperty("id", sn.id);
        o.addProperty("title", a == null ? null : a.title);
        o.addProperty("type", sn.type);
        o.addProperty("publish_date", a == null ? null : a.publishDate);
        return o;
    }

    private String imageUrl(Article a) {
        return a.image == null ? null : baseUrl() + "images/" + a.image + ".png";
    }

    /** A small PNG per image name: a two-tone gradient in a colour taken from the name. */
    private void makeImage(String name) {
        if (name == null || images.containsKey(name)) {
            return;
        }
        int w = 320;
        int h = 180;
        int hash = name.hashCode();
        int r0 = 64 + (hash & 0x7f);
        int g0 = 64 + ((hash >> 8) & 0x7f);
        int b0 = 64 + ((hash >> 16) & 0x7f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int shade = (x + y) * 60 / (w + h);
                img.setRGB(x, y, ((r0 + shade) << 16) | ((g0 + shade) << 8) | (b0 + shade));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        images.put(name, bytes.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Parses a query string or a form-urlencoded body. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private Reply json(int code, JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Error bodies are {"messages": "..."}, what the app's ResponStatus reads. */
    private Reply error(int code, String messages) {
        JsonObject body = new JsonObject();
        body.addProperty("messages", messages);
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    // ---- seed and state types (seed keys are the snake_case forms of these field names) ----

    private static final class Seed {
        String officeCheckIn;
        int maxFailedLogins;
        List<User> users;
        List<SeedAttendance> attendance;
        List<String> info;
        List<DayRule> holidays;
        List<DayRule> perdin;
        List<Article> news;
        List<Article> information;
        List<SeedNotification> notifications;
    }

    private static final class User {
        long nip;
        String password;
        String name;
        boolean checkLocation;
        boolean blocked;
        /** When set, authenticate must carry it in the imei header. */
        String handset;
        WorkLocation workLocation;
        transient int failures;
        /** The identity header of the last sign-in. */
        transient String pushId;
    }

    private static final class WorkLocation {
        String name;
        double lat;
        @SerializedName("long")
        double lng;
        int radius;
    }

    private static final class SeedAttendance {
        long nip;
        int daysAgo;
        String in;
        String out;
        String via;
    }

    /** A day of the month, in one month or (month absent) every month; nip only for perdin. */
    private static final class DayRule {
        Long nip;
        Integer month;
        int day;
        String event;
    }

    private static final class Article {
        int id;
        String title;
        String publishDate;
        String source;
        String content;
        String image;
    }

    /** Refers to the berita ("news") or informasi item with the same id. */
    private static final class SeedNotification {
        long nip;
        String type;
        int id;
        transient boolean read;
    }

    /** One user's day: the check-in and, once made, the latest check-out. */
    private static final class Record {
        int id;
        long nip;
        LocalDate day;
        ZonedDateTime created;
        LocalTime in;
        String inVia;
        boolean late;
        String note;
        LocalTime out;
        String outVia;
    }
}
