package gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.actions.CleanAction;
import gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.actions.SaveAction;
import gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.actions.SaveImageAction;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureStore;
import org.geotools.data.Transaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.Envelope2D;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.swing.JMapPane;
import org.geotools.swing.action.PanAction;
import org.geotools.swing.action.ResetAction;
import org.geotools.swing.action.ZoomInAction;
import org.geotools.swing.action.ZoomOutAction;
import org.geotools.swing.control.JCoordsStatusBarItem;
import org.geotools.swing.control.JMapStatusBar;
import org.geotools.swing.control.JRendererStatusBarItem;
import org.geotools.swing.data.JFileDataStoreChooser;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.geometry.Envelope;

/**
 * Se encarga de la mostrar visualmente el mapa asignado para
 * realizar la validación
 */
public class MagnaMapPanel extends JLayeredPane {

    private MapContent mapContent;
    private JMapPane mapPanel;
    private JToolBar toolBar;
    private ListFeatureCollection tempDataStore;
    private JMapStatusBar statusBar;
    private JButton cleanBtn;
    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    /**
     * Constructor del panel de mapa.
     *
     * @param content
     * @throws AWTException
     * @throws InterruptedException
     */
    public MagnaMapPanel(MapContent content) throws AWTException, InterruptedException {
        // Must be stored before initComponents, which reads its maximum bounds.
        mapContent = content;
        Font myTitled = new Font(nameT, styleB, size);
        setBorder(BorderFactory.createTitledBorder(
                null, "Visor", TitledBorder.DEFAULT_POSITION, TitledBorder.DEFAULT_JUSTIFICATION, myTitled));
        initComponents();
    }

    /**
     * Inicializar componentes del panel de mapa.
     */
    private void initComponents() {
        // BorderLayout puts the toolbar above, the map in the center and the status bar below.
        setLayout(new BorderLayout());

        mapPanel = new JMapPane();
        mapPanel.setBackground(Color.WHITE);
        mapPanel.getBaseImage();
        mapPanel.getRenderer();

        statusBar = new JMapStatusBar();
        JCoordsStatusBarItem coordinateItem = new JCoordsStatusBarItem(mapPanel);
        JRendererStatusBarItem renderedItem = new JRendererStatusBarItem(mapPanel);
        statusBar.addItem(renderedItem);
        statusBar.addItem(coordinateItem);

        // Any failure during setup is only logged. Because the map pane already exists, later
        // calls on it still work, but the panel may be missing the toolbar, map and status bar.
        try {
            // The display area is taken from the content's full extent before the content itself
            // is attached.
            Envelope env = mapContent.getMaxBounds();
            mapPanel.setDisplayArea(env);

            GTRenderer renderer = new StreamingRenderer();
            mapPanel.setRenderer(renderer);

            //Barra de herramientas
            toolBar = new JToolBar();
            toolBar.setOrientation(JToolBar.HORIZONTAL);
            toolBar.setFloatable(false);

            ButtonGroup cursorToolGrp = new ButtonGroup();
            //Zoom
            JButton zoomInBtn = new JButton(new ZoomInAction(mapPanel));
            zoomInBtn.setToolTipText("Acercar");
            toolBar.add(zoomInBtn);
            cursorToolGrp.add(zoomInBtn);
            toolBar.addSeparator();

            JButton zoomOutBtn = new JButton(new ZoomOutAction(mapPanel));
            zoomOutBtn.setToolTipText("Alejar");
            toolBar.add(zoomOutBtn);
            cursorToolGrp.add(zoomOutBtn);
            toolBar.addSeparator();

            //Pan
            JButton panBtn = new JButton(new PanAction(mapPanel));
            panBtn.setToolTipText("Desplazar mapa");
            toolBar.add(panBtn);
            cursorToolGrp.add(panBtn);
            toolBar.addSeparator();

            //Reset
            JButton resetBtn = new JButton(new ResetAction(mapPanel));
            resetBtn.setToolTipText("Expandir mapa");
            toolBar.add(resetBtn);
            toolBar.addSeparator();

            //Eliminar puntos calculados
            cleanBtn = new JButton(new CleanAction(this));
            String dirImageDelete = "/gov/pritarel/geodesia/magna3pro/images/delete.png";
            // If an icon resource is missing, this throws. The catch below then skips every add,
            // so nothing is placed in the layout.
            ImageIcon iconDelete = new ImageIcon(getClass().getResource(dirImageDelete));
            cleanBtn.setIcon(iconDelete);
            cleanBtn.setToolTipText("Eliminar del mapa puntos calculados");
            toolBar.add(cleanBtn);
            toolBar.addSeparator();

            //Salvar imagen
            JButton saveImageBtn = new JButton(new SaveImageAction(this));
            String dirImagePNG = "/gov/pritarel/geodesia/magna3pro/images/export_png.png";
            ImageIcon iconPNG = new ImageIcon(getClass().getResource(dirImagePNG));
            saveImageBtn.setIcon(iconPNG);
            saveImageBtn.setToolTipText("Exportar Mapa a archivo formato PNG");
            toolBar.add(saveImageBtn);
            toolBar.addSeparator();

            //Salvar puntos calculados
            JButton saveBtn = new JButton(new SaveAction(this));
            saveBtn.setToolTipText("Guardar puntos calculados en archivo shapefile");
            toolBar.add(saveBtn);
            toolBar.addSeparator();

            add(toolBar, BorderLayout.NORTH);
            add(mapPanel, BorderLayout.CENTER);
            add(statusBar, BorderLayout.SOUTH);
            mapPanel.setMapContent(mapContent);

            statusBar.remove(0);
        } catch (Exception ex) {
            Logger.getLogger(MagnaMapPanel.class.getName()).log(Level.SEVERE, null, ex);


        }
    }

