/*
 * Builds 22 figures from PNG assets and stores each one in the inherited figures array, at the
 * slot its constant names, so callers can reach a piece by index. prepare decodes each bitmap and
 * wraps it in a plain CFigure or in a motion subclass. It then sets the figure's snap anchor and
 * margin. The inherited prepared flag makes only the first call do any loading. The constructor
 * sizes the group to SIZE, which must stay one past the highest index.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class FigGrAcchi extends CFigureGroup {
	// 図形オブジェクト番号
	public static final int FIG_ACCHI_PARKER_HEAD = 0;
	public static final int FIG_ACCHI_PARKER_BODY = 1;
	public static final int FIG_ACCHI_COUNT_ACCHI = 2;
	public static final int FIG_ACCHI_COUNT_MUITE = 3;
	public static final int FIG_ACCHI_COUNT_HOI = 4;
	public static final int FIG_ACCHI_FINGER_DEFAULT = 5;
	public static final int FIG_ACCHI_FINGER_RIGHT = 6;
	public static final int FIG_ACCHI_FINGER_LEFT = 7;
	public static final int FIG_ACCHI_FINGER_UP = 8;
	public static final int FIG_ACCHI_FINGER_DOWN = 9;
	public static final int FIG_ACCHI_FACE_RIGHT = 10;
	public static final int FIG_ACCHI_FACE_LEFT = 11;
	public static final int FIG_ACCHI_FACE_UP = 12;
	public static final int FIG_ACCHI_FACE_DOWN = 13;

	/**
	 * Each _OVER slot sits four places after its plain arrow, so right is 14 and right-over is 18.
	 */
	public static final int FIG_ACCHI_FLICK_RIGHT = 14;
	public static final int FIG_ACCHI_FLICK_LEFT = 15;
	public static final int FIG_ACCHI_FLICK_UP = 16;
	public static final int FIG_ACCHI_FLICK_DOWN = 17;
	public static final int FIG_ACCHI_FLICK_RIGHT_OVER = 18;
	public static final int FIG_ACCHI_FLICK_LEFT_OVER = 19;
	public static final int FIG_ACCHI_FLICK_UP_OVER = 20;
	public static final int FIG_ACCHI_FLICK_DOWN_OVER = 21;
	
	/**
	 * This count goes to the superclass constructor, and any index at or above it falls outside
	 * the group.
	 */
	public static final int SIZE = 22;

	/**
	 * Loads every figure from assets in index order.
	 */
	@Override
	public void prepare(AssetManager am) {
		// 準備済みならただちに戻る。
		if (prepared) return;
		
		// An IOException from am.open stops the remaining loads. Slots already filled keep their
		// figures, and later slots stay as the superclass left them. prepared is still set
		// afterwards, so a later call does not retry.
		try {
			CFigure g;
			Bitmap bmp;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_head.png"));
			// 2600 * 2 + 1300 gives a 6500 ms MotionWaving cycle, and setLoop(true) repeats it.
			g = new MotionWaving(bmp, 2600 * 2 + 1300);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-3.7f, -105.7f);
			((MotionWaving)g).setLoop(true);
			this.figures[FIG_ACCHI_PARKER_HEAD] = g;

			// The body is static and shares the head's centre snap, offset only by its own margin.
			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_body.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(3.5f, 36.1f);
			this.figures[FIG_ACCHI_PARKER_BODY] = g;

			// These three use MotionGrowing2, at 450, 450 and 250 ms, snapped left, centre and
			// right with second margins of 53.1, 96.9 and 125.7. Their maxScale values of 3.5 and
			// 5.0 are above the curve's own peak of about 2.26, so that clamp never applies to
			// them.
			bmp = BitmapFactory.decodeStream(am.open("acchi/count_acchi.png"));
			g = new MotionGrowing2(bmp, 450, 3.5f);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_LEFT);
			g.setMargin(9.0f, 53.1f);
			this.figures[FIG_ACCHI_COUNT_ACCHI] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/count_muite.png"));
			g = new MotionGrowing2(bmp, 450, 3.5f);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_CENTER);
			g.setMargin(0.0f, 96.9f);
			this.figures[FIG_ACCHI_COUNT_MUITE] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/count_hoi.png"));
			g = new MotionGrowing2(bmp, 250, 5.0f);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_RIGHT);
			g.setMargin(8.1f, 125.7f);
			this.figures[FIG_ACCHI_COUNT_HOI] = g;

			// The five poses are static figures on the centre snap, each offset by its own margin.
			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_default.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-91.3f, 54.3f);
			this.figures[FIG_ACCHI_FINGER_DEFAULT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_right.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-24.9f, 66.0f);
			this.figures[FIG_ACCHI_FINGER_RIGHT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_left.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-105.6f, 71.9f);
			this.figures[FIG_ACCHI_FINGER_LEFT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_up.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-68.6f, 22.7f);
			this.figures[FIG_ACCHI_FINGER_UP] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_down.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(-72.4f, 94.5f);
			this.figures[FIG_ACCHI_FINGER_DOWN] = g;

			// All four face images share one margin, so only the bitmap differs between them, and
			// their vertical offset matches the head's -105.7.
			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_f_right.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(3.7f, -105.7f);
			this.figures[FIG_ACCHI_FACE_RIGHT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_f_left.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(3.7f, -105.7f);
			this.figures[FIG_ACCHI_FACE_LEFT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_f_up.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(3.7f, -105.7f);
			this.figures[FIG_ACCHI_FACE_UP] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/parker_f_down.png"));
			g = new CFigure(bmp);
			g.setSnap(CFigure.SNAP_CENTER);
			g.setMargin(3.7f, -105.7f);
			this.figures[FIG_ACCHI_FACE_DOWN] = g;

			// Each arrow uses MotionGrowing over 80 ms and snaps to the edge its direction names.
			// Right and left take margin (0, -50), and down takes (0, 125).
			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_r.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_RIGHT | CFigure.SNAP_CENTER);
			g.setMargin(0, -50);
			this.figures[FIG_ACCHI_FLICK_RIGHT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_l.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_LEFT | CFigure.SNAP_CENTER);
			g.setMargin(0, -50);
			this.figures[FIG_ACCHI_FLICK_LEFT] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_u.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_CENTER);
			// No margin is set here, so this arrow keeps whatever margin CFigure starts with.
			this.figures[FIG_ACCHI_FLICK_UP] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_d.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_BOTTOM | CFigure.SNAP_CENTER);
			g.setMargin(0, 125);
			this.figures[FIG_ACCHI_FLICK_DOWN] = g;

			// The _OVER arrows copy the anchor, margin and duration of their plain counterparts
			// and change only the image.
			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_r_over.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_RIGHT | CFigure.SNAP_CENTER);
			g.setMargin(0, -50);
			this.figures[FIG_ACCHI_FLICK_RIGHT_OVER] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_l_over.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_LEFT | CFigure.SNAP_CENTER);
			g.setMargin(0, -50);
			this.figures[FIG_ACCHI_FLICK_LEFT_OVER] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_u_over.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_TOP | CFigure.SNAP_CENTER);
			this.figures[FIG_ACCHI_FLICK_UP_OVER] = g;

			bmp = BitmapFactory.decodeStream(am.open("acchi/flick_arrow_d_over.png"));
			g = new MotionGrowing(bmp, 80);
			g.setSnap(CFigure.SNAP_BOTTOM | CFigure.SNAP_CENTER);
			g.setMargin(0, 125);
			this.figures[FIG_ACCHI_FLICK_DOWN_OVER] = g;
		} catch (IOException e) {
			e.printStackTrace();
		}
		prepared = true;
	}

	public FigGrAcchi() {
		// Reserves the 22 slots that prepare fills.
		super(SIZE);
	}
}
