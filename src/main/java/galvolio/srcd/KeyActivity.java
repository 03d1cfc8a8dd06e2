/*
 * Runs the station grid home screen of a radio app. onCreate loads every station and favorite from
 * DBStationAll into an RItemAdapter on a GridView, wires the buttons, and preloads two AdMob
 * interstitials and three AppLovin interstitials. Small flags live as text in private app files
 * through write and read. The AdMob close listeners read the static clickedPosition at that
 * moment, store it, start RadioService and open PlayRActivity. Leaving the app, by back press or
 * after the AppLovin exit ad is hidden, stops PlayRActivity's radio service, goes to the launcher,
 * resets the flag files and finishes.
 */
package galvolio.srcd;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.bestradiostations.galvolio.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Depends on BasicActivity for its base behaviour; everything shown here is set up in onCreate and
 * lives until finish.
 */
public class KeyActivity extends BasicActivity {

	// BTN ----------------------------------------------
	Button moreappsBtn;
	Button share;
	Button infoBtn;
	Button homeBtn;

	// BLANK IMAGE
	ImageView blank1b;
	ImageView blank2b;

	// ID

	String idAplikacije;
	String nameAplk;
	public int idZaIntent;

	// ---------------------------------------------------

	public Typeface tf;

	public int pom;
	public int nmb_melodija;

	// IDS
	int pozNID;
	int pozNAID;
	int pozalrAID;
	int pozAlNeaktID;

	int infoIAID;
	int favIAID;

	long lastDown;
	long lastDuration;

	// ---------------------------------------------------

	// ListView
	public ListView listingStanicaLV;

	// FAV TEXT
	public boolean favoriteActive = false;

	// ---------------------------------------------------

	// Database
	private DBStationAll allStDatabase;

	/**
	 * Being static, there is one value for all instances; the ad close listeners turn it into the
	 * "POZICIJA" extra and the contents of "nestobre".
	 */
	public static int clickedPosition = 0;

	private RItemAdapter adapter;

	Button btn;

	/**
	 * Both lists are filled once in onCreate from DBStationAll; only the station list is given to
	 * the grid adapter.
	 */
	public ArrayList<DBStationRow> allStationList;
	public ArrayList<DBStationRow> allFavoriteList;

	private ProgressDialog progressD;
	private Dialog InfoDialog;

	/**
	 * Holds the station count, which is handed to RItemAdapter together with the list and mirrored
	 * in nmb_melodija.
	 */
	Integer nmb_ringtonova;
	private GridView gridView;

	/**
	 * Folder on external storage named after the app_name_eng string, created in onCreate.
	 */
	public File dir;

	//From Contacts

	private static final int RINGTONE_CONTACT = 7;

	String jb_author;
	
	RelativeLayout rly_bb1;
	RelativeLayout rly_bb2;
	LinearLayout lly_bb1;
	
	/**
	 * Each interstitial is created and starts loading in onCreate; each is ready to show only once
	 * its load completes.
	 */
	public InterstitialAd admobInterstitial5;
	public InterstitialAd admobInterstitial30;
	
	// APPLOVIN //
	public AppLovinInterstitialAdDialog appLovinExit;
	public AppLovinInterstitialAdDialog appLovin5;
	public AppLovinInterstitialAdDialog appLovin30;
	
