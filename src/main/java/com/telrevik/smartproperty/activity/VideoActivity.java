/*
 * Signs in to the video service through LibAPI, lists the returned devices, and opens PlayActivity
 * with a live stream when a row is tapped. onCreate initialises the library, builds a main-thread
 * Handler, then calls login, which fills the list only when login succeeds. A row tap stores the
 * position, shows a progress dialog and starts a thread that requests the stream and posts RET_OK
 * or RET_ERROR to the Handler. onDestroy releases everything in reverse order.
 */
package com.telrevik.smartproperty.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrevik.smartproperty.R;
import com.telrevik.smartproperty.adapter.VideoListAdapter;
import com.google.LibAPI;
import com.google.jDeviceInfo;

public class VideoActivity extends AppCompatActivity {

    RecyclerView mRvItemView;

    private VideoActivity mVideoActivity;
    private VideoListAdapter mVideoListAdapter;
    private int index;

    /**
     * Client handle from CreateClientInstance, where 0 means creation failed; it is shared with
     * PlayActivity through the intent.
     */
    private long lClientIns = 0;
    /**
     * Stream handle written by the request thread, where 0 means StartPlayRealVideo failed.
     */
    private long m_lPlayManageIns = 0;

    private ProgressDialog progressDialog;
    /**
     * Message codes posted by the request thread; they must differ so that handleMessage can tell
     * success from failure.
     */
    private static int RET_OK = 1;
    private static int RET_ERROR = 2;
    private Handler handle;
    private Thread request;
    private jDeviceInfo[] newDevNode;

    private TextView mBarTitle;
    private ImageButton mBarBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        mVideoActivity = this;

        mRvItemView = findViewById(R.id.rv_itemView);

        mBarTitle = findViewById(R.id.barTitle);
        mBarTitle.setText("视频监控");

        mBarBack = findViewById(R.id.barBack);
        mBarBack.setOnClickListener(v -> finish());

        //初始化库
        LibAPI.InitLib();

        //创建线程处理机制
        handle = new Handler(){
            // Runs on the main thread because the Handler was built there, so dismissing the
            // dialog and starting the activity happen on the UI thread.
            @Override
            public void handleMessage(Message msg){
                //播放成功回调 打开另一个界面
                if(msg.what == RET_OK) {
                    progressDialog.dismiss();//取消提示框
                    Intent intent = new Intent(mVideoActivity,
                            PlayActivity.class);
                    intent.putExtra("INDEX",index);
                    intent.putExtra("InSDCard",true);
                    // index still holds the tapped row, because the click handler sets it before
                    // starting the thread.
                    intent.putExtra("GUID", newDevNode[index].NodeID);
                    intent.putExtra("titleName", newDevNode[index].NodeName);
                    intent.putExtra("lClientIns",lClientIns);
                    intent.putExtra("lPlayManageIns",m_lPlayManageIns);
                    startActivity(intent);
                }else if(msg.what == RET_ERROR){//播放失败的提示
                    progressDialog.dismiss();//取消提示框
                    Toast.makeText(mVideoActivity, "连接视频失败！ ",Toast.LENGTH_LONG).show();
                }
            }
        };
       login();
    }

    private void login() {
        //1.创建客户端
        lClientIns = LibAPI.CreateClientInstance();
        //初始化失败
        if (lClientIns == 0) {
            Toast.makeText(mVideoActivity, "初始化失败", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // A return of 0 means success; -11 returns without a toast, which leaves the list empty.
        int nRet = LibAPI.RequestLogin(lClientIns, "video.example", 9901, "1", "PASSWORD_PLACEHOLDER", 0);
        if (nRet != 0) {
            if (nRet == -11) {
                return;
            }
            // Codes without a case keep this generic text, so nRet 3 shows the message ending in
            // 3.
            String strMessage = "登录设备失败，错误码" + nRet;
            switch (nRet) {
                case 1:
                    strMessage = "用户名或者密码错误";
                    break;
                case 5:
                    strMessage = "验证码错误";
                    break;
                case 6:
                    strMessage = "用户没有激活";
                    break;
                case 7:
                    strMessage = "用户过期";
                    break;
                default:
                    break;
            }
            Toast.makeText(mVideoActivity, strMessage, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        initAdapter();
    }

    private void initAdapter() {
        //设置适配器
        int[] nIndex = new int[1];
        // nIndex is passed as a one-element array and is not read afterwards.
        newDevNode = LibAPI.GetAllDevice(lClientIns, nIndex);
        Log.d("wva", newDevNode.length+"");
        mRvItemView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mVideoListAdapter = new VideoListAdapter(mVideoActivity, newDevNode);
        mRvItemView.setAdapter(mVideoListAdapter);

        // Each tap replaces progressDialog and request with new ones.
        mVideoListAdapter.setOnItemClickListener((view, position) -> {
            //点击事件
            index = position;
            progressDialog = ProgressDialog.show(mVideoActivity, "连接服务器", "正在请求视频,请稍候！");
            request = new Thread(() -> {
                // This call runs off the UI thread and reads index from the field when the thread
                // runs.
                m_lPlayManageIns = LibAPI.StartPlayRealVideo(lClientIns,newDevNode[index].NodeID);
                if(m_lPlayManageIns != 0){
                    handle.sendMessage(handle.obtainMessage(RET_OK));
                }else{
                    handle.sendMessage(handle.obtainMessage(RET_ERROR));
                }
            });
            request.start();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出释放资源: waits for a pending stream request and stops a stream not yet handed on
        if (request != null) {
            try {
                // Joining ensures the thread can no longer post messages or change
                // m_lPlayManageIns during cleanup.
                request.join();
            } catch (InterruptedException e) {
            }
        }
        // A RET_OK message that is still queued means a stream was started but never handed to
        // PlayActivity, so it is stopped here.
        if (handle.hasMessages(RET_OK)) {
            LibAPI.StopPlayRealVideo(m_lPlayManageIns);
        }
        // Dropping the remaining messages keeps handleMessage from acting on a destroyed activity.
        handle.removeCallbacksAndMessages(null);
        // Logs out before destroying the client and uninitialises the library last, reversing the
        // setup done in onCreate and login.
        LibAPI.RequestLogout(lClientIns);
        LibAPI.DestroyClientInstance(lClientIns);
        LibAPI.UninitLib();
    }
}
