/*
 * Runs a true-or-false arithmetic quiz. Reset builds a three-number expression with two random
 * operators, shows either its value or a different random number, and records in true_false which
 * one it showed. Tapping the true or false panel compares that choice with true_false, adds 10 to
 * the score on a match, bumps the win or loss tally in the private "pref" preferences, and opens a
 * result dialog whose dismissal starts the next puzzle. Hints, kept in the same preferences, make
 * the correct panel blink; when they run out a rewarded video is loaded and its reward is added
 * back to the count. A banner and an interstitial are loaded at start, and the interstitial is
 * shown on back press.
 */
package com.quarelin.mathsgenius;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

public class HardActivity extends AppCompatActivity implements RewardedVideoAdListener {
    RelativeLayout lyout_true, lyout_false, lyout_retry;
    InterstitialAd interstitialAd1;
    /**
     * true_false is 1 when the shown result is the computed one and 2 when it is not; it stays 0
     * only until the first Reset. hint mirrors the "hard_hint" preference.
     */
    int true_false = 0, hint = 0;
    ImageView img_retry;
    Animation animblink;
    /**
     * The score, saved as the string "hard_coin"; str_coin holds its abbreviated text from format.
     */
    long coins;
    String str_coin = "0";
    TextView txt_plus_hints, txt_coin_back, txt_hint, txt_coin;
    TextView txt_no1, txt_no2, txt_no3, txt_eq, txt_eq2, txt_rslt;

    /**
     * Allows one hint per puzzle: the hint handler clears it and only Reset sets it again.
     */
    Boolean ishint = true;


