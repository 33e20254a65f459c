/*
 * Runs the front-end menu as a state machine that the game canvas drives once per frame through
 * render and then update. Startup goes from splash state 8, after 20 ticks, to the sound prompt in
 * state 6, then to splash state 1, which polls PayFlow.checkPayment every 20 ticks until it passes
 * and opens main menu 2. The main menu (2) and game menu (5) move a cursor with keys 0 and 1 and
 * confirm with 7 or 8; help (4) pages with the same keys and returns on 9 to the menu that opened
 * it. render reloads images and recomputes itemCount before drawing, so the cursor arithmetic in
 * update relies on a render having run in the current state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单屏幕类
 * 负责游戏菜单界面的显示和交互，包括主菜单、游戏菜单、帮助界面等
 * 实现了基于状态机的菜单系统，支持动画效果和音频开关控制
 */
public class MenuScreen {
    /** 主游戏画面引用，用于调用游戏核心功能 */
    private TombGame canvas;
    
    // -------------------- 图像资源 --------------------
    /** 背景图像 */
    private Image backgroundImage;
    /** 选项框架图像 */
    private Image frameImage;
    /** 主菜单文字图像 */
    private Image menuImage;
    /** 主菜单标题图像 */
    private Image mainImage;
    /** 游戏菜单图像 */
    private Image gameImage;
    /** 箭头指示器图像 */
    private Image arrowImage;
    /** 游戏启动画面图像 */
    private Image splashImage;
    
    // -------------------- 菜单状态控制 --------------------
    /**
     * 当前菜单状态：
     * 1/8/9=启动画面，2=主菜单，4=帮助，5=游戏菜单，6=音效选择，7=文本页面
     */
    public int state = 8;
    
    /** 菜单框架动画变量 */
    private byte animFrame = 0;
    /** 选项Y坐标 */
    private int menuTop;
    /** 菜单绘制的X坐标 */
    private int scrollX = 0;
    /** 当前选中的菜单项索引 */
    public int selectedIndex;
    /** 上一次选中的菜单项索引，用于返回状态的记忆功能 */
    public int lastSelected;
    /** 当前菜单的选项总数 */
    public int itemCount;
    
    // -------------------- 界面渐变与帮助系统 --------------------
    /** PageView实例，用于显示帮助文本和游戏说明 */
    private PageView pageView;
    /** 帮助界面的来源状态，用于返回 */
    public int returnState;
    /** 启动画面渐变效果的步进值 */
    private int fadeStep = 8;
    
    // -------------------- 计时与状态转换 --------------------
    /** 通用计时器，用于控制画面停留时间 */
    private byte stateTimer;
    
    // -------------------- 静态资源配置 --------------------
    /** 帮助文本内容，分行存储 */
    private static final String[] helpLines = new String[]{
        "T《游戏剧情》",
        "摸金派传承自远古",
        "时期，是一个盗墓",
        "修真门派，信奉",
        "“人点烛，鬼吹灯”",
        "之说，门派曾经盛",
        "极一时，直至上古",
        "时期逐渐没落，淡",
        "出人们视线。为了",
        "重现门派辉煌，摸",
        "金派大长老盗墓迷",
        "侠潜入魔王古墓地",
        "宫，盗取上古凶魔",
        "的神器，找回地宫",
        "上古珍物，实为惊",
        "险离奇之旅…",
        "T《玩法简介》",
        "按5键确定键发动",
        "普通攻击。精灵",
        "能量槽充满，按",
        "下9键发动精灵",
        "攻击。跌入深渊",
        "或被敌人攻击到",
        "生命值为0，游",
        "戏结束",
        "T《按键信息》",
        "T左键:主角左移",
        "T右键:主角右移",
        "T上键:主角跳起",
        "T下键:主角下蹲",
        "T1/3键:斜跳",
        "T确定键:攻击",
        "T9键:精灵攻击",
        "T#键:音效开关",
        "T左软键:菜单",
        "T《关于信息》",
        "T客服电话:",
        "T020-00000000"
    };

    /**
     * 构造函数
     * 初始化菜单屏幕，加载资源和创建PageView实例
     * 
     * @param c 游戏主画面引用
     */
    public MenuScreen(TombGame c) {
        this.canvas = c;
        // Created here so showHelp and the text page always have a view to fill and paint.
        this.pageView = new PageView();
        // state is still 8 at this point, so only the four shared images load; neither label sheet
        // is loaded yet.
        loadImages();  // 加载所有图像资源
        // The splash is loaded here because render draws it in state 8, which is where the menu
        // starts.
        splashImage = Utils.loadImage("splash");  // 加载启动画面
    }

