/*
 * Wraps ORMLite access to regions, newspapers and favourites. The constructor obtains the helper
 * through `DatabaseManager`, then the three DAOs the query methods share. Each query method builds
 * its statement, catches `SQLException`, prints the stack trace, and returns an empty or partial
 * list, null, or false instead of throwing. Favourites refer to newspapers through the
 * `id_periodico` column.
 */
package modulo.principal.generica.bd.data;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import modulo.principal.generica.bd.mapeos.Favoritos;
import modulo.principal.generica.bd.mapeos.Periodico;
import modulo.principal.generica.bd.mapeos.Region;

public class GestorConsultasBaseDatos {

	private Dao<Region, Integer> tipoRegionDao = null;
	private Dao<Periodico, Integer> periodicosDao = null;
	private Dao<Favoritos, Integer> favoritosDao = null;
	
	private DatabaseHelper databaseHelper;
	private DatabaseManager<DatabaseHelper> manager;
	
	/**
	 * Unlike the query methods, an `SQLException` raised while obtaining the DAOs propagates out
	 * of the constructor.
	 */
	public GestorConsultasBaseDatos (Context context) throws SQLException{
		
		manager = new DatabaseManager<DatabaseHelper>();
		
		databaseHelper = manager.getHelper(context);
		
		tipoRegionDao = databaseHelper.getRegionDao();
		
		periodicosDao = databaseHelper.getPeriodicoDao();
		
		favoritosDao = databaseHelper.getFavoritosDao();
	}

	public DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}
	
	/**
	 * Obtiene las regiones de la base de datos
	 */
	public List<String> getListRegiones()
	{
		List<String> listRegiones = new ArrayList<String>();
		try {
			// get our query builder from the DAO
			QueryBuilder<Region, Integer> queryBuilder = tipoRegionDao.queryBuilder();
			// Regions are read in ascending `tipo_region` order, and their descriptions are
			// returned in that order; an error before the loop returns an empty list.
			queryBuilder.orderBy("tipo_region", true);
			// prepare our sql statement
			PreparedQuery<Region> preparedQuery = queryBuilder.prepare();
			
			List<Region> listRegion = tipoRegionDao.query(preparedQuery);
			
			for (Region r : listRegion) {
				listRegiones.add(r.getDescripcion());
			}
				
			
				
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listRegiones;
	}
	
	public List<Periodico> getPeriodicosPorRegion(int region)
	{
		List<Periodico> listPeriodicos = new ArrayList<Periodico>();
		
		try {
			// get our query builder from the DAO
			QueryBuilder<Periodico, Integer> queryBuilder = periodicosDao.queryBuilder();
			queryBuilder.orderBy("id", true);
			// Keeps only newspapers of the given region whose `activo` column is 1, in ascending
			// id order; on error the empty list is returned.
			queryBuilder.where().eq("tipo_region", region).and().eq("activo", 1);	
			// prepare our sql statement
			PreparedQuery<Periodico> preparedQuery = queryBuilder.prepare();
			
			listPeriodicos =  periodicosDao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
		
		return listPeriodicos;
	}
	
	public Periodico buscarPeriodico(int region, String nombrePeriodico)
	{
		Periodico periodico = null;
		
		try {
			// get our query builder from the DAO
			QueryBuilder<Periodico, Integer> queryBuilder = periodicosDao.queryBuilder();
			Where<Periodico, Integer> where = queryBuilder.where();
			where.eq("tipo_region", region).and().eq("nombre", nombrePeriodico);		
			
			// prepare our sql statement
			PreparedQuery<Periodico> preparedQuery = queryBuilder.prepare();
			
			// Returns null when no row matches; if several rows match, only the first one the
			// query returns is used.
			periodico =  periodicosDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
		
		return periodico;
	}
	
	public List<Periodico> getPeriodicosFavoritos()
	{
		List<Favoritos> listFavoritos= new ArrayList<Favoritos>();
		List<Periodico> listPeriodico = new ArrayList<Periodico>();
		Periodico periodico =  null;
		try {
			listFavoritos = favoritosDao.queryForAll();
			for (Favoritos f : listFavoritos)
			{
				// Runs one `queryForId` per favourite, so a favourite whose newspaper row is
				// missing adds null to the result. An exception partway through returns the
				// newspapers collected so far.
				periodico =  periodicosDao.queryForId(f.getId_periodico().getId());
				listPeriodico.add(periodico);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
		
		return listPeriodico;
	}
	
	public Periodico buscarPeriodico(int idPeriodico)
	{
		Periodico periodico =  null;
		try {
			periodico =  periodicosDao.queryForId(idPeriodico);
			
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
		
		return periodico;
	}
	
	public void crearFavorito(int idPeriodico)
	{
		try {
			Periodico periodico =  periodicosDao.queryForId(idPeriodico);
			// The newspaper is looked up first and may be null for an unknown id. No check for an
			// existing favourite is made here.
			Favoritos favorito = new Favoritos(idPeriodico, periodico);
			favoritosDao.create(favorito);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
	}
	
	public void borrarFavorito(int idPeriodico)
	{
		try {
			DeleteBuilder<Favoritos, Integer> favoritosDb = favoritosDao.deleteBuilder();
			// Deletes every favourite row with this newspaper id, so repeated rows are removed
			// together.
			favoritosDb.where().eq("id_periodico", idPeriodico);
		    favoritosDb.delete();			
			
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
	}
	
	public boolean esFavorito(int idPeriodico)
	{
		List<Favoritos> listFavoritos= new ArrayList<Favoritos>();
		
		try {
			
			QueryBuilder<Favoritos, Integer> queryBuilder = favoritosDao.queryBuilder();
				Where<Favoritos, Integer> where = queryBuilder.where();
				where.eq("id_periodico", idPeriodico);		
				
				// prepare our sql statement
				PreparedQuery<Favoritos> preparedQuery = queryBuilder.prepare();
				
				listFavoritos =  favoritosDao.query(preparedQuery);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		
		}
		
		// True when at least one favourite row matches; a query error leaves the list empty,
		// giving false.
		if (listFavoritos != null && !listFavoritos.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
}
