/*
 * Runs the game screen. Each update frame advances the fade, swaps content once a fade-out
 * completes, passes queued key and touch input from the controller, and steps a state machine over
 * gameState that moves the board through move, check, explosion, refill and recheck phases. needTo
 * holds the next content to build, and changeCanvas sets it together with a fade-out, so the
 * content only changes while the screen is faded. Logo, board and menu sprites live in motion
 * managers that doDraw paints in order, with the fade on top. Best scores per mode are read and
 * written through main.save.
 */
package engine.gamecode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import engine.bitmap.CButtonManager;
import engine.bitmap.CMotion;
import engine.bitmap.CMotionManager;
import engine.bitmap.CPos;
import engine.collide.CollideManager;
import engine.data.CData;
import engine.frame.CGameLoop;
import engine.frame.CMotionEvent;
import engine.frame.info.CDisplay;
import engine.frame.info.CInfo;
import engine.frame.ui.CFade;
import engine.frame.ui.fps.CFps;
import engine.frame.ui.menu.CMenu;
import engine.gamecode.res.CResources;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

import java.util.Random;

public class CGameContent extends CGameLoop {
	public CMenu menu;
	CMotionManager mm_head = new CMotionManager();
	CMotionManager mm = new CMotionManager();
	CMotionManager mm_menu = new CMotionManager();
	CMotion logo;
	main root;
	Context ct;
	CButtonManager bm = new CButtonManager();
	CollideManager cm = new CollideManager();
	public CGame game;
	Random rd = new Random();
	int needTo = 5000;
	public int gameState = CData.GS_INIT;
	public int gameMode = 0;
	public int ibestScore = 0, icurScore = 0;
	String sbestScore = "", scurScore = "";
	long ctime = 0, ptime = 0;
	boolean bTouchMove = false;
	int fade1 = -1, fade2 = -1;
	public boolean bRestart = false;
	int boomX = 0, boomY = 0;
	public CFade fade;
	boolean changeMenu = false;
	Bitmap bitmap;
	Paint paint;
	public CGameContent(SurfaceHolder surfaceHolder, Context context,
			Handler handler) {
		super(surfaceHolder, context, handler);
		root = (main) context;
		ct = context;
		sbestScore = ct.getString(R.string.score_best);
		scurScore = ct.getString(R.string.score_cur);
		paint = new Paint();
		fade = new CFade(this);
		// Starting in FADE_OUT_WAIT with alpha 0 makes the first update call changeContent at
		// once, and setting needTo to NEED_SHOW_LOGO makes the logo the first content.
		fade.state = CFade.FADE_OUT_WAIT;
		fade.alpha = 0;
		needTo = CData.NEED_SHOW_LOGO;
	}

	public void setSleep(long time) {
		sleepTime = time;
	}

	/**
	 * The target is acted on only after the fade-out finishes and update sees FADE_OUT_WAIT.
	 */
	public void changeCanvas(int need) {
		fade.fadeOut();
		needTo = need;
	}

	/**
	 * Every sprite is torn down first. NEED_MENU builds the game and the menu together, and
	 * NEED_GAME only changes the state, since the board already exists.
	 */
	public void changeContent() {
		removeAllMotion();
		switch (needTo) {
		case CData.NEED_SHOW_LOGO:
			initLogo();
			ctime = System.currentTimeMillis();
			ptime = ctime;
			gameState = CData.GS_LOGO;
			break;
		case CData.NEED_MENU:
			CResources.soundm.openbg();
			initGame();
			initMenu();
			gameState = CData.GS_MENU;
			break;
		case CData.NEED_GAME:
			gameState = CData.GS_GAME;
			break;
		case CData.NEED_EXIT:
			CResources.soundm.stopbg();
			mHandler.sendEmptyMessage(CData.MSG_FINISH);
			break;
		}
		needTo = 5000;
	}

	/**
	 * Each sprite in the three managers is released before its manager is cleared. Any exception
	 * is swallowed and ends the remaining steps.
	 */
	public void removeAllMotion() {
		try {
			removeLogo();
			removeMenu();
			releaseGame();
			for (int i = 0; i < mm_head.getSize(); i++) {
				mm_head.getMotion(i).release();
			}
			mm_head.clear();
			for (int i = 0; i < mm.getSize(); i++) {
				mm.getMotion(i).release();
			}
			mm.clear();
			for (int i = 0; i < mm_menu.getSize(); i++) {
				mm_menu.getMotion(i).release();
			}
			mm_menu.clear();
		} catch (Exception e) {
		}
	}

