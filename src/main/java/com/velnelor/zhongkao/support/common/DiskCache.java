package com.velnelor.zhongkao.support.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/* DiskCache is a std LRU cache (of records sizable by file size on disk).  When a new object is 
 * added to the cache, the least-recently accessed records will be deleted until the maximum size 
 * (bytes on disk) or record count are within the configured bounds.
 * 
 * The bulk of the LRU logic (i.e. tracking file accesses/deletes) is kept in DiskLruTracker.
 */
public class DiskCache {
    
    /**
     * One instance per absolute path plus "_" and the process id. The limits given to open only
     * take effect on the first call for a key.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
    private DiskLruTracker tracker = null;

    /**
     * Private constructor for use when creating instances.
     * 
     * @param rootDir the directory to use as the root namespace for this cache
     * @param maxTotalBytesToStore the maximum number of bytes permitted to be stored in the cache (based on file size on disk).
     * @param maxNumberOfItemsToStore the maximum number of items (files) permitted to be stored in the cache.
     * @throws RuntimeException iff the rootdir could not be created (it doesn't already exist)
     */
    private DiskCache(File rootDir,
                      long maxTotalBytesToStore,
                      int maxNumberOfItemsToStore  ) throws RuntimeException {
        // try to create cache sub-dir unless already exists
        if( !rootDir.exists() && !rootDir.mkdirs()) {
            // this will throw an exception if the directory doesn't exist and can't be created
            throw new RuntimeException("can't make dirs in " + rootDir.getAbsolutePath());
        }
        
        tracker = new DiskLruTracker(rootDir, maxTotalBytesToStore, maxNumberOfItemsToStore);
    }

    /**
     * Opens (or reuses) a cache in a sub-directory of the app's cache dir.
     * 
     * @param context context used to create the cache on disk
     * @param rootDir the directory to use as the root namespace for this cache
     * @throws RuntimeException iff the rootdir could not be created (it doesn't already exist)
     */
    public static DiskCache open(Context context, String rootDir) throws RuntimeException {
        // Capped at 50,000,000 bytes; the item count is effectively unbounded.
        return open(new File(context.getCacheDir(), rootDir), 50 * 1000 * 1000L, Integer.MAX_VALUE);
    }
    
    public static DiskCache open(File rootDir, 
                                 long maxTotalBytesToStore, 
                                 int maxNumberOfItemsToStore) throws RuntimeException {
        // A File concatenates as its path, so getAbsoluteFile() here yields the same string as the
        // getAbsolutePath() key stored below.
        DiskCache instance = instances.get(rootDir.getAbsoluteFile() + processKey());
        if (instance == null) {
            instance = new DiskCache(rootDir, maxTotalBytesToStore, maxNumberOfItemsToStore);
            instances.put(rootDir.getAbsolutePath() + processKey(), instance);
        }
        return instance;
    }

    private static String processKey() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * @param key the unique record key
     * @param value this is the object that will be serialized
     */
    public void put(String key, Serializable value) {
        this.put(key, value, -1);
    }

    /**
     * @param key the unique record key
     * @param value this is the object that will be serialized
     * @param serverTimeSeconds seconds the record stays valid, or -1 for no header
     */
    public void put(String key, Serializable value, int serverTimeSeconds) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream out = null;

