/*
 * Runs the game's render loop. Each pass locks the surface canvas, clears it to black, draws and
 * advances one state of a mode machine, posts the canvas, and pauses so that passes start at least
 * 16 ms apart. The modes go from asset loading to a start screen, then through three timed phases
 * of a round, and on to either a win screen or another round. The UI thread feeds touches in
 * through setTouchPosition, setDraggingPosition and setDragCancelPosition. These write into
 * paramCommon or paramAcchi under those objects' locks, and the loop reads them under the same
 * locks. Game events leave through the Handler as SrfGame message codes.
 */
package jp.co.gardario.acchidecopandalite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * The thread ends only when it sees setRunning(false) at the top of a pass. A pass already in
 * progress always finishes and posts its canvas first.
 */
public class SrfGameThread extends Thread {
    private final SurfaceView view;         // 描画先のビュー
    private final SurfaceHolder holder;     // 描画先を保持する
    private final Handler handler;

    private boolean running = true;
    public synchronized boolean isRunning() { return running; }
    public synchronized void setRunning(boolean running) { this.running = running; }

    /**
     * mode is read and written through synchronized accessors because the touch handlers on the UI
     * thread branch on it while the loop changes it.
     */
    private int mode = Const.MODE_INIT;
    public synchronized int getMode() { return mode; }
    public synchronized void setMode(int mode) { this.mode = mode; }

    /**
     * Opaque black is painted over the whole canvas at the start of every pass, before any figure
     * is drawn.
     */
    public static final int backgroundR = 0x00;
    public static final int backgroundG = 0x00;
    public static final int backgroundB = 0x00;

    public SrfGameThread(SurfaceView view, SurfaceHolder holder, Handler handler) {
        super();
        this.view = view;
        this.holder = holder;
        this.handler = handler;

        // Only the figure groups are built here. Their images are loaded later on this thread by
        // prepare, and FigGrCommon also needs the canvas size, which is first known in MODE_INIT.
        figGrCommon = new FigGrCommon();
        figGrAcchi = new FigGrAcchi();
        figGrResult = new FigGrResult();
    }

    /**
     * Writes the gesture receiver's text form in opaque red, at x 5 with its baseline at y 100.
     */
    private void drawDebugMessage(Canvas canvas) {
        Paint p = new Paint();
        p.setARGB(255, 255, 0, 0);
        canvas.drawText(paramAcchi.gestureReceiver.toString(), 5, 100, p);
    }

