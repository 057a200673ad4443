/*
 * Tracks app lifecycle events and installs a process-wide crash reporter. The single EventTracker
 * is created lazily by the holder class on the first getInstance call, and creating it replaces
 * the default uncaught-exception handler. Reports go to FunnyBridge as an event name plus a JSON
 * string.
 */
package com.belletec.eventAnalyzer.tracker;

import android.content.Context;

import com.belletec.eventAnalyzer.FunnyBridge;
import com.belletec.eventAnalyzer.tracker.event.AppEndEvent;
import com.belletec.eventAnalyzer.tracker.event.AppInstallEvent;
import com.belletec.eventAnalyzer.tracker.event.CrashEvent;
import com.belletec.eventAnalyzer.util.ByteUtils;
import com.belletec.eventAnalyzer.util.DebugLog;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class EventTracker {

    private static final class InstanceHolder {
        /**
         * The holder class is loaded, and the instance built, only when getInstance first reads
         * INSTANCE, so the crash handler is installed at that moment and only once.
         */
        private static final EventTracker INSTANCE = new EventTracker();
    }

    private EventTracker() {
        setupCrashHandler();
    }

    public static EventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void setupCrashHandler() {
        new CrashHandler().install();
    }

    public void reportInstall(Context context) {
        AppInstallEvent event = new AppInstallEvent();
        // The check reads the stored install time before getProperties writes it, so the event is
        // sent once; if getProperties fails before storing, the next call sends it again.
        if(event.isFirstInstall(context)) {
            JSONObject json = event.getProperties(context);
            FunnyBridge.getInstance().reportEvent(event.getName(), json.toString());
        }
    }

    public static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultHandler = null;

        public void install() {
            // The previous handler is saved before being replaced so that crashes are still passed
            // on to it afterwards.
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            StringWriter strWriter = new StringWriter();
            PrintWriter printer = new PrintWriter(strWriter);
            ex.printStackTrace(printer);

            Throwable currException = ex;
            // Each cause in the chain is printed after the top-level trace, in order from
            // outermost to innermost.
            while ((currException = currException.getCause()) != null) {
                currException.printStackTrace(printer);
            }
            printer.close();
            String errorMsg = strWriter.toString();

            // All four line-break forms become "<br>", so the stored crash reason is a single
            // line.
            errorMsg = errorMsg.replaceAll("(\r\n|\n\r|\n|\r)", "<br>");

            // Any failure while reporting is only logged. The previous handler is still called.
            try {
                // Keep the crash log within 20480 bytes of UTF-8
                byte[] errBytes = errorMsg.getBytes("UTF-8");
                if (errBytes.length > 20480) {
                    // If truncateToBytes returns null and the text has more than 10240 characters,
                    // only the first 10240 characters are kept.
                    byte[] errorData = ByteUtils.truncateToBytes(errorMsg, 20480);
                    if(errorData == null && errorMsg.length() > 10240) {
                        errorMsg = errorMsg.substring(0, 10240);
                    }else {
                        errorMsg = new String(errorData, "UTF-8");
                    }
                }
                // The crash event goes out before the app-end event, and both run on the crashing
                // thread.
                CrashEvent.report(errorMsg);
                AppEndEvent.report();

                try {
                    // After both events are handed over, the thread waits one second before the
                    // previous handler or the process kill runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    if(DebugLog.isDebugEnabled()) {
                        DebugLog.warn(e1.toString());
                    }
                }

            }catch (Throwable e) {
                if(DebugLog.isDebugEnabled()) {
                    DebugLog.info(e.toString());
                }
            }

            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, ex);
            } else {
                // With no previous handler, the process is killed and the runtime exits with
                // status 10.
                android.os.Process.killProcess(android.os.Process.myPid());
                Runtime.getRuntime().exit(10);
            }
        }
    }
}
