/*
 * Checks the GestorConsultasBaseDatos queries against rows inserted with raw SQL before each test.
 * The two regions and four newspapers are chosen so that insertion order, the active flag and the
 * region each change the expected answer.
 */
package modulo.principal.generica.bd.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulo.principal.generica.bd.mapeos.Periodico;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestorConsultasBaseDatosTest {

	private GestorConsultasBaseDatos gestor;

	@Before
	public void insertarFilas() throws SQLException {
		gestor = new GestorConsultasBaseDatos(RuntimeEnvironment.getApplication());
		// Regions go in as 2 then 1, so getting Metropolitana before Valparaíso proves ordering by
		// tipo_region rather than by insertion.
		for (String[] r : new String[][] { { "2", "Valparaíso" }, { "1", "Metropolitana" } })
			gestor.getDatabaseHelper().getRegionDao().executeRaw("INSERT INTO region (tipo_region, descripcion) VALUES (?, ?)", r);
		// Region 1 holds ids 3, 1 and 2, with 2 inactive, and id 4 is in region 2, so the query
		// for region 1 must give 1 then 3.
		for (String[] p : new String[][] { { "3", "El Mercurio", "1", "1" }, { "1", "La Tercera", "1", "1" },
				{ "2", "La Nación", "1", "0" }, { "4", "El Observador", "2", "1" } })
			gestor.getDatabaseHelper().getPeriodicoDao().executeRaw("INSERT INTO periodico (id, nombre, tipo_region, activo) VALUES (?, ?, ?, ?)", p);
	}

	@After
	public void cerrar() {
		// Gives back one use of the helper shared through OpenHelperManager; ORMLite closes it
		// when its use count drops to zero.
		OpenHelperManager.releaseHelper();
	}

	private static List<Integer> ids(List<Periodico> periodicos) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Periodico p : periodicos)
			ids.add(p.getId());
		return ids;
	}

	@Test
	public void regionesOrdenadasPorTipo() {
		assertEquals(Arrays.asList("Metropolitana", "Valparaíso"), gestor.getListRegiones());
	}

	@Test
	public void soloLosPeriodicosActivosDeLaRegionPorId() {
		assertEquals(Arrays.asList(1, 3), ids(gestor.getPeriodicosPorRegion(1)));
	}

	@Test
	public void buscarPeriodicoPorRegionYNombreOPorId() {
		assertEquals(3, gestor.buscarPeriodico(1, "El Mercurio").getId());
		// El Observador exists but in region 2, so a region-1 search finds nothing.
		assertNull(gestor.buscarPeriodico(1, "El Observador"));
		assertEquals(4, gestor.buscarPeriodico(4).getId());
		assertNull(gestor.buscarPeriodico(9));
	}

	@Test
	public void marcarYDesmarcarFavorito() {
		assertFalse(gestor.esFavorito(3));
		gestor.crearFavorito(3);
		assertTrue(gestor.esFavorito(3));
		assertEquals(Arrays.asList(3), ids(gestor.getPeriodicosFavoritos()));
		gestor.borrarFavorito(3);
		assertFalse(gestor.esFavorito(3));
		assertTrue(gestor.getPeriodicosFavoritos().isEmpty());
	}
}
