/*
 * Internal window that estimates the motion of one point from a selected velocity grid and shows
 * it as south-north and west-east values plus X, Y, Z Cartesian differences. The constructor
 * builds the layout once and reads three true/false lines from the credentials file; the
 * Cartesiana flag decides whether the Cartesian origin panel is shown and where the model and
 * result panels sit. Button presses reach actionPerformed, which dispatches on the action command
 * to calculate, clean or help. The reference system and coordinate panels call back CRSChanged and
 * coordinateChanged so the origin lists and height setting follow the user's choices. calculate
 * brings the entered point to ellipsoidal MAGNA-SIRGAS coordinates, reads the grid around it and
 * fills the five read-only result fields.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.americas;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.calculations.EllipsoidalCalculate;
import gov.pritarel.geodesia.magna.calculations.StatisticsCalculate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.matrix.Matrix;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.VelocitiesReader;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Clase AmericasPointFrame, ventana para calcular la velocidad en un Punto usando las mallas de velocidades
 */
public class AmericasPointFrame extends MagnaInternalFrame implements
        CRSDataModel,
        ActionListener, CoordinateDataModel {

    /**
     * Root content pane of the window; every other panel and button is added to it at fixed pixel
     * bounds.
     */
    private MagnaPanel americasPointPanel;
    private StartingCoordinatesPanel startingCPanel;
    private CartesianOriginPanel cartesianStartingPanel;
    /**
     * Supplies the reference system used by calculate and fires CRSChanged on this frame, since
     * the frame is passed to it as the listener.
     */
    private ReferenceSystemPanel referenceSyStartingPanel;
    private JButton calculateButton,  cleanButton;
    private JLayeredPane resultPanel,  vemosPanel;
    private JButton helpButton;
    private JLabel snLabel, weLabel, xLabel, yLabel, zLabel;
    private DecimalTextField snTextField, weTextField, xTextField, yTextField, zTextField;
    /**
     * Holds three model labels; calculate maps the selected index 0, 1 and 2 to the 2017, 2015 and
     * 2010 grid files, so the order of the labels must match that switch.
     */
    private JComboBox vemosComboBox;
    private DefaultComboBoxModel vemosComboBoxModel;
    /**
     * Replaced on each calculation with a reader for the selected grid file and closed once the
     * matrix for the point is read.
     */
    private VelocitiesReader reader;
    /**
     * Filled from the first three lines of the credentials file; only Cartesiana changes the
     * layout in this class, and each stays false when the file cannot be read.
     */
    boolean Bogota, Cartesiana, Gauss;
    Configuration config = new Configuration();
    /**
     * Font family used for titles and buttons, while nameS is used for labels, fields and the
     * combo box; size is shared by both.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    /**
     * Crea la ventana y agrega los componentes
     *
     * @param magnaConfig
     * @throws FileNotFoundException
     * @throws IOException
     */
    public AmericasPointFrame(MagnaConfig magnaConfig) throws FileNotFoundException, IOException {
        super(magnaConfig);

        // Builds every component before the frame is shown; an I/O failure while reading the
        // credentials file propagates out of the constructor.
        initComponents();

    }

    /**
     * Layout is absolute: each component gets explicit bounds, and the order matters because the
     * origin panel must exist before the starting coordinates panel that receives it.
     */
    private void initComponents() throws FileNotFoundException, IOException {

        //Panel General
        americasPointPanel = new MagnaPanel(getMagnaConfig(), true);
        americasPointPanel.setOpaque(false);
        this.setContentPane(americasPointPanel);
        this.setTitle(MessageUtil.getMessage("VEL_PUNTO"));
        this.setFont(new Font(nameS, styleP, size));

        // Boolean.parseBoolean yields true only for the text true in any case, so a missing line
        // (null) or any other text leaves the flag false.
        File logFile = new File(config.getCredenciales());
        if (logFile.canRead()) {
            // This local reader shadows the VelocitiesReader field and is closed when the block
            // ends; the field is not touched here.
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                Bogota = Boolean.parseBoolean(reader.readLine());
                Cartesiana = Boolean.parseBoolean(reader.readLine());
                Gauss = Boolean.parseBoolean(reader.readLine());
            }
        }

        //Panel Datos de Entrada
        referenceSyStartingPanel = new ReferenceSystemPanel(true, getMagnaConfig(), this);
        referenceSyStartingPanel.setBounds(10, 20, 340, 60);
        // Starts in MAGNA-SIRGAS, matching the Magna origin list and Gauss origins set below, so
        // the initial state agrees with the non-Bogota branch of CRSChanged.
        referenceSyStartingPanel.setReferenceSystem(getMagnaConfig().getCrsMagnaSirgas());
        referenceSyStartingPanel.setTitle("Sistema de Referencia");

        //Boton ayuda
        helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
        helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_VELOCIDAD_INDIVIDUAL"));//Texto
        helpButton.setBounds(665, 0, 59, 20);//Location
        helpButton.setFont(new Font(nameT, styleP, 9));
        helpButton.addActionListener(this);//Acción
        // The action command set here is the string actionPerformed switches on; renaming it
        // without changing that switch makes the button do nothing.
        helpButton.setActionCommand("help");//Comando
        helpButton.setName("help");//Nombre
        helpButton.setEnabled(true);//Enable

        //Boton Calcular
        calculateButton = new JButton("Calcular");
        calculateButton.setToolTipText("Calcula las velocidades del punto desconocido");//Texto
        calculateButton.setBounds(360, 30, 160, 45);//Location
        calculateButton.setFont(new Font(nameT, styleB, size));
        calculateButton.addActionListener(this);//Acción
        calculateButton.setActionCommand("calculate");//Comando
        calculateButton.setEnabled(true);//Enable
        calculateButton.setName("calculate");//Nombre

        //Boton Limpiar
        cleanButton = new JButton("Limpiar");
        cleanButton.setToolTipText("Limpia los datos de la pantalla");//Texto
        cleanButton.setBounds(540, 30, 160, 45);//Location
        cleanButton.setFont(new Font(nameT, styleB, size));
        cleanButton.addActionListener(this);//Acción
        cleanButton.setActionCommand("clean");//Comando
        cleanButton.setEnabled(true);//Enable
        cleanButton.setName("clean");//Nombre


        //Panel Origen
        cartesianStartingPanel = new CartesianOriginPanel(getMagnaConfig());
        cartesianStartingPanel.setBounds(10, 305, 340, 155);
        // List code 1 selects the Magna planar origins, the same code CRSChanged uses for any
        // system not named Bogota1975.
        cartesianStartingPanel.setOriginList(1);
        cartesianStartingPanel.setTitle("Origen");

        //Panel Coordenadas Iniciales
        startingCPanel = new StartingCoordinatesPanel(getMagnaConfig(), cartesianStartingPanel, this);
        // Created even when the origin panel is not shown, because calculate and CRSChanged still
        // read from or update it.
        startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussMagna());
        startingCPanel.setBounds(10, 80, 340, 225);
        // Height is switched off here and again on every CRS or coordinate-type change, so the
        // point is always handled without an entered height.
        startingCPanel.setHeight(false);
        startingCPanel.setTitle("Tipo de Coordenada");

        //TextFields
        //Velocidad Sur-Norte
        snTextField = new DecimalTextField(getMagnaConfig().getGeocentricFormat(), getMagnaConfig().getDecimalSeparator());
        snTextField.setBounds(170, 20, 150, 25);
        // Result fields are output only; calculate and clean are the only places that write them.
        snTextField.setEditable(false);
        snTextField.setFont(new Font(nameS, styleP, size));
        //Velocidad Oeste-Este
        weTextField = new DecimalTextField(getMagnaConfig().getGeocentricFormat(), getMagnaConfig().getDecimalSeparator());
        weTextField.setBounds(170, 50, 150, 25);
        weTextField.setEditable(false);
        weTextField.setFont(new Font(nameS, styleP, size));
        //X
        xTextField = new DecimalTextField(getMagnaConfig().getGeocentricFormat(), getMagnaConfig().getDecimalSeparator());
        xTextField.setBounds(170, 80, 150, 25);
        xTextField.setEditable(false);
        xTextField.setFont(new Font(nameS, styleP, size));
        //Y
        yTextField = new DecimalTextField(getMagnaConfig().getGeocentricFormat(), getMagnaConfig().getDecimalSeparator());
        yTextField.setBounds(170, 110, 150, 25);
        yTextField.setEditable(false);
        yTextField.setFont(new Font(nameS, styleP, size));
        //Z
        zTextField = new DecimalTextField(getMagnaConfig().getGeocentricFormat(), getMagnaConfig().getDecimalSeparator());
        zTextField.setBounds(170, 140, 150, 25);
        zTextField.setEditable(false);
        zTextField.setFont(new Font(nameS, styleP, size));

        //Labels
        //Velocidad
        snLabel = new JLabel("Velocidad Sur-Norte:");
        snLabel.setBounds(20, 20, 120, 20);
        snLabel.setFont(new Font(nameS, styleP, size));
        weLabel = new JLabel("Velocidad Oeste-Este:");
        weLabel.setBounds(20, 50, 120, 20);
        weLabel.setFont(new Font(nameS, styleP, size));
        //X, Y, Z
        xLabel = new JLabel("X:");
        xLabel.setBounds(80, 80, 120, 20);
        xLabel.setFont(new Font(nameS, styleP, size));
        yLabel = new JLabel("Y:");
        yLabel.setBounds(80, 110, 120, 20);
        yLabel.setFont(new Font(nameS, styleP, size));
        zLabel = new JLabel("Z:");
        zLabel.setBounds(80, 140, 120, 20);
        zLabel.setFont(new Font(nameS, styleP, size));

        //ComboBox
        vemosComboBox = new JComboBox();
        vemosComboBox.setBounds(40, 20, 120, 30);
        // Shown labels only; the grid file actually read is chosen by index in calculate, so index
        // 2 reads the 2010 grid file.
        String[] model = {"VEMOS 2017", "VEMOS 2015", "VEMOS 2009"};
        vemosComboBoxModel = new DefaultComboBoxModel(model);
        vemosComboBox.setModel(vemosComboBoxModel);
        vemosComboBox.setEnabled(true);
        vemosComboBox.setFont(new Font(nameS, styleP, size));

        //Panel Velocidades
        vemosPanel = new JLayeredPane();
        // With the Cartesian layout the model panel moves down to make room for the taller result
        // panel; the two branches cover both values of the flag.
        if (Cartesiana == true) {
            vemosPanel.setBounds(440, 140, 200, 60);
        } else if (Cartesiana == false) {
            vemosPanel.setBounds(440, 80, 200, 55);
        }
        Font myTitled = new Font(nameT, styleB, size);
        vemosPanel.setBorder(BorderFactory.createTitledBorder(null, "Modelo Velocidades", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, myTitled));
        vemosPanel.add(vemosComboBox, JLayeredPane.DEFAULT_LAYER);

        //Panel Resultados
        resultPanel = new JLayeredPane();
        if (Cartesiana == true) {
            resultPanel.setBounds(360, 280, 340, 180);
        } else if (Cartesiana == false) {
            resultPanel.setBounds(360, 135, 340, 170);

        }
        resultPanel.setBorder(BorderFactory.createTitledBorder(null, "Resultados", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, myTitled));
        resultPanel.add(snLabel, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(weLabel, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(snTextField, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(weTextField, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(xTextField, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(yTextField, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(zTextField, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(xLabel, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(yLabel, JLayeredPane.DEFAULT_LAYER);
        resultPanel.add(zLabel, JLayeredPane.DEFAULT_LAYER);


        americasPointPanel.add(vemosPanel, JLayeredPane.DEFAULT_LAYER);


        //Panels
        americasPointPanel.add(referenceSyStartingPanel, JLayeredPane.DEFAULT_LAYER);
        americasPointPanel.add(cleanButton, JLayeredPane.DEFAULT_LAYER);
        // The origin panel is placed on screen only in the Cartesian layout, though it is created
        // in both.
        if (Cartesiana == true) {
            americasPointPanel.add(cartesianStartingPanel, JLayeredPane.DEFAULT_LAYER);
        }
        //Buttons
        americasPointPanel.add(helpButton, JLayeredPane.DEFAULT_LAYER);
        //Panels
        americasPointPanel.add(startingCPanel, JLayeredPane.DEFAULT_LAYER);
        americasPointPanel.add(resultPanel, JLayeredPane.DEFAULT_LAYER);
        //Buttons
        americasPointPanel.add(calculateButton, JLayeredPane.DEFAULT_LAYER);

    }

    /**
     * Called by the reference system panel; the name check against Bogota1975 switches both the
     * Gauss origins and the planar origin list together so the two panels stay consistent.
     */
    @Override
    public void CRSChanged(ReferenceSystem referenceSystem, boolean datumChanged) {
        if ((referenceSystem.getName()).equals("Bogota1975")) {
            startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussBogota());
            // Code 2 loads the Bogota planar origins; any other system name falls back to code 1
            // in the else branch.
            cartesianStartingPanel.setOriginList(2); //Para hacer uso de las coordenadas planas de Bogota
            startingCPanel.setHeight(false);
        } else {
            startingCPanel.setOrigins(getMagnaConfig().getOriginsGaussMagna());
            cartesianStartingPanel.setOriginList(1); //Para hacer uso de las coordenadas planas de Magna
            startingCPanel.setHeight(false);
        }
    }

    @Override
    public void coordinateChanged(boolean isChanged, EnumCoordinate enumCoordinate) {
        // Both handled coordinate types turn height off; any other type leaves the panel's height
        // setting as it was.
        if (enumCoordinate == EnumCoordinate.Coordinate2D) {
            //Solo coordenadas en 2D
            startingCPanel.setHeight(false);

        } else if (enumCoordinate == EnumCoordinate.Cartesian3D) {
            startingCPanel.setHeight(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // Commands come from the strings set on the three buttons; an unknown command is ignored.
        switch (command) {
            case "calculate":
                calculate();
                break;
            case "clean":
                clean();
                break;
            case "help":
                try {
                    help();
                } catch (IOException ex) {
                    Logger.getLogger(AmericasPointFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the help document through the Windows rundll32 URL handler, using a path under the
     * working directory's data folder; a launch failure shows a dialog instead of an error.
     */
    private void help() throws IOException {
        try {
            //Abrir documento de ayudas
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\11_Velocidad_Individual.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }
    }

    /*
     * Calculo de las velocidades en el punto
     */

    @Override
    public void calculate() {

        // Clean stays enabled after a calculation, whether it succeeds or fails.
        cleanButton.setEnabled(true);
        // Declared for the height of the point but not read later; the heights are set to null
        // instead.
        double height = 0.0;
        try {
            /*
             * Sistema de referencia seleccionado en el panel
             */
            ReferenceSystem referenceSystem = referenceSyStartingPanel.getReferenceSystem();
            /*
             * Toma el valor de las coordenadas del panel de coordenadas iniciales
             */
            CoordinatePoint point = startingCPanel.getStartingPoint();
            /*
             * Se asigna la primera coordenada
             */
            Coordinate coordinate = point.getCoordinates().getFirstCoordinate();
            /*
             * Asigna el sistema de referencia obtenido desde el panel del Reference System 
             */
            coordinate.setReferenceSystem(referenceSystem);
            // A planar Cartesian coordinate needs the origin chosen in the origin panel before it
            // can be converted to ellipsoidal values.
            if (coordinate instanceof PCartesianCoordinate) {
                CartesianOrigin originC = cartesianStartingPanel.getCartesianOrigin();
                ((PCartesianCoordinate) coordinate).setOrigin(originC);
            }
            /*
             * Transforma la coordenada obtenida al elipsoide para poder trabajar en la malla
             */
            EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(referenceSystem, null, null, null);
            // The template carries only the reference system, so the conversion returns the same
            // point as latitude and longitude in the selected system.
            EllipsoidalCoordinate ellipsoidal1 = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
            String pathRegion = null;
            /*
             * Si el sistema de referencia es bogota, se transforma a magna para poder calcular sus velocidades
             */
            if (referenceSystem.equals(getMagnaConfig().getCrsBogota1975())) {
                // The Bogota region file is chosen by equality with the configured Bogota CRS
                // object, while the transformation below is chosen by name; both select the same
                // path when the two agree.
                pathRegion = getMagnaConfig().getShpPath() + "Bogota/calculos/Regiones.shp";
            } else {
                pathRegion = getMagnaConfig().getShpPath() + "Magna/calculos/Regiones.shp";
            }
            // Grids are read in MAGNA-SIRGAS, so a Bogota1975 point is transformed and converted
            // back to ellipsoidal form before lookup.
            if (referenceSystem.getName().equals("Bogota1975")) {
                coordinate = Transformations.Transformation(ellipsoidal1, referenceSystem, getMagnaConfig().getCrsMagnaSirgas(), pathRegion);
                ellipsoidal = new EllipsoidalCoordinate(getMagnaConfig().getCrsMagnaSirgas(), null, null, null);
                ellipsoidal1 = (EllipsoidalCoordinate) Conversions.conversion3D(coordinate, ellipsoidal);
            }
            // Only indices 0 to 2 exist in the combo box model; default leaves the reader from the
            // previous calculation in place.
            switch (vemosComboBox.getSelectedIndex()) {
                case 0:
                    reader = new VelocitiesReader(getMagnaConfig().getVelogrid2017File());
                    break;

                case 1:
                    reader = new VelocitiesReader(getMagnaConfig().getVelogrid2015File());
                    break;

                case 2:
                    reader = new VelocitiesReader(getMagnaConfig().getVelogrid2010File());
                    break;

                default:
                    break;
            }
            /*
             * Se obtiene la matriz de las velocidades correspondiente el punto ingresado
             */
            reader.readHeader();
            // The returned matrix holds grid values near the point; column 0 is used as the
            // south-north velocity and column 1 as the west-east velocity.
            Matrix l = reader.getMatrix(ellipsoidal1);
            // Closed right after the matrix is read, so the reader is not reused by the next
            // calculation, which builds a new one.
            reader.close();
            /*
             * Se obtiene la velocidad en Norte
             */
            double velocitySN = StatisticsCalculate.idwCalculate(l, 0);
            /*
             * Se obtiene la velocidad en Este
             */
            double velocityWE = StatisticsCalculate.idwCalculate(l, 1);
           
            // The interpolated values are shown as read, before they are turned into degrees
            // below.
            snTextField.setValue(velocitySN);
            weTextField.setValue(velocityWE);
            
            //Norte
            /*
             * Un segundo en Longitud son 0,000277777777777 grados
             */
            Longitude lo = new Longitude(ellipsoidal1.getLongitude().getDecimal() + 0.0002777777777777777);
            // A point one arc-second east on the same latitude; the first value of the inverse
            // calculation is used as the length of one arc-second of longitude here.
            EllipsoidalCoordinate dist = new EllipsoidalCoordinate(ellipsoidal1.getReferenceSystem(), null, ellipsoidal1.getLatitude(), lo);
            double d = EllipsoidalCalculate.calculateInverse(dist, ellipsoidal1)[0];
            // A point one arc-second north on the same meridian gives the length of one arc-second
            // of latitude, which differs from the east one.
            Latitude lt = new Latitude(ellipsoidal1.getLatitude().getDecimal() + 0.0002777777777777777);
            EllipsoidalCoordinate distN = new EllipsoidalCoordinate(ellipsoidal1.getReferenceSystem(), null, lt, ellipsoidal1.getLongitude());
            double dN = EllipsoidalCalculate.calculateInverse(distN, ellipsoidal1)[0];
            // Dividing by the arc-second length gives arc-seconds and dividing by 3600 gives
            // degrees; for example 0.01 over 30 gives 0.000333 arc-seconds, which is about 9.26e-8
            // degrees.
            velocitySN = velocitySN / dN / 3600;
            //Este
            velocityWE = velocityWE / d / 3600;

            // Moves the point by one unit of the degree shift in each direction, giving the
            // position the velocity would carry it to.
            Latitude la = new Latitude(ellipsoidal1.getLatitude().getDecimal() + velocitySN);
            Longitude lon = new Longitude(ellipsoidal1.getLongitude().getDecimal() + velocityWE);
            // Both points must lack height so their Cartesian positions differ only by the
            // horizontal shift; this mutates ellipsoidal1 after its latitude and longitude have
            // been used.
            ellipsoidal1.setEllipsoidalHeight(null);
            EllipsoidalCoordinate ellipsoidal2 = new EllipsoidalCoordinate(ellipsoidal1.getReferenceSystem(), null, la, lon);

            // Both ends are converted with the same routine in the same reference system, so
            // subtracting them gives the velocity as geocentric X, Y and Z components.
            Cartesian3DCoordinate cartesian3D1 = Conversion.cartesian3DConversion(ellipsoidal1);
            Cartesian3DCoordinate cartesian3D2 = Conversion.cartesian3DConversion(ellipsoidal2);
            
            double x = cartesian3D2.getX() - cartesian3D1.getX();
            double y = cartesian3D2.getY() - cartesian3D1.getY();
            double z = cartesian3D2.getZ() - cartesian3D1.getZ();

            xTextField.setValue(x);
            yTextField.setValue(y);
            zTextField.setValue(z);

        } catch (    IOException | FactoryException | ParseException | MismatchedDimensionException | TransformException ex) {
            // All five result fields are cleared so no partial result from this attempt is left
            // next to an error message.
            Logger.getLogger(AmericasPointFrame.class.getName()).log(Level.SEVERE, null, ex);
            snTextField.setText("");
            weTextField.setText("");
            xTextField.setText("");
            yTextField.setText("");
            zTextField.setText("");
            JOptionPane.showMessageDialog(this, "No fue posible calcular las velocidades del punto");
        }
    }

    /**
     * Clears the entered point and all results; the reference system, origin and selected velocity
     * model keep their current values.
     */
    private void clean() {
        startingCPanel.clean();
        calculateButton.setEnabled(true);
        cleanButton.setEnabled(true);
        snTextField.setText("");
        weTextField.setText("");
        xTextField.setText("");
        yTextField.setText("");
        zTextField.setText("");
    }
}
