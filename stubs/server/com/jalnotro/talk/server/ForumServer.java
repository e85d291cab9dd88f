/*
 * Stand-in for the forum server, which can't be had here: a small working replacement on
 * 127.0.0.1 (a free port) built on the JDK's com.sun.net.httpserver. It serves the endpoints the
 * app's request classes and data factories call (listed in the README), in the JSON shapes of the
 * app's response models, and computes every answer from its in-memory Store and the request.
 */
package com.jalnotro.talk.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import com.jalnotro.talk.server.Store.ForumThread;
import com.jalnotro.talk.server.Store.Post;
import com.jalnotro.talk.server.Store.Topic;
import com.jalnotro.talk.server.Store.User;

public class ForumServer {

    /** API error codes sent in ApiError.error_codes; each one equals the HTTP status it comes with. */
    public static final int BAD_REQUEST = 400, UNCONFIRMED_ACCOUNT = 403, NO_LINKED_ACCOUNT = 404, INVALID_USERNAME = 409,
            INVALID_THREAD_TITLE = 422, MAX_DAILY_IMAGE_UPLOADS = 429;
    public static final int THREADS_PER_PAGE = 20, SEARCH_RESULTS_PER_PAGE = 10;
    public static final String SAMPLE_SEED = "stubs/server/sample-data.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter POSTED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("EEE MMM d yyyy HH:mm:ss", Locale.UK);
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{3,20}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    public static ForumServer start(String seedJson) throws IOException {
        return new ForumServer(Store.fromJson(seedJson));
    }

