package galvolio.srcd;

import android.app.Activity;

/**
 * Common base of the app's screens after the splash (KeyActivity, InfoActivity, PlayRActivity).
 */
public class BasicActivity extends Activity {
}
