/*
 * Swing panel where the user chooses the destination coordinate type with radio buttons and sees
 * the matching coordinate panel, swapped in by a CardLayout. Each button's action command is also
 * the name of its card, so a click is routed by that one string to both the card switch and the
 * switch in actionPerformed. At construction, three boolean lines are read from the file named by
 * Configuration, and two of them decide whether the Gauss-Krüger and plane-cartesian options are
 * built into the view at all. getArrivalPoint reads the point from the panel of whichever button
 * is selected, while SetArrivalPoint sends a point to a panel chosen by the class of its first
 * coordinate. Choosing a type also notifies the two CoordinateDataModel objects passed to the
 * constructor.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.CTM12Panel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GaussKruegerPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GeocentricPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.PCartesianCoordinatePanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.UTMPanel;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ArrivalCoordinatesPanel extends MagnaPanel implements
    ActionListener {

    //<editor-fold desc="Paneles de captura de coordenadas.">
    private EllipsoidalPanel ePanel;

    /* Panel para capturar coordenadas Gauss-Krüger PGKCoordinate. */
    private GaussKruegerPanel gkPanel;

    /* Panel para capturar coordenadas geocentricas. */
    private GeocentricPanel gPanel;

    /* Panel para capturar coordenadas cartesianas magna PCartesianCoordinate. */
    private PCartesianCoordinatePanel cPanel;

    /* Panel para la captura de coordenadas Universal Transversal
     * Mercator. */
    private UTMPanel utmPanel;

    /* Panel para la captura de coordenadas CTM12. */
    private CTM12Panel ctm12Panel;
//</editor-fold>

    /**
     * Administra la exhibición de paneles según su identificador.
     */
    private CardLayout cardLayout;

    /**
     * Contendor de los radio boton de los tipos de coordenadas.
     */
    private JLayeredPane typeArrivalCoordinatesLPanel;

    /**
     * Contendor de paneles correspondientes a las coordenadas de llegada.
     */
    private JLayeredPane arrivalCoordinatesLPanel;

    //<editor-fold desc="Botones para seleccionar el tipo de coordenadas.">
    private JRadioButton cartesianRadioButton;

    private JRadioButton gaussKRadioButton;

    private JRadioButton geocentricRadioButton;

    private JRadioButton ellipsoidalRadioButton;

    private JRadioButton utmRadioButton;

    private JRadioButton ctm12RadioButton;
