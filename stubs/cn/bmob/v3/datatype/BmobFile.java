// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3.datatype;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/**
 * "Uploading" copies the file into bmob-files/ under the files dir of the context given to
 * Bmob.initialize (java.io.tmpdir without one); the file URL then points at that copy.
 */
public class BmobFile {
    private final File file;
    private String url;

    public BmobFile(File file) { this.file = file; }

    /** A file: URL of the uploaded copy; null until the upload has answered done(null). */
    public String getFileUrl() { return url; }

    /** Copies now; then posts onProgress 25, 50, 75, 100 and done (a BmobException if the file is missing). */
    public void uploadblock(final UploadFileListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final File copy;
        try {
            if (file == null || !file.isFile()) throw new IOException("file not found: " + file);
            Context c = Bmob.getApplicationContext();
            File dir = new File(c != null && c.getFilesDir() != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "bmob-files");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            copy = new File(dir, UUID.randomUUID().toString().substring(0, 8) + "-" + file.getName());
            Files.copy(file.toPath(), copy.toPath());
        } catch (IOException e) {
            final BmobException error = new BmobException(9016, "upload failed: " + e.getMessage());
            main.post(() -> listener.done(error));
            return;
        }
        for (int p = 25; p <= 100; p += 25) {
            final Integer percent = p;
            main.post(() -> listener.onProgress(percent));
        }
        main.post(() -> { url = copy.toURI().toString(); listener.done(null); });
    }
}
