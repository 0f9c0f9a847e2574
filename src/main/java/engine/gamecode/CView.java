/*
 * Hosts the game surface and starts the CGameContent thread the first time a surface is created.
 * That thread is given mHandler, and messages sent to it reach handleMessage, which calls into the
 * owning main activity or changes the game state. The static loadRs holds resources that other
 * classes such as COneFlash read, so it is filled in the constructor before any game thread
 * exists. While the first hint is shown, touches go to the hint handling; otherwise they go to the
 * base view. release stops the content and clears it, so a later surfaceCreated builds a fresh
 * thread.
 */
package engine.gamecode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import engine.data.CData;
import engine.frame.CGameView;
import engine.gamecode.res.CResources;

import jalratec.pair.free.cn.main;

//游戏视图画布
public class CView extends CGameView {
	public static CResources loadRs;
	public  CGameContent gameContent; //主游戏窗口绘画线程
	public  boolean bGameRun;
	public  int iGameState;	//游戏状态
	//////////////////////////////手机相关
	main root;
	Context ct;
	/**
	 * The handler is built when the view is constructed, so its messages run on that thread and
	 * not on the game thread that sends them.
	 */
	Handler mHandler = new Handler() {
		
	     public void handleMessage(Message msg) {
	         super.handleMessage(msg);
	         boolean retry = true;
	         switch (msg.what) {
		         case CData.MSG_INIT_GAME://开始游戏
		        	 root.initOther();	
		        	 gameContent.changeCanvas(CData.NEED_MENU);
		        	 gameContent.gameState = CData.GS_LOGO;
		        	 break;
		        	 
		         case CData.MSG_START_RANK: //排行榜
		        	 main.startRank();
		        	 break;
		         case CData.MSG_START_SET:
		        	 root.startOption();
		        	 break;
		         case CData.MSG_START_ABOUT:
		        	 root.startAbout();
		        	 break;
		         case CData.MSG_START_HELP:
		        	 root.startHelp();
		        	 break;
		         case CData.MSG_START_MORE:
		        	 root.moreGame();
		        	 break;
		         case CData.MSG_START_EXIT: //退出确认
		        	 root.showDialog(CData.DIALOG_EXIT);
		        	 break;
		         case CData.MSG_SUBMIT: //提交分数
		        	 gameContent.menu.showMenu(CData.MENU_STYLE_OVER, gameContent);
		        	 root.startSubmit();
		        	 break;
		         case CData.MSG_START_CHALLENGE: //对战
		        	 main.startChallenge();
		        	 break;
		        case CData.MSG_START_PROFILE: //个人资料
		        	 root.startProfile();
		        	 break;
		        case CData.MSG_START_POST: //发射消息
		        	 root.startPostMsg();
		        	 break;
		         case CData.MSG_EXIT_GAME: //返回菜单确认
		        	 root.showDialog(CData.DIALOG_ID_BACKMENU);
		        	 break;		         	
		         // Stops the loop and waits for the thread to end, retrying if the wait is
		         // interrupted. It then frees resources before killing the process.
		         case CData.MSG_FINISH: //结束
		        	 gameloop.setRunning(false);	
		        	 while (retry) {     
		    	            try {  
		    	            	gameloop.join();     
		    	                retry = false;     
		    	            } catch (InterruptedException e) {     
		    	                //we will try it again and again...  
		    	            	e.printStackTrace();
		    	            }    
		        	 } 
		        	 release();
		        	 android.os.Process.killProcess(android.os.Process.myPid());
		        	 break;
		      }
	 }
	};
	///////////////////////////////////
	public CView(Context context) {
		super(context);
		bGameRun = false;
		iGameState = CData.GS_INIT;
		// The context must be a main activity, because menu actions are forwarded to it.
		root=(main)context;
		ct = context;
		init(context);
		loadRs=new CResources(context);
		loadRs.loadLogo();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
		//开始主线程
		if (gameContent == null) {
			gameContent = new CGameContent(holder, ct, mHandler);
			gameloop = gameContent;
			gameloop.setRunning(true);
			gameloop.doStart();
			gameloop.start();
		}
	}		
	
	/**
	 * The first hint (state 218) pauses the loop; the next touch resumes the explosion.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gameContent != null && gameContent.gameState == CData.GS_SHOW_FIRSTHINT) {
			// Only a press ends the hint; every other event is still consumed, so the base view
			// never sees it.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				gameContent.onTouchHint(event.getX(), event.getY());
				gameContent.game.mfirstHint.hide();
				gameContent.gameState = CData.GS_BOOM;
				gameContent.setUnpause();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void release() {
		bGameRun = false;		
		if (gameContent != null) {
			gameContent.release();	
		}
		// Clearing this lets the next surfaceCreated create and start a new thread.
		gameContent = null;
	}

}
