package engine.scoreloop;

import android.content.Context;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.User;

/**
 * Opens the Scoreloop session and holds what the screens hand to each other: the challenge being played
 * and the opponent picked from the high scores.
 */
public class SL_ScoreloopManager {
	private static Challenge currentChallenge;
	private static User possibleOpponent;

	/**
	 * Opens the session. The modes come from R.array.game_modes, so modeMin and modeCount are
	 * not kept.
	 */
	public static void init(Context context, String gameId, String gameSecret, int modeMin, int modeCount) {
		new Client(context, gameId, gameSecret);
	}

	public static Challenge getCurrentChallenge() {
		return currentChallenge;
	}

	public static void setCurrentChallenge(Challenge challenge) {
		currentChallenge = challenge;
	}

	public static boolean hasCurrentChallenge() {
		return currentChallenge != null;
	}

	public static User getPossibleOpponent() {
		return possibleOpponent;
	}

	public static void setPossibleOpponent(User user) {
		possibleOpponent = user;
	}
}
