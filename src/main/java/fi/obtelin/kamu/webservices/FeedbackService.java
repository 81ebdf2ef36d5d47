/*
 * Posts a feedback JSON object to the server and reports the outcome through an AddResponse
 * callback.
 */
package fi.obtelin.kamu.webservices;

import android.content.Context;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;

import fi.obtelin.kamu.tools.IonService;

public class FeedbackService extends BaseService {

    public interface AddResponse extends ErrorHandlers {
        void onSuccess();
    }

    /**
     * Returns at once when offline. Otherwise it sends the body, and the callback checks for an
     * exception before the status, so onSuccess runs only after a 200 or 201 reply. The response
     * text is not read.
     */
    public static void addFeedback(Context context, JsonObject feedback, AddResponse addResponse) {
        if (isOffline(context, addResponse)) {
            return;
        }

        Future<Response<String>> call = IonService.getBuilder(context, "/json/feedbacks/add")
                .setJsonObjectBody(feedback)
                .asString()
                .withResponse();

        call.setCallback(((e, result) -> {
            if (hasException(e, addResponse)) {
                return;
            }
            if (hasError(result.getHeaders(), addResponse)) {
                return;
            }
            addResponse.onSuccess();
        }));
    }
}
