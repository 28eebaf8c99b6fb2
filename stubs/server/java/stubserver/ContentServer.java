// Stands in for the app's content API server (api/v1/*, the page zips and the images), which
// cannot be had; the ad networks' stand-in (AdNetworks) answers on the same server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Every answer is computed from the catalogue by the request's parameters. The client's base URL is
 * {@link #baseUrl()} ("http://host:port/", trailing slash; the client appends "api/v1/status/" and
 * so on). Content URLs in answers are absolute, built from the Host the request came in on.
 *
 * In-process: {@code ContentServer server = ContentServer.start(); server.baseUrl(); server.close();}
 * Stand-alone: {@code main [port]} (default 8080).
 */
public final class ContentServer extends Dispatcher {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Lifetime of a download grant (Signature/Expires), in seconds. */
    private static final int GRANT_SECONDS = 3600;

    private final Catalogue data = Catalogue.load();
    private final PageCrypto crypto = new PageCrypto();
    private final AdNetworks ads = new AdNetworks(data.ads);
    private final MockWebServer server = new MockWebServer();
    /** Rows per page for every paged answer; 0 keeps the catalogue's page_size. */
    public volatile int pageSize;
    /** Free items the top feed lists after the catalogue's, "Extra Series 1" to n, oldest last; 0 by default. */
    public volatile int extraFeedItems;

    private ContentServer() {
        server.setDispatcher(this);
    }

    /** Starts the server in-process on a free port. */
    public static ContentServer start() throws IOException {
        return start(0);
    }

    public static ContentServer start(int port) throws IOException {
        ContentServer content = new ContentServer();
        content.server.start(port);
        return content;
    }

    public String baseUrl() {
        return server.url("/").toString();
    }

    /** The ad networks' stand-in answering on this server. */
    public AdNetworks ads() {
        return ads;
    }

    public void close() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws IOException {
        ContentServer content = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at " + content.baseUrl());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String host = request.getHeader("Host");
        String base = host != null ? "http://" + host + "/" : baseUrl();
        try {
            if (path.startsWith("api/v1/")) {
                return api(path.substring("api/v1/".length()), form(request.getBody()), base);
            }
            if (path.startsWith("images/")) {
                byte[] image = resource("/server/" + path);
                return image == null ? error(404, "no such image")
                        : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(image));
            }
            if (path.startsWith("content/")) {
                return content(path, url.queryParameter("Signature"));
            }
            MockResponse ad = ads.answer(path, url, base);
            return ad != null ? ad : error(404, "not found");
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
    }

    // ---- api/v1/*: all POST, form-encoded, answered as JSON with "error_code":0

    private MockResponse api(String endpoint, Map<String, String> f, String base) throws Exception {
        String token = f.getOrDefault("token", "");
        switch (endpoint) {
            case "status/":
                return ok(map("status", token.isEmpty() ? "0" : "1", "rest_time", "0"));
            case "magazine/list/":
                return ok(map("magazines", list(data.books, b -> b.current, b -> magazine(b, base))));
            case "magazine/item/": {
                Catalogue.Book book = data.book(num(f, "book_id"));
                return book == null ? error(404, "no such book") : ok(map("magazine", magazine(book, base)));
            }
            case "trialbook/":
                return ok(map("trialbook", list(newest(data.books, b -> b.daysAgo), b -> b.trial, b -> trialbook(b, base))));
            case "top/":
                return ok(page(f, "items", top(base)));
            case "document/list/": {
                int type = num(f, "magazine_type");
                return ok(page(f, "documents",
                        list(newest(data.documents, d -> d.daysAgo), d -> d.type == type, d -> document(d, base))));
            }
            case "document/item/": {
                Catalogue.Document document = data.document(num(f, "document_id"));
                return document == null ? error(404, "no such document")
                        : ok(map("current_page", 1, "max_page", 1, "document", document(document, base)));
            }
            case "episode/":
                return ok(episodes(f, base));
            case "ranking/":
                return ok(ranking(f, base));
            case "recommend/":
                return ok(map("recommend_list", list(data.recommends, r -> r.startDay < 0 && r.endDay >= 0, r -> recommend(r, base))));
            case "backnumber/magazine/": {
                int type = num(f, "magazine_type");
                return ok(page(f, "backnumber", backnumbers(token, b -> !b.trial && b.type == type, base)));
            }
            case "backnumber/bookshelf/":
                return ok(page(f, "backnumber", backnumbers(token, b -> !b.trial, base)));
            case "backnumber/document/": {
                int documentId = num(f, "document_id");
                return ok(page(f, "backnumber", backnumbers(token, b -> data.introductions.stream()
                        .anyMatch(i -> i.book == b.id && i.document == documentId), base)));
            }
            case "introduction/": {
                int bookId = num(f, "book_id");
                return ok(map("introductions", list(data.introductions, i -> i.book == bookId, i -> introduction(i, base))));
            }
            case "download/":
                return download(f.getOrDefault("content_access_key", ""), "c-", false, token, base);
            case "download/thumbnail/":
                return download(f.getOrDefault("thumbnail_content_access_key", ""), "t-", true, token, base);
            case "encrypter/":
                return encrypter(f, false);
            case "encrypter/thumbnail/":
                return encrypter(f, true);
            case "license/verify/":
                // A licence check: this stand-in never confirms a purchase.
                return ok(map("verify", false));
            default:
                return error(404, "no such endpoint");
        }
    }

