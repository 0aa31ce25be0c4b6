/*
 * A stand-in for the maker's payment server, which is not part of this project: it exists only for the tests and
 * the start. It is a plain Java HTTP server on 127.0.0.1 that speaks the SDK's protocol as the SDK's request
 * classes write it and its response classes read it (one-line JSON, signatures in the Body-Sign header, see
 * notes in StubCrypto), and answers every command the SDK sends from what the request carries and a small
 * in-memory state: registered terminals, sessions, users with their balance, pay password and history, config
 * parameters, orders and recharges.
 *
 * Payments and recharges stay unpaid (refused, or still processing when polled) unless a test's own call sets them
 * paid: setPaymentsPaid(true), setRechargesPaid(true).
 *
 * Besides the POST protocol it serves two GET pages: /client.apk (a small file for the update download) and
 * /bankpay (the online banking page WebViewActivity opens). Any other GET answers 404.
 */
package stubs.server;

import static stubs.server.StubCrypto.desDec;
import static stubs.server.StubCrypto.desEnc;
import static stubs.server.StubCrypto.md5Hex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubPayServer {

    private static final String CP_NAME = "示例游戏工作室";
    private static final String SERVICE_NO = "4008001234";
    private static final int[] DEFAULT_PAY_TYPES = {-1, -2, 1, 2, 3, 4, 5};
    private static final String[][] QUESTIONS = {
        {"1", "您母亲的姓名是？"}, {"2", "您的出生地是？"}, {"3", "您小学的校名是？"}, {"4", "您最喜欢的颜色是？"}
    };

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    /** The server's RSA pair (its public half goes to the client in the 769 answer). */
    private final BigInteger servE;
    private final BigInteger servD;
    private final BigInteger servN;
    /** The app response keys: AppRespKey = the private exponent, AppModKey = the modulus. */
    private final BigInteger appE;
    private final BigInteger appD;
    private final BigInteger appN;

    private final Map<String, Terminal> terminals = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Charge> charges = new LinkedHashMap<>();
    private final Map<String, int[]> previouslyPaid = new HashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> lastRequests = new HashMap<>();
    private final Map<Integer, Integer> requestCounts = new HashMap<>();
    private final ArrayDeque<Integer> bindCodes = new ArrayDeque<>();

    private int configVersion = 2;
    private int serial = 0;
    private boolean paymentsPaid;
    private boolean rechargesPaid;
    private String versionUrl;
    private boolean versionForced;
    private boolean refuseRegistration;
    private String loginPassword;
    private int[] payTypes = DEFAULT_PAY_TYPES;
    private int[] feeTypes = {0};
    private int discount = 100;
    private int syncRespFlag = 1;
    private int payResult = 99;
    private boolean smsChannelsOpen = true;
    private boolean accountBound;
    private int accountBalance;
    private String accountPayPassword;
    private boolean questionsOffered = true;
    private int historyPayments;
    private int historyRecharges;
    private String lastKey;
    private User lastUser;

    private StubPayServer(int port) throws IOException {
        KeyPairGenerator gen;
        try {
            gen = KeyPairGenerator.getInstance("RSA");
        } catch (Exception e) {
            throw new IOException(e);
        }
        gen.initialize(1024, random);
        RSAPrivateCrtKey serv = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
        servE = serv.getPublicExponent();
        servD = serv.getPrivateExponent();
        servN = serv.getModulus();
        RSAPrivateCrtKey app = (RSAPrivateCrtKey) gen.generateKeyPair().getPrivate();
        appE = app.getPublicExponent();
        appD = app.getPrivateExponent();
        appN = app.getModulus();
        KeyPair ali = gen.generateKeyPair();
        initConfig(Base64.getEncoder().encodeToString(ali.getPrivate().getEncoded()),
                Base64.getEncoder().encodeToString(ali.getPublic().getEncoded()));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-pay-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubPayServer start(int port) {
        try {
            return new StubPayServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub pay server did not start", e);
        }
    }

    /** The address to give the SDK as pay.server.url, e.g. http://127.0.0.1:12345/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server as its own process: optional argument = port (default: any free port). */
    public static void main(String[] args) throws Exception {
        StubPayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ settings for tests

    /** Payments (513, 259, 272) succeed only after setPaymentsPaid(true). */
    public synchronized void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    /** Recharges (520, 528) are credited only after setRechargesPaid(true). */
    public synchronized void setRechargesPaid(boolean paid) {
        rechargesPaid = paid;
    }

    /** Makes the 769 registration answer a refusal. */
    public synchronized void setRefuseRegistration(boolean refuse) {
        refuseRegistration = refuse;
    }

    /** The login answer (cmd 1) carries this update URL (null: none); forced = IfMust 1. */
    public synchronized void setVersionUrl(String url, boolean forced) {
        versionUrl = url;
        versionForced = forced;
    }

    /**
     * The order answer (258) for this wares and charge point has no transaction id: the item is already paid for.
     * feeType is the pricing state (3 time package, 4 period, 5 buyout, 6 count package, 8 time, 100 count trial,
     * 101 time trial); a negative feeType removes the entry. FreeuseCount is 3 and EndTime 30 days from now.
     */
    public synchronized void setPreviouslyPaid(String waresId, int chargePoint, int feeType) {
        if (feeType < 0) {
            previouslyPaid.remove(waresId + "|" + chargePoint);
        } else {
            previouslyPaid.put(waresId + "|" + chargePoint, new int[] {feeType, 3});
        }
    }

    /** The device check (cmd 7) answers 108 until its Password is this value (null: no password asked). */
    public synchronized void setPasswordRequired(String password) {
        loginPassword = password;
    }

    /**
     * The RetCodes the account binding (532) answers, in turn; the last one stays. 0 = bound (with the balance),
     * 113 = still binding, 118 = registered, pay password to be set. No codes = the default rule.
     */
    public synchronized void setBindCode(int... codes) {
        bindCodes.clear();
        for (int code : codes) {
            bindCodes.add(code);
        }
    }

    /** Account state of every user, present and future: bound or not, balance in fen, pay password (or null). */
    public synchronized void setAccount(boolean bound, int balance, String payPassword) {
        accountBound = bound;
        accountBalance = balance;
        accountPayPassword = payPassword;
        for (User u : users.values()) {
            u.bound = bound;
            u.balance = balance;
            u.payPassword = payPassword;
        }
    }

    /** The security questions (22) are offered, or (false) the list comes back empty. */
    public synchronized void setQuestionsOffered(boolean offered) {
        questionsOffered = offered;
    }

    /** The pay types (PayAccount values) the order answer offers, in this order. Default -1, -2, 1, 2, 3, 4, 5. */
    public synchronized void setPayTypes(int... payAccounts) {
        payTypes = payAccounts.clone();
    }

    /**
     * Gives every user, present and future, a history to page through: this many payments and recharges, newest
     * first, in place of what it held. A recharge's Balance is the user's balance.
     */
    public synchronized void setHistory(int payments, int recharges) throws JSONException {
        historyPayments = payments;
        historyRecharges = recharges;
        for (User u : users.values()) {
            seedHistory(u);
        }
    }

    /** The FeeType of each fee item the order answer lists (FeeinfoList), default one item of 0; none: no items. */
    public synchronized void setFeeTypes(int... types) {
        feeTypes = types.clone();
    }

    /** The Discount (percent of the price) of every pay type the order answer lists; default 100. */
    public synchronized void setDiscount(int percent) {
        discount = percent;
    }

    /** The order answer's SyncRespFlag (default 1: the SDK polls the pay result; 0: it does not). */
    public synchronized void setSyncRespFlag(int flag) {
        syncRespFlag = flag;
    }

    /** The Result the pay-result poll (272) answers while payments are unpaid: default 99 (still processing). */
    public synchronized void setPayResult(int result) {
        payResult = result;
    }

    /** With false, the SMS channel list (1025) is empty: the phone bill cannot be charged. */
    public synchronized void setSmsChannelsOpen(boolean open) {
        smsChannelsOpen = open;
    }

    /** Sets (or with null removes) a config parameter; the config version goes up. */
    public synchronized void setConfig(String name, String value) {
        if (value == null) {
            config.remove(name);
        } else {
            config.put(name, value);
        }
        configVersion++;
    }

    // ------------------------------------------------------------------ inspection for tests

    /** The last request of this command as it arrived (whole JSON, Body included), or null. */
    public synchronized JSONObject lastRequest(int cmd) {
        return lastRequests.get(cmd);
    }

    public synchronized int requestCount(int cmd) {
        Integer n = requestCounts.get(cmd);
        return n == null ? 0 : n;
    }

    /** Decrypts a DES field (PayPwd, Password, CardPwd...) with the key of the session of the last request. */
    public synchronized String sessionDecrypt(String hex) {
        return lastKey == null || hex == null ? null : desDec(lastKey, hex);
    }

    /** The balance (fen) of the user of the last session. */
    public synchronized int balance() {
        return lastUser == null ? accountBalance : lastUser.balance;
    }

    /** The pay password of the user of the last session, or null. */
    public synchronized String payPassword() {
        return lastUser == null ? accountPayPassword : lastUser.payPassword;
    }

    /** Opens a signvalue the SDK returned to the host: gives back "exorderno&result", or null. */
    public String verifyAppSign(String signValue) {
        return signValue == null ? null : StubCrypto.rsaOpen(signValue, appE, appN);
    }

    // ------------------------------------------------------------------ state

    private static final class Terminal {
        BigInteger pub;
        BigInteger mod;
        String userId;
    }

    private static final class Session {
        final String key;
        final String client;
        String userId;

        Session(String key, String client) {
            this.key = key;
            this.client = client;
        }
    }

    private static final class User {
        String id;
        String dc;
        String phone;
        boolean bound;
        int balance;
        String payPassword;
        int questionId;
        final List<JSONObject> consume = new ArrayList<>();
        final List<JSONObject> charge = new ArrayList<>();
    }

    private static final class Order {
        String transId;
        String feeId;
        String waresName;
        String chargePointName;
        String cpOrderId;
        int fee;
        int payAccount;
        boolean paid;
    }

    private static final class Charge {
        String id;
        User user;
        JSONObject record;
        int credited;
    }

    private static final class Result {
        final int ret;
        final String msg;
        final JSONObject body;

        Result(int ret, String msg, JSONObject body) {
            this.ret = ret;
            this.msg = msg;
            this.body = body;
        }
    }

    private static Result ok(JSONObject body) {
        return new Result(0, "", body == null ? new JSONObject() : body);
    }

    private static Result fail(int code, String msg) {
        return new Result(code, msg, null);
    }

    private void initConfig(String aliPrivate, String aliPublic) {
        config.put("SMSC", "+8613800100500");
        config.put("MaxLocCheck", "5");
        config.put("pay_hub_tips", "客服电话 " + SERVICE_NO + "（9:00-21:00）");
        config.put("RegPromotionTip", "设置交易密码后即可使用账户余额支付。");
        config.put("cardnum", "8");
        config.put("card1", "SZX:神州行充值卡:4");
        config.put("card2", "UNICOM:联通充值卡:4");
        config.put("card3", "TELECOM:电信充值卡:4");
        config.put("card4", "JUNNET:骏网一卡通:10");
        config.put("card5", "SNDACARD:盛大游戏卡:10");
        config.put("card6", "NETEASE:网易一卡通:10");
        config.put("card7", "TIANHONG:天宏一卡通:10");
        config.put("card8", "QQCARD:QQ币充值卡:10");
        config.put("banknum", "3");
        config.put("bank1", "ICBC:中国工商银行");
        config.put("bank2", "CMB:招商银行");
        config.put("bank3", "CCB:中国建设银行");
        String prices = "100#200#500#1000#2000#3000#5000#10000";
        config.put("shenzhoufu_pay_szx", prices);
        config.put("shenzhoufu_pay_unicom", prices);
        config.put("shenzhoufu_pay_telecom", prices);
        config.put("liandong_send_num", "10658008");
        config.put("liandong_pay", channels("LD", "01", prices));
        config.put("huajian_unicom_pay", channels("HJU", "21", prices));
        config.put("huajian_unicom_send_num", "10655123");
        config.put("huajian_telecom_pay", channels("HJT", "31", prices));
        config.put("huajian_telecom_send_num", "10659123");
        config.put("ali_partner", "2088000000000001");
        config.put("ali_seller", "pay@store.example");
        config.put("ali_rsa_private", aliPrivate);
        config.put("ali_alipay_public", aliPublic);
    }

    /** "name:value:price#..." for every price, e.g. LD100:01100:100. */
    private static String channels(String name, String code, String prices) {
        StringBuilder sb = new StringBuilder();
        for (String p : prices.split("#")) {
            if (sb.length() > 0) {
                sb.append('#');
            }
            sb.append(name).append(p).append(':').append(code).append(p).append(':').append(p);
        }
        return sb.toString();
    }

    private String next(String prefix) {
        return prefix + (100000 + ++serial);
    }

    private static String now(long offsetMillis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private String randomText(int len) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private User newUser() throws JSONException {
        User u = new User();
        int n = users.size() + 1;
        u.id = "U" + (20000000 + n);
        u.dc = randomText(16);
        u.phone = String.format("1380013%04d", n);
        u.bound = accountBound;
        u.balance = accountBalance;
        u.payPassword = accountPayPassword;
        seedHistory(u);
        users.put(u.id, u);
        return u;
    }

    /** The history that setHistory asks for. */
    private void seedHistory(User u) throws JSONException {
        u.consume.clear();
        u.charge.clear();
        int[] accounts = {0, 1, 2, 3}; // the history's PayAccount codes: 账户, 支付宝, 充值卡, 短信
        int n = historyPayments;
        for (int i = 0; i < n; i++) {
            u.consume.add(obj("TransID", "H" + u.id + "-" + (n - i), "CPOprID", "CPO" + (9000 + n - i),
                    "TransTime", now(-(i + 1) * 86400000L), "CpName", CP_NAME, "WaresName", "历史道具" + (n - i),
                    "ChrPointName", "计费点" + (i % 3 + 1), "Price", 100 * (i % 5 + 1), "PayAccount",
                    accounts[i % 4]));
        }
        String[] cards = {"SZX", "UNICOM", "JUNNET"};
        String[] states = {"S", "S", "F", "W"};
        int m = historyRecharges;
        for (int i = 0; i < m; i++) {
            int amount = 1000 * (i % 3 + 1);
            int credited = amount * (100 - rateOf(cards[i % 3])) / 100;
            String state = states[i % 4];
            u.charge.add(obj("CardType", cards[i % 3], "CardNo", "12345678" + String.format("%04d", m - i),
                    "ChargeTime", now(-(i + 1) * 86400000L - 3600000L), "CPOprID", "C" + (9000 + m - i),
                    "Status", state, "ErrCode", "F".equals(state) ? "E1002 卡密错误" : "", "ReqSource", 3,
                    "ChargeType", 1, "IlAmount", "S".equals(state) ? credited : 0, "PayFee",
                    amount - credited, "Balance", u.balance, "PAmount", amount));
        }
    }

    /** The user of a session, made (and tied to the terminal) when there is none yet. */
    private User userOf(Session s) throws JSONException {
        User u = s.userId == null ? null : users.get(s.userId);
        if (u == null) {
            Terminal t = terminals.get(s.client);
            u = t != null && t.userId != null ? users.get(t.userId) : null;
            if (u == null) {
                u = newUser();
                if (t != null) {
                    t.userId = u.id;
                }
            }
            s.userId = u.id;
        }
        lastUser = u;
        return u;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                serveGet(ex);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String[] answer = answer(body, ex.getRequestHeaders().getFirst("Body-Sign"));
            byte[] out = answer[0].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.getResponseHeaders().set("Body-Sign", answer[1]);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void serveGet(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        if (path.endsWith("/client.apk")) {
            out = new byte[8192];
            out[0] = 'P';
            out[1] = 'K';
            out[2] = 3;
            out[3] = 4;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else if (path.endsWith("/bankpay")) {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            out = ("<html><head><meta charset=\"utf-8\"><title>网银充值</title></head><body>"
                    + "<h3>网银充值（测试页）</h3><p>" + query.replace("<", "&lt;") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Returns {content, Body-Sign}. */
    private synchronized String[] answer(String body, String sign) throws JSONException {
        JSONObject req;
        try {
            req = new JSONObject(body);
        } catch (JSONException e) {
            return new String[] {reply(0, new JSONObject(), "", fail(1, "报文格式错误")), "-"};
        }
        int cmd = req.optInt("CommandID", -1);
        JSONObject b = req.optJSONObject("Body");
        if (b == null) {
            b = new JSONObject();
        }
        lastRequests.put(cmd, req);
        requestCounts.merge(cmd, 1, Integer::sum);
        if (cmd == 769) {
            return register(req, b, body, sign);
        }
        if (cmd == 1) {
            return login(req, b, body, sign);
        }
        String token = req.optString("TokenID", "");
        Session s = sessions.get(token);
        if (s == null) {
            return new String[] {reply(cmd, req, token, fail(104, "会话已失效，请重新登录")), "-"};
        }
        Result r;
        if (sign == null || !md5Hex(s.key + body + s.key).equalsIgnoreCase(sign.trim())) {
            r = fail(105, "签名校验失败");
        } else {
            lastKey = s.key;
            r = dispatch(cmd, s, b);
        }
        String content = reply(cmd, req, token, r);
        if (cmd == 2 && r.ret == 0) {
            sessions.remove(token);
        }
        return new String[] {content, md5Hex(s.key + content + s.key)};
    }

    /** The answer on one line; characters beyond ASCII are written as \\uXXXX so any reader charset agrees. */
    private static String reply(int cmd, JSONObject req, String token, Result r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("CommandID", cmd + 32768);
        o.put("MsgID", req.optInt("MsgID", 0));
        o.put("NodeType", 0);
        o.put("NodeID", "stubpay");
        o.put("Version", req.optString("Version", "2.0"));
        if (token != null && !token.isEmpty()) {
            o.put("TokenID", token);
        }
        o.put("RetCode", r.ret);
        o.put("ErrorMsg", r.msg == null ? "" : r.msg);
        if (r.body != null) {
            o.put("Body", r.body);
        }
        String s = o.toString();
        StringBuilder sb = new StringBuilder(s.length() + 64);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ 769 and 1

    /** 769 terminal key registration: Body-Sign = 3DES(INIT[SignKeySeq], md5(body)). */
    private String[] register(JSONObject req, JSONObject b, String body, String sign) throws JSONException {
        int seq = b.optInt("SignKeySeq", -1);
        String name = b.optString("TerminalID", "");
        BigInteger pub = StubCrypto.hexNum(b.optString("ClientPublicKey", null));
        BigInteger mod = StubCrypto.hexNum(b.optString("ClientModKey", null));
        Result r;
        if (sign == null || !md5Hex(body).equals(StubCrypto.initDec(seq, sign))) {
            r = fail(103, "注册签名校验失败");
        } else if (name.isEmpty() || pub == null || mod == null || mod.signum() <= 0) {
            r = fail(103, "终端参数错误");
        } else if (refuseRegistration) {
            r = fail(103, "终端注册已关闭");
        } else {
            Terminal t = terminals.get(name);
            if (t == null) {
                t = new Terminal();
                terminals.put(name, t);
            }
            t.pub = pub;
            t.mod = mod;
            r = ok(obj("SignKeySeq", seq, "ServPublicKey", servE.toString(16), "ServModKey", servN.toString(16)));
        }
        String content = reply(769, req, "", r);
        // the client reads SignKeySeq only from a RetCode 0 answer, else it checks with INIT[0]
        return new String[] {content, StubCrypto.initEnc(r.ret == 0 ? seq : 0, md5Hex(content))};
    }

    /** 1 client login: Body-Sign = RSA(md5(body), client private key); TempKey = RSA(desKey, server public). */
    private String[] login(JSONObject req, JSONObject b, String body, String sign) throws JSONException {
        Terminal t = terminals.get(b.optString("ClientName", ""));
        String token = "";
        Result r;
        if (t == null) {
            r = fail(101, "终端未注册");
        } else if (sign == null || !md5Hex(body).equals(StubCrypto.rsaOpen(sign, t.pub, t.mod))) {
            r = fail(105, "签名校验失败");
        } else {
            String key = StubCrypto.rsaOpen(b.optString("TempKey", ""), servD, servN);
            if (key == null || key.length() != 24) {
                r = fail(106, "临时密钥错误");
            } else {
                token = "TK" + randomText(20);
                Session s = new Session(key, b.optString("ClientName"));
                s.userId = t.userId;
                sessions.put(token, s);
                lastKey = key;
                JSONObject out = obj("ServerTime", now(0), "CfgVersion", configVersion + ".0",
                        "HelpVersion", "1.0", "KeyVersion", "1.0");
                if (t.userId != null) {
                    out.put("UserID", t.userId);
                }
                if (versionUrl != null) {
                    out.put("VersionURL", versionUrl);
                    out.put("IfMust", versionForced ? 1 : 0);
                }
                r = ok(out);
            }
        }
        String content = reply(1, req, token, r);
        return new String[] {content, StubCrypto.rsa(md5Hex(content), servD, servN)};
    }

    // ------------------------------------------------------------------ the session commands

    private Result dispatch(int cmd, Session s, JSONObject b) throws JSONException {
        switch (cmd) {
            case 2: // ExitRequest
                return ok(null);
            case 6: // ParamListRequest: user registration, or the pay password
                return paramList(s, b);
            case 7: // AuthRequest: the device check
                return auth(s, b);
            case 17: // ConfigVersionRequest
                return configAnswer();
            case 21: { // ImsiRequest
                User u = userOf(s);
                return ok(obj("Status", 0, "Msisdn", u.phone, "UserDC", desEnc(s.key, u.dc),
                        "PaypwdSet", u.payPassword != null ? 1 : 0, "PwdprtSet", u.questionId > 0 ? 1 : 0));
            }
            case 22: { // QueryQuestionRequest: the security questions
                JSONArray list = new JSONArray();
                for (String[] q : questionsOffered ? QUESTIONS : new String[0][]) {
                    list.put(obj("QuestionID", Integer.parseInt(q[0]), "Question", q[1]));
                }
                return ok(obj("QuestionNum", list.length(), "QuestionList", list));
            }
            case 258: // OrderRequest
                return order(s, b);
            case 259: { // PayResultRequest (the pay confirmation)
                int price = b.optInt("Price", 0);
                if (price > 0 && !paymentsPaid) {
                    return fail(301, "支付未完成，请稍后重试");
                }
                settle(userOf(s), orders.get(b.optString("TransID", "")), price, b.optInt("PayAccount", 0));
                return ok(null);
            }
            case 262: // ConsumeHistoryRequest: payment history
                return page(userOf(s).consume, b, "SubHisList");
            case 272: { // TransQueryRequest: the pay result poll
                Order o = orders.get(b.optString("TransID", ""));
                if (!paymentsPaid || o == null) {
                    return new Result(0, payResult == 99 ? "" : "支付未成功，请选择其他支付方式", obj("Result", payResult));
                }
                settle(userOf(s), o, o.fee, o.payAccount);
                return ok(obj("Result", 0));
            }
            case 513: // PaymentRequest: pay from the balance
                return payment(s, b);
            case 514: // AccountListRequest: the accounts
                return ok(accounts(userOf(s)));
            case 515: // CardChargeRequest
                return cardCharge(s, b);
            case 516: // ChargeHistoryRequest: recharge history
                return page(userOf(s).charge, b, "ChargeHisList");
            case 520: // ChargeQueryRequest: the recharge status
                return chargeQuery(s, b);
            case 528: // BankAmountRequest
                return bankCharge(s, b);
            case 532: // AccountRequest: bind the account
                return bind(s);
            case 533: { // CardPaymentRequest: accepted, the result comes from the 272 poll
                Order o = orders.get(b.optString("TransID", ""));
                if (b.optString("CardID", "").isEmpty() || b.optString("CardPwd", "").isEmpty()) {
                    return fail(302, "充值卡信息错误");
                }
                if (o != null) {
                    o.fee = b.optInt("Fee", o.fee);
                    o.payAccount = 2;
                }
                return ok(null);
            }
            case 534: { // PayQueryRequest: a pay transaction id for the SMS channel
                Order o = orders.get(b.optString("TransID", ""));
                if (o != null) {
                    o.fee = b.optInt("Price", o.fee);
                    o.payAccount = b.optInt("PayAccount", 0);
                }
                return ok(obj("PayTransID", next("P")));
            }
            case 1025: // SmsChannelRequest
                return smsChannels(b);
            case 1026: // SmsPayRequest: the sent SMS are reported
                return ok(null);
            default:
                return fail(1, "不支持的命令");
        }
    }

    private Result paramList(Session s, JSONObject b) throws JSONException {
        Map<String, String> params = new HashMap<>();
        JSONArray list = b.optJSONArray("ParamList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.optJSONObject(i);
            if (p != null) {
                params.put(p.optString("ParamName"), p.optString("ParamValue"));
            }
        }
        if (params.containsKey("PayPwd")) {
            User u = userOf(s);
            String pwd = desDec(s.key, params.get("PayPwd"));
            if (pwd == null || !pwd.matches("[0-9A-Za-z]{6,20}")) {
                return fail(112, "交易密码格式错误");
            }
            u.payPassword = pwd;
            try {
                u.questionId = Integer.parseInt(params.get("QuestionID"));
            } catch (NumberFormatException e) {
                u.questionId = 0;
            }
            u.bound = true;
            return ok(obj("UserID", u.id));
        }
        User u = userOf(s);
        return ok(obj("UserID", u.id, "UserDC", desEnc(s.key, u.dc), "IfGetMsisdn", 0, "ChannelInfo", "",
                "ExAccountID", ""));
    }

    private Result auth(Session s, JSONObject b) throws JSONException {
        Terminal t = terminals.get(s.client);
        int type = b.optInt("AuthType", 0);
        String name = b.optString("AuthName", "");
        User u;
        boolean newDc = false;
        if (type == 8) {
            u = users.get(name);
            newDc = true;
        } else {
            u = t == null || t.userId == null ? null : users.get(t.userId);
            if (type == 5 && u != null && !u.dc.equals(desDec(s.key, name))) {
                u = null;
            }
        }
        if (u == null) {
            return fail(102, "设备信息已失效，请重新注册");
        }
        if (t != null) {
            t.userId = u.id;
        }
        s.userId = u.id;
        lastUser = u;
        if (loginPassword != null) {
            String pw = b.optString("Password", "");
            if (!loginPassword.equals(desDec(s.key, pw))) {
                return fail(108, "交易密码错误，请重试！");
            }
        }
        JSONObject out = obj("UserType", 1, "NeedUpdateDc", newDc ? 1 : 0, "IfGetMsisdn", 0, "ChannelInfo", "");
        if (newDc) {
            out.put("UserDC", desEnc(s.key, u.dc));
        }
        return ok(out);
    }

    private Result configAnswer() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : config.entrySet()) {
            list.put(obj("ParamName", e.getKey(), "ParamValue", e.getValue()));
        }
        return ok(obj("CfgVersion", configVersion + ".0", "ParamNum", list.length(), "ParamList", list));
    }

    private Result order(Session s, JSONObject b) throws JSONException {
        String waresId = b.optString("WaresID", "");
        int chargePoint = b.optInt("ChargePoint", 0);
        int quantity = b.optInt("Quantity", 0);
        int price = b.optInt("Price", 0);
        if (waresId.isEmpty() || quantity <= 0 || price < 0) {
            return fail(201, "商品信息错误");
        }
        User u = userOf(s);
        String waresName = "商品" + waresId;
        String chargePointName = "计费点" + chargePoint;
        JSONObject out = obj("CpName", CP_NAME, "WaresName", waresName, "ChargePointName", chargePointName,
                "AppRespKey", desEnc(s.key, appD.toString(16)), "AppModKey", desEnc(s.key, appN.toString(16)),
                "ExCpId", "CP0001", "CpServiceNo", SERVICE_NO, "CacheFlag", 1, "SyncRespFlag", syncRespFlag);
        int[] paid = previouslyPaid.get(waresId + "|" + chargePoint);
        if (paid != null) {
            // no TransID: the SDK stores the pricing state and tells the user there is nothing to pay
            out.put("FeeType", paid[0]);
            out.put("FreeuseCount", paid[1]);
            out.put("EndTime", now(30L * 86400000L));
            out.put("Tips", "您已订购该业务，无需再次支付。");
            return ok(out);
        }
        Order o = new Order();
        o.transId = next("T");
        o.feeId = "F" + waresId + "_" + chargePoint;
        o.waresName = waresName;
        o.chargePointName = chargePointName;
        o.cpOrderId = b.optString("CPOrderID", "");
        o.fee = price * quantity;
        orders.put(o.transId, o);
        out.put("FeeType", 0);
        out.put("Tips", "支付成功后道具立即到账。");
        out.put("TransID", o.transId);
        JSONArray fees = new JSONArray();
        for (int t : feeTypes) {
            fees.put(obj("FeeID", o.feeId, "FeeTip", t == 0 ? "按次计费" : "免费试用", "FeeType", t, "Price", price,
                    "Count", 1, "Unit", 1));
        }
        out.put("FeeinfoList", fees);
        JSONArray types = new JSONArray();
        for (int t : payTypes) {
            boolean balance = t == -1 || t == -3;
            types.put(obj("PayAccount", t, "PayAccountDesc", payTypeName(t), "ChargePoint", chargePoint,
                    "ChargePointAttr", 0, "ChargePointDesc", chargePointName,
                    "NeedPayPwd", t == -1 && u.payPassword != null ? 1 : 0, "NeedCaptcha", 0, "Discount", discount,
                    "BindFlag", balance && u.bound ? 1 : 0));
        }
        out.put("PaytypeNum", types.length());
        out.put("PaytypeList", types);
        JSONObject accounts = accounts(u);
        out.put("AccountNum", accounts.get("AccountNum"));
        out.put("AccountList", accounts.get("AccountList"));
        return ok(out);
    }

    private static String payTypeName(int payAccount) {
        switch (payAccount) {
            case -1: return "账户余额支付";
            case -2: return "话费支付";
            case -3: return "充值后支付";
            case 1: return "支付宝支付";
            case 2: return "充值卡支付";
            case 3: return "移动短信支付";
            case 4: return "联通话费支付";
            case 5: return "电信话费支付";
            default: return "其他支付";
        }
    }

    private static JSONObject accounts(User u) throws JSONException {
        JSONArray list = new JSONArray();
        list.put(obj("AccountID", u.id, "Status", u.bound ? "A" : "N", "AccountDesc", "账户余额", "AccountType", -1,
                "Amount", u.balance));
        list.put(obj("AccountID", u.phone, "Status", "A", "AccountDesc", "手机账户", "AccountType", 1,
                "Amount", u.balance));
        return obj("AccountNum", list.length(), "AccountList", list);
    }

    /** Marks an order paid once: the balance pays for pay type -1, and the payment goes into the history. */
    private void settle(User u, Order o, int fee, int payAccount) throws JSONException {
        if (o == null || o.paid) {
            return;
        }
        o.paid = true;
        if (payAccount == -1) {
            u.balance -= fee;
        }
        u.consume.add(0, obj("TransID", o.transId, "CPOprID", o.cpOrderId, "TransTime", now(0), "CpName", CP_NAME,
                "WaresName", o.waresName, "ChrPointName", o.chargePointName, "Price", fee, "PayAccount",
                // the history's codes: 0 account, 1 Alipay, 2 card, 3 SMS
                payAccount == -1 ? 0 : payAccount == 1 || payAccount == 2 ? payAccount : 3));
    }

    private Result payment(Session s, JSONObject b) throws JSONException {
        User u = userOf(s);
        if (u.payPassword != null && !u.payPassword.equals(desDec(s.key, b.optString("PayPwd", "")))) {
            return fail(110, "交易密码错误，请重新输入");
        }
        if (!paymentsPaid) {
            return fail(301, "支付未完成，请稍后重试");
        }
        Order o = orders.get(b.optString("TransID", ""));
        if (o == null) {
            return fail(201, "订单不存在");
        }
        if (u.balance < o.fee) {
            return fail(111, "账户余额不足，支付失败");
        }
        int payAccount = b.optInt("PayAccount", -1);
        settle(u, o, o.fee, payAccount);
        return ok(obj("PayTransID", next("P"), "PayAccount", payAccount));
    }

    private Result page(List<JSONObject> records, JSONObject b, String listName) throws JSONException {
        int start = Math.max(0, b.optInt("StartSequence", 0));
        int num = b.optInt("RecordNum", 10);
        if (num <= 0) {
            num = 10;
        }
        JSONArray list = new JSONArray();
        for (int i = start; i < records.size() && i < start + num; i++) {
            list.put(records.get(i));
        }
        return ok(obj("TotalNum", records.size(), "RecordNum", list.length(), listName, list));
    }

    private int rateOf(String cardType) {
        for (Map.Entry<String, String> e : config.entrySet()) {
            String[] v = e.getValue().split(":");
            if (e.getKey().startsWith("card") && v.length >= 3 && v[0].equals(cardType)) {
                try {
                    return Integer.parseInt(v[2]);
                } catch (NumberFormatException ex) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private Charge newCharge(User u, String cardType, String cardNo, int chargeType, int amount, int rate)
            throws JSONException {
        Charge c = new Charge();
        c.id = next("C");
        c.user = u;
        c.credited = amount * (100 - rate) / 100;
        c.record = obj("CardType", cardType, "CardNo", cardNo, "ChargeTime", now(0), "CPOprID", c.id, "Status", "W",
                "ErrCode", "", "ReqSource", 3, "ChargeType", chargeType, "IlAmount", 0, "PayFee", amount - c.credited,
                "Balance", u.balance, "PAmount", amount);
        charges.put(c.id, c);
        u.charge.add(0, c.record);
        return c;
    }

    private static void credit(Charge c) throws JSONException {
        if ("S".equals(c.record.optString("Status"))) {
            return;
        }
        c.user.balance += c.credited;
        c.record.put("Status", "S");
        c.record.put("IlAmount", c.credited);
        c.record.put("Balance", c.user.balance);
    }

    private Result cardCharge(Session s, JSONObject b) throws JSONException {
        User u = userOf(s);
        String cardType = b.optString("CardType", "");
        String cardId = b.optString("CardID", "");
        int denomination = b.optInt("Denomination", 0);
        if (cardType.isEmpty() || cardId.isEmpty() || b.optString("CardPwd", "").isEmpty() || denomination <= 0) {
            return fail(302, "充值卡信息错误");
        }
        // Denomination is in yuan; balances are in fen
        Charge c = newCharge(u, cardType, cardId, 1, denomination * 100, rateOf(cardType));
        return ok(obj("ChargeTransID", c.id));
    }

    private Result chargeQuery(Session s, JSONObject b) throws JSONException {
        User u = userOf(s);
        Charge c = charges.get(b.optString("ChargeTransID", ""));
        if (c == null) {
            return fail(310, "充值记录不存在");
        }
        if (!"S".equals(c.record.optString("Status"))) {
            if (!rechargesPaid) {
                return fail(309, "充值结果尚未返回，请稍后查询");
            }
            credit(c);
        }
        return ok(obj("Amount", u.balance));
    }

    private Result bankCharge(Session s, JSONObject b) throws JSONException {
        User u = userOf(s);
        String bank = b.optString("BankCode", "");
        int amount = b.optInt("amount", 0);
        if (bank.isEmpty() || amount <= 0 || amount > 10000) {
            return fail(303, "充值金额错误");
        }
        Charge c = newCharge(u, bank, "", 2, amount, 0);
        if (rechargesPaid) {
            credit(c);
        }
        return ok(obj("WapChrUrl", baseUrl() + "bankpay?BankCode=" + bank + "&Amount=" + amount
                + "&ChargeTransID=" + c.id));
    }

    private Result bind(Session s) throws JSONException {
        User u = userOf(s);
        int code;
        if (!bindCodes.isEmpty()) {
            code = bindCodes.size() > 1 ? bindCodes.poll() : bindCodes.peek();
        } else {
            code = !u.bound && u.payPassword == null ? 118 : 0;
        }
        if (code == 0 || code == 118) {
            u.bound = true;
        }
        if (code == 0) {
            return ok(obj("Amount", u.balance));
        }
        return fail(code, code == 118 ? "注册成功，请设置交易密码" : code == 113 ? "账户绑定中，请稍候" : "账户绑定失败");
    }

    private Result smsChannels(JSONObject b) throws JSONException {
        int price = Math.max(0, b.optInt("Price", 0));
        String waresId = b.optString("WaresID", "");
        int chargePoint = b.optInt("ChargePoint", 0);
        JSONArray list = new JSONArray();
        if (smsChannelsOpen) {
            list.put(obj("ChannelID", 1, "AccessNO", "1066916501", "FeatureStr", "PAY" + waresId + "#" + chargePoint,
                    "Fee", price, "SPName", "示例信息技术有限公司", "ServiceName", "游戏点播", "Count", 1, "HoldupNum", 0,
                    "HoldupList", new JSONArray()));
        }
        return ok(obj("Price", price, "SmsChannelNum", list.length(), "ServerTime", now(0), "SmsChannelList", list));
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
