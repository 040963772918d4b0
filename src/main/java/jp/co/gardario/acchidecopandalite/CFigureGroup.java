/*
 * Abstract base for a fixed-size array of figures that a subclass fills in prepare(AssetManager).
 * reset rewinds only the CMotion entries. get and getMotion return null for out-of-range indices
 * or empty slots, and getMotion also returns null for a figure that is not a CMotion.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.res.AssetManager;

public abstract class CFigureGroup {
	protected final CFigure[] figures;
	protected boolean prepared = false;
	
	public CFigureGroup(int length){
		figures = new CFigure[length];
	}
	
	abstract void prepare(AssetManager assets);
	
	public void reset(){
		for(int i = 0; i < figures.length; i++){
			if(figures[i] != null){
				if(figures[i] instanceof CMotion){
					((CMotion)figures[i]).reset();
				}
			}
		}
	}
	
	public void destroy(){
		// Recycling happens only when prepared is true, so prepare implementations must set it for
		// destroy to free anything.
		if(prepared){
			for(int i = 0; i < figures.length; i++){
				if(figures[i] != null){
					figures[i].recycle();
					figures[i] =  null;
				}
			}
			prepared = false;
		}
	}
	
	public CFigure get(int index){
		if((index >= 0)&&(index < figures.length)){
			return figures[index];
		}
		return null;
	}
	
	public CMotion getMotion(int index){
		if((index >= 0)&&(index < figures.length)){
			if(figures[index] instanceof CMotion){
				return ((CMotion)figures[index]);
			}
		}
		return null;
	}
	
	public boolean isPrepared(){
		return prepared;
	}
}
