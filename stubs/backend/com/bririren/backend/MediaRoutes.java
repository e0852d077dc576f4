/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The server's media, such as the picture a push message names in its ImageUrl: media/image
 * answers a PNG drawn in the app's green, w by h pixels as asked (64 when not given); the
 * pictures the data names (img/...) are drawn the same way.
 */
class MediaRoutes {

    static void register(Backend b) {
        b.route("media/image", MediaRoutes::image);
        b.route("img/", MediaRoutes::image);
    }

    private static Object image(Backend.Call call) throws IOException {
        int width = call.intParam("w") > 0 ? call.intParam("w") : 64;
        int height = call.intParam("h") > 0 ? call.intParam("h") : 64;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = image.createGraphics();
        canvas.setColor(new Color(0x0B9444));
        canvas.fillRect(0, 0, width, height);
        canvas.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
