/*
 * Holds, as one eagerly created singleton, every menu image and the three settings values that the
 * menu screens read and change. loadImages fills the image fields from resources under /res, and
 * releaseImages drops them again. Screens that draw these fields must therefore run after a
 * loadImages call and before any releaseImages call. Neither method touches the settings ints, so
 * they persist for the life of the class.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameAssets {


    private Hashtable cache = new Hashtable();
    private Vector pending = new Vector();


    /**
     * As MainMenuCanvas reads them, vibrationOn and soundOn hold 0 or 1, with 0 drawn using the on
     * image. difficulty holds 0, 1 or 2 for easy, normal and hard.
     */
    public int vibrationOn = 0;
    public int difficulty = 0;
    public int soundOn = 0;

    public Image splashImage;

    public Image buttonOverImage;
    public Image startOffImage;
    public Image exitOffImage;
    public Image optionsOffImage;
    public Image helpOffImage;
    public Image aboutOffImage;
    public Image backOffImage;

    public Image vibrationOnImage;
    public Image vibrationOffImage;
    public Image soundOnImage;
    public Image soundOffImage;

    public Image storyImage;
    public Image creditsImage;

    public Image levelEasyImage;
    public Image levelNormalImage;
    public Image levelHardImage;



    /**
     * Created when the class initialises, so getInstance never returns null, and the private
     * constructor below prevents any other instance.
     */
    private static GameAssets instance = new GameAssets();

    private GameAssets() {};


    public void loadImages() {

        if (cache == null) {
            cache = new Hashtable();
        }

        if (pending == null) {
            pending = new Vector();
        }

        // Each image loads in its own try block, so a missing resource prints its IOException and
        // leaves only that field null while the rest still load. Calling loadImages again reloads
        // every image.
        try {
            splashImage = Image.createImage("/res/acilis.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            buttonOverImage = Image.createImage("/res/butonOver.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            startOffImage = Image.createImage("/res/startOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            exitOffImage = Image.createImage("/res/exitOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            optionsOffImage = Image.createImage("/res/optionsOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            helpOffImage = Image.createImage("/res/helpOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            aboutOffImage = Image.createImage("/res/aboutOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            backOffImage = Image.createImage("/res/backOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            vibrationOffImage = Image.createImage("/res/vibrationOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            vibrationOnImage = Image.createImage("/res/vibrationOn.png");
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            soundOffImage = Image.createImage("/res/soundOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            soundOnImage = Image.createImage("/res/soundOn.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            storyImage = Image.createImage("/res/story.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            creditsImage = Image.createImage("/res/credits.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            levelEasyImage = Image.createImage("/res/levelEasy.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            levelNormalImage = Image.createImage("/res/levelNormal.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            levelHardImage = Image.createImage("/res/levelHard.png");
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Only the image references are dropped and the settings survive. Any screen that paints after
     * this needs loadImages again, or drawImage receives null.
     */
    public void releaseImages() {

        splashImage = null;
        buttonOverImage = null;

        startOffImage = null;
        exitOffImage = null;
        optionsOffImage = null;
        helpOffImage = null;
        aboutOffImage = null;

        backOffImage = null;

        vibrationOnImage = null;
        vibrationOffImage = null;
        soundOnImage = null;
        soundOffImage = null;

        storyImage = null;
        creditsImage = null;
        levelEasyImage = null;
        levelNormalImage = null;
        levelHardImage = null;


    }

    /**
     * Returns the single shared instance, so every screen sees the same settings through it.
     */
    public static GameAssets getInstance() {
        return instance;
    }

}
