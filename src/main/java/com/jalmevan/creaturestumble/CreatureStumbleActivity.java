/*
 * Hosts the game: onCreate wires the native engine to the app's context, storage, assets and
 * sound, stacks a GameView and a banner ad in one RelativeLayout, then starts a background version
 * check. The engine calls back through the ExtActivity methods to show or hide the banner, read
 * the update version and get the store link. Ad changes are posted to the UI thread because views
 * may only be touched there. updateVersion is written by the checker thread and read by
 * getUpdateVersion, so it is volatile.
 */
package com.jalmevan.creaturestumble;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmevan.GameView;
import com.jalmevan.engine.ELog;
import com.jalmevan.engine.EngineLib;
import com.jalmevan.engine.ExtActivity;
import com.jalmevan.engine.SoundManager;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class CreatureStumbleActivity extends Activity implements ExtActivity, AdListener {
    private GameView mView;  
    /**
     * Build number of this release; a server value must exceed it to count as an update.
     */
    private static final int currentVersion = 1142;

    public static final String AD_ID = "YOUR_AD_UNIT_ID";
    private AdView adView;

    public static final boolean SHOW_ADS = true;    
    public static final String MARKET_URL = "market://details?id=com.jalmevan.creaturestumble";
    public static final String VERSION_URL = "http://updates.example/cb/version.txt";
    
    /**
     * Stays 0 until the checker thread parses a line from the server.
     */
    private volatile int updateVersion;
    @Override public int getUpdateVersion() {
        // Example: a server value of 1150 returns 1150, while 1142 or less, or nothing read,
        // returns 0, meaning no update.
        if (updateVersion > currentVersion) return updateVersion;
        else return 0;
    }

    private RelativeLayout rl;

    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        EngineLib.setContext(this);
        EngineLib.initStorage("CreatureStumble");
        EngineLib.assetManager=getAssets();
        EngineLib.soundManager=new SoundManager();
        EngineLib.soundManager.setContext(this);
        EngineLib.loadAssetMap();

        // An existing view is reused if one is already held; otherwise a new one is built.
        if (mView==null)
            mView=new GameView(getApplication(),2,false,8,8);
        
        mView.setFocusableInTouchMode(true);
        
        rl=new RelativeLayout(this);
        
        if (SHOW_ADS==true) {
            adView=new AdView(this, AdSize.BANNER, AD_ID);
            adView.setAdListener(this);
            adView.setPadding(0,0,0,0);
            adView.setEnabled(true);
            AdRequest request=new AdRequest();
            adView.loadAd(request);         
        }
        
        // The game view is added first, so the ad added after it draws on top.
        rl.addView(mView);  
        
        if (SHOW_ADS==true) rl.addView(adView);
        // The banner starts hidden until the engine calls showAd.
        adView.setVisibility(View.INVISIBLE);

        setContentView(rl);

        checkUpdate();
    }

    static {
        // Loads the native library once, when the class is loaded, so it is present before any
        // engine call in onCreate.
        System.loadLibrary("creaturestumble");
    }

    public void checkUpdate() {
        Thread t=new Thread() {
            @Override
            public void run() {
                ELog.log("///// Getting latest version from server.");
                try {
                        URL u=new URL(VERSION_URL);
                        URLConnection c=u.openConnection();
                        // One-second timeouts keep the thread from waiting long on a slow server.
                        // Any failure, including a non-numeric line, is caught below and leaves
                        // updateVersion unchanged.
                        c.setConnectTimeout(1000);
                        c.setReadTimeout(1000);
                        try (BufferedReader resp=new BufferedReader(new InputStreamReader(c.getInputStream()))) {

                            String s;
                            while ((s=resp.readLine())!=null) {
                                if (EngineLib.DEV_BUILD) System.out.println("//: "+s);
                                // Each line overwrites the value, so the last numeric line read
                                // wins.
                                updateVersion=Integer.parseInt(s);
                            }
                        }

                    }
                catch (Exception e) {
                    System.out.println(e.toString());
                    }
                }
        };
        t.start();
    }

    @Override 
    public void showAd() {
        runOnUiThread(new Runnable() {  
            
            @Override  
            public void run() {  
                adView.setVisibility(View.VISIBLE);
                // A fresh request is loaded every time the banner is shown.
                AdRequest request=new AdRequest();
                adView.loadAd(request);
            }  
        });  
    }

    @Override 
    public void hideAd() {
        ELog.log("/// activity: hideAd()");
        runOnUiThread(new Runnable() {  
            
            @Override  
            public void run() {  
                adView.setVisibility(View.INVISIBLE);
            }  
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picked after EngineLib.chooseFile goes to the engine as a file path.
        if (requestCode==EngineLib.SELECT_IMAGE && resultCode==RESULT_OK) {
            Uri uri=data.getData();
            String path=uri.getPath();
            // Looks up the file path in the media store. If the query returns no cursor or no
            // rows, the URI's own path is used instead.
            Cursor c=getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            if (c!=null) {
                if (c.moveToFirst()) path=c.getString(0);
                c.close();
            }
            EngineLib.fileChooseEvent(path);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override protected void onDestroy() {
        // Releases the ad view before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
    
    public int getAdHeight() {
        DisplayMetrics dm=getResources().getDisplayMetrics();
        int densityDpi=dm.densityDpi;
        ELog.log("// densityDpi="+densityDpi);
        // Scales the 50 dp banner height to pixels with integer math: at 320 dpi, 320*50/160 = 100
        // px, and at 240 dpi it is 75 px.
        int adH=densityDpi*50/DisplayMetrics.DENSITY_DEFAULT;
        ELog.log("// ad height="+adH);
        return adH;
    }

    @Override
    public void onDismissScreen(Ad ad) {
        ELog.log("AD: onDismissScreen");
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        ELog.log("AD: onFailedToReceiveAd");
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        ELog.log("AD: onLeaveApplication");
    }

    @Override
    public void onPresentScreen(Ad ad) {
        ELog.log("AD: onPresentScreen");    
    }

    @Override
    public void onReceiveAd(Ad ad) {
        ELog.log("AD: onReceiveAd");    
    }
    
    @Override
    public String getMarketUrl() {
        return MARKET_URL;
    }

    @Override
    public void cgpl() {

    }
}
