/*
 * Launch screen that decides, from small private flag files, whether to download the station feed
 * or go straight to PlayRActivity. onCreate reads the "dbchck" and "needupdate" flags. When an
 * update is due and a WIFI or MOBILE network is connected, it starts thdForUpd; otherwise it opens
 * the player, or shows a no-internet dialog if the database is empty. thdForUpd parses the feed
 * with a SAX reader into CHandXml and rebuilds tbl_rstations in one transaction, carrying over
 * favourite and bad-stream marks, then saves each station image to external storage. It reports
 * its outcome to handler on the main thread, which updates the flags, opens the player or quits,
 * and closes the database.
 */
package galvolio.srcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bestradiostations.galvolio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DBStationInit extends Activity{
	
	/**
	 * Message codes sent from thdForUpd to handler.
	 */
	public static final int THRD1ENDED=1;
	/**
	 * Sent when parsing fails with anything other than a SAXException; the table is still
	 * untouched at that point.
	 */
	public static final int THRD1INTERRUPTED=2;
	/**
	 * Sent when a failure happens after the old rows were cleared.
	 */
	public static final int THRD1INTERRUPTED_problem_with_the_base=3;
	/**
	 * Sent for any SAXException during parsing; the handler opens the player on the existing
	 * table.
	 */
	public static final int THRD1INTERRUPTED_because_the_same_version=4;
	
	/**
	 * Table and column names used to build each ContentValues row that thdForUpd inserts.
	 */
	private static String KEY_THEBADVOTED = "THEBADVOTED";
	  private static String TABLE_RSTATIONS = "tbl_rstations";
	   private static String KEY_SID = "id";
	   private static String KEY_SNAME = "station_title";
	   private static String KEY_TAGS="STAGS";
	   private static String KEY_LAST_VERSION="LAST_VERSION";
	   private static String KEY_DATEOF_UPDATE="DATEOF_UPDATE";
	   private static String CALC_IMGADR="CALC_IMGADR";
	   private static String KEY_SFAVORITE = "favorite";
	   private static String KEY_ALARM_APPOINTED = "alarm_appointed";
	   private static String KEY_SSTREAM = "stream";
	   private static String KEY_SPICTURE_LINK = "spicture_link";
	   private static String KEY_VZXMLA="verzxmla";
	   private static String KEY_SWEBSOFFIC = "link";
	   private static String KEY_STATIONS = "rstations";
	   private static String KEY_SGENRE = "genre";
	   private static String KEY_SACTIVE = "SACTIVE";
	private TextView tv;
	AlertDialog.Builder builder;
	boolean goodParsing = true;
	public boolean unistena=false;

	/**
	 * Set in onCreate from the dbchck flag: true when that file is missing or empty (read returns
	 * "") or holds "dbempty0". The handler uses it to decide whether a failed download can fall
	 * back to stored stations.
	 */
	boolean dbIsEmpty=true;
	private boolean updateTime=false;
	
	/**
	 * Replaced after the insert with rows re-read from the database, so each row's ID is the one
	 * the image address is stored against.
	 */
	private ArrayList<DBStationRow> listingStanica;
	int aktuelnaVerzija;
	int trenutnaVerzija;
	String mojkriterijumzaupdate;
	
	 private DBStationAll allStDatabase;
	SAXParserFactory spf;	
	SAXParser sp;
	XMLReader xr;
	CHandXml myXMLUpr;
	
	@Override
	protected void onDestroy() {
		unistena=true;		
		super.onDestroy();
		// Once thdForUpd has started it still uses the database; handler closes it on its report.
		if (thdForUpd.getState() == Thread.State.NEW) allStDatabase.close();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   
		// Must come before setContentView, or the framework rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.init_loaddb);
		// Runs before anything can stop the loader, because zaustaviAnimacijuZaLoader uses the
		// anmloader field assigned here.
		pokreniAnimacijuZaLoader();
		tv = (TextView) findViewById(R.id.txt_forload);
		tv.setText("Checking for app updates.");
		
		
		// The dialog cannot be cancelled, so only its OK button dismisses it, and that ends the
		// activity.
		builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.nema_interneta))
				
	       .setCancelable(false)
	       .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
	           public void onClick(final DialogInterface dialog, final int id) {
	        	   zaustaviAnimacijuZaLoader();
	        	   finish();
	           }
	       });
		  // read returns "" for a file never written, so a first launch counts as an empty
		  // database.
		  String proveraBaze=read("dbchck");
	       
		  
	       if(proveraBaze.equals("")||proveraBaze.equals("dbempty0"))
	       {
	    	   dbIsEmpty=true;
	    	   Log.i("new_look", "database is empty, the value in the database is: "+proveraBaze);
	       }else
	       {
	    	   dbIsEmpty=false;
	    	   Log.i("new_look", "base is charged");
	       }
		listingStanica = new ArrayList<DBStationRow>();
		
		allStDatabase = new DBStationAll(DBStationInit.this);
		
		String needupd=read("needupdate");
		// A missing flag is stored as "1", so the first launch always tries to download.
		if(needupd.equals("")){//za prvi put
			Log.i("new_look", "initialisation first open the application");
			write("1","needupdate");
			needupd="1";
		}
		// Only the exact text "1" marks an update as due; the handler writes "1" back after failed
		// downloads so the next launch retries.
		if(needupd.equals("1")){
			updateTime=true;
		}else{
			updateTime=false;
		}
		
		// When this branch is not taken, thdForUpd never starts, so onDestroy is the one that
		// closes the database.
		if(updateTime&&isOnline()){	
			tv.setText(getResources().getString(R.string.ucitavanje_podataka));
			thdForUpd.start();
			Log.i("new_look", "initiates a first thread to check whether the required update");
		}else
			{
		// With an empty table and no download possible there is nothing to play, hence the dialog.
		if(dbIsEmpty){
			Log.i("new_look", "db is empty, call builder dialog");
			builder.show();
		} else {
			Intent inte = new Intent(DBStationInit.this,PlayRActivity.class);
			Log.i("ovde", "not need update, db not empty move KeyAct");
			startActivity(inte); 
			finish();
		}
			}
		
		
	}

	   /**
	    * Returns true when any network reported by ConnectivityManager is of type WIFI or MOBILE
	    * and is both connected and available. Other network types are ignored, and a null manager
	    * gives false.
	    */
	   public boolean isOnline() {
		   boolean connected = false;
		   ConnectivityManager cm =
	               (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

	       if (cm != null) {
	           NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	           for (NetworkInfo ni : netInfo) {
	               if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	                   if (ni.isConnected() && ni.isAvailable()) 
	                       connected = true;
	               if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	                   if (ni.isConnected() && ni.isAvailable())
	                       connected = true;
	           }
	       }
	       return connected;
	   }
	
	private static int PERIOD_FOR_UPDATE = 86400;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * can start activities and touch views on behalf of thdForUpd.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case THRD1ENDED:
				// Marks the database as filled, so the next onCreate sets dbIsEmpty to false.
				write("1","dbchck");
				startActivity(new Intent(getApplicationContext(), PlayRActivity.class));
				zaustaviAnimacijuZaLoader();
				
				// finish only schedules the activity's end, so the two writes below still run.
				finish();
				write("1","wrt_img_first_time");
				// Copies allPostUpdTmp into allPostUpd; a missing temp file copies as "" because
				// read returns "".
				write(read("allPostUpdTmp"),"allPostUpd");
						break;
			
			case THRD1INTERRUPTED_problem_with_the_base:
				// Keeps the update due so the next launch downloads again; thdForUpd has already
				// written "dbempty0" to dbchck on this path.
				write("1","needupdate");
				
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.problem_during_download), Toast.LENGTH_LONG).show();
				zaustaviAnimacijuZaLoader();
				finish();
				Log.i("zasto", "setuje");
				break;
			case THRD1INTERRUPTED:
				write("1","needupdate");
				// With stations already stored, the player can still run on the old list.
				if(!dbIsEmpty){
					startActivity(new Intent(getApplicationContext(), PlayRActivity.class));
					finish();
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.problem_during_download), Toast.LENGTH_LONG).show();
					zaustaviAnimacijuZaLoader();
					finish();
					Log.i("zasto", "setuje");
				}
				break;
				// Leaves needupdate and dbchck unchanged.
				case THRD1INTERRUPTED_because_the_same_version:
					startActivity(new Intent(getApplicationContext(), PlayRActivity.class));
					zaustaviAnimacijuZaLoader();
					finish();
					
					break;
			default:
				break;
			}
			// Every report is thdForUpd's last step, and every case finishes the activity.
			allStDatabase.close();
		}
	};
	
	private Thread thdForUpd = new Thread() {
		@Override
		public void run() {
			try {
				// The parser objects are built on the worker thread for each run. Any failure
				// before or during parse skips the database step entirely.
				spf = SAXParserFactory.newInstance(); 
				spf.setNamespaceAware(true);
				sp = spf.newSAXParser();
				xr = sp.getXMLReader();
				myXMLUpr = new CHandXml(getApplicationContext());
				xr.setContentHandler(myXMLUpr);
				// keep the downloaded document from pulling in external entities
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
					// parser does not support these features
				}
				// The feed address can be overridden with the feed.url system property. parse
				// blocks until the whole document is read, after which CHandXml holds the station
				// list used below.
				xr.parse(System.getProperty("feed.url", "https://dl.dropboxusercontent.com/s/7ufrw6g4m3m7l89/irishrs.xml"));
				
			} catch(SAXException se){
				handler.sendEmptyMessage(THRD1INTERRUPTED_because_the_same_version);
				Log.i("sax", "aborted parsing");
				return;
			} 
			catch (Exception e) {
				Log.i("greska", "doslo do greske prilikom parsiranja");
				handler.sendEmptyMessage(THRD1INTERRUPTED);
				return;
			}
	
			try{
				ArrayList<DBStationRow> tmplistofXmlStations =myXMLUpr.listaRadioStanica;
			// Old rows are read before the table is cleared, so their marks can be matched to the
			// new rows by stream URL.
			ArrayList<DBStationRow> pomNiz=allStDatabase.giveAllStations();
			allStDatabase.clearAllStations();
			String ime, stream, link, genre, spicture_link, aktivna;
		SQLiteDatabase db=allStDatabase.returnAPointerToTheBase();
			// The inserts run inside a single transaction. An exception before
			// setTransactionSuccessful rolls them back while the error path marks the database
			// empty.
			db.beginTransaction();
			try {
			for (int i = 0; i < tmplistofXmlStations.size(); i++) {
						
                              
				// Only feed entries whose aktivna is exactly "1" are inserted; others, including
				// DBStationRow's default "0", are dropped.
				if (tmplistofXmlStations.get(i).aktivna
						.equals("1")) {
					ime = tmplistofXmlStations.get(i).IME;  
					stream = tmplistofXmlStations.get(i).STREAM;  
					spicture_link = tmplistofXmlStations.get(i).PICTURE_LINK;  
					aktivna = tmplistofXmlStations.get(i).aktivna;  
					link = tmplistofXmlStations.get(i).website;  
					genre =  tmplistofXmlStations.get(i).GENRE;  
					String unique_dateofupdate=tmplistofXmlStations.get(i).dateOfLastUpdate;
					String tagovi="";  
				

								ContentValues values = new ContentValues();
								values.put(KEY_SNAME, ime);
								values.put(KEY_SSTREAM, stream);
								values.put(KEY_SPICTURE_LINK, spicture_link);
								values.put(KEY_SGENRE, genre);
								values.put(KEY_SACTIVE, aktivna);
								values.put(KEY_SFAVORITE, "0");
								values.put(KEY_SWEBSOFFIC, link);
								values.put(KEY_DATEOF_UPDATE, unique_dateofupdate);
								values.put( KEY_ALARM_APPOINTED, "0");
								// Each new row starts with favourite "0", no alarm, version 0,
								// empty tags and bad-vote "0". The loop below may raise favourite
								// and bad-vote to "1".
								values.put(KEY_LAST_VERSION, 0);
								values.put(KEY_TAGS, tagovi);
								values.put(KEY_THEBADVOTED, "0");
								values.put(KEY_VZXMLA, "1");
								
								// keep favourite and bad-stream marks from the previous database
								for(int j=0;j<pomNiz.size();j++){
									// Matching is by exact stream text. If several old rows share
									// a stream, any one marked "1" is enough, and a mark is never
									// reset to "0".
									if(pomNiz.get(j).getStream().equals(stream)){
									if(pomNiz.get(j).FAVORITE.equals("1")){
										values.put(KEY_SFAVORITE, "1");
									}
									if(pomNiz.get(j).bad_strm.equals("1")){
										values.put(KEY_THEBADVOTED, "1");
									}
									
									}
								
								}
								db.insert(TABLE_RSTATIONS, null, values);
							}
						}
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			}
            // Images go to a folder named after app_name_eng on external storage; mkdirs just
            // returns false when the folder already exists.
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File (sdCard.getAbsolutePath() + "/"+getResources().getString(R.string.app_name_eng));
            dir.mkdirs();
            Log.i("Putanja", sdCard.getAbsolutePath() + "/"+getResources().getString(R.string.app_name_eng));
		listingStanica = allStDatabase.giveAllStations();

		Log.i("cell_to_cell", "date off allPostUpd----------->"+read("allPostUpd"));
		Log.i("cell_to_cell", "------------------------------------");
		for (int i = 0; i < listingStanica.size(); i++) {
			Log.i("cell_to_cell", "------------------------------------");
			Log.i("cell_to_cell", listingStanica.get(i).getSName());
			Log.i("cell_to_cell", listingStanica.get(i).getStream());
			Log.i("cell_to_cell", listingStanica.get(i).getGenre());
			Log.i("cell_to_cell", listingStanica.get(i).getLinkSlike());
			Log.i("cell_to_cell", listingStanica.get(i).getFavorite());
			Log.i("cell_to_cell", listingStanica.get(i).getLink());
			Log.i("cell_to_cell", listingStanica.get(i).dateOfLastUpdate);
			String linkNaSliku=listingStanica.get(i).getLinkSlike();
			// The file name is the text after "image_". For ".../image_rock.png", indexOf finds
			// the marker and +6 skips its six characters, giving "rock.png". Without the marker,
			// indexOf is -1 and the name starts at index 5.
			int IndeksPocetka=linkNaSliku.indexOf("image_");
			int duzina=linkNaSliku.length();
			String imeSlike=linkNaSliku.substring(IndeksPocetka+6, duzina);
			
			
			Log.i("start_indx", "name_of_image---->"+imeSlike);
			Log.i("start_indx", "adr in db---->"+listingStanica.get(i).getLinkSlike());
			
			Log.i("cell_to_cell", "------------------------------------");
			// Stores only the file name, not the full path, against the new row ID.
			allStDatabase.setAdressOfImage(listingStanica.get(i).ID,imeSlike);
        File file = new File(dir, imeSlike);
			
        // Each image has its own try, so a failed download is logged and the loop goes on to the
        // next station.
        try {
        // A file of that name already on storage is reused, so each image is fetched once across
        // updates.
        if(file.exists())
           Log.i("indekspocetka", "Image has already been entered----->"+imeSlike);
        else{
		URL url;
		Bitmap tempfajl;
		Log.i("indekspocetka", "Upisuje sliku----->"+imeSlike);
					url = new URL(listingStanica.get(i).getLinkSlike());
                
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    tempfajl = BitmapFactory.decodeStream(input);
        		
                 
         
            input.close();
                
            FileOutputStream out = new FileOutputStream(file);
            // Re-encoded as PNG whatever the source format; PNG is lossless, so the quality value
            // 100 has no effect.
            tempfajl.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Frees the bitmap's pixel memory before the next image is decoded.
            tempfajl.recycle();
		}
            }catch (Exception e) {
            	Log.i("greskaneka", e.toString());
			}
		}
			}catch (Exception e) {
				Log.i("merror", e.toString());
				Log.i("merror", "goes here");
				write("dbempty0","dbchck");
				handler.sendEmptyMessage(THRD1INTERRUPTED_problem_with_the_base);
				return;
			}
			// Reached once every row is inserted; failed image downloads do not prevent it.
			handler.sendEmptyMessage(THRD1ENDED);
		}
	};
	
	/**
	 * Replaces the content of the app-private file fileName with the bytes of cont in the default
	 * charset. Errors are only printed, never reported to the caller.
	 */
	public void write(String cont,String fileName) {
		    FileOutputStream outputStream;
		
		    try {
		        outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
		        outputStream.write(cont.getBytes());
		        outputStream.close();
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		
		/**
		 * Returns the whole file as a string, or "" when it does not exist or cannot be read. The
		 * buffer is sized by available() before reading.
		 */
		public String read(String fileName) {
		    FileInputStream fis = null;
		    String text="";
		
		    try {
		        fis = openFileInput(fileName);
		        byte[] input = new byte[fis.available()];
		        while (fis.read(input) > 0) {}
		        fis.close();
		        text+=new String(input);
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
			return text;
		}
		
		ImageView anmloader;
		/**
		 * Spins the loader image one full turn every 700 ms around its centre, repeating forever.
		 */
		public void pokreniAnimacijuZaLoader() {
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , RotateAnimation.RELATIVE_TO_SELF,
			        .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(700);
			anmloader = (ImageView) findViewById(R.id.ImageView02);
			anmloader.startAnimation(anim);
		}
		
		/**
		 * Clears the animation on anmloader; this needs pokreniAnimacijuZaLoader to have run
		 * first, since that method assigns the field.
		 */
		public void zaustaviAnimacijuZaLoader(){
			anmloader.setAnimation(null);
		}

	
	
}
