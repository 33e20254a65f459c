/*
 * Static state machine for an SMS purchase screen. checkPayment or startPayment looks for a
 * record-store flag and, when it is missing, switches stage to CONFIRMING. paint then picks the
 * text for the current stage and draws it over the view's own render. handleKey turns a confirm
 * key into sendSms, which runs on its own thread and reports back to the EventHandler through
 * onEvent. All state lives in static fields such as stage, pending, showingMessage and done, so it
 * is shared across the application. A successful send in CONFIRMING stage is stored by markPaid,
 * so later checks pass.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class PayFlow{
	
    private PayFlow(){
    }
    
	/**
	 * Current screen stage; besides NORMAL and CONFIRMING, paint also recognises 7 and 18.
	 */
	public static byte stage=PayFlow.NORMAL;
	public static final byte NORMAL=2;
	public static final byte CONFIRMING=3;
	
	/**
	 * Text drawn by paint. showMessage sets it directly; otherwise paint picks it from the stage.
	 */
	private static String[] lines=null;
	
	private static int screenWidth;
	private static int screenHeight;
	
	public static void setScreenSize(int width,int height){
		screenWidth=width;
		screenHeight=height;
	}
	
	/**
	 * Returns true only when the paid record exists; otherwise it enters the confirming stage and
	 * returns false.
	 */
	public static boolean checkPayment(){
		if(!hasRecord("payStart11")){
			startPayment();
			return false;
		}
		return true;
	}
	
	/**
	 * While showingMessage is set, paint keeps these lines instead of choosing stage text, and
	 * handleKey only waits for a confirm key or 1001.
	 */
	public static void showMessage(String[] aa){
		lines=aa;
		setDone(true);
		showingMessage=true;  //提示用户消息
	}
		
	public static void resetToStart(){
		stage=NORMAL;
		setDone(true);
	}
	
	public static void startPayment(){
		if(hasRecord("payStart11")){
			paid=true;
			return;
		}
		variant=0;
		stage=CONFIRMING;
		setDone(true);
		// savedStart decides the sendSms argument in CONFIRMING stage, which is 3-savedStart; with
		// no stored value it is 0, giving 3.
		savedStart=loadStartNum();
	}
	
	public static boolean isDone(){
	    return done;
	}

    /**
     * Stores one int as record 1 of its store, replacing that record if the store already has one;
     * any exception is swallowed.
     */
    private static void saveStartNum(int startNum){
        final String RecordName="startNum"+"gxd2";
        RecordStore rs = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte[] data = null;
		try{
		    rs = RecordStore.openRecordStore(RecordName, true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(startNum);
			data = baos.toByteArray();
			if(data!=null){
    			if( rs.getNumRecords()>0 ) {
                    rs.setRecord(1, data, 0, data.length);
    			} else {
      				rs.addRecord(data, 0, data.length);
			 	}
			}
	        if(rs!=null){
	            rs.closeRecordStore();
	            rs = null;
	        }
	        dos.close(); dos=null;
		    baos.close(); baos=null;
	        data = null;
		}catch(Exception e){
		}
    }
    
    /**
     * Reads back the int written by saveStartNum; a missing store or record ends in the catch and
     * yields 0.
     */
    private static int loadStartNum(){
    	int res=0;
        final String RecordName="startNum"+"gxd2";
        ByteArrayInputStream bais=null;
        DataInputStream dis=null;
        RecordStore rs = null;
        try{
            rs = RecordStore.openRecordStore(RecordName, false);
            byte[] data=rs.getRecord(1);
            bais = new ByteArrayInputStream(data);
	        dis = new DataInputStream(bais);
			res=dis.readInt();
            if(rs!=null){
                rs.closeRecordStore();
                rs=null;
            }
            dis.close();
            dis = null;
	        bais.close();
	        bais = null;
	        data=null;
		}catch (Exception e) {
		    res=0;
	    }
		return res;
    }
	
	public static void setView(EventHandler v){
		view=v;
	}
	
	public static void markPaid(){
		paid=true;
		saveRecord("payStart11","payStart11"); 	
	}

	/**
	 * FIRE, 5 and 1000 confirm; 1001 cancels and reports event 2 to the view; UP or DOWN switch
	 * the offer only in CONFIRMING stage.
	 */
	public static void handleKey(int key){
		// Blocks all input until the sending thread clears pending.
		if(pending) return;
		if(showingMessage){    	
	    	if(key==Canvas.FIRE||key==1000||key==1001||key==Canvas.KEY_NUM5){
	    		setDone(false);
	    		pending=false;
				showingMessage=false;  //消息已确定，退出消息提示
			}
			return;
		}
	    // Confirming sets pending and starts the send: CONFIRMING stage sends 3-savedStart, and
	    // any other stage sends 1.
	    if((key==Canvas.FIRE||key==1000||key==Canvas.KEY_NUM5)){
	    	pending=true;
			sending=false;
			if(stage==CONFIRMING){
				sendSms(3-savedStart);  //发送短信
			    }else{
			    sendSms(1);
			    }
	    	}else{
	    	if(key==1001){   	
				setDone(false); 
				pending=false;
				view.onEvent(2,stage);
			}else if((key==Canvas.UP||key==Canvas.DOWN)&&stage==CONFIRMING){    //选择不同的购买项
				// Toggles between the two purchase texts: 0 goes to 1, 1 goes to 0.
				variant=(variant+1)%2;
			}
		}
	}
 
	/**
	 * Draws the view first, then the centred message box and the soft-key labels. Stages without a
	 * case keep the previous lines, so lines must already be non-null when this runs.
	 */
	public static void paint(Graphics g){ 
		Font font = g.getFont();
		int frmH=font.getHeight()+2;
		if(!showingMessage){
			if(stage==CONFIRMING){
				if(variant == 0){
					lines=GameConfig.chargeText;
				}else{
					lines=GameConfig.sendText;
				}
			} else if(stage==7){     
				lines=GameConfig.confirmText;
			} else if(stage==NORMAL){
				lines=GameConfig.reviveText;
			} else if(stage==18){
				lines=GameConfig.promptText;
			}
		}
		
		// Centres the block vertically: with font height 12, frmH is 14, so 3 lines on a 208-pixel
		// screen start at (208-42)/2=83.
		int y=(screenHeight-frmH*lines.length)/2;
		view.render(g);
		drawMessage(g,lines,y,frmH);
		
		if(showingMessage){
			g.drawString("确定",2,screenHeight-font.getHeight(),0);
			g.drawString("返回",screenWidth-2-font.stringWidth("取消"),screenHeight-font.getHeight(),0);
		}else{
			g.drawString("确定",2,screenHeight-font.getHeight(),0);
			g.drawString("取消",screenWidth-2-font.stringWidth("取消"),screenHeight-font.getHeight(),0);
		}
	}
	
	/**
	 * The box is 8 pixels wider on each side than the widest unmarked line. A line containing T
	 * anywhere loses its first character and is centred on its own; the other lines are
	 * left-aligned at a shared x.
	 */
	private static void drawMessage(Graphics g,String[] lines,int y,int frH){
		Font font=g.getFont();
		int w=maxLineWidth(lines,font)+8+8;
		int x=(screenWidth-maxLineWidth(lines,font))/2;
		drawTiledImage(g,x-8,y-8,w,8+lines.length*frH+8);
		g.setColor(16777215);
		for(int i=0;i<lines.length;i++){
			if(lines[i].indexOf("T")!=-1){
				String str=lines[i].substring(1,lines[i].length());
				g.drawString(str,(screenWidth-font.stringWidth(str))/2,y+i*frH,0);
			}else{
				g.drawString(lines[i],x,y+i*frH,0);
			}
		}
	}
	
	/**
	 * Fills the background by drawing smsImage at every x from x to x+w, one pixel apart. The clip
	 * limits drawing to rows y to y+h, cutting the image to the box height, and is then reset
	 * using the clip width and height saved on entry.
	 */
	private static void drawTiledImage(Graphics g,int x,int y,int w,int h){
		int cx=g.getClipWidth();
		int cy=g.getClipHeight();
		g.setClip(0,y,cx,h);
		for (int i=x;i<=w+x;i++){         
			g.drawImage(smsImage,i,y,0);  
		}
		g.setClip(0,0,cx,cy);
	}
	
	/**
	 * Lines containing T are skipped because drawMessage centres them separately; an array holding
	 * only such lines gives 0.
	 */
	private static int maxLineWidth(String[] lines,Font font){
		int len=0;
		for(int i=0;i<lines.length;i++){
			if(lines[i].indexOf("T")==-1){
				if(len<font.stringWidth(lines[i])){
					len=font.stringWidth(lines[i]);
				}
			}
		}
		return len;
	}

//获取计费代码	
	private static String selectChannelId(){
		// Maps stage to a two-digit code: NORMAL gives 16, CONFIRMING gives 15, any other stage
		// gives 18. sendSms appends it to GameConfig.fullCode.
		String code="16";
		switch(stage){
            case NORMAL: code="16";break;     
            case CONFIRMING:code="15";break;
            default:code="18";break;
		}
		return code;
	}
	
	private static boolean checkCode(String code,String ss,int sId){
		return true;
	}
	
	/**
	 * Runs the send off the UI thread, with sId copied into the thread's final field. On success
	 * the view gets event 1, and in CONFIRMING stage the payment is stored. On failure, stages
	 * other than CONFIRMING show a failure message, and the view gets 1001 when offline or 2
	 * otherwise. done and pending are cleared before the view is told, so input resumes before
	 * onEvent runs.
	 */
	public static void sendSms(final int sId){    
		new Thread(){
			private final int smsId;
			{smsId=sId;}
			public void run(){ 
				String code=null; 
				String ssbm=GameConfig.fullCode+getChannelId();
				code=GameConfig.channelCode;
				sending=verifyCode(code,ssbm,smsId);  
				setDone(false);  
		    	pending=false;
				if(sending){
					getView().onEvent(1,stage);
					if(stage==CONFIRMING){
						markPaid();
					}
				}else{
					if(stage!=CONFIRMING){
						showMessage(new String[]{"发送失败"});
					}
					if(!isOnline()){
						getView().onEvent(1001,stage);
					} else {
						getView().onEvent(2,stage);
					}
				}   	
			} 
		}.start();
	}
	
	/**
	 * The flag counts as present when record 1 of the store named with the suffix holds a readable
	 * UTF string. Any failure, including a missing store, returns false.
	 */
	public static boolean hasRecord(String recordName){
        String rname=recordName+"gxd2";
        DataInputStream dis=null;
        ByteArrayInputStream bais=null;
        RecordStore rs = null;
        String ret=null;
        try{
            rs = RecordStore.openRecordStore(rname, false);
            byte[] data=rs.getRecord(1);
            bais = new ByteArrayInputStream(data);
	        dis = new DataInputStream(bais);
			ret=dis.readUTF();
            if(rs!=null){
                rs.closeRecordStore();
                rs=null;
            }
            dis.close();
            dis = null;
	        bais.close();
	        bais = null;
	        data=null;
		}catch (Exception e) {
			ret=null;
	    }
		return ret!=null;
	}
	
	/**
	 * Writes value as UTF into record 1, overwriting it or adding it to an empty store. A null
	 * value is stored as the text "null", so hasRecord still reports it as present. Errors are
	 * swallowed.
	 */
	public static void saveRecord(String recordName, String value){
        String rname=recordName+"gxd2";
        RecordStore rs = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte[] data = null;
		if(value==null){
			value="null";
		}
		try{
		    rs = RecordStore.openRecordStore(rname, true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeUTF(value);
			data = baos.toByteArray();
			if(data!=null){
    			if( rs.getNumRecords()>0 ) {
                    rs.setRecord(1, data, 0, data.length);
    			} else {
      				rs.addRecord(data, 0, data.length);
			 	}
			}
	        if(rs!=null){
	            rs.closeRecordStore();
	            rs = null;
	        }
	        dos.close(); dos=null;
		    baos.close(); baos=null;
	        data = null;
		}catch(Exception e){
		}
	}
	
	/**
	 * A path containing /images loses its first 7 characters, so "/images/a.png" becomes "/a.png".
	 * A load failure returns null.
	 */
	private static Image loadImage(String path){	
	    Image img=null;
	    if(path.indexOf("/images")!=-1){
	    	path=path.substring(7);
	    }
	    try{
		    img = Image.createImage(path);
		 }catch(Exception e){
	    }
	    return img;
	}

	private static EventHandler view;
	private static boolean done=false;
	private static boolean paid=false;
	public static boolean sending=false;    //计费短信是否发送成功
	/**
	 * Set while a send thread runs; handleKey ignores every key until the thread clears it.
	 */
	public static boolean pending=false;     
	private static String companyInfoUrl="http://wap.company.example/CompanyInfo.asp?pageno=1&ID=5";
	private static boolean showingMessage=false;  //是否显示消息
	private static boolean online;
	private static boolean ready;
	private static final Random myRan=new Random();
	private static int variant=0;
	private static int savedStart=0;
	/**
	 * Loaded once when the class initialises; drawTiledImage tiles it as the message box
	 * background.
	 */
	private static Image smsImage=loadImage("/sms.png");
	

	public static String getChannelId() {
	    return selectChannelId();
	}
	
	public static boolean verifyCode(String code, String ss, int sId) {
	    return checkCode(code, ss, sId);
	}
	
	/**
	 * Returns the value it set, so a caller can use the call inline.
	 */
	public static boolean setDone(boolean value) {
	    done=value;
	    return value;
	}
	
	public static EventHandler getView() {
	    return view;
	}
	
	public static boolean isOnline() {
	    return online;
	}
    
}
