/*
 * Adds a two-step shake to the MotionGrowing pop. While the motion runs, the reported rotation
 * flips between -5 and 0 whenever more than 550 ms have passed since the last flip. When the
 * motion is not running, it reports 0.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;

public class MotionGrowShake extends MotionGrowing {
	// 揺れ関連
	private long lastShake = 0;
	private long shakeInterval = 550;
	private float currentShake = SHAKE_DEGREE;
	
	private static final float SHAKE_DEGREE = -5;

	@Override
	public float getCanvasRotation() {
		if (!isRunning()) return 0;
		
		long now = System.currentTimeMillis();
		// lastShake starts at 0, so the first running call flips at once, from -5 to 0.
		if (now - this.lastShake > this.shakeInterval) {
			if (this.currentShake != 0) {
				this.currentShake = 0;
			} else {
				this.currentShake = SHAKE_DEGREE;
			}
			this.lastShake = now;
		}
		return this.currentShake;
	}
	
	public MotionGrowShake(Bitmap bitmap, int duration) {
		super(bitmap, duration);
	}

}
