// Stand-in for the news server behind data/ApiService: its data, kept in memory, and the 28 calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Starts from data.json (times there are offsets from the moment the server starts) and changes as
 * the app calls it. Callers hold the lock of this object while they call {@link #call}.
 */
final class NewsState {

    /** An answer with a code other than 200; the envelope then carries this message and no data. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded image, served back at /upload/&lt;name&gt;. */
    static final class Upload {
        final byte[] bytes;
        final String type;

        Upload(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final class Member {
        String mid, phone, uname, face = "";
        /** mids this member follows, oldest first */
        final Set<String> follows = new LinkedHashSet<>();
        /** news_id to the time it was collected */
        final Map<String, Long> collects = new LinkedHashMap<>();
    }

    private static final class News {
        String id, navId, mid, title, description, body, keywords, source, isWide;
        boolean pic;
        int isTop, goodpost;
        long time;
        /** {time, count} batches of clicks */
        final List<long[]> clicks = new ArrayList<>();
        final Set<String> agreed = new HashSet<>();
    }

    private static final class Comment {
        String fid, newsId, mid, pid, msg;
        long time;
        int good;
        final Set<String> agreed = new HashSet<>();
    }

    private static final class Live {
        String id, title, description;
        long time;
        int click;
    }

    static final int PAGE = 20;
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final String base;
    private final ZoneId zone = ZoneId.systemDefault();
    private final SecureRandom random = new SecureRandom();

    private final List<String[]> navs = new ArrayList<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, News> news = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final List<Live> lives = new ArrayList<>();
    private final List<String[]> slides = new ArrayList<>();
    /** phone to the code last sent to it, and the codes not yet used for a login */
    private final Map<String, String> sentCodes = new HashMap<>(), pendingCodes = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private int nextMid, nextFid, nextUpload = 1;

    NewsState(String base, String dataJson) {
        this.base = base;
        long now = System.currentTimeMillis();
        JsonObject d = JsonParser.parseString(dataJson).getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("navs")) {
            JsonObject o = e.getAsJsonObject();
            navs.add(new String[]{str(o, "nav_id"), str(o, "name")});
        }
        for (JsonElement e : d.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.mid = str(o, "mid");
            m.phone = str(o, "phone");
            m.uname = str(o, "uname");
            for (JsonElement f : o.getAsJsonArray("follows")) m.follows.add(f.getAsString());
            members.put(m.mid, m);
        }
        for (JsonElement e : d.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            News n = new News();
            n.id = str(o, "news_id");
            n.navId = str(o, "nav_id");
            n.mid = str(o, "mid");
            n.title = str(o, "title");
            n.description = str(o, "description");
            n.body = str(o, "body");
            n.keywords = str(o, "keywords");
            n.source = str(o, "source");
            n.isWide = str(o, "is_wide");
            n.pic = o.get("pic").getAsBoolean();
            n.isTop = o.get("is_top").getAsInt();
            n.goodpost = o.get("goodpost").getAsInt();
            n.time = now - o.get("minutes_ago").getAsLong() * MINUTE;
            for (JsonElement c : o.getAsJsonArray("clicks")) {
                JsonArray a = c.getAsJsonArray();
                n.clicks.add(new long[]{now - a.get(0).getAsLong() * MINUTE, a.get(1).getAsLong()});
            }
            news.put(n.id, n);
        }
        for (JsonElement e : d.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.fid = str(o, "fid");
            c.newsId = str(o, "news_id");
            c.mid = str(o, "mid");
            c.pid = str(o, "pid");
            c.msg = str(o, "msg");
            c.good = o.get("good").getAsInt();
            c.time = now - o.get("minutes_ago").getAsLong() * MINUTE;
            comments.put(c.fid, c);
        }
        for (JsonElement e : d.getAsJsonArray("collects")) {
            JsonObject o = e.getAsJsonObject();
            members.get(str(o, "mid")).collects.put(str(o, "news_id"), now - o.get("minutes_ago").getAsLong() * MINUTE);
        }
        // A flash sits on "day" days before today at "minute" minutes past midnight. Today's
        // minutes are scaled into the part of today already gone, so no flash lies in the future.
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        for (JsonElement e : d.getAsJsonArray("lives")) {
            JsonObject o = e.getAsJsonObject();
            Live l = new Live();
            l.id = str(o, "live_id");
            l.title = str(o, "title");
            l.description = str(o, "description");
            l.click = o.get("click").getAsInt();
            int day = o.get("day").getAsInt();
            long minute = o.get("minute").getAsLong();
            long start = LocalDate.now(zone).minusDays(day).atStartOfDay(zone).toInstant().toEpochMilli();
            l.time = day == 0 ? start + minute * MINUTE * (now - today) / DAY : start + minute * MINUTE;
            lives.add(l);
        }
        for (JsonElement e : d.getAsJsonArray("slides")) {
            JsonObject o = e.getAsJsonObject();
            slides.add(new String[]{str(o, "slide_id"), str(o, "news_id")});
        }
        nextMid = members.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1;
        nextFid = comments.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1;
    }

    String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    /**
     * Answers one ApiService call; path is its @POST path, f its form fields (uploads in files).
     * Returns the envelope's data, or null when the path is no call of ApiService.
     */
    JsonElement call(String path, Map<String, String> f, Map<String, Upload> files) {
        switch (path) {
            case "Login/sendCode": return sendCode(f);
            case "Login/memLogin": return memLogin(f);
            case "Mem/getMember": return memData(need(f), null);
            case "Save/saveMemData": return saveMemData(f);
            case "Upload/uploadImage": return uploadImage(f, files);
            case "Mem/getMemberData": return memData(member(required(f, "main_mid")), me(f));
            case "Mem/getMemberNews": return getMemberNews(f);
            case "Mem/getMemberList": return getMemberList(f);
            case "Mem/getMemberFollow": return getMemberFollow(f);
            case "Save/saveFollowMem": return saveFollowMem(f);
            case "Mem/getMemberCollect": return getMemberCollect(f);
            case "Mem/getMemAnswer": return getMemAnswer(f);
            case "Nav/getNavData": return getNavData();
            case "Nav/getSlideData": return getSlideData();
            case "News/getNewsList": return getNewsList(f);
            case "News/getNewsQuality": return getNewsQuality(f);
            case "News/getNewsNav": return getNewsNav(f);
            case "News/getNewsDetail": return getNewsDetail(f);
            case "News/getNewsFeedback": return getNewsFeedback(f);
            case "News/getFeedbackChild": return commentJson(comment(required(f, "fid")), me(f));
            case "News/getNewsFollow": return getNewsFollow(f);
            case "News/getNewsLives": return getNewsLives(f);
            case "News/getNewsMsg": return getNewsMsg(f);
            case "Search/searchNews": return searchNews(f);
            case "Save/saveAgreeNews": return saveAgreeNews(f);
            case "Save/saveCollectNews": return saveCollectNews(f);
            case "Save/saveAgreeFeedback": return saveAgreeFeedback(f);
            case "Save/saveCommentNews": return saveCommentNews(f);
            default: return null;
        }
    }

    // ---- login and member ----

    private JsonElement sendCode(Map<String, String> f) {
        String phone = phone(f);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        sentCodes.put(phone, code);
        pendingCodes.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        return json(phone);
    }

    private JsonElement memLogin(Map<String, String> f) {
        String phone = phone(f);
        String code = required(f, "code").trim();
        if (!code.equals(pendingCodes.get(phone))) throw new ApiError(400, "验证码错误");
        pendingCodes.remove(phone);
        Member m = members.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        if (m == null) {
            m = new Member();
            m.mid = String.valueOf(nextMid++);
            m.phone = phone;
            m.uname = "用户" + phone.substring(7);
            members.put(m.mid, m);
        }
        return obj("mid", m.mid);
    }

    private JsonElement saveMemData(Map<String, String> f) {
        Member me = need(f);
        String uname = required(f, "uname").trim();
        if (uname.isEmpty()) throw new ApiError(400, "昵称不能为空");
        me.uname = uname;
        String face = f.getOrDefault("face", "").trim();
        if (!face.isEmpty()) me.face = face;
        return json(me.mid);
    }

    private JsonElement uploadImage(Map<String, String> f, Map<String, Upload> files) {
        need(f);
        Upload image = files.get("image");
        if (image == null || image.bytes.length == 0) throw new ApiError(400, "缺少图片");
        String type = image.type.startsWith("image/") ? image.type : "image/jpeg";
        String ext = type.equals("image/png") ? ".png" : type.equals("image/gif") ? ".gif" : ".jpg";
        String name = "u" + (nextUpload++) + ext;
        uploads.put(name, new Upload(image.bytes, type));
        return obj("url", base + "upload/" + name);
    }

    private JsonObject memData(Member m, Member me) {
        return obj("mid", m.mid, "uname", m.uname, "face", face(m),
                "article", String.valueOf(newsOf(m).size()),
                "feedback", String.valueOf(comments.values().stream().filter(c -> c.mid.equals(m.mid)).count()),
                "friend", String.valueOf(members.values().stream().filter(x -> x.follows.contains(m.mid)).count()),
                "is_follow", follows(me, m.mid));
    }

    private JsonElement getMemberNews(Map<String, String> f) {
        Member m = member(required(f, "main_mid"));
        return cursorPage(newsOf(m), f, n -> obj("news_id", n.id, "title", n.title,
                "click", String.valueOf(clicks(n, 0)), "pic", pic(n), "time", time(n.time)));
    }

    private JsonElement getMemberList(Map<String, String> f) {
        Member me = me(f);
        List<Member> authors = authors(me);
        return pageWithCount(authors, f, m -> obj("article", String.valueOf(newsOf(m).size()),
                "feedback", String.valueOf(comments.values().stream().filter(c -> c.mid.equals(m.mid)).count()),
                "mid", m.mid, "uname", m.uname, "face", face(m), "is_follow", follows(me, m.mid)));
    }

    private JsonElement getMemberFollow(Map<String, String> f) {
        Member me = need(f);
        List<Member> followed = new ArrayList<>();
        for (String mid : me.follows) followed.add(0, members.get(mid));
        return pageWithCount(followed, f, m -> obj("mid", m.mid, "uname", m.uname, "face", face(m)));
    }

    private JsonElement saveFollowMem(Map<String, String> f) {
        Member me = need(f);
        Member m = member(required(f, "main_mid"));
        int follow = flag(f, "is_follow");
        if (m == me) throw new ApiError(400, "不能关注自己");
        if (follow == 1) me.follows.add(m.mid);
        else me.follows.remove(m.mid);
        return json(String.valueOf(follow));
    }

    private JsonElement getMemberCollect(Map<String, String> f) {
        Member me = need(f);
        List<Map.Entry<String, Long>> list = new ArrayList<>(me.collects.entrySet());
        list.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        return cursorPage(list, f, e -> {
            News n = news.get(e.getKey());
            return obj("news_id", n.id, "title", n.title, "source", n.source,
                    "collect_time", time(e.getValue()), "pic", pic(n));
        });
    }

    /** is_answer 0: replies others made to the member's comments; 1: the member's own comments. */
    private JsonElement getMemAnswer(Map<String, String> f) {
        Member me = need(f);
        int answer = flag(f, "is_answer");
        List<Comment> list = comments.values().stream()
                .filter(c -> answer == 1 ? c.mid.equals(me.mid) : !c.mid.equals(me.mid) && isReplyTo(c, me.mid))
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed())
                .collect(Collectors.toList());
        JsonArray arr = new JsonArray();
        for (Comment c : page(list, f)) {
            Member a = members.get(c.mid);
            News n = news.get(c.newsId);
            arr.add(obj("username", a.uname, "msg", c.msg, "dtime", time(c.time), "title", n.title,
                    "face", face(a), "pic", pic(n), "mid", a.mid, "news_id", n.id, "is_check", 1));
        }
        return obj("list", arr);
    }

    // ---- news ----

    private JsonElement getNavData() {
        JsonArray arr = new JsonArray();
        for (String[] nav : navs) arr.add(obj("nav_id", nav[0], "name", nav[1]));
        return arr;
    }

    private JsonElement getSlideData() {
        JsonArray arr = new JsonArray();
        for (String[] s : slides) {
            arr.add(obj("pic", base + "img/slide/" + s[0] + ".png", "title", news.get(s[1]).title, "news_id", s[1]));
        }
        return obj("list", arr);
    }

    /** type "1", "2", "3": news clicked in the last day, week or month, most clicked first. */
    private JsonElement getNewsList(Map<String, String> f) {
        String type = required(f, "type");
        int days = type.equals("1") ? 1 : type.equals("2") ? 7 : type.equals("3") ? 30 : 0;
        if (days == 0) throw new ApiError(400, "type 无效");
        long since = System.currentTimeMillis() - days * DAY;
        List<News> list = news.values().stream().filter(n -> clicks(n, since) > 0)
                .sorted(Comparator.comparingLong((News n) -> clicks(n, since))
                        .thenComparingLong(n -> clicks(n, 0)).thenComparingLong(n -> n.time).reversed())
                .collect(Collectors.toList());
        return obj("list", shortNews(page(list, f)));
    }

    private JsonElement getNewsQuality(Map<String, String> f) {
        List<News> list = newest(news.values());
        list.sort(Comparator.comparingInt((News n) -> -n.isTop));
        return cursorPage(list, f, this::qualityJson);
    }

    private JsonElement getNewsNav(Map<String, String> f) {
        String navId = required(f, "nav_id");
        if (navs.stream().noneMatch(nav -> nav[0].equals(navId))) throw new ApiError(400, "栏目不存在");
        return cursorPage(newest(news.values().stream().filter(n -> n.navId.equals(navId))
                .collect(Collectors.toList())), f, this::qualityJson);
    }

    private JsonObject qualityJson(News n) {
        return obj("news_id", n.id, "typeid", n.navId, "title", n.title, "click", String.valueOf(clicks(n, 0)),
                "writer", members.get(n.mid).uname, "source", n.source, "pic", pic(n), "time", time(n.time),
                "goodpost", String.valueOf(n.goodpost), "keywords", n.keywords, "is_wide", n.isWide,
                "is_top", n.isTop);
    }

    /** Counts the click, then answers with is_follow and is_collect for the asking member. */
    private JsonElement getNewsDetail(Map<String, String> f) {
        News n = news(required(f, "news_id"));
        Member me = me(f);
        n.clicks.add(new long[]{System.currentTimeMillis(), 1});
        Member author = members.get(n.mid);
        return obj("news_id", n.id, "title", n.title, "description", n.description, "uname", author.uname,
                "mid", author.mid, "face", face(author), "time", time(n.time),
                "click", String.valueOf(clicks(n, 0)), "goodpost", String.valueOf(n.goodpost),
                "is_follow", follows(me, author.mid),
                "is_collect", me != null && me.collects.containsKey(n.id) ? 1 : 0,
                "detail", base + "news/" + n.id + ".html", "body", body(n));
    }

    /** The news body as HTML: its picture (if it has one) above the stored paragraphs. */
    private String body(News n) {
        return (n.pic ? "<p><img src=\"" + pic(n) + "\" style=\"width:100%\"/></p>" : "") + n.body;
    }

    /** The page at /news/&lt;id&gt;.html (the detail link that shares point at), or null. */
    String newsPage(String newsId) {
        News n = news.get(newsId);
        if (n == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.title + "</title></head><body><h1>"
                + n.title + "</h1><p>" + members.get(n.mid).uname + " · " + time(n.time) + "</p>" + body(n)
                + "</body></html>";
    }

    private JsonElement getNewsFeedback(Map<String, String> f) {
        News n = news(required(f, "news_id"));
        Member me = me(f);
        JsonArray arr = new JsonArray();
        comments.values().stream().filter(c -> c.newsId.equals(n.id) && c.pid.equals("0"))
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed())
                .forEach(c -> arr.add(commentJson(c, me)));
        return obj("list", arr);
    }

    /** A comment with its replies nested under "children", oldest reply first. */
    private JsonObject commentJson(Comment c, Member me) {
        Member a = members.get(c.mid);
        JsonArray children = new JsonArray();
        comments.values().stream().filter(x -> x.pid.equals(c.fid)).sorted(Comparator.comparingLong(x -> x.time))
                .forEach(x -> children.add(commentJson(x, me)));
        return obj("fid", c.fid, "msg", c.msg, "dtime", time(c.time), "mid", a.mid,
                "good", String.valueOf(c.good), "username", a.uname, "face", face(a),
                "isLike", me != null && c.agreed.contains(me.mid) ? 1 : 0, "pid", c.pid, "children", children);
    }

    /**
     * News of the members the asker follows (count 0). When the asker follows nobody or is not
     * logged in, list holds the suggested authors and count is their number.
     */
    private JsonElement getNewsFollow(Map<String, String> f) {
        Member me = me(f);
        if (me == null || me.follows.isEmpty()) {
            List<Member> authors = authors(me);
            JsonArray arr = new JsonArray();
            for (Member m : authors) arr.add(authorJson(m, me));
            return obj("list", arr, "cursor", "", "count", authors.size());
        }
        List<News> list = newest(news.values().stream().filter(n -> me.follows.contains(n.mid))
                .collect(Collectors.toList()));
        JsonObject page = cursorPage(list, f, n -> {
            JsonObject o = authorJson(members.get(n.mid), me);
            o.addProperty("news_id", n.id);
            o.addProperty("is_like", n.agreed.contains(me.mid) ? 1 : 0);
            o.addProperty("goodpost", String.valueOf(n.goodpost));
            o.addProperty("title", n.title);
            o.addProperty("detail", base + "news/" + n.id + ".html");
            return o;
        });
        page.addProperty("count", 0);
        return page;
    }

    private JsonObject authorJson(Member m, Member me) {
        return obj("mid", m.mid, "uname", m.uname, "face", face(m), "article", String.valueOf(newsOf(m).size()),
                "feedback", String.valueOf(comments.values().stream().filter(c -> c.mid.equals(m.mid)).count()),
                "is_follow", follows(me, m.mid));
    }

    /** is_hot 0: newest first; 1: most clicked first. */
    private JsonElement getNewsLives(Map<String, String> f) {
        int hot = flag(f, "is_hot");
        List<Live> list = new ArrayList<>(lives);
        Comparator<Live> byTime = Comparator.comparingLong(l -> l.time);
        list.sort((hot == 1 ? Comparator.comparingInt((Live l) -> l.click).thenComparing(byTime) : byTime).reversed());
        return cursorPage(list, f, l -> obj("live_id", l.id, "title", l.title, "description", l.description,
                "date", time(l.time), "click", String.valueOf(l.click)));
    }

    /** Others' comments on the member's news and others' replies to the member's comments. */
    private JsonElement getNewsMsg(Map<String, String> f) {
        Member me = need(f);
        List<Comment> list = comments.values().stream()
                .filter(c -> !c.mid.equals(me.mid) && (isReplyTo(c, me.mid)
                        || c.pid.equals("0") && news.get(c.newsId).mid.equals(me.mid)))
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed())
                .collect(Collectors.toList());
        return cursorPage(list, f, c -> {
            String who = members.get(c.mid).uname;
            String title = c.pid.equals("0")
                    ? who + " 评论了你的文章《" + news.get(c.newsId).title + "》：" + c.msg
                    : who + " 回复了你的评论：" + c.msg;
            return obj("title", title, "news_id", c.newsId, "time", time(c.time), "date", date(c.time));
        });
    }

    /** Every word of keywords must occur in the title or the keywords of a news item. */
    private JsonElement searchNews(Map<String, String> f) {
        String[] words = required(f, "keywords").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<News> list = newest(news.values().stream().filter(n -> {
            String text = (n.title + " " + n.keywords).toLowerCase(Locale.ROOT);
            for (String w : words) if (!text.contains(w)) return false;
            return true;
        }).collect(Collectors.toList()));
        return obj("list", shortNews(page(list, f)));
    }

    // ---- actions ----

    private JsonElement saveAgreeNews(Map<String, String> f) {
        News n = news(required(f, "news_id"));
        n.goodpost = agree(n.agreed, n.goodpost, me(f), flag(f, "is_agree"));
        return json(String.valueOf(n.goodpost));
    }

    private JsonElement saveAgreeFeedback(Map<String, String> f) {
        Comment c = comment(required(f, "fid"));
        c.good = agree(c.agreed, c.good, me(f), flag(f, "is_agree"));
        return json(String.valueOf(c.good));
    }

    /**
     * A member's agreement counts once; without a member each toggle moves the count by one.
     * The count never goes below 0.
     */
    private static int agree(Set<String> agreed, int count, Member me, int on) {
        if (me == null) return Math.max(0, count + (on == 1 ? 1 : -1));
        if (on == 1) return agreed.add(me.mid) ? count + 1 : count;
        return agreed.remove(me.mid) ? Math.max(0, count - 1) : count;
    }

    private JsonElement saveCollectNews(Map<String, String> f) {
        Member me = need(f);
        News n = news(required(f, "news_id"));
        int collect = flag(f, "is_collect");
        me.collects.remove(n.id);
        if (collect == 1) me.collects.put(n.id, System.currentTimeMillis());
        return json(String.valueOf(collect));
    }

    /** A comment on news_id, or with fid a reply to that comment of the same news. */
    private JsonElement saveCommentNews(Map<String, String> f) {
        Member me = need(f);
        News n = news(required(f, "news_id"));
        String msg = required(f, "msg").trim();
        if (msg.isEmpty()) throw new ApiError(400, "评论内容不能为空");
        String pid = f.getOrDefault("fid", "").trim();
        if (!pid.isEmpty() && !comment(pid).newsId.equals(n.id)) throw new ApiError(400, "评论不属于这条新闻");
        Comment c = new Comment();
        c.fid = String.valueOf(nextFid++);
        c.newsId = n.id;
        c.mid = me.mid;
        c.pid = pid.isEmpty() ? "0" : pid;
        c.msg = msg;
        c.time = System.currentTimeMillis();
        comments.put(c.fid, c);
        return json(c.fid);
    }

    // ---- helpers ----

    private Member me(Map<String, String> f) {
        return members.get(f.getOrDefault("mid", "").trim());
    }

    private Member need(Map<String, String> f) {
        Member me = me(f);
        if (me == null) throw new ApiError(401, "请先登录");
        return me;
    }

    private Member member(String mid) {
        Member m = members.get(mid);
        if (m == null) throw new ApiError(400, "用户不存在");
        return m;
    }

    private News news(String id) {
        News n = news.get(id);
        if (n == null) throw new ApiError(400, "新闻不存在");
        return n;
    }

    private Comment comment(String fid) {
        Comment c = comments.get(fid);
        if (c == null) throw new ApiError(400, "评论不存在");
        return c;
    }

    private static String required(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.isBlank()) throw new ApiError(400, "缺少参数 " + name);
        return v;
    }

    private static String phone(Map<String, String> f) {
        String phone = required(f, "phone").trim();
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式错误");
        return phone;
    }

    private static int number(Map<String, String> f, String name, int dflt) {
        String v = f.get(name);
        if (v == null || v.isBlank()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数无效 " + name);
        }
    }

    private static int flag(Map<String, String> f, String name) {
        int v = number(f, name, -1);
        if (v != 0 && v != 1) throw new ApiError(400, "参数无效 " + name);
        return v;
    }

    /** page counts from 1 (0 or less is taken as 1), num is the page size (default 20). */
    private static <T> List<T> page(List<T> all, Map<String, String> f) {
        int page = Math.max(1, number(f, "page", 1));
        int num = number(f, "num", PAGE);
        if (num < 1 || num > 100) throw new ApiError(400, "参数无效 num");
        long from = Math.min((long) (page - 1) * num, all.size());
        return all.subList((int) from, (int) Math.min(from + num, all.size()));
    }

    private static <T> JsonObject pageWithCount(List<T> all, Map<String, String> f, Function<T, JsonObject> item) {
        JsonArray arr = new JsonArray();
        for (T t : page(all, f)) arr.add(item.apply(t));
        return obj("list", arr, "count", all.size());
    }

    /** 20 items from the cursor's position; the next cursor, or "" after the last page. */
    private static <T> JsonObject cursorPage(List<T> all, Map<String, String> f, Function<T, JsonObject> item) {
        int from = 0;
        String cursor = f.getOrDefault("cursor", "").trim();
        if (!cursor.isEmpty()) {
            try {
                String s = new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8);
                if (!s.startsWith("p")) throw new IllegalArgumentException();
                from = Integer.parseInt(s.substring(1));
                if (from < 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "参数无效 cursor");
            }
        }
        int to = Math.min(all.size(), from + PAGE);
        JsonArray arr = new JsonArray();
        for (int i = from; i < to; i++) arr.add(item.apply(all.get(i)));
        String next = to < all.size()
                ? Base64.getUrlEncoder().withoutPadding().encodeToString(("p" + to).getBytes(StandardCharsets.UTF_8))
                : "";
        return obj("list", arr, "cursor", next);
    }

    private JsonArray shortNews(List<News> list) {
        JsonArray arr = new JsonArray();
        for (News n : list) arr.add(obj("news_id", n.id, "title", n.title, "time", time(n.time), "pic", pic(n)));
        return arr;
    }

    private static List<News> newest(Collection<News> all) {
        List<News> list = new ArrayList<>(all);
        list.sort(Comparator.comparingLong((News n) -> n.time).reversed());
        return list;
    }

    private List<News> newsOf(Member m) {
        return newest(news.values().stream().filter(n -> n.mid.equals(m.mid)).collect(Collectors.toList()));
    }

    /** Members with at least one news item, the asker left out, most articles first. */
    private List<Member> authors(Member me) {
        return members.values().stream().filter(m -> m != me && !newsOf(m).isEmpty())
                .sorted(Comparator.comparingInt((Member m) -> -newsOf(m).size()))
                .collect(Collectors.toList());
    }

    private boolean isReplyTo(Comment c, String mid) {
        Comment parent = comments.get(c.pid);
        return parent != null && parent.mid.equals(mid);
    }

    private static int follows(Member me, String mid) {
        return me != null && me.follows.contains(mid) ? 1 : 0;
    }

    private static long clicks(News n, long since) {
        long sum = 0;
        for (long[] c : n.clicks) if (c[0] >= since) sum += c[1];
        return sum;
    }

    private String pic(News n) {
        return n.pic ? base + "img/news/" + n.id + ".png" : "";
    }

    private String face(Member m) {
        return m.face.isEmpty() ? base + "img/face/" + m.mid + ".png" : m.face;
    }

    private String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(zone));
    }

    private String date(long millis) {
        return DATE.format(Instant.ofEpochMilli(millis).atZone(zone));
    }

    private static String str(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    private static JsonElement json(String s) {
        return new JsonPrimitive(s);
    }

    /** A JSON object from name/value pairs (String, Number or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }
}
