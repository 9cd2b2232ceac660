package gov.pritarel.geodesia.magna3pro.io.readers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.utilities.NumericValidations;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Clase que carga datos de nivelacin de un archivo en formato excel.
 *
 */
public class ExceLevelingReader implements MagnaReader {

    /**
     * Each instance reads only the first sheet of one workbook. Row 0 is the header and every
     * later row is one point; point holds the index of the last row read and starts at 0 (at -1
     * when the file has no header row).
     */
    private Workbook workBook;                       //Libro excel
    private Sheet sheet;                             //Hoja activa del libro excel
    private CoordinateIOConfig config;               //Configuración de lectura del archivo excel
    private List<String> headerList;                 //Atributo elementos de la cabecera
    private long pointsNumber;                       //Atributo numero de puntos del activo excel
    private int point;                               //Atributo punto activo
    /**
     * 1-based column numbers in the order id, latitude, longitude, ellipsoidal height and leveling
     * height. An id column of 0 means the sheet has no id column.
     */
    private List<Integer> listColumns;               //Atributo de columnas con las que se puede definir el activo excel
    private int count;
    private Long ini;

    /**
     * Constructor del lector con una configuracin inicial.
     *
     * @param readerconf la configuracin inicial del lector.
     * @throws IOException
     *
     */
    public ExceLevelingReader(CoordinateIOConfig readerconf) throws IOException {

        this.config = readerconf;

        File file = config.getFile();

        if (file != null) {
            FileInputStream fileInputStream = null;
            try {

                fileInputStream = new FileInputStream(file);
                // The name is upper-cased, so ".xls" and ".XLS" both open with HSSF. "XLSX" does
                // not end in "XLS", so it and any other name open with XSSF.
                String name = file.getName().toUpperCase();

                //Identificar tipo de archivo, nombre :xls, xlsx.
                if (name.endsWith("XLS")) {
                    this.workBook = new HSSFWorkbook(fileInputStream);
                } else {
                    this.workBook = new XSSFWorkbook(fileInputStream);
                }
                // Only the first sheet is ever read; other sheets are ignored.
                this.sheet = workBook.getSheetAt(0);
                doPointsNumbers();
            } catch (FileNotFoundException ex) {
                // Open and read errors are logged and rethrown.
                Logger.getLogger(ExcelEpochReader.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } catch (IOException ex) {
                Logger.getLogger(ExcelEpochReader.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } finally {
                // The stream is closed in every case once the workbook has been built from it.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ExcelEpochReader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Constructor con datos iniciales
     *
     * @param readerconf configuracin inicial para el lector.
     * @param list lista inicial de elementos
     * @throws IOException
     *
     */
    public ExceLevelingReader(CoordinateIOConfig readerconf, List<Integer> list) throws IOException {

        this.config = readerconf;

        File file = config.getFile();

        if (file != null) {
            FileInputStream fileInputStream = null;
            try {

                fileInputStream = new FileInputStream(file);
                String name = file.getName().toUpperCase();

                //Identificar tipo de archivo, nombre :xls, xlsx.
                if (name.endsWith("XLS")) {
                    this.workBook = new HSSFWorkbook(fileInputStream);
                } else {
                    this.workBook = new XSSFWorkbook(fileInputStream);
                }
                this.sheet = workBook.getSheetAt(0);
                doPointsNumbers();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ExcelEpochReader.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } catch (IOException ex) {
                Logger.getLogger(ExcelEpochReader.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ExcelEpochReader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        this.listColumns = list;
    }

    @Override
    public List<String> getHeader() throws IOException {
        // The header is rebuilt from row 0 on every call.
        doHeaderLine();
        // Without a header row, row 0 is the first point.
        if (!config.isHeader()) {
            point = -1;
        }
        return headerList;
    }

    /**
     *
     * Genera el punto con nivelación a partir de una fila.
     *
     * @param row fila del libro de excel.
     * @return punto de coordenadas procesado con informacin de nivelacin.
     * @throws IOException
     *
     */
    private CoordinatePoint doLeveling(Row row) throws IOException {

        CoordinatePoint coordinatePoint = null;
        String id = null;
        Cell cell = null;
        Double levelingHeight = null;

        //Nmero de columna del  id, puede por asignacin o en el activo excel.

        if (listColumns.get(0) == 0) {
            // With no id column, the id comes from the row counter: the third data row becomes
            // "Punto3".
            id = "Punto" + this.point;
        } else {
            // Subtracting 1 turns the 1-based column number into the 0-based index that POI uses;
            // the same applies to the other columns below.
            cell = row.getCell(listColumns.get(0) - 1);
            id = getString(cell);
        }

        //obtener nmero de columna de latitud,  longitud , altura elipsoidal, altura nivelada.
        int posLatitude = listColumns.get(1) - 1;
        int posLongitude = listColumns.get(2) - 1;
        int posEHeight = listColumns.get(3) - 1;
        cell = row.getCell(posEHeight);

        // Holds null when the cell is blank, holds non-numeric text, or is of any type other than
        // numeric or string.
        Double ellipsoidalHeight = cell == null ? null : getDouble(cell);
        int posLHeight = listColumns.get(4) - 1;
        cell = row.getCell(posLHeight);
        // The leveling height is optional: with no cell in that column it stays null on the point.
        if (cell != null) {
            cell = row.getCell(posLHeight);
            levelingHeight = getDouble(cell);
        }

        Latitude latitude = null;
        Longitude longitude = null;

        //Extraer latitud y longitud en la hoja activa del libro excel.
        cell = row.getCell(posLatitude);
        // Latitude and longitude stay null when the text matches no known form, and they are
        // passed on as null.
        latitude = cell == null ? null : getLatitude(cell);

        cell = row.getCell(posLongitude);
        longitude = cell == null ? null : getLongitude(cell);

        //Definir sistema de  codrednadas elipsoidales de acuerdo a las coordenadas captuadas en el libro excel.
        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(null, ellipsoidalHeight, latitude, longitude);

        //Obtener el punto con sus coordenadas y la altura nivelada.
        coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();

        set.addCoordinate(coordinate);

        coordinatePoint.setCoordinates(set);

        coordinatePoint.setLevelingHeight(levelingHeight);

        return coordinatePoint;
    }

    /**
     * Devuelve la  lista de coordenadas de columnas.
     *
     * @return listColumns Lista de columnas.
     */
    public List<Integer> getListColumns() {
        return listColumns;
    }

    /**
     *
     * Define la lista de coordenadas de columnas.
     *
     * @param listColumns lista de columnas.
     */
    @Override
    public void setListColumns(List<Integer> listColumns) {
        this.listColumns = listColumns;
    }

    /**
     * Devuelve configuracin del activo excel.
     *
     * @return config configuracin.
     */
    @Override
    public CoordinateIOConfig getConfig() {
        return config;
    }

    /**
     * Define la configuración del activo excel.
     *
     * @param config configuración.
     */
    public void setConfig(CoordinateIOConfig config) {
        this.config = config;
    }

    /**
     * Calcula el número de puntos a partir de la última fila de la hoja activa.
     *
     * @throws IOException.
     */
    private void doPointsNumbers() throws IOException {

        // getLastRowNum is the 0-based index of the last row. Row 0 is the header, so the index
        // equals the number of data rows: a header plus 5 data rows gives 5.
        this.pointsNumber = this.sheet.getLastRowNum();
        System.out.println("dopoint " + this.pointsNumber);
    }

    @Override
    public long getPointsNumber() throws IOException {

        // The count is taken again from the sheet on every call.
        doPointsNumbers();
        return pointsNumber;
    }

    @Override
    public CoordinatePoint nextPoint() throws IOException {

        // The counter goes up before the row is read, so the first call reads row 1 and the header
        // row is skipped.
        this.point++;
        Row row = sheet.getRow(this.point);
        while (row == null && this.point < this.pointsNumber) {
            this.point++;
            row = sheet.getRow(this.point);
        }
        CoordinatePoint point = null;
        point = doLeveling(row);
        return point;
    }

    @Override
    public boolean hasNextPoint() throws IOException {
        boolean hasNext = true;
        System.out.println(this.point);
        System.out.println(this.pointsNumber);
        // Iteration ends only when the counter equals the count, that is, after the last data row
        // has been read. A sheet with only a header gives 0 and no points.
        if (this.point == this.pointsNumber) {
            hasNext = false;
        }
        return hasNext;
    }

    /**
     * Asigna los datos de cabecera.
     *
     * @throws IOException.
     */
    private void doHeaderLine() throws IOException {

        Row row = this.sheet.getRow(0);
        this.headerList = new ArrayList<String>();
        // The placeholder at index 0 puts each header at the 1-based column number used in
        // listColumns, so index 0 lines up with the column number 0 meaning "no column".
        this.headerList.add("Nulo");

        for (int i = 0; i < row.getLastCellNum(); i++) {

            //Asginar cada campo de la cabecera a la lista de encabezado.
            Cell cell = row.getCell(i);
            String value = cell == null ? null : getString(cell);
            this.headerList.add(value);

        }
    }

    /**
     *
     * Obtener los datos de una celda
     *
     * @param cell celda del activo excel.
     * @return Valor Double de la celda
     *
     */
    private Double getDouble(Cell cell) {
        Double value = null;

        int type = getType(cell);

        if (HSSFCell.CELL_TYPE_NUMERIC == type) {
            value = cell.getNumericCellValue();
        } else if (HSSFCell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();
            if (NumericValidations.isNumeric(s)) {
                value = Double.parseDouble(s);
            } else {
                value = null;
            }
        }
        return value;
    }

    /**
     *
     * Obtener el valor String de una celda
     *
     * @param cell celda de excel.
     * @return String
     *
     */
    private String getString(Cell cell) {
        String value = null;

        int type = cell.getCellType();

        //Obtener el valor de acuerdo al tipo de dato de la celda
        //Si la celda es de tipo alfanumerico, se obtiene su valor String.
        if (HSSFCell.CELL_TYPE_STRING == type) {
            value = cell.getStringCellValue();
        } else if (HSSFCell.CELL_TYPE_NUMERIC == type) {
            Double v = cell.getNumericCellValue();
            // The pattern has no decimals and no grouping, so numeric ids are rounded half-even to
            // whole numbers: 12.0 gives "12", 12.7 gives "13", 1234567 gives "1234567".
            DecimalFormat format = new DecimalFormat("####");
            value = format.format(v);
        }
        return value;
    }

    /**
     * Devuelve la fecha obtenida del valor de una celda del activo de excel.
     *
     *
     * @param cell celda del activo de excel.
     * @param hour indicador de fecha, smbolo de hora.
     * @return fecha v valor al string obtenido de la celda
     *
     */
    private Date getDate(Cell cell, boolean hour) {
        Date date = null;

        int type = cell.getCellType();

        //Obtener el valor de acuerdo al tipo de dato de la celda
        //Si la celda es de tipo alfanumerico, se obtiene su valor String.
        if (HSSFCell.CELL_TYPE_NUMERIC == type) {
            // A numeric cell is read by POI as an Excel date serial.
            date = cell.getDateCellValue();
        } else if (HSSFCell.CELL_TYPE_STRING == type) {
            // Text is read as day/month/year, or as hours and minutes when hour is true. Text that
            // does not parse yields null.
            String format = "dd/MM/yyyy";
            if (hour) {
                format = "hh:mm";
            }
            //Definir el formato de la fecha de acuerdo al patrn
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                date = sdf.parse(cell.getStringCellValue());
            } catch (ParseException ex) {
                System.out.print(ex.getMessage());
                date = null;
            }
        }

        return date;
    }

    /**
     * Obtiene Latitud a partir  del valor de una celda del activo de excel.
     *
     *
     * @param cell celda del activo de excel.
     * @return latitude latitud obtenida del valor de la celda
     *
     */
    private Latitude getLatitude(Cell cell) {
        Latitude latitude = null;

        //Obtener el valor de acuerdo al tipo de dato de la celda
        //Si la celda es de tipo numérico se obtiene su valor en double.
        //Si la celda es de tipo alfanumérico se identifica a través de patrones si los datos corresponden a latitud norte(N),
        //o latitud sur(S).
        int type = getType(cell);

        if (HSSFCell.CELL_TYPE_NUMERIC == type) {

            //Obtener valor numérico de latitud, valor númerico para latitud norte y negativo para latitud sur
            double value = cell.getNumericCellValue();
            latitude = new Latitude(value);
        } else if (HSSFCell.CELL_TYPE_STRING == type) {

            //Obtener valor alfanumérico de latitud, valor númerico para latitud norte y negativo para latitud sur
            String s = cell.getStringCellValue();
            if (NumericValidations.isNumeric(s)) {
                double value = Double.parseDouble(s);
                latitude = new Latitude(value);
            } else {

                //Reemplazar el símbolo de grado mal codificado por el símbolo de grado
                s = s.replace("\u00c2\u00b0", "\u00b0");

                //patrón de latitud
                Pattern p = Pattern.compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"[N,S]");
                Matcher matcher = p.matcher(s);

                if (matcher.find()) {

                    //Patrón de latitud sin hemisferio
                    p = Pattern.compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"");

                    String tmp = matcher.group(0);

                    //Identificar hemisferio (norte o sur)
                    String hemisphere = tmp.substring(tmp.length() - 1);

                    //Definir la posición de latitud de acuerdo al hemisferio, número positivo o negativo, respectivamente
                    if (hemisphere.equals("N")) {
                        // The matched text still ends with the hemisphere letter when it is passed
                        // on.
                        latitude = new Latitude(tmp, EnumHemisphere.N);
                    } else if (hemisphere.equals("S")) {
                        latitude = new Latitude(tmp, EnumHemisphere.S);
                    }
                }
            }
        }
        return latitude;
    }

    /**
     * Obtiene Longitud a partir del valor de una celda del activo de excel.
     *
     *
     * @param cell celda del activo de excel.
     * @return longitud longitud obtenida del valor de la celda
     *
     */
    private Longitude getLongitude(Cell cell) {
        Longitude longitude = null;

        //Obtener el valor de acuerdo al tipo de dato de la celda
        //Si la celda es de tipo numérico se obtiene su valor en double.
        //Si la celda es de tipo alfanumérico se identifica a través de patrones si los datos corresponden a longitud oeste(W),
        //o longitud este(E).
        int type = getType(cell);

        if (HSSFCell.CELL_TYPE_NUMERIC == type) {

            //Obtener valor numérico de la longitud
            double value = cell.getNumericCellValue();
            longitude = new Longitude(value);
        } else if (HSSFCell.CELL_TYPE_STRING == type) {

            //Obtener valor alfanumérico de la longitud
            String s = cell.getStringCellValue();
            if (NumericValidations.isNumeric(s)) {
                double value = Double.parseDouble(s);

                //Definir sistema de coordenadas a partir del valor númerico para longitud.
                longitude = new Longitude(value);
            } else {

                //Reemplazar el símbolo de grado mal codificado por el símbolo de grado
                s = s.replace("\u00c2\u00b0", "\u00b0");

                //patrón de longitud
                Pattern p = Pattern.compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"[W,E]");
                Matcher matcher = p.matcher(s);

                if (matcher.find()) {

                    //Patrón de longitud sin hemisferio
                    p = Pattern.compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"");

                    String tmp = matcher.group(0);

                    //Identificar hemisferio (oeste o este)
                    String hemisphere = tmp.substring(tmp.length() - 1);

                    //Definir la posición de la longitud de acuerdo al hemisferio
                    if (hemisphere.equals("W")) {
                        longitude = new Longitude(tmp, EnumHemisphere.W);
                    } else if (hemisphere.equals("E")) {
                        longitude = new Longitude(tmp, EnumHemisphere.E);
                    }
                }
            }
        }
        return longitude;
    }

    /**
     * The type of a coordinate cell; a formula cell counts as the type of its last calculated
     * value.
     */
    private int getType(Cell cell) {
        int type = cell.getCellType();
        return type == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : type;
    }
}
