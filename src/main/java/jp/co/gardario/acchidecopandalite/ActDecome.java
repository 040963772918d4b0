/*
 * Shows the collection screen: it picks the Japanese or English layout, reads the saved collection
 * point count from Preferences and fills twenty image slots. The first count slots show their own
 * picture, and the rest show the lock picture.
 */
package jp.co.gardario.acchidecopandalite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.Locale;

/**
 * The collection screen: one image is unlocked for each collection point, in order.
 */
public class ActDecome extends Activity {

	/**
	 * Slot views in display order; entry i pairs with IMAGES[i], so both arrays must keep the same
	 * order, and IMAGES must be at least as long.
	 */
	private static final int[] IMAGE_VIEWS = {
		R.id.img_decome01, R.id.img_decome02, R.id.img_decome03, R.id.img_decome04, R.id.img_decome05,
		R.id.img_decome06, R.id.img_decome07, R.id.img_decome08, R.id.img_decome09, R.id.img_decome10,
		R.id.img_decome11, R.id.img_decome12, R.id.img_decome13, R.id.img_decome14, R.id.img_decome15,
		R.id.img_decome16, R.id.img_decome17, R.id.img_decome18, R.id.img_decome19, R.id.img_decome20,
	};

	private static final int[] IMAGES = {
		R.drawable.decome01, R.drawable.decome02, R.drawable.decome03, R.drawable.decome04, R.drawable.decome05,
		R.drawable.decome06, R.drawable.decome07, R.drawable.decome08, R.drawable.decome09, R.drawable.decome10,
		R.drawable.decome11, R.drawable.decome12, R.drawable.decome13, R.drawable.decome14, R.drawable.decome15,
		R.drawable.decome16, R.drawable.decome17, R.drawable.decome18, R.drawable.decome19, R.drawable.decome20,
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ActTitle と同じく ja_JP だけが日本語のレイアウトになる
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			setContentView(R.layout.act_decome);
		} else {
			setContentView(R.layout.act_decome_en);
		}

		// 集めたポイントの数だけ画像を表示し、残りは鍵の画像にする
		int points = new Preferences(this).loadDecomePointCounter();
		// With 3 points, slots 0 to 2 show decome01 to decome03 and slots 3 to 19 show the lock; 0
		// or fewer locks all twenty, and 20 or more unlocks all.
		for (int i = 0; i < IMAGE_VIEWS.length; i++) {
			// Both layouts must hold all twenty ids, because a missing one gives null and
			// setImageResource then throws.
			ImageView view = (ImageView) findViewById(IMAGE_VIEWS[i]);
			view.setImageResource(i < points ? IMAGES[i] : R.drawable.decome_lock);
		}
	}
}
