package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the app's own server script data_request.php (not available here): a small
 * working replacement on the JDK's HTTP server, holding its data in memory. It listens on
 * localhost:8089, the port of the app's string resource server_base_url, and answers form POSTs
 * to /data_request.php whose "request" field names the operation (the same values as api.ApiClient
 * and api.AppConfig send). Every answer is HTTP 200 with no trailing newline: plain 1 / 0 / 1001,
 * a JSON object with every key the app reads, or "[a,b,c]" text.
 *
 * Accounts:
 *   login (username, password)           1, 1001 or 0 (unknown name or wrong password).
 *                                        1001 = right password but it must be changed: it breaks the
 *                                        app's password rule for new passwords (letters and digits
 *                                        only), which registration does not check.
 *   check_username (username)            1 if the name is taken, else 0.
 *   create_account (username, password)  1, or 0 if the name is taken or a field is empty.
 *   update_password (username, password, newpassword)   1, or 0 if the password is wrong.
 *   delete_account (username, password)  1 and the account goes with all its scores, or 0.
 * Score writes (password checked, 1 or 0):
 *   update_user_data (tablename, colname, newvalue)  all-time score of a topic column of grammar*|
 *                                        vocab* (the app sends the new total), or of spelling (one
 *                                        value, colname ignored); the higher of old and new is kept.
 *   update_user_data_weekly (tablename = <table>_weekly, newscore, curTime)  adds the score to the
 *                                        user's total for the week curTime falls in (weeks start on
 *                                        Monday, UTC; curTime in epoch milliseconds or seconds, or an
 *                                        ISO date; the server's clock if it is missing).
 *   update_correct_ans_num (colname 1..7, newvalue)  correct-answer counters 1 grammareasy ..
 *                                        6 vocabhard add up; 7 spelling keeps the maximum.
 * Reads (no password needed; unknown users get zeros):
 *   get_correct_ans_num (username)       {"grammareasy":n,...,"spelling":n}
 *   user_data (username, password), user_score_data (uidother)
 *                                        {"grammareasy":{"prepositions":n,...},...,"spelling":n}
 *   alltime_ranking                      {"grammareasy":[{"uid":..,"score":n},...],...,"spelling":[..]}
 *                                        per table, best first; a grammar/vocab score is the sum of
 *                                        the table's topics.
 *   weekly_ranking (curtime)             {"grammareasy_weekly":[..],...,"spelling_weekly":[..]}
 *   user_alltime_ranking (username)      {"grammareasy":rank,...,"spelling":rank}
 *   user_weekly_ranking / user_weekly_score (username, table = grammar|vocab|spelling, curtime)
 *                                        "[easy,medium,hard]" ranks / weekly totals ("[n]" for spelling).
 * A rank is 1 + the number of users with a higher score; 0 when the user has no score there.
 * Ranking rows carry the name's UTF-8 bytes as Latin-1 characters, as the app's list decodes them;
 * get_correct_ans_num takes a name in that form too (a tapped row sends it back).
 *
 * ReplacementServer.start() starts it once per class loader (tests, the start command through
 * main); reset() empties the store between tests.
 */
public final class ReplacementServer {

    public static final int PORT = 8089;

    private static final String[] TABLES = {"grammareasy", "grammarmedium", "grammarhard",
            "vocabeasy", "vocabmedium", "vocabhard", "spelling"};
    private static final String[] VOCAB_TOPICS = {"FoodRestaurants", "TravelGettingAround",
            "SmallTalk", "Hobbies", "Idioms", "ExpressYourself", "FilmsTVInternet", "AtWork",
            "TakingEasy", "Shopping"};
    private static final Map<String, String[]> TOPICS = new HashMap<>();
    static {
        TOPICS.put("grammareasy", new String[]{"prepositions", "irregularVerbs", "adjectivesAdverbs", "countableUncountable"});
        TOPICS.put("grammarmedium", new String[]{"InfinitivesGerunds", "moreorless", "expressionswithcolour", "fewandlittle"});
        TOPICS.put("grammarhard", new String[]{"adClauses", "modals", "linkers", "conjunctions"});
        TOPICS.put("vocabeasy", VOCAB_TOPICS);
        TOPICS.put("vocabmedium", VOCAB_TOPICS);
        TOPICS.put("vocabhard", VOCAB_TOPICS);
        TOPICS.put("spelling", new String[]{"spelling"});
    }

    private static HttpServer server;

    // The store. username -> password hash; accounts that must change their password.
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Boolean> mustChange = new HashMap<>();
    // table -> username -> topic -> all-time score
    private static final Map<String, Map<String, Map<String, Integer>>> allTime = new HashMap<>();
    // weekly table -> week's Monday -> username -> weekly total
    private static final Map<String, Map<String, Map<String, Integer>>> weekly = new HashMap<>();
    // username -> counters 1..7 (index 0 unused)
    private static final Map<String, int[]> counters = new HashMap<>();

