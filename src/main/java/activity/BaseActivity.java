package activity;

import android.app.Activity;

/**
 * Base class of the app's plain screens (the address search web view extends it).
 */
public class BaseActivity extends Activity {
}
