/*
 * Shows the sheet codes of one location for ten map scales, from 1:500000 down to 1:500, in
 * read-only text fields under a titled border. initComponents builds ten label and field pairs
 * placed by absolute bounds in two rows of five, with the five larger scales on the first row.
 * setSheets copies a ten-element array into the fields in scale order, and clean empties them.
 * Neither method computes a code, so the values always come from the caller. The MagnaConfig given
 * to the constructor is kept in a field.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.conversion;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.border.TitledBorder;

/**
 * Panel type to show the IGAC sheets for each scale.
 */
public class SheetPanel extends JLayeredPane {



    /**
     * One caption per scale; the number in each name follows the scale, so sheet500Label is
     * 1:500000 and sheet0Label is 1:500.
     */
    private JLabel sheet500Label;
    private JLabel sheet200Label;
    private JLabel sheet100Label;
    private JLabel sheet50Label;
    private JLabel sheet25Label;
    private JLabel sheet10Label;
    private JLabel sheet5Label;
    private JLabel sheet2Label;
    private JLabel sheet1Label;
    private JLabel sheet0Label;


    /**
     * One read-only field per scale, named like the labels above; setSheets and clean address them
     * in the same fixed order.
     */
    private JFormattedTextField sheet500TextField;
    private JFormattedTextField sheet200TextField;
    private JFormattedTextField sheet100TextField;
    private JFormattedTextField sheet50TextField;
    private JFormattedTextField sheet25TextField;
    private JFormattedTextField sheet10TextField;
    private JFormattedTextField sheet5TextField;
    private JFormattedTextField sheet2TextField;
    private JFormattedTextField sheet1TextField;
    private JFormattedTextField sheet0TextField;


    private MagnaConfig magnaCofig;


