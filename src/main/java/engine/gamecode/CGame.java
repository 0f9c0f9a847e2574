/*
 * Runs one board of a swap-and-match game on an Android canvas. It builds an 8 by 24 grid of CGrid
 * cells whose rows 8 to 15 form the visible board, with rows 0 to 7 as staging slots above it, and
 * fills the board with CItem pieces. Touch calls (onPress, onMove, onFling) pick a start and end
 * cell and switch game.gameState; the step methods move, check, setBoom, boom, dieAndRecheck,
 * moveAll and recheck each do one stage and report progress through their return values or the
 * state they set. Special pieces instead choose an area through showChoose. The shared linkGrid
 * list carries the current set of cells from matching to effects, scoring and removal, while draw
 * paints the HUD, counts the score up, animates banners and applies the combo bonus, reduceTime
 * drains the timer and levelUp applies each mode's level rule.
 */
package engine.gamecode;

import android.content.Context;
import android.graphics.Canvas;

import engine.bitmap.CButtonManager;
import engine.bitmap.CMotion;
import engine.bitmap.CMotionManager;
import engine.bitmap.CPos;
import engine.collide.CollideManager;
import engine.data.CData;
import engine.frame.CGestureDetector;
import engine.frame.info.CDisplay;
import engine.frame.info.CInfo;
import engine.frame.ui.CNumber;
import engine.frame.ui.fps.CFps;
import engine.frame.ui.menu.CMenu;
import engine.gamecode.res.CMotionData;
import engine.gamecode.res.CResources;

import java.util.ArrayList;
import java.util.Random;

public class CGame {
	int x = 0;
	int y = 0;
	
	CMotionManager mm = null;
	/**
	 * Sixteen floor tiles built by init; release removes each from mm before releasing it.
	 */
	ArrayList<CMotion> floor = new ArrayList<CMotion>();
	
	Context context = null;
	CMotion focus;
	CMotion bgd;
	CMotion bgu;
	CMotion pause;
	CMotion mReady;
	CMotion mModeHint;
	/**
	 * Current timer value, also used as the width of the time bar through time.setScaleWid; a full
	 * bar is CData.gamePos[POS_GAME_TIME][2].
	 */
	public float iTime = 0;
	/**
	 * Amount taken from iTime per frame, recomputed from the frame rate and level on every
	 * reduceTime call.
	 */
	public float iTimeReduce;
	/**
	 * Timer value worth one second: the full bar divided by CData.timeArr[0][0]. dieOneItem adds
	 * this much per cleared cell.
	 */
	public float iTimeReduceOneSec;
	static final int HINT_OFFSET_READY_Y = 80;
	CNumber numLevelUp;
	int scoreShow = 0;
	/**
	 * Target score; draw counts game.icurScore up toward it a step per frame.
	 */
	int addScore = 0;
	boolean bShowScore = false;
	/**
	 * All 64 pieces made by init; they are recycled as cells clear rather than recreated.
	 */
	ArrayList<CItem> item = new ArrayList<CItem>();
	/**
	 * One explosion effect per visible cell (64); setBoom pairs effect i with linkGrid entry i.
	 */
	ArrayList<CBoom> boomSpy = new ArrayList<CBoom>();
	CMotion time;
	/**
	 * Cells indexed [first][second] with sizes 8 and 24; the first index steps x and the second
	 * steps y. Rows 8 to 15 lie on the floor, rows 0 to 7 above it as staging slots for refills,
	 * and rows 16 to 23 below it.
	 */
	CGrid[][] grid;
	
	CNumber numCurrentLevel;
	CNumber numCurrentScore;
	public int iLevel;
	public int iMode;

	public int iStyleCount;
	CMotion levelup;
	CMotion gameover;
	public CMotion gamepause;
	COneFlash oneflash;
	public CMotion mfirstHint;

	/**
	 * One icon per tracked style in mission mode; action i shows style i, action i + 7 marks that
	 * style as complete.
	 */
	CMotion[] itemMission = new CMotion[7];
	CMotion missionTotalHead;
	CNumber missionTotalNum;
	float iModeTime_Mission = 0.2f;
	float iModeTime_Other = 0.2f;
	/**
	 * Floating score numbers made by showScore; draw raises and fades them and removes each once
	 * its alpha reaches 0.
	 */
	ArrayList<CNumber> scoreslist = new ArrayList<CNumber>();
	long ctime;
	long ptime;
	boolean bStartShowAddScore = false;
	boolean bAddFlashScore = false;
	public boolean bShowReady = false;
	/**
	 * Cleared-cell counts for styles 0 to 6, used by the mission level rule.
	 */
	int[] missionCount = new int[7]; 
	CGameContent game;
	Random rd = new Random();
	/**
	 * Set on every press in GS_GAME; checkOneFlash only counts taps while it is set.
	 */
	boolean bPressOneFlash = false;
	/**
	 * Bonus taps counted in the current wave; the wave's points are multiplied by it once the wave
	 * ends.
	 */
	int iOneFlash = 0;
	/**
	 * When set, the next setBoom plays its first effect at the slower speed 200; each counted tap
	 * sets it again.
	 */
	boolean bSlowBoom = true;
	/**
	 * Limits checkOneFlash to one counted tap per press; onPress and setBoom clear it.
	 */
	boolean bPressCurBoom = false;
	CollideManager cm = new CollideManager();
	/**
	 * Only stores the collaborators; init must run before drawing or input because it builds every
	 * sprite and the grid. The button manager argument is not kept.
	 */
	public CGame(CMotionManager mms,
			CButtonManager bms, Context contexts,CGameContent games) {
		mm = mms;
		context = contexts;
		game  = games;
	}
	
	/**
	 * Also copies the mode into game.gameMode so the content object sees the same mode.
	 */
	public void setModeLevel(int mode,int level)
	{
		iMode = mode;
		iLevel = level;
		game.gameMode = iMode;
	}

