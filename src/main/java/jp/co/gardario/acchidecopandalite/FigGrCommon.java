/*
 * Loads the figures shared across screens into the inherited figures array by slot index. These
 * are a background scaled to the canvas, two bottom-anchored images, three locale-dependent images
 * and ten images that share one top-right placement. The one-argument prepare forwards to the
 * three-argument form with an 854 by 480 canvas. The prepared flag makes only the first call load
 * anything, so a later call with a different canvas size returns at once.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FigGrCommon extends CFigureGroup {
	// 図形オブジェクト番号
	public static final int FIG_BACKGROUND = 0;
	/**
	 * Slots are not in load order: BTN_SCORE takes 8, between WIN_03 and WIN_04, so the win images
	 * fill 5 to 7 and 9 to 15.
	 */
	public static final int FIG_COMMON_BTN_PLAY = 1;
	public static final int FIG_COMMON_BALLOON_1 = 2;
	public static final int FIG_COMMON_BALLOON_2 = 3;
	public static final int FIG_COMMON_BALLOON_3 = 4;
	public static final int FIG_COMMON_WIN_01 = 5;
	public static final int FIG_COMMON_WIN_02 = 6;
	public static final int FIG_COMMON_WIN_03 = 7;
	public static final int FIG_COMMON_BTN_SCORE = 8;
	public static final int FIG_COMMON_WIN_04 = 9;
	public static final int FIG_COMMON_WIN_05 = 10;
	public static final int FIG_COMMON_WIN_06 = 11;
	public static final int FIG_COMMON_WIN_07 = 12;
	public static final int FIG_COMMON_WIN_08 = 13;
	public static final int FIG_COMMON_WIN_09 = 14;
	public static final int FIG_COMMON_WIN_10 = 15;

	/**
	 * One past the highest slot, FIG_COMMON_WIN_10 at 15.
	 */
	public static final int SIZE = 16;


	@Override
	public void prepare(AssetManager am) {
		// This is the fallback canvas size, and the background is stretched to exactly these
		// dimensions.
		prepare(am, 854, 480);
	}

	public void prepare(AssetManager am, int canvasWidth, int canvasHeight) {
		// 準備済みならただちに戻る。
		if (prepared) return;

		// This is an exact match with Locale.JAPAN, which carries both language and country. A
		// default locale of ja with another country or none therefore gets the English images.
		boolean japanese = Locale.getDefault().equals(Locale.JAPAN);

		// An IOException stops loading at the failing asset, yet prepared is still set below, so
		// no retry follows.
		try {
			InputStream is;
			CFigure g;
			Bitmap bmp;

			bmp = BitmapFactory.decodeStream(am.open("background.png"));
			// The bitmap is scaled with filtering and without keeping its aspect ratio, so under
			// the default size a 1000 by 500 source becomes 854 by 480.
			Bitmap newBmp = Bitmap.createScaledBitmap(bmp, canvasWidth, canvasHeight, true);
			g = new CFigure(newBmp);
			g.setUseCenter(true);
			this.figures[FIG_BACKGROUND] = g;

			// The two bottom-centre images differ only in bitmap and second margin, 87 against
			// 170.
			bmp = BitmapFactory.decodeStream(am.open("btn_play.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_BOTTOM | CFigure.SNAP_CENTER);
			g.setMargin(0, 87);
			this.figures[FIG_COMMON_BTN_PLAY] = g;
			
			bmp = BitmapFactory.decodeStream(am.open("btn_score.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_BOTTOM | CFigure.SNAP_CENTER);
			g.setMargin(0, 170);
			this.figures[FIG_COMMON_BTN_SCORE] = g;

			// Only the asset name depends on the locale. All three images share the left-centre
			// snap and margin (5, -129).
			if (japanese) {
				is = am.open("balloon1.png");
			} else {
				is = am.open("balloon1en.png");
			}
			bmp = BitmapFactory.decodeStream(is);
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_LEFT | CFigure.SNAP_CENTER);
			g.setMargin(5, -129);
			this.figures[FIG_COMMON_BALLOON_1] = g;

			if (japanese) {
				is = am.open("balloon2.png");
			} else {
				is = am.open("balloon2en.png");
			}
			bmp = BitmapFactory.decodeStream(is);
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_LEFT | CFigure.SNAP_CENTER);
			g.setMargin(5, -129);
			this.figures[FIG_COMMON_BALLOON_2] = g;

			if (japanese) {
				is = am.open("balloon3.png");
			} else {
				is = am.open("balloon3en.png");
			}
			bmp = BitmapFactory.decodeStream(is);
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_LEFT | CFigure.SNAP_CENTER);
			g.setMargin(5, -129);
			this.figures[FIG_COMMON_BALLOON_3] = g;

			// All ten share the top-right snap and margin (18.8, 18.9), so they draw at the same
			// spot and differ only in bitmap.
			bmp = BitmapFactory.decodeStream(am.open("win01.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_01] = g;
			
			bmp = BitmapFactory.decodeStream(am.open("win02.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_02] = g;

			bmp = BitmapFactory.decodeStream(am.open("win03.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_03] = g;
			
			bmp = BitmapFactory.decodeStream(am.open("win04.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_04] = g;

			bmp = BitmapFactory.decodeStream(am.open("win05.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_05] = g;
			
			bmp = BitmapFactory.decodeStream(am.open("win06.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_06] = g;

			bmp = BitmapFactory.decodeStream(am.open("win07.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_07] = g;
			
			bmp = BitmapFactory.decodeStream(am.open("win08.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_08] = g;

			bmp = BitmapFactory.decodeStream(am.open("win09.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_09] = g;
			
			bmp = BitmapFactory.decodeStream(am.open("win10.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(18.8f, 18.9f);
			this.figures[FIG_COMMON_WIN_10] = g;
		} catch (IOException e) {
			e.printStackTrace();
		}
		prepared = true;
	}

	public FigGrCommon() {
		// Reserves the 16 slots that prepare fills.
		super(SIZE);
	}
}
