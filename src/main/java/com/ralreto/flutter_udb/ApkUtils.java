/*
 * Reports whether a companion app is installed. getInstallStatus maps an account type id to a
 * package name through getPackageName, then asks the PackageManager through isPackageInstalled.
 */
package com.ralreto.flutter_udb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import sdk.account.api.AccountType;

public class ApkUtils {
    /**
     * Returns 2 for a null context before any lookup is made, 1 when the mapped package is found,
     * and otherwise 0.
     */
    @ApkUtils.AppId
    public static int getInstallStatus(Context context, @AccountType.Type int appId) {
        // 0: not installed, 1: installed, 2: no context
        int status = 0;
        if (context == null) {
            status = 2;
        } else {
            String packageName = getPackageName(appId);
            if (isPackageInstalled(context, packageName)) {
                status = 1;
            }
        }

        return status;
    }

    /**
     * Any exception from the lookup, not only NameNotFoundException, is printed and leaves
     * packageInfo null, so the method returns false instead of throwing. Flags 0 requests no extra
     * package details.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null for any id the switch does not list, for example 10 or a negative value, and
     * getInstallStatus passes that null straight to isPackageInstalled.
     */
    public static String getPackageName(@AccountType.Type int appId) {
        String pkg = null;
        switch (appId) {
            case 0:
                pkg = "com.tencent.mobileqq";
                break;
            case 1:
                pkg = "com.tencent.mm";
                break;
            case 2:
                pkg = "com.facebook.katana";
                break;
            case 3:
                pkg = "tv.twitch.android.app";
                break;
            case 4:
                pkg = "com.twitter.android";
                break;
            case 5:
                pkg = "";
                break;
            case 6:
                pkg = "com.sina.weibo";
                break;
            case 7:
                pkg = "";
                break;
            case 8:
                pkg = "";
                break;
            case 9:
                pkg = "com.instagram.android";
                break;
            case 11:
                pkg = "com.alibaba.android.rimet";
                break;
            default:
                break;
        }
        return pkg;
    }

    public @interface AppId {
    }

    public interface Package {
    }
}
