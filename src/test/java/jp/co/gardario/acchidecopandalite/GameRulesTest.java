/*
 * Plain JUnit tests of the round rules: the flick directions that CGestureReceiver reads, and the
 * results ParamAcchi judges from two directions.
 */
package jp.co.gardario.acchidecopandalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameRulesTest {

	private static CAngle.Angle flick(float startX, float startY, float endX, float endY) {
		CGestureReceiver gesture = new CGestureReceiver();
		gesture.setStart(startX, startY);
		gesture.setEnd(endX, endY);
		// Screen y grows downward, so an end y above the start on screen, such as 150 from 300, is
		// a flick up.
		return gesture.getAngle().getAngle();
	}

	@Test
	public void getAngleReadsEachDirection() {
		assertEquals(CAngle.Angle.UP, flick(300, 300, 320, 150));
		assertEquals(CAngle.Angle.DOWN, flick(300, 300, 280, 450));
		assertEquals(CAngle.Angle.RIGHT, flick(300, 300, 450, 280));
		assertEquals(CAngle.Angle.LEFT, flick(300, 300, 150, 320));
		// Level flicks each way, exactly 45 degrees up, and straight up.
		assertEquals(CAngle.Angle.LEFT, flick(300, 300, 150, 300));
		assertEquals(CAngle.Angle.RIGHT, flick(300, 300, 450, 300));
		// This flick is exactly diagonal, with dx 100 and dy -100, and reads as UP.
		assertEquals(CAngle.Angle.UP, flick(300, 300, 400, 200));
		assertEquals(CAngle.Angle.UP, flick(300, 300, 300, 150));
		// A flick that goes nowhere has no direction.
		assertEquals(CAngle.Angle.NOT_SET, flick(300, 300, 300, 300));
	}

	@Test
	public void getResultJudgesTheRound() {
		ParamAcchi param = new ParamAcchi();
		assertEquals(ParamAcchi.Result.NotSet, param.getResult(true));

		param.myDirection = ParamAcchi.Direction.Left;
		param.userDirection = ParamAcchi.Direction.Up;
		// Different directions give Draw; equal ones give UserWin with true and UserLose with
		// false.
		assertEquals(ParamAcchi.Result.Draw, param.getResult(true));

		param.userDirection = ParamAcchi.Direction.Left;
		assertEquals(ParamAcchi.Result.UserWin, param.getResult(true));
		assertEquals(ParamAcchi.Result.UserLose, param.getResult(false));

		// reset clears the result back to NotSet and unsets the gesture receiver.
		param.reset();
		assertEquals(ParamAcchi.Result.NotSet, param.getResult(true));
		assertTrue(!param.gestureReceiver.isSet());
	}
}
