/*
 * Click listener that starts the InsBamStar activity from the context of its BlogTab holder,
 * adding an ins_type extra set to "ins".
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.InsBamStar;

public final class InsBamStarClickListener implements View.OnClickListener {
    public final BlogTab holder;

    public InsBamStarClickListener(BlogTab holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final Intent starIntent = new Intent(this.holder.context, InsBamStar.class);
        // ins_type is the only extra put on this intent.
        starIntent.putExtra("ins_type", "ins");
        this.holder.context.startActivity(starIntent);
    }
}
