import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs testcar as the emulator starts it, each test on a fresh MIDlet with an empty in-memory
 * record store. The game loop is stopped and frames are stepped by calling paint.
 */
public class testcarTest
{
  testcar midlet;
  Graphics g;

  @Before
  public void startMidlet() throws Exception
  {
    // An in-memory record store makes each test start with no saved scores.
    Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "testcar"});
    midlet = (testcar) MIDletBridge.getCurrentMIDlet();
    waitFor(midlet.menuScreen);
    // Frames are painted off screen onto this 101 by 80 image, so tests never depend on the
    // emulator's display.
    g = Image.createImage(101, 80).getGraphics();
  }

  void waitFor(Displayable screen) throws InterruptedException
  {
    // This polls for at most 400 × 5 ms, or 2 seconds, before the assertion fails.
    for (int i = 0; i < 400 && midlet.display.getCurrent() != screen; i++)
      Thread.sleep(5);
    assertSame(screen, midlet.display.getCurrent());
  }

  void command(Command command, Displayable screen) throws InterruptedException
  {
    command(command, screen, false);
  }

  /**
   * Runs a command on the event thread, so no paint comes between its steps; stopGame ends the game
   * loop there too, before its first frame.
   */
  void command(final Command command, final Displayable screen, final boolean stopGame)
      throws InterruptedException
  {
    final CountDownLatch done = new CountDownLatch(1);
    midlet.display.callSerially(new Runnable()
    {
      public void run()
      {
        midlet.commandAction(command, screen);
        if (stopGame)
          midlet.gameScreen.running = false;
        done.countDown();
      }
    });
    // This fails the test if the event thread has not run the command within 2 seconds.
    assertTrue(done.await(2, TimeUnit.SECONDS));
  }

  void chooseLevel(int index) throws InterruptedException
  {
    command(midlet.levelsCommand, midlet.menuScreen);
    waitFor(midlet.levelScreen);
    midlet.levelScreen.setSelectedIndex(index, true);
    command(midlet.backCommand, midlet.levelScreen);
    waitFor(midlet.menuScreen);
  }

  /** Ends the loop thread and waits for the board the emulator paints when the canvas is shown. */
  SnakeCanvas stopLoop(SnakeCanvas game) throws InterruptedException
  {
    game.running = false;
    game.thread.join();
    waitFor(game);
    // The emulator paints once when the canvas is shown; waiting for that paint keeps it from
    // moving the snake during a test.
    for (int i = 0; i < 400 && game.painted == 0; i++)
      Thread.sleep(5);
    game.serviceRepaints();
    // The thread is gone; the flag again tells whether the game goes on.
    game.running = true;
    return game;
  }

  SnakeCanvas play() throws InterruptedException
  {
    command(midlet.startCommand, midlet.menuScreen, true);
    return stopLoop(midlet.gameScreen);
  }

  void frames(SnakeCanvas game, int count)
  {
    for (int i = 0; i < count; i++)
      game.paint(g);
  }

  /** Puts the food one cell to the left of the head, then moves the snake onto it. */
  void eat(SnakeCanvas game)
  {
    // This only works while the snake moves left, as it does from the start of a game.
    game.foodPos = new int[] {game.headX - 4, game.headY};
    frames(game, 1);
  }

  void assertHead(SnakeCanvas game, int x, int y)
  {
    assertEquals(x, game.xs[0]);
    assertEquals(y, game.ys[0]);
  }

  int storedScore(int id) throws Exception
  {
    ScoreStore store = new ScoreStore();
    String score = store.loadScore(id);
    store.close();
    return Integer.parseInt(score);
  }

  @Test
  public void startOpensMenuAndReadsTheFiveScores() throws Exception
  {
    assertTrue(midlet.display.getCurrent() instanceof ImageCanvas);
    Vector commands = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI();
    String labels = "";
    for (int i = 0; i < commands.size(); i++)
      labels += ((CommandUI) commands.elementAt(i)).getCommand().getLabel() + ",";
    assertEquals("Start,Levels,High Scores,Exit,", labels);
    assertArrayEquals(new String[] {"0", "0", "0", "0", "0"}, midlet.scores);

    RecordStore records = RecordStore.openRecordStore("score", false);
    // One record per level is created at start even when no score has been saved.
    assertEquals(5, records.getNumRecords());
    records.closeRecordStore();

    ScoreStore store = new ScoreStore();
    // Record ids start at 1, so id 4 holds level index 3, which startApp reads again.
    store.saveScore(4, 90);
    store.close();
    midlet.startApp();
    assertEquals("90", midlet.scores[3]);
  }

  @Test
  public void levelsSetTheGameSpeed() throws Exception
  {
    // Each level index i gives a speed of 70 − 10·i.
    int[] speeds = {70, 60, 50, 40, 30};
    for (int i = 0; i < 5; i++)
    {
      chooseLevel(i);
      assertEquals(speeds[i], midlet.level);
    }
    assertEquals(30, play().speed);
  }

  @Test
  public void playMovesOneCellAFrameAndKeysTurn() throws Exception
  {
    chooseLevel(0);
    SnakeCanvas game = play();
    assertEquals(70, game.speed);
    // Each frame moves the head one cell of 4 pixels. From 51 it goes to 47, and an up move goes
    // from 35 to 31.
    assertHead(game, 51, 35);
    frames(game, 1);
    assertHead(game, 47, 35);
    game.keyPressed(50);        // 2: up
    frames(game, 1);
    assertHead(game, 47, 31);
    game.keyPressed(56);        // 8: reversal, ignored
    frames(game, 1);
    assertHead(game, 47, 27);
    game.keyPressed(-62);       // Siemens right arrow
    frames(game, 1);
    assertHead(game, 51, 27);
    game.keyPressed(-61);       // Siemens left arrow: reversal, ignored
    // 9 and 3 act as diagonals that turn the snake, and they obey the same rule against reversing.
    game.keyPressed(57);        // 9: from right turns down
    frames(game, 1);
    assertHead(game, 51, 31);
    game.keyPressed(51);        // 3: from down turns right
    frames(game, 1);
    assertHead(game, 55, 31);
  }

  @Test
  public void eatingScoresGrowsAndPlacesNewFood() throws Exception
  {
    SnakeCanvas game = play();
    frames(game, 2);
    int tailX = game.xs[3];
    eat(game);
    assertEquals(10, game.score);
    assertEquals(5, game.snakeLength);
    assertEquals(tailX, game.xs[4]);
    // The grid is indexed by pixel coordinates, so the tail kept after eating is marked at row 35.
    assertEquals(1, game.grid[tailX][35]);
    int x = game.foodPos[0], y = game.foodPos[1];
    assertEquals(0, game.grid[x][y]);
    // Food lies on the 4-pixel cell lattice: x is 3, 7, … up to 91, and y is 3, 7, … up to 59.
    assertTrue(x >= 3 && x <= 91 && (x - 3) % 4 == 0);
    assertTrue(y >= 3 && y <= 59 && (y - 3) % 4 == 0);
  }

  SnakeCanvas intoLeftWall() throws Exception
  {
    SnakeCanvas game = play();
    // Twelve moves take the head from 51 to 3. On the thirteenth frame the head meets the wall and
    // stays there, and the game still runs.
    frames(game, 13);
    assertHead(game, 3, 35);
    assertTrue(game.running);
    return game;
  }

  @Test
  public void wallEndsTheGameAfterAGraceFrameUnlessTheSnakeTurns() throws Exception
  {
    SnakeCanvas game = intoLeftWall();
    frames(game, 1);
    assertFalse(game.running);
    assertEquals(0, game.direction);

    game = intoLeftWall();
    game.keyPressed(50);
    frames(game, 1);
    assertHead(game, 3, 31);
    assertTrue(game.running);
  }

  /** Left, up, right, then down into the cell the body still holds. */
  SnakeCanvas intoOwnBody() throws Exception
  {
    SnakeCanvas game = play();
    // After three moves the head is at 39. Up takes it to 31, right takes it to 43, and down would
    // enter a cell the body holds.
    frames(game, 3);
    game.keyPressed(50);
    frames(game, 1);
    game.keyPressed(54);
    frames(game, 1);
    game.keyPressed(56);
    frames(game, 1);
    assertHead(game, 43, 31);
    assertTrue(game.running);
    return game;
  }

  @Test
  public void bodyHitEndsTheGameAfterAGraceFrameUnlessTheSnakeTurns() throws Exception
  {
    SnakeCanvas game = intoOwnBody();
    frames(game, 1);
    assertFalse(game.running);

    game = intoOwnBody();
    game.keyPressed(54);
    frames(game, 1);
    assertHead(game, 47, 31);
    assertTrue(game.running);
  }

  @Test
  public void restartSavesABetterScoreAndStartsAFreshGame() throws Exception
  {
    chooseLevel(2);
    SnakeCanvas game = play();
    frames(game, 2);
    eat(game);
    game.keyPressed(50);
    frames(game, 1);
    command(midlet.restartCommand, game);
    assertEquals("10", midlet.scores[2]);
    // Level index 2 is stored under record id 3.
    assertEquals(10, storedScore(3));
    Thread loop = game.thread;
    assertTrue(loop.isAlive());

    // A lower score keeps the best, and the running loop is replaced rather than doubled.
    command(midlet.restartCommand, game, true);
    assertFalse(loop.isAlive());
    assertEquals("10", midlet.scores[2]);
    stopLoop(game);
    assertEquals(0, game.score);
    assertEquals(4, game.snakeLength);
    // Showing the canvas again may add one paint of its own, so the head may already be a cell on.
    assertEquals(35, game.ys[0]);
    assertTrue(game.xs[0] == 51 || game.xs[0] == 47);

    // Restart in the grace frame at the wall; the host may paint as soon as restart asks for it.
    while (game.gameOverState == 0)
      frames(game, 1);
    game.restart();
    game.serviceRepaints();
    frames(game, 1);
    assertHead(game, 47, 35);
  }

  @Test
  public void quitSavesANewBestOfTheChosenLevelAndShowsTheMenu() throws Exception
  {
    // Before a level is chosen no score is saved.
    SnakeCanvas game = play();
    eat(game);
    // This eats without moving first, since food placed at head − 4 is reached on the next frame.
    command(midlet.quitCommand, game);
    waitFor(midlet.menuScreen);
    assertArrayEquals(new String[] {"0", "0", "0", "0", "0"}, midlet.scores);

    chooseLevel(4);
    game = play();
    eat(game);
    command(midlet.quitCommand, game);
    waitFor(midlet.menuScreen);
    assertEquals("10", midlet.scores[4]);
    assertEquals(10, storedScore(5));
  }

  @Test
  public void highScoresShowEachLevelsBestAndKeepIt() throws Exception
  {
    chooseLevel(1);
    SnakeCanvas game = play();
    eat(game);
    command(midlet.quitCommand, game);
    command(midlet.highScoresCommand, midlet.menuScreen);
    waitFor(midlet.highScoresScreen);
    assertArrayEquals(new String[] {"0", "10", "0", "0", "0"}, midlet.highScoresScreen.scores);
    midlet.highScoresScreen.paint(g);

    assertEquals(10, storedScore(2));
    RecordStore records = RecordStore.openRecordStore("score", false);
    assertEquals(5, records.getNumRecords());
    records.closeRecordStore();
    command(midlet.backCommand, midlet.highScoresScreen);
    waitFor(midlet.menuScreen);
  }

  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    command(midlet.exitCommand, midlet.menuScreen);
    // Exiting removes the MIDlet, so the bridge no longer returns it.
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
