package modulo.principal.generica.gestor;

public class Constantes {

	/** Servidor de noticias: en este equipo lo reemplaza stubs/noticias (ver README). */
	public static final String servidor = "http://localhost:8080/";

	public static final String listNewsPrincipal = servidor + "principal.json";
	public static final String listNewsNacional = servidor + "nacional.json";
	public static final String listNewsDeportes = servidor + "deportes.json";
	public static final String listNewsInternacional = servidor + "internacional.json";
}
