/*
 * Runs a QR scanner and returns the first decoded text to the caller as the extra result with
 * RESULT_OK, then closes. The camera starts and scanning begins in onStart, and the camera stops
 * in onStop, so it is released whenever the page leaves the screen and restarted on return.
 * onDestroy releases the scanner view itself. A failure to open the camera only shows a toast and
 * leaves the page open.
 */
package com.lorberia.dingweiqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.utils.ToastUtils;

/**
 * 扫描二维码,扫描结果("result")返回给调用页面
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    QRCodeView mQRCodeView;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.scan), false, "");
        View view = View.inflate(this, R.layout.activity_scan, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Registers this activity to receive decoded results and camera-open errors from the
        // scanner view.
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanning is started after the camera, since spotting reads from the running preview.
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, the reverse of the start order in onStart.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent intent = new Intent();
        // AddDeviceActivity reads the text back under this same result key.
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // No result is set here, so if the user backs out the caller gets no RESULT_OK.
        ToastUtils.textShow(this, "打开相机出错");
    }
}
