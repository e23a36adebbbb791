import com.siemens.mp.game.Vibrator;

/**
 * Vibrates the device for 200 milliseconds when run on its own thread.
 */
public class VibrateThread extends Thread
{
  public VibrateThread()
  {


  }

  public void run()
  {
    Vibrator.triggerVibrator(200);
  }
}
