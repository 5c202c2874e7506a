package com.lorberia.dingweiqi.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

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
	private boolean canceled;
	private String uri;  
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
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			File file = new File("/sdcard/wearable");
			if (!file.exists()) {
				file.mkdirs();
			}
			apkFile = new File("/sdcard/wearable"+MainApplication.downSaveFileName);
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[1024];
			do {
				int numRead = is.read(buf);
				count += numRead;
				progress = (int) (((float) count / length) * 100);
				// 更新进度  
				if (progress >= lastRate + 1) {  
					lastRate = progress;  
					setNotify(progress);
				}
				if (numRead <= 0) {
					installApk();
					canceled = true;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				}
				fos.write(buf, 0, numRead);
			} while (!canceled);
		} catch (ConnectException e) {
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			progress = 0;  
            lastRate = 0; 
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
		notify.setOngoing(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@SuppressLint("NewApi")
	public void setNotify(int progress) {
		notify.setContentTitle(getString(R.string.downloading) + "  "+ progress+"%");
		notify.setProgress(100,progress,false);
		manager.notify(NOTIFY_ID, notify.build());
	}
	
	private void installApk() {  
        File apkfile = new File("/sdcard/wearable"+MainApplication.downSaveFileName);  
        if (!apkfile.exists()) {  
            return;  
        }  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
                "application/vnd.android.package-archive");  
        startActivity(intent);
        manager.cancel(NOTIFY_ID);
    }
}
