/*
 * Copies a bundled asset or a file into a target folder under its own name. The data is first
 * streamed in 1024-byte chunks to a sibling ".tmp" file and then renamed, so the final path only
 * appears once the copy has finished. A failed rename throws IOException. Both copy methods return
 * early when the target already exists, so a file with that name is reused and never replaced.
 */
package com.evdanix.droidfix;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZipUtil {
    private static final int ENDHDR = 22;

    private static final int ENDSIG = 101010256;
    private static final int BUFFER_SIZE = 0x4000;

    static class CentralDirectory {
        long offset;
        long size;
    }

    public static File copyAsset(Context context, String assestName, File outputPath) throws IOException {
        File outputFile = new File(outputPath, assestName);
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs();
            InputStream is = context.getAssets().open(assestName);
            File tmpFile = new File(outputFile.getPath() + ".tmp");
            OutputStream os = new FileOutputStream(tmpFile);
            copyFile(is, os);
            is.close();
            os.close();
            if (!tmpFile.renameTo(outputFile)) {
                throw new IOException("Failed to rename " + tmpFile);
            }
        }
        return outputFile;
    }

    /**
     * Leaves both streams open; callers close them.
     */
    public static void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {

        byte[] b = new byte[1024];
        int n;
        while ((n = inputStream.read(b)) != -1) {
            outputStream.write(b, 0, n);
        }
    }

    public static File copyFile(File source, File outputPath) throws IOException {
        // The target is outputPath plus the source name, e.g. source /x/p1.jar into folder
        // /data/cache gives /data/cache/p1.jar.
        File outputFile = new File(outputPath, source.getName());
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs();
            InputStream is =new FileInputStream(source);
            File tmpFile = new File(outputFile.getPath() + ".tmp");
            OutputStream os = new FileOutputStream(tmpFile);
            copyFile(is, os);
            is.close();
            os.close();
            if (!tmpFile.renameTo(outputFile)) {
                throw new IOException("Failed to rename " + tmpFile);
            }
        }
        return outputFile;
    }

}
