/*
 * A modal preferences dialog that lists setting pages by name in a tree on the left and shows the
 * chosen page on the right through a card layout. The constructor first lays out the components,
 * then registers the pages, then selects the first row so a page is shown. Each page name is both
 * its tree label and its card key, so the tree selection listener finds the card to show from the
 * node text alone. OK applies every PreferencesPane page, then reads flags left on the pages to
 * decide whether to offer a restart or a re-login. Reset resets every page.
 */
package free;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.StringUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;
import bb.gui.i18n.BB2Translator;
import bb.gui.main.MainUIActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class FreePreferencesUI extends JDialog {
    BorderLayout layout = new BorderLayout();
    JPanel treePane = new JPanel();
    JPanel mainPane = new JPanel();
    BorderLayout treePaneLayout = new BorderLayout();
    JScrollPane treeScroll = new JScrollPane();
    ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help|ok,cancel");
    JPanel centerPane = new JPanel();
    BorderLayout centerPaneLayout = new BorderLayout();
    /**
     * The root label is never seen because the root is hidden in jbInit; only its children show as
     * pages.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    DefaultTreeModel model = new DefaultTreeModel(root);
    JTree tree = new JTree(model);
    CardLayout mainPaneLayout = new CardLayout();
    JButton resetButton = new BB2UIButton(GeneralUtil.getString("PreferencesUI.Reset"), IconStore.RESET_ICON);

    /**
     * jbInit must run before initPage, because addPage puts cards into mainPane, which jbInit has
     * already given its CardLayout.
     */
    public FreePreferencesUI(Window parent) {
        super(parent);

        jbInit();
        initPage();

        pack();
        setSize(ClientUtil.getDpiScaledSize(850), ClientUtil.getDpiScaledSize(550));
        setIconImage(FreeIconStore.BB2_FRAME_ICON);
        ClientUtil.setupWindow(this);
        setModal(true);

        // Selecting row 0 after the pages exist fires the selection listener, which brings the
        // first page, Display, to the front.
        tree.setSelectionRow(0);
    }

    /**
     * Pages appear in the tree in the order they are added here.
     */
    private void initPage() {
        addPage(BB2Translator.getString("PreferencesUI.Display"), new FreePreferencesUIFontPane());
        addPage(StringUtil.removeLastColon(GeneralUtil.getString("FreePagePane.NoteForDisconnection")), new FreePreferencesNoteDisconnectionPane());//断连通知
        addPage(BB2Translator.getString("PreferencesUI.PopupMainTree"), new FreePreferencesUITreePane());//呼出主界面树
        addPage(BB2Translator.getString("PreferencesUI.Print"), new FreePreferencesUIPrintPane());//屏打设置
        addPage(BB2Translator.getString("PreferencesUI.SetHDScreen"), new FreePreferencesUIHDScreenPane());//设置高清屏
    }

    /**
     * The name is used both as the node text and as the CardLayout key, so names should differ for
     * each node to show its own page.
     */
    public void addPage(String name, JComponent component) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
        root.add(node);
        // The model is rebuilt from the same root so the tree picks up the newly added child node.
        model = new DefaultTreeModel(root);
        tree.setModel(model);

        mainPane.add(component, name);
    }

    private void jbInit() {
        setTitle(GeneralUtil.getString("SystemMenu.Preferences"));
        this.getContentPane().setLayout(layout);
        treePane.setLayout(treePaneLayout);
        tree.setPreferredSize(
                new Dimension(ClientUtil.getDpiScaledSize(150), ClientUtil.getDpiScaledSize(72)));
        mainPane.setLayout(mainPaneLayout);
        layout.setHgap(10);

        centerPane.setLayout(centerPaneLayout);
        centerPaneLayout.setHgap(10);
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        getContentPane().add(buttonPane, java.awt.BorderLayout.SOUTH);
        getContentPane().add(centerPane, java.awt.BorderLayout.CENTER);
        centerPane.add(mainPane, java.awt.BorderLayout.CENTER);
        centerPane.add(treePane, java.awt.BorderLayout.WEST);
        treePane.add(treeScroll, java.awt.BorderLayout.CENTER);
        treeScroll.getViewport().add(tree, null);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);

        /** 去掉左边图标 */
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            // The superclass sets a leaf or folder icon on every call, so the icon is cleared each
            // time rather than once.
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                setIcon(null);// 把图标设置为null 即不显示
                return this;
            }
        });
        // Scales the tree's current row height by the DPI factor so rows grow with the fonts.
        tree.setRowHeight(ClientUtil.getDpiScaledSize(tree.getRowHeight()));

        // Single selection keeps exactly one card in view at a time.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                Object o = tree.getSelectionPath().getLastPathComponent();

                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) o;
                // The user object is the page name given to addPage, which is also the card key
                // passed to show.
                String name = (String) selectedNode.getUserObject();
                mainPaneLayout.show(mainPane, name);

            }
        });
        // Only OK applies changes; Cancel gets no listener here.
        buttonPane.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onClose();
            }
        });
        buttonPane.getLeftButtonPane().add(resetButton, null);
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onReset();
            }
        });
    }

    /**
     * Gathers three flags over all pages, then prompts once: a restart request takes priority, so
     * when it is set the re-login prompt is never shown and the cache flag is ignored.
     */
    private void onClose() {
        boolean needReLogin = false;
        boolean needReStart = false;
        boolean needClearAllChach = false;
        for (int i = 0; i < mainPane.getComponentCount(); i++) {
            Component c = mainPane.getComponent(i);
            // apply runs before the flag checks in the same pass, so a flag set inside apply, as
            // the HD screen page does with NeedReLogin, is already seen below.
            if (c instanceof PreferencesPane) {
                ((PreferencesPane) c).apply();
            }
            // Clearing all caches is needed only when the HD screen page's selected scale differs
            // from the one it loaded.
            if (!needClearAllChach) {
                JComponent jc = (JComponent) c;
                if (jc instanceof FreePreferencesUIHDScreenPane) {
                    FreePreferencesUIHDScreenPane HDScreen = (FreePreferencesUIHDScreenPane) jc;
                    if (HDScreen.isScaleChange())
                        needClearAllChach = true;
                }
            }
            if (!needReLogin && c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                Object object = jc.getClientProperty("NeedReLogin");
                // The property is matched by its text, so a Boolean true and the string "TRUE"
                // both count.
                if (object != null && object.toString().equalsIgnoreCase("true"))
                    needReLogin = true;
            }
            if (!needReStart && c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                Object object = jc.getClientProperty("NeedReStart");
                if (object != null && object.toString().equalsIgnoreCase("true"))
                    needReStart = true;
            }
        }
        if (needReStart) {
            boolean restart = CommonUI.showYesNoConfirm(this,
                    GeneralUtil.getString("FreePreferencesUI.NeedReStart"));
            if (restart)
                MainUIActionManager.exitClient();
        } else if (needReLogin) {
            boolean loginout = CommonUI.showYesNoConfirm(this,
                    GeneralUtil.getString("FreePreferencesUI.NeedReLogin"));
            // A changed screen scale logs out through logout(true); otherwise the plain logout is
            // used.
            if (loginout) {
                if (needClearAllChach)
                    MainUIActionManager.logout(true);
                else
                    MainUIActionManager.logout();
            }
        }
    }

    /**
     * Reset calls reset on every PreferencesPane page, whichever page is currently visible.
     */
    private void onReset() {
        for (int i = 0; i < mainPane.getComponentCount(); i++) {
            Component c = mainPane.getComponent(i);
            if (c instanceof PreferencesPane) {
                ((PreferencesPane) c).reset();
            }
        }
    }
}
