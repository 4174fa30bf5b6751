// Stand-in for the portal: replaces the JSON services at http://mobileservices.example/, the image hosts and the analytics host (reached as an HTTP proxy).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Usage: java stubs/PortalStub.java [port (0 = any free port)] [data file, default stubs/portal.json].
 * Prints "PortalStub listening on 127.0.0.1:PORT", then one log line per request.
 * Debug path on any host: /__hits (analytics hits received).
 */
public class PortalStub {

    static final String NAV = "NavigationCommandMapping:#Portal.Contracts";
    static final String REFRESH = "RefreshCommandMapping:#Portal.Contracts";

    static Map<String, Object> portal;
    static String base;
    static String resources;
    static final Set<String> tokens = new HashSet<>();
    static final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    static final List<String> transfers = new ArrayList<>();
    static final List<Object> hits = new ArrayList<>();
    static final SecureRandom random = new SecureRandom();
    static final String STARTED = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String dataFile = args.length > 1 ? args[1] : "stubs/portal.json";
        portal = map(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        base = (String) portal.get("ServiceBase");
        resources = (String) portal.get("ResourcePath");
        for (Object o : list(portal.get("Accounts"))) {
            Map<String, Object> a = new LinkedHashMap<>(map(o));
            a.put("Balance", new BigDecimal((String) a.get("Balance")));
            a.put("LastChange", BigDecimal.ZERO.setScale(2));
            accounts.put((String) a.get("Id"), a);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PortalStub::handle);
        server.start();
        System.out.println("PortalStub listening on 127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    // ---------------------------------------------------------------- dispatch

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
            }
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            log(ex.getRequestMethod() + " http://" + host + path + (text.isEmpty() ? "" : "  " + text.trim()));
            if (path.equals("/__hits")) {
                send(ex, 200, "application/json", Json.write(hits).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/__utm.gif")) {
                analyticsHit(ex);
            } else if (path.endsWith(".png")) {
                ex.getResponseHeaders().set("Last-Modified", STARTED);
                send(ex, 200, "image/png", image(path));
            } else if (host.equals("mobileservices.example") && path.contains(".svc/json/")) {
                String op = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "application/json; charset=utf-8", service(op, text).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("not served: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static void log(String s) {
        System.out.println("[stub] " + s);
        System.out.flush();
    }

    // ---------------------------------------------------------------- services

    /** Thrown for a refused request; the status is a code of the error table. */
    static class Refused extends Exception {
        final int status;
        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static String service(String op, String text) {
        try {
            Map<String, Object> req = map(Json.parse(text));
            switch (op) {
                case "RegisterDevice": return ok(registerDevice(req), "Setting");
                case "GetSettings": return ok(settings(req), "Setting");
                case "GetDownloadInfo": return ok(portal.get("Download"), "Setting");
                default:
                    break;
            }
            if (!tokens.contains(String.valueOf(req.get("Token")))) {
                throw new Refused(3, "unknown token " + req.get("Token"));
            }
            Map<String, String> ctx = contextData(req.get("ContextData"));
            switch (op) {
                case "GetContent": return screen(ctx.get("ContextData"));
                case "SubmitTransfer": return submitTransfer(ctx);
                case "GetAccountRows": return ok(accountRows(), "TableData");
                case "AccountDetail": return accountDetail(ctx);
                case "TransferFrom": return transferFrom(ctx);
                case "ApplyInterest": return applyInterest();
                default: throw new Refused(4, "unknown operation " + op);
            }
        } catch (Refused r) {
            log("refused with status " + r.status + ": " + r.getMessage());
            return envelope(true, String.valueOf(r.status), r.getMessage(), "", "");
        } catch (RuntimeException e) {
            log("bad request: " + e);
            return envelope(true, "4", "bad request: " + e.getMessage(), "", "");
        }
    }

    static String ok(Object value, String resultType) {
        return envelope(false, "", "", Json.write(value), resultType);
    }

    static String envelope(boolean failed, String status, String message, String value, String resultType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Failed", failed);
        m.put("Status", status);
        m.put("Message", message);
        m.put("Value", value);
        m.put("ResultType", resultType);
        return Json.write(m);
    }

    /** Flattens [{"Key":k,"Value":[v]},...] into key -> first value. */
    static Map<String, String> contextData(Object cd) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Object o : list(cd)) {
            Map<String, Object> e = map(o);
            List<Object> v = list(e.get("Value"));
            out.put(String.valueOf(e.get("Key")), v.isEmpty() ? null : String.valueOf(v.get(0)));
        }
        return out;
    }

    static Object registerDevice(Map<String, Object> req) throws Refused {
        if (!list(portal.get("Products")).contains(req.get("ProductName"))) {
            throw new Refused(4, "unknown product " + req.get("ProductName"));
        }
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.add(token.toString());
        log("registered device '" + req.get("DeviceIdentifier") + "' with token " + token);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("ProductMode", portal.get("ProductMode"));
        v.put("Token", token.toString());
        return v;
    }

    static Object settings(Map<String, Object> req) throws Refused {
        if (!list(portal.get("Products")).contains(req.get("ProductName"))) {
            throw new Refused(4, "unknown product " + req.get("ProductName"));
        }
        // The settings object is itself the root menu element: its own keys plus the RootList context.
        Map<String, Object> root = map(portal.get("Root"));
        Map<String, Object> v = element(root, map(map(portal.get("Screens")).get(root.get("Opens"))), 0);
        v.put("RootList", v.remove("ContextList"));
        v.put("Errors", Json.write(portal.get("Errors")));
        v.put("ResourcePath", resources);
        v.put("DefaultUserCredentials", portal.get("DefaultUserCredentials"));
        return v;
    }

    // ---------------------------------------------------------------- content

    static Map<String, Object> screenDef(String name) throws Refused {
        Object s = map(portal.get("Screens")).get(name);
        if (s == null) {
            throw new Refused(4, "no screen '" + name + "'");
        }
        return map(s);
    }

    static String screen(String name) throws Refused {
        Map<String, Object> s = screenDef(name);
        List<Object> elements = new ArrayList<>();
        int i = 0;
        for (Object e : list(s.get("Elements"))) {
            elements.add(element(map(e), s, i++));
        }
        return ok(elements, (String) s.get("ResultType"));
    }

    /** Builds a single-entry info screen (shown as a detail screen). */
    static String detail(String key, String title, String body, String footNote, List<Object> commands) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("Key", key);
        e.put("Caption", title);
        e.put("Title", title);
        e.put("Body", body);
        e.put("FootNote", footNote);
        e.put("Commands", commands);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("ResultType", "ArrayOfInfoElement");
        s.put("ScreenTitle", title);
        return ok(List.of(element(e, s, 0)), "ArrayOfInfoElement");
    }

    static Map<String, Object> command(String kind, String key, String caption, String target) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Command", kind);
        c.put("Key", key);
        c.put("Caption", caption);
        c.put("Opens", target);
        return c;
    }

