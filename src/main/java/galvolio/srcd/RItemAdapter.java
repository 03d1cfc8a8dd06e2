/*
 * Supplies the rows of a station list and turns each row tap into either an interstitial ad or the
 * start of playback. getView reuses inflated rows through ViewHolder, shows the station picture
 * from a file in mainRef.dir or a default drawable, and puts the station name on the button. A tap
 * bumps a click counter kept through mainRef.read/write. On the 5th and 30th click it tries to
 * show one interstitial each, and only once. Otherwise it stores the picked position, starts
 * RadioService, opens PlayRActivity and finishes KeyActivity.
 */
package galvolio.srcd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bestradiostations.galvolio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RItemAdapter extends BaseAdapter {

	/**
	 * Backs getCount and getItem, so row positions are indexes into this list.
	 */
	private ArrayList<DBStationRow> allStationList;
	private ArrayList<DBStationRow> allFavoriteList;
	private int nmb_ringtonova, nmb_svi;

	private KeyActivity mainRef;

	public int pamtimpkp;
	
	private ProgressBar progressBar;
	private FrameLayout layout;
	private TextView empty;
	private ListView listView;
	private int nmb_melodija;
	private int pomocna, anm_pomocna;

	private int promena = 0;
	private int gPos = 0;

	private int pomocnaPozicija;
	private int pomocnaZaTimer;

	boolean mStart;
	TimerTask mTimerTask;

	Handler handler = new Handler();
	Handler handler7 = new Handler();
	private Handler handler9;

	int pozintnor;
	int pozintas;
	Timer t = null;

	int trenutna;
	int trajanjesonga_u_ms;
	int pozbgdefault;

	private int milanTPoz;
	public RItemAdapter(KeyActivity ref, ArrayList<DBStationRow> list, int count) {
		mainRef = ref;
		allStationList = list;
		nmb_ringtonova = count;
		nmb_svi = nmb_ringtonova;


	}

	@Override
	public int getCount() {
		return allStationList.size();
	}

	@Override
	public Object getItem(int position) {
		return allStationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered or replaced.
		return position;
	}

	int nCounter = 0;

	int[] bgSlikeActive_pom;

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		ViewHolder holder;
		// A null row means nothing can be recycled, so a new row is inflated and its views are
		// cached in a ViewHolder tag; recycled rows only read that tag back.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mainRef
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.grid_view_item, parent, false);

			holder = new ViewHolder();
			holder.btn = (ImageView) row.findViewById(R.id.ringtone_btn);

			holder.btn2 = (Button) row.findViewById(R.id.sounds_transparent_text);
			holder.btn2.setTypeface(mainRef.tf, Typeface.BOLD_ITALIC);

			holder.lly_stavkabzd = (LinearLayout) row.findViewById(R.id.container_stavka);
			
			// These drawable ids are adapter fields looked up by name only when a row is inflated.
			// A name that does not resolve gives 0.
			pozintas = mainRef.getResources().getIdentifier("set_pressed", "drawable",
					mainRef.getPackageName());
			
			pozintnor = mainRef.getResources().getIdentifier("set_normal", "drawable",
					mainRef.getPackageName());

			/// podrazumijevana slika stanice
			pozbgdefault = mainRef.getResources().getIdentifier("station_default", "drawable",
					mainRef.getPackageName());

			row.setTag(holder);
			
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final LinearLayout lly_stavkabzd = holder.lly_stavkabzd;

		// adresaSlike is a file name relative to mainRef.dir; a missing file falls back to the
		// station_default drawable.
		File imgFile = new  File(mainRef.dir, allStationList.get(position).adresaSlike);
		if(imgFile.exists()){
		    holder.btn.setImageURI(Uri.fromFile(imgFile));
		     
		} else {
			holder.btn.setImageResource(pozbgdefault);
		}
		// Tags and text are set on every bind, because a recycled row still carries the values of
		// the position it showed before.
		holder.btn.setTag(position);
		holder.btn2.setText(allStationList.get(position).getSName());
		holder.btn2.setTag(position);
						
		// A new listener is made for each bind and captures the final position, so a recycled row
		// always reports the station it currently shows.
		View.OnClickListener yourClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The position is put in a static field of KeyActivity, where other code can read
				// it without this adapter.
				KeyActivity.clickedPosition=position;
		
		// brojac klikova; na 5. i 30. kliku se pokusava prikazati reklama
		String aclnValue=mainRef.read("aclnFile");
		// The stored counter must parse as an int, or Integer.valueOf throws
		// NumberFormatException. For example, a stored "4" becomes 5 and is written back before
		// any ad check.
		int aclnValueInt=Integer.valueOf(aclnValue);
		aclnValueInt++;
		aclnValue=Integer.toString(aclnValueInt);
		mainRef.write(aclnValue, "aclnFile");
		
		String samojedValue=mainRef.read("samojed");
		int samojedValueInt=Integer.valueOf(samojedValue);

		String spozv5=mainRef.read("pozvana5");
		int pozv5=Integer.valueOf(spozv5);
		
		String spozv30=mainRef.read("pozvana30");
		int pozv30=Integer.valueOf(spozv30);
		
		// The row is shown pressed straight away. It goes back to the normal background only when
		// an ad is shown and the list stays on screen.
		lly_stavkabzd.setBackgroundResource(pozintas);
		lly_stavkabzd.setFocusable(true);
		lly_stavkabzd.setClickable(true);
		lly_stavkabzd.bringToFront();
		lly_stavkabzd.requestFocus();
		lly_stavkabzd.setPressed(true);
				
			////////////////prva reklama///////////////////////  	
				
            		if (aclnValueInt==5 && pozv5==0) {
                
                // The first ready network wins. Writing "1" to pozvana5 blocks this branch on
                // later visits to count 5, and no navigation happens on this tap.
                if (mainRef.admobInterstitial5.isLoaded()) {
                    mainRef.admobInterstitial5.show();
                    mainRef.write("1", "pozvana5");
                	lly_stavkabzd.setBackgroundResource(pozintnor);

                } else if(mainRef.appLovin5.isAdReadyToDisplay()) {

                	mainRef.appLovin5.show();
                    mainRef.write("1", "pozvana5");
                	lly_stavkabzd.setBackgroundResource(pozintnor);

                } else {

					// No ad was ready at click 5, so the tap plays the station as usual. pozvana5
					// stays 0, but the counter has already moved past 5, so this branch will not
					// run again.
					mainRef.write("1", "podfile");
            		mainRef.write(Integer.toString(position), "nestobre");
					Intent in = new Intent(mainRef, PlayRActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					in.putExtra("POZICIJA", Integer.toString(position));
					in.putExtra("TIPFOR", "1");
					mainRef.getApplicationContext().startService(new Intent(mainRef.getApplicationContext(),RadioService.class));
					
					mainRef.startActivity(in);
					// finish comes after startActivity so KeyActivity leaves the back stack, and
					// the transition override right after replaces the default animation.
					mainRef.finish();
					mainRef.overridePendingTransition(R.anim.fefin, R.anim.fefout);
					
                }
                
		    ////////////////druga reklama///////////////////////  
            		} else {
                		// Same rule as the fifth click, using the 30-click ad objects and the
                		// pozvana30 flag. A counter of 29 becomes 30 and reaches here if pozvana30
                		// is 0.
                		if(aclnValueInt==30 && pozv30==0){
                    if (mainRef.admobInterstitial30.isLoaded()) {
                        mainRef.admobInterstitial30.show();
                        mainRef.write("1", "pozvana30");
                    	lly_stavkabzd.setBackgroundResource(pozintnor);

                    } else if(mainRef.appLovin30.isAdReadyToDisplay()) {

                        mainRef.appLovin30.show();
                        mainRef.write("1", "pozvana30");
                    	lly_stavkabzd.setBackgroundResource(pozintnor);
                        
                    } else {
            			mainRef.write("1", "podfile");
                		mainRef.write(Integer.toString(position), "nestobre");
    					Intent in = new Intent(mainRef, PlayRActivity.class);
    					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					in.putExtra("POZICIJA", Integer.toString(position));
    					in.putExtra("TIPFOR", "1");
    					mainRef.getApplicationContext().startService(new Intent(mainRef.getApplicationContext(),RadioService.class));
    					
    					mainRef.startActivity(in);
    					mainRef.finish();
    					mainRef.overridePendingTransition(R.anim.fefin, R.anim.fefout);
    		
                    }
                		////////////////bez reklame, direktno preusmjeravaj///////////////////////
                		} else
                		{
                			// Any other count, for example 6 or 31, goes straight to playback.
                			mainRef.write("1", "podfile");
                    		mainRef.write(Integer.toString(position), "nestobre");
        					Intent in = new Intent(mainRef, PlayRActivity.class);
        					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					in.putExtra("POZICIJA", Integer.toString(position));
        					in.putExtra("TIPFOR", "1");
        					mainRef.getApplicationContext().startService(new Intent(mainRef.getApplicationContext(),RadioService.class));
        					
        					mainRef.startActivity(in);
        					mainRef.finish();
        					mainRef.overridePendingTransition(R.anim.fefin, R.anim.fefout);
                			
                		}
                	
            		}
	        
	    }
	};

	// All three views in the row share one listener, so a tap on the picture, the name or the
	// container acts the same.
	holder.btn.setOnClickListener(yourClickListener);

	holder.btn2.setOnClickListener(yourClickListener);

	lly_stavkabzd.setOnClickListener(yourClickListener);

		return row;

	}

/**
 * Forwards the focus change unchanged to KeyActivity's own handler.
 */
public void onWindowFocusChanged(boolean hasFocus) {
     mainRef.onWindowFocusChanged(hasFocus);
 
}
	/**
	 * Caches the row's child views so findViewById runs only once for each inflated row.
	 */
	public class ViewHolder {
		ImageView btn;
		LinearLayout lly_stavkabzd;
		Button btn2;
	}

}
