/*
 * Runs the base game application setup and then initialises the YvLoginInit library once per
 * process, before any activity starts.
 */
package com.games.HZ.SDK;

import com.yingxionguc.GameApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class MyApplication extends GameApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        
        YvLoginInit.initApplicationOnCreate(this,"YOUR_YUNVA_APP_ID");
    }

  
}