	/**
	 * Refills the bar only at or below 1, so marathon level-ups, which call this without zeroing
	 * iTime, keep their remaining time and only get a new drain rate, while classic and mission
	 * zero iTime first to force a full bar. Drain per frame is one second's worth over the frame
	 * rate, scaled by 1 + (level + 1) × 0.2; for example, if a second were worth 5 units at 25
	 * fps, level 0 would drain 5 / 25 × 1.2 = 0.24 per frame and level 4 would drain 0.4.
	 */
	public void resetTime()
	{
		if(iTime <= 1)
		{
			iTime = CData.gamePos[CData.POS_GAME_TIME][2];
			iTimeReduceOneSec = iTime/CData.timeArr[0][0];
		}
		if(iMode == CData.GM_MISSION)
		{
			iTimeReduce = iTimeReduceOneSec / CFps.showFps * (1 + (iLevel + 1) * iModeTime_Mission);
		}
		else
		{
			iTimeReduce = iTimeReduceOneSec / CFps.showFps * (1 + (iLevel + 1) * iModeTime_Other);
		}
		// time must already exist, which is why init calls this only after creating the time
		// sprite.
		time.setScaleWid((int) iTime);
	}
	/**
	 * Called once per frame while playing; the clock stays frozen while the Ready banner is shown.
	 */
	public void reduceTime()
	{
		if(!bShowReady)
		{
			// Rates of 20 or less are raised to 20 in the shared CFps value itself, which caps the
			// per-frame drain and keeps the divisor from reaching zero.
			if(CFps.showFps <= 20)
			{
				CFps.showFps = 20;
			}
			if(iMode == CData.GM_MISSION)
			{
				iTimeReduce = iTimeReduceOneSec / CFps.showFps * (1 + (iLevel + 1) * iModeTime_Mission);				
			}
			else
			{
				iTimeReduce = iTimeReduceOneSec / CFps.showFps * (1 + (iLevel + 1) * iModeTime_Other);
			}
			iTime = iTime - iTimeReduce;
			// Under 20 seconds' worth of time, the alert sound replays whenever the previous one
			// has finished.
			if(iTime <= 20 * iTimeReduceOneSec)
			{
				if(CResources.soundm.IsOver(CResources.sfx_alert))
				{
					CResources.soundm.play(CResources.sfx_alert);
				}
			}
			// Time is clamped to 1 rather than 0; resetTime treats any value up to 1 as empty and
			// refills it.
			if(iTime <= 0)
			{
				iTime = 1;
				game.gameLoss();
				// The game-over banner starts at 0.1 scale and draw grows it by 0.1 per frame.
				gameover.show();
	    		gameover.setScale(0.1f);
	    		gameover.setMidX(CDisplay.getCurScreenWid()/2);
	    		gameover.setMidY(CDisplay.getCurScreenWid()/2);
			}
			time.setScaleWid((int) iTime);
		}
	}
	/**
	 * Checked after each clear, each wave start and during the score count-up; each mode has its
	 * own rule, and every level-up shows the banner at 0.1 scale for draw to animate.
	 */
	public void levelUp()
	{
		switch(iMode)
		{
			// Marathon levels up after 10 waves, since boomCount rises once per showChoose call;
			// it adds a style every 7th level, capped at 7, and keeps the remaining time because
			// iTime is not zeroed.
			case CData.GM_MARATHON:
			{
				int curNeed = 10;
				if(boomCount >= curNeed)
				{
					++iLevel;
					resetTime();
					if(iLevel % 7 == 0)
					{
						++iStyleCount;
						if(iStyleCount >= 7)
						{
							iStyleCount = 7;
						}
					}
					levelup.show();
					levelup.setScale(0.1f);
					levelup.setMidX(CDisplay.getCurScreenWid()/2);
					levelup.setMidY(CDisplay.getCurScreenWid()/2);
					CResources.soundm.play(CResources.sfx_win);
					boomCount = 0;
				}
			}
			break;
			case CData.GM_CLASSIC:
			{
				// Classic needs (level + 1) × 1000 displayed points: 1000 to leave level 0, 3000
				// to leave level 2. A style is added every 9th level, capped at 7.
				long need = (iLevel + 1)*1000;
				if((numCurrentScore.showNum >= need))
				{
					++iLevel;
					if(iLevel % 9 == 0)
					{
						++iStyleCount;
						if(iStyleCount >= 7)
						{
							iStyleCount = 7;
						}
					}
					iTime = 0;
					resetTime();
					levelup.show();
					levelup.setScale(0.1f);
					levelup.setMidX(CDisplay.getCurScreenWid()/2);
					levelup.setMidY(CDisplay.getCurScreenWid()/2);
					CResources.soundm.play(CResources.sfx_win);
				}
			}
			break;
			case CData.GM_MISSION:
			{
				// Mission needs every tracked style cleared at least (level + 1) × 3 times; at
				// level 0 that is 3 of each of the 7 styles. Counts and icons reset afterwards.
				int min = getMinInMissionCount();
				if(min >= (iLevel + 1)*3)
				{
					++iLevel;
					clearMissionCount();
					iTime = 0;
					resetTime();
					levelup.show();
					levelup.setScale(0.1f);
					levelup.setMidX(CDisplay.getCurScreenWid()/2);
					levelup.setMidY(CDisplay.getCurScreenWid()/2);
					CResources.soundm.play(CResources.sfx_win);
				}
			}
			break;
		}
	}
	/**
	 * Requires init to have created all seven icons; each returns to its not-complete action.
	 */
	public void clearMissionCount()
	{
		for(int i = 0;i < missionCount.length;++i)
		{
			missionCount[i] = 0;
			itemMission[i].changeAction(i);
		}
	}
	/**
	 * Starts from 100, so the result is the smallest count but never above 100.
	 */
	public int getMinInMissionCount()
	{
		int m = 100;
		for(int i = 0;i < missionCount.length;++i)
		{
			if(missionCount[i] <= m)
			{
				m = missionCount[i];
			}
		}
		return m;
	}
	/**
	 * Adds the value to both the target total and the current wave's sum, and spawns a floating
	 * number at (xs, ys) with as many digits as the value has, e.g. four for 1000.
	 */
	public void showScore(float xs,float ys,int scores)
	{

		scoreShow  = scores;
		addScore += scores;
		bShowScore = true;
		int leng = String.valueOf(scores).length();
		CNumber cn = new CNumber(context,leng,(int)xs,(int)ys);
		cn.init(CView.loadRs.num, CMotionData.mo_num);
		cn.setPos((int)xs, (int)ys);
		cn.numChange(scores);
		scoreslist.add(cn);
		iScoreOneWave += scores;
	}
    /**
     * Paints the HUD layer and also advances every HUD animation, so it must run once per frame.
     */
    public void draw(Canvas c) {
    	// The shown score closes a tenth of the gap per frame and jumps straight to the target
    	// once 10 or less remain. Example: from 100 toward 250 it shows 115, 128, 140 and so on,
    	// with integer division.
    	if(game.icurScore < addScore)
    	{
    		int sumscore = addScore - game.icurScore;
    		int addCount = 10;
    		if(sumscore <= addCount)
    		{
    			game.icurScore += sumscore;
    		}
    		else
    		{
    			game.icurScore += sumscore/addCount;
    		}
    		if(game.icurScore >= addScore)
    		{
    			game.icurScore = addScore;
    		}

			// levelUp runs while counting because mode 601 compares its target against the
			// displayed score, not addScore. The shown number is set first, so the frame that
			// ends the count-up is compared too.
			numCurrentScore.numChange(game.icurScore);
			levelUp();
    	}
    	else
    	{
    		// Also pulls the shown score down when addScore is lower than it.
    		game.icurScore = addScore;
    	}
		if(numCurrentScore.showNum != game.icurScore)
		{
			numCurrentScore.numChange(game.icurScore);
		}
		numCurrentScore.paint(c);
    	// Ready sequence: on its first frame banner frame 0 and the mode hint appear at 0.1 scale
    	// and grow by 0.1 per frame; after READY_GO_TIME ms at full size the banner switches to
    	// frame 1 and grows again, and after a second wait both hide and bShowReady clears, which
    	// lets reduceTime run.
    	if(bShowReady)
    	{

    		if(!mReady.bShow)
    		{
        		mReady.setFrameId(0);
    			mReady.show();
    			mReady.setScale(0.1f);
    			mReady.setMidX(CDisplay.getCurScreenWid()/2);
    			mReady.setMidY(CDisplay.getCurScreenWid()/2);
    			mModeHint.show();
    			// Hint frame per mode: marathon 1, classic 0, mission 2.
    			switch(iMode)
    			{
    			case CData.GM_MARATHON:
    				mModeHint.setFrameId(1);
    				break;
    			case CData.GM_CLASSIC:
    				mModeHint.setFrameId(0);
    				break;
    			case CData.GM_MISSION:
    				mModeHint.setFrameId(2);
    				break;
    			}
    			mModeHint.setScale(0.1f);
    			mModeHint.setMidX(CDisplay.getCurScreenWid()/2);
    			mModeHint.setMidY(CDisplay.getCurScreenWid()/2 + HINT_OFFSET_READY_Y);
    		}
			if(mReady.getScale()  < 1.0f)
			{
				float scale = mReady.getScale() + 0.1f;
				// Reaching full size stamps game.ptime, the start of the hold period tested below.
				if(scale >= 1)
				{
					scale  = 1.0f;
					game.ptime = System.currentTimeMillis();
				}
				mReady.setScale(scale);
				mReady.setMidX(CDisplay.getCurScreenWid()/2);
				mReady.setMidY(CDisplay.getCurScreenWid()/2);
				// The hint only grows alongside banner frame 0; during frame 1 it stays as it is.
				if(mReady.getFrameId() == 0)
				{
					mModeHint.setScale(scale);
					mModeHint.setMidX(CDisplay.getCurScreenWid()/2);
					mModeHint.setMidY(CDisplay.getCurScreenWid()/2 + HINT_OFFSET_READY_Y);
				}
			}
			else
			{
				game.ctime = System.currentTimeMillis();
				if(game.ctime - game.ptime >= CData.READY_GO_TIME)
				{
					if(mReady.getFrameId() == 0)
					{
						mReady.setFrameId(1);
			    		mReady.setScale(0.1f);
			    		mReady.setMidX(CDisplay.getCurScreenWid()/2);
			    		mReady.setMidY(CDisplay.getCurScreenWid()/2);
						game.ptime = game.ctime;
					}
					else
					{
						mReady.hide();
						mModeHint.hide();
						bShowReady = false;
					}
				}
			}
    		mReady.paint(c);
    		mModeHint.paint(c);
    	}
    	// Any exception from updating or painting the level number is swallowed so the rest of the
    	// frame still draws.
    	try{
    		// Levels are shown one-based: iLevel 0 displays 1.
    		if(numCurrentLevel.showNum != (iLevel + 1))
    		{
    			numCurrentLevel.numChange((iLevel + 1));
    		}
    		numCurrentLevel.paint(c);
    	}catch(Exception ex)
    	{
    		
    	}
    	// The level-up banner grows by 0.1 per frame; at full size non-marathon modes switch to
    	// GS_CLEAR_ALL and show the new level number beside it, while marathon shows the banner
    	// alone, raised by its own height. It hides 2000 ms after reaching full size.
    	if(levelup.bShow)
    	{
    		levelup.paint(c);
    		if(levelup.getScale() < 1)
        	{
        		float scale = levelup.getScale() + 0.1f;
        		if(scale >= 1)
        		{
        			scale = 1;
        			game.ptime = System.currentTimeMillis();
        			if(iMode != CData.GM_MARATHON)
        			{
        				game.gameState = CData.GS_CLEAR_ALL;
        			}
        		}
				levelup.setScale(scale);
				if(iMode != CData.GM_MARATHON)
				{
					numLevelUp.setScale(scale);
				}
				levelup.setMidX(CDisplay.getCurScreenWid()/2);
				if(iMode != CData.GM_MARATHON)
				{
					levelup.setMidY(CDisplay.getCurScreenWid()/2);
				}
				else
				{
					levelup.setMidY(CDisplay.getCurScreenWid()/2 - (int)levelup.getHeight());
				}
				if(iMode != CData.GM_MARATHON)
				{
					numLevelUp.setMidX(CDisplay.getCurScreenWid()/2 - CData.NUM_LEVEL_SUMX);
					numLevelUp.setMidY(CDisplay.getCurScreenHei()/2);
				}
        	}
        	else
        	{
        		game.ctime = System.currentTimeMillis();
        		if(game.ctime - game.ptime >= 2000)
        		{
            		levelup.hide();
            		numLevelUp.hide();
        		}
        	}
    		if(iMode != CData.GM_MARATHON)
    		{
	    		if(numLevelUp.showNum != (iLevel + 1))
	    		{
	    			numLevelUp.numChange((iLevel + 1));
	    		}
	    		numLevelUp.paint(c);
    		}
    	}
    	if(gameover.bShow)
    	{
    		gameover.paint(c);
    		if(gameover.getScale() < 1)
        	{
        		float scale = gameover.getScale() + 0.1f;
        		if(scale >= 1)
        		{
        			scale = 1;
        			game.ptime = System.currentTimeMillis();
        		}
        		gameover.setScale(scale);
        		gameover.setMidX(CDisplay.getCurScreenWid()/2);
        		gameover.setMidY(CDisplay.getCurScreenWid()/2 - 60);
        	}
    		// One line with the best-score label and value, then the current-score label and
    		// value, drawn just under the banner.
    		String totalStr = game.sbestScore+String.valueOf(game.ibestScore) +"   "+ game.scurScore+String.valueOf(game.icurScore);
    		c.drawText(totalStr, 
    				gameover.getX() + gameover.getWidth()/2.0f,
    				gameover.getY() + gameover.getHeight() + 10.0f,
    				CMenu.overPaint);
    	}
    	// The pause banner grows the same way and stays until it is hidden elsewhere.
    	if(gamepause.bShow)
    	{
    		gamepause.paint(c);
    		if(gamepause.getScale() < 1)
        	{
        		float scale = gamepause.getScale() + 0.1f;
        		if(scale >= 1)
        		{
        			scale = 1;
        			game.ptime = System.currentTimeMillis();
        		}
        		gamepause.setScale(scale);
        		gamepause.setMidX(CDisplay.getCurScreenWid()/2);
        		gamepause.setMidY(CDisplay.getCurScreenWid()/2 - 60);
        	}
    	}
		oneflash.draw(c);
		// Once a wave has ended with at least one bonus tap, the wave's points times the tap count
		// are added to addScore once, guarded by bAddFlashScore until showChoose resets it; a wave
		// worth 60 with 2 taps adds 120 more and shows "60 × 2".
		if((!startOneWave))
		{
			if(iOneFlash > 0)
			{
				if(!bAddFlashScore)
				{
					addScore += iScoreOneWave*iOneFlash;
					bAddFlashScore = true;
				}
				c.drawText(String.valueOf(iScoreOneWave) + " \u00d7 " + String.valueOf(iOneFlash),
						CData.gamePos[CData.POS_GAME_SCORE][0],
						CData.gamePos[CData.POS_GAME_ADDSCORE][1] + CDisplay.getTopLeftY(),
						CMenu.scorePaint);
			}
		}

		// Mission counters are drawn in mission mode only.
		switch(iMode)
		{
			case CData.GM_MISSION:
			drawItemMission(c);
			break;
		}
		
		// The flash image fades by 15 alpha per frame and hides at 0; from the 255 set by
		// checkOneFlash that takes 17 frames.
		if(oneflash.IsShow())
		{
			int alp = oneflash.getAlpha();
			alp -= 15;
			if(alp <= 0)
			{
				alp = 0;
				oneflash.hide();
			}
			oneflash.setAlpha(alp);
		}
		
    	// Each floating score rises 5 px and loses 15 alpha per frame; removal shifts later
    	// entries down, so i and size step back to stay in line.
    	int size = scoreslist.size();
    	for(int i = 0;i < size;++i)
    	{
    		scoreslist.get(i).setY((int)(scoreslist.get(i).getY() - 5));
    		scoreslist.get(i).setAlpha(scoreslist.get(i).getAlpha() - 15);
    		scoreslist.get(i).paint(c);
    		if(scoreslist.get(i).getAlpha() <= 0)
    		{
    			scoreslist.get(i).release();
    			scoreslist.remove(i);
    			--i;
    			--size;
    		}
    	}
    }

