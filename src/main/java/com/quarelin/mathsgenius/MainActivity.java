/*
 * Runs one quiz round at a time. Reset draws two numbers from 1 to 99 and an operator, then shows
 * either the computed result or a different random number, and records in true_false which button
 * is right. The true and false buttons compare the tap with true_false, add 10 coins on a correct
 * answer, raise the stored win or loss count and open a result dialog; closing that dialog draws
 * the next question. Hints make the correct button blink, once per question, and are counted in
 * preferences. When they reach zero, a rewarded video is loaded whose reward adds hints back.
 * Coins, totals and hints are kept as strings in the private "pref" file that HomeActivity also
 * reads.
 */
package com.quarelin.mathsgenius;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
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

/**
 * Registers itself as the rewarded-video listener, so the ad instance set up in onCreate or the
 * hint handler calls onRewarded and onRewardedVideoAdLoaded below.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Assigned only when hints reach zero, in onCreate or the hint handler; until then it is null.
     */
    private RewardedVideoAd mRewardedVideoAd;
    InterstitialAd interstitialAd1;
    /**
     * Coin total in memory, loaded from "coin" in onCreate and saved after every +10, so the field
     * and the file hold the same number.
     */
    long coins;
    TextView txt_no1, txt_no2, txt_eq, txt_rslt, txt_coin_back, txt_coin, txt_hint, txt_plus_hints;
    RelativeLayout lyout_false, lyout_true;

    /**
     * Which button is correct for the current question: 1 for true, 2 for false, set by Reset. It
     * is 0 only before the first Reset.
     */
    int true_false = 0;
    /**
     * Hints left, written to the "hint" key after each use or reward; it is 5 when nothing has
     * been stored.
     */
    int hint = 0;
    ImageView img_retry;
    RelativeLayout lyout_retry;
    Animation animblink;
    /**
     * Allows one hint per question: the hint handler clears it and Reset sets it again.
     */
    Boolean ishint = true;
    /**
     * Latest shortened score text, rewritten by format wherever the coins change and by the
     * dialog.
     */
    String str_coin = "0";


    /**
     * Same banner and interstitial setup as on the start screen. Here it runs from every onResume,
     * so each return to this screen builds a new interstitial and sends a new banner request.
     */
    private void LoadAdd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        adView.loadAd(adRequest1);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(AdView.VISIBLE);
                super.onAdLoaded();
            }
        });
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.INT_ID));
        AdRequest adRequestinte = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build();
        interstitialAd1.loadAd(adRequestinte);

    }

    /**
     * Draws a new question and re-arms the hint guard. The operands come from random (1 to 99),
     * and the operator code from random_eq maps to +, -, X or ÷. The true branch reads the
     * operands back from the text views, which hold no1 and no2.
     */
    private void Reset() {
        ishint = true;
        int no1 = random();
        txt_no1.setText("" + no1);
        int no2 = random();
        txt_no2.setText("" + no2);
        int eq = random_eq();
        if (eq == 0) {
            txt_eq.setText("+");
        } else if (eq == 1) {
            txt_eq.setText("-");
        } else if (eq == 2) {
            txt_eq.setText("X");
        } else if (eq == 3) {
            txt_eq.setText("÷");
        }
        int rslt = random_rslt();

        // rslt 0 shows the computed result and marks the question true. Otherwise a random number
        // from 1 to 99 other than that result is shown and the question is marked false.
        if (rslt == 0) {
            // Example: no1 = 7, no2 = 5 and eq = 2 show "= 35" and set true_false to 1.
            true_false = 1;
            int rslt_no1 = Integer.parseInt(txt_no1.getText().toString());
            int rslt_no2 = Integer.parseInt(txt_no2.getText().toString());
            if (eq == 0) {

                txt_rslt.setText("= " + (rslt_no1 + rslt_no2));
            } else if (eq == 1) {

                txt_rslt.setText("= " + (rslt_no1 - rslt_no2));
            } else if (eq == 2) {

                txt_rslt.setText("= " + (rslt_no1 * rslt_no2));

            } else if (eq == 3) {
                int div = (rslt_no1 / rslt_no2);
                Log.i("rrrrrrrrrrrr", div + "");

                txt_rslt.setText("= " + String.format("%.2f", div));
            }


        } else {
            true_false = 2;
            int rslt_no2 = random();
            // Redraws while the candidate equals the real sum, difference or product, so the shown
            // number differs from it. Example: 7 - 9 = -2 can never match a draw from 1 to 99, so
            // the first draw is kept.
            while (rslt_no2 == (eq == 0 ? no1 + no2 : eq == 1 ? no1 - no2 : no1 * no2)) {
                rslt_no2 = random();
            }
            txt_rslt.setText("= " + rslt_no2);
        }


    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads the stored loss count, adds one and writes it back. The value round-trips as a decimal
     * string, so the key has to keep holding digits.
     */
    private void calculateLoses() {
        int values = Integer.parseInt(getpreferences("false", "0"));
        values = values + 1;
        SavePreferences("false", "" + values);
    }

    /**
     * Same read, increment and write as calculateLoses, on the "true" key.
     */
    private void calculatewins() {
        int values = Integer.parseInt(getpreferences("true", "0"));
        values = values + 1;
        SavePreferences("true", "" + values);
    }

    /**
     * Same suffix formatting as on the start screen: 1500 gives e = 1, the letter k and "1.5 k",
     * while 999 stays "999".
     */
    public static String format(long value) {
        if (value < 1000) return value + ""; //deal with easy case

        int e = (int) (Math.log(value) / Math.log(1000));
        String pre = "kMBTPE".charAt(e - 1) + "";
        return String.format("%.1f %c", value / Math.pow(1000, e), pre.charAt(0));
    }

    private String getpreferences(String key, String default_value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String result = sharedPreferences.getString(key, default_value);
        return result;
    }

    @Override
    public void onBackPressed() {
        // Shows a ready interstitial, then lets the superclass finish the activity; the ad opens
        // as its own screen over the one being left.
        if (interstitialAd1.isLoaded()) {
            interstitialAd1.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        txt_no1 = (TextView) findViewById(R.id.txt_firstno);
        txt_no2 = (TextView) findViewById(R.id.txt_secondno);
        txt_eq = (TextView) findViewById(R.id.txt_equation);
        txt_rslt = (TextView) findViewById(R.id.txt_rslt);
        txt_coin_back = (TextView) findViewById(R.id.txt_coin_back);
        txt_coin = (TextView) findViewById(R.id.txt_coin);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        txt_plus_hints = (TextView) findViewById(R.id.txt_plus_hints);
        lyout_true = (RelativeLayout) findViewById(R.id.lyout_true);
        lyout_false = (RelativeLayout) findViewById(R.id.lyout_false);
        img_retry = (ImageView) findViewById(R.id.img_retry);
        lyout_retry = (RelativeLayout) findViewById(R.id.lyout_retry);

        // Coins and hints are read back as text and parsed. The score label shows the short form,
        // while txt_coin_back holds the full number.
        coins = Long.parseLong(getpreferences("coin", "0"));
        str_coin = format(coins);
        txt_coin.setText("SCORE : " + str_coin);
        txt_coin_back.setText("" + coins);
        hint = Integer.parseInt(getpreferences("hint", "5"));

        txt_hint.setText("HINTS : " + hint);

        // A player who starts with no hints gets a rewarded video requested at once, so the
        // plus-hints button can appear when it loads.
        if (hint == 0) {
            //load rewarded video ad
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID),
                    new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build());
        }
        // Runs after every view is bound, since Reset writes into them.
        Reset();

        lyout_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Stops any hint blink left on this button before the answer is scored.
                    lyout_true.clearAnimation();
                } catch (Exception e) {

                }

                // True scores only when Reset showed the real result. Coins rise by 10 and are
                // saved before the label is redrawn: for example, 995 becomes 1005, which shows
                // "1.0 k".
                if (true_false == 1)

                {
                    Log.i("cards", "coin  " + coins);
                    coins = coins + 10;

                    SavePreferences("coin", coins + "");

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

        lyout_false.setOnClickListener(new View.OnClickListener()

                                       {
                                           @Override
                                           public void onClick(View v) {

                                               try {
                                                   lyout_false.clearAnimation();
                                               } catch (Exception e) {

                                               }
                                               // Mirror of the true handler: false scores when
                                               // Reset showed a wrong number (true_false 2).
                                               if (true_false == 2)

                                               {
                                                   Log.i("cards", "coin  " + coins);
                                                   coins = coins + 10;

                                                   SavePreferences("coin", coins + "");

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


                                       }

        );

        // The empty listener makes the retry overlay clickable, so it absorbs taps while it is
        // visible.
        lyout_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the retry overlay and draws a fresh question.
                lyout_retry.setVisibility(View.GONE);
                Reset();

            }
        });

        txt_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loaded again on each tap. ishint is cleared even when no hint is left, so a
                // second tap on the same question does nothing until Reset.
                animblink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

                if (ishint) {
                    ishint = false;
                    if (hint != 0) {
                        hint = hint - 1;

                        txt_hint.setText("HINTS : " + hint);


                        // The blink marks the correct button: true_false 1 means the shown result
                        // is right.
                        if (true_false == 1) {
                            lyout_true.startAnimation(animblink);
                        } else {
                            lyout_false.startAnimation(animblink);
                        }


                        SavePreferences("hint", "" + hint);


                        // Spending the last hint requests a rewarded video at once, so more hints
                        // can be earned.
                        if (hint == 0) {

                            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
                            mRewardedVideoAd.setRewardedVideoAdListener(MainActivity.this);
                            mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID),
                                    new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build());
                        }
                    } else {
                        // With no hints left, each first tap per question requests another
                        // rewarded video; onRewardedVideoAdLoaded then shows the plus-hints
                        // button.
                        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
                        mRewardedVideoAd.setRewardedVideoAdListener(MainActivity.this);
                        mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID),
                                new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build());

                    }
                }
            }
        });


        txt_plus_hints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    txt_plus_hints.clearAnimation();
                } catch (Exception e) {

                }
                // The button hides itself on tap and shows again only when a video next finishes
                // loading.
                txt_plus_hints.setVisibility(View.GONE);
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    Toast.makeText(MainActivity.this, "Internet Connection Required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 gives the dialog the SCORE heading.
                showChangeLangDialog(3);
            }
        });
    }

    @Override
    public void onDestroy() {
        // mRewardedVideoAd stays null if hints never ran out; the catch here, in onPause and in
        // onResume covers that case.
        try {
            mRewardedVideoAd.destroy(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            mRewardedVideoAd.pause(this);
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            mRewardedVideoAd.resume(this);
        } catch (Exception e) {

        }
        // LoadAdd runs on every resume; see its note on rebuilding the interstitial.
        LoadAdd();
        super.onResume();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.i("reward.getAmount()", "" + reward.getAmount());

        // The reward is added to the count read back from preferences (5 if never saved), not to
        // the field. The sum is then saved and shown.
        hint = Integer.parseInt(getpreferences("hint", "5"));
        hint = hint + reward.getAmount();
        Log.i("hint", "" + hint);

        SavePreferences("hint", "" + hint);
        txt_hint.setText("HINTS : " + hint);

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.i("error", i + "");

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Called when either load request succeeds: it shows the plus-hints button and makes it blink.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        animblink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        txt_plus_hints.setVisibility(View.VISIBLE);
        txt_plus_hints.startAnimation(animblink);

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * nextInt(100) yields 0 to 99, and 0 is moved to 1, so results run from 1 to 99 with 1 twice
     * as likely as any other value. Keeping 0 out means a divisor is never zero.
     */
    public int random() {
        Random random = new Random();
        int num = 0;
        num = random.nextInt(100);
        if (num == 0) {
            num = 1;
        }
        return num;
    }

    /**
     * Gives Reset its operator code; nextInt(3) yields 0, 1 or 2.
     */
    public int random_eq() {
        Random random = new Random();
        int num = 0;
        num = random.nextInt(3);
        if (num == 3) {
            num = 2;
        }
        return num;
    }



    /**
     * Returns 0 or 1 with equal odds; Reset shows the real result on 0.
     */
    public int random_rslt() {
        Random random = new Random();
        int num = 0;
        num = random.nextInt(2);
        if (num == 2) {
            num = 1;
        }
        return num;
    }

    /**
     * Shows the stats dialog. trueflase picks the heading: 1 TRUE, 2 FALSE, anything else SCORE.
     * The totals and the score are read from the file each time, so they include the answer just
     * recorded.
     */
    public void showChangeLangDialog(final int trueflase) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        // Not cancelable, so back cannot close it; the dialog ends through OK.
        dialogBuilder.setCancelable(false);
        final View dialogView = inflater.inflate(R.layout.custom_dialog, null);

        dialogBuilder.setView(dialogView);

        final TextView txt_wins = (TextView) dialogView.findViewById(R.id.txt_wins);
        final TextView txt_lose = (TextView) dialogView.findViewById(R.id.txt_lose);
        final TextView txt_score = (TextView) dialogView.findViewById(R.id.txt_score);
        final TextView txt_truefalse = (TextView) dialogView.findViewById(R.id.txt_true_false);
        TextView txt_ok = (TextView) dialogView.findViewById(R.id.txt_ok);
        if (trueflase == 1) {
            txt_truefalse.setText("TRUE");
        } else if (trueflase == 2) {
            txt_truefalse.setText("FALSE");
        } else {
            txt_truefalse.setText("SCORE");
        }
        txt_wins.setText("TOTAL TRUE : " + getpreferences("true", "0"));
        txt_lose.setText("TOTAL FALSE : " + getpreferences("false", "0"));
        // Rereads coin from the file rather than the field; both hold the same value once the tap
        // handlers have saved.
        str_coin = format(Long.parseLong(getpreferences("coin", "0")));
        Log.i("cards", "coin  " + getpreferences("coin", "0"));
        txt_score.setText("SCORE : " + str_coin);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trueflase != 3) {
                    Reset();
                }
                alertDialog.dismiss();
            }
        });

        // onDismiss runs on every dismissal, OK's included, so Reset is called here in all three
        // modes, mode 3 too.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {


                Reset();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {


                Reset();
            }
        });
    }
}
