package com.telvovex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.telvovex.sdk.common.result.ResultHolder;
import com.nox.client.entity.KSAppEntity;

/**
 * 应用信息：只有一份，调用者修改它（appId、appKey、packageSign）后，其它调用者拿到的也是同一份
 */
public final class AppUtils {

	private static KSAppEntity appInfo;

	/**
	 * The first call with a context fills package name, app name and package sign (MD5 of the
	 * signing certificate) from the PackageManager. A null context returns the cached object.
	 */
	public static synchronized KSAppEntity getAppInfo(Context context) {
		if (appInfo == null) {
			appInfo = new KSAppEntity();
		}
		if (context != null && appInfo.getPackageName() == null) {
			PackageManager pm = context.getPackageManager();
			appInfo.setPackageName(context.getPackageName());
			appInfo.setAppName(String.valueOf(context.getApplicationInfo().loadLabel(pm)));
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signatures = info.signatures;
				if (signatures != null && signatures.length > 0) {
					appInfo.setPackageSign(ResultHolder.md5Hex(signatures[0].toCharsString()));
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appInfo;
	}
}
