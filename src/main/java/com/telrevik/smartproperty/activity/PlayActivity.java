/*
 * Plays a live camera stream from a native play session whose handles arrive in the intent extras.
 * Buttons send pan, tilt, zoom and iris commands to the camera through LibAPI.DomeControl. When
 * the surface is created, a background thread polls LibAPI for the frame format and frames. It
 * copies each frame into an RGB_565 bitmap and draws it scaled into a surface sized to the screen
 * width. Leaving the screen by the back button or back key sets isExit. rExitRealPlay then waits
 * on the main handler until the decode thread sets bExitPlay, and only then stops playback and
 * finishes.
 */
package com.telrevik.smartproperty.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrevik.smartproperty.R;
import com.google.LibAPI;

import java.nio.ByteBuffer;

public class PlayActivity extends AppCompatActivity {
    private ImageButton mBarBack;
    private TextView mBarTitle;

    SurfaceView sfv;
    SurfaceHolder sfh;
    LinearLayout mSurfaceLayout;
    ImageButton btnRecord;
    private SensorManager sensorManager;
    /**
     * Read once in initView and used only to size the surface to the screen width.
     */
    private int deviceWidth;
    private int deviceHeight;
    private int index;
    private boolean bInSDCard;
    // 用来存放长度是2的整型数组
    private int[] sizeArray = new int[2];
    /**
     * Filled by GetVideoFormat: index 0 is the frame width and index 1 the height. A change in
     * either resizes the frame buffer.
     */
    private int[] poutArray = new int[2];
    //视频默认宽高
    private int VideoWidth = 1920;
    /**
     * These start as the defaults and are overwritten from sizeArray after every frame the decode
     * thread reads.
     */
    private int VideoHeight = 1080;
    private TextView mTvPlayInfo = null;
    /**
     * Created and replaced only by the decode thread, and recycled in onDestroy after that thread
     * has been joined.
     */
    private Bitmap bmp = null;
    /**
     * Written by the UI thread to stop the decode loop. It is volatile so the loop on the other
     * thread sees the change.
     */
    private volatile boolean isExit = false;
    private String strGUID = "";

    /**
     * The 1920x1080 start values only supply the aspect ratio. initView replaces them with the
     * size that fits the screen width, which is also the drawing rectangle.
     */
    private int scaleVideoWidth = 1920;
    private int scaleVideoHeight = 1080;
    /**
     * Native play-session handle taken from the extras. Bundle.getLong gives 0 when the key is
     * absent.
     */
    private long m_lPlayManageIns = 0;
    private Thread thread = null;
    /**
     * Set to true by the decode thread as the last step of StartDecode, including after an
     * exception. rExitRealPlay polls it before stopping playback.
     */
    private volatile boolean bExitPlay = false;
    /**
     * Client handle passed to every camera-control call together with strGUID.
     */
    private long lClientIns = 0;
    private PlayActivity mActivity;
    private String mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        mActivity = this;
        // Every key below is read from these extras. A missing string key gives null, and missing
        // number or boolean keys give 0 or false.
        Bundle bundle = this.getIntent().getExtras();
        index = bundle.getInt("INDEX");
        strGUID = bundle.getString("GUID");
        bInSDCard = bundle.getBoolean("InSDCard");
        m_lPlayManageIns = bundle.getLong("lPlayManageIns");
        lClientIns = bundle.getLong("lClientIns");
        mTitleName = bundle.getString("titleName");
        mBarTitle = findViewById(R.id.barTitle);
        mBarBack = findViewById(R.id.barBack);
        sfv = findViewById(R.id.SurfaceViewID);
        mSurfaceLayout = findViewById(R.id.SurfaceLayout);
        mBarTitle.setText(mTitleName);

