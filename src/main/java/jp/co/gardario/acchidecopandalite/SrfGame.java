/*
 * Hosts the game on a SurfaceView. When the surface appears, it loads saved progress and starts a
 * drawing thread and a sound thread. When the surface goes away, it stops both threads and waits
 * for them to end. Touches go to the drawing thread, which reports game events back as Handler
 * messages. handleMessage turns those messages into saved counters, sounds and calls on the
 * hosting ActGame activity. Both threads get Handlers built in surfaceCreated, so their messages
 * are processed on the thread that ran surfaceCreated, not on the game threads.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The view implements both callbacks itself, so the surface lifecycle and the game messages share
 * the thread, soundThread and preferences fields directly.
 */
public class SrfGame extends SurfaceView implements SurfaceHolder.Callback, Handler.Callback {

    private SrfGameThread thread;
    private SoundThread soundThread;
    private Preferences preferences;

    public SrfGame(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registering the view as its own holder callback is what makes surfaceCreated and
        // surfaceDestroyed run. setFocusable lets the view take input focus.
        getHolder().addCallback(this);
        setFocusable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Surfaceが生成されたときに呼び出される
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // ゲーム情報保存の提供元を作成する
        preferences = new Preferences(getContext());
        preferences.touch();

        // ゲーム画像の制御を行うスレッドを作成する
        thread = new SrfGameThread(this, holder, new Handler(this));
        // The stored win count is handed over before start, so the first frames already show saved
        // progress. SrfGameThread.setWinCounter turns any stored value outside 0 to 10 into 0.
        thread.setWinCounter(preferences.loadWinCounter());
        thread.start();

        // ゲーム音声の再生を行うスレッドを作成する
        soundThread = new SoundThread(getContext(), new Handler(this));
        soundThread.start();
    }

    /**
     * Surfaceが消去されるときに呼び出される
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // ゲーム画像を制御するスレッドを停止する
        thread.setRunning(false);

        // ゲーム音声を再生するスレッドを停止する
        soundThread.setRunning(false);

        // ゲーム画像を制御するスレッドの完了を待機する
        while (thread.isAlive()) {
            // Both running flags are cleared before either wait, so the two threads wind down
            // together. This loop yields until the drawing thread's run returns, which happens
            // once its current pass ends and it checks isRunning.
            Thread.yield();
        }
        // Clearing the reference means a touch arriving after destruction is left to the view
        // instead of reaching a stopped thread.
        thread = null;

        // ゲーム音声を再生するスレッドの完了を待機する
        while (soundThread.isAlive()) {
            Thread.yield();
        }
        soundThread = null;
    }

    float touchStartX;
    float touchStartY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the surface is created or after it is destroyed there is no game thread.
        if (thread == null) return super.onTouchEvent(event);

        // Every action listed below reports true, including ACTION_DOWN, which keeps the rest of
        // the gesture coming to this view. Only unlisted actions fall back to SurfaceView.
        boolean didHandled = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                thread.setTouchPosition(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Lifting, cancelling and leaving all close the drag the same way. The thread then
                // decides whether the movement was long enough to count as a flick.
                thread.setDragCancelPosition(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                // Only MOVE events with batched history update the drag, using the current
                // coordinates.
                if (event.getHistorySize() > 0) {
                    thread.setDraggingPosition(event.getX(), event.getY());
                }
                break;

            default:
                didHandled = super.onTouchEvent(event);
                break;
        }
        return didHandled;
    }

    /**
     * Adds one to the stored point count but stops at DECOME_POINT_MAX. A count already at the
     * maximum is written back unchanged.
     */
    public void saveDecomePoint() {
        int n = preferences.loadDecomePointCounter();
        if (n < preferences.DECOME_POINT_MAX)
            n = n + 1;
        preferences.saveDecomePointCounter(n);
    }

