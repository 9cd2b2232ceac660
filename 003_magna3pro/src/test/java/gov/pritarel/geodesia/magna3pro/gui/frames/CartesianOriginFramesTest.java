package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.igaclib.util.SqliteUtilities;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;

import org.junit.Test;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;

/**
 * J6 and J7 from the main window's menu, on a copy of data/: create "PRUEBA" in Bogotá D.C.
 * (the town the origin panel offers first), then edit and delete it.
 */
public class CartesianOriginFramesTest extends GuiTestSupport {

    private static final double SECOND = 1 / 3600.0;

    /** 4°40'00"N 74°05'00"W, false north and east 100000, plane 2600, given in the datum. */
    private List<String> create(String datum) throws Exception {
        JInternalFrame frame = open(principal, "neworigin");
        List<JFormattedTextField> fields = all(frame, JFormattedTextField.class);
        run(() -> {
            button(frame, datum).doClick();
            String[] texts = {"PRUEBA", "4", "74", "40", "5"};
            for (int i = 0; i < texts.length; i++) {
                fields.get(i).setText(texts[i]);
            }
            Double[] values = {0.0, 0.0, 100000.0, 100000.0, 2600.0};
            for (int i = 0; i < values.length; i++) {
                fields.get(texts.length + i).setValue(values[i]);
            }
        });
        return run(button(frame, "Crear")::doClick);
    }

    /** The row named PRUEBA of the system (1 MAGNA-SIRGAS, 2 Bogotá) in Bogotá D.C., or null. */
    private CartesianOrigin stored(int system) throws Exception {
        config.getDataStore().beginTransaction(SqlJetTransactionMode.READ_ONLY);
        try {
            for (CartesianOrigin o : SqliteUtilities.getCartesianOrigin(config.getDataStore().getTable("ORIGENES_CART"), system, 11001L)) {
                if (o.getName().equals("PRUEBA")) {
                    return o;
                }
            }
            return null;
        } finally {
            config.getDataStore().commit();
        }
    }

    // Observatorio: 4°35'56.57"N 74°04'51.30"W in Bogotá, 4°35'46.32"N 74°04'39.03"W in MAGNA.
    private void assertBogotaTwin(CartesianOrigin magna, CartesianOrigin bogota) {
        assertEquals(10.25 * SECOND, bogota.getLatitude().getDecimal() - magna.getLatitude().getDecimal(), 0.05 * SECOND);
        assertEquals(12.27 * SECOND, Math.abs(bogota.getLongitude().getDecimal()) - Math.abs(magna.getLongitude().getDecimal()), 0.05 * SECOND);
    }

    @Test
    public void j6CreatedOriginIsStoredWithItsTwinAndOffered() throws Exception {
        assertEquals(singletonList("El origen cartesiano ha sido creado"), create("MAGNA-SIRGAS"));

        CartesianOrigin magna = stored(1);
        assertEquals(4 + 40 / 60.0, magna.getLatitude().getDecimal(), 1e-9);
        assertEquals(2600, stored(2).getMeanHeight(), 0);
        assertBogotaTwin(magna, stored(2));

        JInternalFrame single = open(principal, "puntoindividual");
        JComboBox<?> origins = all(all(single, CartesianOriginPanel.class).get(0), JComboBox.class).get(2);
        assertEquals("PRUEBA", origins.getItemAt(origins.getItemCount() - 1).toString());
    }

    @Test
    public void twinOfAnOriginGivenInBogotaIsOnMagna() throws Exception {
        // The arrival system was Bogotá again, so the twin was read on the Hayford ellipsoid.
        create("Datum Bogotá");
        assertBogotaTwin(stored(1), stored(2));
    }

    @Test
    public void j7UserOriginIsEditedAndDeleted() throws Exception {
        create("MAGNA-SIRGAS");
        JInternalFrame edit = open(principal, "editorigin");
        JComboBox<?> list = all(edit, JComboBox.class).get(0);
        assertEquals(1, list.getItemCount());
        assertEquals("PRUEBA", list.getItemAt(0).toString());

        DecimalTextField plane = all(edit, DecimalTextField.class).get(2);
        run(() -> plane.setValue(3000.0));
        assertEquals(singletonList("El origen cartesiano ha sido modificado"), run(button(edit, "Guardar")::doClick));
        assertEquals(3000, stored(1).getMeanHeight(), 0);
        assertEquals(3000, stored(2).getMeanHeight(), 0);

        edit = open(principal, "editorigin");
        assertEquals(singletonList("El origen cartesiano ha sido eliminado"), run(button(edit, "Eliminar")::doClick));
        // delete() moves on by itself, and next() skipped the second row of the pair.
        assertNull(stored(1));
        assertNull(stored(2));
    }
}
