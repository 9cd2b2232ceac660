package gov.pritarel.geodesia.magna3pro.io.readers;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.IOException;
import java.util.List;

/**
 * Interface que define los métodos para leer archivos
 */
public interface MagnaReader {

    //Retorna una lista con la cabecera del archivo
    public List<String> getHeader() throws IOException;

    //Devuelve el siguiente punto del archivo
    public CoordinatePoint nextPoint() throws IOException;

    //Indica si el archivo tiene siguiente punto
    public boolean hasNextPoint() throws IOException;

    //Obtiene el número de puntos que contiene el archivo
    public long getPointsNumber() throws IOException;

    /**
     * One-based column positions in the order the chosen coordinate type reads them. Element 0 is
     * the id column, with 0 meaning none.
     */
    public void setListColumns(List<Integer> listColumns);

    public CoordinateIOConfig getConfig();
    
}
