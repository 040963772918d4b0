/*
 * Holds one round's state: the program's direction, the user's direction, who attacks and the
 * recorded gestures. decideMyDirection sets the program's side, and getResult judges the pair.
 * reset returns both directions to NotSet and clears the gestures for the next round.
 */
package jp.co.gardario.acchidecopandalite;

import java.util.Random;

public class ParamAcchi {
	// 結果
	public enum Result {
		NotSet, UserWin, UserLose, Draw
	}
	
	// 指の向き
	public enum Direction {
		NotSet, Up, Down, Left, Right
	}
	
	// 先攻か後攻か（先攻が true、後攻が false）
	public boolean isUserOffence = false;
	
	// 自分の指の向き
	public Direction myDirection = Direction.NotSet;
	
	// ユーザーの解答結果
	public Direction userDirection = Direction.NotSet;
	
	// ユーザーの入力、ジェスチャーを記録しておく
	public CGestureReceiver gestureReceiver = new CGestureReceiver(); 
	
	// 結果を返す
	public Result getResult(boolean userIsOffence) {
		// Notset の場合は早めにここで return する
		if (myDirection == Direction.NotSet || userDirection == Direction.NotSet) {
			return Result.NotSet;
		}
		
		// 向きが違えば引き分け
		if (myDirection != userDirection) { 
			return Result.Draw;
		}
		
		// 向きが一致したら攻撃側の勝ち
		if (userIsOffence) {
			return Result.UserWin;
		} else {
			return Result.UserLose;
		}
	}
	public Result getResult() {
		return this.getResult(this.isUserOffence);
	}
	
	// 自分の行いを決める
	public void decideMyDirection() {
		Direction[] dirs = {
			Direction.Up, Direction.Right, Direction.Down, Direction.Left
		};
		// Picks evenly among the four real directions, so myDirection is never NotSet afterwards.
		// A new Random is made on every call.
		Random rgen = new Random();
		int i = rgen.nextInt(dirs.length);
		this.myDirection = dirs[i];
	}

	// リセット
	public void reset() {
		this.myDirection = Direction.NotSet; 
		this.userDirection = Direction.NotSet;
		this.gestureReceiver.clear();
	}

}
