// Stand-in for the order API server (https://www.order-api.example/magic/api/v1/...), which can't
// be had here: a JDK HttpsServer with the build's test certificate (the keystore named by the
// test.tls.keystore property), behind a loopback port that takes the CONNECT requests which the
// JVM's HTTPS proxy setting sends for the code's URLs. Users, orders and answers live in memory.
// Answers are written by the service's staff, so addAnswer is the one call that only this
// stand-in has.
package orderapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each connection to the proxy port is read up to the blank line that ends its request headers,
 * answered with 200, then joined by two daemon threads copying bytes each way to the HTTPS server
 * on a free loopback port. handle merges query and body fields (the body wins on a repeated key),
 * drops the base path and routes while holding this object's lock, which addAnswer also takes.
 * Every reply has HTTP status 200, and the JSON code is 0 on success. The single mNextId counter
 * numbers users, orders and answers, prefixed u, o and a. Construction needs test.tls.password and
 * test.tls.keystore set.
 */
public class OrderApiServer {

    /** Seconds an order's wished time must lie ahead (the config's order_delay). */
    public static final int ORDER_DELAY = 600;
    private static final String ORDER_TIME_ERR = "期望时间至少要在" + ORDER_DELAY / 60 + "分钟以后";
    private static final String BASE = "/magic/api/v1/";

    static class User {
        String _id, name, openid, avatar, accessToken;
        int sex;
    }

    static class Answer {
        String _id, url;
        boolean is_bad;
    }

    static class Score {
        Answer answer;
        int score;
    }

    static class Order {
        String _id, content, push_at, create_at;
        boolean is_read, is_answer;
        List<Score> scores = new ArrayList<>();
        transient User user;
    }

    static class Result {
        int code;
        String msg = "";
        Object data;
    }

    private final HttpsServer mServer;
    private final ServerSocket mProxy;
    private final Gson mGson = new Gson();
    private final Map<String, User> mUsersByOpenid = new HashMap<>();
    private final Map<String, User> mUsersByToken = new HashMap<>();
    private final List<Order> mOrders = new ArrayList<>();
    private int mNextId;

    public OrderApiServer(int port) throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("test.tls.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/", this::handle);
        mServer.start();
        mProxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "order-api-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        mProxy.close();
        mServer.stop(0);
    }

    /** Answers each CONNECT, whatever its host, and joins the connection to the TLS server. */
    private void acceptTunnels() {
        while (!mProxy.isClosed()) {
            try {
                Socket client = mProxy.accept();
                Socket server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort());
                InputStream in = client.getInputStream();
                for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
                    last = last << 8 | c;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, server, server.getOutputStream());
                pipe(server.getInputStream(), client, client.getOutputStream());
            } catch (IOException e) {
                // the proxy socket was closed by stop()
            }
        }
    }

    private static void pipe(InputStream from, Socket to, OutputStream out) {
        Thread thread = new Thread(() -> {
            try {
                from.transferTo(out);
            } catch (IOException ignored) {
                // either side closed
            }
            try {
                to.close();
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Stub-only: the service's staff answer an order; returns the answer's _id. */
    public synchronized String addAnswer(String orderId, String url, boolean isBad) {
        Order order = findOrder(orderId, null);
        Score score = new Score();
        score.answer = new Answer();
        score.answer._id = "a" + (++mNextId);
        score.answer.url = url;
        score.answer.is_bad = isBad;
        order.scores.add(score);
        order.is_answer = true;
        return score.answer._id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        Result result;
        synchronized (this) {
            result = route(path.startsWith(BASE) ? path.substring(BASE.length()) : path, params);
        }
        byte[] body = mGson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Result route(String path, Map<String, String> params) {
        if (path.equals("app/init")) {
            Map<String, Object> config = new HashMap<>();
            config.put("ver", "1.1");
            config.put("order_hint", "说说你想要什么，至少5个字");
            config.put("order_time_err", ORDER_TIME_ERR);
            config.put("order_delay", ORDER_DELAY);
            return ok(config);
        }
        if (path.equals("user/sign")) {
            return sign(params);
        }
        User user = mUsersByToken.get(String.valueOf(params.get("accessToken")));
        if (user == null) {
            return fail(401, "请先登录");
        }
        switch (path) {
            case "order/add":
                return addOrder(user, params);
            case "order/unread":
            case "order/history":
                List<Order> list = new ArrayList<>();
                for (int i = mOrders.size() - 1; i >= 0; i--) {
                    Order order = mOrders.get(i);
                    if (order.user == user && (path.equals("order/history") || !order.is_read)) list.add(order);
                }
                return ok(list);
            case "answer/judge":
                return judge(user, params);
            default:
                return fail(404, "接口不存在");
        }
    }

    private Result sign(Map<String, String> params) {
        String openid = params.get("openid");
        if (openid == null || openid.isEmpty()) {
            return fail(1, "缺少openid");
        }
        User user = mUsersByOpenid.get(openid);
        if (user == null) {
            user = new User();
            user._id = "u" + (++mNextId);
            user.openid = openid;
            user.name = params.get("name");
            user.avatar = params.get("avatar");
            user.sex = parseInt(params.get("sex"));
            user.accessToken = UUID.randomUUID().toString();
            mUsersByOpenid.put(openid, user);
            mUsersByToken.put(user.accessToken, user);
        }
        return ok(user);
    }

    private Result addOrder(User user, Map<String, String> params) {
        String content = params.get("content");
        if (content == null || content.length() < 5) {
            return fail(2, "需求内容至少5个字");
        }
        long pushAt;
        try {
            pushAt = Long.parseLong(params.get("push_at"));
        } catch (NumberFormatException e) {
            return fail(3, "期望时间不正确");
        }
        // A minute of leeway: the app picks whole minutes.
        if (pushAt < System.currentTimeMillis() + (ORDER_DELAY - 60) * 1000L) {
            return fail(3, ORDER_TIME_ERR);
        }
        Order order = new Order();
        order._id = "o" + (++mNextId);
        order.user = user;
        order.content = content;
        order.push_at = mongoTime(pushAt);
        order.create_at = mongoTime(System.currentTimeMillis());
        mOrders.add(order);
        return ok(order);
    }

    private Result judge(User user, Map<String, String> params) {
        Order order = findOrder(params.get("order_id"), user);
        int value = parseInt(params.get("score"));
        if (order == null) {
            return fail(4, "需求不存在");
        }
        if (value < 1 || value > 3) {
            return fail(5, "评分不正确");
        }
        boolean allScored = true;
        Score judged = null;
        for (Score score : order.scores) {
            if (score.answer._id.equals(params.get("answer_id"))) {
                score.score = value;
                judged = score;
            }
            allScored &= score.score > 0;
        }
        if (judged == null) {
            return fail(6, "回复不存在");
        }
        order.is_read = allScored;
        return ok(null);
    }

    private Order findOrder(String id, User user) {
        for (Order order : mOrders) {
            if (order._id.equals(id) && (user == null || order.user == user)) return order;
        }
        return null;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String mongoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Result ok(Object data) {
        Result result = new Result();
        result.data = data;
        return result;
    }

    private static Result fail(int code, String msg) {
        Result result = new Result();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
