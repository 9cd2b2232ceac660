/*
 * Builds a Swing internal frame in which one point typed into a starting panel is converted, and
 * transformed when the two chosen reference systems differ, into the coordinate type picked in the
 * arrival panel. Two reference-system panels report changes through CRSChanged, which swaps the
 * Gauss origin lists and the map content. The coordinate panels report type changes through
 * coordinateChanged, which decides which side shows a height input. The buttons route through
 * actionPerformed to calculate, clean, maps and help. calculate must run before maps, because it
 * stores the ellipsoidal result in a field that maps reads, and it is also what makes the map-link
 * button visible.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.conversion;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.conversion.NamePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.conversion.SheetPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.ArrivalCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.MagnaMapPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.util.Conversions;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Origins;
import gov.pritarel.geodesia.magna3pro.util.SpatialUtilities;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import org.geotools.map.MapContent;
import org.geotools.swing.JMapPane;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Simple frame to convert a single point
 *
 */
public class SinglePointFrame extends MagnaInternalFrame implements ActionListener, CRSDataModel, CoordinateDataModel {

    /**
     * Panel that supplies the input point; it also receives the starting Cartesian origin panel so
     * the two work as a pair.
     */
    private StartingCoordinatesPanel startingCPanel;
    /**
     * Panel that supplies the target coordinate type as an empty template and later shows the
     * result written back by calculate.
     */
    private ArrivalCoordinatesPanel arrivalCPanel;
    /**
     * Cartesian origins for the two sides; each is only placed on screen when the Cartesiana flag
     * read at start-up is true, though both are always built and queried.
     */
    private CartesianOriginPanel cartesianStartingPanel;
    private CartesianOriginPanel cartesianArrivalPanel;
    /**
     * Content pane of the frame; every child below is added to its DEFAULT_LAYER and positioned
     * with absolute bounds.
     */
    private MagnaPanel singlePointLPanel;
    /**
     * Reference-system pickers; the starting one is built with true and the arrival one with
     * false, which is the flag CRSChanged receives back to tell them apart.
     */
    private ReferenceSystemPanel referenceSyStartingPanel;
    private ReferenceSystemPanel referenceSyArrivalPanel;

    /**
     * Opens the computed point in Google Maps; kept invisible until calculate has produced a
     * point.
     */
    private JButton GoogleMapsButton;
    private JButton calculateButton;
    private JButton cleanButton;
    private JButton helpButton;

    /**
     * Map content currently shown, switched by CRSChanged between the single-system content and
     * the mixed-system content.
     */
    private MapContent arrivalMapContent;
    private MagnaMapPanel magnaMapPanel;
    private JMapPane mapPanel;

    private SheetPanel sheetPanel;
    private NamePanel namePanel;

    /**
     * Running count of points calculated in this frame, used to name unnamed points; clean does
     * not reset it, so numbering continues after a clean.
     */
    private long countPoints;

    /**
     * Last ellipsoidal result of calculate, in the arrival reference system; maps reads it, and it
     * stays null until the first calculation succeeds.
     */
    private EllipsoidalCoordinate EllipsoidalCoordinate;
    /**
     * Layout flags read from the first three lines of the file named by config; in the code shown
     * only Cartesiana is consulted, and all three default to false when the file cannot be read.
     */
    boolean Bogota;
    boolean Cartesiana;
    boolean Gauss;

    /**
     * Supplies the path of the start-up flags file read in initComponents.
     */
    Configuration config = new Configuration();

    /**
     * Font family and size settings: nameT with styleB and size for the action buttons, nameT with
     * sizeH for the help button, nameS for the frame itself.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;    
    int size = 11;
    int sizeH = 9;

    /**
     * Constructor
     *
     * @param config
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws java.awt.AWTException
     * @throws java.lang.InterruptedException
     */
    public SinglePointFrame(MagnaConfig config) throws FileNotFoundException, IOException, AWTException, InterruptedException {
        // The superclass constructor runs first, so the configuration that initComponents reads
        // through getMagnaConfig is already in place.
        super(config);
        initComponents();
    }

