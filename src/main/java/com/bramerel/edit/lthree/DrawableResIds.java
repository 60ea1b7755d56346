/*
 * Holds integer constants that other code reads through one class. The drawable values are fixed
 * literals, while the view ids come from the generated R class. Several view-id names share a
 * single R value. There are no methods and no mutable state, so reading a field is all any caller
 * does, and call order never matters.
 */
package com.bramerel.edit.lthree;

import com.lock.screen.start.R;

/**
 * The class is final and has only static fields, so it acts as a namespace. No instance is needed
 * to read any value.
 */
public final class DrawableResIds {
    /**
     * These are plain int literals, not R references, so they keep these exact values even if the
     * resource table is rebuilt with different numbering. In this group the values rise with the
     * letter, from 2131231355 for A0 to 2131231415 for Z0. The steps are uneven: C0 is 2131231376
     * and D0 is 2131231380, and V0 is 2131231403 while W0 is 2131231412.
     */
    public static final int drawableResA0 = 2131231355;
    public static final int drawableResB0 = 2131231375;
    public static final int drawableResC0 = 2131231376;
    public static final int drawableResD0 = 2131231380;
    public static final int drawableResE0 = 2131231381;
    public static final int drawableResF0 = 2131231385;
    public static final int drawableResG0 = 2131231386;
    public static final int drawableResH0 = 2131231387;
    public static final int drawableResI0 = 2131231388;
    public static final int drawableResJ0 = 2131231390;
    public static final int drawableResK0 = 2131231391;
    public static final int drawableResL0 = 2131231392;
    public static final int drawableResM0 = 2131231393;
    public static final int drawableResN0 = 2131231394;
    public static final int drawableResO0 = 2131231395;
    public static final int drawableResP0 = 2131231397;
    public static final int drawableResQ0 = 2131231398;
    public static final int drawableResR0 = 2131231399;
    public static final int drawableResS0 = 2131231400;
    public static final int drawableResT0 = 2131231401;
    public static final int drawableResU0 = 2131231402;
    public static final int drawableResV0 = 2131231403;
    public static final int drawableResW0 = 2131231412;
    public static final int drawableResX0 = 2131231413;
    public static final int drawableResY0 = 2131231414;
    public static final int drawableResZ0 = 2131231415;

    /**
     * This is a second ascending run, A through Z, from 2131231053 to 2131231290. The spacing is
     * irregular at the start: A to C are consecutive, then D jumps by 23 to 2131231078. From P
     * (2131231280) to Z (2131231290) the values are consecutive.
     */
    public static final int drawableResA = 2131231053;
    public static final int drawableResB = 2131231054;
    public static final int drawableResC = 2131231055;
    public static final int drawableResD = 2131231078;
    public static final int drawableResE = 2131231092;
    public static final int drawableResF = 2131231094;
    public static final int drawableResG = 2131231119;
    public static final int drawableResH = 2131231120;
    public static final int drawableResI = 2131231121;
    public static final int drawableResJ = 2131231134;
    public static final int drawableResK = 2131231135;
    public static final int drawableResL = 2131231157;
    public static final int drawableResM = 2131231192;
    public static final int drawableResN = 2131231262;
    public static final int drawableResO = 2131231278;
    public static final int drawableResP = 2131231280;
    public static final int drawableResQ = 2131231281;
    public static final int drawableResR = 2131231282;
    public static final int drawableResS = 2131231283;
    public static final int drawableResT = 2131231284;
    public static final int drawableResU = 2131231285;
    public static final int drawableResV = 2131231286;
    public static final int drawableResW = 2131231287;
    public static final int drawableResX = 2131231288;
    public static final int drawableResY = 2131231289;
    public static final int drawableResZ = 2131231290;

