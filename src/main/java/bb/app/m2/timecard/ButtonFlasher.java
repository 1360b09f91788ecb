/*
 * Flashes a button's background in a given color three times on its own thread, then restores the
 * color the button had when run began. Each color change is posted to the event dispatch thread,
 * and the pauses happen on this thread.
 */
package bb.app.m2.timecard;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class ButtonFlasher extends Thread {
    private JButton button = null;
    private Color color = null;

    public ButtonFlasher(JButton button, Color color){
        this.button = button;
        this.color = color;
    }

    @Override
    public void run() {
        if (button != null) {
            Color oldColor = button.getBackground();
            try {
                // Even steps show the flash color for 500 ms and odd steps show the old color for
                // 300 ms, so the six steps take 2400 ms in total.
                for (int i = 0; i < 6; i++) {
                    if (i % 2 == 0) {
                        setColor(color);
                    } else {
                        setColor(oldColor);
                    }
                    if (i % 2 == 0) {
                        sleep(500);
                    } else {
                        sleep(300);
                    }
                }
                // ensure the color to be old.
                button.setBackground(oldColor);
            } catch (Exception ex) {
                // suppress unwanted exception
            }
        }
    }

    private void setColor(final Color color) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                ButtonFlasher.this.button.setBackground(color);
            }
        });
    }
}