	public void initLogo() {
		logo = new CMotion(CView.loadRs.logo);
		logo.setPos(CDisplay.getTopLeftX(), CDisplay.getTopLeftY());
		mm.add(logo);
	}

	/**
	 * This clears the whole main manager, not just the logo, and then requests garbage collection.
	 */
	public void removeLogo() {
		if (logo != null) {
			logo.release();
			mm.remove(logo);
		}
		mm.clear();
		logo = null;
		System.gc();
	}

	public void initMenu() {
		menu = new CMenu(mm_menu, bm, ct, this);
	}

	public void removeMenu() {
	}

	public void restartGame() {
		gameState = CData.GS_GAME;
	}

	public void initGame() {
		game = new CGame(mm, bm, ct, this);
	}

	/**
	 * Resets the score and loads the stored best for the current mode, with 0 as the default:
	 * marathon uses BEST_SCORE1, classic BEST_SCORE0 and mission BEST_SCORE2. Then it initialises
	 * and flashes the board. A mode outside these three keeps the previous best.
	 */
	public void startGame() {
		icurScore = 0;
		game.setModeLevel(game.iMode, 0);
		switch (game.iMode) {
		case CData.GM_MARATHON:
			ibestScore = main.save.getData("BEST_SCORE1", 0);
			break;
		case CData.GM_CLASSIC:
			ibestScore = main.save.getData("BEST_SCORE0", 0);
			break;
		case CData.GM_MISSION:
			ibestScore = main.save.getData("BEST_SCORE2", 0);
			break;
		}
		game.init();
		game.flash();
	}

	/**
	 * Works like startGame() but takes the mode directly and sets bShowReady, which holds back
	 * touch handling and the controller in update.
	 */
	public void startGame(int gameModes) {
		icurScore = 0;
		game.setModeLevel(gameModes, 0);
		switch (gameModes) {
		case CData.GM_MARATHON:
			ibestScore = main.save.getData("BEST_SCORE1", 0);
			break;
		case CData.GM_CLASSIC:
			ibestScore = main.save.getData("BEST_SCORE0", 0);
			break;
		case CData.GM_MISSION:
			ibestScore = main.save.getData("BEST_SCORE2", 0);
			break;
		}
		game.init();
		game.flash();
		game.bShowReady = true;
	}

	public void releaseGame() {
	}

	/**
	 * All three touch handlers ignore input unless the fade is idle. During play, pressing inside
	 * the pause sprite sets action 1 so touchUp can recognise a full press; any other press goes
	 * to the board. Returns true only when a menu button is hit.
	 */
	public boolean touchDown(float x, float y) {
		boolean b = false;
		if (fade.state != CFade.FADE_WAIT) {
			return b;
		}
		CButtonManager.btn btn = null;
		switch (gameState) {
		case CData.GS_GAME:
			if (cm.collidePoint2Motion(x, y, game.pause)) {
				game.pause.changeAction(1);
			} else {
				game.onPress(x, y);
			}
			break;
		case CData.GS_MENU:
			btn = bm.listener(x, y, 0);
			break;
		case CData.GS_BOOM:
			game.checkOneFlash(x, y);
			break;
		}
		if (btn != null)
			b = true;
		return b;
	}

	/**
	 * Sliding off the pause sprite resets it to action 0, which cancels the press. The move still
	 * goes to the board, and the result is always false.
	 */
	public boolean touchMove(float x, float y) {
		boolean b = false;
		if (fade.state != CFade.FADE_WAIT) {
			return b;
		}
		switch (gameState) {
		case CData.GS_GAME:
			if (!cm.collidePoint2Motion(x, y, game.pause))
				game.pause.changeAction(0);
			game.onMove(x, y);
			break;
		case CData.GS_MENU:
			bm.listener(x, y, 1);
			break;
		}
		return b;
	}

