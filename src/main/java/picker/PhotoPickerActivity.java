/*
 * Activity that only hosts a PhotoPickerFragment inside a frame built in code, reading the gif and
 * column extras into public fields as it is created.
 */
package picker;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zalvanix.y_photopicker.util.photopicker.fragment.PhotoPickerFragment;

/**
 * Hosts PhotoPickerFragment; the "SHOW_GIF" and "column" extras set what the grid shows,
 * and gridOption puts a camera cell first. A tapped photo's path comes back in "SELECTED_PHOTOS".
 */
public class PhotoPickerActivity extends FragmentActivity {
    public boolean showGif = false;
    public boolean gridOption = true;
    public int columnCount = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        // Without a "column" extra the grid keeps three columns.
        columnCount = getIntent().getIntExtra("column", 3);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container with an id, and generateViewId gives this
        // code-built frame one that does not clash with other views.
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the fragment manager restores the fragment already added, so adding only
        // when there is no saved state avoids a second picker stacked on the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new PhotoPickerFragment()).commit();
        }
    }
}
