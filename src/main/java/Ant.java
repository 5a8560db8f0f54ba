import javax.microedition.lcdui.Graphics;

public final class Ant {

    /** Screen x of the ant’s left edge. */
    public int antX;

    /** Screen y of the ant’s top edge. */
    public int antY;

    /** Sprite cell width in pixels (depends on {@code level / 4} band). */
    public int antWidth;

    /** Sprite cell height in pixels (depends on {@code level / 4} band). */
    public int antHeight;

    /** Animation tick counter; resets with {@code frame} on each respawn. */
    public byte frameTimer;

    /** Current animation frame index within the active image strip; 100 means inactive. */
    public byte frame;

    /** 0 or 2 — subtracted from {@code frame} on the last frame of the strip on levels 4–7. */
    public byte flipOffset;

    /** Number of frames in the active monster image strip. */
    public byte frameCount;

    /** The currently active monster spritesheet ({@code monsters09} or {@code monsters04}). */
    public javax.microedition.lcdui.Image antImage;

    /**
     * Pairs of {width, height} for each sprite cell, indexed by {@code level / 4} (0 → level 0–3,
     * 1 → level 4–7, etc.). 6 integers, 3 pairs.
     */
    public int[] frameSizes;

    /** Back-reference to the parent {@link Game} object. */
    public final Game game;

    public Ant(final Game game) {
        this.game = game;
        // Three {width, height} pairs: 28×20, 39×17 and 18×12. Index 2 × (level / 4) + 1 stays
        // inside the array only for levels 0–11.
        frameSizes = new int[]{28, 20, 39, 17, 18, 12};
        initAnt();
    }

    /**
     * Re-spawns the ant just off the right edge: on the ground on levels 4–7, at a random
     * height from level 8 on. Below level 4 the ant is only marked inactive.
     */
    public void respawnAnt() {
        if (game.level < 4) {
            // 100 is the inactive marker that paintAnt and updateAnt check.
            frame = 100;
            return;
        }
        if (game.level < 8) {
            // Puts the ant's bottom edge on the bottom of the 123-px playfield; a 17-px-tall ant
            // stands at y 106.
            antY = 123 - antHeight;
        } else {
            // randomByte(90, 1) yields 1..90.
            antY = game.randomByte(90, 1);
        }
        // x 176 is just past the right edge, so the ant walks in from off-screen.
        antX = 176;
        flipOffset = 0;
        frameTimer = 0;
        frame = 0;
    }

    /**
     * Selects the monster sprite sheet, sizes the cell, sets frame count, then forwards
     * to {@link #respawnAnt()}. The image choice depends on {@code level / 4}: bands 0–1 use
     * {@code monsters09.png}, bands 2+ use {@code monsters04.png}.
     */
    public void initAnt() {
        System.out.println("init_ant");
        if (game.level < 8) {
            antImage = game.monsters09Image;
        } else {
            antImage = game.monsters04Image;
        }
        // Level 5 reads indices 2 and 3, a 39×17 cell.
        antWidth = frameSizes[2 * (game.level / 4)];
        antHeight = frameSizes[2 * (game.level / 4) + 1];
        if (game.level < 8) {
            frameCount = 4;
        } else {
            frameCount = 3;
        }
        respawnAnt();
    }

    /**
     * Draws the current anim frame at the ant’s position, clipped to the screen so the
     * portion that has slid off-screen is hidden. Skips drawing while inactive
     * ({@code frame == 100}) and below level 4.
     */
    public void paintAnt(final javax.microedition.lcdui.Graphics graphics) {
        if (frame == 100 || game.level < 4) {
            return;
        }
        if (antX >= 0) {
            graphics.setClip(antX, antY, antWidth, antHeight);
        } else {
            // Past the left edge the clip starts at 0 and shrinks. At antX −10 with width 39 it is
            // 29 px wide.
            graphics.setClip(0, antY, antWidth + antX, antHeight);
        }
        // Frames sit side by side in the strip. On levels 4–7 the last frame (3) shows column 1,
        // drawn 39 px further left.
        graphics.drawImage(antImage, antX - antWidth * (frame - flipOffset), antY,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Per-tick update. Does nothing on level 0 or while the game is frozen; an inactive ant
     * is re-spawned; otherwise advances one anim frame and moves left by 1 (level &lt;8)
     * or 2 (level ≥8), re-spawning once it has left the screen.
     */
    public void updateAnt() {
        if (game.freezeTimer > 0 || game.level == 0) {
            return;
        }
        if (frame == 100 && game.level != 0) {
            respawnAnt();
            return;
        }
        // frameTimer is reset to 0 right after, so this passes every tick and the ant moves once
        // per tick.
        if (++frameTimer < 1) {
            return;
        }
        frameTimer = 0;
        if (game.level < 8) {
            --antX;
        } else {
            antX -= 2;
        }
        // Wraps within 0..frameCount − 1.
        frame = (byte) ((frame + 1) % frameCount);
        if (game.level > 3 && game.level < 8 && frame + 1 == frameCount) {
            flipOffset = 2;
        } else {
            flipOffset = 0;
        }
        // Respawns only after the whole sprite has left the screen; a 39-px ant respawns once antX
        // reaches −40.
        if (antX < -antWidth) {
            respawnAnt();
        }
    }
}
