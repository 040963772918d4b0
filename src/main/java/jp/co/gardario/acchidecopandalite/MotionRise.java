/*
 * getY adds (1 - t) × 0.05 to posY, so the offset falls to 0 at t = 1. Vertical scale follows
 * sin(0.6πt) / sin(0.6π): 0 at the start, about 0.85 at t = 0.5, about 1.05 near t = 0.83 and
 * exactly 1 at the end.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;

public class MotionRise extends CMotion {
	@Override
	public float getX() {
		return this.posX;
	}
	
	@Override
	public float getY() {
		return this.posY + (1.0f - this.getTimelinePos()) * 0.05f; 
	}
	
	@Override
	public float getScaleX() {
		return this.scaleX;
	}
	@Override
	public float getScaleY() {
		
		// Raising to the power 1.0 leaves the position unchanged.
		double j = Math.pow(getTimelinePos(), 1.0) * 0.6;
		return (float)(Math.sin(Math.PI * j) / Math.sin(0.6 * Math.PI));
	}

	
	public MotionRise(Bitmap bitmap, int duration) {
		super(bitmap);
		this.setDuration(duration);
	}
}