    /**
     * 绘制菜单选项列表
     * 绘制选项背景、文字和选中效果
     * 
     * @param g Graphics对象
     * @param x 起始X坐标
     * @param y 起始Y坐标
     * @param spacing 选项间距
     * @param itemCount 选项总数
     * @param selectedIndex 当前选中项索引
     */
    private void drawMenuRows(Graphics g, int x, int y, int spacing, int itemCount, int selectedIndex) {
        // The background is painted first, so every call redraws the whole menu over the previous
        // frame.
        drawBackground(g);
        
        for (int i = 0; i < itemCount; i++) {
            if (i != selectedIndex) {
                // Draw non-selected item background
                Utils.drawClipped(g, menuImage, x, y - 4 + i * spacing, 33, 0, 90, 25);
            } else {
                // Draw selected item background
                Utils.drawClipped(g, menuImage, x, y - 4 + i * spacing, 0, 0, 103, 25);
                // Draw animation frame for selected item
                Utils.drawClipped(g, frameImage, 91, y - 8 + i * spacing, animFrame % 6 / 2 * 10, 0, 10, 16);
            }
        }
        
        // Update animation frame counter
        if (animFrame >= 100) {
            animFrame = 0;
        } else {
            animFrame++;
        }
    }

    /**
     * 绘制菜单背景
     * 在屏幕垂直中心绘制背景图像
     * 
     * @param g Graphics对象
     */
    private void drawBackground(Graphics g) {
        g.drawImage(backgroundImage, 0, (canvas.getHeight() - backgroundImage.getHeight()) / 2, 0);
    }

    /**
     * 绘制主菜单
     * 显示主菜单选项并绘制选中项的标记
     * 
     * @param g Graphics对象
     * @param x 菜单绘制的X坐标
     */
    private void drawMainMenu(Graphics g, int x) {
        // Centers the rows at 25 pixels each: with 3 items on a 320-pixel screen, menuTop is (320
        // - 75) / 2 = 122.
        menuTop = (canvas.getHeight() - itemCount * 25) / 2;
        drawMenuRows(g, x, menuTop, 25, itemCount, selectedIndex);
        
        for (int i = 0; i < itemCount; i++) {
            if (i != selectedIndex) {
                // Each label is a 13-pixel strip at source y 13 * i; the selected label is shifted
                // 18 pixels right.
                Utils.drawClipped(g, mainImage, x, menuTop + i * 25, 0, 13 * i, 49, 13);
            } else {
                Utils.drawClipped(g, mainImage, x + 18, menuTop + i * 25, 0, 13 * i, 49, 13);
            }
        }
        drawLeftArrow(g);
    }

    /**
     * 绘制游戏内菜单
     * 显示游戏中的菜单选项及当前选中状态
     * 
     * @param g Graphics对象
     * @param x 菜单绘制的X坐标
     */
    private void drawGameMenu(Graphics g, int x) {
        menuTop = (canvas.getHeight() - itemCount * 25) / 2;
        drawMenuRows(g, x, menuTop, 25, itemCount, selectedIndex);
        
        for (int i = 0; i < itemCount; i++) {
            if (i != selectedIndex) {
                // Uses the game menu's label sheet, with one 13-pixel strip per option, in the
                // same layout as the main menu.
                Utils.drawClipped(g, gameImage, x, menuTop + 25 * i, 0, i * 13, 49, 13);
            } else {
                Utils.drawClipped(g, gameImage, x + 18, menuTop + 25 * i, 0, i * 13, 49, 13);
            }
        }
        drawLeftArrow(g);
    }

    /**
     * 绘制游戏剧情/帮助界面
     * 使用PageView显示文本内容
     * 
     * @param g Graphics对象
     */
    private void drawStory(Graphics g) {
        Utils.fillScreen(g, 0);
        pageView.paint(g);
        drawRightArrow(g);
    }

    /**
     * 绘制渐变效果
     * 启动时以逐渐变窄的黑色竖条覆盖画面
     * 
     * @param g Graphics对象
     */
    private void drawFade(Graphics g) {
        // The clip is opened to the full canvas so the bars cover every column, whatever clip
        // earlier drawing left in place.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        
        for (int i = 0; i <= 16; ++i) {
            g.setColor(0);
            // Seventeen bars start at i * width / 16, each fadeStep * width / 128 wide. On a
            // 240-pixel screen, fadeStep 8 gives 15-pixel bars every 15 pixels, so the screen is
            // fully black; fadeStep 4 gives 7-pixel bars; fadeStep 0 gives none.
            g.fillRect(i * canvas.getWidth() / 16, 0, fadeStep * canvas.getWidth() / 128, canvas.getHeight());
        }
        
        // fadeStep is never reset, so the reveal plays once over eight splash frames, shared by
        // states 8, 9 and 1.
        if (fadeStep > 0) {
            --fadeStep;
        }
    }

