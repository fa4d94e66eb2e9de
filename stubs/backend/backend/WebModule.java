// Stand-in for the app's web pages (/app/..., the user agreement /yonghxy.html, report pages) and its media
// files (OSS keys such as head/..., eval/...): a file uploaded through the API as it was stored, else a small
// HTML page naming what was asked for, or a small PNG of its own for each key (one solid shape in a colour, both
// taken from the key); a module may serve pages under a path prefix itself (serve).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

class WebModule {
    /** Path prefixes of the pages the app opens, and what each is. */
    private static final String[][] PAGES = {
            {"/app/school/detail/", "院校详情"}, {"/app/school/emp/", "就业情况"}, {"/app/school/survey/", "院校概况"},
            {"/app/action/", "活动详情"}, {"/report/guidance/", "教育指引报告"},
            {"/app/appFillDetail/", "志愿填报详情"}, {"/app/education/", "升学资讯"}, {"/yonghxy.html", "用户协议"}};
    /** Pages a module makes itself from its own state: path prefix -> the HTML for the whole path. */
    private final Map<String, Function<String, String>> served = new LinkedHashMap<>();

    void serve(String prefix, Function<String, String> page) {
        served.put(prefix, page);
    }

    /** Uploaded files (pictures of posts, moments and their videos) by path, e.g. "/moment/10000001/1.jpg". */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Backend.readAll(ex.getRequestBody());
        String lower = path.toLowerCase();
        byte[] file = files.get(path);
        if (file != null) {
            Backend.send(ex, lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".png") ? "image/png" : "image/jpeg", file);
            return;
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)")) {
            Backend.send(ex, "image/png", png(path));
            return;
        }
        for (Map.Entry<String, Function<String, String>> e : served.entrySet()) {
            if (path.startsWith(e.getKey())) {
                Backend.send(ex, "text/html;charset=UTF-8", e.getValue().apply(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String title = "页面";
        for (String[] page : PAGES) {
            if (path.startsWith(page[0])) title = page[1];
        }
        Backend.send(ex, "text/html;charset=UTF-8", html(title, "<p>" + esc(path) + "</p>").getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 picture for the key: a circle, square, triangle or diamond on white, its shape and colour from the key's hash. */
    private static byte[] png(String key) throws IOException {
        int hash = key.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.getHSBColor((hash & 0xFFFF) / 65536f, 0.7f, 0.8f));
        switch (Math.floorMod(hash >> 16, 4)) {
            case 0:
                g.fillOval(6, 6, 52, 52);
                break;
            case 1:
                g.fillRect(8, 8, 48, 48);
                break;
            case 2:
                g.fillPolygon(new int[]{32, 60, 4}, new int[]{6, 58, 58}, 3);
                break;
            default:
                g.fillPolygon(new int[]{32, 60, 32, 4}, new int[]{4, 32, 60, 32}, 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A plain page: the title as its heading, then the body (HTML). */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
