/*
 * Records a swipe's start and end points and classifies its direction as a CAngle. All coordinates
 * start at -1, so isSet stays false until both points have non-negative values; clear returns to
 * that state. Vertical distance is start minus end, so an upward swipe on screen counts as
 * positive.
 */
package jp.co.gardario.acchidecopandalite;

public class CGestureReceiver {
	
	private float startX = -1, startY = -1, endX = -1, endY = -1;
	private boolean finished = false;

	public void setStart(float x, float y) {
		this.startX = x;
		this.startY = y;
	}
	
	public void setEnd(float x, float y) {
		this.endX = x;
		this.endY = y;
	}

	public float getStartX() {
		return startX;
	}
	
	public float getStartY() {
		return startY;
	}
	
	public float getEndX() {
		return endX;
	}

	public float getEndY() {
		return endY;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void clear() {
		startX = startY = endX = endY = -1;
		finished = false;
	}

	public float getDistanceH() {
		return endX - startX;
	}

	public float getDistanceV() {
		return startY - endY;
	}
		
	public double getTangent() {
		return (double)getDistanceV() / (double)getDistanceH();
	}
	
	/**
	 * Example: start (100,300) to end (200,250) gives dH 100, dV 50 and about 26.6 degrees, so
	 * right. End (150,200) gives about 63.4 degrees, so up. With dH 0 the tangent is infinite:
	 * upward gives 90 degrees and up, downward gives -90 and down. Equal start and end give 0/0,
	 * which is NaN, so notSet.
	 */
	public CAngle getAngle() {
		double tan = getTangent();
		double rad = Math.atan(tan);
		double deg = Math.toDegrees(rad);
		
		if(getDistanceV() >= 0) {
			// A level flick to the left has a tangent of -0.0, which counts as >= 0: the sign of
			// the horizontal distance keeps it out of this branch.
			if (deg >= 0 && deg <= 90 && getDistanceH() >= 0) {
				return (deg < 45) ? CAngle.right() : CAngle.up();
			} else if (deg <= 0 && deg >= -90) {
				return (deg < -45) ? CAngle.up() : CAngle.left();
			}
		} else {
			//y-axis is now opposite
			if (deg >= 0 && deg <= 90) {
				return (deg < 45) ? CAngle.left() : CAngle.down();
			} else if (deg <= 0 && deg >= -90) {
				return (deg < -45) ? CAngle.down() : CAngle.right();
			}
		}
		return CAngle.notSet();
	}
	
	public boolean isSet() {
		if(startX < 0 || startY < 0 || endX < 0 || endY < 0) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		String line = String.format("sx:%f sy:%f ex:%f ey:%f tan:%f angle:%s", getStartX(), getStartY(), getEndX(), getEndY(), getTangent(), getAngle().toString());
		
		return line;
	}
}
