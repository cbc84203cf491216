/*
 * Runs NewsActivity against a local HTTP server on the host and port of Constantes.servidor. It
 * checks tab and page syncing, loading with its dialog, row rendering, refresh from the menu and a
 * server that is down. Feeds come from listas, which a test may change before it triggers a
 * reload, and waits go through Inicio.esperar.
 */
package modulo.principal.generica.activity;

import static modulo.principal.generica.Inicio.cargada;
import static modulo.principal.generica.Inicio.esperar;
import static modulo.principal.generica.Inicio.fila;
import static modulo.principal.generica.Inicio.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.chile.periodicos.newsstand.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import modulo.principal.generica.bd.mapeos.NewsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	/**
	 * One JSON news object; its slots are title, media, time of day and image URL.
	 */
	private static final String NOTICIA = "{\"title\":\"%s\",\"media\":\"%s\",\"date\":\"Tue, 10 Dec 2013 %s GMT\",\"image\":\"%s\"}";

	private final Map<String, String> listas = new HashMap<String, String>();
	private HttpServer servidor;

	@Before
	public void servir() throws Exception {
		// GMT becomes the default zone so the feed's GMT times display unchanged, for example
		// 08:05:00 GMT as 08:05.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		// Principal gets two items, one with a scheme-relative image URL served here and one
		// without; nacional gets one.
		listas.put("/principal.json", "[" + String.format(NOTICIA, "Uno", "La Nación", "08:05:00", "//localhost:8080/a.png") + ","
				+ String.format(NOTICIA, "Dos", "El Mercurio", "21:30:00", "") + "]");
		listas.put("/nacional.json", "[" + String.format(NOTICIA, "Tres", "La Tercera", "10:00:00", "") + "]");
		byte[] imagen = Files.readAllBytes(Paths.get("stubs/noticias/imagen.png"));
		servidor = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		servidor.createContext("/", e -> {
			String ruta = e.getRequestURI().getPath();
			// Any .png path returns the sample image, and an unknown feed path such as
			// /deportes.json returns an empty array.
			byte[] cuerpo = ruta.endsWith(".png") ? imagen : listas.getOrDefault(ruta, "[]").getBytes(StandardCharsets.UTF_8);
			e.sendResponseHeaders(200, cuerpo.length);
			e.getResponseBody().write(cuerpo);
			e.close();
		});
		servidor.start();
	}

	@After
	public void detener() {
		servidor.stop(0);
	}

	@Test
	public void pestanasYPaginasVanJuntas() {
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		ActionBar actionBar = activity.getActionBar();
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(4, actionBar.getTabCount());
		assertEquals("Internacional", actionBar.getTabAt(3).getText());
		actionBar.selectTab(actionBar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, actionBar.getSelectedNavigationIndex());
		// Page 0 must finish loading before the jump to page 3 and back, which may rebuild page 0
		// and load it again.
		esperar(() -> cargada(lista(activity, 0)));
		pager.setCurrentItem(3, false);
		pager.setCurrentItem(0, false);
		// This wait is expected to time out: it runs the full period so a doubled list would have
		// time to show, and then the count must still be 2.
		esperar(() -> lista(activity, 0).getCount() > 2);
		assertEquals(2, lista(activity, 0).getCount());
	}

	@Test
	public void cadaSeccionCargaSuListaConDialogoSoloEnLaPrimera() {
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		ProgressDialog dialogo = (ProgressDialog) ShadowDialog.getLatestDialog();
		esperar(() -> cargada(lista(activity, 0)) && cargada(lista(activity, 1)));
		assertFalse(dialogo.isShowing());
		// Page 1 loaded as well, yet only one dialog was ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(2, lista(activity, 0).getCount());
		assertEquals("Tres", ((NewsItem) lista(activity, 1).getItemAtPosition(0)).getTitle());
		assertTrue(((View) lista(activity, 0).getParent()).findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void filasConFuenteHoraEImagen() {
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		esperar(() -> cargada(lista(activity, 0)));
		ListView lista = lista(activity, 0);
		// Dates are cut to hour and minute; the row with an image URL gets a bitmap, and the row
		// with an empty URL gets none.
		assertEquals("Uno | La Nación | 08:05 | imagen", fila(lista.getChildAt(0)));
		assertEquals("Dos | El Mercurio | 21:30 | sin imagen", fila(lista.getChildAt(1)));
	}

	@Test
	public void actualizarVuelveACargarLasSecciones() {
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		esperar(() -> cargada(lista(activity, 0)));
		// The served feed changes after the first load, so only a second load can show Cuatro.
		listas.put("/principal.json", "[" + String.format(NOTICIA, "Cuatro", "Emol", "12:00:00", "") + "]");
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Actualizar", menu.getItem(0).getTitle());
		activity.onOptionsItemSelected(menu.getItem(0));
		esperar(() -> lista(activity, 0).getCount() == 1);
		assertEquals("Cuatro", ((NewsItem) lista(activity, 0).getItemAtPosition(0)).getTitle());
	}

	@Test
	public void servidorCaidoDejaLaListaVacia() {
		// Stopping the server first makes the HTTP request fail, which goes through the catch in
		// the fragment's download task.
		servidor.stop(0);
		NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
		ProgressDialog dialogo = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The dialog must still close and the list stay empty, with the activity still running.
		esperar(() -> !dialogo.isShowing());
		assertFalse(dialogo.isShowing());
		assertEquals(0, lista(activity, 0).getCount());
		assertFalse(activity.isFinishing());
	}
}
