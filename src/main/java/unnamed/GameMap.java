/*
 * Holds a level's grid of 32-pixel tiles and the camera over it, draws the background, tiles and
 * HUD, and resolves the hero's collisions against the grid. The static game reference must be set
 * before construction, because the constructor reads the screen size and registers the instance as
 * Sprite.camera. loadImages must run before any draw call, since drawing reads the background,
 * HUD, digit and tile atlas images. Each frame, followPlayer eases the camera toward the player
 * and applies any bounce started by triggerBounce. drawTiles and drawHud then render relative to
 * cameraX and cameraY, while the resolve methods read and rewrite hero coordinates and may flip
 * switch tiles in the grid.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap
{

    private Image elementImage; //游戏信息
    private Image bgImage; //背景。。
    private Image spriteEImage;
    private static Image numberImage;

    public static Image mapImage;
    /**
     * Grid indexed [row][column], each cell 32x32 pixels. 0 is empty; any other value is one plus
     * an index into the 4-column mapImage atlas. Lookups outside the grid through getTile read as
     * 0.
     */
    public int tiles[][];

    /**
     * Frames left in a camera bounce: 2 lifts the view, 1 drops it back, 0 means idle.
     */
    private int bounceTimer; //掉落时间
    /**
     * 1 selects an 8-pixel bounce, any other value a 4-pixel one.
     */
    private int bounceDir; //掉落方向
    /**
     * Camera goal used by followPlayer's easing; updateCamera sets it equal to the camera so later
     * easing starts without a jump.
     */
    private int targetX, targetY;
    /**
     * Top-left corner of the view in map pixels; every draw subtracts these.
     */
    public int cameraX, cameraY;

    public static TombGame game;
    private final int startX = 0;
    private final int startY = 0;

    private final int screenWidth;
    private final int hpIconX = 26;
    /**
     * Left x of the score digits, 35 pixels in from the right edge.
     */
    private final int timeX;
    private final int hpBarY = 12;
    private final int hpBarBaseWidth = 29;
    private final int spriteEX = 26;
    private final int spriteEY = 20;

    public boolean isVisible(Sprite s)
    {
        // Sprite y is its bottom edge, so the vertical test compares the top (y - height) with the
        // view bottom and y with the view top. Edges that only touch count as hidden.
        return s.x + s.width > cameraX && s.x < cameraX + GameCanvas.screenWidth
                && s.y - s.height < GameCanvas.screenHeight + cameraY && s.y > cameraY;
    }

    public GameMap()
    {
        screenWidth = game.getWidth();
        timeX = game.getWidth() - 35;
        Sprite.camera = this;
    }

    public int toScreenX(int x)
    {
        return x - cameraX;
    }

    public int toScreenY(int y)
    {
        return y - cameraY;
    }

    public void triggerBounce(int dir)
    {
        // Ignored while a bounce is running, so repeated triggers cannot extend or restart it.
        if (bounceTimer <= 0)
        {
            bounceDir = dir;
            bounceTimer = 2;
        }
    }

    public void clearImages()
    {
        // numberImage and mapImage are static, so clearing them also affects drawNumber and any
        // other GameMap; spriteEImage is left as is.
        bgImage = null;
        elementImage = null;
        numberImage = null;
        mapImage = null;
    }

    public void loadImages()
    {        
        bgImage = null;
        // Levels outside 1 to 5 leave bgImage null.
        switch(game.level){
            case 1:
                bgImage = Utils.loadImage("/bg1.png");
                break;
            case 2:
                bgImage = Utils.loadImage("/bg2.png");
                break;
            case 3:
                bgImage = Utils.loadImage("/bg3.png");
                break;
            case 4:
                bgImage = Utils.loadImage("/bg4.png");
                break;
            case 5:
                bgImage = Utils.loadImage("/bg5.png");
                break;
        }

        // Each of these loads is repeated until it returns non-null, so the method does not return
        // until all three images exist.
        while (elementImage == null)
        {
            elementImage = Utils.loadImage("/element.png");
        }

        while (numberImage == null)
        {
            numberImage = Utils.loadImage("/number.png");
        }

        while (mapImage == null)
        {
            mapImage = Utils.loadImage("/map.png");
        }
    }

    public void updateCamera(Hero hero)
    {
        // Snaps the camera at once instead of easing. State 0 puts the hero near the right side of
        // the view, state 1 near the left; other states keep the previous cameraX. Example: screen
        // 240, hero.x 500, width 35, state 0 gives 500 + 10 + 35 - 240 = 305.
        switch (hero.state)
        {
            case 0:
                cameraX = hero.x + 10 + hero.width - game.getWidth();
                break;
            case 1:
                cameraX = hero.x - 15 + 5;
                break;
        }

        // Keeps the view inside the map: from 0 to the map width (columns times 32) minus the
        // screen width.
        if (cameraX < 0)
        {
            cameraX = 0;
        }
        else if (cameraX > (tiles[0].length << 5) - game.getWidth())
        {
            cameraX = (tiles[0].length << 5) - game.getWidth();
        }

        // Only screens up to 220 pixels tall scroll vertically, keeping the player about 30 pixels
        // below the view's middle.
        if (game.getHeight() <= 220)
        {
            cameraY = TombGame.player.y - (game.getHeight() >> 1) - 30;
            if (cameraY < 0)
            {
                cameraY = 0;
            }
            else if (cameraY > (tiles.length << 5) - game.getHeight())
            {
                cameraY = (tiles.length << 5) - game.getHeight();
            }
        }

        targetX = cameraX;
        if (game.getHeight() <= 220)
            targetY = cameraY;
        // Taller screens always show the bottom rows of the map.
        if (game.getHeight() > 220)
            cameraY = (tiles.length << 5) - game.getHeight();
    }

    private void updateBounce()
    {
        // Net movement over the two frames is zero: with bounceDir 1 the view moves up 8, then
        // down 8.
        if (bounceTimer > 0)
        {
            int BOUNCE_UP = 8;
            int BOUNCE_DOWN = 4;

            int bounceDelta;
            if (bounceDir == 1)
                bounceDelta = BOUNCE_UP;
            else
                bounceDelta = BOUNCE_DOWN;

            if (bounceTimer > 1)
                cameraY -= bounceDelta;
            else
                cameraY += bounceDelta;
            bounceTimer--;
        }
    }

    public void drawTiles(Graphics g)
    {
        // While Hero.inPit is set, the background is not repainted.
        if (!Hero.inPit)
            drawBackground(g);

        int singleIndex, startRow, startCol, endRow, endCol;
        int drawX, drawY;
        int clipX, clipY;
        // Visible cell range; one extra row and two extra columns cover partly shown cells.
        // Example: camera (100, 40) on a 176x208 screen gives rows 1 to 8 and columns 3 to 10,
        // both exclusive, before clamping to the grid.
        startRow = cameraY >> 5;
        startCol = cameraX >> 5;
        endRow = (game.getHeight() >> 5) + 1 + startRow;
        endCol = (game.getWidth() >> 5) + 2 + startCol;
        if (startRow < 0)
            startRow = 0;
        if (startCol < 0)
            startCol = 0;
        if (endRow >= tiles.length)
            endRow = tiles.length;
        if (endCol >= tiles[0].length)
            endCol = tiles[0].length;

        for (int y = startRow; y < endRow; y++)
        {
            for (int x = startCol; x < endCol; x++)
            {
                if (tiles[y][x] != 0)
                {
                    // Atlas lookup: tile 6 gives index 5, so atlas column 1, row 1, clip (32, 32).
                    singleIndex = tiles[y][x] - 1;
                    drawX = (x << 5) - cameraX;
                    drawY = (y << 5) - cameraY;
                    clipX = (singleIndex % 4) << 5;
                    clipY = (singleIndex >> 2) << 5;
                    if (drawX + 32 > 0 && drawX < GameCanvas.screenWidth && drawY + 32 > 0 && drawY < GameCanvas.screenHeight)
                    {
                        Utils.drawClipped(g, mapImage, drawX, drawY, clipX, clipY, 32, 32);
                    }
                    // Resets the clip to the full screen after each non-empty cell, whether or not
                    // it was drawn.
                    g.setClip(startX, startY, GameCanvas.screenWidth, GameCanvas.screenHeight);
                }
            }
        }
    }

    public void drawBackground(Graphics g)
    {
        // Tiles the background horizontally, scrolled by cameraX modulo the image width; it never
        // scrolls vertically. Example: 240-wide image, cameraX 300 gives offset 60 and copies at
        // -60 and 180; a third copy is drawn only when the image is narrower than the screen.
        g.setClip(startX, startY, game.getWidth(), game.getHeight());
        int offset = cameraX % bgImage.getWidth();

        g.drawImage(bgImage, startX - offset, startY, 0);
        g.drawImage(bgImage, bgImage.getWidth() - offset, startY, 0);
        if (bgImage.getWidth() < game.getWidth())
        {
            g.drawImage(bgImage, (bgImage.getWidth() << 1) - offset, 0, 0);
        }
    }

    public void drawHud(Graphics g) {
        int barPadding = 0;
        g.setClip(barPadding, barPadding, game.getWidth(), game.getHeight());
        g.drawImage(elementImage, barPadding, barPadding, 0);
        // Lives as two zero-padded digits at (3, 30).
        drawNumber(g, game.lives, 2, 3, 30);

        if (game.lives > 0) {
            g.setColor(0xffffff);
            // Clamps a negative life to 0 on the player itself before the bar math.
            if (TombGame.player.life < 0) TombGame.player.life = 0;
            // The white rectangle covers the lost part of a 60-pixel bar at x 29, scaled on 8 life
            // points: life 5 gives 60*5/8 = 37, so it covers x 66 with width 23.
            g.fillRect(hpBarBaseWidth + 60 * TombGame.player.life / 8, hpBarY, 60 - 60 * TombGame.player.life / 8, 4);
        }

        if (Hero.companionEnabled) {
            // Loaded on first use while the companion is enabled and released when it is off.
            if (spriteEImage == null) spriteEImage = Utils.loadImage("spriteE");
            g.drawImage(spriteEImage, spriteEX, spriteEY, 0);

            g.setColor(0xffffff);
            // Same scheme for energy on 800 points: energy 400 gives 41*400/800 = 20, covering x
            // 68 with width 21.
            g.fillRect(spriteEX + 22 + (41 * (TombGame.player.energy) / 800), spriteEY+1, 41 - (41 * (TombGame.player.energy) / 800), 2);
        } else {
            spriteEImage = null;
        }

        if (game.state == 2) {
            // Builds mm:ss with zero padding; minutes of 10 or more are shown as they are.
            // Example: 75 seconds gives 01:15, 5 seconds gives 00:05.
            String second = TombGame.elapsedSeconds % 60 + "";
            String minute = TombGame.elapsedSeconds / 60 + "";
            if (TombGame.elapsedSeconds % 60 < 10) second = 0 + second;

            if (TombGame.elapsedSeconds / 60 >= 10)
            {
            }
            else if (TombGame.elapsedSeconds / 60 > 0)
            {
                minute = 0 + minute;
            }
            else {
                minute = "00";
            }

            String time = minute + ":" + second;
            g.setColor(0xffff00);
            Font font = g.getFont();
            // Right-aligned against the screen edge at y 26.
            g.drawString(time, screenWidth - font.stringWidth(time), 26, 0);
        }

        // Score as five digits; drawNumber drops any higher digits.
        drawNumber(g, game.totalScore, 5, timeX, 12);
    }

    public boolean resolveBlockCollision(Hero h)
    {
        // Returns true while the hero is still falling. The cell at x + 5 and the cell to its
        // right are both probed, since the hero can straddle two columns.
        int tileX, tileY;

        // Probes the cell under the hero's next position. Returns false when the hero lands, with y
        // snapped to the row top.
        int y = h.y + h.velY;
        int probeInset = 5;

        tileY = y >> 5;
        tileX = (h.x + probeInset) >> 5;

        boolean result = true;
        if (tileY < tiles.length && tileY >= 0)
        {
            if (isSolid(tileY, tileX))
            {
                int borderBottomY = 20;
                int borderX = 5;
                int mapY = tileY << 5;
                int mapX = tileX << 5;
                // Landing needs the next y within the top 20 pixels of the row and horizontal
                // overlap with 5-pixel insets. Example: y 90, velY 6 probes y 96, row 3 at mapY
                // 96; 96 < 116, so the hero lands and y becomes 96.
                if ((h.y + h.velY < (mapY + borderBottomY)) && (h.x + 30 - borderX > mapX) && (h.x < (mapX + 32 - borderX)))
                {
                    // A spike under the hero hurts only while life is above 0, and it still counts
                    // as ground.
                    if (isSpikeTile(tileY, tileX) && h.life > 0) {
                        if (h.x + 35 > mapX
                                && h.x < (mapX + 32 - 10)) {
                            h.takeDamage(1);
                        }
                    } else if (isPitTile(tileY, tileX)
                            && ((h.x + 35 > mapX + 16
                            && h.x < mapX) || (h.x < mapX + 16
                            && h.x + 35 > mapX))) {
                        // The pit tile (20) drops the hero behind the tiles and reports "not landed".
                        Hero.inPit = true;
                        return true;
                    }
                    result = false;
                }

            }

            // In the right-hand cell a spike only hurts and never stops the fall; other solid
            // cells land the hero with the same 20-pixel and inset tests.
            if (isSolid(tileY, tileX + 1))
            {
                int mapY = tileY << 5;
                int mapX = (tileX + 1) << 5;
                if (isSpikeTile(tileY, tileX + 1) && h.life > 0) {
                    if (h.x + 30 > mapX + 10
                            && h.x < (mapX + 32 - 10))
                    {
                        h.takeDamage(1);
                    }
                } else if (h.y + h.velY < (mapY + 20) && h.x + 30 - 5 > mapX && h.x < (mapX + 32 - 5))
                {
                    result = false;
                }

            }

            if (!result)
            {
                h.y = tileY << 5;
            }
        }

        return result;
    }

    private boolean isSpikeTile(int y, int x)
    {
        return getTile(y, x) == 18;
    }

    private boolean isPitTile(int y, int x)
    {
        return getTile(y, x) == 20;
    }

    public boolean resolveCeilingCollision(Hero hero)
    {

        // Returns false when the head hits a block during the move; true means the way up is
        // clear, including at a map edge, where no ceiling test is made.
        if (resolveMapEdge(hero))
        {
            return true;
        }

        int y = hero.y - hero.height + hero.velY;
        int tileY = y >> 5;
        int tileX = hero.x >> 5;
        // Leftward shift of the overlap rectangle: 10 pixels, or 20 in state 1.
        int i = -10;

        if (hero.state == 1)
            i = -20;
        if ((isSolid(tileY, tileX) || isToggleTile(tileY, tileX))
                && hero.overlapsRect((tileX << 5) + i, (tileY << 5) + 32, 32, 32))
        {
            // Touching a solid ceiling
            hero.y = (tileY << 5) + 32 + hero.height - 4;
            // The hero is left with its top 4 pixels inside the block's bottom edge. A head hit
            // flips a switch tile between 21 and 23; toggleTile leaves other tiles unchanged.
            toggleTile(tileY, tileX);
            return false;
        }
        else if (isSolid(tileY, tileX + 1) || isToggleTile(tileY, tileX + 1))
        {
            int mapX = (tileX + 1) << 5;
            if (hero.x + 33 > mapX
                    && hero.overlapsRect(mapX + i, (tileY << 5) + 32, 32, 32))
            {
                hero.y = (tileY << 5) + 32 + hero.height - 4;
                toggleTile(tileY, tileX + 1);
                return false;
            }
        }
        return true;
    }

    public boolean resolveWallCollision(Hero hero)
    {
        // Returns false when blocked by a wall or the map edge, after pushing hero.x flush against
        // the blocking cell.
        if (resolveMapEdge(hero))
        {
            // Reached map edge
            return false;
        }
        int y = hero.y;
        int tileY = y >> 5;
        // A hero standing exactly on a row top (y a multiple of 32) belongs to the row above, so
        // that row is tested; the row above it is also tested when the hero overlaps it.
        if (hero.y % 32 == 0)
        {
            tileY--;
        }
        if (hero.state == 0)
        {
            // State 0 probes 10 pixels left of x and parks the hero at the cell's right edge.
            int tileX = (hero.x - 10) >> 5;
            if (tileX < 0)
                tileX = 0;

            if (isSolid(tileY, tileX))
            {
                hero.x = (tileX << 5) + 32;
                return false;
            }
            else if ((isSolid(tileY - 1, tileX)) && hero.overlapsRect(tileX << 5, (tileY - 1) << 5, 32, 32))
            {
                hero.x = (tileX << 5) + 32;
                return false;
            }

        }
        else
        {
            // Shift binds looser than addition, so this is (x + 37) >> 5; the hero ends 33 pixels
            // left of the blocking cell.
            int tileX = hero.x + 35 + 2 >> 5;
            if (isSolid(tileY, tileX))
            {
                hero.x = (tileX << 5) - 33;
                return false;
            }
            else if ((isSolid(tileY - 1, tileX)) && hero.overlapsRect(tileX << 5, (tileY - 1) << 5, 32, 32))
            {
                hero.x = (tileX << 5) - 33;
                return false;
            }
        }
        return true;
    }

    private boolean isSolid(int y, int x)
    {
        // Cells outside the map read as 0, so they are never solid.
        int curTile = getTile(y, x);
        if (curTile == 0)
            return false;
        // Values 0, 10, 14 and 15 are passable. Every other value, including spikes, pits and
        // switches, is solid.
        if ((curTile == 14) || (curTile == 15) || curTile == 10)
            return false;
        return true;
    }

    private boolean isToggleTile(int y, int x)
    {
        int curTile = getTile(y, x);
        if (curTile == 21 || curTile == 23)
            return true;
        return false;
    }

    private int getTile(int y, int x)
    {
        if (isOutOfBounds(y, x))
        {
            return 0;
        }
        return tiles[y][x];
    }

    private boolean isOutOfBounds(int y, int x)
    {
        if (y < 0 || y >= tiles.length
                || x < 0 || x >= tiles[0].length)
        {
            return true;
        }
        return false;
    }

    private boolean resolveMapEdge(Hero hero)
    {
        // True when the hero is at the edge it moves toward: state 0 checks x <= 0, state 1 checks
        // x reaching the last column's left edge. Type 2 heroes find the edge 6 pixels early and
        // are clamped onto it; other types are only reported. Other states never report an edge.
        int offscreenProtection = 0;
        if (hero.type == 2)
            offscreenProtection = 6;
        switch (hero.state)
        {
            case 0:
                if (hero.x - offscreenProtection <= 0)
                {
                    if (hero.type == 2)
                        hero.x = 0;
                    return true;
                }
                break;
            case 1:
                if (hero.x + offscreenProtection >= (tiles[0].length << 5) - 32)
                {
                    if (hero.type == 2)
                        hero.x = (tiles[0].length << 5) - 32;
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean reachedLevelEnd(Hero hero)
    {
        // Level 2 ends when the hero is past x 96 and within 10 pixels of the top of the view.
        // Every other level ends past the start of the second-last column, e.g. 48*32 = 1536 for a
        // 50-column map.
        if (game.level == 1)
            return hero.x > ((tiles[0].length - 2) * 32);
        else if (game.level == 2)
            return hero.x > 96 && toScreenY(hero.y) < 10;
        else
            return hero.x > ((tiles[0].length - 2) * 32);
    }

    private void toggleTile(int y, int x)
    {
        switch (getTile(y, x))
        {
            case 21:
                tiles[y][x] = 23;
                break;
            case 23:
                tiles[y][x] = 21;
                break;
        }
    }

    private static void drawDigit(Graphics g, int x, int y, int num)
    {

        // numberImage holds ten 7-pixel-tall glyphs in a row, each a tenth of its width; num
        // selects the glyph.
        int size = numberImage.getWidth() / 10;
        Utils.drawClipped(g, numberImage, x, y, num * size, 0, size, 7);
    }

    public static void drawNumber(Graphics g, int num, int digits, int x, int y)
    {
        // Draws num zero-padded to the given number of places, 7 pixels apart, most significant
        // first. Digits go into t least significant first, so 123 with 5 places gives t =
        // {3,2,1,0,0} and is drawn as 00123; extra high digits are dropped, so 123456 shows 23456.
        int[] t = new int[digits];
        int k = 0, i = t.length - 1;
        for (; i >= 0; i--) t[i] = 0;
        for (int n = num; n != 0 && k < t.length; n /= 10)
            t[k++] = n % 10;

        for (i = t.length - 1; i >= 0; --i) {
            drawDigit(g, x + 7 * (t.length - 1 - i), y, t[i]);
        }
    }

    public void followPlayer()
    {
        Sprite player = TombGame.player;
        switch (player.state)
        {
            case 0:
                targetX = player.x + 20 + 33 - game.getWidth();
                break;
            case 1:
                targetX = player.x - 15 - 5;
                break;
        }

        // Moves the camera halfway toward its target on each call. Example: target 200, camera 100
        // gives 150, then 175, and so on.
        cameraX = (targetX + cameraX) >> 1;
        if (cameraX < 0)
        {
            cameraX = 0;
        }
        if (cameraX > (tiles[0].length << 5) - game.getWidth())
        {
            cameraX = (tiles[0].length << 5) - game.getWidth();
        }

        // Vertical easing pauses while a bounce runs, so the bounce offsets are not averaged away.
        if (bounceTimer == 0 && game.getHeight() <= 220)
        {
            targetY = TombGame.player.y - (game.getHeight() >> 1) - 30;
            cameraY = (targetY + cameraY) >> 1;
        }

        // The bounce is applied after easing and before clamping, so clamping can cut it short at
        // the map edges.
        updateBounce();

        if (game.getHeight() <= 220)
        {
            if (cameraY < 0)
            {
                cameraY = 0;
            }
            else if (cameraY > (tiles.length << 5) - game.getHeight())
            {
                cameraY = (tiles.length << 5) - game.getHeight();
            }
        }
        else
        {
            cameraY = (tiles.length << 5) - game.getHeight();
        }
    }

}
