/*
 * Click handler that opens the InsQna screen. The Intent is built from the static QnaList.instance
 * but started through the held list.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.InsQna;
import com.zaldeto.MoonlitNight.QnaList;

public final class QnaWriteClick implements View.OnClickListener
{
    public final QnaList list;
    public QnaWriteClick(final QnaList list) {this.list = list;}

    public final void onClick(View v)
    {
        Intent intent = new Intent(QnaList.instance, InsQna.class);
        list.startActivity(intent);
    }
}
