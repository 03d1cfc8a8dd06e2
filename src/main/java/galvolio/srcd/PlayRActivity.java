/*
 * Player screen logic: onCreate loads the station list, picks the row at the position stored in
 * the private file "nestobre", fills in the title and image, then starts and binds RadioService.
 * When the binding connects, the connection callback stores the service in the static radioService
 * and plays the station. The play/stop button does nothing while radioService is still null. The
 * service is started as well as bound, so the unbind in onDestroy leaves playback going. Back
 * opens KeyActivity and finishes this screen.
 */
package galvolio.srcd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestradiostations.galvolio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Player screen: shows the station whose position in giveAllStations was written to "nestobre"
 * and has RadioService play it; the service goes on playing when the screen is left.
 */
public class PlayRActivity extends BasicActivity {

	/** Set once the service is bound; KeyActivity's exit stops it through this. */
	public static RadioService radioService;
	/**
	 * Static, and replaced on each onCreate; it names RadioService within the application context.
	 */
	public static Intent bindIntent;

	private DBStationRow stanica;
	private Button playBtn;
	/**
	 * True only between onServiceConnected and onServiceDisconnected or onDestroy, so the unbind
	 * in onDestroy runs once and only after a connect.
	 */
	private boolean bound = false;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			radioService = ((RadioService.RadioBinder) service).getService();
			bound = true;
			// Playback starts here rather than in onCreate because the service object exists only
			// once the bind has completed.
			radioService.play(stanica);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			bound = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.player);

		DBStationAll allStDatabase = new DBStationAll(this);
		// The file's text is a zero-based position in giveAllStations: "2" picks the third
		// station, as GridTest sees after pressing the third cell. Empty or non-numeric content
		// makes Integer.valueOf throw, and a position past the end makes get throw.
		stanica = allStDatabase.giveAllStations().get(Integer.valueOf(read("nestobre")));
		allStDatabase.close();

		((TextView) findViewById(R.id.player_title)).setText(stanica.getSName());
		ImageView slika = (ImageView) findViewById(R.id.player_image);
		// Pictures are looked up in a folder named by app_name_eng on external storage; a missing
		// file falls back to the bundled default picture.
		File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name_eng));
		File imgFile = new File(dir, stanica.adresaSlike);
		if (imgFile.exists()) {
			slika.setImageURI(Uri.fromFile(imgFile));
		} else {
			slika.setImageResource(R.drawable.station_default);
		}

		playBtn = (Button) findViewById(R.id.player_button);
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioService == null) {
					return;
				}
				// isPlaying is true whenever the service holds a player, so a press while the
				// stream is still preparing also counts as stop.
				if (radioService.isPlaying()) {
					radioService.stop();
					radioService.exitNotification();
					playBtn.setText(R.string.play);
				} else {
					radioService.play(stanica);
					playBtn.setText(R.string.stop);
				}
			}
		});

		// Started as well as bound, so the radio goes on after this screen unbinds.
		bindIntent = new Intent(getApplicationContext(), RadioService.class);
		startService(bindIntent);
		// BIND_AUTO_CREATE creates the service if the start has not done so yet; the binder
		// arrives later through connection.
		bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onBackPressed() {
		// Back always opens KeyActivity rather than returning through the back stack; the radio
		// keeps playing because the service was started.
		startActivity(new Intent(getApplicationContext(), KeyActivity.class));
		finish();
		overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
	}

	@Override
	protected void onDestroy() {
		// Only a connected binding is released here; the started service itself is left running.
		if (bound) {
			unbindService(connection);
			bound = false;
		}
		super.onDestroy();
	}

	/** Returns the whole private file, or "" if it is missing. */
	public String read(String fileName) {
		String content = "";
		try {
			FileInputStream fis = openFileInput(fileName);
			// The buffer is sized by available() and filled in one go. A missing file raises
			// FileNotFoundException, an IOException, so "" is returned.
			byte[] input = new byte[fis.available()];
			while (fis.read(input) > 0) {
			}
			fis.close();
			content += new String(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}
}
