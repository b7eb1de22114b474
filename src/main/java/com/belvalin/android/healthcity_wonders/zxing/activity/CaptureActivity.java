/*
 * Scans a QR code from the camera preview. The surface callbacks own the camera: surfaceCreated
 * opens it and starts the preview with this activity as the frame callback, and onPreviewFrame
 * decodes each frame. The camera is released either by a successful decode or by the surface going
 * away. The first frame that decodes ends the activity, with the decoded text as its result.
 */
package com.belvalin.android.healthcity_wonders.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvalin.android.healthcity_wonders.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * The QR code scanner: shows the camera preview and decodes its frames with zxing until one holds a
 * QR code, whose text goes back as the "qr_scan_result" extra with RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader is reused for every frame and reset after each failed decode.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        SurfaceView preview = findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opened only once the preview surface exists, because the preview needs the holder;
        // Camera.open() picks the first back-facing camera.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frames keep arriving at onPreviewFrame until releaseCamera clears the callback.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here keeps the camera from outliving its surface, for example when the
        // activity goes to the background.
        releaseCamera();
    }

    /**
     * A preview frame (NV21): its luminance plane is decoded; a frame without a QR code waits for
     * the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // In NV21 the full-size luminance plane comes first, so the source reads width×height
        // bytes from offset 0. The crop covers the whole frame, and false means the image is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The camera is released before finish, so no further frame arrives and gets decoded
            // again.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", text));
            finish();
        } catch (ReaderException e) {
            // ReaderException covers both a frame with no code and a code that fails its format or
            // checksum checks; that frame is dropped.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
