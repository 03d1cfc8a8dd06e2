/*
 * An info screen that shows a banner ad only when a Wi-Fi or mobile network is connected, reads
 * the station and favorite lists from DBStationAll, and applies a font from the assets to titles
 * and buttons. The home button and the back action both open KeyActivity with a zoom transition
 * and finish this screen; back also writes "1" to sokfile first. The share button opens a chooser
 * with plain text built from string resources. moreApps opens a link taken from a string resource.
 */
package galvolio.srcd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestradiostations.galvolio.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <h1>InfoActivity.java</h1> This Activity is being used for displays
 * information and redirects to the application home page.
 */
public class InfoActivity extends BasicActivity {

    /**
     * Filled in onCreate from DBStationAll.
     */
    public ArrayList<DBStationRow> allFavoriteList;
    private DBStationAll allStDatabase;
    public ArrayList<DBStationRow> allStationList;
    private GridView gridView;
    /**
     * Set in onCreate to the size of the full station list, the same value as nmb_ringtonova.
     */
    private int nmb_melodija;
    Integer nmb_ringtonova;
    private ProgressDialog progressD;

    Button infoBtn;
    Button moreappsBtn;
    Button share;
    Button homeBtn;

    /**
     * Resource IDs looked up by drawable name; getIdentifier yields 0 when no drawable has that
     * name.
     */
    int mapIAID;
    int favIAID;
    int infoIAID;

    /**
     * Loaded once from the assets in onCreate and shared by every styled text view and button.
     */
    public Typeface tf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_info_app);


        AdView adView = (AdView) this.findViewById(R.id.adView1);
        // An ad request is made only while a network is connected. Otherwise the banner is set to
        // GONE, so it takes no layout space.
        if (isOnline() == true) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            if(adView.getVisibility()== View.GONE){
                adView.setVisibility(View.VISIBLE);
            }
        }else {
            if (adView.getVisibility() == View.VISIBLE)
                adView.setVisibility(View.GONE);
        }

        allStDatabase = new DBStationAll(this);
        allFavoriteList = allStDatabase.giveAllFavorites();
        allStationList = allStDatabase.giveAllStations();
        // The count comes from the full station list, not from the favorites.
        nmb_ringtonova = allStationList.size();
        nmb_melodija = nmb_ringtonova;
        addAdMogoLayout();

        gridView = (GridView) findViewById(R.id.main_view);

        // The path is relative to the app's assets folder.
        tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");

        TextView txtGhost = (TextView)findViewById(R.id.main_title);
        txtGhost.setTypeface(tf,Typeface.BOLD);

        TextView txttv11 = (TextView)findViewById(R.id.textView11);
        txttv11.setTypeface(tf,Typeface.BOLD);

        TextView txttv12 = (TextView)findViewById(R.id.textView12);
        txttv12.setTypeface(tf,Typeface.BOLD);

        TextView txttv13 = (TextView)findViewById(R.id.textView13);
        txttv13.setTypeface(tf,Typeface.BOLD);

        TextView txttv14 = (TextView)findViewById(R.id.textView14);
        txttv14.setTypeface(tf,Typeface.BOLD);

        TextView txttv15 = (TextView)findViewById(R.id.textView15);
        txttv15.setTypeface(tf,Typeface.BOLD);

        TextView privacyPolicyTitle = (TextView)findViewById(R.id.textView8);
        privacyPolicyTitle.setTypeface(tf,Typeface.BOLD);
        TextView privacyPolicyLink = (TextView)findViewById(R.id.textView9);
        // LinkMovementMethod makes links inside this text clickable.
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyLink.setTypeface(tf,Typeface.BOLD);

        infoBtn = (Button) findViewById(R.id.infoButton);
        infoBtn.setTypeface(tf);
        infoBtn.setClickable(true);

        share = (Button) findViewById(R.id.sharebtn);


        //top nav bar
        homeBtn = (Button) findViewById(R.id.homeButton);
        homeBtn.setTypeface(tf);
        homeBtn.setClickable(true);

        //Initialize button resources' unique IDs (for pressed and not pressed)
        // getIdentifier returns 0 when no drawable of that name exists, and
        // setBackgroundResource(0) clears the background.
        final int pozAID = getResources().getIdentifier("sounds_pressed", "drawable", getPackageName());
        getResources().getIdentifier("sounds_normal", "drawable", getPackageName());

        int pozInfoAID = getResources().getIdentifier("info_pressed", "drawable", getPackageName());
        final int pozInfoNID = getResources().getIdentifier("info_normal", "drawable", getPackageName());

        //set button resources
        infoBtn.setBackgroundResource(pozInfoAID);


        // top nav bar

        moreappsBtn = (Button) findViewById(R.id.moreappsButton);
        moreappsBtn.setTypeface(tf);
        moreappsBtn.setClickable(true);


        share.setTypeface(tf);
        share.setClickable(true);


        mapIAID = getResources().getIdentifier("more_apps_pressed", "drawable", getPackageName());

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaUtils();
            }
        });

        //onclick listener for navbar
        homeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //go to main activity
                infoBtn.setBackgroundResource(pozInfoNID);
                // The backgrounds are swapped just before leaving, so the change is visible only
                // during the transition.
                homeBtn.setBackgroundResource(pozAID);
                // Calling overridePendingTransition after startActivity and finish selects the
                // zoom animation for this switch.
                Intent in = new Intent(getApplicationContext(), KeyActivity.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
            }
        });

        // Clicking info while already on this screen has no effect.
        infoBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {



            }
        });

    }

    /**
     * Returns the file's contents decoded with the default charset, or an empty string if the file
     * does not exist or reading throws.
     */
    public String read(String fileName) {
        String content = "";
        try {


            FileInputStream fis = openFileInput(fileName);

            // The buffer length is taken from available() before any read, and the loop keeps
            // filling that same array until read reports no more bytes.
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
     * Overwrites the private file with cont's bytes in the default charset. Failures are only
     * printed.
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
        Intent in = new Intent(getApplicationContext(), KeyActivity.class);
        // sokfile is set to "1" before KeyActivity is opened.
        write("1", "sokfile");
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
        // super.onBackPressed finishes this activity, which finish has already done, so the
        // visible result is KeyActivity with the zoom transition.
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     *     More apps
     */
    public void moreApps(View v) {
        // No check is made for an app that handles the link, so startActivity throws
        // ActivityNotFoundException when none is installed.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps_link))));
    }

    /**
     * Opens an URL into the default browser
     */
    private void openHTTPLink(String urlPath) {
        // Opens any URI that a viewer can handle.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
        startActivity(intent);
    }


    private void addAdMogoLayout() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }


    /**
     *     Share via ...
     */
    private void shareViaUtils() {
        String title = getString(R.string.share_title);
        String text_prefix = getString(R.string.share_text_prefix);
        String text_content = getString(R.string.share_text_content);


        // The subject is share_title, and the body is the prefix and content joined with no
        // separator. The chooser title is this activity's title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text_prefix + text_content);

        startActivity(Intent.createChooser(intent, getTitle()));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scans every network and returns true as soon as any WIFI or MOBILE entry is both connected
     * and available; other network types are ignored. For example, with Wi-Fi off and mobile data
     * connected, the result is true.
     */
    public boolean isOnline() {
        boolean isConnected = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager leaves the result false.
        if(cm!=null){
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI"))||(ni.getTypeName().equalsIgnoreCase("MOBILE")))
                    if (ni.isConnected()&&ni.isAvailable()) {
                        isConnected = true;
                    }
            }
        }
        return isConnected;
    }

}