    private List<Object> top(String base) {
        // One item per free (type 6) document, from its latest episode, newest first.
        List<Object> items = new ArrayList<>();
        List<Catalogue.Episode> latest = new ArrayList<>();
        for (Catalogue.Document d : data.documents) {
            data.episodes.stream().filter(e -> e.document == d.id)
                    .min(Comparator.comparingInt(e -> e.daysAgo)).ifPresent(latest::add);
        }
        for (Catalogue.Episode e : newest(latest, e -> e.daysAgo)) {
            Catalogue.Document d = data.document(e.document);
            items.add(map("magazine_type", d.type, "user_target_type", 3, "book_id", 0, "book_title", "",
                    "document_id", d.id, "document_title", d.title, "trimming_url", base + "images/" + d.trimming,
                    "document_cover_url", base + "images/" + d.cover, "free_episode_header_number", e.header,
                    "free_episode_number", e.number, "last_updated", daysAgo(e.daysAgo), "authors", authors(d)));
        }
        for (int i = 1; i <= extraFeedItems; i++) {
            items.add(map("magazine_type", 6, "user_target_type", 3, "book_id", 0, "book_title", "",
                    "document_id", 9000 + i, "document_title", "Extra Series " + i, "trimming_url", base + "images/wide-1.jpg",
                    "document_cover_url", base + "images/wide-1.jpg", "free_episode_header_number", 1,
                    "free_episode_number", 1, "last_updated", daysAgo(100 + i), "authors", new ArrayList<>()));
        }
        return items;
    }

    private Map<String, Object> episodes(Map<String, String> f, String base) {
        int documentId = num(f, "document_id");
        List<Catalogue.Episode> episodes = data.episodes.stream().filter(e -> e.document == documentId)
                .sorted(Comparator.comparingInt((Catalogue.Episode e) -> e.header * 1000 + e.number).reversed())
                .collect(Collectors.toList());
        Map<String, Object> answer = page(f, "episodes", list(episodes, e -> true, e -> episode(e, base)));
        answer.put("first_episode", episodes.isEmpty() ? null : episode(episodes.get(episodes.size() - 1), base));
        return answer;
    }

    private Map<String, Object> ranking(Map<String, String> f, String base) {
        int type = num(f, "type");
        Catalogue.Ranking ranking = data.rankings.stream().filter(r -> r.type == type).findFirst().orElse(null);
        List<Object> rows = new ArrayList<>();
        if (ranking != null) {
            for (int id : ranking.documents) {
                Catalogue.Document d = data.document(id);
                Catalogue.Magazine m = data.magazine(d.type);
                rows.add(map("rank", rows.size() + 1, "document_id", d.id, "document_title", d.title,
                        "document_book_url", "", "magazine_type", d.type, "magazine_name", m == null ? "" : m.name,
                        "authors", authors(d), "characters", characters(d),
                        "document_cover_url", base + "images/" + d.cover,
                        "document_cover_trimming_url", base + "images/" + d.trimming,
                        "document_cover_version", 1, "last_updated", daysAgo(d.daysAgo)));
            }
        }
        Map<String, Object> answer = page(f, "rankings", rows);
        answer.put("start_datetime", day(ranking == null ? 0 : ranking.startDay));
        answer.put("end_datetime", day(ranking == null ? 0 : ranking.endDay));
        return answer;
    }

