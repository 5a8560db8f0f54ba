/*
 * Moves a bonus item that enters at the top edge, travels diagonally one pixel per axis each tick
 * and bounces off the screen edges and platforms until the player picks it up. spawn picks its
 * position, direction and kind at random and counts down a budget of spawns; Player sets frame 100
 * on pickup or on a respawn, and sets the budget back to 15 on a new level. Ticks are skipped
 * while game.freezeTimer is positive. Drawing uses a 6-column sheet of 16x16 cells with three
 * animation frames per kind.
 */
import javax.microedition.lcdui.Graphics;

public class Roamer {
    public int x, y;
    public byte direction;  // direction: 1=up-right, 2=down-right, 3=down-left, 4=up-left
    public byte frame;  // animation frame (100=inactive)
    public byte tick;
    public byte frameBase;
    public byte kind;  // bonus type (0=extra life, 1=50 points, 2=temporary freeze, 3=undetermined)
    /**
     * Remaining spawns on the current level; spawn does nothing once it reaches 0.
     */
    public byte spawnsLeft;
    public final Game game; 

    public Roamer(Game game) { 
        this.game = game;
        this.frame = (byte) 100;
        this.spawnsLeft = (byte) 15;
    }

    /*
     * Spawn a new bonus entity.
     */
    private final void spawn(byte lives) {
        if (this.spawnsLeft <= 0) {
            return;
        }

        this.spawnsLeft = (byte) (this.spawnsLeft - 1);
        this.x = Game.getRandomByte(game, 95, 1);
        this.y = 0;
        this.direction = Game.getRandomByte(game, 4, 1);
        // Values 0-7 map to: 0 points, 1-3 a life (a freeze once lives reach 10), 4-6 a freeze,
        // and anything else kind 3, which Player settles on pickup.
        byte type = Game.getRandomByte(game, 8, 0);

        if (type == 0) {
            this.kind = (byte) 1;  // 50 points
        } else if (type < 4) {
            this.kind = lives < 10 ? (byte) 0 : (byte) 2;  // Extra life or freeze
        } else if (type < 7) {
            this.kind = (byte) 2;  // Freeze
        } else {
            this.kind = (byte) 3;  // Random (will be determined on first collision)
        }

        // Each kind owns three consecutive cells: kind 3 gives frameBase 9, which is column 3 of
        // row 1 in the 6-column sheet.
        this.frameBase = (byte) (3 * this.kind);
        this.frame = this.frameBase;
    }

    /*
     * Draw the bonus entity to the screen.
     */
    private final void drawRoamer(Graphics g) {
        if (this.frame == 100) {
            return;
        }

        // Draw bonus items
        if (game.bonusImage != null) {
            g.setClip(this.x, this.y, 16, 16);
            g.drawImage(game.bonusImage, this.x - 16 * (this.frame % 6),
                    this.y - 16 * (this.frame / 6), Graphics.TOP | Graphics.LEFT);
        }
    }

    /*
     * Update the bonus entity state and movement.
     */
    private final void tickRoamer() {
        if (this.frame == 100) {  // Check if disabled
            return;
        }
        if (game.freezeTimer > 0) {
            return;
        }

        this.tick = (byte) (this.tick + 1);

        // tick is reset to 0 each time, so the roamer moves on every unfrozen tick.
        if (this.tick >= 1) {
            this.tick = (byte) 0;
            
            this.frame = (byte) (this.frame+1);
            // Frames cycle through frameBase, +1 and +2, then back.
            if(this.frame - this.frameBase > 2){
                this.frame = this.frameBase;
            }

            // The play area is x 0-175 and y 0-123; the 16-pixel sprite fits for x 0-159 and y
            // 0-107, the values used when clamping below.
            boolean hitSide = false;
            boolean hitTopOrBottom = false;

            // Movement based on direction
            if (this.direction <= 2) {
                this.x++;
            } else {
                this.x--;
            }

            if(this.direction == 2 || this.direction == 3){ // down
                this.y++;
            } else {
                this.y--;
            }

            // Check horizontal and vertical screen edges
            if ((this.x + 16 > 175) || (this.x < 0)) {
                hitSide = true;
            }
            if ((this.y + 16 > 123) || (this.y < 0)) {
                hitTopOrBottom = true;
            }
            // Handle collisions with the screen edges
            if (hitSide && hitTopOrBottom) {
                // In a corner both components flip, so the roamer reverses: up-right becomes
                // down-left at (159, 0).
                if (this.direction == 1) {
                    this.x = 159;
                    this.y = 0;
                    this.direction = 3;
                } else if (this.direction == 2) {
                    this.x = 159;
                    this.y = 107;
                    this.direction = 4;
                } else if (this.direction == 3) {
                    this.x = 0;
                    this.y = 107;
                    this.direction = 1;
                } else {
                    this.x = 0;
                    this.y = 0;
                    this.direction = 2;
                }
            } else if (hitSide) {
                // At a side only the horizontal part flips; down-right, for example, turns
                // down-left at x 159.
                if (this.direction == 1) {
                    this.x = 159;
                    this.direction = 4;
                } else if (this.direction == 2) {
                    this.x = 159;
                    this.direction = 3;
                } else if (this.direction == 3) {
                    this.x = 0;
                    this.direction = 2;
                } else {
                    this.x = 0;
                    this.direction = 1;
                }
            }else if (hitTopOrBottom) {
                // At the top or bottom only the vertical part flips; down-left, for example, turns
                // up-left at y 107.
                if (this.direction == 1) {
                    this.y = 0;
                    this.direction = 2;
                } else if (this.direction == 2) {
                    this.y = 107;
                    this.direction = 1;
                } else if (this.direction == 3) {
                    this.y = 107;
                    this.direction = 4;
                } else {
                    this.y = 0;
                    this.direction = 3;
                }
            } else {
                // Normal movement - check for obstacle collisions
                this.bounceOffObstacles();
            }
        }
    }

