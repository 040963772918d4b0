/*
 * Draws one bitmap onto a Canvas into a computed destination rectangle. Snap flags pin the image
 * to canvas edges or to the canvas center, offset by the margin. With SNAP_NONE, posX and posY
 * give the top-left corner, or the center when useCenter is set. Scale sizes the rectangle, shift
 * is then added as a translation, and the canvas is rotated about the rectangle's center for the
 * draw. The rectangle from each visible draw is stored for callers to read back.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CFigure{
	/**
	 * Bit flags meant to be ORed together. drawOn tests them in the order center, left, top,
	 * right, bottom, so a later edge overwrites an earlier one: with SNAP_LEFT and SNAP_RIGHT both
	 * set, the right edge wins.
	 */
	public final static int SNAP_NONE = 0x0;
	public final static int SNAP_TOP = 0x1;
	public final static int SNAP_RIGHT = 0x2;
	public final static int SNAP_BOTTOM = 0x4;
	public final static int SNAP_LEFT = 0x8;
	public final static int SNAP_CENTER = 0x10;
	
	protected Bitmap bitmap = null;
	protected float posX = 0, posY = 0;
	protected float scaleX = 1, scaleY = 1;
	protected float canvasRotation = 0;
	protected boolean visible = true;
	protected float alpha = 1;	//not used yet
	/**
	 * Null until the first visible drawOn or any simpleDrawOn.
	 */
	protected RectF lastDstRect = null;
	protected final Paint paint = new Paint();
	protected float marginX = 0, marginY = 0;
	protected float shiftX = 0, shiftY = 0;
	protected boolean fill = false;
	protected int snap = SNAP_NONE;
	protected boolean useCenter = false;
	
	
	public CFigure(Bitmap _bitmap){
		setBitmap(_bitmap);
		paint.setAntiAlias(true);
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void setBitmap(Bitmap _bitmap){
		bitmap = _bitmap;
	}
	
	public float getX(){
		return posX;
	}
	
	public void setX(float _x){
		posX = _x;
	}
	
	public float getY(){
		return posY;
	}
	
	public void setY(float _y){
		posY = _y;
	}
	
	public float getScaleX(){
		return scaleX;
	}
	
	public void setScaleX(float _scale){
		scaleX = _scale;
	}
	
	public float getScaleY(){
		return scaleY;
	}
	public void setScaleY(float _scale){
		scaleY = _scale;
	}
	
	
	public float getCanvasRotation() {
		return canvasRotation;
	}
	
	public void setCanvasRotation(float _rotate) {
		canvasRotation = _rotate;
	}
	
	public Boolean isVisible(){
		return visible;
	}
	
	public void setVisible(Boolean _visible){
		visible = _visible;
	}
	
	public void setAlpha(float _alpha) {
		alpha = _alpha;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void setSnap (int _snap) {
		snap = _snap;
	}

	
	public int getSnap () {
		return snap;
	}

	/**
	 * set coordinate using center
	 * @param _useCenter true if the center of the bitmap is the origin
	 */	
	public void setUseCenter (boolean _useCenter) {
		useCenter = _useCenter;
	}

	/**
	 * @return true if the center of the bitmap is the origin
	 */	
	public boolean isUseCenter () {
		return useCenter;
	}
	
	private void setLastDstRect(RectF _rect){
		lastDstRect = _rect;
	}
	
	public RectF getLastDstRect(){
		return lastDstRect;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	public float getMarginX() {
		return marginX;
	}
	
	public float getMarginY() {
		return marginY;
	}
	
	public void setMargin(float _x, float _y) {
		marginX = _x;
		marginY = _y;
	}
	
	public void clearMargin() {
		marginX = 0;
		marginY = 0;
	}
	
	public float getShiftX() {
		return shiftX;
	}
	
	public float getShiftY() {
		return shiftY;
	}
	
	public void setShift(float _x, float _y) {
		shiftX = _x;
		shiftY = _y;
	}
	
	public void clearShift() {

		shiftX = 0;
		shiftY = 0;
	}
	
	/**
	 * The shift is stored, not just used once, so later drawOn(canvas) calls keep applying it
	 * until clearShift or another setShift.
	 */
	public CFigure drawOn(Canvas canvas, float _shiftX, float _shiftY){
		setShift(_shiftX, _shiftY);
		return drawOn(canvas);
	}


	
	public CFigure drawOn(Canvas canvas){
		if(visible){
			canvas.save();
			// bitmap must be non-null here, so drawing after recycle() throws until setBitmap
			// supplies a new one.
			Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF dstRect = new RectF();
			// Example: a 480x800 canvas, a 100x50 bitmap, scale 2 and margin (10,0) give left
			// 240-100+10=150, top 400-50=350, right 350, bottom 450. The canvas halves use integer
			// division, so a 481-wide canvas still yields 240.
			if((getSnap() & SNAP_CENTER) > 0){
				dstRect.left = (canvas.getWidth() / 2) - (bitmap.getWidth() * getScaleX() / 2) + getMarginX();
				dstRect.top = (canvas.getHeight() / 2) - (bitmap.getHeight() * getScaleY() / 2) + getMarginY();
				dstRect.right = dstRect.left + bitmap.getWidth() * getScaleX();
				dstRect.bottom = dstRect.top + bitmap.getHeight() * getScaleY();
			}
			if((getSnap() & SNAP_LEFT) > 0){
				dstRect.left = getMarginX();
				dstRect.right = dstRect.left + bitmap.getWidth() * getScaleX();
			}
			if((getSnap() & SNAP_TOP) > 0){
				dstRect.top = getMarginY();
				dstRect.bottom = dstRect.top + bitmap.getHeight() * getScaleY();
			}
			// Example: a 480-wide canvas, margin 10 and an unscaled 100-wide bitmap give right 470
			// and left 370.
			if((getSnap() & SNAP_RIGHT) > 0){
				dstRect.right = canvas.getWidth() - getMarginX();
				dstRect.left = dstRect.right - bitmap.getWidth() * getScaleX();
			}
			if((getSnap() & SNAP_BOTTOM) > 0){
				dstRect.bottom = canvas.getHeight() - getMarginY();
				dstRect.top = dstRect.bottom - bitmap.getHeight() * getScaleY();
			}
			if(getSnap() == SNAP_NONE) {
				if(!isUseCenter()) {
					dstRect.left = getX();
					dstRect.top = getY();
					dstRect.right = dstRect.left + bitmap.getWidth() * getScaleX();
					dstRect.bottom = dstRect.top + bitmap.getHeight() * getScaleY();
				} else {
					dstRect.left = getX() - bitmap.getWidth() * getScaleX() / 2;
					dstRect.top = getY() - bitmap.getHeight() * getScaleY() / 2;
					dstRect.right = dstRect.left + bitmap.getWidth() * getScaleX();
					dstRect.bottom = dstRect.top + bitmap.getHeight() * getScaleY();
				}
				
			}
			
			// shift is always applied as a translation.
			dstRect.left += getShiftX();
			dstRect.top += getShiftY();
			dstRect.right += getShiftX();
			dstRect.bottom += getShiftY();
			// save and restore bracket this rotation so it does not carry over to later draws on
			// the same canvas. The stored rectangle is the unrotated one.
			canvas.rotate(getCanvasRotation(), dstRect.centerX(), dstRect.centerY());
			canvas.drawBitmap(bitmap, srcRect, dstRect, getPaint());
			canvas.restore();
			
			setLastDstRect(dstRect);
		}
		return this;
	}
	
	/**
	 * Ignores visibility, position, scale, snap, shift and rotation, drawing at the origin at
	 * native size. It records the whole canvas as the last rectangle whatever the bitmap's size.
	 */
	public CFigure simpleDrawOn(Canvas canvas){	//draw default calc free
		canvas.drawBitmap(bitmap, 0f, 0f, getPaint());
		setLastDstRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()));
		return this;
	}
	
	public void recycle(){
		bitmap.recycle();
		bitmap = null;
	}
}
