// Stand-in for the app's backend (not to be had): /ApiInterface/<Module>/<name>.do, /QaApi/Questions/<name>.do,
// the web pages and the media files, served by one JDK HttpServer on a loopback port. State lives in memory,
// seeded from backend/seed.json; it also stands in for the SMS gateway (the codes are printed and kept) and
// for the IM server where tribe chats are kept (/im/tribeMessage, posted by the chat stand-in).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** One endpoint: takes the form params, returns the Response payload (or a Reply); a Fail becomes errMsg. */
    public interface Api {
        Object call(Map<String, String> p);
    }

    /** A refused request; the message goes out as errMsg. */
    public static class Fail extends RuntimeException {
        public Fail(String errMsg) {
            super(errMsg);
        }
    }

    /** A success with its own sucMsg, plus fields beside Response where an endpoint has them (e.g. subjects). */
    public static class Reply {
        final String sucMsg;
        final Object response;
        final Map<String, Object> top = new LinkedHashMap<>();

        public Reply(String sucMsg, Object response) {
            this.sucMsg = sucMsg;
            this.response = response;
        }

        public Reply top(String key, Object value) {
            top.put(key, value);
            return this;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject seed;
    private final Map<String, Api> apis = new HashMap<>();
    /** Users by userId; phones are looked up through them. */
    final Map<String, User> users = new LinkedHashMap<>();
    /** SMS codes by phone: the last one sent. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10000001;

    final CommonModule common;
    final UserModule user;
    final VitaModule vita;
    final AdviceModule advice;
    final QaApiModule qa;
    final WebModule web;
    final FundModule fund;
    final WishModule wish;
    final EvaluationModule evaluation;
    final CmsModule cms;
    final SocializingModule social;
    final MomentModule moment;
    final RankingListModule ranking;
    final ExamModule exam;
    final SyllabusModule syllabus;
    final PredictModule predict;
    private HttpServer server;

    Backend(JsonObject seed) {
        this.seed = seed;
        common = new CommonModule(this);
        user = new UserModule(this);
        vita = new VitaModule(this);
        advice = new AdviceModule(this);
        qa = new QaApiModule(this);
        web = new WebModule();
        fund = new FundModule(this);
        wish = new WishModule(this);
        evaluation = new EvaluationModule(this);
        cms = new CmsModule(this);
        social = new SocializingModule(this);
        moment = new MomentModule(this);
        ranking = new RankingListModule(this);
        exam = new ExamModule(this);
        syllabus = new SyllabusModule(this);
        predict = new PredictModule(this);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(loadSeed());
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/ApiInterface/", ex -> b.api(ex, "/ApiInterface/", ""));
        b.server.createContext("/QaApi/", ex -> b.api(ex, "/QaApi/", "QaApi/"));
        b.server.createContext("/im/", ex -> b.api(ex, "/im/", "im/"));
        b.server.createContext("/", b.web::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] a) throws IOException {
        Backend b = start(a.length > 0 ? Integer.parseInt(a[0]) : 8765);
        System.out.println("backend listening on http://127.0.0.1:" + b.port() + "/");
    }

    // ---- what tests read ----

    /** The user with this phone, or null. */
    public synchronized User user(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Feedback sent through Advice/advicefeedbackinfo, each with the params as sent. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(advice.feedbacks);
    }

    /** The education-guidance evaluation the user with this phone is taking (goal, character, ability); empty if none. */
    public synchronized Map<String, String> evaluation(String phone) {
        return evaluation.snapshot(user(phone).userId);
    }

    /** Acts as the teacher of a stored question: "apply" offers to answer it, "end" asks to end the answer. */
    public synchronized void teacher(String questionId, String action) {
        qa.teacher(questionId, action);
    }

    // ---- for the modules ----

    void on(String key, Api api) {
        apis.put(key, api);
    }

    /** The user with this id; refuses an unknown one. */
    User userById(String userId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    User newUser(String userId) {
        User u = new User();
        if (userId == null) userId = String.valueOf(nextUserId);
        nextUserId = Math.max(nextUserId, Integer.parseInt(userId) + 1);
        u.userId = userId;
        users.put(userId, u);
        return u;
    }

    /** The SMS gateway: a new 6-digit code for the phone, kept and printed. */
    void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
    }

    /** Refuses a code that is not the last one sent to the phone; a right code is used up. */
    void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
        codes.remove(phone);
    }

    String randomCode(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- the wire ----

    private void api(HttpExchange ex, String prefix, String keyPrefix) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = keyPrefix + path.substring(prefix.length());
        if (key.endsWith(".do")) key = key.substring(0, key.length() - 3);
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Api api = apis.get(key);
        int slash = key.lastIndexOf('/');
        if (api == null && slash > 0 && apis.containsKey(key.substring(0, slash))) {
            // A path parameter, as in Common/getcity/<province>.do
            p.put("_path", key.substring(slash + 1));
            key = key.substring(0, slash);
            api = apis.get(key);
        }
        System.out.println("[api] " + key + " " + p);
        JsonObject env = new JsonObject();
        synchronized (this) {
            try {
                if (api == null) throw new Fail("接口不存在：" + key);
                Object r = api.call(p);
                Reply reply = r instanceof Reply ? (Reply) r : new Reply("操作成功", r);
                env.addProperty("resultCode", "000000");
                env.addProperty("sucMsg", reply.sucMsg);
                env.addProperty("errMsg", "");
                env.add("Response", reply.response == null ? JsonNull.INSTANCE : gson.toJsonTree(reply.response));
                for (Map.Entry<String, Object> e : reply.top.entrySet()) env.add(e.getKey(), gson.toJsonTree(e.getValue()));
            } catch (Fail f) {
                env = failure(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env = failure("服务器内部错误");
            }
        }
        send(ex, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject failure(String errMsg) {
        JsonObject env = new JsonObject();
        env.addProperty("resultCode", "999999");
        env.addProperty("sucMsg", "");
        env.addProperty("errMsg", errMsg);
        env.addProperty("Response", "");
        return env;
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.length() == 0) return;
        for (String pair : form.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        if (!head) out.write(body);
        out.close();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/backend/backend/seed.json"));
        JsonElement seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        in.close();
        return seed.getAsJsonObject();
    }
}
