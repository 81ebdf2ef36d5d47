/*
 * Shared checks for the service classes that route an offline device, a transport exception or a
 * non-success HTTP status to the caller's onError. Each check returns true so the caller can stop
 * at once. Codes 512 to 514 are passed as statusCode to mark failures that did not come from the
 * server.
 */
package fi.obtelin.kamu.webservices;

import android.content.Context;

import com.google.gson.Gson;
import com.koushikdutta.ion.HeadersResponse;

import fi.obtelin.kamu.tools.AndroidUtils;

public class BaseService {

    public static Integer STATUS_CODE_NO_CONTENT = 204;
    public static Integer STATUS_CODE_FORBIDDEN = 403;
    public static Integer STATUS_CODE_ANDROID_EXCEPTION = 512;
    public static Integer STATUS_CODE_OFFLINE = 513;
    public static Integer STATUS_CODE_UNKNOWN_ERROR = 514;

    protected static Gson gson = new Gson();

    protected interface ErrorHandlers {
        void onError(String message, Integer statusCode);
    }

    public interface VoidResponse extends ErrorHandlers {
        void onSuccess();
    }

    protected static boolean hasException(Exception e, ErrorHandlers errorHandlers) {
        if (e == null) {
            return false;
        }
        errorHandlers.onError(e.getMessage(), STATUS_CODE_ANDROID_EXCEPTION);
        return true;
    }

    /**
     * Only 200 and 201 count as success. Any other status, including 204, is reported together
     * with the response message.
     */
    protected static boolean hasError(HeadersResponse response, ErrorHandlers errorHandlers) {
        int status = response.code();
        if (status != 200 && status != 201) {
            errorHandlers.onError(response.message(), status);
            return true;
        }
        return false;
    }

    /**
     * A null context returns true without calling onError, so the caller stops and no callback
     * fires.
     */
    protected static boolean isOffline(Context context, ErrorHandlers errorHandlers) {
        if (context == null) {
            return true;
        }
        if (!AndroidUtils.isNetworkAvailable(context)) {
            errorHandlers.onError("", STATUS_CODE_OFFLINE);
            return true;
        }
        return false;
    }
}
