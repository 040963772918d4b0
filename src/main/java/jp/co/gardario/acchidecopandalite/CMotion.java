/*
 * Adds a pausable clock to a figure, and getTimelinePos maps the time since start, over duration
 * in ms, onto 0 to 1. stop records the pause moment, and the next start moves startAt forward by
 * the paused span, so the position resumes where it stopped. reset clears both times, so the next
 * start begins from zero.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Bitmap;

public abstract class CMotion extends CFigure{
	private long startAt = 0, stopAt = 0;
	private int duration = 0;	//msec, 0 means undefined
	private boolean running = false;
	private boolean loop = false;

	/**
	 * パラメータを初期化して全く新しいCMotionを生成。
	 */
	public CMotion(Bitmap _bitmap) {
		super(_bitmap);
	}
	
	/**
	 * モーションを開始する。
	 * この処理は時間計測を管理するためのものであることに注意。
	 * 
	 * @param _keepRunning 既に動いていた場合、開始時刻の初期化を行わない場合はtrue。
	 * @return このCMotionインスタンス。
	 */
	public CMotion start(boolean _keepRunning) {
		if(!_keepRunning || !running) {
			long nowAt = System.currentTimeMillis();
			if(stopAt > 0) {
				//モーション途中であるなら、ストップした時点から、開始時刻を進める。
				startAt = startAt + (nowAt - stopAt); 
			} else {
				//リセット直後などはそのまま開始時刻に。
				startAt = nowAt;
			}
			stopAt = 0;
			running = true;
		}
		return this;
	}

	public CMotion start() {
		return start(true);
	}

	public CMotion stop() {
		if(running) {
			stopAt = System.currentTimeMillis();	
			running = false;
		}
		return this;
	}
	
	public CMotion reset() {
		startAt = 0;
		stopAt = 0;
		running = false;
		return this;
	}
	
	public void setDuration(int _duration) {
		duration = _duration;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean _running) {
		running = _running;
	}
	
	public boolean isLoop() {
		return loop;
	}
	
	public void setLoop(boolean _loop) {
		loop = _loop;
	}

	/**
	 * Example: with duration 1000 and 250 ms run, the result is 0.25. A running looping motion
	 * past its end returns 0 and restarts the clock at now, dropping any overshoot. Otherwise the
	 * result clamps to 1, and a zero duration always gives 0.
	 */
	public float getTimelinePos() {
		float pos = 0;
		if(duration == 0){
			pos = 0;
		} else if(running){
			pos = ((float)(System.currentTimeMillis() - startAt) / (float)duration);
		} else {
			pos = ((float)(stopAt - startAt) / (float)duration);
		}

		if(pos < 0) {
			pos = 0;
		} else if(pos > 1) {
			if(loop & running) {
				pos = 0;
				startAt = System.currentTimeMillis();
			} else {
				pos = 1;				
			}
		}
		
		return pos;
	}
}
