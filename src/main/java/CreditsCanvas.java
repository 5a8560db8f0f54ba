/*
 * Scrolls a fixed list of credit lines upward in a band between a grey "Credits" header and a
 * one-pixel footer rule. initScroll must run first: it starts the ticker and sets headerHeight,
 * footerY and the starting scrollOffset, which both tick and paint read. Each tick moves the
 * offset according to the last key, clamps it, and then either repaints or, once the whole list
 * has passed, fires the application's OK command. paint turns the offset back into a y position
 * for each line and draws only the ones in the band.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CreditsCanvas extends GameCanvas {

    public String[] creditLines;
    /**
     * Pixels the list has moved up from its start; paint puts the first line's top at footerY
     * minus this value.
     */
    public int scrollOffset = 0;
    public int headerHeight;
    public int footerY;

    public final void tick() {
        if (Application.destroyed) {
            return;
        }

        try {
            if (lastKey != 0) {

                final int action = getGameAction(lastKey);

                // Down or the 8 key scrolls four pixels forward and up or the 2 key four pixels
                // back. Any other key, or no key at all, moves one pixel forward.
                if (action == DOWN || lastKey == '8') {

                    scrollOffset += 4;

                } else {

                    if ((action == UP) || (lastKey == '2')) {

                        scrollOffset -= 4;

                    } else {

                        ++scrollOffset;
                    }
                }

            } else {

                ++scrollOffset;
            }

            // Keeps the user from scrolling back past the starting offset set in initScroll.
            // Example: footerY 149 and headerHeight 16 give a floor of 133 / 2 + 2 = 68.
            if (scrollOffset < (footerY - headerHeight) / 2 + 2) {

                scrollOffset = (footerY - headerHeight) / 2 + 2;
            }

        } catch (final Exception e) {

            // If reading the key fails, the list still moves one pixel so the credits keep
            // rolling.
            ++scrollOffset;
        }

        // Leave the credits once every line has scrolled past the footer
        if (scrollOffset > creditLines.length
                * Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight()
                + footerY - headerHeight) {

            // Leaves through the application's OK command handler, as if the user had pressed OK,
            // and skips the repaint. Example: 52 lines in a 12-pixel font with a 133-pixel band
            // end once the offset passes 52 * 12 + 133 = 757.
            Application.instance.commandAction(Application.instance.okCommand, this);

            return;
        }

        repaint();
    }

    public final void paint(final Graphics g) {
        if (Application.destroyed) {
            return;
        }

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        g.setColor(0xAAAAAA);
        g.fillRect(0, 0, width, headerHeight);
        g.setColor(0);
        g.fillRect(0, footerY, width, 1);
        final String s = "Credits";
        // Centres the title in the header with the bold medium font, the same font initScroll uses
        // to measure headerHeight.
        g.drawString(s, (width - g.getFont().stringWidth(s)) / 2, 1,
                Graphics.TOP | Graphics.LEFT);
        g.drawLine(0, headerHeight, width, headerHeight);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Clips drawing to the band between the header and the footer rule, so lines that are
        // partly scrolled are cut off at both edges.
        g.setClip(0, headerHeight, width, footerY - headerHeight);

        // yLeft starts as the top of the first line: an offset of 68 with footerY 149 puts it at
        // 81, near the middle of the band.
        int yLeft = footerY;
        yLeft -= scrollOffset;
        int scrollLines = 0;
        // Skips the lines that lie wholly above the header and counts them, so the drawing loop
        // starts at the first visible line.
        while (true) {
            if (yLeft + g.getFont().getHeight() < headerHeight) {

                yLeft += g.getFont().getHeight();
                ++scrollLines;

            } else {

                break;
            }
        }

        if (scrollLines < creditLines.length) {
            for (int i = scrollLines; i < creditLines.length; ++i) {

                // Lines still below the footer are not drawn, but yLeft still steps past them.
                if (yLeft < footerY) {

                    g.drawString(creditLines[i],
                            (width - g.getFont().stringWidth(creditLines[i])) / 2,
                            yLeft, Graphics.TOP | Graphics.LEFT);
                }

                yLeft += g.getFont().getHeight();
            }
        }
    }

    public CreditsCanvas() {

        super();

        creditLines = new String[]{
            "ACME TEAM",
            "",
            "Executive Producer:",
            "Alan Brooks",
            "",
            "Producer:",
            "Martin J. Cole",
            "",
            "Associate Producer:",
            "Paul Hendry",
            "",
            "Assistant Producer:",
            "Laura Quinn",
            "",
            "Senior Tester:",
            "Simon Ward",
            "",
            "Testers:",
            "Nora Kemp",
            "Diego Marin",
            "Tino Salvi",
            "Owen Tate",
            "",
            "",
            "",
            "DEVELOPMENT TEAM",
            "",
            "Programmer:",
            "Oleg Smirnov",
            "",
            "Artist:",
            "Pavel Orlov",
            "",
            "Composer:",
            "Dmitri Volkov",
            "",
            "Designer:",
            "Rex Halden",
            "",
            "Technical Writer:",
            "Irina Lebed",
            "",
            "Testers:",
            "Maria Kuznets",
            "Olga Marsh",
            "",
            "Producers:",
            "Yuri Belov",
            "Frank Dalton",
            "",
            "Executive Producer:",
            "Walter Grimes"};
    }

    /**
     * Sets up the geometry that tick and paint depend on. The footer rule sits 11 pixels above the
     * bottom and the ticker delay is set to 100. lastKey is cleared so a stale key does not scroll
     * the list at the start.
     */
    public final void initScroll() {

        startTicker();

        headerHeight = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();

        footerY = height - 11;

        ticker.delay = 100;
        scrollOffset = (footerY - headerHeight) / 2 + 2;
        ticker.canvas = this;

        lastKey = 0;
    }

    /**
     * Pauses the ticker while the canvas is hidden and clears lastKey so a key from before the
     * switch is not replayed; showNotify resumes the ticker.
     */
    public final void hideNotify() {
        ticker.paused = true;
        lastKey = 0;
    }

    public final void showNotify() {
        ticker.paused = false;
        lastKey = 0;
    }
}
