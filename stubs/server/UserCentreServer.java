// Stand-in for the SDK vendor's servers: the user centre (init, device ids, logins, role and third
// -party binding, heartbeat, update check, gift codes, notices), billing (orders, Google purchase
// check) and statistics log receiver. Not the real service: a small plain-Java HTTP server on
// 127.0.0.1 (com.sun.net.httpserver) whose answers are computed from what it was sent and what it
// holds.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The user-centre server stand-in.
 *
 * <pre>
 *   UserCentreServer s = new UserCentreServer(0);   // 0 = any free port; DES key from the settings file
 *   s.start();
 *   String initUrl = s.initUrl();                  // point the SDK's initUrl setting here
 *   ...
 *   s.stop();                                      // "server down"
 * </pre>
 *
 * Every JSON service is a POST of {"service": name, ...} to any path; the answer is
 * {"status","errorCode","errorDesc","data"}. The heartbeat (palm.platform.ucenter.heartbeat_v2) is
 * DES-encrypted both ways (Base64 of DES/ECB/PKCS5Padding, key = settings "desKey"). A GET answers
 * a small HTML page (the SDK's web pages live under sdkPageUrl).
 *
 * Sessions are issued by init and checked by every user-centre and billing service (unknown session:
 * status 0, errorCode "1001"). Knobs change what the next answers compute (see the "knobs" section);
 * what was received can be read back (see "records").
 */
public class UserCentreServer {

    // ---- service names (from the SDK's own code: the net request classes) ----
    public static final String S_INIT = "palm.platform.ucenter.init";
    public static final String S_RANDOM_DEVICE_ID = "palm.platform.ucenter.createRandomDeviceId";
    public static final String S_QUICK_LOGIN = "palm.platform.ucenter.quicklogin";
    public static final String S_LOGIN = "palm.platform.ucenter.login";
    public static final String S_LOGIN_BY_TOKEN = "palm.platform.ucenter.loginbytoken";
    public static final String S_THIRD_LOGIN_VERIFY = "palm.platform.ucenter.thirdLoginVerify";
    public static final String S_BIND_GAME = "palm.platform.ucenter.userRoleInfo";
    public static final String S_BIND_THIRD_USER = "palm.platform.ucenter.BindThirdUserServer";
    public static final String S_HEARTBEAT = "palm.platform.ucenter.heartbeat_v2";
    public static final String S_UPGRADE = "palm.platform.ucenter.sdkUpgrade";
    public static final String S_GIFT_CODE = "palm.platform.ucenter.giftcode";
    public static final String S_GAME_NOTICE = "palm.platform.ucenter.gameNotice";
    public static final String S_ACTIVITY_NOTICE = "palm.platform.notice.list";
    public static final String S_ORDER = "palm.platform.billing.order";
    public static final String S_GOOGLE_PAY_NOTIFY = "palm.platform.billing.googlePayNotify";
    public static final String S_STATISTICS = "palm.platform.statis.logreceiver";

    /** Platform ids of the third-party logins. */
    public static final String PLATFORM_GOOGLE = "0494";
    public static final String PLATFORM_FACEBOOK = "0231";

    // ---- error codes the stand-in answers with ----
    public static final String E_BAD_REQUEST = "1000";
    public static final String E_SESSION = "1001";
    public static final String E_PARAMS = "1002";
    public static final String E_PASSWORD = "1004";
    public static final String E_TOKEN = "1005";
    public static final String E_NO_USER = "1006";
    public static final String E_ALREADY_BOUND = "1007";
    public static final String E_UNKNOWN_SERVICE = "1099";
    public static final String E_GIFT_UNKNOWN = "3";
    public static final String E_GIFT_USED = "4";
    public static final String E_ORDER_UNKNOWN = "2001";
    public static final String E_ORDER_PAID = "2002";
    public static final String E_PURCHASE_BAD = "2003";
    public static final String E_TOKEN_USED = "2004";

    /** Settings file the DES key is read from by default (relative to the working directory). */
    private static final String DEFAULT_CONFIG = "src/main/assets/zenmelin_sdk_config.json";

    // ---- held state ----
    private static final class Session {
        final String id;
        final String pCode;

        Session(String id, String pCode) {
            this.id = id;
            this.pCode = pCode;
        }
    }

    private static final class Account {
        final String userId;
        final String userName;
        String password;          // null for guest and third-party accounts
        String nickName;
        final String userType;    // currentUserType: "speedy" guest, "common" account, "third" third party
        String randomDeviceId = "";
        final Map<String, String> thirdIds = new LinkedHashMap<String, String>(); // platformId -> id
        final Map<String, Map<String, Object>> roles = new LinkedHashMap<String, Map<String, Object>>();
        int paidOrders;

        Account(String userId, String userName, String userType) {
            this.userId = userId;
            this.userName = userName;
            this.userType = userType;
            this.nickName = userName;
        }
    }

    private static final class Order {
        final String orderId;
        final String userId;
        final String productId;
        boolean paid;

        Order(String orderId, String userId, String productId) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
        }
    }

    /** One request the server took: its path, service and body (the decrypted one for the heartbeat). */
    public static final class Request {
        public final String path;
        public final String service;
        public final Map<String, Object> body;

        Request(String path, String service, Map<String, Object> body) {
            this.path = path;
            this.service = service;
            this.body = body;
        }

        public String get(String key) {
            Object v = body.get(key);
            return v == null ? null : String.valueOf(v);
        }

        @Override
        public String toString() {
            return service + " " + MiniJson.write(body);
        }
    }

    private final Object lock = new Object();
    private final int requestedPort;
    private final String desKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer httpServer;
    private ExecutorService executor;

    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Account> accountsById = new LinkedHashMap<String, Account>();
    private final Map<String, Account> accountsByName = new HashMap<String, Account>();
    private final Map<String, Account> accountsByDevice = new HashMap<String, Account>();
    private final Map<String, Account> accountsByThirdId = new HashMap<String, Account>(); // platformId + ":" + id
    private final Map<String, Account> accountsByToken = new HashMap<String, Account>();
    private final List<String> issuedDeviceIds = new ArrayList<String>();
    private final Map<String, String> giftCodes = new LinkedHashMap<String, String>(); // code -> url
    private final Set<String> usedGiftCodes = new HashSet<String>();
    private final List<Map<String, Object>> gameNotices = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> heartbeatMessages = new ArrayList<Map<String, Object>>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final List<String> usedPurchaseTokens = new ArrayList<String>();
    private final List<Map<String, Object>> statisticsLogs = new ArrayList<Map<String, Object>>();
    private final List<Request> requests = new ArrayList<Request>();
    private int nextUserId = 10000001;
    private int nextOrder = 1;

    // knobs
    private String[] nextLoginFail;     // {errorCode, errorDesc}
    private String[] nextLoginLimit;    // {isLimit, limitDesc}
    private String[] nextHeartbeatLimit; // {status, desc}
    private String agreementSwitch = "0";
    private String agreementVersion = "1";
    private List<String> cdnPaths;
    private int latestVersionCode = -1;
    private String latestVersionName;
    private boolean latestForced;
    private String updateDesc = "";
    private String noticeSwitch;

    /** A server on port (0 = any free port) whose DES key comes from the settings file. */
    public UserCentreServer(int port) {
        this.requestedPort = port;
        this.desKey = readDesKey(new File(System.getProperty("usercentre.config", DEFAULT_CONFIG)));
    }

    /** The "desKey" value of a settings file (zenmelin_sdk_config.json). */
    private static String readDesKey(File configJson) {
        try {
            String text = new String(Files.readAllBytes(configJson.toPath()), StandardCharsets.UTF_8);
            Map<String, Object> cfg = MiniJson.parseObject(text);
            Object key = cfg == null ? null : cfg.get("desKey");
            if (key == null) {
                throw new IllegalStateException("no desKey in " + configJson);
            }
            return String.valueOf(key);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + configJson + ": " + e);
        }
    }

    // =====================================================================================
    // start / stop
    // =====================================================================================

    public void start() throws IOException {
        synchronized (lock) {
            if (httpServer != null) {
                return;
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            executor = Executors.newCachedThreadPool();
            s.setExecutor(executor);
            s.start();
            httpServer = s;
        }
    }

    /** Stops answering (the server is "down"); held state is kept, start() brings it back on a new bind. */
    public void stop() {
        synchronized (lock) {
            if (httpServer != null) {
                httpServer.stop(0);
                httpServer = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    /** The bound port (-1 when stopped). */
    private int port() {
        synchronized (lock) {
            return httpServer == null ? -1 : httpServer.getAddress().getPort();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The address the SDK's initUrl setting should name. */
    public String initUrl() {
        return baseUrl() + "/ucenter/init";
    }

    // =====================================================================================
    // knobs (each computes into the next answers; none is a fixed answer text)
    // =====================================================================================

    /** The next login-type answer (login, quick, token, third-party) is status 0 with this error. */
    public void failNextLogin(String errorCode, String errorDesc) {
        synchronized (lock) {
            nextLoginFail = new String[]{errorCode, errorDesc};
        }
    }

    /** The next login-type answer carries data.limit {isLimit ("1" refuse / "2" warn), limitDesc}. */
    public void limitNextLogin(String isLimit, String limitDesc) {
        synchronized (lock) {
            nextLoginLimit = new String[]{isLimit, limitDesc};
        }
    }

    /** The next heartbeat answer carries data.limit {status ("2", "3", "4"), desc}. */
    public void limitNextHeartbeat(String status, String desc) {
        synchronized (lock) {
            nextHeartbeatLimit = new String[]{status, desc};
        }
    }

    /** A customer-service message for the user; it shows (show = 1) until one heartbeat delivered it. */
    public void addHeartbeatMessage(String userId, String content) {
        synchronized (lock) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("messageId", String.valueOf(heartbeatMessages.size() + 1));
            m.put("userId", userId);
            m.put("content", content);
            m.put("delivered", Boolean.FALSE);
            heartbeatMessages.add(m);
        }
    }

    public void setAgreement(String agreementSwitch, String version) {
        synchronized (lock) {
            this.agreementSwitch = agreementSwitch;
            this.agreementVersion = version;
        }
    }

    /** The init answer's notice object {switch, content}; switch "1" asks for the login prompt page (null: none). */
    public void setNotice(String noticeSwitch) {
        synchronized (lock) {
            this.noticeSwitch = noticeSwitch;
        }
    }

    /** CDN paths put in the init answer's cdn object (none: no cdn object). */
    public void setCdnPaths(String... paths) {
        synchronized (lock) {
            cdnPaths = paths == null || paths.length == 0 ? null : new ArrayList<String>(java.util.Arrays.asList(paths));
        }
    }

    /** The newest game version; a game below it is told to update (forced or optional). */
    public void setLatestVersion(int versionCode, String versionName, boolean forced, String desc) {
        synchronized (lock) {
            latestVersionCode = versionCode;
            latestVersionName = versionName;
            latestForced = forced;
            updateDesc = desc == null ? "" : desc;
        }
    }

    /** A gift code the server knows; it can be used once. Success answers data.url. */
    public void addGiftCode(String code, String url) {
        synchronized (lock) {
            giftCodes.put(code, url);
        }
    }

    /** A game notice the server holds. */
    public void addGameNotice(String noticeId, String noticeType, String noticeTitle, String noticeContent, String contentType) {
        synchronized (lock) {
            Map<String, Object> n = new LinkedHashMap<String, Object>();
            n.put("noticeId", noticeId);
            n.put("noticeType", noticeType);
            n.put("noticeTitle", noticeTitle);
            n.put("noticeContent", noticeContent);
            n.put("contentType", contentType);
            gameNotices.add(n);
        }
    }

    /** An activity (activity notice) the server holds. */
    public void addActivity(String activityId, String title, String content) {
        synchronized (lock) {
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("activityId", activityId);
            a.put("title", title);
            a.put("content", content);
            activities.add(a);
        }
    }

    /** Drops every game notice and activity the server holds. */
    public void clearNotices() {
        synchronized (lock) {
            gameNotices.clear();
            activities.clear();
        }
    }

    /** Creates a password account (as the web register page would); returns its userId. */
    public String addAccount(String userName, String password) {
        synchronized (lock) {
            Account a = newAccount(userName, "common");
            a.password = password;
            return a.userId;
        }
    }

    // =====================================================================================
    // records
    // =====================================================================================

    /** The requests of one service, oldest first. */
    public List<Request> requests(String service) {
        List<Request> out = new ArrayList<Request>();
        synchronized (lock) {
            for (Request r : requests) {
                if (service.equals(r.service)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Every statistics log taken, oldest first. */
    public List<Map<String, Object>> statisticsLogs() {
        synchronized (lock) {
            return new ArrayList<Map<String, Object>>(statisticsLogs);
        }
    }

    /** The roles bound to a user: roleId -> {roleId, roleName, serverId, pCode}. */
    public Map<String, Map<String, Object>> roles(String userId) {
        synchronized (lock) {
            Account a = accountsById.get(userId);
            return a == null ? Collections.<String, Map<String, Object>>emptyMap() : new LinkedHashMap<String, Map<String, Object>>(a.roles);
        }
    }

    /** Third-party ids bound to a user: platformId -> id. */
    public Map<String, String> thirdIds(String userId) {
        synchronized (lock) {
            Account a = accountsById.get(userId);
            return a == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<String, String>(a.thirdIds);
        }
    }

    /** Order ids placed, oldest first. */
    public List<String> orderIds() {
        synchronized (lock) {
            return new ArrayList<String>(orders.keySet());
        }
    }

    public boolean isOrderPaid(String orderId) {
        synchronized (lock) {
            Order o = orders.get(orderId);
            return o != null && o.paid;
        }
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                String page = "<html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body>"
                        + "<p>user centre page " + esc(path) + "</p></body></html>";
                reply(ex, 200, "text/html; charset=utf-8", page);
                return;
            }
            String body = readBody(ex.getRequestBody()).trim();
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Map<String, Object> req = MiniJson.parseObject(body);
            if (req == null) {
                // not JSON: the DES-encrypted heartbeat
                String plain = decrypt(body);
                Map<String, Object> hb = plain == null ? null : MiniJson.parseObject(plain);
                if (hb == null) {
                    reply(ex, 200, "application/json; charset=utf-8",
                            MiniJson.write(answer("0", E_BAD_REQUEST, "request is neither JSON nor DES JSON", null)));
                    return;
                }
                Map<String, Object> ans;
                synchronized (lock) {
                    requests.add(new Request(path, str(hb, "service"), hb));
                    ans = S_HEARTBEAT.equals(str(hb, "service")) ? heartbeat(hb)
                            : answer("0", E_UNKNOWN_SERVICE, "unknown encrypted service " + str(hb, "service"), null);
                }
                reply(ex, 200, "text/plain; charset=utf-8", encrypt(MiniJson.write(ans)));
                return;
            }
            Map<String, Object> ans;
            synchronized (lock) {
                String service = str(req, "service");
                requests.add(new Request(path, service, req));
                ans = dispatch(service, req, ip);
            }
            reply(ex, 200, "application/json; charset=utf-8", MiniJson.write(ans));
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Map<String, Object> dispatch(String service, Map<String, Object> req, String ip) {
        if (service == null || service.isEmpty()) {
            return answer("0", E_BAD_REQUEST, "no service", null);
        }
        if (S_INIT.equals(service)) {
            return init(req, ip);
        }
        if (S_STATISTICS.equals(service)) {
            return statistics(req);
        }
        Session session = sessions.get(str(req, "sessionId"));
        if (session == null) {
            return answer("0", E_SESSION, "session is not valid, init again", null);
        }
        switch (service) {
            case S_RANDOM_DEVICE_ID: return randomDeviceId();
            case S_QUICK_LOGIN: return quickLogin(session, req);
            case S_LOGIN: return login(session, req);
            case S_LOGIN_BY_TOKEN: return loginByToken(session, req);
            case S_THIRD_LOGIN_VERIFY: return thirdLoginVerify(session, req);
            case S_BIND_GAME: return bindGame(req);
            case S_BIND_THIRD_USER: return bindThirdUser(req);
            case S_UPGRADE: return upgrade(req);
            case S_GIFT_CODE: return giftCode(req);
            case S_GAME_NOTICE: return gameNotice(req);
            case S_ACTIVITY_NOTICE: return activityNotices(req);
            case S_ORDER: return order(session, req);
            case S_GOOGLE_PAY_NOTIFY: return googlePayNotify(req);
            default: return answer("0", E_UNKNOWN_SERVICE, "unknown service " + service, null);
        }
    }

    // =====================================================================================
    // services
    // =====================================================================================

    private Map<String, Object> init(Map<String, Object> req, String ip) {
        String serviceId = str(req, "serviceId");
        if (serviceId.isEmpty()) {
            return answer("0", E_PARAMS, "serviceId is required", null);
        }
        String pCode = str(req, "pCode");
        if (pCode.isEmpty()) {
            pCode = serviceId + str(req, "channelId") + str(req, "deviceGroupId") + str(req, "localeId");
        }
        Session s = new Session(newId("S", 24), pCode);
        sessions.put(s.id, s);

        String base = baseUrl();
        Map<String, Object> initInfo = new LinkedHashMap<String, Object>();
        initInfo.put("ucenterEntryUrl", base + "/ucenter/entry");
        initInfo.put("ucenterCoreUrl", base + "/ucenter/core");
        initInfo.put("ucenterHeartbeatUrl", base + "/ucenter/heartbeat");
        initInfo.put("bcenterUrl", base + "/bcenter");
        initInfo.put("statisUrl", base + "/statis/receiver");
        initInfo.put("heartBeatInterval", "5");
        initInfo.put("sdkPageUrl", base + "/pages/index.html#");
        initInfo.put("pushServerUrl", base + "/push");
        initInfo.put("sdkLogSwitch", "1");
        initInfo.put("userVersion", "2");

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("sessionId", s.id);
        data.put("ip", ip);
        data.put("initInfo", initInfo);
        Map<String, Object> agreement = new LinkedHashMap<String, Object>();
        agreement.put("switch", agreementSwitch);
        agreement.put("version", agreementVersion);
        data.put("agreement", agreement);
        if (noticeSwitch != null) {
            Map<String, Object> notice = new LinkedHashMap<String, Object>();
            notice.put("switch", noticeSwitch);
            notice.put("content", "");
            data.put("notice", notice);
        }
        if (cdnPaths != null) {
            Map<String, Object> cdn = new LinkedHashMap<String, Object>();
            cdn.put("cdnPathList", new ArrayList<Object>(cdnPaths));
            data.put("cdn", cdn);
        }
        return answer("1", "0", "", data);
    }

    private Map<String, Object> randomDeviceId() {
        String id = newId("", 32);
        issuedDeviceIds.add(id);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("randomDeviceId", id);
        return answer("1", "0", "", data);
    }

    /** Guest login by the device id the server issued: the device's guest account, made on first use. */
    private Map<String, Object> quickLogin(Session session, Map<String, Object> req) {
        Map<String, Object> refused = loginKnobRefusal();
        if (refused != null) {
            return refused;
        }
        String deviceId = str(req, "randomDeviceId");
        if (deviceId.isEmpty()) {
            deviceId = str(req, "deviceId");
        }
        if (deviceId.isEmpty()) {
            return answer("0", E_PARAMS, "randomDeviceId is required", null);
        }
        if (!issuedDeviceIds.contains(deviceId) && !accountsByDevice.containsKey(deviceId)) {
            return answer("0", E_PARAMS, "randomDeviceId was not issued by this server", null);
        }
        Account a = accountsByDevice.get(deviceId);
        String loginType = "quickLogin";
        if (a == null) {
            a = newAccount("guest" + (nextUserId), "speedy");
            a.randomDeviceId = deviceId;
            accountsByDevice.put(deviceId, a);
            loginType = "quickRegister";
        }
        return loggedIn(session, a, loginType);
    }

    /** Password login; an unknown name registers it with that password. */
    private Map<String, Object> login(Session session, Map<String, Object> req) {
        Map<String, Object> refused = loginKnobRefusal();
        if (refused != null) {
            return refused;
        }
        String name = str(req, "loginName");
        String pwd = str(req, "userPwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            return answer("0", E_PARAMS, "loginName and userPwd are required", null);
        }
        Account a = accountsByName.get(name);
        String loginType = "accountLogin";
        if (a == null) {
            a = newAccount(name, "common");
            a.password = pwd;
            loginType = "accountRegister";
        } else if (a.password == null || !a.password.equals(pwd)) {
            return answer("0", E_PASSWORD, "wrong account or password", null);
        }
        return loggedIn(session, a, loginType);
    }

    /** Login with a token this server issued at an earlier login. */
    private Map<String, Object> loginByToken(Session session, Map<String, Object> req) {
        Map<String, Object> refused = loginKnobRefusal();
        if (refused != null) {
            return refused;
        }
        String token = firstOf(req, "accessToken", "tokenId", "token");
        Account a = accountsByToken.get(token);
        String userId = str(req, "userId");
        if (token.isEmpty() || a == null || (!userId.isEmpty() && !userId.equals(a.userId))) {
            return answer("0", E_TOKEN, "access token is not valid", null);
        }
        return loggedIn(session, a, "tokenLogin");
    }

    /** Google / Facebook: the same third-party id always gives the same user. */
    private Map<String, Object> thirdLoginVerify(Session session, Map<String, Object> req) {
        Map<String, Object> refused = loginKnobRefusal();
        if (refused != null) {
            return refused;
        }
        String platformId = str(req, "platformId");
        Map<String, Object> info = obj(req, "userInfo");
        String thirdId;
        String nick;
        if (PLATFORM_GOOGLE.equals(platformId)) {
            thirdId = str(info, "Id");
            nick = str(info, "DisplayName");
        } else if (PLATFORM_FACEBOOK.equals(platformId)) {
            thirdId = str(info, "Uid");
            nick = str(info, "NickName");
            if (str(info, "accessToken").isEmpty()) {
                return answer("0", E_TOKEN, "Facebook accessToken is required", null);
            }
        } else {
            return answer("0", E_PARAMS, "unknown platformId " + platformId, null);
        }
        if (thirdId.isEmpty()) {
            return answer("0", E_PARAMS, "the platform's user id is required", null);
        }
        Account a = accountsByThirdId.get(platformId + ":" + thirdId);
        String loginType = "thirdLogin";
        if (a == null) {
            a = newAccount(platformId + "_" + thirdId, "third");
            a.thirdIds.put(platformId, thirdId);
            accountsByThirdId.put(platformId + ":" + thirdId, a);
            loginType = "thirdRegister";
        }
        if (!nick.isEmpty()) {
            a.nickName = nick;
        }
        Map<String, Object> ans = loggedIn(session, a, loginType);
        Map<String, Object> data = obj(ans, "data");
        data.put("platformId", platformId);
        data.put("thirdType", PLATFORM_GOOGLE.equals(platformId) ? "google" : "facebook");
        data.put("thirdUserId", thirdId);
        return ans;
    }

    private Map<String, Object> bindGame(Map<String, Object> req) {
        Account a = accountsById.get(str(req, "userId"));
        if (a == null) {
            return answer("0", E_NO_USER, "user does not exist", null);
        }
        String roleId = str(req, "roleId");
        if (roleId.isEmpty()) {
            return answer("0", E_PARAMS, "roleId is required", null);
        }
        Map<String, Object> role = new LinkedHashMap<String, Object>();
        role.put("roleId", roleId);
        role.put("roleName", str(req, "roleName"));
        role.put("serverId", str(req, "serverId"));
        role.put("pCode", str(req, "pCode"));
        boolean isNew = !a.roles.containsKey(roleId);
        a.roles.put(roleId, role);
        Map<String, Object> data = new LinkedHashMap<String, Object>(role);
        data.put("userId", a.userId);
        data.put("isNewRole", isNew ? "1" : "0");
        data.put("roleCount", String.valueOf(a.roles.size()));
        return answer("1", "0", "", data);
    }

    private Map<String, Object> bindThirdUser(Map<String, Object> req) {
        Account a = accountsById.get(str(req, "originalUserId"));
        if (a == null) {
            return answer("0", E_NO_USER, "user does not exist", null);
        }
        String platformId = str(req, "userPlatformId");
        Map<String, Object> params = obj(req, "sdkParams");
        String thirdId = firstOf(params, "Id", "Uid", "userId", "id");
        if (platformId.isEmpty() || thirdId.isEmpty()) {
            return answer("0", E_PARAMS, "userPlatformId and the platform's user id are required", null);
        }
        Account owner = accountsByThirdId.get(platformId + ":" + thirdId);
        if (owner != null && owner != a) {
            return answer("0", E_ALREADY_BOUND, "this account is already bound to another user", null);
        }
        a.thirdIds.put(platformId, thirdId);
        accountsByThirdId.put(platformId + ":" + thirdId, a);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", a.userId);
        data.put("userPlatformId", platformId);
        data.put("thirdUserId", thirdId);
        return answer("1", "0", "", data);
    }

    private Map<String, Object> heartbeat(Map<String, Object> req) {
        Session session = sessions.get(str(req, "sessionId"));
        if (session == null) {
            return answer("0", E_SESSION, "session is not valid, init again", null);
        }
        String userId = str(req, "userId");
        List<Object> messages = new ArrayList<Object>();
        for (Map<String, Object> m : heartbeatMessages) {
            if (!userId.isEmpty() && userId.equals(m.get("userId"))) {
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                out.put("messageId", m.get("messageId"));
                out.put("content", m.get("content"));
                out.put("show", Boolean.TRUE.equals(m.get("delivered")) ? 0 : 1);
                m.put("delivered", Boolean.TRUE);
                messages.add(out);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", userId);
        data.put("messages", messages);
        if (nextHeartbeatLimit != null) {
            Map<String, Object> limit = new LinkedHashMap<String, Object>();
            limit.put("status", nextHeartbeatLimit[0]);
            limit.put("desc", nextHeartbeatLimit[1]);
            data.put("limit", limit);
            nextHeartbeatLimit = null;
        }
        return answer("1", "0", "", data);
    }

    /**
     * updateType: 1 forced update, 2 optional update, 3 no update - computed from the game's
     * versionCode against the newest version set with setLatestVersion.
     */
    private Map<String, Object> upgrade(Map<String, Object> req) {
        int have;
        try {
            have = Integer.parseInt(str(req, "gameVersionCode"));
        } catch (NumberFormatException e) {
            return answer("0", E_PARAMS, "gameVersionCode must be a number", null);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        boolean update = latestVersionCode > have;
        data.put("updateType", update ? (latestForced ? 1 : 2) : 3);
        data.put("gameVersion", str(req, "gameVersion"));
        data.put("gameVersionCode", String.valueOf(have));
        if (update) {
            data.put("updateVersion", latestVersionName);
            data.put("updateUrl", baseUrl() + "/download/game-" + latestVersionCode + ".apk");
            data.put("updateContent", updateDesc);
        }
        return answer("1", "0", "", data);
    }

    private Map<String, Object> giftCode(Map<String, Object> req) {
        String code = str(req, "giftCode");
        String userId = str(req, "userId");
        if (accountsById.get(userId) == null) {
            return answer("0", E_NO_USER, "log in before using a gift code", null);
        }
        if (usedGiftCodes.contains(code)) {
            return answer("0", E_GIFT_USED, "gift code already used", null);
        }
        String url = giftCodes.get(code);
        if (url == null) {
            return answer("0", E_GIFT_UNKNOWN, "unknown gift code", null);
        }
        usedGiftCodes.add(code);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", url);
        data.put("giftCode", code);
        data.put("extendParam", str(req, "extendParam"));
        return answer("1", "0", "", data);
    }

    private Map<String, Object> gameNotice(Map<String, Object> req) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> n : gameNotices) {
            list.add(new LinkedHashMap<String, Object>(n));
        }
        data.put("notices", list);
        return answer("1", "0", "", data);
    }

    private Map<String, Object> activityNotices(Map<String, Object> req) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> a : activities) {
            list.add(new LinkedHashMap<String, Object>(a));
        }
        data.put("activities", list);
        return answer("1", "0", "", data);
    }

    private Map<String, Object> order(Session session, Map<String, Object> req) {
        Account a = accountsById.get(str(req, "userId"));
        if (a == null) {
            return answer("0", E_NO_USER, "log in before paying", null);
        }
        String productId = str(req, "productId");
        String price = str(req, "price");
        String currency = str(req, "currencyType");
        if (productId.isEmpty() || price.isEmpty() || currency.isEmpty()) {
            return answer("0", E_PARAMS, "productId, price and currencyType are required", null);
        }
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return answer("0", E_PARAMS, "price must be a number", null);
        }
        String orderId = String.format(Locale.US, "LT%s%06d", session.pCode, nextOrder++);
        Order o = new Order(orderId, a.userId, productId);
        orders.put(orderId, o);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderId", orderId);
        data.put("propId", productId);
        data.put("currencyPrice", price);
        data.put("currencyType", currency);
        data.put("otherPrice", price);
        data.put("otherCurrencyType", currency);
        data.put("paymentNum", a.paidOrders);
        data.put("google_product_id", productId);
        return answer("1", "0", "", data);
    }

    private Map<String, Object> googlePayNotify(Map<String, Object> req) {
        Order o = orders.get(str(req, "orderId"));
        if (o == null) {
            return answer("0", E_ORDER_UNKNOWN, "unknown order", null);
        }
        if (o.paid) {
            return answer("0", E_ORDER_PAID, "order already paid", null);
        }
        String token = str(req, "purchaseToken");
        if (token.isEmpty() || usedPurchaseTokens.contains(token)) {
            return answer("0", E_TOKEN_USED, "purchase token missing or already used", null);
        }
        Map<String, Object> purchase = MiniJson.parseObject(str(req, "purchaseData"));
        if (purchase == null) {
            return answer("0", E_PURCHASE_BAD, "purchaseData is not a purchase", null);
        }
        Object ids = purchase.get("productIds");
        boolean productOk = ids instanceof List ? ((List<?>) ids).contains(o.productId) : o.productId.equals(str(purchase, "productId"));
        if (!productOk || !o.orderId.equals(str(purchase, "obfuscatedProfileId")) || !token.equals(str(purchase, "purchaseToken"))) {
            return answer("0", E_PURCHASE_BAD, "purchase does not match the order", null);
        }
        usedPurchaseTokens.add(token);
        o.paid = true;
        Account a = accountsById.get(o.userId);
        if (a != null) {
            a.paidOrders++;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderId", o.orderId);
        data.put("productId", o.productId);
        data.put("paymentNum", a == null ? 0 : a.paidOrders);
        return answer("1", "0", "", data);
    }

    /** Takes every log of the post; answers the logIds taken. Needs no session (logs may predate init). */
    private Map<String, Object> statistics(Map<String, Object> req) {
        Object logs = req.get("logs");
        if (!(logs instanceof List)) {
            return answer("0", E_PARAMS, "logs must be an array", null);
        }
        List<Object> accepted = new ArrayList<Object>();
        for (Object l : (List<?>) logs) {
            if (l instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> log = new LinkedHashMap<String, Object>((Map<String, Object>) l);
                if (!log.containsKey("pCode")) {
                    log.put("pCode", str(req, "pCode"));
                }
                statisticsLogs.add(log);
                if (log.get("logId") != null) {
                    accepted.add(String.valueOf(log.get("logId")));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("acceptIds", accepted);
        return answer("1", "0", "", data);
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    private Map<String, Object> loginKnobRefusal() {
        if (nextLoginFail != null) {
            String[] f = nextLoginFail;
            nextLoginFail = null;
            return answer("0", f[0], f[1], null);
        }
        return null;
    }

    private Account newAccount(String userName, String userType) {
        Account a = new Account(String.valueOf(nextUserId++), userName, userType);
        accountsById.put(a.userId, a);
        accountsByName.put(userName, a);
        return a;
    }

    /** The user data every login-type service answers with; issues a new access token. */
    private Map<String, Object> loggedIn(Session session, Account a, String loginType) {
        String token = newId("T", 32);
        accountsByToken.put(token, a);

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("loginType", loginType);
        data.put("userId", a.userId);
        data.put("userName", a.userName);
        data.put("nickName", a.nickName);
        data.put("originalUserType", a.userType);
        data.put("currentUserType", a.userType);
        data.put("isTour", "speedy".equals(a.userType) ? "1" : "0");
        data.put("token", token);
        data.put("accessToken", token);
        data.put("sessionId", session.id);
        data.put("randomDeviceId", a.randomDeviceId);
        data.put("email", "");
        data.put("phone", "");
        data.put("headUrl", "");
        data.put("bindPhone", "0");
        data.put("identity", "");
        data.put("identityId", "");
        data.put("age", "");
        data.put("isAdult", "");
        if (nextLoginLimit != null) {
            Map<String, Object> limit = new LinkedHashMap<String, Object>();
            limit.put("isLimit", nextLoginLimit[0]);
            limit.put("limitDesc", nextLoginLimit[1]);
            data.put("limit", limit);
            nextLoginLimit = null;
        }
        return answer("1", "0", "", data);
    }

    private static Map<String, Object> answer(String status, String errorCode, String errorDesc, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        m.put("errorCode", errorCode);
        m.put("errorDesc", errorDesc);
        m.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        return m;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static String firstOf(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            String v = str(m, k);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v instanceof Map) {
            return (Map<String, Object>) v;
        }
        if (v instanceof String) {
            Map<String, Object> parsed = MiniJson.parseObject((String) v);
            if (parsed != null) {
                return parsed;
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    private String newId(String prefix, int hexLength) {
        StringBuilder b = new StringBuilder(prefix);
        while (b.length() < prefix.length() + hexLength) {
            b.append(Integer.toHexString(random.nextInt(16)));
        }
        return b.toString();
    }

    // DES/ECB/PKCS5Padding, key = first 8 UTF-8 bytes of the settings desKey (zero-padded), Base64 text

    private SecretKey desSecret() throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(java.util.Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), DESKeySpec.DES_KEY_LEN)));
    }

    private String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, desSecret());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt: " + e, e);
        }
    }

    /** null when text is not Base64 DES of this key. */
    private String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, desSecret());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
