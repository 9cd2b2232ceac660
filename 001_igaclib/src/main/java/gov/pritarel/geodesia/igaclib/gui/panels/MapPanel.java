package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.gui.panels.action.SelectAction;
import gov.pritarel.geodesia.igaclib.interfaces.DataModel;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JToolBar;

import org.geotools.factory.CommonFactoryFinder;
import org.geotools.factory.GeoTools;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.Envelope2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.map.MapViewport;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Rule;
import org.geotools.swing.JMapFrame;
import org.geotools.swing.JMapPane;
import org.geotools.swing.action.PanAction;
import org.geotools.swing.action.ResetAction;
import org.geotools.swing.action.ZoomInAction;
import org.geotools.swing.action.ZoomOutAction;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.identity.FeatureId;
import org.opengis.geometry.Envelope;

/**
 * Panel que administra las acciones de zoom, desplazamiento y exploración de elementos en un mapa de geotools.
 *
 */
public final class MapPanel extends JLayeredPane {
    private MapContent mapContent; //Mapa con info y capas que se despliega
    private JMapFrame mapFrame;
    private JMapPane mapPanel; //Contenedor del mapa
    private JToolBar toolBar; //Panel con botones
    private boolean isSelectable; //Si es seleccionable
    private int selectableLayer; //Índice de la capa seleccionable
    private Layer selectedLayer;  //Capa seleccionada
    private ButtonGroup cursorToolGrp;
    private SelectAction selectAction;
    private FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(GeoTools.getDefaultHints());
    private DataModel dataModel;

    public MapPanel(MapContent context) {
        // context must not be null; initComponents reads its viewport and bounds right away.
        mapContent = context;
        initComponents();
    }

    /**
     * Inicializar todos los objetos del panel con el map content.
     */
    public void initComponents() {
        mapFrame = new JMapFrame();
        mapPanel = mapFrame.getMapPane();
        MapViewport viewport = mapContent.getViewport();
        // The viewport starts with an empty screen area. The pane sets the real one once it has a
        // size.
        viewport.setScreenArea(new Rectangle());
        mapPanel.setMapContent(mapContent);
        mapPanel.setBackground(Color.WHITE);
        // JLayeredPane has no layout manager, so both children need explicit bounds. The toolbar
        // sits at y 10 to 50 and the map starts below it.
        mapPanel.setBounds(20, 50, 350, 350);
        Envelope env = mapContent.getMaxBounds();
        mapPanel.setDisplayArea(env);
        GTRenderer renderer = new StreamingRenderer();
        mapPanel.setRenderer(renderer);

        toolBar = new JToolBar();
        toolBar.setOrientation(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.setBounds(20, 10, 350, 40);

        cursorToolGrp = new ButtonGroup();

        // Zoom in button
        final JButton zoomInBtn = new JButton(new ZoomInAction(mapPanel));
        zoomInBtn.setToolTipText("Acercar");

        toolBar.add(zoomInBtn);
        cursorToolGrp.add(zoomInBtn);

        // Zoom out button
        final JButton zoomOutBtn = new JButton(new ZoomOutAction(mapPanel));
        zoomOutBtn.setToolTipText("Alejar");

        toolBar.add(zoomOutBtn);
        cursorToolGrp.add(zoomOutBtn);

        toolBar.addSeparator();

        // Pan button
        final JButton panBtn = new JButton(new PanAction(mapPanel));
        panBtn.setToolTipText("Desplazar mapa");

        toolBar.add(panBtn);
        cursorToolGrp.add(panBtn);

        toolBar.addSeparator();

        // Reset button
        final JButton resetBtn = new JButton(new ResetAction(mapPanel));
        resetBtn.setToolTipText("Expandir mapa");

        // Reset is not in cursorToolGrp; it acts once and is not a cursor tool.
        toolBar.add(resetBtn);

        add(toolBar, DEFAULT_LAYER);
        add(mapPanel, DEFAULT_LAYER);
        repaintMap();
    }

    public boolean isIsSelectable() {
        return isSelectable;
    }

    public void setIsSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        // The select button is added once, on the first call that turns selection on; later calls
        // only enable or disable it.
        if (selectAction != null) {
            selectAction.setEnabled(isSelectable);
            return;
        }
        if (!isSelectable) {
            return;
        }
        selectAction = new SelectAction(this);
        final JButton selectBtn = new JButton(selectAction);
        selectBtn.setToolTipText("Seleccionar");

        toolBar.add(selectBtn);
        cursorToolGrp.add(selectBtn);
    }

