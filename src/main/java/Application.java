/*
 * Drives the game's screens and lifecycle as the MIDlet. The constructor sets the shared instance,
 * the display and a ScreenLoader. On first start, startApp runs the loader on a low-priority
 * thread while the splash screen shows. pauseApp and startApp act on either the game and the
 * shared ticker or on activeFlag, depending on inGame. Every screen command, plus FIRE on the menu
 * through TextMenu, arrives at commandAction. It rewrites some commands into others and uses state
 * to recall whether a pending high-score entry came from New Game or Exit. Sounds are tone data
 * loaded from resources and played through the static playSound.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class Application extends MIDlet implements CommandListener
{
  public Display 	  display;
  public GameCanvas2  game;
  public IntroCanvas  introScreen;
  public Menu 		completedScreen;
  public SplashCanvas splashScreen;
  public TextMenu 	helpScreen;
  public TextMenu	creditsScreen;
  public Form 		exitForm;
  public TextMenu	mainMenu;
  public CreditsCanvas creditsCanvas;
  public CheckScreen 	scoreBoard;
  public Form 		nameInputForm;
  public Form 		confirmForm;
  
  /**
   * 0 means the title menu, 1 a New Game waiting on a high-score entry, 2 an Exit waiting on one,
   * and 3 play in progress.
   */
  public int  state = 0;
  public boolean started = false;
  public boolean inGame = false;
  public boolean resumeOnStart = false;
  /**
   * Static so other classes can see the MIDlet is shutting down; shutdown sets it.
   */
  public static boolean destroyed = false;
  
  public static char trademarkChar = (char) 174;
  public static String legalText = "\u00a9 1976, 2003 MAPLEWOOD CORP.\n Brightline, Brightline Mobile and the respective logos are trademarks and/or registered trademarks of Brightline Corp. All Rights Reserved.\n\n7-19575-73092-1";
  public static String aboutText = "Hello Kitty(R) Jum-pa Jum-pa\nVersion 5.2.4\n" + legalText;
  public static String helpText = " Use the joystick or <4>, <6> to move to the side.\n To jum-pa, TAP <1>, <2> or <3>. You may also HOLD the joystick up.\n Press <#> to toggle sound on/off.\n" +
     					" KITTY and her friends love to play a game that is like \"Tag\". She is trying to collect all the blinking objects by jumping and climbing on the ledges without being tagged. " +
 						"If a friend catches Kitty, she'll lose a turn. ALL objects that blinked at the start of a level must be gathered to move on to the next level.\n Kitty can earn more than her original 3 turns, " +
 						"but the limit is 9 at any one time. BONUS ICONS: a HEART gives an extra turn, the SNOWFLAKE means her friends can't touch her for a while, and the FLOWER increases score. " +
 						"A QUESTION MARK is a random bonus.\n When Kitty passes all 12 levels, you WIN!\n Contact Brightline Mobile Support at: support" + '@' + "brightline.example.";
  
  public Command pauseCommand  = new Command("Pause", Command.SCREEN, 1);
  public Command helpCommand   = new Command("Help", Command.SCREEN, 2);
  public Command cancelCommand = new Command("Cancel", Command.SCREEN, 2);
  public Command selectCommand = new Command("Select", Command.SCREEN, 1);
  public Command backCommand = new Command("Back", Command.SCREEN, 2);
  public Command okCommand = new Command("OK", Command.SCREEN, 1);
  public Command exitCommand;
  public Command newGameCommand;
	   
  public static Application instance;

