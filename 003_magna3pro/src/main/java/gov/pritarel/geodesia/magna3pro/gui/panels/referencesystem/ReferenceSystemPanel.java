/*
 * A Swing panel that offers a choice between the MAGNA-SIRGAS and Datum Bogotá reference systems.
 * The starting flag sets its title to Partida when true and to Destino otherwise. While it is
 * being built, the panel reads a flags file named by Configuration, and that file decides whether
 * the Bogotá option is shown at all. When the user clicks a button, the panel takes the matching
 * ReferenceSystem from MagnaConfig and reports it, together with the side flag, to the
 * CRSDataModel. setReferenceSystem updates the buttons from outside without making that report.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ReferenceSystemPanel extends JLayeredPane implements ActionListener {
    
    
    private JRadioButton magnaRadioButton, bogotaRadioButton;
    private ButtonGroup SystemRGroup;
    
    private ReferenceSystem referenceSystem;
    
    private boolean isStarting;
    private CRSDataModel crsDataModel;
    private MagnaConfig magnaConfig;
    
    Configuration config = new Configuration();
    /**
     * These flags come from the first three lines of the credentials file. Each one stays false
     * when the file cannot be read or the line is missing.
     */
    boolean Bogota, Cartesiana, Gauss;
    String nameT="Gill Sans", nameS="Swiss 721";
    /**
     * styleB is Font.BOLD (1) and styleP is Font.PLAIN (0); size is in points.
     */
    int styleB=1, styleP=0, size=11, count=0;
    
    /**
     * Everything is built here, so the Bogota flag is fixed for the panel's lifetime. IOExceptions
     * from reading the flags file propagate to the caller.
     */
    public ReferenceSystemPanel(boolean starting, MagnaConfig config, CRSDataModel model) throws FileNotFoundException, IOException {
        isStarting = starting;
        magnaConfig = config;
        crsDataModel = model;
        initComponents();
    }
    
    private void initComponents() throws FileNotFoundException, IOException {
        
        Font myTitled = new Font(nameT,styleB,size);
        
        if(isStarting){
            setBorder(BorderFactory.createTitledBorder(null, "Sistema de Referencia Partida", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,myTitled));
        } else {
            setBorder(BorderFactory.createTitledBorder(null, "Sistema de Referencia Destino", TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,myTitled));
        }
        
        // canRead guards the open, so a missing or unreadable file leaves all three flags false
        // instead of throwing. Read errors after the file is opened still propagate.
        File logFile = new File(config.getCredenciales());
        if(logFile.canRead()){
            try(BufferedReader br = new BufferedReader(new FileReader(logFile))){
                // Boolean.parseBoolean is true only for "true" in any letter case. Any other text,
                // a blank line, or the null that readLine returns at end of file gives false.
                boolean bogota = Boolean.parseBoolean(br.readLine());
                Bogota=bogota;
                boolean cartesiana = Boolean.parseBoolean(br.readLine());
                Cartesiana=cartesiana;
                boolean gauss = Boolean.parseBoolean(br.readLine());
                Gauss=gauss;
            }
        }
        
        bogotaRadioButton = new JRadioButton();
        bogotaRadioButton.setText("Datum Bogotá");
        bogotaRadioButton.setBounds(180, 30, 200, 15);
        bogotaRadioButton.setActionCommand("Bogota1975");
        bogotaRadioButton.addActionListener(this);
        bogotaRadioButton.setOpaque(false);
        bogotaRadioButton.setFont(new Font(nameS,styleP,size));
        
        magnaRadioButton = new JRadioButton();
        magnaRadioButton.setText("MAGNA-SIRGAS");
        magnaRadioButton.setBounds(50, 30, 140, 15);
        magnaRadioButton.setActionCommand("MAGNA-SIRGAS");
        magnaRadioButton.setSelected(true);
        magnaRadioButton.addActionListener(this);
        magnaRadioButton.setOpaque(false);
        magnaRadioButton.setFont(new Font(nameS,styleP,size));
        
        SystemRGroup = new ButtonGroup();
        // The Bogotá button is always created, but it joins the group and the panel only when
        // Bogota is true. Otherwise MAGNA-SIRGAS is the only choice shown.
        if(Bogota){
        SystemRGroup.add(bogotaRadioButton);
        add(bogotaRadioButton, DEFAULT_LAYER);
        }
        
        SystemRGroup.add(magnaRadioButton);
        add(magnaRadioButton, DEFAULT_LAYER);
        
        // The panel starts on MAGNA-SIRGAS to match the preselected button, and no CRSChanged call
        // is made for this initial value.
        referenceSystem = magnaConfig.getCrsMagnaSirgas();
        
    }
    
    public ReferenceSystem getReferenceSystem() {
        return referenceSystem;
    }
    
    /**
     * Any name other than exactly "MAGNA-SIRGAS" selects the Bogotá button. setSelected fires no
     * ActionEvent, so this never reaches actionPerformed or notifies crsDataModel. A null argument
     * throws NullPointerException.
     */
    public void setReferenceSystem(ReferenceSystem referenceSystem) {
        this.referenceSystem = referenceSystem;
        
        if (referenceSystem.getName().equals("MAGNA-SIRGAS")) {
            magnaRadioButton.setSelected(true);
        } else {
            bogotaRadioButton.setSelected(true);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
        // Routing is by action command. "Bogota1975" from the Bogotá button falls to the else
        // branch, as would any command other than "MAGNA-SIRGAS".
        if (e.getActionCommand().equals("MAGNA-SIRGAS")) {
            referenceSystem = magnaConfig.getCrsMagnaSirgas();
        } else {
            referenceSystem = magnaConfig.getCrsBogota1975();
        }
        
        // isStarting tells the model which side changed, so one model can tell a Partida panel's
        // change from a Destino panel's.
        crsDataModel.CRSChanged(referenceSystem, isStarting);
        
    }
    
    /**
     * Replaces the border built in initComponents with one that uses the same bold title font.
     */
    public void setTitle(String title) {
        Font myTitled = new Font(nameT,styleB,size);
        setBorder(BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,myTitled));
    }
}