    /**
     * Init the components of the frame
     *
     * @throws FileNotFoundException
     * @throws IOException
     * @throws AWTException
     * @throws InterruptedException
     */
    private void initComponents() throws FileNotFoundException, IOException, AWTException, InterruptedException {
        singlePointLPanel = new MagnaPanel(getMagnaConfig(), true);
        singlePointLPanel.setOpaque(false);
        this.setContentPane(singlePointLPanel);
        this.setTitle(MessageUtil.getMessage("COORDENADAS_PUNTO"));        

        this.setFont(new java.awt.Font(nameS, styleP, size));

        // Reads one flag per line, in the order Bogota, Cartesiana, Gauss. Boolean.parseBoolean
        // gives false for null or for any text other than "true" in any case, so a short or
        // unreadable file leaves the remaining flags false. If the file cannot be read at all, the
        // block is skipped.
        File logFile = new File(config.getCredenciales());
        if (logFile.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                boolean bogota = Boolean.parseBoolean(reader.readLine());
                Bogota = bogota;
                boolean cartesiana = Boolean.parseBoolean(reader.readLine());
                Cartesiana = cartesiana;
                boolean gauss = Boolean.parseBoolean(reader.readLine());
                Gauss = gauss;
            }
        }

        // Bounds place the starting column at x 10 and the arrival column at x 360, each 340 wide,
        // with the map at x 710 to their right.
        referenceSyStartingPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        referenceSyStartingPanel.setBounds(10, 15, 340, 60);

        referenceSyArrivalPanel = new ReferenceSystemPanel(false, getMagnaConfig(), this);
        referenceSyArrivalPanel.setBounds(360, 15, 340, 60);

        cartesianStartingPanel = new CartesianOriginPanel(getMagnaConfig());
        cartesianStartingPanel.setBounds(10, 390, 340, 155);
        cartesianStartingPanel.setTitle(MessageUtil.getMessage("ORIGEN_CART_PARTIDA"));

        cartesianArrivalPanel = new CartesianOriginPanel(getMagnaConfig());
        cartesianArrivalPanel.setBounds(360, 390, 340, 155);
        cartesianArrivalPanel.setTitle(MessageUtil.getMessage("ORIGEN_CART_DESTINO"));

        // The coordinate panels are given their Cartesian origin panels and this frame as
        // listener, so their type changes reach coordinateChanged.
        startingCPanel = new StartingCoordinatesPanel(getMagnaConfig(), cartesianStartingPanel, this);
        startingCPanel.setBounds(10, 151, 340, 225);
        // Both coordinate panels start with setHeight(false); coordinateChanged adjusts this
        // later.
        startingCPanel.setHeight(false);

        arrivalCPanel = new ArrivalCoordinatesPanel(getMagnaConfig(), cartesianArrivalPanel, this);
        arrivalCPanel.setBounds(360, 85, 340, 291);
        arrivalCPanel.setHeight(false);
        // Only the arrival panel is built with setValidate(true).
        arrivalCPanel.setValidate(true);

        helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_CONVERSION_INDIVIDUAL"));
        // The help button sits at the far right of the frame, above the map, which ends at x 1205.
        helpButton.setBounds(1155, 0, 59, 20);
        helpButton.addActionListener(this);
        helpButton.setActionCommand("help");
        helpButton.setName("help");
        helpButton.setEnabled(true);
        helpButton.setFont(new java.awt.Font(nameT, styleP, sizeH));

        calculateButton = new JButton(MessageUtil.getMessage("CALCULAR"));
        calculateButton.setToolTipText(MessageUtil.getMessage("TIP_COORDENADAS_PUNTO"));
        // With Cartesiana true, the buttons move below the map at y 585 and the Cartesian origin
        // panels occupy y 390 to 545. With it false, the buttons take that y 390 band instead, and
        // the sheet panel moves up from y 555 to y 445.
        if (Cartesiana) {
            calculateButton.setBounds(710, 585, 160, 47);
        } else if (!Cartesiana) {
            calculateButton.setBounds(90, 390, 160, 47);
        }
        calculateButton.addActionListener(this);
        calculateButton.setActionCommand("calculate");
        calculateButton.setName("calculate");
        calculateButton.setEnabled(true);
        calculateButton.setFont(new java.awt.Font(nameT, styleB, size));

