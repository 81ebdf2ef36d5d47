/*
 * Robolectric tests of the main screen against the stub server. Each starts MainActivity through
 * Stub.launch, drives it through views, the toolbar menu or dialogs, and waits with Stub.await
 * until server answers reach the lists or a toast. Expected names and ids such as "Hengitol",
 * "tn-2" and "SL-1003" come from the stub server's data.
 */
package fi.obtelin.kamu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fi.obtelin.kamu.domain.Favorite;
import fi.obtelin.kamu.domain.dao.DatabaseHandler;
import fi.obtelin.kamu.domain.dao.FavoriteDAOImpl;
import fi.obtelin.kamu.tools.SharedPreferenceUtils;
import fi.obtelin.kamu.webservices.BaseWebService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void forgetDatabase() {
        // Clearing the singleton keeps the next test's getInstance call from reusing this test's
        // database handler.
        DatabaseHandler.sInstance = null;
    }

    private static ActivityController<MainActivity> start() {
        return Stub.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static RecyclerView list(MainActivity activity, int id, int size) {
        RecyclerView list = activity.findViewById(id);
        // The adapter count changes before layout creates rows, so the wait also needs the child
        // count; callers then read getChildAt(0).
        Stub.await(() -> list.getAdapter().getItemCount() == size && list.getChildCount() == size);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * performIdentifierAction on the toolbar's menu reaches onOptionsItemSelected, as a real tap
     * would.
     */
    private static void selectMenuItem(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void termsShowOnFirstStartOnlyUntilAccepted() {
        start();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        ((AlertDialog) terms).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferenceUtils.getShowTerms(RuntimeEnvironment.getApplication()));

        // Reset so that getLatestDialog sees only the second start; null proves the accepted terms
        // stay hidden.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void typingListsHitsAndTappingOneOpensItsTradeName() {
        MainActivity activity = start().get();
        EditText search = activity.findViewById(R.id.activity_main_search);
        search.setText("s");
        // "s" starts a request that "salb" cancels; the null toast below proves the cancellation
        // raised no error.
        search.setText("salb");
        RecyclerView hits = list(activity, R.id.activity_main_search_rv, 1);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(text(hits.getChildAt(0), R.id.search_item_text1).startsWith("Hengitol salbutamol"));

        hits.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeNameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tn-2", opened.getStringExtra("id"));
        assertEquals("Hengitol", opened.getStringExtra("name"));

        // The whole phrase is sent, so the first word alone matches no more.
        search.setText("salb kipu");
        list(activity, R.id.activity_main_search_rv, 0);
    }

    @Test
    public void searchShowsOfflineError() {
        MainActivity activity = start().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app reports the offline code, so showError's offline text is
        // expected; idle() is enough because no server answer is awaited.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.activity_main_search)).setText("salb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreListedReloadedOpenedAndToggledByTheirStar() {
        FavoriteDAOImpl dao = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getFavoriteDAO();
        // Saved before the start, so the first onResume loads it.
        dao.saveFavorite(new Favorite("SL-1003", Favorite.TYPE_TRADE_NAME));
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        View row = list(activity, R.id.activity_main_favorites_rv, 1).getChildAt(0);
        assertEquals("Virkeon", text(row, R.id.favorite_item_text1));
        assertEquals("ephedrine, caffeine", text(row, R.id.favorite_item_text2));

        // A tap outside the star opens the trade name; its id comes from the trade-name list at
        // the same position.
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeNameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tn-3", opened.getStringExtra("id"));

        // The row is not reloaded, so the same view serves both taps: the first deletes, the
        // second saves again.
        row.findViewById(R.id.favorite_item_icon).performClick();
        assertNull(dao.getFavorite("SL-1003", Favorite.TYPE_TRADE_NAME));
        row.findViewById(R.id.favorite_item_icon).performClick();
        assertTrue(dao.getFavorite("SL-1003", Favorite.TYPE_TRADE_NAME) != null);

        dao.saveFavorite(new Favorite("SL-1001", Favorite.TYPE_TRADE_NAME));
        // Pausing and resuming runs loadFavorites again, which now finds two saved licences.
        controller.pause().resume();
        list(activity, R.id.activity_main_favorites_rv, 2);
    }

    @Test
    public void menuOpensTrainingAndInfoPages() {
        MainActivity activity = start().get();
        selectMenuItem(activity, R.id.menu_training);
        assertEquals(TrainingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Parallel arrays: the item at index i must open the URL at index i.
        int[] items = { R.id.menu_contact_info, R.id.menu_international, R.id.menu_ilmo };
        String[] urls = { BaseWebService.getContactInfoUrl(), BaseWebService.getInternationalUrl(), BaseWebService.getILMOUrl() };
        for (int i = 0; i < items.length; i++) {
            selectMenuItem(activity, items[i]);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(urls[i], page.getDataString());
        }
    }

    @Test
    public void feedbackIsSentAsJsonObject() {
        MainActivity activity = start().get();
        selectMenuItem(activity, R.id.menu_feedback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The view given to setView sits in the dialog's custom container; the EditText created in
        // onOptionsItemSelected is its first child.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        input.setText("Clear and quick");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so the check fails quietly and the
        // wait goes on.
        Stub.await(() -> "Thank you for your feedback".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The stub server keeps every feedback body it receives; only the latest one is checked.
        assertEquals("Clear and quick", Stub.server.feedbacks.get(Stub.server.feedbacks.size() - 1).get("text").getAsString());
    }
}
