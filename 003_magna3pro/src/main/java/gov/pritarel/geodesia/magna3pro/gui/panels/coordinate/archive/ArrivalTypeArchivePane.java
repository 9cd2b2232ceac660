/*
 * Lets the user pick the destination coordinate system for archive output from a group of radio
 * buttons, and reports the choice to a CoordinateDataModel and to the starting panel. During
 * construction a credentials file is read line by line to decide whether the Gauss-Krüger and
 * Cartesian buttons are shown and grouped. Each button click sets the type and a fresh empty
 * coordinate of the matching class, and tells the starting panel whether height is needed. It also
 * updates a hidden checkbox that tells decimal from GMS ellipsoidal output apart. Callers read the
 * result through getType, getCoordinate and isDecimal.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ArrivalTypeArchivePane  extends MagnaPanel implements ActionListener{
    private JRadioButton cartesianRadioButton;
    private JRadioButton gaussKRadioButton;
    private JRadioButton geocentricRadioButton;
    private JRadioButton ellipsoidalGMSRadioButton;
    private JRadioButton ellipsoidalDecRadioButton;
    private JRadioButton utmRadioButton;
    private JRadioButton ctm12RadioButton;
    private JCheckBox decimalCheckBox;
    private ButtonGroup typeCoorGroup;
    /**
     * Notified with coordinateChanged(true, type) after every button event.
     */
    private final CoordinateDataModel coordinateModel;
    /**
     * Told through setHeight whether the input needs a height column; only the geocentric choice
     * asks for it.
     */
    private final StartingCoordinatesArchivePanel StartingTypeArchivePane;
    private Coordinate coordinate;
    /**
     * Starts as Ellipsoidal to match the preselected GMS button, so getType gives a usable value
     * before any click.
     */
    private EnumCoordinate type=EnumCoordinate.Ellipsoidal;
    private boolean decimal;
    /**
     * Authorization flags from the credentials file; each is false unless the file is readable and
     * its line parses as true. Gauss and Cartesiana decide whether those two buttons exist in the
     * panel.
     */
    boolean Bogota,Cartesiana,Gauss;
    Configuration config=new Configuration();
    String nameT="Gill Sans"; // Fuente Para Titulos
    String nameS="Swiss 721"; // Fuente Para letras pequeñas
    int styleB=Font.BOLD; // Estilo Negrilla
    int styleP=Font.PLAIN; // Estilo Plano
    int size=11; // Tamaño de Letra

    /**
     * Creates new form ArrivalTypeArchivePane
     * @param magnaConfig
     * @param coordinateModel
     * @param StartingTypeArchivePanel
     * @throws java.io.IOException
     */
    public ArrivalTypeArchivePane(MagnaConfig magnaConfig,CoordinateDataModel coordinateModel, 
            StartingCoordinatesArchivePanel StartingTypeArchivePanel) throws IOException {
        super(magnaConfig, false);
        this.coordinateModel=coordinateModel;
        this.StartingTypeArchivePane=StartingTypeArchivePanel;
        initComponents();
    }

    private void initComponents() throws IOException, IOException {
        Font myfont=new Font(nameT, styleB, size);
        setBorder(BorderFactory.createTitledBorder(null, "Tipo Coordenada de Destino", 
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION,
            myfont));
        // Initial placeholder matching the default GMS ellipsoidal selection.
        coordinate=new EllipsoidalCoordinate(null, null, null, null);
        // The authorized coordinate systems are read from the credentials file
        File logFile = new File(config.getCredenciales()); 
        // If the file cannot be read, nothing is thrown and all three flags stay false, which
        // leaves out the Gauss-Krüger and Cartesian options.
        if (logFile.canRead()) {
            // File Reading Flow
            try (
				BufferedReader br = new BufferedReader(new FileReader(logFile))) {
				// Bogota authorization
				boolean bogota = Boolean.parseBoolean(br.readLine());
				// Lines are read in the order Bogota, Cartesian, Gauss. parseBoolean gives true
				// only for "true" in any letter case, and a missing line (null) gives false, so a
				// two-line file leaves Gauss false.
				this.Bogota=bogota;
				// Cartesian authorization
				boolean cartesiana = Boolean.parseBoolean(br.readLine());
				this.Cartesiana=cartesiana;
				// Gauss-Krüger authorization
				boolean gauss = Boolean.parseBoolean(br.readLine());
				this.Gauss=gauss; 
			}
        }        
        // Radio Button Geographic by Degrees, Minutes and Seconds (GMS)
        ellipsoidalGMSRadioButton=new JRadioButton();
        ellipsoidalGMSRadioButton.setText("Elipsoidales GMS");
        // GMS is the default choice, in line with the initial type, the initial coordinate and the
        // unchecked decimal box.
        ellipsoidalGMSRadioButton.setSelected(true);
        ellipsoidalGMSRadioButton.setBounds(50, 25, 120, 20);
        // The action command strings set on these buttons are the keys matched in actionPerformed.
        ellipsoidalGMSRadioButton.setActionCommand("elipsoidal");
        ellipsoidalGMSRadioButton.addActionListener(this);
        ellipsoidalGMSRadioButton.setOpaque( false );
        ellipsoidalGMSRadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button Geographic in Decimal Degrees
        ellipsoidalDecRadioButton=new JRadioButton();
        ellipsoidalDecRadioButton.setText("Elipsoidales Decimales");
        ellipsoidalDecRadioButton.setBounds(180, 25, 155, 20);
        ellipsoidalDecRadioButton.setActionCommand("elipsoidalDec");
        ellipsoidalDecRadioButton.addActionListener(this);
        ellipsoidalDecRadioButton.setOpaque( false );
        ellipsoidalDecRadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button Nacional origin
        ctm12RadioButton=new JRadioButton();
        ctm12RadioButton.setText("Origen Nacional");
        ctm12RadioButton.setBounds(50, 55, 120, 20);
        ctm12RadioButton.setActionCommand("ctm12");
        ctm12RadioButton.addActionListener(this);
        ctm12RadioButton.setOpaque( false );
        ctm12RadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button Geocentric
        geocentricRadioButton=new JRadioButton();
        geocentricRadioButton.setText("Geocéntricas");
        geocentricRadioButton.setBounds(180, 55, 120, 20);
        geocentricRadioButton.setActionCommand("geocentrica");
        geocentricRadioButton.addActionListener(this);
        geocentricRadioButton.setOpaque( false );
        geocentricRadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button UTM Coordinates
        utmRadioButton=new JRadioButton();
        utmRadioButton.setText("UTM");
        utmRadioButton.setBounds(50, 85, 120, 20);
        utmRadioButton.setActionCommand("utm");
        utmRadioButton.addActionListener(this);
        utmRadioButton.setOpaque( false );
        utmRadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button Cartesian Coordinates
        cartesianRadioButton=new JRadioButton();
        cartesianRadioButton.setText("Cartesianas");
        cartesianRadioButton.setBounds(180, 85, 120, 20);
        cartesianRadioButton.setActionCommand("cartesiana");
        cartesianRadioButton.addActionListener(this);
        cartesianRadioButton.setOpaque( false );
        cartesianRadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button Gauss-Krüger Coordinates
        gaussKRadioButton=new JRadioButton();
        gaussKRadioButton.setText("Gauss-Krüger");
        gaussKRadioButton.setBounds(50, 115, 120, 20);
        gaussKRadioButton.setActionCommand("gauss-krueger");
        gaussKRadioButton.addActionListener(this);
        gaussKRadioButton.setOpaque( false );
        gaussKRadioButton.setFont(new Font(nameS,styleP,size));
        // Radio Button Group
        typeCoorGroup=new ButtonGroup();
        typeCoorGroup.add(ellipsoidalGMSRadioButton);
        typeCoorGroup.add(ellipsoidalDecRadioButton); 
        typeCoorGroup.add(utmRadioButton);
        typeCoorGroup.add(ctm12RadioButton);  
        // Unauthorized buttons are neither grouped nor added to the panel, so the user cannot
        // select them.
        if(Gauss) typeCoorGroup.add(gaussKRadioButton);
        typeCoorGroup.add(geocentricRadioButton);
        if(Cartesiana) typeCoorGroup.add(cartesianRadioButton);
        // Checkbox Decimal Degrees
        decimalCheckBox=new JCheckBox("Elipsoidales Decimales");
        decimalCheckBox.setBounds(180,115,280,20);     
        // Stays hidden; its selected state only records whether the decimal ellipsoidal button was
        // chosen, and isDecimal reads it.
        decimalCheckBox.setVisible(false);
        decimalCheckBox.setOpaque(false);
        decimalCheckBox.setFont(new Font(nameS,styleP,size));
        // Marked valid at once, since the preselected GMS button already gives a usable type.
        setValidate(true);
        // add components to the Swing panel 
        add(ellipsoidalGMSRadioButton, JLayeredPane.DEFAULT_LAYER);
        add(ellipsoidalDecRadioButton, JLayeredPane.DEFAULT_LAYER);
        if(Gauss) add(gaussKRadioButton, JLayeredPane.DEFAULT_LAYER);
        add(geocentricRadioButton, JLayeredPane.DEFAULT_LAYER);
        if(Cartesiana) add(cartesianRadioButton, JLayeredPane.DEFAULT_LAYER);
        add(decimalCheckBox, JLayeredPane.DEFAULT_LAYER);
        add(utmRadioButton, JLayeredPane.DEFAULT_LAYER);
        add(ctm12RadioButton, JLayeredPane.DEFAULT_LAYER);
    }
    /**
    * Checks and notifies if type of Coordinates to be written had been selected
    * @param e Source information
    */
    @Override
    public void actionPerformed(ActionEvent e) {        
        // Example: clicking "Geocéntricas" sets type Cartesian3D and a Cartesian3DCoordinate with
        // zeroed values, asks the starting panel for height and clears the decimal box. Every
        // other named case passes false to setHeight.
        switch (e.getActionCommand()) {            
            case "cartesiana":
                type=EnumCoordinate.PCartesian;
                coordinate=new PCartesianCoordinate(null, null, 0.0, 0.0);
                StartingTypeArchivePane.setHeight(false);
                decimalCheckBox.setSelected(false);
                break;    
            case "gauss-krueger":
                type=EnumCoordinate.PGauss; 
                coordinate=new PGKCoordinate(null, null, 0.0, 0.0);
                StartingTypeArchivePane.setHeight(false);
                decimalCheckBox.setSelected(false);
                break;
            case "elipsoidal":
                type=EnumCoordinate.Ellipsoidal;
                coordinate=new EllipsoidalCoordinate(null, null, null, null);      
                StartingTypeArchivePane.setHeight(false);
                decimalCheckBox.setSelected(false);
                break;
            // Same type and coordinate as the GMS case; only the checked box marks decimal
            // degrees, which ArrivalCoordinatesArchivePanel copies into the writer config for
            // ellipsoidal output.
            case "elipsoidalDec":
                type=EnumCoordinate.Ellipsoidal;
                coordinate=new EllipsoidalCoordinate(null, null, null, null);
                StartingTypeArchivePane.setHeight(false);
                decimalCheckBox.setSelected(true);
                break;
            case "geocentrica":
                type=EnumCoordinate.Cartesian3D; 
                coordinate=new Cartesian3DCoordinate(null, 0.0, 0.0, 0.0);                
                StartingTypeArchivePane.setHeight(true);
                decimalCheckBox.setSelected(false);
                break;
            case "utm":     
                type=EnumCoordinate.UTM;
                coordinate=new CoordinateUTM(null, 0.0, 0.0, 0, null);
                StartingTypeArchivePane.setHeight(false); 
                decimalCheckBox.setSelected(false);
                break;
            case "ctm12":    
                type=EnumCoordinate.CTM12;
                coordinate=new CTM12Coordinate(null, 0.0, 0.0);
                StartingTypeArchivePane.setHeight(false); 
                decimalCheckBox.setSelected(false);
                break;                 
            default:
                break;
        }
        // Runs for every event, including an unmatched command, and reports the current type even
        // when it did not change.
        coordinateModel.coordinateChanged(true, type);
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public EnumCoordinate getType() {
        return type;
    }

    /**
     * Changes only the field; the selected button, the coordinate and the decimal box stay as they
     * were.
     */
    public void setType(EnumCoordinate type) {
        this.type = type;
    }

    /**
     * Reads the checkbox each time, so the field mirrors the box rather than driving it.
     */
    public boolean isDecimal() {
        decimal=decimalCheckBox.isSelected();
        return decimal;
    }

    /**
     * Updates both the field and the box, so isDecimal returns this value, without changing the
     * radio selection.
     */
    public void setDecimal(boolean decimal) {
        this.decimal=decimal;
        decimalCheckBox.setSelected(decimal);
    }


}
