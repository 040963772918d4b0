/*
 * Pops a bitmap up and back down. getScale maps position x through -5.43x² + 5.63x + 0.8 and
 * clamps the result to between 1 and maxScale. At x = 0 the curve gives 0.8, raised to 1; it peaks
 * near 2.26 around x = 0.52 and returns to 1.0 at x = 1.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;

public class MotionGrowing2 extends CMotion {
	private float maxScale = 2.0f;
	
	private float getScale() {
		float x = this.getTimelinePos(); 
		float s = -5.43f * x * x + 5.63f * x + 0.8f;
		if (s < 1) s = 1;
		// Since the curve never exceeds about 2.26, maxScale limits it only when set below that
		// value.
		if (s > this.maxScale) s = this.maxScale;
		return s;
	}
	
	@Override
	public float getScaleX() {
		return this.getScale() * this.scaleX;
	}

	@Override
	public float getScaleY() {
		return this.getScale() * this.scaleY;
	}

	public MotionGrowing2(Bitmap bitmap, int duration, float maxScale) {
		super(bitmap);
		this.setDuration(duration);
		this.maxScale = maxScale;
	}
}
