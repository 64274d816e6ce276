/*
 * Answers each HTTPS request by the last segment of its path. banner.png returns a plain PNG
 * filled with the banner's colour, each listed .php name maps to a handler that reads or changes
 * the in-memory db, and any other name, or a banner id not in the list, gets a 404 with an error
 * JSON body. Query string and request body are merged into one parameter map, and body values
 * replace query values with the same key. Handlers run under the class lock that start and reset
 * also take, so requests never interleave their changes to db. Bids and withdrawals both lower the
 * wallet through debit, which also adds a transaction row.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP backend, which cannot be had. One HTTPS server on 127.0.0.1:443 answers every URL the
 * app calls, whatever host name it uses, by the file name at the end of the path; its state lives in memory, seeded
 * from stubs/seed.json. It runs in the JVM of the app under Robolectric: that JVM maps the app's host names to this
 * machine (-Djdk.net.hosts.file=stubs/hosts) and trusts the certificate that the build makes
 * (-Djavax.net.ssl.trustStore=target/backend.p12), which is also the key store of this server.
 */
public final class Backend {

    private static final DateTimeFormatter MARKET_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static HttpsServer server;
    private static JsonObject db;

    private Backend() {
    }

    /** Starts the server once per JVM, with the seeded state. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        reset();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", Backend::handle);
        server.start();
    }

    /** Puts the state back to the seed. */
    public static synchronized void reset() throws IOException {
        db = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (Backend.class) {
            if (name.equals("banner.png")) {
                body = bannerImage(p.get("id"));
                type = "image/png";
            } else {
                JsonObject out = switch (name) {
                    case "signup_user.php" -> signup(p);
                    case "login_user.php" -> login(p);
                    case "reset_password.php" -> resetPassword(p);
                    case "get_games.php" -> games();
                    case "get_banners.php" -> banners();
                    case "get_wallet_balance.php" -> walletBalance(p);
                    case "place_bids_bulk.php" -> placeBids(p);
                    case "get_bid_history.php" -> bidHistory(p);
                    case "get_payout_rates.php" -> success("rates", db.getAsJsonArray("rates"));
                    case "get_payment_details.php" -> paymentDetails(p);
                    case "save_payment_details.php" -> savePaymentDetails(p);
                    case "get_users.php" -> users(p);
                    case "request_withdrawal.php" -> requestWithdrawal(p);
                    case "get_withdrawal_history.php" -> success("data", ofUser("withdrawals", p));
                    case "get_wallet_transactions.php" -> success("transactions", ofUser("transactions", p));
                    default -> null;
                };
                body = out == null ? null : out.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        int code = body == null ? 404 : 200;
        if (body == null) {
            body = error("Not found").toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonObject signup(Map<String, String> p) {
        String name = p.getOrDefault("naam", ""), mobile = p.getOrDefault("phone_number", ""), password = p.getOrDefault("password", "");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) return error("All fields are required");
        if (find("users", "phone_number", mobile) != null) return error("Mobile number already registered");
        JsonArray users = db.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", users.size() + 1);
        user.addProperty("naam", name);
        user.addProperty("phone_number", mobile);
        user.addProperty("password", password);
        user.addProperty("wallet", 0);
        users.add(user);
        return message("success", "Registration successful. Please login.");
    }

    private static JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "phone_number", p.getOrDefault("phone_number", ""));
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            return error("Invalid mobile number or password");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", user.get("id").getAsString());
        data.addProperty("naam", user.get("naam").getAsString());
        data.addProperty("wallet", amount(user.get("wallet").getAsDouble()));
        data.addProperty("anya_vivaran", "");
        JsonObject out = message("success", "Login successful");
        out.add("data", data);
        return out;
    }

    private static JsonObject resetPassword(Map<String, String> p) {
        JsonObject user = find("users", "phone_number", p.getOrDefault("phone_number", ""));
        String password = p.getOrDefault("new_password", "");
        if (user == null) return error("Mobile number not registered");
        if (password.isEmpty()) return error("New password is required");
        user.addProperty("password", password);
        return message("success", "Password changed successfully");
    }

    /** Each market is playable until its close time today. */
    private static JsonObject games() {
        JsonArray games = new JsonArray();
        LocalTime now = LocalTime.now();
        for (JsonElement e : db.getAsJsonArray("markets")) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            boolean playable = now.isBefore(LocalTime.parse(game.get("close_bids_time").getAsString(), MARKET_TIME));
            game.addProperty("is_playable", playable);
            game.addProperty("market_status", playable ? "Betting is Running" : "Betting Closed for Today");
            game.addProperty("status_color", playable ? "#2E7D32" : "#C62828");
            games.add(game);
        }
        return success("games", games);
    }

