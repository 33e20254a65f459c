/*
 * Runs the player character as a per-update state machine kept in the type field, with values 1 to
 * 7, alongside a companion sprite that follows it. Each update reads KeyState, checks support,
 * walls and ceilings through camera, moves the hero and may change type; selectPose then sets the
 * source rectangle, hit box and draw offsets that render uses. Timers hurtTimer and fireTimer gate
 * damage, blinking and firing, and energy fills toward the companion skill. start must run before
 * render, since it loads the images and places the hero through respawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fields x, y, width, height, velY, frame, state, type and active are not declared here. The
 * type value picks both the branch taken in update and the image chosen in render.
 */
public class Hero extends Sprite implements Screen {

    private Image runImage;
    private Image stayImage;
    private Image squatImage;
    private Image jumpImage;
    private Image fireImage;
    /**
     * Loaded lazily by drawCompanion. It is set back to null whenever companionEnabled is false
     * during an update.
     */
    private Image tianshiImage;
    /** 生命值，上限8 */
    public int life;
    /** 精灵能量，满800可发动精灵攻击 */
    public int energy;
    /**
     * Set once energy first reaches 800 and never cleared in this class, so the banner is shown at
     * most once per Hero.
     */
    private boolean hintShown = false;

    /** 受击无敌计时器 */
    public int hurtTimer;
    /** 攻击冷却/持续计时器 */
    private int fireTimer;
    /** 本次跳跃是否已发射过子弹（防止一次跳跃连发） */
    private boolean hasFired;
    /** 是否正在攻击（跳跃中按下攻击） */
    private boolean firing;
    /** 是否为斜跳（跳跃中持续水平移动） */
    private boolean diagonalJump;
    /** 起跳或开始下落时的Y坐标（用于判断落地距离和镜头震动） */
    private int landY;
    /**
     * This is static, so it is shared by every Hero. While it is true, checkFall never starts a
     * fall and the saved restore position is not refreshed.
     */
    public static boolean frozen;
    /**
     * Turning this off makes the next updateCompanion drop the companion and its image. Turning it
     * back on recreates them.
     */
    public static boolean companionEnabled = true;
    /**
     * selectPose recomputes these pixel offsets on every update and render passes them to draw, so
     * that frames of different widths stay in line.
     */
    private byte drawOffsetX;
    private byte drawOffsetY;
    public static boolean inPit = false;
    private TombGame game;
    /**
     * These hold the last grounded position, recorded on each update in types 1, 2 and 4 while not
     * frozen. resetPosition moves the hero back here.
     */
    private int savedX;
    private int savedY;
    /**
     * Created lazily with type 1 and a size of 15 by 22. Both resetPosition and respawn ensure it
     * exists when companionEnabled is true.
     */
    public Sprite companion;
    /**
     * Shared by two modes: trySkill writes a flight target, while follow mode (companion type 1)
     * overwrites it every update with a spot above the hero.
     */
    private int targetX;
    private int targetY;
    /**
     * Counts updates so that the companion's frame, and a new random jitter, change only on every
     * third update.
     */
    private int animFrame = 0;
    private byte shakeX = 0;
    private byte shakeY = 0;

    public Hero() {
        // canvas must be a TombGame here, or the cast throws.
        game = (TombGame) canvas;
        setHitSize(33, 43);
    }

    /** 增加一格生命 */
    public void addLife() {
        life++;
        // Caps life at 8, so calling this at full health (8 becomes 9, then 8) has no effect.
        if (life > 8) {
            life = 8;
        }
    }

    /** 初始化（加载资源 + 重置位置） */
    public void start() {
        // loadImages loops until every hero image field is non-null, so render has images once
        // respawn has placed the hero.
        loadImages();
        respawn();
    }
    
    /** 复位到记录的位置（重置生命，保留能量） */
    public void resetPosition() {
        // Setting 25 gives that many updates of immunity in takeDamage and of blinking in render
        // after a restore.
        hurtTimer = 25;
        velY = 0;
        activate();
        type = 1;
        life = 8;
        inPit = false;
        // Unlike respawn, this keeps energy and facing and returns to the last grounded spot
        // rather than the level start.
        x = savedX;
        y = savedY;
        // The camera is updated after x and y change so that the view is centred on the restored
        // position and not the old one.
        camera.updateCamera(this);
        if (companionEnabled) {
            if (companion == null) {
                companion = new Sprite();
                companion.type = 1;
                companion.width = 15;
                companion.height = 22;
                companion.resetHitSize();
            }
            // Snaps the companion above the head. With state 0 it goes to x+27 and with state 1 to
            // x-8, and in both cases to y-height-4. For example, x=100 with state 1 gives
            // companion.x=92.
            switch (state) {
                case 0:
                    companion.x = x - 8 + 35;
                    companion.y = y - height - 4;
                    break;
                case 1:
                    companion.x = x - 8;
                    companion.y = y - height - 4;
                    break;
            }
        }
    }

