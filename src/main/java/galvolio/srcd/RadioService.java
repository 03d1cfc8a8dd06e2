/*
 * Background playback: play releases any current MediaPlayer, makes a new one for the station's
 * stream address and prepares it asynchronously. The prepared callback starts the sound and posts
 * an ongoing notification titled with the station name. Clients reach the service object through
 * RadioBinder, which onBind returns. stop releases the player but leaves the notification, which
 * only exitNotification cancels, so a caller that wants both must call both.
 */
package galvolio.srcd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.bestradiostations.galvolio.R;

/**
 * Plays one station's stream in the background and shows a notification with its name while it
 * plays; PlayRActivity binds to it and KeyActivity's exit stops it.
 */
public class RadioService extends Service {

	/**
	 * One fixed id, so each notify replaces the earlier notification and cancel removes it.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "radio";

	private final IBinder binder = new RadioBinder();
	private MediaPlayer player;
	private DBStationRow station;

	public class RadioBinder extends Binder {
		RadioService getService() {
			return RadioService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Stops what plays now and prepares the station's stream; it starts once prepared.
	 */
	public void play(DBStationRow stanica) {
		// Releasing first keeps at most one player alive, so pressing play twice never overlaps
		// two streams.
		stop();
		station = stanica;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Start only once prepareAsync has finished, since MediaPlayer rejects start
				// before it is prepared.
				mp.start();
				showNotification();
			}
		});
		try {
			player.setDataSource(stanica.getStream());
			player.prepareAsync();
		} catch (Exception e) {
			// Any failure while setting the source or starting preparation drops the half-made
			// player, so isPlaying then reports false.
			Log.i("radio", "stream can not be played: " + e.toString());
			stop();
		}
	}

	private void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android 8 and later need a channel before notifying; creating one with an existing id
		// again does no harm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent in = new Intent(this, PlayRActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping the notification reopens PlayRActivity; FLAG_IMMUTABLE satisfies the rule on
		// Android 12 and later that every pending intent state its mutability.
		builder.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(station.getSName())
				.setContentText(getString(R.string.app_name))
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, in,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	/** Stops and releases the player. */
	public void stop() {
		if (player != null) {
			// stop is valid only in the started or paused states, so a player that is still
			// preparing is released without it.
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	public boolean isPlaying() {
		// True from the moment play builds a player, including while it prepares, until stop; it
		// does not tell whether sound has begun.
		return player != null;
	}

	public void exitNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	/** Forgets the current station. */
	public void clearServiceData() {
		station = null;
	}

	@Override
	public void onDestroy() {
		// Releases the native player when the system destroys the service.
		stop();
		super.onDestroy();
	}
}