    /**
     * 根据当前状态调用对应的绘制方法
     * 
     * @param g Graphics对象
     */
    public void render(Graphics g) {
        // Images and itemCount are refreshed before drawing so each state finds its sheet loaded
        // and its option count set.
        loadImages();
        updateItemCount();
        
        switch (state) {
            case 1:
            case 8:
            case 9:
                // The splash is centered on a 0xFFFFFF background and then covered by the fade
                // bars.
                Utils.fillScreen(g, 16777215);
                g.drawImage(splashImage, (canvas.getWidth() - splashImage.getWidth()) / 2, (canvas.getHeight() - splashImage.getHeight()) / 2, 0);
                drawFade(g);
                break;
            case 2:
                drawMainMenu(g, scrollX);
                break;
            case 4:
                drawStory(g);
                break;
            case 5:
                drawGameMenu(g, scrollX);
                break;
            case 6:
                // The question is centered in 0xFF0000. The yes label sits at the bottom-left and
                // the no label at the bottom-right; update maps key 8 to yes and key 9 to no.
                String voiceYesNo = "是否开启音效？";
                Utils.fillScreen(g, 0);
                g.setColor(16711680);
                Font currentFont = g.getFont();
                g.drawString(voiceYesNo, (canvas.getWidth() - currentFont.stringWidth(voiceYesNo)) / 2, canvas.getHeight() / 2, 0);
                g.drawString("是", 2, canvas.getHeight() - currentFont.getHeight(), 0);
                String voiceNo = "否";
                g.drawString(voiceNo, canvas.getWidth() - currentFont.stringWidth(voiceNo) - 2, canvas.getHeight() - currentFont.getHeight(), 0);
                break;
            case 7:
                drawTextPage(g);
                break;
        }
    }

    /**
     * 处理菜单输入和状态转换：
     * - 1: 启动画面停留后检查付费，通过后进入主菜单
     * - 2: 处理主菜单交互
     * - 4: 处理帮助界面交互
     * - 5: 处理游戏菜单交互
     * - 6: 处理音效选择
     * - 7: 按9键返回主菜单
     * - 8: 启动画面停留后进入音效选择
     */
    public void update() {
        switch (state) {
            case 1:
                ++stateTimer;
                // stateTimer counts calls to update; after 20 it resets. If the payment check
                // fails, the splash stays up and the check repeats every 20 ticks.
                if (stateTimer >= 20) {
                    stateTimer = 0;
                    if ( PayFlow.checkPayment()) {
                    	state = 2;
                    	// Clearing keys here stops the press that was active during the check from
                    	// acting on the main menu in the next tick.
                    	KeyState.getInstance().reset();                   
					}                   
                }
                break;
            case 2:
                updateMainMenu();
                break;
            case 4:
                updateStory();
                break;
            case 5:
                updateGameMenu();
                break;
            case 6:
                // 9键：关闭音效
                if (KeyState.getInstance().getKeyState((byte) 9)>=1) {
                    Utils.soundOn = false;
                    KeyState.getInstance().reset();
                    splashImage = null;
                    splashImage = Utils.loadImage("splash");
                    state = 1;
                    // The early break stops key 8 from also being tested in the same tick once
                    // sound has been turned off.
                    break;
                }
                // 8键：开启音效并播放
                if ( KeyState.getInstance().getKeyState((byte) 8) >=1) {
                    Utils.soundOn = true;
                    KeyState.getInstance().reset();
                    splashImage = null;
                    splashImage = Utils.loadImage("splash");
                    state = 1;
                    // The splash sound is played only on this branch, after soundOn has been set
                    // true.
                    canvas.getSoundPlayer().play("splash", 1);
                }
                break;
            case 7:
                if (KeyState.getInstance().getKeyState((byte) 9)>=1) {
                	state = 2;
                	// Restores the cursor saved when the menu was left.
                	selectedIndex = lastSelected;
                	KeyState.getInstance().reset();
				}
                break;
            case 8:
                ++stateTimer;
                if (stateTimer >= 20) {
                    splashImage = null;
                    splashImage = Utils.loadImage("splash");
                    // The splash image is reloaded just before leaving state 8, and the timer is
                    // cleared so state 1 starts counting from zero.
                    state = 6;
                    stateTimer = 0;
                }
                break;
        }
    }

