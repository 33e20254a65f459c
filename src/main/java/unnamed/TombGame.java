/*
 * Runs the game's state machine on a canvas: update advances whichever state is current and
 * drawState paints it, with paint setting the clip and font first. A new game enters state 1,
 * where each update loads one of ten stage steps, then state 8 shows the level's name, then state
 * 2 plays. State 6 shows the run's time, score, completion, kills and relics, states 4 and 5 show
 * an end result, and state 0 hands input and drawing to the menu. The static counters are shared
 * with sprites such as Trap, and frameTimer is shared between the play clock and the title
 * countdown.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TombGame extends GameCanvas {

    /**
     * Public and static so sprites such as Trap add to them directly; resetStats zeroes all four.
     */
    public static int score = 0;
    public static int relics = 0;
    public static int kills = 0;
    public static int elapsedSeconds = 0;
    public GameMap maze;
    /**
     * Counts update ticks for both the play clock in tickTimer and the title countdown in state 8,
     * so either may start from a value the other left behind.
     */
    private byte frameTimer = 0;
    private LevelStage stage;
    private String[] levelNames;
    /**
     * Loading step from 0 to 10; advanceProgress raises it once per tick in state 1 and drawState
     * passes it to the loading bar as a share of 10.
     */
    private byte progress = 0;

    public TombGame() {
        // The static back-references are set before the menu is built, so any object made
        // afterwards can reach this canvas through them.
        LevelStage.game = this;
        GameMap.game = this;
        Sprite.canvas = this;
        // Building the menu here keeps this.menu non-null for handleCommand, which reads the field
        // directly instead of calling getMenu.
        this.getMenu();
        this.initLevelNames();
    }

    private void initLevelNames() {
        // Five names, read as levelNames[level - 1] in state 8, so level must stay between 1 and
        // 5.
        if (this.levelNames == null) {
            this.levelNames = new String[] { "\u53e4\u5893\u5916\u56f4", "\u53e4\u5893\u6697\u5ba4", "\u8fdb\u5165\u5893\u7a74", "\u53e4\u5893\u70bc\u72f1", "\u6b7b\u4ea1\u4e4b\u5730" };
        }
    }

    public GameStage getWorld() {
        // Created on first use; only a LevelStage is ever stored here, so the cast in
        // advanceProgress holds.
        if (this.stage == null) {
            this.stage = new LevelStage();
        }
        return this.stage;
    }

    public MenuScreen getMenu() {
        if (this.menu == null) {
            this.menu = new MenuScreen(this);
        }
        return this.menu;
    }

    private void advanceProgress() {
        // Loading takes eleven ticks: progress 9 becomes 10 and loads step 10, then the next call
        // finds 10, resets it to 0 so a later load starts over, and switches to the level title.
        if (this.progress < 10) {
            this.progress += 1;
            ((LevelStage) this.getWorld()).loadStage(this.progress);
        } else {
            this.progress = 0;
            this.state = 8;
            KeyState.getInstance().reset();
        }
    }

    public void drawState(Graphics graphics) {
        // Sets the canvas font field first, so the local font read back on the next line measures
        // the same text that gets drawn.
        graphics.setFont(font);
        Font font = graphics.getFont();
        switch (this.state) {
            case 0:
                this.getMenu().render(graphics);
                break;
            case 1:
                super.drawLoading(graphics, this.getHeight() - 20, this.progress, 10, 4);
                break;
            case 2:
                if (Hero.inPit) {
                    // While Hero.inPit is set, tiles are drawn after the sprites and the player,
                    // so they cover them. Otherwise they go underneath.
                    this.maze.drawBackground(graphics);
                } else {
                    this.maze.drawTiles(graphics);
                }
                this.getWorld().draw(graphics);
                this.player.render(graphics);
                if (Hero.inPit) {
                    this.maze.drawTiles(graphics);
                }
                // The HUD is drawn after both tile passes, so neither covers it.
                this.maze.drawHud(graphics);
                // While the banner has text left it is painted in place of the bottom-left label.
                if (MessageBanner.getInstance().hasMore()) {
                    MessageBanner.getInstance().paint(graphics);
                    break;
                } else {
                    graphics.drawString("\u83dc\u5355", 2, screenHeight - font.getHeight(), 0);
                }
                break;
            case 4:
            case 5:
                Utils.fillScreen(graphics, 0);
                this.drawResult(graphics);
                this.getMenu().drawLeftArrow(graphics);
                this.getMenu().drawRightArrow(graphics);
                break;
            case 6:
                Utils.fillScreen(graphics, 0);
                drawStats(graphics);
                this.getMenu().drawLeftArrow(graphics);
                break;
            case 8:
                this.maze.drawTiles(graphics);
                // The name is centred and boxed with 15 pixels of margin left and right and 5
                // above and below; for a 176-wide screen and an 80-pixel name, i is 48 and the box
                // spans x 33 to 143.
                String s = this.levelNames[level - 1];
                int i = (this.getWidth() - font.stringWidth(s)) / 2;
                int j = this.getHeight() / 2 - font.getHeight();
                Utils.drawFrame(graphics, i - 15, j - 5, font.stringWidth(s) + 30,
                        font.getHeight() + 10);
                graphics.setColor(0xffffff);
                graphics.drawString(s, i, j, 0);
                break;
            default:
                break;
        }
        // When PayFlow.isDone reports true its overlay is painted last and the method returns, so
        // the sound notice below is skipped that frame.
        if (PayFlow.isDone()) {
            PayFlow.paint(graphics);
            return;
        }
        // Blinks the sound notice while keyCooldown is positive: it shows when the value leaves a
        // remainder mod 3, so of 5, 4 and 3 it is drawn for 5 and 4 and hidden for 3.
        if (keyCooldown > 0 && keyCooldown % 3 > 0) {
            String s = "\u58f0\u97f3-\u6253\u5f00";
            // Which of the two strings appears depends only on Utils.soundOn.
            if (!Utils.soundOn) {
                s = "\u58f0\u97f3-\u5173\u95ed";
            }
            // The black box reaches 4 pixels past the text on each side and 2 above and below it,
            // behind the red text.
            int x = (screenWidth - font.stringWidth(s)) / 2 - 4;
            int y = screenHeight / 2 - 2;
            int w = font.stringWidth(s) + 8;
            int h = font.getHeight() + 4;
            graphics.setColor(0);
            graphics.fillRect(x, y, w, h);
            graphics.setColor(0xff0000);
            graphics.drawString(s, (screenWidth - font.stringWidth(s)) / 2, screenHeight / 2, 0);
        }
    }

    public void paint(Graphics graphics) {
        // Resetting the clip to the whole screen lets this frame draw everywhere, whatever clip
        // was left from before.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setFont(font);
        this.drawState(graphics);
    }

    private void drawStats(Graphics graphics) {
        this.drawPanel(graphics);
        Font font = graphics.getFont();
        int fontHeight = font.getHeight();
        // The title sits 30 pixels down; a gold rule crosses the panel and a black segment the
        // width of the title is drawn over its middle, so the rule looks broken around the white
        // text.
        int fontOffsetY = 30;
        int fontOffsetX = 20;
        String statsTitle = "\u6280\u672f\u7edf\u8ba1";
        int statsTitleWidth = font.stringWidth(statsTitle);
        graphics.setColor(0xffc834);
        graphics.drawLine(fontOffsetX, fontOffsetY + fontHeight / 2, this.getWidth() - fontOffsetX,
                fontOffsetY + fontHeight / 2);
        graphics.setColor(0x0);
        graphics.drawLine((this.getWidth() - statsTitleWidth) / 2,
                fontOffsetY + fontHeight / 2,
                (this.getWidth() - statsTitleWidth) / 2 + statsTitleWidth,
                fontOffsetY + fontHeight / 2);
        graphics.setColor(0xffffff);
        graphics.drawString(statsTitle, this.getWidth() / 2, fontOffsetY, Graphics.HCENTER | Graphics.TOP);
        // Rows start two font heights below the title and step by font height plus 3; labels and
        // values use the same x and step, differing only in the final flag.
        fontOffsetY += fontHeight * 2;
        String[] statLabels = new String[] { "\u7528\u65f6\uff1a", "\u5f97\u5206\uff1a", "\u4efb\u52a1\u5b8c\u6210\uff1a", "\u6740\u654c\uff1a", "\u83b7\u5f97\u6587\u7269\uff1a" };
        Utils.drawTextColumn(graphics, statLabels, fontOffsetX + 2, fontOffsetY, fontHeight + 3, true);
        // An elapsedSeconds of 125 shows as 2 minutes and 5 seconds.
        int seconds = elapsedSeconds % 60;
        int minutes = elapsedSeconds / 60;
        int completionPct;
        // Phase 3 forces 100%; otherwise integer division of cameraX by the map width, taken as 32
        // pixels per column of tiles[0], gives for example 640 of a 40-column, 1280-pixel map as
        // 50%.
        if (this.phase == 3) {
            completionPct = 100;
        } else {
            // share of the map width scrolled so far
            completionPct = this.maze.cameraX * 100 / (this.maze.tiles[0].length * 32);
        }
        String[] statValues = new String[] { minutes + " \u5206 " + seconds + " \u79d2", score + "",
                completionPct + "%", kills + "", relics + "" };
        Utils.drawTextColumn(graphics, statValues, fontOffsetX + 2, fontOffsetY, fontHeight + 3, false);
    }

    private void drawResult(Graphics graphics) {
        this.drawPanel(graphics);
        Font font = graphics.getFont();
        int fontHeight = font.getHeight();
        int fontOffsetY = 30;
        int fontOffsetX = 20;
        String statusTitle;
        // State 4 picks the first title and three lines, any other state reaching here picks the
        // second set; the lines start two font heights below the title.
        if (4 == this.state) {
            statusTitle = "\u6e38\u620f\u901a\u5173\uff01";
        } else {
            statusTitle = "\u6e38\u620f\u5931\u8d25\uff01";
        }
        int statusTitleWidth = font.stringWidth(statusTitle);
        graphics.setColor(0xffc834);
        graphics.drawLine(fontOffsetX, fontOffsetY + fontHeight / 2, this.getWidth() - fontOffsetX,
                fontOffsetY + fontHeight / 2);
        graphics.setColor(0x0);
        graphics.drawLine((this.getWidth() - statusTitleWidth) / 2,
                fontOffsetY + fontHeight / 2,
                (this.getWidth() - statusTitleWidth) / 2 + statusTitleWidth,
                fontOffsetY + fontHeight / 2);
        graphics.setColor(0xffffff);
        graphics.drawString(statusTitle, this.getWidth() / 2, fontOffsetY, Graphics.HCENTER | Graphics.TOP);
        String msg1 = null;
        String msg2 = null;
        String msg3 = null;
        if (4 == this.state) {
            msg1 = "\u606d\u559c\u4f60\uff0c";
            msg2 = "\u987a\u5229\u5b8c\u6210\u4efb\u52a1\uff0c";
            msg3 = "\u662f\u5426\u91cd\u73a9\uff1f";
        } else {
            msg1 = "\u4f60\u5df2\u7ecf\u6b7b\u4e86\uff0c";
            msg2 = "\u63a2\u9669\u5c1a\u672a\u5b8c\u6210\uff0c";
            msg3 = "\u662f\u5426\u7ee7\u7eed\u6311\u6218\uff1f";
        }
        String[] message = new String[] { msg1, msg2, msg3 };
        Utils.drawCenteredText(graphics, message, 0, 4, fontOffsetY + fontHeight * 2);
    }

    private void drawPanel(Graphics graphics) {
        // Three layers: a coloured fill inset 1 pixel, an outline inset 2, and a black fill inset
        // 3, all with 7-pixel corners; offsetY of 0 lets the panel use the full height.
        int arc = 7;
        int border = 1;
        int inner = 1;
        int offsetY = 0;
        graphics.setColor(991155);
        graphics.fillRoundRect(border, border, this.getWidth() - border * 2,
                this.getHeight() - border * 2 - offsetY, arc, arc);
        graphics.setColor(12178675);
        graphics.drawRoundRect(border + inner, border + inner,
                this.getWidth() - (border + inner) * 2 - 1,
                this.getHeight() - offsetY - (border + inner) * 2 - 1, arc, arc);
        graphics.setColor(0);
        graphics.fillRoundRect(border + inner + 1, border + inner + 1,
                this.getWidth() - (border + inner + 1) * 2,
                this.getHeight() - offsetY - (border + inner + 1) * 2, arc, arc);
    }

    public void update() {
        switch (this.state) {
            case 0:
                this.getMenu().update();
                break;
            case 1:
                this.advanceProgress();
                break;
            case 2:
                // Cleared on every play tick, before the world and player update.
                Hero.frozen = false;
                this.getWorld().update();
                this.player.update();
                // The camera follows after the player has moved, so the end check and this frame's
                // drawing use the new position.
                this.maze.followPlayer();
                // On the tick the end is reached the play clock does not advance.
                if (this.maze.reachedLevelEnd(this.player)) {
                    this.win();
                    KeyState.getInstance().reset();
                    KeyState.getInstance().startLock();
                } else {
                    this.tickTimer();
                }
                // While the banner has text left it consumes the rest of the tick, so key 8 cannot
                // open the in-game menu until the banner is done.
                if (MessageBanner.getInstance().hasMore()) {
                    MessageBanner.getInstance().update();
                    break;
                }
                if (KeyState.getInstance().getKeyState((byte) 8) >= 1) {
                    this.handleCommand("\u6e38\u620f\u83dc\u5355");
                    KeyState.getInstance().reset();
                    KeyState.getInstance().startLock();
                }
                break;
            case 4:
            case 5:
                // Key 9 wins over key 8 when both are held.
                if (KeyState.getInstance().getKeyState((byte) 9) >= 1) {
                    this.handleCommand("\u4e3b\u83dc\u5355");
                    KeyState.getInstance().reset();
                    KeyState.getInstance().startLock();
                } else if (KeyState.getInstance().getKeyState((byte) 8) >= 1) {
                    // With no lives left PayFlow is reset and the menu returns; otherwise the
                    // player goes back to its reset position, the banner is cleared and play
                    // resumes on the same level without loading.
                    if (lives <= 0) {
                        PayFlow.resetToStart();
                        this.state = 0;
                    } else {
                        this.player.resetPosition();
                        MessageBanner.getInstance().clear();
                        this.state = 2;
                    }
                    KeyState.getInstance().reset();
                    KeyState.getInstance().startLock();
                }
                break;
            case 6:
                if (KeyState.getInstance().getKeyState((byte) 8) >= 1) {
                    // Only phase 3 clears the run counters: from level 5 the run ends in state 4,
                    // below it the level rises and loading restarts in state 1; any other phase
                    // goes to state 5.
                    if (this.phase == 3) {
                        if (level >= 5) {
                            this.state = 4;
                            this.getSoundPlayer().play("over", 1);
                        } else {
                            level += 1;
                            this.state = 1;
                        }
                        this.resetStats();
                    } else {
                        this.state = 5;
                        this.getSoundPlayer().play("over", 1);
                    }
                    KeyState.getInstance().reset();
                    KeyState.getInstance().startLock();
                }
                break;
            case 8:
                // Starting from 0 the title stays for 32 ticks: frameTimer climbs to 31, and the
                // next tick resets it and enters play.
                if (this.frameTimer > 30) {
                    this.frameTimer = 0;
                    this.state = 2;
                    KeyState.getInstance().reset();
                } else {
                    this.frameTimer += 1;
                }
                break;
            default:
                break;
        }
        // Runs after every state, including one changed during this tick.
        KeyState.getInstance().tick();
    }

    private void resetStats() {
        // lives and totalScore are left alone; startNewGame sets those itself.
        score = 0;
        kills = 0;
        relics = 0;
        elapsedSeconds = 0;
    }

    // one second of play time every thirteen ticks
    private void tickTimer() {
        // Reaching 12 resets the counter instead of raising it, so the second is counted on the
        // call after 12; arriving from state 8 always starts the count at 0.
        if (this.frameTimer >= 12) {
            this.frameTimer = 0;
            elapsedSeconds += 1;
            return;
        }
        this.frameTimer += 1;
    }
    private void releaseMazeImages() {
        // Images are released whenever play leaves for the menu and reloaded on continuing; a null
        // maze is skipped.
        if (this.maze != null) {
            this.maze.clearImages();
        }
    }
    private void reloadMazeImages() {
        if (this.maze != null) {
            this.maze.loadImages();
        }
    }

    public void handleCommand(String command) {
        // Commands match by exact string and unmatched ones do nothing; both menu commands free
        // maze images before the menu takes over, and the in-game one also stops the player.
        if (command.equals("\u4e3b\u83dc\u5355")) {
            this.releaseMazeImages();
            this.state = 0;
            this.menu.handleCommand("\u4e3b\u83dc\u5355");
        } else if (command.equals("\u6e38\u620f\u83dc\u5355")) {
            this.releaseMazeImages();
            this.player.stopMoving();
            this.state = 0;
            this.menu.handleCommand("\u6e38\u620f\u83dc\u5355");
        } else if (command.equals("\u65b0\u6e38\u620f")) {
            this.startNewGame();
        } else if (command.equals("\u7ee7\u7eed\u6e38\u620f")) {
            this.reloadMazeImages();
            this.state = 2;
        } else if (command.equals("\u9000\u51fa\u6e38\u620f")) {
            this.stop();
        }
    }

    private void startNewGame() {
        // A new run starts with one life and passes through loading, where the stage to load
        // follows from level.
        lives = 1;
        totalScore = 0;
        // The starting level comes from the menu's zero-based selection.
        level = this.getMenu().selectedIndex + 1;
        this.state = 1;
        this.resetStats();
    }

    public void hideNotify() {
        // Hiding the canvas during play goes through the same in-game menu command as key 8,
        // releasing images and stopping the player.
        if (this.state == 2) {
            this.handleCommand("\u6e38\u620f\u83dc\u5355");
        }
    }
}
