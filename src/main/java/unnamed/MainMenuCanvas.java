/*
 * Runs a four-row settings screen over the splash image: sound at y 120, vibration at 160,
 * difficulty at 200 and a back button at 240. keyPressed and pointerPressed only record flags and
 * the selected row. paint applies any pending flag for the selected row to the GameAssets settings
 * before drawing them. run repaints about every 100 ms and reopens cooldown-limited row movement.
 * On fire over the back row, or a tap on it, run starts a new MenuCanvas thread, shows it and
 * ends. Settings are written only inside paint, so they change when a repaint reaches it.
 */
package unnamed;

import game.MainMidlet3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainMenuCanvas extends GameCanvas implements Runnable {

    private MainMidlet3 midlet;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    private boolean upHeld = false;
    private boolean downHeld = false;
    private boolean fireHeld = false;

    private boolean soundTapped = false;
    private boolean vibrationTapped = false;
    private boolean difficultyTapped = false;
    private boolean backTapped = false;

    /**
     * Index of the highlighted row, kept in 0..rowCount-1 by the wrap-around in keyPressed and by
     * the fixed values pointerPressed assigns.
     */
    private int selectedRow = 0;
    private int rowCount = 4;
    private boolean finished = false;

    /**
     * canMove allows one row move; keyPressed clears it after a move, and run restores it through
     * cooldown.
     */
    private boolean canMove = true;
    private int cooldown = 0;

    public MainMenuCanvas(MainMidlet3 midlet){
        super(false);
        this.setFullScreenMode(true);
        this.midlet=midlet;
    }

    /**
     * Mutates settings as well as drawing, so each repaint consumes the pending flags for the
     * selected row. A downHeld or upHeld set while the back row is selected is not consumed here.
     */
    public void paint(Graphics g){
        g.setColor(0x000000);
        g.fillRect(0,0,getWidth(),getHeight());
        g.drawImage(GameAssets.getInstance().splashImage,0,0,Graphics.TOP|Graphics.LEFT);

        //Drawing the menu items
        if (selectedRow == 0) {
            //SOUND ///////////////
            if (soundTapped) {
                // A tap toggles between 0 and 1; a value outside those two is left as it is.
                if (GameAssets.getInstance().soundOn == 0) {
                    GameAssets.getInstance().soundOn = 1;
                } else if (GameAssets.getInstance().soundOn == 1) {
                    GameAssets.getInstance().soundOn = 0;
                }
                soundTapped = false;
            }
            // The left key sets upHeld and the right key sets downHeld, so left stores 1 (off) and
            // right stores 0 (on).
            if (downHeld) {
                GameAssets.getInstance().soundOn = 0;
                downHeld = false;
            } else if (upHeld) {
                GameAssets.getInstance().soundOn = 1;
                upHeld = false;
            }
        } else if (selectedRow == 1) {
            ///// VIBRATION //////
            if (vibrationTapped) {
                if (GameAssets.getInstance().vibrationOn == 0) {
                    GameAssets.getInstance().vibrationOn = 1;
                } else if (GameAssets.getInstance().vibrationOn == 1) {
                    GameAssets.getInstance().vibrationOn = 0;
                }
                vibrationTapped = false;
            }
            // The tap branch above has already cleared vibrationTapped, so only downHeld or upHeld
            // chooses between 0 and 1 here.
            if (downHeld || vibrationTapped) {
                GameAssets.getInstance().vibrationOn = 0;
                vibrationTapped = false;
                downHeld = false;
            } else if (upHeld || vibrationTapped) {
                GameAssets.getInstance().vibrationOn = 1;
                vibrationTapped = false;
                upHeld = false;
            }
        } else if (selectedRow == 2) {
            // Forward cycling, also taken by a tap: 0 goes to 1, 1 to 2, and 2 back to 0 through
            // the modulo.
            if (downHeld || difficultyTapped) {
                int level = GameAssets.getInstance().difficulty;
                level++;
                GameAssets.getInstance().difficulty = (level % 3);
                difficultyTapped = false;
                downHeld = false;
            } else if (upHeld || difficultyTapped) {
                // Cycles backward, wrapping: from 0 this gives 2, from 1 it gives 0, and from 2 it
                // gives 1.
                int level = GameAssets.getInstance().difficulty;
                level--;
                if (level < 0) {
                    level += 3;
                }
                GameAssets.getInstance().difficulty = (level % 3);
                difficultyTapped = false;
                upHeld = false;
            }
        }

        // Values are drawn after the updates above so a new setting shows in the same frame; 0
        // picks the on image and 1 the off image.
        if (GameAssets.getInstance().soundOn == 0) {
            g.drawImage(GameAssets.getInstance().soundOnImage, 30, 120, Graphics.TOP | Graphics.LEFT);
        } else if (GameAssets.getInstance().soundOn == 1) {
            g.drawImage(GameAssets.getInstance().soundOffImage, 30, 120, Graphics.TOP | Graphics.LEFT);
        }

        if (GameAssets.getInstance().vibrationOn == 0) {
            g.drawImage(GameAssets.getInstance().vibrationOnImage, 30, 160, Graphics.TOP | Graphics.LEFT);
        } else if (GameAssets.getInstance().vibrationOn == 1) {
            g.drawImage(GameAssets.getInstance().vibrationOffImage, 30, 160, Graphics.TOP | Graphics.LEFT);
        }

        if (GameAssets.getInstance().difficulty == 0) {
            g.drawImage(GameAssets.getInstance().levelEasyImage, 30, 200, Graphics.TOP | Graphics.LEFT);
        } else if (GameAssets.getInstance().difficulty == 1) {
            g.drawImage(GameAssets.getInstance().levelNormalImage, 30, 200, Graphics.TOP | Graphics.LEFT);
        } else if (GameAssets.getInstance().difficulty == 2) {
            g.drawImage(GameAssets.getInstance().levelHardImage, 30, 200, Graphics.TOP | Graphics.LEFT);
        }


        g.drawImage(GameAssets.getInstance().backOffImage, 30, 240, Graphics.TOP | Graphics.LEFT);

        // The highlight is drawn last so it lies over the selected row's image at the same
        // coordinates.
        if (selectedRow == 0) {
            //// SOUND //////
            g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 120, Graphics.TOP | Graphics.LEFT);
        } else if (selectedRow == 1) {
            /////// VIBRATION //////////////
            g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 160, Graphics.TOP | Graphics.LEFT);
        } else if (selectedRow == 2) {
            ////// DIFFICULTY /////////
            g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 200, Graphics.TOP | Graphics.LEFT);
        } else if (selectedRow == 3) {
            g.drawImage(GameAssets.getInstance().buttonOverImage, 30, 240, Graphics.TOP | Graphics.LEFT);
        }

    }

    protected void keyPressed(int keyCode) {

        int gameAction = this.getGameAction(keyCode);
        // The first switch tests the raw key code and the second the game action, and both can
        // match one press. Only the first to see canMove true moves the row, so a digit key that
        // also maps to UP or DOWN moves one row, not two.
        switch (keyCode) {

            case (GameCanvas.KEY_NUM2):
            case (GameCanvas.UP):
                if (rightHeld) {
                    downHeld = false;
                    leftHeld = false;
                    upHeld = false;
                    rightHeld = false;
                } else {
                    downHeld = false;
                    leftHeld = true;
                    upHeld = false;
                    rightHeld = false;
                }

                if (canMove) {
                    // Java's % keeps the sign: from row 0, (0 - 1) % 4 gives -1, and adding
                    // rowCount gives 3, the back row.
                    selectedRow = (selectedRow - 1) % rowCount;
                    if (selectedRow < 0) {
                        selectedRow += rowCount;
                    }
                    canMove = false;
                }
                break;
            // LEFT records upHeld and RIGHT records downHeld for paint to turn into a setting
            // change. Every UP or DOWN press clears both, so a sideways press on the back row does
            // not follow a key move to another row.
            case (GameCanvas.KEY_NUM4):
            case (GameCanvas.LEFT):
                if (downHeld) {
                    leftHeld = false;
                    rightHeld = false;
                    downHeld = false;
                    upHeld = false;
                } else {
                    leftHeld = false;
                    rightHeld = false;
                    downHeld = false;
                    upHeld = true;
                }
                break;
            case (GameCanvas.KEY_NUM5):
            case (GameCanvas.FIRE):
                fireHeld = true;
                break;
            case (GameCanvas.KEY_NUM6):
            case (GameCanvas.RIGHT):
                if (upHeld) {
                    rightHeld = false;
                    leftHeld = false;
                    downHeld = false;
                    upHeld = false;
                } else {
                    rightHeld = false;
                    leftHeld = false;
                    downHeld = true;
                    upHeld = false;
                }
                break;
            case (GameCanvas.KEY_NUM8):
            case (GameCanvas.DOWN):
                if (leftHeld) {
                    upHeld = false;
                    leftHeld = false;
                    rightHeld = false;
                    downHeld = false;
                } else {
                    upHeld = false;
                    leftHeld = false;
                    rightHeld = true;
                    downHeld = false;
                }
                if (canMove) {
                    // From row 3, (3 + 1) % 4 wraps to row 0.
                    selectedRow = (selectedRow + 1) % rowCount;
                    if (selectedRow < 0) {
                        selectedRow += rowCount;
                    }
                    canMove = false;
                }

                break;
            default:
                break;
        }


        // Handles the same keys by game action, so a press already matched above is evaluated
        // again. For a digit key mapped to DOWN, pressing it right after UP clears every flag in
        // the first pass and sets rightHeld in this one.
        switch (gameAction) {
            case (GameCanvas.KEY_NUM2):
            case (GameCanvas.UP):
                if (rightHeld) {
                    downHeld = false;
                    leftHeld = false;
                    upHeld = false;
                    rightHeld = false;
                } else {
                    downHeld = false;
                    leftHeld = true;
                    upHeld = false;
                    rightHeld = false;
                }

                if (canMove) {
                    selectedRow = (selectedRow - 1) % rowCount;
                    if (selectedRow < 0) {
                        selectedRow += rowCount;
                    }
                    canMove = false;
                }
                break;
            case (GameCanvas.KEY_NUM4):
            case (GameCanvas.LEFT):
                if (downHeld) {
                    leftHeld = false;
                    rightHeld = false;
                    downHeld = false;
                    upHeld = false;
                } else {
                    leftHeld = false;
                    rightHeld = false;
                    downHeld = false;
                    upHeld = true;
                }
                break;
            case (GameCanvas.KEY_NUM5):
            case (GameCanvas.FIRE):
                fireHeld = true;
                break;
            case (GameCanvas.KEY_NUM6):
            case (GameCanvas.RIGHT):
                if (upHeld) {
                    rightHeld = false;
                    leftHeld = false;
                    downHeld = false;
                    upHeld = false;
                } else {
                    rightHeld = false;
                    leftHeld = false;
                    downHeld = true;
                    upHeld = false;
                }
                break;
            case (GameCanvas.KEY_NUM8):
            case (GameCanvas.DOWN):
                if (leftHeld) {
                    upHeld = false;
                    leftHeld = false;
                    rightHeld = false;
                    downHeld = false;
                } else {
                    upHeld = false;
                    leftHeld = false;
                    rightHeld = true;
                    downHeld = false;
                }
                if (canMove) {
                    selectedRow = (selectedRow + 1) % rowCount;
                    if (selectedRow < 0) {
                        selectedRow += rowCount;
                    }
                    canMove = false;
                }

                break;
            default:
                break;
        }


    }

    /**
     * Rows are 40-pixel bands with exclusive bounds: y = 150 selects sound. A tap at exactly y =
     * 120 or y = 160 falls in no band, clears every tap flag and leaves the selected row
     * unchanged.
     */
    protected void pointerPressed(int x, int y) {

        if (x > 0 && x < getWidth() && y > 120 && y < 160) {
            soundTapped = true;
            vibrationTapped = false;
            difficultyTapped = false;
            backTapped = false;
            selectedRow = 0;
        } else if (x > 0 && x < getWidth() && y > 160 && y < 200) {
            soundTapped = false;
            vibrationTapped = true;
            difficultyTapped = false;
            backTapped = false;
            selectedRow = 1;
        }
        else if (x > 0 && x < getWidth() && y>200 && y<240) {
            soundTapped = false;
            vibrationTapped = false;
            difficultyTapped = true;
            backTapped = false;
            selectedRow = 2;
        } else if (x > 0 && x < getWidth() && y>240 && y<280) {
            soundTapped = false;
            vibrationTapped = false;
            difficultyTapped = false;
            // run leaves the screen on backTapped alone, without needing fireHeld.
            backTapped = true;
            selectedRow = 3;
        }
        else {
            soundTapped = false;
            vibrationTapped = false;
            difficultyTapped = false;
            backTapped = false;
        }
    }

    public void run(){

        while (!finished){


            repaint();
            // fireHeld is cleared on the three setting rows each pass, so a fire press leaves the
            // screen only while the back row is selected.
            if ((selectedRow == 0 && fireHeld) || (selectedRow == 1 && fireHeld) || (selectedRow == 2 && fireHeld)) {
                //pressing fire on the sound, vibration or difficulty option does nothing
                fireHeld = false;

            } else if ((selectedRow == 3 && fireHeld) || backTapped) {
                //pressing fire on back option

                midlet.menuCanvas = new MenuCanvas(midlet);
                (new Thread(midlet.menuCanvas)).start();
                // Shows the already running MenuCanvas, then sets finished so the loop stops after
                // this pass, and clears midlet.optionsCanvas.
                midlet.display.setCurrent(midlet.menuCanvas);
                finished=true;

                midlet.optionsCanvas = null;
                if (midlet.optionsCanvas == null) {
                    System.out.println("IM NULL");
                } else {
                    System.out.println("NOT NULL");
                }
            }
            // With the reset when cooldown reaches 1, canMove is restored on every pass, so rows
            // move at most once per roughly 100 ms sleep. Two DOWN presses within one sleep move a
            // single row.
            cooldown++;
            if (cooldown == 1) {
                canMove = true;
                cooldown = 0;
            }
            // The sleep sets the polling rate; an exception is printed and polling continues.
            try {
                Thread.sleep(100);
            } catch (Exception exc) {
                exc.printStackTrace();
            }


        }






    }
    

}
