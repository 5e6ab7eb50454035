/*
 * Parses an SVG raw resource with an XML pull parser into paired lists of paths and colours plus
 * the image size, then draws them in document order onto a recording canvas. Callers chain
 * fromResource, then swapColor if needed, then build; fromResource must come before build. render
 * must be called on the result before getPicture, which otherwise returns null. The builder keeps
 * its settings, so build can run again.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a small SVG image from a raw resource: an svg element with width and height, holding
 * circle, rect and polygon elements filled with a #RRGGBB colour. One fill colour can be swapped
 * for another; the image is then recorded into a Picture.
 */
final class VectorPictureBuilder {

    private Resources resources;
    private int resourceId;
    private int fromColor;
    private int toColor;
    /**
     * Set only by swapColor; until then every parsed colour passes through unchanged.
     */
    private boolean swap;

    VectorPictureBuilder fromResource(Resources resources, int resourceId) {
        this.resources = resources;
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Colours are compared as parsed ARGB ints, and #RRGGBB parses with full alpha, so a from
     * value without full alpha never matches.
     */
    VectorPictureBuilder swapColor(int from, int to) {
        fromColor = from;
        toColor = to;
        swap = true;
        return this;
    }

    /** Throws IllegalArgumentException when the resource is not readable XML. */
    Vector build() {
        try (InputStream in = resources.openRawResource(resourceId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Vector vector = new Vector();
            // Visits every start tag to the end of the document regardless of nesting, so shapes
            // inside group elements are read too.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                // Width and height are cut to whole numbers, so 24.5 becomes 24; a missing one is
                // 0.
                if (parser.getName().equals("svg")) {
                    vector.width = (int) number(parser, "width");
                    vector.height = (int) number(parser, "height");
                    continue;
                }
                Path path = shape(parser);
                if (path == null) continue;
                // A fill value that Color.parseColor can't read throws out of build, since only IO
                // and parser errors are caught.
                int color = Color.parseColor(parser.getAttributeValue(null, "fill"));
                // Paths and colours are added together, so one index pairs a shape with its colour
                // in render.
                vector.paths.add(path);
                vector.colors.add(swap && color == fromColor ? toColor : color);
            }
            return vector;
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Not a plain SVG image: resource " + resourceId, e);
        }
    }

    /** Null for elements other than circle, rect and polygon. */
    private static Path shape(XmlPullParser parser) {
        Path path = new Path();
        switch (parser.getName()) {
            case "circle":
                path.addCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), Path.Direction.CW);
                return path;
            case "rect":
                float x = number(parser, "x");
                float y = number(parser, "y");
                path.addRect(x, y, x + number(parser, "width"), y + number(parser, "height"), Path.Direction.CW);
                return path;
            case "polygon":
                // Numbers may be split by spaces, commas or both: "0,0 10,0 5,8" gives
                // moveTo(0,0), lineTo(10,0) and lineTo(5,8), and close() draws the side back to
                // the start; an odd trailing number is skipped.
                String[] points = parser.getAttributeValue(null, "points").trim().split("[\\s,]+");
                path.moveTo(Float.parseFloat(points[0]), Float.parseFloat(points[1]));
                for (int i = 2; i + 1 < points.length; i += 2) {
                    path.lineTo(Float.parseFloat(points[i]), Float.parseFloat(points[i + 1]));
                }
                path.close();
                return path;
            default:
                return null;
        }
    }

    /** A missing attribute counts as 0. */
    private static float number(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        // Values must be plain numbers; a unit such as "24px" makes Float.parseFloat throw
        // NumberFormatException.
        return value == null ? 0 : Float.parseFloat(value);
    }

    /**
     * A read image; render records it into its Picture.
     */
    static final class Vector {
        private final List<Path> paths = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private int width;
        private int height;
        private Picture picture;

        Vector render() {
            // Each call records a new Picture that replaces the previous one.
            picture = new Picture();
            Canvas canvas = picture.beginRecording(width, height);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Shapes are drawn in file order, so later ones cover earlier ones, all in Paint's
            // default fill style.
            for (int i = 0; i < paths.size(); i++) {
                paint.setColor(colors.get(i));
                canvas.drawPath(paths.get(i), paint);
            }
            picture.endRecording();
            return this;
        }

        Picture getPicture() {
            return picture;
        }
    }
}