    /**
     * Draws one counter image for a winCounter of 1 to 10, indexing figsCounter from zero. A count
     * of 3 shows FIG_COMMON_WIN_03, while 0 or anything above the array length draws nothing.
     */
    private void drawWinCounter(Canvas canvas) {
        // 勝利数に応じた画像を表示する
        CFigure[] figsCounter = { figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_01),   // 志村け1
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_02),                     // 志村け2
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_03),                     // 志村け3
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_04),                     // 女装1
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_05),                     // 女装2
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_06),                     // 女装3
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_07),                     // ドリフ1
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_08),                     // ドリフ2
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_09),                     // ドリフ3
                figGrCommon.get(FigGrCommon.FIG_COMMON_WIN_10) };                   // パンダ
        if (1 <= winCounter && winCounter <= figsCounter.length) {
            figsCounter[winCounter - 1].drawOn(canvas);
        }
    }

    /**
     * balloonIndex stays -1 until a round picks one, so rounds before the pick draw no balloon.
     */
    private void drawBalloon(Canvas canvas) {
        // Only the three balloons that FigGrCommon loads are drawn; indexes 3 to 5 draw nothing.
        if (0 <= balloonIndex && balloonIndex <= 2) {
            figGrCommon.get(FigGrCommon.FIG_COMMON_BALLOON_1 + balloonIndex).drawOn(canvas);
        }
    }

    /**
     * gameCounter counts the rounds ended since the thread began or since the last restart from
     * the win screen. Once it reaches 3, that is from the fourth round, a balloon is picked each
     * round. balloonIndex is -1 for no balloon; it is picked in MODE_ACCHI_ACCHI, kept through
     * MODE_ACCHI_MUITE, and set back to -1 on every MODE_ACCHI_HOI pass.
     */
    private int gameCounter = 0;
    private int balloonIndex = -1;

    /**
     * A released drag counts as a flick only if it moved at least 25 px horizontally or
     * vertically. Shorter moves are cleared in setDragCancelPosition.
     */
    public static final float flickThreshold = 25.0f;

    private int winCounter = 0;
    public int getWinCounter() { return winCounter; }
    /**
     * Values above MAX_WIN or below 0 become 0, so 10 is kept while 11 or -1 start over from 0.
     * The loop increments winCounter directly, without this check.
     */
    public void setWinCounter(int nextWinCounter) {
        winCounter = (MAX_WIN < nextWinCounter || nextWinCounter < 0) ? 0 : nextWinCounter;
    }
    public static final int MAX_WIN = 10;

    // 一定時間の経過を判定してゲームの状態を遷移させるために使用する
    private final CTimeKeeper timeKeeper = new CTimeKeeper();

    // ゲーム内共通パラメータ
    public final ParamCommon  paramCommon  = new ParamCommon();
    /**
     * paramAcchi holds the current round's gesture and both players' directions. Its monitor
     * guards the gesture shared with the touch handlers, just as paramCommon's monitor guards
     * touchReceiver.
     */
    public final ParamAcchi   paramAcchi   = new ParamAcchi();
    public final ParamResult  paramResult  = new ParamResult();

    // UIと関連付いたインタフェース
    public final CGestureReceiver gestureReceptor = new CGestureReceiver();

    // ゲーム内共通要素
    private final FigGrCommon figGrCommon;
    /**
     * The stage switch after a pass destroys one of these two groups before preparing the other.
     * The round images and the result images are therefore swapped rather than kept loaded
     * together.
     */
    private final FigGrAcchi figGrAcchi;
    private final FigGrResult figGrResult;

    /**
     * ゲームの状態に応じて描画と状態遷移を約16ms間隔で繰り返します。
     */
    @Override
    public void run() {
        // スレッド起動時間
        long startTime = System.currentTimeMillis();

        // 以下、スレッドの実処理
        while (isRunning()) {
            // These flags hold back any image reload until the canvas has been posted and the
            // holder lock released.
            boolean renewsStageAcchi  = false;
            boolean renewsStageResult = false;

            synchronized (holder) {
                // Drawing happens under holder's monitor, and the canvas stays locked from here
                // until unlockCanvasAndPost at the end of the pass.
                Canvas canvas = holder.lockCanvas();
                canvas.drawARGB(255, backgroundR, backgroundG, backgroundB);

                switch (getMode()) {
                    case Const.MODE_INIT:
                        // アセットを読み込む
                        figGrCommon.prepare(view.getResources().getAssets(),
                                canvas.getWidth(), canvas.getHeight());
                        figGrAcchi.prepare(view.getResources().getAssets());

                        // One loading pass draws only the background colour and then moves to the
                        // start screen, so INIT runs once per thread.
                        setMode(Const.MODE_START);

                        // ゲームメッセージを表示する
                        handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SHOW_GAME_MESSAGE);
                        break;

                    case Const.MODE_START:
                        // 画像データを表示する
                        figGrCommon.get(FigGrCommon.FIG_BACKGROUND).simpleDrawOn(canvas);
                        figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_BODY).drawOn(canvas);
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).start().drawOn(canvas);

                        // drawOn returns the figure, so its lastDstRect, where it was just drawn,
                        // can be hit-tested against the touch.
                        CFigure btnAcchi = figGrCommon.get(FigGrCommon.FIG_COMMON_BTN_PLAY).drawOn(canvas);

                        drawWinCounter(canvas);

                        // The touch is read and cleared under the lock that the UI thread
                        // writes it under.
                        synchronized (paramCommon) {
                            if (paramCommon.touchReceiver.isSet() &&
                                    btnAcchi.lastDstRect.contains(paramCommon.touchReceiver.getX(),
                                            paramCommon.touchReceiver.getY()))
                            {
                                // A touch outside the button is left as it is and tested again on
                                // the next pass, until the next ACTION_DOWN overwrites it.
                                setMode(Const.MODE_ACCHI_ACCHI);
                                paramCommon.touchReceiver.clear();
                                // START records user activity in preferences, and ACCHI plays the
                                // first call of the round.
                                handler.sendEmptyMessage(SrfGame.HANDLER_MSG_START);
                                handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_ACCHI);
                            }
                        }

                        paramAcchi.isUserOffence = true;

                        break;

                    case Const.MODE_ACCHI_ACCHI:
                        // Each phase passes its own mode and 600 to timeKeeper on every pass.
                        // ACCHI and HOI move on as soon as timeoutOccurred is true, while MUITE
                        // also needs a finished flick.
                        timeKeeper.start(mode, 600);
                        figGrCommon.get(FigGrCommon.FIG_BACKGROUND).simpleDrawOn(canvas); // 背景を描画する

                        float parkerShiftX = 0.0f;
                        float parkerShiftY = 0.0f;
                        synchronized (paramAcchi) {
                            if (paramAcchi.gestureReceiver.isFinished()) {
                                // 以前のフリックの結果を無視するためにクリアする。
                                paramAcchi.gestureReceiver.clear();
                                // フリック後はだんだん中央へ戻ってくる。
                                // After a flick the body shift is halved each frame, so a 40 px
                                // offset is drawn at 20, then 10, easing back to centre.
                                parkerShiftX = figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).getShiftX() / 2;
                                parkerShiftY = figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).getShiftY() / 2;
                            } else if (paramAcchi.gestureReceiver.isSet()) {
                                // フリック中の場合はパンダの位置をそれに応じて動的に変更する。
                                parkerShiftX = (paramAcchi.gestureReceiver.getEndX() - paramAcchi.gestureReceiver.getStartX()) / 5.0f;
                                parkerShiftY = (paramAcchi.gestureReceiver.getEndY() - paramAcchi.gestureReceiver.getStartY()) / 25.0f;
                            }
                            // パンダを表示する
                            figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_BODY).drawOn(canvas);   // パンダ後ろ
                            // The shift only moves where the head is drawn. Unlike MODE_ACCHI_HOI,
                            // this case never stores it back with setShift.
                            figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).start().drawOn(canvas, parkerShiftX, parkerShiftY);    // パンダ本体
                        }
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_COUNT_ACCHI).start().drawOn(canvas); // 志村け本体

                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_UP).start().drawOn(canvas);    // 絶叫口
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_RIGHT).start().drawOn(canvas);    // 絶叫目
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_DOWN).start().drawOn(canvas);    // パンダ右手上
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_LEFT).start().drawOn(canvas);    // パンダ足

                        // The mode changes partway through the pass, but the rest of this pass
                        // still draws ACCHI figures. MUITE drawing starts on the next pass.
                        if (timeKeeper.timeoutOccurred())
                            setMode(Const.MODE_ACCHI_MUITE);

                        // A balloon is picked at most once per round, and nextInt(6) gives 0 to 5.
                        if (3 <= gameCounter && balloonIndex < 0) {
                            Random rnd = new Random();
                            balloonIndex = rnd.nextInt(6);
                        }
                        drawBalloon(canvas);

                        drawWinCounter(canvas);
                        break;

                    case Const.MODE_ACCHI_MUITE:
                        timeKeeper.start(mode, 600);

                        // 画像データを表示する
                        figGrCommon.get(FigGrCommon.FIG_BACKGROUND).simpleDrawOn(canvas); // 背景を描画する

                        synchronized (paramAcchi) {
                            float drawShiftX = 0.0f;
                            float drawShiftY = 0.0f;
                            // Unlike MODE_ACCHI_ACCHI, a finished flick is not cleared here,
                            // because the timeout block below reads it to decide the user's
                            // direction.
                            if (paramAcchi.gestureReceiver.isSet()) {
                                // The head follows the drag at a fifth of its horizontal distance
                                // and a twenty-fifth of its vertical distance. A drag of 100 px
                                // right and 50 px down shifts it by 20 and 2.
                                drawShiftX = (paramAcchi.gestureReceiver.getEndX() - paramAcchi.gestureReceiver.getStartX()) / 5.0f;
                                drawShiftY = (paramAcchi.gestureReceiver.getEndY() - paramAcchi.gestureReceiver.getStartY()) / 25.0f;

                            } else {
                                drawShiftX = figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).getShiftX() / 2;
                                drawShiftY = figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).getShiftY() / 2;
                            }

                            figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_BODY).drawOn(canvas);   // パンダ後ろ
                            figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).start().drawOn(canvas, drawShiftX, drawShiftY);
                        }

                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_COUNT_ACCHI).start().drawOn(canvas);     // 志村け本体
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_COUNT_MUITE).start().drawOn(canvas);     // 志村け服
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_UP).start().drawOn(canvas);    // 絶叫口
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_RIGHT).start().drawOn(canvas);    // 絶叫目
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_DOWN).start().drawOn(canvas);    // パンダ右手上
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_LEFT).start().drawOn(canvas);    // パンダ足

                        synchronized (paramAcchi) {
                            // Without a finished flick the timeout changes nothing, and the mode
                            // stays MODE_ACCHI_MUITE until one arrives.
                            if (timeKeeper.timeoutOccurred()) {
                                // 一連のゲーム操作が入力された後の処理を記述するエリア。

                                CGestureReceiver gestureReceiver = paramAcchi.gestureReceiver;
                                if (gestureReceiver.isFinished()) {
                                    // ユーザーの選択した方向を判定する。
                                    if (CAngle.up().equals(gestureReceiver.getAngle())) {
                                        paramAcchi.userDirection = ParamAcchi.Direction.Up;
                                    } else if (CAngle.right().equals(gestureReceiver.getAngle())) {
                                        paramAcchi.userDirection = ParamAcchi.Direction.Right;
                                    } else if (CAngle.down().equals(gestureReceiver.getAngle())) {
                                        paramAcchi.userDirection = ParamAcchi.Direction.Down;
                                    } else {
                                        paramAcchi.userDirection = ParamAcchi.Direction.Left;
                                    }

                                    // 相手の方向を決定する。
                                    paramAcchi.decideMyDirection();

                                    // The result is read only after both directions have been set
                                    // for this round.
                                    setMode(Const.MODE_ACCHI_HOI);

                                    if (paramAcchi.getResult() == ParamAcchi.Result.UserWin) {
                                        handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_HOI);
                                    } else {
                                        Random random = new Random();
                                        // When the user did not win, the MADAMADA clip plays
                                        // instead of HOI about one time in five.
                                        if (random.nextInt(5) == 0) {
                                            handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_MADAMADA);
                                        } else {
                                            handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_HOI);
                                        }
                                    }
                                }
                            }
                        }

                        drawBalloon(canvas);

                        drawWinCounter(canvas);
                        break;

                    case Const.MODE_ACCHI_HOI:
                        timeKeeper.start(mode, 600);

                        // 画像データを表示する
                        figGrCommon.get(FigGrCommon.FIG_BACKGROUND).simpleDrawOn(canvas); // 背景を描画する

                        // パンダを表示する
                        float resultShiftX = figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).getShiftX() / 2;
                        float resultShiftY = figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).getShiftY() / 2;

                        // The head's stored shift is halved and written back with setShift below,
                        // so each HOI pass moves it halfway home. A 40 px shift becomes 20 on the
                        // first pass and 10 on the next.
                        figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_BODY).drawOn(canvas);   // パンダ後ろ
                        // The panda face follows the opponent's direction, myDirection. The user's
                        // choice decides which flick figure is drawn in its _OVER version further
                        // down.
                        switch (paramAcchi.myDirection) {
                            case Up:
                                figGrAcchi.get(FigGrAcchi.FIG_ACCHI_FACE_UP).drawOn(canvas, resultShiftX, resultShiftY);   // パンダ上
                                break;

                            case Down:
                                figGrAcchi.get(FigGrAcchi.FIG_ACCHI_FACE_DOWN).drawOn(canvas, resultShiftX, resultShiftY);   // パンダ下
                                break;

                            case Left:
                                figGrAcchi.get(FigGrAcchi.FIG_ACCHI_FACE_LEFT).drawOn(canvas, resultShiftX, resultShiftY);   // パンダ左
                                break;

                            case Right:
                                figGrAcchi.get(FigGrAcchi.FIG_ACCHI_FACE_RIGHT).drawOn(canvas, resultShiftX, resultShiftY); // パンダ右
                                break;
                        }

                        // 次回描画時の論理座標を保存しておく
                        // この論理座標はパンダの位置として扱う。
                        figGrAcchi.get(FigGrAcchi.FIG_ACCHI_PARKER_HEAD).setShift(resultShiftX, resultShiftY);

                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_COUNT_ACCHI).start().drawOn(canvas);     // 志村け本体
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_COUNT_MUITE).start().drawOn(canvas);     // 志村け服
                        figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_COUNT_HOI).start().drawOn(canvas);     // 志村け帽子

                        // Each user direction swaps exactly one of the four flick figures for its
                        // _OVER version and keeps the other three.
                        switch (paramAcchi.userDirection) {
                            case Up:
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_UP_OVER).start().drawOn(canvas);    // 正義口
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_RIGHT).start().drawOn(canvas);    // 絶叫目
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_DOWN).start().drawOn(canvas);    // パンダ右手上
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_LEFT).start().drawOn(canvas);    // パンダ足
                                break;
                            case Down:
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_UP).start().drawOn(canvas);    // 絶叫口
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_RIGHT).start().drawOn(canvas);    // 絶叫目
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_DOWN_OVER).start().drawOn(canvas);    // パンダ右手正義
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_LEFT).start().drawOn(canvas);    // パンダ足
                                break;
                            case Left:
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_UP).start().drawOn(canvas);    // 絶叫口
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_RIGHT).start().drawOn(canvas);    // 絶叫目
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_DOWN).start().drawOn(canvas);    // パンダ右手上
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_LEFT_OVER).start().drawOn(canvas);    // パンダ足閉
                                break;
                            case Right:
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_UP).start().drawOn(canvas);    // 絶叫口
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_RIGHT_OVER).start().drawOn(canvas);    // 絶叫目閉
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_DOWN).start().drawOn(canvas);    // パンダ右手上
                                figGrAcchi.getMotion(FigGrAcchi.FIG_ACCHI_FLICK_LEFT).start().drawOn(canvas);    // パンダ足
                                break;
                        }

                        //----------------------------------------------------------------------------------
                        // フレーム処理が終了した後（タイマの終了後に実行する処理）

                        if (timeKeeper.timeoutOccurred()) {
                            // 新しい広告を要求する
                            handler.sendEmptyMessage(SrfGame.HANDLER_MSG_NEWAD);

                            // ゲームメッセージを表示する
                            handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SHOW_GAME_MESSAGE);

                            // 勝敗に応じて次の画面を決める。
                            switch (paramAcchi.getResult()) {
                                // A win raises both gameCounter and winCounter. MODE_USER_WIN is
                                // first drawn on the next pass, after the stage swap below has
                                // loaded the result images.
                                case UserWin:
                                    gameCounter++;
                                    winCounter++;
                                    renewsStageResult = true;
                                    setMode(Const.MODE_USER_WIN);
                                    handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_YARARETA);
                                    // WIN is sent before COMPLETEWIN, so SrfGame saves the
                                    // increment first and the reset second.
                                    handler.sendEmptyMessage(SrfGame.HANDLER_MSG_WIN);
                                    // At the tenth win winCounter equals MAX_WIN. This also hides
                                    // the play button on the result screen, which leaves the
                                    // thread in MODE_USER_WIN.
                                    if (MAX_WIN <= winCounter) {
                                        handler.sendEmptyMessage(SrfGame.HANDLER_MSG_COMPLETEWIN);
                                    }
                                    break;

                                // Any other result starts the next round at once. paramAcchi and
                                // figGrAcchi are reset in place, with no image reload.
                                default:
                                    gameCounter++;
                                    setMode(Const.MODE_ACCHI_ACCHI);
                                    handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_ACCHI);
                                    paramAcchi.reset();
                                    figGrAcchi.reset();
                                    break;
                            }
                        }

                        // This is cleared on every HOI pass, so the next round can pick a new
                        // balloon.
                        balloonIndex = -1;

                        drawWinCounter(canvas);
                        break;

                    case Const.MODE_USER_WIN:
                        // 画像データを表示する
                        figGrCommon.get(FigGrCommon.FIG_BACKGROUND).simpleDrawOn(canvas); // 背景を描画する

                        // 志村けを表示する
                        figGrResult.get(FigGrResult.FIG_RESULT_PARKER_BODY).drawOn(canvas);  // 志村け本体
                        // ここ、リザルトの表示内容
                        figGrResult.get(paramResult.getMyFaceUserWin()).drawOn(canvas);
                        figGrResult.getMotion(FigGrResult.FIG_RESULT_BALLOON_WIN).start().drawOn(canvas);

                        drawWinCounter(canvas);

                        // 規定の勝利数に達した場合はゲーム開始ボタンを表示しない
                        if (winCounter < MAX_WIN) {
                            // ゲーム開始ボタンを表示する
                            CFigure btnVisit = figGrCommon.get(FigGrCommon.FIG_COMMON_BTN_PLAY).drawOn(canvas);

                            // ユーザによるタッチ操作がなされた場合
                            synchronized (paramCommon) {
                                if (paramCommon.touchReceiver.isSet() &&
                                        btnVisit.lastDstRect.contains(paramCommon.touchReceiver.getX(),
                                                paramCommon.touchReceiver.getY())) {
                                    // Restarting sets renewsStageAcchi so the round images are
                                    // reloaded after this pass. gameCounter goes back to 0, which
                                    // holds off balloons for three more rounds.
                                    setMode(Const.MODE_ACCHI_ACCHI);
                                    renewsStageAcchi  = true;
                                    paramCommon.touchReceiver.clear();
                                    handler.sendEmptyMessage(SrfGame.HANDLER_MSG_START);
                                    handler.sendEmptyMessage(SrfGame.HANDLER_MSG_SOUND_ACCHI);

                                    // ゲーム回数をゼロにする
                                    gameCounter = 0;
                                }
                            }
                        }

                        break;

                    default:
                        break;
                }
                // 各描画処理の完了をサーフェースへ渡す。
                holder.unlockCanvasAndPost(canvas);
            }

            //----------------------------------------------------------------------------------
            // フレーム更新処理が終了した後、次のフレームに移行する前に必要な処理を行うエリア。

            if (renewsStageAcchi) {
                // figGrResult is destroyed before figGrAcchi is prepared, and both steps run after
                // the canvas has been posted.
                figGrResult.destroy();
                figGrAcchi.prepare(view.getResources().getAssets());
                paramAcchi.reset();
            }
            // paramResult is reset only here, on the way into the result screen.
            if (renewsStageResult) {
                figGrAcchi.destroy();
                figGrResult.prepare(view.getResources().getAssets());
                paramAcchi.reset();
                paramResult.reset();
            }

            //----------------------------------------------------------------------------------

            // ここまで16ms以上の時間を待機させます。
            while(true) {
                long nowTime = System.currentTimeMillis();
                // startTime marks when the previous wait ended. A pass that took 10 ms therefore
                // waits about 6 ms more in 5 ms sleeps, while a pass that took 30 ms does not wait
                // at all.
                if (nowTime - startTime >= 16) {
                    break;
                }
                yield();
                try{
                    // An interrupt only cuts one sleep short. The loop still waits until 16 ms
                    // have passed.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
            }
            // Because this is taken after the wait, the next pass's 16 ms include its own drawing
            // time.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Stores a press where the current mode can use it. On the start and win screens it becomes a
     * button touch, and during MODE_ACCHI_ACCHI and MODE_ACCHI_MUITE it becomes the start of a
     * flick. Presses in any other mode are dropped.
     */
    public void setTouchPosition(float x, float y) {
        Log.d("ACCHI", String.format("DragStart x=%f y=%f", x, y));

        switch (getMode()) {
            case Const.MODE_START:
            case Const.MODE_USER_WIN:
                synchronized (paramCommon) {
                    paramCommon.touchReceiver.setX(x);
                    paramCommon.touchReceiver.setY(y);
                }
                break;

            case Const.MODE_ACCHI_ACCHI:
            case Const.MODE_ACCHI_MUITE:
                synchronized (paramAcchi) {
                    paramAcchi.gestureReceiver.setStart(x, y);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Updates only the flick's end point, and only in the two flick phases. Moves in any other
     * mode are dropped.
     */
    public void setDraggingPosition(float x, float y) {
        Log.d("ACCHI", String.format("Dragging x=%f y=%f", x, y));

        switch (getMode()) {
            case Const.MODE_ACCHI_ACCHI:
            case Const.MODE_ACCHI_MUITE:
                synchronized (paramAcchi) {
                    paramAcchi.gestureReceiver.setEnd(x, y);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes a drag. If both distances are under flickThreshold, for example 10 px right and 5 px
     * down, the gesture is cleared as a tap. A move of 30 px in either direction marks it finished
     * for the loop to act on.
     */
    public void setDragCancelPosition(float x, float y) {
        Log.d("ACCHI", String.format("DragCancel x=%f y=%f", x, y));

        switch (getMode()) {
            case Const.MODE_ACCHI_ACCHI:
            case Const.MODE_ACCHI_MUITE:
                synchronized (paramAcchi) {
                    paramAcchi.gestureReceiver.setEnd(x, y);

                    if (Math.abs(paramAcchi.gestureReceiver.getDistanceH()) < flickThreshold &&
                            Math.abs(paramAcchi.gestureReceiver.getDistanceV()) < flickThreshold)
                    {
                        paramAcchi.gestureReceiver.clear();
                    } else {
                        paramAcchi.gestureReceiver.setFinished(true);
                    }
                }
                break;

            default:
                break;
        }
    }
}
