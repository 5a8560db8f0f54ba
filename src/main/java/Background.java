import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Background {

    /** The bare level image, without items. */
    public javax.microedition.lcdui.Image levelImage;

    /** Pre-rendered background: level image, platforms and items. */
    public javax.microedition.lcdui.Image backImage;

    /** Graphics context for {@code backImage}. */
    public javax.microedition.lcdui.Graphics backGraphics;

    /** How many collectible slots (cells) are addressable this level. */
    public byte slotCount;

    /** How many items are still to be taken this level; 0 clears the level. */
    public byte slotsLeft;

    /** Per-slot item frame in {@code eat.png} (1-based); 0 means the slot is empty. */
    public byte[] slotValues;

    /** Indices of slots whose item has been taken; their cells get repainted from the level image. */
    public byte[] hitIndexes;

    /** How many entries in {@link #hitIndexes} are current. */
    public int hitCount;

    /** Pixel x/y pairs for every slot position: 5 columns × 4 rows × 2 = 40. */
    public int[] slotPositions;

    /** Back-reference to the parent {@link Game} object. */
    public final Game game;

    /** 20 slots total: 5 columns × 4 rows. */
    private static final int MAX_SLOTS = 20;

    /**
     * Allocates the back-buffer image, loads the item and platform bitmaps and
     * prepares the first level through {@code resetLevel()}.
     */
    public Background(final Game game) {
        this.game = game;
        System.out.println("CBackground");
        slotValues = new byte[MAX_SLOTS];
        hitIndexes = new byte[MAX_SLOTS];
        slotPositions = new int[MAX_SLOTS * 2];
        // The back buffer covers only the 176×123 playfield; every clip in this class uses the
        // same bounds.
        backImage = javax.microedition.lcdui.Image.createImage(176, 123);
        backGraphics = backImage.getGraphics();
        backGraphics.setClip(0, 0, 176, 123);
        try {
            game.eatImage = javax.microedition.lcdui.Image.createImage("/eat.png");
            game.stoneImage = javax.microedition.lcdui.Image.createImage("/stone.png");
            game.kronaImage = javax.microedition.lcdui.Image.createImage("/krona_MB.png");
            javax.microedition.lcdui.Image.createImage("/stars.png");
        } catch (final IOException ex) {
        }
        // Must run after the images above are assigned, because it stamps game.eatImage and the
        // platform tile image onto the back buffer.
        resetLevel();
    }

    /**
     * Renders the background to the given frame buffer. On some of the last intro
     * ticks it draws the bare {@link #levelImage} with the platforms, so the items
     * blink; otherwise it blits the pre-rendered {@link #backImage}.
     */
    public void paintBackground(final javax.microedition.lcdui.Graphics graphics) {
        graphics.setClip(0, 0, 176, 123);
        // The bare image is drawn on intro ticks 7, 4 and 1, so items vanish one tick in three and
        // blink before play starts.
        if (game.introTimer < 10 && game.introTimer % 3 == 1) {
            graphics.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            paintPlatforms(graphics);
        } else {
            graphics.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Reloads the level image, re-rolls the item in every slot based on {@code game.level}
     * and re-stamps both the platforms and the items onto {@link #backImage}.
     */
    public void resetLevel() {
        // Dropping the old level image before System.gc() lets it be freed before the next one
        // loads, so both are not held at once.
        levelImage = null;
        System.gc();
        hitCount = 0;
        slotCount = MAX_SLOTS;
        slotsLeft = slotCount;
        // item frame by level band: 0–3 -> 1, 4–7 -> 3, 8+ -> 5; plus 0 or 1 at random
        for (int i = 0; i < slotCount; ++i) {
            slotValues[i] = (byte) (game.randomByte(2, 0) + (game.level < 4 ? 1 : game.level < 8 ? 3 : 5));
        }
        initPositions();
        System.out.println("m_level\t" + game.level);
        String levelPath;
        if (game.level < 4) {
            levelPath = "/level_0.png";
        } else if (game.level < 8) {
            levelPath = "/level_4.png";
        } else {
            levelPath = "/level_8.png";
        }
        try {
            levelImage = javax.microedition.lcdui.Image.createImage(levelPath);
        } catch (final IOException ex2) {
        }
        // The clip may still be a single cell from an earlier item or highlight draw, so it is
        // widened to the whole buffer first.
        backGraphics.setClip(0, 0, 176, 123);
        backGraphics.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Platforms go on before the items so the items are painted over them.
        paintPlatforms(backGraphics);
        for (int i = 0; i < slotCount; ++i) {
            if (slotValues[i] > 0) {
                backGraphics.setClip(slotPositions[2 * i], slotPositions[2 * i + 1], 12, 12);
                // eat.png frames are 12 px wide and sit side by side. Shifting left by 12 × (value
                // − 1) puts that frame in the 12×12 clip, so value 4 draws the image 36 px left of
                // the cell.
                backGraphics.drawImage(game.eatImage, slotPositions[2 * i] - 12 * (slotValues[i] - 1),
                    slotPositions[2 * i + 1], Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** Draws every platform from the tile image, in pieces chosen by the platform's length. */
    private final void paintPlatforms(final javax.microedition.lcdui.Graphics graphics) {
        javax.microedition.lcdui.Image platformImage = null;
        if (game.level < 8) {
            platformImage = game.kronaImage;
        } else {
            platformImage = game.stoneImage;
        }
        for (int i = 0; i < game.platformCount; ++i) {
            // Ends are inclusive, so {3, 24, 46, 29} gives 46 − 3 + 1 = 44. Only lengths 16, 28,
            // 32, 44 and 56 are drawn; a platform of any other length stays invisible.
            final byte length = (byte) (game.platforms[i][2] - game.platforms[i][0] + 1);
            if (length == 44 || length == 16) {
                graphics.setClip(game.platforms[i][0], game.platforms[i][1] - 1, length, 10);
                graphics.drawImage(platformImage, game.platforms[i][0], game.platforms[i][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (length == 32) {
                // A 32-px platform is two 16-px halves, each taken from the left edge of the tile
                // image.
                graphics.setClip(game.platforms[i][0], game.platforms[i][1] - 1, length / 2, 10);
                graphics.drawImage(platformImage, game.platforms[i][0], game.platforms[i][1],
                    Graphics.TOP | Graphics.LEFT);
                graphics.setClip(game.platforms[i][0] + length / 2, game.platforms[i][1] - 1,
                    length / 2, 10);
                graphics.drawImage(platformImage, game.platforms[i][0] + length / 2, game.platforms[i][1],
                    Graphics.TOP | Graphics.LEFT);
            }
            if (length == 28) {
                graphics.setClip(game.platforms[i][0], game.platforms[i][1] - 1, length, 10);
                // Lengths 28 and 56 use the tile image from its column 16 onward, hence the −16
                // shift.
                graphics.drawImage(platformImage, game.platforms[i][0] - 16, game.platforms[i][1],
                    Graphics.TOP | Graphics.LEFT);
            } else if (length == 56) {
                graphics.setClip(game.platforms[i][0], game.platforms[i][1] - 1, length, 10);
                graphics.drawImage(platformImage, game.platforms[i][0] - 16, game.platforms[i][1],
                    Graphics.TOP | Graphics.LEFT);
                graphics.setClip(game.platforms[i][0] + 28, game.platforms[i][1] - 1, length, 10);
                graphics.drawImage(platformImage, game.platforms[i][0] - 16 + 28, game.platforms[i][1],
                    Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** Repaints the cells of taken items on the back image from the bare level image. */
    public void eraseTakenItems() {
        if (hitCount < 1) {
            return;
        }
        for (int i = 0; i < hitCount; ++i) {
            // The 15×15 clip covers the 12×12 item drawn at the same corner. Cells lie at y 7–21,
            // 38–52, 69–83 and 100–114, clear of the platform clips starting at y 23, 55 and 87.
            // Blitting the bare level image here therefore never erases a platform. Repainting the
            // same cells every tick changes nothing further.
            backGraphics.setClip(slotPositions[2 * hitIndexes[i]], slotPositions[2 * hitIndexes[i] + 1], 15, 15);
            backGraphics.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    private final void initPositions() {
        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < 4; ++j) {
                // Slot index is 5 × row + column. Column 2, row 1 is slot 7 at (73, 38); the last
                // cell starts at (143, 100).
                slotPositions[2 * (5 * j + i)] = 3 + 35 * i;
                slotPositions[2 * (5 * j + i) + 1] = 7 + 31 * j;
            }
        }
    }
}
