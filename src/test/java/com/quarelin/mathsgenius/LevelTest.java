/*
 * Each run uses one level's class, preference key prefix and operand range. A test opens the level
 * and taps the retry image to deal a question, then acts on tiles, labels and dialogs. It checks
 * the views, the preferences saved under the prefix and, by reflection, the private fields
 * true_false, mRewardedVideoAd and interstitialAd1. Ad loads, rewards and closes arrive as posts
 * on the main looper, so idle() is called wherever one must have landed. Only the first test runs
 * a Scripted subclass.
 */
package com.quarelin.mathsgenius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/** What the three levels share, run on each level with its own keys and operand range. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LevelTest {

    @Parameters(name = "{0}")
    public static List<Object[]> levels() {
        return Arrays.asList(new Object[][]{
                {MainActivity.class, "", 1, 99},
                {MediumActivity.class, "medium_", 100, 998},
                {HardActivity.class, "hard_", 1, 98}});
    }

    private final Class<? extends Activity> level;
    private final String prefix;
    /**
     * Every operand shown and every wrong result must lie in low..high inclusive, which number()
     * and the first test check.
     */
    private final int low;
    private final int high;
    /**
     * The levels use this same preferences file. A level's keys are the bare key with the prefix
     * in front, so easy's score is coin and hard's is hard_coin.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public LevelTest(Class<? extends Activity> level, String prefix, int low, int high) {
        this.level = level;
        this.prefix = prefix;
        this.low = low;
        this.high = high;
    }

    /** Draws that the scripted levels take first, in the order that Reset asks for them. */
    private static final Deque<Integer> draws = new ArrayDeque<>();

    /**
     * The level's own draw is always made first, as the argument, and a queued value replaces it
     * only while any remain. The queue is static, so values left over would carry into later
     * tests.
     */
    private static int next(int drawn) {
        return draws.isEmpty() ? drawn : draws.poll();
    }

    public static class ScriptedMain extends MainActivity {
        @Override public int random() { return next(super.random()); }
        @Override public int random_eq() { return next(super.random_eq()); }
        @Override public int random_rslt() { return next(super.random_rslt()); }
    }

    public static class ScriptedMedium extends MediumActivity {
        @Override public int random() { return next(super.random()); }
        @Override public int random_eq() { return next(super.random_eq()); }
        @Override public int random_rslt() { return next(super.random_rslt()); }
    }

    public static class ScriptedHard extends HardActivity {
        @Override public int random() { return next(super.random()); }
        @Override public int random_eq() { return next(super.random_eq()); }
        @Override public int random_rslt() { return next(super.random_rslt()); }
    }

    private void open() {
        open(level);
    }

    /**
     * A second call builds a new activity and rebinds controller and activity to it. The earlier
     * activity is left as it was.
     */
    private void open(Class<? extends Activity> activityClass) {
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(String key, String value) {
        prefs.edit().putString(prefix + key, value).commit();
    }

    private String saved(String key) {
        return prefs.getString(prefix + key, null);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        view(id).performClick();
    }

    /**
     * Looks the field up on the level class rather than on the running class, so it also reads it
     * from a Scripted subclass, which declares no fields. A wrong name throws
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field field = level.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private int winningTile() throws Exception {
        // A true_false of 1 marks a question whose shown result is right, as the first test
        // checks, so TRUE is then the winning tile.
        return (int) field("true_false") == 1 ? R.id.lyout_true : R.id.lyout_false;
    }

    private int losingTile() throws Exception {
        return winningTile() == R.id.lyout_true ? R.id.lyout_false : R.id.lyout_true;
    }

    /** Writes a mark over the question, so that a new question shows by the mark's going. */
    private void markQuestion() {
        ((TextView) view(R.id.txt_firstno)).setText("x");
    }

    /** OK closes the dialog, and a new question replaces the marked one. */
    private void okDealsANewQuestion(Dialog dialog) {
        markQuestion();
        dialog.findViewById(R.id.txt_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotEquals("x", text(R.id.txt_firstno));
    }

    private int number(int id) {
        // A label that is not a whole number throws NumberFormatException. The assertion message
        // is the label's text.
        int n = Integer.parseInt(text(id));
        assertTrue(text(id), n >= low && n <= high);
        return n;
    }

    private static int apply(int a, String op, int b) {
        switch (op) {
            case "+":
                return a + b;
            case "-":
                return a - b;
            // X is the multiplication sign as the board shows it. Any other operator fails the
            // test.
            case "X":
                return a * b;
            default:
                throw new AssertionError("operator " + op);
        }
    }

    @Test
    public void questionShowsTheRightResultOrARandomOne() throws Exception {
        // The draws are queued only after this open(), so the first retry tap below is the one
        // that takes them.
        open(level == MainActivity.class ? ScriptedMain.class
                : level == MediumActivity.class ? ScriptedMedium.class : ScriptedHard.class);
        // First a false question, (low + 4) + low (+ low on hard), whose first drawn result is right.
        draws.addAll(level == HardActivity.class
                ? Arrays.asList(low + 4, 0, low, 0, low, 1, 3 * low + 4)
                : Arrays.asList(low + 4, low, 0, 1, 2 * low + 4));
        // For easy, with low 1, the scripted operands are 5 and 1, the right result is 6, and the
        // first result drawn is also 6, which a false question must not show. Medium gives 104 +
        // 100 = 204, and hard gives 5 + 1 + 1 = 7, that is 3 * low + 4. The other 39 rounds use
        // the level's own draws.
        for (int round = 0; round < 40; round++) {
            tap(R.id.img_retry);
            int a = number(R.id.txt_firstno);
            int b = number(R.id.txt_secondno);
            // Hard groups the last two numbers first, as a op (b op2 c), so 2 - 3 + 4 gives 2 - 7
            // = -5 here.
            int right = level == HardActivity.class
                    ? apply(a, text(R.id.txt_equation), apply(b, text(R.id.txt_equation2), number(R.id.txt_thirdno)))
                    : apply(a, text(R.id.txt_equation), b);
            assertTrue(text(R.id.txt_rslt).startsWith("= "));
            int shown = Integer.parseInt(text(R.id.txt_rslt).substring(2));
            if ((int) field("true_false") == 1) {
                assertEquals(right, shown);
            } else {
                // A wrong result is drawn from the operand range and must differ from the right
                // one.
                assertTrue(shown >= low && shown <= high);
                assertNotEquals(right, shown);
            }
        }
    }

    @Test
    public void winScoresTenAndLossCountsEachWithItsDialog() throws Exception {
        open();
        tap(R.id.img_retry);
        tap(winningTile());
        // A win saves 10 points and one true answer, and the label shows the new score at once.
        assertEquals("10", saved("coin"));
        assertEquals("1", saved("true"));
        assertEquals("SCORE : 10", text(R.id.txt_coin));
        okDealsANewQuestion(HomeActivityTest.assertDialog("TRUE", "1", "0", "10"));

        // The OK tap dealt a new question, so the losing tile is worked out again from its
        // true_false. A loss is counted but adds no points.
        tap(losingTile());
        assertEquals("1", saved("false"));
        assertEquals("10", saved("coin"));
        HomeActivityTest.assertDialog("FALSE", "1", "1", "10");
    }

    @Test
    public void hintBlinksTheRightTileOncePerQuestion() throws Exception {
        open();
        tap(R.id.img_retry);
        tap(R.id.txt_hint);
        // With no saved count, one hint leaves 4, both shown and saved.
        assertEquals("HINTS : 4", text(R.id.txt_hint));
        assertEquals("4", saved("hint"));
        assertFalse(shadowOf(view(winningTile())).getAnimations().isEmpty());
        assertTrue(shadowOf(view(losingTile())).getAnimations().isEmpty());

        // A second tap on the same question spends nothing.
        tap(R.id.txt_hint);
        assertEquals("HINTS : 4", text(R.id.txt_hint));
        assertEquals("4", saved("hint"));
    }

    @Test
    public void lastHintOrNoneAsksForAVideo() {
        save("hint", "1");
        open();
        tap(R.id.img_retry);
        tap(R.id.txt_hint);
        assertEquals("HINTS : 0", text(R.id.txt_hint));
        // The plus label shows only after idle, once what the hint tap posted has run.
        idle();
        assertEquals(View.VISIBLE, view(R.id.txt_plus_hints).getVisibility());

        // The video is taken, and before it pays out a new question's hint tap finds none left.
        tap(R.id.txt_plus_hints);
        assertEquals(View.GONE, view(R.id.txt_plus_hints).getVisibility());
        tap(R.id.img_retry);
        // The reward is posted and has not yet run, so this tap still finds 0 hints.
        tap(R.id.txt_hint);
        idle();
        assertEquals(View.VISIBLE, view(R.id.txt_plus_hints).getVisibility());
    }

    @Test
    public void rewardedVideoAddsItsAmountToTheSavedHints() {
        save("hint", "0");
        open();
        View plus = view(R.id.txt_plus_hints);
        assertEquals(View.VISIBLE, plus.getVisibility());
        assertFalse(shadowOf(plus).getAnimations().isEmpty());

        tap(R.id.txt_plus_hints);
        assertEquals(View.GONE, plus.getVisibility());
        // Idle runs the posted open, start, reward and close, and the count becomes 0 +
        // REWARD_AMOUNT.
        idle();
        String hints = "" + RewardedVideoAd.REWARD_AMOUNT;
        assertEquals("HINTS : " + hints, text(R.id.txt_hint));
        assertEquals(hints, saved("hint"));

        // No video is loaded now.
        tap(R.id.txt_plus_hints);
        // The label stays hidden, and a toast asks for a connection instead.
        assertEquals(View.GONE, plus.getVisibility());
        assertEquals("Internet Connection Required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseResumeAndDestroyHandOnToTheVideoAd() throws Exception {
        save("hint", "1");
        open();
        tap(R.id.img_retry);
        tap(R.id.txt_hint);
        // Paused before idle, the plus label stays hidden. After resume and idle it shows, so
        // whatever shows it waits out the pause.
        controller.pause();
        idle();
        assertEquals(View.GONE, view(R.id.txt_plus_hints).getVisibility());
        controller.resume();
        idle();
        assertEquals(View.VISIBLE, view(R.id.txt_plus_hints).getVisibility());

        RewardedVideoAd video = (RewardedVideoAd) field("mRewardedVideoAd");
        assertTrue(video.isLoaded());
        // Only the video's destroy or show clears isLoaded, so this checks that destroying the
        // activity reaches the video.
        controller.pause().stop().destroy();
        assertFalse(video.isLoaded());
    }

    @Test
    public void scoreLabelOpensTotalsAndClosingDealsANewQuestion() {
        open();
        tap(R.id.img_retry);
        tap(R.id.txt_coin);
        okDealsANewQuestion(HomeActivityTest.assertDialog("SCORE", "0", "0", "0"));

        save("true", "2");
        save("false", "1");
        save("coin", "1500");
        // The second open() builds a new activity, which reads the seeded totals, and 1500 shows
        // as 1.5 k.
        open();
        assertEquals("SCORE : 1.5 k", text(R.id.txt_coin));
        tap(R.id.img_retry);
        tap(R.id.txt_coin);
        okDealsANewQuestion(HomeActivityTest.assertDialog("SCORE", "2", "1", "1.5 k"));
    }

    @Test
    public void retryLayerCoversTheBoardUntilItsImageIsTapped() {
        open();
        assertEquals(View.VISIBLE, view(R.id.lyout_retry).getVisibility());
        markQuestion();
        // Tapping the layer itself deals nothing and does not hide it.
        tap(R.id.lyout_retry);
        assertEquals(View.VISIBLE, view(R.id.lyout_retry).getVisibility());
        assertEquals("x", text(R.id.txt_firstno));

        tap(R.id.img_retry);
        assertEquals(View.GONE, view(R.id.lyout_retry).getVisibility());
        assertNotEquals("x", text(R.id.txt_firstno));
    }

    @Test
    public void backShowsTheLoadedInterstitialAndCloses() throws Exception {
        open();
        InterstitialAd interstitial = (InterstitialAd) field("interstitialAd1");
        assertTrue(interstitial.isLoaded());
        // Back shows the loaded interstitial, which clears isLoaded, and finishes the activity
        // without waiting for the posted close.
        activity.onBackPressed();
        assertFalse(interstitial.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scoreAndHintsSurviveReopening() throws Exception {
        open();
        tap(R.id.img_retry);
        // The hint is spent before the win, so 4 hints and 10 points are saved. The new activity
        // reads both back, coin_back included.
        tap(R.id.txt_hint);
        tap(winningTile());
        controller.pause().stop().destroy();

        open();
        assertEquals("SCORE : 10", text(R.id.txt_coin));
        assertEquals("10", text(R.id.txt_coin_back));
        assertEquals("HINTS : 4", text(R.id.txt_hint));
    }
}
