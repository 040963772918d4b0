/*
 * Loads five result-screen figures into the inherited figures array. The head and body reuse the
 * game group's assets, motion and placement, two static images sit on the head's anchor, and one
 * image pops in near the top. As in the other groups, the prepared flag limits loading to the
 * first call.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class FigGrResult extends CFigureGroup {
	// 図形オブジェクト番号
	public static final int FIG_RESULT_USER_WIN1 = 0;
	public static final int FIG_RESULT_USER_WIN2 = 1;
	public static final int FIG_RESULT_BALLOON_WIN = 2;
	public static final int FIG_RESULT_PARKER_HEAD = 3;
	public static final int FIG_RESULT_PARKER_BODY = 4;

	public static final int SIZE = 5;

	@Override
	public void prepare(AssetManager am) {
		// 準備済みならただちに戻る。
		if (prepared) return;

		try {
			CFigure g;
			Bitmap bmp;

			// Slots 3 and 4 load before slots 0 to 2, so an early IOException leaves all the later
			// slots unset.
			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_head.png"));
			g = new MotionWaving(bmp, 2600 * 2 + 1300);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-3.7f, -105.7f);
			((MotionWaving)g).setLoop(true);
			this.figures[FIG_RESULT_PARKER_HEAD] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_body.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(3.5f, 36.1f);
			this.figures[FIG_RESULT_PARKER_BODY] = g;

			bmp = BitmapFactory.decodeStream(am.open("result/user_win1.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-3.7f, -105.7f);
			this.figures[FIG_RESULT_USER_WIN1] = g;
			bmp = BitmapFactory.decodeStream(am.open("result/user_win2.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-3.7f, -105.7f);
			this.figures[FIG_RESULT_USER_WIN2] = g;

			bmp = BitmapFactory.decodeStream(am.open("result/you_win.png"));
			g = new MotionGrowing2(bmp, 200, 2.0f);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_CENTER);
			// 280 - 252 is 28. With maxScale 2.0, which is below the curve's peak of about 2.26,
			// the pop is capped at 2.
			g.setMargin(0, 280 - 252);
			this.figures[FIG_RESULT_BALLOON_WIN] = g;
		} catch (IOException e) {
			e.printStackTrace();
		}
		prepared = true;
	}

	public FigGrResult() {
		super(SIZE);
	}
}
