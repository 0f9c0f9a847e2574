/*
 * Checks what CSubmitScore.SubmitBestScore returns by routing its HTTP through a local
 * ScoreBoardServer set as proxy: 1 for 1200, -2 for -5, -1 once the server is stopped.
 */
package engine.gamecode.option;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scoreboard.ScoreBoardServer;

// CSubmitScore reaches the score board stand-in through http.proxyHost/http.proxyPort.
@RunWith(RobolectricTestRunner.class)
public class CSubmitScoreTest {
	@Test
	public void submitGivesTheBoardsAnswer() throws Exception {
		// The old proxy settings are kept so the finally block can restore them.
		String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
		ScoreBoardServer board = new ScoreBoardServer(0);
		try {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + board.getPort());
			CSubmitScore submit = new CSubmitScore();
			submit.bestScore = 1200;
			assertEquals(1, submit.SubmitBestScore());
			submit.bestScore = -5;
			assertEquals(-2, submit.SubmitBestScore());
			board.stop();
			submit.bestScore = 1200;
			assertEquals(-1, submit.SubmitBestScore());
		} finally {
			board.stop();
			restore("http.proxyHost", host);
			restore("http.proxyPort", port);
		}
	}

	/**
	 * System.setProperty rejects a null value, so a property that was unset is cleared instead.
	 */
	private static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}
}
