/*
 * Runs a three-lane climbing game on a MIDP canvas. A background thread in run() advances the
 * startup screens, item positions, the level clock and the win or loss test every sleepDelay
 * milliseconds, then calls repaint. paint() draws whichever screen the shared screen field names,
 * and keyPressed moves between screens, changes lanes and pauses. During play, drawGameHud places
 * the climber and item sprites and then calls checkCollisions, which changes score, lives, speed
 * and helmet state. resetGame starts a new game at level 1, resetLevel restarts the current level,
 * and both reload that level's background image.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

    //screens; ids 1-4 are also the main menu entries
    private static final int const_Intro_Screen = 1;
    private static final int const_Help_Screen = 2;
    private static final int const_About_Screen = 3;
    private static final int const_Exit_Screen = 4;
    /**
     * Startup chain: the sound prompt (16) waits for a key, then run() moves from splash (7) to
     * logo2 (15) to title (8) to the main menu (9), one second each.
     */
    private static final int const_Splash_Screen = 7;
    private static final int const_Title_Screen = 8;
    private static final int const_MainMenu_Screen = 9;
    /**
     * The lost and won-level screens wait for FIRE or 5 in keyPressed, while run() keeps setting
     * them again as long as its end-of-level test still holds.
     */
    private static final int const_lost_screen = 11;
    private static final int const_WonLevel_Screen = 12;
    private static final int const_GameOver_Screen = 13;
    private static final int const_Logo2_Screen = 15;
    private static final int const_sound = 16;
    /**
     * Only on this screen does run() move items and the clock, and only here does keyPressed
     * change lanes or pause.
     */
    private static final int const_Game_HUD_Screen = 17;

	private SplitsvillaMIDlet midlet;
    Thread gameThread;
    //Font
    protected Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    protected Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/**
	 * Id of the screen that paint draws and that run and keyPressed act on; it starts at
	 * const_sound.
	 */
	private int screen;
     //coordinate for lanes, level and others
    int laneLeft = 3;
    int laneCenter = 65;
    int laneRight = 130;
    /**
     * Ticks of distance needed to win the level. It grows by 60 times the finished level, giving
     * 800, 860, 980, 1160 and 1400 for levels 1 to 5.
     */
    int levelDistance = 800;
    /**
     * Milliseconds run() sleeps per tick, so a smaller value makes everything fall faster. Nest
     * and box hits add 10, and speed pickups take 10 off while the value is above 30.
     */
    int sleepDelay = 100;
    int menuTop;
    int menuSpacing = 30;
    int playerX;
    int playerAltX;
    int playerY = 120;
    int playerAltY = 120;
    int bgX;
    int bgY;
    int screenWidth;
    int screenHeight;
    /**
     * Game ticks played in this level; the level is won once this passes levelDistance.
     */
    int distance;
    /**
     * Seconds left, recomputed each game tick as levelTime minus the whole seconds since
     * startTime.
     */
    long timeLeft; 
    int levelTime = 60;
    /**
     * Set when play starts or a level restarts, and moved forward on resume by the length of the
     * pause.
     */
    long startTime;
    long pauseTime;
    int level = 1;
    int score = 0;
    int lives = 3;
    private boolean paused = false;
    int selectedLane = 1; //player start at left lane
    /**
     * Written by laneForX as a side effect; resetGame and resetLevel set it back to 0.
     */
    int lane;
    /**
     * Item positions: x is a lane x and y is the sprite's reference y. Items start above the top
     * edge (negative y) and fall, with nestB and the helmet starting further up so they arrive
     * later.
     */
    int speedX = laneLeft;
    int tenPointX = laneCenter;
    int twentyFiveX = laneRight;
    int nestAX = laneLeft;
    int nestBX = laneRight;
    int tenPointY = -10;
    int nestAY = -10;
    int twentyFiveY = -10;
    int speedY = -10;
    int nestBY = -50;
    int boxX = laneCenter;
    int boxY = -20;
    int helmetX = laneCenter;
    /**
     * At 3 pixels per tick the helmet needs 150 ticks to reach the top edge, at least 15 seconds
     * at the starting delay of 100 ms.
     */
    int helmetY = -450;
    /**
     * While true, the helmeted climber is used and nest and box hits cost nothing. helmetTime
     * holds timeLeft at pickup, and run() ends the helmet five seconds later.
     */
    boolean helmetActive = false;
    long helmetTime;
    /**
     * Highlighted menu entry, 1 to 4, equal to the screen id that FIRE jumps to.
     */
    int menuIndex = 1;
    /**
     * Toggled by the # key on any screen; resuming from pause restarts music only when this is
     * true.
     */
    boolean soundOn = true;
    Player music;
    Random random = new Random();
    //Image File
    Image bgImage;
    Image climbImage;
    Image logoImage;
    Image titleImage;
    Image tenPointImage;
    Image twentyFiveImage;
    Image hitImage;
    Image speedImage;
    Image nestImage;
    Image lostImage;
    Image wonImage;
    Image gameOverImage;
    Image helpImage;
    Image aboutImage;
    Image logo2Image;
    Image soundImage;
    Image boxImage;
    Image menuImage;
    Image helmetImage;
    Image helmetClimbImage;
    Image introImage;    
    //Sprites
    private Sprite climbSprite = null;
    private Sprite nestASprite = null;
    private Sprite nestBSprite = null;
    private Sprite speedSprite = null;
    private Sprite tenPointSprite = null;
    private Sprite twentyFiveSprite = null;
    private Sprite boxSprite = null;
    private Sprite helmetSprite = null;
    private Sprite helmetClimbSprite = null;
    //menu 
    String[] menuItems = {"Start", "Help", "About", "Exit"};
    
    /**
     * Fixes the screen size at construction and starts on the sound prompt. The thread starts
     * before the images load, and the MIDlet's later startThread call finds gameThread already
     * set.
     */
    GameCanvas(SplitsvillaMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);

        // The background is drawn with a bottom-left anchor, so starting bgY at the screen height
        // lines its bottom edge up with the screen bottom.
        bgY = getHeight();
        screenWidth = getWidth();
        screenHeight = getHeight();
        menuTop = screenHeight/4;
        screen = const_sound;
        startThread();

        loadImages();
        startMusic();
    }
   
    /**
     * Starts the game loop once; further calls find gameThread set and do nothing.
     */
    public final void startThread() {
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Returns every game value to a fresh level-1 game, including score and levelDistance, and
     * reloads BG1.png. Restoring lives and zeroing timeLeft also keeps run()'s lost test, which
     * runs on every screen, from sending play straight back to the lost screen.
     */
    public final void resetGame() {
        distance = 0;
        levelDistance = 800;
        timeLeft = 0; 
        lives = 3;
        level = 1;
        score = 0;
        sleepDelay = 100;
        selectedLane = 1; //player start at left lane
        
        playerX = 0;
        playerY = 120;
        playerAltY = 120;
        lane = 0;
        speedX = laneLeft;
        tenPointX = laneCenter;
        twentyFiveX = laneRight;
        nestAX = laneLeft;
        nestBX = laneRight;
        tenPointY = -10;
        nestAY = -10;
        boxY = -20;
        twentyFiveY = -10;
        speedY = -10;
        nestBY = -50;
        helmetY = -450;
        helmetActive = false;


        try {
            bgImage = Image.createImage("/BG" + level + ".png");
        } catch (IOException ex) {
        	ex.printStackTrace();
        }

    }

    /**
     * Restarts play at the current level. It makes the same resets as resetGame but keeps level,
     * score and levelDistance, so the caller raises those first and this then loads that level's
     * background.
     */
    final void resetLevel() {
        distance = 0;
        timeLeft = 0; 
        lives = 3;
        sleepDelay = 100;
        selectedLane = 1; //player start at left lane
        
        playerX = 0;
        playerY = 120;
        playerAltY =  120;
        lane = 0;
        speedX = laneLeft;
        tenPointX = laneCenter;
        twentyFiveX = laneRight;
        nestAX = laneLeft;
        nestBX = laneRight;
        tenPointY = -10;
        boxY = -20;
        nestAY = -10;
        twentyFiveY = -10;
        speedY = -10;
        nestBY = -50;
        helmetY = -450;
        helmetActive = false;


        try {
            bgImage = Image.createImage("/BG" + level + ".png");
        } catch (IOException ex) {
        	ex.printStackTrace();
        }

    }    

    //load all bgs and sprites
    public final void loadImages() {
        try {
            logoImage = Image.createImage("/logo1.png");
            logo2Image = Image.createImage("/logo2.png");
            titleImage = Image.createImage("/title.png");
            bgImage = Image.createImage("/BG" + level + ".png");
            climbImage = Image.createImage("/climb-left.png");
            tenPointImage = Image.createImage("/10-point.png");
            twentyFiveImage = Image.createImage("/25-point.png");
            hitImage = Image.createImage("/hit.png");
            speedImage = Image.createImage("/speed.png");
            nestImage = Image.createImage("/nest-left.png");
            lostImage = Image.createImage("/lost.png");
            helpImage = Image.createImage("/help.png");
            aboutImage = Image.createImage("/about.png");
            soundImage = Image.createImage("/sound.png");
            boxImage = Image.createImage("/box.png");
            menuImage = Image.createImage("/menu.png");
            gameOverImage = Image.createImage("/gameover.png");
            helmetImage = Image.createImage("/helmet.png");
            helmetClimbImage = Image.createImage("/Hclimb-left.png");
            introImage = Image.createImage("/intro.png");
            //First param: The Image, second: The width of each cell, third: The height of each cell            
            climbSprite = new Sprite(climbImage, climbImage.getWidth() / 6, climbImage.getHeight());
            nestASprite = new Sprite(nestImage, nestImage.getWidth(), nestImage.getHeight());
            nestBSprite = new Sprite(nestImage, nestImage.getWidth(), nestImage.getHeight());
            speedSprite = new Sprite(speedImage, speedImage.getWidth(), speedImage.getHeight());
            tenPointSprite = new Sprite(tenPointImage, tenPointImage.getWidth(), tenPointImage.getHeight());
            twentyFiveSprite = new Sprite(twentyFiveImage, twentyFiveImage.getWidth(), twentyFiveImage.getHeight());
            boxSprite = new Sprite(boxImage, boxImage.getWidth(), boxImage.getHeight());
            helmetSprite = new Sprite(helmetImage, helmetImage.getWidth(), helmetImage.getHeight());
            helmetClimbSprite = new Sprite(helmetClimbImage, helmetClimbImage.getWidth() / 6, helmetClimbImage.getHeight());

        } catch (IOException e) {
            System.out.println("error in load Image:" + e);
            e.printStackTrace();
        }
    }
     
    /**
     * Closes any earlier player before creating a new one, so only this player stays open; a loop
     * count of -1 repeats until stopped. Any failure is printed and leaves the game silent.
     */
    public final void startMusic() {
        try {
            if (music != null)
                music.close();
            music = Manager.createPlayer(getClass().getResourceAsStream("/menu.mid"),"audio/midi");
            music.setLoopCount(-1);
            music.start();
        } catch (Exception e) {
            System.out.println("error in playsound" + e);
        }

    }
    /**
     * Stops without closing, so startMusic can later close and replace this player.
     */
    final void stopMusic() {
        try {
            if (music != null)
                music.stop();
        } catch (MediaException e) {
            System.out.println("error in stopsound" + e);
            e.printStackTrace();            
        }    
    }    

    //Timer and others
    protected final void showNotify() {
    }
    /**
     * Called when the canvas is hidden; music stays off until # turns it on or play resumes from
     * pause with sound on.
     */
    protected final void hideNotify() {
        stopMusic();
    }  

    /**
     * Covers a 60-pixel band at the active climber's row and stops music. Since paint calls this
     * on every repaint while paused, stopMusic also runs each tick.
     */
    final void drawPaused(Graphics g){
        //drawing the rectangle
        g.setColor(0x000000);
        g.fillRect(0, helmetActive ? playerAltY : playerY, getWidth(), 60);
        //Drawing the Paused text
        g.setColor(0xFFFFFF);
        g.setFont(largeFont);
        g.drawString("paused", screenWidth/2, 140, Graphics.HCENTER | Graphics.TOP);
        stopMusic();        
    }    
    
    //MAIN Drawing method
    protected final void paint(Graphics g) {
        // Screens 2, 3, 4, 7, 8, 9, 15 and 16 go through the switch, and 1, 11, 12, 13 and 17
        // through the ifs below.
        switch (screen) {
            case const_Help_Screen:
                drawHelp(g);
                break;
            case const_About_Screen:
                drawAbout(g);
                break;
            case const_Exit_Screen:
                // The exit screen ends the MIDlet instead of drawing anything.
                exitApp(g);
                break;
            case const_Splash_Screen:
                drawSplash(g);
                break;
            case const_Title_Screen:
                drawTitle(g);
                break;
            case const_MainMenu_Screen:
                drawMenu(g);
                break;
            case const_Logo2_Screen:
                drawLogo2(g);
                break;
            case const_sound:
                drawSound(g);
                break;
            default:
                break;
        }
        if (screen == const_Intro_Screen) {  
            drawIntro(g);
        }
        if (screen == const_Game_HUD_Screen) {  
            drawGameHud(g);
        }
        if (screen == const_lost_screen) {  
            drawLost(g);
        }
        if (screen == const_WonLevel_Screen) {  
            drawWonLevel(g);
        }
        if (screen == const_GameOver_Screen) {  
            drawGameOver(g);
        }

        // Drawn last so the overlay sits on top of the game frame.
        if (paused){
            drawPaused(g);
        }
    }

    /**
     * Draws one game frame and then runs checkCollisions, so collisions are tested once per
     * repaint against the positions just set here.
     */
    protected final void drawGameHud(Graphics g) {
        g.setFont(mediumFont);
        g.setColor(0xFFFFFF);
        //BACKGROUND IMAGE
        g.drawImage(bgImage, bgX,bgY, Graphics.BOTTOM | Graphics.LEFT);
        //SHOW TIME REMAINING
        g.setColor(0xFFFFFF);
        // Each white box is sized from a fixed template, such as "TIME:99" at 7 characters times
        // the width of T, so its width does not change as the number changes.
        g.fillRect(5,5, "TIME:99".length() *mediumFont.charWidth('T'), mediumFont.getHeight());
        g.setColor(0x000000);
        g.drawString("TIME:" + timeLeft, 5, 5, Graphics.LEFT | Graphics.TOP);
        //DRAWING SCORES
        g.setColor(0xFFFFFF);
        // Score box at the bottom-right corner, with its text anchored to the screen bottom.
        g.fillRect(getWidth() - "SCORE:999".length() *mediumFont.charWidth('R'),
        		getHeight() - mediumFont.getHeight(), "SCORE:999".length() * 
        		mediumFont.charWidth('R'), 
        		mediumFont.getHeight());
        g.setColor(0x000000);
        g.drawString("SCORE:" + score, 
        		getWidth() - "SCORE:999".length()* mediumFont.charWidth('R'), 
        		getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        //LIVES
        g.setColor(0xFFFFFF);
        // Lives box at the top-right corner.
        g.fillRect(getWidth() - "LIFE:1/3".length() *mediumFont.charWidth('T'), 
        		5, "LIFE:1/3".length() * mediumFont.charWidth('T'),
        		mediumFont.getHeight());
        g.setColor(0x000000);
        g.drawString("LIFE:" + lives + "/3", 
        		getWidth() - "LIFE:1/3".length() * mediumFont.charWidth('T'), 5, 
        		Graphics.LEFT | Graphics.TOP);    
        //player climb
        if (!helmetActive){
            playerAltY = -100;
            helmetClimbSprite.setRefPixelPosition(playerAltX, playerAltY);
            playerX = selectedLaneX();
            playerY = 120;
            climbSprite.setRefPixelPosition(playerX, playerY);
            climbSprite.nextFrame();
            climbSprite.paint(g);
        }else{
            playerY = -100;
            climbSprite.setRefPixelPosition(playerX, playerY);
            playerAltY = 120;
            playerAltX = selectedLaneX();
            helmetClimbSprite.setRefPixelPosition(playerAltX, playerAltY);
            helmetClimbSprite.nextFrame();
            helmetClimbSprite.paint(g);
        }

        //Draw Nests, speed, 10, 25, hat
        drawNestA(g);
        drawSpeed(g);
        drawTenPoint(g);
        drawTwentyFive(g);
        drawNestB(g);
        drawHelmet(g);
        // The box obstacle joins from level 4 on; run() moves it only then as well.
        if (level > 3){
            drawBox(g);
        }

        //collisions check
        checkCollisions(g);
    }
  
	/**
	 * Tests both climber sprites at pixel level against each item; a hit applies the item's effect
	 * and sends it back above the screen into a random lane. Without the helmet, nest and box hits
	 * cost a life and add 10 ms to sleepDelay, slowing play. With the helmet they only respawn the
	 * item.
	 */
	protected final void checkCollisions(Graphics g) {
		//checking collision between 10 point and player  
		if (climbSprite.collidesWith(tenPointSprite, true)) {
		    score += 10;
		    tenPointY = -10;
		    // The remainder of nextInt by screenWidth lies between -(screenWidth-1) and
		    // screenWidth-1, so its absolute value is an x from 0 to screenWidth-1, which laneForX
		    // turns into a lane x.
		    random.setSeed( System.currentTimeMillis() );
		    tenPointX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}
		if (helmetClimbSprite.collidesWith(tenPointSprite, true)) {
		    score += 10;
		    tenPointY = -10;
		    random.setSeed( System.currentTimeMillis() );
		    tenPointX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}
		//checking collision between 25 point and player  
		if (climbSprite.collidesWith(twentyFiveSprite, true)) {
		    score += 25;
		    twentyFiveY = -10;
		    random.setSeed( System.currentTimeMillis() );
		    twentyFiveX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}
		if (helmetClimbSprite.collidesWith(twentyFiveSprite, true)) {
		    score += 25;
		    twentyFiveY = -10;
		    random.setSeed( System.currentTimeMillis() );
		    twentyFiveX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}
		//checking collision between nestA and player  
		if (climbSprite.collidesWith(nestASprite, true)) {
		    // The hit image is drawn at the nest's old spot for this frame only, before its y is
		    // reset.
		    g.drawImage(hitImage, nestAX, nestAY, Graphics.TOP | Graphics.LEFT);
		    sleepDelay += 10;
		    nestAY = -10;
		    lives --;
		    random.setSeed( System.currentTimeMillis());
		    nestAX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}	
		if (helmetClimbSprite.collidesWith(nestASprite, true)) {
		    nestAY = -10;
		    random.setSeed( System.currentTimeMillis());
		    nestAX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}	  
		//checking collision between nestB and player	  
		if (climbSprite.collidesWith(nestBSprite, true)) {
		    g.drawImage(hitImage, nestBX, nestBY, Graphics.TOP | Graphics.LEFT);
		    sleepDelay += 10;
		    nestBY = -30;
		    lives --;
		    random.setSeed( System.currentTimeMillis());
		    nestBX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}	
		if (helmetClimbSprite.collidesWith(nestBSprite, true)) {
		    nestBY = -30;
		    random.setSeed( System.currentTimeMillis());
		    nestBX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}	  
		//checking collision between fast power and player
		if (climbSprite.collidesWith(speedSprite, true)) {
		    // Lowers the delay by 10 only while it is above 30. Starting from 100 with no hits, it
		    // reaches the floor of 30 after seven pickups.
		    if (sleepDelay > 30)
		        sleepDelay -= 10;
		    speedY = -10;
		    random.setSeed( System.currentTimeMillis());
		    speedX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}  
		if (helmetClimbSprite.collidesWith(speedSprite, true)) {
		    if (sleepDelay > 30)
		        sleepDelay -= 10;
		    speedY = -10;
		    random.setSeed( System.currentTimeMillis());
		    speedX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}  

		if (level > 3){
		    if (climbSprite.collidesWith(boxSprite, true)) {
	            g.drawImage(hitImage, boxX, boxY, Graphics.TOP | Graphics.LEFT);
	            sleepDelay += 10;
	            boxY = -30;
	            lives --;
	            random.setSeed( System.currentTimeMillis());
	            boxX = laneForX(Math.abs(random.nextInt()%screenWidth));
	        }

	        if (helmetClimbSprite.collidesWith(boxSprite, true)) {
	            boxY = -30;
	            random.setSeed( System.currentTimeMillis());
	            boxX = laneForX(Math.abs(random.nextInt()%screenWidth));
	        }

		}
		//checking collision between helmet and player	  
		if (climbSprite.collidesWith(helmetSprite, true)) {
		    // Only the plain climber can pick up the helmet. If it is taken with timeLeft at 42,
		    // run() turns it off once timeLeft is 37.
		    helmetActive = true;
		    helmetTime = timeLeft;
		    helmetY = -450;
		    random.setSeed( System.currentTimeMillis());
		    helmetX = laneForX(Math.abs(random.nextInt()%screenWidth));
		}	
	}

    protected final void drawIntro(Graphics g) {
        fillBackground(g, 0xDC25A9);
        //draw image in the middle

        g.drawImage(introImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void drawGameOver(Graphics g) {
        fillBackground(g, 0xDC25A9);
        //draw image in the middle

        g.drawImage(gameOverImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void drawLost(Graphics g) {
        fillBackground(g, 0xDC25A9);
        //draw image in the middle

        g.drawImage(lostImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Loads won<level>.png from the jar on every repaint of this screen, for levels 1 to 5.
     */
    protected final void drawWonLevel(Graphics g) {
        fillBackground(g, 0xDC25A9);
        try {
        	if (level < 6){
                wonImage = Image.createImage("/won" + level + ".png");
                g.drawImage(wonImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        	}
        } catch (IOException ex) {
            System.out.println("error in drawYouWonLevel" + ex);
            ex.printStackTrace();                
        }
         
    }    

    protected final void drawSplash(Graphics g) {
        fillBackground(g, 0xDC25A9);
        //draw image in the middle
        g.drawImage(logoImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }    
    
    protected final void drawLogo2(Graphics g) {
        fillBackground(g, 0xFFFFFF);
        g.drawImage(logo2Image, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }    
    
    protected final void drawSound(Graphics g) {
        fillBackground(g, 0xDC25A9);
        g.drawImage(soundImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }    

    protected final void drawTitle(Graphics g) {
        fillBackground(g, 0xDC25A9);
        g.drawImage(titleImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void drawMenu(Graphics g) {
        fillBackground(g, 0xDC25A9);
        g.drawImage(menuImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        g.setFont(largeFont);
        g.setColor(0x09FF05);
        for (int i = 0; i < menuItems.length; i++) {
        	//menu strings on the screen.
            g.drawString(menuItems[i], screenWidth/2, menuTop + menuSpacing * i, Graphics.HCENTER | Graphics.TOP);
        }
        // The highlight box's y is menuTop plus menuSpacing times (menuIndex - 1), the row of that
        // entry; menuIndex 3 gives menuTop + 60.
        g.drawRect(screenWidth/4, menuTop - menuSpacing + menuSpacing * menuIndex, screenWidth/2, largeFont.getHeight());
    }

    protected final void drawHelp(Graphics g) {
        fillBackground(g, 0xDC25A9); 
        g.setFont(largeFont); 
        g.setColor(0x09FF05);
        g.drawImage(helpImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final void drawAbout(Graphics g) {
        fillBackground(g, 0xDC25A9); 
        g.setFont(largeFont); 
        g.setColor(0x09FF05);
        g.drawImage(aboutImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Reached through paint when Exit is chosen; it tells the platform the MIDlet has been
     * destroyed.
     */
    protected final void exitApp(Graphics g) {
    	midlet.notifyDestroyed();
    }

    protected final void fillBackground(Graphics g, int color) {
        // Resets the clip to the whole screen so a clip left by earlier drawing does not limit the
        // fill.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(color);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    //maps an x position on the screen to the x of its lane
    final int laneForX(int pX) {		
        // Splits the width into thirds. With screenWidth 240, x 0-79 gives lane 1 (x 3), 80-159
        // gives lane 2 (x 65) and 160-240 gives lane 3 (x 130). An x of 160 passes both later
        // tests, and the last one wins.
        int laneX = 0;
        if (pX >= 0 && pX < screenWidth/3)
            lane = 1;
        if (pX >= screenWidth/3 && pX <= 2*screenWidth/3)
            lane = 2;
        if (pX >= 2*screenWidth/3 && pX <= screenWidth)
            lane = 3;
        if (lane == 1) laneX = laneLeft;
        if (lane == 2) laneX = laneCenter;
        if (lane == 3) laneX = laneRight;
        return laneX;
	}

    /**
     * Each draw helper moves its sprite to the item's current x and y, steps its animation and
     * paints it; checkCollisions tests against these positions.
     */
    final void drawNestA(Graphics g) {
        nestASprite.setRefPixelPosition(nestAX, nestAY);
        nestASprite.nextFrame();
        nestASprite.paint(g);
    }

    final void drawNestB(Graphics g) {
        nestBSprite.setRefPixelPosition(nestBX, nestBY);
        nestBSprite.nextFrame();
        nestBSprite.paint(g);
    }    

    final void drawSpeed(Graphics g) {
        speedSprite.setRefPixelPosition(speedX, speedY);
        speedSprite.nextFrame();
        speedSprite.paint(g);
    }    

    final void drawBox(Graphics g) {
        boxSprite.setRefPixelPosition(boxX, boxY);
        boxSprite.nextFrame();
        boxSprite.paint(g);
    } 

    final void drawTenPoint(Graphics g) {
        tenPointSprite.setRefPixelPosition(tenPointX, tenPointY);
        tenPointSprite.nextFrame();
        tenPointSprite.paint(g);
    }    

    final void drawTwentyFive(Graphics g) {
        twentyFiveSprite.setRefPixelPosition(twentyFiveX, twentyFiveY);
        twentyFiveSprite.nextFrame();
        twentyFiveSprite.paint(g);
    }    

    final void drawHelmet(Graphics g) {
        helmetSprite.setRefPixelPosition(helmetX, helmetY);
        helmetSprite.nextFrame();
        helmetSprite.paint(g);
    }      

    //Timer and others
    public final void run() {
        // While not paused, each pass runs the startup timers and, on the game screen, one tick of
        // movement. On every pass it then sleeps sleepDelay ms and repaints.
        while (true) {
            if (!paused) {
                try {
	                // These startup tests run in sequence within one pass, so splash, logo2 and
	                // title each show for about a second, back to back, before the menu.
	                if (screen == const_Splash_Screen) {
	                    //...pause...
	                    Thread.sleep(1000);
	                    screen = const_Logo2_Screen;
	                    repaint();
	                }
	                if (screen == const_Logo2_Screen) {
                        //...pause...
	                    Thread.sleep(1000);                    
	                    screen = const_Title_Screen;
	                    repaint();  
	                }
	                if (screen == const_Title_Screen) {
	                    Thread.sleep(1000);
	                    screen = const_MainMenu_Screen;
	                    repaint();
	                }                
	                if (screen == const_Game_HUD_Screen) {
	                    // bgY rises by one per tick, and once it passes the image height the
	                    // background jumps back to the screen bottom.
	                    if (bgY > bgImage.getHeight()) {
	                        bgY = getHeight();
	                    }
	                    // Items that fell past the bottom come back at y -20 in a random lane; the
	                    // helmet goes back to -450.
	                    if (tenPointY > getHeight()) {
	                        random.setSeed( System.currentTimeMillis());
	                        tenPointX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                        tenPointY = -20;
	                    }
	                    if (twentyFiveY > getHeight()) {
	                        random.setSeed( System.currentTimeMillis());
	                        twentyFiveX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                        twentyFiveY = -20;
	                    }
	                    if (speedY > getHeight()) {
	                        random.setSeed( System.currentTimeMillis());
	                        speedX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                        speedY = -20;
	                    }
	                    if (nestAY > getHeight()) {
	                        random.setSeed( System.currentTimeMillis());
	                        nestAX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                        nestAY = -20;
	                    }
	                    if (nestBY > getHeight()) {
	                        random.setSeed( System.currentTimeMillis());
	                        nestBX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                        nestBY = -20;
	                    }
	                    if (helmetY > getHeight()) {
	                        random.setSeed( System.currentTimeMillis());
	                        helmetX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                        helmetY = -450;
	                    }                
	                    // Level 1 gets 90 seconds and later levels get 60.
	                    if (level == 1){
	                        levelTime = 90;
	                    }else
	                        levelTime = 60;
	                    // Counts whole seconds since startTime; 25.7 s elapsed at level 2 gives
	                    // diff 25 and timeLeft 35.
	                    long diff = (System.currentTimeMillis() - startTime) / 1000;
	                    timeLeft = levelTime - diff;
	                    // Per-tick fall speeds in pixels: background 1, points 2, nests and helmet
	                    // 3, speed 4, and the box 5 from level 4.
	                    bgY++;
	                    nestAY = nestAY + 3;
	                    nestBY = nestBY + 3;
	                    speedY = speedY + 4;
	                    tenPointY = tenPointY + 2;
	                    twentyFiveY = twentyFiveY + 2;
	                    helmetY = helmetY + 3;
	                    distance++;
	                    if (level > 3){
	                        if (boxY > getHeight()) {
	                            random.setSeed( System.currentTimeMillis());
	                            boxX = laneForX(Math.abs(random.nextInt()%screenWidth));
	                            boxY = -20;
	                        }
	                        boxY = boxY + 5;
	                    }
	                }
	                // Runs on every unpaused pass: the helmet wears off once timeLeft is five or
	                // more below its value at pickup.
	                if (timeLeft <= helmetTime - 5){
	                    helmetActive = false;
	                }
	                // End-of-level test, also run on every unpaused pass whatever the screen.
	                // While distance has not passed levelDistance, timeLeft equal to 1 or lives at
	                // 0 loses. Once distance has passed it, levels 1 to 4 go to the won screen and
	                // level 5 ends the game with a full reset.
	                if ( level < 6 ){
		                //condition to go to next level or even to ending...
		                if (distance <= levelDistance ){
		                    if (timeLeft == 1 || lives <= 0 ) {
		                        screen = const_lost_screen;
		                    }
		                }else{
		                	if (level < 5) {
		                        screen = const_WonLevel_Screen;
		                        timeLeft = 0;
		                	} else {
		                        screen = const_GameOver_Screen;			                		
		                        resetGame();
		                	}
		                }	                	
	                } else {
                        screen = const_GameOver_Screen;			                		
                        resetGame();	                	
	                }

                } catch (InterruptedException ex) {
                    System.out.println("Error in run: " + ex);
                	ex.printStackTrace();
	            }
            }
            // Sleeping outside the pause test keeps the loop polling while paused, and the repaint
            // keeps the overlay on screen.
            try {
                Thread.sleep(sleepDelay);
            } catch (InterruptedException ex) {
                System.out.println("Error in run: " + ex);
                ex.printStackTrace();
            }
            repaint();
        }
    }

    /**
     * Maps selectedLane 1, 2 or 3 to that lane's x; any other value gives 0.
     */
    final int selectedLaneX(){
        int laneX = 0;
        if (selectedLane == 1) laneX = laneLeft;
        if (selectedLane == 2) laneX = laneCenter;
        if (selectedLane == 3) laneX = laneRight;
        return laneX;    
    }    

    //KeyPressed and others
    protected final void keyPressed(int keyCode) {
        // Handles one key against the current screen. The tests run top to bottom on the same key,
        // so their order decides which transitions can chain within one press.
        int action = getGameAction(keyCode);
        if (screen == const_sound && (action == FIRE || keyCode == KEY_NUM5)) {
            screen = const_Splash_Screen;                
        }
        // # toggles music on any screen.
        if (keyCode == KEY_POUND){
            if (soundOn){
                soundOn = false;
                stopMusic();
            }else{
                soundOn = true;
                startMusic();
            }
        }                
        // Placed before the menu test, so choosing Start lands on the intro and needs a second
        // press to begin; that press also starts the level clock.
        if (screen == const_Intro_Screen && (action == FIRE || keyCode == KEY_NUM5)) {
            screen = const_Game_HUD_Screen;
            startTime = System.currentTimeMillis(); 
        }        
        if (screen == const_MainMenu_Screen) {
            // DOWN wraps from 4 to 1 and UP wraps from 1 to 4; FIRE jumps to the screen whose id
            // equals menuIndex.
            if (action == DOWN){
                if (menuIndex > 3) 
                    menuIndex = 1;
                else
                    menuIndex++;
            }
            if (action == UP){
                menuIndex--;
                if (menuIndex < 1) 
                    menuIndex = 4;
            }
            if (action == FIRE || keyCode == KEY_NUM5) {
                screen = menuIndex;                    
            }
        }else if (screen == const_Help_Screen || screen == const_About_Screen){
            if (action == FIRE || keyCode == KEY_NUM5) {
                screen = const_MainMenu_Screen;                
            }
        }
        if (screen == const_Game_HUD_Screen) {
            // Lane changes are clamped to 1 through 3.
            if (action == RIGHT){
                if (selectedLane > 2)
                    selectedLane = 3;
                else
                    selectedLane++;
            }
            if (action == LEFT){
                selectedLane--;
                if (selectedLane < 1) 
                    selectedLane = 1;
            }
            // * toggles pause. A 5000 ms pause moves startTime forward by 5000, so timeLeft
            // continues from where it stopped.
            if (keyCode == KEY_STAR){
                if (paused){
                    paused = false;
                    startTime += System.currentTimeMillis() - pauseTime; //the clock does not run while paused
                    if (soundOn)
                        startMusic();
                }else{
                    paused = true;
                    pauseTime = System.currentTimeMillis();
                }
            }        
        }        
        // Leaving the lost screen resets the whole game before the menu.
        if (screen == const_lost_screen && (action == FIRE || keyCode == KEY_NUM5)) {
            screen = const_MainMenu_Screen;
            resetGame();
        } 
        // Raises levelDistance by 60 times the finished level before incrementing the level (level
        // 1 to 2 takes it from 800 to 860). resetLevel then loads the new background, and
        // startTime restarts the clock.
        if (screen == const_WonLevel_Screen && (action == FIRE || keyCode == KEY_NUM5)) {
            if (level < 6){
                levelDistance = levelDistance + (60*level); //increase next level distance
                level++;
                timeLeft = 0;
                resetLevel();
                startTime=System.currentTimeMillis(); //restart counting time
            	screen = const_Game_HUD_Screen;	                	
            }
        } 
        // run() has already reset the game when it showed this screen, so this only returns to the
        // menu.
        if (screen == const_GameOver_Screen && (action == FIRE || keyCode == KEY_NUM5)) {
        	screen = const_MainMenu_Screen;	                	
        } 
    }
}
