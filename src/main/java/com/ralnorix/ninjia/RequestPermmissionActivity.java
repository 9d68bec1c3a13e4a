/*
 * Start-up gate that checks runtime permissions before opening AppActivity. On Android 6.0 and
 * later, it asks for whichever of eight listed permissions are not yet granted and moves on only
 * when all are granted. Otherwise it shows a dialog whose positive button sends the user to the
 * home screen. Older versions go straight to AppActivity.
 */
package com.ralnorix.ninjia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RequestPermmissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkSelfPermission and requestPermissions exist only from API 23, so
        // getRequestAuthorityList is called inside this branch only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needpermmissionlist = getRequestAuthorityList();
            if (needpermmissionlist.size()> 0) {
                requestPermissions(needpermmissionlist.toArray(
                        new String[needpermmissionlist.size()]), 1);//1代表请求码，可自定义
            } else {
                toMainActivity();//有权限，进入主程序
            }
        }else
            toMainActivity();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:
                // Example: three permissions are requested and the user denies one, so one result
                // is PERMISSION_DENIED and the dialog is shown instead of the game.
                boolean allGranted = grantResults.length == permissions.length;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED)
                        allGranted = false;
                }
                if (allGranted) {
                    toMainActivity();
                }else{
                    // The title and message text are Unicode-escaped. The negative button has no
                    // listener, so it only closes the dialog and leaves this activity open.
                    new AlertDialog.Builder(this)
                            .setTitle("\u6743\u9650")
                            .setMessage("\u8bf7\u5141\u8bb8\u6240\u6709\u6743\u9650\u3002")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Opens the home screen without finishing this activity.
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);

                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                break;
            default:break;
        }
    }

    void toMainActivity(){
        Intent intent = new Intent(this, AppActivity.class);
        // finish() removes this gate from the back stack, so pressing Back in the game does not
        // return to it.
        startActivity(intent);
        finish();
    }

    public List<String> getDynamicAppAuthorityList(){
        List<String> authoritylist = new ArrayList<>();
        authoritylist.add(Manifest.permission.INTERNET);
        authoritylist.add(Manifest.permission.ACCESS_NETWORK_STATE);
        authoritylist.add(Manifest.permission.READ_PHONE_STATE);
        authoritylist.add(Manifest.permission.ACCESS_WIFI_STATE);
        authoritylist.add(Manifest.permission.WAKE_LOCK);
        authoritylist.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        authoritylist.add(Manifest.permission.CHANGE_NETWORK_STATE);
        authoritylist.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return authoritylist;

    }

    /**
     * Filters the fixed list down to what checkSelfPermission reports as not granted. Normal
     * permissions such as INTERNET are granted at install when declared in the manifest, so they
     * usually drop out here.
     */
    public List<String> getRequestAuthorityList(){
        List<String> dynamicAuthorityList = getDynamicAppAuthorityList();
        List<String> reqauthoritylist = new ArrayList<>();
        for (int idx = 0; idx < dynamicAuthorityList.size(); idx++) {
            String permmission = dynamicAuthorityList.get(idx);
            if (checkSelfPermission(permmission)!= PackageManager.PERMISSION_GRANTED) {
                reqauthoritylist.add(permmission);
            }
        }
        return reqauthoritylist;
    }
}
