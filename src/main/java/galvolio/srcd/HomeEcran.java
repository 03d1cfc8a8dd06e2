/*
 * A splash screen that, unless started with the EXIT extra, goes full screen, starts loading
 * Facebook, AdMob and AppLovin interstitials, and resets a set of private flag files to fixed
 * digits. A worker thread waits three seconds, then posts to the UI thread to show the wrapper and
 * start a frame animation. After three more seconds it stops the animation and shows the continue
 * button. Pressing the button shows the first ready interstitial, and that ad's close callback
 * opens DBStationInit and finishes this screen. The volatile isRunning flag is shared by
 * onDestroy, the worker thread and the posted Runnables.
 */
package galvolio.srcd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.bestradiostations.galvolio.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HomeEcran extends Activity {
    /*----facebook ads---*/
    private com.facebook.ads.InterstitialAd facebookInterstitialStart;
    /**
     * All three interstitials are assigned in onCreate before the button listener is attached, so
     * the listener can read them without null checks.
     */
    public InterstitialAd admobInterstitialStart;
    private AppLovinInterstitialAdDialog appLovinInterstitialStart;
    /**
     * Built in loadAdMobStart and used only for that single load request.
     */
    AdRequest adRequest;


    /**
     * Made visible by the splash thread after the first three-second wait; its Handler also
     * carries that change onto the UI thread.
     */
    LinearLayout ll_wrapper;
    /**
     * Holds the line_anim frame animation set near the end of onCreate. It is shown at about three
     * seconds and hidden at about six.
     */
    ImageView loading;
    /**
     * Cleared in onDestroy; the splash thread and every posted UI update check it so nothing is
     * shown once the screen is gone.
     */
    volatile boolean isRunning=true;

    /**
     * Load new facebook interstitial ad
     */
    private void loadFacebookStart() {

        // The ad unit ID comes from a string resource. A load error and a dismissal are handled
        // alike: both open DBStationInit and finish. A failed Facebook load therefore moves on at
        // once, without waiting for the continue button.
        facebookInterstitialStart = new com.facebook.ads.InterstitialAd(HomeEcran.this, getResources().getString(R.string.facebook_interstitial_entrence_1));
        facebookInterstitialStart.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                startActivity(new Intent(HomeEcran.this, DBStationInit.class));
                finish();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivity(new Intent(HomeEcran.this, DBStationInit.class));
                finish();
            }
        });

        // Loading is asynchronous, and the button listener checks isAdLoaded before showing the
        // ad.
        facebookInterstitialStart.loadAd();
    }

    /**
     * Load admob interstitial ad
     */
    private void loadAdMobStart() {

        admobInterstitialStart = new InterstitialAd(HomeEcran.this);
        admobInterstitialStart.setAdUnitId(getResources().getString(R.string.admob_interstitial_entrence_I1));

        adRequest = new AdRequest.Builder().build();
        // The request is sent before the listener is set. Only onAdClosed is overridden, so a
        // failed AdMob load just leaves isLoaded false and the button falls through to AppLovin.
        admobInterstitialStart.loadAd(adRequest);

        admobInterstitialStart.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(HomeEcran.this, DBStationInit.class));
                finish();
            }
        });

    }

    /**
     * Load new AppLovin interstitial
     */
    private void loadAppLovinStart() {

        // The dialog is created here and not loaded by this code. The button checks
        // isAdReadyToDisplay before showing it, and adHidden opens DBStationInit just as the other
        // two networks do.
        appLovinInterstitialStart = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(HomeEcran.this), HomeEcran.this);
        appLovinInterstitialStart.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                startActivity(new Intent(HomeEcran.this, DBStationInit.class));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not end onCreate, so it returns here, before the ad loads and file writes.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        // requestFeature must be called before setContentView, so the window setup comes ahead of
        // the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.splash);

        /*facebook ads*/
        loadFacebookStart();
        loadAdMobStart();
        // The SDK is initialized before loadAppLovinStart takes the same instance to create the
        // dialog.
        AppLovinSdk.initializeSdk(this);
        loadAppLovinStart();




        ll_wrapper=(LinearLayout)findViewById(R.id.splash_ll_rotation_wrapper);



        loading=(ImageView)findViewById(R.id.splash_rotating_image);
        btn_next=(ImageButton)findViewById(R.id.splash_continue_button);

        // The order is Facebook, then AdMob, then AppLovin. Only the first ready ad is shown, and
        // navigation waits for its close callback. If none is ready, the listener navigates
        // directly.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                  /* show interstitial */

                if(facebookInterstitialStart.isAdLoaded()){
                    facebookInterstitialStart.show();
                }else
                if(admobInterstitialStart.isLoaded()){
                    admobInterstitialStart.show();
                }else
                if(appLovinInterstitialStart.isAdReadyToDisplay()){
                    appLovinInterstitialStart.show();
                }else{
                    startActivity(new Intent(HomeEcran.this, DBStationInit.class));
                    finish();
                }

            }
        });


        // The flag defaults to true, so the first block runs on the first launch only. commit then
        // stores false synchronously.
        boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("firstrun", true);

        if (firstrun) {
            write("0", "aclnFile");
            write("0", "kntFile");
            write("1", "sokfile");
            write("1", "podfile");
            write("1", "nestobre");
            write("0", "pozvana5");
            write("0", "pozvana30");
            write("0", "pustirk2");

            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        }

        // These writes run on every launch, after any first-run writes. Each call replaces the
        // whole file with a single digit.
        write("0", "aclnFile");
        write("0", "jednptda");
        write("0", "kntFile");
        write("1", "sokfile");
        write("0", "samojed");
        write("0", "pustirk2");
        write("0", "fsamo1");
        write("1", "podfile");
        write("1", "nestobre");
        write("0", "pozvana5");
        write("0", "pozvana30");
        // The resource must be set before the next line casts getDrawable to AnimationDrawable.
        loading.setImageResource(R.drawable.line_anim);


        // Declared final so the Runnables posted from the thread can start and stop it.
        final AnimationDrawable frameAnimation=(AnimationDrawable)loading.getDrawable();
        /*anim*/

        new Thread(){
            @Override
            public void run(){
                try {
                    // An interrupted sleep is swallowed, so the thread simply continues early.
                    sleep(3000);
                } catch (Exception e) { }


                if(isRunning){
                    // Views must be changed on the main thread, so the worker posts through the
                    // view's Handler instead of touching the view itself.
                    ll_wrapper.getHandler().post(new Runnable(){

                        @Override
                        public void run() {
                            // Checked again on the UI thread because onDestroy may run between the
                            // post and its execution.
                            if(isRunning)
                                ll_wrapper.setVisibility(View.VISIBLE);

                        }
                    });
                }

                if(isRunning){
                    loading.getHandler().post(new Runnable(){

                        @Override
                        public void run() {
                            if(isRunning){
                                loading.setVisibility(View.VISIBLE);
                                frameAnimation.start();
                            }

                        }
                    });
                }


                try {
                    // The second wait sets how long the animation runs, about three seconds,
                    // before it is stopped.
                    sleep(3000);
                } catch (Exception e) { }

                if(isRunning){
                    loading.getHandler().post(new Runnable(){

                        @Override
                        public void run() {
                            if(isRunning){
                                frameAnimation.stop();
                                loading.setVisibility(View.GONE);
                            }

                        }
                    });
                }


                if(isRunning){
                    // The button appears about six seconds after onCreate, unless the screen has
                    // already moved on through the Facebook error callback.
                    btn_next.getHandler().post(new Runnable(){

                        @Override
                        public void run() {
                            if(isRunning)
                                btn_next.setVisibility(View.VISIBLE);

                        }
                    });
                }

            }
        }.start();




    }


    /**
     * class variables here
     */
    ImageButton btn_next;

    @Override
    protected void onDestroy() {
        // Cleared first so any Runnables still queued from the splash thread do nothing. Only the
        // Facebook ad gets an explicit destroy call.
        isRunning=false;
        if (facebookInterstitialStart != null) {
            facebookInterstitialStart.destroy();
        }
        super.onDestroy();
    }


    /**
     * Decodes the file's bytes with the platform default charset. It returns an empty string when
     * the file is missing or a read fails, because the exception is only printed.
     */
    public String read(String fileName) {
        String content = "";
        try {


            FileInputStream fis = openFileInput(fileName);

            // available() sizes the buffer, so a file of N bytes yields an N-byte array; the loop
            // then reads until end of stream, or at once for an empty file.
            byte[] input = new byte[fis.available()];


            while (fis.read(input) > 0) {
            }
            fis.close();


            content += new String(input);


        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {


            e.printStackTrace();
        }


        return content;
    }

    /**
     * openFileOutput in MODE_PRIVATE truncates the file, so afterwards it holds only cont. Errors
     * are printed and swallowed, so callers cannot tell that a write failed.
     */
    public void write(String cont, String fileName) {

        try {


            FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
            fos.write(cont.getBytes());

            fos.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {


            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    @Override
    public void onPause() {

        // The splash thread goes on while paused, so the continue button is there on return.
        super.onPause();
    }
}
