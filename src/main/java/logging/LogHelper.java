package logging;

import android.content.Context;

import java.io.File;

/**
 * The app's log file: init sets its folder and name, under the app's files dir.
 */
public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();
    private File logFile;

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logDir, String logName) {
        File dir = new File(context.getFilesDir(), logDir);
        dir.mkdirs();
        logFile = new File(dir, new File(logName).getName() + ".log");
    }

    public File getLogFile() {
        return logFile;
    }
}
