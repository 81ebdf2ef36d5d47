/*
 * Shows the details of one trade name, whose id and name arrive as intent extras, and lets the
 * user mark it as a favourite. onCreate binds the views and three list adapters, then asks
 * TradeNameService for the record. Its success callback passes the result to setTradeName, which
 * fills every section and sets the star from the favourites table. The star, the medicine-info
 * link and the two list adapters all read the loaded record from the tradeName field, and the star
 * also depends on menuItemStar, which onCreateOptionsMenu sets.
 */
package fi.obtelin.kamu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import fi.obtelin.kamu.adapters.ProhibitionConditionsAdapter;
import fi.obtelin.kamu.adapters.TradeNameSubstanceAdapter;
import fi.obtelin.kamu.adapters.WadaHierarchyAdapter;
import fi.obtelin.kamu.domain.Favorite;
import fi.obtelin.kamu.domain.dao.DatabaseHandler;
import fi.obtelin.kamu.domain.dao.FavoriteDAOImpl;
import fi.obtelin.kamu.entity.PopupMessage;
import fi.obtelin.kamu.entity.ProhibitionCondition;
import fi.obtelin.kamu.entity.TradeName;
import fi.obtelin.kamu.entity.TradeNameSubstance;
import fi.obtelin.kamu.fragment.PopupMessageDialogFragment;
import fi.obtelin.kamu.tools.AndroidUtils;
import fi.obtelin.kamu.tools.DateUtils;
import fi.obtelin.kamu.tools.StringUtils;
import fi.obtelin.kamu.webservices.TradeNameService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeNameActivity extends AppCompatActivity implements
        View.OnClickListener,
        TradeNameSubstanceAdapter.TradeNameSubstanceAdapterClickListener,
        WadaHierarchyAdapter.WadaHierarchyAdapterClickListener {

    public final static String TAG = "TradeName";

    /**
     * Taken from the DatabaseHandler singleton in onCreate; used both to read the favourite state
     * after loading and to save or delete it when the star is toggled.
     */
    private FavoriteDAOImpl favoriteDAO = null;

    /**
     * Stays null until the service's onSuccess hands over a record; the star, link and list click
     * handlers all read it from here.
     */
    private TradeName tradeName = null;
    private LinearLayoutCompat content = null;
    private ProgressBar progressBar = null;
    private MaterialTextView mTitleTextTv;
    private AppCompatImageView mTitleIconIv;
    private MaterialTextView mTitleIconTextTv;

    private CardView dispensationView    = null;
    private MaterialTextView companyNameView   = null;
    private MaterialTextView strengthView      = null;
    private MaterialTextView adminRoutesView   = null;
    private MaterialTextView dosageFormView    = null;
    private MaterialTextView medicineInfoLinkView = null;

    private MaterialTextView dispensationText = null;
    private MaterialTextView dischargeText = null;
    private MaterialTextView apSubstancesText = null;

    private RecyclerView substancesRv = null;
    private TradeNameSubstanceAdapter substancesAdapter = null;

    private CardView conditionsContainer    = null;
    private RecyclerView conditionsRv       = null;
    private ProhibitionConditionsAdapter conditionsAdapter = null;

    private CardView wadaHierarchyContainer    = null;
    private RecyclerView wadaHierarchyRv       = null;
    private WadaHierarchyAdapter wadaHierarchyAdapter = null;

    private ImageView prohibitionTypeView = null;

    /**
     * Found in onCreateOptionsMenu; updateStarMenuItem writes its icon and checked state, and
     * onOptionsItemSelected reads the checked state back to decide the next toggle.
     */
    private MenuItem menuItemStar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must hold "id", which is sent to the service, and "name", which is shown in
        // the toolbar and the title at once, before any data arrives.
        Bundle b = getIntent().getExtras();

        favoriteDAO = DatabaseHandler.getInstance(this).getFavoriteDAO();

        String tradeNameId = b.getString("id");
        String tradeNameText = b.getString("name");

        setContentView(R.layout.activity_trade_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(tradeNameText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prohibitionTypeView = findViewById(R.id.activity_trade_name_prohibition_type);
        content = findViewById(R.id.activity_trade_name_content);
        progressBar = findViewById(R.id.activity_trade_name_progress);

        mTitleTextTv = findViewById(R.id.activity_trade_name_title_text);
        mTitleTextTv.setText(tradeNameText);

        mTitleIconIv = findViewById(R.id.activity_trade_name_title_icon);
        mTitleIconTextTv = findViewById(R.id.activity_trade_name_title_icon_text);

        dispensationView = findViewById(R.id.activity_trade_name_dispensation);
        companyNameView  = findViewById(R.id.activity_trade_name_company_name_value);
        dosageFormView   = findViewById(R.id.activity_trade_name_dosage_form_value);
        strengthView     = findViewById(R.id.activity_trade_name_strength_value);
        adminRoutesView  = findViewById(R.id.activity_trade_name_admin_routes_value);
        medicineInfoLinkView = findViewById(R.id.activity_trade_name_medicine_info_link);
        medicineInfoLinkView.setOnClickListener(this);

        dispensationText = findViewById(R.id.activity_trade_name_dispensation_text);
        // The dispensation text is HTML, and LinkMovementMethod makes the links inside it respond
        // to taps.
        dispensationText.setText(AndroidUtils.fromHtml(this, getString(R.string.dispensation_text)));
        dispensationText.setMovementMethod(LinkMovementMethod.getInstance());

        dischargeText = findViewById(R.id.activity_trade_name_discharge_text);
        // The current year from DateUtils fills the placeholder in the discharge text.
        dischargeText.setText(AndroidUtils.fromHtml(this, getString(R.string.discharge_text, String.valueOf(DateUtils.getYear()))));

        apSubstancesText = findViewById(R.id.activity_trade_name_ap_substances);

        substancesRv = findViewById(R.id.activity_trade_name_substances_rv);
        substancesAdapter = new TradeNameSubstanceAdapter(this, this);
        LinearLayoutManager substancesLm = new LinearLayoutManager(this);
        substancesRv.setLayoutManager(substancesLm);
        // Nested scrolling is turned off on all three lists so that the outer layout scrolls them
        // together with the rest of the page.
        substancesRv.setNestedScrollingEnabled(false);
        substancesRv.setAdapter(substancesAdapter);

        conditionsContainer = findViewById(R.id.activity_trade_name_conditions);
        conditionsRv = findViewById(R.id.activity_trade_name_conditions_rv);
        conditionsAdapter = new ProhibitionConditionsAdapter(this);
        LinearLayoutManager conditionsLm = new LinearLayoutManager(this);
        conditionsRv.setLayoutManager(conditionsLm);
        conditionsRv.setNestedScrollingEnabled(false);
        conditionsRv.setAdapter(conditionsAdapter);

        wadaHierarchyContainer = findViewById(R.id.activity_trade_name_wada_hierarchy);
        wadaHierarchyRv = findViewById(R.id.activity_trade_name_wada_hierarchy_rv);
        wadaHierarchyAdapter = new WadaHierarchyAdapter(this, this);
        LinearLayoutManager wadaHierarchyLm = new LinearLayoutManager(this);
        wadaHierarchyRv.setLayoutManager(wadaHierarchyLm);
        wadaHierarchyRv.setNestedScrollingEnabled(false);
        wadaHierarchyRv.setAdapter(wadaHierarchyAdapter);

        // Content stays hidden until the service answers; on error the progress bar goes and
        // the error is shown.
        showProgress(true);

        // The callbacks run later, so every view field must be bound before this call.
        TradeNameService.getTradeName(this, tradeNameId, new TradeNameService.GetResponse() {
            @Override
            public void onSuccess(TradeName tradeName) {
                showProgress(false);
                setTradeName(tradeName);
            }

            @Override
            public void onError(String message, Integer code) {
                // Only the progress bar is hidden here; the content stays hidden because
                // showProgress(true) already set it to GONE.
                progressBar.setVisibility(View.GONE);
                MainActivity.showError(TradeNameActivity.this, message, code);
            }
        });
    }

    /**
     * Fills the screen from a loaded record and does nothing when the record is null. It runs
     * once, from the service's success callback, and calls updateStarMenuItem, so the options menu
     * must already exist at that point.
     */
    private void setTradeName(TradeName tradeName) {
        this.tradeName = tradeName;
        if (tradeName != null) {

            PopupMessage popupMessage = tradeName.getPopupMessage();
            if (popupMessage != null) {
                // Any dialog tagged "TermsDialog" is removed in the same transaction that shows
                // the new one, so only one popup with that tag is open at a time.
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("TermsDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                PopupMessageDialogFragment popupMessageDialogFragment = PopupMessageDialogFragment.newInstance(popupMessage);
                popupMessageDialogFragment.show(ft, "TermsDialog");
            }

            // Update star
            Favorite fav = favoriteDAO.getFavorite(tradeName.getExternalSalesLicenceId(), Favorite.TYPE_TRADE_NAME);
            // A record returned for this licence id and type means the trade name is a favourite.
            // saveFavorite is false because this only shows the stored state and must not write it
            // again.
            boolean isFavorite = fav != null;
            updateStarMenuItem(isFavorite, false);

            Integer prohibitionType = tradeName.getProhibitionType();
            String companyName = StringUtils.emptyIfNull(tradeName.getMahCompanyName());
            String strength = StringUtils.emptyIfNull(tradeName.getStrength());
            String strengthUnit = StringUtils.emptyIfNull(tradeName.getStrengthUnit());
            String strengthText = StringUtils.nullIfEmpty(tradeName.getStrengthText());
            String dosageForm = StringUtils.emptyIfNull(tradeName.getDosageForm());
            String medicineInfoLink = StringUtils.nullIfEmpty(tradeName.getMedicineInfoLink());
            List<TradeNameSubstance> substances = tradeName.getSubstances();
            String adminRoutes = tradeName.getAdminRoutesString();
            String apSubstances = tradeName.getApSubstances();
            List<ProhibitionCondition> conditions = tradeName.getConditions();

            // A missing type is replaced by PROHIBITION_TYPE_NOT_DEFINED, so the equals calls
            // below are never made on null.
            if (prohibitionType == null) {
                prohibitionType = TradeNameSubstance.PROHIBITION_TYPE_NOT_DEFINED;
            }

            int imageId;
            String prohibitionText;

            // Each type selects one colour drawable and one text, and both go to two places: the
            // large prohibition image with its content description, and the small title icon with
            // its label.
            if (prohibitionType.equals(TradeNameSubstance.PROHIBITION_TYPE_PARTLY)) {
                // Sometimes allowed, yellow
                imageId = R.drawable.keltainen;
                prohibitionText = getString(R.string.activity_trade_name_prohibited_condition);
            } else if (prohibitionType.equals(TradeNameSubstance.PROHIBITION_TYPE_ALWAYS)) {
                // Never allowed, red
                imageId = R.drawable.punainen;
                prohibitionText = getString(R.string.activity_trade_name_prohibited);
            } else if (prohibitionType.equals(TradeNameSubstance.PROHIBITION_TYPE_NOT_PROHIBITED)) {
                // Allowed, green
                imageId = R.drawable.vihrea;
                prohibitionText = getString(R.string.activity_trade_name_allowed);
                // Only the not-prohibited case hides the dispensation card; the other cases leave
                // it as the layout defines it.
                dispensationView.setVisibility(View.GONE);
            } else {
                // Not defined, white
                imageId = R.drawable.valkea;
                prohibitionText = getString(R.string.activity_trade_name_not_defined);
            }

            prohibitionTypeView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageId, null));
            prohibitionTypeView.setContentDescription(prohibitionText);

            mTitleIconIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageId, null));
            mTitleIconTextTv.setText(prohibitionText);

            // nullIfEmpty is applied to the link first, so the link view is hidden whenever that
            // call returns null.
            if (medicineInfoLink == null) {
                medicineInfoLinkView.setVisibility(View.GONE);
            }

            companyNameView.setText(companyName);
            dosageFormView.setText(dosageForm);

            // The ready strength text wins; without it the text is built from value and unit, so
            // "500" and "mg" give "500 mg". Because both parts went through emptyIfNull, missing
            // parts never print as "null".
            if (strengthText == null) {
                strengthText = strength + " " + strengthUnit;
            }
            strengthView.setText(strengthText);

            adminRoutesView.setText(adminRoutes);

            // With no substances the adapter gets no items, and its list stays as the adapter
            // starts.
            if (substances != null && substances.size() > 0) {
                substancesAdapter.setItems(substances);
            }

            // The line is shown only when the string has text, and that string fills the
            // placeholder in the string resource.
            if (apSubstances != null && apSubstances.length() > 0) {
                apSubstancesText.setVisibility(View.VISIBLE);
                apSubstancesText.setText(getString(R.string.activity_trade_name_ap_substances, apSubstances));
            } else {
                apSubstancesText.setVisibility(View.GONE);
            }

            if (conditions != null && conditions.size() > 0) {
                // Each condition code is written to the info log before the list is shown.
                for (ProhibitionCondition condition : conditions) {
                    Log.i(TAG, "condition was " + condition.getCode());
                }
                conditionsContainer.setVisibility(View.VISIBLE);
                conditionsAdapter.setItems(conditions);
            } else {
                conditionsContainer.setVisibility(View.GONE);
            }
            // An empty or missing hierarchy list hides the whole card, just as the conditions card
            // is hidden above.
            List<String> wadaHierarchies = tradeName.getWadaHierarchies();
            if (wadaHierarchies != null && wadaHierarchies.size() > 0) {
                wadaHierarchyContainer.setVisibility(View.VISIBLE);
                wadaHierarchyAdapter.setItems(wadaHierarchies);
            } else {
                wadaHierarchyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress bar and content are always set to opposite states, so exactly one of them is
     * visible.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        content.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_trade_name, menu);
        // Kept so the star can be updated later from code without looking up the menu again.
        menuItemStar = menu.findItem(R.id.menu_star);
        return true;
    }

    /**
     * Shows the star as filled and checked, or as an outline and unchecked. The content
     * description that names the next action is only set on Android O and later. When saveFavorite
     * is true, the state is also written to the database: it is saved when true and deleted when
     * false, keyed by the licence id and the trade-name type. This path reads tradeName, so it
     * needs a loaded record.
     */
    public void updateStarMenuItem(boolean isFavorite, boolean saveFavorite) {
        if (isFavorite) {
            menuItemStar.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_star, null));
            menuItemStar.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItemStar.setContentDescription(getString(R.string.activity_trade_name_remove_favorites));
            }
            if (saveFavorite) {
                favoriteDAO.saveFavorite(new Favorite(tradeName.getExternalSalesLicenceId(), Favorite.TYPE_TRADE_NAME));
            }
        } else {
            menuItemStar.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_star_border, null));
            menuItemStar.setChecked(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuItemStar.setContentDescription(getString(R.string.activity_trade_name_add_favorites));
            }
            if (saveFavorite) {
                favoriteDAO.delete(new Favorite(tradeName.getExternalSalesLicenceId(), Favorite.TYPE_TRADE_NAME));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int selectedId = item.getItemId();
        if (selectedId == R.id.menu_star) {
            // The checked state is the source of truth for toggling, so it has to match the
            // database, which setTradeName ensures after loading. Pressing the star before the
            // load finishes does nothing.
            if (tradeName != null) {
                // The new state is the opposite of the current checked flag: an unchecked star
                // becomes a saved favourite, and a checked one is deleted.
                boolean checked = !menuItemStar.isChecked();
                updateStarMenuItem(checked, true);
            }
        } else if (selectedId == android.R.id.home) {
            // Home acts like back and reports the event handled; the star case instead falls
            // through to the superclass result.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_trade_name_medicine_info_link) {
            // The raw link is read here rather than the nullIfEmpty value from setTradeName; a
            // null link starts nothing.
            String url = tradeName.getMedicineInfoLink();
            if (url != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        }
    }

    /**
     * Only taps on a substance's WADA hierarchy view open a page. The check size >= position + 1
     * keeps the index in range: with 3 substances, position 2 passes and position 3 is ignored.
     */
    @Override
    public void substanceOnClick(int id, int position) {
        if (id == R.id.trade_name_substance_item_wada_hierarchy) {
            List<TradeNameSubstance> substances = tradeName.getSubstances();
            if (substances != null && substances.size() >= (position + 1)) {
                String wadaHierarchy = substances.get(position).getWadaHierarchy();
                if (wadaHierarchy != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The page URL is the server URL, one of three language paths chosen by
                    // getStringByDefaultLocale, and the hierarchy after "#". For example, the
                    // English path and hierarchy "S1" give the server URL followed by
                    // "/en/dopingsubstances/#S1".
                    Map<String, String> languageToPath = new HashMap<String, String>();
                    languageToPath.put("sv", "/sv/dopingamnen/#");
                    languageToPath.put("fi", "/fi/dopingaineet/#");
                    languageToPath.put("en", "/en/dopingsubstances/#");
                    i.setData(Uri.parse(AndroidUtils.getServerURL() + AndroidUtils.getStringByDefaultLocale(languageToPath) + wadaHierarchy));
                    startActivity(i);
                }
            }
        }
    }

    @Override
    public void wadaHierarchyOnClick(int id, int position) {
        List<String> wadaHierarchies = tradeName.getWadaHierarchies();
        if (wadaHierarchies != null && wadaHierarchies.size() >= (position + 1)) {
            String path = wadaHierarchies.get(position);
            if (path != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                Map<String, String> languageToPath = new HashMap<String, String>();
                languageToPath.put("sv", "/sv/dopingamnen/#");
                languageToPath.put("fi", "/fi/dopingaineet/#");
                languageToPath.put("en", "/en/dopingsubstances/#");
                i.setData(Uri.parse(AndroidUtils.getServerURL() + AndroidUtils.getStringByDefaultLocale(languageToPath) + path));
                startActivity(i);
            }
        }
    }
}
