/*
 * ORMLite region row keyed by tipo_region, the same number Periodico stores; only its description
 * is readable.
 */
package modulo.principal.generica.bd.mapeos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Region {

	@DatabaseField(id = true)
	private int tipo_region;

	@DatabaseField
	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}
}
