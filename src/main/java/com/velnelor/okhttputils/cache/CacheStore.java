/*
 * Caches response bodies on disk under the app's cache folder, one file per key named by the key's
 * MD5 hash. Reads and writes share the class lock, so a get never runs while a put for the same
 * key is writing.
 */
package com.velnelor.okhttputils.cache;

import com.velnelor.commonutils.FileNameUtils;
import com.velnelor.zhongkao.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Response bodies on disk, one file per cache key under the app's cache folder.
 */
public class CacheStore {

    private static File dir() {
        File dir = new File(App.AppContext.getCacheDir(), "okhttputils");
        dir.mkdirs();
        return dir;
    }

    private static File file(String key) {
        // Hashing turns any key, such as a url with its query string, into a fixed-length valid
        // file name; equal keys share one file.
        return new File(dir(), FileNameUtils.fromUrl(key));
    }

    /**
     * Returns null when the file is missing, cannot be read, or ends before the length it had when
     * opened.
     */
    public static synchronized byte[] get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the array is full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Failures are only logged; the caller carries on without a cached copy.
     */
    public static synchronized void put(String key, byte[] data) {
        // written to a temporary file first so a reader never sees half a body
        File target = file(key);
        File tmp = new File(target.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            tmp.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
