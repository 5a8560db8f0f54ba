/*
 * Runs one flying enemy that exists only from the third level on. It appears through a six-frame
 * portal animation at a per-level spawn point, then wanders in random diagonal steps until it
 * leaves the screen and respawns. Callers reach the private logic through the static wrappers:
 * updateFlyer advances state each tick and paintFlyer draws it. initFlyer must run again after
 * game.level changes, because the sprite sheet, size and spawn point are all read from the level.
 * A frame of 100 marks the flyer as absent.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Flyer {
    public int x, y;
    public byte width, height;
    public byte frame;
    public byte tick;
    public byte animFrames;
    /**
     * One x,y pair per level, read at index 2*level, so levels 0 to 11 each have an entry.
     */
    public byte[] spawnPoints;
    /**
     * Width and height pairs, one per block of four levels, read at index 2*(level/4).
     */
    public byte[] frameSizes;
    public Image image;
    public final Game game;

    private Flyer(Game game) {
        this.game = game;
        this.spawnPoints = new byte[] {
                90, 10,
                35, 30,
                60, 25,
                60, 55,
                50, 45,
                60, 45,
                60, 45,
                70, 15,
                90, 10,
                35, 30,
                60, 25,
                60, 55
        };
        this.frameSizes = new byte[] {
                15, 15,
                15, 9,
                17, 10
        };
        // Number of portal frames played before the flyer becomes active; frames from 6 upward
        // index the flyer's own sprite sheet.
        this.animFrames = (byte) 6;
        this.initFlyer();
    }

    private final void respawn() {
        if (game.level < 2) {
            // Levels 0 and 1 have no flyer, so it is parked at the inactive frame 100.
            this.frame = 100;
        } else {
            // Restarting at frame 0 replays the portal animation before the flyer can move or hurt
            // the player.
            this.tick = (byte) 0;
            this.frame = (byte) 0;
            // Level 3, for example, reads indices 6 and 7, placing the flyer at (60, 55).
            this.x = this.spawnPoints[2 * game.level];
            this.y = this.spawnPoints[2 * game.level + 1];
        }
    }

    private final void initFlyer() {
        System.out.println("init_Fly");

        if (game.level < 4)
            this.image = game.monsters02Image;
        else if (game.level < 8)
            this.image = game.monsters07Image;
        else
            this.image = game.monsters05Image;

        // Level 6 gives 6/4 = 1, so indices 2 and 3 yield a 15x9 sprite.
        this.width = this.frameSizes[2 * (game.level / 4)];
        this.height = this.frameSizes[2 * (game.level / 4) + 1];
        this.respawn();
    }

    private final void drawFlyer(Graphics g) {
        if (this.frame == 100 || game.introTimer > 0) {
            return;
        }

        if (this.frame < this.animFrames) {
            // Portal cells are 20 pixels wide and drawn 4 pixels up and left of the flyer, so
            // frame 2 shifts the portal sheet 40 pixels left inside the 20x20 clip.
            g.setClip(this.x - 4, this.y - 4, 20, 20);
            g.drawImage(game.portalImage, this.x - 4 - 20 * this.frame, this.y - 4,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            // When the flyer pokes past the left or top edge, the clip starts at 0 and shrinks: x
            // = -5 with width 15 gives a clip 10 pixels wide from x 0.
            g.setClip(this.x >= 0 ? this.x : 0, this.y >= 0 ? this.y : 0, this.x >= 0 ? this.width : this.width + this.x,
                    this.y >= 0 ? this.height : this.height + this.y);
            // The sprite column is frame minus animFrames, so frames 6-7 are the left-moving pair
            // and 8-9 the right-moving pair.
            g.drawImage(this.image, this.x - this.width * (this.frame - this.animFrames), this.y,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    private final void tickFlyer() {
        if (game.level < 2) {
            return;
        }

        this.tick = (byte) (this.tick + 1);

        if (this.frame < this.animFrames) {
            // The portal advances one frame every 4 ticks, so its six frames take 24 ticks.
            if (this.tick == 4) {
                this.tick = (byte) 0;
                this.frame = (byte) (this.frame + 1);
            }
        } else {
            // An inactive flyer also reaches this call, since 100 is above animFrames, and
            // moveFlyer respawns it.
            this.moveFlyer();
        }
    }

    private final void moveFlyer() {
        if (game.freezeTimer > 0) {
            return;
        }

        if (this.frame == 100) {
            this.respawn();
        } else {
            byte direction = Game.getRandomByte(game, 8, 0);

            // Each random value pairs a horizontal and a vertical step: 0-1 up-right, 2-3
            // down-right, 4-5 down-left, 6-7 up-left.
            if (direction >= 0 && direction < 4) { // right
                this.x += 2;

                if (this.frame == this.animFrames + 2) {
                    this.frame = (byte) (this.frame + 1);
                } else {
                    this.frame = this.animFrames;
                    this.frame += 2;
                }
            }

            if (direction >= 4 && direction < 8) { // left
                this.x -= 2;

                if (this.frame == this.animFrames) {
                    this.frame = (byte) (this.frame + 1);
                } else {
                    this.frame = this.animFrames;
                }
            }

            if (direction == 0 || direction == 1 || direction == 6 || direction == 7) { // up
                this.y -= 1;
            }

            // Downward steps stop while the sprite's bottom is still short of the status bar at y
            // 123.
            if (direction > 1 && direction < 6 && this.y < 123 - this.height - 1) { // down
                this.y += 1;
            }

            // Once the sprite is nearly or fully off any edge, the flyer restarts at its spawn
            // point with a new portal.
            if (this.y <= -this.height + 1 || this.y > 123 || this.x <= -this.width + 1 || this.x > 176
                    || this.frame == 100) {
                this.respawn();
            }
        }
    }

    public static void restartFlyer(Flyer flyer) {
        flyer.respawn();
    }

    public static void initializeFlyer(Flyer flyer) {
        flyer.initFlyer();
    }

    // Public entry point for the private constructor; the second argument is ignored
    public Flyer(Game game, Object ignored) {
        this(game);
    }

    public static void updateFlyer(Flyer flyer) {
        flyer.tickFlyer();
    }

    public static void paintFlyer(Flyer flyer, Graphics g) {
        flyer.drawFlyer(g);
    }
}
