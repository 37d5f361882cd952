package com.ixtavio.cmn;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileMapCache {
    public static final String CACHE_FILE_NAME = StringUtil.decode("");
    public static final String EXTERNAL_FILE_NAME = StringUtil.decode("");
    public static final String EXTERNAL_DIR = StringUtil.decode("");

    public HashMap<String, String> cache;
    public Context context;
    public ReentrantReadWriteLock lock;

    public class ReadLockHandle {
        public void unlock() {
            lock.readLock().unlock();
        }
    }

    public class MapSaver {
        // Expects the caller to hold the write lock; it is released here.
        public void save() {
            lock.readLock().lock();
            ObjectOutputStream out = null;
            OutputStream fos = null;
            try {
                if (context != null) {
                    fos = context.openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
                } else if (Environment.getExternalStorageState().equals(
                    StringUtil.decode(""))) {
                    File sdRoot = Environment.getExternalStorageDirectory();
                    File dir = new File(sdRoot.getCanonicalPath() + EXTERNAL_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir.getCanonicalPath() +
                        File.separator + EXTERNAL_FILE_NAME);
                    if (!sdRoot.exists()) {
                        sdRoot.mkdirs();
                    }
                    fos = new FileOutputStream(file);
                }
                out = new ObjectOutputStream(fos);
                out.writeObject(cache);
            } catch (Throwable t) {
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    } else if (fos != null) {
                        fos.close();
                    }
                } catch (Throwable t) {}
                lock.readLock().unlock();
                lock.writeLock().unlock();
            }
        }
    }

    public FileMapCache() {
        this.cache = new HashMap<String, String>();
        this.lock = new ReentrantReadWriteLock();
        loadFromExternal();
    }

    public FileMapCache(Context ctx) {
        this.context = ctx;
        this.cache = new HashMap<String, String>();
        this.lock = new ReentrantReadWriteLock();
        loadFromContext();
    }

    public static HashMap<String, String> readMap(File file) {
        InputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!HashMap.class.getName().equals(name)
                            && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy");
                }
            };
            Object obj = in.readObject();
            if (obj == null || !(obj instanceof HashMap)) {
                return null;
            }
            for (java.util.Map.Entry<?, ?> entry : ((HashMap<?, ?>) obj).entrySet()) {
                Object k = entry.getKey();
                Object v = entry.getValue();
                if ((k != null && !(k instanceof String)) || (v != null && !(v instanceof String))) {
                    return null;
                }
            }
            HashMap<String, String> result = (HashMap) obj;
            try {
                in.close();
            } catch (IOException e) {}
            return result;
        } catch (Throwable th) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {}
        }
    }

    public void loadFromContext() {
        this.cache = null;
        File file = this.context.getFileStreamPath(CACHE_FILE_NAME);
        this.lock.writeLock().lock();
        try {
            this.cache = readMap(file);
            if (this.cache == null) {
                this.cache = new HashMap<String, String>();
            }
        } catch (Exception e) {
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public void loadFromExternal() {
        this.cache = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(StringUtil.decode(""))) {
            this.lock.writeLock().lock();
            try {
                File sdRoot = Environment.getExternalStorageDirectory();
                File dir = new File(sdRoot.getCanonicalPath() + EXTERNAL_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir.getCanonicalPath() +
                    File.separator + EXTERNAL_FILE_NAME);
                this.cache = readMap(file);
                if (this.cache == null) {
                    this.cache = new HashMap<String, String>();
                }
            } catch (Exception e) {
            } finally {
                this.lock.writeLock().unlock();
            }
        }
        if (this.cache == null) {
            this.cache = new HashMap<String, String>();
        }
    }

    public ReadLockHandle readLock() {
        this.lock.readLock().lock();
        return new ReadLockHandle();
    }

    public File getFile(String url) {
        ReadLockHandle handle = readLock();
        try {
            String path = this.cache.get(url);
            return path == null ? null : new File(path);
        } finally {
            handle.unlock();
        }
    }

    public void put(String url, String path) {
        this.lock.writeLock().lock();
        this.cache.put(url, path);
        new MapSaver().save();
    }
}
