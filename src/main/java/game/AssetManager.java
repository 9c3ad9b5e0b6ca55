/*
 * Keeps one shared instance, built when the class loads, that other classes reach through
 * getInstance; GameUnit reads the game state and its canvas size from it. getImage loads each
 * resource path once and serves later requests from imageCache, while loadImages and releaseImages
 * fill and clear the ten digit image fields as a set.
 */
package game;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AssetManager {
    private GameState gameState;
    /**
     * Maps each resource path passed to getImage to the Image loaded for it; entries are added
     * only on a cache miss and are not removed in this class.
     */
    public Hashtable imageCache;
    /**
     * Paths in the order they were first requested; getImage adds a path only on a miss, so each
     * path appears once.
     */
    public Vector loadedPaths;

    Image digit0Image,digit1Image,digit2Image,digit3Image,digit4Image,digit5Image,
            digit6Image,
            digit7Image,digit8Image,digit9Image;

    private static AssetManager instance = new AssetManager();
    private AssetManager(){
        System.out.println("VariableHolder3 yaratildi");
        // Both collections exist once the constructor returns, so getImage works from the first
        // getInstance call.
        if(imageCache == null) {
            imageCache = new Hashtable();
        }
        if(loadedPaths == null){
            loadedPaths = new Vector();
        }
    }

    /**
     * Each load has its own try block, so a missing or unreadable resource prints a stack trace
     * and leaves only that field unset while the later loads still run.
     */
    public final void loadImages(){
        try{
            digit0Image =Image.createImage("/d0.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit1Image =Image.createImage("/d1.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit2Image =Image.createImage("/d2.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit3Image =Image.createImage("/d3.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit4Image =Image.createImage("/d4.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit5Image =Image.createImage("/d5.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit6Image =Image.createImage("/d6.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit7Image =Image.createImage("/d7.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit8Image =Image.createImage("/d8.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            digit9Image =Image.createImage("/d9.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/gameOver.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/landscape.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/portrait.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/timeLogo.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/upArrow.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/downArrow.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/leftArrow.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/rightArrow.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/fire.png");
        }catch(IOException e){e.printStackTrace();}
        try{
            Image.createImage("/oneButon.png");
        }catch(IOException e){e.printStackTrace();}

}


    /**
     * Drops the references to the ten digit images; the fields stay null until loadImages runs
     * again.
     */
    public final void releaseImages(){
        digit0Image=null;
        digit1Image=null;
        digit2Image=null;
        digit3Image=null;
        digit4Image=null;
        digit5Image=null;
        digit6Image=null;
        digit7Image=null;
        digit8Image=null;
        digit9Image=null;

    }
    /**
     * Must be called before any GameUnit is built, because GameUnit's field initializers and
     * constructor read the game state and its canvas width and height from here.
     */
    public final void setGameState(GameState value){
        gameState = value;
    }
    public final GameState getGameState(){
        return gameState;
    }
    //caches images by resource path; a failed load is cached as null
    public final Image getImage(String path) {
        // Example: the first getImage("/a.png") misses, loads the image, caches it and records the
        // path; every later call for the same path returns the cached object without reading the
        // resource again.
        if(! imageCache.containsKey(path)) {
            Image img = null;
            try {
                img = Image.createImage(path);
            } catch (IOException e) {
            }
            imageCache.put(path, img);
            loadedPaths.addElement(path);

            return img;
        } else {
            return (Image) imageCache.get(path);
        }
    }
    public static AssetManager getInstance() {
        return instance;
    }


}
