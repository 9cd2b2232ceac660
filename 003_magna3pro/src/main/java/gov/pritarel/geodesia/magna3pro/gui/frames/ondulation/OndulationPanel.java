/*
 * Computes the geoidal undulation for one point typed by the user and shows it rounded to one
 * decimal. initComponents reads three flags from a credentials file; the Cartesiana flag decides
 * whether the Cartesian origin panel is shown and where the buttons and result box sit. CRSChanged
 * keeps the Gauss origins and Cartesian origin list in step with the chosen reference system.
 * calculate takes the starting point and converts it to ellipsoidal form, moving Bogota 1975 input
 * into MAGNA-SIRGAS first. It then looks up the enclosing grid quadrant and interpolates N, while
 * clean resets the input and result.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.ondulation;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.magna.calculations.GeoidalCalculate;
import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.GridReader;
import gov.pritarel.geodesia.magna3pro.util.Conversions;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * OndulationPanel.java 
 * Description: Internal frame for the single point undulation calculation.
 * Contains clean Button, calculate Button, help Button,
 * StartingCoordinatesPanel, CartesianOriginPanel, ReferenceSystemPanel
 */
public class OndulationPanel extends MagnaInternalFrame implements CRSDataModel, ActionListener, CoordinateDataModel {

    /*
     * Instance variables
     */
    private MagnaPanel ondulationPane;
    private JButton calculateButton;
    private JButton cleanButton;
    private JButton helpButton;    
    private StartingCoordinatesPanel startingCPanel;
    private CartesianOriginPanel cartesianStartingPanel;
    private ReferenceSystemPanel referenceSyStartingPanel;
    /**
     * Read-only output field inside resultPanel; calculate writes the formatted undulation here,
     * and clean and any caught failure blank it.
     */
    private HeightTextField ondulationTextField;
    private JLayeredPane resultPanel;

    /**
     * Filled from the first three lines of the credentials file in initComponents; each stays
     * false when the file cannot be read.
     */
    boolean Bogota;
    boolean Cartesiana;
    boolean Gauss;

    /**
     * Supplies the credentials file path read in initComponents.
     */
    Configuration config = new Configuration();
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    /**
     * Passed as Font style ints, so 1 matches Font.BOLD and 0 matches Font.PLAIN; buttons and the
     * result title use bold, the frame font plain.
     */
    int styleB = 1;
    int styleP = 0;
    int size = 11;

    /**
     * CONSTRUCTOR, send MagnaConfig to super and initComponents().
     *
     * @param mc configuration
     */
    public OndulationPanel(MagnaConfig mc) throws FileNotFoundException, IOException{
        // The superclass must hold the MagnaConfig before initComponents runs, because every panel
        // below is built from getMagnaConfig().
        super(mc);
        initComponents();
    }

    /*
     * Initializing components
     */
    private void initComponents() throws FileNotFoundException, IOException {
        // Boolean.parseBoolean yields true only for the text "true" in any case, and false for
        // anything else or a missing line (null). A one-line file therefore gives Bogota its value
        // and leaves Cartesiana and Gauss false.
        File logFile = new File(config.getCredenciales());//forma de leer el archivo de credenciales
        if (logFile.canRead()) {
            try (BufferedReader br = new BufferedReader(new FileReader(logFile))) {
                Bogota = Boolean.parseBoolean(br.readLine());
                Cartesiana = Boolean.parseBoolean(br.readLine());
                Gauss = Boolean.parseBoolean(br.readLine());
            }
        }
        /*
         * Main panel
         */
        ondulationPane = new MagnaPanel(getMagnaConfig(), true);
        ondulationPane.setOpaque(false);
        // Every child below is added to ondulationPane with absolute bounds, so the layout depends
        // on the fixed coordinates given here.
        setContentPane(ondulationPane);
        setTitle(MessageUtil.getMessage("ONDULACION_PUNTO"));
        setFont(new Font(nameS, styleP, size));

        /*
		 * Coordinate reference system panel
         */
        referenceSyStartingPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        referenceSyStartingPanel.setBounds(10, 15, 340, 60);  
        // Starts on MAGNA-SIRGAS, which matches the origin list 1 and Magna Gauss origins set just
        // below, the same pairing CRSChanged applies for any non-Bogota system.
        referenceSyStartingPanel.setReferenceSystem(getMagnaConfig().getCrsMagnaSirgas());  
        referenceSyStartingPanel.setTitle(MessageUtil.getMessage("SISTEMA_REFERENCIA"));  
         
          /*
         * Cartesian starting origin panel
         */ 
        cartesianStartingPanel = new CartesianOriginPanel(getMagnaConfig());
        cartesianStartingPanel.setBounds(10, 297, 340, 155);  
        cartesianStartingPanel.setOriginList(1);
        cartesianStartingPanel.setTitle(MessageUtil.getMessage("ORIGEN_CARTESIANO")); 
        
        /*
         * Starting coordinate panel
         */       
        startingCPanel = new StartingCoordinatesPanel(getMagnaConfig(), cartesianStartingPanel,this);
        startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussMagna());   
        startingCPanel.setBounds(10, 75, 340, 220);   
        startingCPanel.setTitle("Tipo de Coordenada");    
        startingCPanel.setHeight(false);  
        
        helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_ONDULACION_INDIVIDUAL"));
        helpButton.setBounds(305,0,59,20); 
        helpButton.setFont(new Font(nameT, styleP, 9));
        helpButton.addActionListener(this);
        // The action command is the key actionPerformed switches on; it must stay equal to the
        // string tested there.
        helpButton.setActionCommand("help");
        helpButton.setName("help");
        helpButton.setEnabled(true);  
        
        /*
         * Button calculate undulation
         */     
        calculateButton = new JButton(MessageUtil.getMessage("CALCULAR"));
        calculateButton.setToolTipText(MessageUtil.getMessage("TIP_CALCULO_ONDULA"));
         // With Cartesiana true the buttons drop to y=542 to clear the Cartesian panel (y 297 to
         // 452) and the result box at 458. Otherwise they sit at y=390, just under the result box
         // at 295.
         if(Cartesiana == true){
            calculateButton.setBounds(10,542,160,40);
        } else if(Cartesiana == false){
        calculateButton.setBounds(10, 390, 160, 40);
        }
        calculateButton.setFont(new Font(nameT, styleB, size));
        calculateButton.addActionListener(this);
        calculateButton.setEnabled(true);
        calculateButton.setActionCommand("calculate");  
        calculateButton.setName("calculate");
        
        /*
         * Result panel
         */
        resultPanel = new JLayeredPane();
        Font myTitled = new Font(nameT, styleB, size);
        resultPanel.setBorder(BorderFactory.createTitledBorder(null, MessageUtil.getMessage("ONDULACION_M"), 0, 0, myTitled));
         if(Cartesiana == true){
        resultPanel.setBounds(70, 458, 230, 80);
          }else if(Cartesiana == false){
        resultPanel.setBounds(70, 295, 230, 80);
         }
        resultPanel.setOpaque(false);

        /*
         * Undulation text field
         */
        ondulationTextField = new HeightTextField(getIgacConfig().getOndulationFormat(), getMagnaConfig().getDecimalSeparator());
        ondulationTextField.setBounds(40, 30, 150, 30); 
        ondulationTextField.setEditable(false);

        /*
         * Button clean
         */     
        cleanButton = new JButton(MessageUtil.getMessage("LIMPIAR"));
        cleanButton.setToolTipText(MessageUtil.getMessage("TIP_LIMPIAR"));
         if(Cartesiana == true){
            cleanButton.setBounds(190, 542, 160, 40);
        } else if(Cartesiana == false){
        cleanButton.setBounds(190, 390, 160, 40);
        }
        cleanButton.setFont(new Font(nameT, styleB, size));
        cleanButton.addActionListener(this);
        cleanButton.setActionCommand("clean");
        cleanButton.setEnabled(true);
        cleanButton.setName("clean");

        /*Add componentes to result panel*/
        resultPanel.add(ondulationTextField, JLayeredPane.DEFAULT_LAYER);

