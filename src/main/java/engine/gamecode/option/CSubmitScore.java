/*
 * Sends the best score and user name to the server on its own thread, then posts the result code
 * as a message to its handler, which takes no action on any code. bestScore and userName must be
 * set before start.
 */
package engine.gamecode.option;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import engine.url.GT_Http;

import jalratec.pair.free.cn.main;

//提交分数线程
public class CSubmitScore extends Thread {
	public int bestScore = 0;
	public String userName="user";
	public main root=null;
	
	public void run() {
		    int sendResult=SubmitBestScore();  //上传分数
		    Message msg =new Message();
		    msg.what=sendResult;//上传结果
		    mHandler.sendMessage(msg);
	 }
	
	/**
	 * The handler binds to the thread that creates this object, not to the submitting thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
	        	super.handleMessage(msg);
	        	switch (msg.what) {
	            	default:
	            		 break;
	            }	
		}
	};
	
  //连接服务器
  int SubmitBestScore() {   	       
	       String mima="YOUR_MID";
	       String URL = "&mid=" + mima + "&score=" + bestScore + "&name="+userName;
		   String result;
		   int iResult  = -1;
			try {
				result=GT_Http.sendToServer(URL);
				if(result==null)
				{   iResult  = -1;
					return iResult;
				}			
			} catch (Exception e) {
				e.printStackTrace();
				iResult  = -1;
				return iResult;				
			}						
			//解析返回结果
			if (result.equals("-1")) {
				Log.i("---", "---sendToserverError:" + result);
				iResult  = -2;
			} else if (result.equals("1")) {
				Log.i("---", "---sendToserverSuccess:" + result);
				iResult  = 1;
			} else {
				iResult  = -1;
			}
			return iResult;
	   }
		

}
