/*
 * Shows six label and combo box rows through which the user maps file columns to ID, north, east,
 * height, tracking date and reference date. setColumnList fills every combo with the same column
 * names and enables them. getSelectionList returns their selected indexes in a fixed order for the
 * reader. Each combo change revalidates the panel: north and east must both be off index 0, and
 * the result is pushed to this panel and to the enclosing StartingTypeArchivePane before
 * Validations.validateButton runs. setShowHeight and setShowDate hide rows and shift the height
 * row.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive;

import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.MagnaArchive;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.border.TitledBorder;

/**
 * coordinate panel
 * Swing panel with combo boxes for choosing which file columns hold the ID, north,
 * east, height, tracking date and reference date of the coordinates
 */

public class Coordinate2DArchive extends MagnaArchive implements ActionListener{
    private JLabel eastLabel;
    private JLabel northLabel;
    private JLabel heightLabel;
    private JLabel idLabel;
    private JLabel dateRasLabel;
    private JLabel dateRefLabel;
    private JComboBox northComboBox;
    private JComboBox eastComboBox;
    private JComboBox heightComboBox;
    private JComboBox idComboBox;
    private JComboBox dateRasComboBox;
    private JComboBox dateRefComboBox;
    /**
     * Last list given to setColumnList; all six models are built from it.
     */
    private List<String> columnList;
    /**
     * Rebuilt on every getSelectionList call, so it reflects the combos at that moment.
     */
    private List<Integer> selectionList;
    private DefaultComboBoxModel idComboBoxModel;
    private DefaultComboBoxModel eastComboBoxModel;
    private DefaultComboBoxModel heightComboBoxModel;
    private DefaultComboBoxModel northComboBoxModel;
    private DefaultComboBoxModel dateRasComboBoxModel;
    private DefaultComboBoxModel dateRefComboBoxModel;
    String nameT="Gill Sans";       // Title Font Name
    String nameS="Swiss 721";       // Small Font Name
    int styleB=Font.BOLD;           // Bold style for the text
    int styleP=Font.PLAIN;          // Normal style
    int size=11;                    // Font size for the fields
    /**
     * Creates new form Coordinate2DArchive
     * 
     */
    public Coordinate2DArchive(MagnaConfig config){
        super(config);
        initComponents();
    }

    private void initComponents() {
        Font myfont=new Font(nameT,styleB,size);
        setBorder(BorderFactory.createTitledBorder(null, "Opciones Archivo", 
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION,
            myfont));
        idLabel=new JLabel("ID:");
        idLabel.setBounds(10,30,90,20);
        idLabel.setFont(new Font(nameS,styleP,size));
        northLabel=new JLabel("Norte:");
        northLabel.setBounds(10,60,90,20);
        northLabel.setFont(new Font(nameS,styleP,size));
        eastLabel=new JLabel("Este:");
        eastLabel.setBounds(10,90,90,20);   
        eastLabel.setFont(new Font(nameS,styleP,size));
        heightLabel=new JLabel("Altura:");
        heightLabel.setBounds(10,120,90,20);  
        heightLabel.setFont(new Font(nameS,styleP,size));
        dateRasLabel=new JLabel("F.Rastreo:");
        dateRasLabel.setBounds(10,150,90,20);  
        dateRasLabel.setFont(new Font(nameS,styleP,size));
        dateRefLabel=new JLabel("F.Referencia:");
        dateRefLabel.setBounds(10,180,90,20); 
        dateRefLabel.setFont(new Font(nameS,styleP,size));
        idComboBox=new JComboBox();
        idComboBox.setBounds(80,30,90,20);
        // Each combo starts disabled and empty until setColumnList supplies column names.
        idComboBox.setEnabled(false);
        // All six combos share this listener, so a change in any of them reruns validation.
        idComboBox.addActionListener(this);
        idComboBox.setFont(new Font(nameS,styleP,size));
        northComboBox=new JComboBox();
        northComboBox.setBounds(80,60,90,20);
        northComboBox.setEnabled(false);
        northComboBox.addActionListener(this);
        northComboBox.setFont(new Font(nameS,styleP,size));
        eastComboBox=new JComboBox();
        eastComboBox.setBounds(80,90,90,20);
        eastComboBox.setEnabled(false);
        eastComboBox.addActionListener(this);        
        eastComboBox.setFont(new Font(nameS,styleP,size));        
        heightComboBox=new JComboBox();
        heightComboBox.setBounds(80,120,90,20);
        heightComboBox.setEnabled(false);
        heightComboBox.addActionListener(this);        
        heightComboBox.setFont(new Font(nameS,styleP,size));        
        dateRasComboBox=new JComboBox();
        dateRasComboBox.setBounds(80,150,90,20);
        dateRasComboBox.setEnabled(false);
        dateRasComboBox.addActionListener(this);        
        dateRasComboBox.setFont(new Font(nameS,styleP,size));        
        dateRefComboBox=new JComboBox();
        dateRefComboBox.setBounds(80,180,90,20);
        dateRefComboBox.setEnabled(false);
        dateRefComboBox.addActionListener(this);        
        dateRefComboBox.setFont(new Font(nameS,styleP,size));
        add(eastLabel, JLayeredPane.DEFAULT_LAYER);
        add(eastComboBox, JLayeredPane.DEFAULT_LAYER);
        add(northLabel, JLayeredPane.DEFAULT_LAYER);
        add(northComboBox, JLayeredPane.DEFAULT_LAYER);
        add(idLabel, JLayeredPane.DEFAULT_LAYER);
        add(idComboBox, JLayeredPane.DEFAULT_LAYER);
        add(heightLabel, JLayeredPane.DEFAULT_LAYER);
        add(heightComboBox, JLayeredPane.DEFAULT_LAYER);
        add(dateRasLabel, JLayeredPane.DEFAULT_LAYER);
        add(dateRasComboBox, JLayeredPane.DEFAULT_LAYER);
        add(dateRefLabel, JLayeredPane.DEFAULT_LAYER);
        add(dateRefComboBox, JLayeredPane.DEFAULT_LAYER);
    }
    /**
     * sets need for showing or hiding  z coordinate information
     * @param height
     */
    public void setShowHeight(boolean height) {
        // The height flag is stored along with the visibility change; actionPerformed also treats
        // a hidden height combo as no height.
        this.setHeight(height);
        heightLabel.setVisible(height);
        heightComboBox.setVisible(height);
    }
    /**
     * sets need for showing or hiding the date columns, moving the height row below them
     * @param date
     */ 
    public void setShowDate(boolean date) {
        this.setDate(date);      
        dateRasLabel.setVisible(date);
        dateRasComboBox.setVisible(date);
        // The date rows always take the 120 and 150 positions here, replacing their constructor
        // positions of 150 and 180.
        dateRasLabel.setBounds(10,120,90,20);  
        dateRasComboBox.setBounds(80,120,90,20);
        dateRefLabel.setVisible(date);
        dateRefComboBox.setVisible(date);
        dateRefLabel.setBounds(10,150,90,20);  
        dateRefComboBox.setBounds(80,150,90,20); 
        // With dates shown, height moves to 180 below them; with dates hidden it returns to 120,
        // the slot of the hidden tracking-date row.
        if(date){
            heightLabel.setBounds(10,180,90,20);  
            heightComboBox.setBounds(80,180,90,20);
        } else if (!date){
            heightLabel.setBounds(10,120,90,20);  
            heightComboBox.setBounds(80,120,90,20);
        }
    }