    /** 重生（复位位置、生命、能量） */
    public void respawn() {
        hurtTimer = 25;
        velY = 0;
        activate();
        type = 1;
        life = 8;
        // The only difference from resetPosition: energy restarts at 0, and the hero faces right
        // at the level's start point.
        energy = 0;
        inPit = false;
        faceRight();
        applyStartPosition();
        camera.updateCamera(this);
        if (companionEnabled) {
            if (companion == null) {
                companion = new Sprite();
                companion.type = 1;
                companion.width = 15;
                companion.height = 22;
                companion.resetHitSize();
            }
            switch (state) {
                case 0:
                    companion.x = x - 8 + 35;
                    companion.y = y - height - 4;
                    break;
                case 1:
                    companion.x = x - 8;
                    companion.y = y - height - 4;
                    break;
            }
        }
    }

    /** 设置初始站位 */
    private void applyStartPosition() {
        // Any level outside 1 to 5 keeps the current x and y.
        switch (game.level) {
            case 1:
                x = 10;
                y = 224;
                break;
            case 2:
                x = 10;
                y = 30;
                break;
            case 3:
            case 4:
            case 5:
                x = 10;
                y = 224;
                break;
        }
    }

    /** 每帧更新（状态机） */
    public void update() {
        // While inactive, the state machine, pose and companion are all skipped, and only the two
        // timers below keep counting down.
        if (active) {
            switch (type) {
                case 1:
                    // If checkFall has just switched to type 5, the rest of this branch is
                    // skipped, so no input is read on that update.
                    if (!checkFall()) {
                        if (!frozen) {
                            savedX = x;
                            savedY = y;
                        }
                        // Life is checked before input. A hero who took a fatal hit while
                        // airborne, and so kept type 3 or 5, enters the dying type 7 here once it
                        // is back in type 1.
                        if (life <= 0) {
                            type = 7;
                        } else if (KeyState.getInstance().getKeyState((byte) 1) >= 1) {
                            type = 4;
                        } else if (KeyState.getInstance().getKeyState((byte) 3) >= 1) {
                            faceRight();
                            type = 2;
                            resetFrame();
                        } else if (KeyState.getInstance().getKeyState((byte) 2) >= 1) {
                            faceLeft();
                            type = 2;
                            resetFrame();
                        } else if (KeyState.getInstance().getKeyState((byte) 0) >= 1) {
                            startJump();
                        } else if (KeyState.getInstance().getKeyState((byte) 5) >= 1) {
                            startJump();
                            diagonalJump = true;
                            faceLeft();
                        } else if (KeyState.getInstance().getKeyState((byte) 4) >= 1) {
                            startJump();
                            diagonalJump = true;
                            faceRight();
                        } else if (KeyState.getInstance().getKeyState((byte) 7) == 1) {
                            if (fireTimer <= 0) {
                                fireTimer = 4;
                                type = 6;
                                resetFrame();
                            }
                        } else if (KeyState.getInstance().getKeyState((byte) 6) == 1) {
                            trySkill();
                        } else {
                            // With no key active, the standing animation keeps advancing.
                            cycleFrame(3);
                        }
                    }
                    break;
                case 2:
                    if (!checkFall()) {
                        if (!frozen) {
                            savedX = x;
                            savedY = y;
                        }
                        // Running ends when the key matching the current state is no longer held:
                        // key 2 for state 0 and key 3 for state 1.
                        switch (state) {
                            case 0:
                                if (KeyState.getInstance().getKeyState((byte) 2) <= 0) {
                                    type = 1;
                                }
                                break;
                            case 1:
                                if (KeyState.getInstance().getKeyState((byte) 3) <= 0) {
                                    type = 1;
                                }
                                break;
                        }
                        // The type is checked again so that the hero does not move on the same
                        // update in which it stopped running.
                        if (2 == type) {
                            moveByInput();
                            cycleFrame(2);
                        }
                    }
                    break;
                case 3:
                    // Landing needs velY of 0 or more, meaning not rising, and a false result from
                    // resolveBlockCollision, the same result checkFall treats as support.
                    if (velY >= 0 && !camera.resolveBlockCollision(this)) {
                        /* 落地 */
                        if (!diagonalJump && KeyState.getInstance().getKeyState((byte) 2) >= 1
                                || KeyState.getInstance().getKeyState((byte) 3) >= 1) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                        resetFrame();
                        velY = 0;
                        /* 落地震屏 */
                        if (y - landY >= 64) {
                            camera.triggerBounce(1);
                        } else if (y - landY >= 32) {
                            camera.triggerBounce(0);
                        }
                        diagonalJump = false;
                    } else {
                        /* 空中 */
                        if (diagonalJump) {
                            moveByInput();
                        } else if (KeyState.getInstance().getKeyState((byte) 2) >= 1) {
                            faceLeft();
                            moveByInput();
                        } else if (KeyState.getInstance().getKeyState((byte) 3) >= 1) {
                            faceRight();
                            moveByInput();
                        } else if (KeyState.getInstance().getKeyState((byte) 6) == 1) {
                            trySkill();
                        }
                        // Gravity adds 3 to velY while it is below 15. From -18 at take-off, velY
                        // goes -15, -12, -9, -6, -3, 0 and on up to 15, where it stays.
                        if (velY < 15) {
                            velY += 3;
                        }
                        // While rising, a false result from resolveCeilingCollision sets velY to
                        // 2, which ends the ascent at once.
                        if (velY < 0 && !camera.resolveCeilingCollision(this)) {
                            velY = 2;
                        }
                        moveY(velY);
                        // hasFired allows one shot per jump. It is reset only by startJump.
                        if (!hasFired && KeyState.getInstance().getKeyState((byte) 7) >= 1) {
                            firing = true;
                            fireTimer = 2;
                            hasFired = true;
                            switch (state) {
                                case 0:
                                    // The spawn point depends on facing: x-16 for state 0 and
                                    // x+width-20 for state 1, raised 38 pixels above y-height+30.
                                    Enemy.spawn(x - 16, y - height + 8 + 30, state, 1);
                                    break;
                                case 1:
                                    Enemy.spawn(x + width - 20, y - height + 8 + 30, state, 1);
                                    break;
                            }
                        }
                    }
                    // While firing, the animation frame is frozen and the fire pose is kept until
                    // fireTimer, set to 2, has counted down to 0.
                    if (!firing) {
                        cycleFrame(1);
                    } else if (fireTimer <= 0) {
                        firing = false;
                    }
                    // Once the sprite's top, converted to screen space, is below the canvas
                    // height, the hero loses a life and is deactivated.
                    if (camera.toScreenY(y - height) > game.getHeight()) {
                        game.loseLife();
                        deactivate();
                    }
                    break;
                case 4:
                    if (!checkFall()) {
                        if (!frozen) {
                            savedX = x;
                            savedY = y;
                        }
                        // Type 4 lasts until key 1 reports -1 or less, and is otherwise left only
                        // by a fall.
                        if (KeyState.getInstance().getKeyState((byte) 1) <= -1) {
                            type = 1;
                        }
                    }
                    break;
                case 5:
                    // Falling ends as soon as resolveBlockCollision returns false. The landing is
                    // then checked for a bounce before any further gravity is applied.
                    if (!camera.resolveBlockCollision(this)) {
                        resetFrame();
                        type = 1;
                        /* 落地震屏 */
                        if (y - landY >= 128) {
                            camera.triggerBounce(1);
                        } else if (y - landY >= 96) {
                            camera.triggerBounce(0);
                        }
                    } else if (camera.toScreenY(y - height) > game.getHeight()) {
                        game.loseLife();
                        deactivate();
                    } else {
                        applyGravity();
                    }
                    break;
                case 6:
                    // The shot spawns only when the fire animation reaches frame 1, and the hero
                    // then returns to type 1 on that same update.
                    if (frame == 1) {
                        switch (state) {
                            case 0:
                                Enemy.spawn(x - 16, y - height + 2 + 30, state, 1);
                                break;
                            case 1:
                                Enemy.spawn(x + width - 20, y - height + 2 + 30, state, 1);
                                break;
                        }
                        // If the key is still held past the first press (state above 1), the
                        // cooldown becomes 8 instead of the 4 set at the start, which slows
                        // repeated fire.
                        if (KeyState.getInstance().getKeyState((byte) 7) > 1) {
                            fireTimer = 8;
                        }
                        type = 1;
                        resetFrame();
                    } else {
                        cycleFrame(2);
                    }
                    break;
                case 7:
                    // The dying type advances with nextFrame until frame is at least 15, then
                    // calls loseLife.
                    if (frame >= 15) {
                        resetFrame();
                        game.loseLife();
                    } else {
                        nextFrame();
                    }
                    break;
            }
            // The pose and the companion are updated after the type has changed, so that the drawn
            // frame and hit box match this update's state.
            selectPose();
            updateCompanion();
        }
        // Both timers count down even while the hero is inactive.
        if (hurtTimer > 0) {
            hurtTimer--;
        }
        if (fireTimer > 0) {
            fireTimer--;
        }
    }

