package com.ok.agricultureproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions for IntroActivity. The check methods rebuild
 * permissionList, which requestPermission then uses.
 */
public class PermissionSupport {

    private Activity activity;
    private List permissionList;

    private String[] permissions13 = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS
    };


    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * Request code that permissionResult matches against the callback.
     */
    private final int MULTIPLE_PERMISSIONS = 1023; //권한 동의 여부 문의 후 CallBack 함수에 쓰일 변수

    private Context context;

    public PermissionSupport(Activity _activity, Context _context) {
        this.activity = _activity;
        this.context = _context;
    }


    /**
     * Used below SDK 33. It returns true only when every entry is granted and leaves the missing
     * ones in permissionList.
     */
    public boolean checkPermission13() {
        int result;

        permissionList = new ArrayList<>();

        for (String pm : permissions13) {
            result = ContextCompat.checkSelfPermission(context, pm);
            if (result != PackageManager.PERMISSION_GRANTED) { //사용자가 해당 권한을 가지고 있지 않을 경우 리스트에 해당 권한명 추가
                permissionList.add(pm);
            }
        }
        if (!permissionList.isEmpty()) { //권한이 추가되었으면 false
            return false;
        }

        return true; //모든 권한이 있으면 true
    }


    /**
     * Used on SDK 33 and up. It has the same contract as checkPermission13 but uses the
     * media-images list.
     */
    public boolean checkPermission() {
        int result;

        permissionList = new ArrayList<>();

        for (String pm : permissions) {
            result = ContextCompat.checkSelfPermission(context, pm);
            if (result != PackageManager.PERMISSION_GRANTED) { //사용자가 해당 권한을 가지고 있지 않을 경우 리스트에 해당 권한명 추가
                permissionList.add(pm);
            }
        }
        if (!permissionList.isEmpty()) { //권한이 추가되었으면 false
            return false;
        }

        return true; //모든 권한이 있으면 true
    }

    /**
     * Must follow a check call. It requests only the permissions that the last check found
     * missing.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(activity, (String[]) permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
    }

    /**
     * Returns false only for code 1023 with at least one denial. Other codes and an empty result
     * return true.
     */
    public boolean permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MULTIPLE_PERMISSIONS && (grantResults.length > 0)) {
            for (int i = 0; i < grantResults.length; i++) {  //선택 한 권한들에 대한 부분을 돌며 확인한다
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { //권한이 없는 값을 반환하면
                    return false;  //접근권한이 없는 경우, 즉 승낙하지 않은 경우이면 False 리턴
                }
            }
        }
        return true;
    }
}
