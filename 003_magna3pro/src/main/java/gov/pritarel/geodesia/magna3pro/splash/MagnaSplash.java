/*
 * Shows an undecorated window centred on the screen. It paints a bundled image stretched to the
 * window and carries a progress bar with text along the bottom edge, which the starter updates
 * through setStatus while it loads.
 */
package gov.pritarel.geodesia.magna3pro.splash;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class MagnaSplash extends JWindow {

    /**
     * Almacena el progressBar del frame.
     */
    private JProgressBar progressBar;

    /**
     * Almacena el splashPanel.
     */
    private JPanel splashPanel;

    /**
     * Almacena el width
     */
    private int width;

    /**
     * Almacena el heigth
     */
    private int height;

    /**
     * Constructor de la clase MagnaSplash.
     */
    public MagnaSplash() {
        this.initComponents();
        Toolkit tk = this.getToolkit();
        this.width = 832;
        this.height = 587;
        // Centres the fixed 832 x 587 window with integer division: on a 1920 x 1080 screen, x =
        // (1920 - 832) / 2 = 544 and y = (1080 - 587) / 2 = 246.
        int x = (tk.getScreenSize().width - width) / 2;
        int y = (tk.getScreenSize().height - height) / 2;
        this.setLocation(x, y);
        this.setSize(this.width, this.height);
    }

    private void initComponents() {
        splashPanel = new JPanel() {

            /**
             * Paint the background image of the splash screen.
             */
            @Override
            protected void paintComponent(Graphics g) {
                // The image is fetched from the classpath on every repaint and scaled to the
                // panel's current width and height.
                String dirImage = "/gov/pritarel/geodesia/magna3pro/images/Magna.jpg";
                ImageIcon image = new ImageIcon(getClass().getResource(dirImage));
                g.drawImage(image.getImage(), 0, 0, this.getWidth(), this.getHeight(), null);
            }
        };

        this.setContentPane(splashPanel);
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);
        splashPanel.setLayout(new BorderLayout());
        splashPanel.add(progressBar, BorderLayout.SOUTH);
    }

    /**
     * value uses the bar's default range of 0 to 100, and msg is shown instead of the percentage
     * because string painting is turned on.
     */
    public void setStatus(String msg, int value) {
        progressBar.setString(msg);
        progressBar.setValue(value);
    }

}