        cleanButton = new JButton(MessageUtil.getMessage("LIMPIAR"));
        cleanButton.setToolTipText(MessageUtil.getMessage("TIP_LIMPIAR"));
        if (Cartesiana) {
            cleanButton.setBounds(1045, 585, 160, 47);
        } else if (!Cartesiana) {
            cleanButton.setBounds(440, 390, 160, 47);
        }
        cleanButton.addActionListener(this);
        cleanButton.setActionCommand("clean");
        cleanButton.setEnabled(true);
        cleanButton.setName("clean");
        cleanButton.setFont(new java.awt.Font(nameT, styleB, size));

        // map panel with the MAGNA-SIRGAS content
        arrivalMapContent = getMagnaConfig().getMapContentMagna();
        magnaMapPanel = new MagnaMapPanel(arrivalMapContent);
        magnaMapPanel.setBounds(710, 15, 495, 530);
        magnaMapPanel.setTempDataStore(getMagnaConfig().getTempDataStoreMagna());
        magnaMapPanel.setMapContent(getMagnaConfig().getMapContentMagna());
        magnaMapPanel.repaint();        
        
        
        // Shows the map sheets that calculate finds for the computed point.
        sheetPanel = new SheetPanel(getMagnaConfig());
        if (Cartesiana) {
            sheetPanel.setBounds(10, 555, 690, 100);
        } else if (!Cartesiana) {
            sheetPanel.setBounds(10, 445, 690, 100);
        }

        namePanel = new NamePanel();
        namePanel.setBounds(10, 85, 340, 65);

        // No text is set on this button; it shows only the icon loaded below.
        GoogleMapsButton = new JButton();
        GoogleMapsButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_GOOGLE_MAPS"));
        if (Cartesiana) {
            GoogleMapsButton.setBounds(877, 585, 160, 47);
        } else if (!Cartesiana) {
            GoogleMapsButton.setBounds(265, 390, 160, 47);
        }
        
        GoogleMapsButton.addActionListener(this);
        GoogleMapsButton.setActionCommand("maps");
        GoogleMapsButton.setName("maps");
        // Hidden until calculate succeeds, so maps cannot be triggered before a coordinate has
        // been stored.
        GoogleMapsButton.setVisible(false);        
        
        String dirGooglePNG = "/gov/pritarel/geodesia/magna3pro/images/google.png";
        // The icon is loaded from the classpath relative to this class, so the image must be
        // packaged under that resource path.
        ImageIcon iconGooglePNG = new ImageIcon(getClass().getResource(dirGooglePNG));
        GoogleMapsButton.setIcon(iconGooglePNG);
        
