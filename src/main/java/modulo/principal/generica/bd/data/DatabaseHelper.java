/*
 * Opens the app's SQLite database through ORMLite and builds the Region, Periodico and Favoritos
 * tables the first time the file is created. It then hands out a DAO for each table, all keyed by
 * Integer.
 */
package modulo.principal.generica.bd.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import modulo.principal.generica.bd.mapeos.Favoritos;
import modulo.principal.generica.bd.mapeos.Periodico;
import modulo.principal.generica.bd.mapeos.Region;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "periodicos.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Region.class);
			TableUtils.createTable(connectionSource, Periodico.class);
			TableUtils.createTable(connectionSource, Favoritos.class);
		} catch (SQLException e) {
			// onCreate cannot throw SQLException, so a failed table creation becomes an unchecked
			// error and opening the database fails instead of going on with missing tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Solo existe la version 1 de la base de datos.
	}

	public Dao<Region, Integer> getRegionDao() throws SQLException {
		return getDao(Region.class);
	}

	public Dao<Periodico, Integer> getPeriodicoDao() throws SQLException {
		return getDao(Periodico.class);
	}

	public Dao<Favoritos, Integer> getFavoritosDao() throws SQLException {
		return getDao(Favoritos.class);
	}
}
