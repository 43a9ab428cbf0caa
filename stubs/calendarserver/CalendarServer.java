/*
 * Stand-in for the calendar server, which can't be had here. It answers a GET on any path with the
 * calendar JSON that MainActivity reads, computed anew for each request: one element per month from
 * January 2019 to December of the current year, each [titles, 42 day cells, 42 moon cells,
 * 42 note cells], Sunday first. Loopback only. Alone: java -cp target/classes calendarserver.CalendarServer [port]
 */
package calendarserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

public class CalendarServer {

    /** Mean synodic month in days, and a new moon (2000-01-06 18:14 UTC) in days since 1970-01-01. */
    static final double SYNODIC_MONTH = 29.530588853;
    static final double KNOWN_NEW_MOON = 10962.76;

    static final String[] MYANMAR_MONTH_NAMES = {"ဇန်နဝါရီ", "ဖေဖော်ဝါရီ", "မတ်", "ဧပြီ", "မေ", "ဇွန်",
            "ဇူလိုင်", "ဩဂုတ်", "စက်တင်ဘာ", "အောက်တိုဘာ", "နိုဝင်ဘာ", "ဒီဇင်ဘာ"};

    /** Fixed-date public holidays: month, day, note. */
    static final Object[][] HOLIDAYS = {
            {1, 4, "လွတ်လပ်ရေးနေ့"},
            {2, 12, "ပြည်ထောင်စုနေ့"},
            {3, 2, "တောင်သူလယ်သမားနေ့"},
            {3, 27, "တပ်မတော်နေ့"},
            {5, 1, "အလုပ်သမားနေ့"},
            {7, 19, "အာဇာနည်နေ့"},
            {12, 25, "ခရစ္စမတ်နေ့"},
    };

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Calendar server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = calendarJson(LocalDate.now().getYear()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String calendarJson(int lastYear) {
        StringBuilder json = new StringBuilder();
        for (int year = 2019; year <= lastYear; year++) {
            for (int month = 1; month <= 12; month++) {
                json.append(json.length() == 0 ? "[" : ",").append(monthJson(LocalDate.of(year, month, 1)));
            }
        }
        return json.append("]").toString();
    }

    static String monthJson(LocalDate first) {
        String[] titles = {
                first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + first.getYear(),
                "မြန်မာသက္ကရာဇ် " + myanmarDigits(first.getYear() - (first.getMonthValue() <= 4 ? 639 : 638)),
                MYANMAR_MONTH_NAMES[first.getMonthValue() - 1] + "လ " + myanmarDigits(first.getYear())};
        String[] days = new String[42];
        String[] moons = new String[42];
        String[] notes = new String[42];
        int offset = first.getDayOfWeek().getValue() % 7;
        for (int cell = 0; cell < 42; cell++) {
            int day = cell - offset + 1;
            days[cell] = "";
            moons[cell] = "";
            notes[cell] = "";
            if (day < 1 || day > first.lengthOfMonth()) {
                continue;
            }
            LocalDate date = first.withDayOfMonth(day);
            days[cell] = String.valueOf(day);
            moons[cell] = moonPhase(date);
            for (Object[] holiday : HOLIDAYS) {
                if ((int) holiday[0] == date.getMonthValue() && (int) holiday[1] == day) {
                    days[cell] += "*";
                    notes[cell] = day + " " + holiday[2];
                }
            }
        }
        return "[" + jsonArray(titles) + "," + jsonArray(days) + "," + jsonArray(moons) + "," + jsonArray(notes) + "]";
    }

    /**
     * From the moon's mean age at the end of the day: "-" on the day of the new moon, "+" on the
     * full moon, else the day of the waxing or waning moon in Myanmar digits.
     */
    static String moonPhase(LocalDate date) {
        double age = (date.toEpochDay() + 1 - KNOWN_NEW_MOON) % SYNODIC_MONTH;
        int moonDay = (int) (age < 0 ? age + SYNODIC_MONTH : age);
        if (moonDay == 0) {
            return "-";
        } else if (moonDay == 15) {
            return "+";
        }
        return myanmarDigits(moonDay < 15 ? moonDay : moonDay - 15);
    }

    static String myanmarDigits(int number) {
        StringBuilder text = new StringBuilder();
        for (char digit : String.valueOf(number).toCharArray()) {
            text.append((char) ('\u1040' + digit - '0'));
        }
        return text.toString();
    }

    /** A JSON array of strings, non-ASCII characters escaped, so that any reader's charset will do. */
    static String jsonArray(String[] values) {
        StringBuilder json = new StringBuilder("[");
        for (String value : values) {
            json.append(json.length() == 1 ? "\"" : ",\"");
            for (char c : value.toCharArray()) {
                json.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
            }
            json.append('"');
        }
        return json.append("]").toString();
    }
}