        // This must run after the lookups above, because initView uses sfv and mBarBack.
        initView();
    }

    private void initView() {
        ImageButton btnleft = findViewById(R.id.leftbtn);
        btnleft.setOnClickListener(listener);
        ImageButton btnright = findViewById(R.id.rightbtn);
        btnright.setOnClickListener(listener);
        ImageButton btnup = findViewById(R.id.upbtn);
        btnup.setOnClickListener(listener);
        ImageButton btndown = findViewById(R.id.downbtn);
        btndown.setOnClickListener(listener);
        ImageButton btnstart = findViewById(R.id.startwatchbtn);
        btnstart.setOnClickListener(listener);
        ImageButton btnTakePhotos = findViewById(R.id.takephotobtn);
        btnTakePhotos.setOnClickListener(listener);
        ImageButton btnZoomIn = findViewById(R.id.zoominbtn);
        btnZoomIn.setOnClickListener(listener);
        ImageButton btnZoomOut = findViewById(R.id.zoomoutbtn);
        btnZoomOut.setOnClickListener(listener);
        //播放条上的按钮
        btnRecord = findViewById(R.id.recordbtn);
        btnRecord.setOnClickListener(listener);
        ImageButton btnGuanquadd = findViewById(R.id.guangqaddbtn);
        btnGuanquadd.setOnClickListener(listener);
        ImageButton btnGuanquminu = findViewById(R.id.guangqminubtn);
        btnGuanquminu.setOnClickListener(listener);
        ImageButton btnStop2 = findViewById(R.id.stopwatchbtn);
        btnStop2.setOnClickListener(listener);

        mBarBack.setOnClickListener(listener);

        Display display = getWindowManager().getDefaultDisplay();
        deviceHeight = display.getHeight();
        deviceWidth = display.getWidth();
        // 按默认视频宽高比缩放到屏幕宽度
        double scaleHeight = deviceWidth * 1.0 / scaleVideoWidth * scaleVideoHeight;
        scaleVideoHeight = (int) scaleHeight;
        scaleVideoWidth = deviceWidth;
        Log.v("TAG", "width" + scaleVideoWidth + "height" + scaleVideoHeight);
        ViewGroup.LayoutParams lp = sfv.getLayoutParams();
        lp.height = scaleVideoHeight;
        lp.width = scaleVideoWidth;
        sfv.setLayoutParams(lp);
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // The surface view gets the shared click listener only when the device reports no
        // orientation sensor.
        if (sensorManager.getSensorList(Sensor.TYPE_ORIENTATION).size() <= 0) {
            Log.v("TAG", "no sensor");
            sfv.setOnClickListener(listener);
        }

        sfh = sfv.getHolder();
        sfh.setKeepScreenOn(true);
        // The layout size is set before the callback is added, so decoding starts on a surface
        // that already has its final size.
        sfh.addCallback(new MyCallBack());
        mTvPlayInfo = findViewById(R.id.playinfo1);
    }

    /**
     * Each camera case calls DomeControl twice with the same command code and value 5: first with
     * 1, then with 0. It then shows a status text. Buttons without a case fall through to default
     * and do nothing.
     */
    View.OnClickListener listener = view -> {
        int id = view.getId();
        int heightApp = 5;
        switch (id) {
            case R.id.downbtn: // 云台向下转动
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "TD");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "TD");
                mTvPlayInfo.setText("云台向下转动");
                break;

            case R.id.barBack:
                // The flag is set first so the decode loop starts winding down while rExitRealPlay
                // waits for it.
                isExit = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posting from a new thread still runs rExitRealPlay on the thread that
                        // owns mainHandler.
                        mainHandler.post(rExitRealPlay);
                    }
                }).start();
                break;
            case R.id.leftbtn://向左转动
                // Only the left command checks DomeControl's results; each code is only logged,
                // and the status text is set whatever the result.
                int nRetStart = LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "PL");
                if (nRetStart == 0) {
                    Log.v("TAG", "OK");
                } else if (nRetStart == -2) {
                    Log.v("TAG", "port failed!");
                } else if (nRetStart == -3) {
                    Log.v("TAG", "QueryCsgRoute!=0");
                } else if (nRetStart == -4) {
                    Log.v("TAG", "msgtype failed");
                } else if (nRetStart == -5) {
                    Log.v("TAG", "socket init failed");
                } else if (nRetStart == -6) {
                    Log.v("TAG", "set tcp link failed");
                } else if (nRetStart == -7) {
                    Log.v("TAG", "send date failed");
                } else if (nRetStart == -8) {
                    Log.v("TAG", "m_connect_tcp handle==NULL");
                } else if (nRetStart == -9) {
                    Log.v("TAG", "m_connect_tcp rett < 0");
                } else if (nRetStart == -10) {
                    Log.v("TAG", "m_connect_tcp res == 0");
                } else if (nRetStart == -11) {
                    Log.v("TAG", "m_connect_tcp getsockopt<0");
                } else {
                    Log.v("TAG", "all failed");
                }
                Log.v("TAG", "11111");
                int nRetStop = LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "PL");
                Log.v("TAG", "PL 0 called!");
                if (nRetStop == 0) {
                    Log.v("TAG", "OK");
                } else if (nRetStop == -1) {
                    Log.v("TAG", "port failed!");
                } else if (nRetStop == -2) {
                    Log.v("TAG", "QueryCsgRoute!=0");
                } else if (nRetStop == -3) {
                    Log.v("TAG", "msgtype failed");
                } else if (nRetStop == -4) {
                    Log.v("TAG", "socket init failed");
                } else if (nRetStop == -5) {
                    Log.v("TAG", "set tcp link failed");
                } else if (nRetStop == -6) {
                    Log.v("TAG", "connect failed");
                } else if (nRetStop == -7) {
                    Log.v("TAG", "send date failed");
                }
                Log.v("TAG", "PLstop called");
                mTvPlayInfo.setText("云台向左转动");
                break;
            case R.id.rightbtn://向右转动
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "PR");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "PR");
                mTvPlayInfo.setText("云台向右转动");
                break;
            case R.id.upbtn://向上转动
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "TU");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "TU");
                mTvPlayInfo.setText("云台向上转动");
                break;
            case R.id.guangqaddbtn://光圈增加
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "IO");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "IO");
                mTvPlayInfo.setText("光圈增加");
                break;
            case R.id.guangqminubtn://光圈减少
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "IC");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "IC");
                mTvPlayInfo.setText("光圈减少");
                break;
            case R.id.zoominbtn://放大
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "ZIN");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "ZIN");
                mTvPlayInfo.setText("云台放大");
                break;
            case R.id.zoomoutbtn://缩小
                LibAPI.DomeControl(lClientIns, strGUID, 1, heightApp, "ZOUT");
                LibAPI.DomeControl(lClientIns, strGUID, 0, heightApp, "ZOUT");
                mTvPlayInfo.setText("云台缩小");
                break;
            default:
                break;
        }
    };
    /**
     * Created while the activity is built on the main thread, so posted runnables run there.
     */
    private final Handler mainHandler = new Handler();
    // 等待解码线程结束后停止播放并关闭页面
    private Runnable rExitRealPlay = new Runnable() {
        @Override
        public void run() {
            // While a decode thread runs, checks bExitPlay again every 100 ms without blocking the
            // main thread. StopPlayRealVideo is called only after the decode thread has made its
            // last GetVideoFrame call.
            if (thread != null && !bExitPlay) {
                // This re-posts itself every 100 ms instead of blocking the main thread.
                mainHandler.postDelayed(this, 100);
                return;
            }
            // This runs once no decode thread was ever started or the decode thread has finished
            // its loop.
            LibAPI.StopPlayRealVideo(m_lPlayManageIns);
            finish();
            return;
        }
    };

    class MyCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Each surfaceCreated starts a new decode thread and keeps only the latest one in
            // thread.
            thread = new Thread(new Runnable() {
                public void run() {
                    // The flag is reset before decoding, so rExitRealPlay waits for this run to
                    // finish.
                    bExitPlay = false;
                    StartDecode();
                }
            });
            thread.start();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Loops until isExit, drawing each frame that the native session returns. On exit, including
     * through an exception, it sets bExitPlay.
     */
    private void StartDecode() {
        try {
            Rect dst = new Rect(0, 0,
                    scaleVideoWidth, scaleVideoHeight);
            Log.v("TAG", "start decode!");
            ByteBuffer buffer_send = null;
            int frame_width = -1;
            int frame_height = -1;
            int tmp_width = 0;
            int tmp_height = 0;
            while (!isExit) {
                // A negative result means no format is available yet, so the loop retries after 1
                // ms.
                if (LibAPI.GetVideoFormat(m_lPlayManageIns,
                        poutArray) < 0) {
                    Thread.sleep(1);
                    continue;
                }
                // The buffer is reallocated only when the format size changes. It holds 2 bytes
                // per pixel plus 1. Example: 1920x1080 gives 1920 * 1080 * 2 + 1 = 4,147,201
                // bytes.
                if (frame_width != poutArray[0]
                        || frame_height != poutArray[1]) {
                    if (buffer_send != null)
                        buffer_send.clear();
                    frame_width = poutArray[0];
                    frame_height = poutArray[1];
                    buffer_send = ByteBuffer.allocate(poutArray[0]
                            * poutArray[1] * 2 + 1);
                }

                Log.v("tag", "poutArray[0]=" + poutArray[0] + "poutArray[1]=" + poutArray[1]);
                // The buffer is rewound so the native call writes from the start of the buffer.
                buffer_send.rewind();
                if (LibAPI.GetVideoFrame(m_lPlayManageIns,
                        buffer_send, sizeArray) >= 0) {
                    // Locking only dst limits drawing to the screen-fit rectangle.
                    Canvas canvas = sfh.lockCanvas(dst);
                    VideoWidth = sizeArray[0];
                    VideoHeight = sizeArray[1];
                    Log.v("TAG", "width=" + VideoWidth + "height=" + VideoHeight);
                    // A new bitmap is made only when the frame size changes, so frames of the same
                    // size reuse it.
                    if (tmp_width != VideoWidth || tmp_height != VideoHeight) {
                        tmp_width = VideoWidth;
                        tmp_height = VideoHeight;
                        bmp = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
                    }
                    // The buffer is rewound again because copyPixelsFromBuffer reads from the
                    // buffer's current position.
                    buffer_send.rewind();
                    bmp.copyPixelsFromBuffer(buffer_send);

                    // A null source rectangle stretches the whole frame into dst, whatever the
                    // frame's own size.
                    canvas.drawBitmap(bmp, null, dst, null);

                    sfh.unlockCanvasAndPost(canvas);
                } else
                    Thread.sleep(1);
            } // while
            if (buffer_send != null)
                buffer_send.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("TAG", "end decode!");
        bExitPlay = true;
    }

    @Override
    protected void onDestroy() {
        Log.v("TAG", "onDestroy");
        // Ends decoding and waits for it, so the bitmap is not recycled while it is in use.
        isExit = true;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        }
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the bar's back button. Returning true consumes
        // the key, so the default back handling cannot finish the activity before playback is
        // stopped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExit = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(rExitRealPlay);
                }
            }).start();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
