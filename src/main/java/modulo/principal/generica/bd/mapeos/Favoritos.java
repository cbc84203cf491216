/*
 * ORMLite row marking a Periodico as favourite: the caller assigns id, and column id_periodico
 * stores the linked periodico's id.
 */
package modulo.principal.generica.bd.mapeos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Favoritos {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField(foreign = true, columnName = "id_periodico")
	private Periodico id_periodico;

	public Favoritos() {
	}

	public Favoritos(int id, Periodico id_periodico) {
		this.id = id;
		this.id_periodico = id_periodico;
	}

	public Periodico getId_periodico() {
		return id_periodico;
	}
}
