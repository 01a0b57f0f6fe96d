/*
 * Splash screen that makes sure the runtime permissions are granted, then records the device phone
 * number and Android ID in Constants and opens MainActivity. Either permissionCheck or
 * onRequestPermissionsResult reaches doMain, which posts mrun on a Handler after 500 ms. Pressing
 * back removes that callback so MainActivity is not opened.
 */
package com.ok.agricultureproduct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

public class IntroActivity extends Activity {

    private PermissionSupport permission;
    Handler h;
    boolean Debug =true;
    String TAG ="kkab";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_intro);


        // Runs before doMain because getDeviceInfo reads the phone number, which needs the phone
        // permissions granted first.
        permissionCheck();
    }


    Runnable mrun =new Runnable() {
        @Override
        public void run() {
            getDeviceInfo();
            Intent i = new Intent(IntroActivity.this, MainActivity.class);
            startActivity(i);
            // Finishing the splash keeps back from MainActivity from returning here, and the fade
            // then replaces the default transition.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    };


    public void getDeviceInfo(){
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null when the number is unknown, and MY_PHONE then stores it
        // unchanged.
        @SuppressLint("MissingPermission") String phone = tm.getLine1Number();
        Constants.MY_PHONE =phone;
        Constants.UUID =android_id;
        if (Debug) Log.e(TAG,"----UUID------>"+android_id);
    }



    private void permissionCheck() {
        permission = new PermissionSupport(this, this);

        // API 33 and up checks the list holding READ_MEDIA_IMAGES, while older versions check the
        // external storage list. Each check also stores the missing permissions, which
        // requestPermission then asks for.
        if (Build.VERSION.SDK_INT >= 33) {

            if(Debug) Log.d(TAG,"permission -=-=-=-=-> ");
            if (!permission.checkPermission()) {
                permission.requestPermission();
            }else{
                doMain();
            }
        } else {
                if(Debug) Log.d(TAG,"checkPermission13 -=-=-=-=-> ");
                if (!permission.checkPermission13()) {
                    permission.requestPermission();
                }else{
                    doMain();
                }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // A denial asks again for the permissions missing at the last check while Android can
        // still show the prompt for one of them; else the splash closes. Other request codes and
        // empty results count as granted and proceed.
        if (!permission.permissionResult(requestCode, permissions, grantResults)) {
            boolean canAsk = false;
            for (String pm : permissions) canAsk |= shouldShowRequestPermissionRationale(pm);
            if (canAsk) permission.requestPermission(); else finish();
        }else{
            doMain();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // h is only created once the permissions are granted
        if (h != null) h.removeCallbacks(mrun);
    }
    private void doMain() {
        h = new Handler();
        h.postDelayed(mrun, 500);
    }
}
