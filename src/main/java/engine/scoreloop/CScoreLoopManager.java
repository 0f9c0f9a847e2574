/*
 * Sets up the Scoreloop client and opens the game's Scoreloop screens. The constructor stores the
 * context in a static field, calls SL_ScoreloopManager.init and builds three reusable intents. The
 * other methods launch activities from that context, submit scores or start a game. Because that
 * state is static, a constructor call must come before any other call, including the static
 * StartGameForChallenge methods, which cast the stored context to main. After release the three
 * intent fields are null, so startHighScore and startGameOver must not run until another instance
 * is constructed.
 */
package engine.scoreloop;

import android.content.Context;
import android.content.Intent;

import jalratec.pair.free.cn.main;

public class CScoreLoopManager {
	private static final String GAME_ID = "YOUR_GAME_ID";
	private static final String GAME_SECRET = "YOUR_GAME_SECRET";
	private static final int GAME_MODE_MIN = 0;
	private static final int GAME_MODE_COUNT = 3;
	
	public static Intent Intent_GameOver;
	public static Intent Intent_GameResult;
	public static Intent Intent_HighScores;
	static Context context;
	public static String balance = " ";

	
	/**
	 * Each construction overwrites the shared static context and intents, so the most recently
	 * constructed instance decides what every instance and the static methods use.
	 */
	public CScoreLoopManager(Context ct){	
		context = ct;
		SL_ScoreloopManager.init(ct, GAME_ID, GAME_SECRET, GAME_MODE_MIN, GAME_MODE_COUNT);	
		Intent_GameOver = new Intent(ct,GameOverActivity.class);
	    Intent_GameResult = new Intent(ct,GameResultActivity.class);
	    Intent_HighScores = new Intent(ct,SL_highscoresActivity.class);
	}
	
	public void release(){	
		Intent_HighScores = null;
		Intent_GameOver = null;
		Intent_GameResult = null;
	}
	
	public void submitScore(int score, int gameMode){
		SL_SubmitScore slsb = new SL_SubmitScore();	
    	// The cast requires the constructor's context to be a main instance, or it throws
    	// ClassCastException.
    	slsb.root = (main)context;
    	slsb.SubmitScoreToScoreloop(score, gameMode);	    	
    }
	
	
	public void startHighScore(){
			context.startActivity(Intent_HighScores);	
	}

	public void startChallenge(){		
			context.startActivity(new Intent(context,SL_ChallengesActivity.class));		
	}
	
	public void startChallenge(int n){		
		Intent intent = new Intent(context,SL_ChallengesActivity.class);
		// The challenges screen receives n under the "gameover" key.
		intent.putExtra("gameover", n);
		context.startActivity(intent);		
}
	
	public void startProfile(){
			context.startActivity(new Intent(context,SL_profileActivity.class));
	}
		
	public void startPostMsg(){
			context.startActivity(new Intent(context,SL_MessagePostActivity.class));
	}
	
	/**
	 * Builds a fresh intent on each call and adds a SUBMIT flag of 1, unlike startGameOver, which
	 * reuses the shared result intent.
	 */
	public void startSubmit(int score, int mode){
		Intent intent = new Intent(context,GameResultActivity.class);
		intent.putExtra(GameOverActivity.KEY_RESULT, score);
		intent.putExtra(GameOverActivity.KEY_MODE, mode);
		intent.putExtra("SUBMIT", 1);
    	context.startActivity(intent);
	}
	
	public void startGameOver(int score, int mode){
		// Nothing happens when no challenge is current. The shared intent keeps its extras between
		// calls, so a score of 500 here replaces whatever score the previous call stored.
		if(SL_ScoreloopManager.hasCurrentChallenge()){
			Intent_GameResult.putExtra(GameOverActivity.KEY_RESULT, score);
			Intent_GameResult.putExtra(GameOverActivity.KEY_MODE, mode);
			context.startActivity(Intent_GameResult);
		}		
	}	
		
	public void cancelChallenge(){
		// With the current challenge cleared, startGameOver does nothing until another challenge
		// is set.
		SL_ScoreloopManager.setCurrentChallenge(null);			
	}
	
	
	//开始游戏
	public static void StartGameForChallenge(){
		((main)context).startGame();	
	}
	
public static void StartGameForChallenge(int mode){
		
		((main)context).startGame(mode);	
	}
	
}
