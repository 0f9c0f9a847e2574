package engine.scoreloop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

/**
 * Shows the score and mode of the game just played. OK submits them (as the challenge's score when
 * one is current); both buttons close this screen.
 */
public class GameResultActivity extends SL_BaseActivity {
	private int score;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_game_result);

		score = getIntent().getIntExtra(GameOverActivity.KEY_RESULT, 0);
		mode = getIntent().getIntExtra(GameOverActivity.KEY_MODE, 0);

		((TextView) findViewById(R.id.submitted_score)).setText(
				String.format(getString(R.string.game_score_label), score));
		((TextView) findViewById(R.id.mode)).setText(
				String.format(getString(R.string.game_mode_label), getResources().getStringArray(R.array.game_modes)[mode]));

		Button okButton = (Button) findViewById(R.id.game_result_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The outcome is told on the main screen, which stays after this one closes.
				main.scoreloop.submitScore(score, mode);
				finish();
			}
		});

		Button backButton = (Button) findViewById(R.id.game_result_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
