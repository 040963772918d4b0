package jp.co.gardario.acchidecopandalite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

public class SoundThread extends Thread {
	public static final int SOUND_ACCHI_MUITE = 0;
	public static final int SOUND_HOI         = 1;
	public static final int SOUND_MADAMADA    = 2;
	public static final int SOUND_YARARETA    = 3;
	public static final int NUM_SOUNDS        = 4;

	private boolean running = true;

	private int[]     soundIDs = new int[NUM_SOUNDS];
	/**
	 * The pool plays at most 2 streams at once (4 / 2).
	 */
	private SoundPool soundPool = new SoundPool(NUM_SOUNDS / 2, AudioManager.STREAM_MUSIC, 0);

	private boolean initialized = false;

	private int nextPlay = -1;

	private int volume = -1;

	private Context context;
	private final Handler handler;

	public SoundThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Only records the request. The run loop picks it up within about 5 ms, and if play is called
	 * twice before then, only the latest id is played.
	 */
	public synchronized void play(int id) {
		nextPlay = id;
	}

	private void init() {
		synchronized (context) {
			soundIDs[SOUND_ACCHI_MUITE] = soundPool.load(context, R.raw.ds_acchimuite, 1);
			soundIDs[SOUND_HOI] = soundPool.load(context, R.raw.ds_hoi, 1);
			// Slots are filled by the SOUND_* index, not in load order, so index 3 holds
			// ds_yarareta.
			soundIDs[SOUND_YARARETA] = soundPool.load(context, R.raw.ds_yarareta, 1);
			soundIDs[SOUND_MADAMADA] = soundPool.load(context, R.raw.ds_madamada, 1);
		}
		initialized = true;
	}

	@Override
	public void run() {
		if (!initialized) {
			init();
		}
		while(isRunning()) {
			// A value of -1 means nothing is waiting to play. The check and the reset hold the
			// same lock as play, so no request is lost between them.
			synchronized (this) {
				if (nextPlay >= 0) {
					soundPool.play(soundIDs[nextPlay], 1.0f, 1.0f, 1, 0, 1.0f);
					nextPlay = -1;
				}
			}

			// 音量が変わったらハンドラに通知する (202: 無音, 201: 通常)
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// Volume starts at -1, so the first pass always sends 201 or 202, and after that a
			// message is sent only when the level changes.
			if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
				volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (volume==0) {
					handler.sendEmptyMessage(SrfGame.HANDLER_MSG_VOLUME_OFF);
				}
				else {
					handler.sendEmptyMessage(SrfGame.HANDLER_MSG_VOLUME_ON);
				}
			}

			// システム自身に処理を明け渡す
			Thread.yield();

			// 一休み(5ms)
			try   { Thread.sleep(5); }
			catch (InterruptedException e) { }
		}
		// Each surface gets a new sound thread with its own pool, so this one is freed.
		soundPool.release();
	}
}
