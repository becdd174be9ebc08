/*
 * Stand-in backend (stubs/): the small data set it ships (themes with their templates, sticker
 * sets) and everything computed from it: home content by type, sticker sets, each template's
 * content.json (with a library of text styles, as the app's default_library.json has), and the
 * placeholder images behind every path it hands out.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class ContentData {

    static final class Template {
        final String id, type, lastUpdate, shape;
        final int version, color, width, height;

        Template(String id, String type, int version, String lastUpdate, int color, String shape, int width, int height) {
            this.id = id; this.type = type; this.version = version; this.lastUpdate = lastUpdate;
            this.color = color; this.shape = shape; this.width = width; this.height = height;
        }
    }

    static final class Theme {
        final String id, name;
        final int order, background;
        final List<Template> templates;

        Theme(String id, String name, int order, int background, Template... templates) {
            this.id = id; this.name = name; this.order = order; this.background = background;
            this.templates = Arrays.asList(templates);
        }
    }

    static final class Sticker {
        final String id, name, shape;
        final int color;

        Sticker(String id, String name, String shape, int color) {
            this.id = id; this.name = name; this.shape = shape; this.color = color;
        }
    }

    static final class StickerSet {
        final String id, name, type, lastUpdate;
        final int version, order;
        final List<Sticker> stickers;

        StickerSet(String id, String name, String type, int version, int order, String lastUpdate, Sticker... stickers) {
            this.id = id; this.name = name; this.type = type; this.version = version; this.order = order;
            this.lastUpdate = lastUpdate; this.stickers = Arrays.asList(stickers);
        }
    }

    static final List<Theme> THEMES = Arrays.asList(
        new Theme("everyday", "Everyday", 1, 0xFFF3E0,
            new Template("morning", "basic", 1, "2023-03-01T08:00:00Z", 0xF4B400, "circle", 1080, 1080),
            new Template("quote", "basic", 2, "2023-04-12T10:30:00Z", 0x3F51B5, "square", 1080, 1350),
            new Template("sale", "PREMIUM_TEMPLATE", 1, "2023-05-20T09:15:00Z", 0xDB4437, "diamond", 1080, 1080)),
        new Theme("business", "Business", 2, 0xE0F2F1,
            new Template("launch", "PREMIUM_TEMPLATE", 1, "2023-06-02T12:00:00Z", 0x0F9D58, "square", 1080, 1080),
            new Template("hiring", "basic", 1, "2023-06-15T16:45:00Z", 0x00ACC1, "circle", 1080, 1080)),
        new Theme("holiday", "Holiday", 3, 0xEDE7F6,
            new Template("winter", "PREMIUM_TEMPLATE", 3, "2023-11-30T07:00:00Z", 0x5E35B1, "diamond", 1080, 1920)));

    static final List<StickerSet> STICKER_SETS = Arrays.asList(
        new StickerSet("shapes", "Shapes", "basic", 1, 1, "2023-02-01T00:00:00Z",
            new Sticker("dot", "Dot", "circle", 0xE53935),
            new Sticker("gem", "Gem", "diamond", 0x1E88E5),
            new Sticker("block", "Block", "square", 0x43A047)),
        new StickerSet("party", "Party", "premium", 2, 2, "2023-07-04T00:00:00Z",
            new Sticker("confetti", "Confetti", "diamond", 0xD81B60),
            new Sticker("balloon", "Balloon", "circle", 0xFB8C00)));

    private ContentData() { }

    static String templatePath(Theme theme, Template template) {
        return "/templates/" + theme.id + "/" + template.id;
    }

    /**
     * The home content for "basic" or "premium": every template, the premium ones typed "PREMIUM_TEMPLATE" (the type
     * the app locks while unpaid and unlocks when paid); null for another type.
     */
    static JsonObject home(String type) {
        if (!"basic".equals(type) && !"premium".equals(type)) {
            return null;
        }
        JsonArray themes = new JsonArray();
        for (Theme theme : THEMES) {
            JsonArray templates = new JsonArray();
            int version = 0;
            String lastUpdate = "";
            for (Template template : theme.templates) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("small", "/thumbnails/" + theme.id + "/" + template.id + "/small.png");
                thumbnail.addProperty("preview", "/thumbnails/" + theme.id + "/" + template.id + "/preview.png");
                JsonObject t = new JsonObject();
                t.addProperty("templateId", template.id);
                t.add("thumbnail", thumbnail);
                t.addProperty("templateUrl", templatePath(theme, template));
                t.addProperty("type", template.type);
                t.addProperty("version", template.version);
                t.addProperty("lastUpdate", template.lastUpdate);
                templates.add(t);
                version = Math.max(version, template.version);
                lastUpdate = template.lastUpdate.compareTo(lastUpdate) > 0 ? template.lastUpdate : lastUpdate;
            }
            if (templates.size() == 0) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("themeId", theme.id);
            t.addProperty("name", theme.name);
            t.add("templates", templates);
            t.addProperty("version", version);
            t.addProperty("order", theme.order);
            t.addProperty("lastUpdate", lastUpdate);
            t.addProperty("status", 1);
            themes.add(t);
        }
        JsonObject response = new JsonObject();
        response.add("themes", themes);
        return response;
    }

    static JsonObject stickers() {
        JsonArray sets = new JsonArray();
        String lastUpdate = "";
        for (StickerSet set : STICKER_SETS) {
            JsonArray stickers = new JsonArray();
            for (Sticker sticker : set.stickers) {
                JsonObject s = new JsonObject();
                s.addProperty("id", sticker.id);
                s.addProperty("name", sticker.name);
                s.addProperty("thumbUrl", "/stickers/" + set.id + "/" + sticker.id + "_thumb.png");
                s.addProperty("stickerUrl", "/stickers/" + set.id + "/" + sticker.id + ".png");
                s.addProperty("type", set.type.toUpperCase(java.util.Locale.ROOT)); // the app checks a sticker for "PREMIUM"
                stickers.add(s);
            }
            JsonObject s = new JsonObject();
            s.addProperty("id", set.id);
            s.addProperty("name", set.name);
            s.addProperty("version", set.version);
            s.addProperty("order", set.order);
            s.addProperty("lastUpdate", set.lastUpdate);
            s.addProperty("type", set.type);
            s.add("stickers", stickers);
            sets.add(s);
            lastUpdate = set.lastUpdate.compareTo(lastUpdate) > 0 ? set.lastUpdate : lastUpdate;
        }
        JsonObject response = new JsonObject();
        response.add("stickerSets", sets);
        response.addProperty("requestType", "all");
        response.addProperty("lastUpdate", lastUpdate);
        return response;
    }

    /** content.json of a template: one canvas with a background image, the template's shape, a band and a title; a library of text styles. */
    static JsonObject contentJson(Theme theme, Template template) {
        JsonArray layers = new JsonArray();
        layers.add(imageLayer(1, "background.png", template.width, template.height, 0, 0));
        layers.add(imageLayer(2, "shape.png", template.width / 2, template.width / 2,
            template.width / 4, (template.height - template.width / 2) / 2));
        layers.add(shapeLayer(3, template));
        layers.add(textLayer(4, theme.name, template));
        JsonObject canvas = new JsonObject();
        canvas.addProperty("width", template.width);
        canvas.addProperty("height", template.height);
        canvas.add("layers", layers);
        JsonArray canvases = new JsonArray();
        canvases.add(canvas);
        JsonObject base = new JsonObject();
        base.addProperty("templateId", template.id);
        base.addProperty("themeId", theme.id);
        JsonObject content = new JsonObject();
        content.add("base", base);
        content.addProperty("postType", "single-post");
        content.add("canvases", canvases);
        content.add("library", library(theme, template));
        JsonArray images = new JsonArray();
        for (String name : new String[] {"background.png", "shape.png"}) {
            JsonObject image = new JsonObject();
            image.addProperty("fileName", name);
            images.add(image);
        }
        JsonObject assets = new JsonObject();
        assets.add("images", images);
        JsonObject doc = new JsonObject();
        doc.addProperty("docFormat", "pmd");
        doc.addProperty("versionCode", template.version);
        doc.add("content", content);
        doc.add("assets", assets);
        return doc;
    }

    /** The text styles the editor's add-text dialog offers: the title on the template's colour, and a line in that colour. */
    private static JsonObject library(Theme theme, Template template) {
        String color = String.format("#%06X", template.color);
        JsonObject title = new JsonObject();
        title.addProperty("text", theme.name);
        title.addProperty("textSize", 80);
        title.addProperty("lineHeight", 100);
        title.addProperty("textColor", "#FFFFFF");
        title.addProperty("previewBackground", color);
        JsonObject line = new JsonObject();
        line.addProperty("text", theme.name + " " + template.id);
        line.addProperty("textSize", 48);
        line.addProperty("lineHeight", 60);
        line.addProperty("fontWeight", "Regular");
        line.addProperty("textColor", color);
        JsonArray texts = new JsonArray();
        texts.add(title);
        texts.add(line);
        JsonObject library = new JsonObject();
        library.add("texts", texts);
        return library;
    }

    private static JsonObject imageLayer(int id, String file, int w, int h, int x, int y) {
        JsonObject layer = new JsonObject();
        layer.addProperty("layerId", id);
        layer.addProperty("type", "image");
        layer.addProperty("imageUrl", "assets/images/" + file);
        JsonArray size = new JsonArray();
        size.add(w);
        size.add(h);
        layer.add("imageSize", size);
        JsonArray position = new JsonArray();
        position.add(x);
        position.add(y);
        layer.add("position", position);
        layer.addProperty("rotation", 0);
        layer.addProperty("alpha", 1);
        return layer;
    }

    /** A band across the top in the template's colour. */
    private static JsonObject shapeLayer(int id, Template template) {
        JsonObject layer = new JsonObject();
        layer.addProperty("layerId", id);
        layer.addProperty("type", "shape");
        layer.addProperty("shapeType", "rectangle");
        layer.addProperty("shapeColor", String.format("#%06X", template.color));
        layer.addProperty("opacity", 0.5);
        layer.add("position", pair(0, 40));
        layer.add("shapeSize", pair(template.width, 160));
        layer.addProperty("rotation", 0);
        layer.addProperty("cornerRadius", 0);
        return layer;
    }

    /** The theme's name as a title on the band. */
    private static JsonObject textLayer(int id, String text, Template template) {
        JsonObject layer = new JsonObject();
        layer.addProperty("layerId", id);
        layer.addProperty("type", "text");
        layer.addProperty("text", text);
        layer.add("position", pair(100, 60));
        layer.addProperty("textSize", 80);
        layer.addProperty("textWidth", template.width - 200);
        layer.addProperty("textColor", "#FFFFFF");
        layer.addProperty("opacity", 1);
        layer.addProperty("rotation", 0);
        layer.addProperty("textAlignment", "center");
        layer.addProperty("lineSpacing", 1);
        return layer;
    }

    private static JsonArray pair(int a, int b) {
        JsonArray pair = new JsonArray();
        pair.add(a);
        pair.add(b);
        return pair;
    }

    /** The content.json or image at a path handed out above, or null. */
    static byte[] file(String path) {
        String[] p = path.split("/");
        if (p.length == 5 && p[1].equals("templates") && p[4].equals("content.json")) {
            Theme theme = theme(p[2]);
            Template template = template(theme, p[3]);
            return template == null ? null : contentJson(theme, template).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        if (p.length == 7 && p[1].equals("templates") && p[4].equals("assets") && p[5].equals("images")) {
            Theme theme = theme(p[2]);
            Template template = template(theme, p[3]);
            if (template == null) {
                return null;
            }
            if (p[6].equals("background.png")) {
                return Png.shape("square", theme.background, 64, 64 * template.height / template.width);
            }
            return p[6].equals("shape.png") ? Png.shape(template.shape, template.color, 64, 64) : null;
        }
        if (p.length == 5 && p[1].equals("thumbnails")) {
            Template template = template(theme(p[2]), p[3]);
            int size = p[4].equals("small.png") ? 48 : p[4].equals("preview.png") ? 160 : 0;
            return template == null || size == 0 ? null : Png.shape(template.shape, template.color, size, size * template.height / template.width);
        }
        if (p.length == 4 && p[1].equals("stickers") && p[3].endsWith(".png")) {
            String name = p[3].substring(0, p[3].length() - 4);
            boolean thumb = name.endsWith("_thumb");
            name = thumb ? name.substring(0, name.length() - 6) : name;
            for (StickerSet set : STICKER_SETS) {
                for (Sticker sticker : set.stickers) {
                    if (set.id.equals(p[2]) && sticker.id.equals(name)) {
                        return Png.shape(sticker.shape, sticker.color, thumb ? 32 : 96, thumb ? 32 : 96);
                    }
                }
            }
        }
        return null;
    }

    private static Theme theme(String id) {
        for (Theme theme : THEMES) {
            if (theme.id.equals(id)) {
                return theme;
            }
        }
        return null;
    }

    private static Template template(Theme theme, String id) {
        if (theme != null) {
            for (Template template : theme.templates) {
                if (template.id.equals(id)) {
                    return template;
                }
            }
        }
        return null;
    }
}
