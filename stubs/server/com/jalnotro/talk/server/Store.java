/*
 * Stand-in for the forum server's data (the real server can't be had here): the in-memory store
 * behind ForumServer, seeded from a JSON document such as stubs/server/sample-data.json.
 * Tests may read and change it through ForumServer.store(); the server handles each request while
 * holding the store's lock, so a test that reads state the server is changing does so in
 * synchronized (server.store()).
 */
package com.jalnotro.talk.server;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Store {

    public static class User {
        public int id;
        public String username, email, password;
        public boolean confirmed, premium, staff;
        /** network ("google") -> social token linked to this account */
        public Map<String, String> social = new HashMap<>();
        public Set<Integer> watched = new LinkedHashSet<>(), hidden = new LinkedHashSet<>(), newsletters = new LinkedHashSet<>();
        /** thread id -> how many of its posts this user has read */
        public Map<Integer, Integer> read = new HashMap<>();
        /** thread id -> bookmarked post id (in the seed: the post's 1-based place in the thread) */
        public Map<Integer, Integer> bookmarks = new HashMap<>();
        public transient LocalDateTime createdAt = LocalDateTime.now().minusDays(400), lastLogin;
        /** upload times of this user's images, for the daily limit */
        public transient List<LocalDateTime> uploads = new ArrayList<>();
    }

    public static class Category {
        public int id;
        public String name;
        public List<Topic> topics = new ArrayList<>();
    }

    public static class Topic {
        public int id;
        public String name, url, disclaimer;
        public boolean premium;
        public transient int categoryId;
    }

    public static class ForumThread {
        public int id, topic;
        public String name;
        public boolean sticky;
        /** seed only: minutes before start of the last post, and minutes between posts */
        public int ago, every = 9;
        public List<Post> posts = new ArrayList<>();

        public Post last() { return posts.get(posts.size() - 1); }
    }

    public static class Post {
        public int id, quoteId;
        public transient int threadId;
        public String user, text;
        public List<String> images = new ArrayList<>();
        public Gif gif;
        public transient LocalDateTime at;
    }

    public static class Gif {
        public String title, file;
        public int width, height;
    }

    public static class Emoticon {
        public int id;
        public String code, name;
        public boolean inList = true;
    }

    public static class Newsletter {
        public int id;
        public String section, description, longDescription, frequency;
    }

    public static class Report {
        public int postId, userId;
        public String reason;
        public boolean spam;
    }

    public static class Image {
        public final String contentType;
        public final byte[] data;

        public Image(String contentType, byte[] data) { this.contentType = contentType; this.data = data; }
    }

    public Map<String, String> settings = new LinkedHashMap<>();
    public Map<String, Long> limits = new HashMap<>();
    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<ForumThread> threads = new ArrayList<>();
    public List<Emoticon> emoticons = new ArrayList<>();
    public List<Newsletter> newsletters = new ArrayList<>();
    public transient List<Report> reports = new ArrayList<>();
    /** access token -> user id */
    public transient Map<String, Integer> tokens = new HashMap<>();
    /** file name -> image served under images/ */
    public transient Map<String, Image> images = new HashMap<>();
    private transient int nextPostId = 1001;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static Store fromJson(String seedJson) {
        Store s = new Gson().fromJson(seedJson, Store.class);
        s.reports = new ArrayList<>();
        s.tokens = new HashMap<>();
        s.images = new HashMap<>();
        s.nextPostId = 1001;
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        for (Category c : s.categories) for (Topic t : c.topics) t.categoryId = c.id;
        for (ForumThread t : s.threads) {
            int n = t.posts.size();
            for (int i = 0; i < n; i++) {
                Post p = t.posts.get(i);
                p.id = s.nextPostId++;
                p.threadId = t.id;
                p.at = now.minusMinutes(t.ago + (long) (n - 1 - i) * t.every);
                for (String file : p.images) s.images.put(file, Images.sample(file));
                if (p.gif != null) s.images.put(p.gif.file, Images.sample(p.gif.file));
            }
        }
        for (Newsletter n : s.newsletters) s.images.put("newsletter-" + n.id + ".png", Images.sample("newsletter-" + n.id + ".png"));
        for (User u : s.users) {
            u.createdAt = now.minusDays(400 - u.id);
            u.uploads = new ArrayList<>();
            Map<Integer, Integer> byPlace = u.bookmarks;
            u.bookmarks = new HashMap<>();
            byPlace.forEach((threadId, place) -> u.bookmarks.put(threadId, s.thread(threadId).posts.get(place - 1).id));
        }
        return s;
    }

    // ---- look-ups ----

    public User user(String username) {
        return users.stream().filter(u -> u.username != null && u.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    public User userById(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    public User userByLogin(String login) {
        return users.stream().filter(u -> login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    public User userBySocial(String network, String token) {
        return users.stream().filter(u -> token.equals(u.social.get(network))).findFirst().orElse(null);
    }

    public synchronized String issueToken(User u) {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), u.id);
        u.lastLogin = LocalDateTime.now();
        return sb.toString();
    }

    /** A valid token for a seeded user, for tests that start logged in. */
    public synchronized String tokenFor(String username) {
        return issueToken(user(username));
    }

    public List<Topic> topics() {
        return categories.stream().flatMap(c -> c.topics.stream()).collect(Collectors.toList());
    }

    public Topic topic(int id) {
        return topics().stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    public ForumThread thread(int id) {
        return threads.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    public Post post(int id) {
        for (ForumThread t : threads) for (Post p : t.posts) if (p.id == id) return p;
        return null;
    }

    // ---- thread lists (hidden threads of the user left out) ----

    private List<ForumThread> visible(User u) {
        return threads.stream().filter(t -> !t.posts.isEmpty() && (u == null || !u.hidden.contains(t.id))).collect(Collectors.toList());
    }

    private static final Comparator<ForumThread> RECENT = Comparator.comparing((ForumThread t) -> t.last().at).reversed();

    public List<ForumThread> active(User u) {
        return visible(u).stream().sorted(RECENT).limit(30).collect(Collectors.toList());
    }

    public List<ForumThread> inTopic(int topicId, User u) {
        return visible(u).stream().filter(t -> t.topic == topicId)
                .sorted(Comparator.comparing((ForumThread t) -> !t.sticky).thenComparing(RECENT)).collect(Collectors.toList());
    }

    public List<ForumThread> watched(User u) {
        return visible(u).stream().filter(t -> u.watched.contains(t.id)).sorted(RECENT).collect(Collectors.toList());
    }

    public List<ForumThread> imOn(User u) {
        return visible(u).stream().filter(t -> t.posts.stream().anyMatch(p -> p.user.equalsIgnoreCase(u.username)))
                .sorted(RECENT).collect(Collectors.toList());
    }

    public List<ForumThread> hidden(User u) {
        return threads.stream().filter(t -> u.hidden.contains(t.id)).collect(Collectors.toList());
    }

    public boolean hasNewPosts(User u, ForumThread t) {
        Integer read = u == null ? null : u.read.get(t.id);
        return read != null && t.posts.size() > read;
    }

    // ---- changes ----

    public Post addPost(ForumThread t, User u, String text, int quoteId, List<String> images) {
        Post p = new Post();
        p.id = nextPostId++;
        p.threadId = t.id;
        p.user = u.username;
        p.text = text;
        p.quoteId = quoteId;
        p.images = images;
        p.at = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        t.posts.add(p);
        u.read.put(t.id, t.posts.size());
        return p;
    }

    public ForumThread addThread(Topic topic, User u, String name) {
        ForumThread t = new ForumThread();
        t.id = threads.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        t.topic = topic.id;
        t.name = name;
        threads.add(t);
        return t;
    }

    public User addUser(String username, String email, String password) {
        User u = new User();
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.username = username;
        u.email = email;
        u.password = password;
        u.createdAt = LocalDateTime.now();
        users.add(u);
        return u;
    }
}
