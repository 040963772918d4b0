/*
 * Runs one timer at a time, keyed by an id. start resets the clock and duration only when the id
 * differs, so repeated calls with the same id keep the timer running; reset sets the id back to
 * -1.
 */
package jp.co.gardario.acchidecopandalite;

public class CTimeKeeper {
	private int id = -1;
	private long startTime = 0;
	private long duration = 0;
	
	public void start(int _id, long _duration) {
		if(id != _id) {
			//another timer therefore needs to start
			id = _id;
			duration = _duration;
			startTime = System.currentTimeMillis();
		}
	}
	
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}
	
	public boolean timeoutOccurred() {
		return (getElapsedTime() > duration);
	}
	
	public void extend(long _msec) {
		duration += _msec;
	}
	
	public void reset() {
		id = -1;
		startTime = 0;
		duration = 0;
	}
}