    /** Books the token's user may see, by the client's own rule (MagazineManager), newest first. */
    private List<Object> backnumbers(String token, Predicate<Catalogue.Book> filter, String base) {
        int status = token.isEmpty() ? 0 : 1;
        return list(newest(data.books, b -> b.daysAgo),
                b -> filter.test(b) && (b.target == 3 || status == 0 || b.target != 2), b -> {
                    Map<String, Object> row = bookFields(b, base);
                    row.put("episode_num", b.episodeNum);
                    row.put("book_public_time", daysAgo(b.daysAgo));
                    return row;
                });
    }

    private MockResponse download(String accessKey, String prefix, boolean thumbnail, String token, String base) {
        Catalogue.Introduction intro = accessKey.startsWith(prefix)
                ? data.introduction(parse(accessKey.substring(prefix.length()))) : null;
        if (intro == null) {
            return error(404, "no such content");
        }
        Catalogue.Book book = data.book(intro.book);
        if (!book.trial && book.target == 1 && token.isEmpty()) {
            return error(403, "subscribers only");
        }
        long expires = System.currentTimeMillis() / 1000 + GRANT_SECONDS;
        String signature = crypto.sign(new PageCrypto.Grant(intro.id, thumbnail, expires));
        String url = base + "content/" + intro.id + "/" + (thumbnail ? "thumb" : "hq") + ".zip?Signature=" + signature;
        return ok(map("url", url, "Signature", signature, "Expires", expires));
    }

    private MockResponse encrypter(Map<String, String> f, boolean thumbnail) throws GeneralSecurityException {
        PageCrypto.Grant grant = crypto.verify(f.getOrDefault("signature", ""));
        if (grant == null || grant.thumbnail != thumbnail) {
            return error(403, "bad signature");
        }
        PublicKey pk = PageCrypto.publicKey(f.getOrDefault("pk", ""));
        String prefix = thumbnail ? "thumbnail_" : "";
        List<Object> keys = new ArrayList<>();
        int pages = data.introduction(grant.introductionId).pages.size();
        for (int pageNum = 1; pageNum <= pages; pageNum++) {
            keys.add(map(prefix + "page_num", pageNum,
                    prefix + "image_key", PageCrypto.wrap(pk, crypto.key(grant.introductionId, pageNum, thumbnail)),
                    prefix + "image_iv", PageCrypto.wrap(pk, crypto.iv(grant.introductionId, pageNum, thumbnail))));
        }
        return ok(map("encrypter", keys));
    }