    @Override
    public void setColumnList(List<String> columns) {
        columnList=columns;
        idComboBox.removeAllItems();
        // Each combo gets its own model from a fresh array, so selections stay independent. A
        // DefaultComboBoxModel built from a non-empty array selects its first element, so every
        // combo ends at index 0, which actionPerformed treats as not chosen.
        idComboBoxModel=new DefaultComboBoxModel(columnList.toArray());
        idComboBox.setModel(idComboBoxModel);
        idComboBox.setEnabled(true);
        eastComboBox.removeAllItems();
        eastComboBoxModel=new DefaultComboBoxModel(columnList.toArray());
        eastComboBox.setModel(eastComboBoxModel);
        eastComboBox.setEnabled(true);
        northComboBox.removeAllItems();
        northComboBoxModel=new DefaultComboBoxModel(columnList.toArray());
        northComboBox.setModel(northComboBoxModel);
        northComboBox.setEnabled(true);
        heightComboBox.removeAllItems();
        heightComboBoxModel=new DefaultComboBoxModel(columnList.toArray());
        heightComboBox.setModel(heightComboBoxModel);
        heightComboBox.setEnabled(true);
        dateRasComboBox.removeAllItems();
        dateRasComboBoxModel=new DefaultComboBoxModel(columnList.toArray());
        dateRasComboBox.setModel(dateRasComboBoxModel);
        dateRasComboBox.setEnabled(true);
        dateRefComboBox.removeAllItems();
        dateRefComboBoxModel=new DefaultComboBoxModel(columnList.toArray());
        dateRefComboBox.setModel(dateRefComboBoxModel);
        dateRefComboBox.setEnabled(true);
    }

    @Override
    public List<Integer> getSelectionList() {
        doSeleccionList();
        return selectionList;
    }
    /**
     * Builds the list of numbers that represent the choosen column numbers for the given archive
     * This information can be use in order to permit the Reader jobs to get the associated column information
     */
    private void doSeleccionList() {
        // Selected column indexes in the order id, north, east, height, tracking date, reference date
        selectionList=new ArrayList<Integer>();
        // JComboBox reports -1 for a combo with nothing selected, such as before setColumnList or
        // after an empty column list.
        selectionList.add(idComboBox.getSelectedIndex());
        selectionList.add(northComboBox.getSelectedIndex());
        selectionList.add(eastComboBox.getSelectedIndex());
        selectionList.add(heightComboBox.getSelectedIndex());
        selectionList.add(dateRasComboBox.getSelectedIndex());
        selectionList.add(dateRefComboBox.getSelectedIndex());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() instanceof JComboBox){
            int posN,posE,posH;
            posN=northComboBox.getSelectedIndex();
            posE=eastComboBox.getSelectedIndex();
            posH=heightComboBox.getSelectedIndex();
            // Index 0 counts as not chosen. For example, north at 2 and east at 3 makes the panel
            // valid, while either at 0 makes it invalid; the ID, height and date combos play no
            // part here.
            if(posN!=0 && posE!=0){ 
                this.setValidate(true);
                Container container=getParent();
                // Walks up the parent chain to the enclosing StartingTypeArchivePane so that
                // panel's validity follows this one.
                while(!(container instanceof StartingTypeArchivePane)){
                    container=container.getParent();
                }
                ((MagnaPanel)container).setValidate(true);
                Validations.validateButton(this); 
            } else {
                this.setValidate(false);
                Container container=getParent();
                while(!(container instanceof StartingTypeArchivePane)){
                    container=container.getParent();
                }
                ((MagnaPanel)container).setValidate(false);
                Validations.validateButton(this); 
            }
            // Height counts as provided only when its combo is visible and off index 0. For
            // example, index 2 with the row hidden by setShowHeight(false) still sets height
            // false.
            if(posH==0 || !heightComboBox.isVisible()){
                this.setHeight(false);
            } else {
                this.setHeight(true);
            }
        }
    }

}