//Sound variables
  public static boolean soundOn = true;
  public static final String[] soundFiles =
  			{"midi/intro.ott", "midi/menu.ott", "midi/eat.ott", "midi/bonus.ott", "midi/level.ott", "midi/death.ott", "midi/record.ott", "midi/game_over.ott", "midi/win.ott"};

  /**
   * Indexes match soundFiles; a slot stays null if loading stops before reaching it.
   */
  public static Sound[] sounds = new Sound[soundFiles.length];
  /**
   * Stops the clip first so a repeated sound restarts from its beginning, then plays it once. Any
   * exception, such as one from a null slot after a failed load, is swallowed so sound problems do
   * not reach the game.
   */
  public static void playSound(int which)
  {
	  if(!soundOn) return;
	  try
  	  {
	  	sounds[which].stop();
	  	sounds[which].play(1);
  	  }
	  catch(Exception e){}
  }
  
  public final void loadSounds()
  {
  	try
  	{
      // Loads from the last file down; one exception ends the whole loop, so the lower indexes not
      // reached yet stay null.
      for(int i = soundFiles.length - 1; i >= 0; i--)
      {
        InputStream in = getClass().getResourceAsStream(soundFiles[i]);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int data;
        while((data = in.read()) != -1) buffer.write(data);
        in.close();
        buffer.close();

        sounds[i] = new Sound(buffer.toByteArray(), Sound.FORMAT_TONE);
      }
  	}
    catch(Exception error){ System.out.println("Application.loadSounds: " + error); }
  }
