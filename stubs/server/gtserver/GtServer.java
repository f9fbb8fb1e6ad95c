/*
 * Stand-in for the GT platform server (login, deposit, analytics and page hosts), JDK only.
 * A request for https://<host>/<path> arrives as /<host>/<path> (the SDK's gt.server setting).
 * It checks each hash with the keys IxreLioSdkHelper sets, makes accounts, tokens and orders from
 * what was posted, keeps what the analytics endpoints receive, and answers pages whose
 * androidwebview:// links are what the real pages would navigate to. It takes no payment: the
 * payment page answers unpaid.
 * Run alone: java gtserver.GtServer [port]
 */
package gtserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class GtServer {
    public static final String GAME_CODE = "mt01";
    public static final String MD5_KEY = "YOUR_MD5_KEY";
    public static final String AES_KEY = "MtGtAesKey2026v1";
    public static final String AES_IV = "MtGtAesIv2026v01";
    private static final List<String> LANGUAGES = java.util.Arrays.asList("zh-TW", "en");

    /** One request: the page (path after the host) and its parameters. */
    public static class Request {
        public final String page;
        public final Map<String, String> params;

        Request(String page, Map<String, String> params) {
            this.page = page;
            this.params = params;
        }
    }

    private final HttpServer http;
    private final String md5Key;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> oneKeyAccounts = new HashMap<>();
    private final Map<String, String[]> orders = new HashMap<>();
    private final Map<String, Integer> purchaseTotals = new HashMap<>();
    private int seq = 0;

    public GtServer(int port, String md5Key) throws IOException {
        this.md5Key = md5Key;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received for a page (path after the host), oldest first. */
    public List<Map<String, String>> received(String page) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.page.equals(page)) {
                    list.add(r.params);
                }
            }
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        GtServer server = new GtServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099, MD5_KEY);
        System.out.println("GT server stand-in at " + server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (ex.getRequestURI().getRawQuery() != null) {
            body = ex.getRequestURI().getRawQuery() + "&" + body;
        }
        Map<String, String> p = parse(body);
        String[] hostPage = path.substring(1).split("/", 2);
        String page = path.startsWith("/img/") || hostPage.length < 2 ? path.substring(1) : hostPage[1];
        requests.add(new Request(page, p));
        System.out.println("[GT server] " + ex.getRequestMethod() + " " + page + " " + p);
        try {
            if (page.startsWith("img/")) {
                send(ex, "image/png", image(page));
            } else if (page.endsWith("V8.shtml") || page.equals("menuPage.shtml")) {
                send(ex, "text/html; charset=utf-8", page(page, p).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, "application/json; charset=utf-8", api(page, p).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    // ---------------------------------------------------------------- JSON API

    private JSONObject api(String page, Map<String, String> p) throws Exception {
        String gc = p.get("gamecode");
        String time = p.get("time");
        switch (page) {
            case "CheckEnv":
                if (!hashOk(p, gc + "Android" + time + p.get("version"))) return fail("2", "hash error");
                return ok("0");
            case "checkLanguage.shtml":
                if (!GAME_CODE.equals(gc)) return fail("1", "unknown game");
                return ok(language(p.get("language")));
            case "m_get_promo_info.shtml":
                if (!hashOk(p, gc + "0" + time + md5Key)) return fail("2", "hash error");
                return ok(new JSONObject(data("promo.json")));
            case "resourceLanguage.shtml": {
                if (!hashOk(p, gc + "0" + time + md5Key)) return fail("2", "hash error");
                String lang = language(p.get("language"));
                JSONObject msg = new JSONObject().put("version", lang + "-1");
                if (!msg.getString("version").equals(p.get("version"))) {
                    msg.put("texts", new JSONObject(data("texts.json")).getJSONObject(lang));
                }
                return ok(msg);
            }
            case "getFtMenu.shtml":
            case "getSDKBanner.shtml": {
                if (!hashOk(p, gc + "0" + time + md5Key)) return fail("2", "hash error");
                JSONArray items = new JSONArray(data(page.startsWith("getFtMenu") ? "menu.json" : "banners.json"));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    item.put("image", url() + "/img/" + item.getString("image"));
                }
                return ok(items);
            }
            case "m_get_pay_info.shtml":
                if (!hashOk(p, gc + "0" + time + md5Key)) return fail("2", "hash error");
                return ok(new JSONObject(data("products.json")));
            case "mobile/startPurchase.shtml": {
                if (!hashOk(p, gc + p.get("sid") + p.get("uid") + p.get("oid") + "Android" + p.get("pid") + p.get("money")
                        + p.get("point") + p.get("ip") + time + md5Key)) return fail("2", "hash error");
                if (!p.get("money").equals(productMoney(p.get("pid")))) return fail("3", "unknown product");
                String order = String.format("GT%s%04d", time, ++seq);
                orders.put(order, new String[]{p.get("uid"), p.get("pid"), p.get("money")});
                return ok(order);
            }
            case "mobile/finishPurchase.shtml": {
                if (!hashOk(p, gc + p.get("sid") + p.get("uid") + p.get("oid") + p.get("platform") + p.get("purchase")
                        + p.get("pid") + p.get("money") + p.get("point") + p.get("ip") + time + md5Key)) return fail("2", "hash error");
                String[] order = orders.remove(p.get("purchase"));
                if (order == null || !order[0].equals(p.get("uid")) || !order[1].equals(p.get("pid"))) return fail("4", "unknown order");
                int total = purchaseTotals.containsKey(order[0]) ? purchaseTotals.get(order[0]) : 0;
                total += Integer.parseInt(order[2]);
                purchaseTotals.put(order[0], total);
                return ok(p.get("purchase")).put("extra", total);
            }
            case "InstallRec":
                if (!hashOk(p, gc + "0" + time + "12")) return fail("2", "hash error");
                return new JSONObject().put("result", "0");
            case "LoginServerRec":
            case "CustomRec":
            case "PurchaseRec":
                if (!hashOk(p, gc + p.get("uid") + "0" + time + "12")) return fail("2", "hash error");
                return new JSONObject().put("result", "0");
            default:
                return fail("404", "no such endpoint " + page);
        }
    }

    // ---------------------------------------------------------------- pages

    private String page(String page, Map<String, String> p) throws Exception {
        String gc = p.containsKey("GameID") ? p.get("GameID") : p.get("gamecode");
        if (!GAME_CODE.equals(gc)) {
            return html("Unknown game", "Login", loginDone("1", "", "", ""));
        }
        switch (page) {
            case "MobileStartV8.shtml": {
                String device = p.get("deviceID");
                String guest = "GT" + md5("guest" + device).substring(0, 10);
                String created = "GT" + md5(UUID.randomUUID().toString()).substring(0, 10);
                oneKeyAccounts.put(device, created);
                String fbAppId = new JSONObject(data("promo.json")).getJSONObject("Facebook").getString("AppID");
                return html("Login",
                        "Play as guest", loginDone("0", guest, token(), guest + "@guest"),
                        "New one-key account", loginDone("ONECREATE", created, token(), created + "@onekey"),
                        "Facebook", "androidwebview://fbLogin?appid=" + fbAppId,
                        "Google", "androidwebview://googleLogin");
            }
            case "MobileLoginFBV8.shtml": {
                String fbId = p.get("fb_id");
                if (fbId == null || fbId.isEmpty()) return html("Facebook login", "Login", loginDone("3", "", "", ""));
                String uid = "FB" + md5(fbId).substring(0, 10);
                return html("Facebook login", "Login", loginDone("0", uid, token(), fbId + "@facebook"));
            }
            case "MobileGoogleLoginActionV8.shtml": {
                String[] parts = p.get("code").split("\\.");
                JSONObject claims;
                try {
                    claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                } catch (RuntimeException | JSONException e) {
                    return html("Google login", "Login", loginDone("3", "", "", ""));
                }
                String uid = "GG" + md5(claims.getString("sub")).substring(0, 10);
                return html("Google login", "Login", loginDone("0", uid, token(), claims.optString("email", uid)));
            }
            case "mobile/MobileOneKeyCaptureV8.shtml": {
                String created = oneKeyAccounts.get(p.get("deviceID"));
                if (created == null) return html("One-key account", "Login", loginDone("1", "", "", ""));
                return html("One-key account " + created + " saved", "Continue", loginDone("0", created, token(), created + "@onekey"));
            }
            case "selectLanguageV8.shtml":
                return html("Select language",
                        "繁體中文", "androidwebview://SelectLanguage?action=zh-TW&msg=Chinese",
                        "English", "androidwebview://SelectLanguage?action=en&msg=English");
            case "sdkServiceV8.shtml":
            case "menuPage.shtml":
                if (!hashOk(p, gc + p.get("sid") + p.get("uid") + p.get("ip") + p.get("time") + md5Key)) {
                    return html("Hash error", "Back", "androidwebview://pressBack");
                }
                return html((page.startsWith("sdk") ? "Customer service" : "Events") + " for " + p.get("uid") + " on server " + p.get("sid"),
                        "Back", "androidwebview://pressBack");
            case "apkBillingV8.shtml":
                if (!hashOk(p, gc + p.get("sid") + p.get("uid") + p.get("ip") + p.get("time") + md5Key)) {
                    return html("Payment", "Close", "androidwebview://apkBillingResult?result=2&msg=hash-error");
                }
                return html("Payment for " + p.get("oid") + " of " + p.get("rname"),
                        "Leave unpaid", "androidwebview://apkBillingResult?result=101&msg=unpaid");
            case "fbCommStartV8.shtml": {
                String plain = decrypt(p.get("data"));
                p.put("data", plain);
                String share = shareParam();
                return html("Community " + p.get("option") + " " + plain,
                        "Like", fbComm("GotoLike", ""), "Share", fbComm("GotoShare", share),
                        "Other apps", fbComm("OtherShare", share), "Invite", fbComm("GotoInvite", ""),
                        "Twitter", fbComm("GotoTwitter", ""), "Fans", fbComm("OpenFans", ""),
                        "Share page", fbComm("OpenShare", ""), "Invite page", fbComm("OpenInvite", ""),
                        "Twitter page", fbComm("OpenTwitter", ""), "Close", fbComm("E017", ""));
            }
            default:
                return html("No such page " + page);
        }
    }

    private static String loginDone(String result, String uid, String token, String account) {
        return "androidwebview://loginDone?result=" + result + "&gameAccountGenerated=" + uid + "&loginToken=" + token + "&account=" + account;
    }

    private static String fbComm(String action, String msg) {
        return "androidwebview://fbComm?action=" + action + "&msg=" + msg;
    }

    /** links of the share post: one per ShareApp, then title, message and image. */
    private String shareParam() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            urls.add("https://www.example.com/mt01/share/" + i);
        }
        return String.join("*", urls) + "|MT|Come play MT with me|" + url() + "/img/share.png";
    }

    private static String html(String title, String... labelsAndLinks) {
        StringBuilder sb = new StringBuilder("<html><body><h1>").append(title).append("</h1>\n");
        for (int i = 0; i + 1 < labelsAndLinks.length; i += 2) {
            sb.append("<a href=\"").append(labelsAndLinks[i + 1]).append("\">").append(labelsAndLinks[i]).append("</a>\n");
        }
        return sb.append("</body></html>\n").toString();
    }

    // ---------------------------------------------------------------- helpers

    private String language(String requested) {
        if (requested == null) return "en";
        for (String lang : LANGUAGES) {
            if (lang.equalsIgnoreCase(requested)) return lang;
        }
        for (String lang : LANGUAGES) {
            if (lang.split("-")[0].equalsIgnoreCase(requested.split("[-_]")[0])) return lang;
        }
        return "en";
    }

    private String productMoney(String pid) throws Exception {
        JSONArray products = new JSONObject(data("products.json")).getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("pid").equals(pid)) return products.getJSONObject(i).getString("money");
        }
        return null;
    }

    private String token() {
        return md5(UUID.randomUUID().toString()).substring(0, 16);
    }

    private static boolean hashOk(Map<String, String> p, String plain) {
        return md5(plain).equals(p.get("hash"));
    }

    private static JSONObject ok(Object message) throws JSONException {
        return new JSONObject().put("result", "0").put("message", message);
    }

    private static JSONObject fail(String code, String message) throws JSONException {
        return new JSONObject().put("result", code).put("message", message);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC with zero padding, as the community page's data is sent. */
    static String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        return plain.replaceAll("\u0000+$", "");
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException e) {
                // kept as sent
            }
            p.put(key, value);
        }
        return p;
    }

    private static String data(String name) throws IOException {
        try (InputStream in = GtServer.class.getResourceAsStream("/gtserver/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** A plain image of one colour, chosen by its name. */
    private static byte[] image(String page) throws IOException {
        boolean banner = page.contains("banner");
        BufferedImage img = new BufferedImage(banner ? 320 : 96, banner ? 168 : 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((page.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
