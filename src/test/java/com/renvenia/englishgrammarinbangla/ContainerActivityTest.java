/*
 * Robolectric tests that drive the launched ContainerActivity through its chapter list,
 * sub-chapter list, detail page, back navigation, bar buttons and interstitial ads. Each test
 * starts from launch(). The helpers rows, tapRow and page first call idle so that pending fragment
 * transactions and posted ad callbacks run before the views are read. page also opens the loaded
 * asset, so a page the app does not ship fails the test. Facebook and AdMob interstitials here
 * fill every load at once and close a shown ad on the main looper's next turn, which the ad test
 * steps through with idle.
 */
package com.renvenia.englishgrammarinbangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {
    /**
     * The app id that the share text and store links are expected to end with.
     */
    static final String PACKAGE = "com.renvenia.englishgrammarinbangla";

    /** Starts the app from the intent that the package manager gives for its launcher entry. */
    static ContainerActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class from the launch intent makes the cast on the next line fail if the
        // manifest's launcher is not ContainerActivity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ContainerActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as fragment commits and the ads' posted
        // dismiss callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names that the list shows, row by row, once the pending work is done. */
    static String[] rows(Activity activity, int listId) {
        idle();
        ListView list = (ListView) activity.findViewById(listId);
        // getChildCount counts only rows that have been laid out, so a list longer than the screen
        // would come back short.
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) list.getChildAt(i)).getText().toString();
        return names;
    }

    static void tapRow(Activity activity, int listId, int row) {
        idle();
        ListView list = (ListView) activity.findViewById(listId);
        // Passes the row's view, position and id as a real tap would, which fires the list's
        // OnItemClickListener.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    /** The page that the WebView loaded, after checking that the app ships it. */
    static String page(Activity activity, int webViewId) throws Exception {
        idle();
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        // Strips the asset URL prefix and opens the rest; open throws if the app has no such
        // asset.
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return url;
    }

    @Test
    public void launcherShowsEveryChapterAndTheButtonBar() throws Exception {
        ContainerActivity activity = launch();
        String[] chapterNames = activity.getResources().getStringArray(R.array.chapter_names);
        // Joining with "|" compares both the names and their order in a single assertion.
        assertEquals(String.join("|", chapterNames), String.join("|", rows(activity, R.id.lvChapters)));
        assertTrue(activity.findViewById(R.id.btnBack).isShown());
        assertTrue(activity.findViewById(R.id.btnAbout).isShown());
    }

    @Test
    public void chapterWithoutSubChaptersOpensItsPage() throws Exception {
        ContainerActivity activity = launch();
        // Chapter row 1 has no sub-chapters, so the tap goes straight to its page, file_names[1].
        tapRow(activity, R.id.lvChapters, 1);
        assertEquals("file:///android_asset/www/" + activity.getResources().getStringArray(R.array.file_names)[1],
                page(activity, R.id.wvChapterDetails));
    }

    @Test
    public void chapterWithSubChaptersListsThemAndEachOpensItsPage() throws Exception {
        ContainerActivity activity = launch();
        // Chapter row 2 lists the sub-chapters of chapter 3.
        tapRow(activity, R.id.lvChapters, 2);
        assertEquals(String.join("|", activity.getResources().getStringArray(R.array.subchapter_3)),
                String.join("|", rows(activity, R.id.lvSubChapters)));
        tapRow(activity, R.id.lvSubChapters, 1);
        assertEquals("file:///android_asset/www/" + activity.getResources().getStringArray(R.array.subchapter_file_3)[1],
                page(activity, R.id.wvChapterDetails));
    }

    @Test
    public void backStepsUpOneLevelAtATimeAndClosesAtTheChapterList() throws Exception {
        ContainerActivity activity = launch();
        tapRow(activity, R.id.lvChapters, 2);
        tapRow(activity, R.id.lvSubChapters, 0);
        activity.findViewById(R.id.btnBack).performClick();
        // The back button pops the detail page, and the sub-chapter list with its two rows is
        // shown again.
        assertNull(activity.findViewById(R.id.wvChapterDetails));
        assertEquals(2, rows(activity, R.id.lvSubChapters).length);
        activity.onBackPressed();
        assertEquals(3, rows(activity, R.id.lvChapters).length);
        // At the chapter list, onBackPressed has popped one level, and only the next back press
        // finishes the activity.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());

        ContainerActivity second = launch();
        // On a fresh launch, with nothing on the back stack, the first back press finishes at
        // once.
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void aboutOpensFromTheBarWithItsPageAndReturnsByItsUpArrow() throws Exception {
        ContainerActivity activity = launch();
        activity.findViewById(R.id.btnAbout).performClick();
        // getNextStartedActivity returns the most recent startActivity intent and removes it from
        // the shadow's record.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());

        AppCompatActivity about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("আমাদের সম্পর্কে", about.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/www/About_apps.html", page(about, R.id.about_app_html));
        // the up arrow navigates up to the manifest's parent activity (Robolectric keeps no task to return through)
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertEquals(ContainerActivity.class.getName(), about.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void barButtonsSendTheirIntents() throws Exception {
        ContainerActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The web address of the page, expected as-is when no Facebook app is installed and
        // wrapped in the app's link otherwise.
        String fbPage = "https://www.facebook.com/" + activity.getString(R.string.facebook_page_id);

        activity.findViewById(R.id.btnFb).performClick();
        assertEquals(fbPage, shadow.getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        packages.installPackage(facebook);
        activity.findViewById(R.id.btnFb).performClick();
        assertEquals("fb://facewebmodal/f?href=" + fbPage, shadow.getNextStartedActivity().getDataString());
        facebook.versionCode = 3002849;
        packages.installPackage(facebook);
        activity.findViewById(R.id.btnFb).performClick();
        assertEquals("fb://page/" + activity.getString(R.string.facebook_page_id), shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btnGplus).performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("https://plus.google.com/"));

        activity.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the share intent itself travels in its
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.gPlusShareTitle), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=" + PACKAGE));

        activity.findViewById(R.id.btnRating).performClick();
        assertEquals("market://details?id=" + PACKAGE, shadow.getNextStartedActivity().getDataString());
        // no app takes market:// links; a browser takes the web store link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        activity.findViewById(R.id.btnRating).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialsShowFacebookFirstThenAdMobOnOddRowsAndAreRequestedAgainWhenClosed() throws Exception {
        ContainerActivity activity = launch();
        tapRow(activity, R.id.lvChapters, 1);
        // show() clears the Facebook ad's loaded flag and posts its dismissal; the activity's
        // reload happens only once idle() runs that post.
        assertFalse(activity.fbInterstitialAd.isAdLoaded());
        assertTrue(activity.admobInterstitialAd.isLoaded());
        idle();
        assertTrue(activity.fbInterstitialAd.isAdLoaded());

        activity.onBackPressed();
        // Destroying the Facebook ad leaves it unloaded, so the later tap on odd row 1 must fall
        // to AdMob.
        activity.fbInterstitialAd.destroy();
        // Even row 0 shows no AdMob ad, so its flag stays true.
        tapRow(activity, R.id.lvChapters, 0);
        assertTrue(activity.admobInterstitialAd.isLoaded());
        idle();
        activity.onBackPressed();
        tapRow(activity, R.id.lvChapters, 1);
        // Odd row 1 showed the AdMob ad, clearing its flag until idle() runs the posted
        // onAdClosed, after which the test expects it to be requested again.
        assertFalse(activity.admobInterstitialAd.isLoaded());
        idle();
        assertTrue(activity.admobInterstitialAd.isLoaded());
    }
}
