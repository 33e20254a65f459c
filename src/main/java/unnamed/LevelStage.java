/*
 * Loads a level in ten numbered steps and keeps a shared list of Enemy2 objects that act as
 * targets. The caller advances loadStage step by step, and only step 10 returns true. Steps 1 to 3
 * and 10 cache images in static fields, step 4 empties the stage and the target list, step 5
 * builds the tile map and spawns its objects, step 6 spawns items and enemies, step 7 starts the
 * hero, step 8 preloads sounds and step 9 loads the map's images. push and pop mirror Enemy2
 * additions and removals into targets.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class LevelStage extends GameStage {

    public static Image skillImage;         //飞行技能
    public static Image bulletExplodeImage; //子弹煅烧
    public static Image hpGoodImage;        //加血
    public static Image qianImage;          //硬币
    public static Image guai2Image;
    public static Image guai6Image;
    public static Image guai5Image;
    public static Image guai3Image;
    public static Image flyUpImage;

    /**
     * Filled by push and pruned by pop.
     */
    public static ObjectList targets;

    public static TombGame game;

    public LevelStage() {
        // One target list is created and shared by every stage.
        if (targets == null)
            targets = new ObjectList(this);
    }

    private void preloadSounds() {
        // Sounds are only preloaded while sound is on.
        if (Utils.soundOn) {
            game.getSoundPlayer().preload("event");
            game.getSoundPlayer().preload("ground");
            game.getSoundPlayer().preload("explode");
            game.getSoundPlayer().preload("lostBlood");
            game.getSoundPlayer().preload("pass");
            game.getSoundPlayer().preload("over");
            game.getSoundPlayer().preload("death");
        }
    }

    public boolean loadStage(int id) {
        switch (id) {
            case 1:
                // flyUpImage is kept only for level 2 and released otherwise; its load repeats
                // until it succeeds.
                if (game.level == 2) {
                    while (flyUpImage == null)
                        flyUpImage = Utils.loadImage("/fly_up");
                } else
                    flyUpImage = null;
                // Images loaded by an earlier level are reused, not reloaded.
                if (guai2Image == null) guai2Image = Utils.loadImage("/guai2.png");
                break;
            case 2:
                if (skillImage == null) skillImage = Utils.loadImage("/flyskill.png");
                if (bulletExplodeImage == null) bulletExplodeImage = Utils.loadImage("/bulletExplode.png");
                break;
            case 3:
                if (guai6Image == null) guai6Image = Utils.loadImage("/guai6.png");
                if (guai5Image == null) guai5Image = Utils.loadImage("/guai5.png");
                if (guai3Image == null) guai3Image = Utils.loadImage("/guai3.png");
                break;

            case 4:
                super.clear();
                // Empties the target list before steps 5 and 6 spawn this level's objects.
                targets.clear();
                break;
            case 5: // loading world
                // The map object is created once and reused; later levels only replace its tiles.
                if (game.maze == null) {
                    game.maze = new GameMap();
                }
                loadBoard();
                break;
            case 6: //loading items
                loadGoodItems();
                loadEnemies();
                break;
            case 7:
                if (TombGame.player == null) TombGame.player = new Hero();
                TombGame.player.start();
                break;

            case 8:
                preloadSounds();
                break;
            case 9:
                game.maze.loadImages();
                break;
            case 10:
                if (hpGoodImage == null) hpGoodImage = Utils.loadImage("/hp_good.png");
                if (qianImage == null) qianImage = Utils.loadImage("/qian.png");
                // Last step; reports that loading is complete.
                return true;

        }
        // Every other step returns false, including ids outside 1 to 10.
        return false;
    }

    public void push(Screen m) {
        super.push(m);
        if (m instanceof Enemy2) {
            Enemy2 e = (Enemy2) m;
            // Enemy2 types 3, 4 and 5 are never put into the target list. Removal is attempted for
            // every Enemy2.
            if (e.type != 4 && e.type != 5 && e.type != 3)
                targets.add(m);
        }
    }

    public void pop(Screen m) {
        super.pop(m);
        if (m instanceof Enemy2) {
            targets.remove(m);
        }
    }


    private void loadGoodItems() {
        // Each row holds three values passed to Trap.spawn; a null result spawns nothing.
        int[][] list = Utils.loadMap("/good" + game.level);
        if (list != null) {
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++)
                    Trap.spawn(list[i][0], list[i][1], list[i][2]);
            }
        }
        list = null;
    }

    private void loadEnemies() {
        int[][] list = Utils.loadMap("/enemy" + game.level);
        spawnEnemies(list);
        list = null;
    }

    private void spawnEnemies(int[][] enemyList) {
        if (enemyList != null) {
            for (int i = 0; i < enemyList.length; i++) {
                // Rows are read as x, y and type, with column 3 passed last after columns 4 and 5,
                // the direction-last order used in spawnObjects. Unlike board rows, these values
                // are not scaled by 32.
                Enemy2.spawn(enemyList[i][0], enemyList[i][1], enemyList[i][2], enemyList[i][4], enemyList[i][5], enemyList[i][3]);
            }
        }

    }

    private void loadBoard() {
        // board rows describe objects and map holds the tile grid, which must be in place before
        // spawnBonusTiles scans it.
        int[][] list = Utils.loadMap("/board" + game.level);
        int[][] list2 = Utils.loadMap("/map" + game.level);

        game.maze.tiles = list2;
        spawnObjects(list);

        list = list2 = null;

        spawnBonusTiles();
    }

    private void spawnObjects(int[][] tiles) {
        if (tiles == null) return;

        for (int i = 0; i < tiles.length; i++) {
            // Cell coordinates and bounds are scaled by 32, e.g. column 3 becomes x 96. Type 5 is
            // shifted 14 pixels left and given an origin from columns 6 and 7 before being added.
            int x = tiles[i][0] * 32; //initial X coordinate, 32x32 cell size
            int y = tiles[i][1] * 32; //initial Y coordinate, 32x32 cell size
            int type = tiles[i][2];
            int direction = tiles[i][3];
            int left = tiles[i][4] * 32;
            int right = tiles[i][5] * 32;
            if (type == 5) {
                x -= 14;
                int tx = tiles[i][6];
                int ty = tiles[i][7];
                Enemy2 e = Enemy2.create(x, y, type, left, right, direction);
                e.setOrigin(tx, ty);
                Enemy2.add(e);
            } else {
                Enemy2.spawn(x, y, type, left, right, direction);
            }
        }
        tiles = null;
    }

    private void spawnBonusTiles() {
        // Each tile 22 is replaced by empty space and an Enemy2 of type 3 at that cell, which push
        // keeps out of targets. Example: column 4, row 2 spawns at x 128, y 64.
        for (int y = 0; y < game.maze.tiles.length; y++) {
            for (int x = 0; x < game.maze.tiles[0].length; x++) {
                switch (game.maze.tiles[y][x]) {
                    case 22:
                        game.maze.tiles[y][x] = 0;
                        Enemy2.spawn(x * 32, y * 32, 3, y * 32, 0, -1);
                        break;
                }
            }
        }
    }

}
