/*
 * Builds the titled starting-coordinate box as a tabbed set of coordinate-entry panels and returns
 * the point entered in whichever tab is selected. The second and third lines of a credentials
 * file, whose path comes from Configuration, decide whether the plane Cartesian and Gauss-Krüger
 * tabs are added; the other four tabs always appear. Switching tabs notifies the two
 * CoordinateDataModel listeners given to the constructor: the height listener gets true only for
 * the geocentric tab, the Cartesian listener only for the plane Cartesian tab. All six sub-panels
 * are built even when hidden.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate;

import gov.pritarel.geodesia.igaclib.gui.panels.IgacTabbedPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.CTM12Panel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.CoordinatePanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GaussKruegerPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GeocentricPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.PCartesianCoordinatePanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.UTMPanel;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CoordinateDataModel;

import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * Panel para definir el tipo de coordenadas de partida
 *
 */
public class StartingCoordinatesPanel extends MagnaPanel {

    /**
     * Panel con pestañas(Tabbed Panel) para definir el origen de coordenadas
     */
    private IgacTabbedPanel coorOriginTabbedPane;
    /**
     * Panel para definición de coordenadas elipsoidales
     */
    private EllipsoidalPanel ePanel;

    /**
     * Panel para definición de coordenadas gaussKruger
     */
    private GaussKruegerPanel gkPanel;
    /**
     * Panel para definición de coordenadas CTM12
     */
    private CTM12Panel ctmPanel;
    /**
     * Panel para definición de coordenadas UTM
     */
    private UTMPanel utmPanel;
    /**
     * Panel para definición de coordenadas Geocéntricas
     */
    private GeocentricPanel gPanel;
    /**
     * Panel para definición de coordenadas Cartesianas Planas
     */
    private PCartesianCoordinatePanel cPanel;
    /**
     * Punto inicial
     */
    private CoordinatePoint startingPoint;
    /**
     * Lista de Origenes Gauss para pasarlo al panel GaussKrugerPanel
     */
    private List<GaussOrigin> originsGauss;

    /**
     * Receives the plane Cartesian switch on every tab change; true only for the
     * PCartesianCoordinatePanel tab.
     */
    private final CoordinateDataModel cartesianModel;
    /**
     * Holds the constructor's arrivalCPanel argument; it gets true with Cartesian3D only for the
     * geocentric tab and false with Coordinate2D for the other tabs.
     */
    private final CoordinateDataModel height;

    /**
     * Inside initComponents, config means this Configuration field, not the MagnaConfig passed to
     * the constructor; it supplies the credentials file path.
     */
    Configuration config = new Configuration();
    /**
     * These flags stay false unless the credentials file is readable and the matching line says
     * true, so both optional tabs are hidden by default.
     */
    boolean Bogota;
    boolean Cartesiana;
    boolean Gauss;

    // Tipos de letra para el texto
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int count = 0;

    //Constructor
    public StartingCoordinatesPanel(MagnaConfig config,
            CoordinateDataModel cartesianModel,
            CoordinateDataModel arrivalCPanel) throws FileNotFoundException, IOException {
        super(config, false);
        this.setLayout(new GridLayout(1, 1));
        this.cartesianModel = cartesianModel;
        this.height = arrivalCPanel;
        // The Gauss origins must be loaded before initComponents, which hands this list to the
        // GaussKruegerPanel.
        this.originsGauss = this.getMagnaConfig().getOriginsGaussMagna();
        initComponents();
    }

    /**
     * Inicialización de todos los elementos gráficos del panel
     *
     * @throws java.io.FileNotFoundException
     */
    private void initComponents() throws FileNotFoundException, IOException {
        // El panel se hace transparente
        this.setOpaque(false);

        //se instancian los paneles para cada tipo de coordenadas.
        this.coorOriginTabbedPane = new IgacTabbedPanel();
        this.coorOriginTabbedPane.setOpaque(false);

        // Condiciones del lector del archivo credenciales
        File logFile = new File(config.getCredenciales());
        // An unreadable or missing file is skipped without error. Boolean.parseBoolean returns
        // true only for "true" in any letter case and false for anything else, including the null
        // that readLine gives past the end; e.g. lines "x", "TRUE" and no third line yield
        // Cartesiana true and Gauss false.
        if (logFile.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                // El archivo contiene valores de true or false, por eso se lee en formato boolean
                Bogota = Boolean.parseBoolean(reader.readLine());
                Cartesiana = Boolean.parseBoolean(reader.readLine());
                Gauss = Boolean.parseBoolean(reader.readLine());
            }
        }

        // Every sub-panel is created regardless of the flags, so setHeight, clean and the getters
        // work on the hidden ones too.
        this.gkPanel = new GaussKruegerPanel(getMagnaConfig(), originsGauss);
        this.gkPanel.setStarting(true);
        this.ePanel = new EllipsoidalPanel(getMagnaConfig());
        this.ePanel.setStarting(true);
        this.gPanel
                = new GeocentricPanel(getMagnaConfig());
        this.gPanel.setStarting(true);
        this.ctmPanel = new CTM12Panel(getMagnaConfig());
        this.ctmPanel.setStarting(true);
        this.cPanel = new PCartesianCoordinatePanel(this.getMagnaConfig());
        this.cPanel.setStarting(true);
        this.utmPanel
                = new UTMPanel(getMagnaConfig());
        this.utmPanel.setStarting(true);

        Font myTitled = new Font(nameT, styleB, size);
        this.setBorder(BorderFactory.createTitledBorder(null, "Tipo de Coordenada Partida", 0, 0, myTitled));