    /** 发射天使技能 */
    private void trySkill() {
        // The skill needs the companion to exist and a full 800 energy, and it spends all of that
        // energy. The target is 50 pixels one way for state 0, 70 pixels the other way for state
        // 1, and 30 pixels up.
        if (companionEnabled && companion != null && energy >= 800) {
            switch (state) {
                case 0:
                    targetX = x - 50;
                    break;
                case 1:
                    targetX = x + 40 + 30;
                    break;
            }
            targetY = y - 30;
            companion.type = 6;
            energy = 0;
        }
    }

    private void drawCompanion(Graphics g) {
        if (companionEnabled) {
            // This loops until the image loads, so the first draw with the companion enabled waits
            // for it.
            while (tianshiImage == null) {
                tianshiImage = Utils.loadImage("/tianshi.png");
            }
            if (companion != null && tianshiImage != null) {
                companion.draw(g, tianshiImage, shakeX, shakeY);
            }
        }
    }

    /** 更新天使跟随/技能飞行状态 */
    private void updateCompanion() {
        if (companionEnabled) {
            if (companion == null) {
                companion = new Sprite();
                companion.type = 1;
                companion.width = 15;
                companion.height = 22;
                companion.resetHitSize();
            }
            // Each companion frame is a 15 by 22 cell, laid out left to right in the sheet.
            companion.setSourceRect(15 * companion.frame, 0, 15, 22);
            switch (companion.type) {
                case 1:
                    companion.state = state;
                    if (animFrame >= 2) {
                        animFrame = 0;
                        companion.cycleFrame(2);
                        shakeX = (byte) Utils.randomInt(1, 2);
                        shakeY = (byte) Utils.randomInt(0, 1);
                    } else {
                        animFrame++;
                        shakeX = 0;
                        shakeY = 0;
                    }
                    switch (state) {
                        case 0:
                            targetX = x - 8 + 35;
                            targetY = y - height - 4;
                            break;
                        case 1:
                            targetX = x - 8;
                            targetY = y - height - 4;
                            break;
                    }
                    // The addition binds before the shift, so each update moves the companion
                    // halfway to the target. For example, a target of 100 from 60 gives 80, then
                    // 90, then 95.
                    companion.x = targetX + companion.x >> 1;
                    companion.y = targetY + companion.y >> 1;
                    break;
                case 6:
                    companion.cycleFrame(2);
                    // Flight halves the gap on each update until it is within 10 pixels
                    // horizontally. The companion then snaps to the target and returns to follow
                    // mode.
                    if (Math.abs(companion.x - targetX) > 10) {
                        companion.x = targetX + companion.x >> 1;
                        companion.y = targetY + companion.y >> 1;
                        companion.syncHitBox();
                    } else {
                        companion.x = targetX;
                        companion.y = targetY;
                        companion.type = 1;
                    }
                    break;
            }
            // Energy grows by 1 per active update, so it takes 800 updates to fill from 0.
            if (energy < 800) {
                energy++;
            } else if (!hintShown) {
                hintShown = true;
                MessageBanner.getInstance().setContent(new String[]{"能量满，按9键", "发动精灵攻击"}, (byte) 2);
            }
        } else {
            companion = null;
            tianshiImage = null;
        }
    }