    /** The sample data shipped beside the server, read relative to the project root. */
    public static String sampleSeed() {
        try {
            return Files.readString(Path.of(SAMPLE_SEED));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private ForumServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "forum-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);

        on("POST", "oauth/token", this::token);
        on("POST", "api/v1/users/registration", r -> map("user", userJson(register(r, false, false), null)));
        on("POST", "api/v2/users/registration|api/v2/users", r -> jsonApiUser(register(r, true, true)));
        on("GET", "api/v1/users/username", r -> map("available", available(r.p("username"))));
        on("GET", "api/v1/users/me", r -> map("user", userJson(r.auth(), r.token())));
        on("GET", "api/v1/users/newsletters", r -> newsletters(r.user()));
        on("PUT", "api/v1/users/newsletters/(\\d+)", this::subscribe);
        on("GET", "api/v1/forums/settings", this::settings);
        on("GET", "api/v1/forums/topics", r -> topics(store.topics()));
        on("GET", "api/v1/forums/categories", r -> map("categories", store.categories.stream()
                .map(c -> map("category", map("id", "" + c.id, "name", c.name, "topicItems", list(c.topics, this::topicJson))))
                .collect(Collectors.toList())));
        on("GET", "api/v1/forums/categories/(\\d+)/topics", r -> topics(found(store.categories.stream()
                .filter(c -> c.id == r.id()).findFirst().orElse(null)).topics));
        on("GET", "api/v1/forums/emoticons", r -> map("emoticons", list(store.emoticons, e -> map("emoticon", map("id", "" + e.id,
                "code", e.code, "display_name", e.name, "url", baseUrl() + "emoticons/" + e.id + ".png", "show_in_list", "" + e.inList)))));
        on("GET", "api/v1/forums/threads/active", r -> threadList(store.active(r.user()), 1, Integer.MAX_VALUE, r.user(), null));
        on("GET", "api/v1/forums/threads/watched", r -> threadList(store.watched(r.auth()), r.page(), THREADS_PER_PAGE, r.auth(), null));
        on("GET", "api/v1/forums/threads/im-on", r -> threadList(store.imOn(r.auth()), r.page(), THREADS_PER_PAGE, r.auth(), null));
        on("GET", "api/v1/forums/threads/hidden", r -> threadList(store.hidden(r.auth()), 1, Integer.MAX_VALUE, r.auth(), null));
        on("GET", "api/v1/forums/topics/(\\d+)/threads", this::topicThreads);
        on("GET", "api/v1/forums/threads/(\\d+)", r -> map("thread", threadJson(thread(r.id()), r.user())));
        on("GET", "api/v1/forums/threads/(\\d+)/posts", this::posts);
        on("POST", "api/v1/forums/threads", this::createThread);
        on("POST", "api/v1/forums/posts", this::createPost);
        on("POST", "api/v1/forums/posts/(\\d+)/bookmark", this::bookmark);
        on("DELETE", "api/v1/forums/threads/(\\d+)/bookmark", this::removeBookmark);
        on("POST", "api/v1/forums/posts/(\\d+)/report", this::report);
        on("POST|DELETE", "api/v1/forums/threads/(\\d+)/watch", this::watch);
        on("POST|DELETE", "api/v1/forums/threads/(\\d+)/hide", this::hide);
        on("GET", "api/v1/search/threads", this::search);
        on("GET", "images/([^/]+)", r -> found(store.images.get(r.m.group(1))));
        on("GET", "emoticons/(\\d+)\\.png", r -> new Store.Image("image/png",
                Images.emoticon(found(store.emoticons.stream().filter(e -> e.id == r.id()).findFirst().orElse(null)).id)));
        on("GET", "apps/content/talk/policies-and-support", r -> new Store.Image("text/html; charset=utf-8", SUPPORT_PAGE.getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    private static final String SUPPORT_PAGE = "<html><head><title>Policies and support</title></head><body>"
            + "<h1>Policies and support</h1><p>Be kind, keep personal details private and report posts that break the rules.</p>"
            + "<p>Questions about your account? <a href=\"mailto:support@example.org\">Email the Talk team</a>.</p></body></html>";

    // ---------------------------------------------------------------- users and tokens

    private Object token(Req r) {
        User u;
        if ("password".equals(r.p("grant_type"))) {
            u = r.p("username") == null ? null : store.userByLogin(r.p("username").trim());
            if (u == null || !u.password.equals(r.p("password")))
                throw new Fail(401, map("error", "invalid_grant", "error_description", "The username or password is incorrect."));
        } else if (r.p("token") != null) {
            if (r.p("token").isBlank()) throw new Fail(401, map("error", "invalid_token", "error_description", "No social token."));
            String network = r.p("network_type");
            u = store.users.stream().filter(x -> network == null ? x.social.containsValue(r.p("token")) : r.p("token").equals(x.social.get(network)))
                    .findFirst().orElse(null);
            if (u == null) throw apiError(404, "No account is linked to this sign-in.", NO_LINKED_ACCOUNT);
        } else {
            throw new Fail(400, map("error", "unsupported_grant_type"));
        }
        return map("access_token", store.issueToken(u), "token_type", "bearer", "expires_in", 7200,
                "created_at", System.currentTimeMillis() / 1000);
    }

    private boolean available(String username) {
        return username != null && USERNAME.matcher(username).matches() && store.user(username) == null;
    }

    /** Creates an account from email, password, username and an optional social token to link. */
    private User register(Req r, boolean needUsername, boolean jsonApi) {
        String email = r.p("email"), password = r.p("password"), username = r.p("username");
        String social = r.p("social_token") != null ? r.p("social_token") : r.p("token");
        String network = r.p("social_type") != null ? r.p("social_type") : r.p("network_type") != null ? r.p("network_type") : "google";
        List<String> errors = new ArrayList<>();
        if (social == null || email != null) {
            if (email == null || !EMAIL.matcher(email.trim()).matches()) errors.add("Email is invalid");
            else if (store.userByLogin(email.trim()) != null) errors.add("Email has already been taken");
        }
        if (social == null && (password == null || password.length() < 8)) errors.add("Password is too short (minimum is 8 characters)");
        if (username != null || needUsername) {
            if (username == null || !USERNAME.matcher(username).matches()) errors.add("Username is invalid");
            else if (store.user(username) != null) errors.add("Username has already been taken");
        }
        if (social != null && store.userBySocial(network.toLowerCase(Locale.ROOT), social) != null) errors.add("This sign-in is already linked");
        if (!errors.isEmpty()) {
            if (jsonApi) throw new Fail(422, map("errors", list(errors, e -> map("status", "422", "title", e, "detail", e))));
            throw apiError(422, String.join(", ", errors), 422);
        }
        User u = store.addUser(username, email == null ? null : email.trim(), password);
        if (social != null) u.social.put(network.toLowerCase(Locale.ROOT), social);
        if ("true".equalsIgnoreCase(r.p("subscribe_newsletters"))) store.newsletters.forEach(n -> u.newsletters.add(n.id));
        return u;
    }

    private Map<String, Object> userJson(User u, String token) {
        return map("id", "" + u.id, "username", u.username, "email", u.email, "created_at", POSTED_AT.format(u.createdAt),
                "last_login", u.lastLogin == null ? null : POSTED_AT.format(u.lastLogin),
                "access_token", token == null ? store.issueToken(u) : token, "token_type", "bearer", "expires_in", "7200",
                "is_confirmed", "" + u.confirmed, "is_premium", "" + u.premium);
    }

    private Object jsonApiUser(User u) {
        Map<String, Object> attributes = userJson(u, null);
        attributes.remove("id");
        return map("data", map("type", "user", "id", "" + u.id, "attributes", attributes));
    }

    private Object settings(Req r) {
        Map<String, Object> settings = new LinkedHashMap<>(store.settings);
        settings.put("username", r.auth().username);
        return settings;
    }

    /** The newsletters with the user's choices; without a user (logged out) none is subscribed. */
    private Object newsletters(User u) {
        return map("newsletters", list(store.newsletters, n -> map("newsletter", map("id", "" + n.id, "section", n.section,
                "description", n.description, "long_description", n.longDescription, "frequency", n.frequency,
                "image", baseUrl() + "images/newsletter-" + n.id + ".png", "is_subscribed", u != null && u.newsletters.contains(n.id),
                "children", List.of()))));
    }

    private Object subscribe(Req r) {
        User u = r.auth();
        int id = found(store.newsletters.stream().filter(n -> n.id == r.id()).findFirst().orElse(null)).id;
        if ("true".equals(r.p("subscribed"))) u.newsletters.add(id);
        else u.newsletters.remove(id);
        return newsletters(u);
    }

    // ---------------------------------------------------------------- topics and threads

    private Map<String, Object> topicJson(Topic t) {
        return map("id", "" + t.id, "name", t.name, "topic_url", t.url, "category_id", "" + t.categoryId, "sensitive", "" + t.premium);
    }

    private Object topics(List<Topic> topics) {
        return map("topics", list(topics, t -> map("topic", topicJson(t))));
    }

    private Map<String, Object> threadJson(ForumThread t, User u) {
        Topic topic = store.topic(t.topic);
        return map("id", "" + t.id, "name", t.name, "thread_url", t.id + "-" + slug(t.name), "topic_url", topic.url,
                "topic_id", "" + topic.id, "topic_name", topic.name, "last_post", POSTED_AT.format(t.last().at),
                "num_posts", "" + t.posts.size(), "first_post_id", "" + t.posts.get(0).id,
                "watched", u != null && u.watched.contains(t.id) ? 1 : 0, "has_new_posts", store.hasNewPosts(u, t),
                "sticky", t.sticky, "bookmark", "" + (u == null ? 0 : u.bookmarks.getOrDefault(t.id, 0)));
    }

    private Object threadList(List<ForumThread> all, int page, int per, User u, Map<String, Object> data) {
        return map("data", data, "threads", list(pageOf(all, page, per), t -> map("thread", threadJson(t, u))));
    }

    private Object topicThreads(Req r) {
        Topic topic = found(store.topic(r.id()));
        User u = r.user();
        if (topic.premium && (u == null || !u.premium)) throw apiError(403, "This topic is for Premium members.", 403);
        return threadList(store.inTopic(topic.id, u), r.page(), THREADS_PER_PAGE, u, map("disclaimer", topic.disclaimer));
    }

    private ForumThread thread(int id) {
        ForumThread t = store.thread(id);
        if (t == null) throw apiError(404, "This content no longer exists.", 404);
        return t;
    }

    private Object watch(Req r) {
        User u = r.auth();
        ForumThread t = thread(r.id());
        if (r.method().equals("POST")) u.watched.add(t.id);
        else u.watched.remove(t.id);
        Topic topic = store.topic(t.topic);
        return threadList(store.inTopic(topic.id, u), 1, THREADS_PER_PAGE, u, map("disclaimer", topic.disclaimer));
    }

    private Object hide(Req r) {
        User u = r.auth();
        ForumThread t = thread(r.id());
        if (r.method().equals("POST")) u.hidden.add(t.id);
        else u.hidden.remove(t.id);
        return threadList(store.hidden(u), 1, Integer.MAX_VALUE, u, null);
    }

    // ---------------------------------------------------------------- posts

    private Map<String, Object> postJson(Post p, User viewer) {
        ForumThread t = store.thread(p.threadId);
        User author = store.user(p.user);
        String highlighting = p.user.equalsIgnoreCase(t.posts.get(0).user) ? "op" : author != null && author.staff ? "staff"
                : viewer != null && p.user.equalsIgnoreCase(viewer.username) ? "user" : "none";
        return map("id", "" + p.id, "username", p.user, "post", p.text, "posted_at", POSTED_AT.format(p.at),
                "thread_id", "" + t.id, "highlighting", highlighting,
                "bookmark", viewer != null && viewer.bookmarks.getOrDefault(t.id, 0) == p.id,
                "images", p.images.isEmpty() ? null : list(p.images, file -> {
                    Map<String, Object> url = map("url", baseUrl() + "images/" + file);
                    return map("thumbnail", url, "medium", url, "large", url);
                }),
                "gif", p.gif == null ? null : map("title", p.gif.title, "url", baseUrl() + "images/" + p.gif.file,
                        "width", p.gif.width, "height", p.gif.height));
    }

    private Object posts(Req r) {
        ForumThread t = thread(r.id());
        User u = r.user();
        int per = Math.max(1, r.intP("per", Integer.parseInt(store.settings.getOrDefault("posts_per_page", "20"))));
        int page = r.page();
        int desired = r.intP("desired_post", -1);
        List<Post> ordered = new ArrayList<>(t.posts);
        if ("desc".equals(r.p("order"))) java.util.Collections.reverse(ordered);
        for (int i = 0; i < ordered.size(); i++) if (ordered.get(i).id == desired) page = i / per + 1;
        List<Post> shown = pageOf(ordered, page, per);
        int lastRead = shown.stream().mapToInt(t.posts::indexOf).max().orElse(-1) + 1;
        if (u != null && lastRead > 0) u.read.merge(t.id, lastRead, Math::max);
        return map("page", "" + page, "per", "" + per, "total_posts", "" + t.posts.size(),
                "posts", list(shown, p -> map("post", postJson(p, u))));
    }

    private Post post(int id) {
        Post p = store.post(id);
        if (p == null) throw apiError(404, "This content no longer exists.", 404);
        return p;
    }

    private Object bookmark(Req r) {
        User u = r.auth();
        Post p = post(r.id());
        u.bookmarks.put(p.threadId, p.id);
        return map("post", postJson(p, u));
    }

    private Object removeBookmark(Req r) {
        User u = r.auth();
        Integer old = u.bookmarks.remove(thread(r.id()).id);
        return old == null ? map() : map("post", postJson(store.post(old), u));
    }

    private Object report(Req r) {
        User u = r.auth();
        Store.Report report = new Store.Report();
        report.postId = post(r.id()).id;
        report.userId = u.id;
        report.reason = r.p("reason");
        report.spam = "true".equals(r.p("spam"));
        store.reports.add(report);
        return map("post", postJson(store.post(report.postId), u));
    }

    /** Checks shared by new threads and new posts, then stores the images (parts image1..image3). */
    private List<String> checkPostAndSaveImages(Req r, User u, String body) {
        List<Part> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) if (r.files.containsKey("image" + i)) images.add(r.files.get("image" + i));
        for (Part image : images) {
            if (image.data.length > store.limits.getOrDefault("maxImageBytes", 2097152L))
                throw new Fail(413, map("message", "Request Entity Too Large", "error_codes", List.of(413)));
            String name = image.filename == null ? "" : image.filename.toLowerCase(Locale.ROOT);
            if (name.endsWith(".heif") || name.endsWith(".heic"))
                throw apiError(400, "Image " + image.filename + " is an unpermitted file type", BAD_REQUEST);
        }
        if (!u.confirmed) throw apiError(403, "Please confirm your email address first.", UNCONFIRMED_ACCOUNT);
        if (r.p("username") != null && !r.p("username").equalsIgnoreCase(u.username))
            throw apiError(409, "Invalid username.", INVALID_USERNAME);
        if (body == null || body.isBlank()) throw apiError(400, "Message can't be blank.", BAD_REQUEST);
        LocalDateTime now = LocalDateTime.now();
        u.uploads.removeIf(at -> at.isBefore(now.minusDays(1)));
        if (u.uploads.size() + images.size() > store.limits.getOrDefault("imagesPerDay", 6L))
            throw apiError(429, "You've reached your limit of images you can post in a day.", MAX_DAILY_IMAGE_UPLOADS);
        List<String> files = new ArrayList<>();
        for (Part image : images) {
            String file = "upload-" + (store.images.size() + 1) + "-" + (image.filename == null ? "image.jpg"
                    : image.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
            store.images.put(file, new Store.Image(image.contentType == null ? "image/jpeg" : image.contentType, image.data));
            u.uploads.add(now);
            files.add(file);
        }
        return files;
    }

    private Object createThread(Req r) {
        User u = r.auth();
        Topic topic = store.topic(r.intP("topic_id", -1));
        if (topic == null) throw apiError(400, "Please choose a topic.", BAD_REQUEST);
        if (r.p("title") == null || r.p("title").isBlank()) throw apiError(422, "Invalid thread title.", INVALID_THREAD_TITLE);
        List<String> images = checkPostAndSaveImages(r, u, r.p("body"));
        ForumThread t = store.addThread(topic, u, r.p("title").trim());
        store.addPost(t, u, r.p("body"), 0, images);
        return map("thread", threadJson(t, u));
    }

    private Object createPost(Req r) {
        User u = r.auth();
        ForumThread t = thread(r.intP("thread_id", -1));
        List<String> images = checkPostAndSaveImages(r, u, r.p("body"));
        Post quoted = store.post(r.intP("quote_id", 0));
        String body = quoted == null ? r.p("body") : "[quote " + quoted.user + "]" + quoted.text + "[/quote]\n" + r.p("body");
        return map("post", postJson(store.addPost(t, u, body, r.intP("quote_id", 0), images), u));
    }

    // ---------------------------------------------------------------- search (JSON:API)

    private Object search(Req r) {
        String q = r.p("q") == null ? "" : r.p("q").trim().toLowerCase(Locale.ROOT);
        User u = r.user();
        List<Map<String, Object>> data = new ArrayList<>(), included = new ArrayList<>();
        List<ForumThread> hits = new ArrayList<>();
        Map<ForumThread, List<Post>> shownPosts = new HashMap<>();
        for (ForumThread t : sortedByRecent()) {
            if (q.isEmpty() || (u != null && u.hidden.contains(t.id))) continue;
            List<Post> matching = t.posts.stream().filter(p -> p.text.toLowerCase(Locale.ROOT).contains(q)).limit(3).collect(Collectors.toList());
            if (matching.isEmpty() && t.name.toLowerCase(Locale.ROOT).contains(q)) matching = List.of(t.posts.get(0));
            if (matching.isEmpty()) continue;
            hits.add(t);
            shownPosts.put(t, matching);
        }
        List<Integer> topicsIncluded = new ArrayList<>();
        for (ForumThread t : pageOf(hits, r.page(), SEARCH_RESULTS_PER_PAGE)) {
            Topic topic = store.topic(t.topic);
            List<Post> posts = shownPosts.get(t);
            data.add(map("type", "TalkThread", "id", "" + t.id,
                    "attributes", map("name", t.name, "created", CREATED.format(t.posts.get(0).at), "first_nick", t.posts.get(0).user,
                            "thread_view", "talk/" + topic.url + "/" + t.id + "-" + slug(t.name)),
                    "relationships", map("topic", map("data", map("type", "Topic", "id", "" + topic.id)),
                            "posts", map("data", list(posts, p -> map("type", "TalkPost", "id", "" + p.id))))));
            if (!topicsIncluded.contains(topic.id)) {
                topicsIncluded.add(topic.id);
                included.add(map("type", "Topic", "id", "" + topic.id, "attributes", map("name", topic.name)));
            }
            for (Post p : posts) included.add(map("type", "TalkPost", "id", "" + p.id, "attributes", map("nick", p.user, "text", p.text)));
        }
        return map("data", data, "included", included, "meta", map("total", hits.size(), "page", r.page()));
    }

    private List<ForumThread> sortedByRecent() {
        return store.threads.stream().filter(t -> !t.posts.isEmpty())
                .sorted((a, b) -> b.last().at.compareTo(a.last().at)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String methods;
        final Pattern path;
        final Handler handler;

        Route(String methods, Pattern path, Handler handler) {
            this.methods = methods;
            this.path = path;
            this.handler = handler;
        }
    }

    /** An answer other than 200: status and body (ApiError or OAuth error JSON). */
    private static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    private static Fail apiError(int status, String message, int code) {
        return new Fail(status, map("message", message, "error_codes", List.of(code)));
    }

    private static <T> T found(T item) {
        if (item == null) throw apiError(404, "Not found.", 404);
        return item;
    }

    private void on(String methods, String path, Handler handler) {
        routes.add(new Route(methods, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Route route = null;
            Matcher m = null;
            for (Route candidate : routes) {
                Matcher cm = candidate.path.matcher(path);
                if (cm.matches() && ex.getRequestMethod().matches(candidate.methods)) {
                    route = candidate;
                    m = cm;
                    break;
                }
            }
            if (route == null) throw apiError(404, "No such endpoint: " + ex.getRequestMethod() + " " + path, 404);
            Req r = new Req(ex, m);
            Object result;
            synchronized (store) {
                result = route.handler.handle(r);
            }
            if (result instanceof Store.Image) send(ex, 200, ((Store.Image) result).contentType, ((Store.Image) result).data);
            else sendJson(ex, 200, result);
        } catch (Fail f) {
            sendJson(ex, f.status, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, map("message", String.valueOf(e), "error_codes", List.of(500)));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, int status, Object body) {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            bytes = out.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) ex.getResponseBody().write(bytes);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One request: path groups, parameters from the query and the body (form, JSON or multipart). */
    private final class Req {
        final HttpExchange ex;
        final Matcher m;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        Req(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex;
            this.m = m;
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.startsWith("multipart/form-data") && boundary.find()) {
                for (Part p : multipart(body, boundary.group(1))) {
                    if (p.filename != null) files.put(p.name, p);
                    else params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    flatten(json, params);
                    if (json.has("data") && json.get("data").isJsonObject() && json.getAsJsonObject("data").has("attributes"))
                        flatten(json.getAsJsonObject("data").getAsJsonObject("attributes"), params);
                } else {
                    form(text, params);
                }
            }
        }

        String method() {
            return ex.getRequestMethod();
        }

        int id() {
            return Integer.parseInt(m.group(1));
        }

        String p(String key) {
            return params.get(key);
        }

        int intP(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        int page() {
            return Math.max(1, intP("page", 1));
        }

        String token() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            return auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        }

        /** The token's user, or null when anonymous. */
        User user() {
            return store.userByToken(token());
        }

        /** The token's user; 401 without a valid token. */
        User auth() {
            User u = user();
            if (u == null) throw new Fail(401, map("message", "You need to be logged in.", "error_codes", List.of(401)));
            return u;
        }
    }

    private static void flatten(JsonObject json, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : json.entrySet())
            if (e.getValue().isJsonPrimitive()) into.put(e.getKey(), e.getValue().getAsString());
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts. */
    private static List<Part> multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + blankLine.length, Math.max(headersEnd + blankLine.length, next - 2));
            if (part.name != null) parts.add(part);
            at = next;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] find, int from) {
        outer:
        for (int i = from; i <= data.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) if (data[i + j] != find[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static <T> List<Object> list(List<T> items, java.util.function.Function<T, Object> each) {
        return items.stream().map(each).collect(Collectors.toList());
    }

    private static <T> List<T> pageOf(List<T> all, int page, int per) {
        long from = (long) (page - 1) * per;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + per));
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }
}
