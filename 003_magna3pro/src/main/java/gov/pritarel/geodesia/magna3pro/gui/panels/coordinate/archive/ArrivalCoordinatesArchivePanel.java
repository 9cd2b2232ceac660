/*
 * Assembles the output side of the archive conversion: a file panel restricted to CSV, XLS and
 * XLSX and, below it, the destination type panel. The type panel shares the origin panel as its
 * CoordinateDataModel and also gets the starting panel passed in. Callers read the chosen file,
 * coordinate type and coordinate through this panel. getMagnaWriter combines the file panel's
 * writer settings and separators with the selected type to build a CSV or Excel writer. The
 * coordinate and enumCoordinate fields only cache what typePanel last reported.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.io.writers.CSVWriter;
import gov.pritarel.geodesia.magna3pro.io.writers.ExcelWriter;
import gov.pritarel.geodesia.magna3pro.io.writers.MagnaWriter;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.border.TitledBorder;

/**
 * Destination panel. Holds the output file options and the panel for choosing
 * the destination coordinate type.
 */
public class ArrivalCoordinatesArchivePanel extends MagnaPanel implements ActionListener{
    //panels >>
    private StartingCoordinatesArchivePanel Starting;
    private FilePanel filePanel;
    private ArrivalTypeArchivePane typePanel;
    //panels <<
    private MagnaWriter magnaWriter;
    /**
     * The origin panel, held as the model that typePanel notifies whenever the destination type
     * changes.
     */
    private CoordinateDataModel coordinateModel;
    private Coordinate coordinate;
    private EnumCoordinate enumCoordinate;
    String nameT="Gill Sans"; // Fuente Para Titulos
    String nameS="Swiss 721"; // Fuente Para letras pequeñas
    int styleB=Font.BOLD; // Font style bold
    int styleP=Font.PLAIN; // Font style plain
    int size=11; // Font size

    /**
     * Creates new form ArrivalCoordinatesArchivePanel
     * @param magnaConfig
     * @param arrivalOriginPanel
     * @param Starting
     * @throws java.io.IOException
     */
    public ArrivalCoordinatesArchivePanel(MagnaConfig magnaConfig, OriginArchivePanel arrivalOriginPanel, 
            StartingCoordinatesArchivePanel Starting) throws IOException{
        super(magnaConfig, false);
        // Both references must be stored before initComponents runs, because it passes them to the
        // new type panel.
        this.coordinateModel=arrivalOriginPanel;
        this.Starting=Starting;
        initComponents();
    }

    private void initComponents() throws IOException {
        filePanel=new FilePanel(getMagnaConfig(),false);
        filePanel.setBounds(0,0,410,200);
        // getMagnaWriter matches exactly these three strings to pick a writer.
        String[] fileTypes={"CSV","XLS","XLSX"};
        filePanel.setFileTypes(fileTypes);
        Font myfont=new Font(nameT, styleB, size);
        setBorder(BorderFactory.createTitledBorder(null, "Archivo Salida", 
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION,
            myfont));
        typePanel=new ArrivalTypeArchivePane(getMagnaConfig(),coordinateModel, Starting);
        typePanel.setBounds(5,140,345,140);        
        add(filePanel, JLayeredPane.DEFAULT_LAYER);
        add(typePanel, JLayeredPane.DEFAULT_LAYER);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
    
    public void setTypePanel(boolean type){
        typePanel.setVisible(type);
    }

    public MagnaWriter getMagnaWriter() throws IOException {
        String type=filePanel.getFileType();
        enumCoordinate= typePanel.getType();
        // A new config is built from the file panel's writer settings on each call, and its
        // decimal flag and separators are then overridden for this output.
        CoordinateIOConfig writerConfig= new CoordinateIOConfig(filePanel.getWriterConfig());
        // Only ellipsoidal output has the GMS/decimal choice; for other types the decimal flag
        // stays as the file panel's config gives it.
        if(enumCoordinate.equals(EnumCoordinate.Ellipsoidal)){
            writerConfig.setDecimalDeg(typePanel.isDecimal());
        }
        writerConfig.setCharacterSeparator(String.valueOf(filePanel.getCharacterSeparator()));
        writerConfig.setDecimalSeparator(String.valueOf(filePanel.getDecimalSeparator()));
        // CSV gives a CSVWriter, while XLS and XLSX both give an ExcelWriter; for any other type
        // the field is not reassigned, so the writer from an earlier call (null before the first
        // one) is returned.
        if(type.equals("CSV"))
            magnaWriter=new CSVWriter(writerConfig,enumCoordinate);
        else if(type.equals("XLS")||type.equals("XLSX"))
            magnaWriter=new ExcelWriter(writerConfig,enumCoordinate);
        return magnaWriter;
    }

    public Coordinate getCoordinate() {
        coordinate=typePanel.getCoordinate();
        return coordinate;
    }

    public EnumCoordinate getEnumCoordinate() {
        enumCoordinate=typePanel.getType();
        return enumCoordinate;
    }

    /**
     * Sets only the cached field; getEnumCoordinate and getMagnaWriter both read typePanel again
     * and overwrite it.
     */
    public void setEnumCoordinate(EnumCoordinate enumCoordinate) {
        this.enumCoordinate = enumCoordinate;
    }

    public File getFile() {
        return filePanel.getFile();
    }

}