//</editor-fold>

    /**
     * Grupo de botones radiales para los tipos de coordenadas.
     */
    private ButtonGroup typeCoorGroup;

    /**
     * Indica el caracter para separar las decimales.
     */
    private final char decimalSeparator;

    /**
     * Coordenadas transformadas.
     */
    private CoordinatePoint arrivalPoint;

    /**
     * Lista de orígenes Gauss.
     */
    private List<GaussOrigin> originsGauss;

    /**
     * Modelo de datos de coordenadas.
     */
    private final CoordinateDataModel cartesianModel;

    /**
     * Second model passed to the constructor; actionPerformed notifies it with true and
     * Cartesian3D only for the geocentric type, and with false and Coordinate2D for every other
     * type.
     */
    private final CoordinateDataModel height;

    /**
     * Source of the path to the file whose three lines set the flags below during initComponents.
     */
    Configuration config = new Configuration();

    /**
     * The three flags are filled in order from the first, second and third lines of that file and
     * keep Java's default of false when the file cannot be read. A line of "true" in any letter
     * case gives true; a missing line is null, which Boolean.parseBoolean turns into false.
     */
    boolean Bogota;
    boolean Cartesiana;
    boolean Gauss;

    /**
     * Font family names: nameT with the bold style is used for the titled borders, and nameS with
     * the plain style is used for the radio button labels, both at size 11.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";

    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    /**
     * Stores the two models and reads the decimal separator and Gauss origins from the
     * configuration before initComponents runs, because the Gauss-Krüger panel is built with
     * originsGauss. I/O exceptions from reading the flag file propagate to the caller.
     */
    public ArrivalCoordinatesPanel(MagnaConfig magnaConfig, CoordinateDataModel model,
        CoordinateDataModel Cpanel) throws FileNotFoundException, IOException {
        super(magnaConfig, false);
        cartesianModel = model;
        height = Cpanel;
        this.decimalSeparator = getMagnaConfig().getDecimalSeparator();
        this.originsGauss = getMagnaConfig().getOriginsGaussMagna();
        this.initComponents();
    }

    private void initComponents() throws FileNotFoundException, IOException {

        Font myTitled = new Font(nameT, styleB, size);

        this.cardLayout = new CardLayout();
        
        
        // The flags must be read before any button or card is added, since they decide which ones
        // are included below. Because of the canRead check, an absent or unreadable file skips the
        // read and leaves both optional types hidden.
        File logFile = new File(config.getCredenciales());
		if (logFile.canRead()) {
			// try-with-resources closes the reader even if readLine throws; such an IOException
			// leaves this method and the constructor.
			try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
				Bogota = Boolean.parseBoolean(reader.readLine());
				Cartesiana = Boolean.parseBoolean(reader.readLine());
				Gauss = Boolean.parseBoolean(reader.readLine());
			} 
		}

        //<editor-fold desc="Paneles para las coordenadas.">
        this.gkPanel = new GaussKruegerPanel(getMagnaConfig(), this.originsGauss);
        // All six panels are created whatever the flags say, so the later calls to clean,
        // setHeight and setOrigins can use gkPanel and cPanel even when they are not shown.
        this.gkPanel.setStarting(false);
        this.ePanel = new EllipsoidalPanel(this.getMagnaConfig());
        this.ePanel.setStarting(false);
        this.gPanel = new GeocentricPanel(this.getMagnaConfig());
        this.gPanel.setStarting(false);
        this.cPanel = new PCartesianCoordinatePanel(this.getMagnaConfig());
        this.cPanel.setStarting(false);
        this.utmPanel = new UTMPanel(this.getMagnaConfig());
        this.utmPanel.setStarting(false);
        this.ctm12Panel = new CTM12Panel(this.getMagnaConfig());
        this.ctm12Panel.setStarting(false);

        this.typeArrivalCoordinatesLPanel = new JLayeredPane();
        // A JLayeredPane has no layout manager by default, so the absolute bounds given here and
        // on each radio button are what place them. The buttons form two rows at y=25 and y=50 and
        // three columns at x=10, 110 and 230.
        typeArrivalCoordinatesLPanel.setBounds(5, 25, 330, 80);
        this.arrivalCoordinatesLPanel = new JLayeredPane();
        // Under CardLayout, only one child is visible at a time and the children's own bounds are
        // ignored; the card first shown is the first one added, which is the ellipsoidal panel.
        this.arrivalCoordinatesLPanel.setLayout(this.cardLayout);
        this.arrivalCoordinatesLPanel.setBounds(5, 120, 330, 165);

        this.arrivalCoordinatesLPanel.setFont(myTitled);
        this.setBorder(BorderFactory.createTitledBorder(null, "Coordenada Destino",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, myTitled));
        this.typeArrivalCoordinatesLPanel.setBorder(BorderFactory.createTitledBorder(null, "Tipo Coordenada",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, myTitled));
        //</editor-fold>

        //<editor-fold desc="Radio buttons para los tipos de coordenadas.">
        this.ellipsoidalRadioButton = new JRadioButton();
        this.ellipsoidalRadioButton.setText("Elipsoidal");
        // The ellipsoidal button starts selected to match the ellipsoidal card that CardLayout
        // shows first, so getArrivalPoint reads from the visible panel before any click.
        this.ellipsoidalRadioButton.setSelected(true);
        this.ellipsoidalRadioButton.setBounds(10, 25, 100, 20);
        // This string must match the card name given when ePanel is added and the case label in
        // actionPerformed; the same rule applies to every button's action command.
        this.ellipsoidalRadioButton.setActionCommand("elipsoidal");
        this.ellipsoidalRadioButton.addActionListener(this);
        this.ellipsoidalRadioButton.setOpaque(false);
        ellipsoidalRadioButton.setFont(new Font(nameS, styleP, size));

        this.gaussKRadioButton = new JRadioButton();
        this.gaussKRadioButton.setText("Gauss-Krüger");
        this.gaussKRadioButton.setBounds(230, 50, 150, 20);
        this.gaussKRadioButton.setActionCommand("gauss-krueger");
        this.gaussKRadioButton.addActionListener(this);
        this.gaussKRadioButton.setOpaque(false);
        gaussKRadioButton.setFont(new Font(nameS, styleP, size));

        this.geocentricRadioButton = new JRadioButton();
        this.geocentricRadioButton.setText("Geocéntrica");
        this.geocentricRadioButton.setBounds(110, 25, 120, 20);
        this.geocentricRadioButton.setActionCommand("geocentrica");
        this.geocentricRadioButton.addActionListener(this);
        this.geocentricRadioButton.setOpaque(false);
        geocentricRadioButton.setFont(new Font(nameS, styleP, size));

        this.cartesianRadioButton = new JRadioButton();
        this.cartesianRadioButton.setText("Plana Cartesiana");
        this.cartesianRadioButton.setBounds(110, 50, 120, 20);
        this.cartesianRadioButton.setActionCommand("cartesiana");
        this.cartesianRadioButton.addActionListener(this);
        this.cartesianRadioButton.setOpaque(false);
        cartesianRadioButton.setFont(new Font(nameS, styleP, size));

        this.utmRadioButton = new JRadioButton();
        this.utmRadioButton.setText("UTM");
        this.utmRadioButton.setBounds(230, 25, 150, 20);
        this.utmRadioButton.setActionCommand("utm");
        this.utmRadioButton.addActionListener(this);
        this.utmRadioButton.setOpaque(false);
        utmRadioButton.setFont(new Font(nameS, styleP, size));

        this.ctm12RadioButton = new JRadioButton();
        this.ctm12RadioButton.setText("Origen Nacional");
        this.ctm12RadioButton.setBounds(10, 50, 120, 20);
        this.ctm12RadioButton.setActionCommand("ctm12");
        this.ctm12RadioButton.addActionListener(this);
        this.ctm12RadioButton.setOpaque(false);
        ctm12RadioButton.setFont(new Font(nameS, styleP, size));

        this.typeCoorGroup = new ButtonGroup();
        this.typeCoorGroup.add(this.ellipsoidalRadioButton);
        // With Gauss false, the Gauss-Krüger button is still created and kept in its field but
        // joins neither the group nor the panel, so it cannot be clicked and isSelected stays
        // false.
        if(Gauss){
            this.typeCoorGroup.add(this.gaussKRadioButton);
        }
        this.typeCoorGroup.add(this.geocentricRadioButton);
        if(Cartesiana){
            this.typeCoorGroup.add(this.cartesianRadioButton);
        }
        this.typeCoorGroup.add(this.utmRadioButton);
        this.typeCoorGroup.add(this.ctm12RadioButton);

        //</editor-fold>

        //<editor-fold desc="Agregar radio buttons al panel contenedor.">
        this.typeArrivalCoordinatesLPanel.add(this.ellipsoidalRadioButton, DEFAULT_LAYER);
        // Example: file lines "true", "false", "true" set Bogota true, Cartesiana false and Gauss
        // true, so the Gauss-Krüger button appears here and the plane-cartesian one below is left
        // out.
        if(Gauss){
            this.typeArrivalCoordinatesLPanel.add(this.gaussKRadioButton, DEFAULT_LAYER);
        }
        this.typeArrivalCoordinatesLPanel.add(this.geocentricRadioButton, DEFAULT_LAYER);
        if(Cartesiana){
            this.typeArrivalCoordinatesLPanel.add(this.cartesianRadioButton, DEFAULT_LAYER);
        }
 
        this.typeArrivalCoordinatesLPanel.add(this.utmRadioButton, DEFAULT_LAYER);
        this.typeArrivalCoordinatesLPanel.add(this.ctm12RadioButton, DEFAULT_LAYER);
        //</editor-fold>

        //<editor-fold desc="Añadir paneles al panel contenedor.">
        // Ellipsoidal.
        this.arrivalCoordinatesLPanel.add(this.ePanel, "elipsoidal");
        // Gauss KRüger.
        if(Gauss){
            // Cards are added under the same flags as their buttons, so every visible button has a
            // card; CardLayout.show with a name that has no card changes nothing.
            this.arrivalCoordinatesLPanel.add(this.gkPanel, "gauss-krueger");
        }
        // Geocentric Coordinates.
        this.arrivalCoordinatesLPanel.add(this.gPanel, "geocentrica");
        // Cartesian Projected Coordinates.
        if(Cartesiana){
            this.arrivalCoordinatesLPanel.add(this.cPanel, "cartesiana");
        }
        // UTM
        this.arrivalCoordinatesLPanel.add(this.utmPanel, "utm");
        // CTM12
        this.arrivalCoordinatesLPanel.add(this.ctm12Panel, "ctm12");
        //</editor-fold>
        this.add(this.typeArrivalCoordinatesLPanel, DEFAULT_LAYER);
        this.add(this.arrivalCoordinatesLPanel, DEFAULT_LAYER);
    }

    public CoordinatePoint getArrivalPoint() {
        // The buttons are checked in a fixed order, and the first selected one decides the panel.
        // If none matches, the previous value of arrivalPoint is returned, which is null before
        // any successful read.
        if(this.ellipsoidalRadioButton.isSelected()) {
            this.arrivalPoint = this.ePanel.getCoordinatePoint();
        } else if(this.gaussKRadioButton.isSelected()) {
            this.arrivalPoint = this.gkPanel.getCoordinatePoint();
        } else if(this.geocentricRadioButton.isSelected()) {
            this.arrivalPoint = this.gPanel.getCoordinatePoint();
        } else if(this.cartesianRadioButton.isSelected()) {
            this.arrivalPoint = this.cPanel.getCoordinatePoint();
        } else if(this.utmRadioButton.isSelected()) {
            this.arrivalPoint = this.utmPanel.getCoordinatePoint();
        } 
        else if(this.ctm12RadioButton.isSelected()) {
            this.arrivalPoint = this.ctm12Panel.getCoordinatePoint();
        }

        return this.arrivalPoint;

    }

    /**
     * Only the runtime class of the first coordinate picks the target panel, and the first
     * matching instanceof wins. A class matching none of the six is ignored, and a null point
     * throws NullPointerException on getCoordinates. Neither the selected button nor the visible
     * card is changed, so the filled panel may not be the one on screen.
     */
    public void SetArrivalPoint(CoordinatePoint point) {
        CoordinatePoint newPoint = point;
        Coordinate c = newPoint.getCoordinates().getFirstCoordinate();

        if(c instanceof EllipsoidalCoordinate) {
            this.ePanel.setCoordinatePoint(newPoint);
        } else if(c instanceof Cartesian3DCoordinate) {
            this.gPanel.setCoordinatePoint(newPoint);
        } else if(c  instanceof PGKCoordinate) {
            this.gkPanel.setCoordinatePoint(newPoint);
        } else if(c instanceof PCartesianCoordinate) {
            this.cPanel.setCoordinatePoint(newPoint);
        } else if(c instanceof CoordinateUTM) {
            this.utmPanel.setCoordinatePoint(newPoint);
        } else if(c instanceof CTM12Coordinate) {
            this.ctm12Panel.setCoordinatePoint(newPoint);
        }
    }

    /**
     * Limpia panes de coordenadas despues de realizar una transformación.
     */
    public void clean() {

        // All six panels are cleared, including those whose buttons and cards were left out by the
        // flags.
        this.gPanel.clean();
        this.gkPanel.clean();
        this.ePanel.clean();
        this.cPanel.clean();
        this.utmPanel.clean();
        this.ctm12Panel.clean();

    }
    
    /**
     * Establece la lista de orígenes Gauss del panel Gauss-Krüger.
     * @param originG lista de orígenes Gauss
     */
    public void setOrigins(List<GaussOrigin> originG){
        // The new list is kept for this panel and also handed to the Gauss-Krüger panel so it can
        // offer those origins.
        this.originsGauss = originG;
        this.gkPanel.setOriginList(this.originsGauss);
    }

    /**
     * Establece si se mostrarán coondenadas con altura o no.
     * @param height true/false 
     */
    public void setHeight(boolean height) {
        // Inside this method, height means the boolean parameter, not the model field of the same
        // name. The geocentric panel gets no call, and the ellipsoidal panel takes an extra false
        // argument the others do not.
        this.ePanel.setHeigth(height, false);
        this.gkPanel.setHeigth(height);
        this.cPanel.setHeigth(height);
        this.utmPanel.setHeigth(height);
        this.ctm12Panel.setHeigth(height);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The action command is used directly as the card name, so the visible panel changes
        // before the models are notified.
        this.cardLayout.show(this.arrivalCoordinatesLPanel, e.getActionCommand());
        // Example: a click on Geocéntrica shows the "geocentrica" card, then sends (true,
        // Cartesian3D) to the height model and (false, PCartesian) to cartesianModel. Only
        // "cartesiana" sends true to cartesianModel, and an unknown command matches no case and
        // notifies neither model.
        switch(e.getActionCommand()) {
            case "elipsoidal":
                this.height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                this.cartesianModel.coordinateChanged(false, EnumCoordinate.PCartesian);
                break;
            case "cartesiana":
                this.height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                this.cartesianModel.coordinateChanged(true, EnumCoordinate.PCartesian);
                break;
            case "gauss-krueger":
                this.height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                this.cartesianModel.coordinateChanged(false, EnumCoordinate.PCartesian);
                break;
            case "utm":
                this.height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                this.cartesianModel.coordinateChanged(false, EnumCoordinate.PCartesian);
                break;
            case "geocentrica":
                this.height.coordinateChanged(true, EnumCoordinate.Cartesian3D);
                this.cartesianModel.coordinateChanged(false, EnumCoordinate.PCartesian);
                break;
            case "ctm12":
                this.height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                this.cartesianModel.coordinateChanged(false, EnumCoordinate.PCartesian);
                break;
        }
    }

    /**
     * @param cartesianRadioButton the cartesianRadioButton to set
     */
    public void setCartesianRadioButton(JRadioButton cartesianRadioButton) {
        // The field is only replaced here: the new button is not added to the group or panel and
        // does not get this listener, yet getArrivalPoint will test it from now on. The same holds
        // for every button setter below.
        this.cartesianRadioButton = cartesianRadioButton;
    }

    /**
     * @param gaussKRadioButton the gaussKRadioButton to set
     */
    public void setGaussKRadioButton(JRadioButton gaussKRadioButton) {
        this.gaussKRadioButton = gaussKRadioButton;
    }

    /**
     * @param geocentricRadioButton the geocentricRadioButton to set
     */
    public void setGeocentricRadioButton(JRadioButton geocentricRadioButton) {
        this.geocentricRadioButton = geocentricRadioButton;
    }

    /**
     * @param ellipsoidalRadioButton the ellipsoidalRadioButton to set
     */
    public void setEllipsoidalRadioButton(JRadioButton ellipsoidalRadioButton) {
        this.ellipsoidalRadioButton = ellipsoidalRadioButton;
    }

    /**
     * @param utmRadioButton the utmRadioButton to set
     */
    public void setUtmRadioButton(JRadioButton utmRadioButton) {
        this.utmRadioButton = utmRadioButton;
    }

    /**
     * @param ctm12RadioButton the ctm12RadioButton to set
     */
    public void setCtm12RadioButton(JRadioButton ctm12RadioButton) {
        this.ctm12RadioButton = ctm12RadioButton;
    }

    /**
     * @return the cartesianRadioButton
     */
    public JRadioButton getCartesianRadioButton() {
        // The reference is returned directly, so callers can change the selection state that
        // getArrivalPoint reads.
        return cartesianRadioButton;
    }

    /**
     * @return the gaussKRadioButton
     */
    public JRadioButton getGaussKRadioButton() {
        return gaussKRadioButton;
    }

    /**
     * @return the geocentricRadioButton
     */
    public JRadioButton getGeocentricRadioButton() {
        return geocentricRadioButton;
    }

    /**
     * @return the ellipsoidalRadioButton
     */
    public JRadioButton getEllipsoidalRadioButton() {
        return ellipsoidalRadioButton;
    }

    /**
     * @return the utmRadioButton
     */
    public JRadioButton getUtmRadioButton() {
        return utmRadioButton;
    }

    /**
     * @return the ctm12RadioButton
     */
    public JRadioButton getCtm12RadioButton() {
        return ctm12RadioButton;
    }
}
