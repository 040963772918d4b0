/*
 * Robolectric tests that save a collection point count, open ActDecome and check which drawable
 * each of the twenty slots was built from, in both the default and the ja_JP layouts.
 */
package jp.co.gardario.acchidecopandalite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActDecomeTest {

	/** Returns the drawable ids that the 20 slots show, in order. */
	private static int[] slots(int points) {
		// The count is saved before the activity is built, because ActDecome reads it only in
		// onCreate.
		new Preferences(RuntimeEnvironment.getApplication()).saveDecomePointCounter(points);
		Activity decome = Robolectric.buildActivity(ActDecome.class).setup().get();
		int[] shown = new int[20];
		for (int i = 0; i < 20; i++) {
			// Slot i is found as img_decome01 + i, which relies on the twenty generated ids being
			// consecutive.
			ImageView slot = (ImageView) decome.findViewById(R.id.img_decome01 + i);
			// The shadow reports the resource id the drawable was created from, so the slots
			// compare as drawable ids.
			shown[i] = shadowOf(slot.getDrawable()).getCreatedFromResId();
		}
		return shown;
	}

	@Test
	public void eachPointUnlocksTheNextImage() {
		int[] shown = slots(3);
		assertEquals(R.drawable.decome01, shown[0]);
		assertEquals(R.drawable.decome02, shown[1]);
		assertEquals(R.drawable.decome03, shown[2]);
		for (int i = 3; i < 20; i++) {
			assertEquals(R.drawable.decome_lock, shown[i]);
		}
	}

	@Test
	public void withNoPointsEveryImageIsLocked() {
		Locale saved = Locale.getDefault();
		// The ja_JP layout holds the same slots.
		Locale.setDefault(Locale.JAPAN);
		try {
			for (int id : slots(0)) {
				assertEquals(R.drawable.decome_lock, id);
			}
		} finally {
			Locale.setDefault(saved);
		}
	}
}
