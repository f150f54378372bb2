/*
 * Runs the medium-level true-or-false arithmetic quiz: each round pairs two random three-digit
 * numbers with an operator and shows either the real result or a different random number, and the
 * player taps true or false. Reset builds each round and records in true_false which answer is
 * right; the click handlers compare against it, add 10 points for a correct tap, update the win or
 * loss totals and open a result dialog whose dismissal starts the next round. Score, hint count
 * and totals persist as text in the "pref" shared preferences under medium_ keys. A hint blinks
 * the correct button once per round; when hints run out a rewarded video ad is loaded, and its
 * reward is added to the stored hint count.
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
 * Registers itself as the listener of its own rewarded video ad, so the callbacks below drive the
 * hint refill.
 */
public class MediumActivity extends AppCompatActivity implements RewardedVideoAdListener {
    Animation animblink;
    /**
     * Running score, loaded from medium_coin on create, raised by 10 per correct answer and saved
     * after each change.
     */
    long coins;
    ImageView img_retry;
    InterstitialAd interstitialAd1;
    RelativeLayout lyout_false;
    RelativeLayout lyout_retry;
    RelativeLayout lyout_true;
    /**
     * Assigned only once hints reach zero, either in onCreate or in the hint handler; until then
     * it is null.
     */
    private RewardedVideoAd mRewardedVideoAd;
    TextView txt_coin;
    TextView txt_coin_back;
    TextView txt_eq;
    TextView txt_hint;
    TextView txt_no1;
    TextView txt_no2;
    TextView txt_plus_hints;
    TextView txt_rslt;
    /**
     * 1 when the shown result is the real one, 2 when it is a decoy; both answer handlers and the
     * hint handler read it.
     */
    int true_false = 0;
    /**
     * Hints left, written to medium_hint whenever it changes.
     */
    int hint = 0;
    /**
     * Score as shortened by format, e.g. 1500 shows as "1.5 k".
     */
    String str_coin = "0";
    /**
     * True until a hint is used in the current round; Reset sets it back, which limits hints to
     * one per question.
     */
    Boolean ishint = true;

