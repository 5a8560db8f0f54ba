import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class Game implements Runnable {

    /** Random source for {@link #randomByte(int, int)}. */
    public java.util.Random random = new java.util.Random();


    /**
     * Current level index — selects which platform set and background art to draw.
     * Level 12 means the game is completed.
     */
    public byte level;


    /**
     * While positive the ant stands still and no new roamer is spawned.
     */
    public int freezeTimer;


    /**
     * Counts down the on-screen level intro card (the "Level N" title + key tips)
     * shown at the start of each level. Non-zero values freeze the playfield
     * (see the {@code introTimer > 0} gate in {@link #updateGame()}) and trigger
     * different intro paint paths in {@link #paintGame()} by phase.
     */
    public int introTimer;

    /** Set on the first key press that skips an intro card; cleared once the key is released. */
    public boolean tapped;

    /** While true the main loop neither updates nor repaints the game. */
    public static boolean paused;

    /** Active platform tiles for the current level — values are pixel x1,y1,x2,y2. */
    public int[][] platforms;

    /** Number of active platforms. */
    public byte platformCount;

    /**
     * Level platform layouts. Each row is {x1, y1, x2, y2} in pixels.
     */
    public int[][] platformsSetA;

    /** @see #platformsSetA */
    public int[][] platformsSetB;

    /** @see #platformsSetA */
    public int[][] platformsSetC;

    /** @see #platformsSetA */
    public int[][] platformsSetD;

    public javax.microedition.lcdui.Image heroImage;
    public javax.microedition.lcdui.Image eatImage;
    public javax.microedition.lcdui.Image monsters02Image;
    public javax.microedition.lcdui.Image monsters03Image;
    public javax.microedition.lcdui.Image monsters04Image;
    public javax.microedition.lcdui.Image monsters05Image;
    public javax.microedition.lcdui.Image monsters06Image;
    public javax.microedition.lcdui.Image monsters07Image;
    public javax.microedition.lcdui.Image monsters08Image;
    public javax.microedition.lcdui.Image monsters09Image;
    public javax.microedition.lcdui.Image bonusImage;
    public javax.microedition.lcdui.Image portalImage;
    public javax.microedition.lcdui.Image heartImage;
    public javax.microedition.lcdui.Image stoneImage;
    public javax.microedition.lcdui.Image kronaImage;
    public javax.microedition.lcdui.Image nextLevelImage;
    public javax.microedition.lcdui.Image gameOverImage;

    /** Per-tick sleep delay (ms): slower during the intro, faster in gameplay. */
    public int delay;

    /** Cached reference to the active canvas for width/height/clip ops. */
    public GameCanvas2 canvas;

    /** Parent application. */
    public Application app;

    /** Name entry field shown on the game-over form when the score ranks. */
    public TextField nameField;

    /** Game state owner — logic and current lives. */
    public Player player;
    /** The ant that walks across the screen from level 4 on. */
    public Ant ant;
    /** The flyer. */
    public Flyer flyer;
    /** Back buffer, free tiles, and slot state. */
    public Background background;

    /** The roamer. */
    public Roamer roamer;
    /** Up to 5 simultaneous enemies — only slot 0 is used this build. */
    public Enemy[] monsters;



    /** The full game-frame backbuffer the canvas blits each tick. */
    public javax.microedition.lcdui.Image frameImage;
    public javax.microedition.lcdui.Graphics frameGraphics;

    /** Copy of {@link #frameImage} made at the end of every paint. */
    public javax.microedition.lcdui.Image snapshotImage;
    public javax.microedition.lcdui.Graphics snapshotGraphics;
    public boolean snapshotReady = false;

    /** Set to stop the main loop. */
    public boolean finished;

    /** Final score — shown to the user and offered to the scoreboard on game-over. */
    public long score;

    /** One-shot flag — the next paint clears the entire back buffer before drawing. */
    public boolean needsRedraw;

    public boolean gameOver;

    /** Set when a tick changed the game, so the loop repaints. */
    public boolean busy;

    /** Cumulative time spent paused. */
    public long pausedTotal;

    /** Wall-clock ms when the current pause cycle started. */
    public long pauseStart;

    /**
     * Builds every gameplay subobject once and sets up the four platform-set
     * coordinate tables; the actual game state is set by {@link #resetGame()}
     * from the bottom of the constructor.
     */
    public Game(final Application app) {
        this.app = app;
        nameField = null;
        level = 0;
        gameOver = false;
        heroImage = null;
        eatImage = null;
        monsters02Image = null;
        monsters03Image = null;
        monsters04Image = null;
        monsters05Image = null;
        monsters06Image = null;
        monsters07Image = null;
        monsters08Image = null;
        monsters09Image = null;
        bonusImage = null;
        portalImage = null;
        player = null;
        stoneImage = null;
        kronaImage = null;
        nextLevelImage = null;
        gameOverImage = null;
        // Every row here has a width x2 − x1 + 1 of 16, 28, 44 or 56, which are lengths
        // Background.paintPlatforms draws.
        platformsSetA = new int[][]{{3, 24, 46, 29}, {80, 24, 95, 29}, {127, 24, 154, 29},
            {52, 56, 79, 61}, {104, 56, 119, 61}, {19, 88, 46, 93}, {80, 88, 95, 93},
            {132, 88, 147, 93}};
        platformsSetB = new int[][]{{31, 24, 58, 29}, {118, 24, 145, 29}, {0, 56, 27, 61},
            {148, 56, 175, 61}, {61, 56, 116, 61}, {38, 88, 53, 93}, {127, 88, 142, 93}};
        platformsSetC = new int[][]{{26, 24, 53, 29}, {80, 24, 95, 29}, {122, 24, 149, 29},
            {49, 56, 76, 61}, {105, 56, 120, 61}, {71, 88, 114, 93}};
        platformsSetD = new int[][]{{29, 24, 44, 29}, {77, 24, 104, 29}, {133, 24, 148, 29},
            {45, 56, 72, 61}, {111, 56, 126, 61}, {0, 88, 27, 93}, {132, 88, 175, 93}};
        player = new Player(this);
        ant = new Ant(this);
        flyer = new Flyer(this, null);
        background = new Background(this);
        roamer = new Roamer(this);
        monsters = new Enemy[5];
        // Only slot 0 is created. The loops in updateGame, paintGame and resetGame also stop at 1,
        // so all of them must change together to use more slots.
        for (int j = 0; j < 1; ++j) {
            monsters[j] = new Enemy(this);
        }
        // Runs last because it uses the player, ant, flyer, background, roamer and monster slot
        // built above.
        resetGame();
    }

    /**
     * Loads the sprite images once, on the first call. Always returns false.
     */
    public final boolean loadImages() {
        // heroImage is assigned first, so once it loads, every later call skips the whole block.
        if (heroImage == null) {
            try {
                heroImage = javax.microedition.lcdui.Image.createImage("/hero.png");
                bonusImage = javax.microedition.lcdui.Image.createImage("/bonus.png");
                monsters02Image = javax.microedition.lcdui.Image.createImage("/monsters02.png");
                monsters03Image = javax.microedition.lcdui.Image.createImage("/monsters03.png");
                monsters04Image = javax.microedition.lcdui.Image.createImage("/monsters04.png");
                monsters05Image = javax.microedition.lcdui.Image.createImage("/monsters05.png");
                monsters06Image = javax.microedition.lcdui.Image.createImage("/monsters06.png");
                monsters07Image = javax.microedition.lcdui.Image.createImage("/monsters07.png");
                monsters08Image = javax.microedition.lcdui.Image.createImage("/monsters08.png");
                monsters09Image = javax.microedition.lcdui.Image.createImage("/monsters09.png");
                portalImage = javax.microedition.lcdui.Image.createImage("/portal.png");
                heartImage = javax.microedition.lcdui.Image.createImage("/heart.png");
                nextLevelImage = javax.microedition.lcdui.Image.createImage("/next_level.png");
                gameOverImage = javax.microedition.lcdui.Image.createImage("/game_over.png");
            } catch (IOException e) {
            }

        }
        return false;
    }

    /**
     * Whether the main loop runs: from its first paint until {@link #finished} is set.
     */
    public final boolean isRunning() {
        return snapshotReady && !finished;
    }

    /**
     * Completes the set-up once no loop runs: the sprite images load here, and the next
     * {@link #resetGame()} hands their sheets to the ant, the flyer and the monster.
     */
    public final void finish() {
        loadImages();
    }

    /**
     * Adds the current score to the scoreboard, without a name, if it ranks.
     */
    public final void recordScore() {
        if (app.scoreBoard.getRank(score) >= 0) {
            app.scoreBoard.addScore(null, score);
        }
    }

    /**
     * Paints the last frame snapshot when it is ready, a plain white field otherwise.
     */
    public final void paintBackdrop(javax.microedition.lcdui.Graphics g) {
        if (snapshotImage != null && snapshotReady) {
            g.drawImage(snapshotImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(16777215);
            g.fillRect(0, 0, canvas.width, canvas.height);
        }
    }

    /**
     * The whole game is one single while(!finished) loop with a single {@code Thread.sleep}.
     * <p>
     * Body per tick:
     * <p>
     * <li>{@code updateGame()} — runs iff {@code !paused}; the delay is 160 ms
     *     during the intro and 80 ms in gameplay</li>
     * <li>the loop returns once {@code finished} is set.</li>
     * <li>{@code paintGame()} — only when {@code busy && !paused}.</li>
     * <li>{@code Thread.sleep(delay)} — single sleep, no derived thread.</li>
     */
    public final void run() {
        busy = false;
        // Both buffers take the canvas size. paintGame copies the frame into the snapshot at the
        // end of every paint.
        canvas = this.app.game;
        frameImage = javax.microedition.lcdui.Image.createImage(canvas.width, canvas.height);
        frameGraphics = frameImage.getGraphics();
        snapshotImage = javax.microedition.lcdui.Image.createImage(canvas.width, canvas.height);
        snapshotGraphics = snapshotImage.getGraphics();
        paintGame();
        paused = false;
        // Set only after the first paint has filled the snapshot, so paintBackdrop shows white
        // until then.
        snapshotReady = true;
        canvas.repaint();
        finished = false;
        while (!finished) {
            if (introTimer > 0) {
                delay = 160;
            } else {
                delay = 80;
            }
            if (!paused) {
                updateGame();
            }
            // Holds the loop while the MIDlet is paused, whether the game is paused or not.
            this.app.activeFlag.awaitSignal(0);
            // Returns before painting, so nothing is drawn once the loop has been told to stop.
            if (finished) {
                return;
            }
            // updateGame sets busy and paintGame clears it, so a paused loop neither updates nor
            // repaints.
            if (busy && !paused) {
                paintGame();
                canvas.repaint();
            }
            try {
                if (delay > 0) {
                    Thread.sleep(delay);
                }
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * One gameplay tick. Order matters:
     * <p>
     * 1. <b>Intro phase</b> (introTimer > 0): freezes the playfield; intro cards only.<br/>
     * 2. <b>Playing phase</b>: updates {@link Ant}, {@link Flyer},
     *    {@link Roamer} and the {@link Enemy} monsters unless the player is dead, then
     *    runs the player's tick handler.<br/>
     * 3. <b>Spawn timers</b>: the roamer spawns every 50 ticks (if idle and not frozen);
     *    one enemy spawns every 100 ticks.<br/>
     * 4. <b>Slot repaint</b>: {@link Background#eraseTakenItems()} fires every tick.<br/>
     * 5. <b>End</b>: level 12 shows the completed screen; no lives left shows game over.<br/>
     */
    private final void updateGame() {
        if (player == null) {
            return;
        }
        busy = true;

        // Intro phases after the decrement are: above 30 the level title, 21–30 the controls card,
        // 11–20 the goal card, and 1–10 the item blink in Background.paintBackground.
        if (introTimer > 0) {
            introTimer--;
            // The first intro of the game is over
            if (introTimer == 9 && level == 0) {
                app.scoreBoard.markHelpShown();
            }
            //Skip the help cards when they are turned off
            if (introTimer > 10
                && introTimer <= 30
                && !app.scoreBoard.isHelpEnabled()) {
                // Jumping from 30 straight to 10 skips both help cards when help is off.
                introTimer = 10;
            }
            //Goal card on levels 4 and 8, controls card on level 0
            if (introTimer > 20 && introTimer <= 30) {
                if (level == 4 || level == 8) {
                    // Levels 4 and 8 skip the controls card but keep the goal card. Levels other
                    // than 0, 4 and 8 skip both.
                    introTimer = 20;
                } else if (level == 0) {
                    //show controls
                } else {
                    introTimer = 10;
                }
            }
            // The playfield stays frozen, but busy is left set so the intro cards repaint every
            // tick.
            return;
        }


        //Game flow
        if (level < 12 && player.lives > 0) {
            //Update
            if (!player.levelCleared) {
                ant.updateAnt();
                Flyer.updateFlyer(flyer);
                Roamer.updateRoamer(roamer);
                for (int i = 0; i < 1; ++i) {
                    Enemy.updateEnemy(monsters[i]);
                }
            }
            player.update(background, ant, flyer, roamer, monsters);

            //Roamer spawn every 50 frames
            if (player.roamerTicks >= 50 && !player.levelCleared) {
                player.roamerTicks = 0;
                if (roamer.frame == 100 && freezeTimer == 0) {
                    Roamer.spawnRoamer(roamer, player.lives);
                }
            }

            //Monsters, one new monster every 100 frames
            if (player.monsterTicks >= 100 && !player.levelCleared) {
                player.monsterTicks = 0;
                for (int k = 0; k < 1; ++k) {
                    // frame 100 marks a free slot. At most one enemy spawns per 100-tick mark.
                    if (monsters[k].frame == 100) {
                        Enemy.spawnEnemy(monsters[k]);
                        break;
                    }
                }
            }

            //Erase taken items
            background.eraseTakenItems();
            return;



        } else if (level == 12) {
            //WIN, Game completed!!
            // The canvas is stopped before the display switches to the completed screen.
            canvas.setStopped(true);
            Application.playSound(8);
            this.app.display.setCurrent(this.app.completedScreen);
            //Lose
        } else if (player.lives <= 0) {
            showGameOver();
        }

    }

    public final void paintGame() {
        frameGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        // One-shot white fill of the whole buffer, requested by pause, resume and resetGame.
        if (needsRedraw) {
            frameGraphics.setColor(16777215);
            frameGraphics.fillRect(0, 0, canvas.width, canvas.height);
            needsRedraw = false;
        }
        //Paint background
        background.paintBackground(frameGraphics);

        //Paint sprites
        ant.paintAnt(frameGraphics);
        Flyer.paintFlyer(flyer, frameGraphics);
        for (byte l = 0; l < 1; ++l) {
            Enemy.renderEnemy(monsters[l], frameGraphics);
        }
        Player.drawPlayer(player, frameGraphics);
        Roamer.paintRoamer(roamer, frameGraphics);

        //Paint status bar
        Player.drawStatus(player, frameGraphics);

        //Paint next level
        if (player.pauseTimer > 0) {
            // Sprite and status drawing leave a narrow clip, so it is widened to the playfield
            // before the overlay. The image is centred, so a 100-px-wide image lands at x 38.
            frameGraphics.setClip(0, 0, 176, 123);
            frameGraphics.drawImage(nextLevelImage, (176 - nextLevelImage.getWidth()) / 2, (123 - nextLevelImage.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
        }

        //Paint intro cards
        if (introTimer > 10) {
            frameGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
            if (introTimer > 30) {
                // level is 0-based, so the first level is shown as "Level 1".
                final String text = '\u004c' + "evel " + (level + 1);
                // The box is the text width plus 4 px of padding, centred in the 176-px playfield;
                // a 50-px box starts at x 63.
                final int w = frameGraphics.getFont().stringWidth(text) + 4;
                frameGraphics.setColor(16777215);
                frameGraphics.setClip((176 - w) / 2, 41, w, 14);
                frameGraphics.fillRect((176 - w) / 2, 41, w, 14);
                frameGraphics.setColor(0);
                // drawRect covers width + 1 by height + 1 pixels, so w − 1 and 13 keep the outline
                // on the edge of the w×14 fill.
                frameGraphics.drawRect((176 - w) / 2, 41, w - 1, 13);
                frameGraphics.drawString(text, (176 - w) / 2 + 2, 42, Graphics.TOP | Graphics.LEFT);
                frameGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
            } else if (introTimer > 20 && level == 0) {
                //Instructions
                final String[] lines = new String[]{
                    "Use the",
                    "joystick",
                    "to move.",
                    "TAP " + '\u003c' + '\u0031' + '\u003e' + " - " + '\u003c' + '\u0033' + '\u003e' + " to jum-pa."
                };

                // The box is sized to the fourth line, the widest. Each line is then centred on
                // its own width.
                final int w = frameGraphics.getFont().stringWidth(lines[3]) + 4;
                frameGraphics.setColor(16777215);
                frameGraphics.setClip((176 - w) / 2, 31, w, 45);
                frameGraphics.fillRect((176 - w) / 2, 31, w, 45);
                frameGraphics.setColor(0);
                frameGraphics.drawRect((176 - w) / 2, 31, w - 1, 44);
                for (int i = 0; i < 4; ++i) {
                    final int ww = frameGraphics.getFont().stringWidth(lines[i]) + 4;
                    // Four lines 10 px apart, starting at y 33, fit in the 45-px box that starts
                    // at y 31.
                    frameGraphics.drawString(lines[i], (176 - ww) / 2 + 2, 33 + 10 * i,
                        Graphics.TOP | Graphics.LEFT);
                }
            } else if (introTimer <= 20 && (level == 0 || level == 4 || level == 8)) {
                String text = "";
                if (level == 0) {
                    text = "Gather all the FLOWERS!";
                } else if (level == 4) {
                    text = "Gather all the SHELLS!";
                } else if (level == 8) {
                    text = "Gather all the STARS!";
                }
                final int w = frameGraphics.getFont().stringWidth(text) + 4;
                frameGraphics.setColor(16777215);
                frameGraphics.setClip((176 - w) / 2, 41, w, 14);
                frameGraphics.fillRect((176 - w) / 2, 41, w, 14);
                frameGraphics.setColor(0);
                frameGraphics.drawRect((176 - w) / 2, 41, w - 1, 13);
                frameGraphics.drawString(text, (176 - w) / 2 + 2, 43, Graphics.TOP | Graphics.LEFT);
            }
        }

        //Game over
        if (player.isGameOver()) {
            frameGraphics.setClip(0, 0, 176, 123);
            frameGraphics.drawImage(gameOverImage, (176 - gameOverImage.getWidth()) / 2, 28,
                Graphics.TOP | Graphics.LEFT);
        }


        // busy is cleared here, so the loop repaints only after the next update sets it again.
        busy = false;
        canvas.serviceRepaints();
        // Copied after the paint so paintBackdrop always shows the last complete frame.
        snapshotGraphics.drawImage(frameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the two-line title band across the top of a screen {@code dispW} wide and returns the
     * height of its font; the result form and the completed screen share it.
     */
    public static int paintTitle(final javax.microedition.lcdui.Graphics g, final int dispW) {
        //Title band
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        final int fh = g.getFont().getHeight();
        g.setColor(16711680);
        g.fillRect(0, 0, dispW, 2 * fh);
        g.setColor(16776960);
        g.drawLine(0, 2 * fh, dispW, 2 * fh);
        g.setColor(16777215);

        //Text
        g.drawString("Hello Kitty" + Application.trademarkChar, dispW / 2, 1,
                Graphics.TOP | Graphics.HCENTER);
        g.drawString("Jum-pa Jum-pa", dispW / 2, 1 + fh, Graphics.TOP | Graphics.HCENTER);
        return fh;
    }

    /**
     * Renders the "GAME OVER" banner and decides whether the score earns a
     * place on the scoreboard. Branches:
     * <li>Ranking score → name field on the form that was reset.</li>
     * <li>Otherwise → "Try again!" prompt only.</li>
     * Switches the display to the chosen form and sets {@code gameOver}.
     */
    public final void showGameOver() {
        //Build the result image
        final int dispW = 176;
        // Off-screen 176×100 picture for the result form.
        final javax.microedition.lcdui.Image bg = javax.microedition.lcdui.Image.createImage(dispW, 100);
        final javax.microedition.lcdui.Graphics g = bg.getGraphics();

        //Background
        g.setColor(16777215);
        g.fillRect(0, 0, dispW, 100);

        //Title
        final int fh = paintTitle(g, dispW);
        int y = 4 + 2 * fh;

        //Does the score rank?
        javax.microedition.lcdui.Form form;
        if (this.app.scoreBoard.getRank(score) >= 0) {
            form = this.app.nameInputForm;
        } else {
            form = this.app.confirmForm;
        }
        // The same two forms are reused on every game over, so their earlier items are removed
        // first.
        while (form.size() > 0) {
            form.delete(0);
        }

        g.setColor(255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.drawString("GAME OVER", dispW / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += fh;

        g.drawString("Score " + score + ".", dispW / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += fh;

        //Place
        if (this.app.scoreBoard.getRank(score) >= 0) {
            // getRank is 0-based, so rank 0 shows "#1" and rank 2 shows "#3".
            if (this.app.scoreBoard.getRank(score) == 0) {
                g.drawString("This is the #1" + " score", dispW / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString("This is the #" + (this.app.scoreBoard.getRank(score) + 1) + " score", dispW / 2, y,
                        Graphics.TOP | Graphics.HCENTER);
            }
            y += fh;

            //Ask for the name
            g.drawString("Enter your name", dispW / 2, 85, Graphics.TOP | Graphics.HCENTER);
            // Appends an immutable copy of the finished picture.
            form.append(javax.microedition.lcdui.Image.createImage(bg));

            // Prefilled with the last entered name; at most 6 characters of any input.
            nameField = new TextField(null, this.app.scoreBoard.getLastName(), 6, TextField.ANY);
            form.append(nameField);
        } else {
            g.drawString("Try again!", dispW / 2, y, Graphics.TOP | Graphics.HCENTER);
            form.append(javax.microedition.lcdui.Image.createImage(bg));
        }

        //Game over, display appropriate form
        Application.playSound(7);

        canvas.setStopped(true);
        this.app.display.setCurrent(form);

        // Set only after the form is shown.
        gameOver = true;
    }


    /**
     * Key press handler. Two jobs:
     *
     * 1. Forward the press to the player for movement.
     * 2. Skip the current intro card on the first press, by intro sub-state:
     *    the level title (introTimer &gt; 30), the level-1 controls card
     *    (introTimer &gt; 20), or the goal card (introTimer &gt; 10).
     */
    public final void onJoyPressed(final int key) {
        if (player != null) {
            player.onKeyPressed(key, canvas);
        }

        // A press skips at most one card, because tapped blocks further skips until a release
        // clears it. Only key codes above −14 count.
        if (introTimer > 10 && key > -14 && !tapped) {
            tapped = true;
            if (introTimer > 30) {
                //Level title
                if (app.scoreBoard.isHelpEnabled()) {
                    // Landing on 30 hands the next tick to the level checks in updateGame, which
                    // move on to the controls card, the goal card or 10.
                    introTimer = 30;
                } else {
                    introTimer = 10;
                }
            } else if (introTimer > 20) {
                //Show controls
                if (app.scoreBoard.isHelpEnabled()) {
                    introTimer = 20;
                } else {
                    introTimer = 10;
                }
            } else if (introTimer > 10) {
                //Level info
                introTimer = 10;
            }
        }

    }

    public final void onJoyReleased(final int key) {
        if (player != null) {
            player.onKeyReleased(key, canvas);
        }
        // tapped is cleared only for codes above −20, and only while introTimer is above 1.
        if (key > -20 && introTimer > 1) {
            tapped = false;
        }
    }

    /**
     * Records when the pause started, primes the next paint to clear the
     * backbuffer and clears the held input.
     */
    public final void pause() {
        pauseStart = System.currentTimeMillis();
        needsRedraw = true;
        // Clearing the held input keeps a key that was down at the pause from acting as still held
        // afterwards.
        clearInput();
    }

    /**
     * Adds the elapsed pause duration to {@link #pausedTotal}, primes the next paint
     * to clear the backbuffer and clears the held input.
     */
    public final void resume() {
        // A zero start means no pause is pending, so a resume without a pause adds nothing.
        if (pauseStart != 0L) {
            pausedTotal += System.currentTimeMillis() - pauseStart;
            pauseStart = 0L;
        }
        needsRedraw = true;
        clearInput();
    }

    /**
     * Clears the player's held-input state.
     */
    public final void clearInput() {
        if (player != null) {
            player.inputFlags = 0;
        }
    }

    /**
     * Fresh-start the gameplay state. Resets lives, level, score, gameOver flag
     * and the intro; re-initialises the player, ant, flyer and background; puts the
     * roamer and the monster slot in the "waiting" state ({@code frame=100}).
     */
    public final void resetGame() {
        needsRedraw = true;
        tapped = false;
        // The title card shows while the timer counts down from 40 to 31, then the help cards
        // follow.
        introTimer = 40;
        level = 0;
        score = 0L;
        gameOver = false;
        // Lives are set before reset runs.
        player.lives = 3;
        Player.reset(this.player);
        ant.initAnt();
        Flyer.initializeFlyer(flyer);
        // Runs after level is set to 0, since it picks the art and item frames by level.
        background.resetLevel();

        //roamer
        roamer.frame = 100;
        roamer.spawnsLeft = 15;

        //Monster
        for (byte j = 0; j < 1; ++j) {
            Enemy.initializeEnemy(monsters[j]);
            // 100 leaves the slot free until the first 100-tick spawn.
            monsters[j].frame = 100;
        }

        System.out.println("end of init game");
    }

    /**
     * Convenience wrapper for forcing an immediate repaint.
     */
    public final void redraw() {
        paintGame();
    }

    /**
     * Picks a random byte in {@code base .. base + range - 1}.
     */
    public byte randomByte(final int range, final int base) {
        // range 2 with base 0 gives 0 or 1; range 90 with base 1 gives 1..90. The sum is cast to
        // byte, so base + range − 1 must not exceed 127.
        return (byte) (Math.abs(random.nextInt() % range) + base);
    }

    public static int[][] getPlatforms(final Game game) {
        return game.platforms;
    }

    public static byte getRandomByte(final Game game, final int range, final int base) {
        return game.randomByte(range, base);
    }

}
