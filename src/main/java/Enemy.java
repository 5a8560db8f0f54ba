import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The monster in slot 0. Frames below `animFrames` play the portal animation, higher frames are
 * its 16x16 cells (two going left, two going right), and 100 means inactive.
 */
public final class Enemy {
    public int x, y;
    public byte width, height;
    public byte frame;
    public byte tick;
    public byte animFrames;
    public Image image;
    public final Game game;

    public Enemy(Game game) {
        this.game = game;
        this.width = (byte) 16;
        this.height = (byte) 16;
        this.animFrames = (byte) 6;
        this.initEnemy();
    }

    /**
     * One sheet per block of four levels; none of the three is used by another sprite.
     */
    private final void initEnemy() {
        if (game.level < 4)
            this.image = game.monsters03Image;
        else if (game.level < 8)
            this.image = game.monsters06Image;
        else
            this.image = game.monsters08Image;
    }

    private final void respawn() {
        this.tick = (byte) 0;
        this.frame = (byte) 0;
        // A random spot along the top; the portal is drawn 4 pixels up and left of it. The
        // largest x is 127, which randomByte's byte result allows.
        this.x = Game.getRandomByte(game, 124, 4);
        this.y = 4;
    }

    private final void drawEnemy(Graphics g) {
        if (this.frame == 100 || game.introTimer > 0) {
            return;
        }

        if (this.frame < this.animFrames) {
            g.setClip(this.x - 4, this.y - 4, 20, 20);
            g.drawImage(game.portalImage, this.x - 4 - 20 * this.frame, this.y - 4,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            // It only moves toward the hero, who stays on the playfield, so unlike the flyer it is
            // never partly off an edge and the clip is its own cell.
            g.setClip(this.x, this.y, this.width, this.height);
            g.drawImage(this.image, this.x - this.width * (this.frame - this.animFrames), this.y,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    private final void tickEnemy() {
        if (this.frame == 100) {
            return;
        }

        this.tick = (byte) (this.tick + 1);

        // Each portal frame lasts 4 ticks, as the flyer's do.
        if (this.frame < this.animFrames) {
            if (this.tick == 4) {
                this.tick = (byte) 0;
                this.frame = (byte) (this.frame + 1);
            }
            return;
        }

        // Freezing stops movement only, as it does for the flyer.
        if (game.freezeTimer > 0) {
            return;
        }

        // One pixel a tick on each axis toward the spot that centres its cell on the hero's.
        // Moving right alternates frames `animFrames`+2 and +3; moving left alternates +0 and +1.
        Player hero = game.player;
        if (hero.x + 2 > this.x) {
            this.x++;
            this.frame = (byte) (this.frame == this.animFrames + 2 ? this.animFrames + 3 : this.animFrames + 2);
        } else if (hero.x + 2 < this.x) {
            this.x--;
            this.frame = (byte) (this.frame == this.animFrames ? this.animFrames + 1 : this.animFrames);
        }
        if (hero.y + 2 > this.y) {
            this.y++;
        } else if (hero.y + 2 < this.y) {
            this.y--;
        }
    }

    public static void initializeEnemy(Enemy enemy) {
        enemy.initEnemy();
    }

    public static void reset(Enemy enemy) {
        enemy.initEnemy();
    }

    public static void spawnEnemy(Enemy enemy) {
        enemy.respawn();
    }

    public static void restart(Enemy enemy) {
        enemy.respawn();
    }

    public static void updateEnemy(Enemy enemy) {
        enemy.tickEnemy();
    }

    public static void renderEnemy(Enemy enemy, Graphics g) {
        enemy.drawEnemy(g);
    }
}
