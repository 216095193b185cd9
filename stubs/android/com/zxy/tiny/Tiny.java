// Replacement for the Tiny image compression library: compresses image files to JPEG files (one or a batch) off the main thread and answers on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tiny {

    private static final String TAG = "Tiny";
    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 76;

    private static final Tiny INSTANCE = new Tiny();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public FileSource source(File file) {
        return new FileSource(file);
    }

    public BatchSource source(String[] paths) {
        return new BatchSource(paths);
    }

    public static class FileCompressOptions {
        /** Where the JPEG goes; when null it goes beside the source as name_tiny.jpg. */
        public String outfile;
    }

    public static class BatchFileCompressOptions {
        /** Where each JPEG goes, by the sources' order; a missing entry goes beside its source. */
        public String[] outfiles;
    }

    public final class FileSource {
        private final File file;

        private FileSource(File file) {
            this.file = file;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(file);
        }
    }

    public final class BatchSource {
        private final String[] paths;

        private BatchSource(String[] paths) {
            this.paths = paths;
        }

        public BatchFileCompressEngine batchAsFile() {
            return new BatchFileCompressEngine(paths);
        }
    }

    public final class FileCompressEngine {
        private final File file;
        private FileCompressOptions options = new FileCompressOptions();

        private FileCompressEngine(File file) {
            this.file = file;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        /** Compresses the file; the callback gets success and the JPEG's path (null on failure). */
        public void compress(final FileCallback callback) {
            final String out = options.outfile;
            executor.execute(() -> {
                final String result = compressOne(file, out);
                if (callback != null) {
                    mainHandler.post(() -> callback.callback(result != null, result));
                }
            });
        }
    }

    public final class BatchFileCompressEngine {
        private final String[] paths;
        private BatchFileCompressOptions options = new BatchFileCompressOptions();

        private BatchFileCompressEngine(String[] paths) {
            this.paths = paths;
        }

        public BatchFileCompressEngine withOptions(BatchFileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        /**
         * Compresses every file. The callback gets the JPEG paths by the sources' order (null where a
         * source could not be read as a picture); success means at least one was compressed.
         */
        public void batchCompress(final FileBatchCallback callback) {
            final String[] sources = paths == null ? new String[0] : paths.clone();
            final String[] outs = options.outfiles;
            executor.execute(() -> {
                final String[] results = new String[sources.length];
                boolean any = false;
                for (int i = 0; i < sources.length; i++) {
                    String out = outs != null && i < outs.length ? outs[i] : null;
                    results[i] = sources[i] == null ? null : compressOne(new File(sources[i]), out);
                    any |= results[i] != null;
                }
                final boolean success = any;
                if (callback != null) {
                    mainHandler.post(() -> callback.callback(success, results));
                }
            });
        }
    }

    /** Decodes the picture (scaled down to MAX_SIDE) and writes it as JPEG; returns the path or null. */
    private static String compressOne(File source, String outfile) {
        if (source == null || !source.isFile()) {
            Log.w(TAG, "not a file: " + source);
            return null;
        }
        Bitmap bitmap;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(source, bounds);
            int sample = 1;
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            while (longest / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = decode(source, options);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + source, e);
            return null;
        }
        if (bitmap == null) {
            Log.w(TAG, "not a picture: " + source);
            return null;
        }
        File out;
        if (outfile != null && outfile.length() > 0) {
            out = new File(outfile);
        } else {
            String name = source.getName();
            int dot = name.lastIndexOf('.');
            out = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_tiny.jpg");
        }
        File parent = out.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                return null;
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot write " + out, e);
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private static Bitmap decode(File source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(source))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
