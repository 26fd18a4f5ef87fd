/*
 * Extends the ZXing scanner view to remember the most recent camera preview frame and its camera,
 * exposed through getters; both stay null until the first frame arrives.
 */
package com.garmetix.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZXingScanner extends ZXingScannerView {
    public  byte[] imageData ;
    public Camera camera;
    @Override
    public void onPreviewFrame(byte[] imageData, Camera camera) {
        // Delegating first keeps the parent's frame handling; the fields are then overwritten on
        // every frame.
        super.onPreviewFrame(imageData, camera);
        this.imageData=imageData;
        this.camera=camera;
    }
    public ZXingScanner(Context context) {
        super(context);
    }

    public ZXingScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public byte[] getImageData() {
        return imageData;
    }

    public Camera getCamera() {
        return camera;
    }
}