    /** 加载主角精灵图 */
    private void loadImages() {
        while (stayImage == null) {
            stayImage = Utils.loadImage("/stay.png");
        }
        while (squatImage == null) {
            squatImage = Utils.loadImage("/squat.png");
        }
        while (runImage == null) {
            runImage = Utils.loadImage("/run.png");
        }
        while (jumpImage == null) {
            jumpImage = Utils.loadImage("/jump.png");
        }
        while (fireImage == null) {
            fireImage = Utils.loadImage("/roleFire.png");
        }
        switch (type) {
            case 1:
                while (stayImage == null) {
                    stayImage = Utils.loadImage("/stay.png");
                }
                break;
            case 3:
            case 5:
                if (firing) {
                    while (fireImage == null) {
                        fireImage = Utils.loadImage("/roleFire.png");
                    }
                } else {
                    while (jumpImage == null) {
                        jumpImage = Utils.loadImage("/jump.png");
                    }
                }
                break;
            case 4:
                while (squatImage == null) {
                    squatImage = Utils.loadImage("/squat.png");
                }
                break;
            case 6:
                while (fireImage == null) {
                    fireImage = Utils.loadImage("/roleFire.png");
                }
                break;
            case 2:
                while (runImage == null) {
                    runImage = Utils.loadImage("/run.png");
                }
                break;
            case 7:
                while (squatImage == null) {
                    squatImage = Utils.loadImage("/squat.png");
                }
                break;
        }
    }

