import com.siemens.mp.game.Vibrator;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Runs a snake game on a board of 4-pixel cells whose top-left corners lie at x 3 to 95 and y 3 to
 * 63. A worker thread sleeps for delay milliseconds and then requests a repaint. The first paint
 * draws the whole board, and each later paint tries to advance the head one cell, drawing only the
 * squares that change. keyPressed changes direction between frames. Running into a wall or the
 * body first holds the snake for one frame at a 120 ms delay, and staying on that course for a
 * second frame ends the game.
 */
public class SnakeCanvas extends Canvas implements Runnable
{

  /**
   * The initial value of 4 is one more than the three segments initSnake places. Index
   * snakeLength-1 is read as the tail square to erase on the next move.
   */
  int snakeLength =0;
  int[] tail = new int[2];
  int[] xs = new int[3000];
  int[] ys = new int[3000];
  /**
   * Occupancy by pixel corner: 1 where a segment's top-left corner sits. A move checks the corner
   * 4 pixels ahead of the head, and findFreeCell skips marked corners.
   */
  int[][] grid = new int[101][80];
  int painted=0;
  /**
   * 1 is up, 2 right, 3 down and 4 left. 0 halts movement after a game over, because the switch in
   * paint has no case for it.
   */
  int direction = 4;
  /**
   * Top-left corner of the food cell; the red pixel is drawn one pixel in from it, at the centre
   * of the 3-pixel square.
   */
  int[] foodPos = new int[2];
  int limit = 100;
  int score = 0;
  int frameFlag = 0;
  /**
   * Set to 1 on the first frame the head faces a wall. A second frame still facing it ends the
   * game, and an accepted turn key resets it to 0.
   */
  int gameOverState = 0;
  /**
   * Applies the same two-frame rule to the body: a value of 1 means the next frame in that
   * direction ends the game.
   */
  int hitFlag = 0;
  /**
   * Sleep in milliseconds between frames. Each paint resets it to speed and a warning raises it to
   * 120, so the slowdown lasts one sleep.
   */
  int delay =0;
  int headX = 0;
  int headY = 0;
  boolean running = true;
  Command restartCommand  =new Command("Restart",Command.SCREEN,1);
  int freeY = 0;
  int freeX = 0;
  int collides  = 0;
  int[] foodBuf = new int[2];
  /**
   * The level value from the constructor, used directly as the normal frame delay in milliseconds,
   * so a smaller value plays faster.
   */
  int speed= 0;
  Thread thread;
  Random rand = new Random();
  GameTables tables = new GameTables();



  public SnakeCanvas(int level)
  {
    speed  = level;
    delay = speed;
    // The thread is created here but not started.
    thread = new Thread(this);
    thread.setPriority(Thread.MAX_PRIORITY);
    initSnake();
    snakeLength = 4;
  }

  /**
   * Places three segments in a row at y 35 with x 51, 55 and 59. The head is leftmost, so the
   * default leftward direction moves away from the body.
   */
  public void initSnake()
  {
     int i = 51;
     for(int k = 0; k < 3; k++)
     {
       xs[k] = i;
       ys[k] = 35;

       i+= 4;

     }
  }

  /**
   * Each pass sleeps for the current delay and then requests a repaint. running is checked after
   * the sleep and again after the repaint, so a stop skips whatever is left of that pass.
   */
  public void run()
   {
       delay = speed;

       while(running)
       {

           try
           {

              this.thread.sleep(delay);
              this.thread.yield();

                  if(running == false)
                  {

                  break;
                  }
           }

           catch(IllegalThreadStateException e)
           {

           }
           catch(InterruptedException ex)
           {

           }

             // repaint only queues a paint, so paint runs on the UI thread while this loop goes
             // back to sleep.
             this.repaint();

              this.thread.yield();

            if(running == false)

            {
            break;
            }

        }

    }

