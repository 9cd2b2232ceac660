package gov.pritarel.geodesia.magna3pro.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Clase para el obtenimiento de mensajes de errores y
 * retorno de los mismos con opciones de formato.
 */

public class MessageUtil {

    /**
     * Looks up name and substitutes data for {0}: a pattern "Falta {0}" with "X" gives "Falta X".
     * Single quotes in the pattern act as MessageFormat escapes.
     */
    public static String getMessage(String name, String data) {

	Object[] args = new Object[1];
	args[0] = data;

	String resultado = getMessage(name);
	MessageFormat message = new MessageFormat(resultado);

	resultado = message.format(args);

	return resultado;
    }

    /**
     * The bundle is resolved on each call. A missing key throws MissingResourceException.
     */
    public static String getMessage(String idMensaje) {

	final String ARCHIVO_BUNDLE = "gov.pritarel.geodesia.magna3pro.config.bundles.Template_es";
	ResourceBundle bundle = ResourceBundle.getBundle(ARCHIVO_BUNDLE);
	return bundle.getString(idMensaje);

    }
}