    /** Fills an element from the data file's shorthand: defaults, ContextList, commands, images, options. */
    static Map<String, Object> element(Map<String, Object> src, Map<String, Object> screen, int index) {
        Map<String, Object> e = new LinkedHashMap<>();
        String type = (String) screen.get("ResultType");
        e.put("ContextData", src.containsKey("Opens") ? src.get("Opens") : "");
        e.put("Caption", "");
        e.put("Order", index + 1);
        e.put("Beacon", "");
        e.put("Key", "");
        e.put("ScreenTitle", screen.getOrDefault("ScreenTitle", ""));
        e.put("Ticker", screen.getOrDefault("Ticker", ""));
        if (type.equals("ArrayOfMenuElement")) {
            e.put("IconURI", "");
        } else if (type.equals("ArrayOfInfoElement")) {
            for (String k : new String[] {"ImageURI", "Title", "Body", "PublicationDate", "Synopsis", "FootNote",
                    "ByLine", "ExternalURL"}) {
                e.put(k, "");
            }
            e.put("ShouldCacheImage", true);
            e.put("Commands", new ArrayList<>());
        } else if (type.equals("ArrayOfFormElement")) {
            e.put("Fields", new ArrayList<>());
            e.put("Commands", new ArrayList<>());
            List<Object> fields = new ArrayList<>();
            for (Object f : list(src.getOrDefault("Fields", new ArrayList<>()))) {
                Map<String, Object> field = new LinkedHashMap<>();
                field.put("Caption", "");
                field.put("IsRequired", false);
                field.put("Ordinal", fields.size() + 1);
                field.put("ShouldBePosted", true);
                field.putAll(map(f));
                fields.add(field);
            }
            src = new LinkedHashMap<>(src);
            src.put("Fields", fields);
        }
        for (Map.Entry<String, Object> x : src.entrySet()) {
            if (!x.getKey().equals("Opens") && !x.getKey().equals("Operation")) {
                e.put(x.getKey(), expand(x.getValue()));
            }
        }
        if (src.containsKey("Opens") || src.containsKey("Operation")) {
            e.put("ContextList", contextList(src));
        }
        return e;
    }

