/*
 * Runs a menu panel: a background pad and eight button sprites, registered with the motion and
 * button managers, plus shared text Paints. showMenu picks the list of button string ids (btnArr)
 * for a style and starts sliding the panel in; menuRun, called each frame, moves it 45 px per call
 * toward inity when showing or endy when hiding, and setPos lays out the buttons on every move.
 * onPress turns a pressed slot into an index in CData.BTN_ALL_STR, and doPress acts on that index
 * by sending handler messages, switching menus or starting a game.
 */
package engine.frame.ui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import engine.bitmap.CButtonManager;
import engine.bitmap.CMotion;
import engine.bitmap.CMotionManager;
import engine.data.CData;
import engine.frame.info.CDisplay;
import engine.gamecode.CGameContent;
import engine.gamecode.CView;
import engine.gamecode.res.CMotionData;
import engine.gamecode.res.CResources;

import jalratec.pair.free.cn.main;

public class CMenu {
	public static final int MS_SHOW = 0;
	public static final int MS_HIDE = 1;
	public static final int MS_GO_SHOW = 2;
	public static final int MS_GO_HIDE = 3;

	/**
	 * Public static, so each new CMenu replaces these Paint instances for all code that reads
	 * them.
	 */
	public static Paint fhPaint,overPaint,scorePaint,uiPaint;
	public static Paint missionPaint;
	public static Paint btnPaint;
	
	/**
	 * Eight slots, so no btnArr may list more than eight ids; showMenu and setPos index btn by
	 * btnArr position.
	 */
	public CMotion[] btn = new CMotion[8];
	int[] btnArr;
	CGameContent parent;
	CMotion pad;
	int x = 0;
	int y = 0;

	int initx = 0;
	int inity = 0;
	int endx = 0;
	int endy = 0;

	int spdx = 0;
	/**
	 * Pixels moved per menuRun call while sliding.
	 */
	int spdy = 45;
	int btn_starty = 0;
	int btn_jiange = 0;

	public int menuState = MS_HIDE;
	long ctime = 0, ptime = 0;

	public int menuStyle = CData.MENU_STYLE_START;

	CMotionManager mm;
	CButtonManager bm;
	Context ct;
	CGameContent game;
	Typeface mFace;


	public CMenu(CMotionManager mms, CButtonManager bms,
			Context context, CGameContent games) {
		mm = mms;
		bm = bms;
		ct = context;
		game = games;
		
		fhPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fhPaint.setColor(0xFFFFFFFF);
		fhPaint.setTextSize(20);
		fhPaint.setTextAlign(Paint.Align.LEFT);
		
		overPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		overPaint.setColor(0xFFFFFFFF);
		overPaint.setTextSize(20);
		overPaint.setTextAlign(Paint.Align.CENTER);
		
		scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scorePaint.setColor(0xFFFFFFFF);
		scorePaint.setTextSize(15);
		scorePaint.setTextAlign(Paint.Align.CENTER);
		
		uiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		uiPaint.setColor(0xFFFFFFFF);
		uiPaint.setTextSize(18);
		uiPaint.setTextAlign(Paint.Align.LEFT);
		
		missionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		missionPaint.setColor(0xFFFFFFFF);
		missionPaint.setTextSize(32);
		missionPaint.setTextAlign(Paint.Align.LEFT);
		
		btnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		btnPaint.setColor(0xFF1900FF);
		btnPaint.setTextSize(20);
		btnPaint.setTextAlign(Paint.Align.CENTER);
		mFace = Typeface.createFromAsset(ct.getAssets(), "MINYN.TTF");
		btnPaint.setTypeface(mFace);
		uiPaint.setTypeface(mFace);
		missionPaint.setTypeface(mFace);
		fhPaint.setTypeface(mFace);


		x = CDisplay.getTopLeftX();
		y = CDisplay.getTopLeftY();
		initx = x;
		inity = y;
		pad = new CMotion(CView.loadRs.menubg);
		pad.setPos(x, y);
		mm.add(pad);

		// 盖住屏幕的高度
		int sum = Math.abs(0 - y);

		// endy = y + |y| + screen height; with y at or above 0 the pad's top rests at the screen's
		// bottom edge when hidden, e.g. y = -20 and height 800 give endy = 800.
		endx = x;
		endy = y + sum + CDisplay.getCurScreenHei();

		for (int i = 0; i < btn.length; i++) {
			btn[i] = new CMotion(CView.loadRs.btn, CMotionData.mo_btn);
			mm.add(btn[i]);
			bm.add(btn[i]);
		}

		// Must run before setPos, which reads btnArr.length; btnArr is unset until showMenu
		// assigns it.
		showMenu(CData.MENU_STYLE_START, null);

		setPos(x, y);
	}

