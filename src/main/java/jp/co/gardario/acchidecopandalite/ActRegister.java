package jp.co.gardario.acchidecopandalite;

import android.app.Activity;
import android.os.Bundle;

import java.util.Locale;

/**
 * The congratulation screen that SrfGame opens on the tenth win; its layout shows
 * R.string.congratulation_message.
 */
public class ActRegister extends Activity {

	/**
	 * Locale.equals compares country as well as language, so a ja locale outside JP gets the
	 * English layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ActTitle と同じく ja_JP だけが日本語のレイアウトになる
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			setContentView(R.layout.act_register);
		} else {
			setContentView(R.layout.act_register_en);
		}
	}
}
