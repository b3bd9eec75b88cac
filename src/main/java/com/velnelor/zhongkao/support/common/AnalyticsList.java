/*
 * Holds one batch of analytics events, each a list of strings, and saves the whole object by Java
 * serialization to a file in a given directory. The file name is taken from the clock at
 * construction, so repeated saves overwrite one file. load merges a saved batch into this one, and
 * deleteFile removes the file. Each append or merge resets the creation time that shouldUpload
 * measures.
 */
package com.velnelor.zhongkao.support.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
class AnalyticsList extends ArrayList implements Serializable {
    
    String fileName;
    long createdAt;
    public String logId;

    public AnalyticsList() {
        super();
        createdAt = System.currentTimeMillis()/1000;
        fileName = String.valueOf(System.currentTimeMillis());
    }

    long ageSeconds() {
        long now = System.currentTimeMillis() / 1000;
        // Taking the absolute difference keeps the age non-negative whichever time is later.
        long age = createdAt - now;
        if (age < 0) {
            age = -age;
        }
        return age;
    }

    void save(File dir) {
        File logFile = new File(dir, fileName);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(logFile);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(this);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fout);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    void load(File dir, String name) {
        // The name is kept so that a later save or deleteFile targets the same file.
        fileName = name;
        File logFile = new File(dir, fileName);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(logFile);
            ObjectInputStream ois = new ObjectInputStream(fin);
            AnalyticsList newList = (AnalyticsList) ois.readObject();
            merge(newList);
            logId = newList.logId;
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fin);
        }
    }

    public boolean merge(AnalyticsList list) {
        // A merge restarts the age from now, so a batch read back from disk counts as freshly
        // created.
        createdAt = System.currentTimeMillis() / 1000;
        super.addAll(list);
        return true;
    }

    public boolean append(ArrayList<String> list) {
        createdAt = System.currentTimeMillis() / 1000;
        super.add(list);
        return true;
    }

    @Override
    public boolean add(Object object) 
    {
        // Every element goes through append, so anything that is not an ArrayList fails the cast
        // with a ClassCastException.
        return append((ArrayList<String>) object);
    }

    void deleteFile(File dir) {
        File logFile = new File(dir, fileName);
        logFile.delete();
    }

    boolean shouldUpload() {
        // A batch is ready when it is more than 120 seconds old or holds more than 10 events. For
        // example, 11 events are ready at once, while 10 events wait until the age reaches 121.
        return ageSeconds() > 120 || size() > 10;
    }
}