    /**
     * A win of 0 or more is stored as given, and handleMessage passes 0 to reset the count. For a
     * negative value, the stored count is loaded, a negative or Integer.MAX_VALUE count restarts
     * from 0, and one is added. So stored 4 becomes 5, and stored Integer.MAX_VALUE becomes 1.
     */
    public void saveResultWin(int win) {
        // winが0未満の場合、保存されている情報を取り出した後に
        // 1を加算した値で更新する。
        if (win < 0) {
            win = preferences.loadWinCounter();
            if (win < 0 || win >= Integer.MAX_VALUE) {
                win = 0;
            }
            win++;
        }
        preferences.saveWinCounter(win);
    }

    public void saveResultWin() {
        saveResultWin(-1);
    }

    /**
     * Handlerを定義する
     */
    @Override
    public boolean handleMessage(Message msg) {
        // getContext must be an ActGame. The cast runs for every message, even messages that never
        // use the activity.
        ActGame mainActivity = (ActGame)getContext();

        // Messages from one sender are handled in the order sent. After the tenth win, the drawing
        // thread sends HANDLER_MSG_WIN before HANDLER_MSG_COMPLETEWIN, so the stored count is
        // first incremented and then reset to 0 here.
        switch (msg.what) {
            case SrfGame.HANDLER_MSG_START:
            case SrfGame.HANDLER_MSG_DRAW:
                // 最終操作時刻を更新する
                preferences.touch();
                break;

            case SrfGame.HANDLER_MSG_COMPLETEWIN:
                // ユーザ情報に関する処理
                saveResultWin(0);
                // The decome point is added after the win count has been cleared. The register
                // screen is then started from the view's context.
                saveDecomePoint();

                // 登録画面へ遷移させる
                Intent i = new Intent(getContext(), ActRegister.class);
                getContext().startActivity(i);
                break;

            case SrfGame.HANDLER_MSG_WIN:
                // ユーザ情報に関する処理
                preferences.touch();
                saveResultWin();
                break;

            case SrfGame.HANDLER_MSG_SOUND_ACCHI:
                // The SOUND_ index passed to play selects the slot that SoundThread loaded the clip
                // into.
                // A sound queued before the surface was destroyed finds no sound thread.
                if (soundThread != null) soundThread.play(SoundThread.SOUND_ACCHI_MUITE);
                break;

            case SrfGame.HANDLER_MSG_SOUND_HOI:
                if (soundThread != null) soundThread.play(SoundThread.SOUND_HOI);
                break;

            case SrfGame.HANDLER_MSG_SOUND_MADAMADA:
                if (soundThread != null) soundThread.play(SoundThread.SOUND_MADAMADA);
                break;

            case SrfGame.HANDLER_MSG_SOUND_YARARETA:
                if (soundThread != null) soundThread.play(SoundThread.SOUND_YARARETA);
                break;

            case SrfGame.HANDLER_MSG_NEWAD:
                mainActivity.requestNewAd();
                break;

            case SrfGame.HANDLER_MSG_VOLUME_ON:
                mainActivity.switchVolumeControl(true);
                break;

            case SrfGame.HANDLER_MSG_VOLUME_OFF:
                mainActivity.switchVolumeControl(false);
                break;

            case SrfGame.HANDLER_MSG_SHOW_GAME_MESSAGE:
                mainActivity.showGameMessage();
                break;

            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Each code is matched in handleMessage's switch. The sound codes are translated there to
     * SoundThread slot constants rather than used as slots directly.
     */
    public static final int HANDLER_MSG_START = 1;
    public static final int HANDLER_MSG_WIN = 2;
    public static final int HANDLER_MSG_DRAW = 3;
    public static final int HANDLER_MSG_COMPLETEWIN = 42;
    public static final int HANDLER_MSG_NEWAD = 51;
    public static final int HANDLER_MSG_VOLUME_ON = 201;
    public static final int HANDLER_MSG_VOLUME_OFF = 202;
    public static final int HANDLER_MSG_SHOW_GAME_MESSAGE = 301;
    public static final int HANDLER_MSG_SOUND_ACCHI = 101;
    public static final int HANDLER_MSG_SOUND_HOI = 102;
    public static final int HANDLER_MSG_SOUND_MADAMADA = 104;
    public static final int HANDLER_MSG_SOUND_YARARETA = 103;
}
