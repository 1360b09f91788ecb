package bb.gui;

import free.FreeIconStore;
import free.FreeUtil;

import javax.swing.ImageIcon;

/**
 * Icons of the client's buttons and message dialogs, from /free/images/. reloadIcon() loads them
 * again after the screen scale changed.
 */
public class IconStore {

	/**
	 * These fields are replaced on reloadIcon, so a control keeps its old image until the field is
	 * read again.
	 */
	public static ImageIcon ADD_ICON;
	public static ImageIcon CANCEL_ICON;
	public static ImageIcon DOWN_ICON;
	public static ImageIcon UP_ICON;
	public static ImageIcon HEADER_ICON;
	public static ImageIcon INFO_ICON;
	public static ImageIcon OK_ICON;
	public static ImageIcon REFRESH_ICON;
	public static ImageIcon RESET_ICON;
	public static ImageIcon SEARCH_ICON;
	public static ImageIcon STOP_ICON;
	public static ImageIcon UPDATE_ICON;

	static {
		// Icons load on the first use of the class.
		load();
	}

	private static void load() {
		ADD_ICON = FreeUtil.getImageIcon("add.png");
		CANCEL_ICON = FreeUtil.getImageIcon("cancel.png");
		DOWN_ICON = FreeUtil.getImageIcon("down.png");
		UP_ICON = FreeUtil.getImageIcon("up.png");
		HEADER_ICON = FreeUtil.getImageIcon("header.png");
		INFO_ICON = FreeUtil.getImageIcon("info.png");
		OK_ICON = FreeUtil.getImageIcon("ok.png");
		REFRESH_ICON = FreeUtil.getImageIcon("refresh.png");
		RESET_ICON = FreeUtil.getImageIcon("reset.png");
		SEARCH_ICON = FreeUtil.getImageIcon("search.png");
		STOP_ICON = FreeUtil.getImageIcon("stop.png");
		UPDATE_ICON = FreeUtil.getImageIcon("update.png");
	}

	/**
	 * Forgets the loaded images and loads all icons again at the current screen scale
	 * (ClientConst.DPI_SCALE).
	 */
	public static void reloadIcon() {
		// Clearing comes first; loading before it could return images cached at the old scale.
		FreeUtil.clearImageCache();
		load();
		FreeIconStore.reloadIcon();
	}
}
