/*
 * Start activity. onCreate sets full screen, reads the display, scales the shared data table once
 * per process, builds the static save, vibrator and Scoreloop manager, and then the game view. The
 * other methods open option, Scoreloop or info screens, or act on the game; startGame and the
 * back-to-menu dialog press menu buttons while holding the view's holder lock. startSubmit stores
 * the score for later screens and hands it to the Scoreloop manager with the mode remapped by
 * scoreloopMode.
 */
package jalratec.pair.free.cn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import engine.data.CData;
import engine.data.CSave;
import engine.frame.CActivity;
import engine.frame.info.CDisplay;
import engine.gamecode.CGameContent;
import engine.gamecode.CView;
import engine.gamecode.option.AboutMe;
import engine.gamecode.option.GameHelp;
import engine.gamecode.option.Option;
import engine.scoreloop.CScoreLoopManager;

/**
 * The start activity: holds the game view and the shared save, vibrator and Scoreloop manager.
 */
public class main extends CActivity {
	/**
	 * Static so other activities and the game code can reach them; each onCreate replaces them
	 * with new instances.
	 */
	public static CSave save;
	public static Vibrator vibrator;
	public static CScoreLoopManager scoreloop;
	/** CData.initData scales its table in place, so it may run only once per process. */
	static boolean bDataInit = false;
	CView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		CDisplay.getDisplayInfo(this);
		// The activity can be created again in the same process, and the flag stops the table from
		// being scaled a second time.
		if (!bDataInit) {
			CData.initData();
			bDataInit = true;
		}
		// Built before the view so code started from the view can already use them.
		save = new CSave(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		scoreloop = new CScoreLoopManager(this);
		view = new CView(this);
		setContentView(view);
	}

	/**
	 * Static, so code with no activity reference can open these Scoreloop screens.
	 */
	public static void startRank() {
		scoreloop.startHighScore();
	}

	public static void startChallenge() {
		scoreloop.startChallenge();
	}

	public void startProfile() {
		scoreloop.startProfile();
	}

	public void startPostMsg() {
		scoreloop.startPostMsg();
	}

	public void startOption() {
		startActivity(new Intent(this, Option.class));
	}

	public void startAbout() {
		startActivity(new Intent(this, AboutMe.class));
	}

	public void startHelp() {
		startActivity(new Intent(this, GameHelp.class));
	}

	public void moreGame() {
		moreApps(CData.MORE_URL);
	}

	/**
	 * Saves the score and its mode for GameOverActivity and submits it under the Scoreloop mode
	 * numbering.
	 */
	public void startSubmit() {
		CGameContent gc = view.gameContent;
		save.updateData("CUR_SCORE", gc.icurScore);
		// Example: a marathon game is saved and sent as mode 1, a mission game as 2.
		int mode = scoreloopMode(gc.gameMode);
		save.updateData("CUR_MODE", mode);
		scoreloop.startSubmit(gc.icurScore, mode);
	}

	/** The Scoreloop mode of a game mode; any other mode reports as 0. */
	public static int scoreloopMode(int gameMode) {
		switch (gameMode) {
		case CData.GM_MARATHON:
			return 1;
		case CData.GM_MISSION:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * Starts a game in Scoreloop mode 0, 1 or 2 as the mode menu's buttons do.
	 */
	public void startGame(int mode) {
		// Locked on the holder so the press does not run inside any other block synchronized on
		// that object.
		synchronized (view.getHolder()) {
			// Mode buttons are numbered from 15: mode 0 presses 15, mode 2 presses 17.
			view.gameContent.menu.doPress(15 + mode);
		}
	}

	/**
	 * Restarts the current game as the restart button does.
	 */
	public void startGame() {
		synchronized (view.getHolder()) {
			view.gameContent.menu.doPress(8);
		}
	}

	@Override
	public void fadeExit() {
		// Exit goes through the game's canvas change instead of finishing the activity here.
		view.gameContent.changeCanvas(CData.NEED_EXIT);
	}

	@Override
	public void setToWallpaper() {
		// The wait dialog is shown and dismissed on the same thread, around the setWallpaper call.
		showDialog(DIALOG_ID_SETWALL_WAIT);
		int result = DIALOG_ID_SETWALL_OK;
		try {
			setWallpaper(view.gameContent.getCanvasBmp());
		} catch (Exception e) {
			// Any exception chooses the error dialog; result stays OK only when setWallpaper
			// returns.
			result = DIALOG_ID_SETWALL_ERROR;
		}
		dismissDialog(DIALOG_ID_SETWALL_WAIT);
		showDialog(result);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case CData.DIALOG_EXIT:
			// The game's exit id is mapped onto the base class's exit dialog.
			return super.onCreateDialog(DIALOG_ID_EXIT);
		case CData.DIALOG_ID_BACKMENU:
			return new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.backmain)
					.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Locked on the holder, as startGame is, because the button runs on
							// the UI thread.
							synchronized (view.getHolder()) {
								view.gameContent.menu.backMainMenu();
							}
						}
					}).setNegativeButton(R.string.public_cancel, null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys reach the controller only once the view has a loop.
		if (view.gameloop != null)
			view.gameloop.controller.key(keyCode, event);
		// Back is consumed here, so the platform never finishes the activity on it; the game sees
		// it through the controller.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		// Other keys also reach the base class after the controller has recorded them.
		return super.onKeyDown(keyCode, event);
	}
}
