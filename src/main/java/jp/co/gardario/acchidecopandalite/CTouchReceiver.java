/*
 * Holds one touch point. Setting either coordinate marks it set, so isSet can be true when only X
 * was given; clear zeroes both coordinates.
 */
package jp.co.gardario.acchidecopandalite;

public class CTouchReceiver {
	private float X = 0;
	private float Y = 0;
	private boolean valuesSet = false;
	
	public float getX() {
		return X;
	}

	public void setX(float x) {
		this.valuesSet = true;
		X = x;
	}

	public float getY() {
		return Y;
	}

	public void setY(float y) {
		this.valuesSet = true;
		Y = y;
	}
	
	public boolean isSet() {
		return valuesSet;
	}

	public void clear() {
		X = Y = 0;
		valuesSet = false;
	}

}
