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
import javax.swing.border.TitledBorder;

/**
 * Clase GeocentricArchive
 *
 * Permite cargar desde un archivo una lista de coordenadas geocentricas; la clase se encarga de
 * mostrar las opciones para elegir las columnas del archivo
 *
 */
public class GeocentricArchive extends MagnaArchive implements ActionListener {

    /**
     * Etiquetas
     */
    private JLabel xLabel;
    private JLabel zLabel;
    private JLabel yLabel;
    private JLabel idLabel;
    private JLabel dateRasLabel;
    private JLabel dateRefLabel;
    /**
     * Combos
     */
    private JComboBox yComboBox;
    private JComboBox xComboBox;
    private JComboBox zComboBox;
    private JComboBox idComboBox;
    private JComboBox dateRasComboBox;
    private JComboBox dateRefComboBox;

    /**
     * Lista con el nombre de las columnas
     */
    private List<String> columnList;
    /**
     * Lista con las posiciones de selección
     */
    private List<Integer> selectionList;

    /**
     * Modelo para las columnas combo de id
     */
    private DefaultComboBoxModel idComboBoxModel;
    /**
     * Modelo para las columnas combo de X
     */
    private DefaultComboBoxModel xComboBoxModel;
    /**
     * Modelo para las columnas combo de Y
     */
    private DefaultComboBoxModel yComboBoxModel;
    /**
     * Modelo para las columnas combo de Z
     */
    private DefaultComboBoxModel zComboBoxModel;
    /**
     * Modelo para las columnas combo de fecha de rastreo
     */
    private DefaultComboBoxModel dateRasComboBoxModel;
    /**
     * Modelo para las columnas combo de fecha de referencia
     */
    private DefaultComboBoxModel dateRefComboBoxModel;

    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    /**
     * Iniciar el panel importación con la configuración
     *
     * @param config configuración principal
     */
    public GeocentricArchive(MagnaConfig config) {
        super(config); //Configuración principal
        initComponents(); //Iniciar componentes
    }

    /**
     * Inicializa componentes
     */
    private void initComponents() {
        /**
         * Establecer aspecto del borde
         */
        Font myTitled = new Font(nameT, styleB, size);
        setBorder(BorderFactory.createTitledBorder(null,
                "Opciones Archivo",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));

        this.setHeight(true);

        idLabel = new JLabel("ID:"); //Etiqueta ID
        idLabel.setBounds(10, 30, 90, 20);
        idLabel.setFont(new Font(nameS, styleP, size));

        xLabel = new JLabel("X:");//Etiqueta X
        xLabel.setBounds(10, 60, 90, 20);
        xLabel.setFont(new Font(nameS, styleP, size));

        yLabel = new JLabel("Y:");//Etiqueta Y
        yLabel.setBounds(10, 90, 90, 20);
        yLabel.setFont(new Font(nameS, styleP, size));

        zLabel = new JLabel("Z:");//Etiqueta Z
        zLabel.setBounds(10, 120, 90, 20);
        zLabel.setFont(new Font(nameS, styleP, size));

        this.dateRasLabel = new JLabel("F.Rastreo:");//Etiqueta fecha rastreo
        this.dateRasLabel.setBounds(10, 150, 90, 20);
        this.dateRasLabel.setFont(new Font(nameS, styleP, size));

        this.dateRefLabel = new JLabel("F.Referencia:");//Etiqueta fecha referencia
        this.dateRefLabel.setBounds(10, 180, 90, 20);
        this.dateRefLabel.setFont(new Font(nameS, styleP, size));

        /**
         * Organizar combos con las opciones
         */
        idComboBox = new JComboBox(); //Combo de ID 

        idComboBox.setBounds(80, 30, 90, 20);
        idComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        idComboBox.addActionListener(this);
        idComboBox.setFont(new Font(nameS, styleP, size));

        xComboBox = new JComboBox(); //Combo de X
        xComboBox.setBounds(80, 60, 90, 20);
        xComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        xComboBox.addActionListener(this);
        xComboBox.setFont(new Font(nameS, styleP, size));

        yComboBox = new JComboBox(); //Combo de Y
        yComboBox.setBounds(80, 90, 90, 20);
        yComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        yComboBox.addActionListener(this);
        yComboBox.setFont(new Font(nameS, styleP, size));

        zComboBox = new JComboBox(); //Combo de Z
        zComboBox.setBounds(80, 120, 90, 20);
        zComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        zComboBox.addActionListener(this);
        zComboBox.setFont(new Font(nameS, styleP, size));

        this.dateRasComboBox = new JComboBox(); //Combo de fecha de rastreo
        this.dateRasComboBox.setBounds(80, 150, 90, 20);
        this.dateRasComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        this.dateRasComboBox.addActionListener(this);
        this.dateRasComboBox.setFont(new Font(nameS, styleP, size));

        this.dateRefComboBox = new JComboBox(); //Combo de fecha de referencia
        this.dateRefComboBox.setBounds(80, 180, 90, 20);
        this.dateRefComboBox.setEnabled(false); //Desactiva hasta recibir la lista de columnas
        this.dateRefComboBox.addActionListener(this);
        this.dateRefComboBox.setFont(new Font(nameS, styleP, size));

        this.add(zLabel, DEFAULT_LAYER);
        this.add(zComboBox, DEFAULT_LAYER);
        this.add(xLabel, DEFAULT_LAYER);
        this.add(xComboBox, DEFAULT_LAYER);
        this.add(yLabel, DEFAULT_LAYER);
        this.add(yComboBox, DEFAULT_LAYER);
        this.add(idLabel, DEFAULT_LAYER);
        this.add(idComboBox, DEFAULT_LAYER);
        this.add(dateRasLabel, DEFAULT_LAYER);
        this.add(dateRasComboBox, DEFAULT_LAYER);
        this.add(dateRefLabel, DEFAULT_LAYER);
        this.add(dateRefComboBox, DEFAULT_LAYER);

    }

