/*
 * Builds a spreadsheet-like schedule view from three TNetwork views that share one TDataBox: a
 * main network, plus a top header strip and a left header strip laid over it at higher layers,
 * with a corner pane above both. The main network's own scroll bars are hidden and moved into this
 * pane. Their listeners scroll the top header sideways and the left header up and down, so the
 * headers track the main view. A property listener on the main network passes any new data box to
 * both headers, and a custom layout manager sizes every part from the pane's size and the fixed
 * viewPointX and viewPointY header sizes.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import twaver.TDataBox;
import twaver.network.TNetwork;

@SuppressWarnings("serial")
public class AppWorksheetNetworkPane extends JLayeredPane {
    private TDataBox box = new TDataBox();
    private TNetwork networkTop = createNetwork(box, true);
    private TNetwork networkLeft = createNetwork(box, true);
    private TNetwork network = createNetwork(box, false);
    /**
     * Taken from the main network's scroll pane, which shows none of its bars; adding them to this
     * pane takes them out of that scroll pane. They need network to exist first, so these fields
     * must stay declared after it.
     */
    private JScrollBar vBar = network.getCanvasScrollPane().getVerticalScrollBar();
    private JScrollBar hBar = network.getCanvasScrollPane().getHorizontalScrollBar();
    private JComponent cornerPane = null;
    /**
     * Width of the left header strip and height of the top header strip, in pixels; also the
     * corner pane's size and where the scroll bars start.
     */
    private int viewPointX = 0;
    private int viewPointY = 0;
    private JLabel lbMessage = new JLabel(" ");

    public AppWorksheetNetworkPane(int viewPointX, int viewPointY) {
        // dis-able mousewheel zoom
        this.networkTop.setEnableMouseWheelToZoom(false);
        this.networkLeft.setEnableMouseWheelToZoom(false);
        this.network.setEnableMouseWheelToZoom(false);
        this.viewPointX = viewPointX;
        this.viewPointY = viewPointY;
        this.add(network);
        // Layer order, lowest to highest: main network, both headers, corner pane, scroll bars.
        // Every child is placed from the pane's origin, so higher layers cover the top and left
        // strips of the main network.
        this.setLayer(network, JLayeredPane.DEFAULT_LAYER + 1);
        this.add(networkTop);
        this.setLayer(networkTop, JLayeredPane.DEFAULT_LAYER + 2);
        this.add(networkLeft);
        this.setLayer(networkLeft, JLayeredPane.DEFAULT_LAYER + 2);
        this.cornerPane = createCornerPane();
        this.add(cornerPane);
        this.setLayer(cornerPane, JLayeredPane.DEFAULT_LAYER + 3);
        this.add(vBar);
        this.setLayer(vBar, JLayeredPane.DEFAULT_LAYER + 4);
        this.add(hBar);
        this.setLayer(hBar, JLayeredPane.DEFAULT_LAYER + 4);

        // vBar listener
        vBar.addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // Only the y offset is copied; the left header stays at x 0, so it follows the
                // rows but never scrolls sideways.
                int value = AppWorksheetNetworkPane.this.vBar.getValue();
                AppWorksheetNetworkPane.this.networkLeft.getCanvasScrollPane().getViewport()
                        .setViewPosition(new Point(0, value));
            }
        });

        // hBar listener
        hBar.addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // Only the x offset is copied, so the top header follows the columns and stays at
                // y 0.
                int value = AppWorksheetNetworkPane.this.hBar.getValue();
                AppWorksheetNetworkPane.this.networkTop.getCanvasScrollPane().getViewport()
                        .setViewPosition(new Point(value, 0));
            }
        });

        // databox change listener
        this.network.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // Keeps the headers on the same data box when the main network's box is replaced;
                // the box shared at construction needs no sync.
                if (e.getPropertyName().equalsIgnoreCase("databox")) {
                    AppWorksheetNetworkPane.this.networkLeft.setDataBox(AppWorksheetNetworkPane.this.network
                            .getDataBox());
                    AppWorksheetNetworkPane.this.networkTop.setDataBox(AppWorksheetNetworkPane.this.network
                            .getDataBox());
                }
            }
        });

        // layout mgr
        this.setLayout(new LayoutManager() {
            @Override
            public void addLayoutComponent(String name, Component comp) {
            }

            @Override
            public void removeLayoutComponent(Component comp) {
            }

            @Override
            public Dimension preferredLayoutSize(Container parent) {
                // Returning 0 x 0 leaves the pane's size entirely to its parent, and
                // layoutComponents works from whatever size results.
                return new Dimension(0, 0);
            }

            @Override
            public Dimension minimumLayoutSize(Container parent) {
                return new Dimension(0, 0);
            }

            @Override
            public void layoutContainer(Container parent) {
                synchronized (parent.getTreeLock()) {
                    layoutComponents();
                }
            }
        });

        // message label
        this.networkLeft.add(lbMessage, BorderLayout.SOUTH);
    }

    /**
     * Sizes each part from the current pane size. For example, an 800 x 600 pane with viewPoint
     * (120, 40) and 17-pixel bars gives the main network 783 x 583. The horizontal bar goes at
     * (120, 583) with width 663, and the vertical bar at (783, 40) with height 543, leaving a
     * bar-sized square free at the bottom right.
     */
    private void layoutComponents() {
        // corner pane
        cornerPane.setBounds(0, 0, viewPointX, viewPointY);
        // left
        networkLeft.setBounds(0, 0, viewPointX, this.getHeight());
        // top
        networkTop.setBounds(0, 0, this.getWidth(), viewPointY);
        // network
        network.setBounds(0, 0, this.getWidth() - vBar.getPreferredSize().width,
                this.getHeight() - hBar.getPreferredSize().height);
        // scroll bars
        hBar.setBounds(viewPointX, this.getHeight() - hBar.getPreferredSize().height, this.getWidth() - viewPointX
                - hBar.getPreferredSize().height, hBar.getPreferredSize().height);
        vBar.setBounds(this.getWidth() - vBar.getPreferredSize().width, viewPointY, vBar.getPreferredSize().width,
                this.getHeight() - viewPointY - vBar.getPreferredSize().width);
    }

    public TNetwork getNetwork() {
        return this.network;
    }

    public TNetwork getLeftNetwork() {
        return this.networkLeft;
    }

    public TNetwork getTopNetwork() {
        return this.networkTop;
    }

    /**
     * With header true, auto-scroll is off, so header strips move only through the scroll bar
     * listeners. Scroll bars are hidden for all three views, including the main one, whose bars
     * this pane places separately.
     */
    private TNetwork createNetwork(TDataBox box, boolean header) {
        TNetwork network = new TNetwork(box);
        network.setBorder(null);
        network.setToolbar(null);
        network.getCanvasScrollPane().setBorder(null);
        network.getCanvasScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        network.getCanvasScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        if (header) {
            network.setEnableAutoScroll(false);
        }
        ClientUtil.setupWindow(network);
        ClientUtil.setupWindow(network.getCanvas());
        return network;
    }

    private JPanel createCornerPane() {

        JPanel pane = new JPanel() {
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                Color color = Color.white;
                g.setColor(color);
                // Draws a white diagonal from top-left to bottom-right that splits the
                // right-aligned date label above from the left-aligned work center label below,
                // then white bottom and right edges against the headers.
                g.drawLine(0, 0, this.getWidth() - 1, this.getHeight() - 1);
                g.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1);
                g.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - 1);
            }
        };
        pane.setLayout(new GridLayout(2, 1));

        // date
        JLabel lbDate = new JLabel(M2Util.getString("AppWorksheetNetworkPane.Date"));
        lbDate.setFont(SchUtil.FONT_DEFAULT_BOLD);
        lbDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lbDate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        pane.add(lbDate);

        // work center
        JLabel lbWorkCenter = new JLabel(M2Util.getString("AppWorksheetNetworkPane.WorkCenter"));
        lbWorkCenter.setFont(SchUtil.FONT_DEFAULT_BOLD);
        lbWorkCenter.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        pane.add(lbWorkCenter);

        return pane;

    }

    public Point getViewPoint() {
        // Returns a new Point each time, so changing it does not move the header strips.
        return new Point(viewPointX, viewPointY);
    }

    public void setLeftMessage(String message) {
        // Shows the text in the label at the south of the left header.
        this.lbMessage.setText(message);

    }
}
