package game;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Each unit runs its own game loop thread; the constructor starts it, so a unit moves as soon as
 * it is created.
 */
public final class GameUnit extends Thread {
    GameState gameState;
    //central control point we use to reach game state variables(fire request etc.)
    Sprite sprite;
    //the sprite also holds the drawn position
    int posX,posY;
    //actual position of the unit
    int speed;
    //current step of the unit per game loop tick
    boolean paused =false;
    //status of the game loop for this unit enables us to pause the unit
    boolean stopped =false;
    //status of the game loop for this unit enables us to stop the unit
    int frameWidth,frameHeight;
    //individual frames contained in the sprite images are determined by these parameters
    String downImagePath,upImagePath,leftImagePath,rightImagePath;
    private int shotPower =5; //handed to every bullet this unit fires
    private Image fireImage,downFireImage;
    Image upFireImage;
    private Image leftFireImage,rightFireImage;
    //fireImage is the bullet image, the directional images are the muzzle animations
    private int spriteWidth,spriteHeight;
    private boolean fireConfigured =false;
    //fireConfigured set after the muzzle fire characteristics are set
    private int stageWidth = AssetManager.getInstance().getGameState().canvasWidth;
    private int stageHeight = AssetManager.getInstance().getGameState().canvasHeight;
    private int frameCounter =0;
    //counts loop ticks to time firing, holding and turning
    private boolean fireReady =false;
    //allows the next shot
    private boolean turnReady =false;
    //lets a patrolling unit pick a new random direction
    int facing;
    //direction the unit is facing now. it will be used in muzzle fire effect choices and bullet
    //positioning in animation tasks. 0-up 1-down 2-left 3-right
    boolean playerControlled =false;
    //set for the unit moved by the player's keys
    boolean autoMoving =false;
    //we will set this on to give patrol like movement within a specified bounding box
    private boolean idleFlag =false;
    private int direction;
    //patrol direction: 0-up 1-down 2-left 3-right
    int fireRange;
    //how far a shot travels before it lands
    Bullet lastShot;
    //most recently fired bullet
    private int rangeX,rangeY;
    //autoMoving range of unit
    public int homeX,homeY;
    //origin of the patrol box (where the unit is initially placed)
    final int initialSpeed;
    //this value used to set units back to their initial speed after a hold action
    private int type;
    public int health = 0;
    boolean hit = false;
    private boolean holdFrame = false;
    //to hold frame in autoMoving mode if unit is in hold time
    int id;

    public GameUnit(int X, int Y, String imDown,String imUp,
                    String imLeft,String imRight,int w, int h,
                    int Speed,int canDisappear,int Type
                    ) {//constructor
        gameState = AssetManager.getInstance().getGameState();
        //this gets the central control point we use in main midlet to reach game state variables
        posX =X; posY =Y;
        homeX =X;homeY =Y;
        speed = Speed;
        initialSpeed = Speed;
        downImagePath = imDown;upImagePath = imUp;leftImagePath = imLeft;rightImagePath = imRight;
        frameWidth = w;frameHeight = h;
        type = Type;
        // The up image is loaded through the cache; if it failed to load, getImage returns null
        // and Sprite creation fails.
        sprite = new Sprite(AssetManager.getInstance().getImage(imUp), w, h);
        //units start with the upward looking sprite
        facing = 0;
        // The thread starts before setPatrolRange or setFireConfig can be called, so the first
        // ticks may run with rangeX and rangeY at zero and fireConfigured false.
        start();
        //here we start the thread
    }