        singlePointLPanel.add(referenceSyStartingPanel, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(referenceSyArrivalPanel, JLayeredPane.DEFAULT_LAYER);
        // The Cartesian origin panels are only added in the Cartesiana layout; otherwise the
        // buttons use their screen area.
        if (Cartesiana) {
            singlePointLPanel.add(cartesianStartingPanel, JLayeredPane.DEFAULT_LAYER);
            singlePointLPanel.add(cartesianArrivalPanel, JLayeredPane.DEFAULT_LAYER);
        }
        singlePointLPanel.add(startingCPanel, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(arrivalCPanel, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(calculateButton, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(helpButton,JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(magnaMapPanel, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(sheetPanel, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(namePanel, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(cleanButton, JLayeredPane.DEFAULT_LAYER);
        singlePointLPanel.add(GoogleMapsButton, JLayeredPane.DEFAULT_LAYER);
    }

    /**
     * Reference system type event
     *
     * @param rS
     * @param type
     */
    @Override
    public void CRSChanged(ReferenceSystem rS, boolean type) { 
        // type is true for events from the starting picker and false for those from the arrival
        // picker. A MAGNA-SIRGAS name selects the MAGNA Gauss origins and origin list 1; any other
        // name selects the Bogota origins and list 2. Then the two pickers' current systems are
        // compared. When they are equal, the single-system map content and store are shown; when
        // they differ, the mixed content and transformation store are shown.
        if (type) {
            if (rS.getName().equals("MAGNA-SIRGAS")) {
                this.startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussMagna());
                this.cartesianStartingPanel.setOriginList(1);
                
                // Map-link button state on the starting side: enabled for MAGNA-SIRGAS with equal
                // systems, or for the other system with different systems; disabled in the two
                // remaining cases.
                if(referenceSyStartingPanel.getReferenceSystem().equals(referenceSyArrivalPanel.getReferenceSystem())){
                    arrivalMapContent = getMagnaConfig().getMapContentMagna();
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempDataStoreMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(true);
                } else {
                    arrivalMapContent = getMagnaConfig().getMapContentBogMagna();
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempTransBogotaMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(false);
                }
            } else {
                this.startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussBogota());
                this.cartesianStartingPanel.setOriginList(2);                
                
                if(referenceSyStartingPanel.getReferenceSystem().equals(referenceSyArrivalPanel.getReferenceSystem())){
                    arrivalMapContent = getMagnaConfig().getMapContentMagna();                    
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempDataStoreMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(false);
                } else {
                    arrivalMapContent = getMagnaConfig().getMapContentBogMagna(); 
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempTransBogotaMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(true);
                }
            }
        } else {
            // Arrival side: a MAGNA-SIRGAS arrival enables the map-link button whether or not the
            // systems match, while any other arrival system disables it in both cases.
            if (rS.getName().equals("MAGNA-SIRGAS")) {
                this.arrivalCPanel.setOrigins(getMagnaConfig().getOriginsGaussMagna());
                this.cartesianArrivalPanel.setOriginList(1);
                
                if(referenceSyArrivalPanel.getReferenceSystem().equals(referenceSyStartingPanel.getReferenceSystem())){
                    arrivalMapContent = getMagnaConfig().getMapContentMagna();
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempDataStoreMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(true);
                } else {
                    arrivalMapContent = getMagnaConfig().getMapContentBogMagna();
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempTransBogotaMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(true);
                }
            } else {
                this.arrivalCPanel.setOrigins(getMagnaConfig().getOriginsGaussBogota());
                this.cartesianArrivalPanel.setOriginList(2);
                
                if(referenceSyArrivalPanel.getReferenceSystem().equals(referenceSyStartingPanel.getReferenceSystem())){
                    arrivalMapContent = getMagnaConfig().getMapContentMagna();
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempDataStoreMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(false);
                } else {
                    arrivalMapContent = getMagnaConfig().getMapContentBogMagna();
                    this.magnaMapPanel.setMapContent(arrivalMapContent);
                    this.magnaMapPanel.setTempDataStore(getMagnaConfig().getTempTransBogotaMagna());
                    this.magnaMapPanel.repaintMap();
                    this.GoogleMapsButton.setEnabled(false);
                }
            }
        }
    }    

    /**
     * Coordinate type event
     *
     * @param isChanged
     * @param enumCoordinate
     */
    @Override
    public void coordinateChanged(boolean isChanged, EnumCoordinate enumCoordinate) {
        // Decision table for the height inputs. The outer branch picks the arrival type from its
        // radio buttons, and the inner branch picks the starting type from which sub-panel is
        // visible. If the arrival type is geocentric, setHeight(true) is called on the starting
        // panel for every non-geocentric starting type, and nothing changes when both are
        // geocentric. For every other arrival type, a geocentric starting panel calls
        // setHeight(true) on the arrival panel only, and any other starting type calls
        // setHeight(false) on both. Enum values other than these two, and states where no radio
        // button or sub-panel matches, change nothing.
        if (enumCoordinate == EnumCoordinate.Coordinate2D) {
            if (this.arrivalCPanel.getEllipsoidalRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getGaussKRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getGeocentricRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                }
            } else if (this.arrivalCPanel.getCartesianRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getUtmRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getCtm12RadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            }
        } else if (enumCoordinate == EnumCoordinate.Cartesian3D) {
            if (this.arrivalCPanel.getEllipsoidalRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getGaussKRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getGeocentricRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(true);
                }
            } else if (this.arrivalCPanel.getCartesianRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getUtmRadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            } else if (this.arrivalCPanel.getCtm12RadioButton().isSelected()) {
                if (this.startingCPanel.getePanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getGkPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getgPanel().isVisible()) {
                    this.arrivalCPanel.setHeight(true);
                } else if (this.startingCPanel.getcPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getUtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                } else if (this.startingCPanel.getCtmPanel().isVisible()) {
                    this.startingCPanel.setHeight(false);
                    this.arrivalCPanel.setHeight(false);
                }
            }
        }
    }    

    /**
     * Actions of the frame
     *
     * @param e ActionEvent event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The commands match those set on the four buttons in initComponents; any other command is
        // ignored.
        String command = e.getActionCommand();

        switch (command) {
            case "calculate":
                calculate();
                break;
            case "clean":
                clean();
                break;
            case "maps":
                // A malformed link is only logged and no dialog is shown; IOException from help is
                // handled the same way.
                try {
                    // Passes the field holding the last calculated ellipsoidal coordinate.
                    maps(EllipsoidalCoordinate);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "help":
                try {
                    help();
                } catch (IOException ex) {
                    Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
        }
    }    

    /**
     * Builds a Google Maps place link from the textual forms of the latitude and longitude and
     * opens it in the default browser. A comma decimal separator becomes a dot, a double quote
     * followed by a space becomes %22 (the space is dropped), and the degree sign becomes %C2%B0,
     * its UTF-8 percent-encoding. The two parts are joined with "+". Any other character not
     * allowed in a URI makes the URI constructor throw URISyntaxException to the caller. Browser
     * failures are only logged.
     */
    public void maps(EllipsoidalCoordinate ellipsoidal) throws URISyntaxException {
        
        Latitude LatitudGMS = ellipsoidal.getLatitude();
        String Latitud = String.valueOf(LatitudGMS);
        Latitud = Latitud.replace(",", ".");
        Latitud = Latitud.replace("\" ", "%22");
        Latitud = Latitud.replace("°", "%C2%B0");                

        Longitude LongitudGMS = ellipsoidal.getLongitude();
        String Longitud = String.valueOf(LongitudGMS);
        Longitud = Longitud.replace(",", ".");
        Longitud = Longitud.replace("\" ", "%22");
        Longitud = Longitud.replace("°", "%C2%B0");
                
        String URL = "https://www.google.com.co/maps/place/";
        String Direccion = URL + Latitud + "+" + Longitud;
        // The link is also printed to standard output.
        System.out.println(Direccion);
        Desktop d = Desktop.getDesktop();
        try {
            d.browse(new URI(Direccion));
        } catch (IOException ex) {
            Logger.getLogger(MagnaMapPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    
    }
    
    /**
     * Asks the Windows URL handler, through rundll32, to open the help PDF under data\help in the
     * working directory. Only a failure to start that process reaches the catch and shows the
     * dialog.
     */
    private void help() throws IOException {
        try{
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\1_Conversión_Transformación_Individual.pdf");
        } catch (IOException e){
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }        
    }
    
    /**
     * Calculate the coordinate converted
     *
     */
    @Override
    public void calculate() {
        // Runs the whole single-point pipeline: read input, convert the start point to
        // ellipsoidal, transform between systems if needed, convert to the arrival type, find map
        // sheets, draw the point on the map, then write the result back to the arrival panel. The
        // listed checked exceptions are only logged at SEVERE, with no message to the user, and
        // the arrival panel has already been cleared by then.
        try {
            cleanButton.setEnabled(true);
            GaussOrigin origin = null;
            Double height = null;
            
            // **********************  start point **********************                                   
    		ReferenceSystem rSStarting=referenceSyStartingPanel.getReferenceSystem();
			// Only the first coordinate of the point's set is converted, and it is tagged with the
			// starting system so later conversions know its datum.
			CoordinatePoint point=startingCPanel.getStartingPoint();
			Coordinate startingCoordinate=point.getCoordinates().getFirstCoordinate();
			startingCoordinate.setReferenceSystem(rSStarting);
            
			String pathRegion = null;
                        
			// The regions shapefile handed to the transformation depends on the starting system:
			// the MAGNA folder when it equals the configured MAGNA-SIRGAS system, otherwise the
			// Bogota folder.
			if(rSStarting.equals(getMagnaConfig().getCrsMagnaSirgas())){
                             pathRegion = getMagnaConfig().getShpPath() + "Magna/Regiones/1Regiones.shp";                            
                        }else{
                             pathRegion = getMagnaConfig().getShpPath() + "Bogota/Regiones/1Regiones.shp";                       
                        }
            
                        // **********************  goal point **********************
			ReferenceSystem rSArrival=referenceSyArrivalPanel.getReferenceSystem();
			// The arrival coordinate is only an empty template whose class picks the output type;
			// the branches below replace it with the real result.
			Coordinate arrivalCoordinate=arrivalCPanel.getArrivalPoint().getCoordinates().getFirstCoordinate();
			arrivalCoordinate.setReferenceSystem(rSArrival);                               
                
			// Clears the previous result before computing. This happens after the template has
			// been read, and it also applies when an early return follows.
			this.arrivalCPanel.clean();
            
	// **********************  start point  **********************                                
    		if(startingCoordinate instanceof PCartesianCoordinate){
                    CartesianOrigin originC=this.cartesianStartingPanel.getCartesianOrigin();
                    if(originC == null){
                        JOptionPane.showMessageDialog(this, MessageUtil.getMessage("SEL_ORIGEN_PARTIDA"), 
                                MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    ((PCartesianCoordinate)startingCoordinate).setOrigin(originC);
                }
                
                // A blank ellipsoidal coordinate in the starting system serves as the target of
                // conversion3D. The result, validationCoordinate, is the common ellipsoidal form
                // that every later step works from.
                EllipsoidalCoordinate ellipsoidal= new EllipsoidalCoordinate(rSStarting, null, null, null);
                EllipsoidalCoordinate validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(startingCoordinate, ellipsoidal);    			
			
    		// 2D inputs and UTM or CTM12 outputs carry no ellipsoidal height of their own, so the
    		// leveling height typed with the point is copied in when present. A null height leaves
    		// the converted value untouched.
    		if( (startingCoordinate instanceof Coordinate2D) || 
                      (arrivalCoordinate instanceof CoordinateUTM) ||
                      (arrivalCoordinate instanceof CTM12Coordinate)	){			
                    height = point.getLevelingHeight();                  
                    if(height != null){
                        validationCoordinate.setEllipsoidalHeight(height);
                    }                
                }
                
	// **********************  transformation  **********************     
                if(!rSStarting.equals(rSArrival)){				
                    startingCoordinate = Transformations.Transformation(validationCoordinate,rSStarting, rSArrival,pathRegion);                    
		    ellipsoidal= new EllipsoidalCoordinate(rSArrival, null, null, null);  
	  	    validationCoordinate = (EllipsoidalCoordinate) Conversions.conversion3D(startingCoordinate, ellipsoidal);
                                             
                    // A MAGNA-SIRGAS arrival calls setHeight(false) on the arrival panel after a
                    // transformation.
                    if(rSArrival.equals(getMagnaConfig().getCrsMagnaSirgas())){
                        this.arrivalCPanel.setHeight(false);                                         
                    }                     
                }
                
                // **********************  conversion goal **********************
                if( validationCoordinate.getReferenceSystem().getName().equals("MAGNA-SIRGAS") ){
                    origin = Origins.doOriginGaussTest(validationCoordinate,this.getMagnaConfig().getOriginsGaussMagna(),1);
                } else {
                    origin = Origins.doOriginGaussTest(validationCoordinate,this.getMagnaConfig().getOriginsGaussBogota(),2);
                }    						
    		// Output selection: a 3D arrival type goes through conversion3D; Gauss-Krüger uses the
    		// origin found above; plane Cartesian needs the arrival origin panel's origin; UTM and
    		// CTM12 pass no origin. A 2D start with a 3D arrival, e.g. Gauss-Krüger in and
    		// geocentric out, fails the first test but reaches the final else, which also uses
    		// conversion3D.
    		if( !(startingCoordinate instanceof Coordinate2D) &&
	    		!(arrivalCoordinate instanceof Coordinate2D) && 
	    		!(arrivalCoordinate instanceof CoordinateUTM) &&
	    		!(arrivalCoordinate instanceof CTM12Coordinate)
	    		){				
                    arrivalCoordinate = Conversions.conversion3D(validationCoordinate, arrivalCoordinate);			
    		}else if(arrivalCoordinate instanceof Coordinate2D){ // 2D
                    if(arrivalCoordinate instanceof PGKCoordinate){				
                        arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, origin);				
                    } else if(arrivalCoordinate instanceof PCartesianCoordinate){ // cartesian

                        CartesianOrigin cartesianOrigin=this.cartesianArrivalPanel.getCartesianOrigin();
                        // Without an arrival Cartesian origin, the calculation stops with a
                        // warning before any sheet lookup, map update or point count change.
                        if(cartesianOrigin == null){
                            JOptionPane.showMessageDialog(this, MessageUtil.getMessage("SEL_ORIGEN_DESTINO"), 
                                    MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.WARNING_MESSAGE);
                            return;
                        }						
                        arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, cartesianOrigin);
                    }	    			
    		}else if(arrivalCoordinate instanceof CoordinateUTM){	// UTM
                    arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, null);
    		}else if(arrivalCoordinate instanceof CTM12Coordinate){ // CTM12
                    arrivalCoordinate = Conversions.conversion2D(validationCoordinate, arrivalCoordinate, null);
                }else{
                    arrivalCoordinate = Conversions.conversion3D(validationCoordinate, arrivalCoordinate);
                }            
                // This ellipsoidal height is what gets stored as the point's leveling height when
                // the result is written back.
                height = validationCoordinate.getEllipsoidalHeight();            
                
                // **********************  find sheets **********************                                
                String sheetsFile100k =null;
                String sheetsFile200k =null;
                String sheetsFile500k =null;
                CTM12Coordinate MathfindSheet = null;                

                // Sheet lookup works on CTM12 plane coordinates, so the ellipsoidal point is
                // converted once more just for this.
                MathfindSheet = Conversion.CTM12Conversion(validationCoordinate);
                
                // Grid files are resolved against the working directory and passed in the order
                // 500K, 200K, 100K, matching the parameter order of MathfindSheet.
                sheetsFile100k = System.getProperty("user.dir")+"/data/grids/Planchas100K.txt";
                sheetsFile200k = System.getProperty("user.dir")+"/data/grids/Planchas200K.txt";
                sheetsFile500k = System.getProperty("user.dir")+"/data/grids/Planchas500K.txt";

                String[] sheets=SpatialUtilities.MathfindSheet(MathfindSheet, new File(sheetsFile500k) , new File(sheetsFile200k), new File(sheetsFile100k));
                this.sheetPanel.setSheets(sheets);            
                
                // **********************  temp store points & zoom to point **********************

                this.countPoints++;
                    	
                String namePoint = this.namePanel.getNamePoint();
                if(namePoint.isEmpty()){
                	namePoint = "Punto"+this.countPoints;
                }
                
                // Zooms to the point, adds the named feature to the temporary store, then zooms to
                // the point again.
                magnaMapPanel.zoomtoCoordinate(validationCoordinate);
                magnaMapPanel.createFeature(validationCoordinate, namePoint);
                magnaMapPanel.zoomtoCoordinate(validationCoordinate);                                                
                
                // **********************  goal point **********************                                                    
    		CoordinateSet set=new CoordinateSet();
    		set.addCoordinate(arrivalCoordinate);
    		point.setCoordinates(set);
                    
    		point.setLevelingHeight(height);
    		this.arrivalCPanel.SetArrivalPoint(point);  
                                        
                // Shows and enables the map link and stores the ellipsoidal result it will open.
                // This is reached only when the whole calculation succeeds.
                GoogleMapsButton.setVisible(true);
                GoogleMapsButton.setEnabled(true);
                EllipsoidalCoordinate = validationCoordinate;
                
            } catch (IOException ex) {
                Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (FactoryException ex) {
                Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParseException ex) {
                Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (MismatchedDimensionException ex) {
                Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformException ex) {
                Logger.getLogger(SinglePointFrame.class.getName()).log(Level.SEVERE, null, ex);
            }                
    }
    
    /**
     * Clean the panels and restore the initial status of the frame
     */
    private void clean() {
        // Clears both coordinate panels, the sheets, the temporary map features and the point
        // name, and disables the map link. It does not hide the link or reset countPoints, and it
        // does not clear the stored ellipsoidal coordinate.
        this.arrivalCPanel.clean();
        this.startingCPanel.clean();
        this.cleanButton.setEnabled(true);
        this.calculateButton.setEnabled(true);
        this.GoogleMapsButton.setEnabled(false);
        this.sheetPanel.clean();
        this.magnaMapPanel.cleanTemp();
        this.magnaMapPanel.repaintMap();
        this.namePanel.clean();
    }    
    
    /**
     * Replaces the map panel reference used by CRSChanged, calculate and clean. The component
     * already added to the content pane is not swapped.
     */
    public void setMagnaMapPanel(MagnaMapPanel magnaMapPanel) {
        this.magnaMapPanel = magnaMapPanel;
    }        

    public MagnaMapPanel getMagnaMapPanel() {
        return magnaMapPanel;
    }
}
