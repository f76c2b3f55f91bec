/*
 * Checks runtime permissions against one Context. filterDeniedPermissions runs lacksPermission on
 * each given name and returns the denied ones in input order. lacksPermission reads the app's
 * targetSdkVersion and, on M or later, chooses between Context.checkSelfPermission and the support
 * PermissionChecker according to that target.
 */
package com.altevia.cp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.altevia.utils.AppLog;

import java.util.ArrayList;

/**
 * 权限操作
 */

public class PermissionHelper {
    private final Context context;
    public PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * 检测允许的权限列表，返回未被允许的权限列表
     * @param permissions 权限列表
     * @return 给定权限列表中未被允许的权限列表
     */
    public String[] filterDeniedPermissions(String... permissions) {
        // Duplicates are kept as often as they are passed; no arguments give an empty array.
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(permission)){
                list.add(permission);
                Log.e("leak permission:",permission);
            }
        }
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * 判断给定的权限是否已经获取到
     *
     * @return true 表示尚未获取到权限
     */
    public boolean lacksPermission(String permission) {
        // If the package lookup fails the target stays 0, which on M or later sends the check down
        // the PermissionChecker branch.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLog.log(this.getClass(),"lackPermission:"+targetSdkVersion+",:"+Build.VERSION.SDK_INT);
        boolean lacks=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // Used only when both the device and the target are M or later.
                lacks=context.checkSelfPermission(permission) !=
                        PackageManager.PERMISSION_GRANTED;
            } else{
                // 兼容 targetSdkVersion 小于 23 的应用
                lacks=PermissionChecker.checkSelfPermission(context, permission)
                        != PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            // Devices below M use the same support-library check as the branch for targets below
            // M.
            lacks =PermissionChecker.checkSelfPermission(context, permission) !=PermissionChecker.PERMISSION_GRANTED;
        }
        AppLog.log(this.getClass(),"lackPermission:"+lacks);
        return lacks;

    }
}
