/*
 * Shared banner at the bottom of the screen that shows text two lines at a time. setContent loads
 * the lines, update turns the page on a key press and drives blinking, and paint draws the current
 * page inside a frame. In mode 2 the banner clears itself after 41 updates.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBanner{
	
	private MessageBanner(){}
	
	public void setContent(String[] lines,byte show){
		this.lines=lines;
		start=0;
		blinkCount=0;
		mode=show;
	}
	
	public void clear(){
		lines=null;
	}
	
	public void paint(Graphics g){
		Font font=g.getFont();
		int h=font.getHeight();
		int panelHeight=2*h+4;
		int y=GameCanvas.screenHeight-panelHeight;
		int y2=y+3;
	    Utils.drawFrame(g,0,y,GameCanvas.screenWidth,panelHeight);
	    //模式2：红色闪烁显示
	    if(mode==2){
	    	// This returns early on counts 0, 4, 8 and so on, so red text vanishes on every fourth
	    	// update and blinks.
	    	if(blinkCount%4==0){
	    		return;
	    	}else{
	    		g.setColor(255,0,0);
	    	}
	    }else{
	    	g.setColor(255,255,255);
	    }
		
		int maxW=Utils.maxTextWidth(lines,font);
		int x=(GameCanvas.screenWidth-maxW)/2;
		// Shows at most two lines from start; a line containing "null" is left blank.
		for(int i=0;i+start<lines.length&&i<2;i++){
			String str=lines[i+start];
			if(str.indexOf("null")==-1){
				g.drawString(str,x,y2+i*h,0);
			}
		}
	}
	
	public void update(){
		if(hasMore()){
			if(KeyState.getInstance().getKeyState((byte)8)==1 ||
					KeyState.getInstance().getKeyState((byte)9)==1 ||
					KeyState.getInstance().getKeyState((byte)7)==1 ){
				// Pages forward by two lines; once start reaches the end, hasMore turns false and
				// updates stop.
				start+=2;
				KeyState.getInstance().reset();
			}
			advanceBlink();
		}
	}
	
	private void advanceBlink(){
		if(mode==2){
			++blinkCount;
			if(blinkCount>40){
				clear();
			}
		}
	}
	
	public boolean hasMore(){
		return lines!=null&&start<lines.length;
	}
	
	private String[] lines;
	private byte start;
	private byte blinkCount;
	private byte mode;
	
	public static MessageBanner getInstance(){
		if(instance==null){
			instance=new MessageBanner();
		}
		return instance;
	}
	
	private static MessageBanner instance;
}
