/*
 * Robolectric tests that start the app from the launcher intent that the package manager resolves
 * and check that it names ActTitle. They then click the five title buttons in the Japanese and the
 * English layouts and check the intent each button starts. The default locale is saved for each
 * test and restored afterwards.
 */
package jp.co.gardario.acchidecopandalite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Starts the app as its host does, from the manifest's launcher intent: the README's start
 * command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ActTitleTest {
	/**
	 * JUnit makes a new instance for each test, so this holds the locale from before that test
	 * changed it.
	 */
	private final Locale savedLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(savedLocale);
	}

	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ActTitle.class.getName(), launcher.getComponent().getClassName());
		// The activity class is taken from the intent rather than named directly, so the test
		// builds whatever the manifest declares as its launcher.
		Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// The run-check server cannot be reached from here, so the title screen opens as usual.
		return Robolectric.buildActivity(start, launcher).setup().get();
	}

	/** Clicks each button in the order start, collection, full, share, wallpaper. */
	private void assertButtonsStartTheirIntents(Activity title, int... buttons) {
		// getNextStartedActivity hands back the started intents in order, so each click is checked
		// against the intent it alone started.
		title.findViewById(buttons[0]).performClick();
		assertEquals(ActGame.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		title.findViewById(buttons[1]).performClick();
		assertEquals(ActDecome.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());

		title.findViewById(buttons[2]).performClick();
		Intent full = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, full.getAction());
		// The full button opens a fixed web page through ACTION_VIEW.
		assertEquals("http://www.app-publisher.example/acchidecopanda/full.php", full.getDataString());

		title.findViewById(buttons[3]).performClick();
		Intent share = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The share text must end with this app's package id.
		assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=jp.co.gardario.acchidecopandalite"));

		title.findViewById(buttons[4]).performClick();
		// The wallpaper button opens the system's live wallpaper chooser.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(title).getNextStartedActivity().getAction());
	}

	@Test
	public void japaneseTitleScreenStartsEachIntent() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		Activity title = launch();

		// The title screen must stay open after launch.
		assertEquals(false, title.isFinishing());
		// Only the Japanese layout has textview2, which holds this fixed heading.
		assertEquals("シエスターズコレクション", ((TextView) title.findViewById(R.id.textview2)).getText().toString());
		assertButtonsStartTheirIntents(title, R.id.button_start, R.id.button_collection, R.id.button_full,
				R.id.button_share, R.id.button_wallp);
	}

	@Test
	public void englishTitleScreenStartsEachIntent() throws Exception {
		Locale.setDefault(Locale.US);
		Activity title = launch();

		// The English layout lacks textview2 and uses its own _en button ids.
		assertEquals(null, title.findViewById(R.id.textview2));
		assertButtonsStartTheirIntents(title, R.id.button_start_en, R.id.button_collection_en, R.id.button_full_en,
				R.id.button_share_en, R.id.button_wallp_en);
	}
}