    /*
     * Handle bouncing off obstacles when moving in a direction
     */
    private final void bounceOffObstacles() {
        // Called only on ticks with no screen-edge hit. Each platform row is {left, top, right,
        // bottom}; any overlap of the full 16x16 box causes a bounce, and the loop carries on over
        // the later platforms.
        for (int i = 0; i < game.platformCount; i++) {
            // AABB collision detection
            if (this.x + 16 > Game.getPlatforms(game)[i][0] &&
                this.x < Game.getPlatforms(game)[i][2] &&
                this.y + 16 > Game.getPlatforms(game)[i][1] &&
                this.y < Game.getPlatforms(game)[i][3]) {

            switch (this.direction) {
                case 1: // Moving up-right
                    // The roamer just moved 1 pixel right, so x + 15 is its old right edge. If
                    // that edge was already past the platform's left, it came from below and
                    // bounces down under the bottom; otherwise it entered through the left side.
                    // With left 50, x 35 gives 50, not greater, so it is pushed to x 34 and turns
                    // up-left.
                    if (this.x + 15 > Game.getPlatforms(game)[i][0]) {
                        // Hit bottom of platform, bounce down
                        this.y = Game.getPlatforms(game)[i][3];
                        this.direction = (byte) 2;
                    } else {
                        // Hit side, bounce left
                        this.x = Game.getPlatforms(game)[i][0] - 16;
                        this.direction = (byte) 4;
                    }
                    break;

                case 2: // Moving down-right
                    if (this.x + 15 > Game.getPlatforms(game)[i][0]) {
                        // Hit top of platform, bounce up
                        this.y = Game.getPlatforms(game)[i][1] - 16;
                        this.direction = (byte) 1;
                    } else {
                        // Hit side, bounce left
                        this.x = Game.getPlatforms(game)[i][0] - 16;
                        this.direction = (byte) 3;
                    }
                    break;

                case 3: // Moving down-left
                    // Moving left, x + 1 is the old left edge; if it was already inside the
                    // platform's right edge, the hit is on the top, otherwise on the right side.
                    if (this.x + 1 < Game.getPlatforms(game)[i][2]) {
                        // Hit top of platform, bounce up
                        this.y = Game.getPlatforms(game)[i][1] - 16;
                        this.direction = (byte) 4;
                    } else {
                        // Hit side, bounce right
                        this.x = Game.getPlatforms(game)[i][2];
                        this.direction = (byte) 2;
                    }
                    break;

                case 4: // Moving up-left
                    if (this.x + 1 < Game.getPlatforms(game)[i][2]) {
                        // Hit bottom of platform, bounce down
                        this.y = Game.getPlatforms(game)[i][3];
                        this.direction = (byte) 3;
                    } else {
                        // Hit side, bounce right
                        this.x = Game.getPlatforms(game)[i][2];
                        this.direction = (byte) 1;
                    }
                    break;
            }
        }
        }
    }

    /**
     * Static entry points to the private update, spawn and draw methods; spawnRoamer takes the
     * lives count that decides whether an extra life can be chosen.
     */
    public static void updateRoamer(Roamer roamer) {
        roamer.tickRoamer();
    }

    public static void spawnRoamer(Roamer roamer, byte lives) {
        roamer.spawn(lives);
    }

    public static void paintRoamer(Roamer roamer, Graphics g) {
        roamer.drawRoamer(g);
    }
}