	/**
	 * Name of the preference file in which onBackPressed stores "firstRun"; it is separate from
	 * "PREFERENCE" and the default preferences.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	
	/**
	 * Builds the interstitial with its unit id from a string resource, attaches a close listener
	 * that moves on to the player, and starts loading with a plain request.
	 */
	private void loadAdmobInterstitial5(){
		admobInterstitial5 = new InterstitialAd(this);
		admobInterstitial5.setAdUnitId(getResources().getString(R.string.admob_interstitial_on5th_I3));
		admobInterstitial5.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				// Example: with clickedPosition 3, "nestobre" holds "3" and the POZICIJA extra
				// below is also "3".
				write("1", "podfile");
				write(Integer.toString(clickedPosition), "nestobre");

				Intent in = new Intent(KeyActivity.this, PlayRActivity.class);
				// CLEAR_TOP reuses an existing PlayRActivity in the task and removes the
				// activities above it instead of stacking a second player.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("POZICIJA", Integer.toString(clickedPosition));
				in.putExtra("TIPFOR", "1");
				
		        // The service is started before the switch; a started service keeps running after
		        // this activity finishes.
		        getApplicationContext().startService(new Intent(getApplicationContext() , RadioService.class));

				startActivity(in);
				// finish drops this grid screen from the back stack; overridePendingTransition
				// must come after startActivity and finish to apply the fade to this switch.
				finish();
				overridePendingTransition(R.anim.fefin, R.anim.fefout);
			}
		});
		AdRequest adReq1 = new AdRequest.Builder().build();			
		admobInterstitial5.loadAd(adReq1);
		
	}
	
	/**
	 * Same flow as loadAdmobInterstitial5 with a different unit id; the close listener does
	 * exactly the same work.
	 */
	private void loadAdmobInterstitial30(){
		admobInterstitial30 = new InterstitialAd(this);
		admobInterstitial30.setAdUnitId(getResources().getString(R.string.admob_interstitial_on30th_I4));
		admobInterstitial30.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				write("1", "podfile");
				write(Integer.toString(clickedPosition), "nestobre");

				Intent in = new Intent(KeyActivity.this, PlayRActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("POZICIJA", Integer.toString(clickedPosition));
				in.putExtra("TIPFOR", "1");
				
		        getApplicationContext().startService(new Intent(getApplicationContext() , RadioService.class));

				startActivity(in);
				finish();
				overridePendingTransition(R.anim.fefin, R.anim.fefout);
			}
		});
		AdRequest adReq2 = new AdRequest.Builder().build();			
		admobInterstitial30.loadAd(adReq2);
		
	}
	
	// APPLOVIN //
	private void loadAppLovin(){ 												
		// Three separate dialogs share one SDK instance; only appLovinExit gets a display listener
		// here.
		appLovin5 = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		appLovin30 = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		appLovinExit = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		
		appLovinExit.setAdDisplayListener(new AppLovinAdDisplayListener(){
			@Override
			public void adDisplayed(AppLovinAd appLovinAd) {

			}

			@Override
			public void adHidden(AppLovinAd appLovinAd) {

				// radioService is a static field of PlayRActivity and is null when the player
				// never ran, hence the guard before stopping it.
				if (PlayRActivity.radioService != null){
					PlayRActivity.radioService.clearServiceData();
					PlayRActivity.radioService.exitNotification();
					PlayRActivity.radioService.stop();
					PlayRActivity.radioService.stopService(PlayRActivity.bindIntent);		
				}
				
				// ACTION_MAIN with CATEGORY_HOME sends the user to the launcher; the "EXIT" extra
				// travels with that intent.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startMain.putExtra("EXIT", true);
				startActivity(startMain);	
				
				// Resets the same flag files to the same values as the fallback branch of
				// onBackPressed; both exit paths must be changed together.
				write("0", "aclnFile");
				write("1", "podfile");
				write("0", "pustirk2");
				write("0", "pozvana5");
				write("0", "pozvana30");
				finish();
			}
		});
	}
	
	@Override
	// Main Oncreate
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws when
		// the content is added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		setContentView(R.layout.main);
		 
		// On the very first launch only, "podfile" is set and "firstrun" is cleared in the
		// "PREFERENCE" file so this block runs once.
		SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		boolean firstrun = settings.getBoolean("firstrun", true);
		if(firstrun){
			write("1", "podfile");
			getSharedPreferences("PREFERENCE", MODE_PRIVATE)
			.edit()
			.putBoolean("firstrun", false)
			.commit();
		}
		 
		// The ads start loading before the layout work below so they have time to become ready.
		loadAdmobInterstitial5();
		loadAdmobInterstitial30();
		loadAppLovin();

		// ADMOB BANNER//
		AdView adView = (AdView)this.findViewById(R.id.adView1);
		// The banner is requested only when isOnline finds a connected network; otherwise it is
		// set GONE so it takes no space.
		if(isOnline()){
	    	AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest); 	
			if(adView.getVisibility() == View.GONE){
				adView.setVisibility(View.VISIBLE);
			}
		} else {
			if(adView.getVisibility() == View.VISIBLE) {
				adView.setVisibility(View.GONE);
			} 	
		}
		
		// ----------
		
		write("1", "podfile");
		
		nameAplk = getResources().getString(R.string.app_name);

		idAplikacije = getResources().getString(R.string.app_id);

		allStDatabase = new DBStationAll(this);

		allFavoriteList = allStDatabase.giveAllFavorites();
		allStationList = allStDatabase.giveAllStations();

		nmb_ringtonova = allStationList.size();
		nmb_melodija = nmb_ringtonova;

		// mkdirs returns false when the folder already exists; the result is not checked.
		File sdCard = Environment.getExternalStorageDirectory();
		dir = new File(sdCard.getAbsolutePath() + "/"
				+ getResources().getString(R.string.app_name_eng));

		dir.mkdirs();

		addAdMogoLayout();

		gridView = (GridView) findViewById(R.id.main_view);

		if (allStationList != null) {
			// The adapter gets the station list and its count.
			adapter = new RItemAdapter(this, allStationList, nmb_ringtonova);
			gridView.setAdapter(adapter);
		}

		// One typeface loaded from assets is shared by all buttons and the title.
		tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
		

		// BUTTONS
		homeBtn = (Button) findViewById(R.id.homeButton);
		homeBtn.setTypeface(tf);
		homeBtn.setClickable(true);
		// getIdentifier looks drawables up by name at run time and returns 0 for a missing name;
		// setBackgroundResource(0) then clears the background.
		int pozAID = getResources().getIdentifier("stations_pressed",
				"drawable", this.getPackageName());
		pozNID = getResources().getIdentifier("stations_normal", "drawable",
				this.getPackageName());

		infoIAID = getResources().getIdentifier(
				"info_pressed", "drawable",
				this.getPackageName());

		favIAID = getResources().getIdentifier(
				"favorites_pressed", "drawable",
				this.getPackageName());

		// The home button starts in its pressed look, marking this as the current screen.
		homeBtn.setBackgroundResource(pozAID);

		int pozInfoAID = getResources().getIdentifier("info_pressed",
				"drawable", this.getPackageName());

		int pozInfoNormID = getResources().getIdentifier("info_normal",
				"drawable", this.getPackageName());

		
		moreappsBtn = (Button) findViewById(R.id.moreappsButton);
		moreappsBtn.setTypeface(tf);
		moreappsBtn.setClickable(true);

		share = (Button) findViewById(R.id.sharebtn);
		share.setTypeface(tf);
		share.setClickable(true);

		infoBtn = (Button) findViewById(R.id.infoButton);
		infoBtn.setTypeface(tf);
		infoBtn.setClickable(true);

		TextView txtGhost = (TextView) findViewById(R.id.main_title);
		txtGhost.setTypeface(tf, Typeface.BOLD);

		lly_bb1 = (LinearLayout)findViewById(R.id.container_bb);

		share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareViaUtils();
			}
		});

		homeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(KeyActivity.this,
						KeyActivity.class);
				// With SINGLE_TOP, if this activity is already on top the existing instance
				// receives the intent instead of a new one being created.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myIntent);
			}
		});

		// Swaps the button highlights, opens InfoActivity and closes this screen with a zoom
		// animation.
		infoBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent in = new Intent(getApplicationContext(),
						InfoActivity.class);
				startActivity(in);
				homeBtn.setBackgroundResource(pozNID);
				infoBtn.setBackgroundResource(pozInfoAID);

				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
	}

	// END OF ON CREATE

	public void onStart() {
		super.onStart();

		boolean first_run = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tttfirst_run", true);

		// The value in "pustirk2" goes from 1 to 2 on each start; 0 and 2 are left as they are.
		String spustiint2 = read("pustirk2");
		int pustiint2 = Integer.valueOf(spustiint2);
		System.out.println("PUSTI BRE: "+pustiint2);
		if(pustiint2 == 1) write("2", "pustirk2");
		
	}

	public void onPause() {
		super.onPause();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Every pause sets "tttsetting_exist" to true in the default preferences.
		prefs.edit().putBoolean("tttsetting_exist", true).commit();
	}

	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (progressD != null && progressD.isShowing()) {
			progressD.dismiss();
		}

		finish();
		Runtime.getRuntime().gc();
	}

	
	/**
	 * Any message dismisses the progress dialog if it is showing; the message content is ignored.
	 */
	private Handler copyFileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressD != null && progressD.isShowing()) {
				progressD.dismiss();
			}
		}
	};

	private void openHTTPLink(String urlPath) {
		// startActivity throws ActivityNotFoundException when no installed app can view the URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
		startActivity(intent);
	}

	private void addAdMogoLayout() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
		LinearLayout.LayoutParams adLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Sends the share_title string as the subject and prefix plus content joined with no separator
	 * as the text; the chooser is titled with the activity title.
	 */
	private void shareViaUtils() {

		final String title = getString(R.string.share_title);
		final String text_prefix = getString(R.string.share_text_prefix);
		final String text_content = getString(R.string.share_text_content);

		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text_prefix + text_content);

		startActivity(Intent.createChooser(intent, getTitle()));

	}



	/**
	 * The View parameter matches the signature an android:onClick handler needs.
	 */
	public void moreApps(View v) {

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
				.getString(R.string.more_apps_link))));
	}

	/**
	 * Reads the whole private file into a buffer sized by available(), which is the full length
	 * for these short local files, and decodes it with the default charset; a missing file yields
	 * an empty string.
	 */
	public String read(String fileName) {
		String content = "";
		try {
			FileInputStream fis = openFileInput(fileName);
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
	 * MODE_PRIVATE replaces the file each time, so each file holds only the last value written;
	 * errors are printed and swallowed.
	 */
	public void write(String cont , String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares class names against running services; since Android O getRunningServices lists only
	 * the caller's own services.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

	public void onBackPressed(){
		
		// Stores "firstRun" as false in PREFS_NAME on every back press, before either exit path
		// runs.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("firstRun", false);
		editor.commit();
		
		// If the exit ad is loaded it is shown and the shutdown happens in its adHidden listener;
		// otherwise the shutdown runs here at once.
		if(appLovinExit.isAdReadyToDisplay()){
			
			appLovinExit.show();
			
		} else {
			
			if (PlayRActivity.radioService != null){
				PlayRActivity.radioService.clearServiceData();
				PlayRActivity.radioService.exitNotification();
				PlayRActivity.radioService.stop();
				PlayRActivity.radioService.stopService(PlayRActivity.bindIntent);		
			}
			
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startMain.putExtra("EXIT", true);
			startActivity(startMain);	
			
			write("0", "aclnFile");
			write("1", "podfile");
			write("0", "pustirk2");
			write("0", "pozvana5");
			write("0", "pozvana30");
			finish();
					
		}
			
	}
	
	
	public void postContactR() {
		// initiate intent to pick a contact
		Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// The request code RINGTONE_CONTACT, 7, lets onActivityResult tell this contact pick apart
		// from other results.
		startActivityForResult(i, RINGTONE_CONTACT);
	}

	public Uri getContactContentUri() {
		// ECLAIR is API level 5; older systems fall back to the Contacts.People URI.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? ContactsContract.Contacts.CONTENT_URI
				: Contacts.People.CONTENT_URI);
	}

	/**
	 * Any device without a telephony radio counts as a tablet; a tablet that can place calls
	 * returns false.
	 */
	public boolean isTabletDevice() {    
		TelephonyManager telephony = (TelephonyManager)   
				this.getSystemService(Context.TELEPHONY_SERVICE);    


		// Gets the type of the device,  
		// Returns PHONE_TYPE_NONE if its a Tablet  
		int type = telephony.getPhoneType();    
		if (type == TelephonyManager.PHONE_TYPE_NONE) {      
			return true;  
		}    
		return false;
	}

	public boolean isOnline2() {
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);   
		NetworkInfo netInfoMob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// With neither a mobile nor a Wi-Fi network known it returns false; otherwise either one
		// connected or still connecting is enough.
		if(netInfoMob==null&&netInfoWifi==null)
		{
			return false;
		}
		return (netInfoMob != null && netInfoMob.isConnectedOrConnecting())
				|| (netInfoWifi != null && netInfoWifi.isConnectedOrConnecting());
	}
	
	/**
	 * Scans all networks and returns true only when a Wi-Fi or mobile network is both connected
	 * and available; connecting does not count here, unlike in isOnline2, and other network types
	 * are ignored.
	 */
	public boolean isOnline() {
	    boolean result = false;

	    ConnectivityManager cm = 
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


	    if (cm != null) {

	        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	        for (NetworkInfo ni : netInfo) {
	            if (ni.getTypeName().equalsIgnoreCase("WIFI")){
	                if (ni.isConnected() && ni.isAvailable()){
	                    result = true;                      
	                }           
	            }

	            if (ni.getTypeName().equalsIgnoreCase("MOBILE")){
	                if (ni.isConnected() && ni.isAvailable()){
	                	result = true;
	                }
	            }
	        }
	    }

	    return result;
	}
	
}
