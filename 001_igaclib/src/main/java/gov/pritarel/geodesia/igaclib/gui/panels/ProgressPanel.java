/*
 * Shows an indeterminate progress bar above a read-only log area while it runs a SwingWorker
 * supplied through setTask.
 */
package gov.pritarel.geodesia.igaclib.gui.panels;

import gov.pritarel.geodesia.igaclib.config.IgacConfig;

import java.awt.Cursor;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

public class ProgressPanel extends IgacPanel {

    private JProgressBar progressBar = new JProgressBar();
    private JTextArea taskOutput;
    private SwingWorker task;
    private JScrollPane scrollPane;

    public ProgressPanel(IgacConfig config) {
        super(config);
        (progressBar).setStringPainted(false);
        (progressBar).setIndeterminate(true);
        progressBar.setBounds(20, 20, 310, 30);
        taskOutput = new JTextArea();
        (taskOutput).setEditable(false);
        scrollPane = new JScrollPane(taskOutput);
        scrollPane.setBounds(20, 60, 310, 180);
        this.add(progressBar, DEFAULT_LAYER);
        this.add(scrollPane, DEFAULT_LAYER);
    }

    /**
     * setTask must be called first, because with no task set, task.execute() throws
     * NullPointerException. Nothing in this panel resets the wait cursor.
     */
    public void execute() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        task.execute();
    }

    /**
     * Each message goes on its own line in the log. The bar's string is set too, but string
     * painting is off, so it is not drawn.
     */
    public void addMessage(String message) {
        progressBar.setString(message);
        taskOutput.append(message + "\n");
    }

    public SwingWorker getTask() {
        return task;
    }

    public void setTask(SwingWorker task) {
        this.task = task;
    }
}