    /**
     * 更新主菜单状态并处理按键输入
     * 处理方向键移动选择和确认键选择操作
     */
    private void updateMainMenu() {
    	// 8键或7键确认
    	if ( KeyState.getInstance().getKeyState((byte) 8)==1 || KeyState.getInstance().getKeyState((byte) 7)==1) {
    		// The cursor is saved before the command runs, so returning from help or a text page
    		// puts it back on the same option.
    		lastSelected = selectedIndex;
    		switch (selectedIndex) {
            case 0:
                // Indexes 0 to 2 match the itemCount of 3 that updateItemCount sets for state 2.
                handleCommand("新游戏");
                break;
            case 1:
                showHelp();
                break;
            case 2:
                handleCommand("退出游戏");
                break;
            }
			// Keys are cleared after the command, so one press triggers a single action.
			KeyState.getInstance().reset();	
		}
    	else {
    		moveCursor();
		}
    }
    
    /**
     * 处理菜单选项光标移动
     */
    private void moveCursor() {
    	if (  KeyState.getInstance().getKeyState((byte) 1)==1 ) {
            // Requires itemCount above zero, which holds once render has run in states 2, 4 or 5.
            // With 3 items, moving forward from 2 gives 0.
            selectedIndex = (selectedIndex + 1) % itemCount;
        }
        else if (  KeyState.getInstance().getKeyState((byte) 0)==1 ) {
            // Adding itemCount before the modulo avoids a negative index: from 0 with 3 items, the
            // result is (0 + 3 - 1) % 3 = 2.
            selectedIndex = (selectedIndex + itemCount - 1) % itemCount;
        }
    }

    /**
     * 更新游戏菜单状态并处理按键输入
     * 根据选中的选项执行相应的操作，如继续游戏、显示帮助等
     */
    private void updateGameMenu() {
    	// Unlike the main menu, a value of 1 or more confirms here; indexes 0 to 3 match the
    	// itemCount of 4 for state 5.
    	if ( KeyState.getInstance().getKeyState((byte) 8)>=1 ||  KeyState.getInstance().getKeyState((byte) 7)>=1) {
    		lastSelected = selectedIndex;
    		switch (selectedIndex) {
	            case 0:
	                // 继续游戏操作
	                handleCommand("继续游戏");
	                break;
	            case 1:
	                // 显示帮助
	                showHelp();
	                break;
	            case 2:
	            	handleCommand("主菜单");
	            	 break;
	            case 3:
	                // 退出游戏操作
	                handleCommand("退出游戏");
	                break;
            }
			KeyState.getInstance().reset();
		}
		else {
			moveCursor();
		}
    }
    
    /**
     * 更新故事/帮助文本显示状态
     * 处理翻页和返回操作
     */
    private void updateStory() {
        // Key 9 returns to whichever menu, 2 or 5, showHelp recorded, and restores its cursor.
        if (KeyState.getInstance().getKeyState((byte) 9)>=1) {
        	state = returnState;
        	selectedIndex = lastSelected;
        	KeyState.getInstance().reset();
        }
        else {
        	if ( KeyState.getInstance().getKeyState((byte) 1)==1 ) {
            	// Keys are cleared after each page turn, so a held key moves only one page.
            	pageView.handleKey(Canvas.DOWN);
            	KeyState.getInstance().reset();

            }
            else if (  KeyState.getInstance().getKeyState((byte) 0)==1) {
            	pageView.handleKey(Canvas.UP);
            	KeyState.getInstance().reset();

            }
		}
    }

    /**
     * 运行命令处理器
     * 根据命令字符串执行不同的操作，如开始新游戏、继续游戏等
     * 
     * @param c 命令字符串
     */
    public void handleCommand(String c) {
        // Game-start, resume, load and exit commands are passed on to the canvas; the main menu
        // and game menu commands only switch the local state and set the cursor to 0. Any other
        // string is ignored.
        if(c.equals("新游戏")){
        	onLoad();
            canvas.handleCommand("新游戏");
        }
        else if(c.equals("继续游戏")){
        	onLoad();
            canvas.handleCommand("继续游戏");
        }
        else if (c.equals("主菜单")) {
        	selectedIndex = 0;
        	state = 2;
		}
        else if (c.equals("游戏菜单")) {
        	selectedIndex = 0;
        	state = 5;
		}
        else if(c.equals("载入进度")){
        	onLoad();
            canvas.handleCommand("载入进度");
        }
        else if(c.equals("退出游戏")){
            canvas.handleCommand("退出游戏");
        }
    }
    
