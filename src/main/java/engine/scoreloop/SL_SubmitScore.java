/*
 * Score submission for a finished game. SubmitScoreToScoreloop wraps the score and mode in a Score
 * and chooses its route from SL_ScoreloopManager: with a current challenge it clears it and
 * submits through a ChallengeController, otherwise through a ScoreController. Each route gets its
 * own observer that keeps the score, so the toast can name it when the answer arrives. root must
 * be set before a submit, since every toast and string lookup goes through it.
 */
package engine.scoreloop;

import android.widget.Toast;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

/**
 * Sends a finished game's score: to the high scores of its mode, or, while a challenge is
 * current, as that challenge's score. The outcome is shown as a toast on root.
 */
public class SL_SubmitScore {
	public main root;

	public void SubmitScoreToScoreloop(int score, int mode) {
		// The score goes in as a double with a null context; setMode carries the mode number, e.g.
		// main.startSubmit passes 1 for a marathon game.
		Score s = new Score((double) score, null);
		s.setMode(mode);

		if (SL_ScoreloopManager.hasCurrentChallenge()) {
			// The challenge is played once, so it stops being current now.
			Challenge challenge = SL_ScoreloopManager.getCurrentChallenge();
			// Cleared before the request, so a failed upload also leaves no challenge current.
			SL_ScoreloopManager.setCurrentChallenge(null);

			// The observer keeps the challenge object itself, since the manager no longer holds
			// it.
			ChallengeController challengeController = new ChallengeController(new ChallengeSubmitObserver(challenge, score));
			challengeController.setChallenge(challenge);
			challengeController.submitChallengeScore(s);
		} else {
			ScoreController scoreController = new ScoreController(new ScoreSubmitObserver(score));
			scoreController.submitScore(s);
		}
	}

	private void tell(String text) {
		Toast.makeText(root, text, Toast.LENGTH_LONG).show();
	}

	private class ScoreSubmitObserver implements RequestControllerObserver {
		private int score;

		ScoreSubmitObserver(int score) {
			this.score = score;
		}

		public void requestControllerDidReceiveResponse(RequestController requestController) {
			tell(String.format(root.getString(R.string.submitted_score_label), score));
		}

		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			tell(root.getString(R.string.score_submit_failed));
		}
	}

	private class ChallengeSubmitObserver implements RequestControllerObserver {
		private Challenge challenge;
		private int score;

		ChallengeSubmitObserver(Challenge challenge, int score) {
			this.challenge = challenge;
			this.score = score;
		}

		public void requestControllerDidReceiveResponse(RequestController requestController) {
			// A new challenge waits for its opponent; an accepted one is decided by this score.
			if (!challenge.isComplete()) {
				tell(String.format(root.getString(R.string.submitted_challenge_score_info), score));
				return;
			}
			User me = Session.getCurrentSession().getUser();
			// The winner is compared with the session user; a null winner makes equals false, so
			// it counts as a loss.
			boolean won = me.equals(challenge.getWinner());
			// Whichever side the user is on, the other side is the opponent named in the toast
			// along with the stake amount.
			User opponent = me.equals(challenge.getContender()) ? challenge.getContestant() : challenge.getContender();
			tell(String.format(root.getString(won ? R.string.challenge_stake_won_format : R.string.challenge_stake_lost_format),
					opponent.getLogin(), challenge.getStake().getAmount()));
		}

		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			// The same failure text is shown whether the upload was cancelled or failed on the
			// network.
			tell(root.getString(R.string.error_message_challenge_upload));
		}
	}
}
