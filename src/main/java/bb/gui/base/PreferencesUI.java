package bb.gui.base;

import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.Node;
import twaver.tree.TTree;

/**
 * A screen of settings pages: a tree of the page names on the left, the selected page on the
 * right, and OK (applies every page that is a {@link PreferencesPane}, then closes when all
 * of them took their input), Cancel and
 * Reset (puts those pages back to their defaults). Subclasses add their pages in initPage or
 * later with addPage.
 */
public class PreferencesUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	protected ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,refresh@false|okWithoutClose,cancel");

	protected JButton resetButton = new BB2UIButton(GeneralUtil.getString("PreferencesUI.Reset"));

	protected TTree tree = new TTree();

	private final CardLayout cards = new CardLayout();

	private final JPanel pagePane = new JPanel(cards);

	private final JPanel centerPane = new JPanel(new BorderLayout(10, 0));

	/**
	 * Pages are keyed by identity, so every page added gets its own card.
	 */
	private final Map<Object, String> cardNames = new IdentityHashMap<Object, String>();

	/**
	 * addNotify runs each time the screen joins a shown hierarchy; the borders are set only the
	 * first time.
	 */
	private boolean bordersSet = false;

	public PreferencesUI() {
		this(false);
	}

	/** @param isChangeColor true gives the pages a white background */
	public PreferencesUI(boolean isChangeColor) {
		if (isChangeColor) {
			pagePane.setBackground(Color.white);
		}
		tree.setRootVisible(false);
		JScrollPane treeScroll = new JScrollPane(tree);
		treeScroll.setPreferredSize(new Dimension(200, 300));
		centerPane.add(treeScroll, BorderLayout.WEST);
		centerPane.add(pagePane, BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getLeftButtonPane().add(resetButton);

		tree.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				// With several nodes selected, the page of the last one shows.
				showPage(tree.getDataBox().getSelectionModel().lastElement());
			}
		});
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean applied = true;
				// &= calls apply on every page even after one refuses, so each page reports its
				// own input.
				for (Component c : pagePane.getComponents()) {
					if (c instanceof PreferencesPane) {
						applied &= ((PreferencesPane) c).apply();
					}
				}
				// A refused page keeps the screen open for the user to correct.
				if (applied) {
					dispose();
				}
			}
		});
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Component c : pagePane.getComponents()) {
					if (c instanceof PreferencesPane) {
						((PreferencesPane) c).reset();
					}
				}
			}
		});
		// Called from this constructor, so a subclass's initPage runs before that subclass's own
		// field initializers.
		initPage();
	}

	/** Adds the pages; called once by the constructor. */
	protected void initPage() {
	}

	/** Adds a page under the name; its tree node has the page as user object. */
	public void addPage(String name, JComponent page) {
		// Card names come from the count of pages so far: "page0", "page1" and so on.
		String card = "page" + cardNames.size();
		cardNames.put(page, card);
		pagePane.add(page, card);
		Node node = new Node();
		node.setName(name);
		node.setUserObject(page);
		tree.getDataBox().addElement(node);
		// Selecting the first page's node fires the listener, so that page shows and its node is
		// marked.
		if (cardNames.size() == 1) {
			node.setSelected(true);
		}
	}

	/** Shows the page of the tree node (nothing for null). */
	protected void showPage(Element element) {
		// Nodes without a page are ignored and leave the current page showing.
		if (element == null || element.getUserObject() == null) {
			return;
		}
		String card = cardNames.get(element.getUserObject());
		// A user object that was never added through addPage shows nothing new.
		if (card != null) {
			cards.show(pagePane, card);
		}
	}

	/** Gives the tree and the page area their borders (once the screen is shown). */
	public void setPaneBorder() {
		// A 10-pixel margin at the top, left and right, none at the bottom above the buttons.
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		pagePane.setBorder(BorderFactory.createEtchedBorder());
	}

	public void addNotify() {
		super.addNotify();
		if (!bordersSet) {
			bordersSet = true;
			setPaneBorder();
		}
	}
}