    static Map<String, Object> contextList(Map<String, Object> src) {
        String op = src.containsKey("Operation") ? (String) src.get("Operation") : "GetContent";
        Object target = src.get("Opens");
        Map<String, Object> targetScreen = target == null ? null : map(map(portal.get("Screens")).get(target));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CacheDurationMinutes", 0);
        c.put("IsCached", false);
        c.put("ItemDataURI", base + op);
        c.put("ItemType", targetScreen == null ? op : ((String) targetScreen.get("ResultType")).replace("ArrayOf", ""));
        c.put("Key", String.valueOf(src.get("Key")));
        return c;
    }

    /** Recursively expands "res:" image paths, {"Command":...} shorthands and {"OptionsFrom":"Accounts"} fields. */
    static Object expand(Object v) {
        if (v instanceof String && ((String) v).startsWith("res:")) {
            return resources + ((String) v).substring(4);
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : list(v)) {
                out.add(expand(o));
            }
            return out;
        }
        if (!(v instanceof Map)) {
            return v;
        }
        Map<String, Object> m = map(v);
        Map<String, Object> out = new LinkedHashMap<>();
        if (m.containsKey("Command")) {
            out.put("__type", "refresh".equals(m.get("Command")) ? REFRESH : NAV);
            out.put("Key", m.get("Key"));
            out.put("Caption", m.get("Caption"));
            out.put("IsDefault", m.getOrDefault("IsDefault", false));
            out.put("ContextData", m.containsKey("Opens") ? m.get("Opens") : m.getOrDefault("ContextData", ""));
            out.put("ContextColumnKeys", m.getOrDefault("ContextColumnKeys", new ArrayList<>()));
            out.put("ContextList", contextList(m));
            return out;
        }
        for (Map.Entry<String, Object> x : m.entrySet()) {
            if (x.getKey().equals("OptionsFrom")) {
                out.put("Options", accountOptions(null, (Integer) m.getOrDefault("SelectedIndex", 0)));
            } else if (!x.getKey().equals("SelectedIndex")) {
                out.put(x.getKey(), expand(x.getValue()));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- accounts (state)

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_EVEN).toPlainString();
    }

