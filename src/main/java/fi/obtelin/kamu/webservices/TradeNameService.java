/*
 * Fetches trade names from the server: a list selected by sales licences, sent with a page JSON
 * body, or a single entry by id. The parsed result goes to a ListResponse or GetResponse callback.
 * Both methods follow the BaseService flow: an offline check, the request, then exception and
 * status checks before parsing.
 */
package fi.obtelin.kamu.webservices;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;

import fi.obtelin.kamu.entity.TradeName;
import fi.obtelin.kamu.tools.IonService;

import java.util.List;

public class TradeNameService extends BaseService {

    public interface ListResponse extends ErrorHandlers {
        void onSuccess(List<TradeName> result);
    }

    public interface GetResponse extends ErrorHandlers {
        void onSuccess(TradeName result);
    }

    /**
     * Posts page as the JSON body and expects a JSON array, which TradeName.fromJSONArray
     * converts. The Future is not returned to the caller.
     */
    public static void findTradeNamesBySalesLicences(Context context, JsonObject page, ListResponse getListResponse) {
        if (isOffline(context, getListResponse)) {
            return;
        }

        Future<Response<JsonArray>> call = IonService.getBuilder(context, "/json/tradenames/saleslicences")
                .setJsonObjectBody(page)
                .asJsonArray()
                .withResponse();

        // Reports an exception or a non-200/201 status and stops; only a successful reply is
        // parsed.
        call.setCallback(((e, result) -> {
            if (hasException(e, getListResponse)) {
                return;
            }
            if (hasError(result.getHeaders(), getListResponse)) {
                return;
            }
            List<TradeName> tradeNameList = TradeName.fromJSONArray(result.getResult());
            getListResponse.onSuccess(tradeNameList);
        }));
    }

    /**
     * Sends tradeNameId as the id query parameter and expects one JSON object, which
     * TradeName.fromJSON converts.
     */
    public static void getTradeName(Context context, String tradeNameId, GetResponse getResponse) {
        if (isOffline(context, getResponse)) {
            return;
        }

        Future<Response<JsonObject>> call = IonService.getBuilder(context, "/json/tradenames?id=" + tradeNameId)
                .asJsonObject()
                .withResponse();

        call.setCallback(((e, result) -> {
            if (hasException(e, getResponse)) {
                return;
            }
            if (hasError(result.getHeaders(), getResponse)) {
                return;
            }
            TradeName tradeName = TradeName.fromJSON(result.getResult());
            getResponse.onSuccess(tradeName);
        }));
    }
}
