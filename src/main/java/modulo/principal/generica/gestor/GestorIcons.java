/*
 * Sets sans-serif type and the text on the TextView found by id inside v; an id missing from v
 * makes the call fail.
 */
package modulo.principal.generica.gestor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class GestorIcons {

	public static void asignarFuente(View v, Context context, int id, String text) {
		TextView textView = v.findViewById(id);
		textView.setTypeface(Typeface.SANS_SERIF);
		textView.setText(text);
	}
}
