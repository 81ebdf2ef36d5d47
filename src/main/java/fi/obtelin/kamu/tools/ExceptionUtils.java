/*
 * Logs a caught exception with its full stack trace through java.util.logging. The four public
 * methods fix the level and delegate to writeExceptionToLog, which builds one message from
 * location, text and trace and sends it to the logger method for that level. A null location or
 * message becomes empty text.
 */
package fi.obtelin.kamu.tools;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExceptionUtils {

    private final static Logger log = Logger.getLogger(ExceptionUtils.class.getName());

    public static void writeConfigExceptionToLog(String msg, Exception e, String location) {
        writeExceptionToLog(msg, e, Level.CONFIG, location);
    }

    public static void writeInfoExceptionToLog(String msg, Exception e, String location) {
        writeExceptionToLog(msg, e, Level.INFO, location);
    }

    public static void writeWarningExceptionToLog(String msg, Exception e, String location) {
        writeExceptionToLog(msg, e, Level.WARNING, location);
    }

    public static void writeSevereExceptionToLog(String msg, Exception e, String location) {
        writeExceptionToLog(msg, e, Level.SEVERE, location);
    }

    /**
     * A Level other than the four handled ones logs nothing; only the public wrappers call this,
     * each with one of those four.
     */
    private static void writeExceptionToLog(String msg, Exception e, Level level, String location) {
        // Writing stack trace into string, then log msg, method name loc and str.
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);

            // Example: location "load" and msg "bad id" give "Exception caught in load. bad id "
            // followed by the trace.
            String str = "Exception caught in " + ((location == null)?"":location) + ". " + ((msg ==null)?"":msg) + " " + sw.toString();

            if (level.equals(Level.CONFIG)) {
                log.config(str);
            } else if (level.equals(Level.INFO)) {
                log.info(str);
            } else if (level.equals(Level.WARNING)) {
                log.warning(str);
            } else if (level.equals(Level.SEVERE)) {
                log.severe(str);
            }

            // StringWriter.close declares IOException, hence that catch; any other failure, such
            // as a null e, is logged as a generic error instead of propagating to the caller.
            sw.close();
            pw.close();
        } catch (IOException iox) {
            log.severe("ERROR writing log");
        } catch (Exception ex) {
            log.severe("ERROR writing log");
        }
    }
}
