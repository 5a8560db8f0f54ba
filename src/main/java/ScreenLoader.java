/*
 * Builds the application's forms, menus and canvases as a Runnable while a splash canvas shows the
 * progress. run works through ten steps and calls advanceProgress after each one; that call waits
 * on app.activeFlag, throws if cancelled is set, and increments progress for the splash bar. When
 * every step has finished, run shows either the exit form or the intro image for two seconds
 * followed by the main menu. Any exception ends run silently, and the remaining screens are never
 * built.
 */
import javax.microedition.lcdui.Form;

public final class ScreenLoader implements Runnable {

    public final Application app;
    public boolean cancelled;
    /**
     * Number of finished steps, from 0 to 10; SplashCanvas draws it as tenths of the bar.
     */
    public int progress;
    public String title;
    public Application listener;

    public ScreenLoader(final Application app, final Application listener) {

        this.app = app;
        cancelled = false;
        progress = 0;
        // Used as the exit form's title.
        title = "Hello Kitty(R) Jum-pa Jum-pa";
        this.listener = listener;

        // The splash reads app.loader.progress when it paints, so app.loader must refer to this
        // loader before the splash is shown.
        app.splashScreen = new SplashCanvas(app, true);
        app.splashScreen.setCommandListener(this.listener);
    }

    public final void advanceProgress() throws Exception {

        // Blocks on app.activeFlag before each step.
        app.activeFlag.awaitSignal(0);

        // Checked after the wait, so a cancel made while blocked stops at the next step; run
        // catches the thrown exception.
        if (cancelled) {

            throw new Exception();
        }

        // Yields before and after the repaint request so the display thread can draw the updated
        // bar before the next step starts.
        Thread.yield();
        ++progress;

        app.splashScreen.repaint();

        Thread.yield();
    }

    public final void run() {
        try {

            // Create all main forms
            app.nameInputForm = new Form(null);
            app.nameInputForm.addCommand(app.okCommand);
            app.nameInputForm.addCommand(app.cancelCommand);
            app.nameInputForm.setCommandListener(listener);

            app.confirmForm = new Form(null);
            app.confirmForm.addCommand(app.okCommand);
            app.confirmForm.setCommandListener(listener);

            // Add submenus and commands
            advanceProgress();

            app.helpScreen = new TextMenu("Help", 0xFFFFFF, 0xFF0000, 0xFF, 0xF0FAFB, false, null);
            app.helpScreen.setText(Application.helpText);
            app.helpScreen.addCommand(app.okCommand);
            app.helpScreen.setCommandListener(listener);

            advanceProgress();

            app.mainMenu = new TextMenu("Hello Kitty" + Application.trademarkChar, 0xFFFFFF, 0xFF0000, 0xFF, 0xF0FAFB, true, "Jum-pa Jum-pa");
            app.mainMenu.built = true;
            app.mainMenu.addCommand(app.selectCommand);
            app.mainMenu.setCommandListener(listener);

            // Load screens
            advanceProgress();

            app.creditsScreen = new TextMenu("About", 0xFFFFFF, 0xFF0000, 0xFF, 0xF0FAFB, false, null);
            app.creditsScreen.setText(Application.aboutText);
            app.creditsScreen.addCommand(app.okCommand);
            app.creditsScreen.setCommandListener(listener);

            advanceProgress();

            app.exitForm = new Form(title);
            app.exitForm.append("LOW MEMORY. Unable to access data.");
            app.exitForm.addCommand(app.okCommand);
            app.exitForm.setCommandListener(listener);

            app.loadSounds();

            // Load screens
            advanceProgress();

            app.creditsCanvas = new CreditsCanvas();
            app.creditsCanvas.addCommand(app.okCommand);
            app.creditsCanvas.setCommandListener(listener);

            advanceProgress();

            app.completedScreen = new Menu(false);
            app.completedScreen.addCommand(app.okCommand);
            app.completedScreen.setCommandListener(listener);

            advanceProgress();

            app.introScreen = new IntroCanvas(app);
            app.introScreen.repaint();

            app.scoreBoard = new CheckScreen();
            app.scoreBoard.addCommand(app.okCommand);
            app.scoreBoard.setCommandListener(listener);

            // The fourth menu entry reflects the value of Application.soundOn at load time.
            if (Application.soundOn) {

                app.mainMenu.setText("New Game\nHigh Scores\nHelp"
                        + "\nSound On\nCredits\nAbout\nExit");

            } else {

                app.mainMenu.setText("New Game\nHigh Scores\nHelp"
                        + "\nSound Off\nCredits\nAbout\nExit");
            }

            advanceProgress();

            app.game = new GameCanvas2(listener);
            app.game.addCommand(app.pauseCommand);
            app.game.addCommand(app.helpCommand);
            app.game.setCommandListener(listener);

            advanceProgress();

            // Busy-waits until the engine has stopped
            while (app.game.engine.isRunning()) {
            }
            // finish is called only after the engine reports that it is no longer running.
            app.game.engine.finish();

            advanceProgress();
            Thread.yield();
            // Holds the full bar on screen briefly before the display switches.
            Thread.sleep(300);

            // If the score board has recorded an exit choice, the exit form is shown instead of
            // the intro and the menu.
            if (app.scoreBoard.exitChosen) {

                app.display.setCurrent(app.exitForm);

            } else {
                // finished loading
                app.inGame = true;

                // Shows the intro and plays sound 0, then busy-waits two seconds before switching
                // to the main menu.
                app.display.setCurrent(app.introScreen);
                Application.playSound(0);

                long previous = System.currentTimeMillis();
                Thread.yield();

                // Shows the intro screen for two seconds
                while (previous + 2000 > System.currentTimeMillis()) {
                }

                app.display.setCurrent(app.mainMenu);

                // Drops the intro and splash references once the menu is current, so this object
                // no longer holds them.
                app.introScreen = null;
                app.splashScreen = null;
            }

        } catch (final Exception e) {
        }
    }
}
