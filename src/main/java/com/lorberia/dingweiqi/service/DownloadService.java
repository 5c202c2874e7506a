/*
 * Downloads an update package from a URL, saves it to local storage, shows progress in a
 * notification, and opens the system installer once the stream ends. onCreate reads the URL from
 * the application's version info and builds the notification builder and manager that
 * onHandleIntent, setNotify and installApk reuse. onHandleIntent runs on the IntentService worker
 * thread and works through the instance fields for progress, streams and the target file. Its
 * finally block resets progress, lastRate and canceled so that the next queued intent starts from
 * zero.
 */
package com.lorberia.dingweiqi.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends IntentService {
	private int progress;
	private Notification.Builder notify;
	private NotificationManager manager; 
	protected static final int NOTIFY_ID = 1024;  
	private InputStream is;
	private FileOutputStream fos;
	private File apkFile;
	/**
	 * Set to true after the installer is launched, which ends the read loop; reset in the finally
	 * block.
	 */
	private boolean canceled;
	private String uri;  
	/**
	 * Last percentage shown, so the notification is refreshed only when progress passes it by at
	 * least one whole point.
	 */
	private int lastRate = 0;
	
	public DownloadService() {
		super("DownloadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		uri = MainApplication.getversionInfo().getData().getUrl();
		initNotification();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			URL url = new URL(uri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Allows 40 seconds for connecting and 40 seconds for each read.
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			// 7.0起安装器读得了content:的URI,安装包就存在别的应用改不了的私有目录;之前只读得了file:的共享存储
			File file = Build.VERSION.SDK_INT >= 24 ? new File(getFilesDir(), "wearable") : new File(MainApplication.savePath);
			if (!file.exists()) {
				// mkdirs also creates any missing parent directories.
				file.mkdirs();
			}
			apkFile = new File(file + MainApplication.downSaveFileName);
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[1024];
			do {
				int numRead = is.read(buf);
				count += numRead;
				// Example: 51200 of 102400 bytes gives 0.5 * 100 = 50 percent.
				progress = (int) (((float) count / length) * 100);
				// 更新进度  
				if (progress >= lastRate + 1) {  
					lastRate = progress;  
					setNotify(progress);
				}
				// read returns -1 at end of stream, so the installer is launched before any write
				// for that read.
				if (numRead <= 0) {
					installApk();
					canceled = true;
					try {
						// Waits half a second before leaving the loop and letting the finally
						// block close the streams.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				}
				fos.write(buf, 0, numRead);
			} while (!canceled);
		} catch (ConnectException e) {
			// The failure title replaces the progress notification because it reuses NOTIFY_ID.
			notify.setContentTitle(getString(R.string.download_failed));
			manager.notify(NOTIFY_ID, notify.build());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			notify.setContentTitle(getString(R.string.download_failed));
			manager.notify(NOTIFY_ID, notify.build());
		} finally {
			// Instance fields survive across queued intents, so they are cleared here.
			progress = 0;  
            lastRate = 0; 
			canceled = false;
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}
	
	@SuppressLint("NewApi")
	private void initNotification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notify = new Notification.Builder(this);
		notify.setSmallIcon(R.drawable.icon_logo);
		notify.setWhen(System.currentTimeMillis());
		notify.setTicker(getString(R.string.start_download));
		notify.setContentIntent(pendingIntent);
		notify.setPriority(Notification.PRIORITY_DEFAULT);
		// Not ongoing, so the user can swipe the notification away.
		notify.setOngoing(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@SuppressLint("NewApi")
	public void setNotify(int progress) {
		notify.setContentTitle(getString(R.string.downloading) + "  "+ progress+"%");
		// Determinate bar out of 100; each call replaces the previous notification under the same
		// id.
		notify.setProgress(100,progress,false);
		manager.notify(NOTIFY_ID, notify.build());
	}
	
	private void installApk() {  
        // If the file is missing, returns without starting the installer and leaves the
        // notification in place.
        if (!apkFile.exists()) {  
            return;  
        }  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        // NEW_TASK is needed to start an activity from a Service context; the read grant lets the
        // installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.lorberia.dingweiqi.fileprovider", apkFile) : Uri.parse("file://" + apkFile.toString()),  
                "application/vnd.android.package-archive");  
        startActivity(intent);
        // Removes the progress notification once the installer has been started.
        manager.cancel(NOTIFY_ID);
    }
}
