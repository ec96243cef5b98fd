/*
 * Hosts the game page, loaded from app assets, in a WebView and manages banner, interstitial and
 * rewarded ads around it. The page calls into this activity through JsBridge. The activity answers
 * by running page functions through runJavascript, for example to report a loaded rewarded ad,
 * trigger an undo or place the board around the banner. Sharing takes a screenshot and needs
 * storage permission, so the last share arguments are kept in fields and replayed once permission
 * is granted. Analytics must be initialized before any logEvent call, which is why onCreate does
 * it first.
 */
package com.sydezo.virusevolution2048;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sydezo.virusevolution2048.util.Analytics;
import com.sydezo.virusevolution2048.util.LanguageUtil;
import com.sydezo.virusevolution2048.util.ScreenUtil;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private WebView webView;

    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;

    /**
     * A single Toast is kept so that the exiting back press can cancel the one already shown.
     */
    private Toast exitToast;
    /**
     * Starts at 0, so the first back press always counts as more than 3500 ms after the last one
     * and only shows the toast.
     */
    private long lastBackPressTime;

    /**
     * These hold the arguments of the latest shareResult call so onRequestPermissionsResult can
     * repeat the share after the user grants access.
     */
    private String pendingResult;
    private String pendingLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else because Analytics.logEvent uses the static instance set here.
        Analytics.initialize(this);

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.mainWebView);
        // The bridge is registered as Android, the same name the catch block built in
        // runJavascript uses to call onError.
        webView.addJavascriptInterface(new JsBridge(this), "Android");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Databases are stored in a databases folder inside the parent of the app's files
        // directory.
        webSettings.setDatabasePath(getFilesDir().getParentFile().getPath() + "/databases");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // On recreation, restoreState brings back the WebView state saved in onSaveInstanceState
        // instead of loading the start page again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // A default language of "en" gives the URL ...index.html?lang=en.
            String lang = LanguageUtil.shortLanguageCode(Locale.getDefault().getLanguage());
            webView.loadUrl("file:///android_asset/game/index.html?lang=" + lang);
        }

        exitToast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);

        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_app_id));

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoListener(this));
        loadRewardedAd();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloads after every close so the next showInterstitialAd call finds a ready ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        long scWidth = ScreenUtil.getScreenWidth(this);
        // The banner is set up only when ScreenUtil reports a width of at least 600. Otherwise
        // bannerAd stays null and the page never receives setBattlePosition.
        if (scWidth >= 600) {
            bannerAd = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the banner is hidden and the page gets an offset of "0" together
                    // with the current WebView height.
                    bannerAd.setVisibility(View.GONE);
                    try {
                        findViewById(android.R.id.content).invalidate();
                        runJavascript("setBattlePosition", "0", String.valueOf(webView.getHeight()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAd.setVisibility(View.VISIBLE);
                    try {
                        // The 200 ms delay gives the layout pass started by VISIBLE time to run
                        // before the banner and WebView heights are read.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    findViewById(android.R.id.content).invalidate();
                                    final String h = String.valueOf(bannerAd.getHeight());
                                    final String w = String.valueOf(webView.getHeight());
                                    // Arguments go in the same order as the failure path: banner
                                    // height first, then WebView height.
                                    runJavascript("setBattlePosition", h, w);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Math.abs keeps the gap positive if the system clock moves backwards.
        long sinceLastPress = Math.abs(now - lastBackPressTime);
        // Presses 2000 ms apart exit on the second press. Presses 4000 ms apart show the toast
        // again and reset the timestamp.
        if (sinceLastPress > 3500) {
            exitToast.show();
            lastBackPressTime = now;
        } else {
            exitToast.cancel();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        Log.i("2048_Puzzle_Game", "Destroy WebView");
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate.
        webView.saveState(outState);
    }

    /**
     * Builds a call wrapped in try/catch. For example, ("setBattlePosition", "0", "1200") gives
     * javascript:try{setBattlePosition('0','1200')}catch(error){Android.onError(error.message);}.
     * Each parameter is quoted, so the page always receives strings. With no parameters the result
     * is f(). Page errors are reported back through JsBridge.onError.
     */
    private void runJavascript(String functionName, String... params) {
        // build JavaScript function with parameters
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("javascript:try{");
        strBuilder.append(functionName);
        strBuilder.append("(");
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            if (param instanceof String) {
                strBuilder.append("'");
                strBuilder.append(param);
                strBuilder.append("'");
            }

            if (i < params.length - 1) {
                strBuilder.append(",");
            }
        }
        strBuilder.append(")}catch(error){Android.onError(error.message);}");
        final String script = strBuilder.toString();

        // Posting to the WebView runs the script on the UI thread, so this method works no matter
        // which thread calls it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from API 19. Older devices run the script through a
                // javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * Returns true below API 23 or when both storage permissions are already held. Otherwise it
     * requests the missing ones with code 8889 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS_STORAGE, 8889);
                return false;
            } else  {
                permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(PERMISSIONS_STORAGE, 8889);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied storage permission shows a toast and ends the share. If none is denied,
        // including when the arrays are empty, the saved share is retried.
        if (requestCode == 8889) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_DENIED ||
                        permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this.getApplicationContext(), R.string.allow_permissions, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            shareResult(pendingResult,pendingLabel);
        }
    }

    /**
     * Called when a rewarded ad finishes loading, either through RewardedVideoListener or
     * checkRewardedAdLoaded, so the page can offer the undo-for-ad option.
     */
    public void notifyAdLoaded() {
        Log.i("2048_Puzzle_Game", "AdLoaded called");
        runJavascript("window.game.adLoaded");
    }

    public void checkRewardedAdLoaded() {
        // Sends nothing when no ad is ready. In that case the page learns later, through
        // onRewardedVideoAdLoaded.
        if (rewardedAd.isLoaded()) {
            notifyAdLoaded();
        }
    }

    public void loadRewardedAd() {
        Log.i("2048_Puzzle_Game", "Load rewarded video ad");
        rewardedAd.loadAd(getResources().getString(
                R.string.reward_ad_unit_id), new AdRequest.Builder().build());
    }

    public void shareResult(String res, String label) {
        // The arguments are stored before the permission check so a granted request can replay
        // this call.
        pendingResult = res;
        pendingLabel = label;

        if (!checkStoragePermissions()) {
            return;
        }

        String appName = getResources().getString(R.string.app_name);
        String appUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String share = appName + ": " + appUrl;
        String myScore = getResources().getString(R.string.my_result);
        String shareText = getResources().getString(R.string.share);
        // With res "2048" the text becomes my_result, then 2048, then a line break and "app name:
        // store URL". A null res leaves only the app line.
        if (res != null) {
            share = myScore + " " + res + "\r\n" + share;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, share);

        View rootView = webView.getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The bitmap is copied before the cache is disabled, because disabling the cache releases
        // the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "2048 Puzzle Game", null);
        // If insertImage returns null, the intent carries only the text.
        if (path != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        }

        Intent chooser = Intent.createChooser(sharingIntent, shareText);
        // The chooser starts only if some activity accepts the intent, but the share event is
        // logged in either case.
        if (sharingIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
        Analytics.logEvent("Share: " + label);
    }

    public void showRewardedAd() {
        // Does nothing when no ad is loaded. A completed view leads to
        // RewardedVideoListener.onRewarded, which calls undoMove.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
            Analytics.logEvent("ShowRewardedVideo");
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Analytics.logEvent("ShowFullScreenAd");
        }
    }

    public void undoMove() {
        // Starts loading the next rewarded ad before telling the page to undo through
        // window.game.externalUndo.
        loadRewardedAd();
        Log.i("2048_Puzzle_Game", "UndoMove called");
        runJavascript("window.game.externalUndo");
        Analytics.logEvent("UndoMoveCalled");
    }
}
