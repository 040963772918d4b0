/*
 * Scales a bitmap along a parabola of the timeline position. getScale halves the position to x and
 * returns -4x(x - 1), so position 0.5 gives 0.75 and position 1 gives the peak of 1.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;

public class MotionGrowing extends CMotion {
	private float getScale() {
		float x = this.getTimelinePos() / 2; 
		return (-4 * x * (x - 1));
	}
	
	@Override
	public float getScaleX() {
		float s = this.getScale() * this.scaleX;
		// The clamp runs after the base scale is applied, so the result stays between 0.001 and 1
		// and never reaches 0.
		if (s > 1) {
			s = 1;
		} else if (s < 0.001f) {
			// 0 にはしない
			s = 0.001f;
		}
		return s;
	}

	@Override
	public float getScaleY() {
		float s = this.getScale() * this.scaleY;
		if (s > 1) {
			s = 1;
		} else if (s < 0.001f) {
			// 0 にはしない
			s = 0.001f;
		}
		return s;
	}

	public MotionGrowing(Bitmap bitmap, int duration) {
		super(bitmap);
		this.setDuration(duration);
	}
}