    public int getSelectableLayer() {
        return selectableLayer;
    }

    public void setSelectableLayer(int selectableLayer) {
        this.selectableLayer = selectableLayer;
        // The index must be within the layers list, or get throws IndexOutOfBoundsException.
        selectedLayer = mapContent.layers().get(selectableLayer);
    }

    /**
     * Hacer un zoom a una coordenada
     *
     * @param ellipsoidal
     */
    public void zoomtoCoordinate(EllipsoidalCoordinate ellipsoidal) {
        // Latitude becomes y and longitude x, so this assumes the map uses longitude-first axis
        // order.
        double y = ellipsoidal.getLatitude().getDecimal();
        double x = ellipsoidal.getLongitude().getDecimal();

        Rectangle paneArea = mapPanel.getBounds();
        DirectPosition2D mapPos = new org.geotools.geometry.DirectPosition2D(x, y);
        double newScale = 100;
        // Half-size is 0.1 * pane size / newScale, so a 350 x 350 pane gives 0.35 map units each
        // way: a 0.7 x 0.7 window centred on the coordinate. Only the distance to the corner
        // matters, not its sign.
        DirectPosition2D corner = new org.geotools.geometry.DirectPosition2D(
                mapPos.getX() - 0.1 * paneArea.getWidth() / newScale,
                mapPos.getY() + 0.1 * paneArea.getHeight() / newScale
        );
        Envelope2D newMapArea = new Envelope2D();
        newMapArea.setFrameFromCenter(mapPos, corner);
        mapPanel.setDisplayArea(newMapArea);
    }

    /**
     * Repintar mapa
     */
    public void repaintMap() {
        // The current display area is kept, so zoom, pan or zoomtoCoordinate survive a repaint.
        // The full extent is only used while no display area has been set yet.
        ReferencedEnvelope area = mapPanel.getDisplayArea();
        if (area == null || area.isNull()) {
            mapPanel.reset();
        } else {
            mapPanel.setDisplayArea(area);
        }
        mapPanel.repaint();
    }

    /**
     * Traer la capa seleccionada
     *
     * @return {Layer} Capa
     */
    public Layer getSelectedLayer() {
        return selectedLayer;
    }

    /**
     * Seleccionar una capa y almacenarla en una propiedad local
     *
     * @param selectedLayer
     */
    public void setSelectedLayer(Layer selectedLayer) {
        this.selectedLayer = selectedLayer;

        int count = 0;
        // If the layer is not in the map, selectableLayer keeps its old value. If it is there more
        // than once, the last index wins.
        for (Layer layer : mapContent.layers()) {
            if (layer.equals(selectedLayer)) {
                selectableLayer = count;
            }
            count++;
        }
    }

    public JMapPane getMapPanel() {
        return mapPanel;
    }

    public void setMapPanel(JMapPane mapPanel) {
        this.mapPanel = mapPanel;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Vaciar el filtro de la regla de selección de la capa seleccionada
     */
    public void clean() {
        Set<FeatureId> IDs = new HashSet<FeatureId>();
        // Needs selectedLayer set through setSelectableLayer or setSelectedLayer first. Only the
        // first FeatureTypeStyle is searched.
        FeatureTypeStyle fts = selectedLayer.getStyle().featureTypeStyles().get(0);
        for (Rule rule : fts.rules()) {
            if ("Seleccion".equals(rule.getName())) {
                // An id filter with an empty set matches no features, so the selection rule draws
                // nothing. The map repaints once for each rule named this way.
                rule.setFilter(ff.id(IDs));
                repaintMap();
            }
        }
    }
}
