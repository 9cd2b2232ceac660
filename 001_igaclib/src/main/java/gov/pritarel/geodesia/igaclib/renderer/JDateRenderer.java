/*
 * Renders a table cell by returning the cell's own value cast to JComponent, so every cell in a
 * table using it must hold a Swing component.
 */
package gov.pritarel.geodesia.igaclib.renderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class JDateRenderer implements TableCellRenderer{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
        return (JComponent)table.getValueAt(row, column);
    }

}
