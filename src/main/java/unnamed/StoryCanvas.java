/*
 * Displays the story picture on top of the splash image and waits for any key press or screen tap,
 * then switches the display to a new MenuCanvas and stops. Key and pointer callbacks only set
 * boolean fields. run, on its own thread, asks for a repaint and checks those fields roughly every
 * 100 ms. On exit it also clears midlet.helpCanvas. All images are read from GameAssets, which
 * must have loaded them first.
 */
package unnamed;

import game.MainMidlet3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class StoryCanvas extends GameCanvas implements Runnable {

        private MainMidlet3 midlet;
        private boolean leftHeld = false;
        private boolean rightHeld=false;
        private boolean upHeld=false;
        private boolean downHeld=false;
        private boolean fireHeld=false;

        private boolean finished=false;

        /**
         * super(false) keeps key events delivered to keyPressed, and full-screen mode gives paint
         * the whole display.
         */
        public StoryCanvas(MainMidlet3 midlet){
                super(false);
                this.setFullScreenMode(true);
                this.midlet=midlet;
        }

        /**
         * The black fill covers any part of the screen the splash image leaves, and the story
         * image drawn at (30,120) overlays the splash.
         */
        public void paint(Graphics g){
                g.setColor(0x000000);
                g.fillRect(0,0,getWidth(),getHeight());
                g.drawImage(GameAssets.getInstance().splashImage,0,0,Graphics.TOP|Graphics.LEFT);
                g.drawImage(GameAssets.getInstance().storyImage,30,120,Graphics.TOP|Graphics.LEFT);

        }

        protected void keyPressed(int keyCode) {

                // Any key returns to the menu, one with no game action too, and so do two keys
                // whose flags clear each other below.
                fireHeld = true;
                // Only the direction and FIRE cases can match a game action, since the KEY_NUM
                // constants lie outside that range, so digit keys are handled by the raw-code
                // switch below. Each direction sets a rotated flag: UP sets leftHeld, LEFT upHeld,
                // RIGHT downHeld and DOWN rightHeld. If the flag set by the opposite direction is
                // already on, all four clear instead.
                int gameAction = this.getGameAction(keyCode);
                switch (gameAction) {

                case (GameCanvas.KEY_NUM2):
                case (GameCanvas.UP):
                        if (rightHeld) {
                                leftHeld = false;
                                rightHeld = false;
                                downHeld = false;
                                upHeld = false;
                        } else {
                                leftHeld = true;
                                rightHeld = false;
                                downHeld = false;
                                upHeld = false;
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
                                upHeld = false;
                                leftHeld = false;
                                downHeld = false;
                                rightHeld = false;
                        } else {
                                upHeld = false;
                                leftHeld = false;
                                downHeld = true;
                                rightHeld = false;
                        }
                        break;
                case (GameCanvas.KEY_NUM8):
                case (GameCanvas.DOWN):
                        if (leftHeld) {
                                rightHeld = false;
                                upHeld = false;
                                leftHeld = false;
                                downHeld = false;
                        } else {
                                rightHeld = true;
                                upHeld = false;
                                leftHeld = false;
                                downHeld = false;
                        }
                        break;
                default:
                        break;
                }


                // The raw-code pass reruns the same rules, so a digit key that also maps to a
                // direction is applied twice. On such a device, pressing 4 then 6 clears all flags
                // in the first pass and leaves downHeld set in the second.
                switch (keyCode) {

                case (GameCanvas.KEY_NUM2):
                case (GameCanvas.UP):
                        if (rightHeld) {
                                leftHeld = false;
                                rightHeld = false;
                                downHeld = false;
                                upHeld = false;
                        } else {
                                leftHeld = true;
                                rightHeld = false;
                                downHeld = false;
                                upHeld = false;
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
                                upHeld = false;
                                leftHeld = false;
                                downHeld = false;
                                rightHeld = false;
                        } else {
                                upHeld = false;
                                leftHeld = false;
                                downHeld = true;
                                rightHeld = false;
                        }
                        break;
                case (GameCanvas.KEY_NUM8):
                case (GameCanvas.DOWN):
                        if (leftHeld) {
                                rightHeld = false;
                                upHeld = false;
                                leftHeld = false;
                                downHeld = false;
                        } else {
                                rightHeld = true;
                                upHeld = false;
                                leftHeld = false;
                                downHeld = false;
                        }
                        break;
                default:
                        break;
                }
        

        }
        

        /**
         * Written only by pointerPressed and read by run.
         */
        private boolean tapped=false;

        /**
         * Edges are excluded: a tap needs 0 < x < width and 0 < y < height, so a touch at y = 0
         * sets tapped false.
         */
        protected void pointerPressed(int x,int y){
                if (x>0 && x<getWidth() && y>0 && y<getHeight()){
                        tapped=true;
                }else{
                        tapped=false;
                }
        }

        /**
         * Acts on input on this thread rather than in the callbacks, so the menu appears within
         * one 100 ms sleep of the press.
         */
        public void run() {

                while (!finished) {
                        repaint();
                        // any tap or key press returns to the menu
                        if (tapped || fireHeld || leftHeld || upHeld || downHeld || rightHeld) {

                                // The replacement MenuCanvas gets its own running thread before it
                                // is shown, as in the other screens that return to the menu.
                                midlet.menuCanvas = new MenuCanvas(midlet);
                                (new Thread(midlet.menuCanvas)).start();
                                midlet.display.setCurrent(midlet.menuCanvas);
                                // Setting finished lets the rest of this pass, including the
                                // sleep, complete before the loop ends. helpCanvas is then cleared
                                // and the result printed to standard output.
                                finished = true;
                                midlet.helpCanvas = null;
                                if (midlet.helpCanvas == null) {
                                        System.out.println("IM NULL");
                                } else {
                                        System.out.println("NOT NULL");
                                }
                        }

                        // Exceptions from the sleep are printed and polling goes on.
                        try {
                                Thread.sleep(100);
                        } catch (Exception exc) {
                                exc.printStackTrace();
                        }
                }
        }



}
