/*
 * Shows the TombGame canvas and runs its loop on a new thread, ending the MIDlet when the loop
 * returns true.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.TombGame;

public class AbstractMain extends MIDlet implements Runnable  {
	
    public AbstractMain() {
    	// screen is already set here, because field initializers run before the constructor body.
    	Display.getDisplay(this).setCurrent(screen);	
    	new Thread(this).start();	
    } 

	public void startApp() {	
	}
	
	public void pauseApp() {	
	}
	
	public void destroyApp(boolean unconditional) {	
	}
	
	public void run() {
		boolean exit=screen.runLoop();
		if(exit) {
			destroyApp(false);
			notifyDestroyed();
		}
	}

    public GameCanvas screen=new TombGame();
}
