/*
 * Picks one of two user-win result faces at random and keeps returning that same face until reset
 * clears the choice.
 */
package jp.co.gardario.acchidecopandalite;

import java.util.Random;

public class ParamResult {

	/**
	 * 自分の結果
	 */
	private int myFaceIndex = -1;

	public int getMyFaceUserWin(){
		int[] faces = {FigGrResult.FIG_RESULT_USER_WIN1, FigGrResult.FIG_RESULT_USER_WIN2};
		// A value of -1 means no face has been chosen yet.
		if (myFaceIndex < 0) {
			// 結果の表をランダムで出す
			Random r = new Random();
			myFaceIndex = r.nextInt(faces.length);
		}
        return faces[myFaceIndex];
	}

	public void reset() {
		myFaceIndex = -1;
	}
}
