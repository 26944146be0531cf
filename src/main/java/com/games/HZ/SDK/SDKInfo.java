/*
 * Static device and app queries for the game, answered through the activity in currentActivity or
 * from Build constants. Each getter starts from an empty string and catches any exception. A
 * missing activity or refused service therefore gives an empty result instead of a crash.
 * GetDevicePerformanceInfo returns the full text of /proc/cpuinfo that readCPUinfo collects from a
 * child process.
 */
package com.games.HZ.SDK;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;

public class SDKInfo {

	/**
	 * Only currentActivity is read in this class; both fields must be assigned from outside before
	 * any getter is useful.
	 */
	public static Context	currentContext;
	public static Activity	currentActivity;

	public static String	GetPackageName() {
		String name = "";
		try {
			name = currentActivity.getPackageName();
			}
		catch (Exception e) 
			{}
		return name;
		}

	public static String	GetDeviceInfo() {
		String deviceInfo = "";
		try {
			WifiManager wifiMgr = (WifiManager) currentActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			deviceInfo = info.getMacAddress();
			}
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		return deviceInfo;
		}

	public static String	GetDeviceModel() {
		String deviceName = "";
		try {
			deviceName = Build.MODEL;
			}
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		return deviceName;
		}

	/**
	 * Reads the same Wi-Fi value as GetDeviceInfo, so the two return equal results.
	 */
	public static String	GetMacAddress() {
		String	macAddress	=	"";
		try {
			WifiManager wifiMgr = (WifiManager) currentActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			macAddress = info.getMacAddress();
			}
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		return macAddress;
		}

	/**
	 * A null telephony manager leaves the empty string; any id the manager returns, null included,
	 * is passed through unchanged.
	 */
	public static String	GetDeviceIMEI() {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)currentActivity.getSystemService(Context.TELEPHONY_SERVICE); 
			if (telephonyManager != null) {
				imei = telephonyManager.getDeviceId();
				}
			}
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		return imei;
		}
	
	public static String	GetDeviceOSVersion() {
		String osVersion = "";
		try {
			osVersion = Build.VERSION.RELEASE;
			}
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		return osVersion;
		}

	public static String	GetDevicePerformanceInfo() {
		String version = "";
		try {
			version = readCPUinfo();
			}
		catch (Exception e) 
			{
			e.printStackTrace();
			}
		return version;
		}

	/**
	 * Runs cat on /proc/cpuinfo and appends each chunk of up to 1024 bytes, decoded separately,
	 * until the stream ends. A read error keeps what was read so far. The process is destroyed
	 * after the read loop, and the stream is closed in finally on every path that opened it.
	 */
	public static String	readCPUinfo() {
    	ProcessBuilder	cmd;
		String			result	=	"";
		InputStream				in		=	null;
		try {
			String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			try {
				in = process.getInputStream();
				byte[] re = new byte[1024];
				int len;
				while ((len = in.read(re)) != -1) {
					result = result + new String(re, 0, len);
					}
				} catch (IOException ex) {
                	ex.printStackTrace();
	                }
			process.destroy();
			} 
		catch (IOException ex) 
			{
			ex.printStackTrace();
            }
		finally
			{
			if (in != null) 
			    {
				try {
					in.close();
					}
				catch (IOException ex) 
				   {
				   ex.printStackTrace();				
				   }
				}
			}
		return result;
		}
}
