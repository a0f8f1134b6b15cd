/*
 * Shared layout and asset constants, taken in by classes that implement this interface. One small
 * system font is measured once, and most pixel sizes below are built from its height or from one
 * character's width, so they follow the device font. Interface fields initialize from top to
 * bottom, so each derived value depends on the ones declared above it.
 */
package unnamed;

import javax.microedition.lcdui.Font;

interface GameConstants {

    /**
     * Every font-derived constant below measures this small font.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * This must stay below smallFont and above every constant that reads it. initFontHeight runs
     * during initialization, and a field read through a method before it has been set yields 0,
     * not the height.
     */
    public static final int fontHeight = initFontHeight();
    /**
     * Width in pixels of one wide character in the small font; titleY and iconSize are built from
     * it.
     */
    public static final int cjkCharWidth = smallFont.stringWidth("\u5bbd");

    /**
     * Heroes, NPCs, objects, enemies, battle assets and portraits share one flat array. The
     * numbers in the names don't follow array order (OBJECT_27 comes before OBJECT_02), so an
     * entry's position is not its name number.
     */
    public static final String[] resourcePaths = {
        "/HERO_00",
        "/HERO_01",
        "/HERO_02",
        "/HERO_03",
        "/EFF",
        "/UI",
        "/number",
        "/icons",
        "/loading",
        "/splashAnim",
        "/BATTLE_PORTRAIT",
        "/mission_node",
        "/NPC_01_citizenm",
        "/NPC_02_junwuyi",
        "/NPC_03_citizenf",
        "/NPC_04_gongzi",
        "/NPC_05_smith",
        "/NPC_06_LittleBrother",
        "/NPC_07_LittleSister",
        "/NPC_08_maiden",
        "/NPC_09_King",
        "/NPC_10_Princess",
        "/NPC_11_Guard",
        "/NPC_12_Doctor",
        "/NPC_13_YingBokong",
        "/NPC_14_JunZhantian",
        "/NPC_15_Assasin",
        "/NPC_16_TangYuan",
        "/NPC_17_Merchant",
        "/NPC_18_JunWuyiN",
        "/NPC_19_Teenager",
        "/NPC_20_MengHaizhou",
        "/NPC_21_LiFeng",
        "/NPC_22_XiaoHan",
        "/NPC_23_ShaoBangzhu",
        "/NPC_24_QinHu",
        "/NPC_25_Doctor2",
        "/NPC_26_Bigman",
        "/NPC_27_XiongKaishan",
        "/NPC_28_HeChongxiao",
        "/NPC_29_QianXun",
        "/OBJECT_00_Sign",
        "/OBJECT_27_CG_Start",
        "/OBJECT_02_Tree",
        "/NPC_30_Elder",
        "/NPC_31_Monster",
        "/OBJECT_03_TreeShadow",
        "/OBJECT_04_Transport",
        "/OBJECT_05_Spark",
        "/OBJECT_06_Arrow",
        "/OBJECT_07_RoomNoble",
        "/OBJECT_08_RoomNormal",
        "/OBJECT_09_Yard",
        "/OBJECT_10_Market",
        "/OBJECT_11_Field",
        "/OBJECT_12_Hall",
        "/OBJECT_13_Shining",
        "/NPC_32_Brotherhood",
        "/OBJECT_14_Warning",
        "/emotion",
        "/OBJECT_15_FightChaos",
        "/OBJECT_16_Enemy",
        "/OBJECT_17_Map",
        "/BOX",
        "/OBJECT_18_MissonMark",
        "/OBJECT_19_SuperJar",
        "/OBJECT_26_CG_DuguXiaoyi",
        "/OBJECT_21_BurstPower",
        "/OBJECT_22_Tower",
        "/OBJECT_23_Ruins",
        "/OBJECT_24_CGAngerFire",
        "/OBJECT_25_CG_GuanQinghan",
        "/NPC_33_HaiChenfeng",
        "/NPC_35_LiJuetian",
        "/NPC_36_PunishBoss",
        "/OBJECT_28_Last",
        "/BA_00",
        "/BA_01",
        "/BA_02",
        "/ENEMY_00_Rogue",
        "/ENEMY_01_Bandit",
        "/ENEMY_02_Bigman",
        "/ENEMY_03_Gongzi",
        "/ENEMY_04_Servant",
        "/ENEMY_05_Assasin",
        "/ENEMY_06_LiFeng",
        "/ENEMY_07_Wolf",
        "/ENEMY_08_Bee",
        "/ENEMY_09_Tiger",
        "/ENEMY_10_Undead1",
        "/ENEMY_11_Undead2",
        "/ENEMY_12_Monster",
        "/ENEMY_13_Flower",
        "/ENEMY_14_Qianxun",
        "/ENEMY_15_LiJuetian",
        "/shadow",
        "/battle0",
        "/battle1",
        "/battle2",
        "/battle3",
        "/PORTRAIT_00",
        "/PORTRAIT_01",
        "/PORTRAIT_02",
        "/PORTRAIT_03",
        "/PORTRAIT_04",
        "/PORTRAIT_05",
        "/PORTRAIT_06",
        "/PORTRAIT_07",
        "/PORTRAIT_08"
    };

