/*
 * Draws a live wallpaper: a background image and, on top, one of three images shown in a fixed
 * looping order, both shifted sideways as the home screen scrolls. The engine decodes all bitmaps
 * once when it is built. Then drawFrame paints a frame, advances the image index once its wait has
 * passed, and reposts itself on the shared handler while visible. Visibility changes start or stop
 * that loop, and offset changes move both layers and redraw at once.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Wallpaper extends WallpaperService{

    /**
     * The engine's redraw loop posts to this handler; removing callbacks before each post keeps at
     * most one redraw pending.
     */
    private final Handler mHandler = new Handler();

    @Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	class LiveWallpaperEngine extends Engine{


		private float x=0;
		private float xpeso=0;
		private int pesoIndex=0;
		/**
		 * Indices into peso, shown in this order and then looped; pesoWait is indexed by the same
		 * pesoIndex, so it needs the same length.
		 */
		private int pesoOrder[]={0,1,1,2};
		private int pesoWait[]={1000,1000,1000,1000};
		private long lastUpdate=0;
		private Bitmap bg;
		private Bitmap peso[];
		private boolean visible = false;
		private final Runnable runLiveWallPaper = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

    	LiveWallpaperEngine(){
    		bg = BitmapFactory.decodeResource(getResources(),R.drawable.background);
			peso = new Bitmap[3];
			peso[0] = BitmapFactory.decodeResource(getResources(),R.drawable.neru1);
			peso[1] = BitmapFactory.decodeResource(getResources(),R.drawable.neru2);
			peso[2] = BitmapFactory.decodeResource(getResources(),R.drawable.neru3);
    	}

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
		    this.visible = visible;
		    if (visible) {
		        drawFrame();
		    } else {
		        // Cancels the pending redraw; drawFrame also checks visible before reposting, so a
		        // draw already running stops the loop too.
		        mHandler.removeCallbacks(runLiveWallPaper);
		    }
        }

        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    Matrix mtx = new Matrix();
                    mtx.postScale(1.0f, 1.0f);
                    mtx.setTranslate(x, -100);
                    c.drawBitmap(bg,mtx,new Paint());

                    Matrix mtx2 = new Matrix();
	    			mtx2.postScale(1.0f, 1.0f);
	    			// The image sits at a fixed 280 plus its own offset, and 500 down; the
	    			// background is drawn 100 above the top.
	    			mtx2.setTranslate(xpeso+280, 500);
	    			c.drawBitmap(peso[pesoOrder[pesoIndex]],mtx2,new Paint());
                }
            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }
            // The current frame stays up until its wait in milliseconds has passed; with every
            // wait at 1000 the sequence 0,1,1,2 shows the second image for two seconds. Frames are
            // still drawn about every 40 ms in between. The first image's wait starts at the
            // first draw.
            if(lastUpdate==0) lastUpdate=System.currentTimeMillis();
            if(pesoWait[pesoIndex]<System.currentTimeMillis()-lastUpdate){
            	// pesoIndex is incremented before the compare, so from index 3 it becomes 4, which
            	// exceeds length minus one (3), and wraps to 0.
            	if(pesoOrder.length-1<++pesoIndex){
            		pesoIndex=0;
            	}
            	lastUpdate=System.currentTimeMillis();
            }
            mHandler.removeCallbacks(runLiveWallPaper);
		    if (visible) {
		        mHandler.postDelayed(runLiveWallPaper, 1000/25);
		    }
        }

		@Override
		public void onTouchEvent(MotionEvent event) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_UP :
                    // launching the app on tap is switched off
                    boolean tap = false;

					if (tap ) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
		                intent.setClassName("jp.co.gardario.acchiDecopandalite", "jp.co.gardario.acchiDecopandalite.Actmain");
		                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                startActivity(intent);
		            }

				break;
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// The background moves by 0.8 and the image by 0.5 of the pixel offset, so the image
			// trails the background; an offset of -200 puts the background at -160 and the image
			// at 180.
			this.x = xPixelOffset*0.8f;
			this.xpeso = xPixelOffset*0.5f;
			drawFrame();
		}
	}
}