    /**
     * @param statusBar in este caso se asigna la barra de status.
     */
    public void setStatusBar(JMapStatusBar statusBar) {
        // Only the field changes; the status bar already placed in the layout stays on screen.
        this.statusBar = statusBar;
    }

    /**
     * @param toolBar metodo que asigna el JTooBar de la interfaz.
     */
    public void setToolBar(JToolBar toolBar) {
        // Only the field changes; the toolbar already placed in the layout stays on screen.
        this.toolBar = toolBar;
    }

    /**
     * @param content MapContent con las capas cargadas y lista para ser
     * mostradas.
     */
    public void setMapContent(MapContent content) {
        // Updates both the stored content and the pane that is actually displayed.
        mapContent = content;
        mapPanel.setMapContent(content);
    }

    /**
     * @param mapPanel JMapPane donde se asigna el panel con las capas.
     */
    public void setMapPanel(JMapPane mapPanel) {
        // Only the field changes. The pane already in the layout stays visible, while the methods
        // here act on the new one.
        this.mapPanel = mapPanel;
    }

    /**
     * @return JMapPane con el panel base cargado con capas.
     */
    public JMapPane getMapPanel() {
        return mapPanel;
    }

    /**
     * @param dataStore set de los puntos calculados para el añadido del label
     * que se requiere.
     */
    public void setTempDataStore(ListFeatureCollection dataStore) {
        // Must be set before createFeature, cleanTemp or saveTemp is used.
        this.tempDataStore = dataStore;
    }

    /**
     * @param validationCoordinate EllipsoidalCoordinate, donde se incluye el
     * proceso donde se asigna la coordenada y el label para ser agregados de
     * los cargados masivemante.
     * @throws IOException
     */
    public void createFeature(EllipsoidalCoordinate validationCoordinate, String name) throws IOException {

        // obteniendo coordenadas
        double y = validationCoordinate.getLatitude().getDecimal();
        // x is longitude and y is latitude, both in decimal form, to match the order JTS
        // coordinates expect.
        double x = validationCoordinate.getLongitude().getDecimal();

        // setup the type 
        SimpleFeatureType schema = tempDataStore.getSchema();
        SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(schema);

        //Preparing the geometry of feature
        GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
        Coordinate coord = new Coordinate(x, y);
        Point point = geometryFactory.createPoint(coord);
        // Values go in schema order, geometry first and then the name. The name is also used as
        // the feature ID.
        featureBuilder.add(point);
        featureBuilder.add(name);
        SimpleFeature feature = featureBuilder.buildFeature(name);
        // Only the collection changes here; the map is not repainted.
        this.tempDataStore.add(feature);
    }

    /**
     * Saber cuando se debe hacer el borrado de puntos cargados.-
     * para borrar los puntos en el mapa los puntos calculados o aquellos
     * calculados.
     */
    public void cleanTemp() {
        // Clearing also resets the view, because repaintMap returns the pane to the full extent of
        // its layers.
        tempDataStore.clear();
        repaintMap();
    }

    /**
     * Saber cuando se debe hacr el reseteo y repintado del mapa.-
     * cuando se borran elementos mostrados en el mapa este se debe resetear.
     */
    public void repaintMap() {
        mapPanel.reset();
        mapPanel.repaint();
    }

