/*
 * Main game activity. The first instance in a process sets the SDK channel and activity on
 * JniInterface, starts FGService, keeps the screen on, loads the native game library and shows two
 * logo images, all before the base activity's onCreate. Any later instance created while one is
 * alive runs only the base onCreate and finishes itself on its first resume, through a handler
 * message. Every lifecycle callback calls the base class and forwards to UniSdkOpenApi, and a
 * static counter shared with onDestroy tells the instances apart.
 */
package com.ralnorix.ninjia;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.bee.unisdk.base.UniSdkOpenApi;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {	
	
    /**
     * Last instance to run onCreate. The logo callback uses it because inside the anonymous
     * listener, this refers to the listener, not the activity.
     */
    private static AppActivity me = null;
    /**
     * Value of the shared counter right after this instance was counted: 1 marks the first
     * instance, anything higher marks a duplicate.
     */
    private int instanceCount = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {	
    	me = this;
    	Log.i("FG", "APPActivity onCreate "+this);
    	Log.i("FG", "mainActivityCount = "+FGCodeContent.mainActivityCount);
    	// The counter is a static in FGCodeContent, so it lasts across activity instances in the
    	// same process. The first instance sees 1; onDestroy takes each instance off again.
    	FGCodeContent.mainActivityCount++;
    	instanceCount = FGCodeContent.mainActivityCount;
    	Log.i("FG", "instanceCount = "+instanceCount);
    	// Example: with one activity alive, a second launch raises the counter from 1 to 2. The
    	// new instance skips setup here, sends message 100 in onResume and finishes, and its
    	// onDestroy brings the count back to 1.
    	if(instanceCount > 1)
    	{
    		Log.i("FG", "11111111111111111111111111111111111111");
    	    super.onCreate(savedInstanceState);
    	}
    	else
    	{
    		    // Must run before anything else that talks to JniInterface, since
    		    // setActivityContext and init only reach the SDK once the channel is set to the
    		    // unisdk value.
    		    initChannelParams();
    		    Intent service = new Intent(this, FGService.class);
    		    startService(service);
    		    
    			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		    System.loadLibrary("game");
    		    flashScreenOnStart();
    	    	super.onCreate(savedInstanceState);   		    
    	}
    	
    }
    
    private void flashScreenOnStart()
    {
    	// Shows the first image and starts the second only from the first one's callback, so the
    	// two appear in sequence.
    	com.bee.unisdk.platform.UniSdkManager.getInstance().showLogo(this, "healthy_flash.png",
    			new com.bee.unisdk.listener.UniShowLogoCallback() {
			
			@Override
			public void onShowLogoCallback(String arg0, int result) {
				// 初始化以后要显示厂商logo
				com.bee.unisdk.platform.UniSdkManager.getInstance().showLogo(me, 
						"uni_logo.png",
						new com.bee.unisdk.listener.UniShowLogoCallback() {	
		
							@Override
							public void onShowLogoCallback(String arg0, int arg1) {
							      
							}
						});
			}

			});     	
    }
    
    private void initChannelParams()
    {
    	JniInterface.setChannel(FGCodeContent.FG_CHANNEL_UNISDK);    	
    	JniInterface.setActivityContext(this);
    	JniInterface.init();
    }
    
    protected void onStart() {
        super.onStart();
        UniSdkOpenApi.GetInstance().onStartGame(this);
        if(instanceCount > 1){
        	
        }
    }
    
    protected void onStop() {
    	Log.i("FG", "APPActivity onStop");
		super.onStop();
        UniSdkOpenApi.GetInstance().onStopGame(this);
        if(instanceCount > 1){
        	
        }
    }
    
    protected void onDestroy() {
    	Log.i("FG", "APPActivity onDestroy");
        super.onDestroy();
        UniSdkOpenApi.GetInstance().onDestroy(this);
        // Runs for every instance, duplicates included, so it balances the increment made in
        // onCreate.
        FGCodeContent.mainActivityCount--;
        if(instanceCount > 1){
        	
        }        
    }

    protected void onPause() {
    	Log.i("FG", "APPActivity onPause");
    	Log.i("FG", "instanceCount = "+instanceCount);
        super.onPause();
        UniSdkOpenApi.GetInstance().onPauseGame(this);

    }

    protected void onResume() {
    	Log.i("FG", "APPActivity onResume "+this);
    	Log.i("FG", "instanceCount = "+instanceCount);
        super.onResume();
        UniSdkOpenApi.GetInstance().onResumeGame(this);
        if(instanceCount > 1){
        	mHandler.sendEmptyMessage(100);
        }
    }
    
    protected void onSaveInstanceState(Bundle outState) {
    	Log.i("FG", "AppActivity onSaveInstanceState "+this);
    	Log.i("FG", "instanceCount = "+instanceCount);
        super.onSaveInstanceState(outState);
        UniSdkOpenApi.GetInstance().onSaveInstanceState(outState);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UniSdkOpenApi.GetInstance().onNewIntent(this, intent);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        UniSdkOpenApi.GetInstance().onConfigurationChanged(newConfiguration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        UniSdkOpenApi.GetInstance().onActivityResult(this, requestCode, resultCode, resultData, YZJniInterface.gameData);
    }

    ///结束处理函数
    private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg){
    		if(msg.what == 100){
    			finish();
    		}
    	}
    };

}
