/*
 * Part of the forum server stand-in (stubs/server): draws the small pictures the real server would
 * host -- the sample posts' photo and gif, and the emoticons -- as PNG or GIF bytes.
 */
package com.jalnotro.talk.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    /** A picture for a seeded file name: a GIF for ".gif", otherwise a PNG. */
    static Store.Image sample(String file) {
        boolean gif = file.endsWith(".gif");
        return new Store.Image(gif ? "image/gif" : "image/png", draw(file.hashCode(), 80, 60, gif ? "gif" : "png"));
    }

    /** A round face for an emoticon. */
    static byte[] emoticon(int id) {
        return draw(id * 7919, 32, 32, "png");
    }

    private static byte[] draw(int seed, int w, int h, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.6f, 0.9f)));
        g.fillOval(2, 2, w - 4, h - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