	public void setPos(int xs, int ys) {
		x = xs;
		y = ys;

		pad.setPos(x, y);
		// Top of the first button: the style's button offset scaled to the display, plus the pad's
		// distance from 0.
		btn_starty = (int) (CData.MENU_BTN_Y * CDisplay.getScaleX() + Math.abs(pad.getY()));

		int maxy = (int) (CDisplay.getCurScreenHei()
				+ Math.abs(pad.getY()) - 50.0f);
		int total = btnArr.length;

		int tHei = maxy - btn_starty;
		// Buttons share the space down to 50 px above the bottom. E.g. height 800, pad y 0 and
		// start 300 give maxy 750, spacing 450 / 3 = 150, and buttons at 300, 450, 600. An empty
		// btnArr would divide by zero.
		btn_jiange = tHei / total;
		for (int i = 0; i < btnArr.length; i++) {
			int w = (int) (btn[i].getWidth());
			// Centers each button horizontally on the screen.
			int sx = CDisplay.getCurScreenWid() / 2 - w / 2;
			int sy = (int) (btn_jiange * i + btn_starty + pad.getY());
			btn[i].setPos(sx, sy);
		}

	}

	public void menuRun() {
		switch (menuState) {
		case MS_SHOW:

			break;

		case MS_HIDE:

			break;

		case MS_GO_SHOW:
			// Steps up until y passes inity, then snaps to the exact rest position. From 800
			// toward 0, 18 calls reach -10 and the 19th snaps to 0 and calls parent.menuok.
			if (y > inity) {
				y -= spdy;
				setPos(x, y);
			} else {
				setPos(initx, inity);
				menuState = MS_SHOW;
				if (parent != null)
					parent.menuok();
			}
			ptime = ctime;
			break;

		case MS_GO_HIDE:
			// Same slide downward; the final snap to endx, endy removes any overshoot.
			if (y < endy) {
				y += spdy;
				setPos(x, y);
			} else {
				setPos(endx, endy);
				menuState = MS_HIDE;
			}

			ptime = ctime;
			break;
		}
	}

	public void hideMenu() {
		menuState = MS_GO_HIDE;
	}

	public void showMenu(int ms, CGameContent parents) {
		boolean wasMenu = false;
		// Switching while a menu is already shown: notify the parent through Menu2Menu and jump
		// the panel to its hidden position so the new menu slides in.
		if (menuState == MS_SHOW) {
			if (parent == null && parents != null)
				parent = parents;

			if (parent != null) {
				parent.Menu2Menu();
				wasMenu = true;
			}
			setPos(endx, endy);
		}
		pad.show();
		menuState = MS_GO_SHOW;
		menuStyle = ms;

		switch (menuStyle) {
		case CData.MENU_STYLE_PASS:
			btnArr = CData.BTN_PASS;
			break;
		case CData.MENU_STYLE_START:
			btnArr = CData.BTN_START;
			// Going from one menu back to the start menu releases the running game; any exception
			// from release is ignored.
			if (wasMenu) {
				try {
					game.game.release();
				} catch (Exception e) {
				}
			}
			break;
		case CData.MENU_STYLE_PAUSE:
			btnArr = CData.BTN_PAUSE;
			pad.hide();
			game.game.gamepause.show();
			game.game.gamepause.setScale(0.1f);
			game.game.gamepause.setMidX(CDisplay.getCurScreenWid() / 2);
			game.game.gamepause.setMidY(CDisplay.getCurScreenWid() / 2);
			game.game.hideAllItem();
			break;
		case CData.MENU_STYLE_LOSS:
			btnArr = CData.BTN_LOSS;
			pad.hide();
			break;
        case CData.MENU_STYLE_OVER:
            btnArr = CData.BTN_OVER;
            pad.hide();
            break;
        case CData.MENU_STYLE_MODE:
        	btnArr = CData.BTN_MODE;
        	break;
        default:
        	break;
		}
		int i;
		// Hides all eight buttons, then shows only the first btnArr.length of them.
		for (i = 0; i < btn.length; i++) {
			btn[i].hide();
		}
		for (i = 0; i < btnArr.length; i++) {
			btn[i].show();
		}
	}
	
	public void drawMenuBtn(Canvas c){
		
		for(int i = 0; i < btnArr.length; i++){
			// The 7 px lowers the baseline so the 20 px text sits near the button's vertical
			// middle.
			c.drawText(ct.getString(btnArr[i]), btn[i].getMidX(), btn[i].getMidY() + 7, btnPaint);

		}
	}

