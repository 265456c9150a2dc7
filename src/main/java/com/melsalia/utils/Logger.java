/*
 * Process-wide singleton that, while AFConfig.DEBUG is set, sends each message to Logcat and also
 * appends it to a per-level text file on external storage. Plain messages go through writeLine,
 * while exceptions are written as multi-line blocks. Both paths get their BufferedWriter from
 * getWriter, which opens each level's file once and caches the writer in the shared writers map.
 * close shuts every cached writer and empties the map, so the next write reopens its file in
 * append mode.
 */
package com.melsalia.utils;

import android.os.Environment;
import android.util.Log;

import com.melsalia.constants.AFConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Logger utility com.melsalia.utils.Logger print message to console, and also can output
 * message to file.
 */
public class Logger {
    private static final String LEVEL_VERBOSE = "v";
    private static final String LEVEL_DEBUG = "d";
    private static final String LEVEL_INFO = "i";
    private static final String LEVEL_WARN = "w";
    private static final String LEVEL_ERROR = "e";
    private static final String LEVEL_DOWNLOAD = "c";
    private static final String LEVEL_PRINT = "p";
    /**
     * Created when the class loads; with the private constructor, getInstance always hands out
     * this one object.
     */
    private static Logger instance = new Logger();

    /**
     * Holds one open writer per level code, keyed for example by "i" for info; entries stay until
     * close.
     */
    private HashMap<String, BufferedWriter> writers;

    private Logger() {
        writers = new HashMap<String, BufferedWriter>();
    }

    private String getTimestamp() {
        // A new formatter is built on each call, and the pattern yields a 19-character stamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * Each entry is one tab-separated line of timestamp, tag and message. Flushing after every
     * line keeps the file current if the process stops, and IO errors are printed and swallowed,
     * so logging never throws to the caller.
     */
    private void writeLine(String level, String tag, String msg) {
        try {
            BufferedWriter writer = getWriter(level);
            // A null writer means external storage is not mounted, and the line is then dropped
            // silently.
            if (writer != null) {
                writer.append(getTimestamp());
                writer.append('\t');
                writer.append(tag);
                writer.append('\t');
                writer.append(msg);
                writer.append('\n');
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private BufferedWriter getWriter(String level) throws IOException {
        // This state is checked on every call, so files are touched only while storage is mounted.
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        BufferedWriter writer = null;
        if (writers.containsKey(level)) {
            writer = writers.get(level);
        } else {
            String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // For level "w" this gives <external storage root>/afsdk/Log_w.txt.
            String filename = baseDir + File.separatorChar + "afsdk" + "/Log_" + level + ".txt";
            File file = new File(filename);
            File parent = file.getParentFile();
            // On first use this creates the afsdk folder. Its result is not checked, so a failure
            // only shows when the FileWriter opens.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode keeps entries from earlier runs, and caching the writer means each
            // level's file is opened once.
            writer = new BufferedWriter(new FileWriter(file, true));
            writers.put(level, writer);
        }
        return writer;
    }

    public static Logger getInstance() {
        return instance;
    }

    /**
     * Writes an exception with its stack trace to the download log file.
     */
    public void c(String tag, Exception exception) {
        // Unlike the level methods, this ignores AFConfig.DEBUG and writes only to Log_c.txt, not
        // to Logcat.
        try {
            BufferedWriter writer = getWriter(LEVEL_DOWNLOAD);
            if (writer != null) {
                // Block layout: a "---------->tag,timestamp<----------" header, then the message,
                // then one line per stack frame, then an END marker.
                writer.append("---------->");
                writer.append(tag);
                writer.append(',');
                writer.append(getTimestamp());
                writer.append("<----------");
                writer.append('\n');
                String msg = exception.getMessage();
                writer.append(msg);
                writer.append('\n');
                StackTraceElement[] ele = exception.getStackTrace();
                for (StackTraceElement s : ele) {
                    writer.append(s.toString());
                    writer.append('\n');
                }

                writer.append("---------->");
                writer.append("END");
                writer.append("<----------");
                writer.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void close() {
        try {
            // Closing flushes each writer, and emptying the map afterwards makes getWriter reopen
            // files lazily on the next write.
            Collection<BufferedWriter> writers = this.writers.values();
            for (BufferedWriter writer : writers) {
                writer.close();
            }
            writers.clear();
            this.writers.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void d(String tag, String msg) {
        if (AFConfig.DEBUG) {
            // The line goes to the file first, then to Logcat; both steps are skipped when DEBUG
            // is off.
            writeLine(LEVEL_DEBUG, tag, msg);
            Log.d(tag, msg);
        }
    }


    public void downLoad(String tag, String msg) {
        if (AFConfig.DEBUG) {
            // This shares the file used by c, so plain lines and exception blocks interleave in
            // Log_c.txt; Logcat shows the message at warn priority.
            writeLine(LEVEL_DOWNLOAD, tag, msg);
            Log.w(tag, msg);
        }
    }

    public void e(String tag, Error err) {
        // The Error is wrapped so that the Exception overload formats it; since the logger is a
        // singleton, this is the same object.
        Logger.getInstance().e(tag, new Exception(err));
    }


    public void e(String tag, Exception e) {
        if (AFConfig.DEBUG) {
            // The stack trace goes to stderr as well as to Log_e.txt, with nothing sent to Logcat.
            e.printStackTrace();
            try {
                BufferedWriter writer = getWriter(LEVEL_ERROR);
                if (writer != null) {
                    writer.append("---------->");
                    writer.append(tag);
                    writer.append(',');
                    writer.append(getTimestamp());
                    writer.append("<----------");
                    writer.append('\n');
                    String msg = e.getMessage();
                    writer.append(msg);
                    writer.append('\n');
                    StackTraceElement[] ele = e.getStackTrace();
                    for (StackTraceElement s : ele) {
                        writer.append(s.toString());
                        writer.append('\n');
                    }

                    writer.append("---------->");
                    writer.append("END");
                    writer.append("<----------");
                    writer.flush();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }


    public void i(String tag, String msg) {
        if (AFConfig.DEBUG) {
            writeLine(LEVEL_INFO, tag, msg);
            Log.i(tag, msg);
        }
    }

    public void p(String tag, String msg) {
        if (AFConfig.DEBUG) {
            // The message goes to its own Log_p.txt, while Logcat shows it at debug priority, as d
            // does.
            writeLine(LEVEL_PRINT, tag, msg);
            Log.d(tag, msg);
        }
    }

    /**
     * 以v来打印log日志. v等级最低 其次为 I W E
     * 
     * @param tag
     *            TAG
     * @param msg
     *            Message
     */
    public void v(String tag, String msg) {
        if (AFConfig.DEBUG) {
            writeLine(LEVEL_VERBOSE, tag, msg);
            Log.v(tag, msg);
        }
    }

    public void w(String tag, String msg) {
        if (AFConfig.DEBUG) {
            writeLine(LEVEL_WARN, tag, msg);
            Log.w(tag, msg);
        }
    }

    public void w2(String tag, String msg) {
        // Logcat only, with no DEBUG check and no file write.
        Log.w(tag, msg);
    }
    
}