        // Elipsoidal is added first and so becomes the initially selected tab.
        this.coorOriginTabbedPane.add("Elipsoidal", this.ePanel);
        this.coorOriginTabbedPane.add("Origen Nacional", this.ctmPanel);
        this.coorOriginTabbedPane.add("Geocéntrica", this.gPanel);
        // Se activa el tab condicionalmente
        if (Cartesiana) {
            this.coorOriginTabbedPane.add("Plana Cartesiana", this.cPanel);
        }
        this.coorOriginTabbedPane.add("UTM", this.utmPanel);
        if (Gauss) {
            this.coorOriginTabbedPane.add("Gauss Krüger", this.gkPanel);
        }

        this.coorOriginTabbedPane.setFont(new Font(nameS, styleP, size));
        // The listener is registered after all tabs are added, so the initial selection sends no
        // notification and both listeners keep their starting state until the user switches tabs.
        this.coorOriginTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                JTabbedPane pane = (JTabbedPane) evt.getSource();
                // Of the six branches, only the geocentric and plane Cartesian ones send true,
                // each to a different listener.
                if (pane.getSelectedComponent() instanceof EllipsoidalPanel) {
                    height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                    cartesianModel.coordinateChanged(false,
                            EnumCoordinate.PCartesian);
                } else if (pane.getSelectedComponent() instanceof GaussKruegerPanel) {
                    height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                    cartesianModel.coordinateChanged(false,
                            EnumCoordinate.PCartesian);
                } else if (pane.getSelectedComponent() instanceof GeocentricPanel) {
                    height.coordinateChanged(true, EnumCoordinate.Cartesian3D);
                    cartesianModel.coordinateChanged(false,
                            EnumCoordinate.PCartesian);
                } else if (pane.getSelectedComponent() instanceof PCartesianCoordinatePanel) {
                    height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                    cartesianModel.coordinateChanged(true,
                            EnumCoordinate.PCartesian);
                } else if (pane.getSelectedComponent() instanceof UTMPanel) {
                    height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                    cartesianModel.coordinateChanged(false,
                            EnumCoordinate.PCartesian);
                } else if (pane.getSelectedComponent() instanceof CTM12Panel) {
                    height.coordinateChanged(false, EnumCoordinate.Coordinate2D);
                    cartesianModel.coordinateChanged(false,
                            EnumCoordinate.PCartesian);
                }
            }
        });
        this.add(coorOriginTabbedPane);
    }

    //Función para indicarle al panel que se va a considerar altura
    public void setHeight(boolean height) {
        // The ellipsoidal panel takes an extra false argument, and the geocentric panel is not
        // given the flag.
        this.ePanel.setHeigth(height, false);
        this.gkPanel.setHeigth(height);
        this.cPanel.setHeigth(height);
        this.utmPanel.setHeigth(height);
        this.ctmPanel.setHeigth(height);
    }

    public void setOrigins(List<GaussOrigin> originG) {
        // The list is stored and also pushed to the Gauss-Krüger panel so that its origin choices
        // follow it.
        this.originsGauss = originG;
        this.gkPanel.setOriginList(originsGauss);
    }

    /**
     * Método que devuelve el punto inicial definido con el panel de partida
     *
     * @return un objeto CoordinatePoint que es el punto inicial
     */
    public CoordinatePoint getStartingPoint() {
        // se obtienen los datos del panel

        this.startingPoint
                = ((CoordinatePanel) this.coorOriginTabbedPane.
                        getSelectedComponent()).getCoordinatePoint();
        // startingPoint holds the point read from the selected tab, whose component is cast to
        // CoordinatePanel; a tab of any other type would throw ClassCastException.
        return startingPoint;

    }

    public void clean() {
        // All six panels are cleared, including those whose tabs are hidden, and the validation
        // flag is then reset to false.
        this.gPanel.clean();
        this.ctmPanel.clean();
        this.gkPanel.clean();
        this.ePanel.clean();
        this.cPanel.clean();
        this.utmPanel.clean();
        this.setValidate(false);
    }

    /**
     * Replacing a panel field does not swap the component inside the tabbed pane, so
     * getStartingPoint keeps reading the originally added tab while setHeight, clean and the
     * getters use the new object.
     */
    public void setePanel(EllipsoidalPanel ePanel) {
        this.ePanel = ePanel;
    }

    public void setGkPanel(GaussKruegerPanel gkPanel) {
        this.gkPanel = gkPanel;
    }

    public void setUtmPanel(UTMPanel utmPanel) {
        this.utmPanel = utmPanel;
    }

    public void setgPanel(GeocentricPanel gPanel) {
        this.gPanel = gPanel;
    }

    public void setcPanel(PCartesianCoordinatePanel cPanel) {
        this.cPanel = cPanel;
    }

    public void setCtmPanel(CTM12Panel ctmPanel) {
        this.ctmPanel = ctmPanel;
    }

    /**
     * Each getter returns the panel built in initComponents unless the matching setter has
     * replaced it.
     */
    public EllipsoidalPanel getePanel() {
        return ePanel;
    }

    public GaussKruegerPanel getGkPanel() {
        return gkPanel;
    }

    public UTMPanel getUtmPanel() {
        return utmPanel;
    }

    public GeocentricPanel getgPanel() {
        return gPanel;
    }

    public PCartesianCoordinatePanel getcPanel() {
        return cPanel;
    }

    public CTM12Panel getCtmPanel() {
        return ctmPanel;
    }

}