    /**
     * Hacer el zoom sobre coordenadas cargadas.- cuadno se buscan
     * coordenadas en validación, se hace el zoom hacia estas coordenadas.
     */
    public void zoomtoCoordinate(EllipsoidalCoordinate validationCoordinate) {
        double y = validationCoordinate.getLatitude().getDecimal();
        double x = validationCoordinate.getLongitude().getDecimal();

        Rectangle paneArea = mapPanel.getBounds();
        DirectPosition2D mapPos = new DirectPosition2D(x, y);

        // The window size depends on the pane size in pixels. For a 600 x 400 pane, the half-width
        // is 0.1*600/300 = 0.2 and the half-height is 0.1*400/300 ≈ 0.133, giving a 0.4 x 0.267
        // area in map units around the point.
        double newScale = 300;
        DirectPosition2D corner = new DirectPosition2D(mapPos.getX() - (0.1 * paneArea.getWidth()) / newScale,
                mapPos.getY() + (0.1 * paneArea.getHeight()) / newScale);

        Envelope2D newMapArea = new Envelope2D();
        // setFrameFromCenter mirrors the corner about the center, so the point stays in the middle
        // of the view.
        newMapArea.setFrameFromCenter(mapPos, corner);
        mapPanel.setDisplayArea(newMapArea);

    }

    /**
     * Selecionar la ubicación donde se va a salvar.- se necesita la
     * ubicación para salvar el .png generado.
     */
    public void saveJPG() {
        // Writes the current base image of the map as a PNG file.
        JFileDataStoreChooser chooser = new JFileDataStoreChooser("png");
        chooser.setDialogType(JFileDataStoreChooser.SAVE_DIALOG);
        int returnVal = chooser.showSaveDialog(getParent());
        if (returnVal == JFileDataStoreChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (file != null) {
                // The suffix check is case-sensitive, so "mapa.PNG" becomes "mapa.PNG.png".
                if (!file.getName().endsWith(".png")) {
                    file = new File(file.getPath() + ".png");
                }
                if (file.exists()) {
                    //Se pregunta si se debe o no sobreescribir el archivo existente.
                    int result = JOptionPane.showConfirmDialog(null,
                            "El archivo seleccionado ya existe. ¿Desea sobreescribirlo?",
                            "El archivo ya existe",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    // Any answer other than Yes returns with nothing changed.
                    if (result != JOptionPane.YES_OPTION) {
                        //Si el archivo existe y no se debe sobreescribir se retorna.
                        return;
                    }
                    file.delete();
                }

                BufferedImage image = (BufferedImage) mapPanel.getBaseImage();
                try {
                    // Write errors are only logged; the user gets no message.
                    ImageIO.write(image, "png", file);

                } catch (IOException ex) {
                    Logger.getLogger(MagnaMapPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Selecionar la ubicación donde se va a salvar.- se necesita la
     * ubicación para salvar el .shp generado.
     */
    public void saveTemp() {
        JFileDataStoreChooser chooser = new JFileDataStoreChooser("shp");
        chooser.setDialogType(JFileDataStoreChooser.SAVE_DIALOG);
        int returnVal = chooser.showSaveDialog(getParent());
        if (returnVal == JFileDataStoreChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (file != null) {
                // The suffix check is case-sensitive, as in saveJPG.
                if (!file.getName().endsWith(".shp")) {
                    file = new File(file.getPath() + ".shp");
                }
                if (file.exists()) {
                    //Se pregunta si se debe o no sobreescribir el archivo existente.
                    int result = JOptionPane.showConfirmDialog(null,
                            "El archivo seleccionado ya existe. ¿Desea sobreescribirlo?",
                            "El archivo ya existe",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    // Any answer other than Yes returns with nothing changed.
                    if (result != JOptionPane.YES_OPTION) {
                        //Si el archivo existe y no se debe sobreescribir se retorna.
                        return;
                    }
                    file.delete();
                }

                ShapefileDataStore shapeTemp = null;
                try {
                    SimpleFeatureType featureType = tempDataStore.getSchema();
                    URL urlFile = file.toURI().toURL();

                    shapeTemp = new ShapefileDataStore(urlFile);
                    // The shapefile takes its schema from the temporary collection, so the
                    // geometry and name attributes keep the same order.
                    shapeTemp.createSchema(featureType);


                    /*
                     * Write the features to the shapefile
                     */
                    FeatureStore featureStore = (FeatureStore) shapeTemp.getFeatureSource();
                    Transaction t = new DefaultTransaction();
                    featureStore.setTransaction(t);
                    try {
                        // Writes every feature currently held in the temporary collection.
                        featureStore.addFeatures(tempDataStore);
                        t.commit();
                    } finally {
                        t.close();
                    }
                } catch (MalformedURLException ex) {
                    Logger.getLogger(MagnaMapPanel.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(MagnaMapPanel.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    if (shapeTemp != null) {
                        shapeTemp.dispose();
                    }
                }
            }
        }
    }
}