    /** GET content/<introductionId>/<thumb|hq>.zip?Signature=... */
    private MockResponse content(String path, String signature) throws Exception {
        PageCrypto.Grant grant = signature == null ? null : crypto.verify(signature);
        if (grant == null || !path.equals("content/" + grant.introductionId + "/" + (grant.thumbnail ? "thumb" : "hq") + ".zip")) {
            return error(403, "bad signature");
        }
        List<byte[]> pages = new ArrayList<>();
        for (String page : data.introduction(grant.introductionId).pages) {
            pages.add(resource("/server/images/" + page));
        }
        byte[] zip = crypto.zip(grant.introductionId, grant.thumbnail, pages);
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(zip));
    }

    // ---- JSON shapes of the client's model/api classes

    private Map<String, Object> bookFields(Catalogue.Book b, String base) {
        Catalogue.Magazine m = data.magazine(b.type);
        return map("magazine_type", b.type, "magazine_name", m == null ? "" : m.name, "book_id", b.id,
                "book_title", b.title, "book_catch", b.catchCopy, "book_status", b.status,
                "book_cover_url", base + "images/" + b.cover, "book_cover_thumbnail_url", base + "images/" + b.cover,
                "book_cover_trimming_url", base + "images/" + b.trimming, "book_cover_version", 1);
    }

    private Map<String, Object> magazine(Catalogue.Book b, String base) {
        Map<String, Object> row = trialbook(b, base);
        row.put("user_target_type", b.target);
        return row;
    }

    private Map<String, Object> trialbook(Catalogue.Book b, String base) {
        Map<String, Object> row = bookFields(b, base);
        row.put("last_updated", daysAgo(b.daysAgo));
        return row;
    }

    private Map<String, Object> document(Catalogue.Document d, String base) {
        return map("document_id", d.id, "document_title", d.title, "document_catch", d.catchCopy,
                "document_book_url", "", "document_cover_url", base + "images/" + d.cover,
                "document_cover_trimming_url", base + "images/" + d.trimming, "document_cover_version", 1,
                "is_share", d.share, "document_view_order", d.order, "authors", authors(d),
                "characters", characters(d), "magazine_type", d.type, "last_updated", daysAgo(d.daysAgo));
    }

    private Map<String, Object> episode(Catalogue.Episode e, String base) {
        return map("free_episode_header_number", e.header, "free_episode_number", e.number,
                "free_episode_title", e.title, "free_episode_url", base + "images/" + e.image,
                "free_episode_trimming_url", base + "images/" + e.trimming, "free_episode_file_version", 1,
                "free_episode_type", e.type, "free_episode_public_time", daysAgo(e.daysAgo));
    }

    private Map<String, Object> recommend(Catalogue.Recommend r, String base) {
        return map("recommend_id", r.id, "recommend_image_url", base + "images/" + r.image,
                "recommend_type", r.type, "document_id", r.document, "magazine_type", r.magazineType,
                "book_id", r.book, "recommend_url", r.url.isEmpty() ? "" : base + r.url,
                "recommend_status", r.status, "start_datetime", day(r.startDay), "end_datetime", day(r.endDay));
    }

    private Map<String, Object> introduction(Catalogue.Introduction i, String base) {
        Catalogue.Document d = data.document(i.document);
        return map("introduction_id", i.id, "episode_num", i.episodeNum,
                "content_access_key", "c-" + i.id, "content_version", 1,
                "thumbnail_content_access_key", "t-" + i.id, "thumbnail_content_version", 1,
                "document_id", d.id, "document_title", d.title, "document_catch", d.catchCopy,
                "document_book_url", "", "is_share", d.share, "document_cover_url", base + "images/" + d.cover,
                "document_cover_trimming_url", base + "images/" + d.trimming, "document_cover_version", 1,
                "authors", authors(d), "characters", characters(d));
    }

    private static List<Object> authors(Catalogue.Document d) {
        return list(d.authors, a -> true, a -> map("author_name", a.name, "author_profile", a.profile, "author_url", ""));
    }

    private static List<Object> characters(Catalogue.Document d) {
        return list(d.characters, c -> true, c -> map("character_name", c.name, "character_text", c.text, "character_url", ""));
    }

    // ---- helpers

    /** One page of rows: current_page echoes the request, max_page = max(1, ceil(rows / page size)). */
    private Map<String, Object> page(Map<String, String> f, String key, List<Object> rows) {
        int page = num(f, "page");
        int size = pageSize > 0 ? pageSize : data.pageSize;
        int from = Math.max(0, (page - 1) * size);
        List<Object> slice = page < 1 || from >= rows.size()
                ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
        return map("current_page", page, "max_page", Math.max(1, (rows.size() + size - 1) / size), key, slice);
    }

    private static <T> List<T> newest(List<T> rows, ToIntFunction<T> daysAgo) {
        return rows.stream().sorted(Comparator.comparingInt(daysAgo)).collect(Collectors.toList());
    }

    private static <T> List<Object> list(List<T> rows, Predicate<T> filter, Function<T, Object> shape) {
        return rows.stream().filter(filter).map(shape).collect(Collectors.toList());
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** "yyyy-MM-dd HH:mm:ss", local time, no zone: now plus a number of days. */
    static String day(int offset) {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).plusDays(offset).format(DATE);
    }

    private static String daysAgo(int days) {
        return day(-days);
    }

    private static int num(Map<String, String> f, String name) {
        return parse(f.getOrDefault(name, "0"));
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private MockResponse ok(Map<String, Object> body) {
        Map<String, Object> answer = map("error_code", 0);
        answer.putAll(body);
        return json(200, answer);
    }

    static MockResponse error(int code, String message) {
        return json(code, map("error_code", code, "error", message, "error_message", message));
    }

    static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static Map<String, String> form(Buffer body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            Buffer buffer = new Buffer();
            buffer.readFrom(in);
            return buffer.readByteArray();
        }
    }
}
