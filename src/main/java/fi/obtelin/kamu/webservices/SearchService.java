/*
 * Runs a server search for a word and passes the parsed SearchItem list to a callback. It returns
 * the pending Future so the caller can keep or cancel it.
 */
package fi.obtelin.kamu.webservices;

import android.content.Context;
import android.net.Uri;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;

import fi.obtelin.kamu.entity.SearchItem;
import fi.obtelin.kamu.tools.IonService;

import java.util.List;

public class SearchService extends BaseService {

    public interface SearchResponse extends ErrorHandlers {
        void onSuccess(List<SearchItem> searchItemList);
    }

    /**
     * Returns null when offline or when the context is null, so callers cancelling the request
     * must check for null. The search word is URL encoded.
     */
    public static Future<Response<String>> search(Context context, String searchWord, SearchResponse searchResponse) {
        if (isOffline(context, searchResponse)) {
            return null;
        }

        Future<Response<String>> call = IonService.getBuilder(context, "/json/search?q=" + Uri.encode(searchWord))
                .asString()
                .withResponse();

        // Checks for an exception first, then the HTTP status, so only a 200 or 201 reply reaches
        // the parsing step.
        call.setCallback(((e, result) -> {
            if (hasException(e, searchResponse)) {
                return;
            }
            if (hasError(result.getHeaders(), searchResponse)) {
                return;
            }
            // The body arrives as a String, and SearchItem.fromJSON turns it into the list.
            List<SearchItem> searchItemList = SearchItem.fromJSON(result.getResult());
            searchResponse.onSuccess(searchItemList);
        }));
        return call;
    }

}
