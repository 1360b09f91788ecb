/*
 * Shows a fixed-height launcher frame with one large button per application module; pressing a
 * button calls that module class's static main by reflection and then disposes the launcher. main
 * builds the frame on the Swing event thread, and the constructor calls init, which takes the
 * button grid from initModel and adds a logo strip above it. Command-line arguments choose which
 * of the four modules appear.
 */
package bb.app.m2;

import bb.gui.ClientUtil;

import free.FreeIconStore;
import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import twaver.TWaverUtil;

public class AppM2UI extends JFrame {

	/**
	 * Set once a module launch returns normally; the close handler then disposes only this frame
	 * instead of calling System.exit, so the launched module keeps running in the same JVM.
	 */
	private boolean clicked = false;
	private String[] args = null;

	/**
	 * Matched case-insensitively against command-line arguments in initModel, e.g. "timecard"
	 * selects the time-card button.
	 */
	public static class AppType {
		public final static String M2 = "M2";
		public final static String WORKSHOP = "Workshop";
		public final static String TIMECARD = "TimeCard";
		public final static String COSTDISTRIBUTION = "CostDistribution";

	}

	public AppM2UI(String[] args) {
		this.args = args;
		init();
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		pack();
		// Width comes from pack; the height is pinned to 380 pixels.
		setSize(getSize().width, 380);
		setResizable(false);
		this.setIconImage(FreeIconStore.BB2_FRAME_ICON);
		this.setTitle(M2Util.getString("AppM2UI.Title"));
		ClientUtil.setupWindow(this);
	}

	private void init() {
		this.getContentPane().setBackground(FreeUtil.CONTENT_PANE_BACKGROUND);
		JPanel pane = initModel(args);
		add(pane, BorderLayout.CENTER);
		JPanel northPane = new JPanel(new BorderLayout(10, 10));
		northPane.setOpaque(false);
		JLabel lbLogo = new JLabel(FreeUtil.getImageIcon("2BizBox_right_up_logo.png"));
		lbLogo.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		lbLogo.setHorizontalAlignment(SwingConstants.RIGHT);
		northPane.add(lbLogo, BorderLayout.EAST);
		add(northPane, BorderLayout.NORTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (clicked) {
					dispose();
				} else {
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Builds a 320x300 button with a 30-point label below its icon. Gaining focus makes the label
	 * bold and the background the selected color; losing it restores the background captured when
	 * the listener was created. A null mainClass makes the button do nothing when pressed.
	 */
	private JButton createButton(String text, String icon, final Class mainClass) {
		final JButton button = new JButton(TWaverUtil.getImageIcon(icon));
		button.setText(text);
		button.setFont(new JButton().getFont().deriveFont(30.0f).deriveFont(Font.PLAIN));
		button.setPreferredSize(new Dimension(320, 300));
		button.addFocusListener(new FocusListener() {
			private final Color originalColor = button.getBackground();

			@Override
			public void focusLost(FocusEvent e) {
				button.setFont(new JButton().getFont().deriveFont(30.0f).deriveFont(Font.PLAIN));
				button.setBackground(originalColor);
			}

			@Override
			public void focusGained(FocusEvent e) {
				button.setFont(new JButton().getFont().deriveFont(30.0f).deriveFont(Font.BOLD));
				button.setBackground(FreeUtil.OUTLOOK_LIST_SELECTED_COLOR);
			}
		});
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mainClass != null) {
					try {
						// Invokes public static main(String[]) with a null target and a null
						// array; wrapping the array in Object[] passes it as the single argument.
						// The launcher is disposed only if the call returns; any failure,
						// including a missing main, is printed and shown in a dialog and the
						// launcher stays open.
						Method method = mainClass.getMethod("main", new Class[] { String[].class });
						String[] params = null;
						method.invoke(null, new Object[] { params });
						clicked = true;
						dispose();// hide the jframe
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(AppM2UI.this, ex.getMessage());
					}
				}
			}
		});
		// Enter acts as a click, so the focused button can be launched from the keyboard.
		button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int key = e.getKeyCode();
				if (key == KeyEvent.VK_ENTER) {
					button.doClick();
				}
			}
		});
		return button;
	}

	/**
	 * Each recognised argument adds one button and raises the column count; unrecognised arguments
	 * are ignored. Grid order is fixed as M2, Workshop, TimeCard, CostDistribution, whatever the
	 * argument order.
	 */
	private JPanel initModel(String[] args) {
		int modelCount = 0;
		JButton btnM2 = null;
		JButton btnWorkshop = null;
		JButton btnTimeCard = null;
		JButton btnCostDis = null;
		if (args != null && args.length > 0) {
			for (String arg : args) {
				if (arg.equalsIgnoreCase(AppType.M2)) {
					modelCount++;
					btnM2 = createButton(M2Util.getString("AppM2UI.PlanningWorksheet"), "/bb/app/m2/sch/images/job.png", AppM2ManagerUI.class);
				} else if (arg.equalsIgnoreCase(AppType.WORKSHOP)) {
					modelCount++;
					btnWorkshop = createButton(M2Util.getString("AppM2UI.WorkshopConsole"), "/bb/app/m2/sch/images/wc-running.png", AppM2JobTerminalUI.class);
				} else if (arg.equalsIgnoreCase(AppType.TIMECARD)) {
					modelCount++;
					btnTimeCard = createButton(M2Util.getString("AppM2UI.NewTimeCard"), "/bb/app/m2/sch/images/clock.png", AppM2TimeCardUI.class);
				} else if (arg.equalsIgnoreCase(AppType.COSTDISTRIBUTION)) {
					modelCount++;
					btnCostDis = createButton(M2Util.getString("AppTrialUI.CostDistribution"), "/free/images/Sales_icon_Sales_Order_unselected.png", AppCostDistributionUI.class);
				}
			}
		}
		JPanel pane = null;
		if (modelCount > 0) {
			pane = new JPanel(new GridLayout(1, modelCount, 20, 10));
			if (btnM2 != null) {
				pane.add(btnM2);
			}
			if (btnWorkshop != null) {
				pane.add(btnWorkshop);
			}
			if (btnTimeCard != null) {
				pane.add(btnTimeCard);
			}
			if (btnCostDis != null) {
				pane.add(btnCostDis);
			}
		} else {
			pane = new JPanel(new GridLayout(1, 4, 20, 10));
			JButton button = createButton(M2Util.getString("AppM2UI.PlanningWorksheet"), "/bb/app/m2/sch/images/job.png", AppM2ManagerUI.class);
			pane.add(button);
			button.requestFocus();
			button = createButton(M2Util.getString("AppM2UI.WorkshopConsole"), "/bb/app/m2/sch/images/wc-running.png", AppM2JobTerminalUI.class);
			pane.add(button);
			button = createButton(M2Util.getString("AppM2UI.NewTimeCard"), "/bb/app/m2/sch/images/clock.png", AppM2TimeCardUI.class);
			pane.add(button);
			button = createButton(M2Util.getString("AppTrialUI.CostDistribution"), "/free/images/Sales_icon_Sales_Order_unselected.png", AppCostDistributionUI.class);
			pane.add(button);
		}
		pane.setOpaque(false);
		pane.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
		return pane;
	}

	public static void main(final String[] args) {
		// The look and feel is set on the event thread before the frame and its buttons are built.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ClientUtil.setupLookAndFeel();
				AppM2UI ui = new AppM2UI(args);
				ui.setVisible(true);
			}
		});
	}

}
