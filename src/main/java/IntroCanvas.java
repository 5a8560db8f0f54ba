import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class IntroCanvas extends FullCanvas {

    public javax.microedition.lcdui.Image image;

    public IntroCanvas(final Application app) {
        super();

        image = null;
        // A missing or unreadable image would fail again on every retry, so it leaves the intro
        // blank
        try {

            image = javax.microedition.lcdui.Image.createImage("/intro.png");

        } catch (java.io.IOException ioe) {
        }

    }

    public final void paint(final Graphics g) {
        if (image != null) g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