	public boolean touchUp(float x, float y) {
		boolean b = false;
		if (fade.state != CFade.FADE_WAIT) {
			return b;
		}
		CButtonManager.btn btn = null;
		int i;
		switch (gameState) {
		case CData.GS_GAME:
			// Pause opens only if the finger is released on the sprite while it still shows action
			// 1 from touchDown.
			if (cm.collidePoint2Motion(x, y, game.pause)) {
				if (game.pause.getActionId() == 1) {
					game.pause.changeAction(0);
					menu.doPress(-1);
				}
			}
			break;
		case CData.GS_MENU:
			btn = bm.listener(x, y, 2);
			// Only style 2 buttons act on release. The pause sprite sends doPress(-1), and any
			// other button is found in menu.btn and its index is passed to onPressBtn.
			if (btn != null) {
				if (btn.btnStyle == 2) {
					if (btn.btnMotion == game.pause) {
						menu.doPress(-1);
						return true;
					} else {
						for (i = 0; i < menu.btn.length; i++) {
							if (btn.btnMotion == menu.btn[i]) {
								onPressBtn(i);
								return true;
							}
						}
					}
				}
			}
			break;
		}
		if (btn != null)
			b = true;
		return b;
	}

	public void onPressBtn(int btnId) {
		menu.onPress(btnId);
	}

	public void release() {
		gameState = 0;
		removeAllMotion();
		try {
			if (fade != null)
				fade.release();
			fade = null;
		} catch (Exception e) {
		}
	}

	public void gameOver() {
		pause();
	}

	/**
	 * Acts only during play once the ready prompt is gone. It shows the pause menu, closes input,
	 * stops the background music and asks the handler to show ads.
	 */
	public void pause() {
		if (gameState == CData.GS_GAME && !game.bShowReady) {
			menu.showMenu(CData.MENU_STYLE_PAUSE, this);
			gameState = CData.GS_MENU;
			controller.close();
			CResources.soundm.stopbg();
			mHandler.sendEmptyMessage(CData.MSG_SHOWADS);
		}
	}

	public void unpause() {
		gameState = CData.GS_GAME;
	}

	public void gamePass() {
		CResources.soundm.play(CResources.sfx_win);
		menu.showMenu(CData.MENU_STYLE_PASS, this);
		gameState = CData.GS_MENU;
		controller.close();
	}

	public void gameLoss() {
		CResources.soundm.play(CResources.sfx_lost);
		mHandler.sendEmptyMessage(CData.MSG_SHOWADS);
		gameState = CData.GS_MENU;
		// A new best is saved under the current mode's key and shown with the LOSS style;
		// otherwise the OVER style is used. For example, with best 120 and score 150 in classic
		// mode, BEST_SCORE0 becomes 150. The score is submitted through main.scoreloop in either
		// case.
		if (icurScore > ibestScore) {
			switch (game.iMode) {
			case CData.GM_MARATHON:
				main.save.updateData("BEST_SCORE1", icurScore);
				break;
			case CData.GM_CLASSIC:
				main.save.updateData("BEST_SCORE0", icurScore);
				break;
			case CData.GM_MISSION:
				main.save.updateData("BEST_SCORE2", icurScore);
				break;
			}
			menu.showMenu(CData.MENU_STYLE_LOSS, this);
		} else {
			menu.showMenu(CData.MENU_STYLE_OVER, this);
		}
		controller.close();
		main.scoreloop.startGameOver(icurScore, main.scoreloopMode(game.iMode));
	}

