package engine.frame.ui.fps;

import engine.data.CData;

/**
 * Counts frames; showFps holds the count of the last whole second.
 */
public class CFps {
	public static int showFps = 0;
	static int frames = 0;
	static long startTime = 0;

	public static void countFps() {
		long now = System.currentTimeMillis();
		frames++;
		if (now - startTime >= CData.ONE_SEC) {
			showFps = frames;
			frames = 0;
			startTime = now;
		}
	}
}
