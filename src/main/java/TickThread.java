/**
 * Loops until stopped is set: sleeps delay milliseconds, then calls the attached canvas's tick
 * unless paused is set or no canvas is attached.
 */
public final class TickThread implements Runnable
{
  public int delay = 200;
  public GameCanvas canvas = null;
  public boolean stopped = false;
  public boolean paused = false;

  public TickThread(GameCanvas owner)
  {
  }
  
  public final void run()
  {
    while(!stopped)
    {
      try{ Thread.sleep(delay); }
      catch(InterruptedException done){}
      if(!paused && canvas != null) canvas.tick();
    }
  }
}
