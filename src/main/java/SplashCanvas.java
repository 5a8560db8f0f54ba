/*
 * Draws the loading screen. With showLogo set, it paints a white background, the logo image, and a
 * progress bar labelled with a percentage read from app.loader.progress. Otherwise it shows only
 * the intro image. A failed image load leaves image null, and paint then skips the image.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    public final Application app;
    public boolean showLogo;
    public Image image;

    public SplashCanvas(final Application app, final boolean showLogo) {
        super();

        this.app = app;
        this.showLogo = showLogo;
        image = null;
        // A missing or unreadable image would fail again on every retry, so it leaves the splash
        // without its picture
        try {
            if (this.showLogo) {
                image = Image.createImage("/Cybiko.png");
            } else {
                image = Image.createImage("/intro.png");
            }
        } catch (final IOException ioe) {
        }
    }

    public final void paint(final Graphics g) {
        if (Application.destroyed) {
            return;
        }

        if (showLogo) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (image != null) g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawRect(0, 120, getWidth() - 1, 13);
            // progress counts up to 10; for example, a width of 128 and a progress of 3 give a
            // 38-pixel bar and the label 30 %.
            final int filledWidth = getWidth() * this.app.loader.progress / 10;
            final String percents = (this.app.loader.progress * 100)
                    / 10 + " %";
            g.fillRect(0, 120, filledWidth, 13);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Draws the label twice: first in black across the whole bar, then in white clipped to
            // the filled part plus one pixel, so text over the fill reads white on black.
            for (int i = 0; i < 2; i++) {
                g.drawString(percents,
                        (getWidth() - g.getFont().stringWidth(percents)) / 2,
                        121, Graphics.TOP | Graphics.LEFT);
                if (i == 0) {
                    g.setColor(0xFFFFFF);
                    g.setClip(0, 120, filledWidth + 1, 13);
                }
            }
        } else {
            if (image != null) g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }
}
