package free;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the main window and of the planning screens' tool bars, from /free/images/.
 */
public class FreeIconStore {

	public static Image BB2_FRAME_ICON;

	public static ImageIcon DELETEALL_ICON;
	public static ImageIcon FIRST_ICON;
	public static ImageIcon PREVIOUS_ICON;
	public static ImageIcon NEXT_ICON;
	public static ImageIcon LAST_ICON;
	public static ImageIcon PICK_ICON;
	public static ImageIcon REFRESH_ICON;
	public static ImageIcon SAVE_ICON;
	public static ImageIcon SEARCH_ICON;

	static {
		reloadIcon();
	}

	/** Loads the icons again, at the current screen scale. */
	public static void reloadIcon() {
		BB2_FRAME_ICON = FreeUtil.getImage("frame_icon.png");
		DELETEALL_ICON = FreeUtil.getImageIcon("delete_all.png");
		FIRST_ICON = FreeUtil.getImageIcon("first.png");
		PREVIOUS_ICON = FreeUtil.getImageIcon("previous.png");
		NEXT_ICON = FreeUtil.getImageIcon("next.png");
		LAST_ICON = FreeUtil.getImageIcon("last.png");
		PICK_ICON = FreeUtil.getImageIcon("pick.png");
		REFRESH_ICON = FreeUtil.getImageIcon("refresh.png");
		SAVE_ICON = FreeUtil.getImageIcon("save.png");
		SEARCH_ICON = FreeUtil.getImageIcon("search.png");
	}

	/** Any image of /free/images/ by file name, as an icon. */
	public static Icon getIcon(String name) {
		return FreeUtil.getImageIcon(name);
	}
}
