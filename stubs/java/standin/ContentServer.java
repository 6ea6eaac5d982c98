// Stand-in for the app's content server (it cannot be had). It serves the API the app calls from
// the data in stubs/data/content.json: lists page by page, filtered by category, tag, keyword,
// author and follow state; it keeps each logged-in user's follows, bookmarks and push switch and
// answers the error codes the app handles; it also serves the photos the data names.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ContentServer {
    private final JSONObject data;
    private final List<JSONObject> authors = new ArrayList<JSONObject>();
    private final List<JSONObject> blogs = new ArrayList<JSONObject>();
    private final Map<String, User> usersByFacebookToken = new HashMap<String, User>();
    private final Map<String, User> usersBySession = new HashMap<String, User>();
    private final byte[] photo;
    /** The images the data names, without their extensions. */
    private final Set<String> images = new HashSet<String>();
    private final int pageSize;
    /** Every API request, as path and parameters, for tests to read. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private volatile boolean busy;
    private final Map<String, Failure> failNext = new HashMap<String, Failure>();

    /** A logged-in user and what the server keeps for them. */
    public static class User {
        public final String id, fbuid;
        public final LinkedHashSet<String> follows = new LinkedHashSet<String>();
        public final LinkedHashSet<String> bookmarks = new LinkedHashSet<String>();
        public boolean notify = true;
        public String deviceToken;

        User(String id, String fbuid) {
            this.id = id;
            this.fbuid = fbuid;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** A failed request: the code and message the app shows. */
    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public ContentServer(File dir) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "content.json").toPath()), "UTF-8"));
        photo = Files.readAllBytes(new File(dir, "photo.png").toPath());
        pageSize = data.getInt("page_size");
        for (int i = 0; i < data.getJSONArray("authors").length(); i++) {
            authors.add(data.getJSONArray("authors").getJSONObject(i));
        }
        for (int i = 0; i < data.getJSONArray("blogs").length(); i++) {
            blogs.add(data.getJSONArray("blogs").getJSONObject(i));
        }
        Collections.sort(blogs, (a, b) -> a.optInt("hours_ago") - b.optInt("hours_ago"));
        for (String url : data.toString().replace("\\/", "/").split("\"")) {
            if (url.startsWith("http://img.photoblog.example/")) images.add(url.replaceAll("\\.\\w+$", ""));
        }
    }

    /** The version record that launch and settings compare with their own. */
    public synchronized void setVersion(String version, boolean needUpdate) throws JSONException {
        data.getJSONObject("version").put("app_version", version).put("is_need_update", needUpdate);
    }

    /** The next request to the path fails with this code and message. */
    public synchronized void failNext(String path, int code, String message) {
        failNext.put(path, new Failure(code, message));
    }

    /** While busy, every API request fails as an overloaded server would. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public synchronized User userById(String id) {
        for (User user : usersBySession.values()) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    /** How many requests went to a path. */
    public int count(String path) {
        synchronized (requests) {
            int count = 0;
            for (Request request : requests) {
                if (request.path.equals(path)) count++;
            }
            return count;
        }
    }

    /** The last request to a path, or null. */
    public Request lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) return requests.get(i);
            }
        }
        return null;
    }

    synchronized void handle(HttpExchange exchange, String host) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (host.equals("img.photoblog.example")) {
            if (knownImage("http://" + host + path)) StandIn.reply(exchange, 200, "image/png", photo);
            else StandIn.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (!path.startsWith("/api/") || busy) {
            StandIn.reply(exchange, busy ? 503 : 404, "text/plain", new byte[0]);
            return;
        }
        path = path.substring("/api/".length());
        Map<String, String> params = StandIn.params(exchange);
        requests.add(new Request(path, params));
        JSONObject answer = new JSONObject();
        try {
            try {
                if (failNext.containsKey(path)) throw failNext.remove(path);
                answer.put("code", 0);
                answer.put("data", route(path, params, sessionUser(params), answer));
            } catch (Failure failure) {
                answer = new JSONObject().put("code", failure.code).put("message", failure.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandIn.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    private User sessionUser(Map<String, String> params) {
        String token = params.get("token");
        return token == null ? null : usersBySession.get(token);
    }

    private Object route(String path, Map<String, String> p, User user, JSONObject answer)
            throws JSONException, Failure {
        if (path.equals("system/property")) return systemProperty(p, user);
        if (path.equals("user/login")) return login(p);
        if (path.equals("blog/list")) {
            String cat = p.get("cat_id");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject blog : blogs) {
                if (cat == null || blog.optString("cat_id").equals(cat)) found.add(blog);
            }
            return blogPage(found, p, user, answer);
        }
        if (path.equals("blog/tag")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject blog : blogs) {
                if (blog.optJSONArray("tag_ids") != null && blog.getJSONArray("tag_ids").toString().contains("\"" + p.get("id") + "\"")) {
                    found.add(blog);
                }
            }
            return blogPage(found, p, user, answer);
        }
        if (path.equals("blog/search")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject blog : blogs) {
                JSONObject author = author(blog.getString("author_id"));
                if (matches(p.get("keywords"), blog.getString("title"), author.getString("blog_name"), author.getString("nickname"))) {
                    found.add(blog);
                }
            }
            return blogPage(found, p, user, answer);
        }
        if (path.equals("blog/info")) {
            JSONObject blog = blog(p.get("id"));
            if (blog == null) throw new Failure(20, "找不到這篇文章");
            return new JSONObject().put("blog", blogJson(blog, user)).put("author", authorJson(author(blog.getString("author_id")), user));
        }
        if (path.startsWith("author/") && path.endsWith("/blog")) {
            String id = path.substring("author/".length(), path.length() - "/blog".length());
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject blog : blogs) {
                if (blog.getString("author_id").equals(id)) found.add(blog);
            }
            return blogPage(found, p, user, answer);
        }
        if (path.equals("author/rss")) {
            JSONObject registered = authorByHomepage(p.get("url"));
            JSONObject feed = feed(p.get("url"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            if (registered != null) {
                for (JSONObject blog : blogs) {
                    if (blog.getString("author_id").equals(registered.getString("author_id"))) found.add(blog);
                }
                return blogPage(found, p, user, answer);
            }
            if (feed == null) throw new Failure(100, "沒有相關文章");
            for (int i = 0; i < feed.getJSONArray("blogs").length(); i++) {
                found.add(feed.getJSONArray("blogs").getJSONObject(i));
            }
            JSONObject page = blogPage(found, p, user, answer);
            page.remove("author_map");
            return page;
        }
        if (path.equals("author")) return authorPage(p, user, answer);
        if (path.equals("author/global_search")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject author : authors) {
                if (matches(p.get("keywords"), author.getString("blog_name"), author.getString("nickname"), author.getString("homepage"))) {
                    found.add(authorJson(author, user));
                }
            }
            JSONArray feeds = data.getJSONArray("feeds");
            for (int i = 0; i < feeds.length(); i++) {
                JSONObject feed = feeds.getJSONObject(i);
                if (authorByHomepage(feed.getString("homepage")) == null && matches(p.get("keywords"),
                        feed.getString("blog_name"), feed.getString("nickname"), feed.getString("homepage"))) {
                    found.add(new JSONObject().put("author_id", "-1").put("nickname", feed.getString("nickname"))
                            .put("blog_name", feed.getString("blog_name")).put("homepage", feed.getString("homepage"))
                            .put("total_blog", String.valueOf(feed.getJSONArray("blogs").length())));
                }
            }
            return new JSONObject().put("author_list", new JSONArray(page(found, p, answer, "找不到部落格")));
        }
        if (path.equals("activity/latest")) {
            JSONArray all = data.getJSONArray("campaigns");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                found.add(new JSONObject().put("activity_id", c.getString("activity_id"))
                        .put("activity_title", c.getString("activity_title")).put("thumb", c.getString("thumb"))
                        .put("start_time", time(-c.getInt("start_days_ago") * 24L))
                        .put("end_time", time(c.getInt("end_days_ahead") * 24L)));
            }
            if (found.isEmpty()) throw new Failure(998, "目前沒有活動");
            return new JSONObject().put("activity_list", new JSONArray(page(found, p, answer, "目前沒有活動")));
        }
        if (user == null) throw new Failure(10, "請先登入");
        if (path.equals("blog/following")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject blog : blogs) {
                if (user.follows.contains(blog.getString("author_id"))) found.add(blog);
            }
            return blogPage(found, p, user, answer);
        }
        if (path.equals("blog/bookmark")) {
            List<String> ids = new ArrayList<String>(user.bookmarks);
            Collections.reverse(ids);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (String id : ids) {
                JSONObject blog = blog(id);
                if (p.get("cat_id") == null || blog.optString("cat_id").equals(p.get("cat_id"))) found.add(blog);
            }
            return blogPage(found, p, user, answer);
        }
        if (path.equals("blog/bookmark/add") || path.equals("blog/bookmark/remove")) {
            boolean add = path.endsWith("add");
            if (blog(p.get("id")) == null) throw new Failure(20, "找不到這篇文章");
            if (add && !user.bookmarks.add(p.get("id"))) throw new Failure(51, "文章已在「我的收藏」中");
            if (!add && !user.bookmarks.remove(p.get("id"))) throw new Failure(52, "文章不在「我的收藏」中");
            return new JSONObject();
        }
        if (path.equals("author/follow") || path.equals("author/unfollow")) {
            boolean follow = path.endsWith("/follow");
            if (author(p.get("id")) == null) throw new Failure(40, "找不到這個部落格");
            if (follow && !user.follows.add(p.get("id"))) throw new Failure(41, "已經關注了");
            if (!follow && !user.follows.remove(p.get("id"))) throw new Failure(42, "沒有關注這個部落格");
            return new JSONObject();
        }
        if (path.equals("author/follow_url")) {
            JSONObject author = authorByHomepage(p.get("url"));
            if (author == null) author = register(feed(p.get("url")));
            if (!user.follows.add(author.getString("author_id"))) throw new Failure(41, "已經關注了");
            return new JSONObject().put("author_id", author.getString("author_id"));
        }
        if (path.equals("user/notify")) {
            user.notify = "1".equals(p.get("status"));
            return new JSONObject().put("status", user.notify);
        }
        throw new Failure(404, "找不到 " + path);
    }

    private JSONObject systemProperty(Map<String, String> p, User user) throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray bookmarkCategories = new JSONArray();
        if (user != null) categories.put(new JSONObject(data.getJSONObject("following_category").toString()).put("is_selected", true));
        bookmarkCategories.put(new JSONObject().put("cat_id", "b0").put("name", "全部").put("is_selected", true)
                .put("blog_api", new JSONObject().put("url", "blog/bookmark").put("query", new JSONObject())));
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cat = cats.getJSONObject(i);
            categories.put(new JSONObject(cat.toString()).put("is_selected", user == null && i == 0));
            if (i > 0) {
                bookmarkCategories.put(new JSONObject().put("cat_id", "b" + cat.getString("cat_id"))
                        .put("name", cat.getString("name")).put("is_selected", false)
                        .put("blog_api", new JSONObject().put("url", "blog/bookmark").put("query", cat.getJSONObject("blog_api").getJSONObject("query"))));
            }
        }
        long lastOpen = Long.parseLong(p.containsKey("last_open") ? p.get("last_open") : "0");
        int unread = 0;
        JSONArray campaigns = data.getJSONArray("campaigns");
        for (int i = 0; i < campaigns.length(); i++) {
            if (System.currentTimeMillis() - campaigns.getJSONObject(i).getInt("start_days_ago") * 86400000L > lastOpen) unread++;
        }
        return new JSONObject().put("version", data.getJSONObject("version")).put("category", categories)
                .put("bookmark_category", bookmarkCategories).put("tag", data.getJSONArray("tags"))
                .put("view_optimize", data.getJSONArray("view_optimize"))
                .put("activity", new JSONObject().put("count", unread))
                .put("notify", new JSONObject().put("status", user != null && user.notify));
    }

    private JSONObject login(Map<String, String> p) throws JSONException, Failure {
        String facebookToken = p.get("facebook_access_token");
        if (facebookToken == null || !facebookToken.startsWith("fb-")) throw new Failure(40, "登入失敗");
        User user = usersByFacebookToken.get(facebookToken);
        if (user == null) {
            user = new User("u" + (usersByFacebookToken.size() + 1), facebookToken.substring(3));
            usersByFacebookToken.put(facebookToken, user);
        }
        user.deviceToken = p.get("device_token");
        String session = UUID.randomUUID().toString();
        usersBySession.put(session, user);
        return new JSONObject().put("user_id", user.id).put("fbuid", user.fbuid).put("token", session);
    }

    private JSONObject authorPage(Map<String, String> p, User user, JSONObject answer) throws JSONException, Failure {
        String following = p.get("is_following");
        if (following != null && user == null) throw new Failure(10, "請先登入");
        List<JSONObject> matching = new ArrayList<JSONObject>();
        int followed = 0;
        for (JSONObject author : authors) {
            if (matches(p.get("keywords"), author.getString("blog_name"), author.getString("nickname"), author.getString("homepage"))) {
                JSONObject json = authorJson(author, user);
                if (json.getBoolean("is_following")) followed++;
                if (following == null || json.getBoolean("is_following") == following.equals("1")) matching.add(json);
            }
        }
        Collections.sort(matching, (a, b) -> Integer.parseInt(b.optString("total_blog")) - Integer.parseInt(a.optString("total_blog")));
        JSONArray page = new JSONArray(page(matching, p, answer, "找不到部落格"));
        answer.getJSONObject("paging").put("total_items", authorCount(p.get("keywords"))).put("total_following", followed);
        return new JSONObject().put("author_list", page);
    }

    private int authorCount(String keywords) throws JSONException {
        int count = 0;
        for (JSONObject author : authors) {
            if (matches(keywords, author.getString("blog_name"), author.getString("nickname"), author.getString("homepage"))) count++;
        }
        return count;
    }

    private JSONObject blogPage(List<JSONObject> found, Map<String, String> p, User user, JSONObject answer)
            throws JSONException, Failure {
        JSONArray list = new JSONArray();
        JSONObject authorMap = new JSONObject();
        for (JSONObject blog : page(found, p, answer, "沒有相關文章")) {
            list.put(blogJson(blog, user));
            JSONObject author = author(blog.optString("author_id"));
            if (author != null) authorMap.put(author.getString("author_id"), authorJson(author, user));
        }
        return new JSONObject().put("blog_list", list).put("author_map", authorMap);
    }

    /** One page of a list, with the paging the app reads; 100 when there is nothing (more) to show. */
    private List<JSONObject> page(List<JSONObject> all, Map<String, String> p, JSONObject answer, String empty)
            throws JSONException, Failure {
        int page = Integer.parseInt(p.containsKey("page") ? p.get("page") : "1");
        int pages = (all.size() + pageSize - 1) / pageSize;
        if (all.isEmpty()) throw new Failure(100, empty);
        if (page > pages) throw new Failure(100, "沒有更多了");
        answer.put("paging", new JSONObject().put("page", page).put("total_pages", pages).put("total_items", all.size()));
        return all.subList((page - 1) * pageSize, Math.min(page * pageSize, all.size()));
    }

    private JSONObject blogJson(JSONObject blog, User user) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"blog_id", "url", "custom_url", "desktop_url", "share_url", "title", "author_id", "is_video", "photos"}) {
            if (blog.has(key)) json.put(key, blog.get(key));
        }
        return json.put("is_bookmark", user != null && user.bookmarks.contains(blog.getString("blog_id")))
                .put("blog_time", time(-blog.getInt("hours_ago"))).put("create_time", time(-blog.getInt("hours_ago") + 1));
    }

    private JSONObject authorJson(JSONObject author, User user) throws JSONException {
        int total = 0;
        for (JSONObject blog : blogs) {
            if (blog.getString("author_id").equals(author.getString("author_id"))) total++;
        }
        return new JSONObject(author.toString()).put("total_blog", String.valueOf(total))
                .put("is_following", user != null && user.follows.contains(author.getString("author_id")));
    }

    /** A feed found by its address becomes a registered author with its blogs. */
    private JSONObject register(JSONObject feed) throws JSONException, Failure {
        if (feed == null) throw new Failure(40, "找不到這個部落格");
        String id = "a" + (authors.size() + 1);
        JSONObject author = new JSONObject().put("author_id", id).put("nickname", feed.getString("nickname"))
                .put("blog_name", feed.getString("blog_name")).put("homepage", feed.getString("homepage"))
                .put("show_status", "public").put("absolute_avatar", "http://img.photoblog.example/avatar/" + id + ".png");
        authors.add(author);
        for (int i = 0; i < feed.getJSONArray("blogs").length(); i++) {
            blogs.add(feed.getJSONArray("blogs").getJSONObject(i).put("author_id", id));
        }
        Collections.sort(blogs, (a, b) -> a.optInt("hours_ago") - b.optInt("hours_ago"));
        images.add("http://img.photoblog.example/avatar/" + id);
        return author;
    }

    private JSONObject author(String id) throws JSONException {
        for (JSONObject author : authors) {
            if (author.getString("author_id").equals(id)) return author;
        }
        return null;
    }

    private JSONObject authorByHomepage(String homepage) throws JSONException {
        for (JSONObject author : authors) {
            if (author.getString("homepage").equals(homepage)) return author;
        }
        return null;
    }

    private JSONObject feed(String homepage) throws JSONException {
        JSONArray feeds = data.getJSONArray("feeds");
        for (int i = 0; i < feeds.length(); i++) {
            if (feeds.getJSONObject(i).getString("homepage").equals(homepage)) return feeds.getJSONObject(i);
        }
        return null;
    }

    private JSONObject blog(String id) throws JSONException {
        for (JSONObject blog : blogs) {
            if (blog.getString("blog_id").equals(id)) return blog;
        }
        return null;
    }

    /** A size variant (_t, _s, _n, _f) of a named photo is known too. */
    private boolean knownImage(String url) {
        String base = url.replaceAll("\\.\\w+$", "");
        return images.contains(base) || images.contains(base.replaceAll("_[tsnf]$", ""));
    }

    private static boolean matches(String keywords, String... texts) {
        if (keywords == null || keywords.isEmpty()) return true;
        for (String text : texts) {
            if (text.toLowerCase(Locale.US).contains(keywords.toLowerCase(Locale.US))) return true;
        }
        return false;
    }

    private static String time(long hoursFromNow) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + hoursFromNow * 3600000L));
    }
}
