// Stand-in for the three web sites the app reads (history-today, horoscope, sunrise): serves pages built from stubs/site/sites.json on 127.0.0.1 for runs and tests.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SiteServer {

    private Map<?, ?> data;
    private final List<String> paths = new CopyOnWriteArrayList<>(); // every request path
    private HttpServer server;
    private final Map<String, String> previous = new HashMap<>(); // the site settings before start

    /** Serves the data on an ephemeral port; sets site.history, .horoscope, .sunrise to its base URL until stop. */
    public static SiteServer start(String json) {
        SiteServer s = new SiteServer();
        s.data = (Map<?, ?>) new Json(json).value();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        String base = "http://127.0.0.1:" + s.server.getAddress().getPort();
        for (String site : List.of("history", "horoscope", "sunrise")) {
            s.previous.put("site." + site, System.setProperty("site." + site, base));
        }
        return s;
    }

    /** Same as start(json) with the class-path resource /sites.json. */
    public static SiteServer start() {
        try (InputStream in = SiteServer.class.getResourceAsStream("/sites.json")) {
            return start(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int requests(String pathPrefix) {
        return (int) paths.stream().filter(p -> p.startsWith(pathPrefix)).count();
    }

    public void stop() {
        server.stop(0);
        previous.forEach((key, value) -> {
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        paths.add(path);
        String page = page(path);
        byte[] body = (page != null ? page : "not found").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(page != null ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String page(String path) {
        StringBuilder sb = new StringBuilder();
        if (path.startsWith("/d/")) {
            Map<?, ?> day = (Map<?, ?>) ((Map<?, ?>) data.get("history")).get(path.substring(3));
            if (day == null) {
                return html("历史上的今天", "暂无历史事件");
            }
            sb.append("<div class=\"").append(Objects.requireNonNullElse(day.get("list"), "histday_cont")).append("\"><ul>");
            for (Object e : (List<?>) day.get("events")) {
                sb.append("<li>").append(esc(e)).append("</li>");
            }
            return html("历史上的今天", sb.append("</ul></div>"));
        }
        if (path.equals("/xingzuoyunshi/")) {
            sb.append("<div class=\"fbox fibox box\"><ul>");
            for (Object o : (List<?>) data.get("signs")) {
                Map<?, ?> s = (Map<?, ?>) o;
                sb.append(String.format("<li><img src=\"%s\"><span class=\"fc2\">%s</span><span class=\"gary\">%s</span>"
                        + "<p class=\"xing-desc\">%s</p></li>", esc(s.get("img")), esc(s.get("name")), esc(s.get("dates")), esc(s.get("desc"))));
            }
            return html("星座运势", sb.append("</ul></div>"));
        }
        if (path.endsWith("__richurimo/")) {
            sb.append("<table id=\"richurimo_table\"><tr><th>日期</th><th>日出</th><th>日落</th></tr>");
            for (Object row : (List<?>) data.get("sunrise")) {
                sb.append("<tr>");
                for (Object cell : (List<?>) row) {
                    sb.append("<td>").append(esc(cell)).append("</td>");
                }
                sb.append("</tr>");
            }
            return html("日出日落", sb.append("</table>"));
        }
        return null;
    }

    private static String html(String title, CharSequence body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads JSON made of objects, arrays and strings only; a backslash keeps the next character. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            char c = next();
            i++;
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                while (next() != '}') {
                    i++;
                    m.put(string(), value());
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                while (next() != ']') {
                    l.add(value());
                }
                i++;
                return l;
            }
            return string();
        }

        /** The opening quote is already consumed. */
        private String string() {
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                sb.append(c == '\\' ? s.charAt(i++) : c);
            }
            return sb.toString();
        }

        /** Skips whitespace, ',' and ':' (only separators outside strings). */
        private char next() {
            while (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',' || s.charAt(i) == ':') i++;
            return s.charAt(i);
        }
    }
}
