/*
 * Builds a borderless loading dialog whose icon starts spinning as soon as it is constructed;
 * showing it is left to the caller.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeto.MoonlitNight.R;

public final class ProgressDialog extends Dialog {

    public final TextView messageText;

    public ProgressDialog(Context context) {

        super(context);

        // Must run before setContentView, because the window rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);

        // The transparent window background and zero dim leave only the layout's own content
        // visible, without darkening the screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0);
        setCancelable(true);
        ImageView progressImage = findViewById(R.id.progressImg);
        messageText = findViewById(R.id.loading_text);
        messageText.setText("잠시만 기다려주세요..");

        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_rotate);
        progressImage.startAnimation(rotation);
    }
}
