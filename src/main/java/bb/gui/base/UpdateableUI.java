package bb.gui.base;

/**
 * A detail screen whose record can be changed: its edit button opens the screen that getUpdateUI
 * builds, and its add button the one of getAddUI (null when there is none).
 */
public interface UpdateableUI extends DetailUI {

	ClientUI getUpdateUI();

	ClientUI getAddUI();
}
