/*
 * getY adds sin(2πt) × 0.006 to posY, one full wave per timeline pass, peaking at t = 0.25.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;

public class MotionWaving extends CMotion {
	@Override
	public float getY() {
		float diff = (float)(Math.sin(getTimelinePos() * 2 * Math.PI) * 0.006);
		return this.posY + diff;
	}
	
	public MotionWaving(Bitmap bitmap, int duration) {
		super(bitmap);
		this.setDuration(duration);
	}
}
