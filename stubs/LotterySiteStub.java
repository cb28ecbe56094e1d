/*
 * Stand-in for the lottery site, which can't be reached here: a small server on 127.0.0.1 that
 * draws each draw day's numbers from a generator seeded with the date, so a date always gives the
 * same draw, and serves them as the JSON calls and the HTML pages that the app's factories read.
 * Draw days are Tuesday, Thursday, Friday and Saturday, up to this machine's today.
 *
 * Run: java stubs/LotterySiteStub.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LotterySiteStub {

    private static final String[] WHEELS = {"Bari", "Cagliari", "Firenze", "Genova", "Milano", "Napoli",
            "Palermo", "Roma", "Torino", "Venezia", "Nazionale"};
    private static final EnumSet<DayOfWeek> DRAW_DAYS = EnumSet.of(DayOfWeek.TUESDAY, DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY, DayOfWeek.SATURDAY);
    private static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter NAME = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final int MENU_SIZE = 10;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        serve(server, "/gdl/estrazioni-e-vincite/calendario-estrazioni-del-lotto.json", "application/json",
                exchange -> calendar(body(exchange)));
        serve(server, "/gdl/estrazioni-e-vincite/estrazioni-del-lotto.json", "application/json",
                exchange -> results(drawDay(field(body(exchange), "data"))));
        serve(server, "/lotto/estrazioni/", "text/html; charset=UTF-8", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/lotto/estrazioni/estrazioni_ultime.do")) {
                return page(newestDrawDay());
            } else if (path.equals("/lotto/estrazioni/estrazione.do")) {
                return page(drawDay(field(String.valueOf(exchange.getRequestURI().getQuery()), "data")));
            }
            return null;
        });
        server.start();
        System.out.println("Lottery site stand-in listening on 127.0.0.1:" + args[0]);
    }

    /** Answers 200 with the handler's text, 404 when it gives null, 400 when the request can't be read. */
    private static void serve(HttpServer server, String path, String type, Function<HttpExchange, String> handler) {
        server.createContext(path, exchange -> {
            int status;
            String text;
            try {
                text = handler.apply(exchange);
                status = text == null ? 404 : 200;
            } catch (RuntimeException e) {
                text = null;
                status = 400;
            }
            byte[] bytes = (text == null ? "" + status : text).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", text == null ? "text/plain" : type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String body(HttpExchange exchange) {
        try {
            return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of a JSON string field ("anno":"2024") or of a query parameter (data=20240315). */
    private static String field(String text, String name) {
        Matcher m = Pattern.compile("\"?" + name + "\"?\\s*[:=]\\s*\"?(\\d+)").matcher(text);
        if (!m.find()) {
            throw new IllegalArgumentException("no " + name);
        }
        return m.group(1);
    }

    private static boolean isDrawDay(LocalDate date) {
        return DRAW_DAYS.contains(date.getDayOfWeek()) && !date.isAfter(LocalDate.now());
    }

    /** The draw day a key such as 20240315 names, or null when no draw was held that day. */
    private static LocalDate drawDay(String key) {
        LocalDate date = LocalDate.parse(key, KEY);
        return isDrawDay(date) ? date : null;
    }

    private static LocalDate newestDrawDay() {
        LocalDate date = LocalDate.now();
        while (!isDrawDay(date)) {
            date = date.minusDays(1);
        }
        return date;
    }

    /** The days of a month's draws, ascending; null for a month that hasn't come yet. */
    private static String calendar(String request) {
        YearMonth month = YearMonth.of(Integer.parseInt(field(request, "anno")), Integer.parseInt(field(request, "mese")));
        if (month.isAfter(YearMonth.now())) {
            return null;
        }
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            if (isDrawDay(month.atDay(day))) {
                days.add(day);
            }
        }
        return days.toString();
    }

    /** A draw: 5 numbers for each wheel, then the 20 numbers of 10eLotto, then its special number. */
    private static List<List<Integer>> draw(LocalDate date) {
        Random random = new Random(Long.parseLong(date.format(KEY)));
        List<List<Integer>> draw = new ArrayList<>();
        for (int i = 0; i < WHEELS.length; i++) {
            draw.add(distinctNumbers(random, 5));
        }
        draw.add(distinctNumbers(random, 20));
        draw.add(distinctNumbers(random, 1));
        return draw;
    }

    private static List<Integer> distinctNumbers(Random random, int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int n = 1; n <= 90; n++) {
            numbers.add(n);
        }
        Collections.shuffle(numbers, random);
        return new ArrayList<>(numbers.subList(0, count));
    }

    private static String results(LocalDate date) {
        if (date == null) {
            return null;
        }
        List<List<Integer>> draw = draw(date);
        StringBuilder json = new StringBuilder("{\"estrazione\":[");
        for (int i = 0; i < WHEELS.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"ruotaExtended\":\"").append(WHEELS[i])
                    .append("\",\"numeri\":").append(draw.get(i)).append("}");
        }
        return json.append("],\"numeriVincenti\":").append(draw.get(WHEELS.length))
                .append(",\"numeroSpeciale\":").append(draw.get(WHEELS.length + 1).get(0)).append("}").toString();
    }

    /** The page of one draw, with the menu of the newest draws beside it. */
    private static String page(LocalDate date) {
        if (date == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><h4>ESTRAZIONE - ").append(date.format(NAME))
                .append("</h4>\n<div id=\"menuLaterale\"><ul>\n");
        LocalDate day = newestDrawDay();
        for (int i = 0; i < MENU_SIZE; day = day.minusDays(1)) {
            if (isDrawDay(day)) {
                html.append("<li><a href=\"estrazione.do?data=").append(day.format(KEY)).append("\">Estrazione del ")
                        .append(day.format(NAME)).append("</a></li>\n");
                i++;
            }
        }
        html.append("</ul></div>\n<div id=\"mainColMain\"><table><tbody>\n");
        List<List<Integer>> draw = draw(date);
        for (int i = 0; i < WHEELS.length; i++) {
            html.append(row(WHEELS[i], draw.get(i)));
        }
        html.append("</tbody></table>\n<div class=\"diecielottoHomeBox\"><table><tbody>\n");
        List<Integer> diecielotto = draw.get(WHEELS.length);
        html.append(row(null, diecielotto.subList(0, 10))).append(row(null, diecielotto.subList(10, 20)));
        return html.append("</tbody></table></div></div></body></html>\n").toString();
    }

    private static String row(String wheel, List<Integer> numbers) {
        StringBuilder tr = new StringBuilder("<tr>");
        if (wheel != null) {
            tr.append("<td>").append(wheel).append("</td>");
        }
        for (int number : numbers) {
            tr.append("<td>").append(number).append("</td>");
        }
        return tr.append("</tr>\n").toString();
    }
}
