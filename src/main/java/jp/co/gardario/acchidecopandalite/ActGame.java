package jp.co.gardario.acchidecopandalite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.util.Locale;
import java.util.Random;

/**
 * Hosts the game surface (SrfGame) with its footer: the game message, the volume views and the ad.
 * SrfGame's handler calls back into it from the UI thread.
 */
public class ActGame extends Activity {

	// 取得したゲームメッセージ（取得できなかった場合は null）
	private String[] gameMessages = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Until setGameMessages is called, gameMessages stays null and showGameMessage falls back
		// to the default text.
		super.onCreate(savedInstanceState);

		// ActTitle と同じく ja_JP だけが日本語のレイアウトになる
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			setContentView(R.layout.act_game);
		} else {
			setContentView(R.layout.act_game_en);
		}

		// ゲームメッセージを取得する
		new GameMessageWorker(getString(R.string.url_game_message), this).execute();
	}

	/**
	 * Passing null means nothing was fetched; showGameMessage then shows the default text again.
	 */
	public void setGameMessages(String[] messages) {
		gameMessages = messages;
	}

	/**
	 * Shows one fetched message picked at random, or the default when none could be fetched.
	 */
	public void showGameMessage() {
		TextView footer = (TextView) findViewById(R.id.footer_message);
		if (gameMessages == null) {
			footer.setText(R.string.game_message_default);
		} else {
			// An empty array reaches nextInt(0), which throws IllegalArgumentException.
			footer.setText(gameMessages[new Random().nextInt(gameMessages.length)]);
		}
	}

	/**
	 * Exactly one of voiceon and voiceoff is visible at a time.
	 */
	public void switchVolumeControl(boolean volumeOn) {
		findViewById(R.id.voiceon).setVisibility(volumeOn ? View.VISIBLE : View.GONE);
		findViewById(R.id.voiceoff).setVisibility(volumeOn ? View.GONE : View.VISIBLE);
	}

	public void requestNewAd() {
		((AdView) findViewById(R.id.ad_admob)).requestFreshAd();
	}
}