    /**
     * Assigned only once the hint count is zero, either in onCreate or after the last hint, so it
     * stays null until then.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Initialises Mobile Ads with the app id, requests a banner for adView1 that is made visible
     * once it loads, and preloads the interstitial that onBackPressed shows. Every request is
     * tagged with test device ids.
     */
    private void LoadAdd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });


        // Create the InterstitialAd and set the adUnitId  .
        interstitialAd1 = new InterstitialAd(
                HardActivity.this);

        interstitialAd1.setAdUnitId(getString(R.string.INT_ID));

        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.TEST_DEVICE_ID))
                .build();
        interstitialAd1.loadAd(adRequest1);
    }

    private void Reset() {
        ishint = true;
        // Each operand comes from random() and lies in 1..98.
        int n_no1 = random();
        txt_no1.setText(n_no1 + "");

        // Operator codes map to plus, minus, X and the division sign, and the same code later
        // picks the arithmetic, so text and value stay in step.
        final int n_eq = random_eq();
        if (n_eq == 0) {
            txt_eq.setText("+");
        } else if (n_eq == 1) {
            txt_eq.setText("-");
        } else if (n_eq == 2) {
            txt_eq.setText("X");
        } else if (n_eq == 3) {
            txt_eq.setText("" + (char) 0x00F7);
        }

        int n_no2 = random();
        txt_no2.setText(n_no2 + "");

        final int n_eq2 = random_eq();
        if (n_eq2 == 0) {
            txt_eq2.setText("+");
        } else if (n_eq2 == 1) {
            txt_eq2.setText("-");
        } else if (n_eq2 == 2) {
            txt_eq2.setText("X");
        } else if (n_eq2 == 3) {
            txt_eq2.setText("" + (char) 0x00F7);
        }


        int n_no3 = random();
        txt_no3.setText(n_no3 + "");


        // random_rslt is 0 or 1. On 0 the computed value is shown and the puzzle counts as true
        // (true_false = 1); otherwise a random number other than that value is shown and
        // true_false = 2.
        final int random_rslt = random_rslt();
        if (random_rslt == 0) {
            true_false = 1;
            // The operands are read back from the text views, which hold the values that were just
            // set.
            int n_no11 = Integer.parseInt(txt_no1.getText().toString());
            int n_no22 = Integer.parseInt(txt_no2.getText().toString());
            int n_no33 = Integer.parseInt(txt_no3.getText().toString());


            // The second operator is applied first to no2 and no3, then the first combines no1
            // with that partial. For example 5 + 3 X 4 gives 5 + 12 = 17, and 10 - 4 - 3 gives 10
            // - 1 = 9.
            int n_rslt = 0;
            if (n_eq2 == 0) {
                n_rslt = n_no22 + n_no33;
            } else if (n_eq2 == 1) {
                n_rslt = n_no22 - n_no33;
            } else if (n_eq2 == 2) {
                n_rslt = n_no22 * n_no33;
            } else if (n_eq2 == 3) {


                n_rslt = n_no22 / n_no33;


                Log.i("rrrrrrrrrrrr", n_rslt + "");
            }


            if (n_eq == 0) {
                txt_rslt.setText("= " + (n_rslt + n_no11));
            } else if (n_eq == 1) {
                txt_rslt.setText("= " + (n_no11 - n_rslt));
            } else if (n_eq == 2) {
                txt_rslt.setText("= " + (n_rslt * n_no11));
            } else if (n_eq == 3) {
                int rslt = n_no11 / n_rslt;


                Log.i("rrrrrrrrrrrr", rslt + "");

                txt_rslt.setText("= " + String.format("%.2f", rslt));
            }

        } else {
            true_false = 2;


            // Drawn from the same 1..98 range as random(), and again while it equals the value
            // that a true puzzle would show.
            int n_rslt = random();
            // n_no23 rebuilds the same partial as the true branch for plus, minus and X, and the
            // loop condition rebuilds the full value. For example 7 - 2 + 5 gives 7 - 7 = 0, which
            // random() never returns, so the first draw is kept.
            int n_no23 = n_eq2 == 0 ? n_no2 + n_no3 : n_eq2 == 1 ? n_no2 - n_no3 : n_no2 * n_no3;
            while (n_rslt == (n_eq == 0 ? n_no1 + n_no23
                    : n_eq == 1 ? n_no1 - n_no23 : n_no1 * n_no23)) {
                n_rslt = random();
            }

            txt_rslt.setText("= " + (n_rslt));

        }


    }

    /**
     * Stores a string in the private "pref" file. commit writes synchronously before returning, so
     * an immediate getpreferences call sees the new value.
     */
    private void SavePreferences(String key, String values) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, values);

        editor.commit();
    }


    /**
     * Reads "hard_false" (0 if absent) and stores it plus one; every tally is kept as a decimal
     * string.
     */
    private void calculateLoses() {
        int false_prev = Integer.parseInt(getpreferences("hard_false", "0"));

        SavePreferences("hard_false", "" + (false_prev + 1));

    }


    /**
     * Same as calculateLoses, but for the "hard_true" tally.
     */
    private void calculatewins() {


        int true_prev = Integer.parseInt(getpreferences("hard_true", "0"));

        SavePreferences("hard_true", "" + (true_prev + 1));


    }

    /**
     * Values under 1000 are printed as they are. Otherwise exp is the whole number of
     * thousands-powers, and the value is divided by 1000^exp and suffixed. For example 12345 gives
     * log ratio 1.36, so exp 1 and "12.3 k"; 2500000 gives exp 2 and "2.5 M". Long.MAX_VALUE
     * reaches exp 6, the last letter.
     */
    public static String format(long value) {
        String str_coin = "";
        long value_exact = value;
        if (value < 1000)
           str_coin=  value_exact + "";
            //Less than a thousand
        else {
            int exp = (int) (Math.log(value) / Math.log(1000));
            str_coin=  String.format("%.1f %c",
                    value / Math.pow(1000, exp),
                    "kMBTPE".charAt(exp - 1));
        }
        return str_coin;
    }

    /**
     * Returns the stored string, or the given default when the key is absent.
     */
    private String getpreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        return sharedPreferences.getString(key, value);
    }

    /**
     * If the interstitial has finished loading it is shown first; either way super.onBackPressed
     * then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // показываем рекламу


        if (interstitialAd1.isLoaded()) {
            interstitialAd1.show();
        }

        super.onBackPressed();

    }

    /**
     * Order matters: the content view is set before findViewById, views are bound before the
     * stored score and hints are written into them, and Reset runs only after every number view
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_hard);

        LoadAdd();


        txt_no1 = (TextView) findViewById(R.id.txt_firstno);
        txt_no2 = (TextView) findViewById(R.id.txt_secondno);
        txt_eq = (TextView) findViewById(R.id.txt_equation);
        txt_rslt = (TextView) findViewById(R.id.txt_rslt);
        txt_coin_back = (TextView) findViewById(R.id.txt_coin_back);

        txt_coin = (TextView) findViewById(R.id.txt_coin);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        txt_plus_hints = (TextView) findViewById(R.id.txt_plus_hints);
        txt_eq2 = (TextView) findViewById(R.id.txt_equation2);
        txt_no3 = (TextView) findViewById(R.id.txt_thirdno);


        lyout_true = (RelativeLayout) findViewById(R.id.lyout_true);
        lyout_false = (RelativeLayout) findViewById(R.id.lyout_false);
        img_retry = (ImageView) findViewById(R.id.img_retry);
        lyout_retry = (RelativeLayout) findViewById(R.id.lyout_retry);


        // The score is shown twice: abbreviated by format in txt_coin and raw in txt_coin_back.
        coins = Long.parseLong(getpreferences("hard_coin", "0"));
        str_coin = format(coins);
        txt_coin.setText("SCORE : " + str_coin);
        txt_coin_back.setText("" + coins);

        // A missing "hard_hint" gives a starting allowance of 5 hints.
        hint = Integer.parseInt(getpreferences("hard_hint", "5"));
        txt_hint.setText("HINTS : " + hint);

        // With no hints left at start, a rewarded video is requested right away; its loaded
        // callback reveals txt_plus_hints.
        if (hint == 0) {

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID),
                    new AdRequest.Builder()
                            .addTestDevice(getString(R.string.TEST_DEVICE_ID))
                            .build());
        }


        Reset();


        // The true panel is right when true_false is 1. clearAnimation stops any hint blink. A win
        // adds 10 to coins and saves and redisplays it. Either outcome updates its tally before
        // the dialog opens, so the dialog reads the new totals.
        lyout_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lyout_true.clearAnimation();
                } catch (Exception e) {

                }


                if (true_false == 1) {

                    Log.i("cards", "coin  " + coins);


                    coins = coins + 10;
                    SavePreferences("hard_coin", "" + coins);
                    str_coin = format(coins);

                    Log.i("cards", "str_coin  " + str_coin);

                    txt_coin.setText("SCORE : " + str_coin);
                    txt_coin_back.setText("" + coins);
                    calculatewins();
                    showChangeLangDialog(1);
                } else {
                    calculateLoses();

                    showChangeLangDialog(2);
                }
            }
        });

        // Mirror of the true panel, right when true_false is 2.
        lyout_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lyout_false.clearAnimation();
                } catch (Exception e) {

                }
                if (true_false == 2) {

                    Log.i("cards", "coin  " + coins);
                    coins = coins + 10;
                    SavePreferences("hard_coin", "" + coins);
                    str_coin = format(coins);
                    Log.i("cards", "str_coin  " + str_coin);
                    txt_coin.setText("SCORE : " + str_coin);
                    txt_coin_back.setText("" + coins);
                    calculatewins();
                    showChangeLangDialog(1);

                } else {
                    calculateLoses();

                    showChangeLangDialog(2);
                }
            }
        });

        lyout_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Hides the retry overlay and starts a fresh puzzle.
        img_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyout_retry.setVisibility(View.GONE);
                Reset();
            }
        });


        // With hints left, one is spent, the correct panel chosen by true_false blinks, and the
        // new count is saved. Reaching zero, or tapping with none, requests a rewarded video
        // instead. Either way ishint is cleared, so a second tap on the same puzzle does nothing.
        txt_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animblink = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.blink);
                if (ishint) {
                    ishint = false;


                    if (hint != 0) {
                        hint = hint - 1;
                        txt_hint.setText("HINTS : " + hint);

                        if (true_false == 1) {
                            lyout_true.startAnimation(animblink);
                        } else {
                            lyout_false.startAnimation(animblink);
                        }

                        SavePreferences("hard_hint", "" + hint);

                        if (hint == 0) {
                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(HardActivity.this);
                            mRewardedVideoAd.setRewardedVideoAdListener(HardActivity.this);
                            mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID),
                                    new AdRequest.Builder()
                                            .addTestDevice(getString(R.string.TEST_DEVICE_ID))
                                            .build());
                        }
                    } else {
                        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(HardActivity.this);
                        mRewardedVideoAd.setRewardedVideoAdListener(HardActivity.this);
                        mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID),
                                new AdRequest.Builder()
                                        .addTestDevice(getString(R.string.TEST_DEVICE_ID))
                                        .build());
                    }
                }

            }
        });

        // The control hides as soon as it is tapped. The video plays only if it has loaded;
        // otherwise a toast asks for a connection. onRewardedVideoAdLoaded is what makes this
        // control visible and blinking.
        txt_plus_hints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    txt_plus_hints.clearAnimation();
                } catch (Exception e) {

                }
                txt_plus_hints.setVisibility(View.GONE);
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    Toast.makeText(HardActivity.this, "Internet Connection Required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the totals dialog in mode 3, labelled SCORE.
        txt_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeLangDialog(3);
            }
        });

    }

    /**
     * Reveals the blinking plus-hints control as the way to play the video that just loaded.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

        animblink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
        txt_plus_hints.setVisibility(View.VISIBLE);
        txt_plus_hints.startAnimation(animblink);

    }


    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.i("reward.getAmount()", "" + reward.getAmount());
        // Re-reads the stored count, adds the reward and saves it, so the new total survives a
        // restart.
        hint = Integer.parseInt(getpreferences("hard_hint", "5"));
        // For example, a stored 0 plus a reward amount of 3 gives 3 hints.
        hint = hint + reward.getAmount();

        Log.i("hint", "" + hint);
        SavePreferences("hard_hint", "" + hint);
        txt_hint.setText("HINTS : " + hint);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Only logs the error code from the ads SDK.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        Log.i("error", "" + i);
    }


    /**
     * mRewardedVideoAd is null unless hints ran out, so this call can throw; the empty catch lets
     * super.onDestroy still run.
     */
    @Override
    public void onDestroy() {
        try {
            mRewardedVideoAd.destroy(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Uses the same guarded forwarding as onDestroy, so a loaded rewarded video pauses with the
     * activity.
     */
    @Override
    public void onPause() {
        try {
            mRewardedVideoAd.pause(this);
        } catch (Exception e) {

        }
        super.onPause();
    }

    /**
     * Uses the same guarded forwarding, so the rewarded video resumes with the activity.
     */
    @Override
    public void onResume() {
        try {
            mRewardedVideoAd.resume(this);
        } catch (Exception e) {

        }
        super.onResume();
    }

    /**
     * nextInt(99) yields 0..98 and 0 becomes 1, so results are 1..98, with 1 twice as likely as
     * any other value.
     */
    public int random() {
        int rand = new Random().nextInt(99);
        // avoid zero operands
        if (rand == 0) rand = 1;

        return rand;
    }

    /**
     * Picks an operator code for Reset: 0 is plus, 1 is minus and 2 is X.
     */
    public int random_eq() {
        int rand = new Random().nextInt(3);
        if (rand == 3) rand = 2;

        return rand;
    }

    /**
     * Picks 0 or 1; Reset shows the true value on 0.
     */
    public int random_rslt() {
        int rand = new Random().nextInt(2);
        if (rand == 2) rand = 1;

        return rand;
    }

    /**
     * Builds a dialog from custom_dialog that the back key cannot cancel. Mode 1 labels it TRUE,
     * mode 2 FALSE and any other mode SCORE. Totals and score are read fresh from preferences, so
     * callers save before calling.
     */
    public void showChangeLangDialog(final int mode) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        dialogBuilder.setCancelable(false);
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        dialogBuilder.setView(dialogView);


        TextView txt_wins, txt_lose, txt_score, txt_true_false, txt_ok;
        txt_wins = (TextView) dialogView.findViewById(R.id.txt_wins);
        txt_lose = (TextView) dialogView.findViewById(R.id.txt_lose);
        txt_score = (TextView) dialogView.findViewById(R.id.txt_score);
        txt_true_false = (TextView) dialogView.findViewById(R.id.txt_true_false);
        txt_ok = (TextView) dialogView.findViewById(R.id.txt_ok);
        if (mode == 1) {
            txt_true_false.setText("TRUE");
        } else if (mode == 2) {
            txt_true_false.setText("FALSE");
        } else {
            txt_true_false.setText("SCORE");
        }


        txt_wins.setText("TOTAL TRUE : " + getpreferences("hard_true", "0"));
        txt_lose.setText("TOTAL FALSE : " + getpreferences("hard_false", "0"));

        str_coin = format(Long.parseLong(getpreferences("hard_coin", "0")));

        Log.i("cards", "coin  " + getpreferences("hard_coin", "0"));

        txt_score.setText("SCORE : " + str_coin);


        // requestWindowFeature runs before show, as the no-title feature must be set before the
        // window content is created.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Display the custom alert dialog on interface
        dialog.show();
        // Ok calls Reset for result dialogs and then dismisses. The dismiss listener below also
        // calls Reset whatever the mode, so closing the score dialog brings a new puzzle too.
        txt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mode != 3) {
                    Reset();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                Reset();
            }
        });
        // setCancelable(false) blocks cancelling by the back key or an outside touch, so those
        // gestures never reach this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                Reset();
            }
        });
    }
}
