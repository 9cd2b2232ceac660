package gov.pritarel.geodesia.magna3pro.gui.dialogs;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Clase que implementa la ventana "acerca de", que muestra el autor, version, licencia, contacto y advertencias de uso
 * del aplicativo.
 */
public class AboutDialog extends MagnaDialog {

    /**
     * Panel principal de la ventana.
     */
    private MagnaPanel aboutPane;

    /**
     * Despite the names, the right pane is shown in the centre (upper part) and the left pane at
     * the bottom.
     */
    private JTextPane jTextPaneLeft;
    private JTextPane jTextPaneRight;

    /**
     * Contextos para textos
     */
    private StyleContext contextLeft;
    private StyleContext contextRight;
    /**
     * Documentos para texto
     */
    private StyledDocument documentLeft;
    private StyledDocument documentRight;
    /**
     * Estilos para los textos de los documentos
     */
    private Style styleCopyright;
    private Style styleAbout;
    private Style styleDisclaimer;
    private Style styleTeam;
    private Style styleContact;
    private Style styleIgac;
    private Style styleWarning;
    /**
     * Etiquetas de texto las cuales se muestran en jtextpane left y right.
     */
    private String copyright;
    private String about;
    private String disclaimer;
    private String team;
    private String contact;
    private String igac;
    private String warning;

    /**
     * Version del aplicativo.
     */
    private String version;
    /**
     * Atributos de texto.
     */
    String nameT = "Gill Sans"; //Nombre de la fuente en estilo Gill Sans
    /**
     * Family names are resolved against installed fonts; if one is missing, Java substitutes a
     * default font.
     */
    String nameS = "Swiss 721"; //Nombre de la fuente en estilo Swiss 721
    int styleB = Font.BOLD; //Texto en negrita
    int styleP = Font.PLAIN; //Texto en tipo plano
    /**
     * Only the dialog's own font uses size; each document style below sets its own size (12, 14 or
     * 18).
     */
    int size = 11; //Tamaño de la fuente

    /**
     * The config must already be loaded, since the base constructor reads its background and icon.
     */
    public AboutDialog(MagnaConfig config, Frame frame, boolean modal) {

        super(config, frame, modal);
        // version must be set before initComponents, which builds every text from it; a null value
        // would make the later toUpperCase calls throw NullPointerException.
        this.version = MessageUtil.getMessage("MAGNA_SIRGAS_VER");
        initComponents();
    }