	public void KeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back sends doPress(6) in the start menu and doPress(11) in any other menu. In
				// every other state it calls pause, which only takes effect during play.
				switch (gameState) {
				case CData.GS_MENU:
					if (menu.menuStyle == CData.MENU_STYLE_START) {
						CInfo.LogI("gameState", "6");
						menu.doPress(6);
						break;
					} else {
						CInfo.LogI("gameState", "11");
						menu.doPress(11);
						break;
					}
				default:
					CInfo.LogI("gameState pause", gameState + "");
					try {
						pause();
					} catch (Exception e) {
					}
					break;
				}
			}
		}
	}

	public boolean TouchEvent(CMotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		boolean b = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			b = touchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			b = touchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			b = touchUp(x, y);
			break;
		}
		return b;
	}

	@Override
	public void update() {
		// Order matters here. The fade advances first, content is swapped while the screen is
		// fully faded before fade-in starts, and input and the state machine run only while the
		// fade is idle.
		fade.listener();
		CFps.countFps();
		if (fade.state == CFade.FADE_OUT_WAIT) {
			changeContent();
			fade.fadeIn();
		}
		if (fade.state == CFade.FADE_WAIT) {
			if (controller.bKey) {
				KeyDown(controller.keyCode, controller.kEvent);
				controller.bKey = false;
			}
			switch (gameState) {
			case CData.GS_GAME:
				if (controller.bTouch) {
					// While the ready prompt shows, the touch stays queued in bTouch rather than
					// being dropped. A touch that goes unhandled resets the controller's start
					// point to 0,0.
					if (!game.bShowReady) {
						boolean b = TouchEvent(controller.touchEvent);
						if (!b) {
							if (controller.startX != 0 || controller.startY != 0) {
								controller.startX = 0;
								controller.startY = 0;
							}
						}
						controller.bTouch = false;
					}
				}
				if (!controller.isOpen() && !game.bShowReady) {
					controller.start();
				}
				// The timer is reduced every frame in GS_GAME, even while the ready prompt is up.
				game.reduceTime();
				break;
			case CData.GS_LOGO:
				ctime = System.currentTimeMillis();
				// Once TIME_LOGO_SHOW ms have passed, the scaled resources are loaded and the
				// handler is asked to set up the game. doDraw paints nothing during GS_LOGO_WAIT.
				if ((ctime - ptime) >= CData.TIME_LOGO_SHOW) {
					ptime = ctime;
					CView.loadRs.loadScaleResources();
					mHandler.sendEmptyMessage(CData.MSG_INIT_GAME);
					gameState = CData.GS_LOGO_WAIT;
				}
				break;
			case CData.GS_MENU:
				if (controller.bTouch && controller.isOpen()) {
					TouchEvent(controller.touchEvent);
					controller.clear();
					controller.bTouch = false;
				}
				menu.menuRun();
				switch (menu.menuState) {
				case CMenu.MS_SHOW:
					if (!controller.isOpen())
						controller.start();
					break;
				// When the menu finishes hiding, play resumes, unless bRestart asks for the board
				// to be cleared and refilled first.
				case CMenu.MS_HIDE:
					gameState = CData.GS_GAME;
					controller.clear();
					if (bRestart) {
						gameState = CData.GS_CLEAR_ALL;
					}
					break;
				case CMenu.MS_GO_SHOW:
					if (controller.isOpen()) {
						controller.close();
					}
					break;
				case CMenu.MS_GO_HIDE:
					if (controller.isOpen()) {
						controller.close();
					}
					break;
				}
				break;
			// The board cycle runs as follows. GS_MOVE waits for the items to finish moving.
			// GS_CHECK either shows the selection or sends the items back. GS_SHOWCHOOSE waits 200
			// ms before exploding. GS_BOOM ends in dieAndRecheck. GS_RESET_BOARD, GS_RECHECK and
			// GS_CHECK_DIS refill and rescan until play resumes or the board is cleared.
			case CData.GS_MOVE:
				if (game.move()) {
					gameState = CData.GS_CHECK;
				}
				break;
			case CData.GS_CHECK:
				if (game.check()) {
					game.showChoose();
					game.bPressOneFlash = true;
					gameState = CData.GS_SHOWCHOOSE;
					ctime = System.currentTimeMillis();
					ptime = ctime;
				} else {
					CResources.soundm.play(CResources.sfx_moveback);
					gameState = CData.GS_MOVE_BACK;
				}
				break;
			case CData.GS_BOOM:
				if (controller.bTouch) {
					boolean b = TouchEvent(controller.touchEvent);
					if (!b) {
						if (controller.startX != 0 || controller.startY != 0) {
							controller.startX = 0;
							controller.startY = 0;
						}
					}
					controller.bTouch = false;
				}
				if (!controller.isOpen()) {
					controller.start();
				}
				// When the explosion finishes, the chosen cells are dropped and input is closed.
				// bPressOneFlash is cleared unless the current explosion was pressed.
				if (game.boom()) {
					if (!game.bPressCurBoom) {
						game.bPressOneFlash = false;
					}
					game.startGrid = null;
					game.endGrid = null;
					controller.close();
					game.dieAndRecheck();
				}
				break;
			case CData.GS_MOVE_BACK:
				if (game.move()) {
					game.startGrid = null;
					game.endGrid = null;
					gameState = CData.GS_GAME;
				}
				break;
			case CData.GS_RESET_BOARD:
				// Runs once every item has settled. After a full clear, the board is reset; if
				// recheck finds something, the drop sound plays and the state stays here,
				// otherwise play resumes. After a normal drop, the state goes to GS_RECHECK.
				if (game.moveAll()) {
					if (game.bClearScreen) {
						game.resetToOne();
						game.bClearScreen = false;
						if (bRestart)
							bRestart = false;
						if (!game.recheck()) {
							gameState = CData.GS_GAME;
							game.startOneWave = false;
						} else {
							CResources.soundm.play(CResources.sfx_dropdown);
						}
					} else {
						gameState = CData.GS_RECHECK;
					}
				}
				break;
			case CData.GS_RECHECK:
				if (!game.recheck()) {
					gameState = CData.GS_CHECK_DIS;
				} else {
					gameState = CData.GS_RESET_BOARD;
				}
				break;
			case CData.GS_CHECK_DIS:
				if (game.checkBatter()) {
					gameState = CData.GS_BOOM;
					game.setBoom();
				} else {
					// With no chain left, a hint cell means a move still exists, so play resumes.
					// No hint means no move remains, so the board is cleared.
					CGrid g = game.checkHint();
					if (g != null) {
						gameState = CData.GS_GAME;
						game.startOneWave = false;
					} else {
						gameState = CData.GS_CLEAR_ALL;
					}
				}
				break;
			case CData.GS_CLEAR_ALL:
				game.clearAll();
				gameState = CData.GS_RESET_BOARD;
				break;
			case CData.GS_SHOWCHOOSE:
				ctime = System.currentTimeMillis();
				if ((ctime - ptime) >= 200) {
					gameState = CData.GS_BOOM;
					CPos ps = game.setBoom();
					// The first non-pop explosion ever shows a one-time hint and records this in
					// FirstInGame. The hint sits above the explosion and is pulled left to fit the
					// screen: screen width 480, ps.x 400 and hint width 120 give sumx 40 and boomX
					// 360.
					if (!game.bBoomFromPop
							&& main.save.getData("FirstInGame", 0) != CData.SWITCH_OPEN) {
						main.save.updateData("FirstInGame", CData.SWITCH_OPEN);
						gameState = CData.GS_SHOW_FIRSTHINT;
						float wdw = game.mfirstHint.getWidth();
						float wdh = game.mfirstHint.getHeight();
						float sumx = ps.x + wdw - CDisplay.getCurScreenWid();
						if (sumx >= 0)
							boomX = (int) (ps.x - sumx);
						else
							boomX = (int) (ps.x);
						boomY = (int) (ps.y - wdh);
					}
				}
				break;
			}

		}
	}

	public void onTouchHint(float xs, float ys) {
		// The help activity opens only when the touch lands on the flashing item.
		if (game.checkOneFlash(xs, ys)) {
			Intent it = new Intent(ct, CFirstHintHelp.class);
			root.startActivity(it);
		}
	}

	public void Menu2Menu() {
		// Snapshots the canvas so doDraw paints that still image under the menu sprites until
		// menuok clears the flag.
		bitmap = getCanvasBmp();
		changeMenu = true;
	}

	public void menuok() {
		changeMenu = false;
	}

	@Override
	public void doDraw(Canvas canvas) {
		if (gameState == CData.GS_LOGO_WAIT)
			return;
		// Layers are painted back to front: black, the head and main sprites, the board, the menu
		// sprites, state overlays, and the fade last. Exceptions from game.draw are swallowed,
		// since game is null until the menu content is built.
		canvas.drawColor(android.graphics.Color.BLACK);
		if (changeMenu) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
			mm_menu.paint(canvas);
		} else {
			mm_head.paint(canvas);
			mm.paint(canvas);
			try {
				game.draw(canvas);
			} catch (Exception e) {
			}
			mm_menu.paint(canvas);
		}
		switch (gameState) {
		case CData.GS_MENU:
			menu.drawMenuBtn(canvas);
			break;
		case CData.GS_SHOW_FIRSTHINT:
			// The hint is shown and positioned on the first frame it appears, and setPause runs
			// every frame in this state.
			if (!game.mfirstHint.bShow) {
				game.mfirstHint.show();
				game.mfirstHint.setPos(boomX, boomY);
				game.mfirstHint.paint(canvas);
			}
			setPause();
			break;
		}
		if (fade.alpha != 0)
			fade.draw(canvas);
	}
}