    /**
     * Draws each style's count beside its icon, spaced 1.1 icon widths apart as in init, and keeps
     * the shared target number at (level + 1) × 3.
     */
    public void drawItemMission(Canvas c)
    {
		for(int i = 0;i < missionCount.length;++i)
		{
			c.drawText(String.valueOf(missionCount[i]),
					CData.gamePos[CData.POS_GAME_ITEM_MISSION][0] + 3 + (int)(i*(itemMission[i].getWidth() * 1.1)),
					CData.gamePos[CData.POS_GAME_ITEM_MISSION][1] + CDisplay.getTopLeftY() + 42,
					CMenu.uiPaint);
		}
    	if(missionTotalNum.showNum != (iLevel + 1)*3)
    	{
    		missionTotalNum.numChange((iLevel + 1)*3);
    	}
		missionTotalHead.paint(c);
		missionTotalNum.paint(c);
    }
	/**
	 * Builds every sprite and the grid; must follow setModeLevel because style count, mission
	 * counters and icon visibility depend on iMode. Sprites added to mm are removed from it again
	 * in release.
	 */
	public void init() {
		iTime = 0;
		addScore = 0;
		scoreShow = 0;
		boomCount = 0;
		mReady = new CMotion(CView.loadRs.ready);
		mReady.hide();
		mReady.stop();
		mModeHint = new CMotion(CView.loadRs.modehint);
		mModeHint.stop();
		mModeHint.hide();
		// Mission starts with 7 styles, marathon 4, classic 5; randomStyle draws base styles from
		// 0 to this count minus one.
		if(iMode == CData.GM_MISSION)
		{
			iStyleCount = 7;
			for(int i = 0;i < missionCount.length;++i)
			{
				missionCount[i] = 0;
			}
		}
		else
		{
			if(iMode == CData.GM_MARATHON)
			{
				iStyleCount = 4;
			}
			else
			{
				iStyleCount = 5;
			}
		}
		floor.clear();
		grid = new CGrid[8][24];
		int wid = 0;
		int hei = 0;
		// Four by four floor tiles; wid and hei end as half a tile, so each grid cell is half a
		// tile and 8 cells span the 4 tiles.
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
			{
				CMotion f = new CMotion(CView.loadRs.floor);
				int w = (int)f.getWidth();
				wid = w / 2;
				int h = (int)f.getHeight();
				hei = h / 2;
				f.setPos(CData.gamePos[CData.POS_GAME_FLOOR][0] + i * w, 
						 CData.gamePos[CData.POS_GAME_FLOOR][1] + CDisplay.getTopLeftY() + j * h);
				floor.add(f);
				mm.add(f);
			}
		}
		
		
		// The selection marker, moved onto the selected cell and hidden whenever a swap starts or
		// the selection drops.
		focus = new CMotion(CView.loadRs.focus);
		focus.setPos(CData.gamePos[CData.POS_GAME_FLOOR][0], 
					 CData.gamePos[CData.POS_GAME_FLOOR][1] + CDisplay.getTopLeftY());
		mm.add(focus);
		focus.hide();
		
		// Cell j sits at j × hei − 8 × hei below the floor top, so row 8 lines up with the floor's
		// first row and rows 0 to 7 lie above it. Only rows 8 to 15 get a piece, giving 64.
		for(int i = 0; i < 8; ++i)
		{
			for(int j = 0; j < 24; ++j)
			{
				CGrid g = new CGrid(CData.gamePos[CData.POS_GAME_FLOOR][0] + i * wid, 
						CData.gamePos[CData.POS_GAME_FLOOR][1] + CDisplay.getTopLeftY() + j * hei - hei*8,
						i,
						j,
						wid,
						hei);
				if(j >= 8 && j < 16)
				{
					CItem it = new CItem(context,mm,randomStyle(),
							CData.gamePos[CData.POS_GAME_FLOOR][0] + i * wid, 
							CData.gamePos[CData.POS_GAME_FLOOR][1] + CDisplay.getTopLeftY() + j * hei - hei*8);
					item.add(it);
					g.setContent(it);
				}
				grid[i][j] = g;
			}
		}
		boomSpy.clear();
		// One effect per visible cell, at the same positions as rows 8 to 15.
		for(int i = 0; i < 8; ++i)
		{
			for(int j = 0; j < 8; ++j)
			{
				CBoom it = new CBoom(mm, 
						CData.gamePos[CData.POS_GAME_FLOOR][0] + i * wid, 
						CData.gamePos[CData.POS_GAME_FLOOR][1] + CDisplay.getTopLeftY() + j * hei, 
						wid, hei);
				boomSpy.add(it);
			}
		}

		bgu = new CMotion(CView.loadRs.bgu);
		bgu.setPos(CData.gamePos[CData.POS_GAME_BGU][0],CData.gamePos[CData.POS_GAME_BGU][1] + CDisplay.getTopLeftY());
		mm.add(bgu);

		pause = new CMotion(CView.loadRs.btn_pause,CMotionData.mo_btn);
		pause.setPos(CData.gamePos[CData.POS_GAME_PAUSE][0],CData.gamePos[CData.POS_GAME_PAUSE][1] + CDisplay.getTopLeftY());
		mm.add(pause);
		
		bgd = new CMotion(CView.loadRs.bgd);
		bgd.setPos(CData.gamePos[CData.POS_GAME_BGD][0],CData.gamePos[CData.POS_GAME_BGD][1] + CDisplay.getTopLeftY());
		mm.add(bgd);
		
		// The time bar is placed relative to bgd, so bgd must be positioned first; resetTime then
		// sizes it.
		time = new CMotion(CView.loadRs.time);
		time.setPos(CData.gamePos[CData.POS_GAME_TIME][0] + bgd.getX(),CData.gamePos[CData.POS_GAME_TIME][1] + bgd.getY());
		resetTime();
		mm.add(time);
		// Icons are spaced 1.1 widths apart and hidden outside mission mode.
		for(int i = 0; i < itemMission.length;++i)
		{
			itemMission[i] = new CMotion(CView.loadRs.itemMission,CMotionData.mo_itemMission);
			itemMission[i].setPos(CData.gamePos[CData.POS_GAME_ITEM_MISSION][0] + (int)(i*(itemMission[i].getWidth() * 1.1)),CData.gamePos[CData.POS_GAME_ITEM_MISSION][1] + CDisplay.getTopLeftY());
			itemMission[i].changeAction(i);
			mm.add(itemMission[i]);
			if(iMode != CData.GM_MISSION)
			{
				itemMission[i].hide();
			}
		}
		// The target head and number are placed just after the seventh icon.
		missionTotalHead = new CMotion(CView.loadRs.num3[10]);
		missionTotalHead.setPos(CData.gamePos[CData.POS_GAME_ITEM_MISSION][0] + (int)(missionCount.length*(itemMission[missionCount.length - 1].getWidth() * 1.1)) - 3,
				CData.gamePos[CData.POS_GAME_ITEM_MISSION][1] + CDisplay.getTopLeftY() + 5);
		missionTotalNum = new CNumber(context,2,
				(int)(CData.gamePos[CData.POS_GAME_ITEM_MISSION][0] + (int)(missionCount.length*(itemMission[missionCount.length - 1].getWidth() * 1.1)) + missionTotalHead.getWidth() - 3.0f),
				CData.gamePos[CData.POS_GAME_ITEM_MISSION][1] + CDisplay.getTopLeftY() + 5);
		missionTotalNum.init(CView.loadRs.num3, CMotionData.mo_num);
		
		numCurrentScore = new CNumber(context,10,
				CData.gamePos[CData.POS_GAME_SCORE][0],
				CData.gamePos[CData.POS_GAME_SCORE][1] +  CDisplay.getTopLeftY() - 15);
		numCurrentScore.init(CView.loadRs.num3, CMotionData.mo_num);
		numCurrentScore.numChange(0L);

		numCurrentLevel = new CNumber(context,5,
				CData.gamePos[CData.POS_GAME_LEVEL][0],
				CData.gamePos[CData.POS_GAME_LEVEL][1] +  CDisplay.getTopLeftY() - 15);
		numCurrentLevel.init(CView.loadRs.num3, CMotionData.mo_num);

