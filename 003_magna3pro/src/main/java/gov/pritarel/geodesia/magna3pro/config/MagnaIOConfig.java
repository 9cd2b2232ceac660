package gov.pritarel.geodesia.magna3pro.config;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Objeto utilizado 
 * para compartir la informacion de guardado entre las ventanas
 */
public class MagnaIOConfig {

    /**
     * Separators are kept as the given strings; nothing checks for null, empty or multi-character
     * values.
     */
    private String character;
    private String decimal;
    private File file;
    private boolean sheets;
    /**
     * sheets stays false unless the four-argument constructor or setSheets sets it; decimalDeg
     * starts true.
     */
    private boolean decimalDeg=true;

    /**
     * Neither constructor opens the file, so the declared FileNotFoundException never arises here,
     * yet callers must still handle it.
     */
    public MagnaIOConfig(String character, String decimal, File file) throws FileNotFoundException {
        this.character = character;
        this.decimal = decimal;
        this.file = file;
    }
    
    public MagnaIOConfig(String character, String decimal, File file, boolean sheets) throws FileNotFoundException {
        this.character = character;
        this.decimal = decimal;
        this.file = file;
        this.sheets = sheets;
    }

    /**
     * Obtain file
     * @return archivo
     */
    public File getFile() {
        return file;
    }
    /**
     * Obtiene el separador de carácter
     * @return caracter
     */
    public String getCharacterSeparator() {
        return character;
    }

    /**
     * Obtiene el separador de caracter decimal
     * @return caracter decimal
     */
    public String getDecimalSeparator() {
        return decimal;
    }
    
    public boolean getSheets(){
        return this.sheets;
    }

    /**
     * Establece el caracter de separación utilizado
     * @param character caracter de separación
     */
    public void setCharacterSeparator(String character) {
        this.character = character;
    }

    /**
     * Establece el caracter de separación decimal utilizado
     * @param decimal caracter decimal
     */
    public void setDecimalSeparator(String decimal) {
        this.decimal = decimal;
    }
    
    public boolean isDecimalDeg(){
        return this.decimalDeg;
    }
    
    public void setDecimalDeg(boolean decimalDeg) {
        this.decimalDeg = decimalDeg;
    }
    
    public void setSheets(boolean sheets){
        this.sheets=sheets;
    }
}