    /**
     * The first call after construction or restart draws the whole board and returns without
     * moving. Every later call performs one game step.
     */
    protected void paint(Graphics g)
    {
        delay = speed;
            if(painted==0)
            {
              int i = 0;
              int k = 0;
              delay = speed;
              // Clears the occupancy grid before the starting segments are marked, so a restart
              // does not inherit the old body.
              for(i = 0; i < 99;i++)
              {

                 for(int j = 0; j < 78;j++)
                 {

                   grid[i][j] = 0;
                 }
              }
                  g.setColor(255,252,5);

                  // Fills the area yellow and draws the border from (2,2) to (99,67). The border
                  // sits just outside the farthest squares, which cover pixels up to 97 across and
                  // 65 down.
                  g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());
                  g.setColor(0,0,0);
                  g.drawRect(2,2,97,65);
                  g.setColor(20,255,2);

                  // Draws and marks indexes 0 to snakeLength-2; with snakeLength 4, that is the
                  // three squares from initSnake.
                  for(k = 0;k < snakeLength-1;k++)
                  {

                g.fillRect(xs[k],ys[k],3,3);
                grid[xs[k]][ys[k]] = 1;
                  }
                  g.setColor(255,252,5);
                  g.fillRect(0,68,60,15);
                  g.setColor(21,57,255);
                  g.drawString("Score:",40,83,Graphics.BOTTOM|Graphics.RIGHT);
                  g.drawString(""+score,50,83,Graphics.BOTTOM|Graphics.LEFT);

                  headX = xs[0];
                  headY = ys[0];
                  g.setColor(0,0,0);
                  g.drawRect(2,2,97,65);

                  foodPos = findFreeCell();
                  g.setColor(253,17,39);
                  g.fillRect(foodPos[0]+1,foodPos[1]+1,1,1);
            // painted 1 sends the next call into the game-step branch.
            painted = 1;
            return;


            }