    /**
     * Each lowercase letter comes as a triple: a base name, a name with suffix 0 and a name with
     * suffix 1. Each kind falls in its own range. The base names lie below drawableResA's
     * 2131231053. The 0 names carry on directly after drawableResZ: LowerA0 is 2131231291, one
     * past Z's 2131231290. The 1 names lie above drawableResZ0's 2131231415, starting at
     * 2131231416.
     */
    public static final int drawableResLowerA = 2131230816;
    public static final int drawableResLowerA0 = 2131231291;
    public static final int drawableResLowerA1 = 2131231416;
    public static final int drawableResLowerB = 2131230817;
    public static final int drawableResLowerB0 = 2131231292;
    public static final int drawableResLowerB1 = 2131231417;
    public static final int drawableResLowerC = 2131230838;
    public static final int drawableResLowerC0 = 2131231293;
    public static final int drawableResLowerC1 = 2131231429;
    public static final int drawableResLowerD = 2131230852;
    public static final int drawableResLowerD0 = 2131231294;
    public static final int drawableResLowerD1 = 2131231430;
    public static final int drawableResLowerE = 2131230881;
    public static final int drawableResLowerE0 = 2131231295;
    public static final int drawableResLowerE1 = 2131231431;
    public static final int drawableResLowerF = 2131230883;
    public static final int drawableResLowerF0 = 2131231296;
    public static final int drawableResLowerF1 = 2131231432;
    public static final int drawableResLowerG = 2131230885;
    public static final int drawableResLowerG0 = 2131231297;
    public static final int drawableResLowerG1 = 2131231433;
    public static final int drawableResLowerH = 2131230886;
    /**
     * LowerH0 is 2131231299, which skips 2131231298 after LowerG0's 2131231297. Because of gaps
     * like this, a 0 value can't be computed as LowerA0 plus the letter's position; each name has
     * to be read directly.
     */
    public static final int drawableResLowerH0 = 2131231299;
    public static final int drawableResLowerH1 = 2131231434;
    public static final int drawableResLowerI = 2131230887;
    public static final int drawableResLowerI0 = 2131231300;
    public static final int drawableResLowerI1 = 2131231473;
    public static final int drawableResLowerJ = 2131230896;
    public static final int drawableResLowerJ0 = 2131231301;
    public static final int drawableResLowerJ1 = 2131231493;
    public static final int drawableResLowerK = 2131230897;
    public static final int drawableResLowerK0 = 2131231302;
    public static final int drawableResLowerK1 = 2131231500;
    public static final int drawableResLowerL = 2131230910;
    public static final int drawableResLowerL0 = 2131231303;
    public static final int drawableResLowerL1 = 2131231544;
    public static final int drawableResLowerM = 2131230913;
    public static final int drawableResLowerM0 = 2131231304;
    public static final int drawableResLowerM1 = 2131231551;
    public static final int drawableResLowerN = 2131230925;
    public static final int drawableResLowerN0 = 2131231305;
    public static final int drawableResLowerN1 = 2131231583;
    public static final int drawableResLowerO = 2131230973;
    public static final int drawableResLowerO0 = 2131231306;
    public static final int drawableResLowerO1 = 2131231584;
    public static final int drawableResLowerP = 2131230983;
    public static final int drawableResLowerP0 = 2131231307;
    public static final int drawableResLowerP1 = 2131231599;
    public static final int drawableResLowerQ = 2131231003;
    /**
     * LowerQ0 likewise skips one value after LowerP0's 2131231307.
     */
    public static final int drawableResLowerQ0 = 2131231309;
    public static final int drawableResLowerQ1 = 2131231606;
    public static final int drawableResLowerR = 2131231004;
    public static final int drawableResLowerR0 = 2131231310;
    public static final int drawableResLowerR1 = 2131231615;
    public static final int drawableResLowerS = 2131231005;
    /**
     * LowerS0 jumps from LowerR0's 2131231310 to 2131231345. From here to LowerZ0 the 0 run is
     * consecutive again, ending at 2131231352, just below drawableResA0's 2131231355.
     */
    public static final int drawableResLowerS0 = 2131231345;
    public static final int drawableResLowerS1 = 2131231616;
    public static final int drawableResLowerT = 2131231007;
    public static final int drawableResLowerT0 = 2131231346;
    public static final int drawableResLowerT1 = 2131231618;
    public static final int drawableResLowerU = 2131231008;
    public static final int drawableResLowerU0 = 2131231347;
    public static final int drawableResLowerU1 = 2131231619;
    public static final int drawableResLowerV = 2131231009;
    public static final int drawableResLowerV0 = 2131231348;
    public static final int drawableResLowerV1 = 2131231620;
    public static final int drawableResLowerW = 2131231016;
    public static final int drawableResLowerW0 = 2131231349;
    public static final int drawableResLowerW1 = 2131231623;
    public static final int drawableResLowerX = 2131231024;
    public static final int drawableResLowerX0 = 2131231350;
    public static final int drawableResLowerX1 = 2131231633;
    public static final int drawableResLowerY = 2131231027;
    public static final int drawableResLowerY0 = 2131231351;
    public static final int drawableResLowerY1 = 2131231644;
    /**
     * The z letter has a base name and a 0 name but no drawableResLowerZ1. So the lowercase set
     * has 26 base names and 26 suffix-0 names but only 25 suffix-1 names.
     */
    public static final int drawableResLowerZ = 2131231052;
    public static final int drawableResLowerZ0 = 2131231352;

    /**
     * View ids of the frame, light and icon screens.
     */
    public static final int topBar = R.id.topbar;
    /**
     * adContainer and bannerContainer refer to two different views, bannerView and bannerView2.
     * MainActivity_ViewBinding binds R.id.bannerView, the same id that adContainer holds.
     */
    public static final int adContainer = R.id.bannerView;
    public static final int bannerContainer = R.id.bannerView2;
    public static final int flContent = R.id.flContent;
    public static final int flPicture = R.id.flPicture;
    public static final int pictureContainer = R.id.pictureContainer;
    public static final int ivBg = R.id.ivBg;
    public static final int vMask = R.id.vMask;
    public static final int ivOriginal = R.id.ivOriginal;
    public static final int ivPicture = R.id.ivPicture;
    /**
     * pictureImage is an alias of ivPicture. Both hold R.id.ivPicture, so looking up either one in
     * a layout finds the same view.
     */
    public static final int pictureImage = R.id.ivPicture;
    public static final int ivFrame = R.id.ivFrame;
    public static final int specialEffectsView = R.id.specialEffectsView;
    public static final int qibUndo = R.id.qibUndo;
    public static final int qibRedo = R.id.qibRedo;
    public static final int qibCompare = R.id.qibCompare;
    /**
     * rvTools, lightRecyclerView and iconRecyclerView all hold R.id.rv. They can only name
     * different views when each is looked up in a different layout; inside one layout all three
     * resolve to the same view.
     */
    public static final int rvTools = R.id.rv;
    public static final int lightRecyclerView = R.id.rv;
    public static final int iconRecyclerView = R.id.rv;
    /**
     * alphaSeekBar takes the generic R.id.seekBar, while its label alphaText has its own id. Any
     * layout looked up through these names needs both ids.
     */
    public static final int alphaSeekBar = R.id.seekBar;
    public static final int alphaText = R.id.alphaText;
}