        /*
         * Add components of ContentPane
         */
        ondulationPane.add(referenceSyStartingPanel, JLayeredPane.DEFAULT_LAYER);
        // The Cartesian origin panel is only visible when the Cartesiana flag is set. It is still
        // created and updated by CRSChanged either way, and calculate reads it whenever the point
        // is a PCartesianCoordinate.
        if (Cartesiana == true) {
            ondulationPane.add(cartesianStartingPanel, JLayeredPane.DEFAULT_LAYER);
        }
        ondulationPane.add(startingCPanel, JLayeredPane.DEFAULT_LAYER);
        ondulationPane.add(helpButton, JLayeredPane.DEFAULT_LAYER);
        ondulationPane.add(calculateButton, JLayeredPane.DEFAULT_LAYER);
        ondulationPane.add(resultPanel, JLayeredPane.DEFAULT_LAYER);
        ondulationPane.add(cleanButton, JLayeredPane.DEFAULT_LAYER);

    }

    /*
     * CRSDataModel interface
     */

    /**
     * Receive the CRS activated from CoordinateSystem radio buttons.
     *
     * @param rS Reference System
     * @param type Origin from panel
     */
    @Override
    public void CRSChanged(ReferenceSystem rS, boolean type) {
        // Matches on the system name, not object identity. Any name other than "Bogota1975" falls
        // back to the MAGNA Gauss origins and Cartesian origin list 1.
        if (rS.getName().equals("Bogota1975")) {
            startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussBogota());
            cartesianStartingPanel.setOriginList(2);
             startingCPanel.setHeight(false);
        } else {
            startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussMagna());
            cartesianStartingPanel.setOriginList(1);
            startingCPanel.setHeight(false);
        }       
    }

    /*
     * CoordinateDataModel interface
     */

    /***
     * Method that receives a call from {@link StartingCoordinatesPanel} when
     * coordinate type has been changed column (if it changes)
     *
     * @param isChanged boolean
     * @param enumCoordinate EnumCoordinate
     **/
    @Override
    public void coordinateChanged(boolean isChanged, EnumCoordinate enumCoordinate) {
        // Both handled types turn the height input off, so the result is the same either way.
        // isChanged and any other EnumCoordinate value are ignored.
        if ( enumCoordinate == EnumCoordinate.Coordinate2D) {
            //Ellipsoidal Height
            startingCPanel.setHeight(false);           
        } else if (enumCoordinate == EnumCoordinate.Cartesian3D) {
           startingCPanel.setHeight(false);

        }

    }

    /*
     * ActionListener implementation 
     */

    /**
     * Function for calculate button, 'Clean'button, helptButton {@link ActionListener}
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        String actionCommand = e.getActionCommand();

        // Dispatch relies on the command strings set in initComponents; an unmatched command does
        // nothing.
        if (actionCommand.equals("calculate")) {
            calculate();
        } else if (actionCommand.equals("clean")) {
            clean();
        } else if (actionCommand.equals("help")) { 
           try {
               help();
           } catch (IOException ex) {
               Logger.getLogger(OndulationPanel.class.getName()).log(Level.SEVERE, null, ex);
           }
            
        }


    }
    private void help() throws IOException{
        String pathFile = null;
        try {
   
            // Builds the manual path from the working directory with backslash separators and
            // opens it through rundll32's FileProtocolHandler, so the PDF must exist under
            // data\help relative to where the program was started.
            pathFile = System.getProperty("user.dir") + "\\data\\help\\5_Ondulación_Individual.pdf";           
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + pathFile);
        } catch (IOException ex) {
            // Only a failure to launch the process reaches here; it shows a dialog instead of
            // propagating, so the IOException catch in actionPerformed is reached only if the
            // dialog itself throws one.
            JOptionPane.showMessageDialog(null, "Información No Disponible");

        }
    }

    /**
     * Main function.
     */
    @Override
    public void calculate() {
        try {
            cleanButton.setEnabled(true);
            double altura = 0;
            /*
             * Get Reference System of input coordinates
             */
            ReferenceSystem referenceSystem = referenceSyStartingPanel.getReferenceSystem();

            /*
             * Get input coordinates
             */
            CoordinatePoint point = startingCPanel.getStartingPoint();
            /*
             * Set reference system to coordinate
             */
            Coordinate coordinate = point.getCoordinates().getFirstCoordinate();
            // The coordinate read from the panel carries no reference system of its own; it gets
            // the one picked in referenceSyStartingPanel before any conversion.
            coordinate.setReferenceSystem(referenceSystem);


            /*
             * Check if origin cartesian is set
             */
            if (coordinate instanceof PCartesianCoordinate) {
                /*
                 * Get origin set
                 */
                CartesianOrigin originC = cartesianStartingPanel.getCartesianOrigin();
                /*
                 * Check if origin is null
                 */
                if (originC == null) {

                    // A Cartesian point cannot be converted without an origin. The method stops
                    // here before the grid file is opened, leaving the previous result in the text
                    // field.
                    JOptionPane.showMessageDialog(this, MessageUtil.getMessage("SEL_ORIGEN_DESTINO"), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
                    return;
                }

                ((PCartesianCoordinate) coordinate).setOrigin(originC);

            }

            /*
             * Convert input coordinate to Ellipsoidal Coordinate
             */
            EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(referenceSystem, Double.NaN, null, null);
            // The empty EllipsoidalCoordinate only serves as the conversion target for the
            // selected system. Conversions.conversion3D returns the input point as
            // latitude/longitude, which both the Bogota transformation and the grid lookup need.
            EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
          
            /*
             * path Region(shp)
             */
            String pathRegion = null;
            // The region shapefile differs by datum. Here the choice uses equals against the
            // configured Bogota 1975 system, while the transformation below compares the name.
            if (referenceSystem.equals(getMagnaConfig().getCrsBogota1975())) {
                pathRegion = getMagnaConfig().getShpPath() + "Bogota/Regiones/1Regiones.shp";
            } else {
                pathRegion = getMagnaConfig().getShpPath() + "Magna/Regiones/1Regiones.shp";
            }

            /*
             * Conversion Bogota 1975 - MAGNA
             */
            if (referenceSystem.getName().equals("Bogota1975")) {
                // The geoid grid is read with MAGNA-SIRGAS coordinates, so Bogota 1975 input is
                // transformed first using the region shapefile. The result is then converted again
                // to ellipsoidal form in MAGNA-SIRGAS.
                coordinate = Transformations.Transformation(ellipsoidalCoordinate, referenceSystem, getMagnaConfig().getCrsMagnaSirgas(), pathRegion);
                ellipsoidal = new EllipsoidalCoordinate(getMagnaConfig().getCrsMagnaSirgas(), Double.NaN, null, null);
                ellipsoidalCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
            }

            /*
             * Read Quadrant
             */
            MagnaIOConfig readerConfig = new MagnaIOConfig(" ", ".", getMagnaConfig().getGeocolFile());
            // The header must be read before getQuadrant. The reader is closed in the finally
            // block, even when the point falls outside the grid or the lookup throws.
            GridReader grider = new GridReader(readerConfig);
            try {

            /*
             * Read File
             */
            grider.readHeader();
            /*
             * Get Quadrant
             */
            Quadrant quadrant = grider.getQuadrant(ellipsoidalCoordinate);
            /*
             * Check if Quadrant exists.
             */
            if (quadrant != null) {
                /*
                 * Get Geoidal Height
                 */
                double N = GeoidalCalculate.getOndulation(ellipsoidalCoordinate, quadrant);
               
                // Rounds to at most one decimal using the default locale. Replacing a comma with a
                // dot makes the text use a dot even where the locale writes a comma: N = 12.34
                // becomes "12,3" and then "12.3".
                DecimalFormat f = new DecimalFormat("###.#");
                f.setMaximumFractionDigits(1);
                String dec = ",";
                String decimal = ".";
                String nf = String.valueOf(f.format(N));
                String Resultado = nf.replace(dec, decimal);

                /*
                 * Set Geoidal Height to Text Field
                 */
                ondulationTextField.setText(Resultado);
                
            } else {
                JOptionPane.showMessageDialog(this, MessageUtil.getMessage("FUERA_ZONA"), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);

            }
            } finally {
                /*
                 * Close file
                 */
                grider.close();
            }

        } catch (IOException | FactoryException | ParseException | MismatchedDimensionException | TransformException ex) {
            // These failures are logged, the text field is cleared and the user is shown the
            // error.
            Logger.getLogger(OndulationPanel.class.getName()).log(Level.SEVERE, null, ex);
            // Blanking the field keeps a stale undulation from an earlier point on screen beside
            // the error dialog, which shows the exception text.
            ondulationTextField.setText("");
            JOptionPane.showMessageDialog(this, ex.toString(), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Function for Button clean
     */
    private void clean() {
        // Clears only the entered point and the result; the reference system and Cartesian origin
        // keep their current selection.
        startingCPanel.clean();
        ondulationTextField.setText("");
        // Re-enabling both buttons restores the same state initComponents starts in.
        calculateButton.setEnabled(true);
        cleanButton.setEnabled(true);  

    }



}