            else
            {

             frameFlag = 0;
                g.setColor(0,0,0);
                g.drawRect(2,2,97,65);

                // The tail is captured before the arrays shift, so it can be erased after the move
                // and restored if the head lands on food.
                tail[0] = xs[snakeLength-1];
                tail[1] = ys[snakeLength-1];



            //left wall
                if((headX-1) == 2 && (direction == 4))
            {

                // headX - 1 == 2 means the head is at x 3; starting from 51, twelve moves of 4
                // reach it. On the first such frame the game only warns and slows. If the snake is
                // still heading left on the next frame, the else branch draws Game Over.
                if(gameOverState == 0)
                {

                gameOverState = 1;
                delay = 120;
                }
                else
                {

                g.setColor(255,252,5);
                g.fillRect(0,0,101,67);
                g.setColor(0,0,0);
                g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                    running = false;
                direction = 0;
                gameOverState =0;
                }

            }
            //right wall
          if((headX + 4) > 98 && (direction ==2) )
          {

                // This holds only at x 95, the rightmost column (3 + 23 × 4), since 95 + 4 = 99
                // exceeds 98.
                if(gameOverState == 0)
                {

                gameOverState = 1;
                delay = 120;
                }
                else if(gameOverState == 1)
                {

                g.setColor(255,252,5);
                g.fillRect(0,0,101,67);
                g.setColor(0,0,0);
                g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                    running = false;
                direction = 0;
                gameOverState = 0;
                }
          }
              //Bottom wall
              if((headY + 4) > 66 && direction == 3)
              {

              // This holds at y 63, the last row, which is seven moves down from the starting row
              // 35.
              if(gameOverState == 0)
              {
              gameOverState = 1;
              delay = 120;

              }

              else if(gameOverState == 1)
              {

                g.setColor(255,252,5);
                g.fillRect(0,0,101,67);
                g.setColor(0,0,0);
                              g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                    running = false;
                direction = 0;
                gameOverState = 0;
              }
              }

             //top wall
             if((headY-1) == 2 && direction == 1)
                {

                    // This holds at y 3, the top row, which is eight moves up from 35.
                    if(gameOverState == 0)
                    {

                    gameOverState = 1;
                    delay = 120;
                    }
                    else if(gameOverState == 1)
                    {
                    g.setColor(255,252,5);
                    g.fillRect(0,0,101,67);
                    g.setColor(0,0,0);

                    g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                        running = false;
                    direction = 0;
                    gameOverState = 0;
                    }
                }



                // A case moves only while no wall warning is pending. Because the wall checks run
                // first, the look-ahead into grid is skipped whenever the head faces the border.
                // Direction 0 falls to default and nothing moves.
                switch(direction)
                {

                  case 1: if(gameOverState==0)

              {

              // A body hit flagged on the previous frame, and not cleared by a turn, ends the game
              // now.
              if(hitFlag == 1)
                          {
              hitFlag =0;
                     g.setColor(255,252,5);
              g.fillRect(0,0,101,67);
              g.setColor(0,0,0);
              g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                  running = false;
                          direction = 0;

              }
                  else
              {

              // A marked corner one cell up belongs to the body, so the move is held for one
              // slower frame.
              if(grid[headX][headY-4] == 1)
              {
                  hitFlag = 1;
                  delay = 120;

              }


              if(hitFlag == 1)
                 break;

                      //erase last part of snake

              g.setColor(255,252,5);

                  g.fillRect(tail[0],tail[1]   ,3,3);
                  g.setColor(0,0,0);


                  g.setColor(20,255,2);
              grid[tail[0]][tail[1]]= 0;
              // Shifting indexes 0 to snakeLength-1 up by one frees index 0 for the new head. The
              // old tail moves to index snakeLength, just past the body.
              System.arraycopy(xs,0,xs,1,snakeLength);
              System.arraycopy(ys,0,ys,1,snakeLength);
              headY -= 4 ;

              xs[0] = headX;
              ys[0] = headY;

              grid[headX][headY] = 1;



              g.fillRect(headX,headY,3,3);

                          // Eating keeps the erased tail. It is redrawn in green, the length grows
                          // to include index snakeLength, and its grid mark is restored. The
                          // device vibrates for 200 ms, new food is placed on a free corner, and
                          // the score rises by 10.
                          if(headX == foodPos[0] &&  headY == foodPos[1])
              {

                      Vibrator.triggerVibrator(200);
                      g.fillRect(tail[0], tail[1], 3, 3);

                      xs[snakeLength] = tail[0];
                      ys[snakeLength] = tail[1];
                  snakeLength++;
                      grid[tail[0]][tail[1]] = 1;


                      g.setColor(253,17,39);

                      foodPos = findFreeCell();
                  g.fillRect(foodPos[0]+1,foodPos[1]+1,1,1);
              score +=10;

                      g.setColor(255,252,5);

                      // Clears a strip wider than the one the first paint used before writing the
                      // new score.
                      g.fillRect(0,68,100,14);
                      g.setColor(21,57,255);
                      g.drawString("Score:",40,83,Graphics.BOTTOM|Graphics.RIGHT);
                      g.drawString(""+score,50,83,Graphics.BOTTOM|Graphics.LEFT);
                  }



              }

              }

            break;
                  case 2: if(gameOverState == 0)

              {

              if(hitFlag ==1)
                          {
              hitFlag = 0;
              g.setColor(255,252,5);
              g.fillRect(0,0,101,67);
              g.setColor(0,0,0);
              g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                  running = false;
                          direction = 0;

              }
                  else
              {

              // Follows the same steps as the upward move, but checks the cell to the right and
              // raises headX by 4.
              if(grid[headX+4][headY] == 1)
              {
                  hitFlag = 1;
                  delay = 120;

              }


              if(hitFlag == 1)
                 break;

                      //erase last part of snake

              g.setColor(255,252,5);
                  g.fillRect(tail[0],tail[1]  ,3,3);
                  g.setColor(20,255,2);
              grid[tail[0]][tail[1]] = 0;
              System.arraycopy(xs,0,xs,1,snakeLength);
              System.arraycopy(ys,0,ys,1,snakeLength);
              headX += 4;
              xs[0] = headX;
              ys[0] = headY;

              grid[headX][headY] = 1;


              if((headX + 4) > 98)
              {
              }


              g.fillRect(headX,headY,3,3);

                  if(headX == foodPos[0] &&  headY == foodPos[1])
              {

                      Vibrator.triggerVibrator(200);
                      g.fillRect(tail[0], tail[1], 3, 3);

                      xs[snakeLength] = tail[0];
                      ys[snakeLength] = tail[1];
                  snakeLength++;
                      grid[tail[0]][tail[1]] = 1;


                      g.setColor(253,17,39);
                      foodPos = findFreeCell();
                  g.fillRect(foodPos[0]+1,foodPos[1]+1,1,1);
              score +=10;
                      g.setColor(255,252,5);

                      g.fillRect(0,68,100,14);
                      g.setColor(21,57,255);
                      g.drawString("Score:",40,83,Graphics.BOTTOM|Graphics.RIGHT);
                      g.drawString(""+score,50,83,Graphics.BOTTOM|Graphics.LEFT);
              }

              }

              }
            break;


                  case 3:

              if(gameOverState == 0)

              {

              if(hitFlag == 1)
                          {
              hitFlag = 0;
              g.setColor(255,252,5);
              g.fillRect(0,0,101,67);
              g.setColor(0,0,0);
              g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                  running = false;
                          direction = 0;

              }
                  else
              {

              // Follows the same steps as the upward move, but checks the cell 4 pixels below.
              if(grid[headX][headY+4] == 1)
              {
                  hitFlag = 1;
                  delay = 120;

              }


              if(hitFlag == 1)
                 break;

                      //erase last part of snake

              g.setColor(255,252,5);
                  g.fillRect(tail[0],tail[1]   ,3,3);
                  g.setColor(0,0,0);


                  g.setColor(20,255,2);
              grid[tail[0]][tail[1]] = 0;
              System.arraycopy(xs,0,xs,1,snakeLength);
              System.arraycopy(ys,0,ys,1,snakeLength);
              headY += 4 ;
              xs[0] = headX;
              ys[0] = headY;

              grid[headX][headY] = 1;



              g.fillRect(headX,headY,3,3);
              if((headY+4) > 66)
              {
              }



              if(headX == foodPos[0] &&  headY == foodPos[1])
              {
                      Vibrator.triggerVibrator(200);
                      g.fillRect(tail[0], tail[1], 3, 3);

                      xs[snakeLength] = tail[0];
                      ys[snakeLength] = tail[1];
                  snakeLength++;
                      grid[tail[0]][tail[1]] = 1;
                      g.setColor(253,17,39);
                  foodPos = findFreeCell();
                  g.fillRect(foodPos[0]+1,foodPos[1]+1,1,1);
              score +=10;

                      g.setColor(255,252,5);

                      g.fillRect(0,68,100,14);
                      g.setColor(21,57,255);
                      g.drawString("Score:",40,83,Graphics.BOTTOM|Graphics.RIGHT);
                      g.drawString(""+score,50,83,Graphics.BOTTOM|Graphics.LEFT);



              }

              }

              }
            break;

                  case 4:if(gameOverState == 0)

              {

              if(hitFlag == 1)
                          {
              hitFlag = 0;
              g.setColor(255,252,5);
              g.fillRect(0,0,101,67);
              g.setColor(0,0,0);
              g.drawString("Game Over!",20,40,Graphics.BOTTOM|Graphics.LEFT);
                  running = false;
                          direction = 0;

              }
                  else
              {

              // Follows the same steps as the upward move for the starting direction, but checks
              // the cell to the left and lowers headX by 4.
              if(grid[headX - 4][headY] == 1)
              {
                  hitFlag = 1;
                  delay = 120;

              }


              if(hitFlag == 1)
                 break;

                      //erase last part of snake

              g.setColor(255,252,5);
                  g.fillRect(tail[0],tail[1]  ,3,3);
                  g.setColor(20,255,2);
              grid[tail[0]][tail[1]] = 0;
              System.arraycopy(xs,0,xs,1,snakeLength);
              System.arraycopy(ys,0,ys,1,snakeLength);
              headX -= 4;
              xs[0] = headX;
              ys[0] = headY;

              grid[headX][headY] = 1;


              if((headX - 1) == 2)
              {
              }

              g.fillRect(headX,headY,3,3);
              //red dot
                  if(headX == foodPos[0] &&  headY == foodPos[1])
              {

                      Vibrator.triggerVibrator(200);
                      g.fillRect(tail[0], tail[1], 3, 3);

                      xs[snakeLength] = tail[0];
                      ys[snakeLength] = tail[1];
                  snakeLength++;

                      grid[tail[0]][tail[1]] = 1;

                  foodPos = findFreeCell();
                      g.setColor(253,17,39);
                      g.fillRect(foodPos[0]+1,foodPos[1]+1,1,1);
              score +=10;

                      g.setColor(255,252,5);

                      g.fillRect(0,68,100,14);
                      g.setColor(21,57,255);
                      g.drawString("Score:",40,83,Graphics.BOTTOM|Graphics.RIGHT);
                      g.drawString(""+score,50,83,Graphics.BOTTOM|Graphics.LEFT);


              }

              }

              }
             break;


                  default: break;



                }



            }
    }

  /**
   * Draws random corners until it finds one left unmarked in grid. nextInt() % 23 gives -22 to 22;
   * after times 4 and the sign flip, x is 0 to 88. Adding 3 (0 becomes 3 the same way) gives 3, 7
   * and so on up to 91, so column 95 is never chosen. For example, -5 becomes -20, then 20, then
   * 23. y likewise spans 3 to 59 and never reaches row 63.
   */
  public int[] findFreeCell()
  {

   while(true)
  {

    freeX = ((rand.nextInt()%23)*4);
    if(freeX < 0)
      freeX *= -1;
    if(freeX == 0)
      freeX = 3;
    else
      freeX += 3;

    freeY = ((rand.nextInt()%15)*4);
    if(freeY < 0)
      freeY *= -1;
    if(freeY == 0)
    freeY = 3;
    else
      freeY += 3;



    if(grid[freeX][freeY] == 1)
      collides = 1;

    if(!(collides > 0))
    {

    foodBuf[0] = freeX;
    foodBuf[1] = freeY;
    // The same foodBuf array is returned on every call, so foodPos refers to it and the next call
    // overwrites the old position in place.
    return foodBuf;

    }

    // collides is a field, so without this reset it would stay 1 and reject every later try.
    collides = 0;

   }

  }

  /**
   * A straight key is accepted only at right angles to the current direction, so the snake cannot
   * reverse; from direction 0, every straight key is accepted. Each accepted turn clears hitFlag
   * and gameOverState, which cancels a pending warning.
   */
  protected void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
              case -62:
              case KEY_NUM6:
              if((direction != 2) && (direction != 4))
              {
                  direction = 2;
                  hitFlag =0;
                  gameOverState = 0;
              }
              break;

              case -61:
              case KEY_NUM4:
              if((direction != 4) && (direction != 2))
              {
                  direction = 4;
                  hitFlag =0;
                  gameOverState = 0;
              }
              break;
              case -60:
              case KEY_NUM8:
              if((direction != 3) && (direction != 1))
              {
                  direction = 3;
                  hitFlag =0;
                  gameOverState = 0;
              }
              break;
              case -59:
              case KEY_NUM2:
              if((direction != 1) && (direction != 3))
              {
                  direction = 1;
                  hitFlag =0;
                  gameOverState = 0;
              }
              break;
              // A diagonal key turns according to the current direction. Key 9 gives right from up
              // or down, and down from left or right. These keys clear the flags even when
              // direction is 0 and stays 0.
              case KEY_NUM9:
              if(direction == 1)
                  direction = 2;
              else if(direction == 4)
                  direction = 3;
              else if(direction == 2)
                  direction = 3;
              else if(direction == 3)
                  direction = 2;
              hitFlag =0;
              gameOverState = 0;
              break;
              // Key 7 gives left from up or down, and down from left or right.
              case KEY_NUM7:
              if(direction == 1)
                  direction = 4;
              else if(direction == 4)
                  direction = 3;
              else if(direction == 2)
                  direction = 3;
              else if(direction == 3)
                  direction = 4;
              hitFlag =0;
              gameOverState = 0;
              break;
              // Key 3 gives right from up or down, and up from left or right.
              case KEY_NUM3:
              if(direction == 1)
                  direction = 2;
              else if(direction == 4)
                  direction = 1;
              else if(direction == 2)
                  direction = 1;
              else if(direction == 3)
                  direction = 2;
              hitFlag =0;
              gameOverState = 0;
              break;
              // Key 1 gives left from up or down, and up from left or right.
              case KEY_NUM1:
              if(direction == 1)
                  direction = 4;
              else if(direction == 4)
                  direction = 1;
              else if(direction == 2)
                  direction = 1;
              else if(direction == 3)
                  direction = 4;
              hitFlag =0;
              gameOverState = 0;
              break;
              default: break;
          }
    }

  /**
   * Resets state for a new game and seeds the snake again before the first paint clears the grid;
   * the new thread is not started here.
   */
  public void restart()
  {

      // painted 0 sends the next paint into the full-redraw branch.
      painted=0;
      initSnake();
      snakeLength = 4;
      score = 0;
      direction = 4;
      hitFlag = 0;
      gameOverState = 0;
      tables = null;
      // Ends the old game loop first, so a restart during play leaves only one loop moving the snake.
      running = false;
      try
      {
          // join returns once the old run loop sees running false and exits; on a thread that was
          // never started, it returns at once.
          thread.join();
      }
      catch(InterruptedException e)
      {
      }
      thread = null;
      // A fresh Thread is needed because a finished one cannot be started again.
      thread = new Thread(this);
      thread.setPriority(Thread.MAX_PRIORITY);
      // running is set back to true only after the join, so the old loop cannot miss the stop.
      running = true;
   this.repaint();

  }
}
