/*
 * Handles shutdown and logout of the desktop client. closeMainUI tears the session down in a fixed
 * order: temp files, registered SystemFinalizer callbacks, the main task manager, the cache, the
 * frame, then the server logout; exitClient adds process exit. The logout methods instead return
 * to the login window, optionally rebuilding it and relaunching the main UI after reloading
 * DPI-dependent images.
 */
package bb.gui.main;

import bb.gui.AbstractMainUI;
import bb.gui.CacheManager;
import bb.gui.ClientConst;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.Main;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.FacadeWrapper;

import free.LoginUI;
import free.MainUI;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MainUIActionManager {

    /**
     * Cleanup callbacks run by closeMainUI in registration order; nothing here removes them after
     * they run.
     */
    private static Vector<SystemFinalizer> systemFinalizer = new Vector<SystemFinalizer>();

    public static void showMessageCenter() {
    }

    public static void exitClient() {
        closeMainUI();
        System.exit(0);
    }

    /**
     * Does nothing when no main frame exists. Server logout runs last and its failures are only
     * printed, so the local teardown still completes.
     */
    public static void closeMainUI() {
        if (AbstractMainUI.getInstance() != null) {
            AbstractMainUI instance = AbstractMainUI.getInstance();
            //删除临时文件
            ClientUtil.clearTemDir();
            callbackSystemFinalizers();
            stopTask();

            CacheManager.clear();
            instance.dispose();
            try {
                FacadeWrapper.getInstance().logout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Runs the confirmation listener directly; the null event is harmless because the listener
     * never reads it.
     */
    public static void logoutWithConfirm() {
        ActionListener action = createLogoutActionListener(AbstractMainUI.getInstance());
        action.actionPerformed(null);
    }

    /**
     * Sends a window-closing event to the main frame so its close handler runs.
     */
    public static void exitWithConfirm() {
        Frame frame = AbstractMainUI.getInstance();
        if (frame instanceof JFrame) {
            JFrame jframe = (JFrame) frame;
            WindowEvent event = new WindowEvent(jframe, WindowEvent.WINDOW_CLOSING);
            jframe.dispatchEvent(event);
        }
    }

    /**
     * Closes the main frame and shows the login window again.
     */
    public static void logout() {
        LoginUI ui = LoginUI.getInstance();
        ui.setTitle("2BizBox");
        WindowEvent closeEvent = new WindowEvent(ui, WindowEvent.WINDOW_CLOSED);
        AbstractMainUI.getInstance().dispatchEvent(closeEvent);
        ui.setVisible(true);
    }

    /**
     * With needClearAllCache, the login window singleton is discarded and cached images, DPI scale
     * and icons are recomputed before the client is launched again, so a changed display scale
     * takes effect; otherwise this is the plain logout.
     */
    public static void logout(boolean needClearAllCache) {
        if (needClearAllCache) {
            LoginUI ui = LoginUI.getInstance();
            ui.setTitle("2BizBox");
            WindowEvent closeEvent = new WindowEvent(ui, WindowEvent.WINDOW_CLOSED);
            AbstractMainUI.getInstance().dispatchEvent(closeEvent);
            ui.dispose();
            LoginUI.clearLoginUIInstance();
            ClientUtil.clearImpageCache();
            ClientConst.setDPI_SCALE();
            IconStore.reloadIcon();
            Main.launchBizBox(MainUI.class.getName(), new String[]{});
        } else {
            logout();
        }
    }

    /**
     * Logs out only when the user answers OK to the warning; cancel or closing leaves the session
     * as it is.
     */
    public static ActionListener createLogoutActionListener(final Component parent) {
        ActionListener listener = new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                int answer = CommonUI.showWarningConfirm(parent, BB2Translator.getString("MainUIToolBar.2BizBoxLogout"), JOptionPane.OK_CANCEL_OPTION);
                if (answer == JOptionPane.OK_OPTION) {
                    logout();
                }
            }
        };
        return listener;
    }

    private static synchronized void stopTask() {
        MainTaskManager.getInstance().stop();
    }

    /**
     * Synchronized on the class like addSysteFinalizer, so registration cannot change the list
     * during iteration; a finalizer that throws stops the remaining ones and the rest of
     * closeMainUI.
     */
    private static synchronized void callbackSystemFinalizers() {
        Iterator it = systemFinalizer.iterator();
        while (it.hasNext()) {
            SystemFinalizer finalizer = (SystemFinalizer) it.next();
            finalizer.cleanup();
        }
    }

    public static synchronized void addSysteFinalizer(SystemFinalizer finalizer) {
        systemFinalizer.addElement(finalizer);
    }

}
