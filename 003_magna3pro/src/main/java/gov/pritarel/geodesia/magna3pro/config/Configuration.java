/*
 * Builds the path of the configuration text file as the working directory (user.dir) plus
 * /data/config/config.txt; the credential getter and setter read and replace that same string.
 */
package gov.pritarel.geodesia.magna3pro.config;

import java.io.IOException;

/**
 * Esta clase se utiliza para cargar los archivos de configuración.
 */
public class Configuration {

    /**
     * Starts as the config file path, but setCredenciales can overwrite it with any value, null
     * included.
     */
    String Config;

    public Configuration() throws IOException {
        this.LocalDirectory();
    }

    private void LocalDirectory() {
        Config = System.getProperty("user.dir") + "/data/config/config.txt";
    }

    public String getCredenciales() {
        return Config;
    }

    public void setCredenciales(String Credenciales) {
        this.Config = Credenciales;
    }
}
