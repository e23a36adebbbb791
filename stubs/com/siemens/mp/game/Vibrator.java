// Stand-in for the Siemens phone's vibrator, a device no registry serves. It does not vibrate:
// it prints one line with the duration, so a run shows when the phone would vibrate.
package com.siemens.mp.game;

public class Vibrator
{
  public static void triggerVibrator(int duration)
  {
    System.out.println("Vibrator: " + duration + " ms");
  }
}
