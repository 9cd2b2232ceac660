// Stands in for GeoTools' org.geotools.swing.JMapPane: a panel that draws its MapContent with the renderer
// in the display area of the content's viewport and hands mouse events to the current cursor tool.
package org.geotools.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import javax.swing.JPanel;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;
import org.geotools.map.MapViewport;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.swing.event.MapMouseEvent;
import org.geotools.swing.tool.CursorTool;
import org.opengis.geometry.Envelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class JMapPane extends JPanel {

    private MapContent mapContent;
    private GTRenderer renderer = new StreamingRenderer();
    private CursorTool cursorTool;
    // Display area asked for before the map content is set.
    private Rectangle2D pendingArea;
    private BufferedImage baseImage;
    private boolean redraw = true;
    private final Point imageOrigin = new Point();
    private Point dragStart;
    private Rectangle dragBox;

    public JMapPane() {
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                dragStart = e.getPoint();
                if (cursorTool != null) {
                    cursorTool.onMousePressed(new MapMouseEvent(JMapPane.this, e));
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (cursorTool != null) {
                    if (cursorTool.drawDragBox()) {
                        dragBox = new Rectangle(dragStart);
                        dragBox.add(e.getPoint());
                        repaint();
                    }
                    cursorTool.onMouseDragged(new MapMouseEvent(JMapPane.this, e));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dragBox = null;
                if (cursorTool != null) {
                    cursorTool.onMouseReleased(new MapMouseEvent(JMapPane.this, e));
                }
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public MapContent getMapContent() {
        return mapContent;
    }

    public void setMapContent(MapContent content) {
        mapContent = content;
        renderer.setMapContent(content);
        if (pendingArea != null) {
            content.getViewport().setBounds(pendingArea);
            pendingArea = null;
        } else if (content.getViewport().getBounds() == null) {
            content.getViewport().setBounds(rectangle(content.getMaxBounds()));
        }
        refresh();
    }

    public GTRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(GTRenderer renderer) {
        this.renderer = renderer;
        renderer.setMapContent(mapContent);
        refresh();
    }

    public void setDisplayArea(Envelope envelope) {
        if (mapContent == null) {
            // The envelope's own CRS is ignored, while GeoTools' JMapPane reprojects an envelope
            // given in another CRS to the map's.
            pendingArea = rectangle(envelope);
        } else {
            mapContent.getViewport().setBounds(rectangle(envelope));
            refresh();
        }
    }

    // The area shown; a null envelope while none is set.
    public ReferencedEnvelope getDisplayArea() {
        Rectangle2D area = mapContent == null ? pendingArea : mapContent.getViewport().getBounds();
        CoordinateReferenceSystem crs = mapContent == null ? null : mapContent.getCoordinateReferenceSystem();
        return area == null ? new ReferencedEnvelope(crs) : new ReferencedEnvelope(area, crs);
    }

    // Shows the full extent of the layers.
    public void reset() {
        if (mapContent != null) {
            setDisplayArea(mapContent.getMaxBounds());
        }
    }

    public AffineTransform getScreenToWorldTransform() {
        return mapContent == null ? null : mapContent.getViewport().getScreenToWorld();
    }

    public void setCursorTool(CursorTool tool) {
        cursorTool = tool;
        // A null tool throws here, whereas GeoTools' JMapPane accepts null to clear the cursor
        // tool.
        tool.setMapPane(this);
        setCursor(tool.getCursor());
    }

    // Shifts the last image while the map is dragged.
    public void moveImage(int dx, int dy) {
        imageOrigin.translate(dx, dy);
        repaint();
    }

    // The image last drawn on the pane (null before the first paint).
    public RenderedImage getBaseImage() {
        return baseImage;
    }

    private void refresh() {
        redraw = true;
        repaint();
    }

    private static Rectangle2D rectangle(Envelope e) {
        return new Rectangle2D.Double(e.getMinimum(0), e.getMinimum(1),
                e.getMaximum(0) - e.getMinimum(0), e.getMaximum(1) - e.getMinimum(1));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle area = new Rectangle(getWidth(), getHeight());
        if (mapContent == null || area.isEmpty()) {
            return;
        }
        MapViewport viewport = mapContent.getViewport();
        if (redraw || baseImage == null || !area.equals(viewport.getScreenArea())) {
            viewport.setScreenArea(area);
            baseImage = new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = baseImage.createGraphics();
            g2.setColor(getBackground());
            g2.fill(area);
            if (viewport.getWorldToScreen() != null) {
                // The renderer runs on the painting thread and blocks until done, while GeoTools'
                // JMapPane renders in a background task.
                renderer.paint(g2, area, viewport.getWorldToScreen());
            }
            g2.dispose();
            redraw = false;
            imageOrigin.setLocation(0, 0);
        }
        g.drawImage(baseImage, imageOrigin.x, imageOrigin.y, null);
        if (dragBox != null) {
            g.setXORMode(Color.WHITE);
            g.drawRect(dragBox.x, dragBox.y, dragBox.width, dragBox.height);
            g.setPaintMode();
        }
    }
}
