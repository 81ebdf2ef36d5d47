/*
 * Robolectric tests of the trade name screen against the stub server. Most open a record through
 * Stub.openTradeName, which waits until the content view is shown, then read its views or tap rows
 * and check the browser intent that was started. Two tests use Stub.launchTradeName to act before
 * the record arrives or when it never does. The stub's records tn-1 to tn-4 cover the four
 * prohibition types, and tn-0 is unknown to it.
 */
package fi.obtelin.kamu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fi.obtelin.kamu.domain.dao.DatabaseHandler;
import fi.obtelin.kamu.tools.AndroidUtils;

@RunWith(RobolectricTestRunner.class)
public class TradeNameActivityTest {

    @After
    public void forgetDatabase() {
        // Without this, the next test's getInstance call would reuse this test's database handler
        // and its saved favourites.
        DatabaseHandler.sInstance = null;
    }

    private static String text(TradeNameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(TradeNameActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // itemView would then throw; openTradeName's extra idle lets the lists lay out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsEveryPartOfTheLoadedRecord() {
        // tn-2 is the record that is prohibited under conditions, so it fills the conditions, WADA
        // and dispensation sections.
        TradeNameActivity activity = Stub.openTradeName("tn-2", "Hengitol");

        assertEquals("Hengitol", text(activity, R.id.activity_trade_name_title_text));
        assertEquals("Prohibited under conditions", text(activity, R.id.activity_trade_name_title_icon_text));
        assertEquals("Keksitty Lääke Oy", text(activity, R.id.activity_trade_name_company_name_value));
        assertEquals("inhalation spray", text(activity, R.id.activity_trade_name_dosage_form_value));
        assertEquals("0.1 mg/annos", text(activity, R.id.activity_trade_name_strength_value));
        assertEquals("inhalation, nasal", text(activity, R.id.activity_trade_name_admin_routes_value));
        assertEquals("AP substances: etanoli", text(activity, R.id.activity_trade_name_ap_substances));

        View substance = row(activity, R.id.activity_trade_name_substances_rv, 0);
        assertEquals("salbutamol", ((TextView) substance.findViewById(R.id.trade_name_substance_item_text1)).getText().toString());
        // The prohibition condition code and WADA class are shown per substance row.
        assertEquals("A", ((TextView) substance.findViewById(R.id.trade_name_substance_item_prohibition_conditions)).getText().toString());
        assertEquals("S3", ((TextView) substance.findViewById(R.id.trade_name_substance_item_wada_hierarchy)).getText().toString());
        assertEquals("Prohibited under conditions", ((TextView) substance.findViewById(R.id.trade_name_substance_item_icon_text)).getText().toString());

        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.activity_trade_name_conditions).isShown());
        View condition = row(activity, R.id.activity_trade_name_conditions_rv, 0);
        assertEquals("Allowed when inhaled in therapeutic doses.",
                ((TextView) condition.findViewById(R.id.prohibition_condition_item_description)).getText().toString());
        assertTrue(activity.findViewById(R.id.activity_trade_name_wada_hierarchy).isShown());
        assertEquals("S3", ((TextView) row(activity, R.id.activity_trade_name_wada_hierarchy_rv, 0)
                .findViewById(R.id.wada_hierarchy_label)).getText().toString());
        assertTrue(activity.findViewById(R.id.activity_trade_name_dispensation).isShown());
        assertTrue(text(activity, R.id.activity_trade_name_dispensation_text).contains("therapeutic use exemption"));
        // The regex must match the whole text and "." skips line breaks, so this expects a
        // four-digit number on a single line.
        assertTrue(text(activity, R.id.activity_trade_name_discharge_text).matches(".*\\d{4}.*"));
    }

    @Test
    public void popupMessageShowsAndItsButtonClosesIt() {
        TradeNameActivity activity = Stub.openTradeName("tn-3", "Virkeon");
        // tn-3's record brings up a popup, a DialogFragment kept under the tag "TermsDialog".
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TermsDialog");
        assertNotNull(popup);
        assertTrue(popup.getDialog().isShowing());
        assertEquals("Note", ((TextView) popup.getDialog().findViewById(R.id.fragment_popup_message_dialog_title)).getText().toString());

        popup.getDialog().findViewById(R.id.fragment_popup_message_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close button and an idle, the fragment is gone from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TermsDialog"));
    }

    @Test
    public void statusIconTextAndDispensationFollowTheFourProhibitionTypes() {
        // Each row gives the record id, the label expected as both icon text and content
        // description, and whether the dispensation section is shown; only "Allowed" hides it.
        String[][] cases = {
                { "tn-1", "Allowed", "false" },
                { "tn-2", "Prohibited under conditions", "true" },
                { "tn-3", "Prohibited", "true" },
                { "tn-4", "Not defined", "true" },
        };
        for (String[] c : cases) {
            // Each case opens a new activity; the empty name is not checked here.
            TradeNameActivity activity = Stub.openTradeName(c[0], "");
            assertEquals(c[1], text(activity, R.id.activity_trade_name_title_icon_text));
            assertEquals(c[1], activity.findViewById(R.id.activity_trade_name_prohibition_type).getContentDescription());
            assertEquals(Boolean.parseBoolean(c[2]), activity.findViewById(R.id.activity_trade_name_dispensation).isShown());
        }
    }

    @Test
    public void medicineInfoLinkSubstanceHierarchyAndWadaRowsOpenTheBrowser() {
        TradeNameActivity activity = Stub.openTradeName("tn-2", "Hengitol");
        // Hierarchy links are the server URL plus "/en/dopingsubstances/#" and the WADA code, here
        // S3 for tn-2.
        String hierarchyUrl = AndroidUtils.getServerURL() + "/en/dopingsubstances/#S3";

        activity.findViewById(R.id.activity_trade_name_medicine_info_link).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The medicine info link opens the URL from the record itself.
        assertEquals("https://medicines.example/hengitol", link.getDataString());

        row(activity, R.id.activity_trade_name_substances_rv, 0)
                .findViewById(R.id.trade_name_substance_item_wada_hierarchy).performClick();
        Intent substance = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, substance.getAction());
        assertEquals(hierarchyUrl, substance.getDataString());

        row(activity, R.id.activity_trade_name_wada_hierarchy_rv, 0).performClick();
        Intent wada = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wada.getAction());
        assertEquals(hierarchyUrl, wada.getDataString());

        // tn-1 has two WADA classes, so position 1 is the second row, P1, with its own anchor.
        TradeNameActivity twoClasses = Stub.openTradeName("tn-1", "Kipunol");
        RecyclerView.ViewHolder second = ((RecyclerView) twoClasses.findViewById(R.id.activity_trade_name_wada_hierarchy_rv))
                .findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        assertEquals("P1", ((TextView) second.itemView.findViewById(R.id.wada_hierarchy_label)).getText().toString());
        second.itemView.performClick();
        Intent p1 = shadowOf(twoClasses).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, p1.getAction());
        assertEquals(AndroidUtils.getServerURL() + "/en/dopingsubstances/#P1", p1.getDataString());
    }

    @Test
    public void unknownIdShowsTheServiceErrorAndStopsTheProgress() {
        // launchTradeName is used because openTradeName would wait for content that never appears.
        TradeNameActivity activity = Stub.launchTradeName("tn-0", "Unknown");
        Stub.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Service error 404 Not Found", ShadowToast.getTextOfLatestToast());
        // The progress indicator must be hidden after the error as well as after success.
        assertFalse(activity.findViewById(R.id.activity_trade_name_progress).isShown());
    }

    @Test
    public void starSavesAndDeletesTheFavouriteAndReopeningShowsIt() {
        // launchTradeName lets the star be tapped before the record has loaded.
        TradeNameActivity activity = Stub.launchTradeName("tn-1", "Kipunol");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem star = toolbar.getMenu().findItem(R.id.menu_star);
        // A tap while the record is still loading does nothing.
        toolbar.getMenu().performIdentifierAction(R.id.menu_star, 0);
        assertFalse(star.isChecked());
        Stub.await(() -> activity.findViewById(R.id.activity_trade_name_content).isShown());
        // Still unchecked once loaded, which proves the early tap saved nothing.
        assertFalse(star.isChecked());

        toolbar.getMenu().performIdentifierAction(R.id.menu_star, 0);
        assertTrue(star.isChecked());
        // The content description flips with the state, so the checked star offers removal.
        assertEquals("Remove from favourites", star.getContentDescription());
        // The favourite is stored under tn-1's sales licence "SL-1001" and the type "TRADE_NAME".
        assertNotNull(DatabaseHandler.getInstance(activity).getFavoriteDAO().getFavorite("SL-1001", "TRADE_NAME"));

        TradeNameActivity reopened = Stub.openTradeName("tn-1", "Kipunol");
        Toolbar reopenedToolbar = reopened.findViewById(R.id.toolbar);
        // A new screen reads the star state back from the database.
        assertTrue(reopenedToolbar.getMenu().findItem(R.id.menu_star).isChecked());

        reopenedToolbar.getMenu().performIdentifierAction(R.id.menu_star, 0);
        assertFalse(reopenedToolbar.getMenu().findItem(R.id.menu_star).isChecked());
        // Unstarring on the reopened screen deletes the stored favourite.
        assertNull(DatabaseHandler.getInstance(activity).getFavoriteDAO().getFavorite("SL-1001", "TRADE_NAME"));
    }
}