    public static final int animFrames[] = {
        7, 0, 0, 5, 4, 3, 2, 6, 3, 1, 3, 2, 4, 4, 1, 0, 8, 3, 3, 2, 3, 3, 0, 0, 2, 2, 4, 4, 1, 3, 6, 5, 2, 5, 3, 3, 1, 3, 3,
        3, 2, 7, 7, 5, 7, 7, 0, 1, 3, 4, 3, 3, 2, 5, 3, 2, 1, 3, 2, 2, 5, 1, 5, 4, 1, 2, 5, 2, 2, 1, 0, 2,3
    };

    /**
     * Built by initColorTable as a new three-entry array. Like every array here, its entries can
     * be changed even though the reference is final.
     */
    public static final int[] colorTable = initColorTable();
    public static final int[] bgColors = {10227212, 496803, 4160057};
    public static final int[] borderColors = {15896454, 8716027, 13303442};
    public static final int[] textColors = {0x000000, 0xffffff, 0xff0000};
    /**
     * mapWidths and panelYs hold three entries each, and panelYs repeats the first three values of
     * slotYs.
     */
    public static final short[] mapWidths = {300, 280, 300};
    public static final short[] panelYs = {110, 145, 180};
    /**
     * The four slot arrays hold five entries each, so an index from 0 to 4 is valid in all of
     * them.
     */
    public static final short[] slotWidths = {30, 45, 30, 80, 80};
    public static final short[] slotYs = {110, 145, 180, 125, 165};
    public static final int[] slotCenters = {160, 133, 187, 160, 160};
    public static final int[] slotHeights = {114, 114, 114, 142, 69};
    /**
     * Rows start 23 pixels apart, from 30 to 145, but each row is 38 tall, so neighbouring rows
     * overlap by 15.
     */
    public static final int[] rowHeights = {38, 38, 38, 38, 38, 38};
    public static final int[] rowOffsets = {30, 53, 76, 99, 122, 145};
    /**
     * From here on, sizes add fixed margins to fontHeight. With a 12-pixel font, itemWidth and
     * itemHeight are 36, panelHeight is 47 and lineSpacing is 27.
     */
    public static final int itemWidth = 24 + fontHeight;
    public static final int itemHeight = itemWidth;
    public static final int panelHeight = 25 + fontHeight + 10;
    public static final int paddingTop = 8 + fontHeight + 2;
    public static final int paddingBottom = 8 + fontHeight + 6;
    public static final int lineSpacing = 15 + fontHeight;
    public static final int textBaseline = lineSpacing + fontHeight;
    public static final int boxHeight = fontHeight + 20;
    public static final int menuY = 10 + fontHeight;
    public static final int menuX = 10 + fontHeight;
    /**
     * Subtracting half a width from 120 centres that width on x = 120. A 12-pixel font makes menuX
     * 22 and centerX 109.
     */
    public static final int centerX = 120 - (menuX >> 1);
    public static final int sectionY = fontHeight + 4;
    /**
     * The shift rounds half the character width down; one more pixel is then taken off. A
     * 12-pixel-wide character gives 40 - 6 - 1 = 33.
     */
    public static final int titleY = 40 - (cjkCharWidth >> 1) - 1;
    public static final int iconSize = cjkCharWidth + 2;
    public static final int iconOffset = fontHeight + 2;
    public static final int barWidth = (fontHeight << 1) + 10;
    public static final int buttonWidth = (fontHeight * 3) + 12;
    /**
     * With a 12-pixel font, buttonWidth is 48 and buttonX is 96, and progressBarHeight is 34 and
     * progressBarX is 103, again centred on x = 120.
     */
    public static final int buttonX = 120 - (buttonWidth >> 1);
    public static final int progressBarHeight = (fontHeight << 1) + 10;
    public static final int progressBarX = 120 - (progressBarHeight >> 1);
    /**
     * Computed by a method, so it depends on fontHeight already being set; subtitleY then adds 14.
     */
    public static final int twoLineHeight = initTwoLineHeight();
    public static final int subtitleY = twoLineHeight + 14;
    public static final int hintY = fontHeight + 12;
    public static final int footerY = (fontHeight * 2) + 12;
    public static final int screenBottomY = 240 - fontHeight;
    public static final int[] tabIndices = {0, 1, 2, 3, 4, 5};

    static int initFontHeight() {
        return smallFont.getHeight();
    }

    static int initTwoLineHeight() {
        return 2 * fontHeight;
    }

    static int[] initColorTable() {
        return new int[]{5905164, 1331051, 1658385};
    }
}
