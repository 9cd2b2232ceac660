/*
 * GeoTools cursor tool that selects one feature of the map panel's selected layer when the mouse
 * is pressed. The click becomes a small screen box, which is mapped to world coordinates and used
 * as a bounding-box filter on the layer's feature source. The first matching feature is passed to
 * the panel's DataModel, and its id becomes the filter of the layer style's "Seleccion" rule.
 * Drags and releases do nothing, and no drag box is drawn. The layer field is overwritten on each
 * press and is also what displaySelectedFeatures styles.
 */
package gov.pritarel.geodesia.igaclib.gui.panels.tool;

import gov.pritarel.geodesia.igaclib.gui.panels.MapPanel;
import gov.pritarel.geodesia.igaclib.interfaces.DataModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.factory.GeoTools;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.Layer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Rule;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.identity.FeatureId;

/**
 * A tool for selecting a feature of the selected layer from a MapPane by
 * clicking on it
 */
public final class SelectTool extends CursorTool {

  public static final String TOOL_NAME = "Selecionar";
  public static final String TOOL_TIP = "Seleccionar entidad geogr\u00e1fica";
  public static final String CURSOR_IMAGE
    = "/gov/pritarel/geodesia/igaclib/images/info.png";
  /**
   * Pixel of the cursor image that marks the click position.
   */
  public static final Point CURSOR_HOTSPOT
    = new Point(15, 15);
  public static final String ICON_IMAGE
    = "/gov/pritarel/geodesia/igaclib/images/info.png";
  private Cursor cursor;
  /**
   * One factory shared by the bbox filter and the id filter.
   */
  private FilterFactory2 ff
    = CommonFactoryFinder.getFilterFactory2(GeoTools.getDefaultHints());

  /**
   * Set from the panel on each press, or through setLayer; displaySelectedFeatures needs it set
   * first.
   */
  private Layer layer;
  private MapPanel panel;

  /**
   * Constructor: loads cursor from image file
   */
  public SelectTool(MapPanel panel) {
    Toolkit tk = Toolkit.getDefaultToolkit();
    ImageIcon imgIcon = new ImageIcon(this.getClass().getResource(CURSOR_IMAGE));
    // The tool name doubles as the cursor's accessible name.
    cursor = tk.createCustomCursor(imgIcon.getImage(), CURSOR_HOTSPOT, TOOL_NAME);
    this.panel = panel;
  }

  @Override
  public void onMousePressed(MapMouseEvent ev) {
    selectFeature(ev);
  }

  @Override
  public void onMouseDragged(MapMouseEvent ev) {

  }

  @Override
  public void onMouseReleased(MapMouseEvent ev) {

  }

  @Override
  public Cursor getCursor() {
    return cursor;
  }

  @Override
  public boolean drawDragBox() {
    return false;
  }

  private void selectFeature(MapMouseEvent ev) {

    try {

      Point screenPos = ev.getPoint();

      // A 4x4 pixel pick box centred on the click. For a click at (100,100) it spans x 98 to 102
      // and y 98 to 102.
      Rectangle screenRect = new Rectangle(screenPos.x - 2, screenPos.y - 2, 4, 4);

      AffineTransform screenToWorld = getMapPane().getScreenToWorldTransform();

      // The transform may scale or flip the box, so its world bounds are taken as an axis-aligned
      // rectangle.
      Rectangle2D worldRect = screenToWorld.createTransformedShape(screenRect).getBounds2D();
      // The envelope is tagged with the map content's CRS so the filter compares it in that
      // system.
      ReferencedEnvelope bbox = new ReferencedEnvelope(
        worldRect,
        getMapPane().getMapContent().getCoordinateReferenceSystem());

      layer = panel.getSelectedLayer();

      SimpleFeatureSource source = (SimpleFeatureSource) layer.getFeatureSource();
      GeometryDescriptor geomDesc = source.getSchema().getGeometryDescriptor();
      String geometryAttributeName = geomDesc.getLocalName();

      // Matches features whose geometry attribute intersects the pick box.
      Filter filter = ff.bbox(ff.property(geometryAttributeName), bbox);

      SimpleFeatureCollection selectedFeatures = source.getFeatures(filter);
      SimpleFeatureIterator i = selectedFeatures.features();

      Set<FeatureId> IDs = new HashSet<FeatureId>();

      try {
        // Only the first feature the iterator returns is used; other features under the box are
        // ignored, and an empty result changes neither the model nor the style.
        if (selectedFeatures.size() > 0) {
          if (i.hasNext()) {
            SimpleFeature feature = i.next();
            IDs.add(feature.getIdentifier());
            DataModel model = panel.getDataModel();
            model.dataChanged(feature);
            displaySelectedFeatures(IDs);
          }

        }
      } finally {
        // Closed in finally so the iterator's resources are released even if the model or styling
        // step throws.
        i.close();
      }

    } catch (IOException ex) {
      // Read failures are logged and the selection is left unchanged.
      Logger.getLogger(SelectTool.class.getName()).log(Level.SEVERE, null, ex);
    }

  }

  public void displaySelectedFeatures(Set<FeatureId> IDs) {
    // Only the first FeatureTypeStyle of the layer's style is searched.
    FeatureTypeStyle fts = layer.getStyle().featureTypeStyles().get(0);

    for (Rule rule : fts.rules()) {
      if (rule.getName().equals("Seleccion")) {
        // An id filter makes the rule draw only the given features; with several rules named
        // "Seleccion", each gets the same filter.
        rule.setFilter(ff.id(IDs));
      }
    }

  }

  public Layer getLayer() {
    return layer;
  }

  public void setLayer(Layer layer) {
    this.layer = layer;
  }

}