    private ReplacementServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("replacement server: port " + PORT + " is in use", e);
        }
        server.createContext("/data_request.php", ReplacementServer::handle);
        server.start();
    }

    public static synchronized void reset() {
        passwords.clear();
        mustChange.clear();
        allTime.clear();
        weekly.clear();
        counters.clear();
    }

    public static void main(String[] args) {
        start();
        System.out.println("data_request.php replacement listening on localhost:" + PORT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            answer = answer(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            answer = "0";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        boolean json = answer.startsWith("{");
        exchange.getResponseHeaders().set("Content-Type",
                (json ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static synchronized String answer(Map<String, String> form) {
        String user = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        switch (form.getOrDefault("request", "")) {
            case "login":
                if (!passwordMatches(user, password)) return "0";
                return mustChange.get(user) ? "1001" : "1";
            case "check_username":
                return passwords.containsKey(user) ? "1" : "0";
            case "create_account":
                if (user.isEmpty() || password.isEmpty() || passwords.containsKey(user)) return "0";
                setPassword(user, password);
                return "1";
            case "update_password": {
                String newPassword = form.getOrDefault("newpassword", "");
                if (!passwordMatches(user, password) || newPassword.isEmpty()) return "0";
                setPassword(user, newPassword);
                return "1";
            }
            case "delete_account":
                if (!passwordMatches(user, password)) return "0";
                passwords.remove(user);
                mustChange.remove(user);
                counters.remove(user);
                for (Map<String, Map<String, Integer>> rows : allTime.values()) rows.remove(user);
                for (Map<String, Map<String, Integer>> weeks : weekly.values())
                    for (Map<String, Integer> rows : weeks.values()) rows.remove(user);
                return "1";
            case "update_user_data":
                return passwordMatches(user, password)
                        ? writeAllTime(user, form.get("tablename"), form.get("colname"), form.get("newvalue")) : "0";
            case "update_user_data_weekly":
                return passwordMatches(user, password)
                        ? writeWeekly(user, form.get("tablename"), form.get("newscore"), form.get("curTime")) : "0";
            case "update_correct_ans_num":
                return passwordMatches(user, password)
                        ? writeCounter(user, form.get("colname"), form.get("newvalue")) : "0";
            case "get_correct_ans_num": {
                int[] c = counters.getOrDefault(fromLatin1IfUnknown(user), new int[8]);
                StringBuilder json = new StringBuilder("{");
                for (int i = 0; i < TABLES.length; i++) {
                    json.append(i == 0 ? "" : ",").append(quote(TABLES[i])).append(':').append(c[i + 1]);
                }
                return json.append('}').toString();
            }
            case "user_data":
                return userData(user);
            case "user_score_data":
                return userData(form.getOrDefault("uidother", ""));
            case "alltime_ranking": {
                StringBuilder json = new StringBuilder("{");
                for (String table : TABLES) {
                    json.append(json.length() > 1 ? "," : "").append(quote(table)).append(':')
                            .append(rankingRows(allTimeTotals(table)));
                }
                return json.append('}').toString();
            }
            case "weekly_ranking": {
                String week = week(form.get("curtime"));
                StringBuilder json = new StringBuilder("{");
                for (String table : TABLES) {
                    json.append(json.length() > 1 ? "," : "").append(quote(table + "_weekly")).append(':')
                            .append(rankingRows(weeklyTotals(table, week)));
                }
                return json.append('}').toString();
            }
            case "user_alltime_ranking": {
                StringBuilder json = new StringBuilder("{");
                for (String table : TABLES) {
                    json.append(json.length() > 1 ? "," : "").append(quote(table)).append(':')
                            .append(rank(allTimeTotals(table), user));
                }
                return json.append('}').toString();
            }
            case "user_weekly_ranking":
            case "user_weekly_score": {
                boolean ranks = form.get("request").equals("user_weekly_ranking");
                String week = week(form.get("curtime"));
                String subject = form.getOrDefault("table", "");
                List<String> tables = subject.equals("spelling") ? List.of("spelling")
                        : subject.equals("grammar") || subject.equals("vocab")
                        ? List.of(subject + "easy", subject + "medium", subject + "hard") : List.of();
                if (tables.isEmpty()) return "0";
                List<String> values = new ArrayList<>();
                for (String table : tables) {
                    Map<String, Integer> totals = weeklyTotals(table, week);
                    values.add(String.valueOf(ranks ? rank(totals, user) : totals.getOrDefault(user, 0)));
                }
                return "[" + String.join(",", values) + "]";
            }
            default:
                return "0";
        }
    }

    private static String writeAllTime(String user, String table, String column, String value) {
        String[] topics = table == null ? null : TOPICS.get(table);
        if (topics == null || value == null) return "0";
        String topic = table.equals("spelling") ? "spelling" : column;
        if (!Arrays.asList(topics).contains(topic)) return "0";
        int score = Integer.parseInt(value.trim());
        Map<String, Integer> row = allTime.computeIfAbsent(table, t -> new HashMap<>())
                .computeIfAbsent(user, u -> new HashMap<>());
        row.merge(topic, score, Math::max);
        return "1";
    }

    private static String writeWeekly(String user, String weeklyTable, String value, String time) {
        if (weeklyTable == null || !weeklyTable.endsWith("_weekly") || value == null
                || !Arrays.asList(TABLES).contains(weeklyTable.substring(0, weeklyTable.length() - 7))) return "0";
        int score = Integer.parseInt(value.trim());
        weekly.computeIfAbsent(weeklyTable, t -> new HashMap<>())
                .computeIfAbsent(week(time), w -> new HashMap<>())
                .merge(user, score, Integer::sum);
        return "1";
    }

    private static String writeCounter(String user, String column, String value) {
        int index = Integer.parseInt(column.trim());
        int count = Integer.parseInt(value.trim());
        if (index < 1 || index > 7) return "0";
        int[] c = counters.computeIfAbsent(user, u -> new int[8]);
        c[index] = index == 7 ? Math.max(c[index], count) : c[index] + count;
        return "1";
    }

    private static String userData(String user) {
        StringBuilder json = new StringBuilder("{");
        for (String table : TABLES) {
            Map<String, Integer> row = allTime.getOrDefault(table, Map.of()).getOrDefault(user, Map.of());
            json.append(json.length() > 1 ? "," : "").append(quote(table)).append(':');
            if (table.equals("spelling")) {
                json.append(row.getOrDefault("spelling", 0));
                continue;
            }
            json.append('{');
            String[] topics = TOPICS.get(table);
            for (int i = 0; i < topics.length; i++) {
                json.append(i == 0 ? "" : ",").append(quote(topics[i])).append(':').append(row.getOrDefault(topics[i], 0));
            }
            json.append('}');
        }
        return json.append('}').toString();
    }

    /** username -> all-time score of the table (sum of its topics). */
    private static Map<String, Integer> allTimeTotals(String table) {
        Map<String, Integer> totals = new HashMap<>();
        allTime.getOrDefault(table, Map.of()).forEach((user, row) ->
                totals.put(user, row.values().stream().mapToInt(Integer::intValue).sum()));
        return totals;
    }

    private static Map<String, Integer> weeklyTotals(String table, String week) {
        return weekly.getOrDefault(table + "_weekly", Map.of()).getOrDefault(week, Map.of());
    }

    private static String rankingRows(Map<String, Integer> totals) {
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(new TreeMap<>(totals).entrySet());
        rows.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<String, Integer> row : rows) {
            json.append(json.length() > 1 ? "," : "").append("{\"uid\":").append(quote(toLatin1(row.getKey())))
                    .append(",\"score\":").append(row.getValue()).append('}');
        }
        return json.append(']').toString();
    }

    private static int rank(Map<String, Integer> totals, String user) {
        Integer score = totals.get(user);
        if (score == null) return 0;
        return 1 + (int) totals.values().stream().filter(other -> other > score).count();
    }

    /** The Monday (UTC) of the week the client's time falls in. */
    private static String week(String time) {
        Instant instant = Instant.now();
        if (time != null && time.trim().matches("\\d+")) {
            long t = Long.parseLong(time.trim());
            instant = t < 100_000_000_000L ? Instant.ofEpochSecond(t) : Instant.ofEpochMilli(t);
        } else if (time != null && time.trim().matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            instant = LocalDate.parse(time.trim().substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant();
        }
        return instant.atZone(ZoneOffset.UTC).toLocalDate()
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString();
    }

    private static boolean passwordMatches(String user, String password) {
        return hash(password).equals(passwords.get(user));
    }

    private static void setPassword(String user, String password) {
        passwords.put(user, hash(password));
        mustChange.put(user, !password.matches("[a-zA-Z0-9]+"));
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toLatin1(String name) {
        return new String(name.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

    private static String fromLatin1IfUnknown(String name) {
        if (counters.containsKey(name) || passwords.containsKey(name)
                || !StandardCharsets.ISO_8859_1.newEncoder().canEncode(name)) return name;
        return new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20 || ch > 0x7e) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }
}