	public void onPress(int id) {
		// A negative id is the back action and maps to doPress(-1).
		if(id < 0){
			doPress(-1);
		}else{
			int btns = -1;
			// An id past the current button list leaves btns at -1. Otherwise the position of the
			// string id in BTN_ALL_STR becomes the doPress case, so that array's order fixes cases
			// 0 to 17.
			if (id < btnArr.length) {
				btns = btnArr[id];
			}
			for (int i = 0; i < CData.BTN_ALL_STR.length; i++) {
				if (btns == CData.BTN_ALL_STR[i]) {
					doPress(i);
				}
			}
		}


	}

	public void backMainMenu(){
	    
        // Submits the current score and mode to scoreloop before returning to the start menu and
        // resuming background sound.
        main.scoreloop.startGameOver(game.icurScore, main.scoreloopMode(game.gameMode));
        showMenu(CData.MENU_STYLE_START, game);
        
        CResources.soundm.openbg();
	}
	public void doPress(int btnsId) {

		CResources.soundm.play(CResources.sfx_btn);
		// Vibrates only when the saved switch equals SWITCH_OPEN; a missing setting reads as 0.
		if(main.save.getData("vibratorswitch", 0) == CData.SWITCH_OPEN){
			main.vibrator.vibrate(CData.TIME_VIBRATE);
		}
		
		switch (btnsId) {

		case -1://返回
		    // Back during play pauses: pause menu, controller closed, music stopped. Elsewhere it
		    // returns to the start menu, and both paths show ads and set GS_MENU.
		    if(game.gameState == CData.GS_GAME){
	            showMenu(CData.MENU_STYLE_PAUSE, game);
	            game.controller.close();//设置为关闭状态
	            CResources.soundm.stopbg();
		    }else{
		        showMenu(CData.MENU_STYLE_START, game);
		    }
			game.mHandler.sendEmptyMessage(CData.MSG_SHOWADS);
		    
			game.gameState = CData.GS_MENU;
			break;

		case 0:

			showMenu(CData.MENU_STYLE_MODE, game);
			break;

		case 1:

			game.mHandler.sendEmptyMessage(CData.MSG_START_RANK);
			break;

		case 2:

			game.mHandler.sendEmptyMessage(CData.MSG_START_SET);
			break;

		case 3:

			game.mHandler.sendEmptyMessage(CData.MSG_START_HELP);
			break;

		case 4:

			game.mHandler.sendEmptyMessage(CData.MSG_START_ABOUT);
			break;

		case 5:

			game.mHandler.sendEmptyMessage(CData.MSG_START_MORE);
			break;

		case 6:

			game.mHandler.sendEmptyMessage(CData.MSG_START_EXIT);
			break;

		case 7:

			// Only slides the menu away.
			hideMenu();
			
			break;

		case 8:

			game.mHandler.sendEmptyMessage(CData.MSG_HIDEADS);
			
			// Restart: the old game is released, with failures ignored, before a new one is
			// started and bRestart is set.
			try {
				game.game.release();
			} catch (Exception e) {
			}
			game.startGame();
			game.bRestart = true;
			
			hideMenu();
			break;

		case 9:

			game.mHandler.sendEmptyMessage(CData.MSG_SUBMIT);
			break;

		case 10:

			// Resume from pause: hides the pause display, restores items and music, and slides the
			// menu away.
			game.game.gamepause.hide();
			game.game.showAllItem();
			CResources.soundm.openbg();
			hideMenu();
			game.mHandler.sendEmptyMessage(CData.MSG_HIDEADS);
			break;

		case 11:
		    // In the pause menu this exits the game through the handler; from other menus it
		    // returns to the start menu and resumes music.
		    if(menuStyle==CData.MENU_STYLE_PAUSE){
		        game.mHandler.sendEmptyMessage(CData.MSG_EXIT_GAME);
		    }else{
		        showMenu(CData.MENU_STYLE_START, game);
		            CResources.soundm.openbg();
		    }
		    game.mHandler.sendEmptyMessage(CData.MSG_SHOWADS);
            

			break;

        case 12:
            
            game.mHandler.sendEmptyMessage(CData.MSG_START_CHALLENGE);
            break;
        case 13:

            game.mHandler.sendEmptyMessage(CData.MSG_START_PROFILE);
            break;
        case 14:

            game.mHandler.sendEmptyMessage(CData.MSG_START_POST);
            break;
		case 15:
			// Cases 15 to 17 hide ads, start a game in the matching mode and slide the menu away.
			game.mHandler.sendEmptyMessage(CData.MSG_HIDEADS);
			game.startGame(CData.GM_CLASSIC);
			hideMenu();
			
			break;
			
		case 16:
			game.mHandler.sendEmptyMessage(CData.MSG_HIDEADS);
			game.startGame(CData.GM_MARATHON);
			hideMenu();
			break;
			
		case 17:
			game.mHandler.sendEmptyMessage(CData.MSG_HIDEADS);
			game.startGame(CData.GM_MISSION);
			hideMenu();
			break;
		default:
			break;
		}
	}
}
