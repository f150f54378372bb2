/*
 * Robolectric tests of the home screen. Each test builds HomeActivity through create, start and
 * resume, idles the main looper so that the ad callbacks posted there arrive, and then drives it
 * by view clicks or by toolbar menu actions. Started activities are read from the activity's
 * shadow one intent per getNextStartedActivity call, so each action is checked right after it.
 * assertDialog is also called from LevelTest, which checks the same totals dialog on each level.
 */
package com.quarelin.mathsgenius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity open() {
        // setup() runs create, start and resume. The idle after it delivers the ad loads posted to
        // the main looper, and without it interstitialAd1 would not yet report isLoaded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * A tile's label is its first child. A tile that is not a ViewGroup, or whose first child is
     * not a TextView, throws ClassCastException.
     */
    private static String word(View tile) {
        return ((TextView) ((ViewGroup) tile).getChildAt(0)).getText().toString();
    }

    /**
     * Performs the menu item as a tap would and gives the next started intent, or null when there
     * is none. An intent not taken here stays queued for the following call.
     */
    private Intent menu(HomeActivity home, int id) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        // The launch intent names the manifest's launcher activity, so this checks that
        // HomeActivity is what a launcher starts. The activity is then built from that very
        // intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertEquals("EASY", word(home.findViewById(R.id.lyout_easy)));
        assertEquals("MEDIUM", word(home.findViewById(R.id.lyout_medium)));
        assertEquals("HARD", word(home.findViewById(R.id.lyout_hard)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView1).getVisibility());
    }

    @Test
    public void tilesOpenLevelsAfterLoadedInterstitialCloses() {
        HomeActivity home = open();
        assertTrue(home.interstitialAd1.isLoaded());

        home.findViewById(R.id.lyout_easy).performClick();
        // The tap starts nothing at once: the loaded interstitial is shown and its close is posted
        // to the main looper, so the easy level starts only after idle runs that close.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The interstitial was shown, so the other tiles open their level at once.
        home.findViewById(R.id.lyout_medium).performClick();
        assertEquals(MediumActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lyout_hard).performClick();
        assertEquals(HardActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsNameAndStoreLink() {
        Intent share = menu(open(), R.id.action_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Maths Genius", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("New Free Maths Genius on GOOGLE PLAY Download Now Maths Genius "
                        + "https://play.google.com/store/apps/details?id=com.quarelin.mathsgenius",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void likeAndPrivacyOpenTheirPages() {
        HomeActivity home = open();
        Intent like = menu(home, R.id.action_like);
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("https://www.facebook.com/ExampleGamePage/", like.getDataString());
        Intent privacy = menu(home, R.id.action_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app.getString(R.string.privacy_link), privacy.getDataString());
    }

    @Test
    public void storeLinksGoToTheMarketApp() {
        HomeActivity home = open();
        // By default Robolectric does not check that some activity resolves a started intent, so
        // the first, market: form of each link is what gets recorded.
        assertEquals("market://details?id=com.quarelin.mathsgenius", menu(home, R.id.action_rate).getDataString());
        assertEquals("market://details?id=com.quarelin.mathsgenius", menu(home, R.id.action_check).getDataString());
        assertEquals("market://search?q=pub:Quarelin", menu(home, R.id.action_more).getDataString());
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutMarketApp() {
        HomeActivity home = open();
        // With checks on, an intent that no activity resolves makes startActivity throw
        // ActivityNotFoundException. The market: links then fail, and only the http ones that
        // browserFor gave handlers are recorded.
        shadowOf(app).checkActivities(true);
        // The fallbacks use http, and for more apps they use the developer page, where the market
        // form above uses a publisher search.
        String details = "http://play.google.com/store/apps/details?id=com.quarelin.mathsgenius";
        String developer = "http://play.google.com/store/apps/developer?id=Quarelin";
        browserFor(details);
        browserFor(developer);

        assertEquals(details, menu(home, R.id.action_rate).getDataString());
        assertEquals(details, menu(home, R.id.action_check).getDataString());
        assertEquals(developer, menu(home, R.id.action_more).getDataString());
    }

    /**
     * Gives a view intent for this URL an activity to resolve to, so that it no longer fails once
     * checkActivities is on. The package and class names are made up, and nothing is run.
     */
    private void browserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void statsShowsEasyTotalsUntilOk() {
        HomeActivity home = open();
        menu(home, R.id.action_chart);
        assertDialog("SCORE", "0", "0", "0").findViewById(R.id.txt_ok).performClick();

        // Unprefixed keys are the easy level's, which the home dialog reads. commit() writes at
        // once, so the next menu tap sees 3, 2 and 1500, and 1500 shows as 1.5 k.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("true", "3").putString("false", "2").putString("coin", "1500").commit();
        menu(home, R.id.action_chart);

        Dialog dialog = assertDialog("SCORE", "3", "2", "1.5 k");
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Checks that the latest dialog shows, with this heading and these totals, and gives it. */
    static Dialog assertDialog(String heading, String wins, String losses, String score) {
        // getLatestDialog gives the most recently shown dialog, so call this right after the
        // action that opens the one meant.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(heading, text(dialog, R.id.txt_true_false));
        assertEquals("TOTAL TRUE : " + wins, text(dialog, R.id.txt_wins));
        assertEquals("TOTAL FALSE : " + losses, text(dialog, R.id.txt_lose));
        assertEquals("SCORE : " + score, text(dialog, R.id.txt_score));
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void formatShortensLargeScores() {
        // Below 1000 a value shows whole, negatives too. From 1000 up, each factor of 1000 takes
        // the next letter with one decimal: 1500 is 1.5 k, 2,500,000 is 2.5 M, 7,000,000,000 is
        // 7.0 B, and Long.MAX_VALUE, about 9.22 times 10^18, is 9.2 E.
        long[] values = {-5, 999, 1000, 1500, 2_500_000, 7_000_000_000L, Long.MAX_VALUE};
        String[] shown = {"-5", "999", "1.0 k", "1.5 k", "2.5 M", "7.0 B", "9.2 E"};
        for (int i = 0; i < values.length; i++) {
            // All four activities must format alike, so a change to one format must be made in the
            // other three.
            assertEquals(shown[i], HomeActivity.format(values[i]));
            assertEquals(shown[i], MainActivity.format(values[i]));
            assertEquals(shown[i], MediumActivity.format(values[i]));
            assertEquals(shown[i], HardActivity.format(values[i]));
        }
    }
}
