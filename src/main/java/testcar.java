/*
 * A game MIDlet that builds a menu, a level list, a high-score screen and a game canvas, switching
 * between them as commands arrive in commandAction. At startup it reads five stored best scores
 * into the scores array, opening and closing ScoreStore just for that read. The level chosen in
 * the list sets the value passed to SnakeCanvas. When a run is quit or restarted, that value also
 * picks which scores entry and which store slot a new best is written to.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;

public class testcar extends MIDlet implements CommandListener{
    LevelMenu levelScreen;
    Image background;
    ImageItem backgroundItem;
    ImageCanvas menuScreen;
    ScoreCanvas highScoresScreen;
    
    Command quitCommand = new Command("Quit", Command.SCREEN, 2);
    Command startCommand = new Command("Start", Command.SCREEN, 2);
    Command restartCommand = new Command("Restart", Command.SCREEN, 2);
    Command exitCommand = new Command("Exit", Command.SCREEN, 2);
    Command levelsCommand = new Command("Levels", Command.SCREEN, 2);
    Command backCommand = new Command("Back", Command.SCREEN, 2);
    Command highScoresCommand = new Command("High Scores", Command.SCREEN, 2);
    
    SnakeCanvas gameScreen;
    
    Display display = Display.getDisplay(this);
    /**
     * Stays 80 until readLevel runs; 80 matches no case in saveScore, so a game played at that
     * value stores no score.
     */
    int level = 80;
    ScoreStore scoreStore;
    /**
     * Entry i mirrors store slot i+1: entry 0 holds level 70, entry 4 holds level 30.
     */
    String[] scores = new String[5];

    protected void startApp() {
        try {
            // If loading fails, the exception is ignored and background stays null for the
            // ImageItem and the menu canvas.
            background = Image.createImage("/SamsAdventures.png");
        } catch(IOException exception) {
        }
        backgroundItem = new ImageItem("", background, ImageItem.LAYOUT_CENTER, "failed");
        
        display = Display.getDisplay(this);
        
        // The store is opened only long enough to read all five slots, then closed and released.
        scoreStore = new ScoreStore();
        loadScores();
        scoreStore.close();
        scoreStore = null;
        
        highScoresScreen = new ScoreCanvas(scores);
        highScoresScreen.addCommand(backCommand);
        highScoresScreen.setCommandListener(this);
        
        levelScreen = new LevelMenu();
        levelScreen.addCommand(backCommand);
        levelScreen.setCommandListener(this);
        
        menuScreen = new ImageCanvas(background);
        menuScreen.addCommand(startCommand);        
        menuScreen.addCommand(levelsCommand);
        menuScreen.addCommand(highScoresCommand);
        menuScreen.addCommand(exitCommand);
        menuScreen.setCommandListener(this);
        
        display.setCurrent(menuScreen);
    }
    
    public void startGame() {
        gameScreen = null;
        // The old canvas reference is dropped and collection is requested before a new one is
        // built, so only one game canvas need be held.
        System.gc();
        gameScreen = new SnakeCanvas(level);
        gameScreen.addCommand(restartCommand);
        gameScreen.addCommand(quitCommand);
        gameScreen.setCommandListener(this);
        display.setCurrent(gameScreen);
        // The game thread is started only after the canvas is current and has its commands and
        // listener.
        gameScreen.thread.start();
    }
    
    public void showMenu() {
        display.setCurrent(menuScreen);
    }
    
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
    
    public void exitApp() {
        destroyApp(false);
        this.notifyDestroyed();
    }
    
    // Each level value has its own high score slot; a new best is stored right away.
    public void saveScore() {
        // Example: at level 50 with score 120 and scores[2] equal to "90", 120 is larger, so
        // scores[2] becomes "120" and slot 3 is written. An equal score is not stored.
        switch(level)
        {
            case 30:
                if (gameScreen.score > (Integer.parseInt(scores[4])))
                {
                    scores[4] = String.valueOf(gameScreen.score);
                    scoreStore = new ScoreStore();
                    scoreStore.saveScore(5, gameScreen.score);
                    scoreStore.close();
                    scoreStore = null;
                }
                break;
            case 40:
                if (gameScreen.score > (Integer.parseInt(scores[3])))
                {
                    scores[3] = String.valueOf(gameScreen.score);
                    scoreStore = new ScoreStore();
                    scoreStore.saveScore(4, gameScreen.score);
                    scoreStore.close();
                    scoreStore = null;
                }
                break;
            case 50:
                if (gameScreen.score > (Integer.parseInt(scores[2])))
                {
                    scores[2] = String.valueOf(gameScreen.score);
                    scoreStore = new ScoreStore();
                    scoreStore.saveScore(3, gameScreen.score);
                    scoreStore.close();
                    scoreStore = null;
                }
                break;
            case 60:
                if (gameScreen.score > (Integer.parseInt(scores[1])))
                {
                    scores[1] = String.valueOf(gameScreen.score);
                    scoreStore = new ScoreStore();
                    scoreStore.saveScore(2, gameScreen.score);
                    scoreStore.close();
                    scoreStore = null;
                }
                break;
            case 70:
                if (gameScreen.score > (Integer.parseInt(scores[0])))
                {
                    scores[0] = String.valueOf(gameScreen.score);
                    scoreStore = new ScoreStore();
                    scoreStore.saveScore(1, gameScreen.score);
                    scoreStore.close();
                    scoreStore = null;
                }
                break;
        }
    }
    
    public void restartGame() {
        // Runs before gameScreen.restart(), so the finished run's score is compared against the
        // best first.
        saveScore();
        gameScreen.restart();
        System.gc();
        display.setCurrent(gameScreen);
        // Starts gameScreen.thread again after restart, in the same way startGame starts a new
        // canvas's thread.
        gameScreen.thread.start();        
    }
    
    public void showLevels() {
        display.setCurrent(levelScreen);
    }
    
    // Maps the selected list index to the level value passed to the game.
    public void readLevel() {
        // The list returns an index. Indices 0 to 4 map to 70 down to 30; any other value is kept
        // as the level unchanged.
        level = levelScreen.getSelectedLevel();
        switch (level)
        {
            case 0:
                level = 70;
                break;
            case 1:
                level = 60;
                break;
            case 2:
                level = 50;
                break;
            case 3:
                level = 40;
                break;
            case 4:
                level = 30;
                break;
        }
    }
    
    public void loadScores() {
        // Slot numbers 1 to 5 fill entries 0 to 4, matching the slot numbers saveScore writes.
        scores[0] = scoreStore.loadScore(1);
        scores[1] = scoreStore.loadScore(2);
        scores[2] = scoreStore.loadScore(3);
        scores[3] = scoreStore.loadScore(4);
        scores[4] = scoreStore.loadScore(5);
    }
    
    public void showHighScores() {
        // Passes the in-memory array, which already holds any bests saved since startup, so the
        // store is not read again.
        highScoresScreen.setScores(scores);
        highScoresScreen.repaint();
        display.setCurrent(highScoresScreen);
    }
    
    /**
     * Each test runs independently on the same command. Quit saves only when it comes from the
     * game screen, then returns to the menu.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == quitCommand)
        {
            if (displayable == gameScreen)
                saveScore();
            showMenu();
        }
        if (command == startCommand)
        {
            startGame();
        }
        if (command == restartCommand)
        {
            restartGame();
        }
        if (command == exitCommand)
        {
            exitApp();
        }
        if (command == levelsCommand)
        {
            showLevels();
        }
        if (command == backCommand)
        {
            // Back on either the level list or the high-score screen shows the menu and then
            // re-reads the level from the list's current selection.
            showMenu();
            readLevel();
        }
        if (command == highScoresCommand)
        {
            showHighScores();
        }
    }
}
