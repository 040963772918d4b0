/*
 * Holds one direction from the Angle enum in a mutable wrapper, NOT_SET by default. Each static
 * factory returns a new instance.
 */
package jp.co.gardario.acchidecopandalite;

public class CAngle {
	private Angle angle = Angle.NOT_SET;

	public CAngle(Angle setValue) {
		angle = setValue;
	}
	
	public Angle getAngle() {
		return angle;
	}
	
	public void setAngle(Angle angle) {
		this.angle = angle;
	}
	
	public static CAngle up() {
		return new CAngle(Angle.UP);
	}

	public static CAngle right() {
		return new CAngle(Angle.RIGHT);
	}

	public static CAngle down() {
		return new CAngle(Angle.DOWN);
	}

	public static CAngle left() {
		return new CAngle(Angle.LEFT);
	}
	
	public static CAngle notSet() {
		return new CAngle(Angle.NOT_SET);
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so collections still compare by identity. A
	 * null target, or NOT_SET on either side, never matches.
	 */
	public boolean equals(CAngle target) {
		if((target == null)||(target.getAngle() == Angle.NOT_SET || getAngle() == Angle.NOT_SET)) return false;
		return getAngle().equals(target.getAngle());
	}
	
	@Override
	public String toString() {
		return angle.toString();
	}

	public enum Angle {
		NOT_SET,
		UP,
		RIGHT,
		DOWN,
		LEFT,
		;
		
	}
}
