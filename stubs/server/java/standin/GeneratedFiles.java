// Stands in for the publisher's file/CDN host: the downloadable files (single-page PDFs, cover,
// story, ad and banner images, design pack and reader zips) that the API JSON points at. They are
// generated in memory when the server starts, from the URLs found in the data files.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** In-memory files served under their URL paths, e.g. "/files/issues/1001/pdf/page-1.pdf". */
final class GeneratedFiles {

    /** Path of the RSS design pack that the app fetches from a fixed foreign host. */
    static final String RSS_DESIGN_PACK = "/designpacks/reader2/rss.zip";
    /** pubDate format the app parses. */
    private static final String RSS_DATE = "EEE, dd MMM yyyy HH:mm:ss Z";

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private final PDType1Font regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    /** Generates every file that the data refers to with a "{base}/files/..." URL. */
    GeneratedFiles(DataStore data) throws IOException {
        System.setProperty("java.awt.headless", "true");
        for (JsonElement e : data.issues) {
            JsonObject issue = e.getAsJsonObject();
            for (JsonElement p : issue.getAsJsonArray("pdf_pages")) {
                JsonObject page = p.getAsJsonObject();
                files.put(DataStore.pathOf(page.get("file").getAsString()),
                        pdfPage(page.get("page_index").getAsInt() + 1, issue.get("issue_name").getAsString()));
            }
        }
        for (JsonElement root : data.allData()) {
            collect(root);
        }
        files.put(RSS_DESIGN_PACK, zip(new String[][]{
                {"rss_folder/", null},
                {"rss_folder/config.xml", designConfig("rss")},
                {"rss_folder/layouts/", null},
                {"rss_folder/layouts/story-portrait.html", layoutHtml("rss")},
                {"rss_folder/layouts/story-portrait-iphone.html", layoutHtml("rss")}}));
    }

    /** The bytes served at a path, or null. */
    byte[] get(String path) {
        return files.get(path);
    }

    /** MD5 hex of the file served at a path, or null when there is no such file. */
    String md5(String path) {
        byte[] bytes = files.get(path);
        if (bytes == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Walks the JSON and makes a file for each "{base}/files/..." URL not made yet. */
    private void collect(JsonElement element) throws IOException {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collect(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : (JsonArray) element) {
                collect(child);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith(DataStore.BASE + "/files/")) {
            String url = element.getAsString();
            if (url.contains(DataStore.DEVICE)) {
                make(DataStore.pathOf(url.replace(DataStore.DEVICE, "mobile")));
                make(DataStore.pathOf(url.replace(DataStore.DEVICE, "tablet")));
            } else {
                make(DataStore.pathOf(url));
            }
        }
    }

    private void make(String path) throws IOException {
        if (files.containsKey(path) || path.startsWith("/files/rss/") && path.endsWith(".xml")) {
            return; // RSS feeds are written per request, see rssFeed
        }
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            files.put(path, image(path, "jpg"));
        } else if (name.endsWith(".png")) {
            files.put(path, image(path, "png"));
        } else if (path.startsWith("/files/designpacks/") && name.endsWith(".zip")) {
            String pack = name.substring(0, name.length() - 4);
            files.put(path, zip(new String[][]{
                    {"config.xml", designConfig(pack)},
                    {"layouts/", null},
                    {"layouts/story-portrait.html", layoutHtml(pack)},
                    {"layouts/story-portrait-iphone.html", layoutHtml(pack)}}));
        } else if (path.startsWith("/files/reader/") && name.endsWith(".zip")) {
            files.put(path, zip(new String[][]{
                    {"reader2/", null},
                    {"reader2/reader4.html", readerHtml("Story reader")},
                    {"reader2/index.html", readerHtml("News reader")}}));
        } else {
            throw new IllegalArgumentException("No generator for " + path);
        }
    }

    /** RSS 2.0 text of a feed from rss.json, with URLs on the given base. */
    String rssFeed(JsonObject feed, String base) {
        StringBuilder items = new StringBuilder();
        long newest = 0;
        for (JsonElement e : feed.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long time = java.time.Instant.parse(item.get("date").getAsString()).toEpochMilli();
            newest = Math.max(newest, time);
            String image = item.get("image").getAsString();
            byte[] bytes = files.get(DataStore.pathOf(image));
            items.append("<item>")
                    .append(tag("title", item.get("title").getAsString()))
                    .append(tag("description", item.get("description").getAsString()))
                    .append(tag("link", item.get("link").getAsString()))
                    .append(tag("pubDate", DataStore.date(RSS_DATE, time)))
                    .append(tag("category", item.get("category").getAsString()))
                    .append(tag("author", item.get("author").getAsString()))
                    .append("<enclosure url=\"").append(escape(image.replace(DataStore.BASE, base)))
                    .append("\" length=\"").append(bytes == null ? 0 : bytes.length)
                    .append("\" type=\"").append(image.endsWith(".png") ? "image/png" : "image/jpeg").append("\"/>")
                    .append("</item>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n"
                + tag("title", feed.get("title").getAsString())
                + tag("description", feed.get("description").getAsString())
                + tag("link", feed.get("link").getAsString())
                + tag("language", feed.get("language").getAsString())
                + tag("lastBuildDate", DataStore.date(RSS_DATE, newest))
                + tag("generator", "standin")
                + "\n" + items + "</channel></rss>\n";
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A single A5 page with the text "Page n" and the issue name. */
    private byte[] pdfPage(int number, String issueName) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A5);
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(bold, 40);
                text.newLineAtOffset(60, 320);
                text.showText("Page " + number);
                text.setFont(regular, 16);
                text.newLineAtOffset(0, -40);
                text.showText(issueName);
                text.endText();
            }
            // a fixed id keeps the bytes, and so the checksum, the same on every start
            doc.setDocumentId((long) (issueName + number).hashCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out, CompressParameters.NO_COMPRESSION); // classic xref table, PDF 1.4
            return out.toByteArray();
        }
    }

    /** A plain image in colours taken from the path; wide for landscape, banner and ad art. */
    private static byte[] image(String path, String format) throws IOException {
        boolean wide = path.contains("landscape") || path.contains("/banners/");
        boolean icon = path.contains("/apps/");
        int width = icon ? 96 : wide ? 480 : 300;
        int height = icon ? 96 : wide ? 200 : 400;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = path.hashCode();
        g.setColor(new Color(hash & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(~hash & 0xffffff));
        g.fillRect(width / 8, height / 8, width * 3 / 4, height / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, format, out)) {
            throw new IOException("No image writer for " + format);
        }
        return out.toByteArray();
    }

    /** Zip of {name, text} pairs in the given order; a null text makes a directory entry. */
    private static byte[] zip(String[][] entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] entry : entries) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                if (entry[1] != null) {
                    zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
                }
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String designConfig(String name) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<design><name>" + name
                + "</name><verticalScroll>false</verticalScroll></design>\n";
    }

    private static String layoutHtml(String name) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n"
                + "<body><div id=\"story\"></div>\n<script>\n"
                + "var p = {}; location.hash.substring(1).split('&').forEach(function (kv) {\n"
                + "  var i = kv.indexOf('='); if (i > 0) p[kv.substring(0, i)] = decodeURIComponent(kv.substring(i + 1)); });\n"
                + "document.getElementById('story').textContent = 'Issue ' + p.issueID + ', story ' + p.storyID;\n"
                + "</script></body></html>\n";
    }

    private static String readerHtml(String title) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1><div id=\"params\"></div>\n<script>\n"
                + "document.getElementById('params').textContent = decodeURIComponent(location.hash.substring(1));\n"
                + "</script></body></html>\n";
    }
}
