/*
 * Static bridge between the Unity game and the JyslSDK. Init registers one result callback that
 * turns SDK codes into changes of static state and into text messages for AndroidClass.OnMessage,
 * and then starts the SDK. The game calls the other methods by name and mostly gets the strings
 * "true" or "false" back. Login, the callback and the static login fields work together: a Login
 * made before init finishes is retried when init succeeds, and the first successful login is
 * cached so that a later Login can resend it without the SDK.
 */
package com.elledex.a8.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcResultCallback;
import com.dcproxy.framework.callback.IShowLogoCallBack;
import com.dcproxy.openapi.JyslSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKClass{
	
	static Toast  toast ;
	static Toast paytoast ;
	/**
	 * AndroidPostThread reads this on every post, so a new value applies to the next item sent.
	 */
	public static String m_strPostURL = "http://report.example:6041";
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean 	m_InitComplete = false;
	/**
	 * Both default to "100" and are replaced through SetChannelID and SetSdk; they go into the
	 * login and order JSON.
	 */
	private static String m_channelId = "100";
	private static String m_sdk = "100";
	/**
	 * Set by every Login call; the init-success case reads it to run a Login that was asked for
	 * before init finished.
	 */
	private static boolean  m_NeedShowLogin = false;
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//在Buy函数里面记录上一次发起支付的订单号,用于避免同一订单重复支付
	private static String				 m_orderNumber = "0";
	/**
	 * Holds the first successful login's payload until Login resends it once or a logout clears
	 * it.
	 */
	private static JSONObject m_loginInfo = null;
	/**
	 * Set false after the first login and never set back, so only one login per process is cached.
	 */
	private static boolean m_firstLogin = true;
	/**
	 * Only writes a debug log line; no toast is shown.
	 */
	private static void showToast(String string)
	{
				Log.d("Sdk Log",string);
	}

	private static void showPayToast(String string)
	{
	        // A single Toast is reused, so a new pay message replaces the text shown.
	        if (paytoast == null) {
	        	paytoast =  Toast.makeText(UnityPlayer.currentActivity, string, Toast.LENGTH_SHORT);
			} else {	
				paytoast.setDuration(Toast.LENGTH_SHORT);
				paytoast.setText(string);
			}
	        paytoast.show();
				
	}

	/**
	 * Adds device 1 and the imei to the object it is given, then sends "request|<type>|<json>". If
	 * a put fails, the message is still sent.
	 */
	static void SendLogin(String strType ,JSONObject jsonData){
		try {
			jsonData.put("device", 1);
			jsonData.put("imei", AndroidClass.DeviceGUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidClass.OnMessage("request|" + strType + "|" + jsonData.toString());		
	}



	public static void Init(Activity activity , android.os.Bundle savedInstanceState)
	{
		
		JyslSDK.getInstance().setResultCallback(new DcResultCallback() {
	        @Override
	        public void onResult(int code, JSONObject data) {
	        	switch (code) {
				case 1://游戏初始化成功
				{
					showToast("Init Success" + data.toString());
	            	// A Login requested before this point (m_NeedShowLogin) runs now.
	            	m_InitComplete = true;
	            	if(m_NeedShowLogin == true)
	            		Login();
	            	
				}
					
					break;
				case 2://游戏初始化失败
{					showToast("Init Failed");
	            	// Each failure starts init again, with no limit on retries.
	            	JyslSDK.getInstance().init(UnityPlayer.currentActivity);
}					break;
				case 3://游戏登陆成功
				{
					showToast("Login Success\u599e\u308e\u5053\u93b7\ufffd:");
		        	try {   
		        		// getString throws if userid or token is missing, and then no login
		        		// message is sent.
		        		String userid = data.getString("userid");
		        		String token = data.getString("token");
		        		
		        		showToast("userid:"+userid);
		        	
		        		JSONObject jsonSidData = new JSONObject();
		        		jsonSidData.put("sess", token);
		        		jsonSidData.put("uid", userid);
		        		jsonSidData.put("sdk", m_sdk);
		        		jsonSidData.put("partnerid", JyslSDK.getInstance().getSdkPartnerid());
		        		jsonSidData.put("packagename", UnityPlayer.currentActivity.getPackageName());
		        		
		        		/*********首次登录时缓存登录信息,供Login()直接重发*******/
		        		if(m_firstLogin)
		        		{
		        			m_firstLogin = false;
		        			m_loginInfo = jsonSidData;
		        		}
		        		// The cached object is the same one SendLogin changes, so m_loginInfo also
		        		// gets device and imei.
		        		SendLogin("login" , jsonSidData);
		        	} catch (JSONException e) {
		        		e.printStackTrace();
		        	}
				}
					
					break;
				case 4://游戏登陆失败
				{
					showToast("Login Failed");
					// After init, Login resends any cached payload instead of asking the SDK to
					// log in again.
					Login();//重新登录
				}
					
					break;
				case 7://游戏注销成功
				{	
					showToast("Logout Success");
					// With the cache cleared, the next Login goes through the SDK login screen.
					m_loginInfo = null;
					AndroidClass.OnMessage("relogin");
					
				}
					
					break;
				case 8://游戏注销失败
					showToast("Logout Failed");
					break;
				case 9://游戏充值成功
				{
					try {
						int state = data.optInt("state");
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToast("Pay Success:" + data.toString());
				}
					
					break;
				case 10://游戏充值等待
					showToast("Pay Wait");
					break;
				case 11://游戏充值失败
					showToast("Pay Failed");
					break;
				case 13://游戏充值被取消
					showToast("Pay Cancel");
					break;
				case 14://游戏退出
					showToast("Game Exit");
					AndroidClass.OnMessage("exitgame");
					break;
				default:
					break;
				}
	        }
		});

      
      	// The SDK is started only after the callback is in place, so results from init reach it.
      	JyslSDK.getInstance().init(UnityPlayer.currentActivity);
      
      	JyslSDK.getInstance().onCreate(savedInstanceState);
      	
	}


	public static String InitFromGame()
	{
		return "true";
	}

	/**
	 * Reports m_InitComplete as the string "true" or "false".
	 */
	public static String InitComplete()
	{
		if(m_InitComplete == true)
			return "true";
		else
			return "false";
	}

	/**
	 * Start through ConfigurationChanged each pass one Activity event to the SDK callback of the
	 * same name.
	 */
	public static void Start(Activity activity)
	{
		JyslSDK.getInstance().onStart();
	}

	public static void Pause(Activity activity)
	{
		JyslSDK.getInstance().onPause();
	}

	public static void Resume(Activity activity)
	{
		JyslSDK.getInstance().onResume();
	}

	public static void Destroy(Activity activity)
	{
		JyslSDK.getInstance().onDestroy();
	}

	public static void Stop(Activity activity)
	{
		JyslSDK.getInstance().onStop();
	}

	public static void Restart(Activity activity)
	{
		JyslSDK.getInstance().onRestart();
	}

	public static void SaveInstanceState(Activity activity , android.os.Bundle outState) 
	{
		JyslSDK.getInstance().onSaveInstanceState(outState);
	}

	public static void NewIntent(Activity activity , android.content.Intent intent)
	{
		JyslSDK.getInstance().onNewIntent(intent);
	}

	public static void ActivityResult(Activity activity , int requestCode, int resultCode, android.content.Intent data)
	{
		
		JyslSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void ConfigurationChanged(Activity activity , android.content.res.Configuration newConfig)
	{
		JyslSDK.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * Returns "false" at once, before the UI-thread check runs. If onBackPressed returns false,
	 * the game gets "tryexitMessage".
	 */
	public static String ExitSDK()
	{
		JyslSDK.getInstance().setIsCpExitGame(false);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        	public void run() {
        	if(JyslSDK.getInstance().onBackPressed()==false)
        		AndroidClass.OnMessage("tryexitMessage");
        }
        });
		return "false";
	}

	/**
	 * Example: a call before init only sets the flag and returns "true". After init with a cached
	 * payload, the payload is resent and cleared, and the next call runs the SDK login.
	 */
	public static String Login()
	{ 
		m_NeedShowLogin = true;
		if(m_InitComplete == true)
		{
			if(m_loginInfo != null)
			{
	    		try {
					// m_sdk may have changed through SetSdk since the payload was cached.
					m_loginInfo.put("sdk", m_sdk);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendLogin("login" , m_loginInfo);
				m_loginInfo = null;
			}
			else
				JyslSDK.getInstance().login();
		}
				// Returns "true" even when init is not complete and nothing was sent.
				return "true";
	}

	public static String Logout()
	{
		JyslSDK.getInstance().logout();
		return "true";
	}
	//打开创建角色页面
	public static String OpenCreateRolePage(String string)
	{
		JyslSDK.getInstance().arriveRole();
		return "true";
	}

	//创建角色
	public static String CreateRole(String string)
	{
		// A missing key stops parsing at that field. createRole is still called with the fields
		// set up to that point.
		DcRoleParam roleParam = new DcRoleParam();
		try {
			JSONObject json =new JSONObject(string);
			roleParam.setRoleId(json.getString("role_id"));
			roleParam.setRoleName(json.getString("role_name"));
			roleParam.setRoleLevel(json.getInt("role_level"));
			roleParam.setServerId(json.getString("server_id"));
			roleParam.setServerName(json.getString("server_name"));
			roleParam.setRoleCreateTime(json.getString("role_createtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JyslSDK.getInstance().createRole(roleParam);
		return "true";
	}

	/**
	 * Parses the same fields as CreateRole, with the same partial result on a missing key.
	 */
	public static String EnterGame(String string)
	{
		DcRoleParam roleParam = new DcRoleParam();
		try {
			JSONObject json =new JSONObject(string);
			roleParam.setRoleId(json.getString("role_id"));
			roleParam.setRoleName(json.getString("role_name"));
			roleParam.setRoleLevel(json.getInt("role_level"));
			roleParam.setServerId(json.getString("server_id"));
			roleParam.setServerName(json.getString("server_name"));
			roleParam.setRoleCreateTime(json.getString("role_createtime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JyslSDK.getInstance().enterGame(roleParam);
		return "true";
	}

	/**
	 * UpdateStart, UpdateComplete and EnterServer each pass a new DcRoleParam with no fields set.
	 */
	public static String UpdateStart()
	{
		DcRoleParam roleParam = new DcRoleParam();
		JyslSDK.getInstance().CheckUpdateStart(roleParam);
		return "true";
	}

	public static String UpdateComplete(){
		DcRoleParam roleParam = new DcRoleParam();
		JyslSDK.getInstance().CheckUpdateFinish(roleParam);
		
		return "true";
	}

	public static String EnterServer(){
		DcRoleParam roleParam = new DcRoleParam();
		JyslSDK.getInstance().ClickEnterGameButton(roleParam);
		return "true";
	}

	/**
	 * Like CreateRole, plus role_leveluptime, which is read last.
	 */
	public static String LevelUpdate(String string)
	{
		DcRoleParam roleParam = new DcRoleParam();
		try {
			JSONObject json =new JSONObject(string);
			roleParam.setRoleId(json.getString("role_id"));
			roleParam.setRoleName(json.getString("role_name"));
			roleParam.setRoleLevel(json.getInt("role_level"));
			roleParam.setServerId(json.getString("server_id"));
			roleParam.setServerName(json.getString("server_name"));
			roleParam.setRoleCreateTime(json.getString("role_createtime"));
			roleParam.setRoleLevelTime(json.getString("role_leveluptime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JyslSDK.getInstance().roleUpLevel(roleParam);
		return "true";
	}

	public static String GameCenter()
	{
		return "true";
	}

	public static void ShowLogo(Activity activity)
	{
		JyslSDK.getInstance().showLogo(activity, "logopic", 3000, new IShowLogoCallBack() {
			
			@Override
			public void onFinished(String msg, int code) {
				
			}
		});
	}

	/**
	 * Example: {"id":"5"} gives {"id":"5","device":1,"channelId":"100","sdk":"100","imei":...}. If
	 * strId does not parse, the result is "{}".
	 */
	public static String MakeOrder(String strId){
		 
	    	JSONObject json = new JSONObject() ;
	    	try {
				json.put("id", new JSONObject(strId).getString("id"));
				json.put("device", 1);
	    		json.put("channelId", m_channelId);
	    		json.put("sdk" , m_sdk);
				json.put("imei", AndroidClass.DeviceGUID());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return json.toString();
	}

	/**
	 * A missing or wrongly typed field returns "false" before any pay call. The order is used both
	 * as the bill and as the extension.
	 */
	public static String Buy(String buy)
	{
		String _order = "";
		DcPayParam payParam = new DcPayParam();
		
		try {
			JSONObject json =new JSONObject(buy);
			payParam.setCpBill(json.getString("order"));
			payParam.setProductId(json.getString("item_id"));
			payParam.setProductName(json.getString("item_name"));
			payParam.setProductDesc(json.getString("item_desc"));
			payParam.setServerId(json.getString("server_id"));
			payParam.setServerName(json.getString("server_name"));
			payParam.setRoleId(json.getString("role_id"));
			payParam.setRoleName(json.getString("role_name"));
			payParam.setRoleLevel(json.getInt("role_level"));
			payParam.setVip(json.getString("viplevel"));
			payParam.setPrice((float)json.getDouble("item_price"));
			payParam.setExtension(json.getString("order"));
			_order = json.getString("order");
		} catch (JSONException e) {
			e.printStackTrace();
			return "false";
		}

			// This report is sent before the repeat check, so it goes out for repeated orders too.
			AndroidClass.PostInfo("Charge:Call Sdk Charge Order" + _order);
		
		/*********同一订单号不重复调起支付*******/
		if(!_order.equals(m_orderNumber))
		{
			m_orderNumber = _order;
			JyslSDK.getInstance().pay(payParam);
		}
			
		
		// Also returns "true" when a repeated order was skipped.
		return "true";
	}




	public static String ThirdPlatform()
	{
		return "true";
	}






	public static String SetChannelID(String string)
	{
		m_channelId = string;
		return "true";
	}

	public static String ChannelID()
	{
		return m_channelId;
	}
	
	public static String SetSdk(String string)
	{
		m_sdk = string;
		return "true";
	}

	public static String GetSdk()
	{
		return m_sdk;
	}


	public static String GetPartnerId()
	{
		return JyslSDK.getInstance().getSdkPartnerid();
	}

	public static String GetPackageName()
	{
		return UnityPlayer.currentActivity.getPackageName();
	}

	/**
	 * Returns "true" whether or not msg parses as JSON.
	 */
	public static String ExendedFunction(String msg)
	{
		try
		{
			JSONObject json = new JSONObject(msg);
			String param1 = json.optString("param1");
			String param2 = json.optString("param2");
			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return "true";
	}


}
