/*
 * Game mode codes and a frame-rate cap of 60, shared as plain int constants.
 */
package jp.co.gardario.acchidecopandalite;

public final class Const {
	
	public final static int 
		MODE_INIT = 1,
		MODE_START = 2,
		
		MODE_ACCHI_ACCHI = 21,
		MODE_ACCHI_MUITE = 22,
		MODE_ACCHI_HOI = 23,
		
		MODE_USER_WIN = 31,
		MODE_DRAW = 32,
		MODE_SCORE = 41
		;
	
	public final static int FPS_LIMIT = 60;
}