    /** 绘制主角 */
    public void render(Graphics g) {
        // While hurtTimer is positive, every update where it is a multiple of 4 is not drawn. With
        // 20 updates, the frames at 20, 16, 12, 8 and 4 are skipped, which makes the hero blink.
        if (active && (hurtTimer % 4 > 0 || hurtTimer <= 0)) {
            Image image = null;
            switch (type) {
                case 1:
                    image = stayImage;
                    break;
                case 2:
                    image = runImage;
                    break;
                case 3:
                    if (firing) {
                        image = fireImage;
                    } else {
                        image = jumpImage;
                    }
                    break;
                case 4:
                    image = squatImage;
                    break;
                case 5:
                    image = jumpImage;
                    break;
                case 6:
                    image = fireImage;
                    break;
                case 7:
                    image = squatImage;
                    break;
            }
            if (image != null) {
                // The companion is drawn only when the hero is, so it blinks along with the hero.
                draw(g, image, drawOffsetX, drawOffsetY);
                drawCompanion(g);
            }
        }
    }

    /** 根据当前状态和帧索引计算绘制帧 */
    private void selectPose() {
        // The offsets are cleared first, so poses that set none draw with no shift.
        drawOffsetY = 0;
        drawOffsetX = 0;
        switch (type) {
            case 1:
                if (frame <= 1) {
                    setSourceRect(0, 0, 31, 43);
                    setHitBox(x, y, 23, 43);
                } else {
                    if (state == 0) {
                        drawOffsetX = -1;
                    }
                    setSourceRect(50, 0, 32, 43);
                    // In the second idle frame the hit box starts 8 pixels to the right (7 when
                    // state is 0) and keeps a width of 23.
                    setHitBox(x + drawOffsetX + 8, y, 23, 43);
                }
                break;
            case 3:
                if (firing) {
                    drawOffsetX = -1;
                    setSourceRect(55, 0, 39, 43);
                    setHitBox(x + drawOffsetX, y, 30, height);
                } else {
                    if (state == 1 && frame == 0) {
                        drawOffsetX = 4;
                    }
                    switch (frame) {
                        case 0:
                            setSourceRect(6, 0, 38, 43);
                            break;
                        case 1:
                            setSourceRect(52, 0, 42, 43);
                            break;
                    }
                    setHitBox(x + drawOffsetX, y, 30, height);
                }
                break;
            case 4:
                drawOffsetY = 2;
                setSourceRect(1, 6, 31, 36);
                // The squat pose is drawn 2 pixels lower and its hit box is 34 pixels tall instead
                // of 43.
                setHitBox(x, y, 31, 36 - drawOffsetY);
                break;
            case 5:
                setSourceRect(6, 0, 38, 43);
                setHitBox(x, y, width, height);
                break;
            case 6:
                if (state == 1) {
                    if (frame == 0) {
                        drawOffsetX = -6;
                        setSourceRect(0, 0, 30, 43);
                        setHitBox(x + drawOffsetX, y, 30, height);
                    } else {
                        drawOffsetX = -1;
                        setSourceRect(55, 0, 39, 43);
                        setHitBox(x + drawOffsetX, y, 30, height);
                    }
                } else if (frame == 0) {
                    drawOffsetX = 7;
                    setSourceRect(0, 0, 30, 43);
                    setHitBox(x + drawOffsetX, y, 30, height);
                } else {
                    drawOffsetX = -7;
                    setSourceRect(55, 0, 39, 43);
                    setHitBox(x + drawOffsetX, y, 30, height);
                }
                break;
            case 2:
                // Only state 1 shifts the run frames, by -7 for frame 0 and -10 for frames 1 and
                // 2.
                if (state == 0) {
                    drawOffsetX = 0;
                } else {
                    switch (frame) {
                        case 0:
                            drawOffsetX = -7;
                            break;
                        case 1:
                            drawOffsetX = -10;
                            break;
                        case 2:
                            drawOffsetX = -10;
                            break;
                    }
                }
                switch (frame) {
                    case 0:
                        setSourceRect(6, 7, 40, 36);
                        setHitBox(x + drawOffsetX, y, 35, 36);
                        break;
                    case 1:
                        setSourceRect(53, 7, 43, 36);
                        setHitBox(x + drawOffsetX, y, 35, 36);
                        break;
                    case 2:
                        setSourceRect(103, 7, 43, 36);
                        setHitBox(x + drawOffsetX, y, 35, 36);
                        break;
                }
                break;
            case 7:
                // The dying pose moves the drawing by (-6, 7) and leaves the hit box unchanged.
                drawOffsetX = -6;
                drawOffsetY = 7;
                setSourceRect(50, 18, 50, 25);
                break;
        }
    }