    /**
     * 进入游戏前调用，目前不做任何处理
     */
    public void onLoad() {
    }

    /**
     * 按需加载图像资源
     * 根据当前状态加载不同的图像资源，以减少内存占用
     */
    public void loadImages() {
    	// Each loop repeats the load until an image comes back, so the method does not return
    	// before all four shared images are held.
    	while(backgroundImage==null){
            backgroundImage = Utils.loadImage( "cdbg");
        }
        while(frameImage==null){
            frameImage =  Utils.loadImage("cd3");
        }
        while(menuImage==null){
            menuImage = Utils.loadImage( "menu");
        }
        while(arrowImage==null){
            arrowImage = Utils.loadImage("arrow" );
        }
        // Only the label sheet for the current menu is kept: state 2 drops gameImage, and state 5
        // drops mainImage. Other states leave both as they are.
        switch(state) {
        	case 2:
        		gameImage = null;
                while(mainImage==null){
                    mainImage = Utils.loadImage( "main");
                }
                break;
            case 5:
                while(gameImage==null){
                    gameImage = Utils.loadImage( "game");
                }
                mainImage = null;
        }
    }

	/**
	 * 显示故事/游戏说明
	 * 切换到帮助状态并刷新PageView显示
	 */
	public void showHelp() {
        // Records 2 or 5, so updateStory returns to the menu that opened help.
        returnState = state;
        pageView.setItems(helpLines);  // 设置帮助文本到PageView
		state = 4;  // 切换到帮助状态
		selectedIndex = 0;  // 重置选择索引
	}

	/**
	 * 更新菜单选项数量
	 * 根据当前状态设置不同的选项数量
	 */
	private void updateItemCount() {
        // States not listed keep the count from the last menu state.
        switch (state) {
            case 2:
                itemCount = 3;
                break;
            case 5:
                itemCount = 4;
                break;
            case 4:
                itemCount = 3;
                break;
        };
	}

	/**
	 * 绘制左箭头指示器
	 * 在屏幕左下角显示箭头
	 * 
	 * @param g Graphics对象
	 */
	public void drawLeftArrow(Graphics g) {
        drawArrow(g, (byte) 0);
    }

	/**
	 * 绘制右箭头指示器
	 * 在屏幕右下角显示箭头
	 * 
	 * @param g Graphics对象
	 */
	public void drawRightArrow(Graphics g) {
        drawArrow(g, (byte) 1 );
    }
	
	/**
	 * 绘制箭头指示器
	 * 根据箭头方向在屏幕底部绘制相应的箭头图标
	 * 
	 * @param g Graphics对象
	 * @param type 箭头类型 (0=左箭头, 1=右箭头)
	 */
	private void drawArrow(Graphics g, byte type) {
        // This load runs only when arrowImage is still null.
        while (arrowImage == null) {
            arrowImage = Utils.loadImage( "/arrow.png");
        }
        
        // The arrow sheet holds three equal frames side by side; type selects frame 0 or frame 1
        // as the source x.
        int ARROW_WIDTH = arrowImage.getWidth() / 3;
        int ARROW_HEIGHT = arrowImage.getHeight();
        
        switch (type) {
            case 0:
                // The left arrow sits at the bottom-left corner and the right arrow at the
                // bottom-right, both aligned to the canvas bottom.
                Utils.drawClipped(g, arrowImage, 0, canvas.getHeight() - ARROW_HEIGHT, ARROW_WIDTH * type, 0, ARROW_WIDTH, ARROW_HEIGHT);
                break;
            case 1:
                Utils.drawClipped(g, arrowImage, canvas.getWidth() - ARROW_WIDTH, canvas.getHeight() - ARROW_HEIGHT, ARROW_WIDTH * type, 0, ARROW_WIDTH, ARROW_HEIGHT);
                break;
        }
	}

	/**
	 * 在菜单背景上绘制文本页面（状态7）
	 * 
	 * @param g Graphics对象
	 */
	private void drawTextPage(Graphics g) {
        // Unlike the help page, which clears to black, the text page is drawn over the menu
        // background.
        drawBackground(g);
        pageView.paint(g);
        drawRightArrow(g);
	}
}
