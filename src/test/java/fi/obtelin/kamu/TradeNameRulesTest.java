/*
 * Robolectric tests of several app rules. They cover how TradeName.fromJSON reads nested JSON, how
 * substance and admin-route names are joined into display strings, and the locale fallback in
 * AndroidUtils.getStringByDefaultLocale. They also cover the offset that DateUtils.now applies
 * under the default time zone, and how FavoriteDAOImpl.delete matches rows by favorite type. After
 * every test the static DatabaseHandler.sInstance field is cleared, so a handler stored there by
 * the DAO test does not outlive that test's Robolectric application.
 */
package fi.obtelin.kamu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fi.obtelin.kamu.domain.Favorite;
import fi.obtelin.kamu.domain.dao.DatabaseHandler;
import fi.obtelin.kamu.domain.dao.FavoriteDAOImpl;
import fi.obtelin.kamu.entity.TradeName;
import fi.obtelin.kamu.entity.TradeNameSubstance;
import fi.obtelin.kamu.tools.AndroidUtils;
import fi.obtelin.kamu.tools.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TradeNameRulesTest {

    @After
    public void forgetDatabase() {
        DatabaseHandler.sInstance = null;
    }

    /**
     * Swaps every single quote for a double quote, so the JSON in these tests can be written
     * inside Java strings without escapes. For the same reason, test JSON can never contain a
     * literal apostrophe.
     */
    private static TradeName parse(String json) {
        return TradeName.fromJSON(new JsonParser().parse(json.replace('\'', '"')).getAsJsonObject());
    }

    @Test
    public void fromJsonReadsNestedParts() {
        // The numeric prohibitionType 1 must map to PROHIBITION_TYPE_PARTLY on the trade name, and
        // 2 must map to PROHIBITION_TYPE_ALWAYS on the substance. Under the test locale the
        // English fields win: nameEn gives "oral" and toplevelSubstanceNameEn gives "ephedrine".
        TradeName tradeName = parse("{'id':'t','name':'N','externalSalesLicenceId':'SL','prohibitionType':1,"
                + "'adminRoutes':[{'id':'a','name':'suun kautta','nameEn':'oral'}],"
                + "'substances':[{'id':'s','prohibitionType':2,'wadaHierarchy':'S6',"
                + "'prohibitionConditions':[{'id':'c','code':'B','description':'kuvaus'}],"
                + "'substance':{'id':'x','toplevelSubstanceName':'efedriini','toplevelSubstanceNameEn':'ephedrine'}}],"
                + "'prohibitionConditions':[{'id':'c','code':'A'}],'wadaHierarchys':['S6','S6.b'],"
                + "'popupMessage':{'titleFi':'Huomio','contentFi':'Teksti'}}");

        assertEquals("SL", tradeName.getExternalSalesLicenceId());
        assertEquals(TradeNameSubstance.PROHIBITION_TYPE_PARTLY, tradeName.getProhibitionType());
        assertEquals("oral", tradeName.getAdminRoutesString());
        TradeNameSubstance substance = tradeName.getSubstances().get(0);
        assertEquals(TradeNameSubstance.PROHIBITION_TYPE_ALWAYS, substance.getProhibitionType());
        assertEquals("S6", substance.getWadaHierarchy());
        assertEquals("ephedrine", substance.getSubstance().getName());
        assertEquals("B", substance.getProhibitionConditions().get(0).getCode());
        assertEquals("kuvaus", substance.getProhibitionConditions().get(0).getDescription());
        // The top-level prohibitionConditions array is exposed through getConditions, separately
        // from each substance's own conditions.
        assertEquals("A", tradeName.getConditions().get(0).getCode());
        // The JSON key is spelled wadaHierarchys, and its array must come back in order as a list
        // of strings.
        assertEquals(List.of("S6", "S6.b"), tradeName.getWadaHierarchies());
        assertEquals("Huomio", tradeName.getPopupMessage().getTitleFi());
        // When popupMessage is absent, the getter yields null rather than an empty message.
        assertNull(parse("{'id':'t'}").getPopupMessage());
    }

    @Test
    public void substanceAndAdminRouteStringsSkipEmptyNames() {
        // Blank names are dropped before joining with ", ". The substances A, " " and B give "A,
        // B", and the admin routes "", "suun kautta" and "nenään" give two entries. With no nameEn
        // present, the plain name field is used.
        TradeName tradeName = parse("{'substances':["
                + "{'substance':{'toplevelSubstanceName':'A'}},{'substance':{'toplevelSubstanceName':' '}},"
                + "{'substance':{'toplevelSubstanceName':'B'}}],"
                + "'adminRoutes':[{'name':''},{'name':'suun kautta'},{'name':'nenään'}]}");
        assertEquals("A, B", tradeName.getSubstancesString());
        assertEquals("suun kautta, nenään", tradeName.getAdminRoutesString());

        // With no substances or admin routes at all, the two getters differ: the substance string
        // is null while the admin-route string is empty, so callers must handle both.
        TradeName empty = parse("{'id':'t'}");
        assertNull(empty.getSubstancesString());
        assertEquals("", empty.getAdminRoutesString());
    }

    @Test
    public void stringByDefaultLocaleFallsBackToFinnish() {
        // Trace under the test's English locale: a non-empty "en" value wins. An empty "en" falls
        // back to "fi". With no "fi" and an empty "en", the result is "", and a null map also
        // gives "".
        Map<String, String> values = new HashMap<>();
        values.put("fi", "suomi");
        values.put("en", "english");
        assertEquals("english", AndroidUtils.getStringByDefaultLocale(values));
        values.put("en", "");
        assertEquals("suomi", AndroidUtils.getStringByDefaultLocale(values));
        values.remove("fi");
        assertEquals("", AndroidUtils.getStringByDefaultLocale(values));
        assertEquals("", AndroidUtils.getStringByDefaultLocale(null));
    }

    @Test
    public void nowShiftsByTheDaylightSavingOnlyWhileItIsInEffect() {
        TimeZone zone = TimeZone.getDefault();
        // At UTC+2 with one hour of daylight saving from 2100 on, so none is in effect now.
        SimpleTimeZone winter = new SimpleTimeZone(2 * 3600000, "UTC+2", Calendar.MARCH, -1, Calendar.SUNDAY, 3600000,
                Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600000);
        // The daylight-saving rules take effect only from 2100, so the zone's current offset is
        // just the raw two hours.
        winter.setStartYear(2100);
        TimeZone.setDefault(winter);
        try {
            // The assertion requires DateUtils.now to lie two hours behind the system clock under
            // this zone. The 5000 ms delta allows for time passing between the two calls.
            long shift = System.currentTimeMillis() - DateUtils.now().getTime();
            assertEquals(2 * 3600000, shift, 5000);
        } finally {
            // TimeZone.setDefault changes the whole JVM, so the original zone is restored even
            // when the assertion fails; otherwise later tests would run under this zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deleteMatchesTradeNamesByLicenceAndOthersById() {
        FavoriteDAOImpl dao = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getFavoriteDAO();
        dao.saveFavorite(new Favorite("SL", Favorite.TYPE_TRADE_NAME));
        dao.saveFavorite(new Favorite("SL", Favorite.TYPE_CUSTOM));
        dao.saveFavorite(new Favorite("SL2", Favorite.TYPE_CUSTOM));

        // A newly built trade-name favorite with the same licence "SL" deletes the stored one. The
        // count then drops from 3 to 2, and the custom favorite sharing key "SL" survives.
        dao.delete(new Favorite("SL", Favorite.TYPE_TRADE_NAME));
        assertNull(dao.getFavorite("SL", Favorite.TYPE_TRADE_NAME));
        assertEquals(2, dao.getFavoritesCount());

        Favorite custom = dao.getFavorite("SL2", Favorite.TYPE_CUSTOM);
        // Deleting a newly constructed custom favorite with key "SL" removes nothing, and the
        // count stays 2. Only an instance read back through getFavorite deletes its row, after
        // which one favorite remains.
        dao.delete(new Favorite("SL", Favorite.TYPE_CUSTOM));
        assertEquals(2, dao.getFavoritesCount());
        dao.delete(custom);
        assertNull(dao.getFavorite("SL2", Favorite.TYPE_CUSTOM));
        assertEquals(1, dao.getFavoritesCount());
    }
}