    /**
     * Initializes Mobile Ads with the app id, then starts loading the banner and the interstitial;
     * the banner turns visible only once its ad arrives, and the interstitial waits for
     * onBackPressed.
     */
    private void LoadAdd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.APP_ID));
        final AdView adView = (AdView) findViewById(R.id.adView1);
        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        this.interstitialAd1 = new InterstitialAd(this);
        this.interstitialAd1.setAdUnitId(getString(R.string.INT_ID));
        this.interstitialAd1.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(getString(R.string.TEST_DEVICE_ID)).build());
    }

    /**
     * Starts a new round: unlocks the hint, draws operands and operator, and sets true_false for
     * the answer handlers.
     */
    private void Reset() {
        this.ishint = true;
        int random = random();
        this.txt_no1.setText("" + random);
        int random2 = random();
        this.txt_no2.setText("" + random2);
        int random_eq = random_eq();
        if (random_eq == 0) {
            this.txt_eq.setText("+");
        } else if (random_eq == 1) {
            this.txt_eq.setText("-");
        } else if (random_eq == 2) {
            this.txt_eq.setText("X");
        } else if (random_eq == 3) {
            this.txt_eq.setText("÷");
        }
        // Even chance: 0 shows the real result, 1 shows a random three-digit number other than it.
        if (random_rslt() == 0) {
            this.true_false = 1;
            // The operands are read back from the views, which hold the same values as random and
            // random2.
            int parseInt = Integer.parseInt(this.txt_no1.getText().toString());
            int parseInt2 = Integer.parseInt(this.txt_no2.getText().toString());
            if (random_eq == 0) {
                this.txt_rslt.setText("= " + (parseInt + parseInt2));
            } else if (random_eq == 1) {
                this.txt_rslt.setText("= " + (parseInt - parseInt2));
            } else if (random_eq == 2) {
                this.txt_rslt.setText("= " + (parseInt * parseInt2));
            } else if (random_eq == 3) {
                int i = parseInt / parseInt2;
                Log.i("rrrrrrrrrrrr", "" + i);
                this.txt_rslt.setText("= " + String.format("%.2f", i));
            }
        } else {
            // Decoy case: redraw until the number differs from the correct result, e.g. for 120 +
            // 340 a draw of 460 is rejected.
            this.true_false = 2;
            int random3 = random();
            while (random3 == (random_eq == 0 ? random + random2
                    : random_eq == 1 ? random - random2 : random * random2)) {
                random3 = random();
            }
            this.txt_rslt.setText("= " + random3);
        }
    }

    /**
     * Draws an operand or decoy from 100 to 998: nextInt(899) gives 0 to 898, plus 100.
     */
    public int random() {
        int nextInt = new Random().nextInt(899) + 100;
        if (nextInt == 0) {
            return 100;
        }
        return nextInt > 1000 ? 999 : nextInt;
    }

    /**
     * Draws the operator index that Reset switches on, from nextInt(3).
     */
    public int random_eq() {
        int nextInt = new Random().nextInt(3);
        return nextInt == 3 ? nextInt - 1 : nextInt;
    }

    /**
     * Coin flip for Reset: nextInt(2) gives 0 or 1.
     */
    public int random_rslt() {
        int nextInt = new Random().nextInt(2);
        return nextInt == 2 ? nextInt - 1 : nextInt;
    }

    /**
     * Writes one string to the "pref" file; commit writes synchronously, so the value is stored
     * before this returns.
     */
    private void SavePreferences(String str, String str2) {
        SharedPreferences.Editor edit = getSharedPreferences("pref", MODE_PRIVATE).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    /**
     * Read-modify-write of the win total kept as text: "4" becomes "5", and a missing key counts
     * up from "0".
     */
    private void calculatewins() {
        SavePreferences("medium_true", "" + (Integer.parseInt(getpreferences("medium_true", "0")) + 1));
    }

    /**
     * Same as calculatewins for the loss total; the score itself is not reduced.
     */
    private void calculateLoses() {
        SavePreferences("medium_false", "" + (Integer.parseInt(getpreferences("medium_false", "0")) + 1));
    }

    /**
     * Shows the interstitial if it has finished loading, then lets the activity close as usual.
     */
    @Override
    public void onBackPressed() {
        if (this.interstitialAd1.isLoaded()) {
            this.interstitialAd1.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_medium);
        LoadAdd();
        this.txt_no1 = (TextView) findViewById(R.id.txt_firstno);
        this.txt_no2 = (TextView) findViewById(R.id.txt_secondno);
        this.txt_eq = (TextView) findViewById(R.id.txt_equation);
        this.txt_rslt = (TextView) findViewById(R.id.txt_rslt);
        this.txt_coin_back = (TextView) findViewById(R.id.txt_coin_back);
        this.txt_coin = (TextView) findViewById(R.id.txt_coin);
        this.txt_hint = (TextView) findViewById(R.id.txt_hint);
        this.txt_plus_hints = (TextView) findViewById(R.id.txt_plus_hints);
        this.lyout_true = (RelativeLayout) findViewById(R.id.lyout_true);
        this.lyout_false = (RelativeLayout) findViewById(R.id.lyout_false);
        this.img_retry = (ImageView) findViewById(R.id.img_retry);
        this.lyout_retry = (RelativeLayout) findViewById(R.id.lyout_retry);
        // txt_coin gets the shortened score while txt_coin_back shows the raw number.
        this.coins = Long.parseLong(getpreferences("medium_coin", "0"));
        this.str_coin = format(this.coins);
        this.txt_coin.setText("SCORE : " + this.str_coin);
        this.txt_coin_back.setText("" + this.coins);
        // A missing medium_hint key means a fresh start with 5 hints.
        this.hint = Integer.parseInt(getpreferences("medium_hint", "5"));
        this.txt_hint.setText("HINTS : " + this.hint);
        // With no hints on entry, the rewarded ad is loaded at once so the +hints button can
        // appear through onRewardedVideoAdLoaded.
        if (this.hint == 0) {
            this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            this.mRewardedVideoAd.setRewardedVideoAdListener(this);
            this.mRewardedVideoAd.loadAd(getString(R.string.REWARD_INT_ID), new AdRequest.Builder().addTestDevice(getString(R.string.TEST_DEVICE_ID)).build());
        }
        Reset();
        this.lyout_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Stops any hint blink on this button before judging the tap.
                    MediumActivity.this.lyout_true.clearAnimation();
                } catch (Exception e) {
                }
                // Tapping true wins only when true_false is 1: add 10 points, save, refresh both
                // score views, count a win and show the TRUE dialog.
                if (MediumActivity.this.true_false == 1) {
                    Log.i("cards", "coin  " + MediumActivity.this.coins);
                    MediumActivity.this.coins += 10;
                    MediumActivity.this.SavePreferences("medium_coin", "" + MediumActivity.this.coins);
                    MediumActivity.this.str_coin = MediumActivity.format(MediumActivity.this.coins);
                    Log.i("cards", "str_coin  " + MediumActivity.this.str_coin);
                    MediumActivity.this.txt_coin.setText("SCORE : " + MediumActivity.this.str_coin);
                    MediumActivity.this.txt_coin_back.setText("" + MediumActivity.this.coins);
                    MediumActivity.this.calculatewins();
                    MediumActivity.this.showChangeLangDialog(1);
                    return;
                }
                // Wrong tap: count a loss and show the FALSE dialog, leaving the score unchanged.
                MediumActivity.this.calculateLoses();
                MediumActivity.this.showChangeLangDialog(2);
            }
        });
        this.lyout_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MediumActivity.this.lyout_false.clearAnimation();
                } catch (Exception e) {
                }
                // Mirror of the true handler: tapping false wins when the shown result was a
                // decoy.
                if (MediumActivity.this.true_false == 2) {
                    Log.i("cards", "coin  " + MediumActivity.this.coins);
                    MediumActivity.this.coins += 10;
                    MediumActivity.this.SavePreferences("medium_coin", "" + MediumActivity.this.coins);
                    MediumActivity.this.str_coin = MediumActivity.format(MediumActivity.this.coins);
                    Log.i("cards", "str_coin  " + MediumActivity.this.str_coin);
                    MediumActivity.this.txt_coin.setText("SCORE : " + MediumActivity.this.str_coin);
                    MediumActivity.this.txt_coin_back.setText("" + MediumActivity.this.coins);
                    MediumActivity.this.calculatewins();
                    MediumActivity.this.showChangeLangDialog(1);
                    return;
                }
                MediumActivity.this.calculateLoses();
                MediumActivity.this.showChangeLangDialog(2);
            }
        });
        // Setting a listener makes the retry overlay clickable, so taps on it are consumed instead
        // of reaching the views beneath.
        this.lyout_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.img_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the retry overlay and starts a fresh round.
                MediumActivity.this.lyout_retry.setVisibility(View.GONE);
                MediumActivity.this.Reset();
            }
        });
        this.txt_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediumActivity.this.animblink = AnimationUtils.loadAnimation(MediumActivity.this.getApplicationContext(), R.anim.blink);
                // ishint is cleared before the count is checked, so with zero hints a second tap
                // in the same round also does nothing.
                if (MediumActivity.this.ishint) {
                    MediumActivity.this.ishint = false;
                    if (MediumActivity.this.hint != 0) {
                        MediumActivity.this.hint--;
                        MediumActivity.this.txt_hint.setText("HINTS : " + MediumActivity.this.hint);
                        // Blinks the correct button: lyout_true when the shown result is right,
                        // otherwise lyout_false.
                        if (MediumActivity.this.true_false == 1) {
                            MediumActivity.this.lyout_true.startAnimation(MediumActivity.this.animblink);
                        } else {
                            MediumActivity.this.lyout_false.startAnimation(MediumActivity.this.animblink);
                        }
                        MediumActivity.this.SavePreferences("medium_hint", "" + MediumActivity.this.hint);
                        // Using the last hint loads a rewarded ad so hints can be refilled.
                        if (MediumActivity.this.hint == 0) {
                            MediumActivity.this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MediumActivity.this);
                            MediumActivity.this.mRewardedVideoAd.setRewardedVideoAdListener(MediumActivity.this);
                            MediumActivity.this.mRewardedVideoAd.loadAd(MediumActivity.this.getString(R.string.REWARD_INT_ID), new AdRequest.Builder().addTestDevice(MediumActivity.this.getString(R.string.TEST_DEVICE_ID)).build());
                            return;
                        }
                        return;
                    }
                    // No hints left: load a rewarded ad, whose loaded callback reveals
                    // txt_plus_hints.
                    MediumActivity.this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MediumActivity.this);
                    MediumActivity.this.mRewardedVideoAd.setRewardedVideoAdListener(MediumActivity.this);
                    MediumActivity.this.mRewardedVideoAd.loadAd(MediumActivity.this.getString(R.string.REWARD_INT_ID), new AdRequest.Builder().addTestDevice(MediumActivity.this.getString(R.string.TEST_DEVICE_ID)).build());
                }
            }
        });
        this.txt_plus_hints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MediumActivity.this.txt_plus_hints.clearAnimation();
                } catch (Exception e) {
                }
                // The button hides itself and comes back only when another rewarded ad loads.
                MediumActivity.this.txt_plus_hints.setVisibility(View.GONE);
                // When no ad is ready, a toast asks for a connection instead.
                if (MediumActivity.this.mRewardedVideoAd.isLoaded()) {
                    MediumActivity.this.mRewardedVideoAd.show();
                } else {
                    Toast.makeText(MediumActivity.this, "Internet Connection Required", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.txt_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediumActivity.this.showChangeLangDialog(3);
            }
        });
    }

    // Shortens large scores with a k/M/B/T/P/E suffix.
    public static String format(long j) {
        // Scores under 1000 print unchanged.
        if (j < 1000) {
            return j + "";
        }
        // The suffix comes from the base-1000 logarithm: 1500 gives 1.05, truncated to 1, so 1500
        // / 1000 = 1.5 with suffix index 0, "1.5 k"; 2,500,000 gives "2.5 M".
        int log = (int) (Math.log(j) / Math.log(1000.0d));
        return String.format("%.1f %c", j / Math.pow(1000.0d, log), "kMBTPE".charAt(log - 1));
    }

    /**
     * Shows the result dialog: i of 1 says TRUE, 2 says FALSE and anything else, such as 3 from
     * the score tap, says SCORE, with the totals read from preferences.
     */
    public void showChangeLangDialog(final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        builder.setCancelable(false);
        View inflate = layoutInflater.inflate(R.layout.custom_dialog, null);
        builder.setView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.txt_wins);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txt_lose);
        TextView textView3 = (TextView) inflate.findViewById(R.id.txt_score);
        TextView textView4 = (TextView) inflate.findViewById(R.id.txt_true_false);
        TextView textView5 = (TextView) inflate.findViewById(R.id.txt_ok);
        if (i == 1) {
            textView4.setText("TRUE");
        } else if (i == 2) {
            textView4.setText("FALSE");
        } else {
            textView4.setText("SCORE");
        }
        textView.setText("TOTAL TRUE : " + getpreferences("medium_true", "0"));
        textView2.setText("TOTAL FALSE : " + getpreferences("medium_false", "0"));
        // The score is re-read from storage rather than from coins, so it shows what was saved.
        this.str_coin = format(Long.parseLong(getpreferences("medium_coin", "0")));
        Log.i("cards", "coin  " + getpreferences("medium_coin", "0"));
        textView3.setText("SCORE : " + this.str_coin);
        final AlertDialog create = builder.create();
        // No title bar, and with the transparent background only the custom layout is
        // visible.
        create.requestWindowFeature(Window.FEATURE_NO_TITLE);
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.show();
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score view (i of 3) skips this direct Reset, but dismissing still fires the
                // dismiss listener below.
                if (i != 3) {
                    MediumActivity.this.Reset();
                }
                create.dismiss();
            }
        });
        // Runs Reset on every dismissal, so a new round follows however the dialog closes.
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                MediumActivity.this.Reset();
            }
        });
        // setCancelable(false) blocks cancelling by back press or outside tap; any other cancel
        // also starts a new round.
        create.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MediumActivity.this.Reset();
            }
        });
    }

    /**
     * Reads a string from the same "pref" file, falling back to str2 when the key is absent.
     */
    private String getpreferences(String str, String str2) {
        return getSharedPreferences("pref", MODE_PRIVATE).getString(str, str2);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Log.i("reward.getAmount()", "" + reward.getAmount());
        this.hint = Integer.parseInt(getpreferences("medium_hint", "5"));
        this.hint += reward.getAmount();
        Log.i("hint", "" + this.hint);
        SavePreferences("medium_hint", "" + this.hint);
        this.txt_hint.setText("HINTS : " + this.hint);
    }

    /**
     * The remaining listener callbacks need no action here.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * mRewardedVideoAd stays null until hints reach zero; the catch lets pause, resume and destroy
     * go on without it.
     */
    @Override
    public void onPause() {
        try {
            this.mRewardedVideoAd.pause(this);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            this.mRewardedVideoAd.resume(this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            this.mRewardedVideoAd.destroy(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Reveals the +hints button and makes it blink once a rewarded ad is ready to show.
        this.animblink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        this.txt_plus_hints.setVisibility(View.VISIBLE);
        this.txt_plus_hints.startAnimation(this.animblink);
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.i("error", "" + i);
    }
}