    private static JsonObject banners() {
        JsonArray banners = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("banners")) {
            JsonObject banner = new JsonObject();
            banner.addProperty("image_url", "https://backend.example/Api/banner.png?id=" + e.getAsJsonObject().get("id").getAsString());
            banners.add(banner);
        }
        return success("banners", banners);
    }

    private static byte[] bannerImage(String id) throws IOException {
        for (JsonElement e : db.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                BufferedImage image = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(Color.decode(e.getAsJsonObject().get("color").getAsString()));
                g.fillRect(0, 0, 360, 120);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    private static JsonObject walletBalance(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("user_id"));
        if (user == null) return error("User not found");
        return success("wallet_balance", new JsonPrimitive(amount(user.get("wallet").getAsDouble())));
    }

    /** All bids of one request are refused together when their total is over the balance. */
    private static JsonObject placeBids(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("user_id"));
        JsonObject out = new JsonObject();
        out.addProperty("status", false);
        if (user == null) {
            out.addProperty("message", "User not found");
            return out;
        }
        JsonArray bids = JsonParser.parseString(p.getOrDefault("bids_data", "[]")).getAsJsonArray();
        int total = 0;
        for (JsonElement e : bids) total += e.getAsJsonObject().get("bid_amount").getAsInt();
        double balance = user.get("wallet").getAsDouble();
        if (bids.size() == 0 || total <= 0) {
            out.addProperty("message", "No bids to place");
            return out;
        }
        if (total > balance) {
            out.addProperty("message", "Insufficient wallet balance");
            return out;
        }
        for (JsonElement e : bids) {
            JsonObject bid = e.getAsJsonObject();
            String type = bid.get("game_type_for_bid").getAsString();
            JsonObject row = new JsonObject();
            row.add("user_id", user.get("id"));
            row.addProperty("game_name", p.getOrDefault("game_name", ""));
            row.addProperty("game_type_display", type.replace('_', ' ').toUpperCase(Locale.US));
            row.addProperty("bid_number_display", bid.has("selected_value") ? bid.get("selected_value").getAsString()
                    : type.equals("full_sangam") ? text(bid, "fs_open_pana") + "-" + text(bid, "fs_close_pana")
                    : text(bid, "hs_open_digit") + text(bid, "hs_open_pana") + "-" + text(bid, "hs_close_pana") + text(bid, "hs_close_digit"));
            row.addProperty("bid_amount", bid.get("bid_amount").getAsString());
            row.addProperty("bid_session", text(bid, "bid_session"));
            row.addProperty("bid_date", LocalDate.now().toString());
            row.addProperty("bid_time", text(bid, "bid_time"));
            row.addProperty("status", "pending");
            row.addProperty("winning_amount", "0");
            db.getAsJsonArray("bids").add(row);
        }
        double newBalance = debit(user, total, "Bid placed on " + p.getOrDefault("game_name", ""), "BID");
        out.addProperty("status", true);
        out.addProperty("message", "Bids placed successfully");
        out.addProperty("new_balance", newBalance);
        return out;
    }

    private static JsonObject bidHistory(Map<String, String> p) {
        String from = p.getOrDefault("from_date", ""), to = p.getOrDefault("to_date", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : ofUser("bids", p)) {
            String date = e.getAsJsonObject().get("bid_date").getAsString();
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) out.add(e);
        }
        return success("bid_history", out);
    }

    private static JsonObject paymentDetails(Map<String, String> p) {
        JsonObject details = find("payment_details", "user_id", p.get("user_id"));
        if (details == null) return message("nodata", "No payment details found");
        return success("data", details);
    }

    private static JsonObject savePaymentDetails(Map<String, String> p) {
        if (find("users", "id", p.get("user_id")) == null) return error("User not found");
        JsonObject details = find("payment_details", "user_id", p.get("user_id"));
        if (details == null) {
            details = new JsonObject();
            details.addProperty("user_id", p.get("user_id"));
            db.getAsJsonArray("payment_details").add(details);
        }
        for (String key : new String[]{"paytm_number", "gpay_number", "phonepe_number", "upi_id"}) {
            details.addProperty(key, p.getOrDefault(key, ""));
        }
        return message("success", "Payment details saved successfully");
    }

    private static JsonObject users(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("user_id"));
        if (user == null) return error("User not found");
        JsonObject row = new JsonObject();
        row.addProperty("id", user.get("id").getAsString());
        row.addProperty("naam", user.get("naam").getAsString());
        row.addProperty("phone_number", user.get("phone_number").getAsString());
        row.addProperty("wallet", amount(user.get("wallet").getAsDouble()));
        JsonObject details = find("payment_details", "user_id", p.get("user_id"));
        row.addProperty("upi_id", details == null ? "" : details.get("upi_id").getAsString());
        JsonArray data = new JsonArray();
        data.add(row);
        return success("data", data);
    }

    private static JsonObject requestWithdrawal(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("user_id"));
        if (user == null) return error("User not found");
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return error("Invalid amount");
        }
        if (amount <= 0) return error("Invalid amount");
        if (amount > user.get("wallet").getAsDouble()) return error("Insufficient wallet balance");
        JsonArray withdrawals = db.getAsJsonArray("withdrawals");
        JsonObject row = new JsonObject();
        row.addProperty("request_id", withdrawals.size() + 1);
        row.add("user_id", user.get("id"));
        row.addProperty("amount", amount(amount));
        row.addProperty("payment_method", p.getOrDefault("payment_details", ""));
        row.addProperty("payment_details", p.getOrDefault("payment_details", ""));
        row.addProperty("status", "pending");
        row.addProperty("date_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.US)));
        row.addProperty("admin_remarks", "");
        withdrawals.add(row);
        double newBalance = debit(user, amount, "Withdrawal request #" + withdrawals.size(), "WD" + withdrawals.size());
        JsonObject out = message("success", "Withdrawal request submitted");
        out.addProperty("new_balance", amount(newBalance));
        return out;
    }

    /** Takes the amount from the wallet and records the transaction with the balances before and after. */
    private static double debit(JsonObject user, double amount, String description, String reference) {
        double previous = user.get("wallet").getAsDouble();
        double current = previous - amount;
        user.addProperty("wallet", current);
        JsonArray transactions = db.getAsJsonArray("transactions");
        JsonObject row = new JsonObject();
        row.addProperty("transaction_id", String.valueOf(transactions.size() + 1));
        row.add("user_id", user.get("id"));
        row.addProperty("transaction_type", "debit");
        row.addProperty("amount", amount(amount));
        row.addProperty("previous_balance", amount(previous));
        row.addProperty("current_balance", amount(current));
        row.addProperty("description", description);
        row.addProperty("reference_id", reference);
        row.addProperty("status", "success");
        row.addProperty("transaction_date_formatted", LocalDate.now().toString());
        row.addProperty("transaction_time_formatted", LocalTime.now().format(MARKET_TIME));
        transactions.add(row);
        return current;
    }

    /** The rows of a list that belong to the request's user_id, newest first. */
    private static JsonArray ofUser(String list, Map<String, String> p) {
        JsonArray rows = db.getAsJsonArray(list), out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getAsJsonObject().get("user_id").getAsString().equals(p.get("user_id"))) out.add(rows.get(i));
        }
        return out;
    }

    /** The first row of a list whose key holds the value, or null. */
    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String amount(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static JsonObject message(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject error(String message) {
        return message("error", message);
    }

    private static JsonObject success(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add(key, value);
        return out;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
