/*
 * Serves as the start screen: it loads a banner and one interstitial ad, then sends taps on the
 * easy, medium and hard tiles to MainActivity, MediumActivity and HardActivity. When an
 * interstitial is ready, it is shown before the next screen opens. The action bar menu fires
 * share, page, rating, developer-listing and privacy intents, and falls back from store URIs to
 * web pages when no store app handles them. The chart item opens a dialog that reads the "true",
 * "false" and "coin" entries of the private "pref" preferences file, which the game screens write,
 * and shortens the score with format.
 */
package com.quarelin.mathsgenius;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The interstitial is the only state this activity keeps; scores and counters live in the
 * preferences file.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Created and loaded by LoadAdd, which onCreate calls before it wires the tiles, so the tile
     * handlers always find it assigned.
     */
    InterstitialAd interstitialAd1;


    /**
     * Initialises the ads SDK with the app id resource, then requests the banner and the
     * interstitial. Both requests register the same two test devices, one fixed and one from
     * resources. It must run after setContentView, because it looks up adView1 in the inflated
     * layout.
     */
    private void LoadAdd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest1);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad arrives, so a failed request leaves
                // the layout as it was inflated.
                adView.setVisibility(AdView.VISIBLE);
                super.onAdLoaded();
            }
        });
        // The library shows each interstitial once, and this screen calls LoadAdd only from
        // onCreate. After one showing, the tiles take the direct branch until the activity is
        // created again.
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.INT_ID));
        AdRequest adRequestinte = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        interstitialAd1.loadAd(adRequestinte);

    }

    /**
     * Writes one string under key into the private "pref" file. commit blocks until the write
     * finishes, so a read right after it sees the new value.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shortens a count with one suffix letter per power of 1000. e is log(value)/log(1000)
     * truncated, and it picks the letter at position e-1. Example: 2,500,000 gives a log ratio of
     * about 2.13, so e = 2, the letter M, and 2,500,000 / 1000^2 = 2.5, printed "2.5 M". The
     * largest long gives e = 6, the last letter. Values below 1000 return early because e would be
     * 0. The decimal separator follows the default locale.
     */
    public static String format(long value) {
        if (value < 1000) return value + ""; //deal with easy case

        int e = (int) (Math.log(value) / Math.log(1000));
        String pre = "kMBTPE".charAt(e - 1) + "";
        return String.format("%.1f %c", value / Math.pow(1000, e), pre.charAt(0));
    }

    /**
     * Reads key from the same "pref" file, or returns default_value when nothing is stored;
     * callers pass "0" so a first run parses as zero.
     */
    private String getpreferences(String key, String default_value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String result = sharedPreferences.getString(key, default_value);
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar takes the action bar's place, and its title is blanked so only the layout's
        // own header shows.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        // Runs after setContentView because LoadAdd looks up the banner in this layout.
        LoadAdd();
        RelativeLayout lyout_easy = (RelativeLayout) findViewById(R.id.lyout_easy);
        lyout_easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an interstitial is loaded, starting the next screen waits for onAdClosed.
                // Otherwise it starts at once. The medium and hard tiles repeat this with their
                // own activity.
                if (interstitialAd1.isLoaded()) {
                    interstitialAd1.show();

                    // Setting the listener replaces the one a previous tile installed, so closing
                    // the ad opens the screen for the tile tapped last.
                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            super.onAdClosed();
                        }
                    });

                } else {
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    startActivity(intent);
                }


            }
        });

        RelativeLayout lyout_medium = (RelativeLayout) findViewById(R.id.lyout_medium);
        lyout_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd1.isLoaded()) {
                    interstitialAd1.show();

                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            Intent intent = new Intent(HomeActivity.this, MediumActivity.class);
                            startActivity(intent);
                            super.onAdClosed();
                        }
                    });

                } else {
                    Intent intent = new Intent(HomeActivity.this, MediumActivity.class);
                    startActivity(intent);
                }

            }
        });

        RelativeLayout lyout_hard = (RelativeLayout) findViewById(R.id.lyout_hard);
        lyout_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd1.isLoaded()) {
                    interstitialAd1.show();

                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            Intent intent = new Intent(HomeActivity.this, HardActivity.class);
                            startActivity(intent);
                            super.onAdClosed();
                        }
                    });

                } else {
                    Intent intent = new Intent(HomeActivity.this, HardActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainactivity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case builds a view or send intent from the package name or a string resource. After
        // the switch, the superclass is called for every item, whether handled or not.
        String pkg_name = getPackageName();
        switch (item.getItemId()) {
            case R.id.action_share:
                String app_name = getResources().getString(R.string.app_name);
                // The share text holds the app name twice and a store listing address built from
                // the package name.
                String share_body = "New Free " + app_name + " on GOOGLE PLAY Download Now " + app_name + " https://play.google.com/store/apps/details?id=" + pkg_name;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_body);
                startActivity(shareIntent);
                break;
            case R.id.action_like:
                Intent intentfb = new Intent((Intent.ACTION_VIEW));
                intentfb.setData(Uri.parse("https://www.facebook.com/ExampleGamePage/"));
                startActivity(intentfb);
                break;
            case R.id.action_rate:
                // Tries the store app's market: URI first. If no activity handles it,
                // startActivity throws ActivityNotFoundException, and the same listing opens as a
                // web page instead.
                try {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg_name));
                    startActivity(intent1);
                } catch (ActivityNotFoundException ae) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg_name));
                    startActivity(intent);
                } catch (NullPointerException ne) {
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_more:
                try {


                    // Searches the store for the publisher id in the pubid resource, with the same
                    // web fallback on ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.pubid))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.pubid))));

                }
                break;

            case R.id.action_check:
                // Opens this app's own listing the same way the rate case does, with the package
                // name read again here.
                final String pkg_game_name = getPackageName();
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg_game_name));
                    startActivity(intent2);
                } catch (ActivityNotFoundException ae) {

                    Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg_game_name));
                    startActivity(inte);
                } catch (NullPointerException ne) {
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_privacy:

                String privacy = getString(R.string.privacy_link);
                Intent intentprivacy = new Intent((Intent.ACTION_VIEW));
                intentprivacy.setData(Uri.parse(privacy));
                startActivity(intentprivacy);
                break;
            case R.id.action_chart:
                // Passing 1 makes the dialog heading read SCORE.
                showChangeLangDialog(1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a dialog from custom_dialog that shows the stored totals of true and false answers
     * and the shortened coin score. The parameter only sets the heading: 1 writes SCORE, and any
     * other value leaves the layout's text. The coin entry is parsed as a long, so it must hold
     * digits; the default "0" covers a first run.
     */
    public void showChangeLangDialog(final int trueflase) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.custom_dialog, null);

        dialogBuilder.setView(dialogView);

        final TextView txt_wins = (TextView) dialogView.findViewById(R.id.txt_wins);
        final TextView txt_lose = (TextView) dialogView.findViewById(R.id.txt_lose);
        final TextView txt_score = (TextView) dialogView.findViewById(R.id.txt_score);
        final TextView txt_truefalse = (TextView) dialogView.findViewById(R.id.txt_true_false);
        TextView txt_ok = (TextView) dialogView.findViewById(R.id.txt_ok);
        if (trueflase == 1) {
            txt_truefalse.setText("SCORE");
        }
        txt_wins.setText("TOTAL TRUE : " + getpreferences("true", "0"));
        txt_lose.setText("TOTAL FALSE : " + getpreferences("false", "0"));
        String str_coins = format(Long.parseLong(getpreferences("coin", "0")));
        Log.i("cards", "coin  " + getpreferences("coin", "0"));
        txt_score.setText("SCORE : " + str_coins);


        final AlertDialog alertDialog = dialogBuilder.create();
        // The title bar is dropped and the window background made transparent, so only the
        // inflated layout draws.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // OK dismisses the dialog; back also cancels it here, since this builder keeps its default
        // cancelable setting.
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }


}