    static List<Object> accountOptions(String selectedId, int selectedIndex) {
        List<Object> options = new ArrayList<>();
        for (Map<String, Object> a : accounts.values()) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Text", a.get("Name") + " (" + money((BigDecimal) a.get("Balance")) + ")");
            o.put("Value", a.get("Id"));
            o.put("Selected", selectedId == null ? options.size() == selectedIndex : a.get("Id").equals(selectedId));
            options.add(o);
        }
        return options;
    }

    static Map<String, Object> account(String id) throws Refused {
        Map<String, Object> a = accounts.get(id);
        if (a == null) {
            throw new Refused(13, "unknown account " + id);
        }
        return a;
    }

    static Object accountRows() {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : accounts.values()) {
            BigDecimal balance = (BigDecimal) a.get("Balance");
            List<Object> columns = new ArrayList<>();
            columns.add(a.get("Id"));
            columns.add(a.get("Type"));
            columns.add(a.get("Name"));
            columns.add(money(balance));
            columns.add(money((BigDecimal) a.get("LastChange")));
            List<Object> unavailable = new ArrayList<>();
            if (balance.signum() <= 0) {
                unavailable.add("row.transferfrom");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Columns", columns);
            row.put("CommandsNotAvailable", unavailable);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FooterData", new ArrayList<>());
        data.put("RowData", rows);
        return data;
    }

    static String submitTransfer(Map<String, String> ctx) throws Refused {
        Map<String, Object> from = account(String.valueOf(ctx.get("FromAccount")));
        Map<String, Object> to = account(String.valueOf(ctx.get("ToAccount")));
        if (from == to) {
            throw new Refused(12, "same account " + from.get("Id"));
        }
        String amountText = String.valueOf(ctx.get("Amount")).trim();
        if (!amountText.matches("\\d+(\\.\\d{1,2})?")) {
            throw new Refused(11, "bad amount '" + amountText + "'");
        }
        BigDecimal amount = new BigDecimal(amountText);
        if (amount.signum() <= 0) {
            throw new Refused(11, "amount not above zero");
        }
        BigDecimal fromBalance = (BigDecimal) from.get("Balance");
        if (fromBalance.compareTo(amount) < 0) {
            throw new Refused(10, "insufficient funds: " + money(fromBalance) + " < " + money(amount));
        }
        from.put("Balance", fromBalance.subtract(amount));
        from.put("LastChange", amount.negate());
        to.put("Balance", ((BigDecimal) to.get("Balance")).add(amount));
        to.put("LastChange", amount);
        String reference = ctx.get("Reference") == null ? "" : ctx.get("Reference").trim();
        String record = "Transfer " + (transfers.size() + 1) + ": " + money(amount) + " from " + from.get("Id")
                + " to " + to.get("Id") + (reference.isEmpty() ? "" : " (" + reference + ")");
        transfers.add(record);
        log(record);
        String body = record + ".\n" + from.get("Name") + " now holds " + money((BigDecimal) from.get("Balance"))
                + ".\n" + to.get("Name") + " now holds " + money((BigDecimal) to.get("Balance")) + ".";
        return detail("result.transfer." + transfers.size(), "Transfer done", body, "Reference no. " + transfers.size(),
                List.of(command("navigate", "cmd.result.accounts", "My accounts", "accounts"),
                        command("navigate", "cmd.result.again", "New transfer", "transfer")));
    }

    /** Row command: a screen built from the row values sent, compared with the current state. */
    static String accountDetail(Map<String, String> ctx) throws Refused {
        Map<String, Object> a = account(String.valueOf(ctx.get("AccountId")));
        StringBuilder body = new StringBuilder();
        body.append("Account: ").append(ctx.get("AccountId")).append('\n');
        body.append("Name: ").append(ctx.get("Name")).append('\n');
        body.append("Balance in the table: ").append(ctx.get("Balance")).append('\n');
        body.append("Balance now: ").append(money((BigDecimal) a.get("Balance"))).append('\n');
        int n = 0;
        for (String t : transfers) {
            if (t.contains(" " + a.get("Id"))) {
                body.append(n++ == 0 ? "Transfers:\n" : "").append(t).append('\n');
            }
        }
        if (n == 0) {
            body.append("No transfers yet.");
        }
        return detail("detail." + a.get("Id"), String.valueOf(ctx.get("Name")), body.toString().trim(), "",
                List.of(command("navigate", "cmd.detail.transfer", "Transfer money", "transfer")));
    }

    /** Row command: the transfer form with the row's account preselected as the source. */
    static String transferFrom(Map<String, String> ctx) throws Refused {
        Map<String, Object> a = account(String.valueOf(ctx.get("AccountId")));
        if (((BigDecimal) a.get("Balance")).signum() <= 0) {
            throw new Refused(10, "no funds on " + a.get("Id"));
        }
        Map<String, Object> s = screenDef("transfer");
        Map<String, Object> e = element(map(list(s.get("Elements")).get(0)), s, 0);
        for (Object f : list(e.get("Fields"))) {
            if ("FromAccount".equals(map(f).get("Key"))) {
                map(f).put("Options", accountOptions((String) a.get("Id"), -1));
            }
        }
        e.put("Key", "form.transfer." + a.get("Id"));
        return ok(List.of(e), "ArrayOfFormElement");
    }

    /** Refresh command of the table: adds the monthly interest to savings, then the table reloads its rows. */
    static String applyInterest() throws Refused {
        BigDecimal rate = new BigDecimal((String) portal.get("SavingsInterestPercent")).movePointLeft(2);
        for (Map<String, Object> a : accounts.values()) {
            BigDecimal balance = (BigDecimal) a.get("Balance");
            if ("savings".equals(a.get("Type")) && balance.signum() > 0) {
                BigDecimal interest = balance.multiply(rate).setScale(2, RoundingMode.HALF_EVEN);
                a.put("Balance", balance.add(interest));
                a.put("LastChange", interest);
                transfers.add("Interest " + money(interest) + " to " + a.get("Id"));
                log("interest " + money(interest) + " to " + a.get("Id"));
            }
        }
        return screen("accounts");
    }

    // ---------------------------------------------------------------- analytics

    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 33, -7, 4, 1,
        0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    static void analyticsHit(HttpExchange ex) throws IOException {
        Map<String, Object> hit = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String p : q.split("&")) {
                int eq = p.indexOf('=');
                String k = eq < 0 ? p : p.substring(0, eq);
                String v = eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8);
                hit.put(k, v);
            }
        }
        hits.add(hit);
        log("analytics hit " + hits.size() + ": "
                + (hit.containsKey("utme") ? "event " + hit.get("utme") : "page " + hit.get("utmp") + " " + hit.getOrDefault("utmdt", ""))
                + " account=" + hit.get("utmac"));
        send(ex, 200, "image/gif", GIF);
    }

    // ---------------------------------------------------------------- images

    static final Pattern IMAGE = Pattern.compile(".*/(\\d+)x(\\d+)/([0-9a-fA-F]{6})/[^/]*$");

    /** A blank PNG: ".../WxH/RRGGBB/name.png" gives that size and colour, anything else 16x16 grey. */
    static byte[] image(String path) throws IOException {
        int w = 16, h = 16, rgb = 0x9e9e9e;
        Matcher m = IMAGE.matcher(path);
        if (m.matches()) {
            w = Math.min(Integer.parseInt(m.group(1)), 512);
            h = Math.min(Integer.parseInt(m.group(2)), 512);
            rgb = Integer.parseInt(m.group(3), 16);
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean border = x == 0 || y == 0 || x == w - 1 || y == h - 1;
                img.setRGB(x, y, border ? 0x404040 : rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    // ---------------------------------------------------------------- JSON

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    /** Minimal JSON: objects keep their key order; numbers are BigDecimal, or Integer when integral. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) {
                throw new IllegalArgumentException("trailing text at " + p.i);
            }
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') {
                return string();
            }
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            // A number is any run of these characters handed to BigDecimal, so a leading plus sign
            // is accepted here, which standard JSON does not allow; a malformed run such as 1.2.3
            // throws NumberFormatException.
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (start == i) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            }
            BigDecimal n = new BigDecimal(s.substring(start, i));
            return n.scale() <= 0 && n.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) < 0 ? (Object) n.intValue() : n;
        }

        private void expect(char c) {
            if (s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    // Any escape not listed keeps its character, which handles \" \\ and \/
                    // correctly; an undefined escape such as \x is also accepted here, whereas
                    // standard JSON rejects it.
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    switch (c) {
                        case '"': b.append("\\\""); break;
                        case '\\': b.append("\\\\"); break;
                        case '\n': b.append("\\n"); break;
                        case '\r': b.append("\\r"); break;
                        case '\t': b.append("\\t"); break;
                        default:
                            if (c < 0x20 || c > 0x7e) {
                                b.append(String.format("\\u%04x", (int) c));
                            } else {
                                b.append(c);
                            }
                    }
                }
                b.append('"');
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : map(v).entrySet()) {
                    b.append(first ? "" : ",");
                    first = false;
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : list(v)) {
                    b.append(first ? "" : ",");
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else if (v instanceof BigDecimal) {
                b.append(((BigDecimal) v).toPlainString());
            } else {
                b.append(v);
            }
        }
    }
}
