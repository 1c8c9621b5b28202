/*
 * Shows the SDK's first-login dialog. One shared instance is created by getInstance and released
 * by DestoryInstance. onCreate picks the layout from the JYSL_NOMARKED platform setting, initView
 * binds the views by resource name, and setListener wires the clicks. Quick login checks the
 * network and then registers the player as a guest through DcRegisterModel. The other buttons open
 * further dialogs through DcDialogManager by numeric id, and the back key is held back from the
 * base handler.
 */
package com.prilelor.gameapi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.AppInfo;
import com.dcproxy.framework.util.AppUtil;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.ResourcesUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.gameapi.DcConfigManager;
import com.prilelor.gameapi.activity.base.DcBaseDialog;
import com.prilelor.gameapi.activity.base.DcBaseDialogAct;
import com.prilelor.gameapi.model.DcRegisterModel;

public class DcFirstLoginActivity extends DcBaseDialogAct {

    /**
     * This single instance is reused by getInstance until DestoryInstance clears it.
     * DismissInstance only hides it.
     */
    private static DcFirstLoginActivity sDialog = null;
    private TextView prilelor_tv_sdkver;

    public DcFirstLoginActivity(Context ctx) {
        super(ctx);
    }

    public DcFirstLoginActivity(Context ctx, int style) {
        super(ctx, style);
    }

    private RelativeLayout prilelor_go_account_reg_btn;
    private LinearLayout prilelor_login_quick_ll;
    private LinearLayout prilelor_login_phonecode_ll;
    private LinearLayout prilelor_login_account_ll;
    private ImageView iv_logo;//屏幕左上角 图标
    private LinearLayout iv_question;//屏幕右上角问号
    private TextView tv_title;
    private LinearLayout iv_callback;
    /**
     * Layout selector read in onCreate from the JYSL_NOMARKED setting, with "" as the default.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //欲加载的layout
        type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        // Only the value "9130" selects a layout here.
        switch (type) {
            case "9130"://9130
                setContentView(ResourcesUtil.getLayoutId(mContext, "prilelor_first_login_v2"));
                break;
        }
        // Stretches the window to fill the screen once the content view is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    /**
     * Creates the instance with double-checked locking on DcBaseDialog.class. A null context just
     * returns the current instance, which may be null. Once an instance exists, contexts passed in
     * later are ignored.
     */
    public static DcFirstLoginActivity getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (DcBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new DcFirstLoginActivity(context);
                }
            }
        }
        return sDialog;
    }

    /**
     * Hides the dialog but keeps the instance, so getInstance returns the same dialog next time.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog and clears the instance, so the next getInstance builds a new dialog
     * with the context it is given.
     */
    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Every view is found by resource name through ResourcesUtil, so each name must exist in the
     * layout chosen in onCreate.
     */
    private void initView() {
        //获取控件
        prilelor_go_account_reg_btn = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_go_account_reg_btn"));
        prilelor_tv_sdkver = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_tv_sdkver"));

        //新版登录方式
        prilelor_login_quick_ll = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_login_quick_ll"));
        prilelor_login_phonecode_ll = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_login_phonecode_ll"));
        prilelor_login_account_ll = findViewById(ResourcesUtil.getViewID(mContext, "prilelor_login_account_ll"));
        //iv_logo 屏幕左上角logo标
        iv_logo = findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
        //iv_question 屏幕右上角问号
        iv_question = findViewById(ResourcesUtil.getViewID(mContext, "iv_question"));
        tv_title = findViewById(ResourcesUtil.getViewID(mContext, "tv_title"));
        if(iv_logo!=null) {
            // Only an is_Logo value of 1 replaces the logo image and makes it visible. Any other
            // value leaves the logo as the layout defines it.
            switch (PrileLorConfig.is_Logo) {
                case 1://9130
                    int drawId9130 = ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "prilelor_logo_v2");
                    iv_logo.setImageResource(drawId9130);
                    iv_logo.setVisibility(View.VISIBLE);
                    break;
            }
        }
        //返回键
        iv_callback = findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
        iv_callback.setVisibility(View.INVISIBLE);
        tv_title.setText("用户登录");
        // This version label is fixed text and is not read from the SDK.
        String version = "v 5.2.0";
        prilelor_tv_sdkver.setText(version);
        
        setListener();
        // Flags first login in the shared DcConfigManager after the views and listeners are in
        // place.
        DcConfigManager.setFirstLogin(true);
    }

    /**
     * 各种监听\点击事件
     */
    protected void setListener() {

        //快速登陆
        prilelor_login_quick_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // The quick-login flow runs only when AppUtil.isFastClick returns true.
                    if (AppUtil.isFastClick()) {
                        //判断网络是否连接
                        DcLogUtil.d("网络状态 " + AppInfo.isNetworkConnected(mContext));
                        // The offline alert does not stop the flow: guest registration below still
                        // runs while the alert is showing. The alert's confirm button only closes
                        // it, and its other button ends the whole process.
                        if (!AppInfo.isNetworkConnected(mContext)) {
                            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                            ab.setMessage("网络已断开，请重新连接网络！");
                            ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            ab.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            });
                            ab.show();
                        }
                        /**第一次登陆 快速登陆注册为游客*/
                        DcRegisterModel.goQuickRegister("1");
                    }
                }


        });

        //手机号码登录
        prilelor_login_phonecode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //开启手机账号登录界面
                DcDialogManager.show(mContext, 8);

            }
        });

        //账号登录
        prilelor_login_account_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //开启普通账号登录界面
                DcDialogManager.show(mContext, 9);
            }
        });

        //问号游客登陆
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DcDialogManager.show(mContext, 7);
            }
        });

        //快速注册
        prilelor_go_account_reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens dialog id 2 through DcDialogManager, the same way as the other buttons.
                DcDialogManager.show(mContext, 2);
            }
        });
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //监控/拦截/屏蔽返回键
            return false;
        }
        // Keys other than back go to the base handler as usual.
        return super.onKeyDown(keyCode, event);
    }
}
