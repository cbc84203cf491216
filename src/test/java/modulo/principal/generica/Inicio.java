/*
 * Robolectric harness that hosts NewsActivity, selects each tab in turn, waits until its list has
 * loaded and prints the rows. NewsActivityTest reuses its helpers. lista reaches a tab's ListView
 * through the pager adapter, cargada decides when that list is complete, esperar polls such a
 * condition, and fila renders a row as text.
 */
package modulo.principal.generica;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chile.periodicos.newsstand.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import modulo.principal.generica.activity.NewsActivity;
import modulo.principal.generica.adapter.TabsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hospeda NewsActivity en Robolectric (ver README): recorre las cuatro pestañas e imprime sus noticias. */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void iniciar() {
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		ActionBar actionBar = activity.getActionBar();
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			actionBar.selectTab(actionBar.getTabAt(i));
			ListView lista = lista(activity, i);
			esperar(() -> cargada(lista));
			System.out.println("== " + actionBar.getTabAt(i).getText());
			// Only rows that exist as child views are printed, not every item the adapter holds.
			for (int j = 0; j < lista.getChildCount(); j++)
				System.out.println(fila(lista.getChildAt(j)));
		}
	}

	public static ListView lista(NewsActivity activity, int tab) {
		TabsPagerAdapter adapter = (TabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		// The tab's page must already exist and have its view, since getListView throws otherwise.
		return ((ListFragment) adapter.getRegisteredFragment(tab)).getListView();
	}

	/** La lista muestra noticias y cada imagen ya se descargo. */
	public static boolean cargada(ListView lista) {
		if (lista.getChildCount() == 0)
			return false;
		for (int j = 0; j < lista.getChildCount(); j++) {
			ImageView imagen = lista.getChildAt(j).findViewById(R.id.news_image);
			// A row without a news_image view counts as done; a row with one waits until the image
			// is a BitmapDrawable, that is, downloaded.
			if (imagen != null && !(imagen.getDrawable() instanceof BitmapDrawable))
				return false;
		}
		return true;
	}

	public static void esperar(BooleanSupplier condicion) {
		// Gives up silently after 100 rounds, about 5 s of real sleep, so callers must assert
		// afterwards. Each round runs 50 ms of queued main-looper work such as onPostExecute. It
		// then sleeps so the real download and server threads get time to work.
		for (int i = 0; i < 100 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** titulo | fuente | hora | con o sin imagen */
	public static String fila(View v) {
		ImageView imagen = v.findViewById(R.id.news_image);
		return ((TextView) v.findViewById(R.id.title)).getText() + " | " + ((TextView) v.findViewById(R.id.fuente)).getText()
				+ " | " + ((TextView) v.findViewById(R.id.fecha)).getText() + " | "
				+ (imagen != null && imagen.getDrawable() instanceof BitmapDrawable ? "imagen" : "sin imagen");
	}
}
