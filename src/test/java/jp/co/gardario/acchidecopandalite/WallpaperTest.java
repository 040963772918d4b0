/*
 * Robolectric test that finds the live wallpaper service the way the chooser does and checks its
 * manifest entry. It then creates the engine and checks that the frame loop is posted while the
 * engine is visible and removed when it is hidden.
 */
package jp.co.gardario.acchidecopandalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the live wallpaper as its host does: the README's wallpaper command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * getDeclaredField sees only fields declared on type itself, so each caller names the class
	 * that holds the field.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void theChooserFindsTheWallpaperAndItsEngineAnimatesWhileVisible() throws Exception {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one service may answer the wallpaper intent, and it must be Wallpaper, guarded
		// by BIND_WALLPAPER and pointing at the livewallpaper XML.
		assertEquals(1, found.size());
		assertEquals(Wallpaper.class.getName(), found.get(0).serviceInfo.name);
		assertEquals("android.permission.BIND_WALLPAPER", found.get(0).serviceInfo.permission);
		assertEquals(R.xml.livewallpaper, found.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));

		Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// This is the runtime engine class, on which bg, peso and runLiveWallPaper must be
		// declared.
		Class<?> type = engine.getClass();
		assertTrue(field(type, engine, "bg") instanceof Bitmap);
		for (Bitmap frame : (Bitmap[]) field(type, engine, "peso")) {
			assertTrue(frame != null);
		}

		Handler handler = (Handler) field(Wallpaper.class, wallpaper, "mHandler");
		Runnable frameLoop = (Runnable) field(type, engine, "runLiveWallPaper");
		engine.onVisibilityChanged(true);
		// Showing the engine posts runLiveWallPaper to the service's mHandler, and hiding it
		// removes that callback.
		assertTrue(handler.hasCallbacks(frameLoop));
		engine.onVisibilityChanged(false);
		assertTrue(!handler.hasCallbacks(frameLoop));
	}
}
