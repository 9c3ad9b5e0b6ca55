/*
 * Runs the five-item main menu: start, options, help, about and exit rows drawn over a splash,
 * with a highlight on the chosen row. Key events move selectedIndex and set selectPressed; taps
 * set one item flag and selectedIndex directly. The run thread repaints every 100 ms and polls
 * these fields. The first matching item builds and shows the next screen, or calls destroyApp for
 * exit, then clears the midlet's menu reference and stops the loop. Menu images come from the
 * GameAssets singleton; they are loaded in the constructor and released only when the game starts.
 */
package unnamed;

import game.MainMidlet3;
import game.GameState;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MenuCanvas extends GameCanvas implements Runnable {

    /**
     * Last direction pressed: after any arrow key at most one is true, and pressing the direction
     * opposite the held one clears all four.
     */
    private boolean upHeld = false;
    private boolean downHeld = false;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private boolean selectPressed = false;

	/**
	 * Set only by taps; once true, each makes the next run tick open its item without needing
	 * selectPressed.
	 */
	private boolean startSelected = false;
	private boolean optionsSelected = false;
	private boolean helpSelected = false;
	private boolean aboutSelected = false;
	private boolean exitSelected = false;
	
	/**
	 * Highlighted row, 0 to 4 in screen order, drawn at y = 80 + 40 * selectedIndex.
	 */
	private int selectedIndex = 0;
	private int itemCount = 5;
	private MainMidlet3 midlet;
	private boolean finished = false;
	/**
	 * Lets a key move the selection once per run tick; a move clears it and run sets it again.
	 */
	private boolean canMove = true;
	/**
	 * Reset as soon as it reaches 1, so canMove comes back on every tick.
	 */
	private int frameCounter = 0;
    
	public MenuCanvas(MainMidlet3 midlet) {
    	super(false);
    	this.setFullScreenMode(true);
    	this.midlet = midlet;
    	// Loads the shared images that paint draws.
    	GameAssets.getInstance().loadImages();
	}

    public final void paint(Graphics g) {
    		try {
    			g.setColor( 0, 0, 0 );
    			g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
    			// All five off images are drawn before the highlight, so the highlight sits on top
    			// of the selected row.
    			g.drawImage( GameAssets.getInstance().splashImage,0, 0, 0 );
    			//start game
    			g.drawImage(GameAssets.getInstance().startOffImage, 30, 80, 0);
    			//options
    			g.drawImage(GameAssets.getInstance().optionsOffImage, 30, 120, 0);
    			//help
    			g.drawImage(GameAssets.getInstance().helpOffImage, 30, 160, 0);
    			//about
    			g.drawImage(GameAssets.getInstance().aboutOffImage, 30, 200, 0);
    			//exit
    			g.drawImage(GameAssets.getInstance().exitOffImage, 30, 240, 0);
    			
    			// Any selectedIndex outside 0 to 4 draws no highlight.
    			if (selectedIndex == 0) {
    				g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 80, 0);
    			} else if (selectedIndex == 1) {
    				g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 120, 0);
    			} else if (selectedIndex == 2) {
    				g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 160, 0);
    			} else if (selectedIndex == 3) {
    				g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 200, 0);
    			} else if (selectedIndex == 4) {
    				g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 240, 0);
    			}

    		} catch (Exception e) {
    			// Any exception while drawing, such as drawImage receiving a null image, replaces
    			// the frame with a black screen and a white text message placed at a quarter of
    			// the width and half the height.
    			g.setColor( 0, 0, 0 );
    			g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
    			g.setColor( 255, 255, 255 );
    			g.drawString( "ЗАГРУЗКА...", this.getWidth() / 4, this.getHeight() / 2, 0);
    		   
    		}
    }
    
    protected final void keyPressed(int keyCode) {
    	// Each press is handled twice, first by raw keyCode and then by its game action, so a key
    	// that matches both runs the same logic twice; canMove stops the second pass from moving
    	// the selection again.
    	int action=getGameAction(keyCode);
    	
    	// device-specific key code that also selects
    	if (keyCode == -8) {
    		selectPressed = true;
    	}
    	
    	if (keyCode == UP || keyCode == KEY_NUM2) {
			if (this.downHeld) {
				this.upHeld = false;
				this.downHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.upHeld = true;
				this.downHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			if (canMove == true) {
				// Java's % keeps the sign, so from row 0 this gives (0 - 1) % 5 = -1, and adding
				// itemCount wraps it to 4.
				selectedIndex = (selectedIndex - 1) % itemCount;
				if (selectedIndex < 0) {
					selectedIndex = selectedIndex + itemCount;
				}
				canMove = false;
			}
		}
		//Move Right
		if (keyCode == RIGHT || keyCode == KEY_NUM6) {
			if (this.leftHeld) {
				this.rightHeld = false;
				this.leftHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.rightHeld = true;
				this.leftHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			}
		}
		//Move Left
		if (keyCode == LEFT || keyCode == KEY_NUM4) {
			if (this.rightHeld) {
				this.leftHeld = false;
				this.rightHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.leftHeld = true;
				this.rightHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			}
		}
		//Move Down
		if (keyCode == DOWN || keyCode == KEY_NUM8) {
			if (this.upHeld) {
				this.downHeld = false;
				this.upHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.downHeld = true;
				this.upHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			if (canMove == true) {
				// From the last row, (4 + 1) % 5 = 0 wraps back to the first.
				selectedIndex = (selectedIndex + 1) % itemCount;
				if (selectedIndex < 0) {
					selectedIndex = selectedIndex + itemCount;
				}
				canMove = false;
			}
		}
		if (
		// Use
		keyCode == KEY_NUM5 || keyCode == FIRE) {
			selectPressed = true;
		}

		switch (action) {
		case UP:
		case KEY_NUM2:
			if (this.downHeld) {
				this.upHeld = false;
				this.downHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.upHeld = true;
				this.downHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			if (canMove == true) {
				selectedIndex = (selectedIndex - 1) % itemCount;
				if (selectedIndex < 0) {
					selectedIndex = selectedIndex + itemCount;
				}
				canMove = false;
			}
			break;
		case DOWN:
		case KEY_NUM8:
			if (this.upHeld) {
				this.downHeld = false;
				this.upHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			} else {
				this.downHeld = true;
				this.upHeld = false;
				this.rightHeld = false;
				this.leftHeld = false;
			}
			if (canMove == true) {
				selectedIndex = (selectedIndex + 1) % itemCount;
				if (selectedIndex < 0) {
					selectedIndex = selectedIndex + itemCount;
				}
				canMove = false;
			}
			break;

		case LEFT:
		case KEY_NUM4:
			if (this.rightHeld) {
				this.leftHeld = false;
				this.rightHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.leftHeld = true;
				this.rightHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			}
			break;
		case RIGHT:
		case KEY_NUM6:
			if (this.leftHeld) {
				this.rightHeld = false;
				this.leftHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			} else {
				this.rightHeld = true;
				this.leftHeld = false;
				this.upHeld = false;
				this.downHeld = false;
			}

			break;
		case FIRE:
		case KEY_NUM5:
			selectPressed = true;
			break;
		}
    }
    
    protected final void pointerPressed(int x,int y) {
    	// Bands are open intervals, so a tap exactly on y = 80, 120, 160, 200 or 240, or on x = 0,
    	// matches no item and falls to the else that clears every flag.
    	if (x > 0 && x < this.getWidth() && y > 80 && y < 120) {
    		// Each band sets one flag and clears the rest, so at most one item flag is true after
    		// a tap.
    		startSelected = true;
    		optionsSelected = false;
    		helpSelected = false;
    		aboutSelected = false;
    	    exitSelected = false;
    	    // The start band is the start row itself, y 80 to 120, so a tap on the splash above it
    	    // starts nothing.
    	    selectedIndex = 0;
    	}
    	else if (x > 0 && x < this.getWidth() && y > 120 && y < 160) {
    		startSelected = false;
    		optionsSelected = true;
    		helpSelected = false;
    		aboutSelected = false;
    	    exitSelected = false;
    	    selectedIndex = 1;
    	}
    	else if (x > 0 && x < this.getWidth() && y > 160 && y < 200) {
    		startSelected = false;
    		optionsSelected = false;
    		helpSelected = true;
    		aboutSelected = false;
    	    exitSelected = false;
    	    selectedIndex = 2;
    	}
    	else if (x > 0 && x < this.getWidth() && y > 200 && y < 240) {
    		startSelected = false;
    		optionsSelected = false;
    		helpSelected = false;
    		aboutSelected = true;
    	    exitSelected = false;
    	    selectedIndex = 3;
    	}
    	else if (x > 0 && x < this.getWidth() && y > 240 && y < 280) {
    		startSelected = false;
    		optionsSelected = false;
    		helpSelected = false;
    		aboutSelected = false;
    	    exitSelected = true;
    	    selectedIndex = 4;
    	}
    	
    	else {
    		// selectedIndex is left as it was, so the highlight stays on the last row chosen.
    		startSelected = false;
    		optionsSelected = false;
    		helpSelected = false;
    		aboutSelected = false;
    	    exitSelected = false;
    	}
    }
    
    public final void run() {
    	while (!finished) {
    		// Repaints before checking, so each tick draws the current selection even on the tick
    		// that switches screens.
    		this.repaint();
    		// Branches are checked in row order and only the first match runs; selectPressed is
    		// never cleared, but finished stops the loop after this tick.
    		if ((selectedIndex == 0 && selectPressed) || startSelected) {
    			//start game
    			System.out.println("---START GAME---");
    			// Only the start branch frees the menu images; the other screens open with them
    			// still loaded.
    			GameAssets.getInstance().releaseImages();
    			midlet.canvas = new GameState(midlet);
    			Thread newThread = new Thread(midlet.canvas);
    			newThread.start();
    			// The new screen has its own running thread before it becomes current, and this
    			// loop still finishes its counter update and sleep after finished is set.
    			midlet.display.setCurrent(midlet.canvas);
    			finished = true;
    			// Drops the midlet's reference to this canvas; the message that follows only
    			// reports that reference.
    			midlet.menuCanvas = null;
    			
    			if (midlet.menuCanvas == null) {
    				System.out.println(" menu canvas NULL");
    			} else {
    				System.out.println("menu canvas NOT NULL");
    			}
    		
    		}
    		
			else if ((selectedIndex == 1 && selectPressed) || optionsSelected) {
    			//options
				System.out.println("---OPTIONS---");
    			midlet.optionsCanvas = new MainMenuCanvas(midlet);
    			Thread newThread = new Thread(midlet.optionsCanvas);
    			newThread.start();
    			midlet.display.setCurrent(midlet.optionsCanvas);
    			finished = true;
    			midlet.menuCanvas = null;
    			
    			if (midlet.menuCanvas == null) {
    				System.out.println(" menu canvas NULL");
    			} else {
    				System.out.println("menu canvas NOT NULL");
    			}
			}
			
    		else if ((selectedIndex == 2 && selectPressed) || helpSelected) {
    			//help
				System.out.println("---HELP---");
    			midlet.helpCanvas = new StoryCanvas(midlet);
    			Thread newThread = new Thread(midlet.helpCanvas);
    			newThread.start();
    			midlet.display.setCurrent(midlet.helpCanvas);
    			finished = true;
    			midlet.menuCanvas = null;
    			
    			if (midlet.menuCanvas == null) {
    				System.out.println(" menu canvas NULL");
    			} else {
    				System.out.println("menu canvas NOT NULL");
    			}
			}
			
    		else if ((selectedIndex == 3 && selectPressed) || aboutSelected) {
    			//credits
				System.out.println("---ABOUT---");
    			midlet.aboutCanvas = new CreditsCanvas(midlet);
    			Thread newThread = new Thread(midlet.aboutCanvas);
    			newThread.start();
    			midlet.display.setCurrent(midlet.aboutCanvas);
    			finished = true;
    			midlet.menuCanvas = null;
    			
    			if (midlet.menuCanvas == null) {
    				System.out.println(" menu canvas NULL");
    			} else {
    				System.out.println("menu canvas NOT NULL");
    			}
    		}
    		
    		else if ((selectedIndex == 4 && selectPressed) || exitSelected) {
    			//exit
    			System.out.println("---Exit---");
    			// Exit stops the loop and clears the reference before destroyApp(true) is called.
    			finished = true;
    			midlet.menuCanvas = null;
    			
    			if (midlet.menuCanvas == null) {
    				System.out.println(" menu canvas NULL");
    			} else {
    				System.out.println("menu canvas NOT NULL");
    			}
    			midlet.destroyApp(true);
    		
    		}
    		
    		frameCounter++;
    		if (frameCounter == 1) {
    			canMove = true;
    			frameCounter = 0;
    		}
    		try {
    			// Sets the polling period, so a key or tap choice is acted on within about 100 ms.
    			Thread.sleep(100);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
}