        try {
            bos = new ByteArrayOutputStream();
            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(value);

                byte[] bytes = bos.toByteArray();
                // -1 stores the bytes with no header, so the record never expires.
                if( serverTimeSeconds != -1 ) {
                    this.putBytes(key, bytes, serverTimeSeconds);
                } else {
                    this.putBytes(key, bytes);
                }
            } catch( Exception ex ) {
                ex.printStackTrace();
            } 
        } finally {
            try {
                if( bos != null ) {
                    out.close();
                }
            } catch( IOException ex ) {
            }
        }
    }

    /**
     * @param key the unique record key
     * @param value the bytes that will be written to disk
     */
    public void putBytes(String key, byte[] value) {
        // The file is named by the key's hashCode, so keys with equal hash codes share one file.
        File tmpLocation = tracker.fileFor(key);
        tracker.forget(tmpLocation);

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(tmpLocation);
            os.write(value);
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so the tracker records the file even when the write threw,
            // counting whatever length ended up on disk.
            tracker.record(tmpLocation);
        }
    }

    public void putBytes(String key, byte[] value, int serverTimeSeconds) {
        // Header is a 13-digit millisecond timestamp, '-', the lifetime in seconds and a space:
        // "1234567890123-60 " followed by the data.
        putBytes(key, CacheHeaderCodec.addHeader(serverTimeSeconds, value));
    }

    /**
     * @param key the unique record key
     * @return the stored bytes without header, or null if missing, expired or unreadable
     */
    @SuppressWarnings("resource")
    public byte[] getBytes2(String key) {
        byte[] data = null;
        boolean expired = false;
        RandomAccessFile raf = null;
        try {
            // touch refreshes the access time and adds a fileTimes entry only when the file
            // exists.
            File dataFile = tracker.touch(key);
            if (!dataFile.exists()) {
                return null;
            }
            raf = new RandomAccessFile(dataFile, "r");
            byte[] raw = new byte[(int) raf.length()];
            raf.read(raw);
            // Data without a valid header is never treated as expired and is returned whole.
            if (CacheHeaderCodec.isExpired(raw)) {
                expired = true;
            } else {
                data = CacheHeaderCodec.stripHeader(raw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (expired) {
            // Removal happens after the file is closed. An expired record also returns null.
            this.remove(key);
        }
        return data;
    }

    /**
     * @param key the unique record key
     * @return the deserialized object, or null if missing or unreadable
     */
    @SuppressWarnings("resource")
    public Object getObject(String key) {
        Object result = null;
        byte[] data = this.getBytes2(key);
        if (data == null) return null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        
        try {
            bis = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bis);
            result = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * @param key the unique record key.
     * @return true iff it existed.
     */
    public boolean remove(String key) {
        return tracker.delete2(key);
    }

    private static class CacheHeaderCodec {

        /**
         * Compares each byte to a char. This only matches because the header is ASCII.
         */
        private static int indexOf(byte[] data, char target) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == target) return i;
            }
            return -1;
        }

        private static String timestampPrefix(int intSever) {
            // Zero-padded to 13 digits so that '-' always sits at index 13.
            String timestamp = "" + System.currentTimeMillis();
            while (timestamp.length() < 13) {
                timestamp = "0" + timestamp;
            }
            return timestamp + "-" + intSever + " ";
        }

        private static byte[] copyRange(byte[] data, int start, int end) {
            int size = end - start;
            if (size < 0) throw new IllegalArgumentException(start + " > " + end);
            byte[] range = new byte[size];
            // Copies at most the bytes left after start. Any remainder of the result stays zero.
            System.arraycopy(data, start, range, 0, Math.min(data.length - start, size));
            return range;
        }

        private static byte[] addHeader(int intSever, byte[] data) {
            byte[] header = timestampPrefix(intSever).getBytes();
            byte[] headered = new byte[header.length + data.length];
            System.arraycopy(header, 0, headered, 0, header.length);
            System.arraycopy(data, 0, headered, header.length, data.length);
            return headered;
        }

        private static boolean isExpired(byte[] data) {
            String[] split = splitHeader(data);
            // Without a parseable header, the record counts as never expiring.
            if (split == null || split.length != 2) return false;

            String millisString = split[0];
            while (millisString.startsWith("0")) {
                millisString = millisString.substring(1, millisString.length());
            }
            long timeMillis = Long.valueOf(millisString);
            long maxAge = Long.valueOf(split[1]);
            // Lifetime is in seconds. With "1234567890123-60" it expires once the clock passes
            // 1234567890123 + 60,000 ms.
            return System.currentTimeMillis() > timeMillis + 1000 * maxAge;
        }

        private static byte[] stripHeader(byte[] data) {
            if (!hasHeader(data)) return data;
            // The payload starts after the first space, which ends the header.
            int start = indexOf(data, ' ') + 1;
            return copyRange(data, start, data.length);
        }

        private static boolean hasHeader(byte[] data) {
            // Requires '-' at index 13 and a first space after index 14, so the lifetime has at
            // least one digit.
            return data != null && data.length > 15 && data[13] == '-' && indexOf(data, ' ') > 14;
        }

        private static String[] splitHeader(byte[] data) {
            if (!hasHeader(data)) return null;
            String header1 = new String(copyRange(data, 0, 13));
            String header2 = new String(copyRange(data, 14, indexOf(data, ' ')));
            return new String[] { header1, header2 };
        }
    }

    /**
     * Keeps the running byte total and file count for the directory, and evicts the files with the
     * oldest access times when limits are exceeded.
     */
    public class DiskLruTracker {
        
        protected File directory;
        private final AtomicLong totalBytes;
        private final AtomicInteger fileCount;
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        private final long maxBytes;
        private final int maxCount;

        private DiskLruTracker(File directory, long maxByteSize, int maxFileCount) { 
            this.directory = directory;
            this.maxBytes = maxByteSize;
            this.maxCount = maxFileCount;
            
            totalBytes = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs on its own thread, so the constructor returns before the totals
            // reflect files already on disk.
            scanExisting();
        }
        
        private File touch(String key){
            File f = fileFor(key);
            Long mTime = System.currentTimeMillis();
            f.setLastModified(mTime);
            if (f.exists()) {
                fileTimes.put(f, mTime);
            }
            return f;
        }

        private void forget(File file) {
            if (fileTimes.remove(file) != null) {
                totalBytes.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
        }
        
        private void scanExisting(){

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = 0;
                    int files = 0;
                    File[] fileList = directory.listFiles();
                    if( fileList != null ) { // listFiles returns null if the directory can't be read
                        for (File file : fileList) {
                            size += sizeOf(file);
                            files++;
                            fileTimes.put(file, file.lastModified());
                        }
                        totalBytes.addAndGet(size);
                        fileCount.addAndGet(files);
                    }
                }
            });
            
            t.start();
        }

        private void record(File file){
            
            // file count
            int files = fileCount.get();
            // Evicts until one more file fits under maxCount. Each pass lowers the count by one.
            while (files + 1 > maxCount) {
                long deleted = evictOldest();
                totalBytes.addAndGet(-deleted);
                files = fileCount.addAndGet(-1);

            }
            fileCount.addAndGet(1);
            
            // bytes on disk
            long bytes = sizeOf(file);
            long availableBytes = totalBytes.get();
            // Evicts oldest files until the new file's size fits under maxBytes or nothing is tracked.
            while (availableBytes + bytes > this.maxBytes && !fileTimes.isEmpty()) {
                long deleted = evictOldest();
                availableBytes = totalBytes.addAndGet(-deleted);
            }
            totalBytes.addAndGet(bytes);
            
            // update lru record
            Long mTime = System.currentTimeMillis();
            file.setLastModified(mTime);
            fileTimes.put(file, mTime);


        }

        //this deletes the actual file and updates the tracker 
        private long evictOldest() {
            long sz = 0;
            // With nothing tracked, nothing is freed and 0 is returned.
            if (fileTimes.isEmpty()) return sz;
            
            Set<Map.Entry<File, Long>> s = fileTimes.entrySet();
            File victim = null;
            Long lru = null;

            // Synchronized on fileTimes to prevent ConcurrentModificationExceptions later
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : s) {
                    if (victim == null) {
                        victim = entry.getKey();
                        lru = entry.getValue();
                    } else {
                        Long newLru = entry.getValue();
                        if (newLru < lru) {
                            lru = newLru;
                            victim = entry.getKey();
                        }
                    }
                }
            }

            // Size is read before deletion. It is returned even if the delete fails; the entry
            // stays tracked while the file still exists.
            sz = sizeOf(victim);
            if( victim.delete() || !victim.exists() ) {
                fileTimes.remove(victim);
            }

            return sz;
        }

        private long sizeOf(File file) {
            return file.length();
        }

        private File fileFor(String name) {
            // Uses the key's hashCode as the file name, which may be negative, e.g. "-12345".
            return new File(directory, "" + name.hashCode());
        }

        private boolean delete2(String key) {
            // Returns true only if a file was actually deleted.
            File f = fileFor(key);
            forget(f);
            return f.delete();
        }
    }
}
