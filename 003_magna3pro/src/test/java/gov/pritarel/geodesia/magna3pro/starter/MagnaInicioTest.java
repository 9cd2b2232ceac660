package gov.pritarel.geodesia.magna3pro.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import gov.pritarel.geodesia.magna3pro.gui.frames.PrincipalFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.cartesianorigin.EditOriginPanel;

import java.awt.Frame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Starts the program as main does, on a copy of data/, and opens a module from its menu.
 */
public class MagnaInicioTest {

    @Test
    public void startsMainWindowAndOpensFrameFromMenu() throws Exception {
        GuiTestSupport.useDataCopy();
        MagnaInicio.main(new String[0]);

        PrincipalFrame principal = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof PrincipalFrame && f.isVisible()) {
                principal = (PrincipalFrame) f;
            }
        }
        JMenuBar bar = principal.getJMenuBar();
        int menus = 0;
        JMenuItem edit = null;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu != null) {
                menus++;
                for (int j = 0; j < menu.getItemCount(); j++) {
                    if ("editorigin".equals(menu.getItem(j).getActionCommand())) {
                        edit = menu.getItem(j);
                    }
                }
            }
        }
        assertEquals(8, menus);

        assertTrue(GuiTestSupport.run(edit::doClick).isEmpty());
        JInternalFrame[] frames = ((JDesktopPane) principal.getContentPane()).getAllFrames();
        assertEquals(1, frames.length);
        assertTrue(frames[0] instanceof EditOriginPanel && frames[0].isVisible());
        principal.dispose();
    }
}
