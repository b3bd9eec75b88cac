/*
 * Registers one file with the Android media scanner. The constructor connects at once, the connect
 * callback starts the scan, and the scan callback disconnects.
 */
package com.velnelor.zhongkao.support.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * A class to media scan files stored on a mobile device.
 * 
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private File mFile;

    public MediaScanner(Context context, File file) {
        mFile = file;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file itself.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The connection is closed only after the scan reports back.
        mMs.disconnect();
    }
}
