/*
 * Configures and starts the HCI cloud system SDK. init stores the Android context, then fills the
 * shared InitParam with the auth path, keys, cloud URL and log settings. It calls hciInit and then
 * checks authorization, returning only the hciInit code. setConfig replaces the keys and URL, so
 * it must run before init to affect it. uninit releases the SDK.
 */
package com.velvalia.utility;

import android.content.Context;
import android.os.Environment;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.AuthExpireTime;
import com.velvalia.hcicloudsdk.common.CapabilityItem;
import com.velvalia.hcicloudsdk.common.CapabilityResult;
import com.velvalia.hcicloudsdk.common.InitParam;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HciCloudAdapter {
	private Context context = null;
	private String cloudUrl = "http://voice.example";
	private String devKey = "YOUR_DEVELOPER_KEY";
	private String appKey = "YOUR_APP_KEY";
	private String authPath = "";
	/**
	 * One object serves every init call, so each call adds its parameters to the same InitParam.
	 */
	private final InitParam initparam = new InitParam();

	/**
	 * 检查授权Id 是否过期
	 *
	 * @return 授权检查的错误码, 0 表示成功
	 */
	private int checkAuth() {
		AuthExpireTime objExpireTime = new AuthExpireTime();
		// The expiry is read in seconds, as the multiplication by 1000 before comparing with
		// currentTimeMillis shows.
		int nRet = HciCloudSys.hciGetAuthExpireTime(objExpireTime);

		if (nRet == 0) {
			Date date = new Date(objExpireTime.getExpireTime() * 1000L);
			SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
			// 判断系统时间大于授权Id 终止时间,说明没有授权
			if ((objExpireTime.getExpireTime() * 1000L) < System.currentTimeMillis()) {
				// 重新获取授权Id
				nRet = HciCloudSys.hciCheckAuth();
			}
		} else if (nRet == 111) {
			// A 111 code from the expiry query also leads to a fresh authorization check.
			nRet = HciCloudSys.hciCheckAuth();
		}

		// The code comes from hciCheckAuth when it ran, otherwise from the expiry query; for
		// example, an expiry still in the future returns 0.
		return nRet;
	}

	private void printAllCapkey() {
		CapabilityResult result = new CapabilityResult();
		int sysRet = HciCloudSys.hciGetCapabilityList(null, result);
		ArrayList<CapabilityItem> list = result.getCapabilityList();
		if (list != null && list.size() > 0) {
			for (CapabilityItem capability : list) {

			}
		}
	}

	/**
	 * 开始初始化引擎的任务
	 */
	private int startHciInitTask(String aParam) {
		initparam.addParam("authPath", aParam);
		initparam.addParam("appKey", appKey);
		initparam.addParam("developerKey", devKey);
		initparam.addParam("cloudUrl", cloudUrl);
		initparam.addParam("autoCloudAuth", "yes");
		String externalFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// 日志的路径
		String logPath = externalFilePath + File.separator + "velvalia" + File.separator + context.getPackageName() + File.separator + "wakelog" + File.separator;
		// mkdirs also creates any missing parent folders under external storage.
		File tmpFile = new File(logPath);
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		initparam.addParam("logFilePath", logPath);
		initparam.addParam("logFileCount", "5");
		initparam.addParam("logFileSize", "1024");
		initparam.addParam("logLevel", "5");
		// 初始化
		int nRet = HciCloudSys.hciInit(initparam.getStringConfig(), context);

		// 检查授权
		checkAuth();

		// The checkAuth result is not returned, so callers see only the hciInit code.
		return nRet;
	}

	public int init( Context context,String authPath) {
        this.context = context;
		int nRet = -1;

		nRet = startHciInitTask(authPath);

		return nRet;
	}

	/**
	 * Only later init calls see these values; init takes its auth path from its own argument, not
	 * from the stored authPath.
	 */
	public void setConfig(String cloudUrl, String devKey, String appKey, String authPath) {
		this.cloudUrl = cloudUrl;
		this.devKey = devKey;
		this.appKey = appKey;
		this.authPath = authPath;
	}

	/**
	 * Returns the SDK's release code.
	 */
	public int uninit() {
		return HciCloudSys.hciRelease();
	}
}
