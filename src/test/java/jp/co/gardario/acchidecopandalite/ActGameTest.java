/*
 * Robolectric tests that drive SrfGame directly: they start its game thread through surfaceCreated
 * with a holder that draws into a Bitmap, send it touches and handler messages, and read the
 * thread's private state by reflection. They cover a played round, input arriving with no surface,
 * the footer views, progress saved in Preferences, the tenth-win screen and figure loading. setUp
 * builds a fresh ActGame for each test. A test that starts a surface keeps it in holder so that
 * stopThreads can call surfaceDestroyed.
 */
package jp.co.gardario.acchidecopandalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActGameTest {

	/** The device's screen: a holder whose canvas draws on a Bitmap. */
	static class BitmapHolder implements SurfaceHolder {
		/**
		 * Every canvas draws into this one bitmap, and unlockCanvasAndPost does nothing, so the
		 * bitmap keeps what was drawn; its 854 x 480 size matches getSurfaceFrame.
		 */
		final Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		public Canvas lockCanvas() { return new Canvas(screen); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		public Rect getSurfaceFrame() { return new Rect(0, 0, 854, 480); }
		public Surface getSurface() { return null; }
	}

	private ActGame activity;
	private SrfGame srfGame;
	private BitmapHolder holder;

	@Before
	public void setUp() {
		// The message worker runs at once; its server can't be reached from here, so it gives null.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(ActGame.class).setup().get();
		// Idling the main looper delivers the worker's result, so gameMessages is settled before
		// any test reads the footer.
		shadowOf(Looper.getMainLooper()).idle();
		srfGame = (SrfGame) activity.findViewById(R.id.srf_game);
	}

	@After
	public void stopThreads() throws Exception {
		if (holder != null) {
			srfGame.surfaceDestroyed(holder);
		}
	}

	private void startSurface() {
		holder = new BitmapHolder();
		srfGame.surfaceCreated(holder);
	}

	private SrfGameThread thread() throws Exception {
		// SrfGame keeps its game thread in a private field, which is read afresh on each call.
		Field field = SrfGame.class.getDeclaredField("thread");
		field.setAccessible(true);
		return (SrfGameThread) field.get(srfGame);
	}

	private void waitForMode(int mode, boolean reached) throws Exception {
		// Polls every 5 ms until the thread's mode equals mode (reached true) or differs from it
		// (reached false), and fails after ten seconds.
		long end = System.nanoTime() + 10_000_000_000L;
		while ((thread().getMode() == mode) != reached) {
			assertTrue("mode " + mode + (reached ? " never came" : " never ended"), System.nanoTime() < end);
			Thread.sleep(5);
		}
	}

	private void touch(int action, float x, float y) {
		srfGame.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void handle(int what) {
		// The message has no target handler, so handleMessage runs it at once on the test thread.
		srfGame.handleMessage(Message.obtain(null, what));
	}

	@Test
	public void aTapOnPlayStartsARoundThatAFlickDecides() throws Exception {
		startSurface();
		waitForMode(Const.MODE_START, true);
		Thread.sleep(100);
		// The PLAY button (200x70) stands centred, 87 px above the screen's bottom edge.
		float playX = 427, playY = 480 - 87 - 35;
		// The pixel is read while the test holds the holder's monitor, so any drawer that locks
		// the same holder cannot change the bitmap mid-read.
		synchronized (holder) {
			assertEquals(0xFFD35400, holder.screen.getPixel((int) playX, (int) playY));
		}
		touch(MotionEvent.ACTION_DOWN, playX, playY);
		waitForMode(Const.MODE_ACCHI_ACCHI, true);

		// Each round flicks left. If the opponent's direction matches, HOI must end in USER_WIN;
		// otherwise it ends in a new ACCHI_ACCHI round. The test fails if round 40 still ends
		// without a win.
		for (int round = 1; ; round++) {
			waitForMode(Const.MODE_ACCHI_MUITE, true);
			// Flick straight left by 150 px during "muite".
			touch(MotionEvent.ACTION_DOWN, 600, 240);
			touch(MotionEvent.ACTION_UP, 450, 240);
			waitForMode(Const.MODE_ACCHI_HOI, true);
			ParamAcchi param = thread().paramAcchi;
			assertEquals(ParamAcchi.Direction.Left, param.userDirection);
			boolean sameWay = param.myDirection == param.userDirection;

			waitForMode(Const.MODE_ACCHI_HOI, false);
			assertEquals(sameWay ? Const.MODE_USER_WIN : Const.MODE_ACCHI_ACCHI, thread().getMode());
			if (sameWay) {
				break;
			}
			assertTrue("no win in 40 rounds", round < 40);
		}
		// The win is saved through SrfGame's handler.
		shadowOf(Looper.getMainLooper()).idle();
		// Each test starts with an empty database, so one win reads back as 1.
		assertEquals(1, new Preferences(activity).loadWinCounter());
	}

	@Test
	public void touchesAndSoundsWithoutASurfaceAreIgnored() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 427, 358);
		startSurface();
		// A sound that the game thread sent is still queued when the surface goes.
		new android.os.Handler(srfGame).sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_HOI);
		srfGame.surfaceDestroyed(holder);
		// Cleared so stopThreads does not destroy the surface a second time; the test passes if
		// nothing throws.
		holder = null;
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_UP, 427, 358);
	}

	@Test
	public void footerShowsMessagesVolumeAndAds() throws Exception {
		TextView footer = (TextView) activity.findViewById(R.id.footer_message);
		handle(SrfGame.HANDLER_MSG_SHOW_GAME_MESSAGE);
		assertEquals(activity.getString(R.string.game_message_default), footer.getText().toString());

		// The body starts with a byte order mark and mixes CRLF and LF endings, yet the footer
		// must show one of the two bare lines.
		HttpServer server = ProRunCheckTest.serve("/gamemessage.txt", "\uFEFFfirst line\r\nsecond line\n");
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gamemessage.txt";
			new GameMessageWorker(url, activity).execute();
			// execute runs its work at once through the overridden executor, and idling hands the
			// parsed lines to the activity.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.stop(0);
		}
		handle(SrfGame.HANDLER_MSG_SHOW_GAME_MESSAGE);
		assertTrue(footer.getText().toString(),
				Arrays.asList("first line", "second line").contains(footer.getText().toString()));

		activity.setGameMessages(null);
		handle(SrfGame.HANDLER_MSG_SHOW_GAME_MESSAGE);
		assertEquals(activity.getString(R.string.game_message_default), footer.getText().toString());

		handle(SrfGame.HANDLER_MSG_VOLUME_OFF);
		assertEquals(View.GONE, activity.findViewById(R.id.voiceon).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.voiceoff).getVisibility());
		handle(SrfGame.HANDLER_MSG_VOLUME_ON);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.voiceon).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.voiceoff).getVisibility());

		AdView ad = (AdView) activity.findViewById(R.id.ad_admob);
		// Clearing the flag first means the check sees only the invalidate that requestFreshAd
		// calls.
		shadowOf(ad).clearWasInvalidated();
		handle(SrfGame.HANDLER_MSG_NEWAD);
		assertTrue(shadowOf(ad).wasInvalidated());
	}

	/**
	 * Reads a raw stored value by key straight from the keyvals table, or null when the key has no
	 * row; try-with-resources closes the cursor.
	 */
	private static String stored(PreferencesDB db, String key) {
		SQLiteDatabase read = db.getReadableDatabase();
		try (android.database.Cursor c = read.rawQuery("SELECT valstr FROM keyvals WHERE keystr = ?", new String[] { key })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void progressIsSavedAndReadBack() throws Exception {
		startSurface();
		Preferences stored = new Preferences(activity);
		assertEquals(0, stored.loadWinCounter());
		assertEquals(0, stored.loadDecomePointCounter());

		stored.saveWinCounter(4);
		handle(SrfGame.HANDLER_MSG_WIN);
		assertEquals(5, new Preferences(activity).loadWinCounter());

		PreferencesDB db = new PreferencesDB(activity);
		// INSERT OR REPLACE overwrites the counter's row with text that is not a number.
		// loadWinCounter reads that as 0, so the next win counts 1.
		db.getWritableDatabase().execSQL("INSERT OR REPLACE INTO keyvals ( keystr, valstr ) VALUES ( ?, ? )",
				new Object[] { "win_counter", "corrupt" });
		assertEquals(0, new Preferences(activity).loadWinCounter());
		handle(SrfGame.HANDLER_MSG_WIN);
		assertEquals(1, new Preferences(activity).loadWinCounter());

		stored.saveDecomePointCounter(19);
		srfGame.saveDecomePoint();
		srfGame.saveDecomePoint();
		// 19 plus two points gives 20, not 21, so the count stops at twenty.
		assertEquals(20, new Preferences(activity).loadDecomePointCounter());

		// touch keeps the first play date and moves the last one on.
		String first = stored(db, "first_play_date");
		String last = stored(db, "last_play_date");
		// The pause lets the clock move so that the new last date is strictly larger; both rows
		// must already exist, since Long.parseLong throws on null.
		Thread.sleep(20);
		handle(SrfGame.HANDLER_MSG_START);
		assertEquals(first, stored(db, "first_play_date"));
		assertTrue(Long.parseLong(stored(db, "last_play_date")) > Long.parseLong(last));
	}

	@Test
	public void theTenthWinOpensTheCongratulationScreen() throws Exception {
		startSurface();
		new Preferences(activity).saveWinCounter(9);
		new Preferences(activity).saveDecomePointCounter(3);

		handle(SrfGame.HANDLER_MSG_WIN);
		handle(SrfGame.HANDLER_MSG_COMPLETEWIN);

		Preferences stored = new Preferences(activity);
		// The tenth win (9 plus one) resets the win counter to 0 and adds one collection point, so
		// 3 becomes 4.
		assertEquals(0, stored.loadWinCounter());
		assertEquals(4, stored.loadDecomePointCounter());
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActRegister.class.getName(), register.getComponent().getClassName());
		// The congratulation screen is built from the very intent that was started, to check the
		// text its layout shows.
		ActRegister congratulation = Robolectric.buildActivity(ActRegister.class, register).setup().get();
		assertEquals(activity.getString(R.string.congratulation_message),
				((TextView) congratulation.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void theActingFiguresAreLoadedOnceAndFreed() {
		FigGrAcchi figures = new FigGrAcchi();
		figures.prepare(activity.getAssets());
		CFigure head = figures.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD);
		figures.prepare(activity.getAssets());
		// A second prepare returns the same CFigure instance, so figures already loaded are kept
		// rather than reloaded.
		assertTrue(head == figures.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD));

		figures.destroy();
		// After destroy, the table gives null, and the old figure's bitmap is null too.
		assertEquals(null, figures.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD));
		assertTrue(head.getBitmap() == null);
	}
}
