/*
 * Covers Main_Home's content features under Robolectric: the dua of the day and the date label, a
 * random verse from the ayati_v2.db database, and copying and sharing both. It also covers the
 * popup menu's hide-reset and About items, the colour-list choice, the store button, the ad views,
 * and binding and closing in step with the activity lifecycle. Each case builds a Phone and opens
 * Main_Home through it. Reopening makes a new Main_Home that reads back what the previous one
 * saved.
 */
package com.valsavan.almusabaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
    /**
     * Suffix added after the verse text when it is copied or shared.
     */
    private static final String VIA = "\n\n عبر تطبيق المسبحة الالكترونية العائمة";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Main_Home home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    /** Copy puts the text on the clipboard with its toast; share starts a chooser carrying it. */
    private static void assertCopiesAndShares(Main_Home home, int copyId, int shareId, String expected) {
        // Copy and share are checked together so that both carry the same text. The share intent
        // is wrapped in a chooser, so the inner intent is taken from its EXTRA_INTENT.
        home.findViewById(copyId).performClick();
        ClipboardManager clipboard = home.getSystemService(ClipboardManager.class);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("تم النسخ", ShadowToast.getTextOfLatestToast());
        home.findViewById(shareId).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicking but_menu opens a popup window whose content view holds the item rows.
     */
    private static View openMenu(Phone phone) {
        phone.home.get().findViewById(R.id.but_menu).performClick();
        return shadowOf(phone.app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void duaOfTheDayAndDate() {
        Phone phone = new Phone();
        // PREFERENCE keeps the date the dua was picked and a first-run flag, while TEXT keeps the
        // dua being shown.
        String[] duas = phone.app.getResources().getStringArray(R.array.douaa);
        SharedPreferences preference = phone.app.getSharedPreferences("PREFERENCE", 0);
        SharedPreferences texts = phone.app.getSharedPreferences("TEXT", 0);
        Main_Home home = phone.openHome();
        // On a first run, the first dua in the array is shown and stored.
        assertEquals(duas[0], text(home, R.id.douaa));
        assertEquals(duas[0], texts.getString("Text", null));

        // With today's date already stored, a changed stored text is shown as is, with no new
        // pick.
        texts.edit().putString("Text", "stored").commit();
        assertEquals("stored", text(phone.openHome(), R.id.douaa));

        // An old stored date forces a new pick from the array. The pick is stored together with
        // today's yyyy-MM-dd date, and isFirstRun is cleared.
        preference.edit().putString("Date", "2000-01-01").commit();
        String shown = text(phone.openHome(), R.id.douaa);
        assertTrue(Arrays.asList(duas).contains(shown));
        assertEquals(shown, texts.getString("Text", null));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), preference.getString("Date", null));
        assertFalse(preference.getBoolean("isFirstRun", true));

        Calendar now = Calendar.getInstance();
        String[] days = {"الأحد", "الأثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
        String[] months = {"كانون الثاني", "شباط", "آذار", "نيسان", "أيار", "حزيران", "تموز", "آب ",
                "أيلول", "تشرين الأول", "تشرين الثاني", "كانون الأول"};
        // The label is the day name, day of month, month name and year, with the separators
        // exactly as written. DAY_OF_WEEK runs 1 to 7 from Sunday, hence the − 1.
        assertEquals(days[now.get(Calendar.DAY_OF_WEEK) - 1] + ", " + now.get(Calendar.DAY_OF_MONTH) + " "
                + months[now.get(Calendar.MONTH)] + " , " + now.get(Calendar.YEAR), text(home, R.id.tvTarih));
    }

    @Test
    public void duaCopyAndShare() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        assertCopiesAndShares(home, R.id.but_copy_daa, R.id.but_shar_daa, text(home, R.id.douaa));
    }

    @Test
    public void randomVerseNextCopyAndShare() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // The shown verse is looked up by the ayat column's text, which maps to its sura and
        // ayat_text. The check therefore holds whichever row was picked at random.
        Map<String, String[]> verses = new HashMap<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("ayati_v2.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT ayat, sura, ayat_text FROM ayats", null)) {
            while (cursor.moveToNext()) {
                verses.put(cursor.getString(0), new String[]{cursor.getString(1), cursor.getString(2)});
            }
        }
        String[] verse = verses.get(text(home, R.id.ayahTextView));
        assertNotNull(verse);
        // The sura label is the fixed prefix plus the sura column.
        assertEquals("سُورَةُ " + verse[0], text(home, R.id.suraTextView));

        home.findViewById(R.id.but_next_aya).performClick();
        verse = verses.get(text(home, R.id.ayahTextView));
        assertNotNull(verse);
        assertEquals("سُورَةُ " + verse[0], text(home, R.id.suraTextView));
        // The copied and shared text uses ayat_text rather than the shown text, followed by VIA.
        assertCopiesAndShares(home, R.id.but_copy_aya, R.id.but_shar_aya,
                "سُورَةُ " + verse[0] + " \n " + verse[1] + VIA);
    }

    @Test
    public void stopUnbindsAndDestroyClosesTheVerseDatabase() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Main_Home binds both counter services while started. Stop unbinds both, and start binds
        // both again.
        assertEquals(2, shadowOf(phone.app).getBoundServiceConnections().size());
        phone.home.pause().stop();
        assertTrue(shadowOf(phone.app).getBoundServiceConnections().isEmpty());
        phone.home.start();
        assertEquals(2, shadowOf(phone.app).getBoundServiceConnections().size());
        // The verse database is read by reflection before destroy and must be closed after it.
        SQLiteDatabase database = ReflectionHelpers.getField(home, "database");
        phone.home.stop().destroy();
        assertFalse(database.isOpen());
    }

    @Test
    public void verseErrorPaths() {
        Phone phone = new Phone();
        // Creating the database file first means AssetDatabase finds it and skips the asset copy,
        // so Main_Home reads this table.
        File file = phone.app.getDatabasePath("ayati_v2.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE ayats (sura TEXT, ayat TEXT, ayat_text TEXT)");
        // An empty table: the placeholder, and copy and share do nothing.
        Main_Home home = phone.openHome();
        // An empty table shows the no-data text and an empty verse, and sets no listeners on copy
        // or share.
        assertEquals("لا توجد بيانات", text(home, R.id.suraTextView));
        assertEquals("", text(home, R.id.ayahTextView));
        assertFalse(home.findViewById(R.id.but_copy_aya).hasOnClickListeners());
        assertFalse(home.findViewById(R.id.but_shar_aya).hasOnClickListeners());
        // No table at all: the error toast.
        db.execSQL("DROP TABLE ayats");
        db.close();
        phone.openHome();
        // With the table dropped, the query throws and Main_Home shows the error toast instead of
        // a verse.
        assertEquals("حدث خطأ غير متوقع", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuHidesResetButtonsAndOpensAbout() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        View menu = openMenu(phone);
        assertEquals("اخفاء زر إعادة العدد", text(menu, R.id.text_hide));
        // item2 hides the reset buttons with INVISIBLE, which keeps their space in the layout, and
        // it swaps the item's text and icon.
        menu.findViewById(R.id.item2).performClick();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.lin_Resit1).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.Rest_Service2).getVisibility());
        assertEquals("اظهار زر إعادة العدد", text(menu, R.id.text_hide));
        ImageView icon = menu.findViewById(R.id.but_icon_hode);
        assertEquals(R.drawable.icon_visible, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The choice comes back in a new Main_Home, a new overlay and a new menu.
        Main_Home again = phone.openHome();
        // ButtonStateManager's saved flag reaches the new Main_Home, both overlays and the menu
        // text.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.lin_Resit1).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.Rest_Service2).getVisibility());
        View overlay1 = phone.showOverlay(R.id.ShoW_Fragment1, R.id.Musbha_Service1);
        assertEquals(View.INVISIBLE, overlay1.findViewById(R.id.lin_Resit1).getVisibility());
        View overlay2 = phone.showOverlay(R.id.ShoW_Fragment2, R.id.Musbha_Service2);
        assertEquals(View.INVISIBLE, overlay2.findViewById(R.id.Rest_Service2).getVisibility());
        menu = openMenu(phone);
        assertEquals("اظهار زر إعادة العدد", text(menu, R.id.text_hide));
        // A second item2 click shows the buttons again on the open Main_Home and restores the item
        // text.
        menu.findViewById(R.id.item2).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_Resit1).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.Rest_Service2).getVisibility());
        assertEquals("اخفاء زر إعادة العدد", text(menu, R.id.text_hide));

        // item3 starts About.
        menu.findViewById(R.id.item3).performClick();
        assertEquals(About.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colourListChoiceComesBack() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.list_gredint).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.list_color).getVisibility());
        // but_in_color swaps the gradient list for the colour list. The choice is saved, so a new
        // Main_Home opens on the colour list until but_in_gredint swaps back.
        home.findViewById(R.id.but_in_color).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.list_gredint).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.list_color).getVisibility());

        Main_Home again = phone.openHome();
        assertEquals(View.GONE, again.findViewById(R.id.list_gredint).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.list_color).getVisibility());
        again.findViewById(R.id.but_in_gredint).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.list_gredint).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.list_color).getVisibility());
    }

    @Test
    public void appGoldOpensTheStorePage() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // appGold starts a view intent carrying the store address checked below.
        home.findViewById(R.id.appGold).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.counterpro",
                store.getDataString());
    }

    @Test
    public void adsStandInServesNone() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Thirty seconds of main-looper time let any delayed ad load run first. After that, the
        // tap starts no activity and both ad containers stay empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A control that shows a loaded interstitial shows none.
        home.findViewById(R.id.Sound_Fragment1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.id_native_ad)).getChildCount());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adView)).getChildCount());
    }
}