    public final void run() {
        //game loop of this unit, ticks every 100 ms until stopped


        while (true) {


            if (!paused) {
                if (playerControlled) {
                    //only one of the direction keys is handled at a time
                    if (gameState.upHeld) {
                        //constraint the unit from the top wall of the screen
                        if (posY > 0) {
                            posY -= speed;
                            //if the unit is not abut the top wall then move it and play the correct sprite
                            sprite.setImage(AssetManager.getInstance().getImage(upImagePath), frameWidth, frameHeight);
                            sprite.nextFrame();
                        }
                        facing = 0;
                        //this unit's last facing is this
                    } else if (gameState.downHeld) {
                        // The bottom and right limits use fixed margins of 25 and 20 pixels, not
                        // frameHeight or frameWidth.
                        if (posY < stageHeight - 25) {
                            posY += speed;
                            sprite.setImage(AssetManager.getInstance().getImage(downImagePath), frameWidth, frameHeight);
                            sprite.nextFrame();
                        }
                        facing = 1;
                    } else if (gameState.leftHeld) {
                        if (posX > 0) {
                            posX -= speed;
                            sprite.setImage(AssetManager.getInstance().getImage(leftImagePath), frameWidth, frameHeight);
                            sprite.nextFrame();
                        }
                        facing = 2;
                    } else if (gameState.rightHeld) {
                        if (posX < stageWidth - 20) {
                            posX += speed;
                            sprite.setImage(AssetManager.getInstance().getImage(rightImagePath), frameWidth, frameHeight);
                            sprite.nextFrame();
                        }
                        facing = 3;
                    }
                    // The position is applied every tick, even when no key is held or a wall
                    // blocks the move.
                    sprite.setPosition(posX, posY);
                    frameCounter++;
                    // Resetting to 1 rather than 0 means the next shot is allowed 14 ticks later,
                    // then every 14; at 100 ms per tick that is about 1.4 s.
                    if (frameCounter % 15 == 0) {
                        //constraint this unit to be able to fire only once in limited frame count in gamepad
                        //controlled version
                        fireReady = true;
                        frameCounter = 1;
                    }

                    if (fireConfigured) {
                        if (gameState.fireHeld && fireReady) {
                            fireShot(shotPower,fireImage, downFireImage, upFireImage, leftFireImage, rightFireImage, spriteWidth, spriteHeight
                            );
                            //shooter animation task is triggered by a local fire command
                            fireReady = false;
                        }
                        // fireHeld is left set, so a held request keeps firing at the
                        // fireReady rate, while heroShotFired is cleared and so gives one shot.
                        if(gameState.heroShotFired && fireReady){
                            //fires only ONE bullet, the request is cleared afterwards
                            fireShot(shotPower,fireImage, downFireImage, upFireImage, leftFireImage, rightFireImage, spriteWidth, spriteHeight
                               );
                            fireReady = false;
                            gameState.heroShotFired = false;
                            }
                    }
                } else if(autoMoving) {
                    //patrol movement inside the box set by setPatrolRange

                    //if the unit is out of the alloted area reverse its track
                    if (posX > homeX + rangeX || posY > homeY + rangeY || posX < homeX || posY < homeY) {
                        // The unit is first set to head away from the box, so the reversal below
                        // always leads back in, even after a sideways turn or several ticks out.
                        direction = posY < homeY ? 0 : posY > homeY + rangeY ? 1 : posX < homeX ? 2 : 3;
                        //type 1 units reverse their direction, the others reverse their speed
                        if (type == 1) {
                            if (direction == 0) {
                                direction = 1;
                            } else if (direction == 1) {
                                direction = 0;
                            } else if (direction == 2) {
                                direction = 3;
                            } else if (direction == 3) {
                                direction = 2;
                            }
                        } else {
                            // A negative speed reverses motion for non-type-1 units, so they walk
                            // backwards against their sprite, which faces away from the box.
                            speed = -Math.abs(speed);
                        }
                    }
                    frameCounter++;
                    // Tick schedule after each reset to 1: the hold starts at 10, firing is
                    // allowed at 20, and at 35 the counter resets, so the next hold is 9 ticks
                    // later.
                    if (frameCounter % 10 == 0) {
                        //hold the unit still on its first frame
                        speed = 0;
                        if (type == 0){
                            direction = 0;
                        }
                        if (type == 1){
                            direction = 1;
                        }
                        holdFrame = true;
                        sprite.setFrame(0);
                    }
                    // At tick 20 the unit is still held with speed 0, so it turns to its type's
                    // default direction and fires while standing.
                    if (frameCounter % 20 == 0) {
                        fireReady = true;
                        if (type == 0){
                            direction = 0;
                        }
                        if (type == 1){
                            direction = 1;
                        }
                    }
                    if (frameCounter % 35== 0) {
                        //end of the hold, move on again
                        frameCounter = 1;
                        // This restores the original sign too, which undoes any reversal made by
                        // negating speed.
                        speed = initialSpeed;
                        turnReady = true;
                        holdFrame = false;
                    }
                    // Any direction 0 to 3 can be drawn, including straight back out of the patrol
                    // box.
                    if (autoMoving && turnReady) {
                        direction = gameState.random.nextInt(4);
                        turnReady = false;
                    }//CHANGE DIRECTION
                    if (direction == 0) {
                        posY -= speed;
                        facing = 0;
                        sprite.setImage(AssetManager.getInstance().getImage(upImagePath), frameWidth, frameHeight);
                    } else if (direction == 1) {
                        posY += speed;
                        facing = 1;
                        sprite.setImage(AssetManager.getInstance().getImage(downImagePath), frameWidth, frameHeight);
                    } else if (direction == 2) {
                        posX -= speed;
                        facing = 2;
                        sprite.setImage(AssetManager.getInstance().getImage(leftImagePath), frameWidth, frameHeight);

                    } else if (direction == 3) {
                        posX += speed;
                        facing = 3;
                        sprite.setImage(AssetManager.getInstance().getImage(rightImagePath), frameWidth, frameHeight);
                    }
                    // While held, the sprite stays on frame 0, set when the hold began.
                    if (!holdFrame) {
                        sprite.nextFrame();
                    }
                    sprite.setPosition(posX, posY);
                    if (fireConfigured) {
                        if (fireReady) {
                            fireShot(shotPower,fireImage, downFireImage, upFireImage, leftFireImage, rightFireImage, spriteWidth, spriteHeight);
                            //shooter animation task is triggered by an auto fire command
                            fireReady = false;
                        }
                    }
                }
            }
            try {
                // The loop checks stopped only after the sleep, so a stop takes effect up to 100
                // ms later; paused units still wake every tick.
                sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(stopped) {break;}
        }

    }

    /**
     * Each shot gets a new Timer, and so a new thread, that runs every 350 ms. The timer is kept
     * in gameState.shotTimers so it can be cancelled elsewhere.
     */
    private void fireShot( int shotPower,Image fireImage, Image downFireImage, Image upFireImage, Image leftFireImage, Image rightFireImage, int spriteWidth, int spriteHeight) {
        //starts the muzzle animation task for the current facing; the task fires the bullet
        if (facing == 0) {
            Timer timer=new Timer();
            gameState.shotTimers.addElement(timer);
            timer.schedule(new UpShotTask( this,  upFireImage,  spriteWidth,  spriteHeight,timer,fireImage, shotPower), 0, 350);
        }
        if (facing == 1) {
            Timer timer=new Timer();
            gameState.shotTimers.addElement(timer);
            timer.schedule(new DownShotTask( this,  downFireImage,  spriteWidth,  spriteHeight,timer,fireImage, shotPower), 0, 350);
        }
        if (facing == 2) {

            Timer timer=new Timer();
            gameState.shotTimers.addElement(timer);

            timer.schedule(new FrameAnimAltTask(
                    this, leftFireImage,  spriteWidth,  spriteHeight,timer,fireImage, shotPower
            ), 0, 350);

        }
        if (facing == 3) {

            Timer timer=new Timer();
            gameState.shotTimers.addElement(timer);
            timer.schedule(new FrameAnimTask(
                    this, rightFireImage,  spriteWidth,  spriteHeight,timer,fireImage, shotPower
            ), 0, 350);
        }
    }
    /**
     * This enables patrol mode. The box spans from homeX,homeY to homeX+horizontal,
     * homeY+vertical, so the unit patrols only to the right and below its start.
     */
    public final void setPatrolRange(int horizontal, int vertical){
        rangeX = horizontal;rangeY = vertical;
        autoMoving =true;
    }
    /**
     * No shot is fired until this is called. The parameters shadow the fields of the same names.
     */
    public final void setFireConfig(int shotPower,int fireRange,Image fireImage,Image downFireImage,Image upFireImage,Image leftFireImage,
                                    Image rightFireImage,int spriteWidth,int spriteHeight){
        this.shotPower = shotPower;
        this.fireImage = fireImage;
        this.downFireImage=downFireImage;
        this.upFireImage=upFireImage;
        this.leftFireImage=leftFireImage;
        this.rightFireImage=rightFireImage;
        this.spriteWidth = spriteWidth;
        this.spriteHeight= spriteHeight;
        this.fireRange = fireRange;
        fireConfigured =true;
    }

    /**
     * Static, although it is called through instances.
     */
    static int getType(GameUnit gameUnit) {
        return gameUnit.type;
    }
}