//end Sound variables

  public Application()
  {
	newGameCommand = new Command("NEW GAME", Command.SCREEN, 1);
	exitCommand = new Command("EXIT", Command.SCREEN, 2);
	// Must be set before any TextMenu forwards FIRE through Application.instance.
	instance = this;
	activeFlag = new WaitFlag(this);
    display = Display.getDisplay(this);
    loader = new ScreenLoader(this, this);
  }
  
  public final void startApp() throws MIDletStateChangeException
  {
	// Before inGame is set, only activeFlag and the first-start loader are handled here.
	if(!inGame)
	{
	  activeFlag.setSignaled(true);
      // startApp runs again after every pause, so started limits the splash screen and loader
      // thread to the first call.
      if(!started)
      {
        display.setCurrent(splashScreen);
        started = true;
        
        Thread thread = new Thread(loader);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
      }
	}
	else
	{
  	  // Unpauses the shared ticker and clears lastKey so a key that was down when the app paused
  	  // does not keep acting after resume.
  	  if(GameCanvas.ticker != null) GameCanvas.ticker.paused = false;
      GameCanvas.lastKey = 0;
	  if(resumeOnStart) game.resume();
	}
  }
  
  public final void pauseApp()
  {
	if(inGame)
	{
	  game.pause(false);
  	  if(GameCanvas.ticker != null) GameCanvas.ticker.paused = true;
	}
	else activeFlag.setSignaled(false);
  }
  
  public final void destroyApp(boolean unconditional) throws MIDletStateChangeException
  { shutdown(); }
  
  /**
   * Saves scores first, then stops whichever side is running. In game, that is the credits ticker
   * and the game. Otherwise the loader is flagged cancelled and activeFlag is signaled.
   */
  private final void shutdown()
  {
	if(scoreBoard != null) scoreBoard.saveScores();
	destroyed = true;
	if(inGame)
	{
	  if(creditsCanvas != null) creditsCanvas.stopTicker();
	  if(game != null) game.stop();
	}
	else
	{
	  loader.cancelled = true;
  	  activeFlag.setSignaled(true);
	}
  }

  /**
   * Works as a chain: early blocks may replace key with another command and fall through to later
   * ones, so the order of the blocks matters. A block that fully handles a command returns.
   */
  public final void commandAction(Command cmd, Displayable displayable)
  {
    Command key = cmd;
   	// OK on the score board finishes a pending New Game or Exit by becoming that command, based on
   	// the state set before the name entry.
   	if (key == okCommand && scoreBoard != null && scoreBoard.isShown())
   	{
   		if (state == 0)
   		{
   			display.setCurrent(mainMenu);
   			return;
   		}
   		else
       {
   			if (state == 1) key = newGameCommand;
   			else if (state == 2) key = exitCommand;
   			else
   			{
   				display.setCurrent(mainMenu);
   				return;
   			}
   		}
   	}
    // Cancel drops the current score. On the name-entry form it skips saving and continues
    // according to state; elsewhere it ends here only when the game is over.
    if(key == cancelCommand)
    {
      game.engine.score = 0;
      if (nameInputForm.isShown())
      {
        if (state == 1)
        {
  		  game.engine.resetGame();
          game.resume();
          state = 3;
        }
        else if(state == 2)
        {
  		  shutdown();
          notifyDestroyed();
        }
  	    else
    	{
          if (!mainMenu.built)
          {
  			if(soundOn) mainMenu.setText("New Game\nHigh Scores\nHelp\nSound On\nCredits\nAbout\nExit");
  			else mainMenu.setText("New Game\nHigh Scores\nHelp\nSound Off\nCredits\nAbout\nExit");
  			mainMenu.built = true;
          }
  		  mainMenu.selectedIndex = 0;
          mainMenu.removeCommand(backCommand);
	      state = 0;
          display.setCurrent(mainMenu);
        }
  	    return;
      }
  	  if(game.engine.gameOver) return;
    }
    if(key == selectCommand)
    {
      // built means the menu holds the title list with New Game first. Otherwise it holds the
      // in-game list, where Continue at index 0 becomes OK and resumes play further down. For
      // example, on the title list index 3 toggles sound, relabels that row and keeps the
      // highlight on row 3.
      int index = mainMenu.selectedIndex;
	  if (mainMenu.built)
	  {
        switch(index)
	    {
		  case 0: key = newGameCommand; break;
		  case 1:
		    scoreBoard.highlightRow = -1;
		    display.setCurrent(scoreBoard);
		    return;
	      case 2:
		    helpScreen.resetScroll();
	        display.setCurrent(helpScreen);
		    return;
	      case 3:
    	    if(soundOn)
			{
      	      mainMenu.setText("New Game\nHigh Scores\nHelp\nSound Off\nCredits\nAbout\nExit");
			  mainMenu.selectedIndex = 3;
			  mainMenu.repaint();
              soundOn = false;
			}
			else
    		{
      	      mainMenu.setText("New Game\nHigh Scores\nHelp\nSound On\nCredits\nAbout\nExit");
			  mainMenu.selectedIndex = 3;
			  mainMenu.repaint();
              soundOn = true;
			}
	        break;
		  case 4:
		    creditsCanvas.initScroll();
	        display.setCurrent(creditsCanvas);
		    return;
		  case 5:
			display.setCurrent(creditsScreen);
		    return;
		  case 6:
			key = exitCommand;
		    break;
	    }
	  }
      else
      {
		if (!mainMenu.built)
		{
	      switch(index)
		  {
		    case 0: key = okCommand; break;
		    case 1: key = newGameCommand; break;
		    case 2:
		  	  scoreBoard.highlightRow = -1;
			  display.setCurrent(scoreBoard);
			  return;
		    case 3:
		      if(soundOn)
			  {
      			mainMenu.setText("Continue\nNew Game\nHigh Scores\nSound Off\nCredits\nAbout\nExit");
				mainMenu.selectedIndex = 3;
				mainMenu.repaint();
        		soundOn = false;
			  }
			  else
      		  {
      			mainMenu.setText("Continue\nNew Game\nHigh Scores\nSound On\nCredits\nAbout\nExit");
				mainMenu.selectedIndex = 3;
				mainMenu.repaint();
        		soundOn = true;
			  }
		      break;
		    case 4:
		  	  creditsCanvas.initScroll();
			  display.setCurrent(creditsCanvas);
			  return;
		    case 5:
			  display.setCurrent(creditsScreen);
		      return;
		    case 6:
			  key = exitCommand;
		      break;
		  }
        }
	  }
    }
    // OK on confirmForm rebuilds the title list and returns to the menu.
    if (key == okCommand && confirmForm.isShown())
    {
     	if (soundOn) mainMenu.setText("New Game\nHigh Scores\nHelp\nSound On\nCredits\nAbout\nExit");
     	else mainMenu.setText("New Game\nHigh Scores\nHelp\nSound Off\nCredits\nAbout\nExit");
     	mainMenu.built = true;
     	mainMenu.removeCommand(backCommand);
     	mainMenu.selectedIndex = 0;
     	state = 0;
     	display.setCurrent(mainMenu);
     	return;
    }
    // detachTicker clears the one shared ticker's canvas, which serves both credit screens.
    if(key == okCommand && ((creditsScreen.isShown()) || creditsCanvas.isShown()))
    {
      creditsCanvas.detachTicker();
      display.setCurrent(mainMenu);
      return;
    }
    // Leaving the completed screen runs the game-over step, which can lead on to the name entry.
    if(key == okCommand && completedScreen.isShown())
    {
      completedScreen.detachTicker();
      game.engine.showGameOver();
      return;
    }
    // OK on the LOW MEMORY form quits, even while the title menu is built.
    if (key == okCommand && exitForm.isShown())
    { key = exitCommand; }
    // Any other OK while the title list is built only returns to the menu. It must come after the
    // screen-specific OK checks above.
    if(mainMenu.built && key == okCommand)
    {
      display.setCurrent(mainMenu);
      return;
    }
    if(key == newGameCommand)
    {
  	  // A score that ranks goes first to the name entry through showGameOver; state 1 makes the
  	  // score board's OK come back here afterwards.
  	  int entry = scoreBoard.getRank(game.engine.score);
  	  if(entry >= 0)
      {
        state = 1;
        game.engine.showGameOver();
        return;
      }
      else
      {
		// Starting play swaps the menu to the in-game list and adds Back, so Pause later finds the
		// right entries.
		if (mainMenu.built)
		{
  			if (soundOn) mainMenu.setText("Continue\nNew Game\nHigh Scores\nSound On\nCredits\nAbout\nExit");
  			else mainMenu.setText("Continue\nNew Game\nHigh Scores\nSound Off\nCredits\nAbout\nExit");
  			mainMenu.built = false;
  			mainMenu.addCommand(backCommand);
		}
  	    game.engine.resetGame();
        game.resume();
        state = 3;
        return;
      }
    }
    if(key == okCommand || key == backCommand)
    {
  	  // gameOver is cleared first. A name that is empty, or only spaces and newlines, leaves the
  	  // form showing.
  	  if (nameInputForm.isShown())
  	  {
  	    game.engine.gameOver = false;
  	    if (game.engine.nameField.getString().replace('\n', ' ').trim().length() == 0) return;
        scoreBoard.addScore(game.engine.nameField.getString(), game.engine.score);
        game.engine.score = 0;
        // States 1 and 2 are kept so that OK on the score board can go on to New Game or Exit.
        // Because the score was zeroed just before, that second pass checks the rank of 0.
        if (state == 3) state = 0;
        if (!mainMenu.built)
        {
        	if (soundOn) mainMenu.setText("New Game\nHigh Scores\nHelp\nSound On\nCredits\nAbout\nExit");
        	else mainMenu.setText("New Game\nHigh Scores\nHelp\nSound Off\nCredits\nAbout\nExit");
        	mainMenu.built = true;
        	mainMenu.selectedIndex = 0;
        }
        mainMenu.removeCommand(backCommand);
  	    scoreBoard.refresh();
  	    display.setCurrent(scoreBoard);
  	    return;
  	  }
  	  // OK or Back elsewhere resumes play unless the game has ended.
  	  if (game.engine.gameOver) return;
      game.resume();
      state = 3;
      return;
    }
    if(key == helpCommand)
    {
  	  // Pauses before switching screens so the game does not run behind the help text.
  	  game.pause(true);
      helpScreen.resetScroll();
      display.setCurrent(helpScreen);
      return;
    }
    if(key == pauseCommand)
    {
      game.pause(true);
      if (soundOn) mainMenu.setText("Continue\nNew Game\nHigh Scores\nSound On\nCredits\nAbout\nExit");
      else mainMenu.setText("Continue\nNew Game\nHigh Scores\nSound Off\nCredits\nAbout\nExit");
      mainMenu.selectedIndex = 0;
      display.setCurrent(mainMenu);
      return;
    }
    // Exit with a ranking score in game first collects a name, with state 2 recorded so that Exit
    // continues afterwards.
    if(key == exitCommand)
    {
  	  if(inGame && (scoreBoard.getRank(game.engine.score) >= 0))
      {
        state = 2;
        game.engine.showGameOver();
      }
  	  else
  	  {
  		// Unsaved scores get one more save attempt. If that still fails, the LOW MEMORY exitForm
  		// shows.
  		if (inGame && !exitForm.isShown() && scoreBoard.unsaved)
  		{
  			scoreBoard.saveScores();
  			if(scoreBoard.unsaved)
  			{
  		        display.setCurrent(exitForm);
  		        return;
  			}
  		}
        shutdown();
        notifyDestroyed();
      }
    }
  }
  
  public ScreenLoader loader;
  public WaitFlag activeFlag;
}
