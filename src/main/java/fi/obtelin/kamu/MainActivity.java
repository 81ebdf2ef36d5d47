/*
 * Runs the main screen: each edit of the search field cancels the running search request and
 * starts a new one, and its hits replace the favourites list, while every resume rebuilds the
 * favourites from the local database through a trade-name request. The two RecyclerViews swap
 * visibility, and the click callbacks index the lists kept in searchItems, favorites and
 * favoriteTradeNames by adapter position, so those fields must match what the adapters show. A
 * terms dialog blocks the screen while a stored flag asks for it, and the options menu opens other
 * screens, browser pages or a feedback dialog. Request errors become a toast through showError.
 */
package fi.obtelin.kamu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;

import fi.obtelin.kamu.adapters.FavoriteAdapter;
import fi.obtelin.kamu.adapters.SearchAdapter;
import fi.obtelin.kamu.domain.Favorite;
import fi.obtelin.kamu.domain.dao.DatabaseHandler;
import fi.obtelin.kamu.domain.dao.FavoriteDAOImpl;
import fi.obtelin.kamu.entity.SearchItem;
import fi.obtelin.kamu.entity.TradeName;
import fi.obtelin.kamu.tools.SharedPreferenceUtils;
import fi.obtelin.kamu.tools.StringUtils;
import fi.obtelin.kamu.webservices.BaseService;
import fi.obtelin.kamu.webservices.BaseWebService;
import fi.obtelin.kamu.webservices.FeedbackService;
import fi.obtelin.kamu.webservices.SearchService;
import fi.obtelin.kamu.webservices.TradeNameService;

import java.util.List;

/**
 * The launcher: searches trade names as the user types, lists the saved favourites, and opens the
 * training, info and feedback pages from its menu. Shows the terms until they are accepted.
 */
