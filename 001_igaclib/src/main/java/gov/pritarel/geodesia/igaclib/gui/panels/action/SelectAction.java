package gov.pritarel.geodesia.igaclib.gui.panels.action;

import gov.pritarel.geodesia.igaclib.gui.panels.MapPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.tool.SelectTool;

import java.awt.event.ActionEvent;

import org.geotools.swing.action.MapAction;

/**
 * Switches the map pane's cursor tool to a SelectTool when the action fires.
 */
public class SelectAction extends MapAction {
    
    private MapPanel panel;

    /**
     * *
     * @param mapPane the map panel to which this tool is connected
     */
    public SelectAction(MapPanel mapPane) {
        this(mapPane, false);
    }

    /**
     * *
     * @param mapPane the map panel to which this tool is connected
     */
    public SelectAction(MapPanel mapPane, boolean showToolName) {
        this.panel = mapPane;
        String toolName = showToolName ? "Selecionar" : null;
        super.init(mapPane.getMapPanel(),
                toolName,
                "Seleccionar entidad geográfica",
                "/gov/pritarel/geodesia/igaclib/images/info.png");
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Each activation builds a new SelectTool on the stored panel and replaces whatever cursor
        // tool the map pane had.
        getMapPane().setCursorTool(new SelectTool(panel));
    }
}