    /**
     * Inicializa los componentes gráficos de la ventana acerca de.
     */
    private void initComponents() {
        // Runs after the base constructor has already set the icon, background image and close
        // behaviour.
        this.setTitle("Acerca de");
        //Incializa la fuente del tipo de letra en Swiss 721
        this.setFont(new Font(nameS, styleP, size));

        /* Crea los contextos derecho e izquierdo*/
        contextRight = new StyleContext();
        // Each pane gets its own context and document, so the right and left texts keep separate
        // default styles.
        contextLeft = new StyleContext();

        /* Crea los documentos correspondientes a cada contexto definido
         anteriormente*/
        documentRight = new DefaultStyledDocument(contextRight);
        documentLeft = new DefaultStyledDocument(contextLeft);

        //Componente principal o panel principal
        aboutPane = new MagnaPanel(this.getMagnaConfig(), true);

        /*
         Componente jTextPaneLeft y jTextPaneRight son componentes que habilitan
         insertar texto por formato, texto formateado (stilos,colores,atributos
         etc) pueden ser insertados.*/
        jTextPaneRight = new JTextPane();
        // Transparent so whatever aboutPane paints stays visible behind the text; not editable, so
        // the text is read-only.
        jTextPaneRight.setOpaque(false);

        jTextPaneRight.setEditable(false);

        jTextPaneLeft = new JTextPane();
        jTextPaneLeft.setOpaque(false);

        jTextPaneLeft.setEditable(false);

        /* Establece el panel acerca de como contenido de la ventana*/
        this.setContentPane(aboutPane);

        /*BorderLayout divide su contenedor en 5 zonas, norte sur este, oeste
         y centro*/
        aboutPane.setLayout(new BorderLayout());

        /* add(jtextpane,ESTE_O) permite ubicar el componente en cualquiera de
         las 5 zonas*/
        aboutPane.add(jTextPaneRight, BorderLayout.CENTER);
        // BorderLayout gives SOUTH its preferred height and CENTER the rest, so the lower text
        // takes the space it needs first.
        aboutPane.add(jTextPaneLeft, BorderLayout.SOUTH);

        /*Se define el estilo para el documento superior*/
        //Recupera el estilo por defecto
        styleCopyright = contextRight.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la derecha.
        StyleConstants.setAlignment(styleCopyright, StyleConstants.ALIGN_RIGHT);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleCopyright, nameT);
        // Tamaño del string
        StyleConstants.setFontSize(styleCopyright, 12);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleCopyright, 3f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleCopyright, 3f);
        // Texto en negrita
        StyleConstants.setBold(styleCopyright, true);

        /*Se define el texto para el documento superior*/
        copyright = "Aplicativo " + version + " se refiere a la colección de archivos distribuidos "
         + "por el Instituto Geográfico Agustín Codazzi (IGAC), agrupados bajo el nombre " + version;

        // Inserting at getLength() appends, so the blocks appear in the order of these calls; that
        // offset is always valid.
        try {
            /*Se pasa el string copyright con el estilo predefinido al
             documento superior*/
            documentRight.insertString(documentRight.getLength(), copyright, styleCopyright);

        } catch (BadLocationException badLocationException) {
            // Only a fixed word goes to standard error; the dialog still opens without this text.
            System.err.println("Oops");
        }

        /*Se define el estilo para el documento superior*/
        //Recupera el estilo por defecto
        styleTeam = contextRight.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la derecha.
        StyleConstants.setAlignment(styleTeam, StyleConstants.ALIGN_RIGHT);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleTeam, nameS);
        // Tamaño del string
        StyleConstants.setFontSize(styleTeam, 12);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleTeam, 3f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleTeam, 3f);
        // Texto en plano
        StyleConstants.setBold(styleTeam, false);

        /*Se define el texto para el documento superior*/
        team = "\nEste aplicativo fue desarrollado por Laura Marcela Ortiz Vega."
         + " Actualizado por: Carlos Eduardo Pinto Salas, con la asesoria de los  "
         + "ingenieros Oscar Ivan Torres Medina, Diana Paola Rincon Mejia,  "
         + "Sandra Milena Castro Rojas, "
         + "Hector Fabio Niño Parra,  Camila Sofia Duarte"
         + " Pardo y distintos profesionales  pertenecientes a la"
         + " Subdirección de Geografía y Cartografía.";

        try {
            /*Se pasa el string team con el estilo predefinido al documento superior*/
            documentRight.insertString(documentRight.getLength(), team, styleTeam);

        } catch (BadLocationException badLocationException) {
            System.err.println("Oops");
        }

        /*Se asigna el texto con sus respectivos estilos antes definidos a su
         correspondiente padre (jtextpane)*/
        jTextPaneRight.setStyledDocument(documentRight);

        /*Se define el estilo para el documento inferior*/
        //Recupera el estilo por defecto
        styleAbout = contextLeft.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la izquierda.
        StyleConstants.setAlignment(styleAbout, StyleConstants.ALIGN_LEFT);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleAbout, nameT);
        // Tamaño del string
        StyleConstants.setFontSize(styleAbout, 12);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleAbout, 4f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleAbout, 4f);
        // Texto en negrita
        StyleConstants.setBold(styleAbout, true);
        /*Se define el texto para el documento inferior*/
        about = "\n" + this.version
         + " puede ser utilizado libremente y su distribución no tiene valor comercial.";

        // The leading line break puts this text on its own line; being first in documentLeft, it
        // also leaves an empty top line.
        try {
            /*Se pasa el string about con el estilo predefinido al documento
             inferior*/
            documentLeft.insertString(documentLeft.getLength(), about, styleAbout);

        } catch (BadLocationException badLocationException) {
            System.err.println("Oops");
        }

        /*Se define el estilo para el documento inferior*/
        //Recupera el estilo por defecto
        styleContact = contextLeft.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la izquierda.
        StyleConstants.setAlignment(styleContact, StyleConstants.ALIGN_LEFT);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleContact, nameS);
        // Tamaño del string
        StyleConstants.setFontSize(styleContact, 14);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleContact, 4f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleContact, 4f);
        // Texto en plano
        StyleConstants.setBold(styleContact, false);

        /*Se define el texto para el documento inferior*/
        contact
         = "\nLas observaciones o recomendaciones que el usuario desee "
         + "formular acerca de " + this.version + " pueden ser enviadas al correo electrónico: "
         + "contacto@soporte.example o al teléfono 5550100 Ext. 10000, dirección Calle "
         + "1 No.2-3 Ciudad Ejemplo.";

        // styleContact is again contextLeft's default style, so its attributes replace those set
        // for styleAbout.
        try {
            /*Se pasa el string contact con el estilo predefinido al documento
             inferior*/
            documentLeft.insertString(documentLeft.getLength(), contact, styleContact);

        } catch (BadLocationException badLocationException) {
            System.err.println("Oops");
        }

        /*Estilo para el texto de IGAC*/
        //Recupera el estilo por defecto
        styleIgac = contextLeft.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la izquierda.
        StyleConstants.setAlignment(styleIgac, StyleConstants.ALIGN_LEFT);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleIgac, nameS);
        // Tamaño del string
        StyleConstants.setFontSize(styleIgac, 14);
        // Texto en plano
        StyleConstants.setBold(styleIgac, false);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleIgac, 4f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleIgac, 4f);

        try {
            /*Se pasa el string igac con el estilo predefinido al documento
             inferior*/
            documentLeft.insertString(documentLeft.getLength(), igac, styleIgac);

        } catch (BadLocationException badLocationException) {
        }

        /*Estilo para el texto de advertencia*/
        //Recupera el estilo por defecto
        styleWarning = contextLeft.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la izquierda.
        StyleConstants.setAlignment(styleWarning, StyleConstants.ALIGN_LEFT);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleWarning, nameT);
        // Tamaño del string
        StyleConstants.setFontSize(styleWarning, 18);
        // Texto en negrita
        StyleConstants.setBold(styleWarning, true);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleWarning, 4f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleWarning, 4f);
        // Two line breaks leave one empty line above the heading.
        warning = "\n\nADVERTENCIA";

        try {
            /*Se pasa el string warning con el estilo predefinido al documento
             inferior*/
            documentLeft.insertString(documentLeft.getLength(), warning, styleWarning);

        } catch (BadLocationException badLocationException) {
        }

        /*Se define el estilo para el disclaimer o advertencia*/
        //Recupera el estilo por defecto
        styleDisclaimer = contextLeft.getStyle(StyleContext.DEFAULT_STYLE);

        // Alinea el texto a la izquierda.
        StyleConstants.setAlignment(styleDisclaimer, StyleConstants.ALIGN_LEFT);
        // Tamaño del string
        StyleConstants.setFontSize(styleDisclaimer, 14);
        // Nombre del tipo de letra
        StyleConstants.setFontFamily(styleDisclaimer, nameS);
        // Texto en plano
        StyleConstants.setBold(styleDisclaimer, false);
        // Espacios por encima
        StyleConstants.setSpaceAbove(styleDisclaimer, 4f);
        // Espacios por debajo
        StyleConstants.setSpaceBelow(styleDisclaimer, 4f);

        /*Se define el texto para el disclaimer o advertencia*/
        disclaimer = "\nEL APLICATIVO " + this.version.toUpperCase()
         + " SE ENTREGA COMO ESTÁ Y SIN GARANTIA EXPRESA O IMPLICITA Y PODRÁ SER MODIFICADO "
         + "DE ACUERDO CON LOS PARÁMETROS TÉCNICOS QUE EL IGAC CONSIDERE PERTINENTES. LOS "
         + "LÍMITES DE LAS ENTIDADES TERRITORIALES INCLUIDOS EN EL APLICATIVO "
         + this.version.toUpperCase() + " SON DE CARACTER DESCRIPTIVO Y NO REPRESENTAN  "
         + "UNA DELIMITACIÓN PRECISA DE LOS MUNICIPIOS, DEPARTAMENTOS O DEL  "
         + "TERRITORIO NACIONAL (DANE 2018). POR LO TANTO, LA UBICACIÓN DE "
         + "LOS RESULTADOS DENTRO DE UNA ENTIDAD TERRITORIAL SOLAMENTE ES DE "
         + "CARÁCTER  INFORMATIVO, APROXIMADO Y SIN VALIDEZ LEGAL.";

        // Both occurrences of version are upper-cased using the default locale.
        try {
            /*Se pasa el string disclaimer con el estilo predefinido al documento
             inferior*/
            documentLeft.insertString(documentLeft.getLength(), disclaimer, styleDisclaimer);

        } catch (BadLocationException badLocationException) {
            System.err.println("Oops");
        }

        /*Se asigna el texto con sus respectivos estilos antes definidos a su
         correspondiente padre (jtextpane)*/
        jTextPaneLeft.setStyledDocument(documentLeft);

        // Fixed size; the base class makes the window non-resizable, so longer texts must still
        // fit in 800 by 530 pixels.
        this.setSize(800, 530);
    }

}