		numLevelUp = new CNumber(context,3,CDisplay.getCurScreenWid()/2 - CData.NUM_LEVEL_SUMX,CDisplay.getCurScreenHei()/2);
		numLevelUp.init(CView.loadRs.num4, CMotionData.mo_num);
		
		oneflash = new COneFlash(context);
		oneflash.hide();
		
		levelup = new CMotion(CView.loadRs.levelup);
		levelup.setMidX(CDisplay.getCurScreenWid()/2);
		levelup.setMidY(CDisplay.getCurScreenWid()/2);
		levelup.hide();
		
		gameover = new CMotion(CView.loadRs.gameover);
		gameover.setMidX(CDisplay.getCurScreenWid()/2);
		gameover.setMidY(CDisplay.getCurScreenWid()/2);
		gameover.hide();
		
		gamepause = new CMotion(CView.loadRs.gamepause);
		gamepause.setMidX(CDisplay.getCurScreenWid()/2);
		gamepause.setMidY(CDisplay.getCurScreenWid()/2);
		gamepause.hide();
		
		mfirstHint = new CMotion(CView.loadRs.firsthint);
		mfirstHint.hide();
		
	}
	/**
	 * Frees every sprite made by init and nulls the references, so init must run again before draw
	 * or input. Sprites held by mm are removed from it before release.
	 */
	public void release()
	{
		mReady.release();
		mReady = null;
		mModeHint.release();
		mModeHint = null;
		for(int i = 0; i < floor.size(); ++i)
		{
			mm.remove(floor.get(i));
			floor.get(i).release();
		}
		floor.clear();
		
		gameover.release();
		gameover = null;
		
		gamepause.release();
		gamepause = null;
		
		mm.remove(bgu);
		bgu.release();
		bgu = null;
		
		mm.remove(bgd);
		bgd.release();
		bgd = null;
		
		mm.remove(pause);
		pause.release();
		pause = null;
		
		mm.remove(time);
		time.release();
		time = null;
		
		mm.remove(focus);
		focus.release();
		focus = null;
		grid = null;

		for(int i = 0; i < item.size(); ++i)
		{
			item.get(i).release();
		}
		item.clear();
		
		for(int i = 0; i < boomSpy.size(); ++i)
		{
			boomSpy.get(i).release();
		}
		boomSpy.clear();
		
		for(int i = 0; i < itemMission.length;++i)
		{
			mm.remove(itemMission[i]);
			itemMission[i].release();
			itemMission[i] = null;
		}
		numLevelUp.release();
		numLevelUp = null;
		missionTotalNum.release();
		missionTotalNum = null;
		missionTotalHead.release();
		missionTotalHead = null;
		
		
		numCurrentScore.release();
		numCurrentScore = null;
		
		numCurrentLevel.release();
		numCurrentLevel = null;
		
		oneflash.release();
		oneflash = null;
		levelup.release();
		levelup = null;
		System.gc();
	}
	public void showAllItem()
	{
		for(int i = 0; i < item.size(); ++i)
		{
			item.get(i).show();
		}
	}
	public void hideAllItem()
	{
		for(int i = 0; i < item.size(); ++i)
		{
			item.get(i).hide();
		}
	}
	/**
	 * Makes a fresh board playable: while any line of three already exists, those pieces get new
	 * random styles; if none exists but checkHint finds no possible move, every piece is restyled.
	 * It recurses until the board has no ready match and at least one move.
	 */
	public void flash()
	{
		if(checkBatter())
		{
			reborn();
			flash();
		}
		else
		{
			CGrid g = checkHint();
			if(g == null)
			{
				rebornAll();
				flash();
			}
		}
	}

	/**
	 * Counts pieces of style s among all 64 pieces, on the board and in staging alike.
	 */
	public int computeStyleCount(int s)
	{
		int count = 0;
		for(int i = 0; i < item.size(); ++i)
		{
			if(item.get(i).style == s)
			{
				++count;
			}
		}
		return count;
	}
	
	/**
	 * Picks a base style from 0 to iStyleCount − 1. Outside mission mode one roll in RANDOM_TOTAL
	 * may swap it for a special style, but only while fewer than its cap exist: 1 for style 7, 2
	 * for 10, 1 for 8, 2 for 11, 1 for 12 and 3 for 9. Any other roll keeps the base style.
	 */
	public int randomStyle()
	{
		int s = rd.nextInt(iStyleCount);
		if(iMode != CData.GM_MISSION)
		{
			int r= rd.nextInt(CData.RANDOM_TOTAL);
			switch(r)
			{
			case 0:
				if(computeStyleCount(7) < 1)
				{
					CInfo.LogI("mifeng", 1);
					s = 7;
				}
				break;
			case 1:
				if(computeStyleCount(10) < 2)
				{
					CInfo.LogI("chutou1", 1);
					s = 10;
				}
				break;
			case 2:
				if(computeStyleCount(8) < 1)
				{
					CInfo.LogI("qingwa", 1);
					s = 8;
				}
				break;
			case 3:
				if(computeStyleCount(11) < 2)
				{
					CInfo.LogI("shutou2", 1);
					s = 11;
				}
				break;
			case 4:
				if(computeStyleCount(12) < 1)
				{
					CInfo.LogI("chutou3", 1);
					s = 12;
				}
				break;
			case 5:
				if(computeStyleCount(9) < 3)
				{
					CInfo.LogI("zhuanshi", 1);
					s = 9;
				}
				break;
			}
		}
		return s;
	}

	/**
	 * Selected cell and swap target; once both are set a swap is pending in GS_MOVE.
	 */
	CGrid startGrid;
	CGrid endGrid;
	/**
	 * Press position, kept so onMove can read a drag as a fling.
	 */
	float downPosx;
	float downPosy;
	
    /**
     * While dragging in GS_GAME, a finger over any cell holding a piece ends the call, starting a
     * swap only if that cell differs from and borders the selected one. Off all pieces, the drag
     * from the press point is read as a fling.
     */
    public void onMove(float xs, float ys)
    {
    	if(game.gameState == CData.GS_GAME)
    	{
    		for(int i = 0; i < grid.length; ++i)
    		{
    			for(int j = 0; j < grid[i].length; ++j)
    			{
    				if(grid[i][j].item != null)
    				{
    					if(cm.collidePoint2Squre(xs,ys,
        				grid[i][j].x,grid[i][j].y,
        				grid[i][j].wid,grid[i][j].hei))
	    				{
	    					if((startGrid != null))
	    					{
		    					if((startGrid != grid[i][j]) && IsAdjacent(startGrid,grid[i][j]))
		    					{
		    						endGrid = grid[i][j];
		    						game.gameState = CData.GS_MOVE;
		    						focus.hide();
		    						startGrid.item.computeSpd();
		    						endGrid.item.computeSpd();
		    						bBoomFromPop = false;
		    					}
	    					}
	    					return ;
	    				}
    				}
    			}
    		}
    		onFling(CGestureDetector.getFlingDirect(downPosx, downPosy, xs, ys));
    	}
    }
    /**
     * Turns a direction into the neighbour of the selected cell, limited to rows 8 to 15 and first
     * index 0 to 7; e.g. up from row 8 is refused. No neighbour drops the selection.
     */
    public void onFling(int direct)
    {
    	if((startGrid != null))
    	{
    		CGrid nextG = null;
    		switch(direct)
    		{
    		case CData.DIRECT_LEFT:
    			if((startGrid.lie - 1 >= 0))
    			{
    				nextG = grid[startGrid.lie - 1][startGrid.hang];
    			}
	    		break;
    		case CData.DIRECT_UP:
    			if((startGrid.hang - 1 >= 8))
    			{
    				nextG = grid[startGrid.lie][startGrid.hang - 1];
    			}
	    		break;
    		case CData.DIRECT_RIGHT:
    			if((startGrid.lie + 1 < 8))
    			{
    				nextG = grid[startGrid.lie + 1][startGrid.hang];
    			}
	    		break;
    		case CData.DIRECT_DOWN:
    			if((startGrid.hang + 1 < 16))
    			{
    				nextG = grid[startGrid.lie][startGrid.hang + 1];
    			}
	    		break;
    		}
    		endGrid = nextG;
			if(endGrid != null)
			{
				game.gameState = CData.GS_MOVE;
				focus.hide();
				startGrid.item.computeSpd();
				endGrid.item.computeSpd();
				bBoomFromPop = false;
	
			}
			else
			{
				startGrid = null;
				endGrid = null;
			}
    	}
    }
    /**
     * Counts a bonus tap when the press lands on any currently chosen cell, at most once per press
     * and never for waves started by a special piece. Returns true only when a tap was counted.
     */
    public boolean checkOneFlash(float xs,float ys)
    {
    	boolean result = false;
    	if(!bBoomFromPop)
    	{
    		if(bPressOneFlash)
    		{
    			if(!bPressCurBoom)
    			{
					int size = linkGrid.size();
					for(int i = 0;i < size; ++i)
					{
						if(cm.collidePoint2Squre(xs,ys,
				    		linkGrid.get(i).x,linkGrid.get(i).y,
				    		linkGrid.get(i).wid,linkGrid.get(i).hei))
			    		{
							oneflash.setAlpha(255);
							oneflash.setPos(xs - 50, ys - 50);
					    	oneflash.show();
					    	++iOneFlash;
					    	oneflash.setFlash(iOneFlash);
					    	result = true;
					    	bSlowBoom = true;
					    	CResources.soundm.play(CResources.sfx_flash);
					    	bPressCurBoom = true;
					    	return result;
			    		}
					}
    			}
    		}
    	}

    	return result;
    }
	/**
	 * A new press in GS_GAME re-enables one bonus tap and runs the press logic.
	 */
	public void onPress(float xs, float ys) {
    	if(game.gameState == CData.GS_GAME)
    	{
    		bPressCurBoom = false;
    		bPressOneFlash = true;
    		checkPressPos(xs,ys);
    	}
	}
	/**
	 * Special pieces caught in another special piece's area; dieAndRecheck fires them one at a
	 * time after the current area clears.
	 */
	ArrayList<CGrid> pressPop = new ArrayList<CGrid>();
	/**
	 * Only board rows 8 to 15 respond. With nothing selected, a special piece fires its area at
	 * once and returns, and any other piece becomes the selection. With a selection, a bordering
	 * cell starts a swap even if it holds a special piece, a distant cell drops the selection, and
	 * the same cell keeps it.
	 */
	public void checkPressPos(float xs,float ys) {
		downPosx = xs;
		downPosy = ys;
		for(int i = 0; i < 8; ++i)
		{
			for(int j = 8; j < 16; ++j)
			{
				if(grid[i][j].item != null)
				{
					if(cm.collidePoint2Squre(xs,ys,
		    						grid[i][j].x,grid[i][j].y,
		    						grid[i][j].wid,grid[i][j].hei))
    				{
						if(startGrid == null)
						{
							switch(grid[i][j].item.style)
							{
							case CData.ITEM_STYLE_MIFENG:
								getAllSameStyle(grid[i][j]);
								CResources.soundm.play(CResources.sfx_removepop);
								bBoomFromPop = true;
								return;
							case CData.ITEM_STYLE_QINGWA:
								getAllRoundGrid(grid[i][j]);
								CResources.soundm.play(CResources.sfx_removepop);
								bBoomFromPop = true;
								return;
							case CData.ITEM_STYLE_ZUANSHI:
								getZuanshiGrid(grid[i][j]);
								CResources.soundm.play(CResources.sfx_removepop);
								bBoomFromPop = true;
								return;
							case CData.ITEM_STYLE_CHUTOU1:
								getAllLineGrid(grid[i][j]);
								CResources.soundm.play(CResources.sfx_removepop);
								bBoomFromPop = true;
								return;
							case CData.ITEM_STYLE_CHUTOU2:
								getAllZongGrid(grid[i][j]);
								CResources.soundm.play(CResources.sfx_removepop);
								bBoomFromPop = true;
								return;
							case CData.ITEM_STYLE_CHUTOU3:
								getAllHVGrid(grid[i][j]);
								CResources.soundm.play(CResources.sfx_removepop);
								bBoomFromPop = true;
								return;
							default:
								startGrid = grid[i][j];
								focus.show();
								focus.setPos(grid[i][j].x,grid[i][j].y);
								break;
							}
						}
						else
						{
							if(IsAdjacent(startGrid,grid[i][j]))
							{
								endGrid = grid[i][j];
								game.gameState = CData.GS_MOVE;
								focus.hide();
								startGrid.item.computeSpd();
								endGrid.item.computeSpd();
								bBoomFromPop = false;
							}
							else
							{
								if(startGrid != grid[i][j])
								{
									startGrid = null;
									focus.hide();
								}
							}
						}
						return ;
    				}
				}
			}
		}
	}
	/**
	 * Chooses only the pressed cell; setBoom scores that one cell at 1000 through getGScore. Like
	 * every area method it ends in GS_SHOWCHOOSE with both timestamps equal.
	 */
	public void getZuanshiGrid(CGrid g)
	{
		linkGrid.clear();
		linkGrid.add(g);
		showChoose();
		game.gameState = CData.GS_SHOWCHOOSE;
		game.ctime = System.currentTimeMillis();
   		game.ptime = game.ctime;
	}
	/**
	 * Chooses the pressed cell plus every occupied board cell sharing either index with it;
	 * special pieces among them go to pressPop instead so they fire later.
	 */
	public void getAllHVGrid(CGrid g)
	{
		linkGrid.clear();
		linkGrid.add(g);
		for(int i = 8; i < 16; ++i)
		{
			if((grid[g.lie][i] != g) && (grid[g.lie][i].item != null))
			{
				if(IsPop(grid[g.lie][i]))
				{
					pressPop.add(grid[g.lie][i]);
				}
				else
				{
					linkGrid.add(grid[g.lie][i]);
				}
			}
		}

		for(int i = 0; i < 8; ++i)
		{
			if((grid[i][g.hang] != g) && (grid[i][g.hang].item != null))
			{
				if(IsPop(grid[i][g.hang]))
				{
					pressPop.add(grid[i][g.hang]);
				}
				else
				{
					linkGrid.add(grid[i][g.hang]);
				}
			}
		}
		showChoose();
		game.gameState = CData.GS_SHOWCHOOSE;
		game.ctime = System.currentTimeMillis();
   		game.ptime = game.ctime;
	}
	/**
	 * As getAllHVGrid, but only the cells sharing the first index.
	 */
	public void getAllZongGrid(CGrid g)
	{
		linkGrid.clear();
		linkGrid.add(g);
		for(int i = 8; i < 16; ++i)
		{
			if((grid[g.lie][i] != g) && (grid[g.lie][i].item != null))
			{
				if(IsPop(grid[g.lie][i]))
				{
					pressPop.add(grid[g.lie][i]);
				}
				else
				{
					linkGrid.add(grid[g.lie][i]);
				}
			}
		}
		showChoose();
		game.gameState = CData.GS_SHOWCHOOSE;
		game.ctime = System.currentTimeMillis();
   		game.ptime = game.ctime;
	}
	/**
	 * Only the cells sharing the second index with the pressed cell.
	 */
	public void getAllLineGrid(CGrid g)
	{
		linkGrid.clear();
		linkGrid.add(g);
		for(int i = 0; i < 8; ++i)
		{
			if((grid[i][g.hang] != g) && (grid[i][g.hang].item != null))
			{
				if(IsPop(grid[i][g.hang]))
				{
					pressPop.add(grid[i][g.hang]);
				}
				else
				{
					linkGrid.add(grid[i][g.hang]);
				}
			}
		}
		showChoose();
		game.gameState = CData.GS_SHOWCHOOSE;
		game.ctime = System.currentTimeMillis();
   		game.ptime = game.ctime;
	}
	/**
	 * Up to eight surrounding cells, dropped when outside rows 8 to 15 or empty, so a piece at a
	 * board edge picks fewer.
	 */
	public void getAllRoundGrid(CGrid g)
	{
		linkGrid.clear();
		linkGrid.add(g);
		CGrid[] gridArr = new CGrid[8];
		if((g.lie - 1) >= 0)
		{
			gridArr[0] = grid[g.lie - 1][g.hang];
		}
		if((g.hang - 1) >= 0)
		{
			gridArr[1] = grid[g.lie][g.hang - 1];
		}
		if((g.lie + 1) <= 7)
		{
			gridArr[2] = grid[g.lie + 1][g.hang];
		}
		if((g.hang + 1) <= 15)
		{
			gridArr[3] = grid[g.lie][g.hang + 1];
		}
		if(((g.lie - 1) >= 0) && ((g.hang - 1) >= 0))
		{
			gridArr[4] = grid[g.lie - 1][g.hang - 1];
		}
		if(((g.lie + 1) <= 7) && ((g.hang - 1) >= 0))
		{
			gridArr[5] = grid[g.lie + 1][g.hang - 1];
		}
		if(((g.lie + 1) <= 7) && ((g.hang + 1) <= 15))
		{
			gridArr[6] = grid[g.lie + 1][g.hang + 1];
		}
		if(((g.lie - 1) >= 0) && ((g.hang + 1) <= 15))
		{
			gridArr[7] = grid[g.lie - 1][g.hang + 1];
		}
		for(int i = 0; i < gridArr.length; ++i)
		{
			if((gridArr[i] != null) &&
			   (gridArr[i].lie >= 0)&&
			   (gridArr[i].lie < 8)&&
			   (gridArr[i].hang >= 8)&&
			   (gridArr[i].hang < 16)&&
			   (gridArr[i].item != null))
			{
				if(IsPop(gridArr[i]))
				{
					pressPop.add(gridArr[i]);
				}
				else
				{
					linkGrid.add(gridArr[i]);
				}
			}
		}
		showChoose();
		game.gameState = CData.GS_SHOWCHOOSE;
		game.ctime = System.currentTimeMillis();
   		game.ptime = game.ctime;
	}
	/**
	 * Both overloads list the same six special styles; this one works from a style number.
	 */
	public static boolean IsPop(int style)
	{
		boolean isPop = false;
		switch(style)
		{
		case CData.ITEM_STYLE_MIFENG:
			isPop = true;
			break;
		case CData.ITEM_STYLE_QINGWA:
			isPop = true;
			break;
		case CData.ITEM_STYLE_ZUANSHI:
			isPop = true;
			break;
		case CData.ITEM_STYLE_CHUTOU1:
			isPop = true;
			break;
		case CData.ITEM_STYLE_CHUTOU2:
			isPop = true;
			break;
		case CData.ITEM_STYLE_CHUTOU3:
			isPop = true;
			break;
		default:
			isPop = false;
			break;
		}
		return isPop;
	}
	/**
	 * Reads g.item, so the cell must hold a piece.
	 */
	public static boolean IsPop(CGrid g)
	{
		boolean isPop = false;
		switch(g.item.style)
		{
		case CData.ITEM_STYLE_MIFENG:
			isPop = true;
			break;
		case CData.ITEM_STYLE_QINGWA:
			isPop = true;
			break;
		case CData.ITEM_STYLE_ZUANSHI:
			isPop = true;
			break;
		case CData.ITEM_STYLE_CHUTOU1:
			isPop = true;
			break;
		case CData.ITEM_STYLE_CHUTOU2:
			isPop = true;
			break;
		case CData.ITEM_STYLE_CHUTOU3:
			isPop = true;
			break;
		default:
			isPop = false;
			break;
		}
		return isPop;
	}
	ArrayList<CItem> itemNow = new ArrayList<CItem>();
	/**
	 * Picks one ordinary style at random, weighted by how many board pieces have it since each
	 * piece adds one entry, and chooses every board piece of that style. With 10 of one style and
	 * 5 of another, the first wins two times in three. If only special pieces remain, just the
	 * pressed cell is chosen.
	 */
	public void getAllSameStyle(CGrid g)
	{
		linkGrid.clear();
		linkGrid.add(g);
		itemNow.clear();
		for(int i = 0; i < 8; ++i)
		{
			for(int j = 8; j < 16; ++j)
			{
				if(grid[i][j].item != null)
				{
					itemNow.add(grid[i][j].item);
				}
			}
		}
		int size = itemNow.size();
		int[] styleChooseArr = new int[size];
		int styleCount = 0;
		if(size > 0)
		{
			for(int i = 0;i < size;++i)
			{
				if(!IsPop(itemNow.get(i).style))
				{
					styleChooseArr[styleCount] = itemNow.get(i).style;
					++styleCount;
				}
			}
		}
		if(styleCount > 0)
		{
			int ri = rd.nextInt(styleCount);
			int style = styleChooseArr[ri];
			for(int i = 0;i < size;++i)
			{
				if(itemNow.get(i).style == style)
				{
					// Uses the piece's own stored indexes to find its cell.
					linkGrid.add(grid[itemNow.get(i).glie][itemNow.get(i).ghang]);
				}
			}
		}
		showChoose();
		game.gameState = CData.GS_SHOWCHOOSE;
		game.ctime = System.currentTimeMillis();
   		game.ptime = game.ctime;
	}
	/**
	 * Collects every cell that is part of a line of three or more and returns whether any exist.
	 */
	public boolean checkBatter()
	{
		linkGrid.clear();
		for(int i = 0; i < grid.length; ++i)
		{
			for(int j = 8; j < grid[i].length; ++j)
			{
				checkLinkOfOneGrid(grid[i][j]);
			}
		}
		return (linkGrid.size() > 0);
	}
	/**
	 * True while the current wave came from a special piece; checkOneFlash ignores taps then.
	 */
	boolean bBoomFromPop = false;
	/**
	 * IsLinkSame and IsCanUseLink share the four direction lists, so they must run back to back
	 * for the same cell.
	 */
	public void checkLinkOfOneGrid(CGrid g)
	{
		IsLinkSame(g);
		if(IsCanUseLink())
		{
			listAddList(linkGrid,g);
		}
	}
	/**
	 * True only for cells one step apart along exactly one index; diagonals and the same cell
	 * fail.
	 */
	public boolean IsAdjacent(CGrid g1,CGrid g2)
	{
		boolean bCloser = false;
		int sumx = Math.abs(g1.lie - g2.lie);
		int sumy = Math.abs(g1.hang - g2.hang);
		if((sumx == 1) && (sumy == 0))
		{
			bCloser = true;
		}
		else
		{
			if((sumx == 0) && (sumy == 1))
			{
				bCloser = true;
			}
		}
		return bCloser;
	}
	/**
	 * Works out which pieces must fall into gaps and, if any do, starts their animated move; false
	 * means nothing falls.
	 */
	public boolean recheck()
	{
		getAllDownNullGrid();
		getAllUpLinkGrid();
		if(needDownGrid.size() > 0)
		{
			moveDownAllItem();
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Waves started since the last marathon level-up.
	 */
	public int boomCount;
	/**
	 * Each cleared cell adds one second's worth of time, capped at a full bar, and counts toward
	 * its style's mission total when the style is below 7. The piece is then recycled into the
	 * lowest empty staging slot with the same first index, with a new random style, ready to fall
	 * in. The cell is emptied in every case.
	 */
	public void dieOneItem(CGrid g)
	{
		iTime += 1.0f * iTimeReduceOneSec;
		if(iTime >= CData.gamePos[CData.POS_GAME_TIME][2])
		{
			iTime = CData.gamePos[CData.POS_GAME_TIME][2];
		}
		time.setScaleWid((int)iTime);

		if(g != null)
		{
			if((g.item != null) && (g.item.style < 7))
			{
				++missionCount[g.item.style];
				// Once a style reaches the target, its icon switches to the completed action.
				if(missionCount[g.item.style] >= (iLevel + 1) * 3)
				{
					itemMission[g.item.style].changeAction(g.item.style + 7);
				}
			}
		}
		levelUp();
		if(g != null)
		{
			CGrid gt = getTopGrid(g);
			if((gt != null) && (g.item != null))
			{
	    		g.item.setGrid(gt);
	    		g.item.setStyle(randomStyle());
	    		g.item.unchoosed();
			}
    		g.setContent(null);
		}
	}
	/**
	 * Scans staging rows from 7 back to 0 and returns the first empty one, the slot nearest the
	 * board; null when all eight are full.
	 */
	public CGrid getTopGrid(CGrid cg)
	{
		for(int i = 7; i >= 0; --i)
		{
			if(grid[cg.lie][i].item == null)
			{
				return grid[cg.lie][i];
			}
		}
		return null;
	}
	
	ArrayList<CGrid> downNullGrid = new ArrayList<CGrid>();
	
	/**
	 * Finds each piece in rows 0 to 14 with an empty cell directly below and stores where it
	 * lands: just above the next piece below, or row 15 if none. A piece at row 9 with rows 10 and
	 * 11 empty and a piece at 12 lands at 11.
	 */
	public void getAllDownNullGrid()
	{
		downNullGrid.clear();
		for(int i = 0; i < grid.length; ++i)
		{
			for(int j = 0; j < 15; ++j)
			{
				CGrid next = grid[i][j + 1];
				if(next.item == null)
				{
					if(grid[i][j].item != null)
					{
						CPos ps = getGridDownPosGrid(grid[i][j]);
						grid[i][j].setPosGrid((int)ps.x,(int)ps.y);
						downNullGrid.add(grid[i][j]);
					}
				}
			}
		}
		
	}
	public CPos getGridDownPosGrid(CGrid g)
	{
		int f = -1;
		for(int i = g.hang + 1; i < 16; ++i)
		{
			if(grid[g.lie][i].item != null)
			{
				f = i;
				break;
			}
		}
		if(f == -1)
		{
			f = 16;
		}
		return new CPos(g.lie,f-1);
	}
	ArrayList<CGrid> needDownGrid = new ArrayList<CGrid>();
	public void getAllUpLinkGrid()
	{
		needDownGrid.clear();
		for(int i = 0; i < downNullGrid.size(); ++i)
		{
			getListGrid(downNullGrid.get(i));
		}
	}
	/**
	 * Gives the same drop to the piece and each piece stacked directly above it, stopping at the
	 * first empty cell, so a stack falls as one block and staging pieces move onto the board. A
	 * drop of 2 from row 9 with pieces at 8, 7 and 6 moves them to 11, 10, 9 and 8.
	 */
	public void getListGrid(CGrid g)
	{
		int sum = g.posHang - g.hang;
		for(int i = g.hang; i >= 0; --i)
		{
			if(grid[g.lie][i].item != null)
			{
				CPos ps = new CPos(g.lie, grid[g.lie][i].hang + sum);
				grid[g.lie][i].setPosGrid((int)ps.x,(int)ps.y);
				needDownGrid.add(grid[g.lie][i]);
			}
			else
			{
				break;
			}

		}
	}
	ArrayList<CItem> nowMoveItem = new ArrayList<CItem>();
	/**
	 * Places pending pieces at their targets at once, without animation.
	 */
	public void moveItemToPos()
	{
		for(int i = 0; i < needDownGrid.size(); ++i)
		{
			CItem it = needDownGrid.get(i).item;
			CGrid g = grid[needDownGrid.get(i).posLie][needDownGrid.get(i).posHang];
			it.setGrid(g);
			needDownGrid.get(i).setContent(null);
		}
		needDownGrid.clear();
	}
	/**
	 * Starts animated falls: each piece gets its target cell and is tracked in nowMoveItem, and
	 * its old cell is emptied at once.
	 */
	public void moveDownAllItem()
	{
		nowMoveItem.clear();
		for(int i = 0; i < needDownGrid.size(); ++i)
		{
			CItem it = needDownGrid.get(i).item;
			CGrid g = grid[needDownGrid.get(i).posLie][needDownGrid.get(i).posHang];
			it.setPosGrid(g);
			nowMoveItem.add(it);
			needDownGrid.get(i).setContent(null);
		}
		needDownGrid.clear();
	}
	/**
	 * Steps every falling piece on each call, not stopping at the first unfinished one, and
	 * returns true once all report arrival.
	 */
	public boolean moveAll()
	{
		boolean ok = true;
		for(int i = 0; i < nowMoveItem.size(); ++i)
		{
			if(!nowMoveItem.get(i).move())
			{
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Steps the swap animation of the selected pair; each piece's moveTo returns true on arrival,
	 * and only when both arrive do the pieces trade cells. startGrid and endGrid must both be set.
	 */
	public boolean move()
	{
		boolean ok1 = true;
		boolean ok2 = true;
		
		if(startGrid.item != null)
		{
			ok1 = startGrid.item.moveTo(endGrid,false);
		}
		if(endGrid.item != null)
		{
			ok2 = endGrid.item.moveTo(startGrid,false);
		}
		if(ok1 && ok2)
		{
			CItem it1 = startGrid.item;
			CItem it2 = endGrid.item;
			it1.setGrid(endGrid);
			it2.setGrid(startGrid);
			return true;
		}
		return false;
	}
	public boolean IsSameStyle(CGrid gCheck,CGrid gCur)
	{
		if((gCheck.item != null) && (gCur.item != null))
		{
			if(gCheck.item.style == gCur.item.style)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	ArrayList<CGrid> uLink = new ArrayList<CGrid>();
	ArrayList<CGrid> dLink = new ArrayList<CGrid>();
	ArrayList<CGrid> lLink = new ArrayList<CGrid>();
	ArrayList<CGrid> rLink = new ArrayList<CGrid>();
	/**
	 * Walks outward from gCur in each of the four directions, collecting same-style neighbours
	 * until the first mismatch or empty cell. The walk covers all 24 rows, not just the board.
	 */
	public void IsLinkSame(CGrid gCur)
	{
		uLink.clear();
		dLink.clear();
		lLink.clear();
		rLink.clear();
		
		for(int i =  gCur.hang - 1;i >= 0; --i)
		{
			CGrid gNextU = grid[gCur.lie][i];
			if(IsSameStyle(gNextU,gCur))
			{
				uLink.add(gNextU);
			}
			else
			{
				break;
			}
		}
		
		for(int i =  gCur.hang + 1;i < grid[gCur.lie].length; ++i)
		{
			CGrid gNextD = grid[gCur.lie][i];
			if(IsSameStyle(gNextD,gCur))
			{
				dLink.add(gNextD);
			}
			else
			{
				break;
			}
		}
		
		for(int i =  gCur.lie - 1;i >= 0; --i)
		{
			CGrid gNextL = grid[i][gCur.hang];
			if(IsSameStyle(gNextL,gCur))
			{
				lLink.add(gNextL);
			}
			else
			{
				break;
			}
		}

		for(int i =  gCur.lie + 1;i < grid.length; ++i)
		{
			CGrid gNextR = grid[i][gCur.hang];
			if(IsSameStyle(gNextR,gCur))
			{
				rLink.add(gNextR);
			}
			else
			{
				break;
			}
		}
		
	}
	/**
	 * Adds the cell only if not already present, compared by identity, so linkGrid never holds a
	 * cell twice.
	 */
	public void listAddList(ArrayList<CGrid> ap,CGrid gc)
	{
		if(!IsHaveItem(ap,gc))
		{
			ap.add(gc);
		}
	}
	public void listAddList(ArrayList<CGrid> ap,ArrayList<CGrid> ac)
	{
		int size = ac.size();
		for(int i =  0;i < size; ++i)
		{
			if(!IsHaveItem(ap,ac.get(i)))
			{
				ap.add(ac.get(i));
			}
		}
	}
	public boolean IsHaveItem(ArrayList<CGrid> ap,CGrid ac)
	{
		int size = ap.size();
		for(int i =  0;i < size; ++i)
		{
			if(ap.get(i) == ac)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * A line counts when the matches found on both sides along one axis total 2 or more, making
	 * three with gCur. One match above and one below gives 2, so both join; one above and one to
	 * the left gives 1 and 1, so neither axis counts. The caller adds gCur itself.
	 */
	public boolean IsCanUseLink()
	{
		boolean bHave = false;
		int sizeU = uLink.size();
		int sizeD = dLink.size();
		int sizeV = sizeU + sizeD;
		if(sizeV >= 2)
		{
			listAddList(linkGrid,uLink);
			listAddList(linkGrid,dLink);
			bHave = true;
		}
		int sizeL = lLink.size();
		int sizeR = rLink.size();
		int sizeH = sizeL + sizeR;
		if(sizeH >= 2)
		{
			listAddList(linkGrid,lLink);
			listAddList(linkGrid,rLink);
			bHave = true;
		}
		return bHave;
	}
	/**
	 * Cells chosen for the current clear, shared by matching, area selection, effects, scoring and
	 * removal.
	 */
	ArrayList<CGrid> linkGrid = new ArrayList<CGrid>();
	/**
	 * Looks for lines through either swapped cell; false means the swap made no match.
	 */
	public boolean check()
	{
		linkGrid.clear();
		IsLinkSame(startGrid);
		if(IsCanUseLink())
		{
			listAddList(linkGrid,startGrid);
		}
		IsLinkSame(endGrid);
		if(IsCanUseLink())
		{
			listAddList(linkGrid,endGrid);
		}
		return (linkGrid.size() > 0);
	}
	public int prevFlash = 0;
	public int curFlash = 0;
	/**
	 * True from showChoose until dieAndRecheck finds nothing left to fall; draw applies the bonus
	 * only after it turns false.
	 */
	boolean startOneWave = true;
	int iBoomOneWave = 0;
	int iScoreOneWave = 0;
	/**
	 * Starts a wave: clears the bonus state and marks each chosen piece. boomCount rises once per
	 * call, not per cell.
	 */
	public void showChoose()
	{
		iOneFlash = 0;
		startOneWave = true;
		bAddFlashScore = false;
		iBoomOneWave = 0;
		iScoreOneWave = 0;
		int size = linkGrid.size();
		for(int i = 0;i < size; ++i)
		{
			linkGrid.get(i).item.choosed();
		}
		iBoomOneWave += size;
		++boomCount;
		levelUp();
	}
	/**
	 * size × (size − 2) × 10 with a floor of 10: 3 cells give 30, 4 give 80, 5 give 150. A lone
	 * cell of style ITEM_STYLE_ZUANSHI gives 1000.
	 */
	public int getScore(int size)
	{
		int a = 10;
		int added = size * ((size - 2) * a);
		if(size == 1)
		{
			if(linkGrid.get(0).item.style == CData.ITEM_STYLE_ZUANSHI)
			{
				added = 1000;
			}
		}
		if(added < 10)
		{
			added = 10;
		}
		return added;
	}
	/**
	 * Per-cell score used by setBoom: 1000 for ITEM_STYLE_ZUANSHI, otherwise the floor of 10, so a
	 * three-cell line scores 30.
	 */
	public int getGScore(CGrid g)
	{
		int added = 0;
		if(g.item.style == CData.ITEM_STYLE_ZUANSHI)
		{
			added = 1000;
		}
		if(added < 10)
		{
			added = 10;
		}
		return added;
	}
	/**
	 * Starts one effect per chosen cell and shows each cell's score. Only the first effect after a
	 * counted tap, or the very first clear since bSlowBoom starts true, plays at speed 200.
	 * Returns the first chosen cell's position, so linkGrid must not be empty.
	 */
	public CPos setBoom() {
		{
			bPressCurBoom = false;
			// Remembers the tap count of the wave being cleared.
			prevFlash = iOneFlash;
			CResources.soundm.play(CResources.sfx_itemdis);
			int size = linkGrid.size();
			for(int i = 0;i < size; ++i)
			{
				boomSpy.get(i).setPos(linkGrid.get(i).x, linkGrid.get(i).y);
				if(bSlowBoom)
				{
					boomSpy.get(i).spy.setPlaySpd(200);
					bSlowBoom = false;
				}
				else
				{
					boomSpy.get(i).spy.setPlaySpd(100);
				}
				boomSpy.get(i).play();
			}
			for(int i = 0;i < size; ++i)
			{
		    	showScore(linkGrid.get(i).x,linkGrid.get(i).y,getGScore(linkGrid.get(i)));
			}
		}
		return new CPos(linkGrid.get(0).x,linkGrid.get(0).y);
	}

	/**
	 * A connected set of same-style chosen cells, with the centre point of its run.
	 */
	public class group{
		ArrayList<CGrid> group = new ArrayList<CGrid>();
		float midx;
		float midy;
		public void print()
		{
			for(int i = 0; i < group.size(); ++i)
			{
				CInfo.LogI("group:"+this, "lie:"+group.get(i).lie+" hang:"+group.get(i).hang);
			}
		}
		public void add(CGrid g)
		{
			group.add(g);
		}
		public void remove(CGrid g)
		{
			group.remove(g);
		}
		public void remove(int i)
		{
			group.remove(i);
		}
		/**
		 * Treats the group as horizontal when its first and last cells share the second index;
		 * needs at least one cell.
		 */
		public boolean IsH()
		{
			int size = group.size();
			return (group.get(0).hang == group.get(size - 1).hang);
		}
		/**
		 * With b true returns the cell with the smallest first index, otherwise the smallest
		 * second index; null only for an empty group, 5000 being the unset marker.
		 */
		public CGrid getMinGrid(boolean b)
		{
			int size = group.size();
			int min = 5000;
			int minId = 5000;
			for(int i = 0; i < size; ++i)
			{
				if(b)
				{
					if(group.get(i).lie < min)
					{
						min = group.get(i).lie;
						minId = i;
					}
				}
				else
				{
					if(group.get(i).hang < min)
					{
						min = group.get(i).hang;
						minId = i;
					}
				}
			}
			if(minId != 5000)
			{
				return group.get(minId);
			}
			else
			{
				return null;
			}
		}
		/**
		 * Centre of the run: half the count times the cell size, plus half a cell when the count
		 * is odd, from the leading cell. Three cells 40 wide starting at x 100 give 40 + 20 + 100
		 * = 160, the middle of 100 to 220.
		 */
		public void computeMidPos()
		{
			int size = group.size();
			if(IsH())
			{
				CGrid gh = getMinGrid(true);
				int offset = (size/2)*group.get(0).wid;
				int remainder = size%2;
				midx = offset + (group.get(0).wid/2)*remainder + gh.x;
				midy = group.get(0).hei/2 + gh.y;
			}
			else
			{
				CGrid gv = getMinGrid(false);
				int offset = (size/2)*group.get(0).hei;
				int remainder = size%2;
				midy = offset + (group.get(0).hei/2)*remainder + gv.y;
				midx = group.get(0).wid/2 + gv.x;
			}
		}
		public float getMidX()
		{
			return midx;
		}
		public float getMidY()
		{
			return midy;
		}
		/**
		 * Same formula as getScore, applied to the group's own size.
		 */
		public int getScore()
		{
			int size = group.size();
			int a = 10;
			int added = size * ((size - 2) * a);
			if(size == 1)
			{
				if(group.get(0).item.style == CData.ITEM_STYLE_ZUANSHI)
				{
					added = 1000;
				}
			}
			if(added < 10)
			{
				added = 10;
			}
			return added;
		}
	}
	ArrayList<CGrid> lastGrid = new ArrayList<CGrid>();
	ArrayList<group> groupArr = new ArrayList<group>();
	
	/**
	 * Splits the chosen cells into connected same-style groups; linkGrid must hold at least one
	 * cell.
	 */
	public void computeAllGroup()
	{
		lastGrid.clear();
		groupArr.clear();
		int size = linkGrid.size();
		for(int i = 0; i < size; ++i)
		{
			lastGrid.add(linkGrid.get(i));
		}
		getLinkGridInLastGrid();
	}
	/**
	 * Depth-first: each neighbour of g still in lastGrid joins the group and is searched from in
	 * turn. Removal shifts the list, so i steps back and size is re-read after each recursion.
	 */
	public void getOneGroup(CGrid g,group gps)
	{
		CGrid gNeed;
		int size = lastGrid.size();
		for(int i = 0; i < size; ++i)
		{
			if(IsLink(g,lastGrid.get(i)))
			{
				gNeed = lastGrid.get(i);
				gps.add(gNeed);
				lastGrid.remove(i);
				--i;
				size = lastGrid.size();
				if(size > 0)
				{
					getOneGroup(gNeed,gps);
					size = lastGrid.size();
				}
			}
		}
	}
	/**
	 * Seeds a group with the first remaining cell, grows it, records its centre, and repeats until
	 * lastGrid is empty.
	 */
	public void getLinkGridInLastGrid()
	{
		group gp = new group();
		CGrid firstGrid = lastGrid.get(0);
		gp.add(lastGrid.get(0));
		lastGrid.remove(0);
		getOneGroup(firstGrid,gp);
		gp.computeMidPos();
		groupArr.add(gp);
		int size = lastGrid.size();
		if(size > 0)
		{
			getLinkGridInLastGrid();
		}
	}
	/**
	 * Both cells must hold pieces.
	 */
	public boolean IsLink(CGrid g0,CGrid g1)
	{
		if(g0.item.style == g1.item.style)
		{
			int sumh = g0.hang - g1.hang;
			int suml = g0.lie - g1.lie;
			// Only cells that share an edge are linked.
			if(Math.abs(sumh) + Math.abs(suml) == 1)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Sends every piece on an animated move to the cell eight rows past the one it records,
	 * empties its current cell and sets bClearScreen; nowMoveItem is refilled so moveAll steps
	 * these pieces.
	 */
	public void clearAll()
	{
		nowMoveItem.clear();
		int size = item.size();
		for(int i = 0; i < size; ++i)
		{
			CItem it = item.get(i);
    		CGrid g = grid[it.glie][it.ghang + 8];
			it.setPosGrid(g);
			nowMoveItem.add(it);
			grid[it.glie][it.ghang].setContent(null);
		}
		bClearScreen = true;
	}
	/**
	 * Empties every cell, then puts the 64 pieces into staging rows 0 to 7 in order, eight per
	 * first index. New styles are drawn unless game.bRestart is set, in which case each piece
	 * keeps its style.
	 */
	public void resetToOne()
	{
		for(int i = 0; i < grid.length; ++i)
		{
			for(int j = 0; j < grid[i].length; ++j)
			{
				grid[i][j].setContent(null);
			}
		}
		
		for(int i = 0,l = 0; l < 8; ++l)
		{
			for(int h = 0; h < 8; ++h,++i)
			{
				item.get(i).setGrid(grid[l][h]);
				if(!game.bRestart)
				{
					item.get(i).setStyle(randomStyle());
				}
			}
		}
	}
	/**
	 * Chooses all 64 board cells and starts an effect on each; the argument is not read.
	 */
	public void setBoom(boolean b) {
		linkGrid.clear();
		for(int i = 0; i < grid.length; ++i)
		{
			for(int j = 8; j < 16; ++j)
			{
				linkGrid.add(grid[i][j]);
			}
		}
		int size = linkGrid.size();
		for(int i = 0;i < size; ++i)
		{
			boomSpy.get(i).setPos(linkGrid.get(i).x, linkGrid.get(i).y);
			boomSpy.get(i).play();
		}
	}
	boolean bClearScreen = false;
	/**
	 * True once no effect paired with a chosen cell is still showing.
	 */
	public boolean boom() {
		int size = linkGrid.size();
		for(int i = 0;i < size; ++i)
		{
			if(boomSpy.get(i).spy.bShow)
			{
				return false;
			}
		}
		return true;
	}
	public void reborn() {
		int size = linkGrid.size();
		for(int i = 0;i < size; ++i)
		{
			linkGrid.get(i).item.setStyle(randomStyle());
		}
	}
	public void rebornAll() {
		int size = item.size();
		for(int i = 0;i < size; ++i)
		{
			item.get(i).setStyle(randomStyle());
		}
	}
	/**
	 * Clears each chosen cell through dieOneItem, then empties linkGrid.
	 */
	public void setDie() {
		int size = linkGrid.size();
		for(int i = 0;i < size; ++i)
		{
			dieOneItem(linkGrid.get(i));
		}
		linkGrid.clear();
	}
	/**
	 * A queued special piece is fired next by pressing at its centre, which starts a new area
	 * selection. Only with the queue empty does the board settle: with nothing to fall the game
	 * returns to GS_GAME and the wave ends; otherwise the drop sound plays and the state becomes
	 * GS_RESET_BOARD.
	 */
	public void dieAndRecheck() {
    	setDie();
		int size = pressPop.size();
		if(size > 0)
		{
			CGrid g = pressPop.get(0);
			pressPop.remove(0);
			checkPressPos(g.x+g.wid/2,g.y+g.hei/2);
		}
		else
		{
	    	if(!recheck())
	    	{
	    		game.gameState = CData.GS_GAME;
	    		startOneWave = false;
	    	}
	    	else
    		{
	    		CResources.soundm.play(CResources.sfx_dropdown);
	    		game.gameState = CData.GS_RESET_BOARD;
    		}
		}
	}
	/**
	 * Returns -1 for every cell; the argument is not read.
	 */
	public int makeSure(CGrid g)
	{
		return -1;
	}
	/**
	 * Searches for a cell that one step would move into a line of three, returning the first found
	 * or null. Four shapes are tried per cell: a touching pair along either index, checking the
	 * cells one step off each end, and a pair with one gap along either index, checking the cells
	 * beside the gap. With matches at [2][9] and [3][9], a match at [0][9] is returned if no
	 * earlier candidate matches, since moving it to [1][9] completes the line.
	 */
	public CGrid checkHint()
	{
		for(int i = 0; i < grid.length; ++i)
		{
			for(int j = 8; j < grid[i].length; ++j)
			{
				//left right
				if(i <= 6)
				{
					if(grid[i + 1][j].item != null)
					{
						if(grid[i][j].item.style == grid[i + 1][j].item.style)
						{
							if( i >= 1 && j >= 1 && 
									grid[i - 1][j - 1].item != null)
									if(grid[i][j].item.style == grid[i - 1][j - 1].item.style)
									{
										return grid[i - 1][j - 1];
									}
							if( i >= 2 &&
									grid[i - 2][j].item != null)
									if(grid[i][j].item.style == grid[i - 2][j].item.style)
									{
										return grid[i - 2][j];
									}
							if( i >= 1 && j <= 14 &&
									grid[i - 1][j + 1].item != null)
									if(grid[i][j].item.style == grid[i - 1][j + 1].item.style)
									{
										return grid[i - 1][j + 1];
									}
							if( i <= 5 && j >= 1 &&
									grid[i + 2][j - 1].item != null)
									if(grid[i][j].item.style == grid[i + 2][j - 1].item.style)
									{
										return grid[i + 2][j - 1];
									}
							if( i <= 4 &&
									grid[i + 3][j].item != null)
									if(grid[i][j].item.style == grid[i + 3][j].item.style)
									{
										return grid[i + 3][j];
									}
							if( i <= 5 && j <= 14 &&
									grid[i + 2][j + 1].item != null)
									if(grid[i][j].item.style == grid[i + 2][j + 1].item.style)
									{
										return grid[i + 2][j + 1];
									}
						}
					}
				}
				//up down
				if(j <= 14)
				{
					if(grid[i][j + 1].item != null)
					{
						if(grid[i][j].item.style == grid[i][j + 1].item.style)
						{
							if( i >= 1 && j >= 1 && grid[i - 1][j - 1] != null &&
									grid[i - 1][j - 1].item != null)
									if(grid[i][j].item.style == grid[i - 1][j - 1].item.style)
									{
										return grid[i - 1][j - 1];
									}
							if( i >= 1 && j <= 13 &&
									grid[i - 1][j + 2].item != null)
									if(grid[i][j].item.style == grid[i - 1][j + 2].item.style)
									{
										return grid[i - 1][j + 2];
									}
							if( j >= 2 &&
									grid[i][j - 2].item != null)
									if(grid[i][j].item.style == grid[i][j - 2].item.style)
									{
										return grid[i][j - 2];
									}
							if( j <= 12 &&
									grid[i][j + 3].item != null)
									if(grid[i][j].item.style == grid[i][j + 3].item.style)
									{
										return grid[i][j + 3];
									}
							if( i <= 6 && j >= 1 &&
									grid[i + 1][j - 1].item != null)
									if(grid[i][j].item.style == grid[i + 1][j - 1].item.style)
									{
										return grid[i + 1][j - 1];
									}
							if( i <= 6 && j <= 13 &&
									grid[i + 1][j + 2].item != null)
									if(grid[i][j].item.style == grid[i + 1][j + 2].item.style)
									{
										return grid[i + 1][j + 2];
									}
						}
					}
				}
				// same style two columns apart, gap in between
				if(i <= 5)
				{
					// Matching pieces at [0][9] and [2][9] with a match at [1][10] return [1][10],
					// which fills the gap by moving to [1][9].
					if(grid[i + 2][j].item != null)
					{
						if(grid[i][j].item.style == grid[i + 2][j].item.style)
						{

							if( i >= 1 &&
									grid[i - 1][j].item != null)
									if(grid[i][j].item.style == grid[i - 1][j].item.style)
									{
										return grid[i - 1][j];
									}
							if( i <= 6 && j <= 14 &&
									grid[i + 1][j + 1].item != null)
									if(grid[i][j].item.style == grid[i + 1][j + 1].item.style)
									{
										return grid[i + 1][j + 1];
									}
							if( i <= 6 && j >= 1 &&
									grid[i + 1][j - 1].item != null)
									if(grid[i][j].item.style == grid[i + 1][j - 1].item.style)
									{
										return grid[i + 1][j - 1];
									}
							if( i <= 4 &&
									grid[i + 3][j].item != null)
									if(grid[i][j].item.style == grid[i + 3][j].item.style)
									{
										return grid[i + 3][j];
									}
						}
					}
				}
				// same style two rows apart, gap in between
				if(j <= 13)
				{
					if(grid[i][j + 2].item != null)
					{
						if(grid[i][j].item.style == grid[i][j + 2].item.style)
						{
							if( i >= 1 && j <= 14 &&
									grid[i - 1][j + 1].item != null)
									if(grid[i][j].item.style == grid[i - 1][j + 1].item.style)
									{
										return grid[i - 1][j + 1];
									}
							if( j >= 1 &&
									grid[i][j - 1].item != null)
									if(grid[i][j].item.style == grid[i][j - 1].item.style)
									{
										return grid[i][j - 1];
									}
							if( j <= 12 &&
									grid[i][j + 3].item != null)
									if(grid[i][j].item.style == grid[i][j + 3].item.style)
									{
										return grid[i][j + 3];
									}
							if(i <= 6 && j <= 14 &&
									grid[i + 1][j + 1].item != null)
									if(grid[i][j].item.style == grid[i + 1][j + 1].item.style)
									{
										return grid[i + 1][j + 1];
									}
						}
					}
				}
			}
		}
		return null;
	}
}