    /**
     * Font family, styles and size shared by the bold border title and the plain-styled labels and
     * fields.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int count = 0;

    //Constructor
    public SheetPanel(MagnaConfig config) {

        this.magnaCofig = config;
        initComponents();
    }

    /**
     * Method to do initComponents of a SheetPanel.
     */
    public void initComponents() {

        // The bold font is used only for the border title; the labels and fields each get their
        // own plain font of the same size.
        Font myTitled = new Font(nameT, styleB, size);

        this.setBorder(BorderFactory.createTitledBorder(null, "Planchas IGAC - Origen Nacional", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));



        // First row at y 25 holds 1:500000 to 1:25000 and second row at y 65 holds 1:10000 to
        // 1:500; the columns start at x 10, 150, 295, 430 and 560, and each label is 45 wide.
        sheet500Label = new JLabel("1:500000");
        sheet500Label.setBounds(10, 25, 45, 20);
        sheet500Label.setFont(new Font(nameS, styleP, size));
        sheet200Label = new JLabel("1:200000");
        sheet200Label.setBounds(150, 25, 45, 20);
        sheet200Label.setFont(new Font(nameS, styleP, size));
        sheet100Label = new JLabel("1:100000");
        sheet100Label.setBounds(295, 25, 45, 20);
        sheet100Label.setFont(new Font(nameS, styleP, size));
        sheet50Label = new JLabel("1:50000");
        sheet50Label.setBounds(430, 25, 45, 20);
        sheet50Label.setFont(new Font(nameS, styleP, size));
        sheet25Label = new JLabel("1:25000");
        sheet25Label.setBounds(560, 25, 45, 20);
        sheet25Label.setFont(new Font(nameS, styleP, size));
        sheet10Label = new JLabel("1:10000");
        sheet10Label.setBounds(10, 65, 45, 20);
        sheet10Label.setFont(new Font(nameS, styleP, size));
        sheet5Label = new JLabel("1:5000");
        sheet5Label.setBounds(150, 65, 45, 20);
        sheet5Label.setFont(new Font(nameS, styleP, size));
        sheet2Label = new JLabel("1:2000");
        sheet2Label.setBounds(295, 65, 45, 20);
        sheet2Label.setFont(new Font(nameS, styleP, size));
        sheet1Label = new JLabel("1:1000");
        sheet1Label.setBounds(430, 65, 45, 20);
        sheet1Label.setFont(new Font(nameS, styleP, size));
        sheet0Label = new JLabel("1:500");
        sheet0Label.setBounds(560, 65, 45, 20);
        sheet0Label.setFont(new Font(nameS, styleP, size));

        // Each field sits just right of its label in the same row, for example the 1:500000 label
        // at x 10 with width 45 and its field at x 60 with width 75; moving a column means moving
        // both.
        sheet500TextField = new JFormattedTextField();
        sheet500TextField.setBounds(60, 25, 75, 22);
        // Non-editable fields can still be selected and copied but not typed into, so the codes
        // shown change only through setSheets or clean.
        sheet500TextField.setEditable(false);
        // The white background is set explicitly so the read-only fields don't take the background
        // the look and feel gives non-editable fields.
        sheet500TextField.setBackground(Color.WHITE);
        sheet500TextField.setFont(new Font(nameS, styleP, size));
        sheet200TextField = new JFormattedTextField();
        sheet200TextField.setBounds(200, 25, 75, 22);
        sheet200TextField.setEditable(false);
        sheet200TextField.setBackground(Color.WHITE);
        sheet200TextField.setFont(new Font(nameS, styleP, size));
        sheet100TextField = new JFormattedTextField();
        sheet100TextField.setBounds(345, 25, 75, 22);
        sheet100TextField.setEditable(false);
        sheet100TextField.setBackground(Color.WHITE);
        sheet100TextField.setFont(new Font(nameS, styleP, size));
        sheet50TextField = new JFormattedTextField();
        sheet50TextField.setBounds(475, 25, 75, 22);
        sheet50TextField.setEditable(false);
        sheet50TextField.setBackground(Color.WHITE);
        sheet50TextField.setFont(new Font(nameS, styleP, size));
        sheet25TextField = new JFormattedTextField();
        sheet25TextField.setBounds(605, 25, 75, 22);
        sheet25TextField.setEditable(false);
        sheet25TextField.setBackground(Color.WHITE);
        sheet25TextField.setFont(new Font(nameS, styleP, size));
        sheet10TextField = new JFormattedTextField();
        sheet10TextField.setBounds(60, 65, 75, 22);
        sheet10TextField.setEditable(false);
        sheet10TextField.setBackground(Color.WHITE);
        sheet10TextField.setFont(new Font(nameS, styleP, size));
        sheet5TextField = new JFormattedTextField();
        sheet5TextField.setBounds(200, 65, 75, 22);
        sheet5TextField.setEditable(false);
        sheet5TextField.setBackground(Color.WHITE);
        sheet5TextField.setFont(new Font(nameS, styleP, size));
        sheet2TextField = new JFormattedTextField();
        sheet2TextField.setBounds(345, 65, 75, 22);
        sheet2TextField.setEditable(false);
        sheet2TextField.setBackground(Color.WHITE);
        sheet2TextField.setFont(new Font(nameS, styleP, size));
        sheet1TextField = new JFormattedTextField();
        sheet1TextField.setBounds(475, 65, 75, 22);
        sheet1TextField.setEditable(false);
        sheet1TextField.setBackground(Color.WHITE);
        sheet1TextField.setFont(new Font(nameS, styleP, size));
        sheet0TextField = new JFormattedTextField();
        sheet0TextField.setBounds(605, 65, 75, 22);
        sheet0TextField.setEditable(false);
        sheet0TextField.setBackground(Color.WHITE);
        sheet0TextField.setFont(new Font(nameS, styleP, size));

        // JLayeredPane has no layout manager by default, so these components keep the bounds set
        // above; all of them share DEFAULT_LAYER, so none is drawn over another by layer.
        this.add(sheet500Label, DEFAULT_LAYER);
        this.add(sheet200Label, DEFAULT_LAYER);
        this.add(sheet100Label, DEFAULT_LAYER);
        this.add(sheet50Label, DEFAULT_LAYER);
        this.add(sheet25Label, DEFAULT_LAYER);
        this.add(sheet10Label, DEFAULT_LAYER);
        this.add(sheet5Label, DEFAULT_LAYER);
        this.add(sheet2Label, DEFAULT_LAYER);
        this.add(sheet1Label, DEFAULT_LAYER);
        this.add(sheet0Label, DEFAULT_LAYER);
        this.add(sheet500TextField, DEFAULT_LAYER);
        this.add(sheet200TextField, DEFAULT_LAYER);
        this.add(sheet100TextField, DEFAULT_LAYER);
        this.add(sheet50TextField, DEFAULT_LAYER);
        this.add(sheet25TextField, DEFAULT_LAYER);
        this.add(sheet10TextField, DEFAULT_LAYER);
        this.add(sheet5TextField, DEFAULT_LAYER);
        this.add(sheet2TextField, DEFAULT_LAYER);
        this.add(sheet1TextField, DEFAULT_LAYER);
        this.add(sheet0TextField, DEFAULT_LAYER);

    }

    /**
     * Method to load sheets in Text Field.
     */
    public void setSheets(String[] sheets) {

        // The array must have at least ten entries in scale order, largest first: index 0 is
        // 1:500000, 1 is 1:200000, 2 is 1:100000, 3 is 1:50000, 4 is 1:25000, 5 is 1:10000, 6 is
        // 1:5000, 7 is 1:2000, 8 is 1:1000 and 9 is 1:500. A shorter array throws
        // ArrayIndexOutOfBoundsException after filling the fields before the missing index, a null
        // array throws NullPointerException, and entries past index 9 are ignored.
        sheet500TextField.setText(sheets[0]);
        sheet200TextField.setText(sheets[1]);
        sheet100TextField.setText(sheets[2]);
        sheet50TextField.setText(sheets[3]);
        sheet25TextField.setText(sheets[4]);
        sheet10TextField.setText(sheets[5]);
        sheet5TextField.setText(sheets[6]);
        sheet2TextField.setText(sheets[7]);
        sheet1TextField.setText(sheets[8]);
        sheet0TextField.setText(sheets[9]);

    }

    public void clean() {
        // Setting null text removes the old content, so all ten fields end up empty, the same
        // state they had when first built.
        sheet500TextField.setText(null);
        sheet200TextField.setText(null);
        sheet100TextField.setText(null);
        sheet50TextField.setText(null);
        sheet25TextField.setText(null);
        sheet10TextField.setText(null);
        sheet5TextField.setText(null);
        sheet2TextField.setText(null);
        sheet1TextField.setText(null);
        sheet0TextField.setText(null);

    }
}