    /** 脚下悬空时转入下落状态 */
    private boolean checkFall() {
        // A true result from resolveBlockCollision means no support. The hero then enters type 5
        // with velY 2, and landY records where the fall began for the bounce check on landing.
        if (!frozen && camera.resolveBlockCollision(this)) {
            resetFrame();
            type = 5;
            velY = 2;
            landY = y;
            return true;
        }
        return false;
    }

    /** 下落重力累加 */
    private void applyGravity() {
        // Falling speed grows by 2 per update and is capped at 15. From 2, it goes 4, 6 and on up
        // to 14, then 15.
        velY += 2;
        if (velY > 15) {
            velY = 15;
        }
        moveY(velY);
    }

    /** 按当前朝向移动 x/y */
    private void moveByInput() {
        // Movement happens only when resolveWallCollision returns true. States 0 and 1 move 6
        // pixels horizontally, and states 2 and 3 move 4 pixels vertically within 0 to 224.
        if (camera.resolveWallCollision(this)) {
            switch (state) {
                case 0:
                    moveX(-6);
                    break;
                case 1:
                    moveX(6);
                    break;
                case 2:
                    if (y > 0) {
                        y -= 4;
                    }
                    break;
                case 3:
                    if (y < 224) {
                        y += 4;
                    }
                    break;
            }
        }
    }

    /** 受到伤害 */
    public void takeDamage(int amount) {
        // Hits are ignored while hurtTimer runs, so one contact costs at most one life per
        // immunity window.
        if (hurtTimer > 0) {
            return;
        }
        life--;
        if (life <= 0) {
            Bomb.spawnExplosion(x + 5, y + 5);
            // Types 3 and 5 are left alone, so an airborne hero keeps falling. Type 1 later turns
            // it to 7 once it is on the ground.
            if (type != 5 && type != 3) {
                type = 7;
            }
        } else {
            game.getSoundPlayer().play("lostBlood", 1);
            // A hit that does not kill gives 20 updates of immunity and blinking.
            hurtTimer = 20;
        }
    }

    /** 结束跑动或下蹲，回到站立 */
    public void stopMoving() {
        // Only running (type 2) and type 4 are cut back to standing. Any other type is left
        // unchanged.
        switch (type) {
            case 2:
                type = 1;
                resetFrame();
                break;
            case 4:
                type = 1;
                resetFrame();
                break;
        }
    }

    /** 起跳（初始化跳跃参数） */
    private void startJump() {
        // Each jump clears the firing and diagonal flags, so the caller sets diagonalJump after
        // this call for a diagonal jump.
        firing = false;
        hasFired = false;
        diagonalJump = false;
        type = 3;
        // Starting at -18 and gaining 3 per update, velY is negative for the first five moves (-15
        // to -3). That totals 45 units upward before the descent.
        velY = -18;
        landY = y;
        resetFrame();
    }

    public boolean isAlive() {
        return true;
    }
}