public class MainActivity extends AppCompatActivity implements
        SearchAdapter.SearchAdapterClickListener,
        FavoriteAdapter.FavoriteAdapterClickListener {

    public final static String TAG = "Main";

    /**
     * Taken from the DatabaseHandler singleton in onCreate, before the first onResume needs it to
     * read favourites; star taps also delete and save through it.
     */
    private FavoriteDAOImpl favoriteDAO = null;

    private RecyclerView searchRv = null;
    private SearchAdapter searchAdapter = null;
    /**
     * The last successful search result, handed to the adapter as the same list, so searchOnClick
     * can map a tapped position back to its item. It stays null until the first answer and keeps
     * old hits while the favourites are shown.
     */
    private List<SearchItem> searchItems = null;
    /**
     * The request in flight, kept so the next edit can cancel it and so onError can tell a
     * cancellation from a real failure.
     */
    private Future<Response<String>> searchCall = null;

    private RecyclerView favoritesRv = null;
    private FavoriteAdapter favoriteAdapter = null;
    /**
     * Set together with favorites from one result; favoriteOnClick uses one position for both
     * lists, so they must keep the same length and order.
     */
    private List<TradeName> favoriteTradeNames = null;
    private List<Favorite> favorites = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // onCreate runs before onResume, so the DAO exists when loadFavorites first reads it.
        favoriteDAO = DatabaseHandler.getInstance(this).getFavoriteDAO();

        searchRv = findViewById(R.id.activity_main_search_rv);
        // The activity implements the adapter's click listener, so taps on hits come back to
        // searchOnClick.
        searchAdapter = new SearchAdapter(this, this);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.setAdapter(searchAdapter);

        favoritesRv = findViewById(R.id.activity_main_favorites_rv);
        favoriteAdapter = new FavoriteAdapter(this, this);
        favoritesRv.setLayoutManager(new LinearLayoutManager(this));
        favoritesRv.setAdapter(favoriteAdapter);

        EditText searchField = findViewById(R.id.activity_main_search);
        // afterTextChanged also fires for setText, so typing "salb" can start up to four requests,
        // each cancelling the one before.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which brings the favourites
                // back instead of searching.
                search(s.toString().trim());
            }
        });

        // The dialog appears on every onCreate until accepted; setCancelable(false) stops back or
        // outside taps from dismissing it, so only the accept button clears the flag.
        if (SharedPreferenceUtils.getShowTerms(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.activity_main_terms_title)
                    .setMessage(R.string.activity_main_terms)
                    .setCancelable(false)
                    .setPositiveButton(R.string.activity_main_accept,
                            (dialog, which) -> SharedPreferenceUtils.setShowTerms(this, false))
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favourites changed on another screen, and on first
        // start it runs right after onCreate.
        loadFavorites();
    }

    /**
     * Shows the hits for the word in place of the favourites; an empty word shows the favourites
     * again. The request for the previous word is cancelled.
     */
    private void search(String word) {
        if (searchCall != null) {
            // cancel() must run while the field still points at the old request: its onError fires
            // at once and reads this field to see the cancellation, so nulling first would turn it
            // into an error toast.
            searchCall.cancel();
            searchCall = null;
        }
        // Example: "" gives searching false, so favourites are shown and no request is sent.
        boolean searching = word.length() > 0;
        searchRv.setVisibility(searching ? View.VISIBLE : View.GONE);
        favoritesRv.setVisibility(searching ? View.GONE : View.VISIBLE);
        if (!searching) {
            // The adapter keeps its old hits while hidden, so they show again briefly on the next
            // search until its answer replaces them.
            return;
        }
        searchCall = SearchService.search(this, word, new SearchService.SearchResponse() {
            @Override
            public void onSuccess(List<SearchItem> searchItemList) {
                searchItems = searchItemList;
                searchAdapter.setItems(searchItemList);
            }

            @Override
            public void onError(String message, Integer code) {
                // cancel() reports here at once for the request it replaces; that is no error.
                if (searchCall != null && searchCall.isCancelled()) {
                    return;
                }
                showError(MainActivity.this, message, code);
            }
        });
    }

    /**
     * Loads the saved favourites' trade names from the service by their sales licence ids.
     */
    private void loadFavorites() {
        // Built fresh from the database each time; with no favourites an empty array is still
        // sent.
        JsonArray salesLicences = new JsonArray();
        for (Favorite favorite : favoriteDAO.findFavorites()) {
            salesLicences.add(favorite.getSalesLicenceId());
        }
        JsonObject page = new JsonObject();
        // The request body is {"salesLicences": [id, ...]}.
        page.add("salesLicences", salesLicences);
        TradeNameService.findTradeNamesBySalesLicences(this, page, new TradeNameService.ListResponse() {
            @Override
            public void onSuccess(List<TradeName> result) {
                favoriteTradeNames = result;
                // The order of result fixes the row positions that favoriteOnClick indexes.
                favorites = Favorite.fromTradeNames(result);
                favoriteAdapter.setItems(favorites);
            }

            @Override
            public void onError(String message, Integer code) {
                showError(MainActivity.this, message, code);
            }
        });
    }

    /**
     * Calling equals on the constant means a null code falls through to the general message
     * instead of throwing; a null message is shown as empty text.
     */
    static void showError(Context context, String message, Integer code) {
        String text = BaseService.STATUS_CODE_OFFLINE.equals(code)
                ? context.getString(R.string.activity_main_offline)
                : context.getString(R.string.activity_main_error, code, StringUtils.emptyIfNull(message));
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    private void openTradeName(String id, String name) {
        Intent i = new Intent(this, TradeNameActivity.class);
        // TradeNameActivity is started with the extras "id" and "name", the same keys the tests
        // build by hand.
        i.putExtra("id", id);
        i.putExtra("name", name);
        startActivity(i);
    }

    @Override
    public void searchOnClick(int itemId, int position) {
        // Taps with a position outside the current list are ignored rather than throwing.
        if (searchItems != null && position >= 0 && position < searchItems.size()) {
            SearchItem item = searchItems.get(position);
            openTradeName(item.getId(), item.getName());
        }
    }

    @Override
    public void favoriteOnClick(int itemId, int position) {
        if (favorites == null || position < 0 || position >= favorites.size()) {
            return;
        }
        Favorite favorite = favorites.get(position);
        // The star icon's view id tells a star tap from a tap on the rest of the row.
        if (itemId == R.id.favorite_item_icon) {
            // The star removes the favourite and a second tap saves it again; the row stays
            // until the list is reloaded.
            if (favorite.getChecked()) {
                // The flag read before the flip decides the database action; the flip follows so
                // the redrawn star matches the database.
                favoriteDAO.delete(favorite);
            } else {
                favoriteDAO.saveFavorite(favorite);
            }
            favorite.setChecked(!favorite.getChecked());
            // Only this row is redrawn, which keeps a removed favourite visible until the next
            // loadFavorites.
            favoriteAdapter.notifyItemChanged(position);
        } else {
            // The trade name's key string is sent as the id; in the tests the favourite "SL-1003"
            // opens "tn-3".
            TradeName tradeName = favoriteTradeNames.get(position);
            openTradeName(tradeName.getKeyString(), tradeName.getName());
        }
    }

    private void sendFeedback(String text) {
        JsonObject feedback = new JsonObject();
        // The body is {"text": ...}; empty text is sent as well.
        feedback.addProperty("text", text);
        FeedbackService.addFeedback(this, feedback, new FeedbackService.AddResponse() {
            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, R.string.activity_main_feedback_sent, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String message, Integer code) {
                showError(MainActivity.this, message, code);
            }
        });
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled branch falls through to return true; unknown ids go to the superclass.
        int selectedId = item.getItemId();
        if (selectedId == R.id.menu_training) {
            startActivity(new Intent(this, TrainingActivity.class));
        } else if (selectedId == R.id.menu_contact_info) {
            openUrl(BaseWebService.getContactInfoUrl());
        } else if (selectedId == R.id.menu_international) {
            openUrl(BaseWebService.getInternationalUrl());
        } else if (selectedId == R.id.menu_ilmo) {
            openUrl(BaseWebService.getILMOUrl());
        } else if (selectedId == R.id.menu_feedback) {
            // A new field per dialog; the send lambda captures it and reads its text only when the
            // button is pressed.
            EditText input = new EditText(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.menu_feedback)
                    .setView(input)
                    .setPositiveButton(R.string.activity_main_send, (dialog, which) -> sendFeedback(input.getText().toString()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