    /**
     * Recibe la lista de columna del archivo
     *
     * @param columns nombre de las columnas
     */
    @Override
    public void setColumnList(List<String> columns) {
        this.columnList = columns; //Copia el nombre de la lista de las columnas

        //Realizar el llenado de los combos con las columnas
        //Combo de ID 
        this.idComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        this.idComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray()); //crear el modelo del los datos
        this.idComboBox.setModel(this.idComboBoxModel); //agregar modelo de datos al combo
        this.idComboBox.setEnabled(true);

        //Combo de X
        this.xComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        this.xComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray()); //crear el modelo del los datos
        this.xComboBox.setModel(this.xComboBoxModel); //agregar modelo de datos al combo
        this.xComboBox.setEnabled(true);

        //Combo de Y
        this.yComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        this.yComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray()); //crear el modelo del los datos
        this.yComboBox.setModel(this.yComboBoxModel); //agregar modelo de datos al combo
        this.yComboBox.setEnabled(true);

        //Combo de Z
        this.zComboBox.removeAllItems(); //Eliminar todos los elementos del combo
        this.zComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray()); //crear el modelo del los datos
        this.zComboBox.setModel(this.zComboBoxModel); //agregar modelo de datos al combo
        this.zComboBox.setEnabled(true);

        //Combo de fecha de rastreo
        this.dateRasComboBox.removeAllItems();
        this.dateRasComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray());
        this.dateRasComboBox.setModel(this.dateRasComboBoxModel);
        this.dateRasComboBox.setEnabled(true);

        //Combo de fecha de referencia
        this.dateRefComboBox.removeAllItems();
        this.dateRefComboBoxModel = new DefaultComboBoxModel(this.columnList.toArray());
        this.dateRefComboBox.setModel(this.dateRefComboBoxModel);
        this.dateRefComboBox.setEnabled(true);

    }

    /**
     * Permite visualizar o no lo campos fecha de rastreo y fecha de referencia
     *
     * @param date el campo se muestra o no
     */
    public void setShowDate(boolean date) {

        setDate(date);
        this.dateRasLabel.setVisible(date);
        this.dateRasComboBox.setVisible(date);

        this.dateRefLabel.setVisible(date);
        this.dateRefComboBox.setVisible(date);
    }

    /**
     * Permite obtener las posiciones seleccionadas para los campos en el combo
     *
     * @return selectionList Lista con la posición de los combos
     */
    @Override
    public List<Integer> getSelectionList() {
        this.doSeleccionList();
        return this.selectionList;
    }

    /**
     * Procesa los datos y carga la lista
     */
    private void doSeleccionList() {
        selectionList = new ArrayList<>();
        selectionList.add(this.idComboBox.getSelectedIndex());
        selectionList.add(this.xComboBox.getSelectedIndex());
        selectionList.add(this.yComboBox.getSelectedIndex());
        selectionList.add(this.zComboBox.getSelectedIndex());
        selectionList.add(this.dateRasComboBox.getSelectedIndex());
        selectionList.add(this.dateRefComboBox.getSelectedIndex());

    }

    /**
     * Permite habilitar el control o no del evento
     *
     * @param ae objeto evento
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() instanceof JComboBox) {
            int posX = xComboBox.getSelectedIndex();
            int posY = yComboBox.getSelectedIndex();
            int posZ = zComboBox.getSelectedIndex();
            //Validar la selección de columnas
            if (posX == 0 || posY == 0 || posZ == 0) {
                //-Eliminar validación de panel de grupo archivo
                setValidate(false);
                //-Eliminar validación de panel principal
                Container container;
                for (container = getParent(); !(container instanceof StartingTypeArchivePane); container
                        = container.getParent()) {
                }
                ((MagnaPanel) container).setValidate(false); //Panel de tipo inicial
                //-Validar los botones
                Validations.validateButton(this);

            } else {
                //-validar panel de grupo archivo
                this.setValidate(true);

                //-Validar información del panel principal
                Container container;
                for (container = getParent(); !(container instanceof StartingTypeArchivePane); container
                        = container.getParent()) {
                }
                ((MagnaPanel) container).setValidate(true); //Panel de tipo inicial

                //-Validar los botones
                Validations.validateButton(this);
            }

        }

    }
}
