// Stands in for the BGA QR code scanner view cn.bingoogolapple.qrcode.core.QRCodeView: no camera here; its picture is the image file named by the system property dingweiqi.camera, decoded with zxing.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Decodes the picture and posts the answer to the delegate. */
    public void startSpot() {
        final String text = decode();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate == null) return;
                // A missing, unreadable or code-free picture is reported as a camera-open error,
                // unlike the library view, which uses that callback only when the camera cannot be
                // opened.
                if (text != null) mDelegate.onScanQRCodeSuccess(text);
                else mDelegate.onScanQRCodeOpenCameraError();
            }
        });
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private static String decode() {
        String path = System.getProperty("dingweiqi.camera");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
