/*
 * Controls the hero: the key handlers record left, right and jump as bits in inputFlags, and
 * update reads them each tick to run timers, the death animation, jump physics, walking, platform
 * collision and contact with the roamer bonus, the ant, the flyer, the monsters and the slots.
 * Platforms, score, level, freezeTimer and introTimer live on Game and are shared with the other
 * entities. A deadly contact sets frame 13, which starts a death sequence that ends in a lost life
 * and a restart of the enemies. Gathering every slot sets levelCleared and a pause, after which
 * nextLevel reloads the platform set and the other entities.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Player {
    public int x, y;
    /**
     * Sprite cell: 0-2 walk right, 3-5 walk left, 6 idle, 7-12 jumping or falling, 13 and up the
     * death sequence, and 100 once that sequence has ended.
     */
    public byte frame;
    /**
     * Positive moves up (y shrinks) and negative moves down; the falling speed is capped at -5.
     */
    public byte velocityY;
    /**
     * Height climbed in the current rise; falling clears it, and the collision code treats a
     * non-zero value as rising.
     */
    public byte jumpOffset;
    public byte maxJumpHeight;
    /**
     * Counting direction for the walk cycle, read by the walking branches in update.
     */
    public byte lastFacing;
    /**
     * Includes the life in play; the status bar shows lives - 1.
     */
    public byte lives;
    public boolean levelCleared;
    public int roamerTicks;
    public int monsterTicks;
    public byte bonusFlash;
    /**
     * Counts down the pause after a cleared level; update does nothing else while it is above 1.
     */
    public byte pauseTimer;
    /**
     * Number of 13/14 flashes left at the start of the death sequence.
     */
    public byte deathFrames;
    public byte scoreFlash50;
    public byte scoreFlash20;
    /**
     * Bit 1 is jump, bit 2 is right and bit 4 is left.
     */
    public byte inputFlags;
    /**
     * Set when a jump starts, so holding the key cannot restart it; cleared whenever the jump key
     * is up.
     */
    public byte jumpHeld;
    public final Game game;

    public Player(Game game) {
        this.game = game;
        // resetState then points platforms at one of the four level sets for levels 0-11.
        game.platforms = new int[7][4];
        this.lives = 3;
        resetState();
    }

    private final void resetState() {
        // The four layouts repeat by level % 4, so level 6 uses set C with 6 platforms; with no
        // default, any other level keeps the current platforms.
        switch (game.level) {
            case 0: // Level 1
            case 4: // Level 5
            case 8: // Level 9
                game.platformCount = 8;
                game.platforms = game.platformsSetA;
                break;

            case 1: // Level 2
            case 5: // Level 6
            case 9: // Level 10
                game.platformCount = 7;
                game.platforms = game.platformsSetB;
                break;

            case 2: // Level 3
            case 6: // Level 7
            case 10: // Level 11
                game.platformCount = 6;
                game.platforms = game.platformsSetC;
                break;

            case 3: // Level 4
            case 7: // Level 8
            case 11: // Level 12
                game.platformCount = 7;
                game.platforms = game.platformsSetD;
                break;
        }
        this.deathFrames = (byte) 6;
        this.maxJumpHeight = (byte) 60;
        this.levelCleared = false;
        this.pauseTimer = (byte) 0;
        this.bonusFlash = (byte) 0;
        this.scoreFlash50 = (byte) 0;
        this.scoreFlash20 = (byte) 0;
        game.freezeTimer = 0;
        this.roamerTicks = 0;
        this.monsterTicks = 0;
        // Spawn at the bottom left; y 103 puts the 20-pixel sprite's feet on y 123, the top of the
        // status bar.
        this.x = 1;
        this.y = 103;
        this.velocityY = (byte) 0;
        this.jumpOffset = (byte) 0;
        // lastFacing copies 6, which both walking branches treat as counting down.
        this.frame = (byte) 6;
        this.lastFacing = this.frame;
        this.inputFlags = (byte) 0;
        this.jumpHeld = (byte) 0;
    }

    /**
     * `heroImage` is a sheet of 20x20 cells, 7 per row. For example, frame 13 is column 6, row 1,
     * so the image is shifted by 120 and 20 pixels and clipped to one cell.
     */
    private final void drawFrame(Graphics g) {
        g.setClip(this.x, this.y, 20, 20);
        g.drawImage(game.heroImage, this.x - 20 * (this.frame % 7), this.y - 20 * (this.frame / 7),
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * True once the final life's death sequence has started or no lives remain; the status bar
     * then shows 0 lives.
     */
    public final boolean isGameOver() {
        return (this.lives == 1 && this.frame >= 13) || this.lives == 0;
    }

    private final void drawStatusBar(Graphics g) {
        int statusY = 123;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        g.setColor(0xffffff);
        // Builds the thousands and then three zero-padded digits: score 57 gives "0057", and 12345
        // gives 12 followed by 3, 4 and 5, "12345".
        String scoreStr = new StringBuffer()
                .append("")
                .append(game.score / 1000L)
                .append(game.score % 1000L / 100L)
                .append(game.score % 1000L % 100L / 10L)
                .append(game.score % 1000L % 100L % 10L)
                .toString();

        g.setClip(0, statusY, 176, 11);
        g.fillRect(0, statusY, 176, 11);
        g.setColor(0);

        // While a flash counter runs, the text blinks: +50 shows when scoreFlash50 is not a
        // multiple of 3, otherwise +20 by the same rule on scoreFlash20, and nothing when both are
        // multiples of 3. A pause shows the plain score.
        if (this.scoreFlash50 == 0 && this.scoreFlash20 == 0 || this.pauseTimer > 0) {
            g.drawString(scoreStr, 57, statusY + 1, Graphics.TOP | Graphics.LEFT);
        } else if (this.scoreFlash50 % 3 != 0) {
            g.drawString("+50", 57, statusY + 1, Graphics.TOP | Graphics.LEFT);
        } else if (this.scoreFlash20 % 3 != 0) {
            g.drawString("+20", 57, statusY + 1, Graphics.TOP | Graphics.LEFT);
        }

        String livesStr;
        // During a freeze the number shown is freezeTimer / 10, so 59 shows 5 and counts down to
        // 0; the heart image is drawn at x 83 but clipped to x 90-96, which shows a different
        // 7-pixel slice of it.
        if (game.freezeTimer > 0 && this.pauseTimer == 0) {
            livesStr = new StringBuffer()
                    .append("")
                    .append(game.freezeTimer / 10)
                    .toString();

            g.setClip(90, statusY, 7, 11);
            g.drawImage(game.heartImage, 83, statusY + 1, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, statusY, 176, 11);
            g.drawString(livesStr, 100, statusY + 1, Graphics.TOP | Graphics.LEFT);
        } else if (this.bonusFlash % 3 == 0 || this.pauseTimer > 0) {
            // Otherwise the spare-life count blinks while bonusFlash runs, drawn only on ticks
            // when bonusFlash is a multiple of 3.
            livesStr = new StringBuffer()
                    .append("")
                    .append(isGameOver() ? 0 : this.lives - 1)
                    .toString();

            g.setClip(90, statusY + 1, 7, 11);
            g.drawImage(game.heartImage, 90, statusY + 1, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, statusY + 1, 176, 11);
            g.drawString(livesStr, 100, statusY + 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Left and right exclude each other: pressing one clears the other's bit. Keys '1', '2' and '3'
     * all set the jump bit, and '#' toggles sound.
     */
    public final void onKeyPressed(int key, GameCanvas2 canvas) {
        int action = canvas.getGameAction(key);

        if (key == '#') {
            Application.soundOn = !Application.soundOn;
        }

        if (action == Canvas.LEFT || key == '4') {
            // Move left
            inputFlags = (byte) (inputFlags & ~2);
            inputFlags = (byte) (inputFlags | 4);
        } else if (action == Canvas.RIGHT || key == '6') {
            // Move right
            inputFlags = (byte) (inputFlags & ~4);
            inputFlags = (byte) (inputFlags | 2);
        } else if (action == Canvas.UP || key == '2') {
            // Jump
            inputFlags = (byte) (inputFlags | 1);
        } else if (key == '1') {
            // Jump alt
            inputFlags = (byte) (inputFlags | 1);
        } else if (key == '3') {
            // Jump alt
            inputFlags = (byte) (inputFlags | 1);
        }
    }

    /**
     * Each release clears only the bit its own key sets, so releasing left after switching to
     * right leaves the hero moving right.
     */
    public final void onKeyReleased(int key, GameCanvas2 canvas) {
        int action = canvas.getGameAction(key);

        if (action == Canvas.LEFT || key == '4') {
            // Stop moving left
            inputFlags = (byte) (inputFlags & ~4);
        } else if (action == Canvas.RIGHT || key == '6') {
            // Stop moving right
            inputFlags = (byte) (inputFlags & ~2);
        } else if (action == Canvas.UP || key == '2') {
            // Stop jump
            inputFlags = (byte) (inputFlags & ~1);
        } else if (key == '1') {
            // Stop jump alt
            inputFlags = (byte) (inputFlags & ~1);
        } else if (key == '3') {
            // Stop jump alt
            inputFlags = (byte) (inputFlags & ~1);
        }
    }

    /*
     * Main update loop for the player entity.
     * Level change and collision checks use the objects held by game;
     * the respawn after a lost life uses the passed objects.
     */
    public final void update(Background background, Ant ant, Flyer flyer, Roamer roamer, Enemy[] monsters) {
        // Once pauseTimer falls to 1 it stays there and update carries on; resetState sets it back
        // to 0.
        if (this.pauseTimer > 1) {
            this.pauseTimer--;
            return;
        }

        // Level completed: advance to the next level
        if (this.levelCleared) {
            // `levelCleared` is set when all slots are collected, so this runs on the tick after the
            // 9-tick pause ends.
            this.nextLevel(
                    game.background,
                    game.ant,
                    game.flyer,
                    game.roamer,
                    game.monsters
            );
            return;
        }

        // Update timers for visual effects
        if (this.bonusFlash > 0) {
            this.bonusFlash = (byte) (this.bonusFlash - 1);
        }
        if (this.scoreFlash50 > 0) {
            this.scoreFlash50--;
        }
        if (this.scoreFlash20 > 0) {
            this.scoreFlash20--;
        }
        if (game.freezeTimer > 0) {
            game.freezeTimer--;
        }

        // These counters advance only on ticks that are not paused or clearing a level; resetState
        // zeroes them.
        this.roamerTicks++;
        this.monsterTicks++;

        // Animation frame logic
        if (this.frame >= 13) {
            // Death explosion animation (frames 13-14)
            if (this.frame == 13 || this.frame == 14) {
                // With deathFrames at 6, the sprite alternates 14 and 13 for six ticks and ends on
                // 13; it then steps 14, 15 up to 20, and the step past 20 sets 100.
                if (this.deathFrames > 0) {
                    this.deathFrames = (byte) (this.deathFrames - 1);
                    if (this.frame == 13) {
                        this.frame = (byte) 14;
                    } else {
                        this.frame = (byte) 13;
                    }
                    return;
                }
            }

            this.frame = (byte) (this.frame + 1);
            if (this.frame > 20) {
                this.frame = (byte) 100;
            }

            // Reaching 100 costs a life; if any remain, the hero, ant and flyer restart, and the
            // first monster and the roamer are hidden with frame 100.
            if (this.frame == 100) {
                this.lives = (byte) (this.lives - 1);
                if (this.lives > 0) {
                    this.resetState();
                    ant.respawnAnt();
                    Flyer.restartFlyer(flyer);

                    // The bound of 1 means only monsters[0] is restarted.
                    for (byte i = 0; i < 1; i = (byte) (i + 1)) {
                        Enemy.restart(monsters[i]);
                        monsters[i].frame = (byte) 100;
                    }

                    roamer.frame = (byte) 100;
                }
            }
            return;
        }

        // Jump input handling
        if ((this.inputFlags & 1) > 0) {
            // A press with jumpHeld clear sets upward speed 5, even in mid-air after a release;
            // holding the key then keeps the speed at 5 until the height cap.
            if (this.jumpHeld == 0) {
                this.velocityY = (byte) 5;
                this.jumpHeld = (byte) 1;
            } else if (this.velocityY < 0 && this.velocityY > -5) {
                // Holding jump while falling still speeds the fall toward -5.
                this.velocityY = (byte) (this.velocityY - 1);
            }
        } else if (this.velocityY != 0) {
            // Released mid-rise, the speed drops by 1 per tick, jumps from 1 straight to -1 so it
            // never rests at 0 in the air, and then builds to -5.
            if (this.velocityY > 1) {
                this.velocityY = (byte) (this.velocityY - 1);
            } else if (this.velocityY == 1) {
                this.velocityY = (byte) -1;
            } else if (this.velocityY > -5) {
                this.velocityY = (byte) (this.velocityY - 1);
            }
            this.jumpHeld = (byte) 0;
        } else {
            this.jumpHeld = (byte) 0;
        }

        // Vertical movement physics
        if (this.velocityY > 0) {
            // Rising stops near maxJumpHeight: held at speed 5, jumpOffset goes 5, 10 up to 60 in
            // 12 ticks, then the speed falls 4, 3, 2 while jumpOffset stays 60, and at 1 the hero
            // turns to falling at -1.
            if (this.maxJumpHeight - (this.jumpOffset + this.velocityY) < 0) {
                if (this.velocityY == 1) {
                    this.velocityY = (byte) -1;
                    this.jumpOffset = (byte) 0;
                } else {
                    this.velocityY = (byte) (this.velocityY - 1);
                }
            } else {
                this.jumpOffset = (byte) (this.jumpOffset + this.velocityY);
            }

            this.y -= this.velocityY;
            // Hitting the top edge clamps y to 0 and starts the fall while jumpOffset stays
            // non-zero, which collideWithObstacles checks together with y == 0.
            if (this.y < 0) {
                this.y = 0;
                this.velocityY = (byte) -1;
            }
        } else if (this.velocityY < 0) {
            this.jumpOffset = (byte) 0;
            this.y -= this.velocityY;
            // The floor is y 103; landing there stops vertical motion.
            if (this.y > 103) {
                this.y = 103;
                this.velocityY = (byte) 0;
            }
        }

        // Horizontal movement
        if ((this.inputFlags & 4) > 0) { // Left
            // Steps are 4 pixels, and x stays within 0 to 156 so the 20-pixel sprite fits the
            // 176-pixel width.
            this.x -= 4;
            if (this.x < 0) {
                this.x = 0;
            }

            if (this.velocityY > 0) {
                this.frame = (byte) 11; // Jumping left
            } else if (this.velocityY < 0) {
                this.frame = (byte) 12; // Falling left
            } else {
                // Walking frames bounce within 3..5 going left, or within 0..2 going right; a turn
                // from the other side counts through into them. `lastFacing` 4 or 0 means the
                // frame counts up; any other value means it counts down.
                if (this.lastFacing == 4) {
                    if (this.frame < 5) {
                        this.frame = (byte) (this.frame + 1);
                    } else {
                        this.lastFacing = (byte) 6;
                        this.frame = (byte) (this.frame - 1);
                    }
                } else if (this.frame > 3) {
                    this.frame = (byte) (this.frame - 1);
                } else {
                    this.lastFacing = (byte) 4;
                    this.frame = (byte) (this.frame + 1);
                }
            }

            // Direction 2 tells the collision code the step was leftward, so it can undo that step
            // against a wall.
            this.collideWithObstacles(2);
        } else if ((this.inputFlags & 2) > 0) { // Right
            this.x += 4;
            if (this.x > 156) {
                this.x = 156;
            }

            if (this.velocityY > 0) {
                this.frame = (byte) 9; // Jumping right
            } else if (this.velocityY < 0) {
                this.frame = (byte) 10; // Falling right
            } else {
                if (this.lastFacing == 0) {
                    if (this.frame < 2) {
                        this.frame = (byte) (this.frame + 1);
                    } else {
                        this.lastFacing = (byte) 2;
                        this.frame = (byte) (this.frame - 1);
                    }
                } else if (this.frame > 0) {
                    this.frame = (byte) (this.frame - 1);
                } else {
                    this.lastFacing = (byte) 0;
                    this.frame = (byte) (this.frame + 1);
                }
            }

            this.collideWithObstacles(1);
        } else {
            // Idle/stationary animation
            if (this.velocityY > 0) {
                this.frame = (byte) 7; // Jumping
            } else if (this.velocityY < 0) {
                this.frame = (byte) 8; // Falling
            } else {
                this.frame = (byte) 6; // Idle
            }

            this.collideWithObstacles(0);
        }

        // These checks use the entities held by game, not the parameters; a death here sets frame
        // 13, and the sequence runs from the next tick.
        this.checkCollisions(
                game.background,
                game.ant,
                game.flyer,
                game.roamer,
                game.monsters
        );

        // Check for level completion (all slots collected)
        if (game.background.slotsLeft <= 0) {
            // `slotsLeft` drops by one per collected slot. At zero, the level is cleared and play
            // pauses for 9 ticks before `nextLevel`.
            Application.playSound(4);
            this.levelCleared = true;
            this.pauseTimer = 9;
        }
    }

    /*
     * Level complete sequence.
     */
    private final void nextLevel(Background background, Ant ant, Flyer flyer, Roamer roamer, Enemy[] monsters) {
        // The level counts from 0; after level 11 nothing is reset.
        game.level++;

        if (game.level < 12) { // 12 maps (0-11)
            game.tapped = false;
            this.resetState();
            // Each entity reloads its level-dependent data after resetState has switched the
            // platform set; only monsters[0] is reset.
            ant.initAnt();
            Flyer.initializeFlyer(flyer);
            background.resetLevel();

            for (byte j = 0; j < 1; j++) {
                Enemy.reset(monsters[j]);
                monsters[j].frame = 100;
            }

            roamer.frame = 100;
            roamer.spawnsLeft = 15;
            // Flyer drawing is skipped while introTimer is positive.
            game.introTimer = 40;
        }
    }

    /*
     * Handle collisions with the game's obstacles (platforms)
     * uses direction 0 (jumping/falling) 1: walking right, 2: walking left.
     */
    private final void collideWithObstacles(int direction) {
        // Set by any overlapping platform, wall contact included, so the fall check at the end
        // knows the hero is supported.
        boolean onPlatform = false;

        // Each platform row is {left, top, right, bottom}. The hero's box is inset 5 pixels on
        // each side and reaches 1 pixel below the feet, so standing exactly on a top edge still
        // counts as touching.
        for (int i = 0; i < game.platformCount; i++) {
            // AABB collision detection
            if (this.x + 20 - 5 > Game.getPlatforms(game)[i][0]
                    && this.x + 5 < Game.getPlatforms(game)[i][2]
                    && this.y + 20 + 1 > Game.getPlatforms(game)[i][1]
                    && this.y < Game.getPlatforms(game)[i][3]) {

                onPlatform = true;

                switch (direction) {
                    case 0: // Jumping/falling
                        // A non-zero jumpOffset means the hero was rising into the platform from
                        // below.
                        if (this.jumpOffset != 0) {
                            this.jumpOffset = (byte) 0;
                            // At y 0, after the top-edge clamp, the hero is put on top of the
                            // platform instead of below it.
                            if (this.y == 0) {
                                // At the top of the screen: stand on the platform
                                this.frame = (byte) 6;
                                this.velocityY = (byte) 0;
                                this.y = (byte) (Game.getPlatforms(game)[i][1] - 20);
                            } else {
                                // Hit ceiling
                                this.y = Game.getPlatforms(game)[i][3];
                                this.velocityY = (byte) -1;
                                this.frame = (byte) 8;
                            }
                        } else if (this.velocityY < 0) {
                            // Falling onto platform
                            this.velocityY = (byte) 0;
                            this.y = Game.getPlatforms(game)[i][1] - 20;
                            this.frame = (byte) 6;
                        }
                        break;

                    case 1: // Walking right
                        if (this.jumpOffset != 0) {
                            // If y + velocityY is still less than the platform's bottom, the
                            // overlap counts as a wall and the 4-pixel step is undone; otherwise
                            // the hero is put under the platform and starts falling.
                            if (this.y + this.velocityY < Game.getPlatforms(game)[i][3]) {
                                this.x -= 4;
                                this.frame = (byte) 7;
                            } else {
                                this.y = Game.getPlatforms(game)[i][3];
                                this.jumpOffset = (byte) 0;
                                this.velocityY = (byte) -1;
                            }
                        } else if (this.velocityY <= 0) {
                            // Moving down - check if on platform
                            if (this.y + this.velocityY + 20 > Game.getPlatforms(game)[i][1]) {
                                this.x -= 4;
                                if (this.velocityY < 0) {
                                    this.frame = (byte) 8;
                                }
                            } else {
                                this.y = Game.getPlatforms(game)[i][1] - 20;
                                this.velocityY = (byte) 0;
                                if (this.velocityY < 0) {
                                    this.frame = (byte) 0;
                                }
                            }
                        }
                        break;

                    // Mirror of the right case, undoing the step with x += 4.
                    case 2: // Walking left
                        if (this.jumpOffset != 0) {
                            if (this.y + this.velocityY < Game.getPlatforms(game)[i][3]) {
                                this.x += 4;
                                this.frame = (byte) 7;
                            } else {
                                this.y = Game.getPlatforms(game)[i][3];
                                this.jumpOffset = (byte) 0;
                                this.velocityY = (byte) -1;
                            }
                        } else if (this.velocityY <= 0) {
                            // Moving down - check if on platform
                            if (this.y + this.velocityY + 20 > Game.getPlatforms(game)[i][1]) {
                                this.x += 4;
                                if (this.velocityY < 0) {
                                    this.frame = (byte) 8;
                                }
                            } else {
                                this.y = Game.getPlatforms(game)[i][1] - 20;
                                this.velocityY = (byte) 0;
                                if (this.velocityY < 0) {
                                    this.frame = (byte) 3;
                                }
                            }
                        }
                        break;
                }
            }
        }

        // Special case: if not on ground and not moving vertically, fall
        if (this.y < 103) {
            // Walking off a ledge ends here: above the floor, touching no platform and with no
            // vertical speed, the hero starts falling at -1.
            if (!onPlatform && this.velocityY == 0) {
                this.velocityY = (byte) -1;
            }
        }
    }

    /*
     * Check for collision with enemies, bonuses, and slot machines.
     */
    private final void checkCollisions(Background background, Ant ant, Flyer flyer, Roamer roamer,
            Enemy[] monsters) {
        int hitX, hitY;

        // Player vs Bonus collision
        if (roamer != null && roamer.frame != 100) {
            if (roamer.x + 16 > this.x + 2 && roamer.x < this.x + 20 - 2
                    && roamer.y + 16 > this.y + 1 && roamer.y < this.y + 20 - 1) {

                Application.playSound(3);

                // Randomize bonus type if initially undefined
                if (roamer.kind == 3) {
                    // Kind 3 is settled on pickup: the branches give points for 0, a life for 1-3
                    // (a freeze once lives reach 10) and a freeze for 4-6.
                    byte type = Game.getRandomByte(game, 7, 0);
                    if (type == 0) {
                        roamer.kind = (byte) 1; // +50 points
                    } else if (type < 4) {
                        roamer.kind = lives < 10 ? (byte) 0 : (byte) 2; // +1 life or freeze
                    } else if (type < 7) {
                        roamer.kind = (byte) 2; // Freeze
                    }
                }

                if (roamer.kind == 0) { // +1 life
                    // bonusFlash 30 makes the lives count blink in the status bar while it counts
                    // down.
                    this.bonusFlash = 30;
                    this.lives++;
                } else if (roamer.kind == 1) { // +50 points
                    this.scoreFlash50 = 30;
                    game.score += 50L;
                } else if (roamer.kind == 2) { // Freeze all enemies
                    // 59 ticks of freeze, shown in the status bar as 5 down to 0; the ant, flyer
                    // or monster touched meanwhile is removed for 20 points.
                    game.freezeTimer = 59;
                }
                // The roamer is taken out of play after any pickup.
                roamer.frame = 100;
            }
        }

        // Player vs Ant collision (deadly unless enemies are frozen)
        if (ant != null && ant.frame != 100) {
            if (ant.antX + ant.antWidth > this.x + 2 && ant.antX < this.x + 20 - 2
                    && ant.antY < this.y + 20 - 1 && ant.antY + ant.antHeight > this.y + 1) {

                // The return on death skips the later checks, so no slot is collected on the tick
                // the hero dies.
                if (game.freezeTimer > 0) {
                    game.score += 20L;
                    this.scoreFlash20 = (byte) 15;
                    ant.frame = (byte) 100;
                } else {
                    this.frame = (byte) 13; // Death
                    Application.playSound(5);
                    return;
                }
            }
        }

        // Player vs Flyer collision
        if (flyer != null && flyer.frame != 100) {
            // The flyer cannot hurt during its portal frames, and its box is inset 1 pixel on
            // every side.
            if (flyer.frame >= flyer.animFrames) {
                hitY = 0;
                hitX = 0;

                if (flyer.x + flyer.width - 1 > this.x + 2 && flyer.x + 1 < this.x + 20 - 2) {
                    hitX = 1;
                }
                if (flyer.y + flyer.height - 1 > this.y + 1 && flyer.y + 1 < this.y + 20 - 1) {
                    hitY = 1;
                }

                if (hitX != 0 && hitY != 0) {
                    if (game.freezeTimer > 0) {
                        flyer.frame = (byte) 100;
                        this.scoreFlash20 = (byte) 15;
                        game.score += 20L;
                    } else {
                        this.frame = (byte) 13; // Death
                        Application.playSound(5);
                        return;
                    }
                }
            }
        }

        // Player vs Enemy collision
        for (byte i = 0; i < 1; i = (byte) (i + 1)) {
            // The loop bound of 1 means only monsters[0] is tested.
            if (monsters[i].frame != 100) {
                if (monsters[i].frame >= monsters[i].animFrames) {
                    hitY = 0;
                    hitX = 0;

                    if (monsters[i].x + monsters[i].width - 1 > this.x + 2
                            && monsters[i].x + 1 < this.x + 20 - 2) {
                        hitX = 1;
                    }
                    if (monsters[i].y + monsters[i].height - 1 > this.y + 1
                            && monsters[i].y + 1 < this.y + 20 - 1) {
                        hitY = 1;
                    }

                    if (hitX != 0 && hitY != 0) {
                        if (game.freezeTimer > 0) {
                            game.score += 20L;
                            this.scoreFlash20 = (byte) 15;
                            monsters[i].frame = (byte) 100;
                        } else {
                            this.frame = (byte) 13; // Death
                            Application.playSound(5);
                            return;
                        }
                    }
                }
            }
        }

        // Player vs Slot Machine collection
        background.hitCount = 0;

        // hitCount and hitIndexes list the slots collected on this tick, starting empty on each
        // call.
        for (byte i = 0; i < background.slotCount; i = (byte) (i + 1)) {
            // A value above 0 marks an uncollected 12x12 slot at its position pair; value 1 scores
            // 1 point and any larger value scores 2.
            if (background.slotValues[i] > 0) {
                if (this.x + 20 - 2 > background.slotPositions[2 * i] &&
                        this.x + 2 < background.slotPositions[2 * i] + 12 &&
                        this.y + 20 - 1 > background.slotPositions[2 * i + 1] &&
                        this.y + 1 < background.slotPositions[2 * i + 1] + 12) {

                    Application.playSound(2);

                    if (background.slotValues[i] == 1) {
                        game.score += 1L;
                    } else {
                        game.score += 2L;
                    }

                    background.slotsLeft = (byte) (background.slotsLeft - 1);
                    // Zeroing the value makes later ticks skip this slot.
                    background.slotValues[i] = (byte) 0;
                    background.hitIndexes[background.hitCount] = i;
                    background.hitCount = (byte) (background.hitCount + 1);
                }
            }
        }
    }

    /**
     * Static entry points to the private drawing and reset methods.
     */
    public static void drawPlayer(Player player, Graphics g) {
        player.drawFrame(g);
    }

    public static void drawStatus(Player player, Graphics g) {
        player.drawStatusBar(g);
    }

    public static void reset(Player player) {
        player.resetState();
    }
}
