/*
 * ORMLite newspaper row keyed by id; tipo_region matches a Region's key, and activo is a 1/0 flag
 * in the test data.
 */
package modulo.principal.generica.bd.mapeos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Periodico {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String nombre;

	@DatabaseField
	private int tipo_region;

	@DatabaseField
	private int activo;

	public int getId() {
		return id;
	}
}
